/*
 * Renders enquiry summary cards from a list of EnquiryDetailsModel rows and lets a text filter
 * narrow them. items is the list shown and AllItems the full list. NameFilter replaces items with
 * either AllItems or a new list of matches, then reports the new size to an EnquiryPagerFragment
 * if one occupies mainContainer. The dealer name and code used for type 0 rows are read from the
 * user-details content provider each time a holder is created. Each card shows hot, warm and cold
 * counts, a progress bar of hot enquiries against target, and a hit ratio of tractors sold against
 * closed enquiries.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.database.TblUserDetails;
import com.beltatix.dealer.fragments.EnquiryPagerFragment;
import com.beltatix.dealer.models.EnquiryDetailsModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class EnquiryDetailsAdapter extends RecyclerView.Adapter<EnquiryDetailsAdapter.viewHolder> implements Filterable {

    //FOR MAIN ENQUIRY
    List<?> items;
    /**
     * Unfiltered source that every filter pass searches. It is only assigned in the constructor,
     * so an empty query restores every row.
     */
    List<?> AllItems;
    NameFilter nameFilter;
    FragmentManager fm;
    Fragment frag = null;
    Context ctx;
    Utilities utils;

    //DEALER DETAILS
    String dealerCode = "", DealershipName = "";
    /**
     * Both fields reference the same list object until a filter result replaces items.
     */
    public EnquiryDetailsAdapter(List<?> items) {
        this.items = items;
        this.AllItems = items;

    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_enquiry_row, parent, false);
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        utils = Utilities.getInstance(ctx);
        // Queries all user-detail rows and reads only the first. If the cursor is null or empty,
        // the dealer fields keep their previous values.
        Cursor cur=ctx.getContentResolver().query(TblUserDetails.BASE_CONTENT_URI, null, null, null, null);
        if(cur!=null&&cur.getCount()>0)
        {
            cur.moveToNext();
            DealershipName=cur.getString(cur.getColumnIndex("DealerShipName"));
            dealerCode=cur.getString(cur.getColumnIndex("DealerCode"));
        }
        if(cur!=null)
            cur.close();
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, final int position) {
        // frag is refreshed on each bind and later read by publishResults to push the filtered
        // count.
        frag = fm.findFragmentById(R.id.mainContainer);

        if (items.get(position) instanceof EnquiryDetailsModel) {
            //FOR ENQUIRY ( 0 OR NON 0 ROWS)
            EnquiryDetailsModel model = (EnquiryDetailsModel) items.get(position);
            // The first row shows both name and dealer code, with a comma after the location.
            // Later rows hide the code, and type 0 rows hide the name as well.
            if (position != 0) {
                if(model.getType()==0)
                   holder.txtName.setVisibility(View.GONE);
                else
                   holder.txtName.setVisibility(View.VISIBLE);
               holder.txtCode.setVisibility(View.GONE);
                holder.txtBranch.setText(model.getLocation());
            } else {

                holder.txtName.setVisibility(View.VISIBLE);
                holder.txtCode.setVisibility(View.VISIBLE);
                holder.txtBranch.setText(model.getLocation() + ",");
            }

            // Type 0 rows are labelled with the dealership name read from the provider; other
            // types use the model's own name.
            if(model.getType()==0)
            holder.txtName.setText(DealershipName);
            else
            holder.txtName.setText(model.getName());
           holder.txtCode.setText( dealerCode);
            //FOR Set Status
            holder.txtActual.setText(model.getHotEnquiryCount());
            holder.txtTarget.setText(model.getTarget());
            // FOR GRAPH
            //set Values
            holder.txtHotActual.setText(model.getHotEnquiryCount());
            holder.txtWarmValue.setText(model.getWarmEnquiryCount());
            holder.txtColdValue.setText(model.getColdEnquiryCount());

            // Counts arrive as strings and are parsed here, so a non-numeric hot count or target
            // throws NumberFormatException. The percentage float is truncated by the int casts.
            // When isOverTarget reports true, the label reads 100%(+) instead of the number. The
            // same truncated value drives the progress bar and picks its drawable.
            float p1 = utils.getPercentage(Integer.parseInt(model.getHotEnquiryCount()), Integer.parseInt(model.getTarget()));
            holder.txtHotPercentage.setText(utils.isOverTarget(model.getHotEnquiryCount(), model.getTarget())?"100%(+)":(int) p1 + "%");
            holder.progress.setProgress((int) p1);
            holder.progress.setProgressDrawable(ctx.getResources().getDrawable(utils.returnProgressDrawable((int) p1)));

            // The hit ratio follows the same scheme, with tractors sold as the actual and closed
            // enquiries as the base, prefixed by the HIT_RATIO string.
            float p2 = utils.getPercentage(Integer.parseInt(model.getTractorSold()), Integer.parseInt(model.getClosedEnquiryCount()));
            holder.txtHitRatio.setText(ctx.getResources().getString(R.string.HIT_RATIO) + " " + (utils.isOverTarget(model.getTractorSold(), model.getClosedEnquiryCount())?"100%(+)":(int) p2 + "%"));

        }
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {

        // A single filter is created lazily and reused for every later call.
        if (nameFilter == null) {
            nameFilter = new NameFilter();
        }
        return nameFilter;
    }

    //THIS FILTER WILL BE FOR ENQUIRY DETAILS

    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraints) {

            // Lowercasing the query here and each searched field below makes matching
            // case-insensitive. For example, the query "Pun" becomes "pun" and matches a type 0
            // row located in "Pune".
            constraints = constraints.toString().toLowerCase();

            FilterResults results = new FilterResults();

            if (constraints == null || constraints.length() <= 0) {

                //FOR ENQUIRY DETAILS
                // don't filter
                results.count = AllItems.size();
                results.values = AllItems;
            } else {

                //FOR ENQUIRY DETAILS
                // search the location or the name, depending on the row type
                ArrayList<EnquiryDetailsModel> itemList = new ArrayList<>();
                // Every element of AllItems is cast to EnquiryDetailsModel, so the full list must
                // hold only that type. Type 0 rows match on location, types 1 and 2 match on name,
                // and any other type is left out of the results.
                for (int i = 0; i < AllItems.size(); i++) {
                    switch (((EnquiryDetailsModel) AllItems.get(i)).getType()) {
                        //FOR ENQUIRY (MAIN ENQUIRY DETAILS)
                        case 0: {
                            if (((EnquiryDetailsModel) AllItems.get(i)).getLocation().toLowerCase().contains(constraints.toString())) {
                                itemList.add((EnquiryDetailsModel) AllItems.get(i));
                            }
                        }

                        break;
                        case 1: {
                            if (((EnquiryDetailsModel) AllItems.get(i)).getName().toLowerCase().contains(constraints.toString())) {
                                itemList.add((EnquiryDetailsModel) AllItems.get(i));
                            }
                        }

                        break;
                        case 2: {
                            if (((EnquiryDetailsModel) AllItems.get(i)).getName().toLowerCase().contains(constraints.toString())) {
                                itemList.add((EnquiryDetailsModel) AllItems.get(i));
                            }
                        }
                        break;
                        default: {
                            break;
                        }
                    }
                }

                results.count = itemList.size();
                results.values = itemList;
            }
            return results;
        }

        // Invoked in the UI thread to publish the filtering results in the
        // user interface.
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraints, FilterResults results) {

            //FOR ENQUIRY
            items = (List<?>) results.values;
            notifyDataSetChanged();
            // Only an EnquiryPagerFragment found during the last bind receives the count. If no
            // row has been bound yet, frag is null and nothing is reported.
            if (frag instanceof EnquiryPagerFragment)
                ((EnquiryPagerFragment) frag).updateCount(items.size());

        }
    }

    public class viewHolder extends RecyclerView.ViewHolder {

        //FOR ENQUIRY
        TextView txtName, txtBranch, txtCode,
                txtActual, txtTarget, txtHotPercentage
                , txtHotActual, txtWarmValue, txtColdValue, txtHitRatio;
        ProgressBar progress;
        ImageView imgReport;
        CardView row;


        public viewHolder(View itemView) {
            super(itemView);

            //FOR ENQUIRY
            imgReport = (ImageView) itemView.findViewById(R.id.imgReport);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtBranch = (TextView) itemView.findViewById(R.id.txtBranch);
            txtCode = (TextView) itemView.findViewById(R.id.txtCode);
            txtActual = (TextView) itemView.findViewById(R.id.txtActual);
            txtTarget = (TextView) itemView.findViewById(R.id.txtTarget);
            txtHotPercentage = (TextView) itemView.findViewById(R.id.txtHotPercentage);
            txtHotActual = (TextView) itemView.findViewById(R.id.txtHotActual);
            txtWarmValue = (TextView) itemView.findViewById(R.id.txtWarmValue);
            txtColdValue = (TextView) itemView.findViewById(R.id.txtColdValue);
            txtHitRatio = (TextView) itemView.findViewById(R.id.txtHitRatio);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            row = (CardView) itemView.findViewById(R.id.row);

        }
    }
}
