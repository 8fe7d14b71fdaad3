/*
 * Presents a claim filter form with two date fields, two claim-number fields, an "all" checkbox
 * and three claim-type toggles. The view is inflated and wired once, with every widget reporting
 * to this fragment's click and checked-change handlers. Incoming arguments prefill the form, and a
 * TO_RESET flag then overrides it with the date range stored in preferences. Date fields open a
 * DatePickerUtil dialog, and the chosen date comes back through setDate with the same callback
 * code. Search packs the form into a Bundle, hands it to the ClaimMgmtFragment found by tag and
 * pops this fragment, while two boolean flags keep the checkbox and toggles in step without
 * feedback loops.
 */
package com.beltatix.dealer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.pickers.DatePickerUtil;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

public class ClaimMgmtFilterFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Cached so that initUI inflates and wires the layout only once; later calls return the same
     * view with its field contents intact.
     */
    private View view;
    private EditText edtFromTime, edtToTime, edtFromClaimNo, edtToClaimNo;
    private ToggleButton tgGoodwill, tgRegular, tgPDI;
    private DateTimeFormatter formatter;
    private Utilities utils;
    private CheckBox cbkAll;
    /**
     * These codes go to the date picker as NOTIFICATION_TYPE, and setDate matches the literal
     * values 1 and 2, so the two places must agree.
     */
    private final int FROM_CALLBACK = 1, TO_CALLBACK = 2;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_claim_mgmt_filter, container, false);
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
        cbkAll = (CheckBox) view.findViewById(R.id.cbkAll);
        tgGoodwill = (ToggleButton) view.findViewById(R.id.tgGoodwill);
        tgRegular = (ToggleButton) view.findViewById(R.id.tgRegular);
        tgPDI = (ToggleButton) view.findViewById(R.id.tgPDI);
        cbkAll.setOnCheckedChangeListener(this);
        edtFromTime.setOnClickListener(this);
        edtToTime.setOnClickListener(this);
        tgGoodwill.setOnCheckedChangeListener(this);
        tgRegular.setOnCheckedChangeListener(this);
        tgPDI.setOnCheckedChangeListener(this);
        ((TextView) view.findViewById(R.id.txtReset)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.txtSearch)).setOnClickListener(this);

        // Prefill runs before the reset check, so a true TO_RESET replaces the passed dates with
        // the preference defaults and clears every other field.
        if(getArguments()!=null){
            setValues(getArguments());
        }

        if(getArguments()!=null && getArguments().containsKey(Extras.TO_RESET.name()) && getArguments().getBoolean(Extras.TO_RESET.name())){
            resetAllFields();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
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

    private void resetAllFields(){
        // The start and end preferences are stored in the server date format and are converted to
        // the local display format; a missing preference reaches formatDate as an empty string.
        edtFromTime.setText(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, utils.getPreference(getContext(), Preferences.START_DATE.name(), ""), formatter.LOCAL_DATE_FORMAT));
        edtToTime.setText(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, utils.getPreference(getContext(), Preferences.END_DATE.name(), ""), formatter.LOCAL_DATE_FORMAT));
        edtFromClaimNo.setText("");
        edtToClaimNo.setText("");
        // Unchecking cbkAll while it is checked fires onCheckedChanged, which clears all three
        // toggles; the explicit toggle calls after it cover the case where cbkAll was already
        // unchecked.
        cbkAll.setChecked(false);
        tgGoodwill.setChecked(false);
        tgPDI.setChecked(false);
        tgRegular.setChecked(false);
    }

    private void setValues(Bundle bundle){
        // Incoming dates are in the send order, so applying dateFormatToSend again restores
        // display order; an empty or missing value leaves the field blank.
        edtFromTime.setText(utils.isEmptyString(bundle.getString(Extras.FROM_DATE.name()))?"":dateFormatToSend(bundle.getString(Extras.FROM_DATE.name())));
        edtToTime.setText(utils.isEmptyString(bundle.getString(Extras.TO_DATE.name()))?"":dateFormatToSend(bundle.getString(Extras.TO_DATE.name())));
        edtFromClaimNo.setText(bundle.getString(Extras.FROM_CLAIM.name()));
        edtToClaimNo.setText(bundle.getString(Extras.TO_CLAIM.name()));
        // claimType is the comma-joined list that applyFilters builds, and each toggle is matched
        // by substring, so order does not matter. Checking toggles here fires onCheckedChanged, so
        // having all three checked also checks cbkAll through validateToggleBtns.
        String claimType = bundle.getString(Extras.CLAIM_TYPE.name());
        if(!utils.isEmptyString(claimType)){
            if(claimType.contains(getString(R.string.txt_goodwill))){
                tgGoodwill.setChecked(true);
            }
            if(claimType.contains(getString(R.string.txt_regular))){
                tgRegular.setChecked(true);
            }
            if(claimType.contains(getString(R.string.txt_pdi))){
                tgPDI.setChecked(true);
            }
        }
    }

    // Swaps the first and last "-"-separated parts (dd-MM-yyyy <-> yyyy-MM-dd)
    private String dateFormatToSend(String string){
        // Needs at least two hyphens, because array[2] is read; any parts after the third are
        // dropped, so "a-b-c" becomes "c-b-a".
        String[] array = string.split("-");
        return array[2]+"-"+array[1]+"-"+array[0];
    }

    private void applyFilters(){
        // Stays null when nothing is selected, and setFilters then receives null instead of an
        // empty Bundle.
        Bundle bundle = null;
        // Text is trimmed first, so a field holding only spaces counts as empty.
        if(cbkAll.isChecked() || tgRegular.isChecked() || tgPDI.isChecked() || tgGoodwill.isChecked() || !utils.isEmptyString(edtFromTime.getText().toString().trim()) || !utils.isEmptyString(edtToTime.getText().toString().trim()) || !utils.isEmptyString(edtFromClaimNo.getText().toString().trim()) || !utils.isEmptyString(edtToClaimNo.getText().toString().trim())){
            bundle = new Bundle();
            bundle.putString(Extras.FROM_DATE.name(), utils.isEmptyString(edtFromTime.getText().toString().trim())?"":dateFormatToSend(edtFromTime.getText().toString().trim()));
            bundle.putString(Extras.TO_DATE.name(), utils.isEmptyString(edtToTime.getText().toString().trim())?"":dateFormatToSend(edtToTime.getText().toString().trim()));
            bundle.putString(Extras.FROM_CLAIM.name(), edtFromClaimNo.getText().toString().trim());
            bundle.putString(Extras.TO_CLAIM.name(), edtToClaimNo.getText().toString().trim());
            StringBuilder claim_type = new StringBuilder();
            // The checkbox always yields all three names in the fixed order goodwill, regular,
            // pdi, whatever the toggles show.
            if(cbkAll.isChecked()){
                claim_type.append(getString(R.string.txt_goodwill)).append(",");
                claim_type.append(getString(R.string.txt_regular)).append(",");
                claim_type.append(getString(R.string.txt_pdi));
            }else {
                // A comma is added only when the builder already has text, so checking Regular and
                // PDI alone gives "regular,pdi" with no leading comma.
                if(tgGoodwill.isChecked()){
                    if(utils.isEmptyString(claim_type.toString())){
                        claim_type.append(getString(R.string.txt_goodwill));
                    }else {
                        claim_type.append(",").append(getString(R.string.txt_goodwill));
                    }
                }
                if(tgRegular.isChecked()){
                    if(utils.isEmptyString(claim_type.toString())){
                        claim_type.append(getString(R.string.txt_regular));
                    }else {
                        claim_type.append(",").append(getString(R.string.txt_regular));
                    }
                }
                if(tgPDI.isChecked()){
                    if(utils.isEmptyString(claim_type.toString())){
                        claim_type.append(getString(R.string.txt_pdi));
                    }else {
                        claim_type.append(",").append(getString(R.string.txt_pdi));
                    }
                }
            }
            bundle.putString(Extras.CLAIM_TYPE.name(), claim_type.toString());
        }
        // This relies on the list fragment having been added with its simple class name as the
        // tag.
        ClaimMgmtFragment fragment = (ClaimMgmtFragment) getFragmentManager().findFragmentByTag(ClaimMgmtFragment.class.getSimpleName());
        fragment.setFilters(bundle);
        // The filters are handed over before this fragment is popped from mainContainer.
        popFragment(R.id.mainContainer);
    }

    private void openDatePicker(int type) {
        // The picker receives whether it edits the from field, that field's current text and the
        // other field's text.
        DatePickerUtil datePickerUtil = new DatePickerUtil();

        Bundle args = new Bundle();

        switch (type) {
            case FROM_CALLBACK:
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

        // The callback code is passed along so that the date returned to setDate lands in the
        // matching field.
        args.putInt(Extras.NOTIFICATION_TYPE.name(), type);
        datePickerUtil.setArguments(args);
        datePickerUtil.show(getFragmentManager(), "datePicker");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared title bar in headerContainer is shown again on every resume with the FILTER
        // title and a back icon.
        TitleBarFragment fragment = (TitleBarFragment) this.getFragment(R.id.headerContainer);
        if (fragment != null) {
            fragment.setTitleBarVisibility(true);
            fragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.FILTER), true, R.drawable.ic_back, false, 0, false, 0);
        }
    }

    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }

    // isALL: cbkAll is being changed from validateToggleBtns; isCBKAll: toggles are being changed from cbkAll
    private boolean isALL = false, isCBKAll = false;
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.cbkAll:
                // When isALL is false, the change came from the user or from resetAllFields, so
                // the checkbox state is copied to all three toggles; isCBKAll stops those three
                // changes from calling validateToggleBtns.
                if(!isALL) {
                    isCBKAll = true;
                    tgGoodwill.setChecked(isChecked);
                    tgRegular.setChecked(isChecked);
                    tgPDI.setChecked(isChecked);
                    isCBKAll = false;
                }else {
                    // isALL is cleared only here, which works because validateToggleBtns sets it
                    // only when setChecked will really change cbkAll, so this callback always runs
                    // to clear it.
                    isALL = false;
                }
                break;
            case R.id.tgGoodwill:
                if(!isCBKAll) { validateToggleBtns(); }
                break;
            case R.id.tgRegular:
                if(!isCBKAll) { validateToggleBtns(); }
                break;
            case R.id.tgPDI:
                if(!isCBKAll) { validateToggleBtns(); }
                break;
        }
    }

    private void validateToggleBtns(){
        // For example, with all three toggles on and cbkAll checked, turning PDI off sets isALL
        // and unchecks cbkAll while Goodwill and Regular stay on.
        if(tgGoodwill.isChecked() && tgRegular.isChecked() && tgPDI.isChecked()){
            if(!cbkAll.isChecked()) {
                isALL = true;
                cbkAll.setChecked(true);
            }
        }else {
            if(cbkAll.isChecked()) {
                isALL = true;
                cbkAll.setChecked(false);
            }
        }
    }

    /**
     * The month is printed as received, so the caller must pass a one-based month for the text to
     * read correctly.
     */
    public void setDate(int year, int month, int day, int type) {
        switch (type) {
            case 1:
                // The day and month are zero-padded to two digits, so day 5 and month 3 give
                // "05-03-" followed by the year, the same hyphenated order that dateFormatToSend
                // splits.
                edtFromTime.setText((day<10?("0"+String.valueOf(day)):day)+"-"+(month<10?("0"+String.valueOf(month)):month)+"-"+year);
                break;
            case 2:
                edtToTime.setText((day<10?("0"+String.valueOf(day)):day)+"-"+(month<10?("0"+String.valueOf(month)):month)+"-"+year);
                break;
        }
    }
}
