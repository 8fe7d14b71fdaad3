/*
 * Lets the user choose a reporting period (today, the current month, or a custom from/to range)
 * and stores it in preferences. initUI builds the view once, and initViews restores the saved
 * filter code and dates on every call. The radio listener fills the two date fields for the fixed
 * choices. The range choice unlocks the fields so onClick can open the date picker, and setDate
 * applies a picked day. fromCalendar and toCalender hold the range being edited, but onMenuClick
 * saves the field texts, not the calendars, converted to the server format.
 */
package com.beltatix.dealer.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.pickers.DateRangeDatePickerUtil;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFilterFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private RadioButton rdCurrentMonth, rdToday,rdDateRange;
    private EditText edtFromTime, edtToTime;
    private TextView txtHeader;
    /**
     * Request codes passed to the picker as NOTIFICATION_TYPE; setDate's type argument uses the
     * same values, 1 for the start field and 2 for the end field.
     */
    private final int time_period_from_Callback = 1;
    private final int time_period_to_Callback = 2;
    private String startDate, endDate;
    /**
     * Start and end of the range being edited; they begin at the current moment, and only their
     * date fields are ever overwritten, so the time of day is kept.
     */
    private Calendar fromCalendar, toCalender;
    private Utilities utils;
    private DateTimeFormatter formatter;
    /**
     * Saved filter code: 0 today, 1 current month (the default when nothing is saved), 2 custom
     * range; onMenuClick writes the same codes.
     */
    private int selectedFilter;
    private View view;
    /**
     * Local-format formatter created once with the view and used by setDate and onCheckedChanged;
     * Locale.US keeps the output independent of the device locale.
     */
    private SimpleDateFormat sdf;

    public DateFilterFragment() {}


    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {

        // The view and helpers are created only on the first call; later calls reuse the cached
        // view but still rerun initViews, so the saved filter is applied again.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_filter_date, null);
            utils = Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());
            sdf = new SimpleDateFormat(formatter.LOCAL_DATE_FORMAT, Locale.US);
        }
        initViews();

        return view;
    }

    private void initViews() {
        rdToday = (RadioButton) view.findViewById(R.id.rdToday);
        rdCurrentMonth = (RadioButton) view.findViewById(R.id.rdCurrentMonth);
        rdDateRange = (RadioButton) view.findViewById(R.id.rdDateRange);
        edtFromTime = view.findViewById(R.id.edtFromTime);
        edtToTime = view.findViewById(R.id.edtToTime);
        txtHeader = view.findViewById(R.id.txtHeader);
        fromCalendar = Calendar.getInstance();
        toCalender = Calendar.getInstance();
        // Stored dates are in the server format; an empty string is the default when none has been
        // saved.
        startDate = utils.getPreference(getContext(), Preferences.START_DATE.name(), "");
        endDate = utils.getPreference(getContext(), Preferences.END_DATE.name(), "");
        selectedFilter = utils.getPreferenceInt(getContext(), Preferences.SELECTED_PERIODIC_FILTER.name(), 1);
        SpannableString content = new SpannableString(getString(R.string.reset_filter));
        // Underline the whole reset text so the header reads as a link; clicking it is handled in
        // onClick.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        txtHeader.setText(content);


        // Today and current month lock both fields; only the range choice leaves them editable. On
        // the first build the check listeners are attached only further down, so restoring the
        // radio here does not overwrite the saved dates.
        if(selectedFilter == 0) {
            edtFromTime.setEnabled(false);
            edtToTime.setEnabled(false);
            edtFromTime.setFocusable(false);
            edtToTime.setFocusable(false);
            rdToday.setChecked(true);
        } else if (selectedFilter == 1) {
            edtFromTime.setEnabled(false);
            edtToTime.setEnabled(false);
            edtFromTime.setFocusable(false);
            edtToTime.setFocusable(false);
            rdCurrentMonth.setChecked(true);
        }else if (selectedFilter == 2) {
            edtFromTime.setEnabled(true);
            edtToTime.setEnabled(true);
            edtFromTime.setFocusable(true);
            edtToTime.setFocusable(true);
            rdDateRange.setChecked(true);
        }

        SimpleDateFormat sdf = new SimpleDateFormat(formatter.LOCAL_DATE_FORMAT, Locale.US);
        try {
            // Each saved date is converted from the server format to the local one and then
            // parsed; if either fails to parse, neither calendar is changed and both keep the
            // current moment.
            Date startDateD = sdf.parse(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, startDate, formatter.LOCAL_DATE_FORMAT));
            Date endDateD = sdf.parse(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, endDate, formatter.LOCAL_DATE_FORMAT));
              fromCalendar.setTime(startDateD); 
            toCalender.setTime(endDateD);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The fields show the calendars in the local format: either the restored saved dates or
        // the current day.
        edtToTime.setText(sdf.format(toCalender.getTime()));
        edtFromTime.setText(sdf.format(fromCalendar.getTime()));
        edtFromTime.setOnClickListener(this);
        edtToTime.setOnClickListener(this);
        rdCurrentMonth.setOnCheckedChangeListener(this);
        rdToday.setOnCheckedChangeListener(this);
        rdDateRange.setOnCheckedChangeListener(this);
        edtToTime.setOnClickListener(this);
        edtFromTime.setOnClickListener(this);
        txtHeader.setOnClickListener(this);
    }


    /**
     * Opens the range date picker for the start (pos 1) or end (pos 2) field, preselecting the
     * current value of that field's calendar.
     */
    private void openDatePicker(int pos) {
        String dateToSet = "";
        DateRangeDatePickerUtil datePicker = new DateRangeDatePickerUtil();
        Bundle bundle = new Bundle();
        SimpleDateFormat sdf = new SimpleDateFormat(formatter.LOCAL_DATE_FORMAT, Locale.US);

        //Based on the selection of date picker, decide which date needs to be set
        switch (pos) {
            case time_period_from_Callback:
                dateToSet = sdf.format(fromCalendar.getTime());
                break;
            // For the end field the picker is also told it is not the start date and is given the
            // start field's text as SELECTED_DATE_OPPOSITE.
            case time_period_to_Callback:
                dateToSet = sdf.format(toCalender.getTime());
                bundle.putString(Extras.IS_IT_FROM_DATE.name(), getString(R.string.no));
                bundle.putString(Extras.SELECTED_DATE_OPPOSITE.name(), edtFromTime.getText().toString().trim());
                break;
        }

        // Reorders the local date, split on '-' as day, month and year, into year-month-day with a
        // two-digit month and day; for example parts 5, 3 and a year Y become Y-03-05. parseInt
        // drops any leading zero first, so parts that are already padded come out the same.
        if (!utils.isEmptyString(dateToSet)) {
            String[] temp = dateToSet.split("-");
            int month = Integer.parseInt(temp[1]);
            int date = Integer.parseInt(temp[0]);
            String monthToString = month < 10 ? "0" + String.valueOf(month) : String.valueOf(month);
            String dateToString = date < 10 ? "0" + String.valueOf(date) : String.valueOf(date);
            dateToSet = temp[2] + "-" + monthToString + "-" + dateToString;
        }


        bundle.putString(Extras.SELECTED_DATE.name(), dateToSet);
        // pos is passed as NOTIFICATION_TYPE, with the same values setDate takes as its type.
        bundle.putInt(Extras.NOTIFICATION_TYPE.name(), pos);
        datePicker.setArguments(bundle);
        datePicker.show(getFragmentManager(), "datePicker");
    }

    /**
     * Applies a picked day to the start (type 1) or end (type 2) calendar and field; month is
     * 1-based and is stored as month - 1 for Calendar. Setting the start also recomputes the end,
     * setting the end changes nothing else, and any other type is ignored.
     */
    public void setDate(int year, int month, int day, int type) {
        switch (type) {
            case 1:
                fromCalendar.set(Calendar.YEAR, year);
                fromCalendar.set(Calendar.MONTH, month - 1);
                fromCalendar.set(Calendar.DAY_OF_MONTH, day);
                edtFromTime.setText(sdf.format(fromCalendar.getTime()));

                // Keep the end date within the period ending 31 March, and not after today
                if(fromCalendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
                    // Start in April or later of the current year: the end becomes today.
                    if(fromCalendar.get(Calendar.MONTH)>2) {
                        toCalender.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                        toCalender.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
                        toCalender.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                        edtToTime.setText(sdf.format(toCalender.getTime()));
                    } else if(fromCalendar.get(Calendar.MONTH)<=2) {
                        // Start in January to March of the current year: the end is today while
                        // today is still in January to March, otherwise 31 March of the current
                        // year.
                        if(Calendar.getInstance().get(Calendar.MONTH)<=2) {
                            toCalender.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                            toCalender.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
                            toCalender.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                            edtToTime.setText(sdf.format(toCalender.getTime()));
                        } else {
                            toCalender.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                            toCalender.set(Calendar.MONTH, 2);
                            toCalender.set(Calendar.DAY_OF_MONTH, 31);
                            edtToTime.setText(sdf.format(toCalender.getTime()));
                        }
                    }
                } else {
                    // Start in April or later of another year Y: the end falls in Y+1 on 31 March,
                    // or on today when Y+1 is the current year and today is still in January to
                    // March. Example: a start in May of last year with today in June gives 31
                    // March of this year.
                    if(fromCalendar.get(Calendar.MONTH)>2) {
                        toCalender.set(Calendar.YEAR, (fromCalendar.get(Calendar.YEAR)+1));
                        if(toCalender.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
                            if(Calendar.getInstance().get(Calendar.MONTH)>2) {
                                toCalender.set(Calendar.MONTH, 2);
                                toCalender.set(Calendar.DAY_OF_MONTH, 31);
                            } else {
                                toCalender.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
                                toCalender.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                            }
                        }else {
                            toCalender.set(Calendar.MONTH, 2);
                            toCalender.set(Calendar.DAY_OF_MONTH, 31);
                        }
                        edtToTime.setText(sdf.format(toCalender.getTime()));

                    } else if(fromCalendar.get(Calendar.MONTH)<=2) {
                        // Start in January to March of another year: the end is 31 March of that
                        // same year.
                        toCalender.set(Calendar.YEAR, (fromCalendar.get(Calendar.YEAR)));
                        toCalender.set(Calendar.MONTH, 2);
                        toCalender.set(Calendar.DAY_OF_MONTH, 31);
                        edtToTime.setText(sdf.format(toCalender.getTime()));

                    }
                }
                break;
            case 2:
                // The end date is taken as picked, with no check against the start or today.
                toCalender.set(Calendar.YEAR, year);
                toCalender.set(Calendar.MONTH, month - 1);
                toCalender.set(Calendar.DAY_OF_MONTH, day);
                edtToTime.setText(sdf.format(toCalender.getTime()));
                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rdCurrentMonth:
                if (rdCurrentMonth.isChecked()) {
                    edtFromTime.setEnabled(false);
                    edtToTime.setEnabled(false);
                    edtFromTime.setFocusable(false);
                    edtToTime.setFocusable(false);
                    // Current month runs from day 1 of this month to today, and both fields are
                    // locked.
                    fromCalendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                    fromCalendar.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
                    fromCalendar.set(Calendar.DAY_OF_MONTH, 1);

                    toCalender.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                    toCalender.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
                    toCalender.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

                    edtFromTime.setText(sdf.format(fromCalendar.getTime()));
                    edtToTime.setText(sdf.format(toCalender.getTime()));
                }
                break;
            case R.id.rdDateRange:
                if (rdDateRange.isChecked()) {
                    edtFromTime.setEnabled(true);
                    edtToTime.setEnabled(true);
                    edtFromTime.setFocusable(true);
                    edtToTime.setFocusable(true);
                    // Fresh calendars reset the range to the first of this month through now; the
                    // field texts are built through the formatter rather than from these
                    // calendars.
                    fromCalendar = Calendar.getInstance();
                    fromCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    toCalender = Calendar.getInstance();
                    edtFromTime.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01" + "-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
                    edtToTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));
                }
                break;
            case R.id.rdToday:
                if (rdToday.isChecked()) {
                    edtFromTime.setEnabled(false);
                    edtToTime.setEnabled(false);
                    edtFromTime.setFocusable(false);
                    edtToTime.setFocusable(false);
                    // Only the field texts change; both calendars keep their previous values.
                    // onMenuClick does not read them, since it saves the texts.
                    edtFromTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));
                    edtToTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));

                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The date fields open the picker only while the custom range is checked.
        switch (v.getId()){
            case R.id.edtFromTime:
                if(rdDateRange.isChecked())
                    openDatePicker(time_period_from_Callback);
                break;
            case R.id.edtToTime:
                if(rdDateRange.isChecked())
                    openDatePicker(time_period_to_Callback);
                break;
            case R.id.txtHeader:
                // Reset: if current month was not already checked, checking it fires
                // onCheckedChanged, which resets both calendars and makes the fields unfocusable;
                // the texts are then rewritten through the formatter.
                rdCurrentMonth.setChecked(true);
                edtFromTime.setEnabled(false);
                edtToTime.setEnabled(false);
                edtFromTime.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01" + "-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
                edtToTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the shared title bar in headerContainer with the filter title, a cross and a check
        // icon; this is skipped when getFragment returns null.
        TitleBarFragment titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (titleBarFragment != null) {
            titleBarFragment.setTitleBarVisibility(true);
            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.FILTER_FRAGMENT_TITLE), true, R.drawable.ic_titlebar_cross, true, R.drawable.ic_titlebar_check, false, R.drawable.ic_floating_filter_blue);
        }
    }

    /**
     * Leaves the screen without saving anything.
     */
    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }


    /**
     * Saves the filter only when the network check passes; otherwise nothing is stored, the screen
     * stays open and an error snackbar is shown.
     */
    public void onMenuClick(View view) {
        if (utils.isInternetWorking(getContext())) {
            // These codes match the ones initViews reads back.
            if (rdCurrentMonth.isChecked()) {
                utils.addPreferenceInt(getContext(), Preferences.SELECTED_PERIODIC_FILTER.name(), 1);
            } else if (rdToday.isChecked()) {
                utils.addPreferenceInt(getContext(), Preferences.SELECTED_PERIODIC_FILTER.name(), 0);
            } else if (rdDateRange.isChecked()) {
                utils.addPreferenceInt(getContext(), Preferences.SELECTED_PERIODIC_FILTER.name(), 2);
            }

            // The field texts, not the calendars, are saved, converted from the local format back
            // to the server format that initViews expects.
            utils.addPreference(getContext(), Preferences.START_DATE.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtFromTime.getText().toString(), formatter.SERVER_DOB_DATE_FORMAT));
            utils.addPreference(getContext(), Preferences.END_DATE.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtToTime.getText().toString(), formatter.SERVER_DOB_DATE_FORMAT));
            // Marks that a date filter has been applied before the screen is closed.
            utils.addPreferenceBoolean(getContext(), Preferences.IS_DATE_FILTERED.name(), true);
            popFragment(R.id.mainContainer);
        }else {
            utils.showSnackBar(getContext(),getResources().getString(R.string.InternetError),true);
        }
    }

}
