/*
 * Hosts three EventsFragment tabs (past, running, upcoming) in a ViewPager with a shared search
 * box. handleData posts a JSON request built from the saved date range, user id and role through
 * Utilities.serviceCalls, and the reply comes back in onServiceResponse. saveDataAsync then parses
 * the Data object into three lists on a background thread, and onPostExecute rebuilds the pager.
 * Child tabs read those lists through getList by event type, and search text and row clicks are
 * forwarded to whichever tab is current. When the device is offline, the request fails or parsing
 * throws, the pager is built from whatever the lists already hold.
 */
package com.beltatix.dealer.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.CustomEditText;
import com.beltatix.dealer.customViews.DrawableClickListener;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.SatkarModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Registers itself as the web-service callback for the event-list request and as the TextWatcher
 * on the search box.
 */
public class EventsPagerFragment extends BaseFragment implements WebServiceCallback, TextWatcher {

    /**
     * Kept after the view is destroyed. initUI inflates only when this is null, so a return from
     * the back stack reuses the same view, lists and pager.
     */
    View view;
    ViewPagerAdapter adapter;
    DateTimeFormatter formatter;
    Utilities utils;
    ViewPager viewPager;
    TabLayout tabLayout;
    int pageSelected = 0;
    CustomEditText customEditText;
    boolean isFromBackStack = false;
    /**
     * Shared with the child tabs. saveData clears and refills these same objects, and each tab's
     * getData returns them without copying.
     */
    List<SatkarModel> listPastEvents, listRunningEvents, listUpcomingEvents;

    /**
     * These values are both tab positions and TYPE arguments; setupViewPager adds the tabs in this
     * order, so position 1 holds the running list.
     */
    final int EVENT_TYPE_PAST = 0, EVENT_TYPE_RUNNING = 1, EVENT_TYPE_UPCOMING = 2;

    /**
     * Passed to serviceCalls and matched in onServiceResponse to pick how to handle the reply.
     */
    final int GET_EVENT_LIST_CALLBACK = 0;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            view = inflater.inflate(R.layout.layout_agreement_fragment, null);
            utils = Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());
            initViews();
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isFromBackStack = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFromBackStack = true;
    }


    @Override
    public void onResume() {
        super.onResume();

        TitleBarFragment fragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (fragment != null) {
            fragment.setTitleBarVisibility(true);
            fragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.SATKAR_PRGM),true,0,false,R.drawable.ic_sidemenu_preferences,false,0);
        }

        // When a date filter is saved, the list is fetched again on every resume, for example
        // after DateFilterFragment returns to this screen.
        if(utils.getPreferenceBoolean(getContext(), Preferences.IS_DATE_FILTERED.name(), false))
            handleData();


    }

    private void initViews() {



        // Created before handleData, so getList never returns null, even when the pager is built
        // offline before any reply.
        listPastEvents = new ArrayList<>();
        listRunningEvents = new ArrayList<>();
        listUpcomingEvents = new ArrayList<>();
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        customEditText = ((CustomEditText) view.findViewById(R.id.edtSearch));
        customEditText.setHint(getResources().getString(R.string.SEARCH_));
        handleData();

    }

    public void onMenuClick(View v) {
        // Opens the date-range screen, whose saved START_DATE and END_DATE values feed
        // getJsonRequest.
        replaceFragment(R.id.mainContainer, new DateFilterFragment(), DateFilterFragment.class.getSimpleName(), true);
    }


    /**
     * Called after every reply, failure or offline check. Each call creates a new adapter and
     * three new tab fragments in the child fragment manager, then returns to the last selected
     * tab.
     */
    private void setupViewPager(final ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getChildFragmentManager());

        Fragment eventsPastFragment = new EventsFragment();

        Bundle bundlePast = new Bundle();
        bundlePast.putInt(Extras.TYPE.name(), EVENT_TYPE_PAST);
        eventsPastFragment.setArguments(bundlePast);
        adapter.addFrag(eventsPastFragment, "1");

        //to handle listener on edit text to filter the event list with each text change
        customEditText.removeTextChangedListener(EventsPagerFragment.this);
        customEditText.addTextChangedListener(EventsPagerFragment.this);

        //drawable image click
        customEditText.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onEditTextDrawableClick(DrawableClickListener.DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        // Clearing fires onTextChanged with empty text, so the current tab's
                        // filter is reset before refresh reloads its list.
                        customEditText.getText().clear();
                        Fragment item = null;
                        item = adapter.getItem(viewPager.getCurrentItem());
                        if (item instanceof EventsFragment) {
                            ((EventsFragment) item).refresh();
                        }

                        break;
                }
            }
        });


        Fragment eventsRunningFragment = new EventsFragment();

        Bundle bundleRunning = new Bundle();
        bundleRunning.putInt(Extras.TYPE.name(), EVENT_TYPE_RUNNING);
        eventsRunningFragment.setArguments(bundleRunning);
        adapter.addFrag(eventsRunningFragment, "2");


        Fragment eventsUpcomingFragment = new EventsFragment();


        Bundle bundleUpcoming = new Bundle();
        bundleUpcoming.putInt(Extras.TYPE.name(), EVENT_TYPE_UPCOMING);
        eventsUpcomingFragment.setArguments(bundleUpcoming);
        adapter.addFrag(eventsUpcomingFragment,"3");


        viewPager.setAdapter(adapter);
        // Drops listeners from earlier setupViewPager calls before new ones are added.
        viewPager.clearOnPageChangeListeners();
        viewPager.setCurrentItem(0);
        // Added after setCurrentItem(0), so that call does not overwrite the remembered tab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                pageSelected = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Restores the tab from before the rebuild; for example, when a reply arrives while the
        // upcoming tab is shown, pageSelected is 2 and the new pager opens on it.
        viewPager.setCurrentItem(pageSelected);

        // setupTabIcons must run after this call, because this call creates the tabs whose texts
        // it overwrites.
        tabLayout.setupWithViewPager(viewPager);

        setupTabIcons();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Fragment item = adapter.getItem(viewPager.getCurrentItem());


                // Hides the keyboard whenever the user switches tabs.
                utils.showHideKeyboard(getActivity(),false);
                switch (position) {

                    case EVENT_TYPE_PAST:
                        // Clearing fires onTextChanged, which filters the newly current tab with
                        // empty text, so a query typed on one tab does not carry over. Position 2
                        // falls to default, which leaves the search text as it was.
                        customEditText.getText().clear();
                        customEditText.setHint(getResources().getString(R.string.SEARCH_));
                        if(item instanceof PendingDeliveredFragment){
                            ((PendingDeliveredFragment)item).updateListForAll();
                        }
                        break;
                    case EVENT_TYPE_RUNNING:
                        customEditText.getText().clear();
                        customEditText.setHint(getResources().getString(R.string.SEARCH_));
                        if(item instanceof PendingDeliveredFragment){
                            ((PendingDeliveredFragment)item).updateListForAll();
                        }
                        break;

                    default:
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    private void setupTabIcons() {

        // Assumes exactly three tabs; with fewer, getTabAt returns null.
        tabLayout.getTabAt(0).setText(getString(R.string.PAST));
        tabLayout.getTabAt(1).setText(getString(R.string.RUNNING));
        tabLayout.getTabAt(2).setText(getString(R.string.UPCOMING));
        // The first colour is for unselected tab text and the second for the selected tab.
        tabLayout.setTabTextColors(getResources().getColor(R.color.THEME_BLUE), getResources().getColor(R.color.THEME_GREEN));

    }

    private void handleData() {



        // When online, the pager is built only when onServiceResponse or saveDataAsync finishes.
        // When offline, it is built at once from the current lists, which are empty on first load.
        if(utils.isInternetWorking(getContext())){
            utils.serviceCalls(getContext(),
                    getResources().getString(R.string.SATKAR_GET_EVENT_LIST_URL), 1,
                    getJsonRequest(), true, GET_EVENT_LIST_CALLBACK, this, "");
        }else{
            utils.showSnackBar(getContext(),getResources().getString(R.string.InternetError),true);
            setupViewPager(viewPager);
        }



    }


    public void onRowClick(SatkarModel model) {

        Fragment item = null;
        // Forwards the click to the visible tab, which clears the search box and opens the detail
        // screen.
        item = adapter.getItem(viewPager.getCurrentItem());
        if (item instanceof EventsFragment) {
            ((EventsFragment) item).onRowClick(model);
        }
    }


    public void clearEditText(){
        customEditText.getText().clear();
    }


    /**
     * When the role read from preferences equals the USER_ROLE string (ignoring case), userID
     * comes from USER_ID; any other role sends GM_ID. Because that string is also the default, a
     * missing role preference sends USER_ID. Missing dates are sent as empty strings.
     */
    private String getJsonRequest(){
        JSONObject jsonObject = new JSONObject();

        String roleCode=utils.getPreference(getActivity(), Preferences.USER_ROLE.name(),getString(R.string.USER_ROLE));
        try {
        jsonObject.put(JsonTags.fromDate.name(),utils.getPreference(getContext(),Preferences.START_DATE.name(),""));
        jsonObject.put(JsonTags.toDate.name(),utils.getPreference(getContext(),Preferences.END_DATE.name(),""));

        if(roleCode.equalsIgnoreCase(getString(R.string.USER_ROLE)))
            jsonObject.put(JsonTags.userID.name(),utils.getPreference(getActivity(), Preferences.USER_ID.name(),""));
        else
            jsonObject.put(JsonTags.userID.name(),utils.getPreference(getActivity(), Preferences.GM_ID.name(),""));

            jsonObject.put(JsonTags.roleCode.name(),roleCode);
        } catch (JSONException e) {
            // The exception is only printed, and the JSON holding whatever keys were put before
            // the failure is still sent.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void updateCount(int count) {
        // The cast requires the current page to be an EventsFragment, and the adapter must already
        // exist, so this only works after setupViewPager has run.
        EventsFragment fragment = (EventsFragment) adapter.getItem(viewPager.getCurrentItem());
        fragment.updateCount(count);

    }


    @Override
    public void onServiceResponse(boolean status, String response, int callBackCode) {

        try {
            // A false status, an empty response or an exception, such as a missing Data object,
            // builds the pager from the current lists.
            if(status){
                switch (callBackCode){
                    case GET_EVENT_LIST_CALLBACK:
                        if (!TextUtils.isEmpty(response)) {
                            // getJSONObject throws when the reply has no Data object, and the
                            // catch below still builds the pager.
                            JSONObject jsonObject = new JSONObject(response).getJSONObject(JsonTags.Data.name());
                            if (jsonObject != null) {
                                // Parsing runs off the main thread; the pager is rebuilt only
                                // after it finishes.
                                new saveDataAsync().execute(jsonObject);
                            }
                        } else {
                            setupViewPager(viewPager);
                        }
                        break;
                }
            } else {
                setupViewPager(viewPager);
            }
        } catch (Exception e) {
            setupViewPager(viewPager);
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Fragment item = null;
        item = adapter.getItem(viewPager.getCurrentItem());
        if (item instanceof EventsFragment) {
            ((EventsFragment) item).search(s);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Any type other than 1 or 2 gets the past list, the same as 0.
     */
    public List<SatkarModel> getList(int eventType){

        switch (eventType){

            case EVENT_TYPE_PAST:
                return listPastEvents;
            case EVENT_TYPE_RUNNING:
                return listRunningEvents;
            case EVENT_TYPE_UPCOMING:
                return listUpcomingEvents;
            default:
                return listPastEvents;
        }

    }


    /**
     * The dialog cannot be dismissed by the user, which blocks input until the lists are filled
     * and the pager is rebuilt.
     */
    class saveDataAsync extends AsyncTask<JSONObject, Void, Void> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EventsPagerFragment.this.getActivity());
            progressDialog.setMessage(getString(R.string.SAVING_DATA));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(JSONObject... params) {
            saveData(params[0]);
            return null;
        }

        /**
         * Arrays are read in the order past, upcoming, then running. A missing array or key
         * throws, and the single catch stops parsing there, while entries already added remain.
         * For example, if runningEvents is absent, the past and upcoming lists are filled and the
         * running list stays empty.
         */
        private void saveData(JSONObject jsonObject) {
            // drop results of an earlier request before loading the new ones
            listPastEvents.clear();
            listUpcomingEvents.clear();
            listRunningEvents.clear();
            try {

                SatkarModel satkarModel;

                JSONArray arrayPast = jsonObject.getJSONArray(JsonTags.pastEvents.name());

                for (int i = 0; i < arrayPast.length(); i++) {

                    satkarModel = new SatkarModel();
                    JSONObject jsonObjectPast = arrayPast.getJSONObject(i);

                    // EventAddress from the reply is stored as the model's location.
                    satkarModel.setEventName(jsonObjectPast.getString(JsonTags.EventName.name()));
                    satkarModel.setEventID(jsonObjectPast.getString(JsonTags.Id.name()));
                    satkarModel.setEventDate(jsonObjectPast.getString(JsonTags.EventDate.name()));
                    satkarModel.setEventType(jsonObjectPast.getString(JsonTags.EventType.name()));
                    satkarModel.setEventLevel(jsonObjectPast.getString(JsonTags.EventLevel.name()));
                    satkarModel.setEventDescription(jsonObjectPast.getString(JsonTags.EventDescription.name()));
                    satkarModel.setEventLocation(jsonObjectPast.getString(JsonTags.EventAddress.name()));

                    listPastEvents.add(satkarModel);
                }

                JSONArray arrayUpcoming = jsonObject.getJSONArray(JsonTags.upcomingEvents.name());

                for (int i = 0; i < arrayUpcoming.length(); i++) {

                    satkarModel = new SatkarModel();
                    JSONObject jsonObjectUpcoming = arrayUpcoming.getJSONObject(i);

                    satkarModel.setEventName(jsonObjectUpcoming.getString(JsonTags.EventName.name()));
                    satkarModel.setEventID(jsonObjectUpcoming.getString(JsonTags.Id.name()));
                    satkarModel.setEventDate(jsonObjectUpcoming.getString(JsonTags.EventDate.name()));
                    satkarModel.setEventType(jsonObjectUpcoming.getString(JsonTags.EventType.name()));
                    satkarModel.setEventLevel(jsonObjectUpcoming.getString(JsonTags.EventLevel.name()));
                    satkarModel.setEventDescription(jsonObjectUpcoming.getString(JsonTags.EventDescription.name()));
                    satkarModel.setEventLocation(jsonObjectUpcoming.getString(JsonTags.EventAddress.name()));

                    listUpcomingEvents.add(satkarModel);
                }

                JSONArray arrayRunning = jsonObject.getJSONArray(JsonTags.runningEvents.name());

                for (int i = 0; i < arrayRunning.length(); i++) {

                    satkarModel = new SatkarModel();
                    JSONObject jsonObjectRunning = arrayRunning.getJSONObject(i);

                    satkarModel.setEventName(jsonObjectRunning.getString(JsonTags.EventName.name()));
                    satkarModel.setEventID(jsonObjectRunning.getString(JsonTags.Id.name()));
                    satkarModel.setEventDate(jsonObjectRunning.getString(JsonTags.EventDate.name()));
                    satkarModel.setEventType(jsonObjectRunning.getString(JsonTags.EventType.name()));
                    satkarModel.setEventLevel(jsonObjectRunning.getString(JsonTags.EventLevel.name()));
                    satkarModel.setEventDescription(jsonObjectRunning.getString(JsonTags.EventDescription.name()));
                    satkarModel.setEventLocation(jsonObjectRunning.getString(JsonTags.EventAddress.name()));


                    listRunningEvents.add(satkarModel);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }



        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();
            // Skips the rebuild when the fragment is no longer attached to an activity, because
            // the child fragment manager and resources need one.
            if (getActivity() != null)
                setupViewPager(viewPager);

        }
    }
}
