/*
 * Shows one enquiry's details and its follow-up history, and lets the user phone the customer.
 * initUI inflates the layout, and initViews reads the enquiry id from the arguments, binds the
 * views and at once requests the details through Utilities.serviceCalls. The reply reaches
 * onServiceResponse, which passes the Data payload to parseEnquiryDeatilFollowup. That method
 * fills the text fields, stores the mobile number and builds the list that setRecyclerViewAdapter
 * shows. The call button goes through PermissionRequesterUtils: a grant reaches call(), and a
 * blocked permission raises an alert whose negative button opens the permission screen.
 */
package com.beltatix.dealer.fragments;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.EnquiryFollowupDetailAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.EnquiryFollowUpDetailModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.PermissionRequesterUtils;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryFollowupDetailFragment extends BaseFragment implements WebServiceCallback, InterfacePermissionRequester, InterfaceAlertDismiss {

    /**
     * Passed to serviceCalls and checked again in onServiceResponse, so a reply carrying any other
     * request code is ignored.
     */
    private static final int GET_ENQUIRY_FOLLOWUP_DEATIL_CALLBACK = 1;
    /**
     * Stays empty when the arguments lack Extras.enqID, and in that case the request is sent with
     * an empty EnquiryId.
     */
    private String enqID = "";
    private LinearLayoutManager rvLayoutManager;
    private EnquiryFollowupDetailAdapter enquiryFollowupDetailAdapter;
    /**
     * Created once in initViews, and parseEnquiryDeatilFollowup appends to it.
     */
    private List<EnquiryFollowUpDetailModel> followUpDetailList;
    private Utilities utils;

    TextView txtEnqInitialStatus, txtEnquiryDate, txtExpectedDateDelivery, txtEnquiryCurrStatus,
             txtFatherName, txtIntModel, txtSalesMan, txtName, txtLocation, txtEmpty;

    RecyclerView rvFollowUps;
    Button btnCallCustomer;

    DateTimeFormatter formatter;
    /**
     * Both this and ALERT_PERMISSION_CALLBACK are 0, but they are compared on separate paths: one
     * goes to the permission helper and the other to the alert callback.
     */
    final int PERMISSION_CALL_CALLBACK = 0;
    final int ALERT_PERMISSION_CALLBACK = 0;
    PermissionRequesterUtils permissionUtil;
    /**
     * Filled only by parseEnquiryDeatilFollowup, so it stays empty until a successful reply has
     * been parsed.
     */
    String mobileNumner = "";


    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_enquiry_followup_detail,container,false);
        formatter = DateTimeFormatter.getInstance(getContext());
        permissionUtil = new PermissionRequesterUtils(getActivity(), this);
        initViews(view);
        return  view;
    }

    private void initViews(View view) {
        if(getArguments()!=null) {
            if (getArguments().containsKey(Extras.enqID.name())) {
                enqID = getArguments().getString(Extras.enqID.name());
            }
        }
        followUpDetailList = new ArrayList<>();
        utils = Utilities.getInstance(getActivity());

        txtFatherName = (TextView) view.findViewById(R.id.txtFatherName);
        txtIntModel = (TextView) view.findViewById(R.id.txtIntModel);
        txtSalesMan = (TextView) view.findViewById(R.id.txtSalesMan);
        txtExpectedDateDelivery = (TextView) view.findViewById(R.id.txtExpectedDateDelivery);
        txtEnquiryDate = (TextView) view.findViewById(R.id.txtEnquiryDate);
        txtEnqInitialStatus = (TextView) view.findViewById(R.id.txtEnqInitialStatus);
        txtEnquiryCurrStatus = (TextView) view.findViewById(R.id.txtEnquiryCurrStatus);
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtLocation = (TextView) view.findViewById(R.id.txtLocation);
        rvFollowUps = (RecyclerView) view.findViewById(R.id.rvFollowUps);
        txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
        btnCallCustomer = (Button) view.findViewById(R.id.btnCallCustomer);

        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvFollowUps.setLayoutManager(rvLayoutManager);
        rvFollowUps.setItemAnimator(new DefaultItemAnimator());
        rvFollowUps.addItemDecoration(new VerticalSpaceItemDecoration(20));
        rvFollowUps.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });

        // Clicks are routed to onClick below.
        btnCallCustomer.setOnClickListener(this);
        // The fetch starts as soon as the views are bound, because the reply writes straight into
        // them.
        getDetails();
    }

    /**
     * When there is no connection, only a snackbar is shown and no request is made, so the screen
     * keeps its layout defaults.
     */
    private void getDetails() {
        if (utils.isInternetWorking(getContext())) {
            utils.serviceCalls(getContext(), getResources().getString(R.string.ENQUIRY_FOLLOWUP_DETAILS_URL), 1, getJsonRequest(), true, GET_ENQUIRY_FOLLOWUP_DEATIL_CALLBACK, this, "");
        } else {
            utils.showSnackBar(getContext(), getString(R.string.InternetError), true);
        }
    }

    /**
     * Builds a body with the single key EnquiryId. If put fails, the exception is logged and the
     * object is returned as it stands.
     */
    private String getJsonRequest() {
        JSONObject request = new JSONObject();
        try {
            request.put(JsonTags.EnquiryId.name(), enqID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request.toString();
    }

    /**
     * Each time the fragment resumes, it sets up the shared header: the title bar is visible, the
     * back icon is shown and the two other icon slots are hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        TitleBarFragment fragment = ((TitleBarFragment) getFragment(R.id.headerContainer));
        if (fragment != null) {
            fragment.setTitleBarVisibility(true);
            fragment.setHeaderTitleAndSideIcon(getString(R.string.ENQUIRY_DETAL),
                    true, R.drawable.ic_back,
                    false, 0,
                    false, 0);
        }
    }

    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }

    /**
     * A failed call shows the response text, a Status of false shows the server's Message, and any
     * exception while reading the envelope shows the raw response.
     */
    @Override
    public void onServiceResponse(boolean success, String response, int request_code) {
        if (success) {
            try {
                // A successful but empty response is dropped without any message.
                if(request_code == GET_ENQUIRY_FOLLOWUP_DEATIL_CALLBACK && !TextUtils.isEmpty(response)){
                    JSONObject object = new JSONObject(response);
                    if(object.getBoolean(JsonTags.Status.name())) {
                        // Data is read as a string and parsed again in the helper. Errors inside
                        // the helper are caught there and never reach the catch below.
                        parseEnquiryDeatilFollowup(object.getString(JsonTags.Data.name()));
                    } else {
                        utils.showSnackBar(getActivity(),object.getString(JsonTags.Message.name()),true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                utils.showSnackBar(getActivity(),response,true);
            }
        } else {
            utils.showSnackBar(getActivity(),response,true);
        }
    }

    /**
     * Each getString throws JSONException when its key is missing. The catch then stops at that
     * field, leaving later fields unset and the list never attached.
     */
    private void parseEnquiryDeatilFollowup(String _response) {
        try {
            JSONObject object = new JSONObject(_response);

                txtName.setText(object.getString(JsonTags.CustomerName.name()));
                txtLocation.setText(object.getString(JsonTags.VillageName.name()));
                txtFatherName.setText(object.getString(JsonTags.FatherName.name()));
                txtSalesMan.setText(object.getString(JsonTags.Salesman.name()));
                txtIntModel.setText(object.getString(JsonTags.ModelName.name()));
                mobileNumner = object.getString(JsonTags.MobileNumber.name());

                String expecteddelvrydate = object.getString(JsonTags.ExpectedDeliveryDate.name());
                // An empty delivery date shows the NA text instead of being formatted.
                if(expecteddelvrydate.equals("")){
                    txtExpectedDateDelivery.setText(getString(R.string.NA));
                } else {
                    // The time part is dropped first. A value shaped like "dateTtime" becomes
                    // "date time" after the replace, and split keeps only "date". That part is
                    // then converted from SERVER_DOB_DATE_FORMAT to LOCAL_DATE_FORMAT.
                    txtExpectedDateDelivery.setText(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, expecteddelvrydate.replace("T", " ").split(" ")[0], formatter.LOCAL_DATE_FORMAT));
                }

                String enquiryDate = object.getString(JsonTags.EnquiryDate.name());
                // Uses the same trimming as the delivery date but has no NA fallback.
                txtEnquiryDate.setText(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, enquiryDate.replace("T", " ").split(" ")[0], formatter.LOCAL_DATE_FORMAT));
            String initialStatus = object.getString(JsonTags.Enq_IntialStatus.name());
            // The status is matched against the HOT, WARM and COLD strings, ignoring case. Any
            // other value keeps the colour from the layout, but the text is still set below.
            if(initialStatus.equalsIgnoreCase(getString(R.string.HOT))){
                txtEnqInitialStatus.setTextColor(getResources().getColor(R.color.THEME_RED));
            } else if(initialStatus.equalsIgnoreCase(getString(R.string.WARM))){
                txtEnqInitialStatus.setTextColor(getResources().getColor(R.color.THEME_ORANGE));
            } else if(initialStatus.equalsIgnoreCase(getString(R.string.COLD))){
                txtEnqInitialStatus.setTextColor(getResources().getColor(R.color.THEME_CHART_BLUE));
            }
                txtEnqInitialStatus.setText(initialStatus);

                String currentStatus = object.getString(JsonTags.Enq_CurrentStatus.name());
                txtEnquiryCurrStatus.setText(currentStatus);
            // Uses the same colour mapping as the initial status.
            if(currentStatus.equalsIgnoreCase(getString(R.string.HOT))){
                txtEnquiryCurrStatus.setTextColor(getResources().getColor(R.color.THEME_RED));
            } else if(currentStatus.equalsIgnoreCase(getString(R.string.WARM))){
                txtEnquiryCurrStatus.setTextColor(getResources().getColor(R.color.THEME_ORANGE));
            } else if(currentStatus.equalsIgnoreCase(getString(R.string.COLD))){
                txtEnquiryCurrStatus.setTextColor(getResources().getColor(R.color.THEME_CHART_BLUE));
            }

                // Each follow-up keeps only its status, time and remarks. If the array is missing,
                // the method throws before setRecyclerViewAdapter runs.
                JSONArray jsonArray = object.getJSONArray(JsonTags.objFollowUpDetail.name());
                for(int i=0; i<jsonArray.length(); i++){
                    JSONObject jObj =  jsonArray.getJSONObject(i);
                    EnquiryFollowUpDetailModel eModel = new EnquiryFollowUpDetailModel();
                    eModel.setFollowupStatus(jObj.getString(JsonTags.FollowupStatus.name()));
                    eModel.setFollowupTime(jObj.getString(JsonTags.FollowupTime.name()));
                    eModel.setRemarks(jObj.getString(JsonTags.Remarks.name()));
                    followUpDetailList.add(eModel);
                }
            setRecyclerViewAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty list gets a new adapter and hides the empty text. Otherwise the empty text is
     * shown and the list is hidden.
     */
    private void setRecyclerViewAdapter() {
        if (followUpDetailList.size() > 0) {
            rvFollowUps.setVisibility(View.VISIBLE);
            txtEmpty.setVisibility(View.GONE);
                enquiryFollowupDetailAdapter = new EnquiryFollowupDetailAdapter(followUpDetailList);
                rvFollowUps.setAdapter(enquiryFollowupDetailAdapter);
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            // Only reached when the size is 0, so the RECORDS string is always formatted with 0
            // here.
            txtEmpty.setText(getString(R.string.RECORDS, followUpDetailList.size()));
            rvFollowUps.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // BaseFragment's click handling runs first, and then only btnCallCustomer is handled here.
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.btnCallCustomer:
                // Asks for CALL_PHONE. The outcome comes back through onPermissionGranted or
                // onPermissionStatusBlocked, and onRequestPermissionsResult forwards the system
                // result to the helper.
                permissionUtil.checkPermission(new String[]{"android.permission.CALL_PHONE"},PERMISSION_CALL_CALLBACK);
                break;
        }
    }

    private void call() {
        // ACTION_CALL places the call directly and needs CALL_PHONE, which is why it is only
        // reached after a grant.
        Intent i = new Intent(Intent.ACTION_CALL);
        i.setData(Uri.parse("tel:" + mobileNumner));
        startActivity(i);
    }

    @Override
    public void onPermissionGranted(int permission_callback, String[] permission, int[] grant_result) {
        call();
    }

    @Override
    public void onPermissionStatusBlocked(int permission_callback, String[] permission, int[] grant_result) {
        // The message, OK and CANCEL texts are shown. The answer comes back to onButtonClick with
        // ALERT_PERMISSION_CALLBACK.
        utils.showAlert(getContext(), this, getResources().getString(R.string.NO_PERMISSION_MSG), "", getResources().getString(R.string.OK), getResources().getString(R.string.CANCEL), ALERT_PERMISSION_CALLBACK);
    }
    @Override
    public void onPermissionGranted(int permission_callback) {
        call();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper reads the system's answer and chooses which permission callback above to
        // invoke.
        permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onButtonClick(boolean positiveButton, int alertRequestCode) {
        // Only the negative button does anything, and it sends the user to the permission
        // settings. The positive button just closes the alert.
        if (!positiveButton) {//Negative button (Cancel)
            if (alertRequestCode == ALERT_PERMISSION_CALLBACK) {
                permissionUtil.openPermissionScreen(getContext());
            }
        }
    }

    @Override
    public void onButtonClick(boolean positiveButton, int alertRequestCode, int resendcount) {

    }

}
