/*
 * Hosts two tabs, own targets and underlings' targets, for the category chosen by the position
 * argument. initUI inflates the layout once, and initViews reads position and fills a ViewPager
 * with a MyTargetFragment and an UnderlingTargetFragment that each receive that position. It then
 * binds the TabLayout to the pager and labels the tabs. onRowClick opens TargetDetailsFragment for
 * a chosen employee, and updateCount forwards a count to the underling tab only while that tab is
 * showing.
 */
package com.beltatix.dealer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.ViewPagerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.utils.Utilities;

public class TargetFragment extends BaseFragment {

    /**
     * Category index from the arguments; stays empty when no POSITION argument is given, which
     * leaves the header blank.
     */
    private String position = "";
    private TabLayout tabLayout;
    ViewPagerAdapter adapter;
    ViewPager viewPager;
    Utilities utils;
    View view;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The inflated view is cached, so the pager and tabs are built only on the first call.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_spare_target, null);
            //Initializing utilities object
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }

    private void initViews() {

        if (getArguments() != null && getArguments().containsKey(Extras.POSITION.name())) {
            position = getArguments().getString(Extras.POSITION.name());
        }

        //Initializing the ViewPager and the TabLayout
        viewPager = view.findViewById(R.id.viewPager);
        // The pager gets its adapter before setupWithViewPager, which builds one tab for each page
        // the adapter holds.
        setupViewPager(viewPager);

        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Must run after the tabs exist; getTabAt(0) and getTabAt(1) rely on the two pages added
        // in setupViewPager.
        setupTabIcons();
    }

    private void setupTabIcons() {
        tabLayout.getTabAt(0).setText(getString(R.string.My_Targets));
        tabLayout.getTabAt(1).setText(getString(R.string.Underling_Targets));
        // Unselected tab text is THEME_BLUE and the selected tab's text is THEME_GREEN.
        tabLayout.setTabTextColors(getResources().getColor(R.color.THEME_BLUE), getResources().getColor(R.color.THEME_GREEN));
    }

    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getChildFragmentManager());

        // Page order fixes tab order: index 0 is own targets and index 1 is underlings, matching
        // the labels in setupTabIcons.
        MyTargetFragment myTargetFragment = new MyTargetFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Extras.POSITION.name(), String.valueOf(position));
        myTargetFragment.setArguments(bundle);
        adapter.addFrag(myTargetFragment, "1");

        UnderlingTargetFragment underlingTargetFragment = new UnderlingTargetFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString(Extras.POSITION.name(), String.valueOf(position));
        underlingTargetFragment.setArguments(bundle2);
        adapter.addFrag(underlingTargetFragment, "2");

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Opens the details screen for one employee. POSITION is taken from UnderlingTargetFragment's
     * static field, not from this fragment's own position, and its presence is what makes
     * TargetDetailsFragment read the other arguments.
     */
    public void onRowClick(String branchLocationId, String empLocationId, String empName){

        TargetDetailsFragment targetDetailsFragment = new TargetDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Extras.POSITION.name(), UnderlingTargetFragment.position);
        bundle.putString(Extras.BRANCH_ID.name(), branchLocationId);
        bundle.putString(Extras.Emp_ID.name(), empLocationId);
        bundle.putString(Extras.NAME.name(), empName);
        targetDetailsFragment.setArguments(bundle);

        replaceFragment(R.id.mainContainer, targetDetailsFragment, TargetDetailsFragment.class.getSimpleName(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        TitleBarFragment fragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (fragment != null) {
            fragment.setTitleBarVisibility(true);
            String header = "";

            // Unlike TargetDetailsFragment, "1" has its own title here; unlisted positions leave
            // the header empty.
            switch (position) {
                case "2":
                    header = getResources().getString(R.string.spare_target_title);
                    break;
                case "1":
                    header = getResources().getString(R.string.job_cards_target_title);
                    break;
                case "5":
                    header = getResources().getString(R.string.xm_oil_target_title);
                    break;
                case "4":
                    header = getResources().getString(R.string.implements_target_title);
                    break;
                case "3":
                    header = getResources().getString(R.string.accessories_target_title);
                    break;
                case "0":
                    header = getResources().getString(R.string.tractor_sale_target_title);
                    break;
                case "6":
                    header = getResources().getString(R.string.JCUW_TITLE);
                    break;
                case "7":
                    header = getResources().getString(R.string.JCPW_TITLE);
                    break;
            }

            // No edit icon is requested on this screen, only the back icon.
            fragment.setHeaderTitleAndSideIcon(header, true, R.drawable.ic_back, false, 0, false, 0);
        }
    }

    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }

    /**
     * Only the underling page accepts the count; when page 0 is current, the call has no effect.
     */
    public void updateCount(int count) {
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof UnderlingTargetFragment)
            ((UnderlingTargetFragment) fragment).updateCount(count);
    }
}
