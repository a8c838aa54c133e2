package com.alronix.tv.util;

import android.graphics.Bitmap;

import com.dalsaria.dangbeipaysdknew.util.QrCodeEncoder;

public class QRcode {

    /**
     * A 400x400 QR code of the content, or null for empty content or a failed encoding.
     */
    public Bitmap qrcode(String content) {
        // A fixed 400 px square, whatever size the ImageView showing it has.
        return QrCodeEncoder.encodeQrCode(content, 400, 400);
    }
}
