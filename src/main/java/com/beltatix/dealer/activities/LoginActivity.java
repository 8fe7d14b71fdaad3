/*
 * Runs the login screen of the dealer app: the user enters an email or phone number, a login
 * request is posted, and a successful reply opens the OTP screen with the server's OTP and any OTP
 * captured from SMS. When the OTP screen returns OK, a background task saves the dealer's data (or
 * the list of dealerships) to the local database and preferences. It then either opens the main
 * screen or shows a dealership picker, whose choice starts a second request for that dealership's
 * data. The login reply is kept in objData and the dealership count in dealerShipCount between
 * these steps. On start, stored preferences and the database are cleared, a phone-number hint is
 * requested and contacts permission is checked.
 */
package com.beltatix.dealer.activities;

import android.Manifest;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.beltatix.dealer.AppSignatureHelper;
import com.beltatix.dealer.R;
import com.beltatix.dealer.asynctasks.LoginDataSelectedDealership;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.constants.Constants;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.CustomEditText;
import com.beltatix.dealer.customViews.DrawableClickListener;
import com.beltatix.dealer.database.CDMSDealerAppDb;
import com.beltatix.dealer.database.TblLanguages;
import com.beltatix.dealer.database.TblUserDetails;
import com.beltatix.dealer.interfaces.DealershipSelectionInterface;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.DealershipModel;
import com.beltatix.dealer.utils.PermissionRequesterUtils;
import com.beltatix.dealer.utils.Utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the callbacks it hands out to helpers: web service replies arrive in
 * onServiceResponse, alert buttons in onButtonClick, permission results in the permission methods,
 * and dealership choices in callbackDealerShipSelectionDone.
 */
public class LoginActivity extends BaseCompatActivity implements WebServiceCallback, DrawableClickListener, InterfaceAlertDismiss, InterfacePermissionRequester, DealershipSelectionInterface {

    /**
     * Request codes for startActivityForResult and startIntentSenderForResult; onActivityResult
     * tells the OTP screen and the phone hint picker apart by these two values.
     */
    final int ACTIVITY_REQUEST_ID_OTP = 0;
    final int RC_PHONE_HINT = 1;
    /*
     * variables declaration
     */
    final int DEALER_LOGIN_INFO = 1;


    Context ctx;

    /*
    init user interface variables
     */
    Button btnNext;
    CustomEditText edtUsername;

    TextView txtTitle;


    /*
    init objects
     */
    Utilities utils;
    /**
     * Created in initViews; no shown code reads it.
     */
    ContentValues contentValuesForTblUserDetail;

    /**
     * Holds the Data object of a successful login reply; goToHome and insertionLoader read it
     * after the OTP screen returns, so it must be set before that.
     */
    private JSONObject objData;

    /**
     * Static so the static SMS receiver can store the OTP without a reference to the activity; it
     * stays empty until an SMS is parsed, and initOTPValidation passes whatever it holds at that
     * moment.
     */
    private static String strOTP = "";
    DealershipModel dealershipModel;
    /**
     * OTP, optional message and its show flag taken from the login reply; displayMsgFlag decides
     * in onPostExecute whether an alert comes before goNextStep.
     */
    private String otpString = "";
    private String displayMsg = "";
    /**
     * Alert callback ids; onButtonClick switches on these, so ids that share a value are handled
     * by the same case.
     */
    final int ALERT_PERMISSION_CALLBACK = 0;
    final int ALERT_UPGRADE_MESSAGE_CALLBACK = 4;
    final int ALERT_INVALID_USER_CALLBACK = 5;
    final int ALERT_MESSAGE = 6;
    /**
     * Built in requestHint and disconnected in onPause; onPause checks it for null because it is
     * only set after initVariable runs.
     */
    GoogleApiClient apiClient;

    SmsRetrieverClient smsRetrieverClient;
    PermissionRequesterUtils permissionUtil;

    /**
     * Used both as the permission request code and as the alert callback in
     * onPermissionStatusBlocked; onButtonClick has no case for 0, so that alert's buttons only
     * close it.
     */
    final int PERMISSION_READ_SMS_CALLBACK = 0;
    /**
     * Set by validateDetails before the format check: true for phone input, false for email input;
     * sent to the OTP screen as an extra.
     */
    private boolean isNumber = false;
    private boolean displayMsgFlag = false;
    /**
     * True between onResume and onPause; it guards unregisterReceiver, which throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private boolean receiversRegistered = false;

    /**
     * Count of dealerships in the login reply, written by insertionLoader on its background thread
     * and read by goNextStep; greater than 0 means the user must pick a dealership.
     */
    int dealerShipCount = 0;

    @Override
    protected void initUI() {
        // initViews looks views up in this layout, so it has to be set before initVariable calls
        // initViews.
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initVariable() {
        ctx = LoginActivity.this;
        utils = Utilities.getInstance(LoginActivity.this);

        permissionUtil = new PermissionRequesterUtils(this, this);

        // Clears any earlier session's preferences and database on every start, so nothing stored
        // by a previous user survives to this login.
        utils.clearAllPreferences(this);
        utils.clearDB(this);

        initViews();

        // Starts the phone-number hint flow; the picked number arrives later in onActivityResult
        // under RC_PHONE_HINT.
        requestHint();
    }

   /**
    * Called from SmsRetreiverRecever with the code parsed from an SMS; the value replaces any
    * earlier one.
    */
   public static void setOTP(String str){
        strOTP = str;
   }

    private void requestHint() {
        // enableAutoManage ties the client's connection to this activity's lifecycle, so
        // onConnected below fires without an explicit connect call; connection failures are
        // ignored.
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.CREDENTIALS_API)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    }
                })
                .build();


        apiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(@Nullable Bundle bundle) {
                // Only once connected is the hint picker intent built; its result, a Credential,
                // comes back through onActivityResult with RC_PHONE_HINT.
                if (apiClient.isConnected()) {
                    HintRequest hintRequest = new HintRequest.Builder()
                            .setPhoneNumberIdentifierSupported(true)
                            .build();

                    PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(apiClient, hintRequest);


                    try {
                        // Failure to send the intent is only printed, and the user types the
                        // number by hand.
                        startIntentSenderForResult(intent.getIntentSender(), RC_PHONE_HINT, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onConnectionSuspended(int i) {

            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Receivers are unregistered here and registered again in onResume, so alerts from these
        // broadcasts only show while the screen is in front.
        if (receiversRegistered) {
            unregisterReceiver(receiverUpgrade);
            unregisterReceiver(receiverInavlidUser);
            receiversRegistered = false;
        }
        try {
            // Stops auto management before disconnecting so the client is released from this
            // activity; any exception is only printed, so pausing never fails here.
            if (apiClient != null && apiClient.isConnected()) {
                apiClient.stopAutoManage(LoginActivity.this);
                apiClient.disconnect();
            } // End if
        } catch (Exception e) {
            e.printStackTrace();
        } // End try

    }

    private void initViews() {
        btnNext = (Button) findViewById(R.id.btnNext);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        edtUsername = (CustomEditText) findViewById(R.id.edtUsername);

        contentValuesForTblUserDetail = new ContentValues();

        // btnNext and the forgot-password link both route to onClick, which tells them apart by
        // view id.
        btnNext.setOnClickListener(this);
        findViewById(R.id.txtForgotPassword).setOnClickListener(this);
        edtUsername.setDrawableClickListener(this);


        //appsignature code start
        new AppSignatureHelper(this).getAppSignatures();
        //appsignature code ends

        // start SMS Retriever Client
        smsRetrieverClient = SmsRetriever.getClient(this);
        // Starts listening for an SMS; a matching message is delivered to SmsRetreiverRecever as
        // SMS_RETRIEVED_ACTION.
        smsRetrieverClient.startSmsRetriever();


        // Asks for contacts permissions; a grant leads to hasWhatsapp through onPermissionGranted,
        // a block to an alert through onPermissionStatusBlocked.
        permissionUtil.checkPermission(new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS}, PERMISSION_READ_SMS_CALLBACK);

    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The keyboard is hidden before either action so the snack bar or next screen is not
        // covered.
        utils.showHideKeyboard(this, false);
        switch (view.getId()) {
            case R.id.btnNext:
                // The login request is sent only when validateDetails passes; on failure it has
                // already shown a message.
                if (validateDetails())
                    initLogin();
                break;
            case R.id.txtForgotPassword:
                goToForgotPswd();
                break;
        }
    }

    @Override
    public void onEditTextDrawableClick(DrawablePosition position) {
        switch (position) {
            case RIGHT:
                // The right-hand drawable of the field acts as a clear button; other positions do
                // nothing.
                edtUsername.getText().clear();
                break;


        }
    }

    /**
     * Method to call for the service for the login
     */
    private void initLogin() {
        // Stores the trimmed username in Base64 under AUTH and resets the previous-session values
        // before the request; the reply comes back to onServiceResponse with LOGIN_USER_CALLBACK.
        utils.addPreference(this, Preferences.AUTH.name(), utils.convertToBase64(edtUsername.getText().toString().trim()));
        utils.addPreference(this, Preferences.AUTH_PREVIOUS.name(), "");
        utils.addPreference(this, Preferences.USER_ID_PREVIOUS.name(), "");
        utils.addPreferenceInt(this, Extras.SELECTED_DEALERSHIP_PREVIOUS.name(), 0);
        utils.serviceCalls(LoginActivity.this, getResources().getString(R.string.LOGIN_URL), 1, getJsonRequest(), true, Constants.LOGIN_USER_CALLBACK, LoginActivity.this, "");
    }


    /**
     * Builds the login body; with "9876543210" typed it gives Username "9876543210", DeviceToken
     * from preferences (empty if none), DeviceType "2" and IsOTPSend true, keyed by the enum
     * constant names.
     */
    private String getJsonRequest() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(JsonTags.Username.name(), edtUsername.getText().toString().trim());
            jsonObject.put(JsonTags.DeviceToken.name(), utils.getPreference(LoginActivity.this, Preferences.DEVICE_TOEKN.name(), ""));
            jsonObject.put(JsonTags.DeviceType.name(), "2");
            jsonObject.put(JsonTags.IsOTPSend.name(), true);
        } catch (JSONException e) {
            e.printStackTrace();
        } // End try
        return jsonObject.toString();
    } // End getJsonRequest

    /**
     * Called after a dealership is picked; USER_ID and AUTH must already hold the chosen
     * dealership's values because the request body is built from preferences by
     * getJSONRequestForDealerLoginInfo.
     */
    public void handleDataForSelectedDealership() {
        if (utils.isInternetWorking(LoginActivity.this))
            utils.serviceCalls(LoginActivity.this, getResources().getString(R.string.GET_DEALER_LOGIN_INFO_URL), 1, utils.getJSONRequestForDealerLoginInfo(LoginActivity.this), true, DEALER_LOGIN_INFO, LoginActivity.this, "");
        else
            utils.showSnackBar(LoginActivity.this, getResources().getString(R.string.InternetError), true);
    }

    /**
     * Opens the forgot password screen
     */
    private void goToForgotPswd() {
        startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
    }


    /**
     * Method for validating details which user have entered
     */
    private boolean validateDetails() {
        //** checking if user name is given or not
        if (TextUtils.isEmpty(edtUsername.getText().toString().trim())) {
            // All checks use the trimmed text, so input of only spaces counts as empty.
            utils.showSnackBar(LoginActivity.this, getResources().getString(R.string.VALIDATION_EMPTY_USERNAME), true);
            return false;
        }
        // ** checking if it is mail address or user name is given then mail entered is proper or not
        else if (edtUsername.getText().toString().trim().contains("@")) {
            isNumber = false;
            if (!utils.validateEmail(edtUsername.getText().toString().trim())) {
                utils.showSnackBar(LoginActivity.this, getResources().getString(R.string.VALIDATION_PHONE), false);
                return false;
            }
            return true;
        }
        // ** checking username is mobile number or not
        else {
            isNumber = true;
            if (!utils.validatePhoneNumber(LoginActivity.this, edtUsername.getText().toString().trim())) {
                utils.showSnackBar(LoginActivity.this, getResources().getString(R.string.VALIDATION_PHONE), false);

                return false;
            }
            return true;
        }
    }

    /**
     * Passes the server OTP, the SMS OTP (empty if none has arrived), the trimmed username and
     * isNumber; the OTP screen's result returns under ACTIVITY_REQUEST_ID_OTP.
     */
    private void initOTPValidation(String otpString) {
        Intent intent = new Intent(this, OTPActivity.class);
        intent.putExtra(Extras.OTP.name(), otpString);
        intent.putExtra(Extras.OTP_SMS.name(), strOTP);

        intent.putExtra(Extras.USERNAME.name(), edtUsername.getText().toString().trim());
        intent.putExtra(Extras.isNumber.name(), isNumber);
        startActivityForResult(intent, ACTIVITY_REQUEST_ID_OTP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled OTP screen or hint picker
        // leaves the user on this screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_REQUEST_ID_OTP:
                    goToHome();
                    break;

                case RC_PHONE_HINT:
                    // A chosen hint returns a Credential whose id is the phone number; for example
                    // "+919876543210" becomes "9876543210" after the cut below. The cut assumes
                    // the id has at least three characters.
                    Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    if (credential != null) {
                        String str = credential.getId();
                        if (str != null) {
                            // drop the leading country code prefix
                            str = str.substring(3);
                            edtUsername.setText(str);
                        } // End if
                    } // End if
                    break;
            }
        }
    }

    /**
     * saving dealership details to database
     */
    public boolean saveDetails(JSONObject object) {
        SQLiteDatabase db = new CDMSDealerAppDb(this).returnDB();
        try {

            ContentValues values = new ContentValues();
            values.put("UserID", object.getString(JsonTags.DealerID.name()));
            values.put("DealerShipName", object.getString(JsonTags.Name.name()));
            values.put("Phone", object.getString(JsonTags.Mobile.name()));
            // The two address lines are joined with a space, e.g. "12 Main" and "Road" give "12
            // Main Road"; a missing key makes getString throw and the whole save return false.
            values.put("Address", object.getString(JsonTags.Address1.name()) + " " + object.getString(JsonTags.Address2.name()));
            values.put("Zip", object.getString(JsonTags.Pincode.name()));
            values.put("City", object.getString(JsonTags.CityName.name()));
            values.put("Email", object.getString(JsonTags.Email.name()));
            values.put("DealerCode", object.getString(JsonTags.DealerCode.name()));

            ContentResolver resolver = getContentResolver();
            // This insert goes through the content resolver before the transaction starts, so a
            // later failure and rollback does not undo it.
            resolver.insert(TblUserDetails.BASE_CONTENT_URI, values);

            db.beginTransaction();

            //Save dealer id and user role
            utils.addPreference(LoginActivity.this, Preferences.USER_ID.name(), object.getString(JsonTags.DealerID.name()));
            utils.addPreference(LoginActivity.this, Preferences.GM_ID.name(), utils.stringValueToSave(object.getString(JsonTags.UserId.name())));
            if (object.has(JsonTags.UserRole.name())) {
                // A missing or empty UserRole falls back to the default role string from
                // resources.
                utils.addPreference(LoginActivity.this, Preferences.USER_ROLE.name(), utils.isEmptyString(object.getString(JsonTags.UserRole.name())) ? getString(R.string.USER_ROLE) : object.getString(JsonTags.UserRole.name()));
            } // End if
            else {
                utils.addPreference(LoginActivity.this, Preferences.USER_ROLE.name(), getString(R.string.USER_ROLE));
            } // End elseif
            JSONArray arrEmployees = object.getJSONArray(JsonTags.EmployeeList.name());
            // Insert or Replace means an employee row whose key already exists is replaced instead
            // of failing the save.
            SQLiteStatement statementEmployee = db.compileStatement("Insert or Replace into TblEmployees (Name, MOBILE, Location, Role"
                    + ", STOMMGR_ID, SVCMGR_ID, SALMGR_ID, SALMAN_ID, MEC_ID, INS_ID , BRANCH_ID) values( ?, ?, ?, ?, ?, ?, ? ,? , ?, ?, ? )");


            for (int i = 0; i < arrEmployees.length(); i++) {
                JSONObject objEmpDetails = arrEmployees.getJSONObject(i);
                statementEmployee.bindString(1, objEmpDetails.getString(JsonTags.Name.name()));
                statementEmployee.bindString(2, objEmpDetails.getString(JsonTags.Phone.name()));
                statementEmployee.bindString(3, objEmpDetails.getString(JsonTags.Location.name()));
                statementEmployee.bindString(4, objEmpDetails.getString(JsonTags.Role.name()));

                // Each id goes through validateStringToLong before Long.parseLong; if the result
                // is not a number, parseLong throws and the save returns false with the
                // transaction rolled back.
                statementEmployee.bindLong(5, Long.parseLong(utils.validateStringToLong(objEmpDetails.getString(JsonTags.STOMMGR_ID.name()))));
                statementEmployee.bindLong(6, Long.parseLong(utils.validateStringToLong(objEmpDetails.getString(JsonTags.SVCMGR_ID.name()))));
                statementEmployee.bindLong(7, Long.parseLong(utils.validateStringToLong(objEmpDetails.getString(JsonTags.SALMGR_ID.name()))));
                statementEmployee.bindLong(8, Long.parseLong(utils.validateStringToLong(objEmpDetails.getString(JsonTags.SALMAN_ID.name()))));
                statementEmployee.bindLong(9, Long.parseLong(utils.validateStringToLong(objEmpDetails.getString(JsonTags.MEC_ID.name()))));
                statementEmployee.bindLong(10, Long.parseLong(utils.validateStringToLong(objEmpDetails.getString(JsonTags.INS_ID.name()))));
                statementEmployee.bindLong(11, Long.parseLong(utils.validateStringToLong(objEmpDetails.getString(JsonTags.BranchId.name()))));

                statementEmployee.execute();
            } // end for
            statementEmployee.close();

            JSONArray arrTractorModels = object.getJSONArray(JsonTags.objTractorModelNameEntity.name());
            SQLiteStatement statementTractorModel = db.compileStatement("Insert into TblModelDetail (MODEL_ID , MODEL_NAME) values(?, ?)");
            for (int i = 0; i < arrTractorModels.length(); i++) {
                JSONObject objTractorModel = arrTractorModels.getJSONObject(i);
                statementTractorModel.bindLong(1, objTractorModel.getInt(JsonTags.mst_model_id.name()));
                statementTractorModel.bindString(2, objTractorModel.getString(JsonTags.TractorModel.name()));
                statementTractorModel.execute();
            } // end for
            statementTractorModel.close();

            /*save the branches to table*/
            JSONArray arrBranches = object.getJSONArray(JsonTags.objBranchNameEntity.name());
            SQLiteStatement statementBranch = db.compileStatement("Insert into TblDealerBranches (BRANCH_CODE , BRANCH_ID , BRANCH_NAME , LOCATION , IsAssignedToGM) values(?, ?, ?, ?,?)");
            for (int i = 0; i < arrBranches.length(); i++) {
                JSONObject objBranch = arrBranches.getJSONObject(i);
                statementBranch.bindString(1, objBranch.getString(JsonTags.BranchCode.name()));
                statementBranch.bindString(2, objBranch.getString(JsonTags.mst_vendor_id.name()));
                statementBranch.bindString(3, objBranch.getString(JsonTags.BranchName.name()));
                statementBranch.bindString(4, objBranch.getString(JsonTags.Location.name()));
                // A branch without IsAssignedToGM is stored with "0".
                statementBranch.bindString(5, objBranch.has(JsonTags.IsAssignedToGM.name()) ? objBranch.getString(JsonTags.IsAssignedToGM.name()) : "0");
                statementBranch.execute();

            }// end for
            statementBranch.close();
            // Marked successful only after all three tables are written; any exception skips this
            // line, so endTransaction in the finally block rolls the inserts back.
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // endTransaction is called only when a transaction is open, since the exception may
            // come before beginTransaction; the database is closed in every case.
            if (db.inTransaction())
                db.endTransaction();
            db.close();
        } // End finally
    }

    /**
     * Method to save the login data and continue to the home screen
     */

    private void goToHome() {
        // Saves objData from the login reply off the UI thread; the task's onPostExecute then
        // shows the message alert or calls goNextStep.
        new insertionLoader().execute(objData);
    }

    @Override
    public void onButtonClick(boolean isPositive, int callback) {
        switch (callback) {
            case ALERT_UPGRADE_MESSAGE_CALLBACK: {
                // For the upgrade alert, only the negative button opens the app store.
                if (!isPositive)
                    Utilities.getInstance(LoginActivity.this).goToAppStore(LoginActivity.this);
                break;
            }
            case ALERT_INVALID_USER_CALLBACK:
                if (!isPositive)
                    return;
                break;

            case ALERT_MESSAGE:
                // After the post-save message, goNextStep runs only when isPositive is false.
                if (!isPositive) {
                    goNextStep();
                } // End if
                break;

        }

    }

    @Override
    public void onButtonClick(boolean isPositive, int callback, int dealerShipCount) {

    }

    @Override
    public void callbackDealerShipSelectionDone(DealershipModel dealerShipModel) {

        // The dealership's mobile number is used as the new login identity.
        int dealerId = dealerShipModel.getDealerId();

        String strMobile = "";

        // The primary number is used unless it is null, empty or the text "null" in any case; then
        // the optional number is tried the same way, and if both fail AUTH is stored from an empty
        // string. For example, a primary of "NULL" with an optional "9876543210" gives
        // "9876543210".
        if (dealerShipModel.getMobileNo() != null && !dealerShipModel.getMobileNo().equalsIgnoreCase("null") && !dealerShipModel.getMobileNo().equalsIgnoreCase("")) {
            strMobile = dealerShipModel.getMobileNo();
        } else if (dealerShipModel.getOptionalobileNo() != null && !dealerShipModel.getOptionalobileNo().equalsIgnoreCase("null") && !dealerShipModel.getOptionalobileNo().equalsIgnoreCase("")) {
            strMobile = dealerShipModel.getOptionalobileNo();
        }

        utils.addPreference(LoginActivity.this, Preferences.USER_ID.name(), Integer.toString(dealerId));
        utils.addPreference(LoginActivity.this, Preferences.AUTH.name(), utils.convertToBase64(strMobile.toString().trim()));
        // Kept so the failure path in onServiceResponse can pass it back to dealershipDoneClicked.
        this.dealershipModel = dealerShipModel;
        handleDataForSelectedDealership();

    }

    @Override
    public void onServiceResponse(boolean isSuccess, String response, int callbackId) {
        // A failed call only shows the raw response text; a successful call with an empty body is
        // ignored in both cases.
        if (isSuccess) {
            try {
                switch (callbackId) {
                    case DEALER_LOGIN_INFO:
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject objResponse = new JSONObject(response);
                                if (objResponse.getBoolean(JsonTags.Status.name())) {

                                    // This local objData hides the field; the field keeps the
                                    // first login reply.
                                    JSONObject objData = objResponse.getJSONObject(JsonTags.Data.name());

                                    //** handling login data
                                    new LoginDataSelectedDealership(this).execute(objData);


                                } else {

                                    // On a false status the choice is passed back to
                                    // dealershipDoneClicked, the server message is shown and the
                                    // picker opens again so the user can choose another
                                    // dealership.
                                    utils.dealershipDoneClicked(dealershipModel, LoginActivity.this);
                                    utils.showSnackBar(LoginActivity.this, objResponse.getString(JsonTags.Message.name()), true);

                                    utils.showDealershipDialog(LoginActivity.this, true, LoginActivity.this);

                                } // End if
                            } // End if
                        } catch (Exception e) {
                            // Any parse error here shows the raw response in the snack bar.
                            utils.showSnackBar(LoginActivity.this, response, true);
                            e.printStackTrace();
                        }
                        break;

                    case Constants.LOGIN_USER_CALLBACK:

                        if (TextUtils.isEmpty(response))
                            break;

                        JSONObject objResponse = new JSONObject(response);

                        if (objResponse.getBoolean(JsonTags.Status.name())) {
                            // Preferences and database are cleared again after a good reply, which
                            // also removes the AUTH value stored in initLogin; USER_ID and AUTH
                            // are written back on the next lines.
                            utils.clearAllPreferences(this);
                            utils.clearDB(this);
                            objData = objResponse.getJSONObject(JsonTags.Data.name());

                            utils.addPreference(LoginActivity.this, Preferences.USER_ID.name(), Integer.toString(objData.getInt(JsonTags.DealerID.name())));
                            utils.addPreference(LoginActivity.this, Preferences.AUTH.name(), utils.convertToBase64(edtUsername.getText().toString().trim()));
                            otpString = objData.getString(JsonTags.OTP.name());
                            // Display_Message is read only when Display_Status is present; if the
                            // status is present without the message, getString throws and the
                            // outer catch shows the raw response.
                            if (objData.has(JsonTags.Display_Status.name())) {
                                displayMsg = objData.getString(JsonTags.Display_Message.name());
                                displayMsgFlag = objData.getBoolean(JsonTags.Display_Status.name());
                            }

                            if (otpString != null) {
                                // startActivityForResult does not wait, so the language list below
                                // is saved while the OTP screen opens.
                                initOTPValidation(otpString);
                            } // End if

                            saveLanguageList(objData.getJSONArray(JsonTags.LanguageList.name()));

                        } // End if
                        else {
                            utils.showSnackBar(LoginActivity.this, objResponse.getString(JsonTags.Message.name()), true);
                        }
                        break;
                }
            } catch (Exception e) {
                // A missing key in the reply, such as DealerID or LanguageList, ends up here and
                // shows the raw response.
                utils.showSnackBar(LoginActivity.this, response, true);
                e.printStackTrace();
            } // End try
        } else {
            utils.showSnackBar(LoginActivity.this, response, true);
        } // End if
    } // End onServiceResponse()

    /**
     * Method to save language list
     *
     * @param arrLanguageList JSONArray containing language list
     */
    private void saveLanguageList(JSONArray arrLanguageList) {
        // Replaces the stored language list with the one from the reply.
        ContentResolver contentResolver = getContentResolver();

        // The delete runs through the content resolver outside the transaction, so if parsing
        // fails below, the inserts roll back and the table stays empty.
        contentResolver.delete(TblLanguages.BASE_CONTENT_URI, null, null);

        SQLiteDatabase db = new CDMSDealerAppDb(this).returnDB();

        db.beginTransaction();
        SQLiteStatement statement = db.compileStatement("Insert into TblLanguages ( LanguageId , Name ) "
                + "values(?, ?)");

        JSONObject objLanguage;
        try {

            // Each entry needs LanguageId as an int and Name; a JSONException stops the loop
            // before setTransactionSuccessful, rolling back every insert.
            for (int i = 0; i < arrLanguageList.length(); i++) {
                objLanguage = arrLanguageList.getJSONObject(i);
                statement.bindLong(1, objLanguage.getInt(JsonTags.LanguageId.name()));
                statement.bindString(2, objLanguage.getString(JsonTags.Name.name()));
                statement.execute();
            }

            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Always ends the transaction and closes the database, whether or not the inserts
            // succeeded.
            db.endTransaction();
            db.close();
        }
    }

    /* *****************
     *
     * Broadcast code
     *
     */


    private BroadcastReceiver receiverInavlidUser = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows an OK-only alert; its buttons come back to onButtonClick as
            // ALERT_INVALID_USER_CALLBACK, which does nothing further.
            Utilities.getInstance(LoginActivity.this).showAlert(LoginActivity.this, LoginActivity.this, getResources().getString(R.string.INVALID_USER_MESSAGE), "", getResources().getString(R.string.OK), "", ALERT_INVALID_USER_CALLBACK);
        }
    };

    private void setInvalidUserReceiver() {
        IntentFilter inavlidFilter = new IntentFilter();
        // The receiver only gets broadcasts with exactly this action string.
        inavlidFilter.addAction("INVALID USER BROADCAST ACTION");
        registerReceiver(receiverInavlidUser, inavlidFilter);
    }

    private BroadcastReceiver receiverUpgrade = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the upgrade alert; onButtonClick opens the app store when this alert returns
            // isPositive false.
            Utilities.getInstance(LoginActivity.this).showAlert(LoginActivity.this, LoginActivity.this, getResources().getString(R.string.UPGRADE_MESSAGE), "", getResources().getString(R.string.OK), "", ALERT_UPGRADE_MESSAGE_CALLBACK);
        }
    };

    private void setUpgradeReceiver() {
        IntentFilter upgradeIntentFilter = new IntentFilter();
        upgradeIntentFilter.addAction("UPGRADE_BROADCAST_ACTION");
        registerReceiver(receiverUpgrade, upgradeIntentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and unregistered in onPause, so each pair stays balanced.
        setUpgradeReceiver();
        setInvalidUserReceiver();
        receiversRegistered = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only unregisters if onPause has not already done it; the receivers are then set to null.
        if (receiversRegistered && receiverUpgrade != null) {
            unregisterReceiver(receiverUpgrade);
            receiverUpgrade = null;
        }
        if (receiversRegistered && receiverInavlidUser != null) {
            unregisterReceiver(receiverInavlidUser);
            receiverInavlidUser = null;
        }
    }

    /**
     * Static so it can be created without an activity; it only reports the parsed code through the
     * static setOTP.
     */
    public static class SmsRetreiverRecever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                // Only SUCCESS is handled; any other status code, such as a timeout, leaves strOTP
                // unchanged.
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        // Get SMS message contents
                        try {
                            String str = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);

                            // the OTP starts two characters after the first comma and ends at the next space
                            int intEnd = str.indexOf(',') + 2;
                            int otpNo = str.indexOf(' ', intEnd);
                            // If no space follows, indexOf returns -1 and substring throws; the
                            // catch prints it and strOTP stays as before.
                            String strOTP = str.substring(intEnd, otpNo);
                            LoginActivity.setOTP(strOTP);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onPermissionGranted(int requestCode, String[] permission, int[] grantResults) {
        // Both grant callbacks lead to the same contacts lookup.
        hasWhatsapp();
    }


    @Override
    public void onPermissionStatusBlocked(int requestCode, String[] permission, int[] grantResults) {
        // Tells the user the permission is blocked; it uses callback 0, which onButtonClick does
        // not handle.
        utils.showAlert(LoginActivity.this, LoginActivity.this, getResources().getString(R.string.NO_SMS_PERMISSION_MSG), "", getResources().getString(R.string.OK), getResources().getString(R.string.CANCEL), PERMISSION_READ_SMS_CALLBACK);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        hasWhatsapp();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so PermissionRequesterUtils can call onPermissionGranted or
        // onPermissionStatusBlocked.
        permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Looks up contact data rows whose display name equals "Sample Contact", sorted by display
     * name; the where clause uses a bound argument instead of pasting the name into SQL.
     */
    public void hasWhatsapp() {

        String PHONE_WHERE = ContactsContract.Data.DISPLAY_NAME + " = ? ";

        String[] projection = {ContactsContract.Data._ID, ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.MIMETYPE};
        String name = "Sample Contact";
        Cursor cursor = getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                projection, PHONE_WHERE,
                new String[]{name},
                ContactsContract.Data.DISPLAY_NAME);

        // A null cursor means the query could not run, so there is nothing to scan.
        if (cursor == null)
            return;

        try {
        while (cursor.moveToNext()) {

            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Data._ID));
            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
            String dType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));

            // Only rows with the voice-call or video-call MIME type are looked at; a video-call
            // row starts a call for that row's id, so several such rows start several activities.
            if (dType.equals("vnd.android.cursor.item/vnd.com.whatsapp.voip.call") ||
                    dType.equals("vnd.android.cursor.item/vnd.com.whatsapp.video.call")) {
                if (dType.equals("vnd.android.cursor.item/vnd.com.whatsapp.voip.call")) {
                    String number = id;
                } else if (dType.equals("vnd.android.cursor.item/vnd.com.whatsapp.video.call")) {

                    call(id);
                }

            }
        }
        } finally {
            // The cursor is closed even if a row lookup throws.
            cursor.close();
        }
    }

    // Starts a WhatsApp video call for the given contact data row
    private void call(String number2) {

        Intent sendIntent1 = new Intent();
        sendIntent1.setAction(Intent.ACTION_VIEW);
        sendIntent1.setDataAndType(Uri.parse("content://com.android.contacts/data/" + number2),
                "vnd.android.cursor.item/vnd.com.whatsapp.video.call");
        sendIntent1.setPackage("com.whatsapp");
        startActivity(sendIntent1);

    }

    /**
     * Shows a progress dialog, saves the login data on a background thread, then decides the next
     * step on the UI thread.
     */
    public class insertionLoader extends AsyncTask<JSONObject, Void, Boolean> {
        boolean isSuccess = false;
        ProgressDialog bar;
        int dealerID = 0;

        @Override
        protected Boolean doInBackground(JSONObject... jsonObjects) {
            try {
                // A missing key leaves dealerID at 0 and dealerShipCount at its earlier value,
                // then the branch below uses that value.
                dealerID = jsonObjects[0].getInt(JsonTags.DealerID.name());
                dealerShipCount = jsonObjects[0].getJSONArray(JsonTags.objDealerships.name()).length();
            } catch (Exception e) {

                e.printStackTrace();
            }

            // No dealerships means a single-dealer login saved by saveDetails; otherwise the
            // dealership list is inserted and the user will pick one.
            if (dealerShipCount == 0)
                isSuccess = saveDetails(jsonObjects[0]);
            else {
                try {
                    // Reads the array from the objData field, which is the same object goToHome
                    // passed in; a missing array leaves isSuccess false.
                    isSuccess = utils.insertDealerShipsToDB(LoginActivity.this, objData.getJSONArray(Extras.objDealerships.name()), dealerID, true);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } // End if

            return isSuccess;


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bar = new ProgressDialog(LoginActivity.this);
            // Not cancelable, so the user cannot leave this screen while the save is running.
            bar.setCancelable(false);
            bar.setMessage(getResources().getString(R.string.SAVING_DATA));
            bar.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any alert or screen change so it does not stay over
            // them.
            if (bar.isShowing()) {
                bar.dismiss();
            }
            if (result) {
                // If the login reply asked for a message, it is shown first and goNextStep runs
                // from onButtonClick; otherwise the next step starts now.
                if (displayMsgFlag) {
                    utils.showAlert(LoginActivity.this, LoginActivity.this, displayMsg, "", getResources().getString(R.string.OK), "", ALERT_MESSAGE);
                } // End if
                else {
                    goNextStep();
                }
            } else
                utils.showSnackBar(LoginActivity.this, getResources().getString(R.string.ServerError), true);
        }
    }

    public void goNextStep() {

        // Stored so later screens know whether the user has several dealerships.
        utils.addPreferenceBoolean(this, Extras.IS_MULTIPLE_DEALERSHIP.name(), dealerShipCount > 0);

        if (dealerShipCount > 0) {
            // The user picks a dealership in this dialog, and the choice returns through
            // callbackDealerShipSelectionDone.
            utils.showDealershipDialog(this, true, this);
        } else {

            utils.addPreferenceBoolean(LoginActivity.this, Preferences.IS_LOGGED_IN.name(), true);
            // AUTH is written again from the typed username, since the preferences were cleared
            // after it was first stored.
            utils.addPreference(LoginActivity.this, Preferences.AUTH.name(), utils.convertToBase64(edtUsername.getText().toString().trim()));
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            // finish removes the login screen, so pressing back from the main screen does not
            // return here.
            finish();

        }
    } // End goNextStep()
}
