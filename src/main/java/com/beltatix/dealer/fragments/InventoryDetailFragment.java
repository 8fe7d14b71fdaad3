/*
 * Counts tractor-sale inventory records in three ageing buckets and opens a detail list for the
 * tapped bucket. initUI inflates a new view on every call and runs initViews, which tints the
 * bucket arrows, registers this fragment as the click listener on the three bucket layouts, and
 * calls setSections to fill in the counts. setSections runs one count query per bucket through
 * getCountForData and sums the results into the title. onClick pushes
 * TractorInventoryDetailFragment with the bucket number, and onResume sets up the shared title
 * bar.
 */
package com.beltatix.dealer.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.database.TblInventory;
import com.beltatix.dealer.utils.Utilities;

public class InventoryDetailFragment extends BaseFragment {

    View view;
    String totalTractorUnits = "";
    FrameLayout upto30dyasBilledLayout, upto31to90dyasBilledLayout, moreThan90daysBilledLayout;
    TextView txtUpto30Billed, txt31to90Billed, txtMoreThan90Billed, txtBilledTitle;
    ImageView billedArrowGreen, billedArrowOrange, billedArrowRed;
    Utilities utils;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated again on every call, so the bucket counts are queried again each
        // time the view is rebuilt.
        view = inflater.inflate(R.layout.layout_tractor_inventory_detail_demo, null);
        utils = Utilities.getInstance(getActivity());
        initViews();
        return view;
    }


    private void initViews() {
        upto30dyasBilledLayout = (FrameLayout) view.findViewById(R.id.upto30dyasBilledLayout);
        upto31to90dyasBilledLayout = (FrameLayout) view.findViewById(R.id.upto31to90dyasBilledLayout);
        moreThan90daysBilledLayout = (FrameLayout) view.findViewById(R.id.moreThan90daysBilledLayout);

        txt31to90Billed = (TextView) view.findViewById(R.id.txt31to90Billed);
        txtUpto30Billed = (TextView) view.findViewById(R.id.txtUpto30Billed);
        txtMoreThan90Billed = (TextView) view.findViewById(R.id.txtMoreThan90Billed);

        billedArrowGreen = (ImageView) view.findViewById(R.id.billedArrowGreen);
        billedArrowOrange = (ImageView) view.findViewById(R.id.billedArrowOrange);
        billedArrowRed = (ImageView) view.findViewById(R.id.billedArrowRed);

        billedArrowGreen.setColorFilter(ContextCompat.getColor(getContext(), R.color.THEME_GREEN));
        billedArrowOrange.setColorFilter(ContextCompat.getColor(getContext(), R.color.THEME_ORANGE));
        billedArrowRed.setColorFilter(ContextCompat.getColor(getContext(), R.color.THEME_RED));


        txtBilledTitle = (TextView) view.findViewById(R.id.txtBilledTitle);

        // Passing this requires the fragment to be a View.OnClickListener; the taps arrive in
        // onClick below.
        upto30dyasBilledLayout.setOnClickListener(this);
        upto31to90dyasBilledLayout.setOnClickListener(this);
        moreThan90daysBilledLayout.setOnClickListener(this);

        setSections();
    }

    @Override
    public void onResume() {
        super.onResume();
        TitleBarFragment headerFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (headerFragment != null) {
            headerFragment.setTitleBarVisibility(true);

            // When IS_SECTION is true, 0 replaces the back icon resource; when it is absent or
            // false, ic_back is used.
            boolean isSection = false;
            if (getArguments() != null && getArguments().containsKey(Extras.IS_SECTION.name())) {
                isSection = getArguments().getBoolean(Extras.IS_SECTION.name());
            }
            headerFragment.setHeaderTitleAndSideIcon(
                    getResources().getString(R.string.TRACTOR_SALE_INVENTORY),
                    true,
                    isSection ? 0 : R.drawable.ic_back,
                    false,
                    R.drawable.ic_reports,
                    false,
                    0
            );
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Fragment fragment = new TractorInventoryDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Extras.TOTAL.name(), totalTractorUnits);
        // Bucket numbers follow setSections: 1 is ageing under 31, 2 is above 30 up to 90, and 3
        // is above 90. Arguments are attached and navigation happens only for these three layouts.
        switch (v.getId()) {
            case R.id.upto30dyasBilledLayout:
                bundle.putInt(Extras.CATAGORY.name(), 1);
                fragment.setArguments(bundle);
                replaceFragment(R.id.mainContainer, fragment, TractorInventoryDetailFragment.class.getSimpleName(), true);
                break;
            case R.id.upto31to90dyasBilledLayout:
                bundle.putInt(Extras.CATAGORY.name(), 2);
                fragment.setArguments(bundle);
                replaceFragment(R.id.mainContainer, fragment, TractorInventoryDetailFragment.class.getSimpleName(), true);
                break;
            case R.id.moreThan90daysBilledLayout:
                bundle.putInt(Extras.CATAGORY.name(), 3);
                fragment.setArguments(bundle);
                replaceFragment(R.id.mainContainer, fragment, TractorInventoryDetailFragment.class.getSimpleName(), true);
                break;
        }

    }

    private void setSections() {
        Cursor cursor = null;
        cursor = getContext().getContentResolver().
                query(TblInventory.BASE_CONTENT_URI, null,
                        "MaterialType = ? ",
                        new String[]{getString(R.string.KEY_MATERIAL_CODE_TRACTOR_SALE)}, null);


        // Each label holds a row count as decimal text. With bounds of under 31, above 30 up to
        // 90, and above 90, each record with a whole-number ageing falls into exactly one bucket:
        // for example, 30 goes to the first, 90 to the second and 91 to the third.
        txt31to90Billed.setText(getCountForData(" > 30 AND ageing <= 90 "));
        txtUpto30Billed.setText(getCountForData(" <  31 "));
        txtMoreThan90Billed.setText(getCountForData(" > 90 "));

        if (cursor != null) {
            cursor.close();
        }

        // The total is recomputed by parsing the three labels back to integers, so they must hold
        // plain counts. For example, labels 4, 7 and 2 give 13, which is shown after the billed
        // title text.
        int billedTractor = (Integer.valueOf(txtUpto30Billed.getText().toString().trim()) + Integer.valueOf(txt31to90Billed.getText().toString().trim()) + Integer.valueOf(txtMoreThan90Billed.getText().toString().trim()));
        txtBilledTitle.setText(getResources().getString(R.string.BILLED_TRACTOR_TITLE) + " " + billedTractor);


    }

    /**
     * The selection is built by appending condition directly after the column name ageing, so each
     * caller must pass text that starts with a comparison operator. Only the material code is
     * bound as an argument. Returns the number of matching rows as text, or "0" when the provider
     * returns no cursor.
     */
    private String getCountForData(String condition) {
        Cursor cursor = null;
        cursor = getContext().getContentResolver().
                query(TblInventory.BASE_CONTENT_URI, null,
                        "ageing" + condition + " AND MaterialType = ? ", new String[]{getString(R.string.KEY_MATERIAL_CODE_TRACTOR_SALE)}, null);

        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return String.valueOf(count);
    }


    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }
}
