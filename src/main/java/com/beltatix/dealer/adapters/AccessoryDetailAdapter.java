/*
 * Shows accessory rows in a RecyclerView and lets the list be narrowed by location text. Each row
 * has a location, actual and target figures, and a progress bar of actual against target. Creating
 * a view holder reads the dealership name and code from the user-details content provider and
 * keeps the fragment manager. Binding uses those values, shows the name and code on the first row,
 * and records the fragment in the main container. The filter always searches the list given to the
 * constructor, swaps in the matches, then reports the new row count to that fragment when it is an
 * AccessoryPagerFragment.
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
import com.beltatix.dealer.fragments.AccessoryPagerFragment;
import com.beltatix.dealer.models.AccessoryModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class AccessoryDetailAdapter extends RecyclerView.Adapter<AccessoryDetailAdapter.viewHolder> implements Filterable{
	
	/**
	 * Rows currently displayed and used by getItemCount. This is replaced by each published filter
	 * result, so it can be a subset of AllItems.
	 */
	List<?> items;

	
	NameFilter nameFilter;
	Context ctx;
	/**
	 * Unfiltered rows, the same list object passed to the constructor. Every filter pass starts
	 * from it, so narrowing "no" to "nor" still searches every row.
	 */
	List<?> AllItems;
	FragmentManager fm;
	/**
	 * Looked up again on every bind. It stays null until the first bind, and in that case
	 * publishResults skips the count update.
	 */
	Fragment frag=null;
	/**
	 * Both stay empty strings when the user-details table returns no rows.
	 */
	String dealerCode="";
	String DealershipName="";
	

    @Override
    public int getItemCount() {
	    return items.size();
	}
    

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView txtName,txtBranch,txtCode,txtActual,txtTarget;
        ProgressBar progress;
        ImageView imgReport;
        CardView row;

      
        public viewHolder(View v) {
            super(v);
            
            txtName = (TextView) v.findViewById(R.id.txtName);
            txtBranch=(TextView) v.findViewById(R.id.txtBranch);
            txtCode=(TextView) v.findViewById(R.id.txtCode);
            txtActual=(TextView) v.findViewById(R.id.txtActual);
            txtTarget=(TextView) v.findViewById(R.id.txtTarget); 
            progress=(ProgressBar) v.findViewById(R.id.progress);
            imgReport=(ImageView) v.findViewById(R.id.imgReport);
            row=(CardView) v.findViewById(R.id.row);

        }
    }
    
    public AccessoryDetailAdapter(List<?> rowItems) {
    	
        items = rowItems;
        AllItems=rowItems;
       
        
    }
    
    @Override
	public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	// Kept for bind, which uses it for resources. RecyclerView always creates a holder before
    	// binding one, so ctx is set by then.
    	ctx=parent.getContext();
		View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_common_row, parent, false);
		// Assumes the RecyclerView sits in a BaseCompatActivity; any other context throws
		// ClassCastException here.
		fm=((BaseCompatActivity)ctx).getSupportFragmentManager();
		utils=Utilities.getInstance(ctx);
		
		// The profile is queried on each holder creation and only its first row is read.
		// moveToNext from the before-first position lands on row 0.
		Cursor profileCursor = parent.getContext().getContentResolver().query(TblUserDetails.BASE_CONTENT_URI, null,
				null,null,null);
		if(profileCursor!=null && profileCursor.getCount()>0){
			profileCursor.moveToNext();
			
			DealershipName=profileCursor.getString(profileCursor.getColumnIndex("DealerShipName")); 
			dealerCode=profileCursor.getString(profileCursor.getColumnIndex("DealerCode")); 
		}
		// This null check is separate from the one above, so a cursor that returned zero rows is
		// still closed.
		if(profileCursor!=null){
			profileCursor.close();
		}
		
		viewHolder viewHolder = new viewHolder(itemLayoutView);
		return viewHolder;
	}
    
	@Override
	public void onBindViewHolder(viewHolder holder, final int position) {
		frag=fm.findFragmentById(R.id.mainContainer);
		
		// Both views are made visible again because a recycled holder may have hidden them while
		// bound to a later position.
		holder.txtName.setVisibility(View.VISIBLE);
		holder.txtCode.setVisibility(View.VISIBLE);
		if(items.get(position) instanceof AccessoryModel){
    	
    		AccessoryModel model=(AccessoryModel) items.get(position);
    		// Dealer name and code are shown only on the first row
    		if(position!=0){
    			holder.txtName.setVisibility(View.GONE);
        		holder.txtCode.setVisibility(View.GONE);

        		holder.txtBranch.setText(model.getLocation());
    		}else{
    			holder.txtBranch.setText(model.getLocation()+",");
    			

    		}
    		
    		holder.txtName.setText(DealershipName);
    		holder.txtCode.setText(dealerCode);
    		
    		// Actual and target are stored as strings and parsed on every bind. A non-numeric
    		// value throws NumberFormatException.
    		holder.txtActual.setText(utils.formatToDecimalFormat(Double.parseDouble(model.getActual())));
    		holder.txtTarget.setText(utils.formatToDecimalFormat(Double.parseDouble(model.getTarget())));
    		
    		// The percentage is truncated to int for both the bar value and the drawable choice,
    		// so 45.9 becomes 45.
    		float per=utils.getPercentage(Double.parseDouble(model.getActual()), Double.parseDouble(model.getTarget()));
    		holder.progress.setProgress((int)per);
    		holder.progress.setProgressDrawable(ctx.getResources().getDrawable(utils.returnProgressDrawable((int)per)));
		
    	}
		
    	// A new listener replaces the holder's previous one on each bind.
    	holder.row.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			} 
		});
	}
	

	private class NameFilter extends Filter {

	    @Override
	    protected FilterResults performFiltering(CharSequence constraint) {
	        // The constraint and each location are both lowercased, so the match ignores case:
	        // "NORTH" matches "Northgate".
	        String filterString = constraint.toString().toLowerCase();

	        FilterResults results = new FilterResults();

	        // if constraint is empty return the original names
	        if (filterString == null || filterString.length() <= 0) {
	            // An empty constraint publishes AllItems itself, not a copy, restoring the full
	            // list.
	            results.values = AllItems;
	            results.count = AllItems.size();

	            return results;
	        }

	        List<AccessoryModel> list = new ArrayList<AccessoryModel>();
	        
	        for (int i = 0; i < AllItems.size(); i++) {
	            
	            // Every element is cast to AccessoryModel and matched by substring anywhere in its
	            // location.
	            if (((AccessoryModel) AllItems.get(i)).getLocation().toLowerCase().contains(filterString.toString())){
	                AccessoryModel data = (AccessoryModel) AllItems.get(i);

	                list.add(data);
	            }   
	        }
	        results.values = list;
	        results.count = list.size();

	        return results;
	    }

	    @SuppressWarnings("unchecked")
	    @Override
	    protected void publishResults(CharSequence constraint,
	            FilterResults results) {
	        // Filter delivers results here on the UI thread. The new list must be set before
	        // notifyDataSetChanged so the RecyclerView reads the new size.
	        items = (List<AccessoryModel>) results.values;
	        	notifyDataSetChanged();
	        	
	        	if(frag instanceof AccessoryPagerFragment)
	    			((AccessoryPagerFragment)frag).updateCount(items.size());
	    }

	}
	



	@Override
	public Filter getFilter() {
	    // One filter is created lazily and reused for every later getFilter call.
	    if (nameFilter == null) {
	        nameFilter = new NameFilter();
	    }
	    return nameFilter;
	}
	/**
	 * Assigned in onCreateViewHolder and used only by bind.
	 */
	Utilities utils;
	

}
