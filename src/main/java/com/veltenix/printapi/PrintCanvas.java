/*
 * Draws receipt-style content onto a white ARGB bitmap whose width comes from the paper size, and
 * turns it into printer bytes through PrintImage. Text enters either through writeText, which
 * places one cell from a row and cell alignment plus a width percentage, or through Row and Column
 * objects whose x anchors are worked out when columns are added. Both paths reach writeTextAlign,
 * which wraps text by an estimated character count and draws each piece with writeTextLn. Vertical
 * position is shared state: tempY is the line cursor, currentY the lowest line reached, and
 * trackingY the top of the current row. The bitmap grows by 200 px whenever the cursor comes
 * within 100 px of its bottom.
 */
package com.veltenix.printapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.Log;

import com.welmevia.android.pos.util.PrintImage;

import java.util.ArrayList;
import java.util.List;

public class PrintCanvas {

    private String tag = "Print Canvas :";

    private Bitmap imgBitmap;
    private Paint imgPaint;

    private PAPERSIZE papersize;

    /**
     * Stays 0 until createBitmapToDraw runs; every horizontal position and percentage conversion
     * is derived from it.
     */
    private int width = 0;

    private Canvas canvas;
    private Bitmap bitmap;

    private int currentX;
    /**
     * Lowest baseline reached so far; measureY only ever raises it, so the next row starts below
     * every column of the previous one.
     */
    private int currentY = 50;
    /**
     * Top of the row being written; writeRow puts tempY back here before each column so all
     * columns start on the same line.
     */
    private int trackingY = 50;
    /**
     * Line cursor; each drawn line first moves it down by yGap plus the text size and then uses
     * the new value as its baseline.
     */
    private int tempY = 50;

    private Paint paintC;
    private Paint paintR;
    private Paint paintL;
    private Paint paintDot;

    private Typeface typeface;

    private int textSize = 20;
    private int lineSize = 3;
    /**
     * With the default textSize of 20, each text line advances 30 px.
     */
    private int yGap = 10;
    private int xGap = 5;

    /**
     * The typeface field is still null here, so the paints use the default typeface; the initial
     * height is 500 px.
     */
    public PrintCanvas() {
        papersize = PAPERSIZE._80MM;
        bitmap = createBitmapToDraw(500);
        preparingPaintToDraw();
        // The canvas must wrap the bitmap created above; the white fill is needed because a new
        // ARGB_8888 bitmap starts transparent.
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
    }

    public PrintCanvas(@NonNull PAPERSIZE ppSize) {
        papersize = ppSize;
        bitmap = createBitmapToDraw(500);
        preparingPaintToDraw();
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
    }

    public PrintCanvas(@NonNull PAPERSIZE ppSize, Typeface typeFace, int textSize) {
        typeface = typeFace;
        papersize  = ppSize;
        // Assigned before preparingPaintToDraw because the paints copy textSize when they are
        // built.
        this.textSize = textSize;
        bitmap = createBitmapToDraw(500);
        preparingPaintToDraw();
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
    }

    /**
     * The layout width is the bitmap's own width: 559 px for 80MM, 400 for 58MM. Null is returned
     * only when papersize is null.
     */
    private Bitmap createBitmapToDraw(@NonNull int height) {
        if (papersize == PAPERSIZE._80MM) {
            width = (600 - 41);
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else if (papersize == PAPERSIZE._58MM) {
            width = (600 - 200);
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            Log.e(tag, "Unsupported paper size");
            return null;
        }

    }

    /**
     * The three paints differ only in alignment, which makes drawText read x as the centre, right
     * edge or left edge of the text.
     */
    private void preparingPaintToDraw() {

        paintC = new Paint();
        paintC.setColor(Color.BLACK);
        paintC.setTypeface(typeface);
        paintC.setTextSize(textSize);
        paintC.setStyle(Paint.Style.FILL);
        paintC.setTextAlign(Paint.Align.CENTER);

        paintR = new Paint();
        paintR.setColor(Color.BLACK);
        paintR.setTextSize(textSize);
        paintR.setTypeface(typeface);
        paintR.setStyle(Paint.Style.FILL);
        paintR.setTextAlign(Paint.Align.RIGHT);

        paintL = new Paint();
        paintL.setColor(Color.BLACK);
        paintL.setStyle(Paint.Style.FILL);
        paintL.setTextSize(textSize);
        paintL.setTypeface(typeface);
        paintL.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Draws the resource scaled into a 199 px square at the top-left corner without moving the
     * cursor; if the resource cannot be decoded, decodeResource returns null and getWidth throws.
     */
    public void printImage(Context context, int drawableID) {
        imgPaint = new Paint();
        imgPaint.setStyle(Paint.Style.FILL);
        imgPaint.setTextAlign(Paint.Align.CENTER);
        imgBitmap = BitmapFactory.decodeResource(context.getResources(), drawableID);
        Rect source = new Rect(0, 0, imgBitmap.getWidth() - 1, imgBitmap.getHeight() - 1);
        Rect dest = new Rect(0, 0, 199, 199);
        canvas.drawBitmap(imgBitmap, source, dest, imgPaint);
    }

    /**
     * Starts from the row anchor (page centre, right edge or xGap) and shifts it by the cell
     * alignment. For example, a LEFT row with a CENTER cell at 50% on 80MM gives x = 5 + 279 / 2 =
     * 144. The full 279 px is the wrap width, with no gutter subtracted as Column does. A null
     * rowAlign draws nothing.
     */
    public void writeText(PrintCanvas.ALIGN rowAlign, String text, PrintCanvas.ALIGN cellAlign, int percentage) {
        // tempY is not reset, so text continues below the last line written rather than restarting
        // at the row top.
        trackingY = currentY;
        if (rowAlign == PrintCanvas.ALIGN.CENTER) {
            currentX = width / 2;
            calculateXPlaceForCenterPaper(cellAlign, calculatePercentage(percentage));
            writeTextAlign(cellAlign, text, currentX, calculatePercentage(percentage));
        } else if (rowAlign == PrintCanvas.ALIGN.RIGHT) {
            currentX = width;
            calculateXPlaceForRightPaper(cellAlign, calculatePercentage(percentage));
            writeTextAlign(cellAlign, text, currentX, calculatePercentage(percentage));
        } else if (rowAlign == PrintCanvas.ALIGN.LEFT) {
            currentX = xGap;
            calculateXPlaceForLeftPaper(cellAlign, calculatePercentage(percentage));
            writeTextAlign(cellAlign, text, currentX, calculatePercentage(percentage));
        }
    }

    /**
     * Starting from 279 on 80MM with a 279 px column, CENTER stays at 279, RIGHT gives 279 + 139 -
     * 20 = 398, and LEFT gives 279 - 139 + 20 = 160.
     */
    private void calculateXPlaceForCenterPaper(PrintCanvas.ALIGN cellAlign, int columnWidth) {
        if (cellAlign == PrintCanvas.ALIGN.CENTER) {

        } else if (cellAlign == PrintCanvas.ALIGN.RIGHT) {
            currentX -= 20;
            currentX += columnWidth / 2;

        } else if (cellAlign == PrintCanvas.ALIGN.LEFT) {
            currentX += 20;
            currentX -= columnWidth / 2;

        }
    }

    /**
     * The second argument is already in pixels. From xGap 5 with 279 px, CENTER gives 144, RIGHT
     * gives 5 + 279 - 20 = 264, and LEFT stays at 5.
     */
    private void calculateXPlaceForLeftPaper(ALIGN cellAlign, int percentage) {
        if (cellAlign == ALIGN.CENTER) {
            currentX += percentage / 2;
        } else if (cellAlign == ALIGN.RIGHT) {
            currentX -= 20;
            currentX += percentage;
        } else if (cellAlign == ALIGN.LEFT) {
        }
    }

    /**
     * From the right edge 559 with 279 px, CENTER gives 420, LEFT gives 559 - 279 + 20 = 300, and
     * RIGHT stays at 559.
     */
    private void calculateXPlaceForRightPaper(ALIGN cellAlign, int percentage) {
        if (cellAlign == ALIGN.CENTER) {
            currentX -= percentage / 2;
        } else if (cellAlign == ALIGN.RIGHT) {

        } else if (cellAlign == ALIGN.LEFT) {
            currentX += 20;
            currentX -= percentage;
        }
    }
    /**
     * Converts a percentage of the layout width to pixels: 50 on 80MM gives 279.
     */
    public int calculatePercentage(int percentage) {
        return (int) ((percentage / 100.0) * width);
    }

    /**
     * The currentX parameter shadows the field; this method only dispatches to the wrapper for the
     * alignment and does not move the cursor itself.
     */
    public void writeTextAlign(PrintCanvas.ALIGN align, String text, int currentX, int columnWidth) {
        if (align == PrintCanvas.ALIGN.CENTER) {
            writeTextCenter(text, columnWidth, currentX);
        } else if (align == PrintCanvas.ALIGN.RIGHT) {
            writeTextRight(text, columnWidth, currentX);
        } else if (align == PrintCanvas.ALIGN.LEFT) {
            writeTextLeft(text, columnWidth, currentX);
        }
    }

    //Writing;
    private void writeTextCenter(String text, int width, int currentX) {
        Log.e(tag, "Width in No R" + width);
        writeCenterRecursive(text, width, currentX);
    }

    /**
     * Draws the given bitmap without moving the cursor; its position is derived from the size-90
     * text, not from the bitmap's own width.
     */
    @SuppressLint("NewApi")
    public void drawBitmap(Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setTextSize(90);
        int width = this.width;
        Rect bounds = new Rect();
        paint.getTextBounds("P.A.I.D",0,7,bounds);
        // x is the left edge that would centre the size-90 text across the layout width.
        int currentX = this.width /2 - (int) (paint.measureText("P.A.I.D") /2);
        // y is one twenty-second of the argument bitmap's height, not of the canvas.
        int currentY = bitmap.getHeight() /22;
        canvas.translate(currentX, currentY);
        canvas.translate(-currentX,-currentY);
        paint.setStrokeWidth(0);
        canvas.drawBitmap(bitmap, currentX, currentY, paint);
    }


    private void writeTextLeft(String text, int columnWidth, int currentX) {
        writeLeftRecursive(text, columnWidth, currentX);
    }

    private void writeTextRight(String text, int columnWidth, int currentX) {
        writeRightRecursive(text, columnWidth, currentX);
    }

    /**
     * Splits by an estimated character count rather than by measured width. Each pass takes at
     * least one character, so the text always shortens.
     */
    private void writeCenterRecursive(String text, int columnWidth, int currentX) {
        // At 15 px per character, a 259 px column takes 17 characters per line.
        int capableTextCount = getCapableTextCount(columnWidth);
        Log.e(tag, "Txt count " + capableTextCount);
        Log.e(tag, "Width :" + columnWidth);
        Log.e(tag, "Text :" + text);
        // The clamp keeps substring inside the text when fewer characters remain than fit.
        if (capableTextCount > text.length()) {
            capableTextCount = text.length();
        }

        // The whole remaining text is measured. A single character is drawn even if it is too
        // wide, which ends the recursion. An empty string draws an empty line but still advances
        // the cursor.
        if (paintC.measureText(text) > columnWidth && text.length() > 1) {
            writeTextLn(ALIGN.CENTER, text.substring(0, capableTextCount), currentX, tempY);
            writeCenterRecursive(text.substring(capableTextCount, text.length()), columnWidth, currentX);

        } else {
            writeTextLn(ALIGN.CENTER, text, currentX, tempY);
        }
    }

    /**
     * Same splitting as the centre variant, measured with the left-aligned paint; pieces cut by
     * count can still be wider than the column if glyphs average over 15 px.
     */
    private void writeLeftRecursive(String text, int columnWidth, int currentX) {
        int capableTextCount = getCapableTextCount(columnWidth);
        if (capableTextCount > text.length()) {
            capableTextCount = text.length();
        }

        if (paintL.measureText(text) > columnWidth && text.length() > 1) {
            writeTextLn(ALIGN.LEFT, text.substring(0, capableTextCount), currentX, tempY);
            writeLeftRecursive(text.substring(capableTextCount, text.length()), columnWidth, currentX);
        } else {
            writeTextLn(ALIGN.LEFT, text, currentX, tempY);
        }
    }

    /**
     * Same splitting as the centre variant, measured with the right-aligned paint and anchored at
     * the column's right edge.
     */
    private void writeRightRecursive(String text, int columnWidth, int currentX) {
        int capableTextCount = getCapableTextCount(columnWidth);
        if (capableTextCount > text.length()) {
            capableTextCount = text.length();
        }

        if (paintR.measureText(text) > columnWidth && text.length() > 1) {
            writeTextLn(ALIGN.RIGHT, text.substring(0, capableTextCount), currentX, tempY);
            writeRightRecursive(text.substring(capableTextCount, text.length()), columnWidth, currentX);
        } else {
            writeTextLn(ALIGN.RIGHT, text, currentX, tempY);
        }
    }

    /**
     * The parameter holds tempY before the advance, so adding yGap + textSize gives the same value
     * increaseY moves tempY to. Growth happens before drawText, so the line lands on the
     * replacement canvas.
     */
    private void writeTextLn(ALIGN align, String text, int currentX, int currentY) {
        currentY += yGap + textSize;
        increaseY(textSize);
        Log.e(tag, text);
        if (align == ALIGN.CENTER) {
            canvas.drawText(text, currentX, currentY, paintC);
        } else if (align == ALIGN.LEFT) {
            canvas.drawText(text, currentX, currentY, paintL);
        } else if (align == ALIGN.RIGHT) {
            canvas.drawText(text, currentX, currentY, paintR);
        }
    }

    /**
     * Draws at exactly the given point and leaves the cursor and bitmap size untouched.
     */
    private void writeText(ALIGN align, String text, int currentX, int currentY) {
        if (align == ALIGN.CENTER) {
            canvas.drawText(text, currentX, currentY, paintC);

        } else if (align == ALIGN.LEFT) {
            canvas.drawText(text, currentX, currentY, paintL);

        } else if (align == ALIGN.RIGHT) {
            canvas.drawText(text, currentX, currentY, paintR);

        }
    }


    //Private Helpers;
    private int getCapableTextCount(int columnWidth) {
        // The minimum of 1 keeps the wrappers making progress even for a zero or negative column
        // width.
        return Math.max(1, columnWidth / 15);

    }

    //Public Helpers;
    public enum PAPERSIZE {
        _58MM, _80MM
    }

    /**
     * Growth replaces the bitmap object, so a reference taken before later drawing points to the
     * older, shorter image.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Converts the whole current bitmap, including any blank space below the last line.
     */
    public byte[] getPrintableImage() {
        return new PrintImage(bitmap).getPrintImageData();
    }

    /**
     * The translate pair cancels out. The -45 degree rotation around the text centre is undone
     * once the text is drawn.
     */
    public void drawWaterMarkDiagonal() {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(90);
        paint.setStyle(Paint.Style.STROKE);
        Rect rect = new Rect();
        paint.getTextBounds("P.A.I.D", 0, 7, rect);
        // The text is centred horizontally and placed halfway down the current height; the cursor
        // does not move, and later growth leaves the mark where it is.
        int currentX = width / 2 - (int) (paint.measureText("P.A.I.D") / 2);
        int currentY = bitmap.getHeight()/2;
        canvas.translate(currentX, currentY);
        canvas.translate(-currentX, -currentY);
        canvas.save();
        canvas.rotate(-45, currentX + rect.exactCenterX(),
                currentY + rect.exactCenterY());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawText("P.A.I.D",currentX,currentY, paint);
        canvas.restore();
    }

    /**
     * For example, at height 500 the bitmap grows to 700 once tempY reaches 400. Each call grows
     * it at most once by 200 px. The currentX field is reset, but drawing uses the x values passed
     * as parameters.
     */
    private void increaseY(int yPlace) {
        tempY += (yGap + yPlace);
        currentX = 20;
        measureY();
        if (tempY >= bitmap.getHeight() - 100) {
            increaseBitmapHeigh();
        }
    }

    /**
     * Keeps currentY as a high-water mark, so a shorter column cannot pull the next row upward.
     */
    private void measureY() {
        if (tempY > currentY) {
            currentY = tempY;
        }
    }

    /**
     * Replaces bitmap and canvas with ones 200 px taller and copies the old content at the origin.
     * The new canvas starts untransformed.
     */
    private void increaseBitmapHeigh() {
        // The old image is copied at the origin, so existing content and the Y values in use stay
        // valid on the taller bitmap.
        Bitmap temp = bitmap;
        bitmap = createBitmapToDraw(temp.getHeight() + 200);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(temp, 0, 0, new Paint());
        Log.e(tag, "Increasing Bitmap ");
    }

    /**
     * Each column restarts from trackingY at its precomputed x. Afterwards tempY jumps to
     * currentY, the bottom of the tallest wrapped column, so the next row begins below all of
     * them.
     */
    public void writeRow(Row row) {
        trackingY = currentY;
        for (Column ll : row.columnList) {
            tempY = trackingY;
            currentX = ll.x;
            Log.e("WIDTH Column", ll.getColumnWidth() + " ");
            writeTextAlign(ll.align, ll.text, ll.x, ll.getColumnWidth());
        }
        tempY = currentY;
    }


    public enum ALIGN {
        CENTER, LEFT, RIGHT
    }

    /**
     * An inner class, so it needs an enclosing PrintCanvas for its width math; x stays 0 until the
     * column is added to a Row.
     */
    public class Column {
        ALIGN align;
        int columnWidthPercentage, x;
        String text;

        public Column(int columnWidthPercentage, String text, ALIGN align) {
            this.columnWidthPercentage = columnWidthPercentage;
            this.text = text;
            this.align = align;

        }

        /**
         * Subtracts a 20 px gutter, so 50% on 80MM gives 279 - 20 = 259.
         */
        int getColumnWidth() {
            return calculatePercentage(columnWidthPercentage) - 20;
        }
    }


    /**
     * Lays columns out left to right starting at xGap, in the order they are added.
     */
    public class Row {
        int rowLength = 0;
        List<Column> columnList;
        int currentRowX;

        public Row() {
            currentRowX = xGap;
            columnList = new ArrayList<>();

        }

        /**
         * Placement depends on the columns added earlier. A total over 100 only logs a warning,
         * and the column is still added. Adding the same Column twice overwrites its x, so both
         * entries draw at the later position.
         */
        public void addColumn(Column column) {
            columnList.add(column);
            rowLength += column.columnWidthPercentage;
            calculateX(column);
            if (rowLength > 100) {
                Log.w(tag, "Row width is heigher than the prinable size!!");
            }
        }

        /**
         * x is the anchor the paint alignment expects: the middle for CENTER, the right edge for
         * RIGHT, the left edge for LEFT. With 50% on 80MM, the width is 259 and CENTER gives x = 5
         * + 129 = 134. The next column starts at 264.
         */
        private void calculateX(Column column) {
            if (column.align == ALIGN.CENTER) {
                column.x = currentRowX + column.getColumnWidth() / 2;
                currentRowX += column.getColumnWidth();
            } else if (column.align == ALIGN.RIGHT) {
                column.x = currentRowX + column.getColumnWidth();
                currentRowX += column.getColumnWidth();
            } else if (column.align == ALIGN.LEFT) {
                column.x = currentRowX;
                currentRowX += column.getColumnWidth();
            }
        }
    }


    /**
     * The line is drawn at currentY after the first advance, using 5 px dashes every 10 px from x
     * = 0 (56 dashes on 80MM). The two advances move the cursor 23 + 13 = 36 px in total.
     */
    public void writeLine() {
        Log.w("LINE ", currentY + " Before increase before draw");
        increaseY(yGap+lineSize);
        Log.w("LINE ", currentY + " After  increase before draw");
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        int startX = 0;
        Log.w("LINE ", currentY + " Before  increase After draw");
        while (startX < width) {
            canvas.drawLine(startX, currentY, startX + 5, currentY, paint);
            startX+=10;
        }
        increaseY(lineSize);
        Log.w("LINE ", currentY + " After  increase After draw");

    }

    /**
     * Leaves a blank line of yGap + textSize, 30 px by default, without drawing anything.
     */
    public void nextLine() {
        increaseY(textSize);

    }

    /**
     * Changes the field and the text paints, so this affects both line spacing and glyph size.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        paintC.setTextSize(textSize);
        paintR.setTextSize(textSize);
        paintL.setTextSize(textSize);
    }

}
