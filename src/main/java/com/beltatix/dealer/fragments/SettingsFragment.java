/*
 * Builds the settings screen. It shows the app version and a switch bound to the DATA_ABB_ON
 * preference. It also shows the configured server address when BASE_URL does not contain the
 * production address. The inflated view, Utilities and formatter are created once and kept across
 * calls to initUI. initViews runs every time, so the labels and the switch are read again from
 * resources and preferences. Toggling the switch writes the new state straight back to
 * preferences.
 */
package com.beltatix.dealer.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

public class SettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    TextView txtAppVersion, txtAppServerURL;
    SwitchCompat switchDataAbb;
    Utilities utils;
    DateTimeFormatter formatter;
    LinearLayout llAppServer;

    /**
     * Cached root view; once set, initUI reuses it instead of inflating again.
     */
    private View view;
    LinearLayout serverURLDivider;

    @Override
    protected View initUI(LayoutInflater layoutInflater, ViewGroup container) {

        if (view == null) {
            view = layoutInflater.inflate(R.layout.layout_settings_fragment, null);
            if (utils == null) {
                utils = Utilities.getInstance(getActivity());
            }

            /*
             * returns the formatter instance to convert between string and date
             */
            formatter = DateTimeFormatter.getInstance(getContext());
        }
        // Runs on every call, even with a cached view, so the switch and labels are refreshed each
        // time the UI is built.
        initViews();


        return view;
    }

    private void initViews() {
        txtAppVersion = view.findViewById(R.id.txtAppVersion);
        switchDataAbb = view.findViewById(R.id.switchDataAbb);

        txtAppVersion.setText(utils.getAppVersionName(getContext()));

        txtAppServerURL = view.findViewById(R.id.txtAppServerURL);
        llAppServer = view.findViewById(R.id.llAppServer);
        serverURLDivider = view.findViewById(R.id.serverURLDivider);

        /*
         * data abb flag is set and we are getting switch button accordingly
         */
        if (utils.getPreferenceBoolean(getContext(), Preferences.DATA_ABB_ON.name(), false)) {
            // The switch is only turned on here; when the preference is false it keeps its layout
            // default.
            switchDataAbb.setChecked(true);
        }
        // Attached after the initial setChecked, so restoring the saved state does not fire
        // onCheckedChanged and write the preference back.
        switchDataAbb.setOnCheckedChangeListener(this);

        // the server URL is only shown when the app does not point at the production server
        if (getResources().getString(R.string.BASE_URL).contains("https://dealer-dashboard.example/MobileAPIDash")) {
            llAppServer.setVisibility(View.GONE);
            serverURLDivider.setVisibility(View.GONE);
        } else {
            llAppServer.setVisibility(View.VISIBLE);
            serverURLDivider.setVisibility(View.VISIBLE);
            txtAppServerURL.setText(getResources().getString(R.string.BASE_URL));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title bar is in a separate header container, so its title is set again on every
        // resume; when no fragment is found there, the title is left alone.
        TitleBarFragment tbf = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (tbf != null) {
            tbf.setTitleBarVisibility(true);
            tbf.setHeaderTitleAndSideIcon(getResources().getString(R.string.SETTING), true, 0,
                    false, 0,
                    false, 0);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

            case R.id.switchDataAbb:
                // Each toggle is saved at once, with isChecked as the stored value.
                utils.addPreferenceBoolean(getContext(), Preferences.DATA_ABB_ON.name(), isChecked);
                break;
        }
    }
}
