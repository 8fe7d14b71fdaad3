/*
 * Shows one material type's inventory on a two-tab screen, stock and in transit, whose pager holds
 * one child fragment at a time. On creation it reads the material code from its arguments and
 * POSTs it to the inventory detail service. On a successful response, an AsyncTask replaces that
 * type's TblInventory rows in one transaction and then builds the pager. Offline, the pager is
 * built at once. Tab changes, the sort toggle and count updates all replace or forward to the
 * current child, passing the shared selectedMaterialCode and sortOrder. The tractor-sale code is
 * special-cased throughout.
 */
package com.beltatix.dealer.fragments;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.ViewPagerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.database.CDMSDealerAppDb;
import com.beltatix.dealer.database.TblInventory;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.utils.Utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WebServiceCallback so the POST made in handleData reports back through
 * onServiceResponse on this same instance.
 */
public class SpareInventoryPagerFragment extends BaseFragment implements WebServiceCallback {


    /**
     * Inflated once and kept, so a later initUI call returns the same tree without re-reading
     * arguments or requesting data again.
     */
    private View view;
    /**
     * Stays empty when the SELECTED_ITEM argument is absent. In that case the request sends an
     * empty MaterialCode and no title string matches.
     */
    private String selectedMaterialCode = "";
    TabLayout tabLayout;
    Utilities utils;
    /**
     * Passed with the request and matched in onServiceResponse's switch to route the response. Any
     * other code is ignored there.
     */
    private final int INVENTORY_DETAIL_CALLBACK = 0;
    ViewPager viewPager;
    /**
     * Only ever "DESC" or "ASC", flipped by onMenuClick. Every newly built stock or transit
     * fragment receives it in its arguments, so a toggle survives tab switches.
     */
    private String sortOrder = "DESC";

    /**
     * Replaced on every tab change and in setupViewPager, each time holding exactly one page, so
     * the pager's current item is always 0.
     */
    ViewPagerAdapter adapter;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            view = inflater.inflate(R.layout.inventory_pager_layout, null);

            if (utils == null) {
                utils = Utilities.getInstance(getActivity());
            }

            initViews();
        }
        return view;

    }

    /**
     * The argument must be read before handleData, because the request body and the branch choices
     * depend on selectedMaterialCode.
     */
    private void initViews() {
        if (getArguments() != null && getArguments().containsKey(Extras.SELECTED_ITEM.name())) {
            selectedMaterialCode = getArguments().getString(Extras.SELECTED_ITEM.name());
        }
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        // Runs before any tab exists. Its offline branch only fills the pager and does not touch
        // tabLayout.
        handleData();
        // The tabs are added before the listener is registered, so TabLayout's automatic selection
        // of the first added tab reaches no listener. The first page therefore comes from
        // setupViewPager, not from onTabSelected.
        setSelectedTabList();
    }

    private void handleData() {

        // The snackbar and the service call both need a context and resources, which a detached
        // fragment lacks.
        if (!isAdded() || getActivity() == null) return;

        // Online, the pager stays without an adapter until the response has been saved by
        // insertionLoader. Offline, the else branch builds it straight away.
        if (utils.isInternetWorking(getContext())) {
            // 1 = POST
            utils.serviceCalls(getContext(), getResources().getString(R.string.INVENTORY_DETAIL_URL), 1, getJsonRequest(), true, INVENTORY_DETAIL_CALLBACK, this, "");
        } else {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
            setupViewPager();
        }
    }


    /**
     * Builds a body such as {"MaterialCode":"<selected code>"}. If put fails, the exception is
     * printed and whatever the object holds so far is sent.
     */
    private String getJsonRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JsonTags.MaterialCode.name(), selectedMaterialCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Adds two text tabs. Position 0 is stock and position 1 is in transit, and onTabSelected
     * switches on exactly these positions.
     */
    private void setupTabIcons() {

        TabLayout.Tab one = tabLayout.newTab();
        one.setText(getString(R.string.STOCK));
        tabLayout.addTab(one);

        TabLayout.Tab two = tabLayout.newTab();
        two.setText(getString(R.string.INTRANSIT));
        tabLayout.addTab(two);
    }

    private void setSelectedTabList() {
        tabLayout.setTabTextColors(getResources().getColor(R.color.THEME_BLUE), getResources().getColor(R.color.THEME_GREEN));

        setupTabIcons();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each case builds a fresh single-page adapter, so switching tabs replaces the
                // pager's content rather than paging across it.
                switch (tab.getPosition()) {
                    case 0:
                        // The tractor-sale stock view is an InventoryDetailFragment with no
                        // arguments. All other codes get an InventoryStockFragment carrying the
                        // code and sort order.
                        if (selectedMaterialCode.equals(getString(R.string.KEY_MATERIAL_CODE_TRACTOR_SALE))) {
                            adapter = new ViewPagerAdapter(getChildFragmentManager());
                            InventoryDetailFragment inventoryDetailFragment = new InventoryDetailFragment();
                            adapter.addFrag(inventoryDetailFragment, "1");
                            viewPager.setAdapter(adapter);
                            viewPager.setCurrentItem(0);
                        } else {
                            adapter = new ViewPagerAdapter(getChildFragmentManager());
                            InventoryStockFragment inventoryStockFragment = new InventoryStockFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(String.valueOf(Extras.SELECTED_ITEM), selectedMaterialCode);
                            bundle.putString(String.valueOf(Extras.Sort_Order), sortOrder);
                            inventoryStockFragment.setArguments(bundle);
                            adapter.addFrag(inventoryStockFragment, "1");
                            viewPager.setAdapter(adapter);
                            viewPager.setCurrentItem(0);
                        }

                        break;
                    case 1:
                        // Refreshes the title bar for tractor sale on this tab. Since the selected
                        // position is 1 here, setTitleBarRightIcon passes true as the fourth
                        // argument.
                        if (selectedMaterialCode.equals(getString(R.string.KEY_MATERIAL_CODE_TRACTOR_SALE))) {
                            setTitleBarRightIcon();
                        }
                        adapter = new ViewPagerAdapter(getChildFragmentManager());
                        InventoryTransitFragment inventoryTransitFragment = new InventoryTransitFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(String.valueOf(Extras.SELECTED_ITEM), selectedMaterialCode);
                        bundle.putString(String.valueOf(Extras.Sort_Order), sortOrder);
                        inventoryTransitFragment.setArguments(bundle);
                        adapter.addFrag(inventoryTransitFragment, "1");
                        viewPager.setAdapter(adapter);
                        viewPager.setCurrentItem(0);

                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Builds the same content as tab 0 in onTabSelected. It is called from the offline branch and
     * after a successful save, which shows the stock view first.
     */
    private void setupViewPager() {

        if (selectedMaterialCode.equals(getString(R.string.KEY_MATERIAL_CODE_TRACTOR_SALE))) {

            adapter = new ViewPagerAdapter(getChildFragmentManager());
            InventoryDetailFragment inventoryDetailFragment = new InventoryDetailFragment();
            adapter.addFrag(inventoryDetailFragment, "1");
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);

        } else {

            adapter = new ViewPagerAdapter(getChildFragmentManager());
            InventoryStockFragment inventoryStockFragment = new InventoryStockFragment();
            Bundle bundle = new Bundle();
            bundle.putString(String.valueOf(Extras.SELECTED_ITEM), selectedMaterialCode);
            bundle.putString(String.valueOf(Extras.Sort_Order), sortOrder);
            inventoryStockFragment.setArguments(bundle);
            adapter.addFrag(inventoryStockFragment, "1");

            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TitleBarFragment titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        String titleBarString = "";

        // Maps the material code to its title string. A code matching none of the five keys leaves
        // the title empty.
        if (selectedMaterialCode.equals(getString(R.string.KEY_MATERIAL_CODE_TRACTOR_SALE)))
            titleBarString = getString(R.string.TRACTOR_SALE_INVENTORY);
        else if (selectedMaterialCode.equals(getString(R.string.KEY_MATERIAL_CODE_PARTS)))
            titleBarString = getString(R.string.SPARE_INVENTORY);
        else if (selectedMaterialCode.equals(getString(R.string.KEY_MATERIAL_CODE_IMPLEMENTS)))
            titleBarString = getString(R.string.IMPLEMENT_INVENTORY);
        else if (selectedMaterialCode.equals(getString(R.string.KEY_MATERIAL_CODE_ACCESSORY)))
            titleBarString = getString(R.string.ACCESSORIES_INVENTORY);
        else if (selectedMaterialCode.equals(getString(R.string.KEY_MATERIAL_CODE_XMOIL)))
            titleBarString = getString(R.string.XM_OIL_INVENTORY);

        if (titleBarFragment != null) {
            titleBarFragment.setTitleBarVisibility(true);

            // Here tractor sale always gets false as the fourth argument, whatever tab is
            // selected. setTitleBarRightIcon makes the same choice depend on the tab.
            if (selectedMaterialCode.equals(getString(R.string.KEY_MATERIAL_CODE_TRACTOR_SALE))) {
                titleBarFragment.setHeaderTitleAndSideIcon(titleBarString, true, R.drawable.ic_back, false, (sortOrder.equals("DESC")) ? R.drawable.ic_titlebar_descending : R.drawable.ic_titlebar_ascending, false, 0);
            } else {
                // The icon follows sortOrder: the descending drawable for "DESC", the ascending
                // one for "ASC".
                titleBarFragment.setHeaderTitleAndSideIcon(titleBarString, true, R.drawable.ic_back, true, (sortOrder.equals("DESC")) ? R.drawable.ic_titlebar_descending : R.drawable.ic_titlebar_ascending, false, 0);
            }

        }
    }

    /**
     * Repeats onResume's title mapping, then picks the fourth argument from the code and the
     * selected tab.
     */
    private void setTitleBarRightIcon() {
        TitleBarFragment titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (titleBarFragment != null) {
            titleBarFragment.setTitleBarVisibility(true);
            String titleBarString = "";
            if (selectedMaterialCode.equals(getString(R.string.KEY_MATERIAL_CODE_TRACTOR_SALE)))
                titleBarString = getString(R.string.TRACTOR_SALE_INVENTORY);
            else if (selectedMaterialCode.equals(getString(R.string.KEY_MATERIAL_CODE_PARTS)))
                titleBarString = getString(R.string.SPARE_INVENTORY);
            else if (selectedMaterialCode.equals(getString(R.string.KEY_MATERIAL_CODE_IMPLEMENTS)))
                titleBarString = getString(R.string.IMPLEMENT_INVENTORY);
            else if (selectedMaterialCode.equals(getString(R.string.KEY_MATERIAL_CODE_ACCESSORY)))
                titleBarString = getString(R.string.ACCESSORIES_INVENTORY);
            else if (selectedMaterialCode.equals(getString(R.string.KEY_MATERIAL_CODE_XMOIL)))
                titleBarString = getString(R.string.XM_OIL_INVENTORY);


            // For example, tractor sale on tab 0 passes false, tractor sale on tab 1 passes true,
            // and parts on either tab passes true.
            if (selectedMaterialCode.equals(getString(R.string.KEY_MATERIAL_CODE_TRACTOR_SALE)) && tabLayout.getSelectedTabPosition() == 0) {
                titleBarFragment.setHeaderTitleAndSideIcon(titleBarString, true, R.drawable.ic_back, false, (sortOrder.equals("DESC")) ? R.drawable.ic_titlebar_descending : R.drawable.ic_titlebar_ascending, false, 0);
            } else {
                titleBarFragment.setHeaderTitleAndSideIcon(titleBarString, true, R.drawable.ic_back, true, (sortOrder.equals("DESC")) ? R.drawable.ic_titlebar_descending : R.drawable.ic_titlebar_ascending, false, 0);
            }
        }
    }

    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }

    @Override
    public void onServiceResponse(boolean isSuccess, String response, int callbackCode) {
        if (isSuccess) {

            switch (callbackCode) {
                case INVENTORY_DETAIL_CALLBACK:
                    try {
                        // An empty response body is skipped silently, with no message and no
                        // pager.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                // getJSONArray throws if Data is missing or not an array, which
                                // sends control to the catch and shows the raw response.
                                JSONArray jsonArray = jsonObject.getJSONArray(JsonTags.Data.name());
                                // Hands over the whole object. saveData reads the Data array again
                                // on the worker thread.
                                new insertionLoader().execute(jsonObject);
                            } else {

                                utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                            }
                        }

                    } catch (Exception e) {
                        // Any parse failure, including a missing Status or Message, shows the raw
                        // response text as the message.
                        utils.showSnackBar(getActivity(), response, true);
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        } else {
            utils.showSnackBar(getActivity(), response, true);
        }


    }

    /**
     * Runs saveData off the main thread behind a non-cancelable progress dialog, then builds the
     * pager on the main thread when the save returns true.
     */
    public class insertionLoader extends AsyncTask<JSONObject, Void, Boolean> {

        ProgressDialog bar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Without an activity no dialog is created, and bar stays null.
            if (getActivity() == null) return;

            bar = new ProgressDialog(getActivity());
            bar.setCancelable(false);
            bar.setMessage(getResources().getString(R.string.SAVING_DATA));
            bar.show();
        }

        @Override
        protected Boolean doInBackground(JSONObject... params) {
            // Only the first parameter is used. saveData itself returns false if the fragment has
            // been detached by then.
            return saveData(params[0]);
        }

        @Override
        protected void onPostExecute(Boolean integer) {
            super.onPostExecute(integer);

            // When the save fails, the pager keeps whatever adapter it had, which may be none.
            if (integer) {
                setupViewPager();

            }
            // No dialog was made when the task started without an activity.
            if (bar != null)
                bar.dismiss();
        }
    }

    /**
     * Returns true only when the whole Data array has been written and committed. It returns false
     * when the fragment is detached or a JSONException occurs, and in that case nothing is
     * changed.
     */
    private boolean saveData(JSONObject jsonObject) {
        if (!isAdded() || getActivity() == null) return false;

        final String[] sSelectionArgs = {selectedMaterialCode};
        // A new helper and database handle is opened on each call and closed in the finally block.
        SQLiteDatabase sqLiteDatabase = new CDMSDealerAppDb(getActivity()).returnDB();
        try {
            // The delete and the inserts below run inside this transaction.
            sqLiteDatabase.beginTransaction();
            JSONArray jsonArray = jsonObject.getJSONArray(JsonTags.Data.name());

            // Replace the stored rows of this material type only when new data arrived
            if (jsonArray.length() > 0) {
                // The delete matches MaterialType against selectedMaterialCode, while each
                // inserted row takes its MaterialType from the item's own MaterialCode field.
                int pkgCount = sqLiteDatabase.delete("TblInventory", "MaterialType = ? ",
                        sSelectionArgs);
            }

            // One compiled statement serves every row. Bind indices 1 to 12 follow the column
            // order listed here.
            SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement
                    (
                            "Insert into TblInventory (" +
                                    "model_id , " +
                                    "serial_no , " +
                                    "name , " +
                                    "ageing , " +
                                    "branch_id , " +
                                    "location , " +
                                    "Type , " +
                                    "Quantity , " +
                                    "Value , " +
                                    "MaterialType , " +
                                    "Code , " +
                                    "Color " +
                                    ") values( ? , ? , ?, ? , ? , ? , ? , ? , ? , ? , ?, ? )"
                    );

            // Each Data entry carries a FilterType and an OtherMaterialInventoryList. Every item
            // of that list becomes one TblInventory row. A missing key or a non-numeric Ageing or
            // Quantity throws JSONException, so the method returns false and neither the delete nor
            // the inserts are committed.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject inventoryBlock = jsonArray.getJSONObject(i);
                // FilterType is read but not stored. getString still throws if it is missing,
                // which aborts the whole save.
                String filterType = inventoryBlock.getString(JsonTags.FilterType.name());

                JSONArray jsonMaterialInventoryArray = inventoryBlock.getJSONArray(JsonTags.OtherMaterialInventoryList.name());
                for (int j = 0; j < jsonMaterialInventoryArray.length(); j++) {
                    JSONObject materialObject = jsonMaterialInventoryArray.getJSONObject(j);
                    // All twelve placeholders are rebound for each item, so no value from the
                    // previous row carries over into the next execute.
                    sqLiteStatement.bindString(1, utils.stringValueToSave(materialObject.getString(JsonTags.Model_Id.name())));
                    sqLiteStatement.bindString(2, utils.stringValueToSave(materialObject.getString(JsonTags.Serial_No.name())));
                    sqLiteStatement.bindString(3, utils.stringValueToSave(materialObject.getString(JsonTags.Name.name())));
                    sqLiteStatement.bindLong(4, materialObject.getLong(JsonTags.Ageing.name()));
                    sqLiteStatement.bindString(5, utils.stringValueToSave(materialObject.getString(JsonTags.Branch_Id.name())));
                    sqLiteStatement.bindString(6, utils.stringValueToSave(materialObject.getString(JsonTags.Location.name())));
                    // The Type column receives the item's Status, Value receives Price, and
                    // MaterialType receives MaterialCode.
                    sqLiteStatement.bindString(7, utils.stringValueToSave(materialObject.getString(JsonTags.Status.name())));
                    sqLiteStatement.bindLong(8, materialObject.getLong(JsonTags.Quantity.name()));
                    sqLiteStatement.bindString(9, utils.stringValueToSave(materialObject.getString(JsonTags.Price.name())));
                    sqLiteStatement.bindString(10, utils.stringValueToSave(materialObject.getString(JsonTags.MaterialCode.name())));
                    sqLiteStatement.bindString(11, utils.stringValueToSave(materialObject.getString(JsonTags.Code.name())));

                    // Color is optional. A missing key is saved as an empty string instead of
                    // throwing.
                    sqLiteStatement.bindString(12, utils.stringValueToSave(materialObject.has(JsonTags.Color.name()) ? materialObject.getString(JsonTags.Color.name()) : ""));

                    sqLiteStatement.execute();
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached. Otherwise it
            // rolls back the delete and the inserts. The database is closed on every path.
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        // An empty Data array also returns true. Nothing is deleted or inserted, the empty
        // transaction commits, and onPostExecute rebuilds the pager over the rows already stored.
        return true;
    }


    /**
     * Flips sortOrder, pushes it to the current page if that page supports sorting, and updates
     * the title-bar icon.
     */
    public void onMenuClick(View view) {
        if (sortOrder.equals("DESC"))
            sortOrder = "ASC";
        else
            sortOrder = "DESC";

        // With one page per adapter this is always the single fragment the adapter currently
        // holds.
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
        // An InventoryDetailFragment gets no sort order. Only the stored value and the icon
        // change, and later stock or transit fragments pick the value up from their arguments.
        if (fragment instanceof InventoryStockFragment) {
            ((InventoryStockFragment) fragment).setSortOrder(sortOrder);
        } else if (fragment instanceof InventoryTransitFragment) {
            ((InventoryTransitFragment) fragment).setSortOrder(sortOrder);
        }
        // Redraws the title so the icon matches the new sortOrder.
        setTitleBarRightIcon();
    }

    /**
     * Forwards type to the current stock or transit page. For any other page the call has no
     * effect.
     */
    public void updateCount(int type) {
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof InventoryStockFragment) {
            ((InventoryStockFragment) fragment).updateCount(type);
        } else if (fragment instanceof InventoryTransitFragment) {
            ((InventoryTransitFragment) fragment).updateCount(type);
        }
    }
}
