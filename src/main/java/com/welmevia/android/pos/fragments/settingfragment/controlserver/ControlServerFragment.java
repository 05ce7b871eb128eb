package com.welmevia.android.pos.fragments.settingfragment.controlserver;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.ServerTabsPagerAdapter;
import com.welmevia.android.pos.network.Server;
import com.welmevia.android.pos.util.ThemeUtil;

/**
 * Starts and stops the on-device server that other tills connect to, and shows two pages: the
 * devices that asked to connect (allow or block) and the users logged in through them.
 */
public class ControlServerFragment extends Fragment {

    private View mainLayoutView;
    private Context context;
    private Switch serverSwitch;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.control_server, null);
        context = getContext();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.str_control_server));

        serverSwitch = (Switch) mainLayoutView.findViewById(R.id.server_switch);
        tabLayout = (TabLayout) mainLayoutView.findViewById(R.id.tab);
        viewPager = (ViewPager) mainLayoutView.findViewById(R.id.view_pager);

        viewPager.setAdapter(new ServerTabsPagerAdapter(getChildFragmentManager(), new String[]{"Devices", "Online users"}, context));
        tabLayout.setupWithViewPager(viewPager);

        // The switch shows the server's real state before the listener is attached, so opening
        // the screen neither starts nor stops it.
        serverSwitch.setChecked(Server.getInstance().isServerRunning());
        serverSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && !Server.getInstance().isServerRunning()) {
                    Server.getInstance().startServer(context.getApplicationContext());
                } else if (!isChecked && Server.getInstance().isServerRunning()) {
                    Server.getInstance().stopServer();
                }
            }
        });
        return mainLayoutView;
    }
}
