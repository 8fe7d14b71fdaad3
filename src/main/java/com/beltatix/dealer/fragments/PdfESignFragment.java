/*
 * Sends the selected warranty claims for document e-signing and shows the returned signing page in
 * a WebView. initUI builds everything once, because the inflated view is cached. It wires the
 * close button, configures the WebView with WebViewSampleClient and calls hitApi to post the
 * checked claim ids. onServiceResponse checks the URL and the three parameters, and retreiveData
 * then form-posts those parameters to that URL. The client records each URL it navigates to in
 * responseUrl. The close button compares that value with the success URL to ask the pager fragment
 * to reload. A failed call, a false Status or missing parameters show a snackbar and pop this
 * fragment.
 */
package com.beltatix.dealer.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.WarrantyDocSignListingAdapter;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.FilterTypeModel;
import com.beltatix.dealer.models.WarrantyClaimListItem;
import com.beltatix.dealer.utils.Utilities;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PdfESignFragment extends BaseFragment implements WebServiceCallback {

    RecyclerView rvGeneric;
    RecyclerView.LayoutManager rvLayoutManager;
    FilterTypeModel selectedFilter;
    int VERTICAL_ITEM_SPACE = 20;
    TextView txtCount, txtEmpty;
    WarrantyDocSignListingAdapter adapter;
    Utilities utils;
    List<WarrantyClaimListItem> dataList;

    ProgressBar progressBar;
    WebView webView;
    /**
     * responseUrl holds the last URL the WebView client navigated to. sUrl holds the success URL
     * from the server reply, and the close button compares the two.
     */
    String responseUrl, sUrl;
    Button btnClose ;
    private View view;
    /**
     * Request id passed to serviceCalls. Only replies carrying this value are handled.
     */
    private final int SEND_REQUEST_FOR_DOC_SIGN_CALLBACK = 1;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The cached view prevents a second inflate and a second sign request when the fragment's
        // view is built again.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_pdf_e_sign, null);
            utils = Utilities.getInstance(getActivity());
            initViews();
            setUpWebView();
            hitApi();
        }
        return view;
    }

    public void initViews(){
        btnClose = view.findViewById(R.id.close_button);
        progressBar = view.findViewById(R.id.progressBar);
        webView = view.findViewById(R.id.webView);
        btnClose.setOnClickListener(  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager is asked to reload only when the last navigated URL equals the success
                // URL, ignoring case. Otherwise the click does nothing, and it never closes this
                // fragment itself.
                if (responseUrl!=null && responseUrl.equalsIgnoreCase(sUrl)) {
                    // This fragment replaced the pager in mainContainer, so the pager is looked up by
                    // the tag it was added under.
                    WarrantyDocSignPagerFragment fragment= (WarrantyDocSignPagerFragment) ((BaseCompatActivity)getActivity()).getSupportFragmentManager().findFragmentByTag(WarrantyDocSignPagerFragment.class.getSimpleName());
                    // The pager may not be in the fragment manager, in which case nothing is
                    // refreshed.
                    if(null!=fragment){
                        fragment.hitApi();
                    }
                }

            }
        });
    }

    private void setUpWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // This second call replaces the ON state set just above, so ON_DEMAND is what stays in
        // effect.
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        // The client shows the progress bar while pages load and records each navigated URL in
        // responseUrl.
        webView.setWebViewClient(new PdfESignFragment.WebViewSampleClient(progressBar));
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
    }

    private void hitApi() {
        // The JSON body from getJsonRequest is sent with an empty loader message, and the reply
        // arrives in onServiceResponse tagged SEND_REQUEST_FOR_DOC_SIGN_CALLBACK.
        utils.serviceCalls(getContext(), getResources().getString(R.string.WARRANTY_DOC_SIGN_URL)
                , 1, getJsonRequest().toString(), true
                , SEND_REQUEST_FOR_DOC_SIGN_CALLBACK,
                this, "");

    }

    JSONObject getJsonRequest() {
        JSONObject obj = new JSONObject();
        try {
            Bundle args = getArguments();
            // LIST holds the claim items as a Gson JSON array. Missing arguments throw inside the
            // try, and the still empty object is returned. A missing LIST returns null.
            String listString = args.getString(Extras.LIST.name());
            if (listString == null) return null;

            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<WarrantyClaimListItem>>() {
            }.getType();
            dataList = gson.fromJson(listString, type);
            String pdfType = "";

            JSONArray mainArr = new JSONArray();
            // Only checked items contribute ids, but pdfType is overwritten for every item. For
            // checked A of type X followed by unchecked B of type Y, the body gets ids [A] and
            // PdfType Y.
            for (WarrantyClaimListItem item : dataList) {
                if (item.isChecked()) {
                    mainArr.put(item.getClaimId());
                }
                pdfType = item.getClaimType();
            }
            obj.put(JsonTags.claimIdList.name(), mainArr);
            // The dealer id falls back to an empty string when no USER_ID is stored.
            obj.put(JsonTags.DealerId.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), ""));
            obj.put(JsonTags.PdfType.name(), pdfType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;

    }

    @Override
    public void onServiceResponse(boolean flag, String response, int callBack) {
        if (flag) {
            try {
                if (callBack == SEND_REQUEST_FOR_DOC_SIGN_CALLBACK) {
                    // An empty reply with a successful flag does nothing at all: no error and no
                    // page.
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject obj = new JSONObject(response);
                        boolean status = obj.getBoolean(JsonTags.Status.name());

                        if (status) {
                            JSONObject data = obj.getJSONObject(JsonTags.Data.name());
                            // URL is read with optString, so a missing key gives an empty string.
                            // The other five keys use getString, which throws, and that exception
                            // is only logged with no message shown.
                            String url = data.optString(JsonTags.URL.name());
                            String parameter1 = data.getString(JsonTags.Parameter1.name());
                            String parameter2 = data.getString(JsonTags.Parameter2.name());
                            String parameter3 = data.getString(JsonTags.Parameter3.name());
                            String SUrl = data.getString(JsonTags.SUrl.name());
                            String FUrl = data.getString(JsonTags.FUrl.name());

                            // Each of the URL and the three parameters must be neither empty nor
                            // the literal text "null". SUrl and FUrl are not checked.
                            if (!url.equalsIgnoreCase("null") && !url.equalsIgnoreCase("")
                                    && !parameter1.equalsIgnoreCase("null") && !parameter1.equalsIgnoreCase("")
                                    && !parameter2.equalsIgnoreCase("null") && !parameter2.equalsIgnoreCase("")
                                    && !parameter3.equalsIgnoreCase("null") && !parameter3.equalsIgnoreCase("")) {
                                retreiveData(url, parameter1, parameter2, parameter3, SUrl, FUrl);
                            } else {
                                onError("Invalid Request.");

                            }
                        } else {
                            onError(obj.getString(JsonTags.Message.name()));
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            onError("Invalid Request.");
        }
    }

    /**
     * Every error path shows the message and then leaves this screen by popping mainContainer.
     */
    private void onError(String error) {
        utils.showSnackBar(getActivity(), error, true);
        onBackPressed();
    }

    private void retreiveData(String url, String parameter1, String parameter2, String parameter3, String SUrl, String FUrl) {
        try {

            // The success URL is stored before loading so the close button can later compare it
            // with responseUrl.
            sUrl = SUrl;
            progressBar.setVisibility(View.VISIBLE);
            // The form body is Parameter1=…&Parameter2=…&Parameter3=…, each value URL-encoded as
            // UTF-8, so "a b&c" becomes "a+b%26c".
            String postData = "Parameter1=" + URLEncoder.encode(parameter1, "UTF-8") +
                    "&Parameter2=" + URLEncoder.encode(parameter2, "UTF-8") + "&Parameter3="
                    + URLEncoder.encode(parameter3, "UTF-8");

            // setAcceptThirdPartyCookies exists only from API 21, hence the version check before
            // allowing cookies from the signing site.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            }

            // postUrl sends the encoded body as a POST. After URL encoding the body is plain
            // ASCII, so the default charset of getBytes does not change it.
            webView.postUrl(url, postData.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the display width in pixels, taken from the default display's size.
     */
    public static int getScreenWidth(Activity context) {
        Point size = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }

    private class WebViewSampleClient extends WebViewClient {
        ProgressBar pbar;

        public WebViewSampleClient(ProgressBar pbar) {
            this.pbar = pbar;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            pbar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            PdfESignFragment.this.responseUrl = url;
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The progress bar is hidden whenever any page finishes, including intermediate
            // redirects.
            pbar.setVisibility(View.INVISIBLE);
            super.onPageFinished(view, url);


            String URL = "";

            if (url.endsWith("/")) {
                URL = url.substring(0, url.length() - 1);

            }

            if (url.contains("Success")) {
            } else if (url.contains("Failure")) {
            }
       }
    }

    public void updateCount(int count) {
        txtCount.setText(getResources().getString(R.string.RECORDS, count));
    }

    /**
     * Filtering is skipped while no adapter is set.
     */
    public void search(CharSequence filterString) {
        if (adapter != null) {
            adapter.getFilter().filter(filterString.toString());
        }
    }

    public void refresh() {
    }

    @Override
    public void onResume() {
        super.onResume();
        TitleBarFragment fragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (fragment != null) {
            fragment.setTitleBarVisibility(true);
            // The title bar shows the doc-sign title with a back icon.
            fragment.setHeaderTitleAndSideIcon(getResources().
                    getString(R.string.warranty_doc_sign), true,
                    R.drawable.ic_back, false, 0, false, 0);
        }
    }

    public void onRowClick(int position) {
    }


    /**
     * A menu click leaves the screen the same way as the back button.
     */
    public void onMenuClick(View view) {
        onBackPressed();
    }

    public void onBackPressed() {
        popFragment(R.id.mainContainer);

    }


}
