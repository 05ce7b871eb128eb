/*
 * Builds either the device page or the online-user page, chosen by the position argument set in
 * newInstance. Both views sit in one layout, and the unused one is hidden. The position is read
 * once in onCreateView and then decides what onResume and onPause do. For the device page, the
 * receiver is registered in onResume and unregistered in onPause, so DEVICE_REQUEST broadcasts
 * reload the list only while the page is showing. The online-user page is rebuilt from
 * AccessLogManager on every resume.
 */
package com.welmevia.android.pos.fragments.settingfragment.controlserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForOnlineUserList;
import com.welmevia.android.pos.database.business.AccessLogManager;
import com.welmevia.android.pos.database.business.AuthorizationManager;
import com.welmevia.android.pos.database.dao.ApiDAO;
import com.welmevia.android.pos.database.model.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of ControlServerFragment. Position 0 lists the devices known to the server; tapping one
 * switches it between "Allowed" and "Blocked", and the list reloads when a new device asks to
 * connect. Position 1 lists the users who are logged in, with their device.
 */
public class ServerTabsFragment extends Fragment {

    private static final String KEY_POSITION = "position";
    /**
     * Action the receiver is registered for. Only a broadcast with exactly this action reloads the
     * device list.
     */
    private static final String DEVICE_REQUEST = "com.welmevia.android.pos.android.action.DEVICE_REQUEST";

    private View mainLayoutView;
    private Context context;
    private int position;
    private ListView deviceListView;
    private RecyclerView onlineUserRecyclerView;
    /**
     * Same order as the adapter rows, so a tapped row position indexes straight into it.
     */
    private List<Device> deviceList;
    private AuthorizationManager authorizationManager;

    /**
     * The intent's contents are ignored: any matching broadcast simply triggers a full reload.
     */
    private final BroadcastReceiver deviceRequestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadDeviceList();
        }
    };

    public static Fragment newInstance(int position) {
        ServerTabsFragment fragment = new ServerTabsFragment();
        Bundle args = new Bundle();
        // The position is kept in the arguments Bundle, which Android restores when it recreates
        // the fragment.
        args.putInt(KEY_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.server_tab, container, false);
        context = getContext();
        // Any value other than 0 selects the online-user page.
        position = getArguments().getInt(KEY_POSITION);
        authorizationManager = new AuthorizationManager(context);
        deviceListView = (ListView) mainLayoutView.findViewById(R.id.device_list);
        onlineUserRecyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.online_user_rv);

        if (position == 0) {
            onlineUserRecyclerView.setVisibility(View.GONE);
            deviceListView.setOnItemClickListener((parent, view, pos, id) -> {
                Device device = deviceList.get(pos);
                // Toggles on the stored text. "Allowed" in any letter case becomes "Blocked", and
                // every other value, including null or "Blocked", becomes "Allowed".
                device.setPermission("Allowed".equalsIgnoreCase(device.getPermission()) ? "Blocked" : "Allowed");
                authorizationManager.updateDevicePermission(device);
                // Reloads after saving, so the row shows the permission as read back from ApiDAO.
                loadDeviceList();
            });
        } else {
            deviceListView.setVisibility(View.GONE);
            onlineUserRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
        return mainLayoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (position == 0) {
            // Each register here is paired with the unregister in onPause, so no broadcast is
            // handled while the page is off screen.
            context.registerReceiver(deviceRequestReceiver, new IntentFilter(DEVICE_REQUEST));
            // Loading after registering picks up devices that asked while the page was paused, and
            // later requests reach the receiver.
            loadDeviceList();
        } else {
            // A fresh query and adapter on each resume. This page has no receiver, so it refreshes
            // only when resumed.
            onlineUserRecyclerView.setAdapter(new RVAdapterForOnlineUserList(new AccessLogManager(context).getOnlineUsers(), context));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (position == 0) {
            context.unregisterReceiver(deviceRequestReceiver);
        }
    }

    private void loadDeviceList() {
        deviceList = ApiDAO.getApiDAOInstance(context).getAllDevices();
        List<String> rows = new ArrayList<>();
        for (Device device : deviceList) {
            // For example, a device "Till 2" with serial "A1" and permission "Blocked" shows as
            // "Till 2  A1  Blocked".
            rows.add(device.getDeviceName() + "  " + device.getSerialNo() + "  " + device.getPermission());
        }
        deviceListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
    }
}
