/*
 * Lets the user pick a claim date range and a claim number range, then hands them to the warranty
 * doc-sign pager and closes itself. Incoming arguments prefill the fields, with the date order
 * reversed by dateFormatToSend. Search reverses the dates back and packs all four values into a
 * Bundle, or passes null when every field is blank. Tapping a date field opens DatePickerUtil with
 * a callback code, and the picked date comes back through setDate with that same code. Reset
 * refills the dates from saved start and end preferences and clears the claim numbers.
 */
package com.beltatix.dealer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.pickers.DatePickerUtil;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

public class WarrantyClaimsFilterFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    private View view;
    private Utilities utils;

    private EditText edtFromTime, edtToTime, edtFromClaimNo, edtToClaimNo;

    /**
     * Codes 1 and 2 go to the picker as NOTIFICATION_TYPE and must come back unchanged as
     * setDate's callback so the right field is filled; any other code leaves both fields as they
     * are.
     */
    private final int FROM_CALLBACK = 1;
    private final int TO_CALLBACK = 2;
    private boolean isALL = false;

    private DateTimeFormatter formatter;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // Inflating and wiring happen only on the first call, so later calls return the same
        // widgets with whatever the user already typed.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_warranty_claims_filter, container, false);
            formatter = DateTimeFormatter.getInstance(getContext());
            initViews(view);
        }
        return view;
    }

    private void initViews(View view) {
        utils = Utilities.getInstance(getActivity());

        edtFromTime = (EditText) view.findViewById(R.id.edtFromTime);
        edtToTime = (EditText) view.findViewById(R.id.edtToTime);
        edtFromClaimNo = (EditText) view.findViewById(R.id.edtFromClaimNo);
        edtToClaimNo = (EditText) view.findViewById(R.id.edtToClaimNo);

        edtFromTime.setOnClickListener(this);
        edtToTime.setOnClickListener(this);

        TextView txtReset = (TextView) view.findViewById(R.id.txtReset);
        TextView txtSearch = (TextView) view.findViewById(R.id.txtSearch);

        txtReset.setOnClickListener(this);
        txtSearch.setOnClickListener(this);

        // Prefill runs first so that a reset requested below, when IS_WARRANTY_DOC_SIGN is present
        // and TO_RESET is true, overwrites the copied values instead of being overwritten by them.
        if (getArguments() != null) {
            setValues(getArguments());
        }

        if (getArguments() != null && getArguments().containsKey(Extras.IS_WARRANTY_DOC_SIGN.name())) {
            if (getArguments() != null && getArguments().containsKey(Extras.TO_RESET.name()) && getArguments().getBoolean(Extras.TO_RESET.name())) {
                resetAllFields();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The base class sees the click before the switch routes it by view id; ids not listed
        // here do nothing further.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.edtFromTime:
                openDatePicker(FROM_CALLBACK);
                break;

            case R.id.edtToTime:
                openDatePicker(TO_CALLBACK);
                break;

            case R.id.txtReset:
                resetAllFields();
                break;

            case R.id.txtSearch:
                applyFilters();
                break;
        }
    }

    private void resetAllFields() {

        // START_DATE and END_DATE preferences are converted from the server date format to the
        // local one; when a preference is unset, its empty default is what gets formatted.
        edtFromTime.setText(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT,
                utils.getPreference(getContext(), Preferences.START_DATE.name(), ""), formatter.LOCAL_DATE_FORMAT));
        edtToTime.setText(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT,
                utils.getPreference(getContext(), Preferences.END_DATE.name(), ""), formatter.LOCAL_DATE_FORMAT));
        edtFromClaimNo.setText("");
        edtToClaimNo.setText("");
    }

    private void setValues(Bundle args) {
        // A null or empty argument gives an empty field, which also keeps dateFormatToSend from
        // splitting a value that has no dashes.
        edtFromTime.setText(utils.isEmptyString(args.getString(Extras.FROM_DATE.name())) ?
                "" : dateFormatToSend(args.getString(Extras.FROM_DATE.name())));
        edtToTime.setText(utils.isEmptyString(args.getString(Extras.TO_DATE.name())) ?
                "" : dateFormatToSend(args.getString(Extras.TO_DATE.name())));
        edtFromClaimNo.setText(args.getString(Extras.FROM_CLAIM.name()));
        edtToClaimNo.setText(args.getString(Extras.TO_CLAIM.name()));

        String str = args.getString(Extras.CLAIM_TYPE.name());
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    }

    /**
     * Swaps the first and third dash-separated parts, so dd-MM-yyyy text becomes yyyy-MM-dd and
     * the reverse; text with fewer than two dashes throws ArrayIndexOutOfBoundsException.
     */
    private String dateFormatToSend(String str) {
        String[] array = str.split("-");
        return array[2] + "-" + array[1] + "-" + array[0];
    }

    private void applyFilters() {
        // Stays null when all four trimmed fields are blank, and that null is what the pager
        // receives as its filter set.
        Bundle args = null;

        if (utils.isEmptyString(edtFromTime.getText().toString().trim()) && utils.isEmptyString(edtToTime.getText().toString().trim()) &&
                utils.isEmptyString(edtFromClaimNo.getText().toString().trim()) && utils.isEmptyString(edtToClaimNo.getText().toString().trim())) {
        } else {
            args = new Bundle();
            args.putString(Extras.FROM_DATE.name(), utils.isEmptyString(edtFromTime.getText().toString().trim()) ?
                    "" : dateFormatToSend(edtFromTime.getText().toString().trim()));
            args.putString(Extras.TO_DATE.name(), utils.isEmptyString(edtToTime.getText().toString().trim()) ?
                    "" : dateFormatToSend(edtToTime.getText().toString().trim()));
            args.putString(Extras.FROM_CLAIM.name(), edtFromClaimNo.getText().toString().trim());
            args.putString(Extras.TO_CLAIM.name(), edtToClaimNo.getText().toString().trim());
        }

        // The pager must already be registered under its simple class name as tag; it gets the
        // filters before this screen pops itself off mainContainer.
        WarrantyDocSignPagerFragment pagerFragment = (WarrantyDocSignPagerFragment) getFragmentManager().
                findFragmentByTag(WarrantyDocSignPagerFragment.class.getSimpleName());
        pagerFragment.setFilters(args);
        popFragment(R.id.mainContainer);
    }

    private void openDatePicker(int dateCallback) {
        DatePickerUtil datePicker = new DatePickerUtil();
        Bundle args = new Bundle();

        switch (dateCallback) {
            case FROM_CALLBACK:
                // The yes or no string tells the picker which end of the range it edits; the other
                // field's current text is passed along with this field's current value.
                args.putString(Extras.IS_IT_FROM_DATE.name(), getString(R.string.yes));
                args.putString(Extras.SELECTED_DATE_OPPOSITE.name(), edtToTime.getText().toString());
                args.putString(Extras.SELECTED_DATE.name(), edtFromTime.getText().toString().trim());
                break;

            case TO_CALLBACK:
                args.putString(Extras.IS_IT_FROM_DATE.name(), getString(R.string.no));
                args.putString(Extras.SELECTED_DATE_OPPOSITE.name(), edtFromTime.getText().toString());
                args.putString(Extras.SELECTED_DATE.name(), edtToTime.getText().toString().trim());
                break;
        }
        args.putInt(Extras.NOTIFICATION_TYPE.name(), dateCallback);
        datePicker.setArguments(args);
        datePicker.show(getFragmentManager(), "datePicker");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time this screen resumes, the title bar is made visible with the Filter title and a
        // back icon.
        TitleBarFragment titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);

        if (titleBarFragment != null) {
            titleBarFragment.setTitleBarVisibility(true);
            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.FILTER),
                    true, R.drawable.ic_back, false, 0, false, 0);
        }
    }

    public void onBackPressed() {
        // Back only removes this screen, so the pager keeps whatever filters it had before.
        popFragment(R.id.mainContainer);
    }

    /**
     * Receives the picked date. Day and month under 10 get a leading zero, so day 5 and month 11
     * become 05-11- followed by the year. The month is written exactly as received.
     */
    public void setDate(int year, int month, int day, int callback) {
        switch (callback) {
            case FROM_CALLBACK:
                edtFromTime.setText((day < 10 ? "0" + String.valueOf(day) : day) + "-"
                        + (month < 10 ? "0" + String.valueOf(month) : month) + "-" + year);
                break;
            case TO_CALLBACK:
                edtToTime.setText((day < 10 ? "0" + String.valueOf(day) : day) + "-"
                        + (month < 10 ? "0" + String.valueOf(month) : month) + "-" + year);
                break;
        }
    }
}
