/*
 * Backs a ListView-style list of dealerships. Each row shows the upper-cased name and its
 * location, with a check mark on the selected row and a divider line hidden on the last row. The
 * selected index starts from a stored integer preference under Extras.SELECTED_DEALERSHIP and is
 * changed through changeCheck, which redraws all rows. Selection is tracked by position, so it
 * matches a given dealership only while the list order stays the same.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.models.DealershipModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

public class DealershipSelectionBaseAdapter extends BaseAdapter {

    ArrayList<DealershipModel> arrayList;
    Context context;
    LayoutInflater inflater;

    /**
     * Index of the checked row; no row is checked when it lies outside 0 to getCount() - 1.
     */
    int selectedDealership=0;
    class DealershipSelection {

        TextView dealershipName, txtLocation;
        ImageView imgCheck;
        RelativeLayout llDealership;
        ImageView lineView;
        TextView txtDone;

        public DealershipSelection(View item) {
            dealershipName = item.findViewById(R.id.txtDealerShip);
            imgCheck = item.findViewById(R.id.imgCheck);
            llDealership  = item.findViewById(R.id.rlDealership);
            txtLocation  = item.findViewById(R.id.txtLocation);
            lineView  = item.findViewById(R.id.lineView);

        }
    }


    public DealershipSelectionBaseAdapter(Context context, ArrayList<DealershipModel> arrayList) {

        this.arrayList = arrayList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Reads the stored selection, falling back to 9 when no value is saved.
        selectedDealership= Utilities.getInstance(context).getPreferenceInt(context, Extras.SELECTED_DEALERSHIP.name(),9);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View itemView = convertView;
        DealershipSelection holder;
        // Only a new row is inflated; a reused convertView gets a fresh holder that looks its
        // views up again each time.
        if (convertView == null) {
            itemView = inflater.inflate(R.layout.layout_dealership_selection, parent, false);
            holder = new DealershipSelection(itemView);
        } else {
            holder = new DealershipSelection(convertView);
        }

        if (arrayList != null && arrayList.size() > 0) {
            // Hides the divider under the last row; with three dealerships, only position 2 hides
            // it. Every other row sets it visible again, since a reused view may still carry the
            // hidden state.
            if (arrayList.size() - 1 == position) {
                holder.lineView.setVisibility(View.INVISIBLE);

            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
        }

        holder.dealershipName.setText(arrayList.get(position).getDealershipName().toUpperCase());
        holder.txtLocation.setText(arrayList.get(position).getLocation());

        if(position==selectedDealership){
           holder.imgCheck.setImageResource(R.drawable.ic_titlebar_check);
        }
        else {
            // Resource id 0 clears the image, so a recycled row that was checked loses its mark.
            holder.imgCheck.setImageResource(0);
        }

        // Both branches return the same view, because itemView equals convertView whenever one was
        // supplied.
        if (convertView == null) {
            return itemView;
        }
        return convertView;
    }

    /**
     * Stores the new index without saving it to preferences, then redraws every row so the old
     * check mark is cleared.
     */
    public void changeCheck(int position){
        selectedDealership = position;
        notifyDataSetChanged();
    }
}
