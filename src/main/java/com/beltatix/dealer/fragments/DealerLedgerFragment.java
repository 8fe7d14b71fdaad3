/*
 * Shows a dealer's ledger for a chosen month range and lets the user export it as an Excel file.
 * On first creation it asks the server for the filter types and fills the year and month spinners.
 * A search checks the range, posts a JSON request and turns the response into the totals, the list
 * rows and the title bar export icon. An export sends the same request with the export flag; the
 * returned file URL is kept until storage permission is granted, then downloaded into Downloads
 * and offered for opening. The filter types in ledgerModel must load before a request can carry
 * FilterBy, and listRecords decides the list, the empty message and the export icon.
 */
package com.beltatix.dealer.fragments;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.DealerLedgerAdapter;
import com.beltatix.dealer.adapters.SpinnerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.DealerLedgerModel;
import com.beltatix.dealer.models.LedgerFilterModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.FileDownloaderUtil;
import com.beltatix.dealer.utils.PermissionRequesterUtils;
import com.beltatix.dealer.utils.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click, network, permission and alert listener, so every server reply,
 * permission result and alert button press for this screen comes back through the overrides below.
 */
public class DealerLedgerFragment extends BaseFragment implements WebServiceCallback , InterfacePermissionRequester, InterfaceAlertDismiss {

    /* Initialize data variables */
    private static final int GET_FILTER_TYPE_CALLBACK = 0;
    /**
     * Each request code is both the value that getJsonRequest branches on and the callback code
     * that onServiceResponse switches on, so the two places must use the same constants.
     */
    private static final int GET_RECORDS_CALLBACK = 1;
    /**
     * The export request has its own code so that its reply goes to the Excel download branch
     * instead of refreshing the list.
     */
    private static final int GET_RECORDS_EXPORT_CALLBACK = 3;
    /**
     * Cached root view: initUI inflates only while it is null, so views, listeners and the first
     * network call are set up once for the fragment's lifetime.
     */
    private View view;
    private DealerLedgerAdapter adapter;
    /**
     * Year labels in ascending order, so spinner positions compare the same way the years do;
     * resetFilter relies on the last entry being the current year.
     */
    private ArrayList<String> years;
    private TitleBarFragment titleBarFragment;
    DateTimeFormatter formatter;
    private DealerLedgerModel ledgerModel;
    /**
     * Zero-based current month as used by Calendar.MONTH, captured by getMonthlist and reused by
     * resetFilter.
     */
    private int monthNo;
    /**
     * One list instance is cleared and refilled by parseLedgerData and handed to each new adapter,
     * so its contents decide what the list and export icon show.
     */
    private ArrayList<DealerLedgerModel> listRecords;

    /* Initialize UI variables */
    private Spinner spFilterType;
    private ImageView imgDownArrow;
    private TextView txtEmpty, txtCount;
    private TextView txtSearchRecords;
    private TextView btnReset;
    private TextView tvSWTitle;
    private RecyclerView rvGeneric;
    private Spinner spFromMonth;
    private Spinner spFromYear;
    private Spinner spToMonth;
    private Spinner spToYear;
    private TextView tvBalanceCarried;
    private TextView tvDebitAmount;
    private TextView tvCreditAmount;
    private TextView tvSparesTotal;
    private TextView tvTotalAmount;
    private TextView tvNoData;
    private LinearLayout llListLayout;
    private LinearLayout llSearch;
    private LinearLayout llHeader;
    private TextView txtExcelMessage;
    private Utilities utils;

    // Instantiate UI and set listeners
    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            // Inflated with a null parent, so the layout's root parameters come from the inflater
            // rather than the container.
            view = inflater.inflate( R.layout.fragment_dealer_ledger, null);
            utils = Utilities.getInstance( getActivity());
            formatter = DateTimeFormatter.getInstance( getContext() );
            initViews();
        }
        return view;
    }

    private PermissionRequesterUtils requesterUtils;
    private TextView titleBalance;
    private TextView titleTotal;

    /**
     * Binds views and listeners, then starts the filter type request and fills the year and month
     * spinners. The spinners are filled locally, but the filter types only arrive later with the
     * server reply.
     */
    private void initViews() {

        /* Screen tracking */
        utils.recordScreenViews( getActivity(), getString( R.string.DEALER_LEDGER ),
                DealerLedgerFragment.class.getSimpleName() );

        /* Initialize data objects */
        listRecords = new ArrayList<>();
        ledgerModel = new DealerLedgerModel();
        requesterUtils = new PermissionRequesterUtils( getActivity(), this);

        /* Find UI view by id */
        spFilterType = (Spinner)view.findViewById( R.id.spFilter );
        imgDownArrow = (ImageView)view.findViewById( R.id.imgDownArrow );
        // The tag mirrors the filter panel state; toggleFilters sets it to UP when the panel is
        // hidden and DOWN when it is open.
        imgDownArrow.setTag(Extras.UP.name());
        llListLayout = (LinearLayout) view.findViewById( R.id.llListLayout );
        llSearch = (LinearLayout)view.findViewById( R.id.llSearch );
        llHeader = (LinearLayout) view.findViewById( R.id.llHeader );
        txtEmpty = (TextView)view.findViewById( R.id.txtEmpty );
        txtCount = (TextView)view.findViewById( R.id.txtCount);
        txtExcelMessage = (TextView) view.findViewById( R.id.txtExcelMessage);
        titleBalance = (TextView)view.findViewById( R.id.titleBalance );
        titleTotal = (TextView)view.findViewById( R.id.titleTotal );
        rvGeneric = (RecyclerView)view.findViewById( R.id.rvGeneric );
        llListLayout = (LinearLayout)view.findViewById( R.id.llListLayout );
        LinearLayoutManager layoutManager = new LinearLayoutManager( getActivity().getApplicationContext() );
        rvGeneric.setLayoutManager( layoutManager );
        rvGeneric.setItemAnimator( new DefaultItemAnimator() );
        rvGeneric.setNestedScrollingEnabled( false );
        // Adds 20 units of vertical spacing between ledger rows.
        rvGeneric.addItemDecoration(new VerticalSpaceItemDecoration(20));
        spFromMonth = (Spinner)view.findViewById( R.id.spMonth );
        spFromYear = (Spinner) view.findViewById( R.id.spYear);
        spToMonth = (Spinner)view.findViewById( R.id.spToMonth );
        spToYear = (Spinner) view.findViewById( R.id.spToYear);
        tvBalanceCarried = (TextView) view.findViewById( R.id.tvBalanceCarried );
        tvDebitAmount = (TextView) view.findViewById( R.id.tvDebitAmount );
        tvCreditAmount = (TextView)view.findViewById( R.id.tvCreditAmount );
        tvSparesTotal = (TextView)view.findViewById( R.id.tvSparesTotal );
        tvTotalAmount = (TextView)view.findViewById( R.id.tvTotalAmount );
        Button btnSearch = (Button)view.findViewById( R.id.btnSearch );
        txtSearchRecords = (TextView)view.findViewById( R.id.txtSearchRecords );
        tvSWTitle = (TextView)view.findViewById( R.id.tvSWTitle );
        tvNoData = (TextView)view.findViewById( R.id.tvNoData );

        /* Set view listener */
        btnSearch.setOnClickListener(this);

        btnReset = (TextView)view.findViewById( R.id.btnReset );
        btnReset.setOnClickListener(this);

        // Tapping the filter header row opens or closes the search panel.
        view.findViewById(R.id.llFilters).setOnClickListener(this);

        /* Initialize method calls */
        getFilterType();
        getYearList();
        getMonthlist();
    }

    /* API calls */

    /* Get ledger filter types */
    private void getFilterType() {
        // When offline only a snackbar is shown and nothing retries, so the filter spinner stays
        // empty until the screen is created again.
        if ( utils.isInternetWorking( getContext() ) ) {
            // getJsonRequest with GET_FILTER_TYPE_CALLBACK builds a body holding only DealerID.
            // The later GET_FILTER_TYPE_CALLBACK argument is the code that onServiceResponse
            // receives, which sends the reply to parseFilterData.
            utils.serviceCalls( getContext(), getResources().getString( R.string.GET_DEALER_LEDGER_FILTER_URL ),
                    GET_RECORDS_CALLBACK, getJsonRequest( GET_FILTER_TYPE_CALLBACK ), true, GET_FILTER_TYPE_CALLBACK, this, "" );
        } else {
            utils.showSnackBar( getContext(), getResources().getString( R.string.InternetError ), true );
        }
    }

    /* Set adapter for Account type filter spinner */
    private void setSpinnerAdapter() {
        // The adapter shows the LedgerFilterModel list. The selected position is used as an index
        // back into the same list by getJsonRequest, setFilteredText and setupList.
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter( getContext(), R.id.txtItem,
                ledgerModel.getListFilterTypes() );
        spFilterType.setAdapter( spinnerAdapter );
        spinnerAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title bar lives in the header container outside this fragment, so it is looked up
        // again on every resume.
        titleBarFragment = (TitleBarFragment) getFragment( R.id.headerContainer);
        if (titleBarFragment != null) {
            titleBarFragment.setTitleBarVisibility(true);
            // The export icon starts out disabled; toggleTitleBar then switches the header to
            // match whether listRecords holds any rows.
            titleBarFragment.setHeaderTitleAndSideIcon( getString( R.string.DEALER_LEDGER ), true,
                    0, true, R.drawable.ic_export_disabled, false, 0 );
        }
        toggleTitleBar(true);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnSearch:
                // A search always asks for plain records (IsExportExcel false), and only once
                // every range check has passed.
                if (validateInput()) {
                    generateReport( GET_RECORDS_CALLBACK );
                }
                break;
            case R.id.btnReset:
                resetFilter();
                break;
            case R.id.llFilters:
                toggleFilters();
                break;
        }
    }

    /* Generate a filtered ledger report */
    private void generateReport( int requestType ) {

        if ( utils.isInternetWorking( getContext() ) ) {
            // The request code goes both into the body builder and back as the callback code, so
            // one method serves both search and export.
            utils.serviceCalls( getContext(), getResources().getString( R.string.GET_DEALER_LEDGER_RECORDS_URL ),
                    GET_RECORDS_CALLBACK, getJsonRequest( requestType ) , true, requestType, this, "");
        } else {
            utils.showSnackBar( getContext(), getResources().getString( R.string.InternetError ), true);
        }
    }

    /* Returns a generated filter based on the selected request type */
    private String getJsonRequest(int requestType) {
        // Builds the request body. Every request carries the stored user id as DealerID. Record
        // requests also carry the export flag, the date range and the filter code. The method
        // returns the JSON text.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put( JsonTags.DealerID.name(), utils.getPreference( getContext(),
                    Preferences.USER_ID.name(), "") );
            // The filter type request stops here with only DealerID.
            if (requestType != GET_FILTER_TYPE_CALLBACK) {
                if (requestType == GET_RECORDS_CALLBACK) {
                    jsonObject.put(JsonTags.IsExportExcel.name(), false);
                }
                else if (requestType == GET_RECORDS_EXPORT_CALLBACK) {
                    jsonObject.put(JsonTags.IsExportExcel.name(), true);
                }

                // The day is set to 1 so the resolved date stays in the chosen month. Without it,
                // a "now" of the 31st combined with a 30-day month would roll over into the next
                // month.
                Calendar calendarFrom = Calendar.getInstance();
                calendarFrom.set( Calendar.YEAR, Integer.parseInt( String.valueOf( spFromYear.getSelectedItem() ) ) );
                // Spinner positions are used directly as Calendar month indexes, so the month list
                // must run from January at position 0.
                calendarFrom.set( Calendar.MONTH, spFromMonth.getSelectedItemPosition() );
                calendarFrom.set( Calendar.DAY_OF_MONTH, 1 );

                Calendar calendarTo = Calendar.getInstance();
                calendarTo.set( Calendar.YEAR, Integer.parseInt( String.valueOf( spToYear.getSelectedItem() ) ) );
                calendarTo.set( Calendar.MONTH, spToMonth.getSelectedItemPosition() );
                calendarTo.set( Calendar.DAY_OF_MONTH, 1 );

                // The last day of the To month, so the range covers that whole month: 30 for
                // April, or 29 for February 2024.
                int numberOfDaysInMonth = calendarTo.getActualMaximum( Calendar.DAY_OF_MONTH );

                // Month numbers are not zero-padded. For From April 2023 and To February 2024 this
                // gives "01-4-2023" and "29-2-2024", which formatDate then converts from the local
                // pattern to the server pattern.
                String fromDate = "01" + "-" + (calendarFrom.get( Calendar.MONTH ) + 1) + "-" + calendarFrom.get( Calendar.YEAR );
                String toDate = numberOfDaysInMonth + "-" + (calendarTo.get( Calendar.MONTH ) + 1) + "-" + calendarTo.get( Calendar.YEAR );
                jsonObject.put( JsonTags.StartDate.name(), formatter.formatDate( formatter.LOCAL_DATE_FORMAT, fromDate, formatter.SERVER_DOB_DATE_FORMAT ) );
                jsonObject.put( JsonTags.EndDate.name(), formatter.formatDate( formatter.LOCAL_DATE_FORMAT, toDate, formatter.SERVER_DOB_DATE_FORMAT ) );
                // FilterBy sends the server code of the selected type, not its display label.
                if ( this.ledgerModel.getListFilterTypes() != null && this.ledgerModel.getListFilterTypes().size() > 0) {
                    jsonObject.put( JsonTags.FilterBy.name(),
                            this.ledgerModel.getListFilterTypes().get( spFilterType.getSelectedItemPosition() ).getCode() );
                }
            }
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /* Validation to be performed before generating the report */
    private boolean validateInput() {

        /* Getting the current month and year */
        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);

        /* Show error message if From Year is more than TO year */
        if (spFromYear.getSelectedItemPosition() > spToYear.getSelectedItemPosition()) {
            utils.showSnackBar(getContext(), getString(R.string.VALIDATION_MSG_YEAR), true);
            return false;
        }

        /* Show error message if dates are before April 2020 */
        else if (spFromYear.getSelectedItemPosition() == 0 && spFromMonth.getSelectedItemPosition() < 3) {
            utils.showSnackBar(getActivity(), getString(R.string.VALIDATION_MSG_STARTING_LEDGER_MONTH), true);
            return false;
        }

        /* Show error message if From date is selected after current month */
        else if (spFromMonth.getSelectedItemPosition() > currentMonth &&
                spFromYear.getSelectedItem().toString().equals(String.valueOf(currentYear))) {
            utils.showSnackBar(getActivity(), getString(R.string.VALIDATION_MSG_STARTING_CURRENT_MONTH), true);
            return false;
        }

        /* Show error message if To date is selected after current month */
        else if (spToMonth.getSelectedItemPosition() > currentMonth &&
                spToYear.getSelectedItem().toString().equals(String.valueOf(currentYear))) {
            utils.showSnackBar(getActivity(), getString(R.string.VALIDATION_MSG_ENDING_CURRENT_MONTH), true);
            return false;
        }

        /* Show error message if From Date is more than TO date */
        else if (spToYear.getSelectedItemPosition() == spFromYear.getSelectedItemPosition() &&
                spFromMonth.getSelectedItemPosition() > spToMonth.getSelectedItemPosition()) {
            utils.showSnackBar(getContext(), getString(R.string.VALIDATION_MSG_MONTH), true);
            return false;
        }

        return true;
    }

    // Toggle filters
    private void toggleFilters() {
        if (llSearch.getVisibility() == View.VISIBLE) {

            llSearch.setVisibility(View.GONE);
            imgDownArrow.setTag( Extras.UP.name());
            llListLayout.setVisibility(View.VISIBLE);
            imgDownArrow.setImageResource(R.drawable.ic_searchfilter_open);

        } else {

            llSearch.setVisibility(View.VISIBLE);
            llListLayout.setVisibility(View.GONE);
            imgDownArrow.setImageResource(R.drawable.ic_searchfilter_close);
            imgDownArrow.setTag( Extras.DOWN.name());
        }
    }

    // Reset filter
    private void resetFilter() {
        // Restores the first filter type and the current month and year on both sides. It does not
        // run a new search.
        spFilterType.setSelection( 0 );

        spFromMonth.setSelection(monthNo);
        spFromYear.setSelection(years.size() - 1);
        spToMonth.setSelection(monthNo);
        spToYear.setSelection(years.size() - 1);
    }

    // Get Year list
    private void getYearList() {
        // The From and To year spinners each get their own adapter over the same year list, and
        // both start on the last entry, the current year.
        years = getYears();
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, years);
        spFromYear.setAdapter(spinnerAdapter);
        spFromYear.setSelection(years.size() - 1);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        SpinnerAdapter spinnerAdapter1 = new SpinnerAdapter(getContext(), R.id.txtItem, years);
        spToYear.setAdapter(spinnerAdapter1);
        spToYear.setSelection(years.size() - 1);
        spinnerAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Produces one label per year from 2020 through the current year. With a current year of 2025
     * that is "2020" to "2025", six entries; a device clock set before 2020 gives an empty list.
     */
    public ArrayList<String> getYears() {
        ArrayList<String> years = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        for (int i = 2020; i <= currentYear; i++) {
            years.add(Integer.toString(i));
        }

        return years;
    }

    // Get month list
    public void getMonthlist() {
        // Both month spinners start on the current month. monthNo keeps that index so resetFilter
        // can return to it later.
        ArrayList<String> listMonths = utils.getMonthlist(getContext());
        Calendar calendar = Calendar.getInstance();
        monthNo = calendar.get(Calendar.MONTH);
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, listMonths);
        spFromMonth.setAdapter(spinnerAdapter);
        spFromMonth.setSelection(monthNo);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        SpinnerAdapter spinnerAdapter1 = new SpinnerAdapter(getContext(), R.id.txtItem, listMonths);
        spToMonth.setAdapter(spinnerAdapter1);
        spToMonth.setSelection(monthNo);
        spinnerAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /* Set filtered ledger records */
    private void setupList() {
        toggleFilters();
        setFilteredText();

        llHeader.setVisibility( View.VISIBLE );
        if ( this.listRecords != null && this.listRecords.size() > 0) {

            // With rows present the export icon is enabled and the adapter is rebuilt over the
            // refilled list.
            titleBarFragment.changeRightIcon( R.drawable.ic_export, Extras.EXPORT.name());
            rvGeneric.setVisibility( View.VISIBLE );
            txtExcelMessage.setVisibility( View.VISIBLE );
            tvNoData.setVisibility( View.GONE );
            // The RECORDS string is formatted with the row count, for example 12 when twelve
            // entries came back.
            txtCount.setText( getResources().getString(R.string.RECORDS, this.listRecords.size()));
            adapter = new DealerLedgerAdapter( this.listRecords );
            rvGeneric.setAdapter( adapter );

        } else {

            // With no rows, the list and Excel hint are hidden and the no-data message is shown in
            // their place.
            titleBarFragment.changeRightIcon( R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
            txtCount.setText( getResources().getString(R.string.RECORDS, 0));
            rvGeneric.setVisibility( View.GONE );
            txtExcelMessage.setVisibility( View.GONE );
            tvNoData.setVisibility( View.VISIBLE );
            // The message names the selected filter type, so it is set only once the filter types
            // have loaded.
            if (spFilterType.getSelectedItemPosition() >= 0) {
                tvNoData.setText(getString(R.string.NO_DEALER_LEDGER_RECORD, ledgerModel.getListFilterTypes()
                        .get(spFilterType.getSelectedItemPosition()).getType()));
            }
        }
        // This repeats the icon decision and also rebuilds the header title, so the header ends up
        // matching listRecords.
        toggleExportIcon();
    }

    // Show filter text
    private void setFilteredText() {
        // Joins the range and type into one line, such as "April 2023 - February 2024 | Type: X".
        // A separator is added only when the builder already has text, so the first part present
        // never gets a leading separator.
        StringBuilder sbString = new StringBuilder("");

        if(spFromMonth.getSelectedItemPosition() >= 0) {
            if (sbString.length() > 0) {
                sbString.append(" | ");
            }
            sbString.append(spFromMonth.getSelectedItem().toString());
        }

        if(spFromYear.getSelectedItemPosition() >= 0) {
            if (sbString.length() > 0) {
                sbString.append(" ");
            }

            sbString.append(spFromYear.getSelectedItem().toString());

        }
        if(spToMonth.getSelectedItemPosition() >= 0) {
            if (sbString.length() > 0) {
                sbString.append(" - ");
            }
            sbString.append(spToMonth.getSelectedItem().toString());
        }

        // INVALID_POSITION (-1) means the spinner has no selection; each part is added only when
        // its spinner has one.
        if(spToYear.getSelectedItemPosition() >= 0) {
            if (sbString.length() > 0) {
                sbString.append(" ");
            }
            sbString.append(spToYear.getSelectedItem().toString());
        }

        // The type label is looked up in ledgerModel with the spinner position, which works
        // because the spinner adapter was built from that same list.
        if(spFilterType.getSelectedItemPosition() >= 0) {
            if (sbString.length() > 0) {
                sbString.append(" | Type: ");
            }
            sbString.append( this.ledgerModel.getListFilterTypes().get(spFilterType.getSelectedItemPosition()).getType());
        }

        // The fixed "filtered" label and the built text get different theme colours, and both are
        // appended to txtEmpty.
        if (sbString.length() > 0) {
            txtEmpty.setVisibility(View.VISIBLE);
            Spannable word = new SpannableString(getString(R.string.txt_filtered));
            word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_LIGHT_BLUE)), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtEmpty.setText(word);

            Spannable wordString = new SpannableString(sbString);
            wordString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_BLUE)), 0, wordString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtEmpty.append(" ");
            txtEmpty.append(wordString);
        } else {
            txtEmpty.setVisibility( View.GONE);
        }
    }

    /**
     * With records, the header shows the active export icon. Without records, the side icon flag
     * is false with resource 0, so no export action is offered. The arrow tag is reset to UP.
     */
    private void toggleExportIcon() {
        if ( this.listRecords != null && this.listRecords.size() > 0) {
            titleBarFragment.changeRightIcon( R.drawable.ic_export, Extras.EXPORT.name());
            imgDownArrow.setTag( Extras.UP.name());
            titleBarFragment.setHeaderTitleAndSideIcon( getResources().getString( R.string.DEALER_LEDGER ), true,
                    0, true, R.drawable.ic_export, false, 0 );
        } else {
            titleBarFragment.changeRightIcon( R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
            titleBarFragment.setHeaderTitleAndSideIcon( getResources().getString( R.string.DEALER_LEDGER ), true,
                    0, false, 0, false, 0 );
        }
    }

    // Toggle filter and export
    private void toggleTitleBar(boolean visibility) {
        /* Initialize the title bar */
        titleBarFragment = (TitleBarFragment) getFragment( R.id.headerContainer);
        titleBarFragment.setTitleBarVisibility( visibility );
        toggleExportIcon();
    }

    // Network response
    @Override
    public void onServiceResponse(boolean isSuccess, String response, int callBackCode) {

        // Nothing happens when isSuccess is false, so transport failures get no message from this
        // method.
        if (isSuccess) {
            switch (callBackCode) {

                /* Set filter JSON parsing */
                case GET_FILTER_TYPE_CALLBACK:
                    try {
                        // Each branch follows the same pattern: an empty body shows ServerError,
                        // Status false shows the server's Message, and Status true passes Data on.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean( JsonTags.Status.name() );
                            if (status) {
                                parseFilterData( jsonObject.getJSONObject( JsonTags.Data.name() ) );
                            } else {
                                utils.showSnackBar(getActivity(), jsonObject.getString( JsonTags.Message.name() ), true);
                            }
                        } else {
                            utils.showSnackBar(getActivity(), getString(R.string.ServerError), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                /* Download EXCEL for the current table */
                case GET_RECORDS_EXPORT_CALLBACK:
                    try {
                        if (!TextUtils.isEmpty(response)) {

                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean( JsonTags.Status.name() );
                            if (status) {
                                // The URL is stored in a field because the download starts later,
                                // from a permission callback and not from here.
                                excelFileURL = jsonObject.getJSONObject( JsonTags.Data.name() ).getString( JsonTags.ExcelPath.name() );
                                downlaodExcelFile();
                            } else {

                                utils.showSnackBar(getActivity(), jsonObject.getString( JsonTags.Message.name() ), true);
                            }
                        } else {
                            utils.showSnackBar(getActivity(), getString(R.string.ServerError), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                /* Set ledger records JSON parsing */
                case GET_RECORDS_CALLBACK:
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean( JsonTags.Status.name() );
                            if (status) {
                                parseLedgerData( jsonObject.getJSONObject( JsonTags.Data.name() ) );
                            } else {
                                utils.showSnackBar(getActivity(), jsonObject.getString( JsonTags.Message.name() ), true);
                            }
                        } else {
                            utils.showSnackBar(getActivity(), getString(R.string.ServerError), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    // Parse report JSON
    private void parseLedgerData(JSONObject jsonObject) {
        try {
            /* Parsing balance, debit, credit, spares, and total amount */
            tvDebitAmount.setText(utils.formatToDecimal(Double.valueOf(Double.parseDouble(utils.validateDoubleString(jsonObject.getString(JsonTags.DebitAmount.name()))))));
            tvCreditAmount.setText(utils.formatToDecimal(Double.valueOf(Double.parseDouble(utils.validateDoubleString(jsonObject.getString(JsonTags.CreditAmount.name()))))));
            tvSparesTotal.setText(utils.formatToDecimal(Double.valueOf(Double.parseDouble(utils.validateDoubleString(jsonObject.getString(JsonTags.SWSpares.name()))))));
            tvTotalAmount.setText(utils.formatToDecimal(Double.valueOf(Double.parseDouble(utils.validateDoubleString(jsonObject.getString(JsonTags.TotalAmount.name()))))));
            tvBalanceCarried.setText(utils.formatToDecimal(Double.valueOf(Double.parseDouble(utils.validateDoubleString(jsonObject.getString(JsonTags.OpeningBalance.name()))))));

            /* Negative amounts are shown with the credit title, others with the debit title */
            if(tvBalanceCarried.getText().toString().contains("-")) {
                titleBalance.setText(getString(R.string.OPENING_BALANCE_CR));
            }
            else {
                titleBalance.setText(getString(R.string.OPENING_BALANCE_DR));
            }

            if(tvTotalAmount.getText().toString().contains("-")) {
                titleTotal.setText(getString(R.string.TOTAL_CR));
            }
            else {
                titleTotal.setText(getString(R.string.TOTAL_DR));
            }

            /* Ledger entries array */
            JSONArray tempArray = jsonObject.getJSONArray(JsonTags.DealerLedgerModel.name());

            /* Clear list if populated */
            listRecords.clear();

            /* Loop through the array and parse JSON */
            if(tempArray != null && tempArray.length() > 0) {

                for (int index = 0; index < tempArray.length(); index++) {
                    JSONObject tempObject = tempArray.getJSONObject(index);

                    /* Initializing the model instance and parsing all JSON data */
                    DealerLedgerModel model = new DealerLedgerModel();
                    model.setId( tempObject.getInt(JsonTags.Id.name()));
                    model.setTrans( tempObject.getString(JsonTags.Trans.name()));
                    model.setDocDesc(tempObject.getString(JsonTags.docDesc.name()));
                    model.setDocDate( tempObject.getString(JsonTags.docDate.name()));
                    model.setDocText(tempObject.getString(JsonTags.docText.name()));
                    // A claim number passes through defaultNA before it is stored, while the other
                    // text fields are stored as received.
                    model.setClaimNo(utils.defaultNA(tempObject.getString(JsonTags.claimNo.name()) ));
                    model.setDebit( utils.formatToDecimal( Double.parseDouble( utils.validateDoubleString( tempObject.getString( JsonTags.Debit.name() ) ) ) ) );
                    model.setCredit( utils.formatToDecimal(Double.parseDouble( utils.validateDoubleString( tempObject.getString( JsonTags.Credit.name() ) ) ) ) );
                    model.setDocNo( tempObject.getString( JsonTags.docNo.name() ) );
                    // Each row's running balance is read from that entry's OpeningBalance key.
                    model.setLedgerBalance( utils.formatToDecimal(Double.parseDouble( utils.validateDoubleString( tempObject.getString( JsonTags.OpeningBalance.name() ) ) ) ) );

                    listRecords.add(model);
                }
            }
            setupList();

        } catch (Exception e) {
            // Entries parsed before a bad one stay in listRecords, so after a failure the screen
            // can show a partial list.
            setupList();
            e.printStackTrace();
        }
    }

    /* Parsing filter JSON */
    private void parseFilterData(JSONObject jsonObject) {
        try {
            JSONArray accountArray = jsonObject.getJSONArray(JsonTags.AccountType.name());
            ArrayList<LedgerFilterModel> listAccountTypes = new ArrayList<>();
            for (int index = 0; index < accountArray.length(); index++) {
                LedgerFilterModel accountTypeModel = new LedgerFilterModel();
                JSONObject tempObject = accountArray.getJSONObject(index);
                accountTypeModel.setType( utils.stringValueToSave( tempObject.getString( JsonTags.Type.name() ) ));
                accountTypeModel.setCode( utils.stringValueToSave( tempObject.getString( JsonTags.Code.name() ) ));
                listAccountTypes.add(accountTypeModel);
            }
            // The list is stored on ledgerModel before the adapter is built, because later lookups
            // by spinner position read ledgerModel rather than the adapter.
            ledgerModel.setListFilterTypes( listAccountTypes );
            setSpinnerAdapter();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the export request using the current spinner values; unlike the search button, it does
     * not go through validateInput.
     */
    public void onMenuClick(View view) {
        generateReport( GET_RECORDS_EXPORT_CALLBACK );
    }

    // Excel interaction

    // Permission check
    @Override
    public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is passed to requesterUtils, which answers through the onPermission callbacks
        // below.
        requesterUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /* Download Excel report */
    private String excelFileURL = "";
    private String excelPath = "";
    private void downlaodExcelFile() {
        // Asks for storage write access with request code 1. The download itself starts only in an
        // onPermissionGranted callback.
        String[] permissions = { "android.permission.WRITE_EXTERNAL_STORAGE" };
        requesterUtils.checkPermission( permissions, 1 );
    }

    /* Download and save Excel report */
    @Override
    public void onPermissionGranted(int requestCode, String[] permission, int[] grantResult) {
        /* Write file in to the sdcard */
        downlaodAndSaveExcelFile();
    }

    @Override
    public void onPermissionStatusBlocked(int requestCode, String[] permission, int[] grantResult) {
        /* show permission dialog */
        utils.showAlert(getActivity(), new InterfaceAlertDismiss() {
                    @Override
                    public void onButtonClick(boolean isCancelled, int callbackCode) {
                        if (!isCancelled && callbackCode == 1) {
                            requesterUtils.openPermissionScreen(getActivity());
                        }
                    }

                    @Override
                    public void onButtonClick(boolean isCancel, int callbackType, int requestCode) {

                    }
                }, getActivity().getResources().getString(R.string.NO_PERMISSION_STORAGE), "",
                getActivity().getResources().getString(R.string.OK), getActivity().getResources().getString(R.string.CANCEL), 1);
    }

    @Override
    public void onPermissionGranted(int resultResponseCode) {
        /* Write file in to the sdcard */
        downlaodAndSaveExcelFile();
    }

    /**
     * The file name is the URL's tail from its last '/' onward, slash included. For
     * ".../files/ledger.xlsx" it is "/ledger.xlsx", which File still resolves inside the Downloads
     * folder.
     */
    private void downlaodAndSaveExcelFile() {
        if (!excelFileURL.equals("")) {
            new DownloadFile().execute( excelFileURL,  excelFileURL.substring(excelFileURL.lastIndexOf('/'), excelFileURL.length()));

        } else {
            utils.showSnackBar(getActivity(), getString(R.string.download_url_not_found), true);
        }
    }

    /* File download AsyncTask*/
    private class DownloadFile extends AsyncTask<String, Void, Boolean> {

        private String savedPath;
        private ProgressDialog bar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bar = new ProgressDialog( getActivity() );
            bar.setCancelable( false );
            bar.setMessage(getActivity().getResources().getString( R.string.DOWNLOADING) );
            bar.show();
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            String fileUrl = urls[0];
            String fileName = urls[1];

            // Files go to the shared public Downloads directory, which is created if it is
            // missing.
            String extStorageDirectory = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DOWNLOADS).getPath();

            File folder = new File(extStorageDirectory);
            /* Create folder if not exists */
            folder.mkdirs();

            /* Target file in the downloads folder */
            File pdfFile = new File(folder, fileName);
            savedPath = pdfFile.getPath();
            try {
                // A failure to create the file is only logged, and the download is still attempted
                // into the same path.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The task's result is the boolean from FileDownloaderUtil, which decides between the
            // saved-file alert and the failure snackbar.
            return FileDownloaderUtil.downloadFile( fileUrl, pdfFile);
        }

        @Override
        protected void onPostExecute(Boolean fileDownloaded) {
            super.onPostExecute(fileDownloaded);
            if (bar.isShowing()) {
                bar.dismiss();
            }
            if (fileDownloaded) {
                // excelPath changes only after a successful download, so the open action in the
                // alert always points at the file that was just saved.
                excelPath = savedPath;
                downloadedPDFMessage();
            } else {
                utils.showSnackBar(getActivity(), getString(R.string.DOWNLOAD_FAILED), true);
            }
        }
    }

    // Alert
    @Override
    public void onButtonClick(boolean isCancelled, int callbackCode) {
        if (!isCancelled) {
            openPDF(excelPath);
        }
    }

    @Override
    public void onButtonClick(boolean isCancel, int callbackType, int requestcode) {
        if (!isCancel) {
            openPDF(excelPath);
        }
    }

    // Opening downloaded Excel report
    private void openPDF(String path) {

        Uri path1 = null;
        if (Build.VERSION.SDK_INT > 23) {
            File newFile = new File(path);
            path1 = FileProvider.getUriForFile( getContext(), getContext().getPackageName() + ".provider", newFile );
        } else {
            path1 = Uri.fromFile( new File(path) );
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType( path1, "application/vnd.ms-excel" );
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser lets the user pick an app for the Excel MIME type. If no app can handle it,
        // ActivityNotFoundException is caught and a snackbar is shown.
        Intent sender = Intent.createChooser( intent, "Select Application" );
        try {
            startActivity( sender );
        } catch (ActivityNotFoundException anfe) {
            utils.showSnackBar(getActivity(), getString(R.string.MSG_NO_APPS ), false);
        }
    }

    /**
     * The fragment itself is passed as the alert listener, so the OPEN choice leads to openPDF
     * through onButtonClick. Both overloads behave the same way, so either form of callback opens
     * the file.
     */
    private void downloadedPDFMessage() {
        utils.showAlert(getActivity(), this, getString(R.string.FILE_SAVED_MESSAGE), "",
                getString(R.string.OPEN), getString(R.string.LATER), 1, 2);
    }
}
