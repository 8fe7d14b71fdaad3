/*
 * A spinner adapter for lists of several model types or plain strings, choosing each item's text
 * by the element's runtime type. The closed-spinner layout depends on the type of the first
 * element and on the fragment in the main container, captured once at construction. The drop-down
 * always uses spinner_item. In CustomerConnectFragment, the first SDTVModel or ModelModel entry is
 * shown in light blue and cannot be selected, acting as a placeholder.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.fragments.CustomerConnectFragment;
import com.beltatix.dealer.fragments.TargetFragment;
import com.beltatix.dealer.models.BranchModel;
import com.beltatix.dealer.models.FilterTypeModel;
import com.beltatix.dealer.models.FinancialYearModel;
import com.beltatix.dealer.models.LanguageModel;
import com.beltatix.dealer.models.LedgerFilterModel;
import com.beltatix.dealer.models.ModelModel;
import com.beltatix.dealer.models.SDTVModel;
import com.beltatix.dealer.models.SalesManModel;
import com.beltatix.dealer.models.StatesReferenceModel;
import com.beltatix.dealer.models.TractorModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter {

    Context ctx;
    List<?> data;
    Utilities utils;
    private Fragment fragment;

    /**
     * The context must be a BaseCompatActivity. The fragment is read only here, so if a different
     * fragment later replaces it in mainContainer, this adapter does not see the change.
     */
    public SpinnerAdapter(Context context, int resource, List<?> objects) {
        super(context, resource, objects);
        ctx = context;
        data = objects;
        utils = Utilities.getInstance(ctx);
        fragment = (((BaseCompatActivity) ctx).getSupportFragmentManager()).findFragmentById(R.id.mainContainer);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the first element decides the closed layout, so every position gets that same
        // layout even if later elements are of other types.
        if (data.get(0) instanceof FilterTypeModel) {
            return getCustomView(position, convertView, parent, R.layout.spinner_selection,true);
        } else if (data.get(0) instanceof SDTVModel || data.get(0) instanceof ModelModel) {
            if(fragment instanceof  CustomerConnectFragment){
                return getCustomView(position, convertView, parent, R.layout.spinner_normal,true);
            }else{
                return getCustomView(position, convertView, parent, R.layout.selected_spinner_basic,true);
            }
        } else {
            return getCustomView(position, convertView, parent, R.layout.selected_spinner_basic,true);
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent, R.layout.spinner_item,false);
    }

    /**
     * A new row is inflated from the given layout on every call. Its txtItem text comes from the
     * first instanceof branch that matches the element.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent, int layout,boolean mainView) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(layout, parent, false);
        TextView txtItem = row.findViewById(R.id.txtItem);
        if (data.get(position) instanceof FilterTypeModel) {
            txtItem.setText(((FilterTypeModel) data.get(position)).getText());
        } else if (data.get(position) instanceof TractorModel) {
            txtItem.setText(((TractorModel) data.get(position)).getModelName());
        } else if (data.get(position) instanceof BranchModel) {
            BranchModel model = ((BranchModel) data.get(position));
            // An empty branch location shows NA. getBranchLocation must be non-null because equals
            // is called on it.
            if (model.getBranchLocation().equals("")) {
                txtItem.setText(ctx.getResources().getString(R.string.NA));
            } else {
                txtItem.setText(model.getBranchLocation());
            }
        } else if (data.get(position) instanceof SalesManModel) {
            txtItem.setText(((SalesManModel) data.get(position)).getName());
        } else if (data.get(position) instanceof LanguageModel) {
            txtItem.setText(((LanguageModel) data.get(position)).getLanguageName());
        } else if (data.get(position) instanceof ModelModel) {
            // ModelModel entries are coloured only inside CustomerConnectFragment, where position
            // 0 gets the lighter placeholder colour. Elsewhere the layout's own colour applies.
            if(fragment instanceof CustomerConnectFragment){
                if (position == 0) {
                    txtItem.setTextColor(getContext().getResources().getColor(R.color.THEME_LIGHT_BLUE));
                } else {
                    txtItem.setTextColor(getContext().getResources().getColor(R.color.THEME_BLUE));
                }
            }

            txtItem.setText(((ModelModel) data.get(position)).getModelName());
        }else if(data.get(position) instanceof FinancialYearModel){
            txtItem.setText(((FinancialYearModel)data.get(position)).getCode());
        }else if(data.get(position) instanceof StatesReferenceModel){
            txtItem.setText(((StatesReferenceModel)data.get(position)).getName());
        }else if(data.get(position) instanceof LedgerFilterModel){
            txtItem.setText(((LedgerFilterModel)data.get(position)).getType());
        }else if(data.get(position) instanceof SDTVModel){
            // Unlike ModelModel, SDTVModel entries are coloured in every fragment.
            if (position == 0) {
                txtItem.setTextColor(getContext().getResources().getColor(R.color.THEME_LIGHT_BLUE));
            } else {
                txtItem.setTextColor(getContext().getResources().getColor(R.color.THEME_BLUE));
            }
            txtItem.setText(((SDTVModel)data.get(position)).getName());
        }
        else {
            // Any element that matched no model type is cast to String, so other types throw
            // ClassCastException. Every asterisk is removed before the mandatory sign is applied,
            // so "State*" is passed as "State".
            if(((String)data.get(position)).contains("*")){
                String text = ((String) data.get(position)).replace("*","");
                txtItem.setText(utils.setMandatorySign(ctx,text));
            }else{

                // Inside TargetFragment, plain strings are coloured THEME_BLUE. Elsewhere they
                // keep the layout colour.
                if (fragment instanceof TargetFragment){
                    txtItem.setTextColor(ctx.getResources().getColor(R.color.THEME_BLUE));
                    txtItem.setText((String)data.get(position));
                }else{
                    txtItem.setText((String) data.get(position));
                }
            }
        }
        return row;
    }

    @Override
    public boolean isEnabled(int position) {
        boolean enabled = true;
        // Position 0 is disabled only when the fragment is CustomerConnectFragment and the entry
        // is an SDTVModel or ModelModel. Every other position and fragment stays enabled.
        if(fragment instanceof CustomerConnectFragment){
            if (data.get(position) instanceof SDTVModel || data.get(position) instanceof ModelModel) {
                if(position == 0){
                    enabled = false;
                }
            }
        }else{
            enabled = true;
        }
        return enabled;
    }
}
