/*
 * Lists enquiry summary rows for one filter and one tab, read through the enquiry details content
 * provider. initUI builds the view and runs initViews only once. initViews takes the selected
 * filter from a parent EnquiryPagerFragment, and getData then queries the rows matching that
 * filter's identifier and the TAB_TYPE argument, maps each to an EnquiryDetailsModel and hands the
 * list to setupList. search and refresh later work on that same list and adapter.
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
import com.beltatix.dealer.adapters.EnquiryDetailsAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblEnquiryDetails;
import com.beltatix.dealer.models.EnquiryDetailsModel;
import com.beltatix.dealer.models.FilterTypeModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class EnquiryDetailFragment extends BaseFragment{

    RecyclerView              rvGeneric;
    RecyclerView.LayoutManager rvLayoutManager;
    /**
     * Spacing passed to VerticalSpaceItemDecoration between rows.
     */
    int VERTICAL_ITEM_SPACE      = 20;
    TextView txtEmpty,txtCount;
    Utilities utils;
    /**
     * Set only when the parent is an EnquiryPagerFragment; getData reads its identifier for the
     * query.
     */
    FilterTypeModel selectedFilter;
    EnquiryDetailsAdapter adapter;
    List<EnquiryDetailsModel> dataList;
    private View              view;


    public EnquiryDetailFragment() {
    }

    @Override protected View initUI(LayoutInflater inflater, ViewGroup container) {

        // The layout is inflated and filled only on the first call; later calls return the cached
        // view with its existing rows, and refresh is what reloads them.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_tractor_detail, null);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }

        return view;
    }

    private void initViews(){
        // The filter has to be read before getData builds its query.
        getFilter();
        rvGeneric = (RecyclerView) view.findViewById(R.id.rvGeneric);
        txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
        txtCount = (TextView) view.findViewById(R.id.txtCount);
        txtEmpty.setText(getResources().getString(R.string.NO_DETAILS));
        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvGeneric.setLayoutManager(rvLayoutManager);
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        rvGeneric.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        getData();
    }

    private void getData() {

        // Selects rows whose FILTER_TYPE equals the filter's identifier and whose Type equals the
        // integer TAB_TYPE argument, converted to text for the selection.
        Cursor cursor =  getContext().getContentResolver().query(TblEnquiryDetails.BASE_CONTENT_URI,null, "FILTER_TYPE = ? AND Type = ? "
                , new String[]{selectedFilter.getIdentifier(), String.valueOf(getArguments().getInt(Extras.TAB_TYPE.name()))}, null);
        dataList = new ArrayList<>();
        if (cursor!=null) {
            if (cursor.getCount() > 0) {
                // Each pass advances the cursor once, so a count of n reads rows 0 to n-1; columns
                // are looked up by name on every row.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToNext();
                    EnquiryDetailsModel model = new EnquiryDetailsModel();
                    model.setBranchID(cursor.getString(cursor.getColumnIndex("BranchId")));
                    model.setLocation(cursor.getString(cursor.getColumnIndex("Location")));
                    model.setTarget(cursor.getString(cursor.getColumnIndex("Target")));
                    model.setTractorSold(cursor.getString(cursor.getColumnIndex("TractorSold")));
                    model.setHotEnquiryCount(cursor.getString(cursor.getColumnIndex("HotEnquiryCount")));
                    model.setColdEnquiryCount(cursor.getString(cursor.getColumnIndex("ColdEnquiryCount")));
                    model.setWarmEnquiryCount(cursor.getString(cursor.getColumnIndex("WarmEnquiryCount")));
                    model.setClosedEnquiryCount(cursor.getString(cursor.getColumnIndex("ClosedEnquiryCount")));
                    model.setName(cursor.getString(cursor.getColumnIndex("Name")));
                    model.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                    model.setType(cursor.getInt(cursor.getColumnIndex("Type")));
                    dataList.add(model);
                }
            }
            // The cursor is closed after reading; a null cursor simply leaves the list empty.
            cursor.close();
        }
        setupList();
    }

    private void setupList() {
        // A non-empty list gets a new adapter and its record count; an empty one hides the list,
        // shows the empty text and sets the count to 0.
        if (dataList != null && dataList.size() > 0) {
            txtEmpty.setVisibility(View.GONE);
            rvGeneric.setVisibility(View.VISIBLE);
            txtCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));
            adapter = new EnquiryDetailsAdapter(dataList);
            rvGeneric.setAdapter(adapter);
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            rvGeneric.setVisibility(View.GONE);
            updateCount(0);
        }
    }

    public void getFilter(){
        if(getParentFragment() instanceof EnquiryPagerFragment){
            selectedFilter = ((EnquiryPagerFragment) getParentFragment()).getFilter();
        }
    }

    public void onRowClick(int pos) {
    }

    /**
     * Does nothing until a non-empty load has created the adapter; the matching itself is done by
     * the adapter's Filter.
     */
    public void search(CharSequence query) {
        if (adapter != null) {
            adapter.getFilter().filter(query.toString());
        }
    }


    public void updateCount(int size) {
        txtCount.setText(getResources().getString(R.string.RECORDS, size));
    }

    /**
     * Requeries with the filter read at startup; getFilter is not called again.
     */
    public void refresh() {
        getData();
    }
}
