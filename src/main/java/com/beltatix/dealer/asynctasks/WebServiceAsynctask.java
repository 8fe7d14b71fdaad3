/*
 * Runs one HTTP request described by a WebServiceRequestModel and hands the outcome to a
 * WebServiceCallback. onPreExecute prepares a progress dialog and shows it only when the model
 * enables it. doInBackground checks connectivity, builds headers and a GET, POST or PUT request,
 * executes it and keeps the body text. onPostExecute turns HTTP 426 and 401 into broadcasts and
 * otherwise passes the status, text and callback id to the listener. The fields written in the
 * background (status, mstrResponse and response) are read on the main thread after the task
 * finishes.
 */
package com.beltatix.dealer.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.beltatix.dealer.R;
import com.beltatix.dealer.constants.Constants;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.WebServiceRequestModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.concurrent.TimeUnit;

/**
 * Background task for performing WebService Calls.
 */

public class WebServiceAsynctask extends AsyncTask<Void, Void, Void> {

    /**
     * Holds the response body on success, or a localized error message when the call fails or
     * there is no connection.
     */
    String mstrResponse = "";

    Context ctx;
    WebServiceCallback listener;

    WebServiceRequestModel requestModel;

    int callbackID = 0;

    /**
     * This becomes true once a response body is read, whatever the HTTP status. Apart from 426 and
     * 401, which are intercepted, a reply such as a 500 with a readable body reaches the listener
     * as true.
     */
    boolean status = false;

    OkHttpClient client;
    Request request;
    Response response;
    RequestBody body;

    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    int code = 0;

    ProgressDialog bar;

    /**
     * The id is passed back to the listener. LOGIN_USER_CALLBACK marks the login call, which gets a
     * different Authorization header.
     */
    public WebServiceAsynctask(Context context, WebServiceCallback webServiceCallback,
                               WebServiceRequestModel webServiceRequestModel, int id) {
        ctx = context;
        listener = webServiceCallback;
        requestModel = webServiceRequestModel;
        callbackID = id;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        bar = new ProgressDialog(ctx);
        bar.setTitle(requestModel.getDialogTitle());
        bar.setCancelable(false);

        // An empty dialog message falls back to the loaderMsg string; the title is used as given.
        bar.setMessage(TextUtils.isEmpty(requestModel.getDialogMessage()) ? ctx.getResources().getString(R.string.loaderMsg) : requestModel.getDialogMessage());

        if (requestModel.isDialogEnable()) {
            bar.show();

        }

    }

    @Override
    protected Void doInBackground(Void... params) {

        if (Utilities.getInstance(ctx).isInternetWorking(ctx)) {
            try {

                client = getOkHttpClient();

                // Both timeouts are five minutes, so a stalled server can keep a shown dialog up
                // that long for each phase.
                client.setConnectTimeout(5, TimeUnit.MINUTES);
                client.setReadTimeout(5, TimeUnit.MINUTES);


                String userRole = Utilities.getInstance(ctx).getPreference(ctx, Preferences.USER_ROLE.name(),
                        ctx.getResources().getString(R.string.USER_ROLE));

                // The header is "Basic " plus the AUTH preference, a colon, and the USER_ID
                // preference. With AUTH set to k and USER_ID to 42 it is Basic k:42, while the
                // login call sends Basic k: and also blanks the stored USER_ID.
                String auth = "";
                if(callbackID==Constants.LOGIN_USER_CALLBACK) {
                    auth = "Basic " + Utilities.getInstance(ctx).getPreference(ctx, Preferences.AUTH.name(), "") + ":";
                    //send userId blank in Header until logged in
                    Utilities.getInstance(ctx).addPreference(ctx,Preferences.USER_ID.name(),"");

                }else{
                    auth = "Basic " + Utilities.getInstance(ctx).getPreference(ctx, Preferences.AUTH.name(), "") + ":" + Utilities.getInstance(ctx).getPreference(ctx, Preferences.USER_ID.name(), "");
                }


                // A request is built only when urlCallType is 0 and methodType is 0, 1 or 2;
                // otherwise request stays null. POST and PUT send the model's JSON string as the
                // body.
                if (requestModel.getUrlCallType() == 0) {

                    // 0: GET, 1: POST, 2: PUT
                    switch (requestModel.getMethodType()) {


                        case 0:
                            request = new Request.Builder().url(requestModel.getUrl())
                                    .addHeader("Authorization", auth)
                                    .addHeader(JsonTags.Role.name(), userRole)
                                    .addHeader(JsonTags.Device.name(), ctx.getResources().getString(R.string.Android))
                                    .addHeader(JsonTags.Version.name(), Utilities.getInstance(ctx).getAppVersionName(ctx))
                                    .build();

                            break;


                        case 1:

                            body = RequestBody.create(JSON, requestModel.getJsonData());
                            request = new Request.Builder().url(requestModel.getUrl())
                                    .addHeader("Authorization", auth)
                                    .addHeader(JsonTags.Role.name(), userRole)
                                    .addHeader(JsonTags.Device.name(), ctx.getResources().getString(R.string.Android))
                                    .addHeader(JsonTags.Version.name(), Utilities.getInstance(ctx).getAppVersionName(ctx))
                                    .post(body).build();

                            Log.i("HEADERS", "\n\n Role : " + ctx.getResources().getString(R.string.USER_ROLE)
                                            + "\n Device : " + ctx.getResources().getString(R.string.Android)
                                            + "\n Version : " + Utilities.getInstance(ctx).getAppVersionName(ctx)
                            );
                            break;

                        case 2:

                            body = RequestBody.create(JSON, requestModel.getJsonData());
                            request = new Request.Builder().url(requestModel.getUrl())
                                    .addHeader("Authorization", auth)
                                    .addHeader(JsonTags.Role.name(), userRole)
                                    .addHeader(JsonTags.Device.name(), ctx.getResources().getString(R.string.Android))
                                    .addHeader(JsonTags.Version.name(), Utilities.getInstance(ctx).getAppVersionName(ctx))
                                    .put(body).build();
                            break;
                    }
                }

                Utilities.getInstance(ctx).addLog(ctx, "REQUEST : " + requestModel.getUrl() + "---", requestModel.getJsonData());
                // Runs synchronously on the background thread; any failure here or while reading
                // the body lands in the catch below.
                response = client.newCall(request).execute();

                // Reading the body as a string consumes it, so mstrResponse is the only copy kept.
                mstrResponse = response.body().string();
                Utilities.getInstance(ctx).addLog(ctx, "RESPONSE : ---", mstrResponse);
                status = true;

            } catch (Exception e) {
                // When the exception comes after execute has returned, response is already set, so
                // the 426 and 401 checks below still apply.
                status = false;
                mstrResponse = ctx.getResources().getString(R.string.ServerError);
                e.printStackTrace();
            }
        } else {
            status = false;
            mstrResponse = ctx.getResources().getString(R.string.InternetError);
        }

        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // response is null when there was no connection or execute threw, so those failures skip
        // the status checks and go straight to the listener.
        if (response != null) {

            // For Upgrade Response.
            if (response.code() == 426) {

                if (bar.isShowing()) {
                    bar.dismiss();
                }
                Intent intent = new Intent();
                intent.setAction("UPGRADE_BROADCAST_ACTION");
                ctx.sendBroadcast(intent);

                return;

            } else if (response.code() == 401) {// Invalid User Response

                if (bar.isShowing()) {
                    bar.dismiss();
                }
                Intent intent = new Intent();
                intent.setAction("INVALID USER BROADCAST ACTION");
                ctx.sendBroadcast(intent);

                return;
            }

        }

        // Both branches pass the same arguments; status tells the listener whether mstrResponse
        // holds body text or an error message.
        if (status) {
            listener.onServiceResponse(status, mstrResponse, callbackID);
        } else {
            listener.onServiceResponse(status, mstrResponse, callbackID);
        }

        // The dialog is dismissed only after the listener returns, so work done in
        // onServiceResponse happens while it is still showing.
        if (bar.isShowing()) {
            bar.dismiss();
        }
    }


    /**
     * Creates the HTTP client used for the service calls.
     *
     * @return a client with the default certificate and host name checks
     */
    private static OkHttpClient getOkHttpClient() {
        return new OkHttpClient();
    }
}
