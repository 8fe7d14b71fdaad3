/*
 * Shows a date picker whose opening date and allowed range come from its arguments, then hands the
 * picked date to the report fragment currently shown in the main container. onCreateDialog reads
 * the arguments into the fields, chooses the opening date, and sets limits so a from date cannot
 * pass its to date and a to date cannot pass today or a 31 March limit. onDateSet converts the
 * month to one-based and calls setDate on whichever listed fragment type is showing.
 */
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
import com.beltatix.dealer.fragments.ClaimMgmtFilterFragment;
import com.beltatix.dealer.fragments.CustomerWiseSpareSalesReportFragment;
import com.beltatix.dealer.fragments.EnquiryFollowUpFragment;
import com.beltatix.dealer.fragments.HSNCodeReport;
import com.beltatix.dealer.fragments.QualityReportFragment;
import com.beltatix.dealer.fragments.ReportDeliveryFragment;
import com.beltatix.dealer.fragments.ReportSalesmanwiseFollowUpFragment;
import com.beltatix.dealer.fragments.ReportServiceDueReportFragment;
import com.beltatix.dealer.fragments.ReportTotalLeadsFragment;
import com.beltatix.dealer.fragments.ReportTractorStockFragment;
import com.beltatix.dealer.fragments.SupplierStockFragment;
import com.beltatix.dealer.fragments.TractorBillingAndSalesReportFragment;
import com.beltatix.dealer.fragments.WarrantyClaimsFilterFragment;
import com.beltatix.dealer.fragments.WarrantyClaimsReportsFragment;
import com.beltatix.dealer.utils.DateTimeFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerUtil extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Filled from the arguments in onCreateDialog and read again in onDateSet, so the callback
     * type the caller supplied reaches the fragment along with the date.
     */
    int CALLBACK_TYPE = 0;
    /**
     * Compared with the yes and no strings to choose from-date or to-date limits; any other value
     * leaves the range open when an opposite date is given.
     */
    String isFromStr = "";
    String selectedDate = "";
    /**
     * The other end of the range, in LOCAL_DATE_FORMAT; empty means only the plain maximum from c
     * applies.
     */
    String selectedDateOpposite = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        // Every branch below assigns year and month. On the SELECTED_YEAR path day is the first of
        // the month unless SELECTED_DATE overrides it.
        int year = 0, month = 0, day = 0;

        if (getArguments() != null) {
            // With SELECTED_YEAR the picker opens on the first of that month. c becomes 31 March
            // of the year closing the April to March span that contains it, and that day then caps
            // the picker instead of today.
            if (getArguments().containsKey(Extras.SELECTED_YEAR.name())) {
                year = getArguments().getInt(Extras.SELECTED_YEAR.name());
                month = getArguments().getInt(Extras.SELECTED_MONTH.name());
                day = 1;

                // month is passed straight to the dialog, so it is zero-based and above 2 means
                // April onward. Year 2023 with month 5 (June) gives 31 March 2024, while month 1
                // (February) gives 31 March 2023.
                if (month > 2) {
                    c.set(Calendar.YEAR, year + 1);
                    c.set(Calendar.MONTH, 2);
                } else if (month <= 2) {
                    c.set(Calendar.YEAR, year);
                    c.set(Calendar.MONTH, 2);
                }
                c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            } else {
                c.set(Calendar.YEAR, c.get(Calendar.YEAR));
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
            }
        } else {
            c.set(Calendar.YEAR, c.get(Calendar.YEAR));
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        if (getArguments() != null) {
            if (getArguments().containsKey(Extras.SELECTED_DATE.name())) {
                selectedDate = getArguments().getString(Extras.SELECTED_DATE.name());
                if (!TextUtils.isEmpty(selectedDate)) {
                    // Expects day-month-year split by dashes with a one-based month: "05-07-2023"
                    // opens on 5 July 2023 as month 6. Other shapes make the parse or the index
                    // throw, and nothing here catches it.
                    String[] separated = selectedDate.split("-");
                    year = Integer.parseInt(separated[2]);
                    month = Integer.parseInt(separated[1]) - 1;
                    day = Integer.parseInt(separated[0]);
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

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this,
                year, month, day);

        DatePicker datePicker = datePickerDialog.getDatePicker();

        // An opposite date turns this dialog into one end of a range; without one, only the upper
        // limit from c applies.
        if (!selectedDateOpposite.equalsIgnoreCase("")) {

            SimpleDateFormat sdf = new SimpleDateFormat(DateTimeFormatter.getInstance(getActivity()).LOCAL_DATE_FORMAT);
            try {
                // A from date may not pass the to date, so the opposite date becomes the maximum
                // and the limit held in c is not applied.
                if (isFromStr.equalsIgnoreCase(getString(R.string.yes))) {
                    datePicker.setMaxDate(sdf.parse(selectedDateOpposite).getTime());
                } else if (isFromStr.equalsIgnoreCase(getString(R.string.no))) {
                    datePicker.setMinDate(sdf.parse(selectedDateOpposite).getTime());
                    c.set(Calendar.HOUR_OF_DAY, 23); //set hours to last hour
                    c.set(Calendar.MINUTE, 59);    //set minutes to last minute
                    c.set(Calendar.SECOND, 59);    //set seconds to last second
                    datePicker.setMaxDate(c.getTimeInMillis()); //set the end of the calendar's day as maximum date for datepicker
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // c carries the time of day when the dialog opened, so raising it to 23:59:59 keeps
            // that whole last day selectable.
            c.set(Calendar.HOUR_OF_DAY, 23); //set hours to last hour
            c.set(Calendar.MINUTE, 59);    //set minutes to last minute
            c.set(Calendar.SECOND, 59);    //set seconds to last second
            datePicker.setMaxDate(c.getTimeInMillis()); //set the end of the calendar's day as maximum date for datepicker
        }
        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Delivers the date only when hosted in MainActivity; otherwise it is dropped.
        if (getActivity() instanceof MainActivity) {
            // The target is whatever fragment occupies mainContainer at the moment the date is
            // set.
            Fragment fragment = getFragmentManager().findFragmentById(R.id.mainContainer);
            // The dialog reports months zero-based, so each call adds 1: picking 15 August 2023
            // arrives as month 7 and is passed as setDate(2023, 8, 15, ...). The checks are
            // independent ifs, and a fragment type not listed here receives nothing.
            if (fragment instanceof ReportTractorStockFragment) {
                ((ReportTractorStockFragment) fragment).setDate(year, month + 1, day, CALLBACK_TYPE);
            }
            if (fragment instanceof ClaimMgmtFilterFragment) {
                ((ClaimMgmtFilterFragment) fragment).setDate(year, month + 1, day, CALLBACK_TYPE);
            }
            if (fragment instanceof ReportDeliveryFragment) {
                ((ReportDeliveryFragment) fragment).setDate(year, month + 1, day, CALLBACK_TYPE);
            }
            if (fragment instanceof SupplierStockFragment) {
                ((SupplierStockFragment) fragment).setDate(year, month + 1, day);
            }
            if (fragment instanceof EnquiryFollowUpFragment) {
                ((EnquiryFollowUpFragment) fragment).setDate(year, month + 1, day, CALLBACK_TYPE);
            }
            if (fragment instanceof TractorBillingAndSalesReportFragment) {
                ((TractorBillingAndSalesReportFragment) fragment).setDate(year, month + 1, day);
            }
            if (fragment instanceof CustomerWiseSpareSalesReportFragment) {
                ((CustomerWiseSpareSalesReportFragment) fragment).setDate(year, month + 1, day, CALLBACK_TYPE);
            }
            if (fragment instanceof HSNCodeReport) {
                ((HSNCodeReport) fragment).setDate(year, month + 1, day);
            }
            if (fragment instanceof ReportServiceDueReportFragment) {
                ((ReportServiceDueReportFragment) fragment).setDate(year, month + 1, day, CALLBACK_TYPE);
            }
            if (fragment instanceof ReportTotalLeadsFragment) {
                ((ReportTotalLeadsFragment) fragment).setDate(year, month + 1, day, CALLBACK_TYPE);
            }
            if (fragment instanceof ReportSalesmanwiseFollowUpFragment) {
                ((ReportSalesmanwiseFollowUpFragment) fragment).setDate(year, month + 1, day, CALLBACK_TYPE);
            }
            if (fragment instanceof QualityReportFragment) {
                ((QualityReportFragment) fragment).setDate(year, month + 1, day, CALLBACK_TYPE);
            }
            if (fragment instanceof WarrantyClaimsReportsFragment) {
                ((WarrantyClaimsReportsFragment) fragment).setDate(year, month + 1, day);
            }
            if (fragment instanceof WarrantyClaimsFilterFragment) {
                ((WarrantyClaimsFilterFragment) fragment).setDate(year, month + 1, day, CALLBACK_TYPE);
            }
        }
    }
}
