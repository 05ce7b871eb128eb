/*
 * Checks the sale and purchase reports against the managers' own queries, and drives exporting,
 * printing and emailing a report. setUp fills today with two sales, a purchase and an income, and
 * adds a sale on the first of the month only when today is not that day. monthHasEarlierSale()
 * mirrors that choice, so expected sums add the earlier sale only when it exists. Reports are
 * opened through openReport(type, row) from the shared helpers, and values are read back from
 * chart data sets, screen text, an exported sheet, a local printer socket and a minimal local SMTP
 * server.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.database.DataLayerTestSupport;
import com.welmevia.android.pos.database.business.EmailSettingManager;
import com.welmevia.android.pos.database.business.ExpenseManager;
import com.welmevia.android.pos.database.business.PurchaseManager;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.dao.ApiDAO;
import com.welmevia.android.pos.database.model.Recipient;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.fragments.MainScreenTestSupport;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.welmevia.android.pos.fragments.reportfragments.ReportScreensTestSupport.openReport;
import static com.welmevia.android.pos.fragments.reportfragments.ReportScreensTestSupport.openNext;
import static com.welmevia.android.pos.fragments.reportfragments.ReportScreensTestSupport.text;
import static com.welmevia.android.pos.fragments.reportfragments.ReportScreensTestSupport.pick;
import static com.welmevia.android.pos.fragments.reportfragments.ReportScreensTestSupport.screenText;
import static com.welmevia.android.pos.fragments.reportfragments.ReportScreensTestSupport.tapText;
import static com.welmevia.android.pos.fragments.reportfragments.ReportScreensTestSupport.readSheet;
import static com.welmevia.android.pos.fragments.reportfragments.ReportScreensTestSupport.waitUntil;
import static com.welmevia.android.pos.database.DataLayerTestSupport.item;
import static com.welmevia.android.pos.database.DataLayerTestSupport.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sale and purchase reports and emailing a report, opened from their report lists behind an
 * activated licence, on a database filled through the managers (today: two sales by the first
 * staff member, a purchase, an income; earlier this month: one more sale), each compared with what
 * its query gives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaleAndPurchaseReportsTest {

    /**
     * Request codes passed straight to the report fragment's onActivityResult; they must equal the
     * codes the fragment checks.
     */
    private static final int CREATE_FILE = 4, RQS_OPEN_DOCUMENT_TREE = 3;
    private Application app;
    /**
     * Runs the same report queries the screens use, so expected values come from the data rather
     * than being written out.
     */
    private ReportManager queries;
    /**
     * Today's date as the app formats it, used in the file name check and in the allSales query.
     */
    private String today;

    @Before
    public void setUp() throws Exception {
        MainScreenTestSupport.startBehindLicenceAndLogIn();
        app = (Application) MainScreenTestSupport.app();
        Calendar now = Calendar.getInstance();
        // Day, month and year as unpadded strings; one is added to the month because Calendar
        // months start at 0.
        String d = String.valueOf(now.get(Calendar.DATE)), m = String.valueOf(now.get(Calendar.MONTH) + 1), y = String.valueOf(now.get(Calendar.YEAR));
        // All sales are credited to the first user role, so the staff reports show one member with
        // every sale.
        Long staff = ApiDAO.getApiDAOInstance(app).getAllUserRoles().get(0).getId();

        Long rice = DataLayerTestSupport.addStock(app, "RICE", 20, 5, 10);
        Long oil = DataLayerTestSupport.addStock(app, "OIL", 5, 20, 30);
        SalesManager sales = new SalesManager(app);
        // 4 rice at 10 make 40.
        sales.addNewSales("Ko Aung", "0911", "Yangon", 40, "0", 1L, 40, "Sales", 0.0, "", 40, 0, 0.0, 0.0,
                d, m, y, items(item(rice, 4, 10)), null, null, "Inclusive", 1L, staff, "0");
        // 2 oil at 30 make 60, so today's sales total 100.
        sales.addNewSales("Ma Hla", "0912", "Yangon", 60, "0", 1L, 60, "Sales", 0.0, "", 60, 0, 0.0, 0.0,
                d, m, y, items(item(oil, 2, 30)), null, null, "Inclusive", 1L, staff, "0");
        // On the first of the month this sale would fall on today and change today's totals, so it
        // is only added on later days.
        if (now.get(Calendar.DATE) > 1) {
            sales.addNewSales("Ko Aung", "0911", "Yangon", 10, "0", 1L, 10, "Sales", 0.0, "", 10, 0, 0.0, 0.0,
                    "1", m, y, items(item(rice, 1, 10)), null, null, "Inclusive", 1L, staff, "0");
        }
        PurchaseManager purchases = new PurchaseManager(app);
        // Ten rice at 5 make a fully paid purchase of 50, the total the purchase reports must
        // show.
        assertTrue(purchases.addNewPurchase(purchases.getPurchaseInvoiceNo(), DateUtility.makeDate(y, m, d), "U Ba", "0922", "Mandalay", "", 50, "0", 1L, 50,
                0, "", 50, 0, 0, d, m, y, 0.0, items(item(rice, 10, 5)), "Inclusive", 1L, 1L));
        assertTrue(new ExpenseManager(app).addNewIncomeOrExpense("Rent", "Income", 100.0, "", d, m, y, DateUtility.makeDate(y, m, d)));
        queries = new ReportManager(app);
        today = DateUtility.getTodayDate();
    }

    @Test
    public void saleReportsShowWhatTheirQueriesGive() throws Exception {
        DetailActivity items = openReport(0, 0);
        // Today's two sales give 40 + 60 = 100.
        assertTrue(waitUntil(() -> text(items, R.id.totalValue).equals(money(100))));
        assertTrue(screenText(items).contains("RICE") && screenText(items).contains("OIL"));
        DetailActivity byCustomer = openReport(0, 1);
        assertTrue(waitUntil(() -> text(byCustomer, R.id.totalValue).equals(money(100)) && screenText(byCustomer).contains("RICE")));
        // The title is compared with the theme's customer string, so the check follows the theme's
        // wording.
        assertTrue(String.valueOf(byCustomer.getSupportActionBar().getTitle()).startsWith(ThemeUtil.getString(byCustomer, R.attr.customer)));

        // comparison of sales by sales staff: one staff member with all of this month's sales
        DetailActivity staffPie = openReport(0, 3);
        // The staff name comes from the query for this month rather than a fixed string.
        ReportItem staff = queries.salesBySaleStaff(DateUtility.getThisMonthStartDate(), DateUtility.getThisMonthEndDate(), 0, 10).get(0);
        assertTrue(waitUntil(() -> screenText(staffPie).contains(staff.getName()) && screenText(staffPie).contains("100.0%")));

        DetailActivity staffDetail = openReport(0, 4);
        assertTrue(waitUntil(() -> screenText(staffDetail).contains("RICE") && screenText(staffDetail).contains("OIL")));

        // Row 7 gives oil's 60 and rice's 40, or 50 with the earlier sale of one rice at 10.
        assertEquals(Arrays.asList(60f, 40f + (monthHasEarlierSale() ? 10f : 0f)), barValues(openReport(0, 7)));
        // Row 10 gives 4 rice (5 with the earlier sale) and 2 oil.
        assertEquals(Arrays.asList(4f + (monthHasEarlierSale() ? 1f : 0f), 2f), barValues(openReport(0, 10)));

        DetailActivity vouchers = openReport(0, 11);
        assertTrue(waitUntil(() -> text(vouchers, R.id.totalValue).equals(money(100))));
    }

    @Test
    public void aCancelledCustomRangeLeavesThePeriodShown() throws Exception {
        // Row 5's values for the current period are recorded first so they can be compared after
        // the filter changes.
        DetailActivity report = openReport(0, 5);
        List<Float> month = barValues(report);
        BarChart chart = report.findViewById(R.id.bar_chart);
        // The data object itself is kept, and the wait below compares identity so it sees a new
        // data set even when the values are the same.
        Object shown = chart.getData();
        report.findViewById(R.id.date_filter).performClick();
        // the fifth date filter is the custom range; a past end date is picked, then the range cancelled
        pick(4);
        Dialog range = ShadowDialog.getLatestDialog();
        range.findViewById(R.id.endDate).performClick();
        MainScreenTestSupport.idle();
        DatePickerDialog picker = (DatePickerDialog) report.getFragmentManager().findFragmentByTag("StartDate");
        // Month 0 with day 1 in the year 2000 is the past end date.
        picker.getOnDateSetListener().onDateSet(picker, 2000, 0, 1);
        range.findViewById(R.id.cancel).performClick();
        // all categories
        report.findViewById(R.id.filter_one).performClick();
        pick(0);

        // New data shows the category filter reloaded the chart, and values equal to the earlier
        // ones show the cancelled range was not applied.
        assertTrue(waitUntil(() -> chart.getData() != shown));
        assertEquals(month, barValues(report));
    }

    @Test
    public void monthlyAndTopProductChartsReceiveTheirValues() throws Exception {
        // 1 or 0, scaling the earlier sale into each expected sum.
        float earlier = monthHasEarlierSale() ? 1 : 0;
        // monthly sales by the first staff member, and the number of sales and purchases a month
        assertEquals(100 + 10 * earlier, lineSum(openReport(0, 2)), 0.001);
        // Row 12 counts today's 2 sales plus the earlier one.
        assertEquals(2 + earlier, lineSum(openReport(0, 12)), 0.001);
        // Purchase row 1 counts the one purchase.
        assertEquals(1, lineSum(openReport(1, 1)), 0.001);

        // Row 5 gives oil's 60, then rice's 40 plus 10 for the earlier sale.
        assertEquals(Arrays.asList(60f, 40 + 10 * earlier), barValues(openReport(0, 5)));
        // Row 8 gives the same two values in the other order.
        assertEquals(Arrays.asList(40 + 10 * earlier, 60f), barValues(openReport(0, 8)));
        DetailActivity categories = openReport(0, 6);
        assertTrue(waitUntil(() -> screenText(categories).contains("100.0%")));
    }

    @Test
    public void pieChartsOfSalesByStaffAndByCategoryDrawTheirSlices() throws Exception {
        for (int position : new int[]{3, 6}) {
            DetailActivity report = openReport(0, position);
            assertTrue(waitUntil(() -> screenText(report).contains("100.0%")));
            // The wait above lays out the window through screenText, so the pie view has a size
            // here.
            ImageView pie = report.findViewById(R.id.pie_chart);
            Bitmap drawn = Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888);
            pie.draw(new Canvas(drawn));
            // the one slice is the whole pie, so the centre is in its colour
            assertEquals(PieChartFragment.colorArr[0], drawn.getPixel(pie.getWidth() / 2, pie.getHeight() / 2));
        }
    }

    @Test
    public void purchaseReportsShowWhatTheirQueriesGive() throws Exception {
        // Purchase row 0 shows the single purchase of 50 as one bar.
        assertEquals(Arrays.asList(50f), barValues(openReport(1, 0)));

        DetailActivity categories = openReport(1, 4);
        assertTrue(waitUntil(() -> screenText(categories).contains("U Ba")));
        tapText(categories, "U Ba");
        DetailActivity detail = openNext();
        // The expected category comes from the queries: the first supplier entry's id is passed to
        // the category query, and its first name is expected.
        String category = queries.productCategoryBySupplier(DateUtility.getThisMonthStartDate(), DateUtility.getThisMonthEndDate(), 0, 10,
                queries.noOfProductCategoryBySupplier(DateUtility.getThisMonthStartDate(), DateUtility.getThisMonthEndDate(), 0, 10).get(0).getId()).get(0).getName();
        assertTrue(screenText(detail).contains(category));

        DetailActivity items = openReport(1, 5);
        // Purchase rows 5 and 6 total the single purchase of 50.
        assertTrue(waitUntil(() -> text(items, R.id.totalValue).equals(money(50))));
        DetailActivity bySupplier = openReport(1, 6);
        assertTrue(waitUntil(() -> text(bySupplier, R.id.totalValue).equals(money(50)) && screenText(bySupplier).contains("RICE")));
        assertTrue(String.valueOf(bySupplier.getSupportActionBar().getTitle()).startsWith(ThemeUtil.getString(bySupplier, R.attr.supplier)));
    }

    @Test
    public void productReportsOpenFromTheStockSearch() throws Exception {
        // The price trend sums to 5, the one purchase price of rice.
        DetailActivity priceTrend = openProduct(1, 3);
        assertEquals(5, lineSum(priceTrend), 0.001);

        DetailActivity suppliers = openProduct(1, 2);
        assertTrue(waitUntil(() -> screenText(suppliers).contains("U Ba")));

        // 4 rice sold at 10 bought at 5 today, one more earlier this month
        float profit = 0;
        for (float month : barValues(openProduct(0, 9))) profit += month;
        // Each rice sold at 10 and bought at 5 earns 5, so 4 × 5 = 20, plus 5 for the earlier
        // sale.
        assertEquals(20 + (monthHasEarlierSale() ? 5 : 0), profit, 0.001);
    }

    /**
     * Opens a report row that starts with a product search, picks RICE and returns the product
     * report it starts.
     */
    private DetailActivity openProduct(int type, int position) throws Exception {
        DetailActivity search = openReport(type, position);
        assertTrue(waitUntil(() -> screenText(search).contains("RICE")));
        tapText(search, "RICE");
        return openNext();
    }

    @Test
    public void saleItemReportExportsItsRowsAndTotal() throws Exception {
        DetailActivity report = openReport(0, 0);
        assertTrue(waitUntil(() -> text(report, R.id.totalValue).equals(money(100))));
        // The file stands in for the document the user would create; the result is passed straight
        // to the fragment as if the picker had returned it.
        File file = new File(app.getCacheDir(), "sale-items.xlsx");
        screen(report).onActivityResult(CREATE_FILE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // A one-slot array lets the lambda store the sheet it read.
        final Sheet[] sheet = new Sheet[1];
        assertTrue(waitUntil(() -> (sheet[0] = readSheet(file)) != null));
        DataFormatter format = new DataFormatter();
        // date row, header row, one row per product, total row
        assertEquals(queries.allSales(today, today, 0, 0, "<> 0").size() + 2, sheet[0].getLastRowNum());
        assertEquals("OIL", format.formatCellValue(sheet[0].getRow(2).getCell(0)));
        assertEquals(money(100), format.formatCellValue(sheet[0].getRow(sheet[0].getLastRowNum()).getCell(2)));
    }

    @Test
    public void printMenuSendsTheItemCustomerAndVoucherReportsToTheWifiPrinter() throws Exception {
        // A loopback socket on a free port (port 0) acts as the printer; the 15-second timeout
        // makes accept fail instead of hanging when nothing is sent.
        try (ServerSocket printer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            printer.setSoTimeout(15000);
            POSUtil.setPrinterSetting(app, "wifi");
            app.getSharedPreferences("printer_setting", Context.MODE_PRIVATE).edit()
                    .putString("ipaddress", "127.0.0.1").putString("portnumber", String.valueOf(printer.getLocalPort())).commit();
            // Rows 0, 1 and 11 are the item, customer and voucher reports, each printed over its
            // own connection.
            for (int position : new int[]{0, 1, 11}) {
                DetailActivity report = openReport(0, position);
                assertTrue(waitUntil(() -> text(report, R.id.totalValue).equals(money(100))));
                assertNotNull(shadowOf(report).getOptionsMenu().findItem(R.id.action_print));
                shadowOf(report).clickMenuItem(R.id.action_print);
                ByteArrayOutputStream slip = new ByteArrayOutputStream();
                try (Socket socket = printer.accept()) {
                    InputStream in = socket.getInputStream();
                    // Reads until the app closes the connection, so the whole slip is captured.
                    for (int b; (b = in.read()) >= 0; ) slip.write(b);
                }
                // a GS v 0 raster image, then the GS V 0 cut
                byte[] bytes = slip.toByteArray();
                assertEquals("[29, 118, 48, 0]", Arrays.toString(Arrays.copyOf(bytes, 4)));
                assertEquals("[29, 86, 0]", Arrays.toString(Arrays.copyOfRange(bytes, bytes.length - 3, bytes.length)));
            }
        }
    }

    @Test
    public void customMailSendsTheReportToAnSmtpServerAndSavesTheRecipient() throws Exception {
        try (ServerSocket smtp = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            String port = String.valueOf(smtp.getLocalPort());
            // The stored mail properties point both port entries at the local socket and use the
            // plain socket factory.
            new EmailSettingManager(app).setUpdatePropertyValue(Arrays.asList("smtp", "127.0.0.1", "false", "false", port, port,
                    "javax.net.SocketFactory", "false", "false"));
            POSUtil.setMailIntent(app, "customMail");
            DetailActivity report = openReport(0, 0);
            assertTrue(waitUntil(() -> text(report, R.id.totalValue).equals(money(100))));
            // The menu callback is called on the fragment directly with a fake menu item.
            screen(report).onOptionsItemSelected(new RoboMenuItem(R.id.action_send_email));
            DetailActivity mail = openNext();
            SendEmailFragment form = (SendEmailFragment) screen(mail);
            // Fields of the form are reached directly to fill the sender and the recipients.
            form.senderEmailAddressEdt.setText("shop@shop.example");

            // nobody to send to: the form says so and nothing is sent
            form.sendEmailBtn.performClick();
            MainScreenTestSupport.idle();
            assertNotNull(form.recipientAddress.getError());

            form.recipientAddress.addObject(new Recipient("Boss", "boss@shop.example"));
            MainScreenTestSupport.idle();
            form.sendEmailBtn.performClick();
            // Blocks until the client sends QUIT or closes, or until the 15-second timeout.
            String message = receiveOneMail(smtp);
            assertTrue(message.contains("RCPT TO:<boss@shop.example>"));
            assertTrue(message.contains("SaleItemReport_" + today + ".xls"));
            // The recipient is saved after the send, so its stored copy is polled for.
            assertTrue(waitUntil(() -> new EmailSettingManager(app).isAlreadyRecipient("boss@shop.example")));
        }
    }

    @Test
    public void defaultMailSharesTheWrittenReportThroughTheChooser() throws Exception {
        POSUtil.setMailIntent(app, "defaultMail");
        DetailActivity report = openReport(0, 0);
        assertTrue(waitUntil(() -> text(report, R.id.totalValue).equals(money(100))));
        Fragment screen = screen(report);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_send_email));
        // The default mail route first asks the user for a folder.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(report).getNextStartedActivity().getAction());

        // A tree URI for the external storage Download folder, and below it the document URI
        // inside that tree.
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Download");
        Uri folder = DocumentsContract.buildDocumentUriUsingTree(tree, "primary:Download");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Writes to the folder URI land in memory, so the report written there can be parsed.
        shadowOf(app.getContentResolver()).registerOutputStream(folder, written);
        screen.onActivityResult(RQS_OPEN_DOCUMENT_TREE, Activity.RESULT_OK, new Intent().setData(tree));
        final Intent[] chooser = new Intent[1];
        assertTrue(waitUntil(() -> (chooser[0] = shadowOf(report).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share intent streams the same URI the report was written to.
        assertEquals(folder, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Row 3 holds RICE, the product after OIL in row 2.
        assertEquals("RICE", new DataFormatter().formatCellValue(
                new XSSFWorkbook(new ByteArrayInputStream(written.toByteArray())).getSheetAt(0).getRow(3).getCell(0)));
    }

    /**
     * Same condition setUp uses to decide whether to add the sale on the first of the month.
     */
    private boolean monthHasEarlierSale() {
        return Calendar.getInstance().get(Calendar.DATE) > 1;
    }

    /**
     * A minimal SMTP server for one message: accepts every command and returns the whole session.
     */
    private static String receiveOneMail(ServerSocket server) throws Exception {
        server.setSoTimeout(15000);
        StringBuilder session = new StringBuilder();
        try (Socket client = server.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
            PrintWriter out = new PrintWriter(client.getOutputStream(), true);
            out.print("220 sink\r\n");
            out.flush();
            boolean data = false;
            String line;
            // readLine returns null once the client closes, which also ends the session.
            while ((line = in.readLine()) != null) {
                session.append(line).append('\n');
                if (data) {
                    if (line.equals(".")) {
                        data = false;
                        out.print("250 queued\r\n");
                    }
                } else if (line.startsWith("DATA")) {
                    data = true;
                    out.print("354 go on\r\n");
                } else if (line.startsWith("QUIT")) {
                    out.print("221 bye\r\n");
                    out.flush();
                    break;
                } else {
                    out.print("250 ok\r\n");
                }
                // PrintWriter's auto-flush only acts on println, so each reply written with print
                // is flushed by hand.
                out.flush();
            }
        }
        return session.toString();
    }

    /**
     * Formats an amount as the app shows it, so expected totals match the screen's text.
     */
    private String money(double amount) {
        return POSUtil.convertDecimalType(amount, app);
    }

    /**
     * The report fragment shown in the frame_replace container of the detail activity.
     */
    private static Fragment screen(DetailActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_replace);
    }

    /**
     * Waits for the bar chart to get data, then returns the values of the first data set in entry
     * order.
     */
    private static List<Float> barValues(DetailActivity activity) throws Exception {
        BarChart chart = activity.findViewById(R.id.bar_chart);
        assertTrue(waitUntil(() -> chart.getData() != null));
        List<Float> values = new ArrayList<>();
        for (BarEntry entry : ((BarDataSet) chart.getData().getDataSets().get(0)).getEntries()) {
            values.add(entry.getVal());
        }
        return values;
    }

    /**
     * Waits for the line chart to get data, then adds up the values of the first data set.
     */
    private static float lineSum(DetailActivity activity) throws Exception {
        LineChart chart = activity.findViewById(R.id.line_chart);
        assertTrue(waitUntil(() -> chart.getData() != null));
        float sum = 0;
        for (Entry entry : ((LineDataSet) chart.getData().getDataSets().get(0)).getEntries()) {
            sum += entry.getVal();
        }
        return sum;
    }
}
