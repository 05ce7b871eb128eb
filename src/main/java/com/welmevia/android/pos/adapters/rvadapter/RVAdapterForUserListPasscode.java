/*
 * Lists users on a passcode login screen, one list_item_login row per user showing the user name
 * and role. Binding hides the description view and hides the separator under the final row, so the
 * list ends without a trailing line. A row click passes the row position to the
 * LoginVRadapterEventHandler set through setLoginItemClickHandler. That handler must be set before
 * any row is tapped, because the click calls it without a null check.
 */
package com.welmevia.android.pos.adapters.rvadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVAdapterForUserListPasscode extends RecyclerView.Adapter<RVAdapterForUserListPasscode.LoginViewHolder> {


    private Context context;
    private LoginVRadapterEventHandler loginItemClickHandler;
    /**
     * Users in display order; both getItemCount and the last-row separator check read its size, so
     * it must not be null.
     */
    List<User> userList;

    public RVAdapterForUserListPasscode(List<User> userList, Context context) {
        this.userList = userList;
        this.context = context;
    }


    @Override
    public RVAdapterForUserListPasscode.LoginViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View binView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_login, viewGroup, false);
        return new LoginViewHolder(binView);
    }

    @Override
    public void onBindViewHolder(LoginViewHolder loginViewHolder, final int position) {
        User user = userList.get(position);
        loginViewHolder.username.setText(user.getUserName());
        loginViewHolder.role.setText(user.getRole());
        loginViewHolder.description.setVisibility(View.GONE);
        loginViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginItemClickHandler.onItemClick(position);
            }
        });
        // Visibility is set both ways because holders are recycled. With four users only position
        // 3 hides the separator, and a holder reused from that row shows it again when bound at
        // position 0 to 2.
        if(position==userList.size()-1){//To remove last separator
            loginViewHolder.separator.setVisibility(View.GONE);
        } else {
            loginViewHolder.separator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    public void setLoginItemClickHandler(LoginVRadapterEventHandler loginItemClickHandler) {
        this.loginItemClickHandler = loginItemClickHandler;
    }

    public interface LoginVRadapterEventHandler {
        public void onItemClick(int pos);
    }

    class LoginViewHolder extends RecyclerView.ViewHolder {
        TextView username;
        TextView role;
        TextView description;
        ImageView userPicture;
        LinearLayout userRole_view;
        View separator;

        /**
         * Looks up the row views and applies the POSUtil typeface to the three text views once per
         * holder; the picture and role container are only looked up here.
         */
        LoginViewHolder(View itemView) {
            super(itemView);
            username = (TextView) itemView.findViewById(R.id.user_name);
            username.setTypeface(POSUtil.getTypeFace(context));
            role = (TextView) itemView.findViewById(R.id.device_no);
            role.setTypeface(POSUtil.getTypeFace(context));
            description = (TextView) itemView.findViewById(R.id.user_description);
            description.setTypeface(POSUtil.getTypeFace(context));
            userPicture = (ImageView) itemView.findViewById(R.id.userPicture);
            separator=itemView.findViewById(R.id.separator);
            userRole_view = (LinearLayout) itemView.findViewById(R.id.userrole_view);
        }
    }


}
