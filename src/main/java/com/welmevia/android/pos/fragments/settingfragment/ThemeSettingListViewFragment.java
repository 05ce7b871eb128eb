/*
 * Lists the themes allowed by the license type, marks the theme in use, and applies a chosen theme
 * by restarting MainActivity. onCreateView loads the premium or pro list, works out selectedPos
 * from the saved theme name or the night-mode flag, and wires the adapter and button. Tapping a
 * row sets selectedPos and starts LoadProgressDialog, which shows a HUD for about a second and
 * then calls changeTheme. The apply button calls changeTheme at once. changeTheme reads
 * themeObjList at selectedPos, so both must be set by onCreateView first.
 */
package com.welmevia.android.pos.fragments.settingfragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForTheme;
import com.welmevia.android.pos.database.ThemeObj;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class ThemeSettingListViewFragment extends Fragment {
    private View mainLayoutView;
    private LinearLayout linearLayout;
    private RecyclerView recyclerView;
    private ArrayList<String> themeList;
    private Context context;

    /**
     * Index into themeObjList of the theme to apply. It is set in onCreateView and on each row
     * tap, and read by changeTheme. If no entry matches in onCreateView, it keeps its previous
     * value, which is 0 on a new instance.
     */
    private int selectedPos;
    private RVAdapterForTheme rvAdapterForTheme;
    private Button applyThemeBtn;

    private String currentThemeNameId;
    private List<ThemeObj> themeObjList;
    private int theme;

    ApiManager apiManager;
    String licenseType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mainLayoutView = inflater.inflate(R.layout.theme_setting_list, null);

        context = getContext();
        apiManager = new ApiManager(context);
        licenseType = apiManager.findLicenseType();
        theme = POSUtil.getDefaultThemeNoActionBar(getContext());
        // Reads the string held by R.attr.theme in the current theme and uses it as the action bar
        // title. The TypedArray is recycled only after getString has copied the value out.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.theme});
        String title = a.getString(0);
        a.recycle();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        themeObjList = new ArrayList<>();

        // The match ignores case. Any license value other than PREMIUM falls through to the pro
        // list.
        if (licenseType.equalsIgnoreCase("PREMIUM")) {
            themeObjList = ThemeUtil.getPremiumThemeNameList(getContext());
        } else {
            themeObjList = ThemeUtil.getProThemeNameList(getContext());
        }
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.theme_rv);
        applyThemeBtn = (Button) mainLayoutView.findViewById(R.id.apply);
        rvAdapterForTheme = new RVAdapterForTheme(themeObjList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        currentThemeNameId = POSUtil.getDefaultThemeName(context);

        MainActivity.setCurrentFragment(this);

        // The NIGHT_MODE flag in the THEME preferences takes priority over the saved theme name.
        // When it is set, the Night row is treated as current.
        SharedPreferences sharedPref = context.getSharedPreferences("THEME", Context.MODE_PRIVATE);
        boolean isNight = sharedPref.getBoolean("NIGHT_MODE", false);
        if (isNight) {
            currentThemeNameId = "Night";
        }
        // Later matches overwrite earlier ones, so the last matching entry wins. indexOf gives the
        // first equal element. For example, with night mode on and Night at index 3, selectedPos
        // becomes 3.
        for (ThemeObj object : themeObjList) {
            if (object.getThemeNameID().equalsIgnoreCase(currentThemeNameId) && !isNight) {
                selectedPos = themeObjList.indexOf(object);
            } else if (object.getThemeNameID().equalsIgnoreCase("Night") && isNight) {
                selectedPos = themeObjList.indexOf(object);
            }
        }

        recyclerView.setAdapter(rvAdapterForTheme);
        // Passes the chosen name to the adapter so it can mark the current row.
        rvAdapterForTheme.setCurrentTheme(currentThemeNameId);

        rvAdapterForTheme.setmItemClickListener(new RVAdapterForTheme.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap applies the theme straight away, after the one-second progress dialog,
                // without waiting for the apply button.
                selectedPos = position;
                new LoadProgressDialog().execute();
            }
        });

        applyThemeBtn.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                changeTheme();
            }
        });

        return mainLayoutView;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void changeTheme() {

        // The Night entry only switches night mode on and leaves the stored default theme
        // unchanged. Any other entry turns night mode off and saves that theme before restarting.
        // Both branches start a new MainActivity and finish the current one. The Night branch also
        // calls finishAffinity to close the rest of the task.
        if (themeObjList.get(selectedPos).getThemeNameID().equalsIgnoreCase("Night")) {
            POSUtil.activateNightMode(context);
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            getActivity().finishAffinity();
            getActivity().finish();
            MainActivity.end();
        } else {
            POSUtil.deActivateNightMode(context);
            POSUtil.changeDefaultTheme(themeObjList.get(selectedPos), context);
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            getActivity().finish();
            MainActivity.end();
        }

    }

    /**
     * Stores both style resource ids of the given theme in the THEME preferences. commit writes
     * them synchronously, so a restart that follows reads the new values.
     */
    public void changeDefaultTheme(ThemeObj themeObj) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("THEME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("DEFAULT_THEME_NO_ACTION_BAR", themeObj.getThemeResourceNoActionBar());
        editor.putInt("DEFAULT_THEME_ACTION_BAR", themeObj.getThemeResourceActionBar());
        editor.commit();
    }

    public void loadUI() {

    }


    /**
     * Only gives a short delay so the HUD is visible before the theme is applied and the activity
     * restarts. The String result is not used.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {
        private KProgressHUD hud;


        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected String doInBackground(String... url) {
            try {
                // An interruption is only printed, so the task still finishes and onPostExecute
                // still runs.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        /*
           Shows the progress dialog before the task runs
        */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The HUD uses a custom view whose background is a frame animation. It has to be
            // started by hand with start().
            View v = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView loadingImageView = (ImageView) v.findViewById(R.id.image_view);
            loadingImageView.setBackgroundResource(R.drawable.spin_animation);
            AnimationDrawable frameAnimation = (AnimationDrawable) loadingImageView.getBackground();
            frameAnimation.start();
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(v)
                    .setDetailsLabel("")
                    .setBackgroundColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);
            if (!hud.isShowing())
                hud.show();


        }

        /*
           When dialog finishes
        */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(String result) {
            // The fragment can be detached during the one-second wait. changeTheme needs
            // getActivity, so it is skipped in that case.
            if (ThemeSettingListViewFragment.this.isAdded()) {
                if (hud.isShowing()) {
                    hud.dismiss();
                }
                changeTheme();
            }
        }

        /**
         * Anchors the Snackbar to mainLayoutView, so this only works after onCreateView has run.
         */
        private void showSnackBar(String message) {
            Snackbar snackbar = Snackbar.make(mainLayoutView, message, Snackbar.LENGTH_LONG);
            snackbar.show();

        }
    }
}
