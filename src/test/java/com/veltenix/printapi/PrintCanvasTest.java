/*
 * Renders rows and text with PrintCanvas at text size 20, then finds the box around the dark
 * pixels with inkBounds and checks it against the paper width, margins, column widths and line
 * height. The bounds are checked against a range of a few pixels, because glyph edges do not land
 * exactly on a layout position. The last test also checks the GS v 0 raster header and row layout
 * produced by getPrintableImage.
 */
package com.veltenix.printapi;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintCanvasTest {

    /**
     * {leftmost x, rightmost x, topmost y, bottommost y} of the dark pixels, or null.
     */
    private static int[] inkBounds(Bitmap bitmap) {
        // Stays null until the first dark pixel is found, so a blank bitmap returns null.
        int[] bounds = null;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // A pixel counts as ink when its red channel is below 128.
                if (Color.red(bitmap.getPixel(x, y)) < 128) {
                    if (bounds == null) {
                        // Rows are scanned from the top down, so the first hit fixes the topmost y
                        // in bounds[2] for good.
                        bounds = new int[]{x, x, y, y};
                    }
                    bounds[0] = Math.min(bounds[0], x);
                    bounds[1] = Math.max(bounds[1], x);
                    // The last dark row scanned is the lowest one, so a plain assignment is enough
                    // here.
                    bounds[3] = y;
                }
            }
        }
        return bounds;
    }

    private static PrintCanvas itemRow(PrintCanvas.PAPERSIZE size) {
        // Two columns of 45% and 50%, left- and right-aligned, give a known position for each side
        // of the row.
        PrintCanvas canvas = new PrintCanvas(size, Typeface.DEFAULT, 20);
        PrintCanvas.Row row = canvas.new Row();
        row.addColumn(canvas.new Column(45, "Item", PrintCanvas.ALIGN.LEFT));
        row.addColumn(canvas.new Column(50, "1,000", PrintCanvas.ALIGN.RIGHT));
        canvas.writeRow(row);
        return canvas;
    }

    @Test
    public void slipColumnsSitOnThe58And80mmPaper() {
        // 58 mm: 400 px; the right column (50% less the 20 px gutter) ends at 5 + 160 + 180 = 345.
        Bitmap slip58 = itemRow(PrintCanvas.PAPERSIZE._58MM).getBitmap();
        assertEquals(400, slip58.getWidth());
        int[] ink = inkBounds(slip58);
        assertTrue("left column starts at the 5 px margin: " + ink[0], ink[0] >= 5 && ink[0] <= 10);
        assertTrue("right column ends at 345: " + ink[1], ink[1] >= 335 && ink[1] <= 346);
        assertTrue("first line below the 50 px top: " + ink[2], ink[2] > 50 && ink[3] <= 86);

        // 80 mm: 559 px, laid out over the same width; the right column ends at 5 + 231 + 259 = 495.
        Bitmap slip80 = itemRow(PrintCanvas.PAPERSIZE._80MM).getBitmap();
        assertEquals(559, slip80.getWidth());
        ink = inkBounds(slip80);
        assertTrue("left column starts at the 5 px margin: " + ink[0], ink[0] >= 5 && ink[0] <= 10);
        assertTrue("right column ends at 495: " + ink[1], ink[1] >= 485 && ink[1] <= 496);
        // a right-aligned line ends inside the paper, not 41 px past it
        PrintCanvas total = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, Typeface.DEFAULT, 20);
        total.writeText(PrintCanvas.ALIGN.RIGHT, "TOTAL 1,000", PrintCanvas.ALIGN.RIGHT, 100);
        Paint paint = new Paint();
        paint.setTextSize(20);
        // The left edge of the ink should equal the paper width minus the text width, within 8 px;
        // that puts the right edge at the paper edge.
        assertEquals(559 - paint.measureText("TOTAL 1,000"), inkBounds(total.getBitmap())[0], 8);
    }

    @Test
    public void titleIsCentredAndLongTextWrapsInsideItsColumn() {
        PrintCanvas canvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, Typeface.DEFAULT, 20);
        canvas.writeText(PrintCanvas.ALIGN.CENTER, "SHOP", PrintCanvas.ALIGN.CENTER, 90);
        int[] title = inkBounds(canvas.getBitmap());
        // The middle of the title's ink must be within 4 px of 200, which is half of the 400 px
        // paper.
        assertEquals(200, (title[0] + title[1]) / 2, 4);

        canvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, Typeface.DEFAULT, 20);
        PrintCanvas.Row row = canvas.new Row();
        // 40% of 400 less the gutter is a 140 px column.
        row.addColumn(canvas.new Column(40, "Sweetened condensed milk 397 g tin", PrintCanvas.ALIGN.LEFT));
        canvas.writeRow(row);
        int[] ink = inkBounds(canvas.getBitmap());
        // 5 px margin plus the 140 px column gives 145 as the furthest allowed ink.
        assertTrue("wrapped text stays in its column: " + ink[1], ink[1] <= 5 + 140);
        // Ink taller than two 30 px lines means the text wrapped onto at least three lines.
        assertTrue("wrapped onto several lines: " + ink[3], ink[3] - ink[2] > 2 * 30);
    }

    @Test
    public void longSlipGrowsAndKeepsItsFirstLines() {
        PrintCanvas canvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, Typeface.DEFAULT, 20);
        canvas.writeText(PrintCanvas.ALIGN.CENTER, "HEADER", PrintCanvas.ALIGN.CENTER, 90);
        for (int i = 1; i <= 30; i++) {
            PrintCanvas.Row row = canvas.new Row();
            row.addColumn(canvas.new Column(60, "Item " + i, PrintCanvas.ALIGN.LEFT));
            row.addColumn(canvas.new Column(35, i + ".00", PrintCanvas.ALIGN.RIGHT));
            canvas.writeRow(row);
        }
        canvas.writeLine();
        Bitmap bitmap = canvas.getBitmap();
        // 31 lines of 30 px below the 50 px top do not fit the first 500 px.
        assertTrue(bitmap.getHeight() > 50 + 31 * 30);
        int[] ink = inkBounds(bitmap);
        assertTrue("header kept at the top: " + ink[2], ink[2] > 50 && ink[2] < 80);
        // Ink below 50 + 900 = 950 shows that rows near the end were drawn into the grown area.
        assertTrue("last lines drawn: " + ink[3], ink[3] > 50 + 30 * 30);

        byte[] data = canvas.getPrintableImage();
        // GS v 0, 70 bytes (559 dots) a row, the bitmap's height, then the rows.
        assertEquals(0x1D, data[0]);
        assertEquals(0x76, data[1]);
        assertEquals(0x30, data[2]);
        // Bytes 4 and 5 hold the row width in bytes, low byte first: 559 dots round up to 70
        // bytes.
        assertEquals(70, data[4] + (data[5] << 8));
        // The height is masked because each of its bytes can exceed 127.
        assertEquals(bitmap.getHeight(), (data[6] & 0xFF) + ((data[7] & 0xFF) << 8));
        // An 8-byte header is followed by one 70-byte row for each pixel row.
        assertEquals(8 + 70 * bitmap.getHeight(), data.length);
        int firstInkRow = ink[2];
        // Raster row that holds the header's top dark pixels.
        int byteIndex = 8 + firstInkRow * 70;
        boolean inked = false;
        for (int i = 0; i < 70; i++) {
            inked |= data[byteIndex + i] != 0;
        }
        assertTrue("the header's first dark row is printed black", inked);
        for (int i = 0; i < 70; i++) {
            // Row 10 lies in the 50 px top margin, so all of its bytes must be zero, with no dots
            // printed.
            assertEquals("white rows stay blank", 0, data[8 + 10 * 70 + i]);
        }
    }
}
