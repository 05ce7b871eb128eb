/*
 * Shows a screen for picking how Myanmar text is rendered: an embedded Zawgyi font, a non-embedded
 * mode, or the Unicode Pyidaungsu font. When the view is built, each option label is drawn in its
 * own typeface, and the option matching the stored language setting is preselected. The Apply
 * button, wired in onResume, applies the chosen font through POSUtil and stores a language name
 * through SettingDAO. The two string arguments travel from newInstance to onCreate through the
 * fragment's argument Bundle.
 */
package com.welmevia.android.pos.fragments.settingfragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.dao.SettingDAO;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

/**
 * A simple {@link Fragment} subclass for choosing the Myanmar font.
 * Use the {@link MyanmarFontSetting#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyanmarFontSetting extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Receives Uri events from onButtonPressed, which calls it only when it is non-null; onDetach
     * resets it to null.
     */
    private OnFragmentInteractionListener mListener;

    private View mainLayout;
    private RadioGroup group;
    private RadioButton embd;
    private RadioButton noembd;
    private Button apply;
    private RadioButton unicode;

    public MyanmarFontSetting() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyanmarFontSetting.
     */
    public static MyanmarFontSetting newInstance(String param1, String param2) {
        // Arguments go into a Bundle rather than constructor fields because the system recreates
        // fragments through the empty constructor and restores only their arguments.
        MyanmarFontSetting fragment = new MyanmarFontSetting();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reads the screen title text from the current theme; index 0 is the single attribute
        // requested.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.myanmar_font_setting});
        String font = typedArray.getString(0);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(font);
        // Inflate the layout for this fragment
        mainLayout = inflater.inflate(R.layout.fragment_myanmar_font_setting, container, false);
        group = (RadioGroup) mainLayout.findViewById(R.id.gp);
        embd = (RadioButton) mainLayout.findViewById(R.id.emb);
        noembd = (RadioButton) mainLayout.findViewById(R.id.no_emb);
        apply = (Button) mainLayout.findViewById(R.id.apply);
        unicode = (RadioButton) mainLayout.findViewById(R.id.unicode);

        // Each option label is rendered in the font it selects, loaded from the fonts folder in
        // assets, so the user sees a sample of that font before choosing it.
        Typeface mmWinTypeface = Typeface.createFromAsset(getContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));
        embd.setTypeface(mmWinTypeface);

        Typeface unicodeTypeFace = Typeface.createFromAsset(getContext().getAssets(), String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
        unicode.setTypeface(unicodeTypeFace);
        SettingManager settingManager = new SettingManager(getContext());
        // A null stored language means nothing has been saved yet, so the screen treats Unicode as
        // the default.
        String oldSetting = settingManager.getBusinessSettingLanguage();
        if (oldSetting == null) {
           oldSetting= "Unicode";
        }
        // Any other stored value, such as "Zawgyi", covers two options because both the embedded
        // and non-embedded choices save "Zawgyi"; POSUtil.isEmbended then decides which of those
        // two buttons is checked.
        if (oldSetting == "Unicode" || oldSetting.equals("Unicode")) {
            unicode.setChecked(true);
        } else {
            if (POSUtil.isEmbended(getContext())) {
                embd.setChecked(true);
            } else {
                noembd.setChecked(true);
            }
        }



        return mainLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });

        // Registered in onResume, so the listener is set again each time the fragment resumes;
        // setOnClickListener replaces the earlier listener rather than adding a second one.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingManager settingManager = new SettingManager(getContext());
                SettingDAO settingDAO = new SettingDAO(getContext());
                // Embedded path: leaves non-embedded mode, switches the app typeface to Zawgyi and
                // saves "Zawgyi"; the success toast appears only when the DAO reports the write
                // succeeded.
                if (embd.isChecked()) {
                    POSUtil.deactivateNoEmbendedFont(getContext());
                    POSUtil.setTypeFace(getContext(), "Zawgyi-One.ttf");
                    if (settingDAO.addBusinessSettingLanguage("Zawgyi")) {
                        FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS, ThemeUtil.getString(getContext(), R.attr.successfully_done));
                    }
                } else if (unicode.isChecked()) {

                    // Unicode path: switches to the Pyidaungsu typeface and saves "Unicode", which
                    // makes onCreateView check the Unicode button the next time the screen opens.
                    POSUtil.setTypeFace(getContext(), "Pyidaungsu-2.5.3_Regular.ttf");
                    if (settingDAO.addBusinessSettingLanguage("Unicode")) {
                        FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS, ThemeUtil.getString(getContext(), R.attr.successfully_done));
                    }
                } else {
                    // Non-embedded path: saves the same "Zawgyi" value as the embedded path, so on
                    // reopening POSUtil.isEmbended, not the stored language, tells the two apart.
                    settingDAO.addBusinessSettingLanguage("Zawgyi");
                    POSUtil.activateNoEmbendedFont(getContext());

                }
            }
        });
    }

    /**
     * Forwards a Uri to the host listener and does nothing when no listener is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener so the fragment holds no reference to its host after detaching.
        mListener = null;
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
