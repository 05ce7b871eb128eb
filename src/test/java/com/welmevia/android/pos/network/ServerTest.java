/*
 * Starts the app's Server in the test process and calls it over HTTP on the loopback address from
 * a single-thread executor. This keeps the test thread free to run the Robolectric main looper
 * while each call is pending. setUp registers the server's own device and adds one stock item
 * before starting the server; tearDown stops both the server and the client thread. The one test
 * walks the whole flow in order, because each step relies on the state the last one left behind.
 * post sends form fields, request sends raw bodies with an optional deviceSerialNo header, and
 * Reply.json checks for a 200 before parsing.
 */
package com.welmevia.android.pos.network;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.google.gson.Gson;
import com.welmevia.android.pos.database.DataLayerTestSupport;
import com.welmevia.android.pos.database.business.AuthorizationManager;
import com.welmevia.android.pos.database.dao.ApiDAO;
import com.welmevia.android.pos.database.model.Device;
import com.welmevia.android.pos.database.model.SalesHeader;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.util.POSUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sync server on its port 8668, driven by an HTTP client on 127.0.0.1 as a client device
 * would: device handshake, remote login, a sale, a held sale turned into a sale, and the device
 * limits.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerTest {

    /**
     * A single thread sends requests one at a time in the order they are submitted.
     */
    private final ExecutorService client = Executors.newSingleThreadExecutor();
    private Context context;
    /**
     * Id of the one stock item. Stock checks follow its quantity from 10 to 8 to 5.
     */
    private Long milk;

    @Before
    public void setUp() throws Exception {
        DataLayerTestSupport.forgetSingletons();
        context = RuntimeEnvironment.getApplication();
        // The server's own device, as MainActivity registers it.
        Device own = device(POSUtil.getSerial(context));
        own.setDeviceName(Build.DEVICE);
        own.setType("Server");
        new AuthorizationManager(context).insertDevice(own);
        milk = DataLayerTestSupport.addStock(context, "MILK01", 10, 60, 100);
        // Started last, once the device row and the stock item exist.
        Server.getInstance().startServer(context);
    }

    @After
    public void tearDown() {
        Server.getInstance().stopServer();
        // shutdownNow interrupts any request still running after the server has stopped.
        client.shutdownNow();
    }

    @Test
    public void clientsConnectLogInSellAndTurnAHoldIntoASaleWithinTheDeviceLimits() throws Exception {
        assertTrue(Server.getInstance().isServerRunning());
        // connect returns only the HTTP status code.
        assertEquals(200, connect("CLIENT-1"));

        ApiDAO.getApiDAOInstance(context).addNewUser("Cashier", "1111", "Sale", null);
        User[] users = new Gson().fromJson(post("/getUserList", "deviceSerialNo", "CLIENT-1").body, User[].class);
        assertEquals(1, users.length);
        // The id is sent as a string form field.
        String userId = String.valueOf(users[0].getId());
        assertEquals(200, post("/logIn", "userId", userId, "deviceSerialNo", "CLIENT-1").code);
        assertEquals("true", post("/isUserLoggedInWithDevice", "userId", userId, "deviceSerialNo", "CLIENT-1").body);
        assertEquals(users[0].getId(), post("/getCurrentlyLoggedInUser", "deviceSerialNo", "CLIENT-1").json(User.class).getId());

        // Two items at 100 make a total of 200 and take the stock from 10 to 8.
        SalesHeader sale = post("/addSale", "deviceSerialNo", "CLIENT-1", "saleHeader", new Gson().toJson(sale(users[0].getId(), 2)))
                .json(SalesHeader.class);
        assertEquals(200.0, sale.getTotal(), 0.001);
        assertEquals(8.0, DataLayerTestSupport.stockQty(context, milk), 0.001);

        // The hold is sent as a JSON body with the serial in a header, not as form fields.
        Reply held = request("/addHold", "application/json", new Gson().toJson(sale(users[0].getId(), 3)), "CLIENT-1");
        SalesHeader hold = held.json(SalesHeader.class);
        // Putting a sale on hold must not touch the stock.
        assertEquals(8.0, DataLayerTestSupport.stockQty(context, milk), 0.001);
        SalesHeader fromHold = post("/makeHoldToSale", "deviceSerialNo", "CLIENT-1", "saleHeader", new Gson().toJson(hold))
                .json(SalesHeader.class);
        // Turning the hold into a sale keeps its voucher number. The 3 held items then take the
        // stock from 8 to 5.
        assertEquals(hold.getSaleVocherNo(), fromHold.getSaleVocherNo());
        assertEquals(5.0, DataLayerTestSupport.stockQty(context, milk), 0.001);
        // The Hold row with that id must be gone once it has become a sale.
        assertEquals(0.0, DataLayerTestSupport.number(context, "select count(*) from Hold where id = ?", hold.getId()), 0);

        // This device and five clients make the six allowed devices; a seventh is refused.
        for (int i = 2; i <= 5; i++) {
            // CLIENT-1 is already connected, so this adds four more devices.
            assertEquals(200, connect("CLIENT-" + i));
        }
        assertEquals(423, connect("CLIENT-6"));

        // A device blocked on the server's device list is refused, at the door and on its routes.
        AuthorizationManager authorizationManager = new AuthorizationManager(context);
        Device blocked = device("CLIENT-1");
        // Uses the existing row's id, so the permission update hits that device instead of adding
        // a new one.
        blocked.setId(authorizationManager.getDeviceId("CLIENT-1"));
        blocked.setPermission("Blocked");
        authorizationManager.updateDevicePermission(blocked);
        assertEquals(403, connect("CLIENT-1"));
        // Even a form route such as getStocks is refused with 403 for the blocked serial.
        assertEquals(403, post("/getStocks", "startLimit", "0", "endLimit", "10", "query", "", "deviceSerialNo", "CLIENT-1").code);
    }

    /**
     * Builds a client Device with "Allowed" permission for the given serial.
     */
    private static Device device(String serial) {
        Device device = new Device();
        device.setSerialNo(serial);
        device.setDeviceName("Tablet " + serial);
        device.setPermission("Allowed");
        device.setType("Client");
        return device;
    }

    /**
     * Total, subtotal and paid amount are all qty times 100, with one line of the stock item at
     * price 100. For example, qty 3 gives 300.
     */
    private SalesHeader sale(Long userId, double qty) {
        SalesHeader header = new SalesHeader();
        header.setCustomerName("Default");
        header.setCustomerPhone("");
        header.setCustomerAddress("");
        header.setTotal(qty * 100);
        header.setSubtotal(qty * 100);
        header.setDiscount("0");
        header.setDisInPercent("0");
        header.setDiscountAmt(0.0);
        header.setTaxID(1L);
        header.setTaxType("Inclusive");
        header.setDiscountID(1L);
        header.setType("Sales");
        header.setRemark("");
        header.setPaidAmt(qty * 100);
        header.setChangeBalance("0");
        header.setDay("7");
        header.setMonth("3");
        header.setYear("2024");
        header.setUserId(userId);
        header.setSalesAndPurchaseItemList(DataLayerTestSupport.items(DataLayerTestSupport.item(milk, qty, 100)));
        return header;
    }

    private int connect(String serial) throws Exception {
        // No serial header is sent here; the device travels in the JSON body.
        return request("/connect", "application/json", new Gson().toJson(device(serial)), null).code;
    }

    /**
     * fields must come in name and value pairs, and only the values are URL-encoded. For example,
     * ("userId", "5", "deviceSerialNo", "CLIENT-1") becomes userId=5&deviceSerialNo=CLIENT-1.
     */
    private Reply post(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        return request(path, "application/x-www-form-urlencoded", form.toString(), null);
    }

    /**
     * Sends the request from another thread and keeps the main looper running meanwhile, since
     * the server's handlers may post to it.
     */
    private Reply request(String path, String contentType, String body, String serialHeader) throws Exception {
        Future<Reply> reply = client.submit(new Callable<Reply>() {
            @Override
            public Reply call() throws Exception {
                HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8668" + path).openConnection();
                // The timeouts keep a server that never answers from hanging the client thread
                // forever.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                if (serialHeader != null) connection.setRequestProperty("deviceSerialNo", serialHeader);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                // For status 400 and above, HttpURLConnection's getInputStream throws, so the
                // error stream is read instead. It may be null.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[4096];
                    // Copies until read returns -1 at the end of the body.
                    for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                    in.close();
                }
                connection.disconnect();
                return new Reply(code, bytes.toString("UTF-8"));
            }
        });
        // Keeps the main looper running for up to 20 seconds while the request is pending.
        // reply.get() then waits for the result and rethrows any client failure wrapped in an
        // ExecutionException.
        long end = System.currentTimeMillis() + 20000;
        while (!reply.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return reply.get();
    }

    /**
     * Holds the HTTP status code and the body read as UTF-8.
     */
    private static final class Reply {
        final int code;
        final String body;

        Reply(int code, String body) {
            this.code = code;
            this.body = body;
        }

        <T> T json(Class<T> type) {
            // The body is the failure message, so an error reply fails with the server's text
            // rather than with a Gson parse error.
            assertEquals(body, 200, code);
            return new Gson().fromJson(body, type);
        }
    }
}
