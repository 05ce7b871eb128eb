/*
 * Builds a 48-character-wide text slip and sends it to an OutputStream as bytes. Every add method
 * appends its text to printString, a running copy used to find the current line position, and to
 * printStringList, the ordered segments that are actually printed; most add to both. styleMap
 * binds some segment indexes to style bytes. Tables are built by calling BuildTable, then one
 * addNewColumn per column, then addHeader and addRow, and the inner classes write through the
 * outer lists. printNow writes the segments on an AsyncTask and reports the outcome through the
 * optional PrintListener.
 */
package com.welmevia.android.pos.util;

import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;

import com.welmevia.android.pos.activities.MainActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrintViewSlip {

    /**
     * The whole slip as one string, read by countCharacterAfterNextLine for right alignment and
     * returned by getPrintString; wrapped column pieces and column padding are added only to
     * printStringList, so the two can differ.
     */
    private String printString;
    /**
     * Segments in print order; this list alone is what printNow sends, and each position is the
     * key styleMap uses.
     */
    private List<String> printStringList=new ArrayList<>();
    private PrintListener printListener;
    private TableBuilder tableBuilder;
    /**
     * Key is the index in printStringList of the segment to style, value is the bytes written just
     * before it; a second put at the same index replaces the first.
     */
    HashMap<Integer,byte[]> styleMap=new HashMap<>();

    /**
     * printString starts as two newlines while printStringList starts with one, so
     * lastIndexOf("\n") never returns -1 in the position arithmetic.
     */
    public PrintViewSlip() {
        this.printString="\n";
        nextLine();

    }

    /**
     * Returns a fresh three-byte array with bit 0x8 set in the last byte, so callers never share
     * or alter one array.
     */
    private byte[] boldFormat(){
        byte[] bold = new byte[]{27,33,0};
        bold[2] = ((byte)(bold[2]| 0x8));
        return bold;
    }

    /**
     * Same three-byte layout as boldFormat, but with bit 0x10 set in the last byte instead.
     */
    private byte[] bigFormat(){
        byte[] bold = new byte[]{27,33,0};
        bold[2] = ((byte)(bold[2]| 0x10));
        return bold;
    }

    /**
     * Written after each styled segment so the style does not run on into the following segments.
     */
    private byte[] normalFormat(){
        return new byte[] {27, 33, 0};
    }
    public void nextLine(){
        printString+="\n";
        printStringList.add("\n");
    }

    /**
     * Zero or a negative w adds an empty segment.
     */
    public void addSpace(int w){
        String p="";
        for(int i=0;i<w;i++){
            p+=" ";
        }
        printString+=p;
        printStringList.add(p);

    }

    public void addTabSpace(){
        printString+="   ";
        printStringList.add("   ");
    }

    public void addString(String text){
        printString+=text;
        printStringList.add(text);
    }

    /**
     * DEFAULT goes to plain addString; a null style makes the switch throw NullPointerException.
     */
    public void addString(STYLE style,String text){
        switch (style){
            case BOLD:
                addStringBold(text);
                break;
            case BIG:
                addStringBig(text);
                break;
            default:
                addString(text);
        }
    }

    /**
     * The put comes before the add so the key equals the index the text will take: with 3 segments
     * in the list the key is 3 and the text lands at index 3.
     */
    public void addStringBold(String text){
        printString+=text;
        styleMap.put(printStringList.size(),boldFormat());
        printStringList.add(text);
    }

    /**
     * The style is keyed to whichever segment is added next; if alignment is null no branch runs,
     * and the style falls on the next segment added by any method.
     */
    public void addStringBold(String text,Alignment alignment){
        styleMap.put(printStringList.size(),boldFormat());

        if(alignment==Alignment.LEFT){
            addString(text);
        }else if(alignment==Alignment.CENTER){
            addStringAtCenter(text);
        }else if(alignment==Alignment.RIGHT){
            addStringAtRightMost(text);
        }
    }

    public void addStringBig(String text){
        printString+=text;
        styleMap.put(printStringList.size(),bigFormat());
        printStringList.add(text);
    }

    public void addStringBig(String text,Alignment alignment){
        styleMap.put(printStringList.size(),bigFormat());

        if(alignment==Alignment.LEFT){
            addString(text);
        }else if(alignment==Alignment.CENTER){
            addStringAtCenter(text);
        }else if(alignment==Alignment.RIGHT){
            addStringAtRightMost(text);
        }
    }

    public void addString(String text,Alignment alignment){
        if(alignment==Alignment.LEFT){
            addString(text);
        }else if(alignment==Alignment.CENTER){
            addStringAtCenter(text);
        }else if(alignment==Alignment.RIGHT){
            addStringAtRightMost(text);
        }
    }

    public void addFullColon(){
        printString+=":";
        printStringList.add(":");
    }

    public void addDividerLine(){
        printString+="------------------------------------------------";
        printStringList.add("------------------------------------------------");
    }

    public void addStringAtLeftMost(String text){
        int cnos=countCharacterAfterNextLine();
        String space="";
        for(int i=0;i<48-text.length()-cnos;i++){
            space+=" ";
        }

        printString+=space+text;
        printStringList.add(space+text);
    }

    /**
     * Pads up to column 48 from the current line position: with 5 characters already after the
     * last newline and a 10-character text, 48-10-5 gives 33 spaces. Text that does not fit gets
     * no padding and is not cut.
     */
    public void addStringAtRightMost(String text){
        int cnos=countCharacterAfterNextLine();
        String space="";
        for(int i=0;i<48-text.length()-cnos;i++){
            space+=" ";
        }
        printString+=space+text;
        printStringList.add(space+text);
    }

    /**
     * Ignores the current line position, so it centres correctly only at a line start. A
     * 10-character text gets 19 spaces on each side (48 chars), an 11-character one 18 (47 chars).
     */
    public void addStringAtCenter(String text){
        int size=(48-text.length())/2;
        String space="";
        for(int i=0;i<size;i++){
            space+=" ";
        }

        printString+=space+text+space;
        printStringList.add(space+text+space);
    }



    private int findLatestNextLine(){

        return printString.lastIndexOf("\n");
    }

    /**
     * Characters on the current line: for "\nAB" the last newline is at 0, so 3-0-1 gives 2.
     */
    private int countCharacterAfterNextLine(){
        int cnos= printString.length()-findLatestNextLine()-1;
        return cnos;
    }

    /**
     * Replaces any earlier table, so its columns must be added again before addHeader or addRow.
     */
    public void BuildTable(int coloumCount){
        this.tableBuilder=new TableBuilder(coloumCount);
    }

    public void addNewColumn(String coloum_name,int coloum_width,Alignment alignment){
        this.tableBuilder.addColumn(new Column(coloum_name,coloum_width,alignment));
    }

    public void addNewColumn(String coloum_name,int coloum_width,Alignment alignment,int start){
        this.tableBuilder.addColumn(new Column(coloum_name,coloum_width ,alignment,start));
    }

    public void addNewColumn(String coloum_name,int coloum_width){
        this.tableBuilder.addColumn(new Column(coloum_name,coloum_width));
    }

    /**
     * value needs at least as many entries as the table's column count, or the row throws
     * ArrayIndexOutOfBoundsException.
     */
    public void addRow(STYLE style,String... value){
        this.tableBuilder.printRow(style,value);
    }

    public void addRow(String... value){
        this.tableBuilder.printRow(STYLE.DEFAULT,value);
    }

    public void addHeader(){
        this.tableBuilder.addHeader();
    }


    public String getPrintString(){
        return printString;
    }

    public void show(){
        for (String s: printStringList){
            System.out.print(s);
        }
    }



    /**
     * Each call starts a new task that reads printStringList and styleMap on a worker thread
     * without copying them, so the slip should not change until a listener callback arrives. The
     * stream is not closed here.
     */
    public void printNow(OutputStream outputStream) {
        Log.e("print","now");
       new PrintingProgress().execute(outputStream);

    }



    class PrintingProgress extends AsyncTask<OutputStream,String,String>{

        /**
         * Returns null on success and "failed" on an IOException; onPostExecute branches on
         * exactly that.
         */
        @Override
        protected String doInBackground(OutputStream... args) {

            String encoding="UTF8";
            try {
                Log.e("dklajoidf","A joidfjaoif");
                OutputStream outputStream=args[0];
                new OutputStreamWriter(args[0], encoding);
                // Sent first so the printout starts with all style flags clear.
                outputStream.write(new byte[] {27, 33, 0});
                for (int i=0;i<printStringList.size();i++) {
                    if(styleMap.get(i)!=null){
                        SpannableString string=new SpannableString(printStringList.get(i).toString());
                        final TypefaceSpan myFont = new TypefaceSpan(MainActivity.context, "Zawgyi-One.ttf");
                        string.setSpan(myFont, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        outputStream.write(styleMap.get(i));
                        byte[] bs;
                        // getBytes() encodes with the platform default charset.
                        bs = string.toString().getBytes();
                        outputStream.write(bs);
                        outputStream.write(normalFormat());
                    }else {
                        outputStream.write(printStringList.get(i).getBytes());
                    }
                }
            } catch (IOException e) {
                // The exception is caught and reported to onPostExecute, which calls onFailuare
                // on the main thread instead of onSuccess.
                e.printStackTrace();
                return "failed";
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground starts.
            if(printListener!=null){
                printListener.onPrepare();
            }

        }

        @Override
        protected void onPostExecute(String s) {

           if(printListener!=null){
                if(s!=null){
                    printListener.onFailuare();
                }else {
                    printListener.onSuccess();
                }
            }
        }
    }

    /**
     * Optional; with no listener the print still runs, just without callbacks.
     */
    public void setPrintListener(PrintListener printListener) {
        this.printListener = printListener;
    }

    /**
     * Lays rows out column by column into the outer slip; coloumCount fixes how many columns every
     * header and row uses.
     */
    public class TableBuilder {
        int coloumCount;
        List<Column> coloumslist = new ArrayList<>();

        public TableBuilder(int coloumCount) {
            this.coloumCount = coloumCount;
        }

        public void addColumn(Column column) {
            // An extra column is reported on standard output and dropped, not added.
            if (coloumslist.size() >= coloumCount) {
                System.out.println("You can't add column more than columncount");
            } else {
                coloumslist.add(column);
            }
            checkValidColum();
        }


        /**
         * Widths adding up to more than 48 are only reported; the columns are kept.
         */
        public void checkValidColum() {
            int width = 0;
            for (Column c : coloumslist) {
                width += c.coloumWidth;
            }
            if (width > 48) {
                System.out.println("Column count is greater than slip can print");
            }
        }



          /**
           * Loops by coloumCount, not by list size, so fewer added columns make get(i) throw
           * IndexOutOfBoundsException. Each row is wrapped in newlines so it sits on its own line.
           */
          public void printRow(STYLE style,String... value) {
            nextLine();
            switch (style){
                case BOLD:
                    for (int i = 0; i < coloumCount; i++) {
                        coloumslist.get(i).addStringBold(value[i]);
                    }
                    break;
                case BIG:
                    for (int i = 0; i < coloumCount; i++) {
                        coloumslist.get(i).addStringBig(value[i]);
                    }
                    break;
                default:
                    for (int i = 0; i < coloumCount; i++) {
                        coloumslist.get(i).addString(value[i]);
                    }
            }

            nextLine();
        }

        /**
         * Prints a divider, the column names aligned like the cells, then a closing divider.
         */
        public void addHeader() {
            nextLine();
            addDividerLine();
            nextLine();
            for (int i = 0; i < coloumCount; i++) {
                coloumslist.get(i).addString(coloumslist.get(i).coloumName);
            }
            nextLine();
            addDividerLine();
        }

    }

    /**
     * One table column. start is the indent for wrapped continuation lines and stays 0 unless
     * given; alignment defaults to RIGHT.
     */
    public class Column {
        Alignment alignment;
        String coloumName;
        int coloumWidth;
        int start;

        public Column(String coloumname, int coloumWidth) {
            this.coloumName = coloumname;
            this.coloumWidth = coloumWidth;
            alignment=Alignment.RIGHT;
        }

        public Column(String coloumname, int coloumWidth,int start) {
            this.coloumName = coloumname;
            this.coloumWidth = coloumWidth;
            alignment=Alignment.RIGHT;
            this.start=start;
        }

        public Column(String coloumname, int coloumWidth,Alignment alignment) {
            this.coloumName = coloumname;
            this.coloumWidth = coloumWidth;
            this.alignment=alignment;
        }

        public Column(String coloumname, int coloumWidth,Alignment alignment, int start) {
            this.coloumName = coloumname;
            this.coloumWidth = coloumWidth;
            this.alignment=alignment;
            this.start=start;
        }

        /**
         * Anything other than RIGHT or LEFT, including null, is centred.
         */
        public void addString(String string){
            if(alignment==Alignment.RIGHT){
                addStringAtRight(string);
            }else if(alignment==Alignment.LEFT){
                addStringAtLeft(string);
            }else {
                addStringAtCenter(string);
            }

        }

        /**
         * Only the first segment this adds is styled; a wrapped left-aligned cell prints its later
         * pieces and padding plainly.
         */
        public void addStringBold(String string){
            styleMap.put(printStringList.size(),boldFormat());
            if(alignment==Alignment.RIGHT){
                addStringAtRight(string);
            }else if(alignment==Alignment.LEFT){
                addStringAtLeft(string);
            }else {
                addStringAtCenter(string);
            }

        }


        public void addStringBig(String string){
            styleMap.put(printStringList.size(),bigFormat());
            if(alignment==Alignment.RIGHT){
                addStringAtRight(string);
            }else if(alignment==Alignment.LEFT){
                addStringAtLeft(string);
            }else {
                addStringAtCenter(string);
            }

        }
        public void addStringAtLeft(String s) {

            makeStringWrapWithinColumnWidth(s,true);

        }

        /**
         * Width 10, start 4, 23 characters: first 10 characters plus a newline with no indent,
         * then 4 spaces, the next 10 and a newline, then 4 spaces, the last 3 and 7 spaces of
         * padding. The padding counts only the text, not the indent.
         */
        public void makeStringWrapWithinColumnWidth(String s,boolean isFirst){
            Log.e("START",start+" S");
            if(s.length()>this.coloumWidth){
                String ss1=s.substring(0,this.coloumWidth);
                String ss2=s.substring(this.coloumWidth);
                String space="";
                if(!isFirst){
                    for(int i=0;i<start;i++){
                        space+=" ";
                        Log.w("here","makein space");
                    }
                }
                printStringList.add(space+ss1+"\n");
                makeStringWrapWithinColumnWidth(ss2,false);

            }else{
                String space="";
                if(!isFirst){
                    for(int i=0;i<start;i++){
                        space+=" ";
                        Log.w("here","makein space in last time");
                    }
                }
                // The last piece goes to both forms, but the padding after it goes only to
                // printStringList.
                printString+=space+s;
                printStringList.add(space+s);
                String padding="";
                for (int i = 0; i < this.coloumWidth - s.length(); i++) {
                    padding += " ";
                }
                printStringList.add(padding);
            }
        }

        /**
         * Width 8 and "12.50" give 3 leading spaces; text wider than the column gets none and is
         * not truncated.
         */
        public void addStringAtRight(String s) {
            String space = "";
            for (int i = 0; i < this.coloumWidth - s.length(); i++) {
                space += " ";
            }
            printString += space + s;
            printStringList.add(space + s);

        }
        /**
         * Width 9 and "abc" give 3 spaces on each side; odd leftovers drop one space, so a cell
         * can be one character short.
         */
        public void addStringAtCenter(String s) {
            int size = (this.coloumWidth - s.length()) / 2;
            String space = "";
            for (int i = 0; i < size; i++) {
                space += " ";
            }
            printString += space + s + space;
            printStringList.add(space + s + space);

        }
    }

    public enum Alignment{
        CENTER,RIGHT,LEFT
    }

    public enum STYLE{
            BOLD,BIG,DEFAULT
    }

    /**
     * All three are called from AsyncTask callbacks on the main thread: onPrepare before writing,
     * then exactly one of onSuccess or onFailuare.
     */
    public interface PrintListener{
        void onSuccess();
        void onFailuare();
        void onPrepare();
    }
}
