/*
 * Stores the dealership login payload locally. onPreExecute shows a non-cancellable dialog.
 * doInBackground wipes the database and writes user details, employees, tractor models and
 * branches from the first JSONObject passed to execute. onPostExecute, back on the main thread,
 * then either reports a server error or moves the app on. The user details go through the content
 * resolver, while the three lists are written with compiled statements inside one transaction that
 * is marked successful only after every row is written. The context must be a BaseCompatActivity,
 * because the post-save navigation casts it to one.
 */
package com.beltatix.dealer.asynctasks;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.beltatix.dealer.R;
import com.beltatix.dealer.activities.MainActivity;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.database.CDMSDealerAppDb;
import com.beltatix.dealer.database.TblUserDetails;
import com.beltatix.dealer.fragments.HomeFragment;
import com.beltatix.dealer.utils.Utilities;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Background class for saving login data in the local DB for Selected Dealership.
 */

public class LoginDataSelectedDealership extends AsyncTask<JSONObject, Void, Boolean> {

    boolean isSuccess = false;
    Context context;
    Utilities utils;
    ProgressDialog bar;

    public LoginDataSelectedDealership(Context context) {
        this.context = context;
        utils = Utilities.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        bar = new ProgressDialog(context);
        bar.setCancelable(false);
        bar.setMessage(context.getResources().getString(R.string.SAVING_DATA));
        bar.show();
    }

    @Override
    protected Boolean doInBackground(JSONObject... params) {
        // Only the first argument is read, so execute must be called with at least one JSONObject;
        // an empty call fails here, outside the save's try block.
        return saveLoginDataForSelectedDealership(params[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (bar.isShowing()) {
            bar.dismiss();
        }

        // A false result covers every exception in the save, from a missing JSON key to a database
        // error, and all of them get the same server-error snackbar.
        if (!result) {
            utils.showSnackBar(context,
                    context.getResources().getString(R.string.ServerError), true);
        } else {

            // If the home fragment is already in mainContainer, its data is refreshed in place.
            // Otherwise this is treated as a fresh login: the logged-in flag is stored before
            // MainActivity starts and the current activity finishes.
            Fragment fragment = ((BaseCompatActivity) context).getSupportFragmentManager().findFragmentById(R.id.mainContainer);

            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).handleData();
            } else {
                utils.addPreferenceBoolean(context, Preferences.IS_LOGGED_IN.name(), true);
                context.startActivity(new Intent(context, MainActivity.class));
                ((BaseCompatActivity) context).finish();
            }

        }

    }

    private boolean saveLoginDataForSelectedDealership(JSONObject jsonObject) {

        // Clearing DB Before inserting any records.
        utils.clearDB(context);

        SQLiteDatabase db = new CDMSDealerAppDb(context).returnDB();
        SQLiteStatement stmtEmployees = null;
        SQLiteStatement stmtValidateModel = null;
        SQLiteStatement stmtBranchesDetails = null;

        try {

            ContentValues userDetails = new ContentValues();
            userDetails.put("UserID", jsonObject.getString(JsonTags.DealerID.name()));
            userDetails.put("DealerShipName", jsonObject.getString(JsonTags.Name.name()));
            userDetails.put("Phone", jsonObject.getString(JsonTags.Mobile.name()));
            userDetails.put("Address", jsonObject.getString(JsonTags.Address1.name()) + " " + jsonObject.getString(JsonTags.Address2.name()));
            userDetails.put("Zip", jsonObject.getString(JsonTags.Pincode.name()));
            userDetails.put("City", jsonObject.getString(JsonTags.CityName.name()));
            userDetails.put("Email", jsonObject.getString(JsonTags.Email.name()));
            userDetails.put("DealerCode", jsonObject.getString(JsonTags.DealerCode.name()));

            // This insert happens before beginTransaction, so the rollback after a later failure
            // does not undo it, and the user details row can remain while the lists are empty.
            context.getContentResolver().insert(TblUserDetails.BASE_CONTENT_URI, userDetails);

            // Until setTransactionSuccessful runs, endTransaction in finally discards every
            // employee, model and branch row written here, so a failure on any row leaves none of
            // the three lists partly saved.
            db.beginTransaction();

            JSONArray employeeArray = jsonObject.getJSONArray(JsonTags.EmployeeList.name());

            String insEmployees = "Insert or Replace into TblEmployees (Name, MOBILE, Location, Role, STOMMGR_ID, SVCMGR_ID, SALMGR_ID, SALMAN_ID, MEC_ID, INS_ID , BRANCH_ID) "
                    + "values( ?, ?, ?, ?, ?, ?, ? ,? , ?, ?, ? )";

            // One compiled statement is rebound for each row; all eleven slots are bound on every
            // iteration, so no value carries over from the previous employee.
            stmtEmployees = db.compileStatement(insEmployees);

            for (int i = 0; i < employeeArray.length(); i++) {
                JSONObject obj = employeeArray.getJSONObject(i);

                stmtEmployees.bindString(1, obj.getString(JsonTags.Name.name()));
                stmtEmployees.bindString(2, obj.getString(JsonTags.Phone.name()));
                stmtEmployees.bindString(3, obj.getString(JsonTags.Location.name()));
                stmtEmployees.bindString(4, obj.getString(JsonTags.Role.name()));
                // Each ID string passes through validateStringToLong and must then parse as a
                // long; a value that still fails throws NumberFormatException, and the whole save
                // returns false.
                stmtEmployees.bindLong(5, Long.parseLong(utils.validateStringToLong(obj.getString(JsonTags.STOMMGR_ID.name()))));
                stmtEmployees.bindLong(6, Long.parseLong(utils.validateStringToLong(obj.getString(JsonTags.SVCMGR_ID.name()))));
                stmtEmployees.bindLong(7, Long.parseLong(utils.validateStringToLong(obj.getString(JsonTags.SALMGR_ID.name()))));
                stmtEmployees.bindLong(8, Long.parseLong(utils.validateStringToLong(obj.getString(JsonTags.SALMAN_ID.name()))));
                stmtEmployees.bindLong(9, Long.parseLong(utils.validateStringToLong(obj.getString(JsonTags.MEC_ID.name()))));
                stmtEmployees.bindLong(10, Long.parseLong(utils.validateStringToLong(obj.getString(JsonTags.INS_ID.name()))));
                stmtEmployees.bindLong(11, Long.parseLong(utils.validateStringToLong(obj.getString(JsonTags.BranchId.name()))));

                // Inserting into table.
                stmtEmployees.execute();

            }

            // Inserting Model Details
            JSONArray validateModelArray = jsonObject.getJSONArray(JsonTags.objTractorModelNameEntity.name());

            // This is a plain Insert, unlike the Insert or Replace used for employees, so a row
            // that breaks a table constraint makes execute throw and fails the save.
            stmtValidateModel = db.compileStatement("Insert into TblModelDetail (MODEL_ID , MODEL_NAME) values(?, ?)");

            for (int i = 0; i < validateModelArray.length(); i++) {

                JSONObject obj = validateModelArray.getJSONObject(i);

                stmtValidateModel.bindLong(1, obj.getInt(JsonTags.mst_model_id.name()));
                stmtValidateModel.bindString(2, obj.getString(JsonTags.TractorModel.name()));

                stmtValidateModel.execute();
            }

            // Inserting Dealer Branches Details
            JSONArray branchesArray = jsonObject.getJSONArray(JsonTags.objBranchNameEntity.name());

            stmtBranchesDetails = db.compileStatement("Insert into TblDealerBranches (BRANCH_CODE , BRANCH_ID , BRANCH_NAME , LOCATION , IsAssignedToGM) values(?, ?, ?, ?,?)");

            for (int i = 0; i < branchesArray.length(); i++) {

                JSONObject obj = branchesArray.getJSONObject(i);

                stmtBranchesDetails.bindString(1, obj.getString(JsonTags.BranchCode.name()));
                // BRANCH_ID is taken from the mst_vendor_id key and bound as text.
                stmtBranchesDetails.bindString(2, obj.getString(JsonTags.mst_vendor_id.name()));
                stmtBranchesDetails.bindString(3, obj.getString(JsonTags.BranchName.name()));
                stmtBranchesDetails.bindString(4, obj.getString(JsonTags.Location.name()));
                // A missing IsAssignedToGM defaults to "0"; a present value is stored as given.
                stmtBranchesDetails.bindString(5, obj.has(JsonTags.IsAssignedToGM.name()) ? obj.getString(JsonTags.IsAssignedToGM.name()) : "0");

                // Inserting into table.
                stmtBranchesDetails.execute();
            }

            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            // Returning here still runs finally, so the statements are closed and the open
            // transaction ends without being marked successful.
            return false;
        } finally {
            if (stmtEmployees != null) {
                stmtEmployees.close();
            }
            if (stmtValidateModel != null) {
                stmtValidateModel.close();
            }
            if (stmtBranchesDetails != null) {
                stmtBranchesDetails.close();
            }
            // The transaction is only open if the user details were saved first.
            if (db.inTransaction()) {
                db.endTransaction();
            }
            // The database handle is closed on both the success and the failure path.
            db.close();
        }

        return true;
    }
}
