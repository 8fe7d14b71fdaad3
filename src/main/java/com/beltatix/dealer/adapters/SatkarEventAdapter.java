/*
 * Lists event records and lets a text search narrow them. items is what the RecyclerView shows,
 * while listAll keeps the full set; both start as the list given to the constructor. The filter
 * returned by getFilter builds a list of matches from listAll and swaps it into items. It then
 * tells the EventsPagerFragment in mainContainer the new count. Each bound row shows the event's
 * name, date, level and type, and a tap hands that event to the same fragment.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.fragments.EventsPagerFragment;
import com.beltatix.dealer.models.SatkarModel;
import com.beltatix.dealer.utils.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class SatkarEventAdapter extends RecyclerView.Adapter<SatkarEventAdapter.SatkarEventViewHolder> implements Filterable {

    /**
     * The currently displayed list; publishResults replaces it.
     */
    List<SatkarModel> items;
    /**
     * The unfiltered list that every search starts from.
     */
    List<SatkarModel> listAll;
    LayoutInflater inflater;
    Context context;
    FragmentManager fm;
    DateTimeFormatter formatter;
    NameFilter nameFilter;
    Fragment frag = null;
    int type;

    public SatkarEventAdapter(Context context, List<SatkarModel> items, int type) {
        this.listAll = items;
        this.items = items;
        this.type = type;
    }

    class SatkarEventViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtCode, txtEventType, txtEventLevel,
                titleType;
        CardView row;

        public SatkarEventViewHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtCode = (TextView) itemView.findViewById(R.id.txtCode);
            row = (CardView) itemView.findViewById(R.id.row);
            txtEventType = (TextView) itemView.findViewById(R.id.txtEventType);
            txtEventLevel = (TextView) itemView.findViewById(R.id.txtEventLevel);
            titleType = (TextView) itemView.findViewById(R.id.titleType);

        }
    }

    @Override
    public SatkarEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_satkar_row, parent, false);
        fm = ((BaseCompatActivity) context).getSupportFragmentManager();
        formatter = DateTimeFormatter.getInstance(context);
        return new SatkarEventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SatkarEventViewHolder holder, int position) {
        // The fragment is looked up again on every bind. publishResults reads this same field, so
        // no count is sent until at least one row has been bound.
        frag = fm.findFragmentById(R.id.mainContainer);
        final SatkarModel event = items.get(position);
        holder.txtName.setText(event.getEventName());
        // The T separator becomes a space so the whole date-time can be parsed with the server
        // date-time format and shown in the local date format.
        holder.txtCode.setText(formatter.formatDate(formatter.SERVER_DATETIME_FORMAT, event.getEventDate().replace("T", " "), formatter.LOCAL_DATE_FORMAT));
        holder.txtEventLevel.setText(event.getEventLevel());
        holder.txtEventType.setText(event.getEventType());
        // The listener captures the event object rather than the position, so a tap reports the
        // model that was bound to this row.
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frag instanceof EventsPagerFragment) {
                    ((EventsPagerFragment) frag).onRowClick(event);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Created lazily once and reused for every later query.
        if (nameFilter == null) {
            nameFilter = new NameFilter();
        }
        return nameFilter;
    }

    private class NameFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The query is lowercased here and each field is lowercased below, which makes
            // matching case-insensitive; for example "MELA" matches an event named "Village Mela".
            if (constraint != null) {
                constraint = constraint.toString().toLowerCase();
            }
            FilterResults results = new FilterResults();
            // A null or empty query skips the scan and restores the full list.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<SatkarModel> filterList = new ArrayList<SatkarModel>();
                // The scan runs over listAll, not items, so a shorter query widens the results
                // again. For example, with events "Tractor Mela" and "Kisan Meet", "mel" keeps
                // only the first, and "me" brings back both.
                for (int i = 0; i < listAll.size(); i++) {
                    SatkarModel model = listAll.get(i);
                    // An event matches if the query appears anywhere in its name, level or type.
                    if (model.getEventName().toLowerCase().contains(constraint.toString())
                            || model.getEventLevel().toLowerCase().contains(constraint.toString())
                            || model.getEventType().toLowerCase().contains(constraint.toString())) {
                        filterList.add(model);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = listAll.size();
                // With no query, the list object itself is returned, so items becomes listAll
                // again.
                results.values = listAll;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The unchecked cast holds because performFiltering only ever stores a list of
            // SatkarModel in values.
            items = (List<SatkarModel>) results.values;
            // The whole list is replaced, so every row is rebound.
            notifyDataSetChanged();
            // Passes the number of visible events after filtering to the events fragment.
            if (frag instanceof EventsPagerFragment) {
                ((EventsPagerFragment) frag).updateCount(items.size());
            }
        }
    }

}
