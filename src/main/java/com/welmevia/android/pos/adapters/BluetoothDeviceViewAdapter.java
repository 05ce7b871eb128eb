/*
 * Shows each BluetoothDevice in a list as a row with its name and hardware address. A new row is
 * inflated from R.layout.device_name only when the list offers no recycled row to reuse. getView
 * reads from the same list reference that was handed to ArrayAdapter.
 */
package com.welmevia.android.pos.adapters;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welmevia.android.pos.R;

import java.util.List;

public class BluetoothDeviceViewAdapter extends ArrayAdapter<BluetoothDevice> {

    Context context;
    List<BluetoothDevice>deviceInfoArrayList;


    public BluetoothDeviceViewAdapter(Context context,
                                      int resource, int textViewResourceId,
                                      List<BluetoothDevice> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.deviceInfoArrayList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a recycled row, or null when none is available; inflating only on null
        // avoids building a new row each time the list scrolls.
        View view = convertView;
        if (view==null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.device_name, parent, false);
        }

        // The holder is built on every call and is not stored on the view, so both view lookups
        // run on every bind.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.deviceName = (TextView)view.findViewById(R.id.device_name);
        viewHolder.deviceAddress = (TextView)view.findViewById(R.id.device_address);

        // BluetoothDevice.getName() returns null for a device whose name is not known, and
        // TextView shows null as empty text.
        viewHolder.deviceName.setText(deviceInfoArrayList.get(position).getName());
        viewHolder.deviceAddress.setText(deviceInfoArrayList.get(position).getAddress());

        return view;
    }

    static class ViewHolder{
        TextView deviceName;
        TextView deviceAddress;
    }

}
