/*
 * Shows a full-screen, searchable multi-select list of one kind of record, chosen by the integer
 * SEARCH_TYPE extra, and returns the chosen ids as a comma separated string. setData first
 * rebuilds any earlier selection from the SELECTED_ITEM extra. The type's loader then fills
 * dataList from a content provider, intent extras, string arrays or Utilities, but only if the
 * list is still empty, and setupList binds it to a SelectionAdapter. Every per-type switch casts
 * dataList items to the one model class for that type. A select-all box, a live search filter and
 * a running count sit over the list.
 */
package com.beltatix.dealer.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.SelectionAdapter;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.CustomEditText;
import com.beltatix.dealer.customViews.DrawableClickListener;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblComplaintGroup;
import com.beltatix.dealer.database.TblComplaints;
import com.beltatix.dealer.database.TblDealerBranches;
import com.beltatix.dealer.database.TblDealerVillages;
import com.beltatix.dealer.database.TblEmployees;
import com.beltatix.dealer.database.TblModelDetail;
import com.beltatix.dealer.database.TblTehsils;
import com.beltatix.dealer.database.TblVendorDealers;
import com.beltatix.dealer.database.TblVillages;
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
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Listens to the search field's right drawable and to its text changes; view clicks reach onClick,
 * which setupUI wires the toolbar icons to.
 */
public class SelectionActivity extends BaseCompatActivity implements DrawableClickListener, TextWatcher {


	Context ctx;

	/**
	 * Shared Utilities instance, used for reading preferences, rebuilding a selection from ids and
	 * loading the parts and HSN code lists.
	 */
	Utilities utils;

	Toolbar mToolbar;

	TextView txtSelectedCount;
	ImageView imgMenu;
	ImageView imgLeftMenu;
	RecyclerView rvSelection;

	RecyclerView.LayoutManager rvLayoutManager;
	SelectionAdapter adapter;

	/**
	 * Backing list passed to SelectionAdapter; select-all, counting and id collection all walk it.
	 * Its element class depends on SEARCH_TYPE: ModelModel for 0, DealerModel for 1, BranchModel
	 * for 2, VillageModel for 3 and 12, EmployeeModel for 4, PartsAndDescriptionModel for 5,
	 * StatusModel for 7, CategoryModel for 8, GSTModel for 9, HSNCodeModel for 10, TehsilModel for
	 * 11, ComplaintModel for 13 and ComplaintGroupModel for 14.
	 */
	ArrayList<Object> dataList;
	RelativeLayout titleHSN;
	CustomEditText edtSearch;

	/**
	 * True whenever the SHOW_TITLE extra is present at all; its value is never read. setupList
	 * uses it to decide on the titleHSN header.
	 */
	boolean showTitle;
	/**
	 * One-shot flag: while true, the next change of cbkAll counts as coming from code and only
	 * clears the flag, so the items keep their own states. setData sets it when every restored
	 * item is selected, and deSelectAllCheckbox sets it too.
	 */
	boolean enableCbkAll = false;
	/**
	 * Last count set by a select-all or clear-all, which is either the list size or 0.
	 */
	int selectionCount = 0;
	CheckBox cbkAll;
	/**
	 * Raw TYPE extra, read as comma separated complaint group ids for type 13; it limits the
	 * complaint query and is passed to utils.getSelectionList when a selection is restored.
	 */
	private String selctionCompGroup;
	TextView txtTitle;

	/**
	 * Gap value handed to VerticalSpaceItemDecoration for the rows.
	 */
	int VERTICAL_ITEM_SPACE = 0;

	@Override
	protected void initUI() {
		// Both window requests must come before setContentView, because requestWindowFeature
		// throws once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_multi_selection);

	}

	/**
	 * Keeps the context and the shared Utilities before any view work, because setData already
	 * needs utils to rebuild a restored selection.
	 */
	@Override
	protected void initVariable() {
		ctx = this;
		utils = Utilities.getInstance(this);
		initViews();
	}

	/**
	 * The order matters: setData writes into the title, search hint and count views, and it reads
	 * showTitle and selctionCompGroup, all of which setupUI sets up first.
	 */
	private void initViews() {
		setupUI();
		setData();
	}

	private ArrayList<CategoryModel> argumentList;

	/**
	 * Finds the views, wires the toolbar icons, the search field and the select-all box, and reads
	 * the two flag-like extras. Nothing here touches dataList, so the count starts at 0 until
	 * setData recounts.
	 */
	private void setupUI() {

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		mToolbar.setContentInsetsAbsolute(0, 0);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		imgLeftMenu = (ImageView) findViewById(R.id.imgLeftMenu);
		imgMenu = (ImageView) findViewById(R.id.imgMenu);

		// Both icons report to onClick: the cross cancels and the check returns the selection.
		imgLeftMenu.setOnClickListener(this);
		imgMenu.setOnClickListener(this);

		imgMenu.setVisibility(View.VISIBLE);

		imgLeftMenu.setImageResource(R.drawable.ic_titlebar_cross);
		imgMenu.setImageResource(R.drawable.ic_titlebar_check);

		txtSelectedCount = (TextView) findViewById(R.id.txtSelectedCount);

		rvSelection = (RecyclerView) findViewById(R.id.rvSelection);
		cbkAll = (CheckBox) findViewById(R.id.cbkAll);
		titleHSN = (RelativeLayout) findViewById(R.id.titleHSN);
		rvLayoutManager = new LinearLayoutManager(this);
		rvSelection.setLayoutManager(rvLayoutManager);
		rvSelection.setItemAnimator(new DefaultItemAnimator());
		rvSelection.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));

		edtSearch = (CustomEditText) findViewById(R.id.edtSearch);
		// The right drawable clears the text, and each text change filters the adapter through
		// search.
		edtSearch.setDrawableClickListener(this);
		edtSearch.addTextChangedListener(this);

		if (getIntent().hasExtra(Extras.SHOW_TITLE.name())) {
			showTitle = true;
		} else {
			showTitle = false;
		}
		// Must be read before setData, because type 13 uses it both to restore a selection and to
		// build the complaint query.
		if (getIntent().hasExtra(Extras.TYPE.name())) {
			selctionCompGroup = getIntent().getExtras().getString(Extras.TYPE.name());
		}
		// Ticking or unticking the box by hand applies that state to every item through
		// changeSelectionStatus. setChecked from code only reaches this listener when the checked
		// state really changes.
		cbkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton compoundButton, boolean checked) {
				// A programmatic check change only resets the flag instead of touching the items
				if (!enableCbkAll)
					changeSelectionStatus(checked);
				else
					enableCbkAll = false;
			}
		});
		updateCount(0);
	}

	/**
	 * Sets every item of dataList to the given state, then refreshes the rows and sets the count
	 * to the list size or 0. Example: with 12 dealers and checked true, all 12 become selected and
	 * the label shows 12.
	 */
	private void changeSelectionStatus(boolean checked) {
		// Nothing is loaded yet, so there is nothing to change or count.
		if (dataList == null) return;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Each case casts to the model class its type loads; an item of any other class throws
			// ClassCastException.
			switch (getIntent().getExtras().getInt(Extras.SEARCH_TYPE.name())) {
				case 0:
					for (int i = 0; i < dataList.size(); i++) {
						ModelModel model = (ModelModel) dataList.get(i);
						model.setSelected(checked);
					}

					break;
				case 1:
					for (int i = 0; i < dataList.size(); i++) {
						DealerModel model = (DealerModel) dataList.get(i);
						model.setSelected(checked);
					}
					break;

				case 2:
					for (int i = 0; i < dataList.size(); i++) {
						BranchModel model = (BranchModel) dataList.get(i);
						model.setSelected(checked);
					}
					break;
				case 3:
					for (int i = 0; i < dataList.size(); i++) {
						VillageModel model = (VillageModel) dataList.get(i);
						model.setSelected(checked);
					}
					break;
				case 4:
					for (int i = 0; i < dataList.size(); i++) {
						EmployeeModel model = (EmployeeModel) dataList.get(i);
						model.setSelected(checked);
					}
					break;
				case 5:
					for (int i = 0; i < dataList.size(); i++) {
						PartsAndDescriptionModel model = (PartsAndDescriptionModel) dataList.get(i);
						model.setSelected(checked);
					}
					break;
				case 7:
					for (int i = 0; i < dataList.size(); i++) {
						StatusModel model = (StatusModel) dataList.get(i);
						model.setSelected(checked);
					}
					break;
				case 8:
					for (int i = 0; i < dataList.size(); i++) {
						CategoryModel model = (CategoryModel) dataList.get(i);
						model.setSelected(checked);
					}
					break;
				case 9:
					for (int i = 0; i < dataList.size(); i++) {
						GSTModel model = (GSTModel) dataList.get(i);
						model.setSelected(checked);
					}
					break;
				case 10:
					for (int i = 0; i < dataList.size(); i++) {
						HSNCodeModel model = (HSNCodeModel) dataList.get(i);
						model.setSelected(checked);
					}
					break;

				case 11:
					for (int i = 0; i < dataList.size(); i++) {
						TehsilModel model = (TehsilModel) dataList.get(i);
						model.setSelected(checked);
					}
					break;
				case 12:
					for (int i = 0; i < dataList.size(); i++) {
						VillageModel model = (VillageModel) dataList.get(i);
						model.setSelected(checked);
					}
					break;
				case 13:
					for (int i = 0; i < dataList.size(); i++) {
						ComplaintModel model = (ComplaintModel) dataList.get(i);
						model.setSelected(checked);
					}
					break;
				case 14:
					for (int i = 0; i < dataList.size(); i++) {
						ComplaintGroupModel model = (ComplaintGroupModel) dataList.get(i);
						model.setSelected(checked);
					}
					break;
			}
		}
		// The count is only refreshed when an adapter exists, and setupList creates one only for a
		// non-empty list.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			selectionCount = (checked ? dataList.size() : 0);
			updateCount(selectionCount);
		}
	}

	/**
	 * Builds dataList in three steps: restore any earlier selection, let the type's loader fill
	 * the list if it is still empty, then bind it in setupList. A restored list is non-empty, so
	 * each loader keeps it and its selected flags instead of reloading.
	 */
	private void setData() {
		dataList = new ArrayList<Object>();
		if (getIntent().getExtras() != null) {
			// Present when the caller reopens the screen with an earlier result.
			if (getIntent().getExtras().containsKey(Extras.SELECTED_ITEM.name())) {
				String selectedList = "";
				// The selection arrives either as comma separated ids or as a ready list of models
				if (getIntent().getExtras().getString(Extras.SELECTED_ITEM.name()) instanceof String)
					selectedList = getIntent().getExtras().getString(Extras.SELECTED_ITEM.name());
				else
					dataList = (ArrayList<Object>) getIntent().getExtras().getSerializable(Extras.SELECTED_ITEM.name());
				if (!TextUtils.isEmpty(selectedList)) {
					HashMap<String, String> selectionMap = new HashMap<String, String>();
					// String.split drops trailing empty strings, so a returned ids string such as
					// "3,7," becomes ["3", "7"]. The map keys form the id set handed to
					// utils.getSelectionList.
					String[] ids = selectedList.split(",");
					for (int i = 0; i < ids.length; i++) {
						selectionMap.put(ids[i], ids[i]);
					}
					// GST and category lists come from extras rather than the database, so those
					// lists are passed along with the ids. Type 13 passes the complaint group ids
					// instead, and every other type passes the id set alone.
					if (getIntent().getExtras().getInt(Extras.SEARCH_TYPE.name()) == 9) {
						dataList = utils.getSelectionList(getIntent().getExtras().getInt(Extras.SEARCH_TYPE.name()), selectionMap, (ArrayList<GSTModel>) getIntent().getExtras().getSerializable(Extras.GST_LIST.name()));
					} else if (getIntent().getExtras().getInt(Extras.SEARCH_TYPE.name()) == 8 && getIntent().getExtras().containsKey(Extras.CategoryList.name())) {
						dataList = utils.getSelectionList(getIntent().getExtras().getInt(Extras.SEARCH_TYPE.name()), selectionMap, (ArrayList<CategoryModel>) getIntent().getExtras().getSerializable(Extras.CategoryList.name()));
					} else if (getIntent().getExtras().getInt(Extras.SEARCH_TYPE.name()) == 9 && getIntent().getExtras().containsKey(Extras.GST_LIST.name())) {
						dataList = utils.getSelectionList(getIntent().getExtras().getInt(Extras.SEARCH_TYPE.name()), selectionMap, (ArrayList<GSTModel>) getIntent().getExtras().getSerializable(Extras.GST_LIST.name()));
					} else if (getIntent().getExtras().getInt(Extras.SEARCH_TYPE.name()) == 13) {
						dataList = utils.getSelectionList(getIntent().getExtras().getInt(Extras.SEARCH_TYPE.name()), selectionMap, selctionCompGroup);
					} else {
						dataList = utils.getSelectionList(getIntent().getExtras().getInt(Extras.SEARCH_TYPE.name()), selectionMap);
					}

				}
				// Shows how many restored items are selected; with nothing restored the list is
				// empty and this is 0.
				int count = getSelectionCount();
				updateCount(count);

				// Skipped for an empty list, which the loaders below may still fill.
				if (dataList != null && !dataList.isEmpty() && count == dataList.size()) {
					enableCbkAll = true;
				}
			}
			// Sets the title and hint, then runs the loader for the type. Bundle.getInt gives 0
			// when SEARCH_TYPE is missing, so such an intent is handled as the model list.
			switch (getIntent().getExtras().getInt(Extras.SEARCH_TYPE.name())) {
				case 0:
					txtTitle.setText(getResources().getString(R.string.MODEL_SELECTION));
					edtSearch.setHint(getResources().getString(R.string.SEARCH_BY_MODEL));
					setListWithModels();
					break;
				case 1:
					txtTitle.setText(getResources().getString(R.string.DEALER_SELECTION));
					edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.HINT_SEARCH_LOCATION)));
					setListWithDealer();
					break;
				case 2:
					txtTitle.setText(getResources().getString(R.string.BRANCH_SELECTION));
					edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.HINT_SEARCH_LOCATION)));
					setListWithBranch();
					break;
				case 3:
					txtTitle.setText(getResources().getString(R.string.VILLAGE_SELECTION));
					edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.HINT_SEARCH_LOCATION)));
					setListWithVillages();
					break;
				case 4:
					txtTitle.setText(getResources().getString(R.string.SALESMAN_SELECTION));
					edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.HINT_SEARCH_NAME)));
					setListWithSalesman();
					break;
				case 5:
					txtTitle.setText(getResources().getString(R.string.SELECT_PARTS));
					edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.PART_NO_AND_DESCRPTION)));
					// Parts are loaded in setupList when the list is still empty
					if (dataList == null || dataList.size() == 0)
						dataList = new ArrayList<Object>();
					break;
				case 7:
					txtTitle.setText(getResources().getString(R.string.SELECT_STATUS));
					edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.STATUS)));
					setListWithEnquiryStatus();
					break;
				case 8:
					txtTitle.setText(getResources().getString(R.string.SELECT_CATEGORY));
					edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.Category_)));
					setListWithCategory();
					break;
				case 9:
					txtTitle.setText(getResources().getString(R.string.SELECT_GST));
					edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.GST)));
					setListGST();

					break;
				case 10:
					txtTitle.setText(getResources().getString(R.string.SELECT_HSN_CODE));
					edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.HSNCode)));
					setHSNCode();
					break;

				case 11:
					txtTitle.setText(getResources().getString(R.string.TEHSIL_SELECTION));
					edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.HINT_SEARCH_LOCATION)));
					setListWithTehsil();
					break;

				case 12:
					txtTitle.setText(getResources().getString(R.string.VILLAGE_SELECTION));
					edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.HINT_SEARCH_LOCATION)));
					setListWithDealerVillages();
					break;
				case 13:
					txtTitle.setText(getResources().getString(R.string.COMPLAINT_SELECTION));
					edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.HINT_SEARCH_NAME)));
					setListWithComplaints();
					break;
				case 14:
					txtTitle.setText(getResources().getString(R.string.COMPLAINT_GROUP_SELECTION));
					edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.HINT_SEARCH_NAME)));
					setListWithComplaintGroup();
					break;
			}


		}
		// Runs after the loaders, so the parts and HSN fallbacks in setupList only see a list that
		// is still empty.
		setupList();
	}

	/**
	 * Only when no restored list exists, copies HSN code and id from the HSN_CODE_LIST extra into
	 * new unselected models. Without that extra the list stays empty, and setupList falls back to
	 * utils.getHSNCodesList.
	 */
	private void setHSNCode() {
		if (dataList == null || dataList.size() == 0) {
			dataList = new ArrayList<Object>();
			if (getIntent().getExtras() != null) {
				if (getIntent().getExtras().containsKey(Extras.HSN_CODE_LIST.name())) {
					ArrayList<HSNCodeModel> hsncodeList = new ArrayList<HSNCodeModel>();
					hsncodeList = (ArrayList<HSNCodeModel>) getIntent().getExtras().getSerializable(Extras.HSN_CODE_LIST.name());

					// Builds new model objects, so later selection changes act on these copies and
					// not on the list objects read from the extra.
					for (int i = 0; i < hsncodeList.size(); i++) {
						HSNCodeModel hsnCodeModel = new HSNCodeModel();
						hsnCodeModel.setHsnCode(hsncodeList.get(i).getHsnCode());
						hsnCodeModel.setHsnCodeId(hsncodeList.get(i).getHsnCodeId());
						hsnCodeModel.setSelected(false);
						dataList.add(hsnCodeModel);
					}

				}
			}
		}
	}

	/**
	 * Same pattern for GST entries from the GST_LIST extra. Without that extra there is no other
	 * source, and the list stays empty.
	 */
	private void setListGST() {
		if (dataList == null || dataList.size() == 0) {
			dataList = new ArrayList<Object>();
			if (getIntent().getExtras() != null) {
				if (getIntent().getExtras().containsKey(Extras.GST_LIST.name())) {
					ArrayList<GSTModel> gstList = new ArrayList<GSTModel>();
					gstList = (ArrayList<GSTModel>) getIntent().getExtras().getSerializable(Extras.GST_LIST.name());

					for (int i = 0; i < gstList.size(); i++) {
						GSTModel gstModel = new GSTModel();
						gstModel.setGstName(gstList.get(i).getGstName());
						gstModel.setGstId(gstList.get(i).getGstId());
						gstModel.setSelected(false);
						dataList.add(gstModel);
					}

				}
			}
		}
	}

	/**
	 * Loads branches from TblDealerBranches ordered by LOCATION; skipped when a restored list
	 * exists.
	 */
	private void setListWithBranch() {
		if (dataList == null || dataList.size() == 0) {
			Cursor cursor = null;
			// The stored role is compared, ignoring case, with R.string.USER_ROLE, which is also
			// the default. A missing preference or an equal value therefore lists all branches,
			// while any other role lists only rows where IsAssignedToGM is 1.
			if (utils.getPreference(this, Preferences.USER_ROLE.name(), getString(R.string.USER_ROLE)).equalsIgnoreCase(getString(R.string.USER_ROLE)))
				cursor = getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, null, null, "LOCATION");
			else
				cursor = getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, "IsAssignedToGM = ? ", new String[]{"1"}, "LOCATION");


			if (cursor != null) {
				if (cursor.getCount() > 0) {
					dataList = new ArrayList<Object>();
					// A fresh cursor sits before the first row, so moveToNext at the top of each
					// pass visits rows 0 to count-1.
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToNext();

						BranchModel branchModel = new BranchModel();
						// Location and name are upper-cased; the code and id are kept as stored.
						branchModel.setBranchLocation(cursor.getString(cursor.getColumnIndex("LOCATION")).toUpperCase());
						branchModel.setBranchCode(cursor.getString(cursor.getColumnIndex("BRANCH_CODE")));
						branchModel.setBranchID(cursor.getInt(cursor.getColumnIndex("BRANCH_ID")));
						branchModel.setBranchName(cursor.getString(cursor.getColumnIndex("BRANCH_NAME")).toUpperCase());
						branchModel.setSelected(false);
						dataList.add(branchModel);
					}
				}
				// Closed whether or not it held rows; with no rows dataList stays as it was.
				cursor.close();
			}
		}
	}


	/**
	 * Loads every dealer from TblVendorDealers in provider order, upper-casing location and name.
	 * DealerId is read as a string, so the returned dealer ids are text.
	 */
	private void setListWithDealer() {
		if (dataList == null || dataList.size() == 0) {
			Cursor cursor = getContentResolver().query(TblVendorDealers.BASE_CONTENT_URI, null, null, null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					dataList = new ArrayList<Object>();
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToNext();

						DealerModel dealerModel = new DealerModel();
						dealerModel.setDealerID(cursor.getString(cursor.getColumnIndex("DealerId")));
						dealerModel.setDealerCode(cursor.getString(cursor.getColumnIndex("DealerCode")));
						dealerModel.setLocation(cursor.getString(cursor.getColumnIndex("Location")).toUpperCase());
						dealerModel.setName(cursor.getString(cursor.getColumnIndex("Name")).toUpperCase());
						dealerModel.setSelected(false);
						dataList.add(dealerModel);
					}
				}
				cursor.close();
			}
		}
	}


	/**
	 * Loads every model from TblModelDetail in provider order, with upper-cased names.
	 */
	private void setListWithModels() {
		if (dataList == null || dataList.size() == 0) {
			Cursor cursor = getContentResolver().query(TblModelDetail.BASE_CONTENT_URI, null, null, null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					dataList = new ArrayList<Object>();
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToNext();

						ModelModel modelModels = new ModelModel();
						modelModels.setModelId(cursor.getInt(cursor.getColumnIndex("MODEL_ID")));
						modelModels.setModelName(cursor.getString(cursor.getColumnIndex("MODEL_NAME")).toUpperCase());
						modelModels.setSelected(false);
						dataList.add(modelModels);
					}
				}
				cursor.close();
			}
		}
	}

	/**
	 * Loads all villages from TblVillages sorted by VILLAGE_NAME. The provider sorts before the
	 * names are upper-cased, so the order follows the stored text.
	 */
	private void setListWithVillages() {
		if (dataList == null || dataList.size() == 0) {
			Cursor cursor = getContentResolver().query(TblVillages.BASE_CONTENT_URI, null, null, null, "VILLAGE_NAME");
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					dataList = new ArrayList<Object>();
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToNext();

						VillageModel villageModel = new VillageModel();
						villageModel.setVillageId(cursor.getInt(cursor.getColumnIndex("VILLAGE_ID")));
						villageModel.setVillageName(cursor.getString(cursor.getColumnIndex("VILLAGE_NAME")).toUpperCase());
						villageModel.setSelected(false);
						dataList.add(villageModel);
					}
				}
				cursor.close();
			}
		}
	}

	/**
	 * Same as setListWithVillages but reads TblDealerVillages; it also fills VillageModel, which
	 * is why types 3 and 12 share a model class.
	 */
	private void setListWithDealerVillages() {
		if (dataList == null || dataList.size() == 0) {
			Cursor cursor = getContentResolver().query(TblDealerVillages.BASE_CONTENT_URI, null, null, null, "VILLAGE_NAME");
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					dataList = new ArrayList<Object>();
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToNext();

						VillageModel villageModel = new VillageModel();
						villageModel.setVillageId(cursor.getInt(cursor.getColumnIndex("VILLAGE_ID")));
						villageModel.setVillageName(cursor.getString(cursor.getColumnIndex("VILLAGE_NAME")).toUpperCase());
						villageModel.setSelected(false);
						dataList.add(villageModel);
					}
				}
				cursor.close();
			}
		}
	}

	/**
	 * Loads complaints whose group id is in the TYPE extra's list, sorted by COMPLAINT_NAME, and
	 * keeps each complaint's group id.
	 */
	private void setListWithComplaints() {
		if (dataList == null || dataList.size() == 0) {
			// An empty or missing TYPE value gives no ids, so the IN list ends up with no
			// placeholders.
			String[] groupIds = TextUtils.isEmpty(selctionCompGroup) ? new String[0] : selctionCompGroup.split(",");
			ArrayList<String> selectionArgs = new ArrayList<String>();
			StringBuilder placeholders = new StringBuilder();
			// Each id becomes one bound ? rather than text pasted into the SQL. Example: "4,,9"
			// splits into "4", "" and "9"; the empty piece is skipped, giving "COMPLAINT_GROUP_ID
			// IN ( ?,?)" with arguments ["4", "9"].
			for (String groupId : groupIds) {
				String trimmed = groupId.trim();
				if (trimmed.length() == 0)
					continue;
				// A comma goes only between placeholders, so their number always equals the size
				// of selectionArgs.
				if (placeholders.length() > 0)
					placeholders.append(",");
				placeholders.append("?");
				selectionArgs.add(trimmed);
			}
			String selection = "COMPLAINT_GROUP_ID IN ( " + placeholders + ")";
			Cursor cursor = getContentResolver().query(TblComplaints.BASE_CONTENT_URI, null, selection, selectionArgs.toArray(new String[0]), "COMPLAINT_NAME");
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					dataList = new ArrayList<Object>();
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToNext();

						ComplaintModel villageModel = new ComplaintModel();
						villageModel.setComplaintID(cursor.getInt(cursor.getColumnIndex("COMPLAINT_ID")));
						villageModel.setComplaintName(cursor.getString(cursor.getColumnIndex("COMPLAINT_NAME")).toUpperCase());
						villageModel.setComplaintGroupID(cursor.getInt(cursor.getColumnIndex("COMPLAINT_GROUP_ID")));
						villageModel.setSelected(false);
						dataList.add(villageModel);
					}
				}
				cursor.close();
			}
		}
	}

	/**
	 * Loads every complaint group from TblComplaintGroup sorted by name, with upper-cased names.
	 */
	private void setListWithComplaintGroup() {
		if (dataList == null || dataList.size() == 0) {
			Cursor cursor = getContentResolver().query(TblComplaintGroup.BASE_CONTENT_URI, null, null, null, "COMPLAINT_GROUP_NAME");
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					dataList = new ArrayList<Object>();
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToNext();

						ComplaintGroupModel villageModel = new ComplaintGroupModel();
						villageModel.setComplaintGroupID(cursor.getInt(cursor.getColumnIndex("COMPLAINT_GROUP_ID")));
						villageModel.setComplainGroupName(cursor.getString(cursor.getColumnIndex("COMPLAINT_GROUP_NAME")).toUpperCase());
						villageModel.setSelected(false);
						dataList.add(villageModel);
					}
				}
				cursor.close();
			}
		}
	}

	/**
	 * Loads all tehsils from TblTehsils sorted by TEHSIL_NAME, with upper-cased names.
	 */
	private void setListWithTehsil() {
		if (dataList == null || dataList.size() == 0) {
			Cursor cursor = getContentResolver().query(TblTehsils.BASE_CONTENT_URI, null, null, null, "TEHSIL_NAME");
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					dataList = new ArrayList<Object>();
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToNext();

						TehsilModel modelModels = new TehsilModel();
						modelModels.setTehsilId(cursor.getInt(cursor.getColumnIndex("TEHSIL_ID")));
						modelModels.setTehsilName(cursor.getString(cursor.getColumnIndex("TEHSIL_NAME")).toUpperCase());
						modelModels.setSelected(false);
						dataList.add(modelModels);
					}
				}
				cursor.close();
			}
		}
	}


	/**
	 * Builds one employee list from two role queries, then sorts the whole list by name, ignoring
	 * case.
	 */
	private void setListWithSalesman() {
		if (dataList == null || dataList.size() == 0) {
			// Created before either query, so the list is empty rather than null when both queries
			// find nothing.
			dataList = new ArrayList<Object>();
			// Salesmen take their id from SALMAN_ID, while sales managers below use SALMGR_ID;
			// both end up in the same employeeId field.
			Cursor cursor1 = getContentResolver().query(TblEmployees.BASE_CONTENT_URI, null, "Role = ? ", new String[]{getString(R.string.KEY_ROLE_Salesman)}, "Name");
			if (cursor1 != null) {
				if (cursor1.getCount() > 0) {

					for (int i = 0; i < cursor1.getCount(); i++) {
						cursor1.moveToNext();

						EmployeeModel employeeModel = new EmployeeModel();
						employeeModel.setEmployeeId(cursor1.getInt(cursor1.getColumnIndex("SALMAN_ID")));
						employeeModel.setNAME(cursor1.getString(cursor1.getColumnIndex("Name")).toUpperCase());
						employeeModel.setSelected(false);
						dataList.add(employeeModel);
					}
				}
				cursor1.close();
			}

			Cursor cursor = getContentResolver().query(TblEmployees.BASE_CONTENT_URI, null, "Role = ? ", new String[]{getString(R.string.KEY_ROLE_Sales_Manager)}, "Name");
			if (cursor != null) {
				if (cursor.getCount() > 0) {

					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToNext();

						EmployeeModel employeeModel = new EmployeeModel();
						employeeModel.setEmployeeId(cursor.getInt(cursor.getColumnIndex("SALMGR_ID")));
						employeeModel.setNAME(cursor.getString(cursor.getColumnIndex("Name")).toUpperCase());
						employeeModel.setSelected(false);
						dataList.add(employeeModel);
					}
				}
				cursor.close();
			}
		}
		// Runs outside the load check, so a restored list is sorted too; each item must be an
		// EmployeeModel with a non-null name. Example: "anil", "Zubin" and "Bala" sort as anil,
		// Bala, Zubin, because names are lower-cased before comparing.
		Collections.sort(dataList, new Comparator<Object>() {
			@Override
			public int compare(Object e1, Object e2) {
				EmployeeModel employeeModel1 = (EmployeeModel) e1;
				EmployeeModel employeeModel2 = (EmployeeModel) e2;

				return employeeModel1.getNAME().toLowerCase().compareTo(employeeModel2.getNAME().toLowerCase());

			}
		});

	}



	/**
	 * Builds statuses from two parallel string arrays, pairing each name with the code at the same
	 * position; the codes array must be at least as long as the names array.
	 */
	private void setListWithEnquiryStatus() {
		if (dataList == null || dataList.size() <= 0) {
			dataList = new ArrayList<Object>();
			String arrEnquiries[] = getResources().getStringArray(R.array.arrEnquiries);
			String arrEnquiriesCodes[] = getResources().getStringArray(R.array.arrEnquiriesCodes);
			// k mirrors the loop position, so the i-th name gets the i-th code.
			int k = 0;
			for (String temp : arrEnquiries) {
				StatusModel statusModel = new StatusModel();
				statusModel.setStatusName(arrEnquiries[k]);
				statusModel.setStatusCode(arrEnquiriesCodes[k]);
				dataList.add(statusModel);
				k = k + 1;
			}
		}
	}


	/**
	 * Copies the customer sales code and id from the CategoryList extra into new unselected
	 * models; without that extra the list stays empty.
	 */
	private void setListWithCategory() {
		if (dataList == null || dataList.size() == 0) {
			dataList = new ArrayList<Object>();
			if (getIntent().getExtras() != null) {
				if (getIntent().getExtras().containsKey(Extras.CategoryList.name())) {
					ArrayList<CategoryModel> list = new ArrayList<CategoryModel>();
					list = (ArrayList<CategoryModel>) getIntent().getExtras().getSerializable(Extras.CategoryList.name());

					for (int i = 0; i < list.size(); i++) {
						CategoryModel model = new CategoryModel();
						model.setCustomerSalesCode(list.get(i).getCustomerSalesCode());
						model.setCategoryId(list.get(i).getCategoryId());
						model.setSelected(false);
						dataList.add(model);
					}

				}
			}
		}
	}

	/**
	 * Finishes loading and binds the list: it fills parts or HSN codes from Utilities if the list
	 * is still empty, shows or hides the header, and creates the adapter only for a non-empty
	 * list.
	 */
	private void setupList() {
		// Parts (5) and HSN codes (10) are fetched only here, after setData; a restored selection,
		// or HSN codes already read from the HSN_CODE_LIST extra, skips this.
		if (dataList != null)
			if (dataList.isEmpty())
				if (getIntent().getExtras().getInt(Extras.SEARCH_TYPE.name()) == 5) {
					dataList = utils.getPartsAndDescriptionData(this);
				} else if (getIntent().getExtras().getInt(Extras.SEARCH_TYPE.name()) == 10) {
					dataList = utils.getHSNCodesList(this);
				}


		// With showTitle set, the header appears only for a non-empty list; an empty list leaves
		// the header as the layout has it.
		if (showTitle) {
			if (dataList != null && !dataList.isEmpty())
				titleHSN.setVisibility(View.VISIBLE);
		} else
			titleHSN.setVisibility(View.GONE);

		if (dataList != null && dataList.size() > 0) {
			rvSelection.setVisibility(View.VISIBLE);
			// A new adapter is created on each call; search and the selection counters rely on it
			// existing.
			adapter = new SelectionAdapter(dataList);
			rvSelection.setAdapter(adapter);
			// When every restored item is selected, deSelectAllCheckbox(false) ticks the box. The
			// listener then runs changeSelectionStatus(true), which re-marks all items and
			// refreshes the count. Example: with 5 of 5 restored tehsils selected, the box ends up
			// checked and the label shows 5.
			if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(Extras.SELECTED_ITEM.name())) {
				int count = getSelectionCount();
				if (count == dataList.size()) {
					enableCbkAll = false;
					deSelectAllCheckbox(false);
				}
			}
		} else {
			// For an empty list the rows are hidden, no adapter is created and the count is reset
			// to 0.
			rvSelection.setVisibility(View.GONE);
			updateCount(0);
		}
	}

	/**
	 * The transition override is applied after super.finish, so it sets the exit animation on each
	 * path that closes the screen through finish.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
	}

	/**
	 * Shows a count the caller already knows, without scanning the list.
	 */
	public void updateCount(int count) {
		txtSelectedCount.setText(getResources().getString(R.string.SELECTED, count));
	}

	/**
	 * Recounts through getSelectionCount, for use after a single item has changed.
	 */
	public void updateCount() {
		txtSelectedCount.setText(getResources().getString(R.string.SELECTED, getSelectionCount()));
	}

	/**
	 * Sets the one-shot flag and checks the box to the opposite state. With true, the box is
	 * unchecked and the listener call that follows only clears the flag, leaving the items alone;
	 * with false, the box is checked and the listener selects every item.
	 */
	public void deSelectAllCheckbox(boolean enableCbkAll) {
		this.enableCbkAll = enableCbkAll;
		cbkAll.setChecked(!enableCbkAll);
	}

	/**
	 * Reports whether every item in dataList is selected, scanning the whole list without stopping
	 * early. An empty list, or a type with no case, gives true.
	 */
	public boolean checkAllChecked() {
		boolean allChecked = true;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			switch (getIntent().getExtras().getInt(Extras.SEARCH_TYPE.name())) {
				case 0:
					for (int i = 0; i < dataList.size(); i++) {
						ModelModel model = (ModelModel) dataList.get(i);
						if (!model.isSelected()) {
							allChecked = false;
						}
					}

					break;
				case 1:
					for (int i = 0; i < dataList.size(); i++) {
						DealerModel model = (DealerModel) dataList.get(i);
						if (!model.isSelected())
							allChecked = false;
					}
					break;

				case 2:
					for (int i = 0; i < dataList.size(); i++) {
						BranchModel model = (BranchModel) dataList.get(i);
						if (!model.isSelected())
							allChecked = false;
					}
					break;
				case 3:
					for (int i = 0; i < dataList.size(); i++) {
						VillageModel model = (VillageModel) dataList.get(i);
						if (!model.isSelected())
							allChecked = false;
					}
					break;
				case 4:
					for (int i = 0; i < dataList.size(); i++) {
						EmployeeModel model = (EmployeeModel) dataList.get(i);
						if (!model.isSelected())
							allChecked = false;
					}
					break;
				case 5:
					for (int i = 0; i < dataList.size(); i++) {
						PartsAndDescriptionModel model = (PartsAndDescriptionModel) dataList.get(i);
						if (!model.isSelected())
							allChecked = false;
					}
					break;
				case 7:
					for (int i = 0; i < dataList.size(); i++) {
						StatusModel model = (StatusModel) dataList.get(i);
						if (!model.isSelected())
							allChecked = false;
					}
					break;
				case 8:
					for (int i = 0; i < dataList.size(); i++) {
						CategoryModel model = (CategoryModel) dataList.get(i);
						if (!model.isSelected())
							allChecked = false;
					}
					break;
				case 9:
					for (int i = 0; i < dataList.size(); i++) {
						GSTModel model = (GSTModel) dataList.get(i);
						if (!model.isSelected())
							allChecked = false;
					}
					break;

				case 10:
					for (int i = 0; i < dataList.size(); i++) {
						HSNCodeModel model = (HSNCodeModel) dataList.get(i);
						if (!model.isSelected())
							allChecked = false;
					}
					break;
				case 11:
					for (int i = 0; i < dataList.size(); i++) {
						TehsilModel model = (TehsilModel) dataList.get(i);
						if (!model.isSelected())
							allChecked = false;
					}
					break;
				case 12:
					for (int i = 0; i < dataList.size(); i++) {
						VillageModel model = (VillageModel) dataList.get(i);
						if (!model.isSelected())
							allChecked = false;
					}
					break;
				case 13:
					for (int i = 0; i < dataList.size(); i++) {
						ComplaintModel model = (ComplaintModel) dataList.get(i);
						if (!model.isSelected())
							allChecked = false;
					}
					break;
				case 14:
					for (int i = 0; i < dataList.size(); i++) {
						ComplaintGroupModel model = (ComplaintGroupModel) dataList.get(i);
						if (!model.isSelected())
							allChecked = false;
					}
					break;
			}
		}
		return allChecked;
	}

	/**
	 * Counts selected items by casting each one to the type's model class. Returns 0 for a null or
	 * empty list, or when the intent has no extras.
	 */
	public int getSelectionCount() {
		if (dataList == null || dataList.size() == 0) return 0;
		int count = 0;
		if (getIntent().getExtras() != null) {
			switch (getIntent().getExtras().getInt(Extras.SEARCH_TYPE.name())) {
				case 0:

					for (int i = 0; i < dataList.size(); i++) {
						ModelModel model = (ModelModel) dataList.get(i);
						if (model.isSelected()) {
							count++;
						}
					}
					break;
				case 1:

					for (int i = 0; i < dataList.size(); i++) {
						DealerModel model = (DealerModel) dataList.get(i);
						if (model.isSelected()) {
							count++;
						}
					}
					break;

				case 2:
					for (int i = 0; i < dataList.size(); i++) {
						BranchModel model = (BranchModel) dataList.get(i);
						if (model.isSelected())
							count++;
					}
					break;
				case 3:

					for (int i = 0; i < dataList.size(); i++) {
						VillageModel model = (VillageModel) dataList.get(i);
						if (model.isSelected()) {
							count++;
						}
					}
					break;
				case 4:
					for (int i = 0; i < dataList.size(); i++) {
						EmployeeModel model = (EmployeeModel) dataList.get(i);
						if (model.isSelected())
							count++;
					}
					break;
				case 5:
					for (int i = 0; i < dataList.size(); i++) {
						PartsAndDescriptionModel model = (PartsAndDescriptionModel) dataList.get(i);
						if (model.isSelected())
							count++;
					}
					break;
				case 7:
					for (int i = 0; i < dataList.size(); i++) {
						StatusModel model = (StatusModel) dataList.get(i);
						if (model.isSelected()) {
							count++;
						}
					}
					break;
				case 8:
					for (int i = 0; i < dataList.size(); i++) {
						CategoryModel model = (CategoryModel) dataList.get(i);
						if (model.isSelected()) {
							count++;
						}
					}
					break;
				case 9:
					for (int i = 0; i < dataList.size(); i++) {
						GSTModel model = (GSTModel) dataList.get(i);
						if (model.isSelected()) {
							count++;
						}
					}
					break;

				case 10:
					for (int i = 0; i < dataList.size(); i++) {
						HSNCodeModel model = (HSNCodeModel) dataList.get(i);
						if (model.isSelected()) {
							count++;
						}
					}
					break;
				case 11:
					for (int i = 0; i < dataList.size(); i++) {
						TehsilModel model = (TehsilModel) dataList.get(i);
						if (model.isSelected()) {
							count++;
						}
					}
					break;
				case 12:
					for (int i = 0; i < dataList.size(); i++) {
						VillageModel model = (VillageModel) dataList.get(i);
						if (model.isSelected()) {
							count++;
						}
					}
					break;
				case 13:
					for (int i = 0; i < dataList.size(); i++) {
						ComplaintModel model = (ComplaintModel) dataList.get(i);
						if (model.isSelected()) {
							count++;
						}
					}
					break;
				case 14:
					for (int i = 0; i < dataList.size(); i++) {
						ComplaintGroupModel model = (ComplaintGroupModel) dataList.get(i);
						if (model.isSelected()) {
							count++;
						}
					}
					break;
			}
		}
		return count;


	}

	/**
	 * Only the right drawable is handled: it clears the text, which fires onTextChanged and resets
	 * the filter to an empty query.
	 */
	@Override
	public void onEditTextDrawableClick(DrawablePosition position) {
		switch (position) {
			case RIGHT:
				edtSearch.getText().clear();
				break;
		}
	}

	/**
	 * The cross cancels, and the check returns the type and the selected ids; an empty list also
	 * cancels, even from the check icon.
	 */
	@Override
	public void onClick(View v) {
		// The base class handling runs first for every click.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.imgLeftMenu:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.imgMenu:
				if (dataList != null && dataList.size() != 0) {
					Intent data = new Intent();
					data.putExtra(Extras.SEARCH_TYPE.name(), getIntent().getExtras().getInt(Extras.SEARCH_TYPE.name()));
					// This ids string is what setData parses when it comes back as SELECTED_ITEM;
					// with nothing selected it is empty, but the result is still RESULT_OK.
					data.putExtra(Extras.SELECTED_ITEM.name(), getSelectionListIDs());
					setResult(RESULT_OK, data);
					finish();
				} else {
					setResult(RESULT_CANCELED);
					finish();
				}

				break;
		}
	}

	/**
	 * Joins the id of each selected item in list order, each followed by a comma. Example: with
	 * dealers 3 and 7 selected the result is "3,7,"; with none selected it is an empty string.
	 */
	private String getSelectionListIDs() {
		StringBuilder list = new StringBuilder();
		if (getIntent().getExtras() != null) {
			switch (getIntent().getExtras().getInt(Extras.SEARCH_TYPE.name())) {
				case 0:

					for (int i = 0; i < dataList.size(); i++) {
						ModelModel model = (ModelModel) dataList.get(i);
						if (model.isSelected()) {
							list.append(model.getModelId() + ",");
						}
					}
					break;
				case 1:

					for (int i = 0; i < dataList.size(); i++) {
						DealerModel model = (DealerModel) dataList.get(i);
						if (model.isSelected()) {
							list.append(model.getDealerID() + ",");
						}
					}
					break;

				case 2:
					for (int i = 0; i < dataList.size(); i++) {
						BranchModel model = (BranchModel) dataList.get(i);
						if (model.isSelected())
							list.append(model.getBranchID() + ",");
					}
					break;
				case 3:

					for (int i = 0; i < dataList.size(); i++) {
						VillageModel model = (VillageModel) dataList.get(i);
						if (model.isSelected()) {
							list.append(model.getVillageId() + ",");
						}
					}
					break;
				case 4:
					for (int i = 0; i < dataList.size(); i++) {
						EmployeeModel model = (EmployeeModel) dataList.get(i);
						if (model.isSelected())
							list.append(model.getEmployeeId() + ",");
					}
					break;
				case 5:
					for (int i = 0; i < dataList.size(); i++) {
						PartsAndDescriptionModel model = (PartsAndDescriptionModel) dataList.get(i);
						// Parts are identified by part number rather than a numeric id.
						if (model.isSelected())
							list.append(model.getPartNo() + ",");
					}
					break;
				case 7:
					for (int i = 0; i < dataList.size(); i++) {
						StatusModel model = (StatusModel) dataList.get(i);
						if (model.isSelected()) {
							list.append(model.getStatusCode() + ",");
						}
					}
					break;
				case 8:
					for (int i = 0; i < dataList.size(); i++) {
						CategoryModel model = (CategoryModel) dataList.get(i);
						if (model.isSelected()) {
							list.append(model.getCategoryId() + ",");
						}
					}
					break;
				case 9:
					for (int i = 0; i < dataList.size(); i++) {
						GSTModel model = (GSTModel) dataList.get(i);
						if (model.isSelected()) {
							list.append(model.getGstId() + ",");
						}
					}
					break;

				case 10:
					for (int i = 0; i < dataList.size(); i++) {
						HSNCodeModel model = (HSNCodeModel) dataList.get(i);
						if (model.isSelected()) {
							list.append(model.getHsnCodeId() + ",");
						}
					}
					break;
				case 11:
					for (int i = 0; i < dataList.size(); i++) {
						TehsilModel model = (TehsilModel) dataList.get(i);
						if (model.isSelected()) {
							list.append(model.getTehsilId() + ",");
						}
					}
					break;
				case 12:
					for (int i = 0; i < dataList.size(); i++) {
						VillageModel model = (VillageModel) dataList.get(i);
						if (model.isSelected()) {
							list.append(model.getVillageId() + ",");
						}
					}
					break;
				case 13:
					for (int i = 0; i < dataList.size(); i++) {
						ComplaintModel model = (ComplaintModel) dataList.get(i);
						if (model.isSelected()) {
							list.append(model.getComplaintID() + ",");
						}
					}
					break;
				case 14:
					for (int i = 0; i < dataList.size(); i++) {
						ComplaintGroupModel model = (ComplaintGroupModel) dataList.get(i);
						if (model.isSelected()) {
							list.append(model.getComplaintGroupID() + ",");
						}
					}
					break;
			}
		}

		return list.toString();
	}


	/**
	 * Every change in the search text refilters at once; beforeTextChanged and afterTextChanged do
	 * nothing.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		search(s);
	}

	/**
	 * Does nothing until setupList has created an adapter, so it has no effect on an empty list.
	 */
	public void search(CharSequence text) {
		if (adapter != null)
			adapter.getFilter().filter(text.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}


}
