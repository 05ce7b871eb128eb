package wificonnect;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Prints a document on the printer this device joined over Wi-Fi Direct. The printer's address is
 * the group owner's address of the Wi-Fi Direct connection; the document's bytes go to it as a raw
 * print job on port 9100, off the main thread.
 */
public class PrintUtility {

    private static final String TAG = "PrintUtility";
    private static final int RAW_PRINT_PORT = 9100;
    private static final int CONNECT_TIMEOUT_MS = 5000;

    private final Context context;
    private final File document;

    public PrintUtility(Context context, File document) {
        this.context = context.getApplicationContext();
        this.document = document;
    }

    /**
     * Asks Wi-Fi Direct for the current connection and, when a group is formed, sends the document
     * to its owner. Without a group nothing is printed.
     */
    public void getPrinterConfigAndPrint() {
        WifiP2pManager manager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
        if (manager == null) {
            Log.w(TAG, "Wi-Fi Direct is not available");
            return;
        }
        WifiP2pManager.Channel channel = manager.initialize(context, Looper.getMainLooper(), null);
        manager.requestConnectionInfo(channel, new WifiP2pManager.ConnectionInfoListener() {
            @Override
            public void onConnectionInfoAvailable(final WifiP2pInfo info) {
                if (info == null || !info.groupFormed || info.groupOwnerAddress == null) {
                    Log.w(TAG, "No Wi-Fi Direct printer connected");
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        send(new InetSocketAddress(info.groupOwnerAddress, RAW_PRINT_PORT));
                    }
                }).start();
            }
        });
    }

    private void send(InetSocketAddress printer) {
        Socket socket = new Socket();
        try {
            socket.connect(printer, CONNECT_TIMEOUT_MS);
            OutputStream out = socket.getOutputStream();
            InputStream in = new FileInputStream(document);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                out.flush();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Printing failed", e);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
