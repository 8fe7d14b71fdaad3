/*
 * Shows JobCardModel rows with a location, actual and target values and a progress bar, and
 * filters them by location. AllItems keeps the constructor list, and items holds the current
 * filter result that the view draws. onCreateViewHolder captures the context, fragment manager and
 * Utilities, and reads the dealer name and code; onBindViewHolder relies on all of them. Each
 * filter pass replaces items, redraws the list and passes the new size to a JobCardPagerFragment
 * in R.id.mainContainer.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.database.TblUserDetails;
import com.beltatix.dealer.fragments.JobCardPagerFragment;
import com.beltatix.dealer.models.JobCardModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class JobCardAdapter extends RecyclerView.Adapter<JobCardAdapter.viewHolder> implements Filterable {


    Context ctx;
    /**
     * The rows on screen. Filtering swaps in a new list, so positions refer to filtered rows.
     */
    List<?> items;
    /**
     * Original list used as the source for every query, so widening or clearing a query restores
     * rows.
     */
    List<?> AllItems;
    NameFilter nameFilter;
    Utilities utils;
    FragmentManager fm;
    Fragment frag = null;
    String dealerCode = "";
    /**
     * Read from the first row of the user-details table when a holder is created. They stay empty
     * if the cursor is null or has no rows.
     */
    String DealershipName = "";


    public JobCardAdapter(List<?> items) {
        super();
        this.items = items;
        AllItems = items;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ctx = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_common_row, viewGroup, false);
        // The cast assumes the parent's context is a BaseCompatActivity.
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        utils = Utilities.getInstance(ctx);

        // The query repeats for each holder created, and only row 0 is read. moveToNext moves the
        // cursor from before the first row onto it.
        Cursor cursor = ctx.getContentResolver().query(TblUserDetails.BASE_CONTENT_URI, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            DealershipName = cursor.getString(cursor.getColumnIndex("DealerShipName"));
            dealerCode = cursor.getString(cursor.getColumnIndex("DealerCode"));
        }
        if (cursor != null) {
            cursor.close();
        }

        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder viewHolder, final int i) {
        frag = fm.findFragmentById(R.id.mainContainer);

        // Reset on every bind because a recycled holder from a later row may have these views set
        // to GONE.
        viewHolder.txtName.setVisibility(View.VISIBLE);
        viewHolder.txtCode.setVisibility(View.VISIBLE);

        if (items.get(i) instanceof JobCardModel) {
            JobCardModel model = (JobCardModel) items.get(i);

            // Dealer name and code are shown only on the first row
            if (i != 0) {
                viewHolder.txtName.setVisibility(View.GONE);
                viewHolder.txtCode.setVisibility(View.GONE);

                // Only position 0 of the filtered list shows the dealer name and code, and only
                // its location gets a trailing comma, for example "Nashik," versus "Nashik".
                viewHolder.txtBranch.setText(model.getLocation());
            } else {
                viewHolder.txtBranch.setText(model.getLocation() + ",");
            }

            viewHolder.txtName.setText(DealershipName);
            viewHolder.txtCode.setText(dealerCode);
            // Actual and target are shown exactly as stored, with no decimal formatting, but they
            // are still parsed as doubles for the progress value.
            viewHolder.txtActual.setText(model.getActual());
            viewHolder.txtTarget.setText(model.getTarget());

            // A non-numeric actual or target makes Double.parseDouble throw while binding. The
            // float result is truncated by the int cast, so 99.6 shows as progress 99 and selects
            // the drawable for 99.
            float percentage = utils.getPercentage(Double.parseDouble(model.getActual()), Double.parseDouble(model.getTarget()));

            viewHolder.progress.setProgress((int) percentage);
            viewHolder.progress.setProgressDrawable(ctx.getResources().getDrawable(utils.returnProgressDrawable((int) percentage)));
        }


        viewHolder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (nameFilter == null) {
            nameFilter = new NameFilter();
        }
        return nameFilter;
    }

    private class NameFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // The query and each location are lower-cased, so "NAS" matches "Nashik".
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();

            if (constraint != null && constraint.length() > 0) {
                ArrayList<JobCardModel> filterList = new ArrayList<>();
                for (int i = 0; i < AllItems.size(); i++) {
                    // Every AllItems entry is cast to JobCardModel, and a substring match anywhere
                    // in the location keeps the row.
                    if (((JobCardModel) AllItems.get(i)).getLocation().toLowerCase().contains(constraint.toString())) {
                        filterList.add((JobCardModel) AllItems.get(i));
                    }
                }
                result.count = filterList.size();
                result.values = filterList;
            } else {
                // With an empty query, AllItems itself becomes the result and every row returns.
                result.count = AllItems.size();
                result.values = AllItems;
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This runs on the main thread after performFiltering. The new list replaces items
            // before the redraw, so getItemCount reflects the filter.
            items = (List<?>) results.values;
            notifyDataSetChanged();

            // frag holds the fragment found by the latest bind, and stays null if no row has been
            // bound.
            if (frag instanceof JobCardPagerFragment) {
                ((JobCardPagerFragment) frag).updateCount(items.size());
            }

        }
    }


    public class viewHolder extends RecyclerView.ViewHolder {

        TextView txtName, txtBranch, txtCode, txtActual, txtTarget;
        ProgressBar progress;
        ImageView imgReport;
        CardView row;

        public viewHolder(View itemView) {
            super(itemView);

            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtBranch = (TextView) itemView.findViewById(R.id.txtBranch);
            txtCode = (TextView) itemView.findViewById(R.id.txtCode);
            txtActual = (TextView) itemView.findViewById(R.id.txtActual);
            txtTarget = (TextView) itemView.findViewById(R.id.txtTarget);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            imgReport = (ImageView) itemView.findViewById(R.id.imgReport);
            row = (CardView) itemView.findViewById(R.id.row);
        }
    }
}
