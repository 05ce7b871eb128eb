/*
 * Exercises StarManActivity against a local ApiServer under a TRIAL licence. The tests cover
 * linking a StarID, refreshing the warehouse list, uploading report zips, cloud backup and
 * refusing a malformed StarID. The server keeps the group's warehouse links in a links.txt file in
 * its data directory. Each line holds a user id, a status, a name, a town and a short code,
 * separated by tabs. Tests rewrite that file to set what the server answers and read it back to
 * see what the app asked for. Activation lives in the Starman shared preferences, which
 * saveActivation fills directly to skip the link step.
 */
package com.welmevia.android.pos.activities;

import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.DataLayerTestSupport;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.database.business.PurchaseManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.util.DateUtility;

import net.lingala.zip4j.core.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.regex.Pattern;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * StarMan's link and upload screen against the remote API's stand-in, for a TRIAL licence.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StarManActivityTest {

    /**
     * Four letters, a dash and four digits. The wrong-form test drops the dash and adds a digit.
     */
    private static final String STAR_ID = "ABCD-1234";

    private ApiServer server;
    /**
     * The group's directory under the server's data directory. writeLinks and readLinks act on
     * links.txt inside it.
     */
    private File group;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
        server = TestSupport.startApiServer();
        TestSupport.setAutomaticTime(true);
        TestSupport.activateLicence(-10, 300);
        // activateLicence sets no licence type, so the type is set to TRIAL afterwards.
        new ApiManager(TestSupport.app()).updateLicenseType("TRIAL");
        // The group the owner made on the reporting service, with one warehouse already linked.
        group = new File(server.getDataDir(), "starman/" + STAR_ID);
        group.mkdirs();
        // Starts the group with a single ACTIVE link that belongs to another user.
        writeLinks("U-7\tACTIVE\tMain store\tYangon\tMS\n");
    }

    @After
    public void tearDown() throws InterruptedException {
        TestSupport.waitForBackgroundWork();
        server.stop();
    }

    @Test
    public void linkingAStarIdActivatesAndAsksForTheLink() throws Exception {
        StarManActivity activity = Robolectric.buildActivity(StarManActivity.class).setup().get();
        TextView starId = activity.findViewById(R.id.starid);
        starId.setText(STAR_ID);
        // Before activation, this button sends the link request. The refresh test below reuses the
        // same button to reload the list.
        activity.findViewById(R.id.activate_refresh_btn).performClick();

        SharedPreferences prefs = activity.getSharedPreferences("Starman", 0);
        RecyclerView links = activity.findViewById(R.id.warehouse_list_rv);
        // Waits up to 20 s for the activation flag and for two rows: the existing link and this
        // device's new one.
        assertTrue(TestSupport.waitUntil(() -> prefs.getBoolean("isActivated", false)
                && links.getAdapter() != null && links.getAdapter().getItemCount() == 2, 20000));
        assertEquals(STAR_ID, prefs.getString("starID", ""));
        // The server recorded this user's link with the status PENDING.
        assertTrue(readLinks().contains(TestSupport.USER_ID + "\tPENDING"));
        // The own link waits for the group's owner, so the screen still offers activation.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void refreshShowsTheWarehousesOfTheGroup() throws Exception {
        // Stores the activation directly, so the screen starts out linked without a link request.
        saveActivation();
        writeLinks(TestSupport.USER_ID + "\tACTIVE\tBranch\tMandalay\tBR\nU-7\tACTIVE\tMain store\tYangon\tMS\n");
        StarManActivity activity = Robolectric.buildActivity(StarManActivity.class).setup().get();
        RecyclerView links = activity.findViewById(R.id.warehouse_list_rv);
        assertTrue(TestSupport.waitUntil(() -> links.getAdapter().getItemCount() == 2, 20000));
        assertEquals(View.VISIBLE, links.getVisibility());

        // Appends a third ACTIVE link, so the refresh must grow the list from 2 rows to 3.
        writeLinks(readLinks() + "U-9\tACTIVE\tHarbour\tBago\tHB\n");
        activity.findViewById(R.id.activate_refresh_btn).performClick();

        assertTrue(TestSupport.waitUntil(() -> links.getAdapter().getItemCount() == 3, 20000));
    }

    @Test
    public void sendDataUploadsTheZippedReports() throws Exception {
        saveActivation();
        Long stockID = DataLayerTestSupport.addStock(TestSupport.app(), "ST-1", 10, 500, 800);
        Calendar today = Calendar.getInstance();
        // Sells 2 at 800 for a total of 1600. With 1000 paid, the customer owes 600.
        sellToday("Sales", stockID, 2, 800, 1000);
        // A purchase of 2 at 500, dated today in the same day, month and year order as the sale.
        new PurchaseManager(TestSupport.app()).addNewPurchase("P0001", DateUtility.getTodayDate(), "Default", "", "", "", 1000, "0", 1L, 1000, 0,
                "", 1000, 0, 0, String.valueOf(today.get(Calendar.DATE)), String.valueOf(today.get(Calendar.MONTH) + 1),
                String.valueOf(today.get(Calendar.YEAR)), 0.0, DataLayerTestSupport.items(DataLayerTestSupport.item(stockID, 2, 500)), "Inclusive", 1L, 1L);
        StarManActivity activity = Robolectric.buildActivity(StarManActivity.class).setup().get();

        activity.findViewById(R.id.senddata_btn).performClick();

        File reports = new File(server.getDataDir(), "reports/" + TestSupport.USER_ID);
        String[] types = {"CFD", "EXP", "CF", "PL", "NS", "SI", "SDT", "NP", "PI", "PDT", "SB", "RS", "OC", "OS"};
        // Polls for up to 30 s until every one of the 14 report types has at least one file under
        // its own directory. new File(...).list() gives null while a directory is still missing.
        assertTrue(TestSupport.waitUntil(() -> {
            for (String type : types) {
                String[] kept = new File(reports, type).list();
                if (kept == null || kept.length == 0) return false;
            }
            return true;
        }, 30000));
        String json = uploaded(reports, "NS");
        // 1600 is the sale total from 2 times 800. json is also the failure message, so a failed
        // check prints what was uploaded.
        assertTrue(json, json.contains("Today") && json.contains("1600"));
        // Sale and purchase headers are dated day/month/year and the time they were saved.
        String dated = Pattern.quote(today.get(Calendar.DATE) + String.format("/%02d/", today.get(Calendar.MONTH) + 1)
                + today.get(Calendar.YEAR) + " ") + "\\d\\d:\\d\\d:\\d\\d\"";
        // The optional space after the colon accepts either JSON spacing.
        assertTrue(Pattern.compile("\"saleDate\": ?\"" + dated).matcher(uploaded(reports, "SDT")).find());
        assertTrue(Pattern.compile("\"purchaseDate\": ?\"" + dated).matcher(uploaded(reports, "PDT")).find());
        // The customer owing 600 goes up with the phone and the address kept apart.
        String owed = uploaded(reports, "OC");
        // These are the phone and address that sellToday passes for the walk-in customer.
        assertTrue(owed, owed.contains("\"starAddress\": \"Yangon\"") && owed.contains("\"starPhone\": \"0911\""));
    }

    @Test
    public void sendDataUploadsTodaysIncomeInFull() throws Exception {
        saveActivation();
        // One unit at 20000005, fully paid. 20000005 is above 2^24, so a float cannot hold it
        // exactly, and the zero delta below demands the exact amount.
        sellToday("Sales", DataLayerTestSupport.addStock(TestSupport.app(), "ST-1", 10, 15000000, 20000005), 1, 20000005, 20000005);
        StarManActivity activity = Robolectric.buildActivity(StarManActivity.class).setup().get();

        activity.findViewById(R.id.senddata_btn).performClick();

        File reports = new File(server.getDataDir(), "reports/" + TestSupport.USER_ID);
        // A one-element array, because the lambda cannot assign a local variable.
        String[] cfd = new String[1];
        assertTrue(TestSupport.waitUntil(() -> {
            // uploaded throws while the file is missing: listFiles gives null or an empty array,
            // or the name check fails. Catching Throwable keeps the loop polling instead of
            // failing early.
            try {
                // The cash flow by date goes up as StarCFByDate.zip under the type CFD.
                cfd[0] = uploaded(reports, "CFD", "StarCFByDate");
                return true;
            } catch (Throwable notYet) {
                return false;
            }
        }, 30000));
        // The upload is an array of periods, each named by starFilter. Only the Today period's
        // first day entry is checked.
        JSONArray periods = new JSONArray(cfd[0]);
        for (int i = 0; i < periods.length(); i++) {
            JSONObject period = periods.getJSONObject(i);
            if ("Today".equals(period.getString("starFilter"))) {
                JSONObject day = period.getJSONArray("starCFByDateDetailList").getJSONObject(0);
                assertEquals(20000005, day.getDouble("starIncome"), 0);
                return;
            }
        }
        // Reached only when no period is named Today.
        throw new AssertionError("no Today period");
    }

    @Test
    public void sendDataUploadsAPickupSaleThatKeepsNoChange() throws Exception {
        saveActivation();
        // Paid equals the total of 800, so the sale leaves no change and nothing owing.
        sellToday("Pickup", DataLayerTestSupport.addStock(TestSupport.app(), "ST-1", 10, 500, 800), 1, 800, 800);
        StarManActivity activity = Robolectric.buildActivity(StarManActivity.class).setup().get();

        activity.findViewById(R.id.senddata_btn).performClick();

        File reports = new File(server.getDataDir(), "reports/" + TestSupport.USER_ID);
        assertTrue(TestSupport.waitUntil(() -> new File(reports, "SDT").list() != null && new File(reports, "SDT").list().length > 0, 30000));
        String headers = uploaded(reports, "SDT");
        // The header must carry S#0001, the invoice number this fresh install gives its first
        // sale.
        assertTrue(headers, headers.contains("\"saleInvNo\": \"S#0001\""));
    }

    /**
     * A walk-in sale of saleType made today of qty at price, paid paid and owing the rest.
     */
    private static void sellToday(String saleType, Long stockID, double qty, double price, double paid) {
        // Day, month and year come from the test's clock, so the sale lands in the Today period of
        // the uploads.
        Calendar today = Calendar.getInstance();
        // For example, 2 at 800 gives 1600. The balance below is total minus paid, so paying 1000
        // leaves 600 owing.
        double total = qty * price;
        // Day, month and year, in the order the payment screen passes them.
        new SalesManager(TestSupport.app()).addNewSales("Walk-in", "0911", "Yangon", total, "0", 1L, total, saleType, 0.0, "",
                paid, total - paid, 0.0, 0.0, String.valueOf(today.get(Calendar.DATE)), String.valueOf(today.get(Calendar.MONTH) + 1),
                String.valueOf(today.get(Calendar.YEAR)), DataLayerTestSupport.items(DataLayerTestSupport.item(stockID, qty, price)),
                null, null, "Inclusive", 1L, 1L, "0");
    }

    /**
     * The JSON inside the encrypted zip the stand-in keeps for this report type.
     */
    private static String uploaded(File reports, String type) throws Exception {
        // For example, NS gives StarNS.zip holding StarNS.json.
        return uploaded(reports, type, "Star" + type);
    }

    /**
     * The JSON inside the encrypted zip the stand-in keeps for this report type, both named name.
     */
    private static String uploaded(File reports, String type, String name) throws Exception {
        // Takes the first file listed. It throws while the type's directory is missing or empty,
        // and the polling callers rely on that.
        File kept = new File(reports, type).listFiles()[0];
        // Only the end of the name is checked, so the server may prefix the stored name.
        assertTrue(kept.getName().endsWith(name + ".zip"));
        ZipFile zip = new ZipFile(kept);
        assertTrue(zip.isEncrypted());
        zip.setPassword("ZIP_PASSWORD_PLACEHOLDER");
        // A new temporary directory for each call, so extractions of different types never
        // overwrite each other.
        File out = Files.createTempDirectory(type).toFile();
        zip.extractAll(out.getAbsolutePath());
        return new String(Files.readAllBytes(new File(out, name + ".json").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void cloudBackupUploadsTheBackupZip() throws Exception {
        // No saveActivation here: the backup runs without a linked StarID.
        StarManActivity activity = Robolectric.buildActivity(StarManActivity.class).setup().get();

        activity.findViewById(R.id.cloudbackup_btn).performClick();

        File kept = new File(server.getDataDir(), "backups/" + TestSupport.USER_ID + ".zip");
        assertTrue(TestSupport.waitUntil(kept::isFile, 20000));
        // The backup zip the server kept must hold exactly two entries.
        assertEquals(2, new ZipFile(kept).getFileHeaders().size());
    }

    @Test
    public void starIdOfTheWrongFormIsRefusedWithoutAsking() throws Exception {
        StarManActivity activity = Robolectric.buildActivity(StarManActivity.class).setup().get();
        TextView starId = activity.findViewById(R.id.starid);
        starId.setText("ABCD12345");
        activity.findViewById(R.id.activate_refresh_btn).performClick();
        // With a condition that never holds, this just runs the main looper for 3 s, giving any
        // request time to go out.
        TestSupport.waitUntil(() -> false, 3000);

        assertEquals("Invalid StarID!", String.valueOf(starId.getError()));
        assertFalse(activity.getSharedPreferences("Starman", 0).getBoolean("isActivated", false));
        // The server writes each request it handles to requests.log, so a missing getStarGroup
        // shows the app never asked for the group.
        assertFalse(readLog().contains("getStarGroup"));
    }

    private void saveActivation() {
        // commit() writes synchronously, so the activity built next already sees the activation.
        TestSupport.app().getSharedPreferences("Starman", 0).edit()
                .putBoolean("isActivated", true).putString("starID", STAR_ID).commit();
    }

    private void writeLinks(String lines) throws Exception {
        // Replaces the whole links file rather than appending to it.
        Files.write(new File(group, "links.txt").toPath(), lines.getBytes(StandardCharsets.UTF_8));
    }

    private String readLinks() throws Exception {
        return new String(Files.readAllBytes(new File(group, "links.txt").toPath()), StandardCharsets.UTF_8);
    }

    private String readLog() throws Exception {
        File log = new File(server.getDataDir(), "requests.log");
        // Returns an empty string until the server has logged its first request.
        return log.isFile() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
    }
}
