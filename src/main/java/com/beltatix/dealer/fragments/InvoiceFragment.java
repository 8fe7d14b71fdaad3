/*
 * Shows the invoice lines of one agreement, chosen by the AGREEMENT_ID argument, with totals for
 * item count, quantity, gross amount, discount and net amount. initViews loads the rows through
 * getData, which also switches between the list and the empty message. It then fills the totals
 * from two further queries on TblAgreementInvoice for the same agreement: an SQL SUM for quantity
 * and a per-row price times quantity total for the gross amount. The discount arrives as a string
 * argument, is shown as is and is subtracted from the gross amount.
 */
package com.beltatix.dealer.fragments;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.AgreementInvoiceAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.database.TblAgreementInvoice;
import com.beltatix.dealer.models.InvoiceAgreementModel;

import java.util.ArrayList;

public class InvoiceFragment extends BaseFragment {

    TextView txtNoData;
    RecyclerView recyclerView;
    AgreementInvoiceAdapter adapter;
    TextView txtTotalItems, txtTotalQuantity, txtTotal, txtDiscount, txtTotalAmount;
    String totalDiscount = "";

    ArrayList<InvoiceAgreementModel> data;
    int VERTICAL_ITEM_SPACE = 10;
    /**
     * Agreement whose rows every query selects; it stays 0 when no AGREEMENT_ID argument is
     * passed.
     */
    int agreementID = 0;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The view is not cached, so each call inflates it again and reruns every query.
        View view = inflater.inflate(R.layout.frag_invoice, null);
        initViews(view);
        return view;
    }

    private void initViews(View v) {
        // TOTAL_DISCOUNT is read only when AGREEMENT_ID is present.
        if (getArguments() != null && getArguments().containsKey(Extras.AGREEMENT_ID.name())) {
            agreementID = getArguments().getInt(Extras.AGREEMENT_ID.name());
            totalDiscount = getArguments().getString(Extras.TOTAL_DISCOUNT.name());
        }
        txtNoData = v.findViewById(R.id.txtNoData);
        recyclerView = v.findViewById(R.id.rvInvoice);
        LinearLayoutManager rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(rvLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        txtTotalItems = v.findViewById(R.id.txtTotalItems);
        txtTotalQuantity = v.findViewById(R.id.txtTotalQuantity);
        txtTotal = v.findViewById(R.id.txtTotal);
        txtDiscount = v.findViewById(R.id.txtDiscount);
        txtTotalAmount = v.findViewById(R.id.txtTotalAmount);

        // getData sets the visibility of recyclerView and txtNoData, so those views must be looked
        // up before this call.
        data = getData();
        adapter = new AgreementInvoiceAdapter(getActivity(), data);
        recyclerView.setAdapter(adapter);
        int[] summed = getSumAsPerAgreementID();

        // The setText calls run in order. If totalDiscount does not parse as a number, the
        // exception skips txtTotalAmount and txtDiscount, while item count, quantity and gross
        // total are already shown.
        try {
            txtTotalItems.setText(Integer.toString(data.size()));
            txtTotalQuantity.setText(Integer.toString(summed[0]));
            // Double.toString prints whole sums with a trailing .0, so 37 shows as 37.0;
            // getTotalAmount runs its query again for the next line.
            txtTotal.setText(Double.toString(getTotalAmount()));
            // Net amount is gross minus discount: a gross of 37.0 with a discount of 5 gives 32.0.
            txtTotalAmount.setText(Double.toString(getTotalAmount() - Double.parseDouble(totalDiscount)));
            txtDiscount.setText(totalDiscount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads every row of the agreement into models, in the provider's default order, and shows the
     * empty message when none are found.
     */
    ArrayList<InvoiceAgreementModel> getData() {
        ArrayList<InvoiceAgreementModel> list = new ArrayList<>();
        Cursor cursor = getContext().getContentResolver().query(
                TblAgreementInvoice.BASE_CONTENT_URI,
                null,
                "AgreementId = ? ",
                new String[]{Integer.toString(agreementID)},
                null
        );
        if (cursor != null) {
            try {
                // moveToFirst returns false on an empty cursor, so the loop body never reads a
                // missing row.
                if (cursor.moveToFirst()) {
                    do {
                        InvoiceAgreementModel temp = new InvoiceAgreementModel();
                        temp.setProductName(cursor.getString(cursor.getColumnIndex("ProductName")));
                        temp.setAgreementId(cursor.getInt(cursor.getColumnIndex("AgreementId")));
                        temp.setPrice(cursor.getInt(cursor.getColumnIndex("Price")));
                        temp.setQuantity(cursor.getInt(cursor.getColumnIndex("Quantity")));
                        list.add(temp);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // A read failure ends the loop but keeps the rows already added, and finally still
                // closes the cursor.
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        if (list.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
        }
        return list;
    }

    //returned value will be int[2] where row[0] is quantity and row[1] is price
    int[] getSumAsPerAgreementID() {
        int[] row = new int[2];
        // ifnull turns the SUM for an agreement with no rows into 0 instead of NULL.
        String[] projection = new String[]{
                "ifnull(SUM(Quantity), 0 )",
                "ifnull(SUM(Price), 0 )"
        };

        Cursor cursor = getContext().getContentResolver().query(
                TblAgreementInvoice.BASE_CONTENT_URI,
                projection,
                "AgreementId = ? ",
                new String[]{Integer.toString(agreementID)},
                null
        );
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // getInt truncates any fractional sum to a whole number.
                row[0] = cursor.getInt(0);
                row[1] = cursor.getInt(1);
            }
            cursor.close();
        }
        return row;
    }

    /**
     * Gross amount is the sum of price times quantity over the rows: rows (12.5, 2) and (4, 3)
     * give 25 + 12 = 37.0, and the result is 0 when there is no cursor or no rows.
     */
    double getTotalAmount() {
        double sum = 0, price, quantity;
        Cursor cursor = getContext().getContentResolver().query(
                TblAgreementInvoice.BASE_CONTENT_URI,
                null,
                "AgreementId = ? ",
                new String[]{Integer.toString(agreementID)},
                null
        );
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    price = cursor.getDouble(cursor.getColumnIndex("Price"));
                    quantity = (double) cursor.getInt(cursor.getColumnIndex("Quantity"));
                    sum += price * quantity;
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return sum;
    }

}
