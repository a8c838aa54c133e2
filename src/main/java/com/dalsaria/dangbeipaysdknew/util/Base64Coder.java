package com.dalsaria.dangbeipaysdknew.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes and decodes to and from Base64 notation.
 */
public class Base64Coder {

	// Mapping table from 6-bit nibbles to Base64 characters.
	private static final char[] map1 = new char[64];
	static {
		int i = 0;
		for (char c = 'A'; c <= 'Z'; c++) map1[i++] = c;
		for (char c = 'a'; c <= 'z'; c++) map1[i++] = c;
		for (char c = '0'; c <= '9'; c++) map1[i++] = c;
		map1[i++] = '+';
		map1[i++] = '/';
	}


	private static int decodeChar(char cc){
		int result=0;
		if(cc>='A'&&cc<='Z'){
			result = cc - 'A';
		}else if(cc>='a'&&cc<='z'){
			result =26 + (int) cc - 'a';
		}else if(cc>='0'&&cc<='9'){
			result = 26 + 26  +  (int) cc - '0';
		}else if(cc=='+'){
			result=62;
		}else if(cc=='/'){
			result=63;
		}else if(cc=='='){
			result=0;
		}else{
			throw new RuntimeException("unexpected code: " + cc);
		}
		return result;
	}

	public static String encode(byte[] in) {
		int iLen = in.length;
		// Capacity is a hint only; the output is about 4/3 of the input plus blanks, so the buffer
		// may grow.
		StringBuffer sb = new StringBuffer(iLen * 3/2);
		int ip = 0;
		int iEnd = iLen - 3;
		int i = 0;
		int groupCount = 0;

		// Each pass takes 3 bytes into a 24-bit value and emits 4 characters, e.g. 3 bytes give 4
		// chars.
		while (ip <= iEnd) {
			i = ((in[ip++] & 0xff)<<16)|((in[ip++] & 0xff)<<8)|(in[ip++] & 0xff);

			sb.append(map1[(i>>18) & 0x3f]);
			sb.append(map1[(i>>12) & 0x3f]);
			sb.append(map1[(i>>6)  & 0x3f]);
			sb.append(map1[i &        0x3f]);
			// A blank is added after every 15 groups (60 chars); decode skips it because
			// decodeInto drops characters at or below ' ' before each group.
			groupCount++;
			// a blank after every 15 groups
			if (groupCount >=15) {
				sb.append( " ");
				groupCount = 0;
			}
		}


		// With iEnd = len - 3, ip == iEnd + 1 means 2 bytes remain and ip == iEnd + 2 means 1
		// byte; for empty input neither holds and "" is returned.
		if (ip == iEnd + 1) {   // 2 bytes left
			i = ((in[ip++] & 0xff)<<16)|((in[ip++] & 0xff)<<8);

			sb.append(map1[(i>>18) & 0x3f]);
			sb.append(map1[(i>>12) & 0x3f]);
			sb.append(map1[(i>>6)  & 0x3f]);
			sb.append( "=");

		}
		else if (ip == iEnd + 2) {   // 1 byte left
			i = (in[ip++] & 0xff)<<16;

			sb.append(map1[(i>>18) & 0x3f]);
			sb.append(map1[(i>>12) & 0x3f]);
			sb.append( "==");
		}

		return sb.toString();
	}    // encode

	/**
	 * 逐组(4 个字符)解码, 组前的空白与控制字符被跳过
	 * @param sx
	 * @param os
	 * @throws IOException
	 */
	private static void decodeInto(String sx, OutputStream os)  throws IOException
	{
		int i=0;
		int len = sx.length();

		while (true) {
			// Only whitespace and control characters before a group are skipped; a blank inside a
			// group reaches decodeChar and throws.
			while (i<len && sx.charAt(i) <= ' ') {
				i++;
			}
			if (i == len) {
				return;
			}

			// Assumes 4 characters remain; a shorter final group throws
			// StringIndexOutOfBoundsException.
			int decodedValue=  decodeChar(sx.charAt(i)) << 18;
			decodedValue +=    decodeChar(sx.charAt(i+1)) << 12;
			decodedValue +=    decodeChar(sx.charAt(i+2)) << 6;
			decodedValue +=    decodeChar(sx.charAt(i+3));
			os.write( (decodedValue >> 16) & 255);
			// Padding ends decoding: "xx==" yields one byte, "xxx=" two; anything after it is
			// ignored.
			if (sx.charAt(i+2)=='=') { return; }
			os.write( (decodedValue >> 8)  & 255);
			if (sx.charAt(i+3)=='=') { return; }
			os.write( decodedValue & 255);
			i+=4;
		}
	}


	/**
	 * Decodes a byte array from Base64 format.
	 * Blanks and control characters between 4-character groups are skipped.
	 * @param s  a Base64 String.
	 * @return  A byte array containing the decoded data.
	 * @throws   RuntimeException if the input is not valid Base64 encoded data.
	 */
	public static byte[] decode(String s) {
		final ByteArrayOutputStream os = new ByteArrayOutputStream();

		try {
			decodeInto(s, os);
		} catch (IOException e) {
			// The cause is dropped, so the thrown exception carries no message.
			throw new RuntimeException();
		}
		final byte[] decodedBytes = os.toByteArray();
		try {
			os.close();
		} catch (IOException e) {
			System.err.println("Error while decoding BASE64: " + e.toString());
		}
		return decodedBytes;

	}
}
