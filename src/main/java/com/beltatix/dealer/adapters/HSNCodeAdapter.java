/*
 * Fills a RecyclerView with HSN sales report rows in one of three modes, chosen by a string fixed
 * at construction and compared, ignoring case, with the names of Extras.GENERAL, HSN_CODE_LIST and
 * ROW_DETAIL. GENERAL binds the general-wise list into HSNGeneralHolder rows; the other two modes
 * bind the code-wise list into HSNCodeViewHolder rows with different layouts. getItemCount,
 * onCreateViewHolder and onBindViewHolder each branch on the same string, so the list a mode reads
 * and the holder type it builds must match. Taps on general rows go to the fragment found in the
 * main container when the adapter was built.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.fragments.HSNCodeReport;
import com.beltatix.dealer.models.HSNCodeWiseModel;
import com.beltatix.dealer.models.HSNGeneralWiseReportModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

public class HSNCodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    FragmentManager fm;
    Fragment frag = null;
    ArrayList<HSNGeneralWiseReportModel> arrayListHSNGeneralWiseModel;
    ArrayList<HSNCodeWiseModel> arrayListHSNCodeWiseModel;
    Context context;
    Utilities utils;
    /**
     * Mode selector; any value that matches none of the three names gives an item count of 0, so
     * no rows are created or bound.
     */
    String listTypeGeneralOrHSN;
    LayoutInflater inflater;

    /**
     * Only the list for the chosen mode is read, so the other list argument is never touched in
     * that mode.
     */
    public HSNCodeAdapter(Context context, ArrayList<HSNGeneralWiseReportModel> arrayListHSNGeneralWiseModel, ArrayList<HSNCodeWiseModel> arrayListHSNCodeWiseModel, String listTypeGeneralOrHSN) {
        inflater = LayoutInflater.from(context);
        this.listTypeGeneralOrHSN = listTypeGeneralOrHSN;
        this.arrayListHSNGeneralWiseModel = arrayListHSNGeneralWiseModel;
        this.arrayListHSNCodeWiseModel = arrayListHSNCodeWiseModel;
        this.context = context;
        utils = Utilities.getInstance(context);
        // The context must be a BaseCompatActivity, or this cast throws ClassCastException.
        fm = ((BaseCompatActivity) context).getSupportFragmentManager();
        // The fragment is looked up once here, not on each tap, so a later fragment swap in
        // mainContainer is not seen by the click handler.
        frag = fm.findFragmentById(R.id.mainContainer);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {


        if (listTypeGeneralOrHSN.equalsIgnoreCase(Extras.GENERAL.name())) {
            View view = inflater.inflate(R.layout.layout_hsn_general_report_row, viewGroup, false);
            return new HSNGeneralHolder(view);
        } else if (listTypeGeneralOrHSN.equalsIgnoreCase(Extras.HSN_CODE_LIST.name())) {
            View view = inflater.inflate(R.layout.layout_hsn_wise_row, viewGroup, false);
            return new HSNCodeViewHolder(view);
        } else if (listTypeGeneralOrHSN.equalsIgnoreCase(Extras.ROW_DETAIL.name())) {
            View view = inflater.inflate(R.layout.layout_hsn_general_detail_row, viewGroup, false);
            // ROW_DETAIL uses its own layout but the same holder class as HSN_CODE_LIST, so that
            // layout must provide the ids HSNCodeViewHolder looks up.
            return new HSNCodeViewHolder(view);
        }
        // Reached only for an unknown mode, which getItemCount already turns into zero rows.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (listTypeGeneralOrHSN.equalsIgnoreCase(Extras.GENERAL.name())) {
            final HSNGeneralWiseReportModel dataModel = arrayListHSNGeneralWiseModel.get(position);
            HSNGeneralHolder generalHolder = (HSNGeneralHolder) holder;
            generalHolder.tvHSNCategory.setText(arrayListHSNGeneralWiseModel.get(position).getCategory().toUpperCase());
            generalHolder.txtQtySales.setText(Integer.toString(dataModel.getQtySale()));
            // With the DATA_ABB_ON preference set, the long total is turned into a double via its
            // string form and shown in decimal format; for example, 1500 becomes 1500.0 before
            // formatting. Otherwise it is shown as an integer with the rupee prefix.
            if (utils.getPreferenceBoolean(context, Preferences.DATA_ABB_ON.name(), false)) {
                generalHolder.txtTotalCount.setText(utils.formatToDecimalFormat(Double.parseDouble(Long.toString((dataModel.getTotal())))));
            } else {
                generalHolder.txtTotalCount.setText(utils.formatToIntegerFormatWithRuppePrefix(dataModel.getTotal()));
            }

            // All three GST slab rows are hidden first because holders are recycled. Without this,
            // a row bound with three slabs and reused for one slab would still show slabs two and
            // three.
            generalHolder.llGST1.setVisibility(View.GONE);
            generalHolder.llGST2.setVisibility(View.GONE);
            generalHolder.llGST3.setVisibility(View.GONE);
            // Record type 7 relabels the quantity titles with the lab jobs string; every other
            // record type uses the quantity strings.
            if (dataModel.getRecordType() == 7) {
                generalHolder.titleQty_Sales.setText(R.string.LAB_JOBS);
                generalHolder.tvQtyOrLabsJobTitle.setText(R.string.LAB_JOBS);
            } else {
                generalHolder.titleQty_Sales.setText(R.string.qty_sale);
                generalHolder.tvQtyOrLabsJobTitle.setText(R.string.QTY_);
            }
            // A GST length of 0 hides the slab title block, since no slab rows will be shown under
            // it.
            if (dataModel.getGstLength() == 0)
                generalHolder.llgstTitle.setVisibility(View.GONE);
            else
                generalHolder.llgstTitle.setVisibility(View.VISIBLE);
            // Slab rows 1 to gstLength are shown in order. For example, a length of 2 makes llGST1
            // and llGST2 visible and leaves llGST3 hidden. Lengths above 3 show no further rows.
            for (int i = 1; i <= dataModel.getGstLength(); i++) {
                if (i == 1) {
                    generalHolder.llGST1.setVisibility(View.VISIBLE);
                    generalHolder.tvQTYorLAB_GST1.setText(Integer.toString(dataModel.getQtyGstOne()));
                    generalHolder.tvTaxValueGST1.setText(utils.formatToDecimalFormat(dataModel.getTaxValueOne()));
                    generalHolder.tvGST1.setText(dataModel.getGstOne());
                    generalHolder.tvVALUE1.setText(utils.formatToDecimalFormat(dataModel.getGstValueOne()));
                } else if (i == 2) {
                    generalHolder.llGST2.setVisibility(View.VISIBLE);
                    generalHolder.tvQTYorLAB_GST2.setText(Integer.toString(dataModel.getQtyGstTwo()));
                    generalHolder.tvTaxValueGST2.setText(utils.formatToDecimalFormat(dataModel.getTaxValueTwo()));
                    generalHolder.tvGST2.setText(dataModel.getGstTwo());
                    generalHolder.tvVALUE2.setText(utils.formatToDecimalFormat(dataModel.getGstValueTwo()));
                } else if (i == 3) {
                    generalHolder.llGST3.setVisibility(View.VISIBLE);
                    generalHolder.tvQTYorLAB_GST3.setText(Integer.toString(dataModel.getQtyGstThree()));
                    generalHolder.tvTaxValueGST3.setText(utils.formatToDecimalFormat(dataModel.getTaxValueThree()));
                    generalHolder.tvGST3.setText(dataModel.getGstThree());
                    generalHolder.tvVALUE3.setText(utils.formatToDecimalFormat(dataModel.getGstValueThree()));
                }

            }

            generalHolder.tvRoundOff.setText(utils.formatToDecimalFormat(dataModel.getRoundOff()));
            generalHolder.tvSubTotal.setText(utils.formatToDecimalFormat(dataModel.getSubTotal()));
            // The listener is set again on every bind, so it captures this position's model rather
            // than the one the recycled holder last showed.
            generalHolder.llMailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap passes the record type and category to the report only when the
                    // stored fragment is an HSNCodeReport; otherwise it does nothing.
                    if (frag instanceof HSNCodeReport) {
                        ((HSNCodeReport) frag).onRowClick(dataModel.getRecordType(), dataModel.getCategory());
                    }

                }
            });

        } else if (listTypeGeneralOrHSN.equalsIgnoreCase(Extras.HSN_CODE_LIST.name()) || listTypeGeneralOrHSN.equalsIgnoreCase(Extras.ROW_DETAIL.name())) {
            HSNCodeViewHolder codeHolder = (HSNCodeViewHolder) holder;
            // The category label is shown only in HSN_CODE_LIST mode. ROW_DETAIL hides it, and
            // HSN_CODE_LIST sets it visible again so a recycled hidden view reappears.
            if (listTypeGeneralOrHSN.equalsIgnoreCase(Extras.HSN_CODE_LIST.name())) {
                codeHolder.tvCatgory.setText(arrayListHSNCodeWiseModel.get(position).getCategory());
                codeHolder.tvCatgory.setVisibility(View.VISIBLE);
            } else if (listTypeGeneralOrHSN.equalsIgnoreCase(Extras.ROW_DETAIL.name())) {
                codeHolder.tvCatgory.setVisibility(View.GONE);
            }
            codeHolder.tvHSNCode.setText(arrayListHSNCodeWiseModel.get(position).getHSNNo());
            codeHolder.txtQtySalesHSN.setText(Integer.toString(arrayListHSNCodeWiseModel.get(position).getQtySale()));
            codeHolder.tvGSTValueInr.setText(utils.formatToDecimalFormat(arrayListHSNCodeWiseModel.get(position).getGstValue()));
            // Same switch as in the general branch: the decimal form of the long total when
            // DATA_ABB_ON is set, the rupee-prefixed integer form otherwise.
            if (utils.getPreferenceBoolean(context, Preferences.DATA_ABB_ON.name(), false))
                codeHolder.txtTotalCount.setText(utils.formatToDecimalFormat(Double.parseDouble(Long.toString((arrayListHSNCodeWiseModel.get(position).getTotal())))));
            else
                codeHolder.txtTotalCount.setText(utils.formatToIntegerFormatWithRuppePrefix(arrayListHSNCodeWiseModel.get(position).getTotal()));
            codeHolder.tvTaxableValue.setText(utils.formatToDecimalFormat(arrayListHSNCodeWiseModel.get(position).getTaxableValue()));
            /** GST */
            codeHolder.tvGSTValue.setText(Integer.toString(arrayListHSNCodeWiseModel.get(position).getGst()) + "%");
            codeHolder.tvCGST6.setText(utils.formatToDecimalFormat(arrayListHSNCodeWiseModel.get(position).getCgstValue()));
            codeHolder.tvSGST6.setText(utils.formatToDecimalFormat(arrayListHSNCodeWiseModel.get(position).getSgstValue()));
            codeHolder.tvIGST12.setText(utils.formatToDecimalFormat(arrayListHSNCodeWiseModel.get(position).getIgst12()));
            /** Titles */
            codeHolder.titleCgst.setText("CGST " + arrayListHSNCodeWiseModel.get(position).getCgst6() + " % ");
            codeHolder.titleSgst.setText("SGST " + arrayListHSNCodeWiseModel.get(position).getSgst6() + " % ");
            codeHolder.titleIgst.setText("IGST " + arrayListHSNCodeWiseModel.get(position).getGst() + " % ");
            /** Calculation */
            codeHolder.tvSubTotal.setText(utils.formatToDecimalFormat(arrayListHSNCodeWiseModel.get(position).getSubTotal()));
            // Round-off is derived rather than read from the model: the long total, converted
            // through its string form, minus the subtotal. For example, a total of 1180 and a
            // subtotal of 1179.6 give about 0.4, with the usual floating-point error.
            Double roundOffValue = Double.parseDouble(String.valueOf(arrayListHSNCodeWiseModel.get(position).getTotal()))
                    - arrayListHSNCodeWiseModel.get(position).getSubTotal();
            codeHolder.tvRoundOffInr.setText(utils.formatToDecimalFormat(roundOffValue));
        }
    }

    /**
     * The list counted must be the same one onBindViewHolder indexes for that mode, or binding
     * goes out of range.
     */
    @Override
    public int getItemCount() {
        if (listTypeGeneralOrHSN.equalsIgnoreCase(Extras.HSN_CODE_LIST.name()) || listTypeGeneralOrHSN.equalsIgnoreCase(Extras.ROW_DETAIL.name())) {
            return arrayListHSNCodeWiseModel.size();
        }
        if (listTypeGeneralOrHSN.equalsIgnoreCase(Extras.GENERAL.name())) {
            return arrayListHSNGeneralWiseModel.size();
        }
        return 0;

    }

    /**
     * Holds every view of a general report row, looked up once at creation so that binding does no
     * id searches.
     */
    class HSNGeneralHolder extends RecyclerView.ViewHolder {
        TextView tvHSNCategory;
        TextView txtQtySales;
        TextView txtTotalCount;
        TextView tvQtyOrLabsJobTitle;
        TextView tvQTYorLAB_GST1;
        TextView tvTaxValueGST1;
        TextView tvGST1;
        TextView tvVALUE1;
        TextView tvQTYorLAB_GST2;
        TextView tvTaxValueGST2;
        TextView tvGST2;
        TextView tvGST3;
        TextView tvVALUE2;
        TextView tvQTYorLAB_GST3;
        TextView tvTaxValueGST3;
        TextView tvVALUE3;
        TextView tvSubTotal;
        TextView tvRoundOff;
        /**
         * Containers for up to three GST slab rows, toggled in onBindViewHolder according to the
         * model's GST length.
         */
        LinearLayout llGST1;
        LinearLayout llGST2;
        LinearLayout llGST3;
        LinearLayout llgstTitle;
        TextView titleQty_Sales;
        /**
         * Click target whose listener forwards the row's record type and category to the report
         * fragment.
         */
        LinearLayout llMailLayout;

        public HSNGeneralHolder(View itemView) {
            super(itemView);
            tvHSNCategory = (TextView) itemView.findViewById(R.id.tvHSNCategory);
            txtQtySales = (TextView) itemView.findViewById(R.id.txtQtySales);
            txtTotalCount = (TextView) itemView.findViewById(R.id.txtTotalCount);
            tvQtyOrLabsJobTitle = itemView.findViewById(R.id.tvQtyOrLabsJobTitle);
            tvQTYorLAB_GST1 = itemView.findViewById(R.id.tvQTYorLAB_GST1);
            tvTaxValueGST1 = itemView.findViewById(R.id.tvTaxValueGST1);
            tvGST1 = itemView.findViewById(R.id.tvGST1);
            tvVALUE1 = itemView.findViewById(R.id.tvVALUE1);
            tvQTYorLAB_GST2 = itemView.findViewById(R.id.tvQTYorLAB_GST2);
            tvTaxValueGST2 = itemView.findViewById(R.id.tvTaxValueGST2);
            tvGST2 = itemView.findViewById(R.id.tvGST2);
            tvGST3 = itemView.findViewById(R.id.tvGST3);
            tvVALUE2 = itemView.findViewById(R.id.tvVALUE2);
            tvQTYorLAB_GST3 = itemView.findViewById(R.id.tvQTYorLAB_GST3);
            tvTaxValueGST3 = itemView.findViewById(R.id.tvTaxValueGST3);
            tvVALUE3 = itemView.findViewById(R.id.tvVALUE3);
            tvSubTotal = itemView.findViewById(R.id.tvSubTotal);
            tvRoundOff = itemView.findViewById(R.id.tvRoundOff);
            llGST1 = itemView.findViewById(R.id.llGST1);
            llGST2 = itemView.findViewById(R.id.llGST2);
            llGST3 = itemView.findViewById(R.id.llGST3);
            llgstTitle = itemView.findViewById(R.id.llgstTitle);
            titleQty_Sales = itemView.findViewById(R.id.titleQty_Sales);
            llMailLayout = itemView.findViewById(R.id.llMailLayout);

        }
    }

    /**
     * Shared by the HSN_CODE_LIST and ROW_DETAIL layouts; a view missing from a layout comes back
     * null, and binding that view then throws.
     */
    class HSNCodeViewHolder extends RecyclerView.ViewHolder {
        TextView tvHSNCode, tvCatgory, txtQtySalesHSN, txtTotalCount, tvTaxableValue, tvGSTValue,
                tvCGST6, tvSGST6, tvIGST12, tvGSTValueInr, tvSubTotal, tvRoundOffInr, titleCgst, titleSgst, titleIgst;

        public HSNCodeViewHolder(View itemView) {
            super(itemView);
            tvHSNCode = (TextView) itemView.findViewById(R.id.tvHSNCode);
            tvCatgory = (TextView) itemView.findViewById(R.id.tvCatgory);
            txtQtySalesHSN = (TextView) itemView.findViewById(R.id.txtQtySalesHSN);
            txtTotalCount = (TextView) itemView.findViewById(R.id.txtTotalCount);
            tvTaxableValue = (TextView) itemView.findViewById(R.id.tvTaxableValue);
            tvGSTValue = (TextView) itemView.findViewById(R.id.tvGSTValue);
            tvCGST6 = (TextView) itemView.findViewById(R.id.tvCGST6);
            tvSGST6 = (TextView) itemView.findViewById(R.id.tvSGST6);
            tvIGST12 = (TextView) itemView.findViewById(R.id.tvIGST12);
            tvGSTValueInr = (TextView) itemView.findViewById(R.id.tvGSTValueInr);
            tvSubTotal = (TextView) itemView.findViewById(R.id.tvSubTotal);
            tvRoundOffInr = (TextView) itemView.findViewById(R.id.tvRoundOffInr);
            titleCgst = itemView.findViewById(R.id.titleCgst);
            titleSgst = itemView.findViewById(R.id.titleSgst);
            titleIgst = itemView.findViewById(R.id.titleIgst);

        }
    }
}
