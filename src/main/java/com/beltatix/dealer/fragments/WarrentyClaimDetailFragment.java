/*
 * Shows one warranty claim: a header with amount, claim number and date read from the fragment
 * arguments, and a tabbed pager of child fragments for that claim. initViews reads the arguments
 * first, then fills the header, then calls setupViewPager. setupViewPager builds the pages and
 * attaches the tabs, then calls setupTabIcons to label them. The approval flag string decides
 * whether an LR details page is added, and so how many tabs there are (six or five) and where the
 * approval page sits. Permission results are passed on only to the claim info page, and only when
 * it is the page on screen.
 */
package com.beltatix.dealer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.ViewPagerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.utils.Utilities;

public class WarrentyClaimDetailFragment extends BaseFragment {

    TextView txtClaimAmount, txtName, txtDate;
    ViewPager viewPager;
    TabLayout tabLayout;

    ViewPagerAdapter adapter;
    Utilities utilities;

    /**
     * Each of these stays at its default (0, null, or "" for the two initialised strings) when the
     * matching argument key is missing.
     */
    long claimID;
    /**
     * isApprovalOrNot starts as "" so the equalsIgnoreCase checks in setupViewPager and
     * setupTabIcons still work when no approval flag argument is passed.
     */
    String claimDate, claimNum, isApprovalOrNot = "", claimType = "";
    double amount;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.layout_warrenty_claim_detail, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // Every argument is read before the views are filled and before setupViewPager runs,
        // because the header text and the child page arguments depend on these fields.
        utilities = Utilities.getInstance(getActivity());
        if (getArguments() != null) {
            if (getArguments().containsKey(Extras.CLAIM_ID.name())) {
                claimID = getArguments().getLong(Extras.CLAIM_ID.name());
            }
            if (getArguments().containsKey(Extras.CLAIM_DATE.name())) {
                claimDate = getArguments().getString(Extras.CLAIM_DATE.name());
            }
            if (getArguments().containsKey(Extras.CLAIM_NUM.name())) {
                claimNum = getArguments().getString(Extras.CLAIM_NUM.name());
            }
            if (getArguments().containsKey(Extras.AMOUNT.name())) {
                amount = getArguments().getDouble(Extras.AMOUNT.name());
            }
            if (getArguments().containsKey(Extras.CLAIM_TYPE.name())) {
                claimType = getArguments().getString(Extras.CLAIM_TYPE.name());
            }
            if (getArguments().containsKey(Extras.SHOW_APPROVAL_OR_NOT.name())) {
                isApprovalOrNot = getArguments().getString(Extras.SHOW_APPROVAL_OR_NOT.name());
            }
        }
        txtClaimAmount = view.findViewById(R.id.txtClaimAmount);
        txtName = view.findViewById(R.id.txtName);
        txtDate = view.findViewById(R.id.txtDate);
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabs);
        // If no amount argument was passed, amount is 0.0, and that value is formatted and shown.
        txtClaimAmount.setText(utilities.formatToDecimalFormatWithRuppePrefix(amount));
        txtDate.setText(claimDate);
        txtName.setText(claimNum);
        setupViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title bar lives in the activity's header container, not in this fragment, so it is
        // looked up each time the fragment resumes and skipped if it is not there.
        TitleBarFragment titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (titleBarFragment != null) {
            titleBarFragment.setTitleBarVisibility(true);
            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.WARRENTY_CLAIM), true, R.drawable.ic_back, false, 0, false, 0);
        }
    }

    /**
     * The tab texts set here replace the titles the tabs got when they were created, so this must
     * run after setupWithViewPager. The tab indexes must match the page order built in
     * setupViewPager: for flag "A" there are pages 0 to 5, otherwise pages 0 to 4.
     */
    private void setupTabIcons() {
        if (isApprovalOrNot.equalsIgnoreCase("A")) {
            tabLayout.getTabAt(0).setText(getString(R.string.CLAIM_INFO));
            tabLayout.getTabAt(1).setText(getString(R.string.COMPLAINT_DETAILS));
            tabLayout.getTabAt(2).setText(getString(R.string.PARTS_DETAIL));
            tabLayout.getTabAt(3).setText(R.string.labour_charges);
            tabLayout.getTabAt(4).setText(getString(R.string.LR_DETAILS));
            tabLayout.getTabAt(5).setText(getString(R.string.APPROVAL_DETAILS));
        } else {
            tabLayout.getTabAt(0).setText(getString(R.string.CLAIM_INFO));
            tabLayout.getTabAt(1).setText(getString(R.string.COMPLAINT_DETAILS));
            tabLayout.getTabAt(2).setText(getString(R.string.PARTS_DETAIL));
            tabLayout.getTabAt(3).setText(R.string.labour_charges);
            // With five tabs, the last one shows the ApprovalDetailsFragment page in both cases.
            // Its label reads approval details for flag "P" and rejection details for any other
            // value except "A".
            if (isApprovalOrNot.equalsIgnoreCase("P"))
                tabLayout.getTabAt(4).setText(getString(R.string.APPROVAL_DETAILS));
            else
                tabLayout.getTabAt(4).setText(getString(R.string.REJECTION_DETAILS));
        }
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(getResources().getColor(R.color.THEME_BLUE), getResources().getColor(R.color.THEME_GREEN));
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager is used so that the pages are owned by this fragment.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        ClaimInfoFragment claimInfoFragment = new ClaimInfoFragment();
        Bundle claimInfoArgs = new Bundle();
        claimInfoArgs.putLong(Extras.CLAIM_ID.name(), claimID);
        claimInfoArgs.putString(Extras.CLAIM_TYPE.name(), claimType);
        claimInfoFragment.setArguments(claimInfoArgs);
        // Every page gets the claim ID. Only the claim info and parts pages also get the claim
        // type.
        adapter.addFrag(claimInfoFragment, "1");
        ComplantDetailFragment complantDetailFragment = new ComplantDetailFragment();
        Bundle bundleFollowup = new Bundle();
        bundleFollowup.putLong(Extras.CLAIM_ID.name(), claimID);
        complantDetailFragment.setArguments(bundleFollowup);
        adapter.addFrag(complantDetailFragment, "2");
        PartsDetailFragment partsDetailFragment = new PartsDetailFragment();
        Bundle partsDetailArgs = new Bundle();
        partsDetailArgs.putLong(Extras.CLAIM_ID.name(), claimID);
        partsDetailArgs.putString(Extras.CLAIM_TYPE.name(), claimType);
        partsDetailFragment.setArguments(partsDetailArgs);
        adapter.addFrag(partsDetailFragment, "3");
        LabourFragment labourFragment = new LabourFragment();
        Bundle bundleLabour = new Bundle();
        bundleLabour.putLong(Extras.CLAIM_ID.name(), claimID);
        labourFragment.setArguments(bundleLabour);
        adapter.addFrag(labourFragment, "4");
        // LR details tab is only shown for approved claims
        if (isApprovalOrNot.equalsIgnoreCase("A")) {
            LrDetailsFragment labourFragment1 = new LrDetailsFragment();
            Bundle lrDetails = new Bundle();
            lrDetails.putLong(Extras.CLAIM_ID.name(), claimID);
            labourFragment1.setArguments(lrDetails);
            adapter.addFrag(labourFragment1, "5");
        }
        // The approval page also gets the flag itself, so that page can tell which case it is
        // showing.
        ApprovalDetailsFragment approvalDetailsFragment = new ApprovalDetailsFragment();
        Bundle bundleAccessories = new Bundle();
        bundleAccessories.putString(Extras.SHOW_APPROVAL_OR_NOT.name(), isApprovalOrNot);
        bundleAccessories.putLong(Extras.CLAIM_ID.name(), claimID);
        approvalDetailsFragment.setArguments(bundleAccessories);
        // The second argument follows the page's position: "6" after the LR page for flag "A",
        // otherwise "5".
        if (isApprovalOrNot.equalsIgnoreCase("A"))
            adapter.addFrag(approvalDetailsFragment, "6");
        else
            adapter.addFrag(approvalDetailsFragment, "5");
        viewPager.setAdapter(adapter);
        // Opens on the claim info page at index 0.
        viewPager.setCurrentItem(0);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

    }

    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads the page currently shown from the adapter, which setupViewPager built during
        // initUI. Results reach ClaimInfoFragment only while that page is selected; otherwise they
        // go no further.
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof ClaimInfoFragment)
            ((ClaimInfoFragment) fragment).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
