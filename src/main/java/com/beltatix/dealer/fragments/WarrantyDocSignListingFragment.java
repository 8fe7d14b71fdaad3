/*
 * Shows warranty claims awaiting a document signature and starts the e-sign flow for them.
 * setupList reads rows from the content provider table chosen by the FRAGMENT_TYPE argument and
 * binds them to a RecyclerView with a record count. Submit needs at least one checked row and
 * opens PdfESignFragment with the list as JSON. A signing-request reply to onServiceResponse opens
 * a dialog whose WebView posts three parameters to the returned URL. The client records each URL
 * it is sent to in responseUrl, and closing the dialog after it reached the success URL makes the
 * pager fragment call hitApi again.
 */
package com.beltatix.dealer.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.WarrantyDocSignListingAdapter;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblWarrantyClaimsList;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.FilterTypeModel;
import com.beltatix.dealer.models.TractorDetailModelDealerWise;
import com.beltatix.dealer.models.WarrantyClaimListItem;
import com.beltatix.dealer.utils.Utilities;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WarrantyDocSignListingFragment extends BaseFragment implements WebServiceCallback {
    RecyclerView rvGeneric;
    RecyclerView.LayoutManager rvLayoutManager;
    TextView txtEmpty, txtCount;
    WarrantyDocSignListingAdapter adapter;
    Utilities utils;
    private View view;
    /**
     * Gap handed to VerticalSpaceItemDecoration between rows.
     */
    int VERTICAL_ITEM_SPACE = 20;
    boolean isDealerWise = true;
    TractorDetailModelDealerWise selectedDealer;
    FilterTypeModel selectedFilter;
    List<WarrantyClaimListItem> dataList;
    Button btnSubmit;
    private String fragmentType = "";

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            // Inflated once with no parent; later initUI calls return the same cached view.
            view = inflater.inflate(R.layout.fragment_warranty_doc_sign_listing, null);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }

    public void initViews() {
        rvGeneric = (RecyclerView) view.findViewById(R.id.rvGeneric);
        txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
        txtCount = (TextView) view.findViewById(R.id.txtCount);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        txtEmpty.setText(getResources().getString(R.string.NO_DETAILS));
        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvGeneric.setLayoutManager(rvLayoutManager);
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        rvGeneric.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        if (getArguments() != null) {
            isDealerWise = getArguments().getBoolean(Extras.DEALERSHIP_WISE.name());
        }
        // FRAGMENT_TYPE must be supplied, since setupList uses it to pick the table to query.
        fragmentType = getArguments().getString(Extras.FRAGMENT_TYPE.name());
        refresh();
        setupList();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list makes Submit do nothing. Otherwise checked rows are counted, so 3
                // rows with 1 checked gives count 1 and moves on to the e-sign screen.
                if (dataList.size() > 0) {
                    int count = 0;
                    for (WarrantyClaimListItem listItem : dataList) {
                        if (listItem.isChecked()) {
                            count++;
                        }
                    }
                    if (count > 0) {
                        if (dataList.size() > 0) {
                            Fragment fragment = new PdfESignFragment();
                            Bundle bundle = new Bundle();
                            // The whole list, checked and unchecked rows alike, is serialized with
                            // Gson under LIST.
                            bundle.putString(Extras.LIST.name(), new Gson().toJson(dataList));
                            fragment.setArguments(bundle);
                            replaceFragment(R.id.mainContainer, fragment, ClaimMgmtFilterFragment.class.getSimpleName(), true);
                        } else {
                            utils.showSnackBar(getActivity(), "No Records.", true);
                        }
                    } else {
                        utils.showSnackBar(getActivity(), "Please select at least 1 item.", true);
                    }
                }
            }
        });
    }

    /**
     * Last URL the WebView client was sent to, compared with the success URL when the dialog
     * closes.
     */
    String responseUrl;

    public void refresh() {
        setupList();
    }

    /**
     * Service code that onServiceResponse matches to treat a reply as the doc-sign request result.
     */
    private final int SEND_REQUEST_FOR_DOC_SIGN_CALLBACK = 1;

    @Override
    public void onServiceResponse(boolean result, String response, int serviceCode) {
        try {
            switch (serviceCode) {
                case SEND_REQUEST_FOR_DOC_SIGN_CALLBACK:
                    // Failed or empty responses are ignored without any message to the user.
                    if (result && !TextUtils.isEmpty(response)) {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean(JsonTags.Status.name())) {
                            JSONObject object = jsonObject.getJSONObject(JsonTags.Data.name());
                            // URL is read with optString and becomes empty when absent, but the
                            // other five keys use getString and throw JSONException when missing,
                            // which the outer catch prints.
                            String url = object.optString(JsonTags.URL.name());
                            String Parameter1 = object.getString(JsonTags.Parameter1.name());
                            String Parameter2 = object.getString(JsonTags.Parameter2.name());
                            String Parameter3 = object.getString(JsonTags.Parameter3.name());
                            String sUrl = object.getString(JsonTags.SUrl.name());
                            String fUrl = object.getString(JsonTags.FUrl.name());

                            // org.json returns the text "null" for JSON null values, so both that
                            // text and empty strings are rejected; sUrl and fUrl are not checked
                            // here.
                            if (!url.equalsIgnoreCase("null") && !url.equalsIgnoreCase("") &&
                                    !Parameter1.equalsIgnoreCase("null") && !Parameter1.equalsIgnoreCase("") &&
                                    !Parameter2.equalsIgnoreCase("null") && !Parameter2.equalsIgnoreCase("") &&
                                    !Parameter3.equalsIgnoreCase("null") && !Parameter3.equalsIgnoreCase("")) {
                                retreiveData(url, Parameter1, Parameter2, Parameter3, sUrl, fUrl);
                            } else {
                                utils.showSnackBar(getActivity(), "InValid Request.", true);
                            }

                        } else {
                            // When Status is false, the server's own Message is shown instead.
                            utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds and shows the signing dialog. The WebView posts the three parameters to
     * checkSumBaseUrl, and successUrl is kept for the close button's check.
     */
    private void retreiveData(String checkSumBaseUrl, String parameter1, String parameter2, String parameter3,
                              String successUrl, String failuerUrl) {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
            dialog.setContentView(R.layout.dialog_em_sign);

            WebView webView = (WebView) dialog.findViewById(R.id.webView);

            Button closeButton = (Button) dialog.findViewById(R.id.close_button);
            ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    // Only a last URL equal to successUrl, ignoring case, counts as success; the
                    // pager in mainContainer then reloads through hitApi, and any other URL just
                    // closes the dialog.
                    if (responseUrl != null && responseUrl.equalsIgnoreCase(successUrl)) {
                        WarrantyDocSignPagerFragment fragment = (WarrantyDocSignPagerFragment)
                                ((BaseCompatActivity) getActivity()).getSupportFragmentManager().findFragmentById(R.id.mainContainer);
                        if (fragment != null) {
                            fragment.hitApi();
                        }
                    }
                }
            });

            try {
                // Each value is URL-encoded as UTF-8 and joined as form fields, so the posted body
                // is plain ASCII and getBytes gives the same bytes under any default charset.
                String postData = "Parameter1=" + URLEncoder.encode(parameter1, "UTF-8") +
                        "&" + "Parameter2=" + URLEncoder.encode(parameter2, "UTF-8") + "&Parameter3=" +
                        URLEncoder.encode(parameter3, "UTF-8");

                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setSupportMultipleWindows(true);

                webView.setHorizontalScrollBarEnabled(false);
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
                webView.getSettings().setSupportMultipleWindows(true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setUseWideViewPort(true);

                webView.setWebViewClient(new WebViewSampleClient(progressBar));
                webView.setFocusable(true);
                webView.setFocusableInTouchMode(true);

                // setAcceptThirdPartyCookies exists only from Lollipop onward, hence the version
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // enable third-party cookies
                    android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                }
                webView.postUrl(checkSumBaseUrl, postData.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The layout is set after show so the dialog window exists. Its width is 90 percent of
            // the screen, so a 1080 pixel wide screen gives 972, and its height fills the screen.
            dialog.show();
            dialog.getWindow().setLayout((int) (((double) getScreenWidth(getActivity()) * 0.9)), WindowManager.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get width of the screen in pixels
     */
    public static int getScreenWidth(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }

    /**
     * Delegates to the adapter's Filter. It does nothing until setupList has created an adapter,
     * which happens only for a non-empty list.
     */
    public void search(CharSequence s) {
        if (adapter != null)
            adapter.getFilter().filter(s.toString());
    }

    /**
     * Updates the count text and toggles the same views as setupList: empty text when there are no
     * records, list and Submit button otherwise.
     */
    public void updateCount(int totalCount) {
        txtCount.setText(getResources().getString(R.string.RECORDS, totalCount));
        if (totalCount > 0) {
            txtEmpty.setVisibility(View.GONE);
            rvGeneric.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            rvGeneric.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
        }
    }

    public void onRowClick(int position) {
    }

    /**
     * Shows the progress bar while a page loads and records every URL the page sends it to in
     * responseUrl.
     */
    private class WebViewSampleClient extends WebViewClient {
        ProgressBar progressBar;

        public WebViewSampleClient(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            responseUrl = url;
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The progress bar is hidden once any page finishes loading.
            progressBar.setVisibility(View.INVISIBLE);
            super.onPageFinished(view, url);
            // A trailing slash is dropped before the URL is checked for the Success or Failure
            // text.
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            if (url.contains("Success")) {
            } else if (url.contains("Failure")) {
            }
        }
    }

    /**
     * Rebuilds dataList from the table that matches fragmentType. When the fragment is not added,
     * no query runs and the empty state is shown.
     */
    private void setupList() {
        Cursor cursor = null;
        if (isAdded()) {
            Uri base_uri = null;
            switch (fragmentType) {
                case "TYPE_TAX_INVOICE":
                    base_uri = TblWarrantyClaimsList.BASE_CONTENT_URI_TAX_INVOICE;
                    break;
                case "TYPE_PARTIALLY_REJECTED":
                    base_uri = TblWarrantyClaimsList.BASE_CONTENT_URI_PARTIALLY_REJECTED;
                    break;
                case "TYPE_REJECTED_CLAIMS":
                    base_uri = TblWarrantyClaimsList.BASE_CONTENT_URI_CREDIT_NOTE_TO_MAM;
                    break;
            }
            // The whole table is read, with no projection, selection or sort order.
            cursor = getContext().getContentResolver().query(base_uri, null, null, null, null);
        }
        // A fresh list on each call, so checked state from an earlier load is not carried over.
        dataList = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    WarrantyClaimListItem filterTypeModel = new WarrantyClaimListItem();
                    // Columns are looked up by name, so the table must expose every name read
                    // here.
                    filterTypeModel.setClaimId(cursor.getString(cursor
                            .getColumnIndex("ClaimId")));
                    filterTypeModel.setStatus(cursor.getString(cursor
                            .getColumnIndex("Status")));
                    filterTypeModel.setClaimNo(cursor.getString(cursor
                            .getColumnIndex("ClaimNo")));
                    filterTypeModel.setTractorSrNo(cursor.getString(cursor
                            .getColumnIndex("TractorSrNo")));
                    filterTypeModel.setClaimDate(cursor.getString(cursor
                            .getColumnIndex("ClaimDate")));
                    filterTypeModel.setTotalAmount(cursor.getString(cursor
                            .getColumnIndex("TotalAmount")));
                    filterTypeModel.setInvoiceNumber(cursor.getString(cursor
                            .getColumnIndex("InvoiceNumber")));
                    filterTypeModel.setTypeOfClaim(cursor.getString(cursor
                            .getColumnIndex("TypeOfClaim")));
                    filterTypeModel.setInvoicePdfUrl(cursor.getString(cursor
                            .getColumnIndex("InvoicePdfUrl")));
                    filterTypeModel.setClaimType(cursor.getString(cursor
                            .getColumnIndex("ClaimType")));

                    dataList.add(filterTypeModel);
                } while (cursor.moveToNext());
            }
            // The cursor is closed once all rows are copied into models.
            cursor.close();
        }
        // A non-empty result gets a new adapter over the fresh list. An empty one hides the list
        // and Submit button and shows a count of 0.
        if (dataList.size() > 0) {
            txtEmpty.setVisibility(View.GONE);
            rvGeneric.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
            txtCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));
            adapter = new WarrantyDocSignListingAdapter(dataList);
            rvGeneric.setAdapter(adapter);
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            rvGeneric.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
            txtCount.setText(getResources().getString(R.string.RECORDS, 0));
        }
    }
}
