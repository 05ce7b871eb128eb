package com.welmevia.android.pos.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bridge to the built-in printer of POS hardware. The printer's service is a device that only such
 * hardware has, so here a small in-app stand-in takes its place: the bytes a print sends are kept
 * in a buffer instead of being handed to the service. initPrinter resets the printer with ESC @,
 * and printBitmap sends the bitmap as an ESC/POS raster image followed by a line feed.
 */
public class AidlUtil {

    private static final byte[] INIT_PRINTER = new byte[]{0x1B, 0x40};
    private static final byte[] LINE_FEED = new byte[]{0x0A};

    private static AidlUtil instance;

    /**
     * Stands in for the built-in printer service.
     */
    private final ByteArrayOutputStream printerBuffer = new ByteArrayOutputStream();

    private AidlUtil() {
    }

    public static synchronized AidlUtil getInstance() {
        if (instance == null) {
            instance = new AidlUtil();
        }
        return instance;
    }

    public void initPrinter() {
        send(INIT_PRINTER);
    }

    public void printBitmap(Bitmap bitmap) {
        send(new PrintImage(bitmap).getPrintImageData());
        send(LINE_FEED);
    }

    private synchronized void send(byte[] data) {
        printerBuffer.write(data, 0, data.length);
    }
}
