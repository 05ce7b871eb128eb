/*
 * onCreate builds the list and starts peer discovery. The receiver is registered only between
 * onResume and onPause; it refills the peers from each peers-changed broadcast and, on a
 * connection change, asks for connection info. peers and peerNames are filled together in the same
 * order, so a tapped position picks the matching device. Once a group forms, the file is streamed
 * on a new thread and the activity finishes at once, without waiting for the send.
 */
package com.welmevia.android.pos.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi Direct printer picker: lists the peers that discovery finds, connects to the one
 * tapped and, once the group is formed, sends the invoice PDF that the receipt screen wrote to the
 * printer, the group owner, on the Wi-Fi printer port, then closes.
 */
public class WifiListViewActivity extends Activity {

    /**
     * The PDF bytes are written raw to this port, with no print protocol around them.
     */
    private static final int PRINTER_PORT = 9100;

    private WifiP2pManager manager;
    private WifiP2pManager.Channel channel;
    private final List<WifiP2pDevice> peers = new ArrayList<>();
    private ArrayAdapter<String> peerNames;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(intent.getAction())) {
                // The broadcast carries the current peer list.
                WifiP2pDeviceList deviceList = intent.getParcelableExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST);
                // Both lists are cleared and refilled together so their indices stay matched for
                // the click handler.
                peers.clear();
                peerNames.clear();
                for (WifiP2pDevice device : deviceList.getDeviceList()) {
                    peers.add(device);
                    peerNames.add(device.deviceName);
                }
            } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(intent.getAction())) {
                manager.requestConnectionInfo(channel, new WifiP2pManager.ConnectionInfoListener() {
                    @Override
                    public void onConnectionInfoAvailable(final WifiP2pInfo info) {
                        if (info.groupFormed) {
                            // Network I/O is not allowed on the main thread, so the send runs on
                            // its own thread and carries on after finish().
                            new Thread(() -> send(info.groupOwnerAddress)).start();
                            finish();
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView peerList = new ListView(this);
        peerNames = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        peerList.setAdapter(peerNames);
        peerList.setOnItemClickListener((parent, view, position, id) -> {
            WifiP2pConfig config = new WifiP2pConfig();
            config.deviceAddress = peers.get(position).deviceAddress;
            // No listener is passed, so the connect result is not observed here; success arrives
            // as a connection-changed broadcast.
            manager.connect(channel, config, null);
        });
        setContentView(peerList);
        manager = (WifiP2pManager) getSystemService(Context.WIFI_P2P_SERVICE);
        // Channel callbacks are delivered on the main looper, so they run on the UI thread.
        channel = manager.initialize(this, getMainLooper(), null);
        // Discovered peers are not returned here; they arrive through the peers-changed broadcast.
        manager.discoverPeers(channel, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        // Registered here and unregistered in onPause, so broadcasts are handled only while the
        // activity is in the foreground.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(receiver);
        super.onPause();
    }

    private void send(InetAddress printer) {
        // The file name and folder must match where the receipt screen writes the invoice.
        File pdf = new File(new File(getFilesDir(), "SalePDF Files"), "PrintInvoicePDF.pdf");
        // try-with-resources closes both the socket and the file stream, even when the connect or
        // a write fails.
        try (Socket socket = new Socket(printer, PRINTER_PORT); InputStream in = new FileInputStream(pdf)) {
            OutputStream out = socket.getOutputStream();
            byte[] buffer = new byte[8192];
            // read may return fewer bytes than the 8 KB buffer holds, so only the n bytes read are
            // written each time.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } catch (IOException e) {
            // A failure is only logged; by now the activity has finished, so nothing is shown to
            // the user.
            e.printStackTrace();
        }
    }
}
