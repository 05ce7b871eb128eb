/*
 * Presses the receipt screen's print menu item for three printer settings and captures the bytes
 * that reach the printer. setUp logs in, stores a PREMIUM licence type, clears BluetoothUtil's
 * singleton through reflection and records one sale, whose id openReceipt hands to DetailActivity.
 * The Wi-Fi and Wi-Fi Direct tests accept one connection on a loopback ServerSocket in a
 * background thread, and the Bluetooth test reads the shadow socket's output sink. Each test pumps
 * the main looper in 20 ms steps for at most 20 seconds, until the receiver ends or the cut
 * arrives. The bytes are then checked as one raster image plus a cut, or as the exact PDF file.
 */
package com.welmevia.android.pos.util;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.WifiListViewActivity;
import com.welmevia.android.pos.database.DataLayerTestSupport;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.fragments.MainScreenTestSupport;
import com.welmevia.android.pos.fragments.salefragments.SaleDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiP2pManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A sale's receipt printed from the receipt screen's print action, to a Wi-Fi printer (a TCP
 * receiver on 127.0.0.1 standing in for it) and to a Bluetooth printer (Robolectric's socket
 * shadow): the printer gets the slip as a GS v 0 raster image followed by the GS V 0 cut.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintSlipTest {

    /**
     * The service record whose shadow socket the Bluetooth test reads from.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private Context context;
    /**
     * Row id of the sale made in setUp, used by openReceipt.
     */
    private Long saleId;

    @Before
    public void setUp() throws Exception {
        MainScreenTestSupport.startBehindLicenceAndLogIn();
        context = MainScreenTestSupport.app();
        // The licence type is stored before any screen opens.
        new ApiManager(context).updateLicenseType("PREMIUM");
        // The Bluetooth connection is an app-wide singleton; a new test starts unconnected.
        Field instance = BluetoothUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Long milk = DataLayerTestSupport.addStock(context, "MILK01", 10, 60, 100);
        SalesManager salesManager = new SalesManager(context);
        // Records one sale, whose voucher is then turned into the row id that the receipt screen
        // loads.
        String voucher = DataLayerTestSupport.sell(salesManager, "Default",
                DataLayerTestSupport.items(DataLayerTestSupport.item(milk, 2, 100)), 200, 1L);
        saleId = salesManager.findIDBySalesInvoice(voucher);
    }

    @Test
    public void slipGoesToTheWifiPrinterAsAnImageWithTheCut() throws Exception {
        // Port 0 lets the system pick a free port, which is then written to the settings; the
        // socket listens on loopback only and the try block closes it.
        try (ServerSocket printer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            POSUtil.setPrinterSetting(context, "wifi");
            // commit writes synchronously, so the address and port, with the port stored as text,
            // are in place before the print click reads them.
            context.getSharedPreferences("printer_setting", Context.MODE_PRIVATE).edit()
                    .putString("ipaddress", "127.0.0.1").putString("portnumber", String.valueOf(printer.getLocalPort())).commit();
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            // The receiver starts before the click, so an accept is already waiting when the app
            // connects.
            Thread receiver = receive(printer, received);

            shadowOf(openReceipt()).clickMenuItem(R.id.default_print);
            // The receiver thread ends once the app closes its connection and drain sees end of
            // stream, so the loop waits for the whole slip. Idling the main looper runs the app's
            // posted work, and the 20 s cap turns a hang into a failing assertSlip.
            long end = System.currentTimeMillis() + 20000;
            while (receiver.isAlive() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertSlip(received.toByteArray());
        }
    }

    @Test
    public void slipGoesToTheBluetoothPrinterPickedFromTheBondedDevices() throws Exception {
        POSUtil.setPrinterSetting(context, "bluetooth");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter must report itself enabled, with exactly one bonded printer, so the picker
        // lists one row.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Receipt printer");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // The shadow hands out one socket for the device; its sink keeps what the app writes.
        InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(SPP_UUID)).getOutputStreamSink();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> drain(sink, received));
        // As a daemon, a reader still blocked at the end cannot keep the JVM alive.
        reader.setDaemon(true);
        reader.start();

        DetailActivity receipt = openReceipt();
        shadowOf(receipt).clickMenuItem(R.id.default_print);
        // Idling lets the print action show the device dialog that is looked up next.
        MainScreenTestSupport.idle();
        ListView paired = ShadowDialog.getLatestDialog().findViewById(R.id.paired_devices);
        assertEquals(1, paired.getAdapter().getCount());
        // Clicking row 0 with its own view stands in for tapping the bonded printer.
        paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);

        long end = System.currentTimeMillis() + 20000;
        // The shadow stream may never end, so arrival of the cut bytes marks the end of the slip
        // instead.
        while (!endsWithCut(received) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertSlip(received.toByteArray());
    }

    /**
     * Starts a thread that takes one connection on the printer socket and keeps what it is sent.
     */
    private static Thread receive(ServerSocket printer, ByteArrayOutputStream received) {
        Thread receiver = new Thread(() -> {
            // Accepts one connection only, then copies from it until the app closes it.
            try (Socket socket = printer.accept()) {
                drain(socket.getInputStream(), received);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        receiver.start();
        return receiver;
    }

    /**
     * Robolectric's Wi-Fi Direct shadow answers connect and connection info but leaves discovery
     * out; here discovery starts and the test's broadcast brings the peers.
     */
    @Implements(WifiP2pManager.class)
    public static class DiscoveringWifiP2pManager extends ShadowWifiP2pManager {
        /**
         * The empty body means discovery never calls the listener's onSuccess or onFailure.
         */
        @Implementation
        protected void discoverPeers(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        }
    }

    /**
     * Wi-Fi Direct: the receipt writes the invoice PDF and opens the printer picker, which lists
     * the peers found, connects to the one tapped and sends the PDF to the group owner (a TCP
     * receiver on 127.0.0.1) on port 9100.
     */
    @Test
    @Config(shadows = DiscoveringWifiP2pManager.class)
    public void pdfGoesToTheWifiDirectPrinterPickedFromThePeers() throws Exception {
        // Unlike the Wi-Fi test, the port is fixed at 9100, which the picker sends to; binding
        // throws if another process holds it.
        try (ServerSocket printer = new ServerSocket(9100, 1, InetAddress.getByName("127.0.0.1"))) {
            POSUtil.setPrinterSetting(context, "wifidirect");
            POSUtil.setPdfSize(context, "RdA5");
            POSUtil.setPdfDesign(context, "Classic");
            // Location permission and the GPS provider are set before the receipt opens the
            // picker.
            shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            Thread receiver = receive(printer, received);

            DetailActivity receipt = openReceipt();
            shadowOf(receipt).clickMenuItem(R.id.default_print);
            // The picker is built from the intent the receipt started, and setup takes it through
            // its lifecycle so its receivers are in place before the broadcast.
            WifiListViewActivity picker = Robolectric.buildActivity(WifiListViewActivity.class, shadowOf(receipt).getNextStartedActivity()).setup().get();
            WifiP2pDevice device = new WifiP2pDevice();
            device.deviceName = "Receipt printer";
            device.deviceAddress = "02:11:22:33:44:55";
            // WifiP2pDeviceList takes an ArrayList, hence the copy of the one-device list.
            context.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
                    .putExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST, new WifiP2pDeviceList(new ArrayList<>(Collections.singletonList(device)))));
            MainScreenTestSupport.idle();
            // The peer list is reached as the first child of the activity's content view.
            ListView peers = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(1, peers.getAdapter().getCount());
            peers.performItemClick(peers.getAdapter().getView(0, null, peers), 0, 0);

            // The printer accepts and owns the group; the system then tells of the connection.
            Field channel = WifiListViewActivity.class.getDeclaredField("channel");
            channel.setAccessible(true);
            WifiP2pInfo info = new WifiP2pInfo();
            info.groupFormed = true;
            // A loopback group owner address routes the picker's send to the test's ServerSocket.
            info.groupOwnerAddress = InetAddress.getByName("127.0.0.1");
            shadowOf((WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE)).setConnectionInfo((WifiP2pManager.Channel) channel.get(picker), info);
            context.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION));
            long end = System.currentTimeMillis() + 20000;
            while (receiver.isAlive() && System.currentTimeMillis() < end) {
                MainScreenTestSupport.idle();
                Thread.sleep(20);
            }
            // The Wi-Fi Direct path first writes the invoice to this file, and the printer must
            // receive exactly its bytes.
            File pdf = new File(new File(context.getFilesDir(), "SalePDF Files"), "PrintInvoicePDF.pdf");
            assertArrayEquals(Files.readAllBytes(pdf.toPath()), received.toByteArray());
            // ISO-8859-1 maps each byte to one character, so this compares the first four raw
            // bytes with the PDF header.
            assertTrue(new String(received.toByteArray(), "ISO-8859-1").startsWith("%PDF"));
            // After sending, the picker is finishing.
            assertTrue(picker.isFinishing());
        }
    }

    /**
     * Opens the receipt screen for the setUp sale, sets the detail type in the intent and the sale
     * id in the extras, then idles so loading finishes.
     */
    private DetailActivity openReceipt() {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.SALE_DETAIL);
        Bundle extras = new Bundle();
        extras.putLong(SaleDetailFragment.KEY, saleId);
        // The payment screen and the sale list open the receipt with the cashier's name.
        extras.putString("userRoleName", "Owner");
        intent.putExtras(extras);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        MainScreenTestSupport.idle();
        return activity;
    }

    private static void drain(InputStream in, ByteArrayOutputStream out) {
        byte[] buffer = new byte[8192];
        try {
            // read returns -1 at end of stream and otherwise at least one byte, so each chunk is
            // appended whole.
            for (int n; (n = in.read(buffer)) >= 0; ) {
                // Locks the same object that endsWithCut locks, so a check never sees a chunk half
                // written.
                synchronized (out) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            // the printer side closed
        }
    }

    private static boolean endsWithCut(ByteArrayOutputStream received) {
        synchronized (received) {
            byte[] bytes = received.toByteArray();
            // The slip must be longer than the cut alone, and its last three bytes must be 1D 56
            // 00, with 'V' being 0x56.
            return bytes.length > 3 && bytes[bytes.length - 3] == 0x1D && bytes[bytes.length - 2] == 'V' && bytes[bytes.length - 1] == 0;
        }
    }

    /**
     * One raster image (1D 76 30 00, width in bytes, height in dots) with dark dots in it, then
     * the full cut 1D 56 00 and nothing else.
     */
    private static void assertSlip(byte[] bytes) {
        // Eight header bytes and the three-byte cut make 11, so at least one image byte must
        // follow.
        assertTrue("received " + bytes.length + " bytes", bytes.length > 11);
        // The same prefix as 1D 76 30 00, written in decimal.
        assertEquals("[29, 118, 48, 0]", Arrays.toString(Arrays.copyOf(bytes, 4)));
        // Sizes are little-endian, low byte first, and & 0xFF stops sign extension: 0x30, 0x00
        // gives 48 bytes, which is 384 dots across.
        int widthBytes = (bytes[4] & 0xFF) | (bytes[5] & 0xFF) << 8;
        int height = (bytes[6] & 0xFF) | (bytes[7] & 0xFF) << 8;
        assertTrue(widthBytes > 0 && height > 0);
        // The length must match exactly: for example, 48 bytes by 500 rows gives 8 + 24000 + 3 =
        // 24011.
        assertEquals(8 + widthBytes * height + 3, bytes.length);
        assertEquals("[29, 86, 0]", Arrays.toString(Arrays.copyOfRange(bytes, bytes.length - 3, bytes.length)));
        boolean dark = false;
        // Stops at the first non-zero image byte, since any set bit is a printed dot.
        for (int i = 8; i < bytes.length - 3 && !dark; i++) {
            dark = bytes[i] != 0;
        }
        assertTrue("the slip image has printed dots", dark);
    }
}
