package com.welmevia.android.pos.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.welmevia.android.pos.views.BluetoothDeviceNearByListDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * One Bluetooth printer connection for the whole app. createConnection turns Bluetooth on if
 * needed and lets the user pick a device; the picked device is connected over RFCOMM with the
 * serial port profile on a background thread. The screen that asked last (getInstance) receives the
 * activity results and the JobListener callbacks, which always run on the main thread.
 */
public class BluetoothUtil {

    private static final String TAG = "BluetoothUtil";

    public static final int REQUEST_ENABLE_BT = 2;
    public static final int REQUEST_CONNECT_DEVICE = 3;

    /**
     * The serial port profile that Bluetooth receipt printers offer.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    private static BluetoothUtil instance;

    private final BluetoothAdapter bluetoothAdapter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Fragment fragment;
    private JobListener jobListener;
    private BluetoothDevice device;
    private BluetoothSocket socket;
    private OutputStream outputStream;
    private int state = STATE_NONE;
    private int connectAttempt;

    public interface JobListener {
        void onPrepare();

        void onSuccess();

        void onFailure();

        void onDisconnected();
    }

    private BluetoothUtil() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * The connection is shared; the fragment only becomes the host of the next device pick and
     * of the enable request.
     */
    public static synchronized BluetoothUtil getInstance(Fragment fragment) {
        if (instance == null) {
            instance = new BluetoothUtil();
        }
        instance.fragment = fragment;
        return instance;
    }

    public void setBluetoothConnectionListener(JobListener jobListener) {
        this.jobListener = jobListener;
    }

    public synchronized boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    /**
     * The printer's stream while connected, otherwise null.
     */
    public synchronized OutputStream getOutputStream() {
        return outputStream;
    }

    /**
     * The device last picked, or null before the first pick.
     */
    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * The device list sizes itself to the screen, so tablets and phones get the same picker.
     */
    public void createConnection(boolean isTabletLand) {
        if (bluetoothAdapter == null) {
            notifyFailure();
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            fragment.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            return;
        }
        showDeviceList();
    }

    /**
     * Hosts forward every activity result here; only the enable request and a device pick
     * returned with the device address are handled.
     */
    public void onActivityResultBluetooth(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                showDeviceList();
            } else {
                notifyFailure();
            }
        } else if (requestCode == REQUEST_CONNECT_DEVICE) {
            if (resultCode == Activity.RESULT_OK && data != null
                    && data.getStringExtra(BluetoothDeviceNearByListDialog.EXTRA_DEVICE_ADDRESS) != null) {
                connect(data.getStringExtra(BluetoothDeviceNearByListDialog.EXTRA_DEVICE_ADDRESS));
            }
        }
    }

    private void showDeviceList() {
        final BluetoothDeviceNearByListDialog dialog = new BluetoothDeviceNearByListDialog();
        dialog.setDeviceConnectListener(new BluetoothDeviceNearByListDialog.DeviceConnectListener() {
            @Override
            public void onDeviceConnect(String addr) {
                dialog.dismiss();
                connect(addr);
            }
        });
        dialog.show(fragment.getFragmentManager(), "bluetooth_devices");
    }

    /**
     * Connects to the device with the given MAC address, closing any earlier connection first.
     * onPrepare runs before the attempt, then onSuccess or onFailure.
     */
    private void connect(String address) {
        if (bluetoothAdapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            notifyFailure();
            return;
        }
        closeSocket();
        final BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(address);
        device = remoteDevice;
        final int attempt;
        synchronized (this) {
            state = STATE_CONNECTING;
            attempt = ++connectAttempt;
        }
        if (jobListener != null) {
            jobListener.onPrepare();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket newSocket = null;
                try {
                    // Discovery slows a new connection down.
                    bluetoothAdapter.cancelDiscovery();
                    newSocket = remoteDevice.createRfcommSocketToServiceRecord(SPP_UUID);
                    newSocket.connect();
                    OutputStream stream = newSocket.getOutputStream();
                    boolean current;
                    synchronized (BluetoothUtil.this) {
                        current = attempt == connectAttempt;
                        if (current) {
                            socket = newSocket;
                            outputStream = stream;
                            state = STATE_CONNECTED;
                        }
                    }
                    if (!current) {
                        closeQuietly(newSocket);
                        return;
                    }
                    notifySuccess();
                    watchConnection(newSocket);
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "connect failed", e);
                    closeQuietly(newSocket);
                    boolean current;
                    synchronized (BluetoothUtil.this) {
                        current = attempt == connectAttempt;
                        if (current) {
                            state = STATE_NONE;
                        }
                    }
                    if (current) {
                        notifyFailure();
                    }
                }
            }
        }, "BluetoothConnect").start();
    }

    /**
     * Reads the printer's input until the link breaks; a break of the current socket reports
     * onDisconnected.
     */
    private void watchConnection(BluetoothSocket watched) {
        byte[] buffer = new byte[256];
        try {
            InputStream inputStream = watched.getInputStream();
            while (inputStream.read(buffer) >= 0) {
                // Printers send status bytes only; they are not needed.
            }
        } catch (IOException e) {
            Log.w(TAG, "connection lost", e);
        }
        boolean lost;
        synchronized (this) {
            lost = socket == watched;
            if (lost) {
                socket = null;
                outputStream = null;
                state = STATE_NONE;
            }
        }
        closeQuietly(watched);
        if (lost) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (jobListener != null) {
                        jobListener.onDisconnected();
                    }
                }
            });
        }
    }

    private void closeSocket() {
        BluetoothSocket old;
        synchronized (this) {
            old = socket;
            socket = null;
            outputStream = null;
            state = STATE_NONE;
        }
        closeQuietly(old);
    }

    private static void closeQuietly(BluetoothSocket bluetoothSocket) {
        if (bluetoothSocket != null) {
            try {
                bluetoothSocket.close();
            } catch (IOException e) {
                Log.w(TAG, "close failed", e);
            }
        }
    }

    private void notifySuccess() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jobListener != null) {
                    jobListener.onSuccess();
                }
            }
        });
    }

    private void notifyFailure() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jobListener != null) {
                    jobListener.onFailure();
                }
            }
        });
    }
}
