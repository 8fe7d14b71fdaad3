/*
 * Shows a sales agreement's customer header with a call button above two tabs, one for sales terms
 * and one for the invoice. init reads the agreement model and pending flag from the arguments,
 * fills the header, and builds a ViewPager whose child fragments receive those values in their own
 * bundles. The call button follows the same permission round trip as the report screens: the
 * helper's granted callback dials, and a blocked result shows an alert that can open the settings
 * screen. onRequestPermissionsResult forwards the system result to the helper so that round trip
 * can finish.
 */
package com.beltatix.dealer.fragments;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.ViewPagerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.models.PendingDeliveredModel;
import com.beltatix.dealer.utils.PermissionRequesterUtils;
import com.beltatix.dealer.utils.Utilities;

public class SalesAgreementDetailFragment extends BaseFragment implements InterfacePermissionRequester, InterfaceAlertDismiss {

    ViewPager viewPager;
    ViewPagerAdapter adapter;
    TabLayout tabLayout;
    Button btnCall;
    TextView txtName, txtLocation, txtMobileNo;
    PendingDeliveredModel pendingDeliveredModel;
    /**
     * A boxed Boolean that stays null when IS_PENDING is absent. It is unboxed when put into the
     * child bundles, so the arguments must supply it.
     */
    Boolean isPending;
    /**
     * Request code for the call permission; it has the same value as ALERT_PERMISSION_CALLBACK,
     * but the two are only compared on separate paths.
     */
    final int PERMISSION_CALL_CALLBACK = 0;
    PermissionRequesterUtils permissionUtil;
    Utilities utils;
    final int ALERT_PERMISSION_CALLBACK = 0;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // Inflated fresh on every initUI call, unlike the report screens, so init rebuilds the
        // pager and adapter each time.
        View view = inflater.inflate(R.layout.layout_salesterm_fragment, null);
        init(view);
        return view;
    }

    private void init(View view) {
        // The helper holds this fragment as its listener, so granted and blocked results come back
        // to the callbacks below.
        permissionUtil = new PermissionRequesterUtils(getActivity(), this);
        utils = Utilities.getInstance(getActivity());
        if (getArguments() != null) {
            if (getArguments().containsKey(Extras.SALES_AGREEEMNT_DETAIL.name())){
                // The header and setupViewPager use this model without a null check, so the
                // arguments must contain SALES_AGREEEMNT_DETAIL.
                pendingDeliveredModel = (PendingDeliveredModel) getArguments().getSerializable(Extras.SALES_AGREEEMNT_DETAIL.name());
            }
            if (getArguments().containsKey(Extras.IS_PENDING.name())) {
                isPending = getArguments().getBoolean(Extras.IS_PENDING.name());
            }
        }

        btnCall = (Button) view.findViewById(R.id.btnCall);
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtLocation = (TextView) view.findViewById(R.id.txtLocation);
        txtMobileNo = (TextView) view.findViewById(R.id.txtMobileNo);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        txtName.setText(pendingDeliveredModel.getCustomerName());
        // Village, tehsil and location are joined with ", " as they are, with no fallback for
        // empty parts.
        txtLocation.setText(pendingDeliveredModel.getVillage() + ", " + pendingDeliveredModel.getTehsil() + ", "
                + pendingDeliveredModel.getLocation());
        txtMobileNo.setText(pendingDeliveredModel.getMobileNo());
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionUtil.checkPermission(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CALL_CALLBACK);

            }
        });

        setupViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        TitleBarFragment titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        // Unlike the report screens, this one checks the header fragment for null before changing
        // it, and it also forces the title bar visible.
        if (titleBarFragment != null) {
            titleBarFragment.setTitleBarVisibility(true);
            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.SALES_AGREEMENT_DETAIL), true, R.drawable.ic_back, false, R.drawable.ic_reports, false, 0);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // Uses the child fragment manager so the two tab fragments belong to this fragment and not
        // to the activity.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        SalesTermFragment salesTerm = new SalesTermFragment();
        Bundle bundle = new Bundle();
        // The sales term tab receives the whole model, while the invoice tab below receives only
        // the agreement id and total discount, along with the same pending flag.
        bundle.putSerializable(Extras.SALES_AGREEEMNT_DETAIL.name(), pendingDeliveredModel);
        bundle.putBoolean(Extras.IS_PENDING.name(), isPending);
        salesTerm.setArguments(bundle);
        // "1" and "2" are placeholder page titles; setupTabIcons replaces them with string
        // resources once the tabs exist.
        adapter.addFrag(salesTerm, "1");
        InvoiceFragment invoiceFragment = new InvoiceFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt(Extras.AGREEMENT_ID.name(), pendingDeliveredModel.getAgreementID());
        bundle2.putBoolean(Extras.IS_PENDING.name(), isPending);
        bundle2.putString(Extras.TOTAL_DISCOUNT.name(), pendingDeliveredModel.getTotalDiscount());
        invoiceFragment.setArguments(bundle2);
        adapter.addFrag(invoiceFragment, "2");
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // setupWithViewPager builds one tab per adapter page, so the two getTabAt calls in
        // setupTabIcons are only safe after this line.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
    }

    private void setupTabIcons() {
        tabLayout.getTabAt(0).setText(getString(R.string.SALES_TERM));
        tabLayout.getTabAt(1).setText(getString(R.string.INVOICE));
        // The first colour is the normal tab text colour and the second is the selected one, so
        // the active tab shows green and the others blue.
        tabLayout.setTabTextColors(getResources().getColor(R.color.THEME_BLUE), getResources().getColor(R.color.THEME_GREEN));
    }

    private void call() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // Dials the number shown in the header directly with ACTION_CALL, which needs CALL_PHONE
        // to be granted first.
        intent.setData(Uri.parse("tel:" + pendingDeliveredModel.getMobileNo()));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to the helper, which then picks the granted or blocked callback.
        permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onPermissionGranted(int requestCode, String[] permission, int[] grantResults) {
        call();
    }

    @Override
    public void onPermissionStatusBlocked(int requestCode, String[] permission, int[] grantResults) {
        utils.showAlert(getContext(), this, getResources().getString(R.string.NO_PERMISSION_MSG), "", getResources().getString(R.string.OK), getResources().getString(R.string.CANCEL), ALERT_PERMISSION_CALLBACK);

    }

    @Override
    public void onPermissionGranted(int requestCode) {
        call();
    }

    @Override
    public void onButtonClick(boolean isYesClicked, int dialogId) {
        // Only a false answer for the permission alert opens the app's permission settings; a true
        // answer has no effect.
        if (!isYesClicked) {
            if (dialogId == ALERT_PERMISSION_CALLBACK) {
                permissionUtil.openPermissionScreen(getContext());
            }
        }
    }

    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }

    @Override
    public void onButtonClick(boolean isOkClicked, int dialogId, int radioButtonSelectedPosition) {

    }
}
