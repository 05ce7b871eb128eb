package com.welmevia.android.pos.util;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a bitmap into the ESC/POS raster command GS v 0 that thermal printers print as one image:
 * 1D 76 30 00, the width in bytes and the height in dots (each low byte first), then the rows, eight
 * dots a byte with the leftmost dot in the high bit. A dot is black when its colour, laid over white,
 * is darker than the middle grey.
 */
public class PrintImage {

    private static final int THRESHOLD = 128;

    private Bitmap bitmap;

    public PrintImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public byte[] getPrintImageData() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bytesPerRow = (width + 7) / 8;

        byte[] data = new byte[8 + bytesPerRow * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        data[4] = (byte) (bytesPerRow & 0xFF);
        data[5] = (byte) ((bytesPerRow >> 8) & 0xFF);
        data[6] = (byte) (height & 0xFF);
        data[7] = (byte) ((height >> 8) & 0xFF);

        int[] row = new int[width];
        int index = 8;
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                if (isDark(row[x])) {
                    data[index + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            index += bytesPerRow;
        }
        return data;
    }

    /**
     * Transparent parts count as white paper.
     */
    private static boolean isDark(int pixel) {
        int alpha = Color.alpha(pixel);
        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        int onWhite = (luminance * alpha + 255 * (255 - alpha)) / 255;
        return onWhite < THRESHOLD;
    }
}
