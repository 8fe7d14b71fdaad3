/*
 * Shows the dealer's notifications in a vertical list loaded from the server. initUI inflates the
 * layout and obtains the utility and date formatter singletons. initViews then sets up the
 * RecyclerView and immediately calls fetchNotifications, which posts the dealer id and device
 * type. The reply comes back through onServiceResponse. When its Status is true, the Data string
 * goes to parseResponse, which rebuilds the model list, and setRecyclerViewAdapter shows the count
 * and attaches a new adapter. Offline state, a failed call, a false Status or bad JSON ends in a
 * snackbar.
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
import com.beltatix.dealer.adapters.NotificationsListAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.NotificationsModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsFragment extends BaseFragment implements WebServiceCallback {


    private View view;
    private ArrayList<NotificationsModel> listNotifications;
    private TextView txtNotificationCount;
    private RecyclerView rvNotifications;
    private Utilities utils;
    /**
     * Request id passed to serviceCalls and compared in onServiceResponse, so only replies tagged
     * with this value are parsed.
     */
    private final int NOTIFICATIONS_CALLBACK = 0;
    DateTimeFormatter formatter;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_notifications, null);
        utils = Utilities.getInstance(getActivity());
        // The formatter must exist before any reply arrives, because parseResponse uses it to
        // reformat each notification date.
        formatter = DateTimeFormatter.getInstance(getContext());
        initViews();
        return view;
    }

    private void initViews() {
        listNotifications = new ArrayList<>();
        txtNotificationCount = (TextView) view.findViewById(R.id.txtNotificationCount);
        rvNotifications = (RecyclerView) view.findViewById(R.id.rvNotifications);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvNotifications.setLayoutManager(mLayoutManager);
        rvNotifications.setItemAnimator(new DefaultItemAnimator());
        rvNotifications.addItemDecoration(new VerticalSpaceItemDecoration(20));

        // The request is issued from view setup, so each call to initUI starts a new fetch.
        fetchNotifications();
    }

    @Override
    public void onResume() {
        super.onResume();
        TitleBarFragment fragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (fragment != null) {
            fragment.setTitleBarVisibility(true);
            fragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.NOTIFICATIONS), true, 0, false, 0, false, 0);
        }
    }

    public void fetchNotifications() {
        if (utils.isInternetWorking(getContext())) {
            // The body comes from getJsonRequest, and the result is delivered back to this
            // fragment's onServiceResponse tagged with NOTIFICATIONS_CALLBACK.
            utils.serviceCalls(getContext(), getResources().getString(R.string.NOTIFICATIONS_URL), 1,
                    getJsonRequest(), true, NOTIFICATIONS_CALLBACK, this, getString(R.string.loaderMsg));
        } else {
            // Offline, no request is made, and the list and count text keep whatever they already
            // show.
            utils.showSnackBar(getActivity(), getString(R.string.InternetError), true);
        }
    }

    private String getJsonRequest() {
        JSONObject obj = new JSONObject();
        try {
            // The dealer id is the stored USER_ID preference, falling back to "0" so a request is
            // still sent when none is saved.
            obj.put(JsonTags.DealerID.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), "0"));
            obj.put(JsonTags.DeviceType.name(), "2");
        } catch (JSONException e) {
            // Any JSONException is only logged, and whatever was put into the object so far is
            // still serialized and sent.
            e.printStackTrace();
        }
        return obj.toString();
    }

    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }

    @Override
    public void onServiceResponse(boolean flag, String response, int callBack) {
        if (flag) {
            if (callBack == NOTIFICATIONS_CALLBACK) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // getBoolean throws if Status is absent or not boolean, which lands in the
                        // catch below and shows the generic error.
                        boolean status = obj.getBoolean(JsonTags.Status.name());
                        if (status) {
                            // Data is taken as a string here and parsed again as a JSON array in
                            // parseResponse.
                            parseResponse(obj.getString(JsonTags.Data.name()));
                        } else {
                            // A false Status shows the server's own Message text instead of the
                            // generic error.
                            utils.showSnackBar(getActivity(), obj.getString(JsonTags.Message.name()), true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        utils.showSnackBar(getActivity(), getString(R.string.InternetError), true);
                    }
                } else {
                    utils.showSnackBar(getActivity(), getString(R.string.InternetError), true);
                }
            }
        } else {
            utils.showSnackBar(getActivity(), getString(R.string.InternetError), true);
        }
    }

    private void parseResponse(String data) {
        try {
            // The list is replaced rather than appended to, so a repeated reply does not duplicate
            // entries.
            listNotifications = new ArrayList<>();
            JSONArray array = new JSONArray(data);
            // An empty array skips the loop but still reaches setRecyclerViewAdapter, which then
            // shows a count of 0.
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    NotificationsModel model = new NotificationsModel();
                    // getInt and getString throw when a key is missing. One bad item aborts the
                    // whole parse, so no adapter is set even for the items already read.
                    model.setType(obj.getInt(JsonTags.Notification_Type.name()));
                    model.setTitle(utils.defaultNA(obj.getString(JsonTags.Title.name())));
                    model.setAggregate(utils.defaultNA(obj.getString(JsonTags.Aggregate.name())));
                    model.setComplaint(utils.defaultNA(obj.getString(JsonTags.Complaint.name())));

                    model.setOrderDate(utils.getStringFromJsonObject(obj, JsonTags.OrderDate.name()));
                    model.setOrderNumber(utils.getStringFromJsonObject(obj, JsonTags.OrderNo.name()));
                    model.setOrderitems(utils.getStringFromJsonObject(obj, JsonTags.ItemCount.name()));

                    // A non-empty date is converted from the server notification format to the
                    // recording format. An empty one shows the NA string.
                    String date = utils.stringValueToSave(obj.getString(JsonTags.Notification_Date.name()));
                    if (!TextUtils.isEmpty(date)) {
                        model.setDate(formatter.formatDate(formatter.SERVER_NOTIFICATION_DATETIME_FORMAT, date, formatter.RECORDING_SERVER_FORMAT));
                    } else {
                        model.setDate(getString(R.string.NA));
                    }
                    model.setMessage(utils.stringValueToSave(obj.getString(JsonTags.Notification_Text.name())));
                    listNotifications.add(model);
                }
            }
            setRecyclerViewAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
            utils.showSnackBar(getActivity(), getString(R.string.InternetError), true);
        }
    }

    private void setRecyclerViewAdapter() {
        // Only a non-empty list replaces the adapter. When the list is empty, only the count text
        // changes to 0.
        if (listNotifications != null && listNotifications.size() > 0) {
            txtNotificationCount.setText(getString(R.string.NOTIFICATIONS_COUNT, listNotifications.size()));
            NotificationsListAdapter adapter = new NotificationsListAdapter(listNotifications);
            rvNotifications.setAdapter(adapter);
        } else {
            txtNotificationCount.setText(getString(R.string.NOTIFICATIONS_COUNT, 0));
        }
    }
}
