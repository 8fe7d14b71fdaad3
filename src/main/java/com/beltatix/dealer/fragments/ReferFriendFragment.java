/*
 * Collects a referral (tractor model, state, reference type, name, mobile number and remarks) and
 * posts it to the server as JSON. Setup loads models from the local content provider, puts a
 * "select" placeholder at index 0 of the state and type lists, and asks the server for the real
 * states and reference types. The reply is appended to those lists and the spinner adapters are
 * rebuilt. Submit validates the form and shows a yes/no alert, whose callback sends the request.
 * Every server reply comes back through onServiceResponse and is routed by the callback id given
 * when the call was made.
 */
package com.beltatix.dealer.fragments;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.SpinnerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.database.TblModelDetail;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.StatesReferenceModel;
import com.beltatix.dealer.models.TractorModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferFriendFragment extends BaseFragment implements
        InterfaceAlertDismiss, WebServiceCallback, View.OnTouchListener {
    /**
     * Callback ids passed to the alert and the service calls, so that onButtonClick and
     * onServiceResponse can tell which request a result belongs to.
     */
    private static final int CONFIRMATION_CALLBACK = 1;
    private static final int SAVE_DIGITAL_LEAD_CALLBACK = 2;
    private static final int GET_REFERENCE_TYPE_CALLABCK = 3;
    /**
     * Kept across initUI calls so the layout is inflated only once; widgets and lists are still
     * rebound on every call.
     */
    private View view;

    DateTimeFormatter formatter;

    Utilities utils;
    private EditText edtName;
    private EditText edtMobileNo;
    private EditText edtRemarks;
    private Button btnSubmit;
    /**
     * Model list for spModels; index 0 is the placeholder added in getModelData, and spinner
     * positions index straight into this list.
     */
    private ArrayList<TractorModel> listModels;
    /**
     * States and reference types share one model class; each list starts with a placeholder whose
     * id is "0", and server rows are appended after it.
     */
    private ArrayList<StatesReferenceModel> listStates;
    private ArrayList<StatesReferenceModel> listReferType;
    private Spinner spModels;
    private Spinner spStates;
    private Spinner spType;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // Only the first call inflates the layout and fetches the helpers; later calls reuse the
        // same view but still run initViews below.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_refer_friend, null);
            if (utils == null)
                utils = Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());
        }
        initViews();
        return view;
    }

    private void initViews() {
        utils.recordScreenViews(getActivity(), getString(R.string.REFER_FRIEND), ReferFriendFragment.class.getSimpleName());
        // Recreated on every initViews run, so older server rows are dropped and the placeholder
        // plus a fresh server fetch repopulate them.
        listStates = new ArrayList<>();
        listReferType = new ArrayList<>();
        edtName = (EditText) view.findViewById(R.id.edtName);
        edtMobileNo = (EditText) view.findViewById(R.id.edtMobileNo);
        edtRemarks = (EditText) view.findViewById(R.id.edtRemarks);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        spModels = (Spinner) view.findViewById(R.id.spModel);
        spStates = (Spinner) view.findViewById(R.id.spState);
        spType = (Spinner) view.findViewById(R.id.spType);
        // Runs before setSpinnerAdapter because the model adapter is built from listModels, which
        // getModelData fills.
        getModelData();
        StatesReferenceModel objStates = new StatesReferenceModel();
        objStates.setId("0");
        objStates.setName(getString(R.string.SELECT_STATE));
        listStates.add(objStates);

        StatesReferenceModel objRef = new StatesReferenceModel();
        objRef.setId("0");
        objRef.setName(getString(R.string.SELECT_TYPE));
        listReferType.add(objRef);

        // Adapters are attached now with only the placeholders, so the spinners show "select"
        // prompts until the reference data arrives.
        setSpinnerAdapter();

        getReferenecType();

        btnSubmit.setOnClickListener(this);
    }

    private void getReferenecType() {
        if (utils.isInternetWorking(getActivity())) {
            // The reply arrives in onServiceResponse under GET_REFERENCE_TYPE_CALLABCK; with no
            // connection only a snackbar is shown and the state and type spinners keep just their
            // placeholders.
            utils.serviceCalls(getContext(), getResources().getString(R.string.REFERENCE_TYPE_URL), 0, "", true, GET_REFERENCE_TYPE_CALLABCK,
                    this, getString(R.string.loaderMsg));
        } else
            utils.showSnackBar(getActivity(), getString(R.string.InternetError), true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnSubmit) {
            // The keyboard is closed first so the snackbar or alert that follows is not hidden
            // behind it.
            utils.showHideKeyboard(getActivity(), false);
            if (validateInfo()) {
                // Nothing is sent here; the request is made only from the alert's result in
                // onButtonClick, under CONFIRMATION_CALLBACK.
                utils.showAlert(getContext(), this, getResources().getString(R.string.CONFRIMATION_MSG_PROCEED),
                        "", getResources().getString(R.string.YES), getResources().getString(R.string.NO), CONFIRMATION_CALLBACK);
            }
        }
    }

    private boolean validateInfo() {
        // Checks run in order and stop at the first failure, so only one message shows at a time.
        // Position 0 is the placeholder in each spinner, so choosing it counts as "not chosen".
        // Example: a model and state are picked but the type is left at 0, so the type message
        // appears and name and mobile are not checked.
        if (spModels.getSelectedItemPosition() == 0) {
            utils.showSnackBar(getActivity(), getResources().getString(R.string.VALIDATION_MSG_SELECT_MODEL), true);
            return false;
        } else if (spStates.getSelectedItemPosition() == 0) {
            utils.showSnackBar(getActivity(), getResources().getString(R.string.VALIDATION_MSG_SELECT_STATE), true);
            return false;
        } else if (spType.getSelectedItemPosition() == 0) {
            utils.showSnackBar(getActivity(), getResources().getString(R.string.VALIDATION_MSG_SELECT_TYPE), true);
            return false;
        } else if (TextUtils.isEmpty(edtName.getText().toString().trim())) {
            utils.showSnackBar(getActivity(), getResources().getString(R.string.VALIDATION_MSG_NAME), true);
            return false;
        } else if (TextUtils.isEmpty(edtMobileNo.getText().toString().trim())) {
            utils.showSnackBar(getActivity(), getResources().getString(R.string.VALIDATION_EMPTY_MOBILE), true);
            return false;
        } else if (!utils.validatePhoneNumberNew(getActivity(), edtMobileNo.getText().toString().trim())) {
            utils.showSnackBar(getActivity(), getResources().getString(R.string.VALIDATION_PHONE_), true);
            return false;
        }

        return true;
    }

    /**
     * Called once at setup and again after the reference data is parsed; each call builds new
     * adapters over the current lists, which resets each spinner's selection.
     */
    private void setSpinnerAdapter() {
        SpinnerAdapter adapterModels = new SpinnerAdapter(getContext(), R.id.txtItem, listModels);
        spModels.setAdapter(adapterModels);
        adapterModels.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        SpinnerAdapter adapterStates = new SpinnerAdapter(getContext(), R.id.txtItem, listStates);
        spStates.setAdapter(adapterStates);
        adapterStates.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        SpinnerAdapter adapterReferType = new SpinnerAdapter(getContext(), R.id.txtItem, listReferType);
        spType.setAdapter(adapterReferType);
        adapterReferType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The touch listener only closes the keyboard when a spinner is touched.
        spModels.setOnTouchListener(this);
        spType.setOnTouchListener(this);
        spStates.setOnTouchListener(this);


    }

    private void getModelData() {
        // Reads every row of the model table. The list and its placeholder are built only when at
        // least one row exists; otherwise listModels is not assigned here.
        Cursor cursor = getContext().getContentResolver().query(TblModelDetail.BASE_CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                listModels = new ArrayList<>();
                TractorModel obj = new TractorModel();
                obj.setModelID(0);
                obj.setModelName(getString(R.string.MODEL_SELECTION));
                listModels.add(obj);
                for (int i = 0; i < cursor.getCount(); i++) {
                    // The cursor starts before the first row, so moveToNext is called at the top
                    // of each pass; n passes visit rows 1 through n.
                    cursor.moveToNext();
                    TractorModel objModel = new TractorModel();
                    // Column indexes are looked up by name, so the table must expose MODEL_ID and
                    // MODEL_NAME.
                    objModel.setModelID(cursor.getInt(cursor.getColumnIndex("MODEL_ID")));
                    objModel.setModelName(cursor.getString(cursor.getColumnIndex("MODEL_NAME")));
                    listModels.add(objModel);
                }
                cursor.close();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TitleBarFragment fragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (fragment != null) {
            fragment.setTitleBarVisibility(true);
            fragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.REFER_FRIEND), true, 0, false, 0, false, 0);
        }
    }

    /**
     * method to take care of any work which needs to be done as soon as
     * back button is pressed
     */
    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }

    @Override
    public void onButtonClick(boolean isPresed, int id, int value) {

    }

    @Override
    public void onButtonClick(boolean isOKPressed, int id) {
        // The referral is sent when the alert reports isOKPressed as false for
        // CONFIRMATION_CALLBACK; any other result does nothing.
        if (!isOKPressed) {
            switch (id) {
                case CONFIRMATION_CALLBACK:
                    hitReferFriendService();
                    break;
            }
        }
    }

    private void hitReferFriendService() {
        if (utils.isInternetWorking(getActivity())) {
            // The body comes from getJsonRequest at the moment of sending, so it reflects the
            // fields as they are after validation; the reply is handled under
            // SAVE_DIGITAL_LEAD_CALLBACK.
            utils.serviceCalls(getContext(), getResources().getString(R.string.REFER_FRIEND_URL), 1, getJsonRequest(), true, SAVE_DIGITAL_LEAD_CALLBACK,
                    this, getString(R.string.loaderMsg));
        } else
            utils.showSnackBar(getActivity(), getString(R.string.InternetError), true);
    }

    /**
     * Builds the request from the current widgets. Selected spinner positions index the backing
     * lists, which validateInfo has already ensured are past the placeholder. State and reference
     * type send their ids, while the model sends its name rather than its id. Keys are the
     * JsonTags constant names, and LeadSource is always "Mobile".
     */
    private String getJsonRequest() {
        JSONObject object = new JSONObject();
        try {
            object.put(JsonTags.CustomerName.name(), edtName.getText().toString().trim());
            object.put(JsonTags.MobileNumber.name(), edtMobileNo.getText().toString().trim());
            object.put(JsonTags.StateID.name(), listStates.get(spStates.getSelectedItemPosition()).getId());
            object.put(JsonTags.ModelName.name(), listModels.get(spModels.getSelectedItemPosition()).getModelName());
            object.put(JsonTags.referenceTypeId.name(), listReferType.get(spType.getSelectedItemPosition()).getId());
            object.put(JsonTags.Remarks.name(), edtRemarks.getText().toString().trim());
            object.put(JsonTags.LeadSource.name(), "Mobile");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public void onServiceResponse(boolean isSuccessful, String response, int callbackId) {
        // When isSuccessful is false, neither branch runs and no message is shown.
        if (isSuccessful) {
            switch (callbackId) {
                case SAVE_DIGITAL_LEAD_CALLBACK:
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // The reply must carry a boolean Status and a Message. Success shows
                            // the message and replaces the screen with HomeFragment; failure shows
                            // the message as an error and keeps the form.
                            if (object.getBoolean(JsonTags.Status.name())) {

                                utils.showSnackBar(getActivity(), object.getString(JsonTags.Message.name()), false);

                                replaceFragment(R.id.mainContainer, new HomeFragment(), HomeFragment.class.getSimpleName(), false);
                            } else {
                                utils.showSnackBar(getActivity(), object.getString(JsonTags.Message.name()), true);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            // Unparseable JSON is shown to the user as the raw response text.
                            utils.showSnackBar(getActivity(), response, true);

                        }
                    } else {
                        utils.showSnackBar(getActivity(), response, true);

                    }
                    break;
                case GET_REFERENCE_TYPE_CALLABCK:
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getBoolean(JsonTags.Status.name())) {
                                // Only the Data object is passed on, and it must contain both the
                                // state and service arrays.
                                parseStatesRefernceData(object.getJSONObject(JsonTags.Data.name()));
                            } else {
                                utils.showSnackBar(getActivity(), object.getString(JsonTags.Message.name()), true);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            utils.showSnackBar(getActivity(), response, true);

                        }
                    } else {
                        utils.showSnackBar(getActivity(), response, true);

                    }
                    break;
            }
        }
    }

    /**
     * Appends server rows after each list's placeholder and then rebuilds the adapters. If either
     * array is missing, the JSONException is caught before setSpinnerAdapter runs, so the spinners
     * keep their earlier contents. Example: two states and three types give spinners of 3 and 4
     * items.
     */
    private void parseStatesRefernceData(JSONObject data) {
        try {
            JSONArray arrStates = data.getJSONArray(JsonTags.state.name());
            JSONArray arrRefType = data.getJSONArray(JsonTags.service.name());
            if (arrStates.length() > 0) {
                for (int i = 0; i < arrStates.length(); i++) {
                    JSONObject object = arrStates.getJSONObject(i);
                    StatesReferenceModel model = new StatesReferenceModel();
                    model.setId(object.getString(JsonTags.id.name()));
                    model.setName(object.getString(JsonTags.name.name()));
                    listStates.add(model);
                }
            }
            if (arrRefType.length() > 0) {
                for (int i = 0; i < arrRefType.length(); i++) {
                    JSONObject object = arrRefType.getJSONObject(i);
                    StatesReferenceModel model = new StatesReferenceModel();
                    model.setId(object.getString(JsonTags.id.name()));
                    model.setName(object.getString(JsonTags.name.name()));
                    listReferType.add(model);
                }
            }
            setSpinnerAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        utils.showHideKeyboard(getActivity(), false);
        // Returning false leaves the touch unconsumed, so the spinner still opens its dropdown.
        return false;
    }
}
