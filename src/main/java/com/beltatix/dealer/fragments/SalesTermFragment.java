/*
 * Shows one sales term record, passed in through the fragment arguments as a serialized
 * PendingDeliveredModel, by copying each of its values into a read-only text field. initUI
 * inflates the layout and hands it to initViews. initViews first reads the arguments, then looks
 * up the views, then fills them, so the model and the pending flag are set before any text is
 * written. A pending record hides the delivery block, but its delivery date and number are still
 * written into the hidden fields.
 */
package com.beltatix.dealer.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.models.PendingDeliveredModel;

/*
 * Fragment to show Sales Term Details
 */
public class SalesTermFragment extends BaseFragment {

    TextView txtNpccNo, txtSalesTermNo, txtNpccDate, txtSalesTermDate, txtShowroomBranchName, txtBranchLocation;
    TextView txtModeOfSale, txtSalesMan, txtModeOfPayment, txtMarginMoney, txtDate, txtDeliveryDate, txtDeliveryNum;
    LinearLayout llDelivery;
    /**
     * Defaults to false, so the delivery block shows unless the arguments mark the record as
     * pending.
     */
    Boolean isPending = false;
    PendingDeliveredModel model;

    @Override
    protected View initUI(LayoutInflater layoutInflater, ViewGroup container) {
        // Inflated with a null parent, so layout parameters on the layout's root are not resolved
        // against the container.
        View view = layoutInflater.inflate(R.layout.layout_sales_term_fragment, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        if (getArguments() != null) {
            // Each key is checked before it is read; a missing key leaves model or isPending at
            // its field default.
            if (getArguments().containsKey(Extras.SALES_AGREEEMNT_DETAIL.name())) {
                model = (PendingDeliveredModel) getArguments().getSerializable(Extras.SALES_AGREEEMNT_DETAIL.name());
            }
            if (getArguments().containsKey(Extras.IS_PENDING.name())) {
                isPending = getArguments().getBoolean(Extras.IS_PENDING.name());
            }
        }

        txtNpccNo = view.findViewById(R.id.txtNpccNo);
        txtSalesTermNo = view.findViewById(R.id.txtSalesTeamNo);
        txtNpccDate = view.findViewById(R.id.txtNpccDate);
        txtSalesTermDate = view.findViewById(R.id.txtSalesTeamDate);
        txtShowroomBranchName = view.findViewById(R.id.txtShowroomBranchName);
        txtBranchLocation = view.findViewById(R.id.txtBranchLocation);
        txtModeOfSale = view.findViewById(R.id.txtModeOfSale);
        txtSalesMan = view.findViewById(R.id.txtSalesMan);
        txtModeOfPayment = view.findViewById(R.id.txModeOfPayment);
        txtMarginMoney = view.findViewById(R.id.txtMarginMoney);
        txtDate = view.findViewById(R.id.txtDate);

        txtDeliveryNum = view.findViewById(R.id.txtDeliveryNo);
        txtDeliveryDate = view.findViewById(R.id.txtDeliveryDate);

        llDelivery = view.findViewById(R.id.llDelivery);

        // Only the delivery block depends on the flag; every other field shows in both states.
        if (isPending) {
            llDelivery.setVisibility(View.GONE);
        } else {
            llDelivery.setVisibility(View.VISIBLE);
        }

        txtNpccNo.setText(model.getNPCCNo());
        txtSalesTermNo.setText(model.getSalesTermNo());
        txtNpccDate.setText(model.getNPCCDate());
        txtSalesTermDate.setText(model.getSalesTermDate());
        txtShowroomBranchName.setText(model.getBranchName());

        String location = model.getLocation();
        // Recases the location to a leading capital and a lower-case rest, e.g. "NORTH ZONE"
        // becomes "North zone". Null and values of two characters or fewer pass through unchanged.
        if (location != null && location.length() > 2) {
            location = Character.toString(location.charAt(0)).toUpperCase()
                + location.substring(1, location.length()).toLowerCase();
        }
        txtBranchLocation.setText(location);
        txtModeOfSale.setText(model.getModeOfSale());
        txtSalesMan.setText(model.getSalesManager());
        txtModeOfPayment.setText(model.getPaymentMode());
        txtMarginMoney.setText(model.getMarginAmount());
        txtDate.setText(model.getExpectedPaymentDate());

        // Delivery values are written even when the block is hidden.
        txtDeliveryDate.setText(model.getDeliveryDate());
        txtDeliveryNum.setText(model.getDeliveryNo());
    }
}
