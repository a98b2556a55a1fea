package com.qm.pay.lib.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/** QR code bitmaps (ZXing), with an optional centred logo and an optional PNG copy on disk. */
public class QRCodeUtil {

    /**
     * Encodes content as a w x h QR code; logo (may be null) is drawn over the centre at a fifth of
     * the width. If cachePath is not null the PNG is written there (into "qr_code.png" when it is a
     * directory); a failed write is printed and ignored. Returns null when encoding fails.
     */
    public static Bitmap createQRImage(String content, int w, int h, Bitmap logo, String cachePath) {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // survives the logo covering the centre
        // The margin is counted in modules. A quiet zone of one leaves more of w x h for the code
        // itself.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // Empty content or a negative size throws IllegalArgumentException, which returns null
            // here just as an encoding failure does.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels are row-major at index y * w + x: opaque black for a set module, opaque
                // white otherwise.
                pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            // The logo keeps its aspect ratio. For w = h = 400 and a 200 x 100 logo, lw = 80 and
            // lh = 40, so it is drawn over (160, 180) to (240, 220).
            float lw = w / 5f, lh = lw * logo.getHeight() / logo.getWidth();
            new Canvas(bitmap).drawBitmap(logo, null, new RectF((w - lw) / 2, (h - lh) / 2, (w + lw) / 2, (h + lh) / 2), null);
        }
        if (cachePath != null) {
            File file = new File(cachePath);
            if (file.isDirectory()) {
                // A path that is not an existing directory is used as the file name itself.
                file = new File(file, "qr_code.png");
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
