/*
 * Renders text as a QR code bitmap with ZXing. The text is encoded with UTF-8 as the character set
 * into a bit matrix of the requested pixel size. Each set cell becomes an opaque black pixel and
 * each clear cell an opaque white one. The pixel array is then copied into an RGB_565 bitmap. Null
 * or empty text returns null, and so does a WriterException, whose stack trace is printed.
 */
package com.dalsaria.dangbeipaysdknew.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeEncoder {

    public static Bitmap encodeQrCode(String content, int widthPix, int heightPix){
        try {
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            // 配置参数
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 生成二维码
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE,
                    widthPix, heightPix, hints);
            // 二维矩阵转为一维像素数组
            int[] pixels = new int[widthPix * heightPix];
            // Fills the array row by row: cell (column j, row i) goes to index i * widthPix + j.
            // For example, column 3 of row 2 in a 100-wide image lands at index 203.
            for (int i = 0; i < heightPix; i++) {
                for (int j = 0; j < widthPix; j++) {
                    if (matrix.get(j, i)) {
                        pixels[i * widthPix + j] = 0xff000000;
                    } else {
                        pixels[i * widthPix + j] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix,
                    Bitmap.Config.RGB_565);
            // The stride equals widthPix, matching the row-major layout built above.
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }


}
