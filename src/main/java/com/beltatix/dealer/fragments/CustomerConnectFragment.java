/*
 * Drives a form that looks up a customer by mobile number and saves that customer's details
 * together with a list of owned tractors. Typing ten or more characters into the mobile field
 * requests the stored record. A record with a nonzero id fills and locks the form; any other
 * answer clears the form and opens it for a new entry. The state, district, tehsil and village
 * spinners load as a chain: each pick requests the list of the next level, and held ids preselect
 * a loaded record's places. Tractor rows are built from a model spinner that is read from a local
 * content provider, then sent with the form as JSON on save. Network answers come back through
 * onServiceResponse, keyed by callback id.
 */
package com.beltatix.dealer.fragments;

import android.content.Context;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.BaseAdapter;
import com.beltatix.dealer.adapters.SpinnerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.database.TblModelDetail;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.CustomerConnectGetResponse;
import com.beltatix.dealer.models.ModelManufactureItem;
import com.beltatix.dealer.models.ModelModel;
import com.beltatix.dealer.models.PayloadCustomerConnect;
import com.beltatix.dealer.models.SDTVModel;
import com.beltatix.dealer.models.TractorDetail;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the listener for network answers, spinner touches, clicks registered with
 * setOnClickListener(this), and alert buttons. The callback ids passed to the helpers route each
 * answer back to the right branch.
 */
public class CustomerConnectFragment extends BaseFragment implements WebServiceCallback, View.OnTouchListener, InterfaceAlertDismiss {
    /**
     * The only input that is never locked. Its watcher starts the record lookup, and
     * getJsonRequest and isValidated read it.
     */
    public EditText etMobileNumber;
    private EditText etChassisNo;
    private EditText etAddRemarks;
    public TextView tvAddress;
    private TextView tvCustomerName;
    private TextView tvSave;
    private TextView tvAddNew;
    private TextView tvListCount;
    private RecyclerView rvTractorModels;

    /**
     * Required-field markers. The enable helpers show them only while the matching input is
     * editable. They hide them with INVISIBLE, so the layout keeps its space.
     */
    public TextView tvCustomerNameAstricSign;
    public TextView tvStateAstricSign;
    public TextView tvDistrictAstricSign;
    public TextView tvTehsilAstricSign;
    public TextView tvVillageAstricSign;
    public TextView tvTractorModelAstricSign;
    public TextView tvManufactureYearAstricSign;
    public TextView tvNoOfTractorsAstricSign;




    private EditText etCustomerName;
    private EditText etAltMobNo;
    private EditText etNoOfTractors;
    private EditText etYearOfManufacture;

    /**
     * The model picked in the tractor spinner, empty or null when none is picked. tvAddNew refuses
     * to add a row while it is empty, and it is set to null after each row is added.
     */
    private String mModelId = "";
    private String mModelName = "";
    public Preferences preferences;
    /**
     * Held place ids, where zero means nothing is picked. They are both the user's current choice
     * and, after a lookup, the record's places, which each set*Spinner preselects when its list
     * arrives. getJsonRequest sends them as they stand.
     */
    private int mVillageId = 0;
    private int mDistrictId = 0;
    private int mTehsilId = 0;

    /**
     * Names of the picked places, joined into the address line with the village first and the
     * state last.
     */
    private String mDistrictName = "";
    private String mTehsilName = "";
    private String mStateName = "";
    private String mVillageName = "";
    private int mStateId = 0;

    private Spinner spState;
    private Spinner spDistrict;
    private Spinner spTehsil;
    private Spinner spVillage;
    private Spinner spTractorModel;

    private LinearLayout llState;
    private LinearLayout llDistrict;
    private LinearLayout llTehsil;
    private LinearLayout llVillage;
    private LinearLayout llTractorModel;
    private LinearLayout llCustomerInfo;
    private LinearLayout llAddress;

    private ImageView ivStateDownArrow;
    private ImageView ivDistrictDownArrow;
    private ImageView ivTehsilDownArrow;
    private ImageView ivVillageDownArrow;
    private ImageView ivTractorModelDownArrow;
    /**
     * Tractor models with a prompt row at index 0 whose id is 0. setInstModelSpinner replaces it
     * as a whole from a background thread and binds it to the spinner on the UI thread.
     * setDataInViews reads it to name the rows of a loaded record.
     */
    public ArrayList<ModelModel> arrInstModelDO = new ArrayList<>();

    /**
     * The inflated layout, kept across initUI calls so the same views are reused when the
     * fragment's view is created again.
     */
    private View view;
    /**
     * Place list for each level. Each level's set method keeps a prompt row at index 0, so a
     * spinner index i greater than 0 maps straight to items.get(i).
     */
    public ArrayList<SDTVModel> arrVillageDOs = new ArrayList<>();
    private ArrayList<SDTVModel> arrStateDos = new ArrayList<>();
    public ArrayList<SDTVModel> arrDistrictsDOs = new ArrayList<>();
    public ArrayList<SDTVModel> arrTehsilDos = new ArrayList<>();

    private Utilities utils;
    /**
     * Tractor rows shown in rvTractorModels and sent on save. The row binder reads this field by
     * index, so the list is changed in place and each change is followed by notifyAdapter.
     */
    private ArrayList<TractorDetail> tractorDetailArray = new ArrayList<>();
    /**
     * The last lookup result. It is null before any lookup and after a save, and its customer
     * connect id is 0 for a number not on record. disableViews, enableDisableTractorDetailView and
     * the place listeners read it to tell a loaded record from a new entry.
     */
    private CustomerConnectGetResponse customerConnectGetResponse;
    /**
     * The row whose delete button was tapped. It is held until the user answers the confirmation
     * alert in onButtonClick.
     */
    private TractorDetail tractorDetailToRemove;
    /**
     * Upper bound for an accepted manufacture year, read once when the fragment object is built.
     */
    int currentYear = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Ids that hitService passes to the network helper and that onServiceResponse switches on.
     */
    private final int GET_STATES_CALLBACK = 1;
    private final int GET_DISTRICTS_CALLBACK = 2;
    private final int GET_TEHSIL_CALLBACK = 3;
    private final int GET_VILLAGES_CALLBACK = 4;
    private final int GET_CUSTOMER_CONNECT_RECORDS_CALLBACK = 5;
    private final int SAVE_CUSTOMER_CONNECT_RECORDS_CALLBACK = 6;
    /**
     * Alert ids seen by onButtonClick. They are a separate set from the service ids, so
     * ALERT_DELETE_ITEM_CALLBACK and GET_STATES_CALLBACK can share the value 1 without clashing.
     */
    private final int ALERT_QUIT_SCREEN_CALLBACK = 0;
    private final int ALERT_DELETE_ITEM_CALLBACK = 1;



    /**
     * Inflates the layout only the first time and gets the utilities at that point; later calls
     * reuse the kept view and bind it again. disableViews runs before any lookup, so on first
     * display only the mobile field can be edited. The tractor part stays locked too, because no
     * response exists yet.
     */
    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_customer_connect, container, false);
            utils = Utilities.getInstance(requireActivity());
        }
        setUpLayoutViews(view);
        setUpRecyclerViewData();
        disableViews();
        setInstModelSpinner();
        // The state list is asked for with the form; a picked state, district or tehsil asks for
        // the list below it.
        hitService(GET_STATES_CALLBACK, 0);
        return view;
    }

    /**
     * Finds every view and registers the fragment as the click and touch listener. It also
     * attaches the text watchers. recordScreenViews is called each time the layout is set up.
     */
    private void setUpLayoutViews(View view) {
        utils.recordScreenViews(getActivity(), getString(R.string.CUSTOMER_CONNECT), CustomerConnectFragment.class.getSimpleName());
        rvTractorModels = view.findViewById(R.id.rvTractorModels);

        llState = view.findViewById(R.id.llState);
        llDistrict = view.findViewById(R.id.llDistrict);
        llTehsil = view.findViewById(R.id.llTehsil);
        llVillage = view.findViewById(R.id.llVillage);
        llAddress = view.findViewById(R.id.llAddress);
        llCustomerInfo = view.findViewById(R.id.llCustomerInfo);
        llTractorModel = view.findViewById(R.id.llTractorModel);

        etCustomerName = view.findViewById(R.id.etCustomerName);
        etAltMobNo = view.findViewById(R.id.etAltMobNo);
        tvNoOfTractorsAstricSign = view.findViewById(R.id.tvNoOfTractorsAstricSign);
        etNoOfTractors = view.findViewById(R.id.etNoOfTractors);
        etYearOfManufacture = view.findViewById(R.id.etYearOfManufacture);
        etChassisNo = view.findViewById(R.id.etChassisNo);

        etAddRemarks = view.findViewById(R.id.etAddRemarks);
        tvManufactureYearAstricSign = view.findViewById(R.id.tvManufactureYearAstricSign);

        etMobileNumber = view.findViewById(R.id.etMobileNumber);
        tvAddress = view.findViewById(R.id.tvAddress);
        tvCustomerName = view.findViewById(R.id.tvCustomerName);
        tvListCount = view.findViewById(R.id.listCount);

        tvCustomerNameAstricSign = view.findViewById(R.id.tvCustomerNameAstricSign);
        spState = view.findViewById(R.id.spState);
        tvStateAstricSign = view.findViewById(R.id.tvStateAstricSign);
        ivStateDownArrow = view.findViewById(R.id.ivStateDownArrow);

        spDistrict = view.findViewById(R.id.spDistrict);
        tvDistrictAstricSign = view.findViewById(R.id.tvDistrictAstricSign);
        ivDistrictDownArrow = view.findViewById(R.id.ivDistrictDownArrow);
        spTehsil = view.findViewById(R.id.spTehsil);
        tvTehsilAstricSign = view.findViewById(R.id.tvTehsilAstricSign);

        spVillage = view.findViewById(R.id.spVillage);
        ivTehsilDownArrow = view.findViewById(R.id.ivTehsilDownArrow);
        tvVillageAstricSign = view.findViewById(R.id.tvVillageAstricSign);

        ivVillageDownArrow = view.findViewById(R.id.ivVillageDownArrow);
        spTractorModel = view.findViewById(R.id.spTractorModel);
        tvTractorModelAstricSign = view.findViewById(R.id.tvTractorModelAstricSign);
        ivTractorModelDownArrow = view.findViewById(R.id.ivTractorModelDownArrow);


        tvSave = view.findViewById(R.id.tvSave);
        tvAddNew = view.findViewById(R.id.tvAddNew);


        // Each place field listens in two places: its container takes clicks, which onClick
        // checks, and its spinner takes touches, which onTouch checks. The tractor spinner listens
        // for touches only and falls to the default branch there.
        llState.setOnClickListener(this);
        spState.setOnTouchListener(this);

        llDistrict.setOnClickListener(this);
        spDistrict.setOnTouchListener(this);

        llTehsil.setOnClickListener(this);
        spTehsil.setOnTouchListener(this);

        llVillage.setOnClickListener(this);
        spVillage.setOnTouchListener(this);

        spTractorModel.setOnTouchListener(this);

        tvSave.setOnClickListener(this);
        tvAddNew.setOnClickListener(this);

        etCustomerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etYearOfManufacture.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Calling setText inside this watcher runs the watcher again with the new text.
                // That text is empty here, so it falls through every branch.
                if (s != null) {
                    String str = s.toString();
                    // A lone "." or " " is removed. Longer text is left to the length check below,
                    // where text that is not all digits counts as a year out of range.
                    if (str.equals(".")) {
                        etYearOfManufacture.setText(s.toString().replace(".", ""));
                    } else if (str.equals(" ")) {
                        etYearOfManufacture.setText(s.toString().replace(" ", ""));
                    } else if (str.length() >= 4) {
                        int year = TextUtils.isDigitsOnly(str) ? Integer.parseInt(str) : 0;
                        // Accepted manufacture years run from 1974 up to the current year
                        if (year < 1974 || year > currentYear) {
                            etYearOfManufacture.setText("");
                            utils.showSnackBar(requireActivity(), String.format(getResources().getString(R.string.textManufactureYearValidation), currentYear), true);
                        }
                    }
                } else {
                    etYearOfManufacture.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // String.matches needs the whole text to match, so only text that is exactly "0"
                // is cleared. When digits are typed one at a time, this keeps 0 from being the
                // first digit.
                if (etMobileNumber.getText().toString().matches("^0")) {
                    etMobileNumber.setText("");
                } else if(s.length()>= 10) {
                    // Look up existing records once a full mobile number is entered
                    hitService(GET_CUSTOMER_CONNECT_RECORDS_CALLBACK, 0);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The divider is added only when none is present, because initUI can run again on the same
     * kept RecyclerView. Each call sets a new adapter over tractorDetailArray.
     */
    private void setUpRecyclerViewData() {
        rvTractorModels.setHasFixedSize(true);
        rvTractorModels.setLayoutManager(new LinearLayoutManager(requireActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvTractorModels.getContext(), DividerItemDecoration.VERTICAL);
        if (rvTractorModels.getItemDecorationCount() == 0) {
            rvTractorModels.addItemDecoration(dividerItemDecoration);
        }
        rvTractorModels.setAdapter(new BaseAdapter<>(tractorDetailArray, R.layout.item_tractor_customer_connect, new BaseAdapter.OnLayoutSet() {
            @Override
            public void onSet(View view, final int index) {
                // Binds one row: the model name, the year, and the chassis number, which shows the
                // N/A string when empty. The delete control is shown only for deletable rows.
                // INVISIBLE keeps the row's width unchanged.
                try {
                    final TractorDetail tractorDetail = tractorDetailArray.get(index);
                    TextView tvTractorModel = view.findViewById(R.id.tvTractorModel);
                    TextView tvYearOfManufacture = view.findViewById(R.id.tvYearOfManufacture);
                    TextView tvChassisNumber = view.findViewById(R.id.tvChassisNumber);
                    LinearLayout llDelete = view.findViewById(R.id.llDelete);
                    tvTractorModel.setText(tractorDetail.getModelName());
                    tvYearOfManufacture.setText(tractorDetail.getManufactureYear());
                    if(TextUtils.isEmpty(tractorDetail.getChassisNo())){
                        tvChassisNumber.setText(getString(R.string.N_slash_A));
                    }else {
                        tvChassisNumber.setText(tractorDetail.getChassisNo());
                    }

                    if (tractorDetail.isDeletable()) {
                        llDelete.setVisibility(View.VISIBLE);
                    } else {
                        llDelete.setVisibility(View.INVISIBLE);
                    }
                    // The tap only records the row and asks for confirmation. The row is removed
                    // in onButtonClick once the user confirms the alert with
                    // ALERT_DELETE_ITEM_CALLBACK.
                    llDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                tractorDetailToRemove = tractorDetail;
                                utils.showAlert(requireActivity(), CustomerConnectFragment.this, getString(R.string.DELETE_ITEM_MESSAGE), "", getString(R.string.YES), getString(R.string.NO), ALERT_DELETE_ITEM_CALLBACK);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Refreshes the list and its count label. For example, three rows show "3 Record(s)", and an
     * empty list hides the label.
     */
    private void notifyAdapter() {
        if (tractorDetailArray != null) {
            if (tractorDetailArray.size() > 0) {
                tvListCount.setVisibility(View.VISIBLE);
                tvListCount.setText(tractorDetailArray.size() + " Record(s)");
            } else {
                tvListCount.setVisibility(View.GONE);
            }
            rvTractorModels.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Opens the form for a new customer: it clears the inputs and makes every field editable.
     * enableDisableTractorDetailView(true) also empties the rows, because this path is taken when
     * the response id is 0.
     */
    private void enableViews() {
        resetData();
        enableDisableCustomerNameView(true);
        enableDisableStateView(true);
        enableDisableDistrictView(true);
        enableDisableTehsilView(true);
        enableDisableVillageView(true);
        enableDisableAltMobNo(true);
        enableDisableTractorDetailView(true);
        enableDisableRemarksView(true);
    }

    /**
     * Clears the inputs and empties the district, tehsil and village lists. Each set*Spinner call
     * then puts back the prompt row and, given id 0, selects it and clears the matching name and
     * id. spState keeps its loaded list and only returns to the prompt; its listener ignores index
     * 0, so mStateId is not changed here.
     */
    private void resetData() {
        etCustomerName.setText("");
        spState.setSelection(0);

        arrDistrictsDOs.clear();
        mDistrictId = 0;
        setDistrictsSpinner(arrDistrictsDOs, mDistrictId);

        arrTehsilDos.clear();
        mTehsilId = 0;
        setTehsilsSpinner(arrTehsilDos, mTehsilId);

        arrVillageDOs.clear();
        mVillageId = 0;
        setVillagesSpinner(arrVillageDOs, mVillageId);

        spTractorModel.setSelection(0);
        etAltMobNo.setText("");
        etNoOfTractors.setText("");
        etYearOfManufacture.setText("");
        etChassisNo.setText("");
        etAddRemarks.setText("");

        tvAddress.setText("");
    }

    /**
     * Locks the customer and place fields. The tractor inputs stay editable only once a lookup
     * response exists, so rows can be added to a looked-up customer but not before a number is
     * looked up.
     */
    private void disableViews() {
        enableDisableCustomerNameView(false);
        enableDisableStateView(false);
        enableDisableDistrictView(false);
        enableDisableTehsilView(false);
        enableDisableVillageView(false);
        enableDisableAltMobNo(false);
        enableDisableTractorDetailView(!(customerConnectGetResponse == null));
        enableDisableRemarksView(false);
    }

    /**
     * Enabling also clears the text; disabling leaves it, which is how a loaded record's name
     * stays visible while locked. Focusable, focusable-in-touch-mode and clickable are all turned
     * off together, so neither touch nor focus can edit the field.
     */
    private void enableDisableCustomerNameView(boolean enable) {
        if (enable) {
            etCustomerName.setText("");
        }
        tvCustomerNameAstricSign.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        etCustomerName.setFocusable(enable);
        etCustomerName.setFocusableInTouchMode(enable);
        etCustomerName.setClickable(enable);
        etCustomerName.setBackground(getResources().getDrawable(enable ? R.drawable.customer_connect_field_background : R.drawable.cc_view_disabled));
    }

    /**
     * Enabling returns the state spinner to its prompt and clears the held state. Disabling keeps
     * the current selection, so a loaded record's state stays shown.
     */
    private void enableDisableStateView(boolean enable) {
        tvStateAstricSign.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        ivStateDownArrow.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        spState.setClickable(enable);
        spState.setEnabled(enable);
        llState.setBackground(getResources().getDrawable(enable ? R.drawable.customer_connect_field_background : R.drawable.cc_view_disabled));
        llState.setClickable(enable);
        llState.setEnabled(enable);
        if (enable) {
            spState.setSelection(0);
            mStateName = "";
            mStateId = 0;
        }
    }

    /**
     * The spinner is rebuilt when it is enabled, or when its list is empty so that a prompt row
     * exists. A disabled spinner with a loaded list keeps its selection. The rebuild calls
     * setDistrictsSpinner, which sets spDistrict clickable and enabled at its start; that is why
     * the DTV helper turns the spinner off again afterwards.
     */
    private void enableDisableDistrictView(boolean enable) {
        tvDistrictAstricSign.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        ivDistrictDownArrow.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        spDistrict.setClickable(enable);
        spDistrict.setEnabled(enable);
        llDistrict.setBackground(getResources().getDrawable(enable ? R.drawable.customer_connect_field_background : R.drawable.cc_view_disabled));
        llDistrict.setClickable(enable);
        llDistrict.setEnabled(enable);
        if (enable || arrDistrictsDOs.size() == 0) {
            setDistrictsSpinner(arrDistrictsDOs, mDistrictId);
        }

    }

    /**
     * Same pattern as the district helper, over the tehsil views and arrTehsilDos. The rebuild
     * through setTehsilsSpinner turns the spinner back on.
     */
    private void enableDisableTehsilView(boolean enable) {
        tvTehsilAstricSign.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        ivTehsilDownArrow.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        spTehsil.setClickable(enable);
        spTehsil.setEnabled(enable);
        llTehsil.setBackground(getResources().getDrawable(enable ? R.drawable.customer_connect_field_background : R.drawable.cc_view_disabled));
        llTehsil.setClickable(enable);
        llTehsil.setEnabled(enable);
        if (enable || arrTehsilDos.size() == 0) {
            setTehsilsSpinner(arrTehsilDos, mTehsilId);
        }
    }

    /**
     * Same pattern over the village views and arrVillageDOs. The rebuild through
     * setVillagesSpinner turns the spinner back on.
     */
    private void enableDisableVillageView(boolean enable) {
        tvVillageAstricSign.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        ivVillageDownArrow.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        llVillage.setClickable(enable);
        llVillage.setEnabled(enable);
        llVillage.setBackground(getResources().getDrawable(enable ? R.drawable.customer_connect_field_background : R.drawable.cc_view_disabled));
        spVillage.setClickable(enable);
        spVillage.setEnabled(enable);
        if (enable || arrVillageDOs.size() == 0) {
            setVillagesSpinner(arrVillageDOs, mVillageId);
        }
    }

    /**
     * Enabling clears the alternate number; disabling keeps whatever setDataInViews put there.
     */
    private void enableDisableAltMobNo(boolean enable) {
        if (enable) {
            etAltMobNo.setText("");
        }
        etAltMobNo.setFocusable(enable);
        etAltMobNo.setFocusableInTouchMode(enable);
        etAltMobNo.setClickable(enable);
        etAltMobNo.setBackground(getResources().getDrawable(enable ? R.drawable.customer_connect_field_background : R.drawable.cc_view_disabled));
    }

    /**
     * Makes the same changes to the tractor-count field as the first part of
     * enableDisableTractorDetailView, and also clears the count when enabling.
     */
    private void enableDisableNoOfTractors(boolean enable) {
        if (enable) {
            etNoOfTractors.setText("");
        }
        tvNoOfTractorsAstricSign.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        etNoOfTractors.setFocusable(enable);
        etNoOfTractors.setFocusableInTouchMode(enable);
        etNoOfTractors.setClickable(enable);
        etNoOfTractors.setBackground(getResources().getDrawable(enable ? R.drawable.customer_connect_field_background : R.drawable.cc_view_disabled));
    }

    /**
     * Covers the count, model, year and chassis inputs, plus the add and save buttons, so save is
     * available exactly when the tractor inputs are. Enabling resets the model to its prompt and
     * clears the year and chassis. The tractor count text is not cleared.
     */
    private void enableDisableTractorDetailView(boolean enable) {
        tvNoOfTractorsAstricSign.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        etNoOfTractors.setFocusable(enable);
        etNoOfTractors.setFocusableInTouchMode(enable);
        etNoOfTractors.setClickable(enable);
        etNoOfTractors.setBackground(getResources().getDrawable(enable ? R.drawable.customer_connect_field_background : R.drawable.cc_view_disabled));
        tvTractorModelAstricSign.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        ivTractorModelDownArrow.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        tvManufactureYearAstricSign.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        etYearOfManufacture.setFocusable(enable);
        etYearOfManufacture.setFocusableInTouchMode(enable);
        etYearOfManufacture.setClickable(enable);
        etYearOfManufacture.setBackground(getResources().getDrawable(enable ? R.drawable.customer_connect_field_background : R.drawable.cc_view_disabled));
        etChassisNo.setFocusable(enable);
        etChassisNo.setFocusableInTouchMode(enable);
        etChassisNo.setClickable(enable);
        etChassisNo.setBackground(getResources().getDrawable(enable ? R.drawable.customer_connect_field_background : R.drawable.cc_view_disabled));
        spTractorModel.setClickable(enable);
        spTractorModel.setEnabled(enable);
        llTractorModel.setClickable(enable);
        llTractorModel.setEnabled(enable);
        llTractorModel.setBackground(getResources().getDrawable(enable ? R.drawable.customer_connect_field_background : R.drawable.cc_view_disabled));
        tvSave.setClickable(enable);
        tvSave.setEnabled(enable);

        tvAddNew.setClickable(enable);
        tvAddNew.setEnabled(enable);

        if (enable) {
            spTractorModel.setSelection(0);
            etYearOfManufacture.setText("");
            etChassisNo.setText("");
        }
        // Selecting index 0 above never reaches mModelId, because the spinner listener skips index
        // 0, so the held model is cleared here. This happens with no response or a response whose
        // id is 0. A loaded record keeps its rows and held model.
        if (customerConnectGetResponse == null) {
            tractorDetailArray.clear();
            notifyAdapter();
            this.mModelName = "";
            this.mModelId = "";
        } else if (customerConnectGetResponse.getCustomerConnectId() == 0) {
            tractorDetailArray.clear();
            notifyAdapter();
            this.mModelName = "";
            this.mModelId = "";
        }
    }

    private void enableDisableRemarksView(boolean enable) {
        if (enable) {
            etAddRemarks.setText("");
        }
        etAddRemarks.setFocusable(enable);
        etAddRemarks.setFocusableInTouchMode(enable);
        etAddRemarks.setClickable(enable);
        etAddRemarks.setBackground(getResources().getDrawable(enable ? R.drawable.customer_connect_field_background : R.drawable.cc_view_disabled));
    }

    /**
     * Copies the record into the inputs. An empty alternate number or empty remarks show the NA
     * string instead of staying blank. Rows are rebuilt by matching each record item's model id, a
     * string, against each local model's int id turned into a string. An item whose model is
     * missing from the local list gets no row.
     */
    private void setDataInViews(CustomerConnectGetResponse customerConnectGetResponse) {
        etCustomerName.setText(customerConnectGetResponse.getCustomerName());
        etNoOfTractors.setText(customerConnectGetResponse.getNoOfTractors());
        if (TextUtils.isEmpty(customerConnectGetResponse.getAlternateMobileNumber())) {
            etAltMobNo.setText(getResources().getString(R.string.NA));
        } else {
            etAltMobNo.setText(customerConnectGetResponse.getAlternateMobileNumber());
        }
        if (TextUtils.isEmpty(customerConnectGetResponse.getRemarks())) {
            etAddRemarks.setText(getResources().getString(R.string.NA));
        } else {
            etAddRemarks.setText(customerConnectGetResponse.getRemarks());
        }

        tractorDetailArray.clear();
        List<ModelManufactureItem> modelManufactureItems = customerConnectGetResponse.getModelManufacture();
        for (int i = 0; i < modelManufactureItems.size(); i++) {
            for (int j = 0; j < arrInstModelDO.size(); j++) {
                if (modelManufactureItems.get(i).getModelid().equals(String.valueOf(arrInstModelDO.get(j).getModelId()))) {
                    TractorDetail tractorDetail = new TractorDetail();
                    arrInstModelDO.get(j).setSelected(true);
                    tractorDetail.setId((String.valueOf(modelManufactureItems.get(i).getId())));
                    tractorDetail.setModelId(String.valueOf(arrInstModelDO.get(j).getModelId()));
                    tractorDetail.setModelName(arrInstModelDO.get(j).getModelName());
                    tractorDetail.setManufactureYear(modelManufactureItems.get(i).getManufactureYear());
                    tractorDetail.setChassisNo(modelManufactureItems.get(i).getChassisNumber());
                    // Rows taken from the record are marked not deletable, so the binder hides
                    // their delete control; only rows added on this screen can show it.
                    tractorDetail.setDeletable(false);
                    tractorDetailArray.add(tractorDetail);
                } else {
                    arrInstModelDO.get(j).setSelected(false);
                }
            }
        }
        notifyAdapter();
    }

    /**
     * Binds the state list. When stateMid is nonzero, it selects the entry with that id and shows
     * its name as the address; with 0 or no match, nothing is preselected. The listener also fires
     * for selections made in code, so preselecting a loaded record's state is what requests its
     * districts.
     */
    public void setStateSpinner(final ArrayList<SDTVModel> items, int stateMid) {
        final SpinnerAdapter adapter = new SpinnerAdapter(requireActivity(), R.id.txtItem, items);
        spState.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    mStateId = items.get(i).getId();
                    mStateName = items.get(i).getName();
                    tvAddress.setVisibility(View.VISIBLE);
                    llAddress.setVisibility(View.VISIBLE);
                    tvAddress.setText(mStateName);
                    // For a new entry, picking a state clears the lower ids so the next lists open
                    // on their prompts. For a loaded record, the held ids are kept, so each list
                    // that arrives preselects the record's place.
                    if (customerConnectGetResponse.getCustomerConnectId() == 0) {
                        mDistrictId = 0;
                        mTehsilId = 0;
                        mVillageId = 0;
                    }
                    hitService(GET_DISTRICTS_CALLBACK, items.get(i).getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        if (stateMid != 0) {
            for (int i = 0; i < items.size(); i++) {
                if (stateMid == items.get(i).getId()) {
                    mStateId = stateMid;
                    mStateName = items.get(i).getName();
                    spState.setSelection(i);
                    tvAddress.setVisibility(View.VISIBLE);
                    tvAddress.setText(mStateName);

                }
            }
        }
    }

    /**
     * Makes sure a "Select District" prompt sits at index 0. It checks by name, so a list that
     * already has the prompt, as after resetData or a rebuild from enableDisableDistrictView, does
     * not get a second one. Example: the server sends [A, B], which becomes [Select District, A,
     * B]; picking index 2 takes B's id and name and requests B's tehsils.
     */
    public void setDistrictsSpinner(final ArrayList<SDTVModel> items, int districtMid) {
        spDistrict.setClickable(true);
        spDistrict.setEnabled(true);
        if (items.size() > 0) {
            if (!items.get(0).getName().equals("Select District")) {
                items.add(0, new SDTVModel("Select District"));
            }
        } else {
            items.add(new SDTVModel("Select District"));
        }

        final SpinnerAdapter adapter = new SpinnerAdapter(requireActivity(), R.id.txtItem, items);
        spDistrict.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    mDistrictId = items.get(i).getId();
                    mDistrictName = items.get(i).getName();
                    tvAddress.setText(mDistrictName + "," + mStateName);
                    // Same rule as for the state: only a new entry drops the lower held ids.
                    if (customerConnectGetResponse.getCustomerConnectId() == 0) {
                        mTehsilId = 0;
                        mVillageId = 0;
                    }
                    hitService(GET_TEHSIL_CALLBACK, items.get(i).getId());
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // A matching id selects that district, adds it to the address and locks the spinner. The
        // list holding the match is not empty, so enableDisableDistrictView(false) does not
        // rebuild it and call back into this method.
        if (districtMid != 0) {
            for (int i = 0; i < items.size(); i++) {
                if (districtMid == (items.get(i)).getId()) {
                    mDistrictId = districtMid;
                    mDistrictName = items.get(i).getName();
                    spDistrict.setSelection(i);
                    tvAddress.setText(mDistrictName + "," + mStateName);
                    enableDisableDistrictView(false);
                }
            }
        } else {
            // With id 0, the prompt is selected and the held district name and id are cleared.
            spDistrict.setSelection(0);
            mDistrictName = "";
            mDistrictId = 0;
        }
    }

    /**
     * Same steps as setDistrictsSpinner, at the tehsil level. A pick requests that tehsil's
     * villages, and the address gains the tehsil in front.
     */
    public void setTehsilsSpinner(final ArrayList<SDTVModel> items, int tehsilMid) {
        spTehsil.setClickable(true);
        spTehsil.setEnabled(true);
        if (items.size() > 0) {
            if (!items.get(0).getName().equals("Select Tehsil")) {
                items.add(0, new SDTVModel("Select Tehsil"));
            }
        } else {
            items.add(new SDTVModel("Select Tehsil"));
        }

        SpinnerAdapter adapter = new SpinnerAdapter(requireActivity(), R.id.txtItem, items);
        spTehsil.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTehsil.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    mTehsilId = items.get(i).getId();
                    mTehsilName = items.get(i).getName();
                    tvAddress.setText(mTehsilName + ", " + mDistrictName + "," + mStateName);
                    if (customerConnectGetResponse.getCustomerConnectId() == 0) {
                        mVillageId = 0;
                    }
                    hitService(GET_VILLAGES_CALLBACK, items.get(i).getId());
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // A matching held id selects the tehsil and locks the spinner. The non-empty list keeps
        // enableDisableTehsilView from rebuilding it. With id 0, the prompt is selected and the
        // held tehsil is cleared.
        if (tehsilMid != 0) {
            for (int i = 0; i < items.size(); i++) {
                if (tehsilMid == (items.get(i)).getId()) {
                    mTehsilId = tehsilMid;
                    mTehsilName = items.get(i).getName();

                    spTehsil.setSelection(i);
                    tvAddress.setText(mTehsilName + ", " + mDistrictName + "," + mStateName);
                    enableDisableTehsilView(false);
                }
            }
        } else {
            spTehsil.setSelection(0);
            mTehsilName = "";
            mTehsilId = 0;
        }
    }

    /**
     * Same steps at the village level. Here the prompt is compared by the text of the
     * VILLAGE_SELECTION resource, not by a fixed string.
     */
    public void setVillagesSpinner(final ArrayList<SDTVModel> items, int villageMid) {
        spVillage.setClickable(true);
        spVillage.setEnabled(true);
        if (items.size() > 0) {
            if (!items.get(0).getName().equals(getResources().getString(R.string.VILLAGE_SELECTION))) {
                items.add(0, new SDTVModel(getResources().getString(R.string.VILLAGE_SELECTION)));
            }
        } else {
            items.add(new SDTVModel(getResources().getString(R.string.VILLAGE_SELECTION)));
        }

        SpinnerAdapter adapter = new SpinnerAdapter(requireActivity(), R.id.txtItem, items);
        spVillage.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The village is the last level, so a pick requests nothing more. It only records
                // the id and completes the address.
                if (i > 0) {
                    mVillageId = items.get(i).getId();
                    mVillageName = items.get(i).getName();
                    tvAddress.setText(mVillageName + ", " + mTehsilName + ", " + mDistrictName + "," + mStateName);
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // A matching held id selects the village and locks the spinner. With id 0, the prompt is
        // selected and the held village is cleared.
        if (villageMid != 0) {
            for (int i = 0; i < items.size(); i++) {
                if (villageMid == (items.get(i)).getId()) {
                    mVillageId = villageMid;
                    mVillageName = items.get(i).getName();
                    spVillage.setSelection(i);
                    tvAddress.setText(mVillageName + ", " + mTehsilName + ", " + mDistrictName + "," + mStateName);
                    enableDisableVillageView(false);
                }
            }
        } else {
            spVillage.setSelection(0);
            mVillageName = "";
            mVillageId = 0;
        }
    }

    public void setInstModelSpinner() {
        // The activity is taken here, while the screen is attached, because the screen may be left
        // before the model list has been read. The list is read from the local database off the UI
        // thread.
        final FragmentActivity activity = requireActivity();
        new Thread(new Runnable() {
            public void run() {
                arrInstModelDO = getModelList(activity);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // getModelList always puts the prompt row first, so the size check passes
                        // whenever the list is not null.
                        if (arrInstModelDO != null && arrInstModelDO.size() > 0) {

                            SpinnerAdapter adapter = new SpinnerAdapter(activity, R.id.txtItem, arrInstModelDO);
                            spTractorModel.setAdapter(adapter);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spTractorModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Index 0 is the prompt with id 0 and is skipped, so returning
                                    // the spinner to its prompt never sets a model.
                                    if (i > 0) {

                                        mModelId = String.valueOf(arrInstModelDO.get(i).getModelId());
                                        mModelName = arrInstModelDO.get(i).getModelName();

                                    }
                                }

                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Hides the keyboard when a place spinner is touched. If the level above has no held id, it
     * shows which place to pick first. It returns false, so the touch still reaches the spinner
     * and the dropdown still opens; the message is advice only.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.spDistrict:
                utils.showHideKeyboard(getActivity(), false);
                if (this.mStateId == 0) {
                    utils.showSnackBar(requireActivity(), getString(R.string.VALIDATION_MSG_SELECT_STATE), true);
                    break;
                }
                break;
            case R.id.spState:
                utils.showHideKeyboard(getActivity(), false);
                break;
            case R.id.spTehsil:
                utils.showHideKeyboard(getActivity(), false);
                if (this.mDistrictId == 0) {
                    utils.showSnackBar(requireActivity(), getString(R.string.VALIDATION_MSG_SELECT_DISTRICT), true);
                    break;
                }
                break;
            case R.id.spVillage:
                utils.showHideKeyboard(getActivity(), false);
                if (this.mTehsilId == 0) {
                    utils.showSnackBar(requireActivity(), getString(R.string.TXT_SELECT_TEHSIL), true);
                    break;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * For the place containers, the check is on the spinner one level up: getSelectedItem is null
     * only while that spinner has no items, so a spinner showing its prompt row passes.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llDistrict:
            case R.id.spDistrict:
                if (this.spState.getSelectedItem() == null) {
                    this.spDistrict.setSelection(0);
                    utils.showSnackBar(requireActivity(), getString(R.string.VALIDATION_MSG_SELECT_STATE), true);
                    break;
                }
                break;

            case R.id.llTehsil:
            case R.id.spTehsil:
                if (this.spDistrict.getSelectedItem() == null) {
                    this.spTehsil.setSelection(0);
                    utils.showSnackBar(requireActivity(), getString(R.string.VALIDATION_MSG_SELECT_DISTRICT), true);
                    break;
                }
                break;
            case R.id.llVillage:
            case R.id.spVillage:
                if (this.spTehsil.getSelectedItem() == null) {
                    this.spVillage.setSelection(0);
                    utils.showSnackBar(requireActivity(), getString(R.string.TXT_SELECT_TEHSIL), true);
                    break;
                }
                break;

            // A row needs a held model and a year of at least four characters; the year watcher
            // has already cleared four-digit years outside the accepted range. The chassis number
            // is optional. After the row is added, mModelId becomes null, which TextUtils.isEmpty
            // treats as empty, so the next row needs a new model pick.
            case R.id.tvAddNew:
                Utilities.getInstance(requireActivity()).showHideKeyboard(requireActivity(), false);
                if (TextUtils.isEmpty(mModelId)) {
                    utils.showSnackBar(requireActivity(), getResources().getString(R.string.msg_please_select_tractor), true);
                    return;
                }
                String s = etYearOfManufacture.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    utils.showSnackBar(requireActivity(), getResources().getString(R.string.msg_please_enter_manufacture_year), true);
                    return;
                } else if (s.length() < 4) {
                    utils.showSnackBar(requireActivity(), getResources().getString(R.string.msg_please_enter_valid_manufacture_year), true);
                    return;
                }
                TractorDetail tractorDetail = new TractorDetail();
                tractorDetail.setModelId(this.mModelId);
                tractorDetail.setModelName(this.mModelName);
                tractorDetail.setManufactureYear(s);
                tractorDetail.setChassisNo(etChassisNo.getText().toString());
                tractorDetailArray.add(tractorDetail);
                notifyAdapter();
                this.mModelId = null;
                this.mModelName = null;
                spTractorModel.setSelection(0);
                etYearOfManufacture.setText("");
                etChassisNo.setText("");
                break;

            // There is no break, so control falls into default, which only breaks.
            case R.id.tvSave:
                if (isValidated()) {
                    Utilities.getInstance(requireActivity()).showHideKeyboard(requireActivity(), false);
                    hitService(SAVE_CUSTOMER_CONNECT_RECORDS_CALLBACK, 0);
                }
            default:
                break;
        }
    }


    /**
     * Builds the model list: a prompt with id 0 and the select_tratcor text, then one entry per
     * row from TblModelDetail's content URI, read from the MODEL_NAME and MODEL_ID columns. A null
     * or empty cursor leaves only the prompt. It uses the context it is given, because it runs on
     * the background thread of setInstModelSpinner.
     */
    public ArrayList<ModelModel> getModelList(Context context) {
        ArrayList<ModelModel> list = new ArrayList();
        Cursor cursor = context.getContentResolver().query(TblModelDetail.BASE_CONTENT_URI, null, null, null, null);
        ModelModel modeldo1 = new ModelModel();
        modeldo1.setModelId(0);
        modeldo1.setModelName(context.getString(R.string.select_tratcor));
        list.add(modeldo1);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String model_name = cursor.getString(cursor.getColumnIndex("MODEL_NAME"));
                int modelId = cursor.getInt(cursor.getColumnIndex("MODEL_ID"));
                ModelModel modeleDO = new ModelModel();
                modeleDO.setModelName(model_name);
                modeleDO.setModelId(modelId);
                list.add(modeleDO);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return list;
    }

    /**
     * Offline, no request is made and only a snackbar is shown. The lookup puts the mobile number
     * into the GET_CUSTOMER_CONNECT_RECORDS_URL format string. The save sends getJsonRequest() as
     * its body. The district, tehsil and village requests put id, that of the place above, into
     * their URL format strings.
     */
    private void hitService(int serviceCallback, int id) {
        if (utils.isInternetWorking(requireActivity()))
            switch (serviceCallback) {
                case GET_CUSTOMER_CONNECT_RECORDS_CALLBACK:
                    utils.serviceCalls(requireActivity(), String.format(getResources().getString(R.string.GET_CUSTOMER_CONNECT_RECORDS_URL), etMobileNumber.getText().toString()), 0, "", true, serviceCallback, this, "");
                    break;
                case SAVE_CUSTOMER_CONNECT_RECORDS_CALLBACK:
                    utils.serviceCalls(requireActivity(), getResources().getString(R.string.SAVE_CUSTOMER_CONNECT_RECORDS_URL), 1, getJsonRequest(), true, serviceCallback, this, "");
                    break;
                case GET_STATES_CALLBACK:
                    utils.serviceCalls(requireActivity(), getResources().getString(R.string.GET_STATES_URL), 0, "", true, serviceCallback, this, "");
                    break;
                case GET_DISTRICTS_CALLBACK:
                    utils.serviceCalls(requireActivity(), String.format(getResources().getString(R.string.GET_DISTRICTS_URL), id), 0, "", true, serviceCallback, this, "");
                    break;
                case GET_TEHSIL_CALLBACK:
                    utils.serviceCalls(requireActivity(), String.format(getResources().getString(R.string.GET_TEHSILS_URL), id), 0, "", true, serviceCallback, this, "");
                    break;
                case GET_VILLAGES_CALLBACK:
                    utils.serviceCalls(requireActivity(), String.format(getResources().getString(R.string.GET_VILLAGES_URL), id), 0, "", true, serviceCallback, this, "");
                    break;
                default:
                    break;
            }
        else {
            utils.showSnackBar(requireActivity(), getResources().getString(R.string.InternetError), true);
        }
    }

    /**
     * Builds the save body from the current input text and held ids, not from the lookup response,
     * so locked fields are sent as displayed. For example, an alternate number shown as the NA
     * string is sent as that text. Rows from a loaded record carry the server ids that
     * setDataInViews set; rows added in onClick get no id set by this code.
     */
    public String getJsonRequest() {
        PayloadCustomerConnect createUpdateDO = new PayloadCustomerConnect();
        createUpdateDO.setCustomerMobileNumber(etMobileNumber.getText().toString());
        createUpdateDO.setCustomerName(etCustomerName.getText().toString());
        createUpdateDO.setStateid(mStateId);
        createUpdateDO.setDistrictId(mDistrictId);
        createUpdateDO.setTehsilid(mTehsilId);
        createUpdateDO.setVillageId(mVillageId);
        createUpdateDO.setAlternateMobileNumber(etAltMobNo.getText().toString());
        createUpdateDO.setNoOfTractors(etNoOfTractors.getText().toString());
        createUpdateDO.setRemarks(etAddRemarks.getText().toString());
        ArrayList<ModelManufactureItem> modelManufactureItems = new ArrayList<>();
        for (int i = 0; i < tractorDetailArray.size(); i++) {
            modelManufactureItems.add(new ModelManufactureItem(tractorDetailArray.get(i).getId(), tractorDetailArray.get(i).getManufactureYear(), tractorDetailArray.get(i).getModelId(), tractorDetailArray.get(i).getChassisNo()));
        }
        createUpdateDO.setModelManufacture(modelManufactureItems);
        return new Gson().toJson(createUpdateDO);
    }

    /**
     * When success is false, response is shown as the error. A Status of false shows the server's
     * Message. A body that fails to parse or lacks a key shows the raw response. An empty body with
     * success true does nothing.
     */
    public void onServiceResponse(boolean success, String response, int callbackId) {
        // The keyboard is hidden first, for every answer, success or not.
        utils.showHideKeyboard(getActivity(), false);
        if (success) {
            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject responseJson = new JSONObject(response);
                    if (responseJson.getBoolean(JsonTags.Status.name())) {
                        switch (callbackId) {
                            case GET_CUSTOMER_CONNECT_RECORDS_CALLBACK:
                                JSONObject data = responseJson.getJSONObject(JsonTags.Data.name());
                                // The Data object is read into the response model that drives the
                                // locked or open state of the form.
                                customerConnectGetResponse =
                                        new Gson().fromJson(data.toString(), new TypeToken<CustomerConnectGetResponse>() {
                                        }.getType());
                                // setDataInViews runs before disableViews because the disable
                                // helpers keep text. enableDisableTractorDetailView(true) inside
                                // disableViews keeps the rows because this id is nonzero.
                                // disableViews can rebuild empty lower spinners and reset the held
                                // ids, so the record's ids are set after it. setStateSpinner then
                                // selects the record's state, and its listener starts the
                                // district, tehsil and village chain with these ids.
                                if (customerConnectGetResponse.getCustomerConnectId() != 0) {
                                    setDataInViews(customerConnectGetResponse);
                                    disableViews();
                                    mStateId = customerConnectGetResponse.getStateid();
                                    mDistrictId = customerConnectGetResponse.getDistrictId();
                                    mTehsilId = customerConnectGetResponse.getTehsilid();
                                    mVillageId = customerConnectGetResponse.getVillageId();
                                    setStateSpinner(arrStateDos, customerConnectGetResponse.getStateid());
                                } else {
                                    // A number not on record: resetData runs, and enableViews runs
                                    // it again before opening every field. The mobile number
                                    // itself is kept.
                                    resetData();
                                    enableViews();
                                }
                                return;
                            case SAVE_CUSTOMER_CONNECT_RECORDS_CALLBACK:
                                // The server message is shown as a non-error snackbar. Clearing
                                // the mobile field leaves it below ten characters, so no lookup
                                // starts. With the response now null, disableViews locks
                                // everything, the tractor part included, and empties the rows.
                                utils.showSnackBar(requireActivity(), responseJson.getString(JsonTags.Message.name()), false);
                                etMobileNumber.setText("");
                                customerConnectGetResponse = null;
                                resetData();
                                disableViews();
                                return;
                            // Each list replaces the last one of its level. The state list gets
                            // its prompt row here, the others in their set*Spinner. The held id
                            // selects a loaded record's place, and its pick asks for the next list.
                            case GET_STATES_CALLBACK:
                                readPlaces(responseJson, arrStateDos);
                                arrStateDos.add(0, new SDTVModel(getString(R.string.SELECT_STATE)));
                                setStateSpinner(arrStateDos, mStateId);
                                return;
                            case GET_DISTRICTS_CALLBACK:
                                readPlaces(responseJson, arrDistrictsDOs);
                                setDistrictsSpinner(arrDistrictsDOs, mDistrictId);
                                return;
                            case GET_TEHSIL_CALLBACK:
                                readPlaces(responseJson, arrTehsilDos);
                                setTehsilsSpinner(arrTehsilDos, mTehsilId);
                                return;
                            case GET_VILLAGES_CALLBACK:
                                readPlaces(responseJson, arrVillageDOs);
                                setVillagesSpinner(arrVillageDOs, mVillageId);
                                return;
                            default:
                                return;
                        }
                    } else {
                        utils.showSnackBar(requireActivity(), responseJson.getString(JsonTags.Message.name()), true);
                        return;
                    }
                }
            } catch (Exception e) {
                utils.showSnackBar(requireActivity(), response, true);
                e.printStackTrace();
                return;
            }
        } else {
            utils.showSnackBar(requireActivity(), response, true);
        }
    }


    /**
     * Puts the response's Data list of places (id and name each) into places, in its order.
     */
    private void readPlaces(JSONObject responseJson, ArrayList<SDTVModel> places) throws Exception {
        // The list is cleared and refilled in place because the spinner listeners and enable
        // helpers hold this same list object; a new list would leave them reading the old one.
        places.clear();
        places.addAll(new Gson().fromJson(responseJson.getJSONArray(JsonTags.Data.name()).toString(),
                new TypeToken<ArrayList<SDTVModel>>() {
                }.getType()));
    }

    /**
     * Applies the village view state. When disabling, it turns the spinner off again after the
     * rebuild inside enableDisableVillageView has turned it back on.
     */
    private void enableDisableVAddressFields(boolean enable) {
        enableDisableVillageView(enable);
        if (!enable) {
            spVillage.setClickable(false);

            spVillage.setEnabled(false);
        }
    }

    /**
     * Empties the village list first, so the village spinner is rebuilt with only its prompt. Then
     * it applies the tehsil and village states, and when disabling it turns both spinners off
     * after their rebuilds.
     */
    private void enableDisableTVAddressFields(boolean enable) {
        arrVillageDOs.clear();
        enableDisableTehsilView(enable);
        enableDisableVillageView(enable);
        if (!enable) {
            spTehsil.setClickable(false);
            spTehsil.setEnabled(false);
            spVillage.setClickable(false);
            spVillage.setEnabled(false);
        }
    }

    /**
     * Empties the tehsil and village lists and keeps the district list. It applies the district,
     * tehsil and village states, and when disabling it turns all three spinners off again after
     * the rebuilds inside the helpers.
     */
    private void enableDisableDTVAddressFields(boolean enable) {
        arrTehsilDos.clear();
        arrVillageDOs.clear();
        enableDisableDistrictView(enable);
        enableDisableTehsilView(enable);
        enableDisableVillageView(enable);

        if (!enable) {
            spDistrict.setClickable(false);
            spDistrict.setEnabled(false);
            spTehsil.setClickable(false);
            spTehsil.setEnabled(false);
            spVillage.setClickable(false);
            spVillage.setEnabled(false);
        }
    }

    /**
     * Checks the fields in order and stops at the first failure with its message: the mobile
     * number must be present and valid, then the customer name, then the optional alternate
     * number. Empty text or "N/A" skips both alternate checks; otherwise the number must be valid
     * and differ from the main one. Then the tractor count must be filled and at least one row
     * must exist.
     */
    private boolean isValidated() {

        if (TextUtils.isEmpty(etMobileNumber.getText().toString().trim())) {
            utils.showSnackBar(requireActivity(), getString(R.string.text_EnterMobNum), true);
            return false;
        }
        if (!utils.validatePhoneNumberNew(requireActivity(), etMobileNumber.getText().toString().trim())) {
            utils.showSnackBar(requireActivity(), getString(R.string.text_MobNumError), true);
            return false;
        }
        if (TextUtils.isEmpty(etCustomerName.getText().toString().trim())) {
            utils.showSnackBar(requireActivity(), getString(R.string.MSG_SELECT_CUSTOMER_NAME), true);
            return false;
        }
        if (!TextUtils.isEmpty(etAltMobNo.getText().toString()) && !etAltMobNo.getText().toString().trim().equals("N/A") && !utils.validatePhoneNumberNew(requireActivity(), etAltMobNo.getText().toString().trim())) {
            utils.showSnackBar(requireActivity(), getString(R.string.msg_valid_alternative_mobile_number), true);
            return false;
        }


        if (!TextUtils.isEmpty(etAltMobNo.getText().toString()) && !etAltMobNo.getText().toString().trim().equals("N/A") && etAltMobNo.getText().toString().trim().equals(etMobileNumber.getText().toString().trim()
        )) {
            utils.showSnackBar(requireActivity(), getString(R.string.msg_valid_alternative_mobile_number_cant_same), true);
            return false;
        }

        if (TextUtils.isEmpty(etNoOfTractors.getText().toString().trim())) {
            utils.showSnackBar(requireActivity(), getString(R.string.msg_enter_no_of_tractors), true);
            return false;
        }
        if (tractorDetailArray.size() == 0) {
            utils.showSnackBar(requireActivity(), getString(R.string.text_plzaddtractordetail), true);
            return false;
        }
        return true;
    }


    /**
     * Each time the screen resumes, it shows the header with this screen's title and a back icon.
     * It does nothing when headerContainer holds no header fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        TitleBarFragment headerFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (headerFragment != null) {
            headerFragment.setTitleBarVisibility(true);
            headerFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.CUSTOMER_CONNECT), true,
                    R.drawable.ic_back, false, R.drawable.ic_reports, false, 0);
        }
    }

    /**
     * Leaves the screen by popping mainContainer straight away, with no confirmation alert.
     */
    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }

    /**
     * Cancel answers are ignored. A confirmed delete removes the first element equal to the held
     * row and then drops the held row, so a later alert cannot remove it again. A confirmed
     * ALERT_QUIT_SCREEN_CALLBACK pops the screen.
     */
    @Override
    public void onButtonClick(boolean cancel, int id) {
        if (!cancel) {
            switch (id) {
                case ALERT_QUIT_SCREEN_CALLBACK:
                    popFragment(R.id.mainContainer);

                    break;
                case ALERT_DELETE_ITEM_CALLBACK:
                    if (tractorDetailToRemove != null) {
                        tractorDetailArray.remove(tractorDetailToRemove);
                        notifyAdapter();
                        tractorDetailToRemove = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The three-argument form of the alert callback; nothing is done for it here.
     */
    @Override
    public void onButtonClick(boolean cancel, int id, int id1) {

    }
}
