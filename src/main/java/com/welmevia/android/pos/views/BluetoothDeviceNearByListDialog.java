/*
 * Dialog fragment that lists bonded Bluetooth devices and devices found by a discovery scan, and
 * passes the chosen device's hardware address to a registered listener. onCreateView inflates the
 * layout, builds one adapter per list and registers a receiver for found-device and
 * discovery-finished broadcasts. It also fills the paired list from the adapter's bonded set;
 * onDestroyView unregisters the receiver. The scan button starts discovery and drives a one-second
 * countdown through handler and runnableCode, which share the count field. The window is sized to
 * six sevenths of screen width and four fifths of its height, at creation and again on each
 * resume.
 */
package com.welmevia.android.pos.views;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.BluetoothDeviceViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothDeviceNearByListDialog extends DialogFragment {
    /**
     * Key under which each item click puts the chosen address into a newly built Intent.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    /**
     * Constant flag; while true, the debug Log calls guarded by it run.
     */
    private static final boolean D = true;
    private BluetoothAdapter mBtAdapter;
    private BluetoothDeviceViewAdapter mNewDevicesArrayAdapter;
    private BluetoothDeviceViewAdapter mPairedDevicesArrayAdapter;
    List<BluetoothDevice> newDeviceInfoList;
    List<BluetoothDevice> pairedDeviceInfoList;
    private DeviceConnectListener deviceConnectListener;
    Button scanButton;
    Toolbar toolbar;
    private View mainLayoutView;
    int width, height;
    Dialog mDialog;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base dialog is sized here and kept in mDialog; onResume sizes its window again with
        // the same fractions.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle("Bluetooth");

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Multiplying before dividing keeps integer precision: a 1080 by 1920 screen gives 6480 /
        // 7 = 925 pixels wide and 7680 / 5 = 1536 high, with any remainder truncated.
        dialog.getWindow().setLayout(width * 6 / 7, height * 4 / 5);
        this.mDialog = dialog;
        return dialog;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        mainLayoutView = inflater.inflate(R.layout.bluetooth_device_list, null);
        scanButton = (Button) mainLayoutView.findViewById(R.id.button_scan);
        // Created on the thread running onCreateView, so the countdown posts run on that thread's
        // looper and can update scanButton.
        handler = new Handler();
        scanButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doDiscovery();
                v.setVisibility(View.VISIBLE);
                scanButton.setText("Scanning (12 sec)");
                // Trace: the first tick, one second later, shows 11, and later ticks count down to
                // 1 at the eleventh second. At the twelfth second count is 0, so the button reads
                // Scan and is enabled again, matching the 12 seconds shown.
                count = 11;
                // Disabling stops a second click from restarting discovery and posting a second
                // countdown while this one runs.
                scanButton.setEnabled(false);

                handler.postDelayed(runnableCode, 1000);
            }
        });


        pairedDeviceInfoList = new ArrayList<>();
        newDeviceInfoList = new ArrayList<>();


        mPairedDevicesArrayAdapter = new BluetoothDeviceViewAdapter(mainLayoutView.getContext(), R.layout.device_name, R.layout.device_name, pairedDeviceInfoList);
        mNewDevicesArrayAdapter = new BluetoothDeviceViewAdapter(mainLayoutView.getContext(), R.layout.device_name, R.layout.device_name, newDeviceInfoList);


        ListView pairedListView = (ListView) mainLayoutView.findViewById(R.id.paired_devices);
        pairedListView.setAdapter(mPairedDevicesArrayAdapter);
        pairedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
                // Discovery is cancelled before the device is reported, since an active inquiry
                // slows Bluetooth connections. Row position arg2 indexes pairedDeviceInfoList
                // directly. mBtAdapter is assigned later in onCreateView, before any click can
                // arrive.
                mBtAdapter.cancelDiscovery();
                String info = pairedDeviceInfoList.get(arg2).getAddress();

                Intent intent = new Intent();
                intent.putExtra(EXTRA_DEVICE_ADDRESS, info);
                // With no listener set, a click only stops discovery.
                if (deviceConnectListener != null)
                    deviceConnectListener.onDeviceConnect(info);
            }
        });


        ListView newListView = (ListView) mainLayoutView.findViewById(R.id.new_devices);
        newListView.setAdapter(mNewDevicesArrayAdapter);
        newListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
                mBtAdapter.cancelDiscovery();
                // As in the paired list, the row position indexes newDeviceInfoList directly.
                String info = newDeviceInfoList.get(arg2).getAddress();
                Intent intent = new Intent();
                intent.putExtra(EXTRA_DEVICE_ADDRESS, info);
                if (deviceConnectListener != null)
                    deviceConnectListener.onDeviceConnect(info);
            }
        });

        IntentFilter betFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // Registered on the inflated view's context, the same one onDestroyView unregisters from.
        // The second call adds the discovery-finished filter to the same receiver, and the single
        // unregister removes both.
        mainLayoutView.getContext().registerReceiver(mReceiver, betFilter);
        betFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mainLayoutView.getContext().registerReceiver(mReceiver, betFilter);

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        mainLayoutView.findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();

        if (pairedDevices.size() > 0) {
            mainLayoutView.findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
            if (D) Log.w("SIZE", pairedDevices.size() + "SSS");
            // Replaces the adapter built above with a fresh one over the same list, then adds each
            // bonded device through it.
            mPairedDevicesArrayAdapter = new BluetoothDeviceViewAdapter(mainLayoutView.getContext(), R.layout.device_name
                    , R.layout.device_name, pairedDeviceInfoList);
            pairedListView.setAdapter(mPairedDevicesArrayAdapter);
            for (BluetoothDevice device : pairedDevices) {
                mPairedDevicesArrayAdapter.add(device);
            }
        }

        return mainLayoutView;
    }


    @Override
    public void onResume() {

        // getAttributes returns a WindowManager.LayoutParams, which is why the cast back is valid;
        // reapplying here restores the 6/7 by 4/5 size on each resume.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        params.width = (width * 6) / 7;
        params.height = (height * 4) / 5;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        // Must run against the same context used for registration in onCreateView.
        mainLayoutView.getContext().unregisterReceiver(mReceiver);
        super.onDestroyView();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (D) Log.w("HEREE", action);

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonded devices are skipped because the paired list already shows them.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    if (D) Log.w("DEVICE ", "FOLUND");
                    String deviceAddressInfo = device.getName();
                    Log.w("DEVICE NAME", String.valueOf(device.getName()));
                    // Removing before adding keeps a single row for a device that discovery
                    // reports more than once.
                    mNewDevicesArrayAdapter.remove(device);
                    mNewDevicesArrayAdapter.add(device);

                    mNewDevicesArrayAdapter.notifyDataSetChanged();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Only visibility changes here; the countdown, not the end of discovery,
                // re-enables the button.
                scanButton.setVisibility(View.VISIBLE);
            }
        }
    };


    public interface DeviceConnectListener {
        void onDeviceConnect(String addr);
    }


    public void setDeviceConnectListener(DeviceConnectListener deviceConnectListener) {
        // The click handlers read the listener at click time, so it can be set before or after the
        // dialog is shown.
        this.deviceConnectListener = deviceConnectListener;
    }


    /**
     * Seconds left in the countdown, set to 11 by the scan click and decremented by each tick.
     */
    int count = 0;
    Handler handler;
    boolean stop;
    // Counts the scan down once a second and restores the button when it reaches zero.
    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            // When stop is true the tick neither updates the button nor posts another, which ends
            // the countdown.
            if (stop)
                return;
            if (count > 0) {
                Log.d("Handlers", "Called on main thread");
                scanButton.setText("Scanning (" + count + " sec)");
                // Reposting only while count is positive is what makes the runnable repeat once a
                // second.
                handler.postDelayed(runnableCode, 1000);
            } else if (count == 0) {
                scanButton.setText("Scan");
                scanButton.setEnabled(true);
            }

            // After the zero case count drops to -1, so any later run takes neither branch and
            // posts nothing.
            count--;
        }
    };

    /**
     * Start device discover with the BluetoothAdapter
     */
    private void doDiscovery() {
        if (D) Log.d("B DIALOG", "doDiscovery()");

        // If we're already discovering, stop it
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }

        // Request discover from BluetoothAdapter
        mBtAdapter.startDiscovery();
    }

}
