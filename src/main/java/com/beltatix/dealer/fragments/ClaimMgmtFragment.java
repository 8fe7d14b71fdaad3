/*
 * Shows the dealer's warranty claims in three tabs, with status codes "P", "A" and "R", built from
 * one shared filter bundle, and keeps local copies of the claim tables in step with the server. On
 * resume, when a filter bundle is set and the network works, the start and end dates are posted to
 * the claim service. A successful reply is written to TblClaimMgmt, TblClaimsPartsMgmt and
 * TblLabour on a background task, and the tabs are rebuilt afterwards; with no connection the tabs
 * are rebuilt straight away. The filter screen and the clear icon both act on the shared arguments
 * bundle, which feeds the request, every tab's arguments and the summary line under the search
 * box. Search text, row clicks and counts go to whichever tab is current, and the PDF picker
 * stores a URL, asks for storage permission and starts the download once it is granted.
 */
package com.beltatix.dealer.fragments;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.beltatix.dealer.database.TblClaimMgmt;
import com.beltatix.dealer.database.TblClaimPartsMgmt;
import com.beltatix.dealer.database.TblLabour;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.PendingApprovedRejectionModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.PermissionRequesterUtils;
import com.beltatix.dealer.utils.Utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is the listener for each interface it implements: WebServiceCallback for the
 * claim fetch, the permission requester callbacks for PDF downloads, and TextWatcher plus
 * DrawableClickListener for the search box.
 */
public class ClaimMgmtFragment extends BaseFragment implements WebServiceCallback,
        InterfacePermissionRequester, TextWatcher, DrawableClickListener {
    ViewPager viewPager;
    ViewPagerAdapter adapter;
    Utilities utils;
    DateTimeFormatter formatter;
    TabLayout tabLayout;
    View view;
    CustomEditText edtSearch;
    /**
     * Becomes true once the clear icon has reset the filters, and goes back to false in
     * onDestroyView. It is passed to the filter screen as TO_RESET and to each tab's refresh on a
     * page change.
     */
    boolean isReset = false;
    ImageView fabImageView, ivCrossComments;
    TextView searchText;

    //    Page to reselect when the tabs are rebuilt
    int pagerPage = 0;
    /**
     * The active filter bundle. This same object is handed to the filter screen, copied into every
     * tab's arguments by setupViewPager, read by onResume for the request dates and the summary
     * text, and replaced by the clear icon. When it is null, onResume skips the fetch and shows
     * the plain search hint.
     */
    private Bundle arguments;
    /**
     * Sent as StartDate and EndDate in the request body; onResume refreshes them from arguments
     * before each fetch.
     */
    private String fromDate, toDate;

    PermissionRequesterUtils permissionUtil;
    /**
     * Set by downloadFile and read later by downloadAndSaveFile, which may run only after the
     * permission dialog returns.
     */
    private String fileURL;
    /**
     * Request id passed to serviceCalls and checked in onServiceResponse, so only the reply to
     * this fetch is parsed.
     */
    final int CLAIM_MGMT_CALLBACK = 0;
    /**
     * Keeps the clear icon hidden on the first onResume that has a filter bundle; every later
     * resume with a bundle shows it.
     */
    private boolean isFirstTime = true;
    /**
     * Kept so that setupViewPager can detach the listener it added on the previous rebuild. The
     * ViewPager instance survives rebuilds, so without the removal each rebuild would register one
     * more listener, and every page change would refresh the tab once per listener.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Starting both dates as empty strings means a request built before initUI reads the
     * preferences carries empty values rather than nulls, which JSONObject.put would treat as
     * removing the key.
     */
    public ClaimMgmtFragment() {
        fromDate = "";
        toDate = "";
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The inflated view is kept across view recreation, so the default-filter setup and
        // initViews run only once for this instance. The fetch runs in onResume (a second one here
        // rebuilt the tabs twice, the second time before they were laid out).
        if (view == null) {
            view = inflater.inflate(R.layout.layout_claim_mgmt, container, false);
            utils = Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());
            // The default range comes from the stored START_DATE and END_DATE preferences. A
            // preference that is not set gives an empty string, which getJsonRequest sends as it
            // is.
            fromDate = utils.getPreference(getContext(), Preferences.START_DATE.name(), "");
            toDate = utils.getPreference(getContext(), Preferences.END_DATE.name(), "");
//            Setting Default Filter Values
            arguments = new Bundle();
            arguments.putString(Extras.FROM_DATE.name(), fromDate);
            arguments.putString(Extras.TO_DATE.name(), toDate);
            // From here on onResume sees a non-null bundle, so the first resume takes the fetch
            // path.
            setFilters(arguments);
            initViews(view);
        }
        return view;
    }

    /**
     * Fetches claims for fromDate and toDate. When online, the tabs are rebuilt only later, in
     * saveDataAynch.onPostExecute, after the reply has been stored. When offline, a snackbar
     * reports the error and the tabs are rebuilt at once with the current filters.
     */
    private void handleData() {
        if (utils.isInternetWorking(getContext()))
            utils.serviceCalls(getContext(),
                    getResources().getString(R.string.CLAIM_ALLCLAIMMGMT_URL),
                    1, getJsonRequest(), true, CLAIM_MGMT_CALLBACK, this, "");
        else {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
            setupViewPager(viewPager, arguments == null ? new Bundle() : arguments);
            setupTabIcons();
        }
    }

    /**
     * Builds the request body from the two dates only, for example
     * {"StartDate":"<from>","EndDate":"<to>"}. The claim range and claim type are not sent; they
     * reach the tabs only through their argument bundles. A JSONException is printed, and the
     * partly filled object is still returned.
     */
    private String getJsonRequest() {
        JSONObject json = new JSONObject();
        try {
            json.put(JsonTags.StartDate.name(), fromDate);
            json.put(JsonTags.EndDate.name(), toDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Sets the title bar, then either refetches (bundle present) or rebuilds the tabs from an
     * empty bundle, and finally writes the filter summary line. Every resume, including one after
     * the back stack returns here, refetches with whatever the bundle holds at that moment.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The title bar is looked up in headerContainer; if it is absent, the title and icons are
        // simply not set.
        TitleBarFragment titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (titleBarFragment != null) {
            titleBarFragment.setTitleBarVisibility(true);
            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.CLAIM_MANAGEMENT),
                    true, R.drawable.ic_sidemenu, false, R.drawable.ic_search, false, 0);
        }
        if (arguments != null) {
            //            Adding Filter Values
            fromDate = arguments.containsKey(Extras.FROM_DATE.name()) ? arguments.getString(Extras.FROM_DATE.name()) : "";
            toDate = arguments.containsKey(Extras.TO_DATE.name()) ? arguments.getString(Extras.TO_DATE.name()) : "";
            handleData();
        } else {
            // Reached only when arguments is null, so the tabs get an empty bundle and every
            // filter value they receive is an empty string.
            setupViewPager(viewPager, arguments == null ? new Bundle() : arguments);
            setupTabIcons();
        }
        if (arguments == null) {
            searchText.setText(getActivity().getString(R.string.SEARCH_BY_CLAIM_TEXT));
            ivCrossComments.setVisibility(View.GONE);
        } else {
            String from = arguments.containsKey(Extras.FROM_DATE.name()) ? arguments.getString(Extras.FROM_DATE.name()) : "";
            String to = arguments.containsKey(Extras.TO_DATE.name()) ? arguments.getString(Extras.TO_DATE.name()) : "";
            String fromClaim = arguments.containsKey(Extras.FROM_CLAIM.name()) ? arguments.getString(Extras.FROM_CLAIM.name()) : "";
            String toClaim = arguments.containsKey(Extras.TO_CLAIM.name()) ? arguments.getString(Extras.TO_CLAIM.name()) : "";
            String claimType = arguments.containsKey(Extras.CLAIM_TYPE.name()) ? arguments.getString(Extras.CLAIM_TYPE.name()) : "";
            // Builds the summary from up to three parts joined by " | ": date range, claim number
            // range and claim type. Each flag records whether a part has already been written, so
            // a separator is added only between parts, never at the start.
            StringBuffer sb = new StringBuffer();
            boolean dateCond, claimCond;
            dateCond = claimCond = false;
            // When both dates are empty, this branch appends nothing. The summary then starts with
            // the claim range or type, or consists of the prefix alone.
            if (from.equalsIgnoreCase("") && to.equalsIgnoreCase("")) {
                if (!from.equalsIgnoreCase("") && !to.equalsIgnoreCase("")) {
                    from = formatter.formatClaimDate(from, formatter.LOCAL_DATE_FORMAT);
                    to = formatter.formatClaimDate(to, formatter.LOCAL_DATE_FORMAT);
                    sb.append(from + " to " + to);
                    dateCond = true;
                }
            } else {
                // When only one end of the date range is set, the other end is filled in so that
                // the summary always shows a range. An empty start becomes "1970-01-01" and an
                // empty end becomes today as yyyy-MM-dd. Both are then converted with
                // SERVER_DOB_DATE_FORMAT.
                if (from.equalsIgnoreCase(""))
                    from = "1970-01-01";
                if (to.equalsIgnoreCase(""))
                    to = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                from = formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, from, formatter.LOCAL_DATE_FORMAT);
                to = formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, to, formatter.LOCAL_DATE_FORMAT);
                sb.append(from + " to " + to);
                dateCond = true;
            }
            // Claim number range. If both ends are empty, nothing is added. If one end is empty, a
            // missing start is shown as "0" and a missing finish as "end", so fromClaim "" with
            // toClaim "120" shows "0 - 120". If both ends are set, they are shown unchanged, for
            // example "5 - 40".
            if (fromClaim.equalsIgnoreCase("") && toClaim.equalsIgnoreCase("")) {
            } else if (fromClaim.equalsIgnoreCase("") || toClaim.equalsIgnoreCase("")) {
                if (fromClaim.equalsIgnoreCase(""))
                    fromClaim = "0";
                if (toClaim.equalsIgnoreCase(""))
                    toClaim = "end";
                if (dateCond)
                    sb.append("" + " | ");
                sb.append(fromClaim + " - " + toClaim);
                claimCond = true;
            } else {
                if (dateCond)
                    sb.append("" + " | ");
                sb.append(fromClaim + " - " + toClaim);
                claimCond = true;
            }
            // A non-empty claim type is treated as a comma-separated list and gets a space after
            // each comma, so "A,B" is shown as "A, B". When it contains the PDI label, the "P.D.I"
            // text is first rewritten as "PDI"; both branches then append the same way.
            if (!claimType.equalsIgnoreCase("")) {
                if (dateCond || claimCond)
                    sb.append("" + " | ");
                if (claimType.contains(getString(R.string.TYPE_OF_FAILURE_PDI))) {
                    claimType = claimType.replaceAll("P.D.I", "PDI");
                    sb.append(claimType.replace(",", ", "));
                } else
                    sb.append(claimType.replace(",", ", "));
            }

            // The fixed prefix is 22 characters long, and the spans below use offsets into it.
            // Offsets 0 to 19 cover "Filtered Records By", offset 19 is the space before the
            // colon, and offset 20 onward is ": " followed by the summary.
            SpannableString ss = new SpannableString("Filtered Records By : " + sb.toString());

            // The first 19 characters are light blue and normal. The darker blue starts at index
            // 19 and bold starts one character later, so the space at index 19 is blue but not
            // bold.
            ss.setSpan(new StyleSpan(Typeface.NORMAL), 0, 19, 0);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_LIGHT_BLUE)), 0, 19, 0);
            // This colour span covers the rest of the text, after the prefix that was coloured in
            // the line above.
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_BLUE)), 19, ss.length(), 0);
            // Bold from index 20 to the end covers the colon and the filter values; with an empty
            // summary it covers only ": ".
            ss.setSpan(new StyleSpan(Typeface.BOLD), 20, ss.length(), 0);
            searchText.setText(ss);

            // The clear icon appears only from the second resume that has a bundle, so the default
            // filter set in initUI is not offered for clearing on the first display.
            if (isFirstTime) {
                ivCrossComments.setVisibility(View.GONE);
                isFirstTime = false;
            } else
                ivCrossComments.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs once per inflated view, called from initUI. It finds the views, wires the search box to
     * this fragment's TextWatcher and drawable listener, links the tabs to the pager, and sets the
     * handlers for the filter button and the clear icon. The pager has no adapter until
     * setupViewPager runs from onResume or from the save task.
     */
    private void initViews(View view) {
        utils.recordScreenViews(getActivity(), getString(R.string.CLAIM_MANAGEMENT), ClaimMgmtFragment.class.getSimpleName());
        permissionUtil = new PermissionRequesterUtils(getActivity(), this);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // A limit of 3 keeps all three tab pages alive beside the current one, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(3);
        edtSearch = (CustomEditText) view.findViewById(R.id.edtSearch);
        searchText = (TextView) view.findViewById(R.id.searchText);
        ivCrossComments = (ImageView) view.findViewById(R.id.ivCrossComments);
        edtSearch.addTextChangedListener(this);
        edtSearch.setDrawableClickListener(this);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // Linking the tabs before any adapter exists lets the TabLayout rebuild its tabs each time
        // setupViewPager installs a new adapter; setupTabIcons then renames them.
        tabLayout.setupWithViewPager(viewPager);
        fabImageView = (ImageView) view.findViewById(R.id.fabFilter);

        // Opens the filter screen on the main container and adds it to the back stack. The live
        // arguments bundle itself is passed, not a copy; if arguments is null, the filter screen
        // receives no arguments.
        fabImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClaimMgmtFilterFragment fragment = new ClaimMgmtFilterFragment();
                if (arguments != null) {
                    // Tells the filter screen whether the clear icon has been used since this view
                    // was created.
                    arguments.putBoolean(Extras.TO_RESET.name(), isReset);
                }
                fragment.setArguments(arguments);
                replaceFragment(R.id.mainContainer, fragment, ClaimMgmtFilterFragment.class.getSimpleName(), true);
            }
        });
        // Resets the filters to the default date range from preferences and drops any claim range
        // and type. It then rewrites the summary, refetches, and asks the tab that was showing to
        // refresh.
        ivCrossComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtSearch.setHint(R.string.SEARCH_BY_CLAIM_TEXT);
                ivCrossComments.setVisibility(View.GONE);
                // Taken before handleData runs. On the offline path handleData replaces the
                // adapter at once, so this reference still points at the tab instance that was
                // showing before the rebuild.
                Fragment currentFragment = adapter.getItem(viewPager.getCurrentItem());
                fromDate = utils.getPreference(getContext(), Preferences.START_DATE.name(), "");
                toDate = utils.getPreference(getContext(), Preferences.END_DATE.name(), "");
                arguments = new Bundle();
                arguments.putString(Extras.FROM_DATE.name(), fromDate);
                arguments.putString(Extras.TO_DATE.name(), toDate);
                setFilters(arguments);
//            Adding Filter Values
                String from = arguments.containsKey(Extras.FROM_DATE.name()) ? arguments.getString(Extras.FROM_DATE.name()) : "";
                String to = arguments.containsKey(Extras.TO_DATE.name()) ? arguments.getString(Extras.TO_DATE.name()) : "";

//        Adding Filter text details
                StringBuffer sb = new StringBuffer();
                // Uses the same date-part logic as onResume, but only the date range can appear,
                // because the new bundle holds no claim range or type.
                if (from.equalsIgnoreCase("") && to.equalsIgnoreCase("")) {
                    if (!from.equalsIgnoreCase("") && !to.equalsIgnoreCase("")) {
                        from = formatter.formatClaimDate(from, formatter.LOCAL_DATE_FORMAT);
                        to = formatter.formatClaimDate(to, formatter.LOCAL_DATE_FORMAT);
                        sb.append(from + " to " + to);
                    }
                } else {
                    if (from.equalsIgnoreCase(""))
                        from = "1970-01-01";
                    if (to.equalsIgnoreCase(""))
                        to = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    from = formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, from, formatter.LOCAL_DATE_FORMAT);
                    to = formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, to, formatter.LOCAL_DATE_FORMAT);
                    sb.append(from + " to " + to);
                }
                SpannableString ss = new SpannableString("Filtered Records By : " + sb.toString());

                ss.setSpan(new StyleSpan(Typeface.NORMAL), 0, 19, 0);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_LIGHT_BLUE)), 0, 19, 0);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_BLUE)), 19, ss.length(), 0);
                ss.setSpan(new StyleSpan(Typeface.BOLD), 20, ss.length(), 0);
                searchText.setText(ss);

//            Applying Filter
                handleData();
                // true is passed directly here because isReset is set to true only after this
                // call.
                if (currentFragment instanceof ClaimPendingApproveRejectFragment)
                    ((ClaimPendingApproveRejectFragment) currentFragment).refresh(true);
                isReset = true;
            }
        });
        edtSearch.setHint(getResources().getString(R.string.SEARCH_BY_CLAIM_TEXT));
        ivCrossComments.setVisibility(View.GONE);
    }

    /**
     * Must run after setupViewPager. It renames tabs 0 to 2, which exist only once an adapter with
     * three pages is installed, and then reselects pagerPage so that a rebuild does not jump back
     * to the first tab.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setText(getString(R.string.PENDING));
        tabLayout.getTabAt(1).setText(getString(R.string.APPROVED));
        tabLayout.getTabAt(2).setText(getString(R.string.REJECTED));
        tabLayout.setTabTextColors(getResources().getColor(R.color.THEME_BLUE), getResources().getColor(R.color.THEME_GREEN));
        viewPager.setCurrentItem(pagerPage);
    }

    /**
     * Replaces the active filter bundle. The new values are used at the next onResume, the next
     * opening of the filter screen and the next tab rebuild.
     */
    public void setFilters(Bundle bundle) {
        this.arguments = bundle;
    }

    /**
     * Creates a fresh adapter with three ClaimPendingApproveRejectFragment pages in the fixed
     * order P, A, R, which setupTabIcons labels pending, approved and rejected. Each page gets its
     * own bundle holding its status code plus five filter values copied from b. A missing key or a
     * null b gives an empty string.
     */
    private void setupViewPager(ViewPager viewPager, Bundle b) {
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        ClaimPendingApproveRejectFragment fragment = null;
        Bundle bundle = new Bundle();
        fragment = new ClaimPendingApproveRejectFragment();
        // The same status code goes into both IS_PENDING_APPROVED_REJECTED and
        // SHOW_APPROVAL_OR_NOT for each page.
        bundle.putString(Extras.IS_PENDING_APPROVED_REJECTED.name(), "P");
        bundle.putString(Extras.SHOW_APPROVAL_OR_NOT.name(), "P");
        bundle.putString(Extras.FROM_DATE.name(), b != null && b.containsKey(Extras.FROM_DATE.name()) ? b.getString(Extras.FROM_DATE.name()) : "");
        bundle.putString(Extras.TO_DATE.name(), b != null && b.containsKey(Extras.TO_DATE.name()) ? b.getString(Extras.TO_DATE.name()) : "");
        bundle.putString(Extras.FROM_CLAIM.name(), b != null && b.containsKey(Extras.FROM_CLAIM.name()) ? b.getString(Extras.FROM_CLAIM.name()) : "");
        bundle.putString(Extras.TO_CLAIM.name(), b != null && b.containsKey(Extras.TO_CLAIM.name()) ? b.getString(Extras.TO_CLAIM.name()) : "");
        bundle.putString(Extras.CLAIM_TYPE.name(), b != null && b.containsKey(Extras.CLAIM_TYPE.name()) ? b.getString(Extras.CLAIM_TYPE.name()) : "");
        fragment.setArguments(bundle);
        // The titles "1" to "3" are overwritten with the status labels in setupTabIcons.
        adapter.addFrag(fragment, "1");

        ClaimPendingApproveRejectFragment fragment1 = new ClaimPendingApproveRejectFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString(Extras.IS_PENDING_APPROVED_REJECTED.name(), "A");
        bundle1.putString(Extras.SHOW_APPROVAL_OR_NOT.name(), "A");
        bundle1.putString(Extras.FROM_DATE.name(), b != null && b.containsKey(Extras.FROM_DATE.name()) ? b.getString(Extras.FROM_DATE.name()) : "");
        bundle1.putString(Extras.TO_DATE.name(), b != null && b.containsKey(Extras.TO_DATE.name()) ? b.getString(Extras.TO_DATE.name()) : "");
        bundle1.putString(Extras.FROM_CLAIM.name(), b != null && b.containsKey(Extras.FROM_CLAIM.name()) ? b.getString(Extras.FROM_CLAIM.name()) : "");
        bundle1.putString(Extras.TO_CLAIM.name(), b != null && b.containsKey(Extras.TO_CLAIM.name()) ? b.getString(Extras.TO_CLAIM.name()) : "");
        bundle1.putString(Extras.CLAIM_TYPE.name(), b != null && b.containsKey(Extras.CLAIM_TYPE.name()) ? b.getString(Extras.CLAIM_TYPE.name()) : "");
        fragment1.setArguments(bundle1);
        adapter.addFrag(fragment1, "2");

        ClaimPendingApproveRejectFragment fragment2 = new ClaimPendingApproveRejectFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString(Extras.IS_PENDING_APPROVED_REJECTED.name(), "R");
        bundle2.putString(Extras.SHOW_APPROVAL_OR_NOT.name(), "R");
        bundle2.putString(Extras.FROM_DATE.name(), b != null && b.containsKey(Extras.FROM_DATE.name()) ? b.getString(Extras.FROM_DATE.name()) : "");
        bundle2.putString(Extras.TO_DATE.name(), b != null && b.containsKey(Extras.TO_DATE.name()) ? b.getString(Extras.TO_DATE.name()) : "");
        bundle2.putString(Extras.FROM_CLAIM.name(), b != null && b.containsKey(Extras.FROM_CLAIM.name()) ? b.getString(Extras.FROM_CLAIM.name()) : "");
        bundle2.putString(Extras.TO_CLAIM.name(), b != null && b.containsKey(Extras.TO_CLAIM.name()) ? b.getString(Extras.TO_CLAIM.name()) : "");
        bundle2.putString(Extras.CLAIM_TYPE.name(), b != null && b.containsKey(Extras.CLAIM_TYPE.name()) ? b.getString(Extras.CLAIM_TYPE.name()) : "");
        fragment2.setArguments(bundle2);
        adapter.addFrag(fragment2, "3");

        // Installing the adapter makes the linked TabLayout recreate its three tabs.
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);
        // Removes the listener added by the previous rebuild, so only one stays registered on this
        // ViewPager.
        if (pageChangeListener != null)
            viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored so that setupTabIcons can return to this page after the next rebuild.
                pagerPage = position;
                Fragment currentFragment = adapter.getItem(viewPager.getCurrentItem());
                // All three cases do the same thing: the newly selected tab refreshes, with true
                // once the clear icon has been used and false otherwise.
                switch (position) {
                    case 0:
                        if (currentFragment instanceof ClaimPendingApproveRejectFragment) {
                            ((ClaimPendingApproveRejectFragment) currentFragment).refresh(isReset);
                        }

                        break;
                    case 1:
                        if (currentFragment instanceof ClaimPendingApproveRejectFragment) {
                            ((ClaimPendingApproveRejectFragment) currentFragment).refresh(isReset);
                        }
                        break;
                    case 2:
                        if (currentFragment instanceof ClaimPendingApproveRejectFragment) {
                            ((ClaimPendingApproveRejectFragment) currentFragment).refresh(isReset);
                        }
                        break;
                }
                // Clears the search box on each tab change. When the box held text, this fires
                // onTextChanged, which passes the empty text to the newly current tab.
                edtSearch.getText().clear();
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }


    /**
     * The view is kept for reuse by initUI, but the reset flag does not survive its destruction.
     * After this, the filter screen and tab refreshes see false until the clear icon is used
     * again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isReset = false;
    }

    //    Web Service Callback
    @Override
    public void onServiceResponse(boolean noError, String response, int whichApi) {
        // Only a reply to CLAIM_MGMT_CALLBACK with a non-empty body is parsed. A true Status hands
        // the Data object to saveDataAynch, and a false Status shows the server's Message. An
        // empty body does nothing, so in that case the tabs are not rebuilt.
        if (noError) {
            try {
                if (whichApi == CLAIM_MGMT_CALLBACK) {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean(JsonTags.Status.name())) {
                            JSONObject jsonObjectData = jsonObject.getJSONObject(JsonTags.Data.name());
                            saveDataAynch mSaveDataAynch = new saveDataAynch();
                            mSaveDataAynch.execute(jsonObjectData);

                        } else {
                            utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse failure, such as a missing Status or Data key, shows the raw response
                // text in a snackbar.
                utils.showSnackBar(getActivity(), response, true);
                e.printStackTrace();
            }
        } else {
            // On a transport error the response text is shown as the message, and the tabs are
            // left as they were.
            utils.showSnackBar(getActivity(), response, true);

        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * Forwards each edit of the search box to the current tab's search. The adapter check covers
     * text changes that happen before the first setupViewPager.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (adapter == null)
            return;
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof ClaimPendingApproveRejectFragment)
            ((ClaimPendingApproveRejectFragment) fragment).search(charSequence);
    }

    /**
     * Only the right-hand drawable acts. It clears the box and explicitly sends an empty search to
     * the current tab, which also happens through onTextChanged when the box had text.
     */
    @Override
    public void onEditTextDrawableClick(DrawablePosition target) {
        switch (target) {
            case RIGHT:
                edtSearch.getText().clear();
                if (adapter == null)
                    break;
                Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
                if (fragment instanceof ClaimPendingApproveRejectFragment)
                    ((ClaimPendingApproveRejectFragment) fragment).search("");
                break;
            default:
                break;
        }
    }

    /**
     * Passes a count to the tab currently shown. Precondition: setupViewPager must already have
     * run, since the adapter is used directly here.
     */
    public void updateCount(int size) {
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof ClaimPendingApproveRejectFragment)
            ((ClaimPendingApproveRejectFragment) fragment).updateCount(size);
    }

    /**
     * Clears the search box before the current tab handles the row, so any active search is reset
     * through onTextChanged before the tab's onRowClick runs.
     */
    public void onRowClick(List<?> lst, int pos) {
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof ClaimPendingApproveRejectFragment) {
            edtSearch.getText().clear();
            ((ClaimPendingApproveRejectFragment) fragment).onRowClick(lst, pos);
        }
    }

    /**
     * Forwards the results to PermissionRequesterUtils, so the helper that asked for the
     * permission receives the outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Remembers the URL, then asks for WRITE_EXTERNAL_STORAGE with callback code 1; the download
     * itself starts from onPermissionGranted.
     */
    public void downloadFile(String fileURL) {
        this.fileURL = fileURL;
        permissionUtil.checkPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Both granted overloads start the download with the URL stored by the last downloadFile call.
     */
    @Override
    public void onPermissionGranted(int callback, String[] permissions, int[] grantResults) {
        downloadAndSaveFile();
    }

    /**
     * Builds a full-width, non-cancellable dialog offering up to three signed PDFs of the given
     * claim. Choosing a row calls downloadFile with that row's URL and closes the dialog; the
     * close row only dismisses it.
     */
    public void showPDFTypePopup(PendingApprovedRejectionModel model) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_warranty_pdf_selection);

        // Copying the window's attributes first keeps its other settings and overrides only the
        // width and height.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        // Back presses and outside touches do nothing, so the dialog closes only through a row
        // click.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        final LinearLayout llClose = (LinearLayout) dialog.findViewById(R.id.llClose);
        final LinearLayout llTaxInvoice = (LinearLayout) dialog.findViewById(R.id.llTaxInvoice);
        final LinearLayout llPartiallyRejected = (LinearLayout) dialog.findViewById(R.id.llPartiallyRejected);
        final LinearLayout llRejected = (LinearLayout) dialog.findViewById(R.id.llRejected);
        final View vTaxInvoice = dialog.findViewById(R.id.vTaxInvoice);
        final View vPartiallyRejected = dialog.findViewById(R.id.vPartiallyRejected);

        // A row whose URL is empty is hidden, together with a divider view.
        if (model.getSignedInvoiceUrl().equalsIgnoreCase("")) {
            llTaxInvoice.setVisibility(View.GONE);
            vTaxInvoice.setVisibility(View.GONE);
        }
        if (model.getSignedPartialUrl().equalsIgnoreCase("")) {
            llPartiallyRejected.setVisibility(View.GONE);
            vPartiallyRejected.setVisibility(View.GONE);
        }
        if (model.getSignedRejectedUrl().equalsIgnoreCase("")) {
            llRejected.setVisibility(View.GONE);
            vPartiallyRejected.setVisibility(View.GONE);
        }

        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        llTaxInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFile(model.getSignedInvoiceUrl());
                dialog.dismiss();
            }
        });

        llPartiallyRejected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFile(model.getSignedPartialUrl());
                dialog.dismiss();
            }
        });

        llRejected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFile(model.getSignedRejectedUrl());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Starts the download of the selected PDF, or reports a missing URL.
     */
    private void downloadAndSaveFile() {
        // An empty stored URL shows download_url_not_found instead of starting the foreground
        // download service.
        if (!fileURL.equals("")) {
            utils.downloadInForegroundService(getActivity(), fileURL, Extras.PDF.name());
        } else {
            utils.showSnackBar(getActivity(), getString(R.string.download_url_not_found), true);
        }
    }

    /**
     * Shows the NO_PERMISSION_STORAGE alert with OK and CANCEL buttons and tag 1; the download is
     * not started on this path.
     */
    @Override
    public void onPermissionStatusBlocked(int callback, String[] permissions, int[] grantResults) {
        // Only OK (false; CANCEL reports true) of this alert (callback 1) leads to the permission
        // screen.
        utils.showAlert(getActivity(), new InterfaceAlertDismiss() {
            @Override
            public void onButtonClick(boolean whichButton, int b) {
                if (!whichButton && b == 1) permissionUtil.openPermissionScreen(getActivity());
            }

            @Override
            public void onButtonClick(boolean whichButton, int which, int tag) {

            }
        }, getActivity().getResources().getString(R.string.NO_PERMISSION_STORAGE), "",
                getActivity().getResources().getString(R.string.OK), getActivity().getResources().getString(R.string.CANCEL), 1);
    }

    @Override
    public void onPermissionGranted(int callback) {
        downloadAndSaveFile();
    }

    /**
     * Replaces the three cached claim tables with the server payload. Each table is cleared only
     * when its incoming array is non-empty, so an empty list from the server leaves the previous
     * rows in place. The deletes run inside the same transaction as the inserts, so a later
     * rollback undoes both.
     */
    private void saveData(JSONObject jsonObject) {
        // Gets a database from a new CDMSDealerAppDb helper for this call; the finally block ends
        // the transaction and closes it whatever happens.
        SQLiteDatabase mDatabase = new CDMSDealerAppDb(getActivity()).returnDB();
        mDatabase.beginTransaction();
        try {
            // All three arrays must be present, because getJSONArray throws when a key is missing.
            // The throw skips to the catch, so the transaction is rolled back and no table
            // changes.
            JSONArray jsonArrayClaims = jsonObject.getJSONArray(JsonTags.AllClaims.name());
            // Example: 5 claims, 0 parts and 3 labour rows clear and refill TblClaimMgmt and
            // TblLabour, while TblClaimsPartsMgmt keeps its previous rows.
            if (jsonArrayClaims.length() > 0)
                mDatabase.delete("TblClaimMgmt", null, null);
            JSONArray jsonArrayClaimParts = jsonObject.getJSONArray(JsonTags.ClaimParts.name());
            if (jsonArrayClaimParts.length() > 0)
                mDatabase.delete("TblClaimsPartsMgmt", null, null);

            JSONArray jsonArrayClaimLabor = jsonObject.getJSONArray(JsonTags.ClaimLabourList.name());
            if (jsonArrayClaimLabor.length() > 0)
                mDatabase.delete("TblLabour", null, null);


            // The total amount goes into preferences, not the database, so it stays saved even if
            // a later insert fails and the tables are rolled back.
            utils.addPreference(getActivity(), Extras.TOTAL_AMOUNT_CLAIM.name(),
                    Long.toString(jsonObject.getLong(JsonTags.TotalAmount.name())));
            // A statement is compiled for each row. The column list and the bind indices 1 to 52
            // below must stay in the same order, from claimID at 1 to Amount at 52.
            for (int i = 0; i < jsonArrayClaims.length(); i++) {
                SQLiteStatement statement = mDatabase.compileStatement("Insert into TblClaimMgmt(" +
                        " claimID " +
                        ", claimNo " +
                        ", claimDate " +
                        ", taxInvoiceNo " +
                        ", taxInvoiceDate " +
                        ", newTaxInvoiceNo " +
                        ", newTaxInvoiceDate " +
                        ", dealerName " +
                        ", aoName " +
                        ", typeOffailure " +
                        ", dealerCode " +
                        ", tractorSno " +
                        ", engineSrNo " +
                        ", invoiceDate " +
                        ", invoiceNo " +
                        ", customerName " +
                        ", model " +
                        ", awddDate " +
                        ", hours " +
                        ", operationFailure " +
                        ", jobCardno " +
                        ", complaitDate " +
                        ", repairDate " +
                        ", customerComplaint " +
                        ", dealerObservation " +
                        ", specialComments " +
                        ", claimStatus " +
                        ", aoapprovalBy " +
                        ", aoapprovalRemarks " +
                        ", aoapprovalDate " +
                        ", hoaprovalby " +
                        ", hoapprovalRemarks " +
                        ", hoaprovedDate " +
                        ", aorejectionBy " +
                        ", aorejectionRemarks " +
                        ", aorejectionDate " +
                        ", horejectionby " +
                        ", horejectionRemarks " +
                        ", horejectionDate " +
                        ", rejestionDescription " +
                        ", lrNo " +
                        ", lrDate " +
                        ", transporterName" +
                        ", noOfCases " +
                        ", dealerLocation " +
                        ", materialReceiptDate" +
                        ",DealerPhoneNo" +
                        ",CustomerPhoneNo" +
                        ",SignedTaxInvoicePdfUrl " +
                        ", signedPartiallyRejectedPdfUrl " +
                        ", signedRejectedPdfUrl " +
                        ", Amount" +
                        ")" +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?,?,?,?,?,?,?) ");
                JSONObject mJsonObject = jsonArrayClaims.getJSONObject(i);
                String claimDate = mJsonObject.getString(JsonTags.ClaimDate.name());
                // ClaimDate is kept only when it holds a value; null, empty or the text "null"
                // stores an empty string, which defaultNA then handles. Otherwise the "T" between
                // date and time becomes a space, the split keeps the date part, and formatDate
                // rewrites it using SERVER_DOB_DATE_FORMAT on both sides.
                if (claimDate != null && !claimDate.equalsIgnoreCase("") && !claimDate.equalsIgnoreCase("null")) {
                    claimDate = claimDate.replace("T", " ");
                    String[] arrDate = claimDate.split(" ");
                    claimDate = formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, arrDate[0], formatter.SERVER_DOB_DATE_FORMAT);

                } else
                    claimDate = "";
                // ClaimId is read as a number, while ClaimNo arrives as a string and is parsed
                // with Long.parseLong. A non-numeric claim number throws, which rolls back the
                // whole save, deletes included.
                statement.bindLong(1, mJsonObject.getLong(JsonTags.ClaimId.name()));
                statement.bindLong(2, Long.parseLong(mJsonObject.getString(JsonTags.ClaimNo.name())));
                // Text columns go through utils.defaultNA, except the three signed PDF URLs bound
                // at indices 49 to 51, which are stored as received.
                statement.bindString(3, utils.defaultNA(claimDate));
                statement.bindString(4, utils.defaultNA(mJsonObject.getString(JsonTags.TaxInvoiceNo.name())));
                statement.bindString(5, utils.defaultNA(mJsonObject.getString(JsonTags.TaxInvoiceDate.name())));
                statement.bindString(6, utils.defaultNA(mJsonObject.getString(JsonTags.NewTaxInvoiceNo.name())));
                statement.bindString(7, utils.defaultNA(mJsonObject.getString(JsonTags.NewTaxInvoiceDate.name())));
                statement.bindString(8, utils.defaultNA(mJsonObject.getString(JsonTags.DealerName.name())));
                statement.bindString(9, utils.defaultNA(mJsonObject.getString(JsonTags.AOName.name())));
                statement.bindString(10, utils.defaultNA(mJsonObject.getString(JsonTags.TypeOfFailure.name())));
                statement.bindString(11, utils.defaultNA(mJsonObject.getString(JsonTags.DealerCode.name())));
                statement.bindString(12, utils.defaultNA(mJsonObject.getString(JsonTags.TractorSNO.name())));
                statement.bindString(13, utils.defaultNA(mJsonObject.getString(JsonTags.EngineSrNo.name())));
                statement.bindString(14, utils.defaultNA(mJsonObject.getString(JsonTags.InvoiceDate.name())));
                statement.bindString(15, utils.defaultNA(mJsonObject.getString(JsonTags.InvoiceNo.name())));
                statement.bindString(16, utils.defaultNA(mJsonObject.getString(JsonTags.CustomerName.name())));
                statement.bindString(17, utils.defaultNA(mJsonObject.getString(JsonTags.Model.name())));
                statement.bindString(18, utils.defaultNA(mJsonObject.getString(JsonTags.AWDDDate.name())));
                statement.bindString(19, utils.defaultNA(mJsonObject.getString(JsonTags.Hours.name())));
                statement.bindString(20, utils.defaultNA(mJsonObject.getString(JsonTags.Operation_Failure.name())));
                statement.bindString(21, utils.defaultNA(mJsonObject.getString(JsonTags.JobCardNo.name())));
                statement.bindString(22, utils.defaultNA(mJsonObject.getString(JsonTags.ComplaintDate.name())));
                statement.bindString(23, utils.defaultNA(mJsonObject.getString(JsonTags.RepairDate.name())));
                statement.bindString(24, utils.defaultNA(mJsonObject.getString(JsonTags.CustomerComplaint.name())));
                statement.bindString(25, utils.defaultNA(mJsonObject.getString(JsonTags.DealerObservation.name())));
                statement.bindString(26, utils.defaultNA(mJsonObject.getString(JsonTags.SpecialComments.name())));
                statement.bindString(27, utils.defaultNA(mJsonObject.getString(JsonTags.ClaimStatus.name())));
                // status is the same defaulted ClaimStatus just bound at index 27, reused here to
                // choose where the approval and rejection columns get their values.
                String status = utils.defaultNA(mJsonObject.getString(JsonTags.ClaimStatus.name()));
                // For the six statuses listed, columns 28 to 30 (AO approval by, remarks and date)
                // take EmployeeName, Description and AcceptRejectDate. Any other status uses the
                // AO approval fields from the reply.
                if (status.equalsIgnoreCase(getString(R.string.APPROVED_CAMEL_CASE)) ||
                        status.equalsIgnoreCase(getString(R.string.REJECTED_CAMEL_CASE)) ||
                        status.equalsIgnoreCase(getString(R.string.CREDITED_CAMEL_CASE)) ||
                        status.equalsIgnoreCase(getString(R.string.REJECTED_IN_SAP_CAMEL_CASE)) ||
                        status.equalsIgnoreCase(getString(R.string.PARTIALLY_REJECTED_IN_SAP_CAMEL_CASE)) ||
                        status.equalsIgnoreCase(getString(R.string.SUBMITTED_TO_SAP_CAMEL_CASE))) {
                    statement.bindString(28, utils.defaultNA(mJsonObject.getString(JsonTags.EmployeeName.name())));
                    statement.bindString(29, utils.defaultNA(mJsonObject.getString(JsonTags.Description.name())));
                    statement.bindString(30, utils.defaultNA(mJsonObject.getString(JsonTags.AcceptRejectDate.name())));
                } else {
                    statement.bindString(28, utils.defaultNA(mJsonObject.getString(JsonTags.AOApprovalBy.name())));
                    statement.bindString(29, utils.defaultNA(mJsonObject.getString(JsonTags.AOApprovalRemarks.name())));
                    statement.bindString(30, utils.defaultNA(mJsonObject.getString(JsonTags.AOApprovedDate.name())));
                }
                statement.bindString(31, utils.defaultNA(mJsonObject.getString(JsonTags.HOApprovalBy.name())));
                statement.bindString(32, utils.defaultNA(mJsonObject.getString(JsonTags.HOApprovalRemarks.name())));
                statement.bindString(33, utils.defaultNA(mJsonObject.getString(JsonTags.HOApprovedDate.name())));
                // For Rejected, columns 34 to 36 take the same EmployeeName, Description and
                // AcceptRejectDate. Rejected is also in the list above, so a rejected claim stores
                // these three values in both the approval and the rejection columns.
                if (status.equalsIgnoreCase(getString(R.string.REJECTED_CAMEL_CASE))) {
                    statement.bindString(34, utils.defaultNA(mJsonObject.getString(JsonTags.EmployeeName.name())));
                    statement.bindString(35, utils.defaultNA(mJsonObject.getString(JsonTags.Description.name())));
                    statement.bindString(36, utils.defaultNA(mJsonObject.getString(JsonTags.AcceptRejectDate.name())));
                } else {
                    statement.bindString(34, utils.defaultNA(mJsonObject.getString(JsonTags.AORejectedBy.name())));
                    statement.bindString(35, utils.defaultNA(mJsonObject.getString(JsonTags.AORejectedRemarks.name())));
                    statement.bindString(36, utils.defaultNA(mJsonObject.getString(JsonTags.AORejectedDate.name())));
                }
                statement.bindString(37, utils.defaultNA(mJsonObject.getString(JsonTags.HORejectedBy.name())));
                statement.bindString(38, utils.defaultNA(mJsonObject.getString(JsonTags.HORejectedRemarks.name())));
                statement.bindString(39, utils.defaultNA(mJsonObject.getString(JsonTags.HORejectedDate.name())));
                statement.bindString(40, utils.defaultNA(mJsonObject.getString(JsonTags.RejestionDescription.name())));
                statement.bindString(41, utils.defaultNA(mJsonObject.getString(JsonTags.LRNo.name())));
                statement.bindString(42, utils.defaultNA(mJsonObject.getString(JsonTags.LRDate.name())));
                statement.bindString(43, utils.defaultNA(mJsonObject.getString(JsonTags.TransporterName.name())));
                statement.bindString(44, utils.defaultNA(mJsonObject.getString(JsonTags.NoOfCases.name())));
                statement.bindString(45, utils.defaultNA(mJsonObject.getString(JsonTags.DealerLocation.name())));
                statement.bindString(46, utils.defaultNA(mJsonObject.getString(JsonTags.MaterialReceiptDate.name())));
                statement.bindString(47, utils.defaultNA(mJsonObject.getString(JsonTags.DealerPhoneNo.name())));
                statement.bindString(48, utils.defaultNA(mJsonObject.getString(JsonTags.CustomerPhoneNo.name())));
                statement.bindString(49, mJsonObject.getString(JsonTags.SignedInvoiceUrl.name()));
                statement.bindString(50, mJsonObject.getString(JsonTags.SignedPartialUrl.name()));
                statement.bindString(51, mJsonObject.getString(JsonTags.SignedRejectedUrl.name()));
                // Amount is bound as a double; a missing or non-numeric value throws and rolls
                // back the save.
                statement.bindDouble(52, mJsonObject.getDouble(JsonTags.Amount.name()));

                statement.execute();
            }

            // Part rows are keyed with Extras constants rather than JsonTags, so each name() must
            // match the key in the reply. Every value is required, since getString, getLong and
            // getDouble throw on missing keys.
            for (int i = 0; i < jsonArrayClaimParts.length(); i++) {
                SQLiteStatement statement = mDatabase.compileStatement("Insert into " +
                        "TblClaimsPartsMgmt(" +
                        " claimId " +
                        ", patNumber " +
                        ", description " +
                        ", quantity " +
                        ", amount " +
                        ", invoiceNo " +
                        ", invoiceDate " +
                        ", identificationCode " +
                        ", causeCode" +
                        ") values(?, ?, ?, ?, ?, ?, ?, ?, ?)");
                JSONObject mJsonObject = jsonArrayClaimParts.getJSONObject(i);
                statement.bindLong(1, mJsonObject.getLong(Extras.ClaimId.name()));
                statement.bindString(2, mJsonObject.getString(Extras.PartNumber.name()));
                statement.bindString(3, mJsonObject.getString(Extras.Description.name()));
                statement.bindLong(4, mJsonObject.getLong(Extras.Quantity.name()));
                statement.bindDouble(5, mJsonObject.getDouble(Extras.Amount.name()));
                statement.bindString(6, mJsonObject.getString(Extras.InvoiceNo.name()));
                statement.bindString(7, mJsonObject.getString(Extras.InvoiceDate.name()));
                statement.bindString(8, mJsonObject.getString(Extras.IdentificationCode.name()));
                statement.bindString(9, mJsonObject.getString(Extras.CauseCode.name()));
                statement.execute();
            }

            // Labour rows map ClaimId, JobCardNo, LabourCode, LabourAmount, DefectCode and
            // IdentificationCode from the reply into claim_id, JobCardId, LabourId, LabourAmount,
            // Defect_id and Identification_Id.
            for (int i = 0; i < jsonArrayClaimLabor.length(); i++) {
                SQLiteStatement statement = mDatabase.compileStatement("Insert into " +
                        "TblLabour(" +
                        " claim_id " +
                        ", JobCardId " +
                        ", LabourId " +
                        ", LabourAmount " +
                        ", Defect_id " +
                        ", Identification_Id" +
                        ") values(?, ?, ?, ?, ?, ?)");
                JSONObject mJsonObject = jsonArrayClaimLabor.getJSONObject(i);
                statement.bindLong(1, mJsonObject.getLong(JsonTags.ClaimId.name()));
                statement.bindString(2, mJsonObject.getString(JsonTags.JobCardNo.name()));
                statement.bindString(3, mJsonObject.getString(JsonTags.LabourCode.name()));
                statement.bindDouble(4, mJsonObject.getDouble(JsonTags.LabourAmount.name()));
                statement.bindString(5, mJsonObject.getString(JsonTags.DefectCode.name()));
                statement.bindString(6, mJsonObject.getString(JsonTags.IdentificationCode.name()));

                statement.execute();
            }
            // Reached only when every insert has succeeded; without this call, endTransaction
            // rolls back all the deletes and inserts.
            mDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            // The failure is only printed. The caller is not told, and onPostExecute rebuilds the
            // tabs just as after a successful save.
            e.printStackTrace();
        } finally {
            mDatabase.endTransaction();
            mDatabase.close();
        }
    }

    /**
     * Runs saveData off the main thread behind a non-cancellable progress dialog, then rebuilds
     * the tabs on the main thread. As an inner class it reads the fragment's viewPager and
     * arguments when it finishes.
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
            // The dialog is created whether or not the fragment is attached but shown only when it
            // is, so onPostExecute always has a dialog to dismiss.
            if (isAdded())
                dialog.show();
        }

        @Override
        protected Void doInBackground(JSONObject... params) {
            // Only the first JSONObject passed to execute is saved.
            saveData(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            dialog.dismiss();
            // Rebuilds only after the save has finished, so the tabs are not created while the
            // tables are being replaced; setupTabIcons then restores the last selected page.
            setupViewPager(viewPager, arguments == null ? new Bundle() : arguments);
            setupTabIcons();

        }
    }
}
