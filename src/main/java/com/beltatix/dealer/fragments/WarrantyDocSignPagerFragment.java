/*
 * Shows warranty claims in a three-tab pager, fetches them from a web service for a date range and
 * caches them in three SQLite tables. initUI seeds the date filter from stored preferences through
 * setFilters and posts a request through handleData. onServiceResponse passes the Data object to
 * saveDataAynch, which writes the tables off the main thread and then rebuilds the pager and tab
 * titles. While isFilters is set, onResume calls hitApi, which fetches again and writes a
 * "Filtered Records By" summary. Search input, row clicks and count updates go to whichever
 * listing page is current, and PDF downloads wait for a storage-permission grant.
 */
package com.beltatix.dealer.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.ViewPagerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.CustomEditText;
import com.beltatix.dealer.customViews.DrawableClickListener;
import com.beltatix.dealer.database.CDMSDealerAppDb;
import com.beltatix.dealer.database.TblWarrantyClaimsList;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.PermissionRequesterUtils;
import com.beltatix.dealer.utils.Utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WarrantyDocSignPagerFragment extends BaseFragment implements WebServiceCallback, TextWatcher, DrawableClickListener, InterfacePermissionRequester {

    /**
     * Inflated layout, kept across view re-creation so initUI inflates and wires the views only
     * the first time.
     */
    View view;
    ViewPager viewPager;
    TabLayout tabLayout;
    ViewPagerAdapter adapter;
    CustomEditText edtSearch;
    /**
     * Set by every text change in the search box; onPageSelected uses it to refresh the newly
     * shown page once, then clears it.
     */
    private boolean isSomethingSearched;
    Utilities utils;
    ImageView fabImageView,ivCrossComments;
    TextView searchText;
    /**
     * Current filter bundle: dates, and possibly claim range and claim type. hitApi reads it for
     * the summary and the request, and the filter button hands it to WarrantyClaimsFilterFragment.
     */
    private Bundle arguments;
    /**
     * True after setFilters until saveData finishes. While true, onResume calls hitApi, and
     * saveData clears all three tables even when the server returns an empty array.
     */
    private boolean isFilters = true;
    /**
     * Becomes true once the cross icon has reset the filters. It is sent to the filter screen as
     * TO_RESET and cleared again in onDestroyView.
     */
    boolean isReset = false;
    /**
     * Last selected tab index, restored by setupTabIcons after the adapter is rebuilt.
     */
    int pagerPage = 0;
    /**
     * Callback id for the claims listing request; onServiceResponse acts only on this id.
     */
    final int WARRANTY_CLAIMS_CALLBACK = 0;
    DateTimeFormatter formatter;
    /**
     * Date range sent as StartDate and EndDate by getJsonRequest. Empty strings mean no bound was
     * chosen.
     */
    private String fromDate = "", toDate = "";
    PermissionRequesterUtils requesterUtils;
    /**
     * URL held between downloadPDFFile and the permission callback that starts the download.
     */
    private String pdfUrl;
    /**
     * Lets the first hitApi call hide the clear-filter icon, since that call only shows the
     * default preference dates; later calls show the icon.
     */
    private boolean isFirstTime = true;
    /**
     * Kept so setupViewPager can remove the previous listener before adding a new one; otherwise
     * every rebuild would stack another listener.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public WarrantyDocSignPagerFragment() {
        // Required empty public constructor
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // Runs only on the first inflation. The stored start and end dates become the initial
        // filter through setFilters, which also sets isFilters, so the first onResume calls
        // hitApi.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_warranty_doc_sign, container, false);
            utils = Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());
            fromDate = utils.getPreference(getContext(), Preferences.START_DATE.name(), "");
            toDate = utils.getPreference(getContext(), Preferences.END_DATE.name(), "");
            arguments =new Bundle();
            arguments.putString(Extras.FROM_DATE.name(), fromDate);
            arguments.putString(Extras.TO_DATE.name(), toDate);
            setFilters(arguments);
            initViews(view);
        }
        // Runs on every view creation, including a return from the back stack, so the list is
        // fetched again with the current fromDate and toDate.
        if (utils.isInternetWorking(getContext())){
            handleData();
        }
        return view;
    }

    /**
     * Refetches with the dates in arguments, or builds the pager from cached rows when there are
     * no arguments, then writes the filter summary. Local variables in the summary part shadow the
     * fromDate and toDate fields, so reformatting the dates for display does not change what is
     * sent to the server.
     */
    void hitApi() {
        if (arguments!=null){
            fromDate = arguments.containsKey(Extras.FROM_DATE.name()) ? arguments.getString(Extras.FROM_DATE.name()) : "";
            toDate = arguments.containsKey(Extras.TO_DATE.name()) ? arguments.getString(Extras.TO_DATE.name()) : "";
            handleData();
        }else {
            // No filter bundle, so no request: the pager shows whatever the tables already hold.
            setupViewPager(viewPager, arguments!=null?arguments:new Bundle());
            setupTabIcons();
        }
        if (arguments == null) {
            searchText.setText(getActivity().getString(R.string.SEARCH_BY_CLAIM_TEXT));
            ivCrossComments.setVisibility(View.GONE);
        } else {

            // Missing keys become empty strings so the equalsIgnoreCase checks below never see
            // null.
            String fromDate = arguments.containsKey(Extras.FROM_DATE.name()) ? arguments.getString(Extras.FROM_DATE.name()) : "";
            String toDate = arguments.containsKey(Extras.TO_DATE.name()) ? arguments.getString(Extras.TO_DATE.name()) : "";
            String fromClaim = arguments.containsKey(Extras.FROM_CLAIM.name()) ? arguments.getString(Extras.FROM_CLAIM.name()) : "";
            String toClaim = arguments.containsKey(Extras.TO_CLAIM.name()) ? arguments.getString(Extras.TO_CLAIM.name()) : "";
            String claimType = arguments.containsKey(Extras.CLAIM_TYPE.name()) ? arguments.getString(Extras.CLAIM_TYPE.name()) : "";
            StringBuffer stringBuffer = new StringBuffer();
            boolean isDates = false, isClaims = false;
            // Entered when at least one date bound is set. Both dates are then converted from the
            // server format to the local display format.
            if (!fromDate.equalsIgnoreCase("") || !toDate.equalsIgnoreCase("")) {
                // Open-ended range: missing start falls back to epoch, missing end to today
                if (fromDate.equalsIgnoreCase("")) {
                    fromDate = "1970-01-01";
                }
                if (toDate.equalsIgnoreCase("")) {
                    // Today is formatted in the server format first so that both bounds go through
                    // the same conversion on the next two lines.
                    toDate = new SimpleDateFormat(formatter.SERVER_DOB_DATE_FORMAT).format(new Date());
                }
                fromDate = formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, fromDate, formatter.LOCAL_DATE_FORMAT);
                toDate = formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, toDate, formatter.LOCAL_DATE_FORMAT);
                stringBuffer.append(fromDate + " to " + toDate);
                isDates = true;
            } else if (!fromDate.equalsIgnoreCase("") && !toDate.equalsIgnoreCase("")) {
                fromDate = formatter.formatClaimDate(fromDate,formatter.LOCAL_DATE_FORMAT);
                toDate = formatter.formatClaimDate(toDate,formatter.LOCAL_DATE_FORMAT);
                stringBuffer.append(fromDate + " to " + toDate);
                isDates = true;
            }
            // Fills an open claim range for display only. For example, fromClaim "" and toClaim
            // "50" gives "0 - 50", and fromClaim "10" alone gives "10 - end".
            if (!fromClaim.equalsIgnoreCase("") || !toClaim.equalsIgnoreCase("")) {
                if (fromClaim.equalsIgnoreCase("")) {
                    fromClaim = "0";
                }
                if (toClaim.equalsIgnoreCase("")) {
                    toClaim = "end";
                }
                // " | " separates summary parts only when an earlier part was written, so the
                // summary never starts with a separator.
                if (isDates){
                    stringBuffer.append(" | ");
                }
                stringBuffer.append(fromClaim + " - " + toClaim);
                isClaims = true;
            } else if (!fromClaim.equalsIgnoreCase("") && !toClaim.equalsIgnoreCase("")) {
                if (isDates){
                    stringBuffer.append(" | ");
                }
                stringBuffer.append(fromClaim + " - " + toClaim);
                isClaims = true;
            }
            // The claim type can hold several values joined by commas. Commas get a following
            // space for display, so "A,B" shows as "A, B".
            if (!claimType.equalsIgnoreCase("")) {
                if (isDates||isClaims){
                    stringBuffer.append(" | ");
                }
                if (claimType.contains(getString(R.string.TYPE_OF_FAILURE_PDI))){
                    // replaceAll takes a regular expression, so each dot in "P.D.I" matches any
                    // single character, not only a literal dot.
                    claimType = claimType.replaceAll("P.D.I","PDI");
                    claimType = claimType.replace(",", ", ");
                } else{
                    claimType = claimType.replace(",", ", ");
                }

                stringBuffer.append(claimType);
            }


            // The prefix "Filtered Records By : " is 22 characters and "Filtered Records By" is
            // 19. Characters 0–18 get light blue, 19 to the end get theme blue, and 20 to the end
            // (the colon onward) are bold.
            SpannableString ss1 = new SpannableString("Filtered Records By : " + stringBuffer.toString());
            ss1.setSpan(new StyleSpan(Typeface.NORMAL), 0, "Filtered Records By".length(), 0);
            ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_LIGHT_BLUE)), 0, "Filtered Records By".length(), 0);
            ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_BLUE)), "Filtered Records By".length(), ss1.length(), 0);
            ss1.setSpan(new StyleSpan(Typeface.BOLD), "Filtered Records By".length() + 1, ss1.length(), 0);
            searchText.setText(ss1);
            // The first call only reflects the default dates from preferences, so there is nothing
            // to clear yet.
            if (isFirstTime){
                ivCrossComments.setVisibility(View.GONE);
                isFirstTime = false;
            }
            else
                ivCrossComments.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When online, posts the date range and dealer id to the listing URL and the reply arrives in
     * onServiceResponse. When offline, shows an error and builds the pager straight from the
     * cached tables.
     */
    private void handleData() {
        if (utils.isInternetWorking(getContext())) {
            utils.serviceCalls(getContext(), getResources().getString(R.string.WARRANTY_CLAIMS_INVOICE_LISTING_URL), 1, getJsonRequest(), true, WARRANTY_CLAIMS_CALLBACK, this,"");
        } else {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
            setupViewPager(viewPager, arguments!=null?arguments:new Bundle());
            setupTabIcons();
        }
    }

    /**
     * Builds the request body from the fromDate and toDate fields and the stored USER_ID. A
     * JSONException is only printed, and the object is still returned with whatever keys were
     * added before it.
     */
    private String getJsonRequest(){
        JSONObject headerObject = new JSONObject();
        try {
            headerObject.put(JsonTags.StartDate.name(), fromDate);
            headerObject.put(JsonTags.EndDate.name(), toDate);
            headerObject.put(JsonTags.DealerId.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(),""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return headerObject.toString();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Shows the shared title bar with this screen's title each time the fragment resumes,
        // since another screen may have changed it.
        TitleBarFragment titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (titleBarFragment != null) {
            titleBarFragment.setTitleBarVisibility(true);
            titleBarFragment.setHeaderTitleAndSideIcon( getResources().getString(R.string.WARRANTY_DOC_SIGN) , true, R.drawable.ic_sidemenu, false, R.drawable.ic_search, false, 0);
        }
        // isFilters is set by setFilters and cleared by saveData, so a new filter bundle triggers
        // one refetch on the next resume.
        if (isFilters){
            hitApi();
        }
    }

    /**
     * Finds and wires the views once. Text changes and the right-hand drawable of the search box
     * report back to this fragment's TextWatcher and DrawableClickListener methods.
     */
    private void initViews(View view) {
        requesterUtils = new PermissionRequesterUtils(getActivity(), this);
        utils = Utilities.getInstance(getActivity());
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Keeps all three listing pages alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        edtSearch = (CustomEditText) view.findViewById(R.id.edtSearch);
        searchText = (TextView) view.findViewById(R.id.searchText);
        ivCrossComments = (ImageView) view.findViewById(R.id.ivCrossComments);
        edtSearch.addTextChangedListener(this);
        edtSearch.setDrawableClickListener(this);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // The tabs are generated from the adapter pages, so their titles can only be set by
        // setupTabIcons after setupViewPager has installed an adapter.
        tabLayout.setupWithViewPager(viewPager);

        fabImageView = (ImageView) view.findViewById(R.id.fabFilter);
        fabImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the filter screen with the current bundle, adding whether a reset has
                // happened and a flag marking this screen as the caller.
                Fragment fragment = new WarrantyClaimsFilterFragment();
                if (arguments != null) {
                    arguments.putBoolean(Extras.TO_RESET.name(), isReset);
                    arguments.putBoolean(Extras.IS_WARRANTY_DOC_SIGN.name(), true);
                }
                fragment.setArguments(arguments);
                replaceFragment(R.id.mainContainer, fragment, WarrantyClaimsFilterFragment.class.getSimpleName(), true);
            }
        });

        ivCrossComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears claim range and claim type by replacing the bundle with one that holds
                // only the stored preference dates. It then rebuilds the summary, refetches and
                // refreshes the visible page.
                edtSearch.setHint(R.string.SEARCH_BY_WARRANTY_CLAIMS_DOC);
                ivCrossComments.setVisibility(View.GONE);
                Fragment fragment = adapter.getItem(viewPager.getCurrentItem());

                // setFilters also sets isFilters again, so the next onResume calls hitApi as well.
                fromDate = utils.getPreference(getContext(), Preferences.START_DATE.name(), "");
                toDate = utils.getPreference(getContext(), Preferences.END_DATE.name(), "");
                arguments =new Bundle();
                arguments.putString(Extras.FROM_DATE.name(), fromDate);
                arguments.putString(Extras.TO_DATE.name(), toDate);
                setFilters(arguments);

                // The same date summary logic as in hitApi, but only for dates; when both dates
                // are empty the summary stays "Filtered Records By : ".
                String fromDate = arguments.containsKey(Extras.FROM_DATE.name()) ? arguments.getString(Extras.FROM_DATE.name()) : "";
                String toDate = arguments.containsKey(Extras.TO_DATE.name()) ? arguments.getString(Extras.TO_DATE.name()) : "";
                StringBuffer stringBuffer = new StringBuffer();
                if (fromDate.equalsIgnoreCase("")&&toDate.equalsIgnoreCase("")){
                }
                else if (!fromDate.equalsIgnoreCase("")||!toDate.equalsIgnoreCase("")){
                    if (fromDate.equalsIgnoreCase(""))
                        fromDate = "1970-01-01";
                    if (toDate.equalsIgnoreCase(""))
                        toDate = new SimpleDateFormat(formatter.SERVER_DOB_DATE_FORMAT).format(new Date());
                    fromDate = formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT,fromDate,formatter.LOCAL_DATE_FORMAT);
                    toDate = formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT,toDate,formatter.LOCAL_DATE_FORMAT);
                    stringBuffer.append(fromDate+" to "+toDate);
                } else  if (!fromDate.equalsIgnoreCase("")&&!toDate.equalsIgnoreCase("")){
                    fromDate = formatter.formatClaimDate(fromDate,formatter.LOCAL_DATE_FORMAT);
                    toDate = formatter.formatClaimDate(toDate,formatter.LOCAL_DATE_FORMAT);
                    stringBuffer.append(fromDate+" to "+toDate);
                }

                SpannableString ss1=  new SpannableString("Filtered Records By : "+stringBuffer.toString());
                ss1.setSpan(new StyleSpan(Typeface.NORMAL), 0, "Filtered Records By".length(), 0);
                ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_LIGHT_BLUE)), 0, "Filtered Records By".length(), 0);
                ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_BLUE)), "Filtered Records By".length(), ss1.length(), 0);
                ss1.setSpan(new StyleSpan(Typeface.BOLD), "Filtered Records By".length()+1, ss1.length(), 0);

                searchText.setText(ss1);
                // Starts the refetch. The visible page is refreshed right away, before the new
                // rows arrive.
                handleData();
                if (fragment instanceof WarrantyDocSignListingFragment) {
                    ((WarrantyDocSignListingFragment)fragment).refresh();
                }
                isReset = true;
            }
        });
        edtSearch.setHint(getResources().getString(R.string.SEARCH_BY_WARRANTY_CLAIMS_DOC));
        ivCrossComments.setVisibility(View.GONE);
    }

    /**
     * Expects exactly three tabs and so must follow setupViewPager; getTabAt returns null for any
     * missing tab.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setText(getString(R.string.tab_title_tax_invoice));
        tabLayout.getTabAt(1).setText(getString(R.string.tab_title_partial_rejection_tax_invoice));
        tabLayout.getTabAt(2).setText(getString(R.string.tab_title_rejected_claims));
        tabLayout.setTabTextColors(getResources().getColor(R.color.THEME_BLUE), getResources().getColor(R.color.THEME_GREEN));
        // Puts the user back on the tab they had open, since replacing the adapter otherwise shows
        // the first page.
        viewPager.setCurrentItem(pagerPage);
    }

    /**
     * Replaces the filter bundle and copies its dates into the fields used by getJsonRequest.
     * Marking isFilters makes the next onResume refetch, and the next saveData clear all three
     * tables even for empty results.
     */
    public void setFilters(Bundle bundle){
        arguments = bundle;
        fromDate = arguments.containsKey(Extras.FROM_DATE.name()) ? arguments.getString(Extras.FROM_DATE.name()) : "";
        toDate = arguments.containsKey(Extras.TO_DATE.name()) ? arguments.getString(Extras.TO_DATE.name()) : "";
        isFilters = true;
    }

    /**
     * Builds a new adapter and three new listing fragments each time it runs, one for each
     * FRAGMENT_TYPE. The listing pages are created again after every save or offline load.
     */
    private void setupViewPager(ViewPager viewPager, Bundle bundle) {

        // Uses the child fragment manager so the pages belong to this fragment and not to the
        // activity.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        Bundle bundle1 = new Bundle();
        WarrantyDocSignListingFragment fragment1 = new WarrantyDocSignListingFragment();
        bundle1.putString(Extras.FRAGMENT_TYPE.name(), Extras.TYPE_TAX_INVOICE.name());
        fragment1.setArguments(bundle1);
        adapter.addFrag(fragment1, "1");

        WarrantyDocSignListingFragment fragment2 = new WarrantyDocSignListingFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString(Extras.FRAGMENT_TYPE.name(),Extras.TYPE_PARTIALLY_REJECTED.name());
        fragment2.setArguments(bundle2);
        adapter.addFrag(fragment2, "2");

        WarrantyDocSignListingFragment fragment3 = new WarrantyDocSignListingFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString(Extras.FRAGMENT_TYPE.name(),Extras.TYPE_REJECTED_CLAIMS.name());
        fragment3.setArguments(bundle3);
        adapter.addFrag(fragment3, "3");
        viewPager.setAdapter(adapter);

        viewPager.setOffscreenPageLimit(3);

        viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Stores the tab for setupTabIcons. A search typed on the previous tab triggers one
            // refresh of the new page (cases 0 to 2 cover all three pages), and then the search
            // box is emptied.
            public void onPageSelected(int postion) {
                pagerPage = postion;
                Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
                if (isSomethingSearched){
                    switch (postion) {
                        case 0:
                        case 1:
                        case 2:
                            isSomethingSearched = false;
                            if (fragment instanceof WarrantyDocSignListingFragment)
                                ((WarrantyDocSignListingFragment)fragment).refresh();
                    }
                }
                // Clears the search box on every page change, searched or not, so a query never
                // carries over to another tab.
                edtSearch.getText().clear();
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets isReset with the view, so the filter screen gets TO_RESET false until the cross
        // icon is used again.
        isReset = false;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Writes the server response into the local tables in the background, then rebuilds the pager
     * on the main thread. The progress dialog cannot be cancelled, so the screen stays blocked
     * until the write ends.
     */
    class saveDataAynch extends AsyncTask<JSONObject, Void, Void> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getString(R.string.SAVING_DATA));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // The dialog is created in any case but shown only while the fragment is attached;
            // onPostExecute dismisses it either way.
            if (isAdded())
                dialog.show();
        }

        @Override
        protected Void doInBackground(JSONObject... params) {

            // Only the first JSONObject passed to execute is used.
            saveData(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // The pager is rebuilt after saveData has returned, so the new listing pages are
            // created after the tables are written.
            setupViewPager(viewPager,arguments!=null?arguments:new Bundle());
            setupTabIcons();
        }
    }

    @Override
    public void onServiceResponse(boolean isSuccess, String response, int callbackId) {

        if (isSuccess) {
            try {
                // Other callback ids and empty bodies are ignored without any message.
                if (callbackId == WARRANTY_CLAIMS_CALLBACK && !TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getBoolean(JsonTags.Status.name())) {
                        JSONObject dataObject = jsonObject.getJSONObject(JsonTags.Data.name());
                        new saveDataAynch().execute(dataObject);

                    } else {
                        utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                    }
                }
            } catch (Exception e) {
                utils.showSnackBar(getActivity(), response, true);
                e.printStackTrace();
            }
        } else {
            utils.showSnackBar(getActivity(), response, true);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The flag is set before the adapter check, so text typed before the pager exists still
        // makes the next tab change refresh its page.
        isSomethingSearched = true;
        // The adapter exists only after setupViewPager has run, which waits for a response or for
        // the offline fallback.
        if (adapter == null) return;
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof WarrantyDocSignListingFragment) {
            ((WarrantyDocSignListingFragment)fragment).search(s);
        }
    }

    @Override
    public void onEditTextDrawableClick(DrawablePosition clickedPosition) {
        switch (clickedPosition) {
            case RIGHT:
                edtSearch.getText().clear();
                if (adapter == null) break;
                Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
                if (fragment instanceof WarrantyDocSignListingFragment) {
                    ((WarrantyDocSignListingFragment)fragment).search("");
                }
                break;
        }
    }

    /**
     * Forwards the position to the currently visible listing page. It assumes the adapter already
     * exists.
     */
    public void updateCount(int position) {
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof WarrantyDocSignListingFragment) {
            ((WarrantyDocSignListingFragment)fragment).updateCount(position);
        }
    }

    /**
     * Clears the search box, then passes the row position to the visible listing page; the list
     * argument is not used.
     */
    public void onRowClick(List<?> list, int position) {
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof WarrantyDocSignListingFragment) {
            edtSearch.getText().clear();
            ((WarrantyDocSignListingFragment)fragment).onRowClick(position);
         }
    }

    /**
     * Replaces the cached rows in three tables with the server arrays inside one transaction. A
     * table is cleared when its array has rows or when isFilters is set, so an empty result leaves
     * old rows only when no new filter was applied. For example, with isFilters false and an empty
     * PartiallyRejected array, that table keeps its rows.
     */
    private void saveData(JSONObject data) {
        SQLiteDatabase db = new CDMSDealerAppDb(getActivity()).returnDB();

        try {
            // The deletes and inserts below all run inside this transaction, so a failure rolls
            // back the clearing as well as the inserts.
            db.beginTransaction();

            // getJSONArray throws when a key is missing, which skips to the catch before anything
            // is committed.
            JSONArray taxInvoiceArray = data.getJSONArray(JsonTags.TaxInvoice.name());
            if (taxInvoiceArray.length() > 0 || isFilters) {
                db.delete("TblWarrantyClaimsTaxInvoice", null, null);
            }
            JSONArray partiallyRejectedArray = data.getJSONArray(JsonTags.PartiallyRejected.name());
            if (partiallyRejectedArray.length() > 0 || isFilters) {
                db.delete("TblWarrantyClaimsPartiallyRejected", null, null);
            }
            JSONArray creditNotetoMAMArray = data.getJSONArray(JsonTags.CreditNoteToMAM.name());
            if (creditNotetoMAMArray.length() > 0 || isFilters) {
                db.delete("TblWarrantyClaimsCreditNoteToMAM", null, null);
            }

            // Each array element becomes one row with ten bound string columns. A missing key in
            // any element throws and rolls back the whole batch.
            for (int i = 0; i < taxInvoiceArray.length(); i++) {
                SQLiteStatement statement = db.compileStatement("Insert into " + "TblWarrantyClaimsTaxInvoice" +
                        "( ClaimId," +
                        "TypeOfClaim," +
                        "ClaimNo," +
                        "TractorSrNo," +
                        "ClaimDate," +
                        "Status," +
                        "TotalAmount," +
                        "InvoiceNumber," +
                        "InvoicePdfUrl," +
                        "ClaimType)" +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
                JSONObject jsonObject = taxInvoiceArray.getJSONObject(i);
                // org.json returns "null" from getString for a JSON null, so the literal "null" is
                // treated like an empty date.
                String date = jsonObject.getString(JsonTags.ClaimDate.name());
                if (date == null || date.equalsIgnoreCase("") || date.equalsIgnoreCase("null")) {
                    date = "";
                } else {
                    // Tax-invoice dates go through a different format pair from the other two
                    // tables, so claim dates are stored differently across the three tables.
                    date = formatter.formatDate(formatter.FOLLOWUP_DATE_TO_SHOW, date, formatter.SERVER_DOB_DATE_FORMAT);
                }
                statement.bindString(1, utils.defaultNA(jsonObject.getString(JsonTags.ClaimId.name())));
                statement.bindString(2, utils.defaultNA(jsonObject.getString(JsonTags.TypeOfClaim.name())));
                statement.bindString(3, utils.defaultNA(jsonObject.getString(JsonTags.ClaimNo.name())));
                statement.bindString(4, utils.defaultNA(jsonObject.getString(JsonTags.TractorSrNo.name())));
                statement.bindString(5, utils.defaultNA(date));
                statement.bindString(6, utils.defaultNA(jsonObject.getString(JsonTags.Status.name())));
                statement.bindString(7, utils.defaultNA(jsonObject.getString(JsonTags.TotalAmount.name())));
                statement.bindString(8, utils.defaultNA(jsonObject.getString(JsonTags.InvoiceNumber.name())));
                statement.bindString(9, utils.defaultNA(jsonObject.getString(JsonTags.InvoicePdfUrl.name())));
                statement.bindString(10, utils.defaultNA(jsonObject.getString(JsonTags.ClaimType.name())));
                statement.execute();
            }

            for (int i = 0; i < partiallyRejectedArray.length(); i++) {
                SQLiteStatement statement = db.compileStatement("Insert into " + "TblWarrantyClaimsPartiallyRejected" +
                        "( ClaimId," +
                        "TypeOfClaim," +
                        "ClaimNo," +
                        "TractorSrNo," +
                        "ClaimDate," +
                        "Status," +
                        "TotalAmount," +
                        "InvoiceNumber," +
                        "InvoicePdfUrl," +
                        "ClaimType)" +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
                JSONObject jsonObject = partiallyRejectedArray.getJSONObject(i);
                String date = jsonObject.getString(JsonTags.ClaimDate.name());
                if (date == null || date.equalsIgnoreCase("") || date.equalsIgnoreCase("null")) {
                    date = "";
                } else {
                    // Same format on both sides, so the date is parsed and written back out in the
                    // server format.
                    date = formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, date, formatter.SERVER_DOB_DATE_FORMAT);
                }
                statement.bindString(1, utils.defaultNA(jsonObject.getString(JsonTags.ClaimId.name())));
                statement.bindString(2, utils.defaultNA(jsonObject.getString(JsonTags.TypeOfClaim.name())));
                statement.bindString(3, utils.defaultNA(jsonObject.getString(JsonTags.ClaimNo.name())));
                statement.bindString(4, utils.defaultNA(jsonObject.getString(JsonTags.TractorSrNo.name())));
                statement.bindString(5, utils.defaultNA(date));
                statement.bindString(6, utils.defaultNA(jsonObject.getString(JsonTags.Status.name())));
                statement.bindString(7, utils.defaultNA(jsonObject.getString(JsonTags.TotalAmount.name())));
                statement.bindString(8, utils.defaultNA(jsonObject.getString(JsonTags.InvoiceNumber.name())));
                statement.bindString(9, utils.defaultNA(jsonObject.getString(JsonTags.InvoicePdfUrl.name())));
                statement.bindString(10, utils.defaultNA(jsonObject.getString(JsonTags.ClaimType.name())));
                statement.execute();
            }

            for (int i = 0; i < creditNotetoMAMArray.length(); i++) {
                SQLiteStatement statement = db.compileStatement("Insert into " + "TblWarrantyClaimsCreditNoteToMAM" +
                        "( ClaimId," +
                        "TypeOfClaim," +
                        "ClaimNo," +
                        "TractorSrNo," +
                        "ClaimDate," +
                        "Status," +
                        "TotalAmount," +
                        "InvoiceNumber," +
                        "InvoicePdfUrl," +
                        "ClaimType)" +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
                JSONObject jsonObject = creditNotetoMAMArray.getJSONObject(i);
                String date = jsonObject.getString(JsonTags.ClaimDate.name());
                if (date == null || date.equalsIgnoreCase("") || date.equalsIgnoreCase("null")) {
                    date = "";
                } else {
                    date = formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, date, formatter.SERVER_DOB_DATE_FORMAT);
                }
                statement.bindString(1, utils.defaultNA(jsonObject.getString(JsonTags.ClaimId.name())));
                statement.bindString(2, utils.defaultNA(jsonObject.getString(JsonTags.TypeOfClaim.name())));
                statement.bindString(3, utils.defaultNA(jsonObject.getString(JsonTags.ClaimNo.name())));
                statement.bindString(4, utils.defaultNA(jsonObject.getString(JsonTags.TractorSrNo.name())));
                statement.bindString(5, utils.defaultNA(date));
                statement.bindString(6, utils.defaultNA(jsonObject.getString(JsonTags.Status.name())));
                statement.bindString(7, utils.defaultNA(jsonObject.getString(JsonTags.TotalAmount.name())));
                statement.bindString(8, utils.defaultNA(jsonObject.getString(JsonTags.InvoiceNumber.name())));
                statement.bindString(9, utils.defaultNA(jsonObject.getString(JsonTags.InvoicePdfUrl.name())));
                statement.bindString(10, utils.defaultNA(jsonObject.getString(JsonTags.ClaimType.name())));
                statement.execute();
            }

            // Reached only when every delete and insert succeeded; otherwise endTransaction below
            // rolls all of them back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is always closed after the transaction ends, whether the save succeeded
            // or failed.
            if (db.inTransaction()) db.endTransaction();
            db.close();
        }
        // Cleared even after a failed save, so the next onResume will not refetch until setFilters
        // runs again.
        isFilters = false;
    }

    /**
     * Stores the URL first because the download starts later, from a permission callback that has
     * no URL argument.
     */
    public void downloadPDFFile(String pdfUrl) {
        this.pdfUrl = pdfUrl;
        requesterUtils.checkPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        requesterUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
        downloadAndSavePDFFile();
    }

    @Override
    public void onPermissionStatusBlocked(int requestCode, String[] permissions, int[] grantResults) {
        utils.showAlert(getActivity(), new InterfaceAlertDismiss() {
            @Override
            public void onButtonClick(boolean isDontShow, int which) {
                // Only OK (false; CANCEL reports true) of this alert (1) opens the app's
                // permission settings.
                if (!isDontShow && which == 1)
                    requesterUtils.openPermissionScreen(getActivity());
            }

            @Override
            public void onButtonClick(boolean isDontShow, int whichDialog, int which) {
            }
        }, getActivity().getResources().getString(R.string.NO_PERMISSION_STORAGE), "", getActivity().getResources().getString(R.string.OK), getActivity().getResources().getString(R.string.CANCEL), 1);

    }

    @Override
    public void onPermissionGranted(int requestCode) {
        downloadAndSavePDFFile();
    }

    /**
     * Hands the stored URL to a foreground service tagged as a PDF download, so the file is
     * fetched outside this fragment.
     */
    public void downloadAndSavePDFFile(){
        utils.downloadInForegroundService(getActivity(), pdfUrl, Extras.PDF.name());
    }
}
