/*
 * Shows one event, passed in the arguments as a SatkarModel, and loads its customer remarks from
 * the server. initViews fills the event fields from the model, clears the model's remark list and
 * starts the request. onServiceResponse turns each entry of Data.details into a
 * SatkarEventCustomerModel and appends it to that same list. setRemarkList then shows either the
 * list with a count or the empty text. The model's list is shared state, and clearing it before
 * each fetch means a rebuilt view starts empty rather than adding to remarks from an earlier load.
 */
package com.beltatix.dealer.fragments;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.SatkarRemarksAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.SatkarEventCustomerModel;
import com.beltatix.dealer.models.SatkarModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventDetailsFragment extends BaseFragment implements WebServiceCallback {

    /**
     * Kept as a field so that initViews can look up the child views after initUI has inflated
     * them.
     */
    private View view;

    TextView txtEventName, txtEventType, txtEventLevel, txtDate, txtCount, txtEmpty, txtLocation;
    RecyclerView rvGeneric;
    RecyclerView.LayoutManager rvLayoutManager;
    SatkarRemarksAdapter adapter;
    SatkarModel eventDetails;
    DateTimeFormatter formatter;

    /**
     * Checked in onServiceResponse, so replies with any other code are ignored.
     */
    final int GET_EVENT_DETAIL_CALLBACK = 0;

    Utilities utils;

    /**
     * The spacing value passed to VerticalSpaceItemDecoration between remark rows.
     */
    int VERTICAL_ITEM_SPACE = 20;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.frag_event_detail, null);
        utils = Utilities.getInstance(getActivity());
        formatter = DateTimeFormatter.getInstance(getContext());
        initViews();

        return view;
    }

    private void initViews() {
        txtEventName = (TextView) view.findViewById(R.id.txtEventName);
        txtEventType = (TextView) view.findViewById(R.id.txtEventType);
        txtEventLevel = (TextView) view.findViewById(R.id.txtEventLevel);
        txtDate = (TextView) view.findViewById(R.id.txtDate);
        txtCount = (TextView) view.findViewById(R.id.txtCount);
        txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
        txtLocation = (TextView) view.findViewById(R.id.txtLocation);
        rvGeneric = (RecyclerView) view.findViewById(R.id.rvGeneric);

        rvGeneric.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        rvGeneric.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Precondition: the arguments must hold a SatkarModel under EVENT_DETAIL, or the calls
        // that follow fail on null.
        eventDetails = (SatkarModel) getArguments().getSerializable(Extras.EVENT_DETAIL.name());
        txtEventName.setText(eventDetails.getEventName());
        txtEventType.setText(eventDetails.getEventType());
        txtEventLevel.setText(eventDetails.getEventLevel());
        txtLocation.setText(eventDetails.getEventLocation());
        // The T separator is replaced by a space to fit SERVER_DATETIME_FORMAT, and only the date
        // is shown in LOCAL_DATE_FORMAT.
        txtDate.setText(formatter.formatDate(formatter.SERVER_DATETIME_FORMAT, eventDetails.getEventDate().replace("T", " "), formatter.LOCAL_DATE_FORMAT));

        // The list is emptied before the fetch, because the reply appends to it rather than
        // replacing it.
        eventDetails.getListCustomerRemarks().clear();
        getDetails();
    }

    private void getDetails() {
        if (utils.isInternetWorking(getContext())) {
            utils.serviceCalls(getContext(), getResources().getString(R.string.SATKAR_GET_EVENT_DETAILS_URL), 1, getJsonRequest(), true, GET_EVENT_DETAIL_CALLBACK, this, "");
        } else {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
        }
    }

    /**
     * Sends EventID, userID and roleCode. The role is read from preferences and falls back to the
     * USER_ROLE string.
     */
    private String getJsonRequest() {
        JSONObject object = new JSONObject();
        String role = utils.getPreference(getActivity(), Preferences.USER_ROLE.name(), getString(R.string.USER_ROLE));
        try {
            object.put(JsonTags.EventID.name(), eventDetails.getEventID());

            // When the role matches USER_ROLE, the stored user id is sent as userID. Any other
            // role sends the stored GM id instead, and either one falls back to an empty string.
            if(role.equalsIgnoreCase(getString(R.string.USER_ROLE))) {
                object.put(JsonTags.userID.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), ""));
            } else {
                object.put(JsonTags.userID.name(), utils.getPreference(getActivity(), Preferences.GM_ID.name(), ""));
            }

            object.put(JsonTags.roleCode.name(), role);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * A failed call leaves the screen untouched and shows no message. An exception part way
     * through still calls setRemarkList, so the remarks appended before the error are shown.
     */
    @Override
    public void onServiceResponse(boolean success, String response, int request_code) {
        try {
            if (success) {
                if (request_code == GET_EVENT_DETAIL_CALLBACK && !TextUtils.isEmpty(response)) {
                    JSONObject jResponse = new JSONObject(response);
                    JSONObject jData = jResponse.getJSONObject(JsonTags.Data.name());
                    if (jData != null) {
                        JSONArray jarr = jData.getJSONArray(JsonTags.details.name());
                        if (jarr.length() > 0) {
                            for (int j = 0; j < jarr.length(); j++) {
                                JSONObject jobj = jarr.getJSONObject(j);
                                SatkarEventCustomerModel eventCustomerModel = new SatkarEventCustomerModel();
                                // Each text field falls back to NA when it is empty. A missing key
                                // throws and ends the loop, and the catch then shows what has been
                                // collected so far.
                                eventCustomerModel.setCustomerName(TextUtils.isEmpty(jobj.getString(JsonTags.customer_name.name())) ? getString(R.string.NA) : jobj.getString(JsonTags.customer_name.name()));
                                eventCustomerModel.setEventDetailId(TextUtils.isEmpty(jobj.getString(JsonTags.event_detail_id.name())) ? getString(R.string.NA) : jobj.getString(JsonTags.event_detail_id.name()));
                                eventCustomerModel.setMobile(TextUtils.isEmpty(jobj.getString(JsonTags.mobile.name())) ? getString(R.string.NA) : jobj.getString(JsonTags.mobile.name()));
                                eventCustomerModel.setStateName(TextUtils.isEmpty(jobj.getString(JsonTags.state_name.name())) ? getString(R.string.NA) : jobj.getString(JsonTags.state_name.name()));
                                eventCustomerModel.setDistrict_name(TextUtils.isEmpty(jobj.getString(JsonTags.district_name.name())) ? getString(R.string.NA) : jobj.getString(JsonTags.district_name.name()));
                                eventCustomerModel.setOwnedTractors(TextUtils.isEmpty(jobj.getString(JsonTags.owned_tractors.name())) ? getString(R.string.NA) : jobj.getString(JsonTags.owned_tractors.name()));
                                eventCustomerModel.setInitialLevel(TextUtils.isEmpty(jobj.getString(JsonTags.initial_level.name())) ? getString(R.string.NA) : jobj.getString(JsonTags.initial_level.name()));
                                eventCustomerModel.setFinalLevel(TextUtils.isEmpty(jobj.getString(JsonTags.final_level.name())) ? getString(R.string.NA) : jobj.getString(JsonTags.final_level.name()));
                                eventCustomerModel.setCustomerRemarks(TextUtils.isEmpty(jobj.getString(JsonTags.customer_remarks.name())) ? getString(R.string.NA) : jobj.getString(JsonTags.customer_remarks.name()));
                                // The time goes through stringValueToSave and is parsed with the
                                // T-style server format. Unlike the fields above, it has no NA
                                // fallback.
                                eventCustomerModel.setCreatedTime(formatter.formatDate(formatter.SERVER_DATETIME_FORMAT_WITH_T, utils.stringValueToSave(jobj.getString(JsonTags.u_time.name())), formatter.LOCAL_DATE_FORMAT));
                                eventDetails.getListCustomerRemarks().add(eventCustomerModel);
                            }
                        }
                    }
                    // This runs even when details is empty, and in that case it shows the empty
                    // state with a count of 0.
                    setRemarkList();
                }
            }
        } catch (Exception e) {
            setRemarkList();
            e.printStackTrace();
        }
    }

    /**
     * Reads the list from the shared model rather than a local copy, so it shows everything
     * appended since initViews cleared it.
     */
    private void setRemarkList() {
        List<SatkarEventCustomerModel> listRemarks = eventDetails.getListCustomerRemarks();
        if (listRemarks != null && listRemarks.size() > 0) {
            txtEmpty.setVisibility(View.GONE);
            rvGeneric.setVisibility(View.VISIBLE);
            // The count and adapter need getActivity(), so they are skipped when the fragment is
            // not attached, while the visibility changes still happen.
            if (isAdded()) {
                if (listRemarks != null) {
                    txtCount.setText(getActivity().getResources().getString(R.string.REMARKS_COUNT, listRemarks.size()));
                } else {
                    txtCount.setText(getActivity().getResources().getString(R.string.REMARKS_COUNT, 0));
                }
                // A new adapter is built on every call instead of notifying an existing one.
                adapter = new SatkarRemarksAdapter(listRemarks);
                rvGeneric.setAdapter(adapter);
            }
        } else {
            if (isAdded()) {
                txtCount.setText(getActivity().getResources().getString(R.string.REMARKS_COUNT, 0));
            }
            txtEmpty.setVisibility(View.VISIBLE);
            rvGeneric.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        // Each time the fragment resumes, it shows the title bar with the programme title and a
        // back icon. Icon resources are passed for the other two slots, but their flags keep them
        // hidden.
        super.onResume();
        TitleBarFragment fragment = ((TitleBarFragment) getFragment(R.id.headerContainer));
        if (fragment != null) {
            fragment.setTitleBarVisibility(true);
            fragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.SATKAR_PRGM),
                    true, R.drawable.ic_back,
                    false, R.drawable.ic_sidemenu_preferences,
                    false, R.drawable.ic_floating_filter_blue);
        }
    }

    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }
}
