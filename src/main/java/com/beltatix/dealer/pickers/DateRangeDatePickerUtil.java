package com.beltatix.dealer.pickers;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.beltatix.dealer.R;
import com.beltatix.dealer.activities.MainActivity;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.fragments.DateFilterFragment;
import com.beltatix.dealer.utils.DateTimeFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date picker for the from and to ends of DateFilterFragment's custom range. SELECTED_DATE is the
 * date to open on as yyyy-MM-dd (empty opens on today), NOTIFICATION_TYPE the end being picked
 * (1 from, 2 to), passed back unchanged to setDate. Neither end may be after today. For the to end
 * (IS_IT_FROM_DATE = no) SELECTED_DATE_OPPOSITE is the from date in LOCAL_DATE_FORMAT: it becomes
 * the earliest day, and the range may not run past the 31 March that closes the from date's year
 * (April to March).
 */
public class DateRangeDatePickerUtil extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    int CALLBACK_TYPE = 0;
    String isFromStr = "";
    String selectedDate = "";
    String selectedDateOpposite = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        if (getArguments() != null) {
            if (getArguments().containsKey(Extras.SELECTED_DATE.name())) {
                selectedDate = getArguments().getString(Extras.SELECTED_DATE.name());
                if (!TextUtils.isEmpty(selectedDate)) {
                    // year-month-day separated by '-', e.g. "2024-03-05" gives year 2024,
                    // zero-based month 2 and day 5.
                    String[] separated = selectedDate.split("-");
                    year = Integer.parseInt(separated[0]);
                    month = Integer.parseInt(separated[1]) - 1;
                    day = Integer.parseInt(separated[2]);
                }
            }
            if (getArguments().containsKey(Extras.NOTIFICATION_TYPE.name())) {
                CALLBACK_TYPE = getArguments().getInt(Extras.NOTIFICATION_TYPE.name());
            }
            if (getArguments().containsKey(Extras.IS_IT_FROM_DATE.name())) {
                isFromStr = getArguments().getString(Extras.IS_IT_FROM_DATE.name());
            }
            if (getArguments().containsKey(Extras.SELECTED_DATE_OPPOSITE.name())) {
                selectedDateOpposite = getArguments().getString(Extras.SELECTED_DATE_OPPOSITE.name());
            }
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        DatePicker datePicker = datePickerDialog.getDatePicker();

        // Today, to its last second, is the latest day for either end.
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        long maxDate = c.getTimeInMillis();

        if (!TextUtils.isEmpty(selectedDateOpposite) && isFromStr.equalsIgnoreCase(getString(R.string.no))) {
            SimpleDateFormat sdf = new SimpleDateFormat(DateTimeFormatter.getInstance(getActivity()).LOCAL_DATE_FORMAT);
            try {
                Calendar from = Calendar.getInstance();
                from.setTime(sdf.parse(selectedDateOpposite));
                datePicker.setMinDate(from.getTimeInMillis());

                // 31 March closing the from date's year: of the next calendar year for April to
                // December, of the same year for January to March.
                Calendar yearEnd = Calendar.getInstance();
                yearEnd.setTime(from.getTime());
                if (from.get(Calendar.MONTH) > Calendar.MARCH)
                    yearEnd.add(Calendar.YEAR, 1);
                yearEnd.set(Calendar.MONTH, Calendar.MARCH);
                yearEnd.set(Calendar.DAY_OF_MONTH, 31);
                yearEnd.set(Calendar.HOUR_OF_DAY, 23);
                yearEnd.set(Calendar.MINUTE, 59);
                yearEnd.set(Calendar.SECOND, 59);
                maxDate = Math.min(maxDate, yearEnd.getTimeInMillis());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        datePicker.setMaxDate(maxDate);
        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The date is delivered only when the host is MainActivity and the filter screen is in
        // mainContainer; otherwise the pick is dropped.
        if (getActivity() instanceof MainActivity) {
            Fragment fragment = getFragmentManager().findFragmentById(R.id.mainContainer);
            // DatePicker reports months zero-based; setDate takes 1 to 12.
            if (fragment instanceof DateFilterFragment) {
                ((DateFilterFragment) fragment).setDate(year, month + 1, day, CALLBACK_TYPE);
            }
        }
    }
}
