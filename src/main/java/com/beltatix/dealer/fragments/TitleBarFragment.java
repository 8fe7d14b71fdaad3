/*
 * Builds the app-wide toolbar, makes it the activity's support action bar, and lets callers set
 * the title, the three icons and the navigation drawer state. Clicks on the icons are routed by
 * instanceof checks to whichever fragment sits in R.id.mainContainer. The drawer is reached
 * through the NavigationDrawerFragment in R.id.drawerContainer. The left icon's tag is shared
 * state: setHeaderTitleAndSideIcon sets it to the BACK or DASHBOARD string, and isBackEnabled
 * reads it to choose between going back and toggling the drawer. initUI must run before the
 * setters, because several of them dereference the view fields without a null check.
 */
package com.beltatix.dealer.fragments;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.ShowcaseTags;
import com.beltatix.dealer.models.ShowCaseModel;
import com.beltatix.dealer.utils.MyShowCaseUtil;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

/**
 * Used as the click listener of its own icons, which setOnClickListener(this) requires; onClick
 * dispatches by view id.
 */
public class TitleBarFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {

    TextView txtTitle;
    /**
     * imgLeftMenu's tag holds the BACK or DASHBOARD string, and imgMenu's tag holds whatever
     * changeRightIcon was last given.
     */
    ImageView imgLeftMenu, imgMenu,imgSecondaryMenu;
    Toolbar mToolbar;
    Utilities utils;
    private View view;
    /**
     * Every setHeaderTitleAndSideIcon variant hides this spinner.
     */
    Spinner spFilter;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent, so the layout root's layout params are not resolved against
        // container; the returned view becomes this fragment's content.
        view = inflater.inflate(R.layout.toolbar_default, null);
        // The casts below need the host activity to be an AppCompatActivity, or they throw
        // ClassCastException.
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Zero insets remove the toolbar's default start and end padding, so the custom icons sit
        // at the edges.
        mToolbar.setContentInsetsAbsolute(0, 0);
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        imgLeftMenu = (ImageView) view.findViewById(R.id.imgLeftMenu);
        imgSecondaryMenu = (ImageView) view.findViewById(R.id.imgSecondaryMenu);
        imgMenu = (ImageView) view.findViewById(R.id.imgMenu);
        spFilter = (Spinner) view.findViewById(R.id.spFilter);
        // All three icons report to onClick, which tells them apart by id.
        imgLeftMenu.setOnClickListener(this);
        imgMenu.setOnClickListener(this);
        imgSecondaryMenu.setOnClickListener(this);
        utils = Utilities.getInstance(getActivity());
        return view;
    }

    /**
     * tag must be non-null because equals is called on it. For EXPORT_DISABLED the icon and tag
     * are still stored but the view is hidden, so getRightIconTag keeps reporting EXPORT_DISABLED
     * while nothing is shown.
     */
    public void changeRightIcon(int drawable, String tag) {
        if (tag.equals(Extras.EXPORT_DISABLED.name())) {
            imgMenu.setImageResource(drawable);
            imgMenu.setTag(tag);
            imgMenu.setVisibility(View.GONE);
        } else {
            imgMenu.setVisibility(View.VISIBLE);
            imgMenu.setImageResource(drawable);
            imgMenu.setTag(tag);
        }
    }

    /**
     * Returns imgMenu's tag as text. changeRightIcon is the only method here that sets it, so if
     * the view carries no tag, getTag() returns null and toString throws.
     */
    public String getRightIconTag() {
        return imgMenu.getTag().toString();
    }


    /**
     * Handles a click on the left icon. The fragment in mainContainer is tested against each type
     * in turn, and the first match gets onBackPressed. A null lookup, or a type not listed, falls
     * through to toggleDrawer, so unlisted screens open or close the drawer. If a type also
     * matches an earlier check, only the earlier branch runs.
     */
    private void onToggleButtonClick() {

        Fragment frag = getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer);

        if (frag instanceof TractorSalesPagerFragment)
            ((TractorSalesPagerFragment) frag).onBackPressed();
        else if (frag instanceof SpareSalePagerFragment)
            ((SpareSalePagerFragment) frag).onBackPressed();
        else if (frag instanceof XmOilPagerFragment)
            ((XmOilPagerFragment) frag).onBackPressed();
        else if (frag instanceof AccessoryPagerFragment)
            ((AccessoryPagerFragment) frag).onBackPressed();
        else if (frag instanceof ImplementsPagerFragment)
            ((ImplementsPagerFragment) frag).onBackPressed();
        else if (frag instanceof JobCardPagerFragment)
            ((JobCardPagerFragment) frag).onBackPressed();
        else if (frag instanceof EnquiryPagerFragment)
            ((EnquiryPagerFragment) frag).onBackPressed();
        else if (frag instanceof MarketRecoveryPagerFragment) {
            // Only this branch and the InventoryCategoryFragment branch look at the icon's tag.
            // When the screen was set up with the side-menu icon (tag DASHBOARD), a click toggles
            // the drawer instead of going back. Every other listed type always gets onBackPressed.
            if (isBackEnabled()) {
                ((MarketRecoveryPagerFragment) frag).onBackPressed();
            } else {
                toggleDrawer();
            }
        } else if (frag instanceof InventoryCategoryFragment) {

            if (isBackEnabled()) {
                ((InventoryCategoryFragment) frag).onBackPressed();
            } else {
                toggleDrawer();
            }

        } else if (frag instanceof TractorInventoryDetailFragment)
            ((TractorInventoryDetailFragment) frag).onBackPressed();
        else if (frag instanceof InventoryDetailFragment)
            ((InventoryDetailFragment) frag).onBackPressed();
        else if (frag instanceof MarketRecoveryCategoryWiseFragment)
            ((MarketRecoveryCategoryWiseFragment) frag).onBackPressed();
        else if (frag instanceof CustomerDetailsFragment)
            ((CustomerDetailsFragment) frag).onBackPressed();
        else if (frag instanceof MarketRecoverySearchFragment)
            ((MarketRecoverySearchFragment) frag).onBackPressed();
        else if (frag instanceof ProfileFragment)
            ((ProfileFragment) frag).onBackPressed();
        else if (frag instanceof ProfileHiearchyFragment)
            ((ProfileHiearchyFragment) frag).onBackPressed();
        else if (frag instanceof FirstLevelHiearchyFragment)
            ((FirstLevelHiearchyFragment) frag).onBackPressed();
        else if (frag instanceof TargetFragment)
            ((TargetFragment) frag).onBackPressed();
        else if (frag instanceof TargetDetailsFragment)
            ((TargetDetailsFragment) frag).onBackPressed();
        else if (frag instanceof EditTargetsFragment)
            ((EditTargetsFragment) frag).onBackPressed();
        else if (frag instanceof SalesAgreementDetailFragment)
            ((SalesAgreementDetailFragment) frag).onBackPressed();
        else if (frag instanceof SpareInventoryPagerFragment)
            ((SpareInventoryPagerFragment) frag).onBackPressed();
        else if (frag instanceof ReportTractorStockFragment)
            ((ReportTractorStockFragment) frag).onBackPressed();
        else if (frag instanceof ReportTractorStockDetailFragment)
            ((ReportTractorStockDetailFragment) frag).onBackPressed();
        else if (frag instanceof WarrentyClaimDetailFragment)
            ((WarrentyClaimDetailFragment) frag).onBackPressed();
        else if (frag instanceof ClaimMgmtFilterFragment)
            ((ClaimMgmtFilterFragment) frag).onBackPressed();
        else if (frag instanceof WarrantyClaimsFilterFragment)
            ((WarrantyClaimsFilterFragment) frag).onBackPressed();
        else if (frag instanceof ReportDeliveryDetailFragment)
            ((ReportDeliveryDetailFragment) frag).onBackPressed();
        else if (frag instanceof ReportDeliveryFragment)
            ((ReportDeliveryFragment) frag).onBackPressed();
        else if (frag instanceof DateFilterFragment)
            ((DateFilterFragment) frag).onBackPressed();
        else if (frag instanceof SupplierStockFragment)
            ((SupplierStockFragment) frag).onBackPressed();
        else if (frag instanceof EnquiryFollowUpFragment)
            ((EnquiryFollowUpFragment) frag).onBackPressed();
        else if (frag instanceof EnquiryFollowupDetailFragment)
            ((EnquiryFollowupDetailFragment) frag).onBackPressed();
        else if (frag instanceof DealerMonthlyReportFragment)
            ((DealerMonthlyReportFragment) frag).onBackPressed();
        else if (frag instanceof TractorBillingAndSalesReportFragment)
            ((TractorBillingAndSalesReportFragment)frag).onBackPressed();
        else if (frag instanceof CustomerWiseSpareSalesReportFragment)
            ((CustomerWiseSpareSalesReportFragment) frag).onBackPressed();
        else if (frag instanceof ReportCustomerSpareSaleDetailFragment)
            ((ReportCustomerSpareSaleDetailFragment) frag).onBackPressed();
        else if (frag instanceof HSNCodeReport)
            ((HSNCodeReport) frag).onBackPressed();
        else if (frag instanceof ReportServiceDueReportFragment)
            ((ReportServiceDueReportFragment) frag).onBackPressed();
        else if (frag instanceof ReportTotalLeadsFragment)
            ((ReportTotalLeadsFragment) frag).onBackPressed();
        else if (frag instanceof ReportSalesmanwiseFollowUpFragment)
            ((ReportSalesmanwiseFollowUpFragment) frag).onBackPressed();
        else if (frag instanceof QualityReportFragment)
            ((QualityReportFragment) frag).onBackPressed();
        else if (frag instanceof EventDetailsFragment)
            ((EventDetailsFragment) frag).onBackPressed();
        else if (frag instanceof WarrantyClaimsReportsFragment)
            ((WarrantyClaimsReportsFragment) frag).onBackPressed();
        else if (frag instanceof PdfESignFragment)
            ((PdfESignFragment) frag).onBackPressed();
        else if (frag instanceof CustomerConnectFragment)
            ((CustomerConnectFragment) frag).onBackPressed();
        else if(frag instanceof ComplaintDashboardDetailFragment)
                ((ComplaintDashboardDetailFragment) frag).onBackPressed();
        else
            toggleDrawer();
    }

    /**
     * Compares the left icon's tag with the BACK string. The tag is written by
     * setHeaderTitleAndSideIcon; if the view has no tag, getTag() is null and this throws
     * NullPointerException.
     */
    public boolean isBackEnabled() {
        return imgLeftMenu.getTag().equals(getResources().getString(R.string.BACK));
    }

    public void toggleDrawer() {
        // Does nothing unless the drawer container holds a NavigationDrawerFragment.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.drawerContainer);
        if (fragment != null) {
            if (fragment instanceof NavigationDrawerFragment) {
                ((NavigationDrawerFragment) fragment).toggleDrawer();
            }
        }
    }

    public void setTitleBarVisibility(boolean isVisible) {
        // The null check makes this a no-op when it is called before initUI has created the
        // toolbar.
        if (mToolbar != null) {
            if (isVisible) {
                mToolbar.setVisibility(View.VISIBLE);
            } else {
                mToolbar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * There is no null check, so this must come after initUI.
     */
    public void setTitleBarColor(int color) {
        mToolbar.setBackgroundColor(color);
    }

    /**
     * Acts on the given activity's window, not on this fragment's views. The translucent flag is
     * cleared and the system-bar-background flag is added because setStatusBarColor has no visible
     * effect without them. The colour is applied only on API 21 and above.
     */
    public void setStatusBarColor(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            window.setStatusBarColor(activity.getResources().getColor(R.color.BLACK));

        }
    }

    public void setTitleText(String title) {
        // Safe to call before initUI; the title is then dropped.
        if (txtTitle != null) {
            txtTitle.setText(title);
        }
    }

    /**
     * The left icon ends in one of three states. With isLeft and a non-zero leftIcon it shows that
     * icon, is tagged BACK and the drawer is disabled. With isLeft and leftIcon 0 it shows the
     * side-menu icon, is tagged DASHBOARD and the drawer is enabled. With isLeft false it is
     * hidden, tagged DASHBOARD and the drawer is disabled. For example, (title, true, 0, ...)
     * makes a later left click on a MarketRecoveryPagerFragment toggle the drawer. spFilter is
     * touched before the null check, so this also needs initUI first.
     */
    public void setHeaderTitleAndSideIcon(String title, boolean isLeft, int leftIcon, boolean isRight, int rightIcon, boolean isSecondryIcon,int secondryIcon) {
        spFilter.setVisibility(View.GONE);
        if (mToolbar != null) {
            txtTitle.setText(title);
            if (isLeft) {
                imgLeftMenu.setVisibility(View.VISIBLE);
                if (leftIcon != 0) {
                    imgLeftMenu.setImageResource(leftIcon);
                    imgLeftMenu.setTag(getResources().getString(R.string.BACK));
                    enableDrawer(false);
                } else {
                    imgLeftMenu.setImageResource(R.drawable.ic_sidemenu);
                    imgLeftMenu.setTag(getResources().getString(R.string.DASHBOARD));
                    enableDrawer(true);
                }
            } else {
                imgLeftMenu.setTag(getResources().getString(R.string.DASHBOARD));
                imgLeftMenu.setVisibility(View.GONE);
                enableDrawer(false);
            }

            // The secondary icon follows isSecondryIcon in both branches, independently of
            // isRight. rightIcon is applied only when isRight. imgMenu's tag is left unchanged,
            // and its visibility is forced to VISIBLE even if changeRightIcon had hidden it for
            // EXPORT_DISABLED.
            if (isRight) {
                imgMenu.setVisibility(View.VISIBLE);
                if (isSecondryIcon){
                    imgSecondaryMenu.setVisibility(View.VISIBLE);
                    imgSecondaryMenu.setImageResource(secondryIcon);
                }else {
                    imgSecondaryMenu.setVisibility(View.GONE);
                }
                imgMenu.setImageResource(rightIcon);
            } else {
                imgMenu.setVisibility(View.GONE);
                if (isSecondryIcon){
                    imgSecondaryMenu.setVisibility(View.VISIBLE);
                    imgSecondaryMenu.setImageResource(secondryIcon);
                }else {
                    imgSecondaryMenu.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same setup as the seven-argument variant, line for line, so a change to one body has to be
     * copied to the other. It then also starts a first-run showcase for the given tag.
     */
    public void setHeaderTitleAndSideIcon(String title, boolean isLeft, int leftIcon, boolean isRight, int rightIcon, boolean isSecondryIcon,int secondryIcon,String tag) {
        spFilter.setVisibility(View.GONE);
        if (mToolbar != null) {
            txtTitle.setText(title);
            if (isLeft) {
                imgLeftMenu.setVisibility(View.VISIBLE);
                if (leftIcon != 0) {
                    imgLeftMenu.setImageResource(leftIcon);
                    imgLeftMenu.setTag(getResources().getString(R.string.BACK));
                    enableDrawer(false);
                } else {
                    imgLeftMenu.setImageResource(R.drawable.ic_sidemenu);
                    imgLeftMenu.setTag(getResources().getString(R.string.DASHBOARD));
                    enableDrawer(true);
                }
            } else {
                imgLeftMenu.setTag(getResources().getString(R.string.DASHBOARD));
                imgLeftMenu.setVisibility(View.GONE);
                enableDrawer(false);
            }

            if (isRight) {
                imgMenu.setVisibility(View.VISIBLE);
                if (isSecondryIcon){
                    imgSecondaryMenu.setVisibility(View.VISIBLE);
                    imgSecondaryMenu.setImageResource(secondryIcon);
                }else {
                    imgSecondaryMenu.setVisibility(View.GONE);
                }
                imgMenu.setImageResource(rightIcon);
            } else {
                imgMenu.setVisibility(View.GONE);
                if (isSecondryIcon){
                    imgSecondaryMenu.setVisibility(View.VISIBLE);
                    imgSecondaryMenu.setImageResource(secondryIcon);
                }else {
                    imgSecondaryMenu.setVisibility(View.GONE);
                }
            }
        }

        // TextUtils.isEmpty is true for both null and "", so either skips the showcase.
        if (!TextUtils.isEmpty(tag)){
            setToolbarShowcase(tag);
        }

    }

    /**
     * Reacts only to DASHBOARD_SHOWCASE_TAG, matched case-insensitively against the enum name; any
     * other tag does nothing. It builds a three-step tour in order: left icon (drawer text), right
     * icon (date filter text), secondary icon (refresh text). Each step shares the same dismiss
     * and skip texts and carries the tag, and the list goes to MyShowCaseUtil with the activity.
     * The steps point at the views whatever their current visibility.
     */
    private void setToolbarShowcase(String tag) {
        if (tag.equalsIgnoreCase(ShowcaseTags.DASHBOARD_SHOWCASE_TAG.name())){
            ArrayList<ShowCaseModel> showcases = new ArrayList<>();
            ShowCaseModel sideMenu = new ShowCaseModel();
            sideMenu.setTarget(imgLeftMenu);
            sideMenu.setMsgDismiss(getContext().getResources().getString(R.string.SHOWCASE_DISMISS_TEXT));
            sideMenu.setContent(getContext().getResources().getString(R.string.SHOWCASE_NAVIGATION_DRAWER));
            sideMenu.setMsgSkip(getContext().getResources().getString(R.string.SHOWCASE_SKIP_TEXT));
            sideMenu.setTag(tag);
            showcases.add(sideMenu);

            ShowCaseModel filter = new ShowCaseModel();
            filter.setTarget(imgMenu);
            filter.setMsgDismiss(getContext().getResources().getString(R.string.SHOWCASE_DISMISS_TEXT));
            filter.setContent(getContext().getResources().getString(R.string.SHOWCASE_DATE_FILTER));
            filter.setMsgSkip(getContext().getResources().getString(R.string.SHOWCASE_SKIP_TEXT));
            filter.setTag(tag);
            showcases.add(filter);

            ShowCaseModel refresh = new ShowCaseModel();
            refresh.setTarget(imgSecondaryMenu);
            refresh.setMsgDismiss(getContext().getResources().getString(R.string.SHOWCASE_DISMISS_TEXT));
            refresh.setContent(getContext().getResources().getString(R.string.SHOWCASE_REFRESH_TEXT));
            refresh.setMsgSkip(getContext().getResources().getString(R.string.SHOWCASE_SKIP_TEXT));
            refresh.setTag(tag);
            showcases.add(refresh);

            MyShowCaseUtil.getInstance().setShowcase(getActivity(),tag,showcases);
        }
    }


    /**
     * Forwards to the drawer fragment, if present, and does nothing otherwise. getActivity() must
     * be non-null, so it is only usable while the fragment is attached.
     */
    public void enableDrawer(boolean isEnabled) {
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.drawerContainer);
        if (fragment != null && fragment instanceof NavigationDrawerFragment) {
            ((NavigationDrawerFragment) fragment).enableDrawer(isEnabled);
        }
    }

    /**
     * Hides the left icon, the right icon and the spinner, but leaves the secondary icon, the left
     * icon's tag and the drawer state as earlier calls set them. Unlike the other variants it has
     * no null check, so it needs initUI first.
     */
    public void setHeaderTitleAndSideIcon(String title) {
        txtTitle.setText(title);
        imgLeftMenu.setVisibility(View.GONE);
        imgMenu.setVisibility(View.GONE);
        spFilter.setVisibility(View.GONE);
    }

    /**
     * Returns null until initUI has run.
     */
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void onClick(View v) {
        // Switching on R.id values needs them to be compile-time constants. Ids other than the
        // three icons are ignored.
        switch (v.getId()) {

            case R.id.imgMenu:
                    onRightMenuClick(v);
                break;
            case R.id.imgSecondaryMenu:
                onSecIconClick(v);
                break;
            case R.id.imgLeftMenu:
                onToggleButtonClick();
                break;


        }
    }

    /**
     * Only HomeFragment gets secondary-icon clicks; on any other screen the click does nothing.
     */
    private void onSecIconClick(View v) {
        Fragment frag = getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        if (frag instanceof HomeFragment)
            ((HomeFragment) frag).onSecMenuClick(v);
    }

    /**
     * The first six checks are separate if statements, and each one is evaluated. The chain that
     * starts at TractorSalesPagerFragment stops at its first match. A fragment matching a type in
     * each group would receive two onMenuClick calls. A null lookup or an unlisted type gets no
     * callback.
     */
    private void onRightMenuClick(View v) {
        Fragment frag = getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        if (frag instanceof MarketRecoveryPagerFragment)
            ((MarketRecoveryPagerFragment) frag).onMenuClick(v);
        if (frag instanceof TargetDetailsFragment)
            ((TargetDetailsFragment) frag).onMenuClick(v);
        if (frag instanceof EditTargetsFragment)
            ((EditTargetsFragment) frag).onMenuClick(v);
        if (frag instanceof SpareInventoryPagerFragment) {
            ((SpareInventoryPagerFragment) frag).onMenuClick(v);
        }
        if (frag instanceof HomeFragment)
            ((HomeFragment) frag).onMenuClick(v);
        if (frag instanceof DateFilterFragment)
            ((DateFilterFragment) frag).onMenuClick(v);
        if (frag instanceof TractorSalesPagerFragment)
            ((TractorSalesPagerFragment) frag).onMenuClick(v);
        else if (frag instanceof SpareSalePagerFragment)
            ((SpareSalePagerFragment) frag).onMenuClick(v);
        else if (frag instanceof XmOilPagerFragment)
            ((XmOilPagerFragment) frag).onMenuClick(v);
        else if (frag instanceof AccessoryPagerFragment)
            ((AccessoryPagerFragment) frag).onMenuClick(v);
        else if (frag instanceof ImplementsPagerFragment)
            ((ImplementsPagerFragment) frag).onMenuClick(v);
        else if (frag instanceof JobCardPagerFragment)
            ((JobCardPagerFragment) frag).onMenuClick(v);
        else if (frag instanceof EnquiryPagerFragment)
            ((EnquiryPagerFragment) frag).onMenuClick(v);
        else if (frag instanceof SupplierStockFragment)
            ((SupplierStockFragment) frag).onMenuClick(v);
        else if (frag instanceof ReportDeliveryFragment)
            ((ReportDeliveryFragment) frag).onMenuClick(v);
        else if (frag instanceof ReportTractorStockFragment)
            ((ReportTractorStockFragment) frag).onMenuClick(v);
        else if (frag instanceof EnquiryFollowUpFragment)
            ((EnquiryFollowUpFragment) frag).onMenuClick(v);
        else if (frag instanceof TractorBillingAndSalesReportFragment)
            ((TractorBillingAndSalesReportFragment) frag).onMenuClick(v);
        else if (frag instanceof DealerMonthlyReportFragment)
            ((DealerMonthlyReportFragment) frag).onMenuClick(v);
        else if (frag instanceof CustomerWiseSpareSalesReportFragment)
            ((CustomerWiseSpareSalesReportFragment) frag).onMenuClick(v);
        else if (frag instanceof HSNCodeReport)
            ((HSNCodeReport) frag).onMenuClick(v);
        else if (frag instanceof AgreementFragment)
            ((AgreementFragment) frag).onMenuClick(v);
        else if (frag instanceof ReportServiceDueReportFragment)
            ((ReportServiceDueReportFragment) frag).onMenuClick(v);
        else if (frag instanceof ReportTotalLeadsFragment)
            ((ReportTotalLeadsFragment) frag).onMenuClick(v);
        else if (frag instanceof ReportSalesmanwiseFollowUpFragment)
            ((ReportSalesmanwiseFollowUpFragment) frag).onMenuClick(v);
        else if (frag instanceof QualityReportFragment)
            ((QualityReportFragment) frag).onMenuClick(v);
        else if (frag instanceof WarrantyClaimsReportsFragment)
            ((WarrantyClaimsReportsFragment) frag).onMenuClick(v);
        else if (frag instanceof DealerLedgerFragment)
            ((DealerLedgerFragment)frag).onMenuClick(v);
        else if(frag instanceof CustomerComplaintDashboardFragment)
            ((CustomerComplaintDashboardFragment)frag).onMenuClick(v);
        else if (frag instanceof ComplaintDashboardDetailFragment)
            ((ComplaintDashboardDetailFragment) frag).onMenuClick(v);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
