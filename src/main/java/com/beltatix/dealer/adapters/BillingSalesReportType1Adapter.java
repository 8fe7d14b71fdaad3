/*
 * Renders one of three billing-and-sales report layouts, chosen once by the viewType passed to the
 * constructor. Type 0 lists tractors from listTypeOne. Type 1 shows monthly sales and billing for
 * one financial year from listTypeTwo. Any other value compares two years from listTypeTwo.
 * getItemViewType returns that stored value for every position, so onCreateViewHolder and
 * onBindViewHolder always take matching branches and the holder casts succeed. Only the list for
 * the chosen type is read, and in both monthly layouts position 12 is coloured green and every
 * other row blue.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.models.BillingAndSalesReportType1Modle;
import com.beltatix.dealer.models.TractorSalesAndBillingModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

public class BillingSalesReportType1Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int viewType = 0; //by default for tractor sales and billing report
    boolean isBillingReport;
    boolean isFinancialYearOne;
    boolean isFinancialYearTwo;
    ArrayList<BillingAndSalesReportType1Modle> listTypeOne;
    ArrayList<TractorSalesAndBillingModel> listTypeTwo;
    Context context;
    LayoutInflater inflater;
    DateTimeFormatter formatter;
    Utilities utils;


    public BillingSalesReportType1Adapter(Context ctx, ArrayList<BillingAndSalesReportType1Modle> listTypeOne,
                                          ArrayList<TractorSalesAndBillingModel> listTypeTwo,
                                          int viewType, boolean isBillingReport, boolean isFinancialYearOne, boolean isFinancialYearTwo) {
        inflater = LayoutInflater.from(ctx);
        // Formatter and utilities are fetched once per adapter and reused on every bind.
        utils = Utilities.getInstance(ctx);
        formatter = DateTimeFormatter.getInstance(ctx);

        this.viewType = viewType;
        this.isFinancialYearOne = isFinancialYearOne;
        this.isFinancialYearTwo = isFinancialYearTwo;
        this.isBillingReport = isBillingReport;
        this.listTypeOne = listTypeOne;
        this.listTypeTwo = listTypeTwo;
        this.context = ctx;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This parameter always equals the field, because getItemViewType returns the field for
        // every row.
        if (viewType == 0) {
            View itemLayoutView = inflater.inflate(R.layout.tractor_billing_sales_report_row, parent, false);
            BillingSalesViewHolder viewHolder = new BillingSalesViewHolder(itemLayoutView);
            return viewHolder;

        } else if (viewType == 1) {
            View itemLayoutView = inflater.inflate(R.layout.sales_and_billing_one_financial_year_row, parent, false);
            BillingSalesFinancialOneViewHolder viewHolder = new BillingSalesFinancialOneViewHolder(itemLayoutView);
            return viewHolder;

        } else {
            View itemLayoutView = inflater.inflate(R.layout.sales_and_billing_two_financial_year_row, parent, false);
            BillingSalesFinancialTwoViewHolder viewHolder = new BillingSalesFinancialTwoViewHolder(itemLayoutView);
            return viewHolder;
        }
    }

    /**
     * The same type is returned for all positions, so only one holder kind is ever created.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (viewType == 0) {

            BillingSalesViewHolder holderType1 = (BillingSalesViewHolder) holder;
            holderType1.txtModelNo.setText(listTypeOne.get(position).getModel());

            // The colour is compared with the enum constant names. A colour that matches neither
            // RED nor BLUE sets no icon here.
            if (listTypeOne.get(position).getColour().equals(Extras.RED.name())) {
                holderType1.txtChassisNo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tractor_red, 0, 0, 0);
            } else if (listTypeOne.get(position).getColour().equals(Extras.BLUE.name())) {
                holderType1.txtChassisNo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tractor_blue, 0, 0, 0);
            }

            holderType1.txtAgeing.setText(Integer.toString(listTypeOne.get(position).getAgeing()));
            // The billing date column shows the invoice date converted to LOCAL_DOB_DATE_FORMAT,
            // while the invoice date column below uses LOCAL_DATE_FORMAT.
            holderType1.txtBillingDate.setText(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT,
                    listTypeOne.get(position).getInvoiceDate(), formatter.LOCAL_DOB_DATE_FORMAT));
            holderType1.txtMatirialCode.setText(listTypeOne.get(position).getMaterialCode());
            holderType1.txtChassisNo.setText(listTypeOne.get(position).getChessisNumber());
            holderType1.txtEngineNo.setText(listTypeOne.get(position).getEngine_no());
            holderType1.txtInvoiceNo.setText(listTypeOne.get(position).getInvoiceNo());
            // An empty invoice date shows "N/A" instead of being passed to formatDate.
            holderType1.txtInvoiceDate.setText(listTypeOne.get(position).getInvoiceDate().equals("") ? "N/A" :
                    formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT,
                            listTypeOne.get(position).getInvoiceDate(), formatter.LOCAL_DATE_FORMAT));

            // When formatDate returns an empty string for the delivery date, the raw server value
            // is shown instead; otherwise the formatted value is shown. Formatting runs twice in
            // that case.
            holderType1.txtReceivingDate.setText(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT,
                    listTypeOne.get(position).getDeliveryDate(), formatter.LOCAL_DATE_FORMAT)
                    .equals("") ?
                    listTypeOne.get(position).getDeliveryDate() :
                    formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT,
                            listTypeOne.get(position).getDeliveryDate(), formatter.LOCAL_DATE_FORMAT));

        } else if (viewType == 1) {

            BillingSalesFinancialOneViewHolder holderType2 = (BillingSalesFinancialOneViewHolder) holder;
            holderType2.txtMonth.setText(listTypeTwo.get(position).getMonth());
            holderType2.txtSales.setText(Integer.toString(listTypeTwo.get(position).getSalesOne()));
            holderType2.txtBilling.setText(Integer.toString(listTypeTwo.get(position).getBillingOne()));

            //Change to Green colour for Total
            if (position == 12) {
                holderType2.txtMonth.setTextColor(context.getResources().getColor(R.color.THEME_GREEN));
                holderType2.txtSales.setTextColor(context.getResources().getColor(R.color.THEME_GREEN));
                holderType2.txtBilling.setTextColor(context.getResources().getColor(R.color.THEME_GREEN));
            } else {
                holderType2.txtMonth.setTextColor(context.getResources().getColor(R.color.THEME_BLUE));
                holderType2.txtSales.setTextColor(context.getResources().getColor(R.color.THEME_BLUE));
                holderType2.txtBilling.setTextColor(context.getResources().getColor(R.color.THEME_BLUE));
            }

        } else {

            BillingSalesFinancialTwoViewHolder holderType3 = (BillingSalesFinancialTwoViewHolder) holder;

            holderType3.txtMonth.setText(listTypeTwo.get(position).getMonth());
            // The "1" columns take the One getters and the "2" columns take the Two getters, so
            // the two years sit side by side for each month.
            holderType3.txtBilling1.setText(Integer.toString(listTypeTwo.get(position).getBillingOne()));
            holderType3.txtBilling2.setText(Integer.toString(listTypeTwo.get(position).getBillingTwo()));
            holderType3.txtSales1.setText(Integer.toString(listTypeTwo.get(position).getSalesOne()));
            holderType3.txtSales2.setText(Integer.toString(listTypeTwo.get(position).getSalesTwo()));


            // Same total-row rule as the one-year layout. Every text view is recoloured in both
            // branches so recycled rows take the right colour.
            if (position == 12) {

                holderType3.txtMonth.setTextColor(context.getResources().getColor(R.color.THEME_GREEN));
                holderType3.txtBilling1.setTextColor(context.getResources().getColor(R.color.THEME_GREEN));
                holderType3.txtBilling2.setTextColor(context.getResources().getColor(R.color.THEME_GREEN));
                holderType3.txtSales1.setTextColor(context.getResources().getColor(R.color.THEME_GREEN));
                holderType3.txtSales2.setTextColor(context.getResources().getColor(R.color.THEME_GREEN));
            } else {
                holderType3.txtMonth.setTextColor(context.getResources().getColor(R.color.THEME_BLUE));
                holderType3.txtBilling1.setTextColor(context.getResources().getColor(R.color.THEME_BLUE));
                holderType3.txtBilling2.setTextColor(context.getResources().getColor(R.color.THEME_BLUE));
                holderType3.txtSales1.setTextColor(context.getResources().getColor(R.color.THEME_BLUE));
                holderType3.txtSales2.setTextColor(context.getResources().getColor(R.color.THEME_BLUE));

            }

        }
    }

    @Override
    public int getItemCount() {
        // Type 0 counts listTypeOne; every other type counts listTypeTwo. The monthly green row
        // appears only when that list has at least 13 entries.
        return viewType == 0 ? listTypeOne.size() : listTypeTwo.size();
    }

    //View Holder for Tractor Billing and Sales Report List
    class BillingSalesViewHolder extends RecyclerView.ViewHolder {
        TextView txtModelNo, txtChassisNo, txtEngineNo, txtMatirialCode,
                txtBillingDate, txtInvoiceNo, txtInvoiceDate, txtAgeing, txtReceivingDate;
        ImageView imgTractorImage;

        public BillingSalesViewHolder(View itemView) {
            super(itemView);
            txtModelNo = (TextView) itemView.findViewById(R.id.txtModelNo);
            txtChassisNo = (TextView) itemView.findViewById(R.id.txtChassisNo);
            txtEngineNo = (TextView) itemView.findViewById(R.id.txtEngineNo);
            txtMatirialCode = (TextView) itemView.findViewById(R.id.txtMatirialCode);
            txtBillingDate = (TextView) itemView.findViewById(R.id.txtBillingDate);
            txtInvoiceNo = (TextView) itemView.findViewById(R.id.txtInvoiceNo);
            txtInvoiceDate = (TextView) itemView.findViewById(R.id.txtInvoiceDate);
            txtAgeing = (TextView) itemView.findViewById(R.id.txtAgeing);
            txtReceivingDate = (TextView) itemView.findViewById(R.id.txtReceivingDate);
        }
    }

    //View holder for one financial year list
    class BillingSalesFinancialOneViewHolder extends RecyclerView.ViewHolder {
        TextView txtMonth, txtBilling, txtSales;

        public BillingSalesFinancialOneViewHolder(View itemView) {
            super(itemView);
            txtMonth = (TextView) itemView.findViewById(R.id.txtMonth);
            txtBilling = (TextView) itemView.findViewById(R.id.txtBilling);
            txtSales = (TextView) itemView.findViewById(R.id.txtSales);
        }
    }

    //View holder for Financial two year list
    class BillingSalesFinancialTwoViewHolder extends RecyclerView.ViewHolder {
        /**
         * The "1" and "2" suffixes pair with the One and Two getters of
         * TractorSalesAndBillingModel in bind.
         */
        TextView txtMonth, txtBilling1, txtSales1, txtBilling2, txtSales2;

        public BillingSalesFinancialTwoViewHolder(View itemView) {
            super(itemView);

            txtMonth = (TextView) itemView.findViewById(R.id.txtMonth);
            txtBilling1 = (TextView) itemView.findViewById(R.id.txtBilling1);
            txtSales1 = (TextView) itemView.findViewById(R.id.txtSales1);
            txtBilling2 = (TextView) itemView.findViewById(R.id.txtBilling2);
            txtSales2 = (TextView) itemView.findViewById(R.id.txtSales2);

        }
    }
}
