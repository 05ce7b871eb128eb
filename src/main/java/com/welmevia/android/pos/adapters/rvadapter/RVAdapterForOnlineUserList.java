/*
 * Shows online users in a list, one row per user with role, user name and device serial number.
 * The adapter keeps the list passed to its constructor. swapData refills that same list in place
 * and then redraws every row.
 */
package com.welmevia.android.pos.adapters.rvadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVAdapterForOnlineUserList extends RecyclerView.Adapter<RVAdapterForOnlineUserList.ViewHolder> {

    List<User> userList;
    private Context context;

    public RVAdapterForOnlineUserList(List<User> users, Context context) {
        this.userList = users;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_online_users, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        User user = userList.get(i);
        viewHolder.userRole.setText(user.getRole());
        viewHolder.userName.setText(user.getUserName());
        viewHolder.deviceNo.setText(user.getDeviceSerialNo());
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView userRole;
        TextView userName;
        TextView deviceNo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            userName = itemView.findViewById(R.id.user_name);
            // Only the name and role get the POSUtil typeface; the device number keeps the font
            // from the layout.
            userName.setTypeface(POSUtil.getTypeFace(context));

            userRole = itemView.findViewById(R.id.user_role);
            userRole.setTypeface(POSUtil.getTypeFace(context));

            deviceNo = itemView.findViewById(R.id.device_no);
        }
    }

    public void swapData(List<User> data) {

        // Null or empty data is ignored, so the rows already shown stay as they are. Passing an
        // empty list therefore never clears the view.
        if (data != null && data.size() != 0) {
            // clear and addAll change the list object given to the constructor, so any caller
            // holding that list sees the new contents too.
            userList.clear();
            userList.addAll(data);

            notifyDataSetChanged();
        }


    }
}
