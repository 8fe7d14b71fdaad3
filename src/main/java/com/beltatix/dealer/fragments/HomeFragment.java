/*
 * Shows a dealer dashboard of sales, service, inventory, payment and enquiry figures, read from
 * the local TblDashboardSummary table for the stored filter type, and refreshes that table from a
 * server. On first build, fetchDataIfNotAvailable either requests data (when the table is empty)
 * or draws the cached rows through setSections, which fills the section list (setDetails) and then
 * the enquiry, inventory and pie chart views (setOtherDetails). A server request sends the start
 * and end dates stored in preferences. On success the reply replaces the table rows in one
 * transaction and rewrites the dealership table, and then setSections redraws the screen. Tiles,
 * list rows and menu actions replace the main container with detail fragments and add them to the
 * back stack.
 */
package com.beltatix.dealer.fragments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.beltatix.dealer.R;
import com.beltatix.dealer.activities.MainActivity;
import com.beltatix.dealer.adapters.DashboardAdapter;
import com.beltatix.dealer.asynctasks.LoginDataSelectedDealership;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Constants;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.constants.ShowcaseTags;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.CDMSDealerAppDb;
import com.beltatix.dealer.database.TblDashboardSummary;
import com.beltatix.dealer.database.TblDealership;
import com.beltatix.dealer.interfaces.DealershipSelectionInterface;
import com.beltatix.dealer.interfaces.InterfaceReplaceFragment;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.DashboardModel;
import com.beltatix.dealer.models.DealershipModel;
import com.beltatix.dealer.models.FilterTypeModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Serves as its own web-service callback, so every reply arrives in onServiceResponse and is
 * routed by the request code passed to serviceCalls. The inflated view is kept in a field, so view
 * lookups, listener wiring and the first data load happen once per fragment instance.
 */
public class HomeFragment extends BaseFragment  implements WebServiceCallback, InterfaceReplaceFragment, DealershipSelectionInterface {

    /**
     * Helper for preferences, network calls and number formatting; set in initUI and fetched again
     * in handleData if that runs before initUI.
     */
    Utilities utils;

    View view;
    /**
     * Hold dates in the server format; setSections reloads them from preferences, the reset tap
     * overwrites them, and setDateToFilterTextView converts them for display.
     */
    String startDate, endDate;
    TextView txtTractors, txtXMOil, txtSpares, txtAccessories, txtImplements, txtAdvance, txtBalance, txtFilter;
    TextView txtHotPercentage, txtHotActual, txtHotTarget, txtWarmCount, txtColdCount;
    LinearLayout llEnquiry, llInventory, llMarketRecovery;
    RecyclerView rvDashboardList;
    SwipeRefreshLayout swipeContainer;
    /**
     * Request codes passed to serviceCalls and matched in the onServiceResponse switch; the two
     * values must stay distinct. As final int fields with constant values they can serve as case
     * labels.
     */
    final int DASHBOARD_SUMMARY_CALLBACK = 0;
    final int DEALER_LOGIN_INFO = 1;
    PieChart mChart;
    DateTimeFormatter formatter;
    ProgressBar hotProgress;
    DealershipModel dealershipModel;
    /**
     * Loaded from preferences only in initViews; its identifier is the FILTER_TYPE value every
     * summary query matches.
     */
    FilterTypeModel selectedFilter;
    View.OnTouchListener onTouchListener;


    /**
     * Rebuilt from scratch on each setDetails call and handed to a new adapter in setupList.
     */
    List<DashboardModel> dataList;
    DashboardAdapter adapter;
    RecyclerView.LayoutManager rvLayoutManager;
    int VERTICAL_ITEM_SPACE = 20;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {

        // On a later call the cached view is returned unchanged, so initViews (and its fetch) does
        // not run again for this instance.
        if(view==null) {
            view = inflater.inflate(R.layout.frag_home, null);
            utils = Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());
            initViews();
        }
        return view;
    }

    private void initViews() {
        // Read once here; a filter stored in preferences later is not seen by the queries until a
        // new fragment instance is built.
        selectedFilter = (FilterTypeModel) utils.getPreferenceObject(getContext(), Preferences.SELECTED_FILTER.name());
        rvDashboardList = (RecyclerView) view.findViewById(R.id.rvDashboardList);
        mChart = (PieChart) view.findViewById(R.id.enquiryChart);
        hotProgress = view.findViewById(R.id.hotProgress);
        txtHotPercentage = view.findViewById(R.id.txtHotPercentage);
        txtHotActual = view.findViewById(R.id.txtHotActual);
        txtHotTarget = view.findViewById(R.id.txtHotTarget);
        txtWarmCount = view.findViewById(R.id.txtWarmCount);
        txtColdCount = view.findViewById(R.id.txtColdCount);
        llEnquiry = view.findViewById(R.id.llEnquiry);
        // Clicks on the enquiry, market recovery and inventory tiles all go to this fragment's
        // onClick, which switches on the view id.
        llEnquiry.setOnClickListener(this);
        llMarketRecovery = view.findViewById(R.id.llMarketRecovery);
        llMarketRecovery.setOnClickListener(this);
        llInventory = view.findViewById(R.id.llInventory);
        txtAdvance = view.findViewById(R.id.txtAdvance);
        txtBalance = view.findViewById(R.id.txtBalance);
        txtTractors = view.findViewById(R.id.txtTractors);
        txtXMOil = view.findViewById(R.id.txtXMOil);
        txtSpares = view.findViewById(R.id.txtSpares);
        txtAccessories = view.findViewById(R.id.txtAccessories);
        txtImplements = view.findViewById(R.id.txtImplements);
        txtFilter = view.findViewById(R.id.txtFilter);

            // Detects a tap on the compound drawable at the right end of the filter text. The
            // drawable region starts at the view's right screen edge minus its total right
            // padding. Example: view at screen x 100, width 400, total right padding 60 gives
            // right edge 500 and tap threshold 440, so a release at raw x 450 counts. Every event
            // returns true, so the view consumes the whole gesture.
            onTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP) {

                        // Tapping the right-hand drawable resets the filter to the current month
                        int[] drawableLocation = new int[2];
                        txtFilter.getLocationOnScreen(drawableLocation);
                        float rawX = event.getRawX();
                        int rightEdgeX = drawableLocation[0] + txtFilter.getWidth();
                        int tapRightX = rightEdgeX - txtFilter.getTotalPaddingRight();
                        if(rawX >= tapRightX) {
                            // The reset runs only when the stored periodic filter is not already
                            // 1; with no stored value the default is 1, so the tap does nothing.
                            if(utils.getPreferenceInt(getContext(), Preferences.SELECTED_PERIODIC_FILTER.name(), 1) != 1) {
                                utils.addPreferenceInt(getContext(), Preferences.SELECTED_PERIODIC_FILTER.name(), 1);
                                // Builds a day-01 date string from the current year and
                                // getCurrentMonth() plus one, parses it with LOCAL_DATE_FORMAT and
                                // reformats it to the server format.
                                startDate = formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01-"+(formatter.getCurrentMonth()+1)+"-"+formatter.getCurrentYear(), formatter.SERVER_DOB_DATE_FORMAT);
                                endDate = formatter.getCurrentDate(formatter.SERVER_DOB_DATE_FORMAT);
                                // Both dates must be stored before refreshDashboard, because
                                // getJsonRequest reads the request dates from preferences, not
                                // from these fields.
                                utils.addPreference(getContext(), Preferences.START_DATE.name(), startDate);
                                utils.addPreference(getContext(), Preferences.END_DATE.name(), endDate);
                                setDateToFilterTextView();
                                refreshDashboard();
                            }
                            return true;
                        }
                    }
                    return true;
                }
            };

            txtFilter.setOnTouchListener(onTouchListener);

        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvDashboardList.setLayoutManager(rvLayoutManager);
        rvDashboardList.setItemAnimator(new DefaultItemAnimator());
        // Stops the list from taking part in nested scrolling with its parent.
        rvDashboardList.setNestedScrollingEnabled(false);

        rvDashboardList.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        llInventory.setOnClickListener(this);

        // Runs once, when the view is first built; later visits are redrawn by onResume.
        fetchDataIfNotAvailable();
    }

    /**
     * Starts a server fetch. Called from the filter reset tap, onSecMenuClick and onResume when
     * the date-filter flag is set.
     */
    public void refreshDashboard(){
        handleData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Counts all rows in the table, whatever their filter type. An empty table triggers a server
     * fetch; a null cursor or any existing rows lead straight to drawing from the cache.
     */
    private void fetchDataIfNotAvailable() {
        Cursor c = getContext().getContentResolver().query(TblDashboardSummary.BASE_CONTENT_URI, null, null, null, null);
        if(c!=null && c.getCount() == 0) {
            handleData();
            c.close();
        }
        else {
            if(c!=null)
                c.close();
            setSections();
        }
    }

    /* Call service to get data from server */
    public void handleData() {
        // handleData is public and can be called before initUI has set utils.
        if (utils == null) {
            utils = Utilities.getInstance(getActivity());
        }
        // With no connection the user sees an error and the screen is drawn from whatever is
        // already cached.
        if (utils.isInternetWorking(getContext())) {
            // The reply comes back to onServiceResponse with DASHBOARD_SUMMARY_CALLBACK as its
            // request type.
            utils.serviceCalls(getContext(), getResources().getString(R.string.DASHBOARD_URL), 1, getJsonRequest(), true, DASHBOARD_SUMMARY_CALLBACK, this, "");
        } else {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
            setSections();
        }
    }

    /**
     * Requests login data for the dealership chosen in callbackDealerShipSelectionDone. With no
     * connection only the error is shown, and the cached dashboard is not redrawn.
     */
    void handleDataForSelectedDealership() {
        if (utils.isInternetWorking(getContext())) {
            // The reply is routed to the DEALER_LOGIN_INFO branch of onServiceResponse.
            utils.serviceCalls(getContext(), getResources().getString(R.string.GET_DEALER_LOGIN_INFO_URL), 1, utils.getJSONRequestForDealerLoginInfo(getActivity()), true, DEALER_LOGIN_INFO, this, "");
        } else {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
        }
    }


    /**
     * Builds the request body from the stored dates, keyed by enum names, for example
     * {"StartDate":…,"EndDate":…,"DurationType":"Dr"}. Missing dates are sent as empty strings. If
     * a put throws, the keys already added are still returned.
     */
    private String getJsonRequest() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put(JsonTags.StartDate.name(), utils.getPreference(getContext(), Preferences.START_DATE.name(), ""));
            jsObj.put(JsonTags.EndDate.name(), utils.getPreference(getContext(), Preferences.END_DATE.name(), ""));
            jsObj.put(JsonTags.DurationType.name(), "Dr");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsObj.toString();
    }


    /**
     * Redraws the whole screen from the cache. The filter label shows only when both stored dates
     * are non-empty. The sections are redrawn only if at least one row matches the selected filter
     * type; otherwise the views keep what they showed before.
     */
    private void setSections() {

        startDate = utils.getPreference(getContext(), Preferences.START_DATE.name(), "");
        endDate = utils.getPreference(getContext(), Preferences.END_DATE.name(), "");

        if(!startDate.equals("") && !endDate.equals("")) {

            setDateToFilterTextView();
            txtFilter.setVisibility(View.VISIBLE);

        } else {
            txtFilter.setVisibility(View.GONE);
        }

        // This query only checks that a row exists; setDetails and setOtherDetails each run the
        // same query again to read the values.
        Cursor cur = getContext().getContentResolver().query(TblDashboardSummary.BASE_CONTENT_URI, null, "FILTER_TYPE = ? ", new String[]{selectedFilter.getIdentifier()}, null);
        if(cur!=null) {
            if (cur.getCount() > 0) {
                setDetails();
                setOtherDetails();
            }
            cur.close();
        }
    }

    /**
     * Converts both stored dates from the server format to the local format, giving "<Date_Range
     * label> start To end".
     */
    void setDateToFilterTextView() {
        txtFilter.setText(getResources().getString(R.string.Date_Range)+" "+formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, startDate, formatter.LOCAL_DATE_FORMAT)+" To "+formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, endDate, formatter.LOCAL_DATE_FORMAT));
    }

    /**
     * Builds one list row per entry in arrDashboardSections. The row's position selects which
     * table columns fill it: 0 tractors, 1 spares, 2 XM oil, 3 job cards, 4 PDI, 5 installations,
     * 6 accessories, 7 implements. Any position past 7 keeps all-zero values. Each row opens its
     * own cursor and reads only the first matching record. The positions must stay in step with
     * onRowClick.
     */
    private void setDetails() {
        dataList = new ArrayList<DashboardModel>();
        String[] sections = getResources().getStringArray(R.array.arrDashboardSections);

        for(int i = 0; i < sections.length; i++) {
            DashboardModel model = new DashboardModel();
            model.setTitle(sections[i]);
            // Section 0 uses the deliveries label as its second category; the other sections use
            // the second entry of arrCategories.
            if(i == 0)
                model.setSecondCategory(getResources().getString(R.string.CATEGORY_DELIVERIES));
            else
                model.setSecondCategory(getResources().getStringArray(R.array.arrCategories)[1]);
            // Section 3 replaces the second category set just above, so this check has to come
            // after it; it also adds a third, total category.
            if(i == 3) {
                model.setFirstCategory(getResources().getString(R.string.CATEGORY_JOB_CARD_UNDER_WARRANTY));
                model.setSecondCategory(getResources().getString(R.string.CATEGORY_JOB_CARD_POST_WARRANTY));
                model.setThirdCategory(getResources().getString(R.string.TOTAL));
            } else
                model.setFirstCategory(getResources().getStringArray(R.array.arrCategories)[0]);

            Cursor cur = getContext().getContentResolver().query(TblDashboardSummary.BASE_CONTENT_URI, null, "FILTER_TYPE = ? ", new String[]{selectedFilter.getIdentifier()}, null);

            // Defaults cover the sections that fill only some fields: sections 4 and 5 leave some
            // targets at "0", and every field stays "0" when no row is found.
            String firstActual = "0", firstTarget = "0", secondActual = "0", secondTarget = "0";

            if(cur!=null && cur.getCount() > 0) {
                // Moves to the first row; if several rows share a filter type, only the first is
                // shown.
                cur.moveToNext();
                switch (i) {
                    case 0:
                        // Tractor counts were stored with bindLong and are read back as their text
                        // form.
                        firstActual = cur.getString(cur.getColumnIndex("TRACTOR_BILLING_ACTUAL"));
                        firstTarget = cur.getString(cur.getColumnIndex("TRACTOR_BILLING_TARGET"));
                        secondActual = cur.getString(cur.getColumnIndex("TRACTOR_DELIVERY_ACTUAL"));
                        secondTarget = cur.getString(cur.getColumnIndex("TRACTOR_DELIVERY_TARGET"));

                        model.setBillingGrossValue(cur.getString(cur.getColumnIndex("TRACTOR_GROSS_BILLING")));
                        model.setBillingReturnValue(cur.getString(cur.getColumnIndex("TRACTOR_RETURN_BILLING")));
                        model.setDeliveryGrossValue(cur.getString(cur.getColumnIndex("TRACTOR_GROSS_DELIVERIES")));
                        model.setDeliveryReturnValue(cur.getString(cur.getColumnIndex("TRACTOR_RETURN_DELIVERIES")));
                        break;
                    case 1:
                        // Spare amounts were stored as converted strings; they are read as doubles
                        // here and converted again for display.
                        firstActual = utils.decimalToStringConversion(cur.getDouble(cur.getColumnIndex("SPARE_BILLING_ACTUAL")));
                        firstTarget = utils.decimalToStringConversion(cur.getDouble(cur.getColumnIndex("SPARE_BILLING_TARGET")));
                        secondActual = utils.decimalToStringConversion(cur.getDouble(cur.getColumnIndex("SPARE_RETAIL_ACTUAL")));
                        secondTarget = utils.decimalToStringConversion(cur.getDouble(cur.getColumnIndex("SPARE_RETAIL_TARGET")));
                        break;
                    case 2:
                        firstActual = utils.decimalToStringConversion(cur.getDouble(cur.getColumnIndex("XMOIL_BILLING_ACTUAL")));
                        firstTarget = utils.decimalToStringConversion(cur.getDouble(cur.getColumnIndex("XMOIL_BILLING_TARGET")));
                        secondActual = utils.decimalToStringConversion(cur.getDouble(cur.getColumnIndex("XMOIL_RETAIL_ACTUAL")));
                        secondTarget = utils.decimalToStringConversion(cur.getDouble(cur.getColumnIndex("XMOIL_RETAIL_TARGET")));
                        // Only the XM oil section carries a retail amount beyond its actual and
                        // target pairs.
                        model.setXmOilRetailAmount(utils.decimalToStringConversion(cur.getDouble(cur.getColumnIndex("XMOIL_RETAIL_AMOUNT"))));
                        break;
                    case 3:
                        firstActual = cur.getString(cur.getColumnIndex("JOBCARD_UNDER_WARRANTY_ACTUAL"));
                        firstTarget = cur.getString(cur.getColumnIndex("JOBCARD_UNDER_WARRANTY_TARGET"));
                        secondActual = cur.getString(cur.getColumnIndex("JOBCARD_POST_WARRANTY_ACTUAL"));
                        secondTarget = cur.getString(cur.getColumnIndex("JOBCARD_POST_WARRANTY_TARGET"));
                        // The general checkup and accidental job card targets are fixed at "0";
                        // only their actual values come from the table.
                        model.setJCGenCheckupActual(cur.getString(cur.getColumnIndex("JOBCARD_GENERAL_CHECKUP_ACTUAL")));
                        model.setJCGenCheckupTarget("0");
                        model.setJCAccidentalActual(cur.getString(cur.getColumnIndex("JOBCARD_ACCIDENTAL_ACTUAL")));
                        model.setJCAccidentalTarget("0");
                        break;
                    case 4:
                        // PDI values are placed in the generic slots: tractors received as first
                        // actual, PDI OK as second actual, PDI not OK in the first target slot.
                        // The second target stays "0".
                        firstActual = Integer.toString(cur.getInt(cur.getColumnIndex("PDI_TRACTOR_RECEIVED")));
                        secondActual = Integer.toString(cur.getInt(cur.getColumnIndex("PDI_OK")));
                        firstTarget = Integer.toString(cur.getInt(cur.getColumnIndex("PDI_NOT_OK")));

                        model.setPdiJobCardCount(Integer.toString(cur.getInt(cur.getColumnIndex("PDI_JOB_CARD_COUNT"))));

                        break;
                    case 5:
                        // Delivered count as first actual and installed count as second actual;
                        // both targets stay "0".
                        firstActual = Integer.toString(cur.getInt(cur.getColumnIndex("INSTALLATION_DELIVERED")));
                        secondActual = Integer.toString(cur.getInt(cur.getColumnIndex("INSTALLATION_INST_COUNT")));
                        break;
                    case 6:
                        firstActual = utils.decimalToStringConversion(cur.getDouble(cur.getColumnIndex("ACCESSORIES_BILLING_ACTUAL")));
                        firstTarget = utils.decimalToStringConversion(cur.getDouble(cur.getColumnIndex("ACCESSORIES_BILLING_TARGET")));
                        secondActual = utils.decimalToStringConversion(cur.getDouble(cur.getColumnIndex("ACCESSORIES_RETAIL_ACTUAL")));
                        secondTarget = utils.decimalToStringConversion(cur.getDouble(cur.getColumnIndex("ACCESSORIES_RETAIL_TARGET")));
                        break;
                    case 7:
                        firstActual = utils.decimalToStringConversion(cur.getDouble(cur.getColumnIndex("IMPLEMENTS_BILLING_ACTUAL")));
                        firstTarget = utils.decimalToStringConversion(cur.getDouble(cur.getColumnIndex("IMPLEMENTS_BILLING_TARGET")));
                        secondActual = utils.decimalToStringConversion(cur.getDouble(cur.getColumnIndex("IMPLEMENTS_RETAIL_ACTUAL")));
                        secondTarget = utils.decimalToStringConversion(cur.getDouble(cur.getColumnIndex("IMPLEMENTS_RETAIL_TARGET")));
                        break;
                }
                cur.close();
            }
            model.setFirstCategoryActual(firstActual);
            model.setFirstCategoryTarget(firstTarget);
            model.setSecondCategoryActual(secondActual);
            model.setSecondCategoryTarget(secondTarget);
            dataList.add(model);
        }
        setupList();
    }

    /**
     * Fills the hot enquiry progress, enquiry counts, inventory, advance and balance views, then
     * the pie chart, from the first matching row. If no row matched, the number strings stay empty
     * and Double.parseDouble below would throw; setSections calls this only after confirming a row
     * exists.
     */
    private void setOtherDetails() {
        Cursor cur = getContext().getContentResolver().query(TblDashboardSummary.BASE_CONTENT_URI, null, "FILTER_TYPE = ? ", new String[]{selectedFilter.getIdentifier()}, null);
        int hotActual = 0, hotTarget = 0, totalEnquiriesCount = 0, coldCount = 0, warmCount = 0;
        String spares = "", tractor = "", xmoil = "", accessories = "", implementsValue = "";
        String advance = "", balance = "";

        if(cur!=null && cur.getCount() > 0) {
            cur.moveToNext();
            hotActual = cur.getInt(cur.getColumnIndex("HOT_ENQUIRIES"));
            hotTarget = cur.getInt(cur.getColumnIndex("HOT_ENQUIRIES_TARGET"));
            coldCount = cur.getInt(cur.getColumnIndex("COLD_ENQUIRIES"));
            warmCount = cur.getInt(cur.getColumnIndex("WARM_ENQUIRIES"));
            totalEnquiriesCount = cur.getInt(cur.getColumnIndex("TOTAL_ENQUIRIES"));
            spares = utils.decimalToStringConversion(cur.getDouble(cur.getColumnIndex("INVENTORY_SPARES")));
            xmoil = utils.decimalToStringConversion(cur.getDouble(cur.getColumnIndex("INVENTORY_XMOIL")));
            tractor = cur.getString(cur.getColumnIndex("INVENTORY_TRACTOR"));
            accessories = utils.decimalToStringConversion(cur.getDouble(cur.getColumnIndex("INVENTORY_ACCESSORY")));
            implementsValue = utils.decimalToStringConversion(cur.getDouble(cur.getColumnIndex("INVENTORY_IMPLEMENTS")));
            advance = cur.getString(cur.getColumnIndex("ADVANCE"));
            // The balance shown is the due amount column, which saveDashboardData fills from the
            // balance payment field.
            balance = utils.decimalToStringConversion(cur.getDouble(cur.getColumnIndex("DUE_AMOUNT")));
            cur.close();
        }

        txtHotActual.setText(String.valueOf(hotActual));
        txtHotTarget.setText(String.valueOf(hotTarget));

        txtColdCount.setText(String.valueOf(coldCount));
        txtWarmCount.setText(String.valueOf(warmCount));

        // The hot percentage is measured against the hot target, not against the total enquiries.
        float hotPercentageFromTarget = utils.getPercentage(hotActual, hotTarget);

        // At or above target the label reads "100%(+)"; otherwise the percentage is cut to an
        // integer, so 66.7 would show as "66%".
        if(utils.isOverTarget(hotActual, hotTarget))
            txtHotPercentage.setText("100%(+)");
        else
            txtHotPercentage.setText(String.valueOf((int) hotPercentageFromTarget) + "%");

        // The progress value and the drawable chosen by returnProgressDrawable both use the
        // truncated percentage.
        hotProgress.setProgress((int) hotPercentageFromTarget);
        hotProgress.setProgressDrawable(getContext().getResources().getDrawable(utils.returnProgressDrawable((int) hotPercentageFromTarget)));

        // Slice shares are taken over TOTAL_ENQUIRIES, which saveDashboardData stores as cold plus
        // hot plus warm, so closed enquiries are left out.
        float hotCountPercentage = utils.getPercentage(hotActual, totalEnquiriesCount);
        float warmCountPercentage = utils.getPercentage(warmCount, totalEnquiriesCount);
        float coldCountPercentage  = utils.getPercentage(coldCount, totalEnquiriesCount);

        txtTractors.setText(tractor);
        // Converted strings are parsed back to doubles so formatToDecimalFormat can apply display
        // formatting.
        txtXMOil.setText(utils.formatToDecimalFormat(Double.parseDouble(xmoil)));
        txtSpares.setText(utils.formatToDecimalFormat(Double.parseDouble(spares)));
        txtAccessories.setText(utils.formatToDecimalFormat(Double.parseDouble(accessories)));
        txtImplements.setText(utils.formatToDecimalFormat(Double.parseDouble(implementsValue)));

        txtAdvance.setText(advance);
        txtBalance.setText(utils.formatToDecimalFormat(Double.parseDouble(balance)));


        // When all three shares are exactly 0, for example with no enquiries at all, the hot slice
        // is set to 100 so the chart draws a full ring. The flag switches to the all-zero colours
        // and the no_enquiries centre text.
        boolean isAllZero = false;
        if(coldCountPercentage == 0.0f && hotCountPercentage == 0.0f && warmCountPercentage == 0.0f) {
            hotCountPercentage = 100.0F;
            isAllZero = true;
        }
        setUpPieChart(hotCountPercentage, warmCountPercentage, coldCountPercentage, isAllZero);
    }


    /**
     * Configures the enquiry pie chart: ring shape, percent mode, a listener that sets the centre
     * text from the tapped slice's label, the data, an initial hot highlight and an animation.
     */
    private void setUpPieChart(float hotCountPercentage, float warmCountPercentage, float coldCountPercentage, boolean isAllZero) {
        ArrayList<Entry> yData = new ArrayList<>();

        yData.add(new Entry(hotCountPercentage, 0));
        yData.add(new Entry(warmCountPercentage, 1));
        yData.add(new Entry(coldCountPercentage, 2));

        mChart.setHoleRadius(60F);

        // Percent mode makes the chart scale the three values to their share of the ring.
        mChart.setUsePercentValues(true);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setDrawCenterText(true);

        Description desc = new Description();
        desc.setText("");
        mChart.setDescription(desc);

        mChart.getLegend().setEnabled(false);

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                PieEntry pe = ((PieEntry) e);

                if(pe.getValue() == hotCountPercentage | pe.getValue() > warmCountPercentage) {

                }

                // Matches the labels given in setDataPie; renaming a label there stops its centre
                // text from appearing.
                switch(pe.getLabel()) {
                    case "hot":
                        // In the all-zero case the hot slice is only a placeholder ring, so
                        // tapping it shows no_enquiries instead of a percentage.
                        if(isAllZero)
                            mChart.setCenterText(getString(R.string.no_enquiries));
                        else
                            mChart.setCenterText(getResources().getString(R.string.HOT)+ "\n" + hotCountPercentage +"%");
                        // getDimension returns the dimension resource converted to pixels.
                        mChart.setCenterTextSize(getResources().getDimension(R.dimen.PIE_CHART_CENTER_TEXT));
                        mChart.invalidate();
                        break;
                    case "warm":
                        mChart.setCenterText(getResources().getString(R.string.WARM)+ "\n" + warmCountPercentage +"%");
                        mChart.setCenterTextColor(Color.WHITE);
                        mChart.setCenterTextSize(getResources().getDimension(R.dimen.PIE_CHART_CENTER_TEXT));
                        mChart.invalidate();
                        break;
                    case "cold":
                        mChart.setCenterText(getResources().getString(R.string.COLD)+ "\n" + coldCountPercentage +"%");
                        mChart.setCenterTextColor(Color.WHITE);
                        mChart.setCenterTextSize(getResources().getDimension(R.dimen.PIE_CHART_CENTER_TEXT));
                        mChart.invalidate();
                        break;
                }
            }

            @Override
            public void onNothingSelected() {
                // Clears the centre text when a selection is removed.
                mChart.setCenterText("");
            }
        });

        // setDataPie clears all highlights, so the highlights below must come after it.
        setDataPie(hotCountPercentage, warmCountPercentage, coldCountPercentage, isAllZero);

        mChart.highlightValue(1, 1);

        // Animates the chart along the Y axis for 500 ms.
        mChart.animateY(500);

        // If it is first time, then HOT
        mChart.highlightValue(0, 0, false);

        // The hot highlight above was set with callListener false, so the listener does not run
        // and the first centre text has to be set here.
        if(isAllZero)
            mChart.setCenterText(getString(R.string.no_enquiries));
        else
            mChart.setCenterText(getResources().getString(R.string.HOT)+ "\n" + hotCountPercentage +"%");
        mChart.setCenterTextColor(Color.WHITE);

        // Slice labels are not drawn; they serve only as keys for the selection listener.
        mChart.setDrawEntryLabels(false);
    }

    /**
     * Creates the hot, warm and cold entries in that order with their labels, chooses the colour
     * array from the all-zero flag, and installs the data on the chart.
     */
    private void setDataPie(float hotCountPercentage, float warmCountPercentage, float coldCountPercentage, boolean isAllZero) {
        ArrayList<PieEntry> entries = new ArrayList<>();

        entries.add(new PieEntry(hotCountPercentage, "hot"));
        entries.add(new PieEntry(warmCountPercentage, "warm"));
        entries.add(new PieEntry(coldCountPercentage, "cold"));

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(0f);
        // The selected slice is pushed 3 units outward from the centre.
        dataSet.setSelectionShift(3f);

        dataSet.setValueLineColor(Color.WHITE);
        // Slice values are not drawn; percentages appear only in the centre text.
        dataSet.setDrawValues(false);
        if(isAllZero)
            dataSet.setColors(Constants.MY_COLORS_ALL_WITH_IS_ALL_ZERO);
        else
            dataSet.setColors(Constants.MY_COLORS_ALL);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        mChart.setData(data);
        mChart.setHoleColor(Color.TRANSPARENT);
        mChart.setDrawHoleEnabled(true);
        // Clears any highlight from an earlier redraw before setUpPieChart sets its own.
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    /**
     * Makes a new adapter on each redraw; hides the list when it has no rows.
     */
    private void setupList() {
        if(dataList != null && dataList.size() > 0) {
            rvDashboardList.setVisibility(View.VISIBLE);
            adapter = new DashboardAdapter(dataList);
            rvDashboardList.setAdapter(adapter);
        } else {
            rvDashboardList.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches fresh data from the server instead of redrawing from the cache.
     */
    public void onSecMenuClick(View view) {
        refreshDashboard();
    }
    /**
     * Sets the title bar, then either fetches fresh data or redraws from the cache. If the
     * IS_DATE_FILTERED flag is set, the fetch starts and the flag is cleared at once, so the next
     * resume uses the cache.
     */
    @Override
    public void onResume() {
        super.onResume();
        TitleBarFragment titleBar = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (titleBar != null) {
            titleBar.setTitleBarVisibility(true);
            titleBar.setHeaderTitleAndSideIcon(getResources().getString(R.string.DASHBOARD), true, 0, true, R.drawable.ic_sidemenu_preferences, true, R.drawable.ic_refresh, ShowcaseTags.DASHBOARD_SHOWCASE_TAG.name());
        }

        if(utils.getPreferenceBoolean(getContext(), Preferences.IS_DATE_FILTERED.name(), false)) {
            refreshDashboard();
            utils.addPreferenceBoolean(getContext(), Preferences.IS_DATE_FILTERED.name(), false);
        }else{
            setSections();
        }

        // Logs the dashboard screen view through the utilities helper.
        utils.recordScreenViews(getActivity(), getString(R.string.DASHBOARD), MainActivity.class.getSimpleName());
    }

    /**
     * The base class handles the click first; then each tile opens its detail fragment in the main
     * container and adds it to the back stack.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Fragment fragment;
        switch (v.getId()) {
            case R.id.llEnquiry:
                fragment = new EnquiryPagerFragment();
                Bundle bundle = new Bundle();
                fragment.setArguments(bundle);
                replaceFragment(R.id.mainContainer, fragment, EnquiryPagerFragment.class.getSimpleName(), true);
                break;
            case R.id.llInventory:
                fragment = new InventoryCategoryFragment();
                Bundle b = new Bundle();
                fragment.setArguments(b);
                replaceFragment(R.id.mainContainer, fragment, InventoryCategoryFragment.class.getSimpleName(), true);
                break;
            case R.id.llMarketRecovery:
                fragment = new MarketRecoveryPagerFragment();
                replaceFragment(R.id.mainContainer, fragment, MarketRecoveryPagerFragment.class.getSimpleName(), true);
                break;
        }
    }

    /**
     * Ignores the container, tag and back-stack arguments: it always uses the main container, the
     * EnquiryPagerFragment tag and adds to the back stack.
     */
    @Override
    public void replaceFragmentOutside(int containerId, Fragment fragment, String backStackTag, boolean addToBackStack) {
        replaceFragment(R.id.mainContainer, fragment, EnquiryPagerFragment.class.getSimpleName(), true);
    }

    /**
     * Positions match the section order built in setDetails. Rows 0, 1, 2, 6 and 7 open detail
     * pages; rows 3, 4 and 5 open nothing here.
     */
    public void onRowClick(int pos) {
        Fragment fragment;
        Bundle b;
        switch (pos) {
            case 0:
                fragment = new TractorSalesPagerFragment();
                b = new Bundle();
                fragment.setArguments(b);
                replaceFragment(R.id.mainContainer, fragment, TractorSalesPagerFragment.class.getSimpleName(), true);
                break;
            case 1:
                fragment = new SpareSalePagerFragment();
                b = new Bundle();
                fragment.setArguments(b);
                replaceFragment(R.id.mainContainer, fragment, SpareSalePagerFragment.class.getSimpleName(), true);
                break;
            case 2:
                fragment = new XmOilPagerFragment();
                b = new Bundle();
                fragment.setArguments(b);
                replaceFragment(R.id.mainContainer, fragment, XmOilPagerFragment.class.getSimpleName(), true);
                break;
            case 6:
                fragment = new AccessoryPagerFragment();
                b = new Bundle();
                fragment.setArguments(b);
                replaceFragment(R.id.mainContainer, fragment, AccessoryPagerFragment.class.getSimpleName(), true);
                break;
            case 7:
                fragment = new ImplementsPagerFragment();
                b = new Bundle();
                fragment.setArguments(b);
                replaceFragment(R.id.mainContainer, fragment, ImplementsPagerFragment.class.getSimpleName(), true);
                break;
        }
    }

    /**
     * Handles both request types. A reply counts only when it is non-empty and its Status field is
     * true; an empty reply does nothing. Any exception, including one thrown while saving or
     * redrawing, is caught and the raw reply text is shown.
     */
    @Override
    public void onServiceResponse(boolean isSuccess, String serviceResponse, int requestType) {
        if(isSuccess) {
            switch(requestType) {
                case DASHBOARD_SUMMARY_CALLBACK:
                    try {
                        if(!TextUtils.isEmpty(serviceResponse)) {
                            JSONObject jsObj = new JSONObject(serviceResponse);
                            if(jsObj.getBoolean(JsonTags.Status.name())) {
                                disableRefreshing();
                                // Saving also redraws the screen, so no further call is needed
                                // here.
                                saveDashboardData(jsObj.getJSONArray(JsonTags.Data.name()));
                            } else {
                                utils.showSnackBar(getActivity(), jsObj.getString(JsonTags.Message.name()), true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        utils.showSnackBar(getActivity(), serviceResponse, true);
                    }
                    break;

                case DEALER_LOGIN_INFO:

                    try {
                        if(!TextUtils.isEmpty(serviceResponse)) {
                            JSONObject jsObj = new JSONObject(serviceResponse);
                            if(jsObj.getBoolean(JsonTags.Status.name())) {
                                // The data object goes to the LoginDataSelectedDealership task,
                                // which runs asynchronously.
                                new LoginDataSelectedDealership(getActivity()).execute(jsObj.getJSONObject(JsonTags.Data.name()));
                            } else {
                                // On a false status the dealership stored by
                                // callbackDealerShipSelectionDone is passed to the helper before
                                // the server message is shown.
                                utils.dealershipDoneClicked(dealershipModel, getActivity());
                                utils.showSnackBar(getActivity(), jsObj.getString(JsonTags.Message.name()), true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        utils.showSnackBar(getActivity(), serviceResponse, true);
                    }
                    break;
            }
        } else {
            // On a failed call the reply text itself is shown as the error message.
            utils.showSnackBar(getActivity(), serviceResponse, true);
        }
    }

    private void disableRefreshing() {

    }

    /**
     * Replaces the cached summary with one row per array element, then rebuilds the dealership
     * table from each element's objDealerships array, then redraws. The dealership table is
     * cleared even when the array is empty, and then stays empty.
     */
    private void saveDashboardData(JSONArray dataArray) {
        CDMSDealerAppDb dealerAppDb = new CDMSDealerAppDb(getActivity());
        SQLiteDatabase db = dealerAppDb.returnDB();
        try {
            // The delete below is part of this transaction. If any row throws JSONException,
            // setTransactionSuccessful is skipped and the delete and inserts are rolled back, so
            // the previous rows stay.
            db.beginTransaction();

            // An empty array skips the delete and the loop, so the old summary rows survive.
            if(dataArray.length()>0){
                Cursor c = db.query("TblDashboardSummary", null, null, null, null, null, null);
                if(c!=null && c.getCount() > 0) {
                    db.delete("TblDashboardSummary", null, null);
                }
                if(c!=null)
                    c.close();
            }

            for(int i = 0; i < dataArray.length(); i++) {
                JSONObject jsObj = dataArray.getJSONObject(i);
                // Bind indexes 1 to 58 follow the order of the column list; adding or moving a
                // column means renumbering every bind after it.
                SQLiteStatement statement = db.compileStatement("Insert into TblDashboardSummary (TRACTOR_DELIVERY_ACTUAL , TRACTOR_DELIVERY_TARGET , TRACTOR_BILLING_ACTUAL , TRACTOR_BILLING_TARGET , SPARE_RETAIL_ACTUAL , SPARE_RETAIL_TARGET , SPARE_BILLING_ACTUAL , SPARE_BILLING_TARGET , XMOIL_RETAIL_ACTUAL , XMOIL_RETAIL_TARGET , XMOIL_RETAIL_AMOUNT , XMOIL_BILLING_ACTUAL , XMOIL_BILLING_TARGET , IMPLEMENTS_RETAIL_ACTUAL , IMPLEMENTS_RETAIL_TARGET , IMPLEMENTS_BILLING_ACTUAL , IMPLEMENTS_BILLING_TARGET , ACCESSORIES_RETAIL_ACTUAL , ACCESSORIES_RETAIL_TARGET , ACCESSORIES_BILLING_ACTUAL , ACCESSORIES_BILLING_TARGET , JOBCARD_ACTUAL , JOBCARD_TARGET , CLOSED_ENQUIRIES , COLD_ENQUIRIES , HOT_ENQUIRIES , WARM_ENQUIRIES , TOTAL_ENQUIRIES , HOT_ENQUIRIES_TARGET , INVENTORY_ACCESSORY , INVENTORY_SPARES , INVENTORY_TRACTOR , INVENTORY_XMOIL , INVENTORY_IMPLEMENTS , INVENTORY_ACCESSORY_INTRANSIT , INVENTORY_SPARES_INTRANSIT , INVENTORY_TRACTOR_INTRANSIT , INVENTORY_XMOIL_INTRANSIT , INVENTORY_IMPLEMENTS_INTRANSIT , ADVANCE , DUE_AMOUNT , FILTER_TYPE , JOBCARD_UNDER_WARRANTY_ACTUAL , JOBCARD_UNDER_WARRANTY_TARGET , JOBCARD_POST_WARRANTY_ACTUAL , JOBCARD_POST_WARRANTY_TARGET , JOBCARD_GENERAL_CHECKUP_ACTUAL , JOBCARD_ACCIDENTAL_ACTUAL , PDI_TRACTOR_RECEIVED , PDI_OK , PDI_NOT_OK , INSTALLATION_DELIVERED , INSTALLATION_INST_COUNT , PDI_JOB_CARD_COUNT, TRACTOR_GROSS_BILLING , TRACTOR_RETURN_BILLING , TRACTOR_GROSS_DELIVERIES , TRACTOR_RETURN_DELIVERIES) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

                // TRACTOR_DELIVERY_ACTUAL comes from the Tractor_Retail field, and
                // TRACTOR_BILLING_ACTUAL from Tractor_Billing.
                statement.bindLong(1, jsObj.getLong(JsonTags.Tractor_Retail.name()));
                statement.bindLong(2, jsObj.getLong(JsonTags.Tractor_Retail_Target.name()));
                // Tractor_Billing is read as a string, passed through validateStringToLong and
                // then parsed. A NumberFormatException from parseLong is not caught by the
                // JSONException handler; the finally still ends the transaction without
                // committing.
                statement.bindLong(3, Long.parseLong(utils.validateStringToLong(jsObj.getString(JsonTags.Tractor_Billing.name()))));
                statement.bindLong(4, jsObj.getLong(JsonTags.Tractor_Billing_Target.name()));
                // Spare, implement and accessory amounts are stored as converted strings, while
                // the XM oil amounts below are bound as doubles.
                statement.bindString(5, utils.decimalToStringConversion(jsObj.getDouble(JsonTags.Spares_Retail.name())));

                statement.bindString(6, utils.decimalToStringConversion(jsObj.getDouble(JsonTags.SPARE_Retail_Target.name())));

                statement.bindString(7, utils.decimalToStringConversion(jsObj.getDouble(JsonTags.Spares_Billing.name())));

                statement.bindString(8, utils.decimalToStringConversion(jsObj.getDouble(JsonTags.SPARE_Billing_Target.name())));

                statement.bindDouble(9, jsObj.getDouble(JsonTags.XM_Oil_Retail.name()));
                statement.bindDouble(10, jsObj.getDouble(JsonTags.XM_Oil_Retail_Target.name()));

                statement.bindDouble(11, jsObj.getDouble(JsonTags.XM_Oil_Retail_Amount.name()));

                statement.bindDouble(12, jsObj.getDouble(JsonTags.XM_Oil_Billing.name()));
                statement.bindDouble(13, jsObj.getDouble(JsonTags.XM_Oil_Billing_Target.name()));

                statement.bindString(14, utils.decimalToStringConversion(jsObj.getDouble(JsonTags.Implements_Retail.name())));

                statement.bindString(15, utils.decimalToStringConversion(jsObj.getDouble(JsonTags.Implements_Retail_Target.name())));

                statement.bindString(16, utils.decimalToStringConversion(jsObj.getDouble(JsonTags.Implements_Billing.name())));

                statement.bindString(17, utils.decimalToStringConversion(jsObj.getDouble(JsonTags.Implements_Billing_Target.name())));

                statement.bindString(18, utils.decimalToStringConversion(jsObj.getDouble(JsonTags.Accessories_Retail.name())));

                statement.bindString(19, utils.decimalToStringConversion(jsObj.getDouble(JsonTags.Accessories_Retail_Target.name())));

                statement.bindString(20, utils.decimalToStringConversion(jsObj.getDouble(JsonTags.Accessories_Billing.name())));

                statement.bindString(21, utils.decimalToStringConversion(jsObj.getDouble(JsonTags.Accessories_Billing_Target.name())));

                statement.bindLong(22, jsObj.getLong(JsonTags.Jobcard_Opened.name()));
                statement.bindLong(23, jsObj.getLong(JsonTags.Jobcard_Target.name()));
                statement.bindLong(24, jsObj.getLong(JsonTags.Enquiry_Closed.name()));
                statement.bindLong(25, jsObj.getLong(JsonTags.Enquiry_Cold.name()));
                statement.bindLong(26, jsObj.getLong(JsonTags.Enquiry_Hot.name()));
                statement.bindLong(27, jsObj.getLong(JsonTags.Enquiry_Warm.name()));
                // Total enquiries are computed here as cold plus hot plus warm; for example 5, 3
                // and 2 store 10.
                statement.bindLong(28, jsObj.getLong(JsonTags.Enquiry_Cold.name()) + jsObj.getLong(JsonTags.Enquiry_Hot.name()) + jsObj.getLong(JsonTags.Enquiry_Warm.name()));
                statement.bindLong(29, jsObj.getLong(JsonTags.Hot_Enquiries_Target.name()));

                statement.bindString(30, utils.decimalToStringConversion(jsObj.getDouble(JsonTags.Accessories_Inventory.name())));
                statement.bindString(31, utils.decimalToStringConversion(jsObj.getDouble(JsonTags.Spares_Inventory.name())));

                statement.bindLong(32, jsObj.getLong(JsonTags.Tractor_Inventory.name()));

                statement.bindDouble(33, jsObj.getDouble(JsonTags.Inventory_XM_Oil.name()));
                statement.bindDouble(34, jsObj.getDouble(JsonTags.Implements_Inventory.name()));

                statement.bindDouble(35, jsObj.getDouble(JsonTags.Accessories_InTransit.name()));
                statement.bindDouble(36, jsObj.getDouble(JsonTags.Spares_InTransit.name()));
                statement.bindLong(37, jsObj.getLong(JsonTags.Tractor_InTransit.name()));
                statement.bindDouble(38, jsObj.getDouble(JsonTags.XMOIL_InTransit.name()));
                statement.bindDouble(39, jsObj.getDouble(JsonTags.Implement_InTransit.name()));

                statement.bindLong(40, jsObj.getLong(JsonTags.Mrkt_Inventory_Advance.name()));
                statement.bindString(41, utils.decimalToStringConversion(jsObj.getDouble(JsonTags.Mrkt_Inventory_Bal_Payment.name())));
                // This value is what setSections and the readers match against the selected
                // filter's identifier.
                statement.bindString(42, jsObj.getString(JsonTags.FilterType.name()));
                statement.bindLong(43, jsObj.getLong(JsonTags.Under_Warranty.name()));
                statement.bindLong(44, jsObj.getLong(JsonTags.JCUW_Billing_TARGET.name()));
                statement.bindLong(45, jsObj.getLong(JsonTags.Post_Warranty.name()));
                statement.bindLong(46, jsObj.getLong(JsonTags.JCPW_Billing_TARGET.name()));

                statement.bindLong(47, jsObj.getLong(JsonTags.General_Jobcard.name()));
                statement.bindLong(48, jsObj.getLong(JsonTags.Accidental_Jobcard.name()));

                // These keys are optional; a missing key stores 0 instead of throwing.
                statement.bindLong(49, jsObj.has(JsonTags.TractorRecieved.name()) ? jsObj.getLong(JsonTags.TractorRecieved.name()) : 0);
                statement.bindLong(50, jsObj.has(JsonTags.TractorPDI_OK.name()) ? jsObj.getLong(JsonTags.TractorPDI_OK.name()) : 0);
                statement.bindLong(51, jsObj.has(JsonTags.TractorPDI_Not_OK.name()) ? jsObj.getLong(JsonTags.TractorPDI_Not_OK.name()) : 0);
                // INSTALLATION_DELIVERED gets the same Tractor_Retail value as column 1.
                statement.bindLong(52, jsObj.has(JsonTags.Tractor_Retail.name()) ? jsObj.getLong(JsonTags.Tractor_Retail.name()) : 0);
                statement.bindLong(53, jsObj.has(JsonTags.TractorInstallation.name()) ? jsObj.getLong(JsonTags.TractorInstallation.name()) : 0);
                statement.bindLong(54, jsObj.has(JsonTags.PDI_Jobcard_Count.name()) ? jsObj.getLong(JsonTags.PDI_Jobcard_Count.name()) : 0);

                // Gross and return figures for tractor billing and deliveries; setDetails reads
                // them for section 0.
                statement.bindLong(55, jsObj.getLong(JsonTags.Tractor_Billing_gross.name()));
                statement.bindLong(56, jsObj.getLong(JsonTags.Tractor_Billing_return.name()));
                statement.bindLong(57, jsObj.getLong(JsonTags.Tractor_Delieverd_gross.name()));
                statement.bindLong(58, jsObj.getLong(JsonTags.Tractor_Delieverd_return.name()));

                statement.execute();
            }
            // Reached only after every row has been inserted; endTransaction then commits.
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Commits or rolls back depending on whether setTransactionSuccessful ran, then closes
            // the database.
            db.endTransaction();
            db.close();
        }

        // The selected dealership id, 0 if none is stored, goes to the helper with each dealership
        // array.
        int selDealerId = utils.getPreferenceInt(getActivity(), Extras.SELECTED_DEALERSHIP.name(), 0);
        getActivity().getContentResolver().delete(TblDealership.BASE_CONTENT_URI, null, null);
        for (int i = 0; i < dataArray.length(); i++) {
            try {
                JSONObject jsObj = dataArray.getJSONObject(i);
                // A bad element is logged and skipped; the remaining elements are still inserted.
                utils.insertDealerShipsToDB(getActivity(), jsObj.getJSONArray(JsonTags.objDealerships.name()), selDealerId, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Redraws from the table, whether or not the transaction committed.
        setSections();
    }

    /**
     * Passes the chosen position to the job card pager under the POSITION key.
     */
    public void openJobCard(int position) {
        JobCardPagerFragment fragment = new JobCardPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Extras.POSITION.name(), position);
        fragment.setArguments(bundle);
        replaceFragment(R.id.mainContainer, fragment, JobCardPagerFragment.class.getSimpleName(), true);
    }

    /**
     * Opens the date filter screen on the back stack.
     */
    public void onMenuClick(View view) {
        replaceFragment(R.id.mainContainer, new DateFilterFragment(), DateFilterFragment.class.getSimpleName(), true);
    }

    /**
     * The model is kept so a failed login-info reply can pass it back to the helper.
     */
    @Override
    public void callbackDealerShipSelectionDone(DealershipModel dealershipModel) {
        this.dealershipModel = dealershipModel;
        handleDataForSelectedDealership();
    }
}
