/*
 * The adapter keeps the full list and the currently shown list, which start as the same instance;
 * only the filter swaps the shown one. Binding, tapping and filtering all go through the same
 * instanceof chains, which map each of the thirteen model types to its name, second line and
 * selected flag. A tap writes the flag into the model object itself and then calls back into the
 * hosting activity to sync its "all" box and count, so the adapter keeps no selection state of its
 * own.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.activities.SelectionActivity;
import com.beltatix.dealer.models.BranchModel;
import com.beltatix.dealer.models.CategoryModel;
import com.beltatix.dealer.models.ComplaintGroupModel;
import com.beltatix.dealer.models.ComplaintModel;
import com.beltatix.dealer.models.DealerModel;
import com.beltatix.dealer.models.EmployeeModel;
import com.beltatix.dealer.models.GSTModel;
import com.beltatix.dealer.models.HSNCodeModel;
import com.beltatix.dealer.models.ModelModel;
import com.beltatix.dealer.models.PartsAndDescriptionModel;
import com.beltatix.dealer.models.StatusModel;
import com.beltatix.dealer.models.TehsilModel;
import com.beltatix.dealer.models.VillageModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Multi-select list of SelectionActivity. The list holds one model type per picker; each row shows
 * the item's name (and for parts the description, for HSN codes the GST) with a check box. A tap
 * flips the item's selected flag, keeps the activity's "all" box in step and refreshes its count.
 * The filter narrows the rows by name; the selection lives in the models, so it survives
 * filtering, and the activity keeps counting over the whole list.
 */
public class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.ViewHolder> implements Filterable {

    /**
     * The unfiltered list the filter searches; the adapter never adds to it or removes from it.
     */
    private ArrayList<Object> dataList;
    /**
     * What positions refer to; it is either dataList itself or a new list built by the filter.
     */
    private ArrayList<Object> filteredList;
    /**
     * Set when the first row is created and read by the click listeners, which cast it to
     * SelectionActivity; it is null until a row has been created.
     */
    private Context ctx;

    public SelectionAdapter(ArrayList<Object> dataList) {
        this.dataList = dataList;
        // Both fields point at the caller's list, so before any filtering a position indexes
        // straight into that list.
        this.filteredList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context is SelectionActivity, which receives the selection changes.
        ctx = parent.getContext();
        View view = LayoutInflater.from(ctx).inflate(R.layout.layout_selection_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Positions count within the shown list, so after filtering position 0 is the first match,
        // not the first item overall.
        final Object item = filteredList.get(position);
        // Rows are reused, so the check box and the description's visibility are set on every
        // bind, both ways, so an earlier item's state never stays on screen.
        holder.cbkSelection.setChecked(isSelected(item));
        holder.txtName.setText(getName(item));
        String detail = getDetail(item);
        if (TextUtils.isEmpty(detail)) {
            holder.txtDescription.setVisibility(View.GONE);
        } else {
            holder.txtDescription.setVisibility(View.VISIBLE);
            holder.txtDescription.setText(detail);
        }
        // The listener is set again on each bind, replacing the one of the item this row showed
        // before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectionActivity activity = (SelectionActivity) ctx;
                // The new state is read from the model, not from the check box, so it stays right
                // even if the box shows something stale.
                boolean select = !isSelected(item);
                // Unchecking an item of a fully selected list unchecks the "all" box without
                // touching the other items.
                if (!select && activity.checkAllChecked())
                    activity.deSelectAllCheckbox(true);
                // The two checkAllChecked calls sit on either side of this line on purpose: the
                // first sees the list with the item still checked, the second sees it with the
                // item just set.
                setSelected(item, select);
                holder.cbkSelection.setChecked(select);
                // Checking the last unchecked item checks the "all" box.
                if (select && activity.checkAllChecked())
                    activity.deSelectAllCheckbox(false);
                // Called after the flag change, so the count includes this tap.
                activity.updateCount();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts only the rows that match the current filter.
        return filteredList.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter each call; performFiltering runs on a worker thread and publishResults on
        // the main thread, so filteredList is only replaced on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<Object> result;
                // Trimmed and lowercased once here, so that, for example, " Pump " becomes "pump"
                // and matches "Water pump".
                String text = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
                if (text.isEmpty()) {
                    // An empty query hands back the full list instance itself, not a copy, which
                    // restores the unfiltered view.
                    result = dataList;
                } else {
                    result = new ArrayList<>();
                    for (Object item : dataList) {
                        String name = getName(item);
                        String detail = getDetail(item);
                        // A match is a substring in either the name or the second line; for a part
                        // numbered "P-12" described as "Water pump", the query "pump" matches
                        // through the description.
                        if ((name != null && name.toLowerCase(Locale.getDefault()).contains(text))
                                || (detail != null && detail.toLowerCase(Locale.getDefault()).contains(text)))
                            result.add(item);
                    }
                }
                // The same models are put in the result, not copies, so selection flags set while
                // filtered are the ones the full list holds.
                FilterResults results = new FilterResults();
                results.values = result;
                results.count = result.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The whole list is redrawn since rows may have been added, removed or reordered.
                filteredList = (ArrayList<Object>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The name is the one field the row's first line shows and the filter searches; which getter
     * serves as the name differs per type, such as the location for dealers or the sales code for
     * categories.
     */
    private String getName(Object item) {
        if (item instanceof ModelModel)
            return ((ModelModel) item).getModelName();
        if (item instanceof DealerModel)
            return ((DealerModel) item).getLocation();
        if (item instanceof BranchModel)
            return ((BranchModel) item).getBranchLocation();
        if (item instanceof VillageModel)
            return ((VillageModel) item).getVillageName();
        if (item instanceof EmployeeModel)
            return ((EmployeeModel) item).getNAME();
        if (item instanceof PartsAndDescriptionModel)
            return ((PartsAndDescriptionModel) item).getPartNo();
        if (item instanceof StatusModel)
            return ((StatusModel) item).getStatusName();
        if (item instanceof CategoryModel)
            return ((CategoryModel) item).getCustomerSalesCode();
        if (item instanceof GSTModel)
            return ((GSTModel) item).getGstName();
        if (item instanceof HSNCodeModel)
            return ((HSNCodeModel) item).getHsnCode();
        if (item instanceof TehsilModel)
            return ((TehsilModel) item).getTehsilName();
        if (item instanceof ComplaintModel)
            return ((ComplaintModel) item).getComplaintName();
        if (item instanceof ComplaintGroupModel)
            return ((ComplaintGroupModel) item).getComplainGroupName();
        // Any other type gets an empty name, so its row shows no text and only an empty query
        // keeps it in the list.
        return "";
    }

    /**
     * Second line of a row: the description of a part, the GST of an HSN code loaded with it.
     */
    private String getDetail(Object item) {
        if (item instanceof PartsAndDescriptionModel)
            return ((PartsAndDescriptionModel) item).getPartDescription();
        // A GST of zero or less gives no second line; a GST of 18 shows as "18%".
        if (item instanceof HSNCodeModel && ((HSNCodeModel) item).getHsnGST() > 0)
            return ((HSNCodeModel) item).getHsnGST() + "%";
        return "";
    }

    /**
     * An item of any type not listed counts as unselected, and tapping it changes no flag.
     */
    private boolean isSelected(Object item) {
        if (item instanceof ModelModel)
            return ((ModelModel) item).isSelected();
        if (item instanceof DealerModel)
            return ((DealerModel) item).isSelected();
        if (item instanceof BranchModel)
            return ((BranchModel) item).isSelected();
        if (item instanceof VillageModel)
            return ((VillageModel) item).isSelected();
        if (item instanceof EmployeeModel)
            return ((EmployeeModel) item).isSelected();
        if (item instanceof PartsAndDescriptionModel)
            return ((PartsAndDescriptionModel) item).isSelected();
        if (item instanceof StatusModel)
            return ((StatusModel) item).isSelected();
        if (item instanceof CategoryModel)
            return ((CategoryModel) item).isSelected();
        if (item instanceof GSTModel)
            return ((GSTModel) item).isSelected();
        if (item instanceof HSNCodeModel)
            return ((HSNCodeModel) item).isSelected();
        if (item instanceof TehsilModel)
            return ((TehsilModel) item).isSelected();
        if (item instanceof ComplaintModel)
            return ((ComplaintModel) item).isSelected();
        if (item instanceof ComplaintGroupModel)
            return ((ComplaintGroupModel) item).isSelected();
        return false;
    }

    /**
     * The same type order as isSelected, so reading and writing a flag always hit the same model
     * method.
     */
    private void setSelected(Object item, boolean selected) {
        if (item instanceof ModelModel)
            ((ModelModel) item).setSelected(selected);
        else if (item instanceof DealerModel)
            ((DealerModel) item).setSelected(selected);
        else if (item instanceof BranchModel)
            ((BranchModel) item).setSelected(selected);
        else if (item instanceof VillageModel)
            ((VillageModel) item).setSelected(selected);
        else if (item instanceof EmployeeModel)
            ((EmployeeModel) item).setSelected(selected);
        else if (item instanceof PartsAndDescriptionModel)
            ((PartsAndDescriptionModel) item).setSelected(selected);
        else if (item instanceof StatusModel)
            ((StatusModel) item).setSelected(selected);
        else if (item instanceof CategoryModel)
            ((CategoryModel) item).setSelected(selected);
        else if (item instanceof GSTModel)
            ((GSTModel) item).setSelected(selected);
        else if (item instanceof HSNCodeModel)
            ((HSNCodeModel) item).setSelected(selected);
        else if (item instanceof TehsilModel)
            ((TehsilModel) item).setSelected(selected);
        else if (item instanceof ComplaintModel)
            ((ComplaintModel) item).setSelected(selected);
        else if (item instanceof ComplaintGroupModel)
            ((ComplaintGroupModel) item).setSelected(selected);
    }

    /**
     * Looks up the three row views once per created row so binding does no view searches.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbkSelection;
        TextView txtName, txtDescription;

        ViewHolder(View itemView) {
            super(itemView);
            cbkSelection = itemView.findViewById(R.id.cbkSelection);
            txtName = itemView.findViewById(R.id.txtName);
            txtDescription = itemView.findViewById(R.id.txtDescription);
        }
    }
}
