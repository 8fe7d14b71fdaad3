/*
 * Edits one employee's twelve monthly targets for an April-to-March year, for a category chosen by
 * the "position" argument. initUI inflates the layout once, and initViews reads the arguments,
 * loads the saved row from the TblTargetsMonthWise content provider, attaches this fragment as the
 * TextWatcher that keeps the total current, sets the input rules and locks past months.
 * onMenuClick checks that no month is empty and posts the values as JSON. onServiceResponse, on a
 * true Status, writes the same values into the local row and pops the fragment. The position
 * string selects the material code, header, title, input rules and number format.
 */
package com.beltatix.dealer.fragments;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.database.CDMSDealerAppDb;
import com.beltatix.dealer.database.TblTargetsMonthWise;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.utils.Utilities;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own WebServiceCallback for the upload and as the one TextWatcher shared by all
 * twelve month fields. Because a single watcher serves every field, onTextChanged re-sums all
 * months rather than tracking which one changed.
 */
public class EditTargetsFragment extends BaseFragment implements WebServiceCallback, TextWatcher {

    /**
     * Request code passed to utils.serviceCalls in setTargets and compared again in
     * onServiceResponse. A response carrying any other code is ignored there.
     */
    private static final int TARGET_SETTING_CALLBACK = 0;
    /**
     * Root view kept across calls to initUI. The layout is inflated and initViews is run only on
     * the first call for this fragment instance.
     */
    View view;
    Utilities utils;
    /**
     * One field per month, declared in fiscal order from April to March. restrictTargetMonths,
     * getJsonRequest, setTotatlTargets and updateDatabase all depend on each field matching its
     * own month's column or JSON key.
     */
    EditText edt_apr_retail, edt_may_retail, edt_jun_retail, edt_july_retail, edt_aug_retail,
            edt_sep_retail, edt_oct_retail, edt_nov_retail, edt_dec_retail, edt_jan_retail, edt_feb_retail,
            edt_mar_retail;

    /**
     * txtRetailTarget shows the running sum of the months, txtRecordsYear the year span, and
     * tvTitle the label for the total, chosen by position.
     */
    TextView txtRetailTarget, txtRecordsYear, txtName, txtBranch, tvTitle;
    LinearLayout llHeader;
    /**
     * Category key taken from the arguments. "0", "6" and "7" are edited and shown as whole
     * numbers, and "2" to "5" as decimals. "1" is shown as whole numbers but edited through the
     * decimal filter. The empty default matches none of the switch cases.
     */
    private String position = "";
    /**
     * branch_id and empId, together with materialCode, form the three-part filter that loads the
     * row in fetchDataDB and updates it in updateDatabase.
     */
    private String branch_id = "";
    private String empId;
    private String name = "";
    private String branchLocation= "";
    /**
     * Sum of the twelve month fields. fetchDataDB resets it and setTotatlTargets recomputes it on
     * every edit.
     */
    double totalRetailTarget;

    /**
     * Set in fetchDataDB and reused by updateDatabase, so the update hits the same row that was
     * loaded. It stays empty for positions the switch does not list, such as "1".
     */
    String materialCode = "";

    /**
     * Inflates the layout without a parent and caches it. A later call returns the cached View
     * with the fields as they stand and does not reload from the database.
     */
    @Override
    protected View initUI(LayoutInflater layoutInflater, ViewGroup container) {

        if (view == null) {
            view = layoutInflater.inflate(R.layout.layout_edit_targets, null);
            // Assigned before initViews, which uses utils to parse and format the loaded values.
            utils = Utilities.getInstance(getActivity());

            initViews();


        }
        return view;
    }

    private void initViews() {
        // The arguments are read only when the POSITION key is present. Otherwise position stays
        // empty, empId stays null, and the name and location stay empty strings.
        if (getArguments() != null && getArguments().containsKey(Extras.POSITION.name())) {
            position = getArguments().getString(Extras.POSITION.name());
            branch_id = getArguments().getString(Extras.BRANCH_ID.name());
            empId = getArguments().getString(Extras.Emp_ID.name());
            name = getArguments().getString(Extras.NAME.name());
            branchLocation = getArguments().getString(Extras.Location.name());
        }

        llHeader = (LinearLayout) view.findViewById(R.id.llHeader);
        edt_apr_retail = (EditText) view.findViewById(R.id.txtAprRetail);
        edt_may_retail = (EditText) view.findViewById(R.id.txtMayRetail);
        edt_jun_retail = (EditText) view.findViewById(R.id.txtJunRetail);
        edt_july_retail = (EditText) view.findViewById(R.id.txtJulyRetail);
        edt_aug_retail = (EditText) view.findViewById(R.id.txtAugRetail);
        edt_sep_retail = (EditText) view.findViewById(R.id.txtSepRetail);
        edt_oct_retail = (EditText) view.findViewById(R.id.txtOctRetail);
        edt_nov_retail = (EditText) view.findViewById(R.id.txtNovRetail);
        edt_dec_retail = (EditText) view.findViewById(R.id.txtDecRetail);
        edt_jan_retail = (EditText) view.findViewById(R.id.txtJanRetail);
        edt_feb_retail = (EditText) view.findViewById(R.id.txtFebRetail);
        edt_mar_retail = (EditText) view.findViewById(R.id.txtMarRetail);
        txtRetailTarget = (TextView) view.findViewById(R.id.txtRetailTarget);
        txtRecordsYear = (TextView) view.findViewById(R.id.txtRecordsYear);
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtBranch = (TextView) view.findViewById(R.id.txtBranch);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);

        // An empty name or location is shown as the NA string instead of a blank label.
        txtName.setText(name.equals("")?getString(R.string.NA):name);
        txtBranch.setText(branchLocation.equals("")?getString(R.string.NA):branchLocation);

        setRecordsYear();
        getFocusable();
        // fetchDataDB runs before the TextWatcher is attached below, so filling the fields from
        // the database does not trigger onTextChanged. For that reason fetchDataDB computes the
        // total itself at its end.
        fetchDataDB();
        // From here on, any change to a month field, whether typed or set in code, reaches
        // onTextChanged and refreshes the total.
        edt_apr_retail.addTextChangedListener(this);
        edt_may_retail.addTextChangedListener(this);
        edt_jun_retail.addTextChangedListener(this);
        edt_july_retail.addTextChangedListener(this);
        edt_aug_retail.addTextChangedListener(this);
        edt_sep_retail.addTextChangedListener(this);
        edt_oct_retail.addTextChangedListener(this);
        edt_nov_retail.addTextChangedListener(this);
        edt_dec_retail.addTextChangedListener(this);
        edt_jan_retail.addTextChangedListener(this);
        edt_feb_retail.addTextChangedListener(this);
        edt_mar_retail.addTextChangedListener(this);

        // "6" and "7" label the total as a count, "0" labels it in units, and every other position
        // uses the generic total label.
        if(position.equals("6") || position.equals("7")) {
            tvTitle.setText(getString(R.string.txt_total_target_count));
        } else {
            if(position.equalsIgnoreCase("0")) {
                tvTitle.setText(getString(R.string.txt_total_target_units));
            } else {
                tvTitle.setText(getString(R.string.txt_total_targets));
            }
        }
        // Runs after fetchDataDB, so the loaded values are already in the fields before
        // InputFilterMinMax is attached, and the filter does not check them. Calling this earlier
        // would pass the loaded text through the filter, because setText applies a field's
        // filters.
        setInputType();
        // Locks the months already past; each branch of restrictTargetMonths lists which ones.
        restrictTargetMonths();
    }

    /**
     * Categories "0", "6" and "7" get only a number keyboard with no decimal point and no
     * InputFilterMinMax, so the 0 to 999.99 range is enforced only for the other categories. Each
     * of those fields gets its own filter instance, and setFilters replaces any filters set on the
     * field before.
     */
    private void setInputType(){
        if(position.equals("0") || position.equals("6") || position.equals("7")) {

            edt_apr_retail.setInputType(InputType.TYPE_CLASS_NUMBER);
            edt_may_retail.setInputType(InputType.TYPE_CLASS_NUMBER);
            edt_jun_retail.setInputType(InputType.TYPE_CLASS_NUMBER);
            edt_july_retail.setInputType(InputType.TYPE_CLASS_NUMBER);
            edt_aug_retail.setInputType(InputType.TYPE_CLASS_NUMBER);
            edt_sep_retail.setInputType(InputType.TYPE_CLASS_NUMBER);
            edt_oct_retail.setInputType(InputType.TYPE_CLASS_NUMBER);
            edt_nov_retail.setInputType(InputType.TYPE_CLASS_NUMBER);
            edt_dec_retail.setInputType(InputType.TYPE_CLASS_NUMBER);
            edt_jan_retail.setInputType(InputType.TYPE_CLASS_NUMBER);
            edt_feb_retail.setInputType(InputType.TYPE_CLASS_NUMBER);
            edt_mar_retail.setInputType(InputType.TYPE_CLASS_NUMBER);

        } else {
            // MAX_VALUE: 999.99 upto two decimal places (limit:6)
            edt_apr_retail.setFilters(new InputFilter[]{new InputFilterMinMax(0, 999.99)});
            edt_may_retail.setFilters(new InputFilter[]{new InputFilterMinMax(0, 999.99)});
            edt_jun_retail.setFilters(new InputFilter[]{new InputFilterMinMax(0, 999.99)});
            edt_july_retail.setFilters(new InputFilter[]{new InputFilterMinMax(0, 999.99)});
            edt_aug_retail.setFilters(new InputFilter[]{new InputFilterMinMax(0, 999.99)});
            edt_sep_retail.setFilters(new InputFilter[]{new InputFilterMinMax(0, 999.99)});
            edt_oct_retail.setFilters(new InputFilter[]{new InputFilterMinMax(0, 999.99)});
            edt_nov_retail.setFilters(new InputFilter[]{new InputFilterMinMax(0, 999.99)});
            edt_dec_retail.setFilters(new InputFilter[]{new InputFilterMinMax(0, 999.99)});
            edt_jan_retail.setFilters(new InputFilter[]{new InputFilterMinMax(0, 999.99)});
            edt_feb_retail.setFilters(new InputFilter[]{new InputFilterMinMax(0, 999.99)});
            edt_mar_retail.setFilters(new InputFilter[]{new InputFilterMinMax(0, 999.99)});

        }
    }

    /**
     * Accepts an edit only when the whole resulting text parses to a number within min and max,
     * and its Double.toString form is short enough to keep at most two decimals for its size.
     */
    public class InputFilterMinMax implements InputFilter {

        /**
         * The bounds may be passed in either order, because isInRange compares against whichever
         * one is lower.
         */
        private double min, max;

        public InputFilterMinMax(double min, double max) {
            this.min = min;
            this.max = max;
        }

        /**
         * String variant of the constructor. Double.parseDouble throws NumberFormatException if
         * either bound is not a number.
         */
        public InputFilterMinMax(String min, String max) {
            this.min = Double.parseDouble(min);
            this.max = Double.parseDouble(max);
        }

        /**
         * Follows the InputFilter contract: returning null keeps the inserted source as it is, and
         * returning "" drops it. dest is the current text, and dstart to dend is the span that
         * source from start to end will replace.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Inserting a single "." is accepted without parsing, because a text such as "12."
                // or a bare "." would not pass the numeric checks below.
                if(source.toString().equalsIgnoreCase(".") && source.toString().length() <= 3){
                    return null;
                }
                // A leading "0" is let through here before parsing, so a value such as "0.75" can
                // be started.
                if(source.toString().equalsIgnoreCase("0") && dstart == 0 ){
                    return null;
                }
                // Builds the text as it would read after the edit: dest before dstart, then the
                // inserted source, then dest after dend. With dest "12", the cursor at the end and
                // source "5", this gives "125". With the same "5" inserted at position 0, it gives
                // "512".
                double input = Double.parseDouble(dest.subSequence(0, dstart).toString() + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()).toString());
                // The length checks below use Double.toString, which always writes a decimal
                // point, so a whole number gains ".0": 5 becomes "5.0" and 150 becomes "150.0".
                if (isInRange(min, max, input)) {
                    // From 0 to 1 the limit of 4 characters allows two decimals. 0.75 becomes
                    // "0.75" (4 characters) and passes, while 0.755 becomes "0.755" (5 characters)
                    // and is dropped.
                    if((input >= 0 && input <= 1) && String.valueOf(input).length() <= 4){
                        return null;
                    } else if(String.valueOf(input).length() <= 4 && (input > 1 && input <= 9.99)) {
                        // Above 1 and up to 9.99 the same 4-character limit applies, so 5.25
                        // passes and 5.255 does not.
                        return null;
                    } else if(String.valueOf(input).length() <= 5 && (input > 9.999 && input <= 99.99)) {
                        // With two integer digits the limit rises to 5 characters, so 12.55 passes
                        // and 12.555 does not.
                        return null;
                    } else if(input > 99.999 && String.valueOf(input).length() <= 6){
                        // With three integer digits the upper bound comes only from isInRange.
                        // "150.25" has 6 characters and passes, "150.255" has 7 and is dropped,
                        // and 1000 has already failed the range check.
                        return null;
                    }
                }
            } catch (NumberFormatException nfe) {
            }
            // Reached when a check fails or parsing throws. For a deletion the source is already
            // empty, so returning "" still lets the characters be removed. Clearing a field
            // therefore works even though parsing the empty result throws.
            return "";
        }

        /**
         * True when c lies between a and b inclusive, whichever of the two is larger. For the
         * filters set here that range is 0 to 999.99.
         */
        private boolean isInRange(double a, double b, double c) {
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }

    /**
     * Locks the month fields already past in the April-to-March year and removes their
     * backgrounds, leaving the current and later months editable. Calendar.MONTH is zero-based, so
     * 0 is January, 2 is March and 11 is December.
     */
    private void restrictTargetMonths() {
        final Calendar startDate = Calendar.getInstance();
        int month = startDate.get(Calendar.MONTH);

        // March (2) is the last month of the year, so every field except March is locked.
        if (month == 2) {
            // Locked fields keep their loaded values, which are still summed, still checked by
            // validations and still sent by getJsonRequest.
            edt_apr_retail.setEnabled(false);
            edt_may_retail.setEnabled(false);
            edt_jun_retail.setEnabled(false);
            edt_july_retail.setEnabled(false);
            edt_aug_retail.setEnabled(false);
            edt_sep_retail.setEnabled(false);
            edt_oct_retail.setEnabled(false);
            edt_nov_retail.setEnabled(false);
            edt_dec_retail.setEnabled(false);
            edt_jan_retail.setEnabled(false);
            edt_feb_retail.setEnabled(false);
            // A background resource of 0 removes the field's background, so locked fields lose the
            // drawable they had.
            edt_apr_retail.setBackgroundResource(0);
            edt_may_retail.setBackgroundResource(0);
            edt_jun_retail.setBackgroundResource(0);
            edt_july_retail.setBackgroundResource(0);
            edt_aug_retail.setBackgroundResource(0);
            edt_sep_retail.setBackgroundResource(0);
            edt_oct_retail.setBackgroundResource(0);
            edt_nov_retail.setBackgroundResource(0);
            edt_dec_retail.setBackgroundResource(0);
            edt_jan_retail.setBackgroundResource(0);
            edt_feb_retail.setBackgroundResource(0);
        } else if (month == 1) {
            // February (1): April through January are locked, and February and March stay open.
            edt_apr_retail.setEnabled(false);
            edt_may_retail.setEnabled(false);
            edt_jun_retail.setEnabled(false);
            edt_july_retail.setEnabled(false);
            edt_aug_retail.setEnabled(false);
            edt_sep_retail.setEnabled(false);
            edt_oct_retail.setEnabled(false);
            edt_nov_retail.setEnabled(false);
            edt_dec_retail.setEnabled(false);
            edt_jan_retail.setEnabled(false);
            edt_apr_retail.setBackgroundResource(0);
            edt_may_retail.setBackgroundResource(0);
            edt_jun_retail.setBackgroundResource(0);
            edt_july_retail.setBackgroundResource(0);
            edt_aug_retail.setBackgroundResource(0);
            edt_sep_retail.setBackgroundResource(0);
            edt_oct_retail.setBackgroundResource(0);
            edt_nov_retail.setBackgroundResource(0);
            edt_dec_retail.setBackgroundResource(0);
            edt_jan_retail.setBackgroundResource(0);
        } else if (month == 0) {
            // January (0): April through December are locked.
            edt_apr_retail.setEnabled(false);
            edt_may_retail.setEnabled(false);
            edt_jun_retail.setEnabled(false);
            edt_july_retail.setEnabled(false);
            edt_aug_retail.setEnabled(false);
            edt_sep_retail.setEnabled(false);
            edt_oct_retail.setEnabled(false);
            edt_nov_retail.setEnabled(false);
            edt_dec_retail.setEnabled(false);
            edt_apr_retail.setBackgroundResource(0);
            edt_may_retail.setBackgroundResource(0);
            edt_jun_retail.setBackgroundResource(0);
            edt_july_retail.setBackgroundResource(0);
            edt_aug_retail.setBackgroundResource(0);
            edt_sep_retail.setBackgroundResource(0);
            edt_oct_retail.setBackgroundResource(0);
            edt_nov_retail.setBackgroundResource(0);
            edt_dec_retail.setBackgroundResource(0);
        } else if (month == 11) {
            // December (11): April through November are locked.
            edt_apr_retail.setEnabled(false);
            edt_may_retail.setEnabled(false);
            edt_jun_retail.setEnabled(false);
            edt_july_retail.setEnabled(false);
            edt_aug_retail.setEnabled(false);
            edt_sep_retail.setEnabled(false);
            edt_oct_retail.setEnabled(false);
            edt_nov_retail.setEnabled(false);
            edt_apr_retail.setBackgroundResource(0);
            edt_may_retail.setBackgroundResource(0);
            edt_jun_retail.setBackgroundResource(0);
            edt_july_retail.setBackgroundResource(0);
            edt_aug_retail.setBackgroundResource(0);
            edt_sep_retail.setBackgroundResource(0);
            edt_oct_retail.setBackgroundResource(0);
            edt_nov_retail.setBackgroundResource(0);
        } else if (month == 10) {
            // November (10): April through October are locked.
            edt_apr_retail.setEnabled(false);
            edt_may_retail.setEnabled(false);
            edt_jun_retail.setEnabled(false);
            edt_july_retail.setEnabled(false);
            edt_aug_retail.setEnabled(false);
            edt_sep_retail.setEnabled(false);
            edt_oct_retail.setEnabled(false);
            edt_apr_retail.setBackgroundResource(0);
            edt_may_retail.setBackgroundResource(0);
            edt_jun_retail.setBackgroundResource(0);
            edt_july_retail.setBackgroundResource(0);
            edt_aug_retail.setBackgroundResource(0);
            edt_sep_retail.setBackgroundResource(0);
            edt_oct_retail.setBackgroundResource(0);
        } else if (month == 9) {
            // October (9): April through September are locked, and October to March stay editable.
            edt_apr_retail.setEnabled(false);
            edt_may_retail.setEnabled(false);
            edt_jun_retail.setEnabled(false);
            edt_july_retail.setEnabled(false);
            edt_aug_retail.setEnabled(false);
            edt_sep_retail.setEnabled(false);
            edt_apr_retail.setBackgroundResource(0);
            edt_may_retail.setBackgroundResource(0);
            edt_jun_retail.setBackgroundResource(0);
            edt_july_retail.setBackgroundResource(0);
            edt_aug_retail.setBackgroundResource(0);
            edt_sep_retail.setBackgroundResource(0);
        } else if (month == 8) {
            // September (8): April through August are locked.
            edt_apr_retail.setEnabled(false);
            edt_may_retail.setEnabled(false);
            edt_jun_retail.setEnabled(false);
            edt_july_retail.setEnabled(false);
            edt_aug_retail.setEnabled(false);
            edt_apr_retail.setBackgroundResource(0);
            edt_may_retail.setBackgroundResource(0);
            edt_jun_retail.setBackgroundResource(0);
            edt_july_retail.setBackgroundResource(0);
            edt_aug_retail.setBackgroundResource(0);
        } else if (month == 7) {
            // August (7): April through July are locked.
            edt_apr_retail.setEnabled(false);
            edt_may_retail.setEnabled(false);
            edt_jun_retail.setEnabled(false);
            edt_july_retail.setEnabled(false);
            edt_apr_retail.setBackgroundResource(0);
            edt_may_retail.setBackgroundResource(0);
            edt_jun_retail.setBackgroundResource(0);
            edt_july_retail.setBackgroundResource(0);
        } else if (month ==6) {
            // July (6): April through June are locked.
            edt_apr_retail.setEnabled(false);
            edt_may_retail.setEnabled(false);
            edt_jun_retail.setEnabled(false);
            edt_apr_retail.setBackgroundResource(0);
            edt_may_retail.setBackgroundResource(0);
            edt_jun_retail.setBackgroundResource(0);
        } else if (month == 5) {
            // June (5): April and May are locked.
            edt_apr_retail.setEnabled(false);
            edt_may_retail.setEnabled(false);
            edt_apr_retail.setBackgroundResource(0);
            edt_may_retail.setBackgroundResource(0);
        } else if (month == 4) {
            // May (4): only April is locked. April (3) matches no branch, so at the start of the
            // year all twelve fields stay editable.
            edt_apr_retail.setEnabled(false);
            edt_apr_retail.setBackgroundResource(0);
        }
    }

    /**
     * Gives every month field a focus listener that shows the rounded drawable while the field has
     * focus and the horizontal drawable after it loses focus. The SDK check uses setBackground on
     * API 16 and above and setBackgroundResource below, because setBackground is not available on
     * older versions.
     */
    private void getFocusable() {
        // Each listener changes its own field through the field reference rather than the view
        // parameter. If a listener is copied to another field, the field it names must be changed
        // too.
        edt_apr_retail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_apr_retail.setBackground(getResources().getDrawable(R.drawable.background_edt_text_round));
                    } else {
                        edt_apr_retail.setBackgroundResource(R.drawable.background_edt_text_round);
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_apr_retail.setBackground(getResources().getDrawable(R.drawable.background_horizontal));
                    } else {
                        edt_apr_retail.setBackgroundResource(R.drawable.background_horizontal);
                    }
                }
            }
        });

        edt_may_retail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_may_retail.setBackground(getResources().getDrawable(R.drawable.background_edt_text_round));
                    } else {
                        edt_may_retail.setBackgroundResource(R.drawable.background_edt_text_round);
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_may_retail.setBackground(getResources().getDrawable(R.drawable.background_horizontal));
                    } else {
                        edt_may_retail.setBackgroundResource(R.drawable.background_horizontal);
                    }
                }
            }
        });

        edt_jun_retail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_jun_retail.setBackground(getResources().getDrawable(R.drawable.background_edt_text_round));
                    } else {
                        edt_jun_retail.setBackgroundResource(R.drawable.background_edt_text_round);
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_jun_retail.setBackground(getResources().getDrawable(R.drawable.background_horizontal));
                    } else {
                        edt_jun_retail.setBackgroundResource(R.drawable.background_horizontal);
                    }
                }
            }
        });

        edt_july_retail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_july_retail.setBackground(getResources().getDrawable(R.drawable.background_edt_text_round));
                    } else {
                        edt_july_retail.setBackgroundResource(R.drawable.background_edt_text_round);
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_july_retail.setBackground(getResources().getDrawable(R.drawable.background_horizontal));
                    } else {
                        edt_july_retail.setBackgroundResource(R.drawable.background_horizontal);
                    }
                }
            }
        });

        edt_aug_retail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_aug_retail.setBackground(getResources().getDrawable(R.drawable.background_edt_text_round));
                    } else {
                        edt_aug_retail.setBackgroundResource(R.drawable.background_edt_text_round);
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_aug_retail.setBackground(getResources().getDrawable(R.drawable.background_horizontal));
                    } else {
                        edt_aug_retail.setBackgroundResource(R.drawable.background_horizontal);
                    }
                }
            }
        });

        edt_sep_retail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_sep_retail.setBackground(getResources().getDrawable(R.drawable.background_edt_text_round));
                    } else {
                        edt_sep_retail.setBackgroundResource(R.drawable.background_edt_text_round);
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_sep_retail.setBackground(getResources().getDrawable(R.drawable.background_horizontal));
                    } else {
                        edt_sep_retail.setBackgroundResource(R.drawable.background_horizontal);
                    }
                }
            }
        });

        edt_oct_retail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_oct_retail.setBackground(getResources().getDrawable(R.drawable.background_edt_text_round));
                    } else {
                        edt_oct_retail.setBackgroundResource(R.drawable.background_edt_text_round);
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_oct_retail.setBackground(getResources().getDrawable(R.drawable.background_horizontal));
                    } else {
                        edt_oct_retail.setBackgroundResource(R.drawable.background_horizontal);
                    }
                }
            }
        });

        edt_nov_retail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_nov_retail.setBackground(getResources().getDrawable(R.drawable.background_edt_text_round));
                    } else {
                        edt_nov_retail.setBackgroundResource(R.drawable.background_edt_text_round);
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_nov_retail.setBackground(getResources().getDrawable(R.drawable.background_horizontal));
                    } else {
                        edt_nov_retail.setBackgroundResource(R.drawable.background_horizontal);
                    }
                }
            }
        });

        edt_dec_retail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_dec_retail.setBackground(getResources().getDrawable(R.drawable.background_edt_text_round));
                    } else {
                        edt_dec_retail.setBackgroundResource(R.drawable.background_edt_text_round);
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_dec_retail.setBackground(getResources().getDrawable(R.drawable.background_horizontal));
                    } else {
                        edt_dec_retail.setBackgroundResource(R.drawable.background_horizontal);
                    }
                }
            }
        });
        edt_jan_retail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_jan_retail.setBackground(getResources().getDrawable(R.drawable.background_edt_text_round));
                    } else {
                        edt_jan_retail.setBackgroundResource(R.drawable.background_edt_text_round);
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_jan_retail.setBackground(getResources().getDrawable(R.drawable.background_horizontal));
                    } else {
                        edt_jan_retail.setBackgroundResource(R.drawable.background_horizontal);
                    }
                }
            }
        });

        edt_feb_retail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_feb_retail.setBackground(getResources().getDrawable(R.drawable.background_edt_text_round));
                    } else {
                        edt_feb_retail.setBackgroundResource(R.drawable.background_edt_text_round);
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_feb_retail.setBackground(getResources().getDrawable(R.drawable.background_horizontal));
                    } else {
                        edt_feb_retail.setBackgroundResource(R.drawable.background_horizontal);
                    }
                }
            }
        });
        edt_mar_retail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_mar_retail.setBackground(getResources().getDrawable(R.drawable.background_edt_text_round));
                    } else {
                        edt_mar_retail.setBackgroundResource(R.drawable.background_edt_text_round);
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_mar_retail.setBackground(getResources().getDrawable(R.drawable.background_horizontal));
                    } else {
                        edt_mar_retail.setBackgroundResource(R.drawable.background_horizontal);
                    }
                }
            }
        });
    }

    /**
     * Sends the current targets to the server when the device is online, and otherwise shows the
     * connection error and sends nothing. The reply arrives later in onServiceResponse with
     * TARGET_SETTING_CALLBACK; this method does not touch the local table.
     */
    private void setTargets() {
        if (utils.isInternetWorking(getContext())) {
            // method 1: POST
            utils.serviceCalls(getContext(), getResources().getString(R.string.TARGET_SETTING_URL), 1, getJsonRequest(), true, TARGET_SETTING_CALLBACK, this, "");
        } else {
            // No request is queued for a later retry; the user must confirm again after the
            // connection returns.
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
        }
    }

    /**
     * Builds the upload body: the employee and branch ids, each month's value as a double, the
     * dealer id from preferences, a fixed company id of 1, and the material code for the position.
     */
    private String getJsonRequest() {
        // This local variable hides the materialCode field, so the field set by fetchDataDB is
        // neither read nor changed here. Positions the switch does not list, such as "1", send
        // "PT".
        String materialCode = "PT";
        switch (position) {
            case "0":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_TRACTOR_SALE);
                break;

            case "2":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_PARTS);
                break;
            case "3":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_ACCESSORY);
                break;
            case "4":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_IMPLEMENTS);
                break;
            case "5":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_XMOIL);
                break;

            case "6":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_JOBCARD_UNDER_WARRANTY);
                break;

            case "7":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_JOBCARD_POST_WARRANTY);
                break;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JsonTags.emp_id.name(),empId);
            // Each month's text goes through utils.validateStringToLong and is then parsed as a
            // double, so the JSON carries numbers rather than strings. validations has already
            // refused empty fields before this runs.
            jsonObject.put(JsonTags.apr.name(), Double.parseDouble(utils.validateStringToLong(edt_apr_retail.getText().toString())));
            jsonObject.put(JsonTags.may.name(), Double.parseDouble(utils.validateStringToLong(edt_may_retail.getText().toString())));
            jsonObject.put(JsonTags.jun.name(), Double.parseDouble(utils.validateStringToLong(edt_jun_retail.getText().toString())));
            jsonObject.put(JsonTags.jul.name(), Double.parseDouble(utils.validateStringToLong(edt_july_retail.getText().toString())));
            jsonObject.put(JsonTags.aug.name(), Double.parseDouble(utils.validateStringToLong(edt_aug_retail.getText().toString())));
            jsonObject.put(JsonTags.sep.name(), Double.parseDouble(utils.validateStringToLong(edt_sep_retail.getText().toString())));
            jsonObject.put(JsonTags.oct.name(), Double.parseDouble(utils.validateStringToLong(edt_oct_retail.getText().toString())));
            jsonObject.put(JsonTags.nov.name(), Double.parseDouble(utils.validateStringToLong(edt_nov_retail.getText().toString())));
            jsonObject.put(JsonTags.dec.name(), Double.parseDouble(utils.validateStringToLong(edt_dec_retail.getText().toString())));
            jsonObject.put(JsonTags.jan.name(), Double.parseDouble(utils.validateStringToLong(edt_jan_retail.getText().toString())));
            jsonObject.put(JsonTags.feb.name(), Double.parseDouble(utils.validateStringToLong(edt_feb_retail.getText().toString())));
            jsonObject.put(JsonTags.mar.name(), Double.parseDouble(utils.validateStringToLong(edt_mar_retail.getText().toString())));
            jsonObject.put(JsonTags.branch_id.name(), branch_id);
            // The stored USER_ID must parse as a long. Otherwise Long.parseLong throws
            // NumberFormatException, which the JSONException catch below does not handle.
            jsonObject.put(JsonTags.DealerID.name(), Long.parseLong(utils.getPreference(getActivity(), Preferences.USER_ID.name(), "")));
            jsonObject.put(JsonTags.adm_company_id.name(), 1);
            jsonObject.put(JsonTags.materialCode.name(), materialCode);
        } catch (JSONException e) {
            // On a JSONException only the trace is printed, and the object built so far is still
            // returned and sent.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Loads the saved row for this category, branch and employee into the month fields, then fills
     * in the total. Only the first matching row is read. If no row matches, the fields keep
     * whatever text the layout gave them.
     */
    private void fetchDataDB() {

        totalRetailTarget = 0.0;

        // Same position-to-material-code mapping as getJsonRequest, but this one writes the field
        // that updateDatabase reuses later.
        switch (position) {
            case "0":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_TRACTOR_SALE);
                break;

            case "2":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_PARTS);
                break;
            case "3":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_ACCESSORY);
                break;
            case "4":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_IMPLEMENTS);
                break;
            case "5":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_XMOIL);
                break;
            case "6":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_JOBCARD_UNDER_WARRANTY);
                break;
            case "7":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_JOBCARD_POST_WARRANTY);
                break;
        }
        ContentResolver contentResolver = getContext().getContentResolver();
        // The selection arguments are bound as materialCode, branch_id, empId to fill the three
        // placeholders in order. updateDatabase repeats the same clause and order.
        Cursor tempCursor = contentResolver.query(TblTargetsMonthWise.BASE_CONTENT_URI, null, "MATERIAL_CODE = ? AND " + "BRANCH_ID = ? AND EMPLOYEE_ID = ?", new String[]{materialCode, branch_id, empId}, null);
        // The cursor is closed on both the row path and the no-row path. A null cursor is skipped.
        if (tempCursor != null && tempCursor.moveToFirst()) {

            // Whole-number categories parse the stored text and cast it to long, dropping any
            // fraction, so a stored "12.0" or "12.7" is shown as "12".
            if(position.equals("0") || position.equals("1") || position.equals("6") || position.equals("7")) {
                edt_apr_retail.setText(String.valueOf((long)Double.parseDouble(utils.validateStringToLong(tempCursor.getString(tempCursor.getColumnIndex("APR_RETAIL_TARGET")))))) ;
                edt_may_retail.setText(String.valueOf((long) Double.parseDouble(utils.validateStringToLong(tempCursor.getString(tempCursor.getColumnIndex("MAY_RETAIL_TARGET"))))));
                edt_jun_retail.setText(String.valueOf((long) Double.parseDouble(utils.validateStringToLong(tempCursor.getString(tempCursor.getColumnIndex("JUN_RETAIL_TARGET"))))));
                edt_july_retail.setText(String.valueOf((long) Double.parseDouble(utils.validateStringToLong(tempCursor.getString(tempCursor.getColumnIndex("JUL_RETAIL_TARGET"))))));
                edt_aug_retail.setText(String.valueOf((long) Double.parseDouble(utils.validateStringToLong(tempCursor.getString(tempCursor.getColumnIndex("AUG_RETAIL_TARGET"))))));
                edt_sep_retail.setText(String.valueOf((long) Double.parseDouble(utils.validateStringToLong(tempCursor.getString(tempCursor.getColumnIndex("SEP_RETAIL_TARGET"))))));
                edt_oct_retail.setText(String.valueOf((long) Double.parseDouble(utils.validateStringToLong(tempCursor.getString(tempCursor.getColumnIndex("OCT_RETAIL_TARGET"))))));
                edt_nov_retail.setText(String.valueOf((long) Double.parseDouble(utils.validateStringToLong(tempCursor.getString(tempCursor.getColumnIndex("NOV_RETAIL_TARGET"))))));
                edt_dec_retail.setText(String.valueOf((long) Double.parseDouble(utils.validateStringToLong(tempCursor.getString(tempCursor.getColumnIndex("DEC_RETAIL_TARGET"))))));
                edt_jan_retail.setText(String.valueOf((long) Double.parseDouble(utils.validateStringToLong(tempCursor.getString(tempCursor.getColumnIndex("JAN_RETAIL_TARGET"))))));
                edt_feb_retail.setText(String.valueOf((long) Double.parseDouble(utils.validateStringToLong(tempCursor.getString(tempCursor.getColumnIndex("FEB_RETAIL_TARGET"))))));
                edt_mar_retail.setText(String.valueOf((long) Double.parseDouble(utils.validateStringToLong(tempCursor.getString(tempCursor.getColumnIndex("MAR_RETAIL_TARGET"))))));
            } else {
                // Decimal categories are formatted by utils.stringValueDecimal instead of being
                // cast.
                edt_apr_retail.setText(utils.stringValueDecimal(tempCursor.getString(tempCursor.getColumnIndex("APR_RETAIL_TARGET"))));
                edt_may_retail.setText(utils.stringValueDecimal(tempCursor.getString(tempCursor.getColumnIndex("MAY_RETAIL_TARGET"))));
                edt_jun_retail.setText(utils.stringValueDecimal(tempCursor.getString(tempCursor.getColumnIndex("JUN_RETAIL_TARGET"))));
                edt_july_retail.setText(utils.stringValueDecimal(tempCursor.getString(tempCursor.getColumnIndex("JUL_RETAIL_TARGET"))));
                edt_aug_retail.setText(utils.stringValueDecimal(tempCursor.getString(tempCursor.getColumnIndex("AUG_RETAIL_TARGET"))));
                edt_sep_retail.setText(utils.stringValueDecimal(tempCursor.getString(tempCursor.getColumnIndex("SEP_RETAIL_TARGET"))));
                edt_oct_retail.setText(utils.stringValueDecimal(tempCursor.getString(tempCursor.getColumnIndex("OCT_RETAIL_TARGET"))));
                edt_nov_retail.setText(utils.stringValueDecimal(tempCursor.getString(tempCursor.getColumnIndex("NOV_RETAIL_TARGET"))));
                edt_dec_retail.setText(utils.stringValueDecimal(tempCursor.getString(tempCursor.getColumnIndex("DEC_RETAIL_TARGET"))));
                edt_jan_retail.setText(utils.stringValueDecimal(tempCursor.getString(tempCursor.getColumnIndex("JAN_RETAIL_TARGET"))));
                edt_feb_retail.setText(utils.stringValueDecimal(tempCursor.getString(tempCursor.getColumnIndex("FEB_RETAIL_TARGET"))));
                edt_mar_retail.setText(utils.stringValueDecimal(tempCursor.getString(tempCursor.getColumnIndex("MAR_RETAIL_TARGET"))));
            }

            tempCursor.close();

        } else if (tempCursor != null) {
            tempCursor.close();
        }

        // Needed because the TextWatcher is not attached yet during the first load, so the setText
        // calls above did not update the total.
        setTotatlTargets();
    }

    /**
     * Adds the twelve month values and writes the result to txtRetailTarget. With April "12", May
     * "3" and the rest "0", the sum is 15.0.
     */
    private void setTotatlTargets(){
        totalRetailTarget = Double.parseDouble(utils.validateStringToLong(edt_apr_retail.getText().toString()))
                + Double.parseDouble(utils.validateStringToLong(edt_may_retail.getText().toString()))
                + Double.parseDouble(utils.validateStringToLong(edt_jun_retail.getText().toString()))
                + Double.parseDouble(utils.validateStringToLong(edt_july_retail.getText().toString()))
                + Double.parseDouble(utils.validateStringToLong(edt_aug_retail.getText().toString()))
                + Double.parseDouble(utils.validateStringToLong(edt_sep_retail.getText().toString()))
                + Double.parseDouble(utils.validateStringToLong(edt_oct_retail.getText().toString()))
                + Double.parseDouble(utils.validateStringToLong(edt_nov_retail.getText().toString()))
                + Double.parseDouble(utils.validateStringToLong(edt_dec_retail.getText().toString()))
                + Double.parseDouble(utils.validateStringToLong(edt_jan_retail.getText().toString()))
                + Double.parseDouble(utils.validateStringToLong(edt_feb_retail.getText().toString()))
                + Double.parseDouble(utils.validateStringToLong(edt_mar_retail.getText().toString()));

        // Positions "0", "1", "6" and "7" show the sum cast to long, so 15.0 appears as "15".
        // Other positions go through utils.formatToDecimalFormat.
        if(position.equals("0") || position.equals("1") || position.equals("6") || position.equals("7")) {
            txtRetailTarget.setText(String.valueOf((long)totalRetailTarget));
        } else {
            txtRetailTarget.setText(utils.formatToDecimalFormat(totalRetailTarget));
        }
    }

    /**
     * On every resume, shows the title bar and sets its header text for the position, with cross
     * and check icons. A position with no case, such as "1", gets an empty header.
     */
    @Override
    public void onResume() {
        super.onResume();
        // If getFragment returns null, the title bar is left as it is.
        TitleBarFragment titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (titleBarFragment != null) {
            titleBarFragment.setTitleBarVisibility(true);
            String headerText = "";

            switch (position) {
                case "0":
                    headerText = getResources().getString(R.string.edit_tractor_sale_target);
                    break;
                case "2":
                    headerText = getResources().getString(R.string.edit_target_details);
                    break;
                case "3":
                    headerText = getResources().getString(R.string.edit_accessories_target);
                    break;
                case "4":
                    headerText = getResources().getString(R.string.edit_implements_target);
                    break;
                case "5":
                    headerText = getResources().getString(R.string.edit_xm_oil_target);
                    break;
                case "6":
                    headerText = getResources().getString(R.string.edit_JCUW_TARGET);
                    break;
                case "7":
                    headerText = getResources().getString(R.string.edit_JCPW_TARGET);
                    break;
            }

            titleBarFragment.setHeaderTitleAndSideIcon(headerText, true, R.drawable.ic_titlebar_cross, true, R.drawable.ic_titlebar_check, false, 0);

        }
    }

    /**
     * Closes the screen by popping mainContainer, without sending or storing the edits.
     */
    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }

    /**
     * Handles the reply to setTargets. Only a successful call with TARGET_SETTING_CALLBACK and a
     * JSON body whose Status is true leads to updateDatabase. A failed call, an empty body, an
     * unparsable body or a false Status shows a snackbar and leaves the fields and local table
     * unchanged.
     */
    @Override
    public void onServiceResponse(boolean isSuccess, String response, int REQUEST_CODE) {
        if (isSuccess) {
            if (REQUEST_CODE == TARGET_SETTING_CALLBACK) {
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject mainObject = new JSONObject(response);
                        // When Status is false, the server's Message text is shown. If Status or
                        // Message is missing, the exception is caught below and the raw response
                        // is shown instead.
                        if (mainObject.getBoolean(JsonTags.Status.name())) {
                            updateDatabase();
                        } else {
                            utils.showSnackBar(getActivity(), mainObject.getString(JsonTags.Message.name()), true);
                        }
                    } else {
                        utils.showSnackBar(getActivity(), response, true);
                    }
                } catch (Exception e) {
                    utils.showSnackBar(getActivity(), response, true);
                    e.printStackTrace();
                }
            }
        } else {
            utils.showSnackBar(getActivity(), response, true);
        }
    }

    /**
     * Writes the field texts into the local row matched by materialCode, branch_id and empId, then
     * closes the screen. The values stored are the raw field text, not the parsed numbers that
     * were sent. The call is an update rather than an insert.
     */
    private void updateDatabase() {
        // CDMSDealerAppDb.returnDB is called before the update, and its return value is not kept.
        new CDMSDealerAppDb(getActivity()).returnDB();
        ContentValues contentValues = new ContentValues();
        contentValues.put("APR_RETAIL_TARGET", edt_apr_retail.getText().toString());
        contentValues.put("MAY_RETAIL_TARGET", edt_may_retail.getText().toString());
        contentValues.put("JUN_RETAIL_TARGET", edt_jun_retail.getText().toString());
        contentValues.put("JUL_RETAIL_TARGET", edt_july_retail.getText().toString());
        contentValues.put("AUG_RETAIL_TARGET", edt_aug_retail.getText().toString());
        contentValues.put("SEP_RETAIL_TARGET", edt_sep_retail.getText().toString());
        contentValues.put("OCT_RETAIL_TARGET", edt_oct_retail.getText().toString());
        contentValues.put("NOV_RETAIL_TARGET", edt_nov_retail.getText().toString());
        contentValues.put("DEC_RETAIL_TARGET", edt_dec_retail.getText().toString());
        contentValues.put("JAN_RETAIL_TARGET", edt_jan_retail.getText().toString());
        contentValues.put("FEB_RETAIL_TARGET", edt_feb_retail.getText().toString());
        contentValues.put("MAR_RETAIL_TARGET", edt_mar_retail.getText().toString());

        // Same clause and argument order as the query in fetchDataDB, so the row that was loaded
        // is the one that gets updated.
        String whereClause = "MATERIAL_CODE = ? AND " + "BRANCH_ID = ? AND EMPLOYEE_ID = ?";
        String selection[] = {materialCode, branch_id, empId};
        getContext().getContentResolver().update(TblTargetsMonthWise.BASE_CONTENT_URI, contentValues, whereClause, selection);
        // The pop happens only after a successful server save, so a failed upload leaves the user
        // on this screen with the edits still in place.
        popFragment(R.id.mainContainer);
    }

    /**
     * Handles the confirm action: hides the keyboard, then uploads only when every month has a
     * value.
     */
    public void onMenuClick(View view) {
        utils.showHideKeyboard(getContext(), false);
        if (validations()) {
            setTargets();
        }

    }

    /**
     * Checks the months in April-to-March order and stops at the first empty one, showing the same
     * message for any month. Locked months are checked too, so a past month left empty still
     * blocks the upload.
     */
    private boolean validations() {
        if (utils.isEmptyString(edt_apr_retail.getText().toString())) {
            utils.showSnackBar(getContext(), getString(R.string.msg_empty_target), true);
            return false;
        }
        if (utils.isEmptyString(edt_may_retail.getText().toString())) {
            utils.showSnackBar(getContext(), getString(R.string.msg_empty_target), true);
            return false;
        }
        if (utils.isEmptyString(edt_jun_retail.getText().toString())) {
            utils.showSnackBar(getContext(), getString(R.string.msg_empty_target), true);
            return false;
        }
        if (utils.isEmptyString(edt_july_retail.getText().toString())) {
            utils.showSnackBar(getContext(), getString(R.string.msg_empty_target), true);
            return false;
        }
        if (utils.isEmptyString(edt_aug_retail.getText().toString())) {
            utils.showSnackBar(getContext(), getString(R.string.msg_empty_target), true);
            return false;
        }
        if (utils.isEmptyString(edt_sep_retail.getText().toString())) {
            utils.showSnackBar(getContext(), getString(R.string.msg_empty_target), true);
            return false;
        }
        if (utils.isEmptyString(edt_oct_retail.getText().toString())) {
            utils.showSnackBar(getContext(), getString(R.string.msg_empty_target), true);
            return false;
        }
        if (utils.isEmptyString(edt_nov_retail.getText().toString())) {
            utils.showSnackBar(getContext(), getString(R.string.msg_empty_target), true);
            return false;
        }
        if (utils.isEmptyString(edt_dec_retail.getText().toString())) {
            utils.showSnackBar(getContext(), getString(R.string.msg_empty_target), true);
            return false;
        }
        if (utils.isEmptyString(edt_jan_retail.getText().toString())) {
            utils.showSnackBar(getContext(), getString(R.string.msg_empty_target), true);
            return false;
        }
        if (utils.isEmptyString(edt_feb_retail.getText().toString())) {
            utils.showSnackBar(getContext(), getString(R.string.msg_empty_target), true);
            return false;
        }
        if (utils.isEmptyString(edt_mar_retail.getText().toString())) {
            utils.showSnackBar(getContext(), getString(R.string.msg_empty_target), true);
            return false;
        }
        return true;
    }

    /**
     * Shows the April-to-March year that contains today.
     */
    private void setRecordsYear() {
        Calendar cal = Calendar.getInstance();

        String currentYear = String.valueOf(cal.get(Calendar.YEAR));
        String fromYear = String.valueOf(cal.get(Calendar.YEAR) - 1);
        int month = cal.get(Calendar.MONTH);
        String toYear = String.valueOf(cal.get(Calendar.YEAR) + 1);
        // January to March (MONTH 0 to 2) belong to a year that began the previous April. In
        // February of year Y the label reads " Y-1 - Y", and from April on it reads " Y - Y+1".
        if (month == 0 || month <= 2) {
            txtRecordsYear.setText(" " + fromYear + " - " + currentYear);
        } else {
            txtRecordsYear.setText(" " + currentYear + " - " + toYear);
        }

    }

    /**
     * Not used; only onTextChanged drives the total.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Called for whichever month field changed, since this one watcher serves all twelve.
     * charSequence holds only that field's full text.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Skips the recompute while the edited field holds only ".". InputFilterMinMax lets that
        // text through when a decimal point is typed first, but it is not a number.
        if(!charSequence.toString().equalsIgnoreCase(".")) {
            setTotatlTargets();
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
