package com.beltatix.dealer.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Transformation;
import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.DealershipSelectionBaseAdapter;
import com.beltatix.dealer.asynctasks.WebServiceAsynctask;
import com.beltatix.dealer.constants.Constants;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.CustomMarkerView;
import com.beltatix.dealer.database.CDMSDealerAppDb;
import com.beltatix.dealer.database.TblAccessoryDetails;
import com.beltatix.dealer.database.TblActualTarget;
import com.beltatix.dealer.database.TblAgreement;
import com.beltatix.dealer.database.TblAgreementInvoice;
import com.beltatix.dealer.database.TblClaimMgmt;
import com.beltatix.dealer.database.TblClaimPartsMgmt;
import com.beltatix.dealer.database.TblComplaintGroup;
import com.beltatix.dealer.database.TblComplaints;
import com.beltatix.dealer.database.TblDashboardSummary;
import com.beltatix.dealer.database.TblDealerBranches;
import com.beltatix.dealer.database.TblDealerVillages;
import com.beltatix.dealer.database.TblDealership;
import com.beltatix.dealer.database.TblEmployees;
import com.beltatix.dealer.database.TblEnquiryDetails;
import com.beltatix.dealer.database.TblHSNCodeAndGst;
import com.beltatix.dealer.database.TblImplementsDetails;
import com.beltatix.dealer.database.TblInventory;
import com.beltatix.dealer.database.TblInventoryDetail;
import com.beltatix.dealer.database.TblJobCardDetails;
import com.beltatix.dealer.database.TblLabour;
import com.beltatix.dealer.database.TblLanguages;
import com.beltatix.dealer.database.TblMarketRecoveryCategoryWiseDetails;
import com.beltatix.dealer.database.TblMarketRecoveryDetails;
import com.beltatix.dealer.database.TblMarketRecoveryModelWiseDetails;
import com.beltatix.dealer.database.TblMaterialInventory;
import com.beltatix.dealer.database.TblModelDetail;
import com.beltatix.dealer.database.TblPartsAndDetail;
import com.beltatix.dealer.database.TblSalesMen;
import com.beltatix.dealer.database.TblSpareDetailsBranchWise;
import com.beltatix.dealer.database.TblTargetsMonthWise;
import com.beltatix.dealer.database.TblTehsils;
import com.beltatix.dealer.database.TblTractorDetailsDealershipWise;
import com.beltatix.dealer.database.TblTractorDetailsModelWise;
import com.beltatix.dealer.database.TblTractorDetailsSalesManagerWise;
import com.beltatix.dealer.database.TblTractorLineChartInterval;
import com.beltatix.dealer.database.TblUserDetails;
import com.beltatix.dealer.database.TblVendorDealers;
import com.beltatix.dealer.database.TblVideoUrl;
import com.beltatix.dealer.database.TblVillages;
import com.beltatix.dealer.database.TblWarrantyClaimsList;
import com.beltatix.dealer.database.TblXMOilDetails;
import com.beltatix.dealer.interfaces.DealershipSelectionInterface;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.BranchModel;
import com.beltatix.dealer.models.CategoryModel;
import com.beltatix.dealer.models.ComplaintGroupModel;
import com.beltatix.dealer.models.ComplaintModel;
import com.beltatix.dealer.models.DealerModel;
import com.beltatix.dealer.models.DealershipModel;
import com.beltatix.dealer.models.EmployeeModel;
import com.beltatix.dealer.models.FilterTypeModel;
import com.beltatix.dealer.models.GSTModel;
import com.beltatix.dealer.models.HSNCodeModel;
import com.beltatix.dealer.models.ModelModel;
import com.beltatix.dealer.models.PartsAndDescriptionModel;
import com.beltatix.dealer.models.StatusModel;
import com.beltatix.dealer.models.TehsilModel;
import com.beltatix.dealer.models.VillageModel;
import com.beltatix.dealer.models.WebServiceRequestModel;
import com.beltatix.dealer.services.DownloadForegroundService;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utilities {

    /**
     * The one shared instance, so the instance fields below (the preference handles, mFileUri,
     * pos) are shared by every caller that goes through getInstance.
     */
    private static Utilities instance = null;
    /**
     * Replaced on every getInstance call, so it always holds the context from the most recent
     * call. Methods that read it instead of a parameter depend on getInstance having been called
     * with a live context first.
     */
    public static Context ctx;

    /**
     * Request codes handed to startActivityForResult by openGallery and takePicture. The receiving
     * activity compares the returned code with these, or with the profile-picture codes in
     * Constants, to know which flow produced the image.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROPPER = 0x3;

    /**
     * Static, so the alarm handle and its PendingIntent outlive any single caller. deleteAlarms
     * cancels whatever PendingIntent has been stored in broadcast.
     */
    public static AlarmManager alarmManager;
    public static PendingIntent broadcast;
    /**
     * Reassigned on every preference read or write below, always to the same named file in private
     * mode, so these fields only ever hold the handle from the last call.
     */
    public SharedPreferences mAppPreferences;
    public SharedPreferences.Editor mEditor;
    /**
     * Row currently chosen in the dealership dialog. showDealershipDialog seeds it from the saved
     * SELECTED_DEALERSHIP index, item clicks update it, and the Done button reads it.
     */
    int pos = 0;
    boolean isFirstOpenDealershipAlert = true;


    /**
     * Creates the instance only on the first call, but updates the static ctx on every call,
     * including when the instance already exists.
     */
    public static Utilities getInstance(Context ctx) {
        if (null == instance) {
            instance = new Utilities();
        }
        Utilities.ctx = ctx;
        return instance;
    }

    /**
     * The device token is read before the clear because clear() wipes every key in the file; it is
     * written back afterwards, so a logout keeps the token and drops everything else. commit() is
     * synchronous, so the clear has finished before the token is re-added.
     */
    public void clearAllPreferences(Context ctx) {
        String token = ctx.getSharedPreferences(Preferences.CDMS_DEALER_APP_PREF.name(), Context.MODE_PRIVATE).getString(Preferences.DEVICE_TOEKN.name(), "");
        mAppPreferences = ctx.getSharedPreferences(Preferences.CDMS_DEALER_APP_PREF.name(), Context.MODE_PRIVATE);
        mEditor = mAppPreferences.edit();
        mEditor.clear().commit();
        addPreference(ctx, Preferences.DEVICE_TOEKN.name(), token);
    }

    public long validateLong(long data) {
        if (isEmptyString(String.valueOf(data))) {
            data = 0;
        }
        return data;
    }

    /**
     * null, blank, or the text "null" (after trimming) all become an empty string; any other value
     * is returned unchanged.
     */
    public String stringValueToSave(String data) {
        if (isEmptyString(data)) {
            data = "";
        }
        return data;
    }

    /**
     * Same empty test as isEmptyString, but missing values are shown as "NA" rather than blanked.
     */
    public String defaultNA(String data) {
        if (isEmptyString(data)) {
            data = "NA";
        }
        return data;
    }

    /**
     * String.valueOf(null) yields the text "null", which isEmptyString treats as empty, so a null
     * argument also becomes "0". A lone "." is turned into "0" as well; anything else passes
     * through unparsed.
     */
    public String validateStringToLong(String data) {
        if (isEmptyString(String.valueOf(data))) {
            data = "0";
        }

        if (data.equalsIgnoreCase(".")) {
            data = "0";
        }

        return data;
    }

    /**
     * null, blank or "null" become "0.0"; other text is returned as is, with no check that it is
     * numeric.
     */
    public String validateDoubleString(String data) {
        if (isEmptyString(String.valueOf(data))) {
            data = "0.0";
        }
        return data;
    }

    /**
     * Missing values and a lone "." give 0; everything else goes to Integer.parseInt, which throws
     * NumberFormatException for text such as "12.5" or "abc".
     */
    public int validateStringtoInt(String data) {
        if (isEmptyString(String.valueOf(data))) {
            return 0;
        }
        if (data.equalsIgnoreCase(".")) {
            return 0;
        }
        return Integer.parseInt(data);
    }

    /**
     * Item 0 is always the camera and item 1 the gallery; removePhoto offers only the camera.
     * Profile pictures use the REQUEST_CODE_PROFILE_PIC_* codes instead of REQUEST_CODE_TAKE_PICTURE
     * and REQUEST_CODE_GALLERY, so the result handler can tell the two flows apart.
     */
    public void showAlertForChooseImageOptions(final Context ctx, boolean removePhoto, final boolean isProfilePic) {
        // The order of this list fixes the item indexes checked in onClick: index 0 is always the
        // camera and index 1 exists only when removePhoto is false.
        final List<String> themeIds = new ArrayList<>();
        if (removePhoto) {
            themeIds.add("Take Photo");
        } else {
            themeIds.add("Take Photo");
            themeIds.add("Choose from Gallery");
        }

        final CharSequence[] items = themeIds.toArray(new CharSequence[themeIds.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("Make your selection");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    if (isProfilePic) {
                        takePicture(ctx, Constants.REQUEST_CODE_PROFILE_PIC_TAKE_PICTURE);
                    } else {
                        takePicture(ctx, REQUEST_CODE_TAKE_PICTURE);
                    }

                } else if (item == 1) {
                    if (isProfilePic) {
                        openGallery(ctx, Constants.REQUEST_CODE_PROFILE_PIC_GALLERY);
                    } else {
                        openGallery(ctx, REQUEST_CODE_GALLERY);
                    }

                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Wraps the pick intent in a chooser. ctx must be an Activity, because the cast fails
     * otherwise and the picked image comes back through that activity's onActivityResult with the
     * given code.
     */
    public void openGallery(Context ctx, int type) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) ctx).startActivityForResult(Intent.createChooser(intent, "Select Picture"), type);
    }

    /**
     * Chooses a new temp file, turns it into a URI and stores that URI in mFileUri before
     * launching the camera. The camera writes the full image to that location, and the caller
     * later reads it through getURI.
     */
    public void takePicture(Context ctx, int type) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            mFileUri = FileProvider.getUriForFile(((Activity) ctx), ((Activity) ctx).getPackageName() + ".fileprovider", getTempFile((Activity) ctx));
        } else {
            mFileUri = Uri.fromFile(getTempFile((Activity) ctx));

        }
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mFileUri);
        // Lets the camera app write to the content URI it was handed; without this grant it could
        // not save into the app's file.
        if (Build.VERSION.SDK_INT >= 21) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        ((Activity) ctx).startActivityForResult(intent, type);

    }

    /**
     * Last URI produced by takePicture or saveBitmap. It lives on the singleton, so a second
     * capture before the first result is read replaces it.
     */
    Uri mFileUri = null;

    /**
     * Returns the URI stored by the most recent takePicture or saveBitmap call, or null if neither
     * has run on this instance.
     */
    public Uri getURI() {
        return mFileUri;
    }

    /**
     * The name is the current time in milliseconds followed by "tempImage" in the external cache
     * directory, so consecutive calls get distinct names. mkdirs makes sure the cache directory
     * exists before the file is written.
     */
    public File getTempFile(Context ctx) {
        deleteDir(ctx.getExternalCacheDir());
        File file = new File(ctx.getExternalCacheDir(), System.currentTimeMillis() + "tempImage");
        file.getParentFile().mkdirs();


        return file;
    }

    /**
     * Toggles the cursor and both focusable flags together. Focusing requests focus; unfocusing
     * also hides the soft keyboard for that field's window.
     */
    public static void setEditTextFocus(Context ctx, EditText edit, boolean isFocused) {
        edit.setCursorVisible(isFocused);
        edit.setFocusable(isFocused);
        edit.setFocusableInTouchMode(isFocused);
        if (isFocused) {
            edit.requestFocus();
        } else {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    private TelephonyManager getTelephonyManager(Context ctx) {
        return (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    }


    /**
     * Builds and shows a CustomAlertDialogUtils with the given texts; intType is passed through
     * unchanged, and the delegate receives the dismissal callback.
     */
    public void showAlert(Context context, InterfaceAlertDismiss delegate, String msgTitle, String msgBody, String btnPositive, String btnNegative, int intType) {

        CustomAlertDialogUtils alertDialog = new CustomAlertDialogUtils(context, delegate, msgTitle,
                msgBody, btnPositive, btnNegative, intType);
        alertDialog.show();
    }

    /**
     * Same as the overload above, but also passes styleType to the dialog.
     */
    public void showAlert(Context context, InterfaceAlertDismiss delegate, String msgTitle, String msgBody, String btnPositive, String btnNegative, int intType, int styleType) {

        CustomAlertDialogUtils alertDialog = new CustomAlertDialogUtils(context, delegate, msgTitle,
                msgBody, btnPositive, btnNegative, intType, styleType);
        alertDialog.show();
    }

    /**
     * Looks for a view with id mainContainer in the activity to anchor the snackbar; if the layout
     * has none, the message is shown as a long Toast instead. ctx must be an AppCompatActivity
     * because of the cast.
     */
    public void showSnackBar(Context ctx, String msg, boolean isError) {
        View parentLayout = ((AppCompatActivity) ctx).findViewById(R.id.mainContainer);
        if (parentLayout != null && ctx != null) {
            Snackbar snackbar = Snackbar.make(parentLayout, msg, Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            // Raises the snackbar text limit to 20 lines so that long server messages are not cut
            // short.
            textView.setMaxLines(20);
            int color = 0;
            // Success messages get THEME_GREEN and error messages THEME_RED as the snackbar
            // background.
            if (!isError) {
                color = ctx.getResources().getColor(R.color.THEME_GREEN);
            } else {
                color = ctx.getResources().getColor(R.color.THEME_RED);
            }
            snackbarView.setBackgroundColor(color);
            snackbar.show();
        } else {
            Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The uri argument is used as a package name. getPackageInfo throws NameNotFoundException when
     * no such package is installed, and that is mapped to false.
     */
    public boolean isAppInstalledOrNot(Context ctx, String uri) {
        PackageManager pm = ctx.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Upper-cases only the first character and keeps the rest as is, e.g. "dealer" becomes
     * "Dealer". The string must be non-empty, or substring(0, 1) throws.
     */
    public String capFirstLetter(String str) {
        return str.substring(0, 1).toUpperCase() + str.substring(1, str.length());
    }

    public void addLog(Context context, String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * commit() writes synchronously, and the stored value is read back and returned, so the caller
     * gets the value as persisted.
     */
    public String addPreference(final Context context, final String key, final String value) {
        mAppPreferences = context.getSharedPreferences(Preferences.CDMS_DEALER_APP_PREF.name(), Context.MODE_PRIVATE);
        mEditor = mAppPreferences.edit();
        mEditor.putString(key, value);
        mEditor.commit();
        return mAppPreferences.getString(key, null);

    }

    /**
     * Integer variant of addPreference; it reads back with default 0 after the synchronous commit.
     */
    public int addPreferenceInt(final Context context, final String key, final int value) {
        mAppPreferences = context.getSharedPreferences(Preferences.CDMS_DEALER_APP_PREF.name(), Context.MODE_PRIVATE);
        mEditor = mAppPreferences.edit();
        mEditor.putInt(key, value);
        mEditor.commit();
        return mAppPreferences.getInt(key, 0);
    }

    /**
     * Boolean variant; it reads back with default false after the commit.
     */
    public boolean addPreferenceBoolean(final Context context, final String key, final Boolean value) {
        mAppPreferences = context.getSharedPreferences(Preferences.CDMS_DEALER_APP_PREF.name(), Context.MODE_PRIVATE);
        mEditor = mAppPreferences.edit();
        mEditor.putBoolean(key, value);
        mEditor.commit();
        return mAppPreferences.getBoolean(key, false);
    }

    /**
     * Reads a string from the same preferences file that the add* methods write, returning
     * defaultValue when the key is absent.
     */
    public String getPreference(final Context context, final String key, final String defaultValue) {

        mAppPreferences = context.getSharedPreferences(Preferences.CDMS_DEALER_APP_PREF.name(), Context.MODE_PRIVATE);
        return mAppPreferences.getString(key, defaultValue);
    }

    public int getPreferenceInt(final Context context, final String key, final int defaultValue) {

        mAppPreferences = context.getSharedPreferences(Preferences.CDMS_DEALER_APP_PREF.name(), Context.MODE_PRIVATE);
        return mAppPreferences.getInt(key, defaultValue);
    }

    public boolean getPreferenceBoolean(final Context context, final String key, final Boolean defaultValue) {

        mAppPreferences = context.getSharedPreferences(Preferences.CDMS_DEALER_APP_PREF.name(), Context.MODE_PRIVATE);
        return mAppPreferences.getBoolean(key, defaultValue);
    }

    /**
     * The value is serialized with Java object serialization, and the bytes are Base64-encoded so
     * they can be kept as a string preference. The value must be Serializable; otherwise
     * writeObject throws an IOException, which is printed, and nothing is stored.
     */
    public void addPreferenceObject(Context ctx, String key, Object value) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            byte[] data = bos.toByteArray();
            oos.close();
            bos.close();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Base64.DEFAULT output may contain line breaks; getPreferenceObject decodes with the
            // same flag, so the two stay compatible.
            Base64OutputStream b64 = new Base64OutputStream(out, Base64.DEFAULT);
            b64.write(data);
            b64.close();
            out.close();

            mAppPreferences = ctx.getSharedPreferences(Preferences.CDMS_DEALER_APP_PREF.name(), Context.MODE_PRIVATE);
            mEditor = mAppPreferences.edit();
            // Base64 output is plain ASCII, so building a String from the bytes with the default
            // charset keeps the characters unchanged.
            mEditor.putString(key, new String(out.toByteArray()));
            mEditor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses addPreferenceObject: string, then Base64 decode, then Java deserialization. The
     * caller must cast the result to the type that was stored, and gets null when ctx is null or
     * any step fails.
     */
    public Object getPreferenceObject(Context ctx, String key) {
        if (null == ctx) return null;
        // A missing key yields the default text "{}", which the decoding steps below do not accept
        // as a stored object, so the read ends in a catch block and null is returned.
        String encodedValue = ctx.getSharedPreferences(Preferences.CDMS_DEALER_APP_PREF.name(), Context.MODE_PRIVATE).getString(key, "{}");
        byte[] bytes = encodedValue.getBytes();
        // The byte array is empty only when an empty string was stored under the key.
        if (bytes.length == 0) {
            return null;
        }

        Object obj = null;
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        Base64InputStream b64 = new Base64InputStream(bis, Base64.DEFAULT);
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(b64);
            obj = ois.readObject();
            ois.close();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return obj;
    }

    public boolean validateEmail(String email) {
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

        return pattern.matcher(email).matches();
    }

    /**
     * The number is valid here when its length equals the MAX_PH_LENGTH integer resource; its
     * content is not checked. validatePhoneNumberNew adds checks on the first digit and on
     * repeated digits.
     */
    public boolean validatePhoneNumber(Context ctx, String phoneNumber) {
        int maxLength = (ctx.getResources().getInteger(R.integer.MAX_PH_LENGTH));
        int phLength = phoneNumber.length();
        if (phLength != maxLength) {
            return false;
        }
        char firstDigit = phoneNumber.charAt(0);
        return true;
    }

    /**
     * The dialog cannot be cancelled with Back or by touching outside, and its OK button only
     * dismisses the dialog.
     */
    public void AlertDialogFinish(Activity context, String msgTitle, String msgBody) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(msgTitle);
        alertDialogBuilder.setMessage(msgBody);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.show();
    }

    /*
        create bitmap from view and returns it
         */
    public Bitmap createDrawableFromView(Context context, View view) {
        // Renders a view that is not attached to any window: it measures and lays the view out
        // against the screen's pixel size, then draws it onto a bitmap of the measured size.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /*
     * Draws the text centered on a copy of the drawable and returns it.
     * If the text is wider than the drawable, a smaller font size is used.
     */
    public Bitmap writeTextOnDrawable(int drawableId, String text, Context context) {
        // Resource bitmaps are decoded immutable and a Canvas needs a mutable bitmap, so a mutable
        // ARGB_8888 copy is drawn on. The original resource stays untouched.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), drawableId)
                .copy(Bitmap.Config.ARGB_8888, true);
        Typeface tf = Typeface.create("Helvetica", Typeface.NORMAL);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text starts at 10dp; below it is shrunk to 7dp when its measured width reaches the
        // drawable's width minus 4 pixels.
        paint.setTextSize(convertToPixels(context, 10));

        Rect textRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), textRect);

        Canvas canvas = new Canvas(bm);

        //If the text is bigger than the canvas , reduce the font size
        if (textRect.width() >= (canvas.getWidth() - 4))     //the padding on either sides is considered as 4, so as to appropriately fit in the text
            paint.setTextSize(convertToPixels(context, 7));

        //Calculate the positions
        int xPos = (canvas.getWidth() / 2) - 2;     //-2 is for regulating the x position offset

        //"- ((paint.descent() + paint.ascent()) / 2)" is the distance from the baseline to the center.
        int yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2)) ;

        // With Align.CENTER, xPos is the horizontal middle of the text. yPos is the baseline that
        // puts the text's vertical centre on the canvas centre: for ascent -20 and descent 5, half
        // their sum is -7.5, so the baseline is 7.5px below the centre.
        canvas.drawText(text, xPos, yPos, paint);

        return bm;
    }

    /**
     * Multiplies dp by the screen density and adds 0.5 before truncating, which rounds to the
     * nearest pixel: 10dp at density 1.5 gives 15.5, which becomes 15, and at density 2.0 gives
     * 20.5, which becomes 20.
     */
    public int convertToPixels(Context context, int nDP) {
        final float conversionScale = context.getResources().getDisplayMetrics().density;

        return (int) ((nDP * conversionScale) + 0.5f);

    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect on the output; the result is
     * the complete encoded image.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = null;
        try {
            stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stream.toByteArray();

    }

    /**
     * Marks the window's soft input as hidden and also hides the keyboard tied to v's window
     * token, so the keyboard stays closed even if the window regains focus.
     */
    public void HideKeyboard(Activity activity, Context mContext, View v) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }

    /**
     * Unlike isEmptyString, this does not trim: "  " counts as non-empty here, and only the exact
     * text "null" is treated as empty.
     */
    public boolean isNullorEmpty(String value) {
        return TextUtils.isEmpty(value) || value.equals("null");
    }

    /**
     * True only when there is an active network and it reports itself connected; this says nothing
     * about whether a server can actually be reached.
     */
    public Boolean isInternetWorking(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Uses the LOCATION_MODE setting from KitKat on and the list of allowed providers before that.
     */
    public boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            // If the setting cannot be read, locationMode keeps its initial 0, which is
            // LOCATION_MODE_OFF, so the method reports location as disabled.
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            // On older systems any non-empty provider list counts as enabled.
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    //Method for opening GPS settings if GPS disabled
    public void openGPSSettings(Context context, int requestCode) {
        // Started for a result so the caller's onActivityResult can check the location state again
        // when the user returns; context must be an AppCompatActivity.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        ((AppCompatActivity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * str2 is a colour string for Color.parseColor such as "#333333" and colours the label; an
     * invalid string makes parseColor throw IllegalArgumentException. A red "*" is always appended
     * after the label.
     */
    public SpannableStringBuilder setMandatoryStringBuilder(String str1, String str2) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Spannable editTextString1 = new SpannableString(str1);
        editTextString1.setSpan(new ForegroundColorSpan(Color.parseColor(str2)), 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Spannable editTextString2 = new SpannableString("*");
        editTextString2.setSpan(new ForegroundColorSpan(Color.parseColor("#990000")), 0, editTextString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(editTextString1).append(editTextString2);
        return builder;
    }

    /**
     * Builds a request model and runs it on WebServiceAsynctask, which reports to callback under
     * asyncTaskID. Any exception while building, such as a null jsonObject, is only printed, and
     * then no request is sent and the callback is not called.
     */
    public void serviceCalls(Context context, String url, int methodType, String jsonObject, boolean isDialogEnable, int asyncTaskID, WebServiceCallback callback, String dialogMessage) {
        WebServiceRequestModel mWebServiceRequestModel = new WebServiceRequestModel();
        try {
            // The final URL is BASE_URL, then BASE_API_URL, then the endpoint given by the caller,
            // joined without any separator, so the resource strings and url must already carry
            // their slashes.
            mWebServiceRequestModel.setUrl(context.getResources().getString(R.string.BASE_URL) + context.getResources().getString(R.string.BASE_API_URL) + url);
            mWebServiceRequestModel.setDialogEnable(isDialogEnable);
            mWebServiceRequestModel.setJsonData(jsonObject.toString());
            mWebServiceRequestModel.setMethodType(methodType);
            // Every request from this helper uses call type 0.
            mWebServiceRequestModel.setUrlCallType(0);
            mWebServiceRequestModel.setDialogMessage(dialogMessage);
            WebServiceAsynctask task = new WebServiceAsynctask(context, callback, mWebServiceRequestModel, asyncTaskID);
            // executeOnExecutor on the thread pool lets several requests run in parallel; plain
            // execute() would queue all AsyncTasks on one serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a mounted state counts; read-only or other states report false.
     */
    public boolean isSDCardPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * mkdir creates only the last folder of dir_path, so its parent must already exist; nothing is
     * done when external storage is not mounted.
     */
    public void makeDirectory(Context context, String dir_path) {
        if (getInstance(context).isSDCardPresent()) {
            try {
                File folder = new File(dir_path);
                if (!folder.exists()) {
                    folder.mkdir();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports false whenever external storage is not mounted, even if the path exists.
     */
    public boolean isDirectoryExist(Context context, String dir_path) {
        boolean ret = false;
        if (getInstance(context).isSDCardPresent()) {
            try {
                File file = new File(dir_path);
                ret = file.exists();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * SHOW_FORCED keeps the keyboard open until it is hidden explicitly. Hiding only happens while
     * the keyboard is accepting text. A null current focus throws inside the try, and the
     * exception is only printed.
     */
    public void showHideKeyboard(Context ctx, boolean showFlag) {
        try {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (showFlag) {
                imm.showSoftInput(((Activity) ctx).getCurrentFocus(), InputMethodManager.SHOW_FORCED);
            } else {
                if (imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow(((Activity) ctx).getCurrentFocus().getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row from each listed table through the content resolver. All deletes share one
     * try block, so an exception in one skips the ones after it. A new table that must be cleared
     * on logout has to be added here.
     */
    public void clearDB(Context ctx) {
        try {
            ctx.getContentResolver().delete(TblDashboardSummary.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblUserDetails.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblTractorDetailsDealershipWise.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblTractorDetailsSalesManagerWise.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblTractorDetailsModelWise.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblSpareDetailsBranchWise.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblXMOilDetails.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblAccessoryDetails.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblImplementsDetails.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblJobCardDetails.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblEnquiryDetails.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblInventoryDetail.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblDealerBranches.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblSalesMen.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblModelDetail.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblMarketRecoveryCategoryWiseDetails.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblMarketRecoveryDetails.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblTractorLineChartInterval.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblMarketRecoveryModelWiseDetails.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblLanguages.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblVideoUrl.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblEmployees.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblAgreement.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblMaterialInventory.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblTargetsMonthWise.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblAgreementInvoice.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblClaimMgmt.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblClaimPartsMgmt.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblInventory.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblVendorDealers.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblVillages.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblActualTarget.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblPartsAndDetail.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblHSNCodeAndGst.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblDealership.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblLabour.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblTehsils.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblDealerVillages.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblComplaints.BASE_CONTENT_URI, null, null);
            ctx.getContentResolver().delete(TblComplaintGroup.BASE_CONTENT_URI, null, null);
            // The warranty claims data is exposed through three separate URIs, and each one is
            // cleared.
            ctx.getContentResolver().delete(TblWarrantyClaimsList.BASE_CONTENT_URI_TAX_INVOICE, null, null);
            ctx.getContentResolver().delete(TblWarrantyClaimsList.BASE_CONTENT_URI_PARTIALLY_REJECTED, null, null);
            ctx.getContentResolver().delete(TblWarrantyClaimsList.BASE_CONTENT_URI_CREDIT_NOTE_TO_MAM, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openFile(Context context, String url, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // The checks are substring tests taken in order, so the first match wins: ".docx" is
        // caught by the ".doc" test, and a name that contains both ".pdf" and ".zip" is typed as
        // PDF.
        if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
            // Word document
            intent.setDataAndType(uri, "application/msword");
        } else if (url.toString().contains(".pdf")) {
            // PDF file
            intent.setDataAndType(uri, "application/pdf");
        } else if (url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
            // Powerpoint file
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        } else if (url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
            // Excel file
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        } else if (url.toString().contains(".zip") || url.toString().contains(".rar")) {
            // ZIP or RAR archive
            intent.setDataAndType(uri, url.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed");
        } else if (url.toString().contains(".rtf")) {
            // RTF file
            intent.setDataAndType(uri, "application/rtf");
        } else if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {
            // WAV audio file
            intent.setDataAndType(uri, "audio/x-wav");
        } else if (url.toString().contains(".gif")) {
            // GIF file
            intent.setDataAndType(uri, "image/gif");
        } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
            // JPG file
            intent.setDataAndType(uri, "image/jpeg");
        } else if (url.toString().contains(".txt")) {
            // Text file
            intent.setDataAndType(uri, "text/plain");
        } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") || url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
            // Video files
            intent.setDataAndType(uri, "video/*");
        } else {
            intent.setDataAndType(uri, "*/*");
        }

        // NEW_TASK is required when starting an activity from a non-Activity context such as a
        // service or the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Compares process names with the app's own package name, not with packageName, and returns
     * true only when that process has foreground importance. A null process list gives false.
     */
    public boolean isProcessInForeground(Context context, String packageName) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        final String my_package_name = context.getPackageName();

        for (ActivityManager.RunningAppProcessInfo runningAppProcess : runningAppProcesses) {
            if (runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (runningAppProcess.processName.equals(my_package_name)) {

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fetches the AlarmManager only the first time and cancels whatever PendingIntent is held in
     * the static broadcast field.
     */
    public void deleteAlarms(Context ctx) {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        }
        alarmManager.cancel(broadcast);
    }

    /**
     * Decodes Base64 text to bytes and those to a bitmap. Bad Base64 throws and is caught, giving
     * null, and BitmapFactory itself returns null for bytes it cannot decode.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }


    /*
     * Get total storage size of existing folder.
     */
    public long getStorageSize(File f) {
        // Recursively adds up the lengths of all files under f, descending into subfolders; a path
        // that does not exist gives 0.
        long size = 0;
        if (f.exists()) {
            File[] flist = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getStorageSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        }
        return size;
    }

    /**
     * Binary mode divides by 1024 and appends "i" to the prefix, decimal mode divides by 1000.
     * Values below one unit are printed as plain bytes, e.g. 900 gives "900 B".
     */
    public String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // exp is the power of the unit that fits: for 1536 bytes in binary mode,
        // log(1536)/log(1024) is about 1.06, so exp is 1, the prefix is "Ki" and the result is
        // "1.5 KiB". For 1500 bytes in decimal mode it is "1.5 kB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Returns at most two numbers for the contact, each stripped of formatting characters and cut
     * to its last 10 digits when longer.
     */
    public List<String> getPhoneNumbers(Context context, String id) {
        List<String> numbers = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{id}, null);

        if (cur != null && cur.getCount() > 0) {
            int count = 0;
            // The count check stops after two rows even when the contact has more numbers.
            while (cur.moveToNext() && count != 2) {
                String phoneNo = cur.getString(cur.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Removes spaces, brackets, hyphens and '#'. For example "+12 (345) 678-9012"
                // becomes "+123456789012", which is longer than 10, so "3456789012" is kept.
                phoneNo = phoneNo.replace(" ", "").replace("(", "").replace(")", "").replace("-", "").replace("#", "");
                if (phoneNo.length() > 10) {
                    numbers.add(phoneNo.substring(phoneNo.length() - 10, phoneNo.length()));
                } else {
                    numbers.add(phoneNo);
                }
                count = count + 1;
            }
            cur.close();
        } else if (cur != null) {
            cur.close();
        }
        return numbers;
    }


    /**
     * Returns at most two email addresses for the given contact id, in cursor order and without
     * any cleaning.
     */
    public List<String> getEmails(Context context, String id) {
        List<String> emails = new ArrayList();

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{id}, null);

        if (cursor != null && cursor.getCount() > 0) {
            int count = 0;
            while (cursor.moveToNext() && count != 2) {
                String userEmail = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                emails.add(userEmail);
                count = count + 1;
            }
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return emails;
    }

    /**
     * Only the last "/" segment of imageUrl is used, so "a/b/pic.jpg" with folder "/x" targets
     * "/x/pic.jpg". The return value says whether the file existed before delete was called.
     */
    public boolean deleteFile(String imageUrl, String folderUrl) {
        String[] fileNameArray = imageUrl.split("/");
        String imageName = fileNameArray[fileNameArray.length - 1];
        File file = new File(folderUrl, imageName);
        if (file.exists()) {
            file.delete();
            return true;
        } else {
            return false;
        }
    }

    public boolean isFileAvailable(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Returns whether the file existed; the result of delete() itself is not returned.
     */
    public boolean deleteFile(File file) {
        if (file.exists()) {
            file.delete();
            return true;
        } else {
            return false;
        }
    }

    void deleteDir(File dir) {
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            for (File child : children) {
                deleteDir(child);
            }
        }
    }

    /*
     * Formats big decimal into decimal currency format
     */
    public String formatCurrency(BigDecimal decimal) {
        // The en-IN locale supplies the grouping and decimal separators; only the currency symbol
        // is swapped out below.
        NumberFormat fmt = NumberFormat.getCurrencyInstance(new Locale("en", "IN")); // get currency instance

        DecimalFormat decimalFormat = (DecimalFormat) fmt; // cast it to decimal format
        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols(); // get symbols

        symbols.setCurrencySymbol(""); // don't want a symbol so set it to empty string

        decimalFormat.setDecimalFormatSymbols(symbols); // set back our "no symbol"

        return fmt.format(decimal).replace('\u00A0',' ').trim(); // return with trim to remove any leading space as there is no symbol
    }

    /*
     * Abbreviates large amounts (Cr / Lacs) when abbreviation is switched on, else formats them in full.
     * */
    public String formatToDecimalFormat(Double data) {
        // The value is rounded half-up to two decimals. When the DATA_ABB_ON preference is set,
        // values of at least 100000 in magnitude go to convertCurrency for the Cr/Lacs form, and
        // all others are formatted in full by formatCurrency.
        BigDecimal bg = new BigDecimal(data.doubleValue());
        BigDecimal bgRestult = bg.setScale(2, BigDecimal.ROUND_HALF_UP);
        // Reads the preference through the static ctx, so getInstance must have been called with a
        // valid context before this runs.
        if (getPreferenceBoolean(ctx, Preferences.DATA_ABB_ON.name(), false)) {
            // With abbreviation on, 25000000 goes to convertCurrency and becomes "2.50 Cr", 150000
            // becomes "1.50 Lacs", and 99999 is formatted in full.
            if (data >= 10000000) {
                return convertCurrency(data);

            } else if (data >= 100000) {
                return convertCurrency(data);

            } else if (data < 0) {
                //Below 0 Handling For Example  -   3 Cr?
                Double amt = Math.abs(data);
                if (amt >= 10000000) {
                    return convertCurrency(data);
                } else if (amt >= 100000) {
                    return convertCurrency(data);
                } else {
                    return formatCurrency(bgRestult);
                }
            }
            return formatCurrency(bgRestult);

        } else {
            return formatCurrency(bgRestult);
        }

    }

    public String formatToDecimal(Double data) {
        BigDecimal bg = new BigDecimal(data.doubleValue());
        BigDecimal bgRestult = bg.setScale(2, BigDecimal.ROUND_HALF_UP);
        return formatCurrency(bgRestult);
    }

    /**
     * Divides by 10000000 for " Cr" or by 100000 for " Lacs", using the magnitude for negatives
     * and putting the sign back, so -30000000 becomes "-3.00 Cr". Smaller values go back to
     * formatToDecimalFormat, which formats them in full, so the two methods do not call each other
     * in a loop.
     */
    public String convertCurrency(Double data) {
        String amtWith_CrOrLacs = "";
        Double amtWithout_CrOrLacs = 0.0; //without Cr or Lacs
        if (data >= 10000000) {
            amtWith_CrOrLacs = " Cr";
            amtWithout_CrOrLacs = data / 10000000;

        } else if (data >= 100000) {
            amtWith_CrOrLacs = " Lacs";
            amtWithout_CrOrLacs = data / 100000;

        } else if (data < 0) {
            Double amt = Math.abs(data);
            if (amt >= 10000000) {
                amtWith_CrOrLacs = " Cr";
                amtWithout_CrOrLacs = -(amt / 10000000);
            } else if (amt >= 100000) {
                amtWith_CrOrLacs = " Lacs";
                amtWithout_CrOrLacs = -(amt / 100000);
            } else {
                return formatToDecimalFormat(data);
            }
        } else {
            return formatToDecimalFormat(data);
        }
        // The scaled amount is rounded half-up to two places, so 2.345 Cr prints with exactly two
        // decimals and whole values like 3 print as "3.00".
        BigDecimal bg = new BigDecimal(amtWithout_CrOrLacs);
        BigDecimal bgRestult = bg.setScale(2, BigDecimal.ROUND_HALF_UP);
        return "" + bgRestult + amtWith_CrOrLacs;
    }

    /**
     * Same scaling and thresholds as convertCurrency, but the result is prefixed with the rupee
     * sign and two spaces; smaller values fall back to formatToDecimalFormat.
     */
    public String convertCurrencyWithRuppeePrefix(Double data) {
        String amtWith_CrOrLacs = "";
        Double amtWithout_CrOrLacs = 0.0; //without Cr or Lacs
        if (data >= 10000000) {
            amtWith_CrOrLacs = " Cr";
            amtWithout_CrOrLacs = data / 10000000;

        } else if (data >= 100000) {
            amtWith_CrOrLacs = " Lacs ";
            amtWithout_CrOrLacs = data / 100000;

        } else if (data < 0) {
            Double amt = Math.abs(data);
            if (amt >= 10000000) {
                amtWith_CrOrLacs = " Cr";
                amtWithout_CrOrLacs = -(amt / 10000000);
            } else if (amt >= 100000) {
                amtWith_CrOrLacs = " Lacs";
                amtWithout_CrOrLacs = -(amt / 100000);
            } else {
                return formatToDecimalFormat(data);
            }
        } else {
            return formatToDecimalFormat(data);
        }
        BigDecimal bg = new BigDecimal(amtWithout_CrOrLacs);
        BigDecimal bgRestult = bg.setScale(2, BigDecimal.ROUND_HALF_UP);
        return "\u20B9  " + bgRestult + amtWith_CrOrLacs;
    }

    /**
     * Integer division drops any remainder, so 25000000 gives "2 Cr" and 150000 gives "1 Lacs".
     */
    public String convertIntegerCurrency(Long data) {
        String amtWithCrOrLacs = "";
        Long amtWithoutCrOrLacs = 0L; //without Cr or Lacs
        if (data >= 10000000) {
            amtWithCrOrLacs = " Cr";
            amtWithoutCrOrLacs = data / 10000000;

        } else if (data >= 100000) {
            amtWithCrOrLacs = " Lacs";
            amtWithoutCrOrLacs = data / 100000;

        }
        return Long.toString(amtWithoutCrOrLacs) + amtWithCrOrLacs;

    }

    /*
    * Formats big decimal into decimal currency format with the rupee symbol
    */
    public String formatCurrencyWithRuppePrefix(BigDecimal decimal) {
        // Unlike formatCurrency, the locale's own currency symbol is kept; only non-breaking
        // spaces are swapped for ordinary ones and the ends are trimmed.
        NumberFormat fmt = NumberFormat.getCurrencyInstance(new Locale("en", "IN")); // get currency instance

        DecimalFormat decimalFormat = (DecimalFormat) fmt; // cast it to decimal format
        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols(); // get symbols
        decimalFormat.setDecimalFormatSymbols(symbols); // keeps the default currency symbol

        return fmt.format(decimal).replace('\u00A0',' ').trim(); // return with trim to remove any surrounding spaces
    }

    /**
     * Same abbreviation rules as formatToDecimalFormat, but with the rupee sign:
     * convertCurrencyWithRuppeePrefix for magnitudes of at least 100000 when DATA_ABB_ON is set,
     * otherwise formatCurrencyWithRuppePrefix on the value rounded to two places.
     */
    public String formatToDecimalFormatWithRuppePrefix(Double data) {
        BigDecimal bg = new BigDecimal(data.doubleValue());
        BigDecimal bgRestult = bg.setScale(2, BigDecimal.ROUND_HALF_UP);
        // Also reads the preference through the static ctx set by the last getInstance call.
        if (getPreferenceBoolean(ctx, Preferences.DATA_ABB_ON.name(), false)) {
            if (data >= 10000000) {
                return convertCurrencyWithRuppeePrefix(data);

            } else if (data >= 100000) {
                return convertCurrencyWithRuppeePrefix(data);

            } else if (data < 0) {
                //Below 0 Handling For Example  -   3 Cr?
                Double amt = Math.abs(data);
                if (amt >= 10000000) {
                    return convertCurrencyWithRuppeePrefix(data);
                } else if (amt >= 100000) {
                    return convertCurrencyWithRuppeePrefix(data);
                } else {
                    return formatCurrencyWithRuppePrefix(bgRestult);
                }
            }
            return formatCurrencyWithRuppePrefix(bgRestult);

        } else {
            return formatCurrencyWithRuppePrefix(bgRestult);
        }

    }

    /**
     * Uses US grouping, so 1234567 becomes "₹ 1,234,567", whatever the device locale.
     */
    public String formatToIntegerFormatWithRuppePrefix(Long data) {
        return "\u20B9 " + NumberFormat.getNumberInstance(Locale.US).format(data);
    }

    /**
     * US grouping with commas every three digits, e.g. 1234567 gives "1,234,567".
     */
    public String formatToIntegerFormat(Long data) {
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        return nf.format(data);
    }

    /**
     * Rounds half-up to two places and prints without grouping or symbol, e.g. 12.5 gives "12.50".
     */
    public String formatToDecimalFormatWithoutCurrency(Double data) {
        BigDecimal bg = new BigDecimal(data.doubleValue());
        BigDecimal bgRestult = bg.setScale(2, BigDecimal.ROUND_HALF_UP);
        return String.valueOf(bgRestult);

    }

    /*
     * Ask For Permissions
     * */
    public void askForPermission(Context ctx, String permission, int requestCode) {
        // Runtime permission requests exist only from Android M; on older versions permissions are
        // granted at install, so nothing is requested and no result callback arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((Activity) ctx).requestPermissions(new String[]{permission}, requestCode);

        }
    }

    /*
     * Return permission status.
     * */
    public int getPermissionStatus(Activity activity, String androidPermissionName) {
        // Returns 0, 1 or 2 as commented below. 0 covers both a permission never asked for and one
        // denied with "don't ask again", because the rationale check is false in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, androidPermissionName) != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, androidPermissionName)) {
                    return 0; // not granted and no rationale to show
                }
                return 1; // not granted, rationale should be shown
            }
            return 2; // app already have that permission.
        }

        return 2;// not required to take permission, already have it by default,
    }

    /*
     * Get Application Version Name
     * */
    public String getAppVersionName(Context ctx) {
        // Returns an empty string when the package info cannot be read.
        String appVersion = "";
        try {
            final PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * Tries the store app through the market scheme first; if no app can handle it,
     * ActivityNotFoundException is caught and the store's web page is opened in a browser.
     */
    public void goToAppStore(Context context) {
        final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /*
     * Set Tint color of icon
     * */
    public BitmapDrawable setIconColor(int sourceRes, Context context, int tintColor) {
        // A tint of 0 is treated as white. Only drawables that are BitmapDrawable can be tinted
        // here; vector or other drawables return null.
        if (tintColor == 0) {
            tintColor = Color.WHITE;
        }
        Resources resources = context.getResources();
        Drawable sourceDrawable = resources.getDrawable(sourceRes);

        if (sourceDrawable instanceof BitmapDrawable) {
            Bitmap map = ((BitmapDrawable) sourceDrawable).getBitmap();

            int width = map.getWidth();
            int height = map.getHeight();
            Bitmap mutable = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mutable);
            // The original bitmap is copied onto a new mutable ARGB_8888 bitmap, so the shared
            // resource bitmap is never painted on.
            canvas.drawBitmap(map, 0, 0, null);

            Paint paint = new Paint();
            paint.setColor(tintColor);
            // SRC_ATOP paints the colour only where the icon already has pixels, keeping their
            // alpha, so transparent areas stay transparent and the icon's shape stays the same.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawRect(0, 0, width, height, paint);
            return new BitmapDrawable(resources, mutable);
        }

        return null;
    }


    /*
     *
     * Send Email
     * */
    public void sendEmail(Context context, String subject, String body, String email) {
        // Builds a mailto intent and only adds a subject and body when they are non-empty. A
        // missing email app is caught and logged, so the user sees no error.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("message/rfc822");

        if (!TextUtils.isEmpty(email)) {
            emailIntent.putExtra(Intent.EXTRA_EMAIL, email);
            emailIntent.setData(Uri.parse("mailto:" + email));
        } else {
            emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
            emailIntent.setData(Uri.parse("mailto:"));
        }

        if (!TextUtils.isEmpty(subject)) {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }

        if (!TextUtils.isEmpty(body)) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        }

        // NEW_TASK lets this start from a non-Activity context.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
        try {

            context.startActivity(emailIntent);

        } catch (ActivityNotFoundException e) {

            e.printStackTrace();
            Log.d("Email error:", e.toString());
        }

    }

    /**
     * Checks every network the ConnectivityManager knows about and returns true as soon as any one
     * is CONNECTED; unlike isInternetWorking, it does not look only at the active network.
     */
    public static boolean isConnectingToInternet(Context ctx) {
        ConnectivityManager connectivity = (ConnectivityManager)
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Picasso transformation that scales the image to the ImageView's current width and keeps the
     * aspect ratio; it needs the view to be laid out already so its width is known.
     */
    public Transformation getTransformation(final ImageView imageView) {
        return new Transformation() {

            @Override
            public Bitmap transform(Bitmap source) {
                int targetWidth = imageView.getWidth();

                if (targetWidth > 0) {
                    // The height follows the source ratio: a 400x300 source in a 200px-wide view
                    // has ratio 0.75, so the result is 200x150.
                    double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                    int targetHeight = (int) (targetWidth * aspectRatio);
                    Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                    if (result != source) {
                        // Same bitmap is returned if sizes are the same
                        source.recycle();
                    }
                    return result;
                } else {
                    return null;
                }
            }

            @Override
            public String key() {
                // The key contains the view's width, so results for views of different widths
                // get separate cache keys.
                return "transformation" + " desiredWidth" + imageView.getWidth();
            }
        };
    }

    /**
     * Reads a text file stored in the assets folder.
     *
     * @param context
     * @param fileName the asset file that needs to be read.
     * @return the file content as a string, each line followed by a line break.
     */
    public String readTextFileFromAssets(Context context, String fileName) {
        // Reads the asset line by line and adds a '\n' after every line, including the last one.
        // On a read error the text gathered so far is returned; the asset stream is always closed
        // in finally.
        StringBuilder buf = new StringBuilder();
        InputStream json = null;
        try {
            json = context.getAssets().open(fileName);
            BufferedReader in =
                    new BufferedReader(new InputStreamReader(json));
            String str;

            while ((str = in.readLine()) != null) {
                buf.append(str).append('\n');
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(json);
        }

        return buf.toString();
    }

    /**
     * Puts the ASTRICT string in THEME_RED before the label text, whereas
     * setMandatoryStringBuilder puts the asterisk after it.
     */
    public SpannableStringBuilder setMandatorySign(Context context, String editTextString) {
        //FOR MANDATORY FIELDS
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Spannable editTxtString2 = new SpannableString(editTextString);
        Spannable editTextString1 = new SpannableString(context.getResources().getString(R.string.ASTRICT));
        editTextString1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.THEME_RED)),
                0,
                context.getResources().getString(R.string.ASTRICT).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(editTextString1);
        builder.append(editTxtString2);
        return builder;
    }

    /**
     * The view's background must be a LayerDrawable that contains a GradientDrawable under
     * layerFillId, or the casts throw. colorId is used as a colour value, not a resource id, and
     * the pattern drawable must be a bitmap.
     */
    public void setBackgroundThemeForTiles(Context mContext, View view, int layerFillId, int colorId, int layerImageId, int drawablePatternId) {
        LayerDrawable layerDrawable = (LayerDrawable) view.getBackground();
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(layerFillId);
        // Both branches make the same setColor call.
        if (Build.VERSION.SDK_INT >= 23) {
            gradientDrawable.setColor(colorId);
        } else {
            gradientDrawable.setColor(colorId);
        }

        BitmapDrawable patternDrawable = (BitmapDrawable) ResourcesCompat.getDrawable(mContext.getResources(), drawablePatternId, mContext.getTheme());
        patternDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The pattern is tiled in both directions and drawn at alpha 60 of 255 so the fill colour
        // shows through it.
        patternDrawable.setAlpha(60);
        layerDrawable.setDrawableByLayerId(layerImageId, patternDrawable);
    }

    /**
     * Returns the text after the last '/', trimmed; with no '/', lastIndexOf gives -1, start
     * becomes 0 and the whole trimmed path is returned.
     */
    public String getNameFromPath(String path) {
        int start = (path.lastIndexOf("/") + 1);
        return path.substring(start, path.length()).trim();

    }


    /**
     * Delegates to getFilePathFromURI, so the returned path points to a copy in the public
     * Downloads folder, not to the file's original location.
     */
    public String getRealPath(Context context, Uri contentUri) {
        return getFilePathFromURI(context, contentUri);
    }

    /**
     * Copies the content into the public Downloads directory under the last segment of the URI's
     * path, e.g. a path ending in "/media/42" gives a file named "42". The path is returned even
     * if the copy fails; null is returned only when no name can be taken.
     */
    public static String getFilePathFromURI(final Context context, final Uri uri) {
        final String fileName = getFileName(uri);
        if (!TextUtils.isEmpty(fileName)) {
            final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + fileName);
            copy(context, uri, file);
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Takes the text after the last '/' of uri.getPath(); a null uri or a path without '/' gives
     * null.
     */
    public static String getFileName(Uri uri) {
        if (uri == null) return null;
        String fileName = null;
        String path = uri.getPath();
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            fileName = path.substring(cut + 1);
        }
        return fileName;
    }

    /**
     * Streams the content in 1 KB chunks into the file, overwriting it if it exists. A null input
     * stream from the resolver returns early with no file created, and IO errors are printed.
     */
    public static void copy(Context context, Uri uri, final File file) {
        OutputStream out = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream == null) return;
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) out.write(buf, 0, len);
            inputStream.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes both streams again in case an exception skipped the close
            // calls above; closing an already closed stream is harmless here.
            closeQuietly(inputStream);
            closeQuietly(out);
        }
    }

    /**
     * Null-tolerant close that prints IOExceptions instead of throwing them, so it can run inside
     * finally blocks.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * True when the device has any camera, front or back.
     */
    public boolean isCameraAvailable(Context context){
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_ANY);
    }

    public boolean isFrontCameraAvailable(Context context){
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FRONT);

    }

    /**
     * Writes the bitmap as a full-quality JPEG to a new temp file and sets mFileUri the same way
     * takePicture does, so getURI then returns this file's URI. context must be an Activity.
     */
    public File saveBitmap(Context context,Bitmap bitmap) {
        File imagePath = getTempFile((Activity) context);
        if (Build.VERSION.SDK_INT >= 24) {
            mFileUri = FileProvider.getUriForFile(((Activity) context), ((Activity) context).getPackageName() + ".fileprovider", imagePath);
        } else {
            mFileUri = Uri.fromFile(imagePath);

        }
        try {
            final FileOutputStream fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
            fos.close();
            Log.e("file", "" + imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imagePath;
    }

    /*
     * Posts picture on the facebook
     * */
    public void postPicOnFB(final Context context, String text, int type) {
        // Type 0 shares text as plain text; type 1 treats text as a file path, decodes that image,
        // and shares it through MediaStore.
        Intent share = new Intent(Intent.ACTION_SEND);
        switch (type) {
            case 0:
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, text);
                break;
            case 1:
                Bitmap bitmap = BitmapFactory.decodeFile(text);
                share.setType("image/jpeg"); // may be "image/*"
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // The image is inserted into the device's media store, and the returned content
                // URI string is what gets shared.
                String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
                Uri imageUri = Uri.parse(path);
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                break;
        }
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
        boolean packageExisted = false;
        // Uses the first handler whose activity class name contains the fixed substring, targets
        // that component directly, and stops; when none matches, an error snackbar is shown
        // instead.
        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.name.contains("facebook")) {
                packageExisted = true;
                ActivityInfo activity = info.activityInfo;
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                share.addCategory(Intent.CATEGORY_LAUNCHER);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                share.setComponent(name);
                ((Activity) context).startActivity(Intent.createChooser(share, "Select"));
                break;
            }
        }

        if (!packageExisted) {
            showSnackBar(context, context.getResources().getString(R.string.NO_FB_ERROR_MSG), true);
        }

    }


    /**
     * Opens the system details page for this app, where the user can change permissions by hand.
     * ctx must be an AppCompatActivity.
     */
    public void openPermissionScreen(Context ctx) {

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", ctx.getPackageName(), null);
        intent.setData(uri);
        ((AppCompatActivity) ctx).startActivity(intent);
    }

    public String getCurrentYearForPeriodicFilter() {
        String currentyearinstring = "";

        Calendar c = Calendar.getInstance();
        // Setting the year to its own value changes nothing; the calendar stays at the current
        // date.
        c.set(Calendar.YEAR, c.get(Calendar.YEAR));//Year
        // from April onwards the next year is used
        if(c.get(Calendar.MONTH)>2){
            // Calendar.MONTH counts from 0, so "> 2" means April or later: in May of year Y this
            // returns the last two digits of Y+1, and in February those of Y.
            currentyearinstring = String.valueOf(c.get(Calendar.YEAR) + 1);
        }else{
            currentyearinstring = String.valueOf(c.get(Calendar.YEAR));
        }


        return currentyearinstring.substring(2, 4);
    }

    /**
     * Last two digits of the calendar year, without the April rollover used by
     * getCurrentYearForPeriodicFilter.
     */
    public String getCurrentYear() {
        String currentyearinstring = "";

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, c.get(Calendar.YEAR));//Year
        currentyearinstring = String.valueOf(c.get(Calendar.YEAR));

        return currentyearinstring.substring(2, 4);
    }

    /**
     * The full four-digit year as a string; getFinancialYearList and getYearListFrom2017 parse it
     * as their upper bound.
     */
    public String getCompleteCurrentYear() {
        String currentyearinstring = "";

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, c.get(Calendar.YEAR));//Year
        currentyearinstring = String.valueOf(c.get(Calendar.YEAR));

        return currentyearinstring;
    }
    /**
     * Always returns the current year plus one, whatever the month, unlike the two-digit periodic
     * variant, which only moves forward from April.
     */
    public String getCompleteCurrentYearForPeriodicFilter() {
        String currentyearinstring = "";

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, c.get(Calendar.YEAR));//Year
        currentyearinstring = String.valueOf(c.get(Calendar.YEAR)+1);

        return currentyearinstring;
    }
    /**
     * Zero-based as in Calendar: January is 0 and December is 11.
     */
    public int getCurrentMonth() {
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        return c.get(Calendar.MONTH);

    }

    /*
     * Return percentage
     * */
    public float getPercentage(Double actual, Double target) {
        try {

            // Floating-point division: actual 45 and target 60 give 75.0. A null argument throws
            // while unboxing, and the catch then uses isOverTarget on the string forms to return
            // 100 or 0.
            Double percentage = (100 * actual) / target;
            return percentage.floatValue();
        } catch (Exception e) {
            e.printStackTrace();
            if (isOverTarget(String.valueOf(actual), String.valueOf(target))) {
                return 100;
            } else {
                return 0;
            }
        }

    }

    /**
     * Integer arithmetic truncates: 1 of 3 gives 33 and 3 of 4 gives 75. A target of 0 throws
     * ArithmeticException, so the catch returns 100 when actual is above 0 and 0 otherwise.
     */
    public float getPercentage(int actual, int target) {
        try {

            int percentage = (100 * actual) / target;
            return percentage;
        } catch (Exception e) {
            if (isOverTarget(actual, target)) {
                return 100;
            } else {
                return 0;
            }
        }

    }

    /**
     * Strictly greater; equal values are not over target.
     */
    public boolean isOverTarget(int actual, int target) {
        if (actual > target) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both strings are parsed as doubles, so non-numeric text throws NumberFormatException to the
     * caller. Only actual greater than target returns true.
     */
    public boolean isOverTarget(String actual, String target) {
        BigDecimal val1 = BigDecimal.valueOf(Double.parseDouble(actual));
        BigDecimal val2 = BigDecimal.valueOf(Double.parseDouble(target));

        switch (val1.compareTo(val2)) {
            case -1:
                return false;// if val1 < val2
            case 0:
                return false;// if val1 == val2
            case 1:
                return true;// if val1 > val2
            default:
                return false;
        }
    }

    /**
     * Bands are 0-24 red, 25-49 orange, 50-74 yellow and 75 or more green, so 24 is red and 75 is
     * green.
     */
    public int returnProgressDrawable(int percentage) {
        int prgressDrawable = 0;
        if (percentage < 25) {
            prgressDrawable = R.drawable.progress_red;
        } else if (percentage < 50) {
            prgressDrawable = R.drawable.progress_orange;
        } else if (percentage < 75) {
            prgressDrawable = R.drawable.progress_yellow;
        } else {
            prgressDrawable = R.drawable.progress_green;
        }
        return prgressDrawable;

    }

    /**
     * toPlainString avoids exponent notation: 1.0E7 becomes "10000000", where Double.toString
     * would give "1.0E7".
     */
    public String decimalToStringConversion(Double data) {
        return BigDecimal.valueOf(data).toPlainString();
    }

    /**
     * Encodes the UTF-8 bytes with NO_WRAP so the result has no line breaks, e.g. "abc" becomes
     * "YWJj". An empty string is returned only if UTF-8 were unsupported.
     */
    public String convertToBase64(String data) {
        try {
            byte[] encData = data.getBytes("UTF-8");
            return Base64.encodeToString(encData, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Gives line charts a white-on-dark look: one left axis, x-axis labels at the bottom, no
     * legend, no zooming or scaling, and the shared marker view shown on tapped points.
     */
    public void setChartAttributes(final Context context, LineChart chart) {

        chart.setDrawGridBackground(false);
        chart.setGridBackgroundColor(Color.WHITE);

        chart.getAxisLeft().setDrawGridLines(true);
        chart.getXAxis().setDrawGridLines(true);

        chart.getAxisRight().setEnabled(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getXAxis().setTextSize(context.getResources().getDimension(R.dimen.TEXT_LINE_CHART_DATA_SET_VALUE));
        chart.getAxisLeft().setTextSize(context.getResources().getDimension(R.dimen.TEXT_LINE_CHART_DATA_SET_VALUE));

        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setTextColor(Color.WHITE);
        chart.getAxisRight().setTextColor(Color.WHITE);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisLeft().setTextColor(Color.WHITE);
        chart.getLegend().setEnabled(false);

        //enable/disable grid background
        chart.setDrawGridBackground(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);


        // The marker inflates layout_char_marker and is drawn over the selected entry when a value
        // is highlighted.
        CustomMarkerView mv = new CustomMarkerView(context, R.layout.layout_char_marker);
        chart.setMarker(mv);
    }

    /**
     * Only title1 becomes the description text. invalidate makes the chart redraw with it.
     */
    public void setChartDescription(final Context context, LineChart chart, String title1, String title2) {

        Description description = new Description();
        description.setText(title1);
        description.setTextColor(Color.WHITE);
        chart.setDescription(description);
        chart.invalidate();
    }

    /*
     * Line DataSet for actual and month
     * */
    public LineDataSet setActualDataSet(final Context context, ArrayList<Entry> entries) {
        // Thick 5px orange line with white circles around orange holes at every point; values are
        // not drawn next to points.
        LineDataSet lineDataSetNj = new LineDataSet(entries, "DataSet 1");
        lineDataSetNj.setDrawIcons(true);
        lineDataSetNj.setColor(context.getResources().getColor(R.color.THEME_ORANGE));
        lineDataSetNj.setCircleColor(Color.WHITE);
        lineDataSetNj.setCircleColorHole(context.getResources().getColor(R.color.THEME_ORANGE));
        lineDataSetNj.setLineWidth(5f);
        lineDataSetNj.setCircleRadius(5f);
        lineDataSetNj.setCircleHoleRadius(2f);
        lineDataSetNj.setDrawCircleHole(true);
        lineDataSetNj.setValueTextColor(Color.WHITE);
        lineDataSetNj.setDrawValues(false);
        lineDataSetNj.setValueTextSize(context.getResources().getDimension(R.dimen.TEXT_LINE_CHART_DATA_SET_VALUE));
        lineDataSetNj.setDrawFilled(false);
        lineDataSetNj.setFormLineWidth(1f);
        lineDataSetNj.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        lineDataSetNj.setFormSize(15.f);
        lineDataSetNj.setMode(LineDataSet.Mode.LINEAR);
        return lineDataSetNj;
    }

    /*
     * Line DataSet for target and interval
     * */
    public LineDataSet setTargetDataSet(final Context context, ArrayList<Entry> typeNjList) {
        // create a dataset and give it a type
        LineDataSet lineDataSetRj = new LineDataSet(typeNjList, "DataSet 2");
        // A thin 1px red line without circles or value labels, so it reads as a reference line
        // under the actual data set.
        lineDataSetRj.setDrawIcons(false);
        lineDataSetRj.setLineWidth(1f);
        lineDataSetRj.setDrawCircles(false);
        lineDataSetRj.setValueTextColor(Color.WHITE);
        lineDataSetRj.setColor(context.getResources().getColor(R.color.THEME_RED));

        lineDataSetRj.setDrawValues(false);

        lineDataSetRj.setFormLineWidth(1f);
        lineDataSetRj.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        lineDataSetRj.setFormSize(15.f);
        lineDataSetRj.setMode(LineDataSet.Mode.LINEAR);
        lineDataSetRj.setDrawValues(false);
        return lineDataSetRj;
    }

    /*
     * Interval to String separated by comma
     * */
    public String getIntervalsString(JSONObject jsonObject) {
        // Joins Interval_1 to Interval_5 with commas. A null or missing value among the first four
        // becomes "0", while a null fifth leaves the text ending in a comma: {10, null, 30, 40,
        // 50} gives "10,0,30,40,50". A non-numeric value throws, and the text built so far is
        // returned.
        StringBuffer buffer = new StringBuffer();
        try {
            buffer.append(jsonObject.isNull(JsonTags.Interval_1.name()) ? "0" + "," : Long.toString(jsonObject.getLong(JsonTags.Interval_1.name())) + ",");
            buffer.append(jsonObject.isNull(JsonTags.Interval_2.name()) ? "0" + "," : Long.toString(jsonObject.getLong(JsonTags.Interval_2.name())) + ",");
            buffer.append(jsonObject.isNull(JsonTags.Interval_3.name()) ? "0" + "," : Long.toString(jsonObject.getLong(JsonTags.Interval_3.name())) + ",");
            buffer.append(jsonObject.isNull(JsonTags.Interval_4.name()) ? "0" + "," : Long.toString(jsonObject.getLong(JsonTags.Interval_4.name())) + ",");
            buffer.append(jsonObject.isNull(JsonTags.Interval_5.name()) ? "" : Long.toString(jsonObject.getLong(JsonTags.Interval_5.name())));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * Builds "Apr" + (two-digit year - 1) + "-" + current month abbreviation + two-digit year. The
     * month name follows the device's default locale.
     */
    public String getSessionOfDetail() {
        StringBuffer strSession = new StringBuffer();
        strSession.append("Apr");
        strSession.append(Integer.parseInt(getCurrentYear()) - 1);
        strSession.append("-");
        SimpleDateFormat sdf = new SimpleDateFormat("MMM");               // month 3 letter name string
        Date d = Calendar.getInstance().getTime();                     // current date
        strSession.append(sdf.format(d));
        strSession.append(getCurrentYear());
        return strSession.toString();
    }

    /**
     * Trims first, so "", "   ", "null" and " null " all count as empty, as does a null reference.
     */
    public boolean isEmptyString(String data) {
        boolean isEmpty = false;
        if (data == null || data.trim().equals("null") || data.trim().length() <= 0) {
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * Missing values become "", and a lone "." becomes "0.0"; everything else is returned as is.
     */
    public String validateStringValue(String data) {
        if (isEmptyString(data)) {
            data = "";
        }
        if (data.equalsIgnoreCase(".")) {
            data = "0.0";
        }
        return data;
    }

    /**
     * Missing values and "." give "0.00". Other text must parse as a double, or
     * NumberFormatException is thrown, and is then formatted by formatToDecimal without a currency
     * symbol.
     */
    public String stringValueDecimal(String data) {
        if (isEmptyString(data)) {
            return "0.00";
        }
        if (data.equalsIgnoreCase(".")) {
            data = "0.00";
        } else {
            data = formatToDecimal(Double.parseDouble(data));
        }
        return data;
    }

    /**
     * Turns a null Long into 0 so callers can unbox without a NullPointerException.
     */
    public Long validateLongValue(Long data) {
        if (data == null) {
            return 0L;
        }
        return data;
    }

    /**
     * Lists "send as email" at position 0 and "download" at position 1; mOnClickListener receives
     * that position as its which argument.
     */
    public void showAlertDialogToDownloadExcelFile(final Context context, DialogInterface.OnClickListener mOnClickListener) {
        androidx.appcompat.app.AlertDialog.Builder builderSingle = new androidx.appcompat.app.AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.select_one_option);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add(context.getString(R.string.send_as_email));
        arrayAdapter.add(context.getString(R.string.download));
        builderSingle.setAdapter(arrayAdapter, mOnClickListener);
        builderSingle.create();
        builderSingle.show();
    }

    /**
     * yyyy-MM-dd in the device default locale; getCurrentDateAsServerFormat produces the same
     * pattern.
     */
    public String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    /**
     * Day first, dd-MM-yyyy, for display.
     */
    public String getCurrentDateAsLocalFormat() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        return sdf.format(new Date());
    }

    public String getCurrentDateAsServerFormat() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }
    /*
     * Returns year in List
     * */
    public List<String> getFinancialYearList(Context context) {
        // The first entry is the "select year" prompt, followed by one "Y-(Y+1)" entry per year
        // from 2017-2018 up to the one that begins in the current year, so the list index of a
        // year is its offset from 2017 plus one.
        int currentYear = Integer.parseInt(getCompleteCurrentYear());
        List<String> listOfYear = new ArrayList<>();
        listOfYear.add(context.getString(R.string.select_year));
        for (int year = 2017; year <= currentYear; year++) {
            listOfYear.add(Integer.toString(year) + "-" + Integer.toString(year + 1));
        }
        return listOfYear;
    }

    /**
     * Same range as getYearList, 2017 to the current year inclusive, with no prompt entry.
     */
    public List<String> getYearListFrom2017(Context context) {
        int currentYear = Integer.parseInt(getCompleteCurrentYear());
        List<String> listOfYear = new ArrayList<>();
        for (int year = 2017; year <= currentYear; year++) {
            listOfYear.add(Integer.toString(year));
        }
        return listOfYear;
    }


    /*
     * Saves the start and end dates for the selected periodic filter.
     * */
    public void saveMonthlyDate(Context context) {
        // Stores the START_DATE and END_DATE preferences for the chosen periodic filter, which
        // defaults to 1 (month) when unset. In every case SELECTED_FILTER is then overwritten with
        // the date-range model.
        DateTimeFormatter formatter = DateTimeFormatter.getInstance(context);
        switch (Utilities.getInstance(context).getPreferenceInt(context, Preferences.SELECTED_PERIODIC_FILTER.name(), 1)) {
            case 0:
                // Day filter: start and end are both today, built as day-month-year with 1 added
                // to the formatter's month and then turned from LOCAL_DATE_FORMAT into
                // SERVER_DOB_DATE_FORMAT.
                String startDate = formatter.getCurrentDayofMonth() + "-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear();
                String formattedStartDate = formatter.formatDate(formatter.LOCAL_DATE_FORMAT, startDate, formatter.SERVER_DOB_DATE_FORMAT);
                Utilities.getInstance(context).addPreference(context, Preferences.START_DATE.name(), formattedStartDate);
                String endDate = formatter.getCurrentDayofMonth() + "-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear();
                String formattedEndDate = formatter.formatDate(formatter.LOCAL_DATE_FORMAT, endDate, formatter.SERVER_DOB_DATE_FORMAT);
                Utilities.getInstance(context).addPreference(context, Preferences.END_DATE.name(), formattedEndDate);
                Utilities.getInstance(context).addPreferenceInt(context, Preferences.SELECTED_PERIODIC_FILTER.name(), 0);
                break;
            case 1:
                // Month filter: start is the 1st of the current month and end is today.
                startDate = "01" + "-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear();
                formattedStartDate = formatter.formatDate(formatter.LOCAL_DATE_FORMAT, startDate, formatter.SERVER_DOB_DATE_FORMAT);
                Utilities.getInstance(context).addPreference(context, Preferences.START_DATE.name(), formattedStartDate);

                endDate = formatter.getCurrentDayofMonth() + "-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear();
                formattedEndDate = formatter.formatDate(formatter.LOCAL_DATE_FORMAT, endDate, formatter.SERVER_DOB_DATE_FORMAT);
                Utilities.getInstance(context).addPreference(context, Preferences.END_DATE.name(), formattedEndDate);
                Utilities.getInstance(context).addPreferenceInt(context, Preferences.SELECTED_PERIODIC_FILTER.name(), 1);
                break;
            // Date-range filter: only the filter value is rewritten; the start and end dates
            // stored earlier are kept.
            case 2:
                Utilities.getInstance(context).addPreferenceInt(context, Preferences.SELECTED_PERIODIC_FILTER.name(), 2);
                break;
        }
        // Whatever the periodic choice, the stored SELECTED_FILTER object becomes the
        // "Dr"/"DateRange" model, serialized through addPreferenceObject.
        FilterTypeModel filterTypeModel = new FilterTypeModel();
        filterTypeModel.setIdentifier("Dr");
        filterTypeModel.setText("DateRange");
        Utilities.getInstance(context).addPreferenceObject(context, Preferences.SELECTED_FILTER.name(), filterTypeModel);
    }

    /*
     * Returns the identifier of the applied date filter
     * */
    public String getFilterType(Context context) {
        // Maps the saved periodic filter to its identifier resource; an unset or unknown value
        // falls back to the month identifier.
        switch (Utilities.getInstance(context).getPreferenceInt(context, Preferences.SELECTED_PERIODIC_FILTER.name(), 1)) {
            case 0:
                return context.getResources().getString(R.string.IDENTIFIER_DAY);
            case 1:
                return context.getResources().getString(R.string.IDENTIFIER_MONTH);
            case 2:
                return context.getResources().getString(R.string.IDENTIFIER_DATE_RANGE);
            default:
                return context.getResources().getString(R.string.IDENTIFIER_MONTH);// by default monthly
        }
    }

    public String getFilterTypeFullForm(Context context) {
        switch (Utilities.getInstance(context).getPreferenceInt(context, Preferences.SELECTED_PERIODIC_FILTER.name(), 1)) {
            case 0:
                return context.getResources().getString(R.string.FULL_FORM_DAY);
            case 1:
                return context.getResources().getString(R.string.FULL_FORM_MONTH);
            case 2:
                // For the date range, both stored dates are converted from the server format back
                // to the local format and joined as "start To end".
                DateTimeFormatter formatter = DateTimeFormatter.getInstance(context);
                String startDate = formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, Utilities.getInstance(context).getPreference(context, Preferences.START_DATE.name(), ""), formatter.LOCAL_DATE_FORMAT);
                String endDate = formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, Utilities.getInstance(context).getPreference(context, Preferences.END_DATE.name(), ""), formatter.LOCAL_DATE_FORMAT);
                return startDate + " To " + endDate;
            default:
                return context.getResources().getString(R.string.FULL_FORM_MONTH);// by default monthly
        }

    }

    /**
     * Years 2017 to the current year inclusive, read straight from Calendar.
     */
    public ArrayList<String> getYearList() {
        ArrayList<String> listOfYear = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 2017; i <= currentYear; i++) {
            listOfYear.add(Integer.toString(i));
        }
        return listOfYear;
    }

    /**
     * Copies the arrMonthList resource into a modifiable list, keeping its order.
     */
    public ArrayList<String> getMonthlist(Context ctx) {
        String[] monthArray = ctx.getResources().getStringArray(R.array.arrMonthList);
        ArrayList<String> monthList = new ArrayList<>();
        for (int i = 0; i < monthArray.length; i++) {
            monthList.add(monthArray[i]);
        }

        return monthList;
    }

    /*
     * Start Download in Foreground Service
     * */
    public void downloadInForegroundService(Context mContext, String excelUrl, String type) {
        // The service reads the EXCEL_URL and TYPE extras to know what to download and how to
        // treat it.
        Intent intent = new Intent(mContext, DownloadForegroundService.class);
        intent.putExtra(Extras.EXCEL_URL.name(), excelUrl);
        intent.putExtra(Extras.TYPE.name(), type);
        // Up to API 26 a plain startService is used, and above it startForegroundService. A
        // service started the second way must call startForeground soon after it starts, or the
        // system stops it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            mContext.startService(intent);
        } else {
            mContext.startForegroundService(intent);
        }
    }

    /*
     * Checks whether the given package is installed
     * */
    public boolean isPackageExisted(Context context, String appPackage) {
        // Scans the whole installed-applications list for an exact package-name match;
        // isAppInstalledOrNot answers the same question with a single lookup.
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);

        for (ApplicationInfo app : apps) {
            if (app.packageName.equals(appPackage)) {
                return true;
            }
        }
        return false;
    }

    /*
     * Returns parts and description data from database
     * */
    public ArrayList<Object> getPartsAndDescriptionData(Context context) {
        // Reads every TblPartsAndDetail row into PartsAndDescriptionModel objects in cursor order.
        // A null cursor throws inside the try and gives an empty list, and the cursor is always
        // closed.
        ArrayList<Object> partsAndDescriptionDataList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(TblPartsAndDetail.BASE_CONTENT_URI, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    PartsAndDescriptionModel model = new PartsAndDescriptionModel();
                    model.setPartNo(cursor.getString(cursor.getColumnIndex("PartNumber")));
                    model.setPartDescription(cursor.getString(cursor.getColumnIndex("PartDescription")));
                    model.setModelId(cursor.getString(cursor.getColumnIndex("ModelId")));

                    partsAndDescriptionDataList.add(model);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return partsAndDescriptionDataList;
    }

    /*
     * Returns HSN Codes data from TblHSNCodeAndGst table
     * */
    public ArrayList<Object> getHSNCodesList(Context context) {
        // Same pattern for TblHSNCodeAndGst; the table's _id column becomes the model's HSN code
        // id, which getSelectionListIDs later sends for type 10.
        ArrayList<Object> hsnCodesArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(TblHSNCodeAndGst.BASE_CONTENT_URI, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    HSNCodeModel hsnCodeModel = new HSNCodeModel();
                    hsnCodeModel.setHsnCode(cursor.getString(cursor.getColumnIndex("HSNCode")));
                    hsnCodeModel.setHsnGST(cursor.getInt(cursor.getColumnIndex("GST")));
                    hsnCodeModel.setHsnCodeId(cursor.getInt(cursor.getColumnIndex("_id")));

                    hsnCodesArrayList.add(hsnCodeModel);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hsnCodesArrayList;
    }

    /*
     * Show dialog for choosing dealerships
     * */
    public void showDealershipDialog(final Context context, boolean isMandatory, final DealershipSelectionInterface dealershipSelectionInterface) {
        // Shows the dealership list in a custom dialog. A mandatory dialog cannot be closed
        // without pressing Done: no cross icon, and no cancelling by Back or outside touch.
        final Dialog dialog = new Dialog(context, R.style.Theme_Dealership_Dialog);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_dealership, null);
        ListView listView = view.findViewById(R.id.listDealership);
        ImageView imgCross = view.findViewById(R.id.imgCross);
        TextView txtDone = view.findViewById(R.id.txtDone);
        if (isMandatory) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            imgCross.setVisibility(View.GONE);
        } else {

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            imgCross.setVisibility(View.VISIBLE);
        }
        imgCross.setColorFilter(context.getResources().getColor(R.color.THEME_BLUE));
        // The adapter lists the rows returned by getDealershipList, so positions here are
        // positions in the TblDealership query result.
        final DealershipSelectionBaseAdapter baseAdapter = new DealershipSelectionBaseAdapter(context, getDealershipList(context));

        // The current login values are copied to the *_PREVIOUS keys before any change, so
        // dealershipDoneClicked can restore them if the switch has to be undone.
        String lastSelectedDealerAuth = Utilities.getInstance(context).getPreference(context, Preferences.AUTH.name(), "");
        String lastSelectedDealerUserId = Utilities.getInstance(context).getPreference(context, Preferences.USER_ID.name(), "");
        int lastSelectedItemPos = Utilities.getInstance(context).getPreferenceInt(context, Extras.SELECTED_DEALERSHIP.name(), 0);

        Utilities.getInstance(context).addPreference(context, Preferences.AUTH_PREVIOUS.name(), lastSelectedDealerAuth);
        Utilities.getInstance(context).addPreference(context, Preferences.USER_ID_PREVIOUS.name(), lastSelectedDealerUserId);
        Utilities.getInstance(context).addPreferenceInt(context, Extras.SELECTED_DEALERSHIP_PREVIOUS.name(), lastSelectedItemPos);

        listView.setAdapter(baseAdapter);
        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A row can only be chosen while a network is active; offline taps show an error snackbar
        // and leave pos and the check mark as they were.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isInternetWorking(context)) {
                    pos = position;
                    baseAdapter.changeCheck(position);
                } else {
                    showSnackBar(context, context.getResources().getString(R.string.InternetError), true);
                }
            }
        });
        // pos starts at the saved selection, so pressing Done with no tap confirms the dealership
        // that was already chosen.
        pos = Utilities.getInstance(context).getPreferenceInt(context, Extras.SELECTED_DEALERSHIP.name(), 0);
        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dealer's primary mobile number is preferred, then the optional one; when
                // both are empty or "null", an empty string is used.
                DealershipModel model = (DealershipModel) baseAdapter.getItem(pos);
                int dealerId = model.getDealerId();
                String mobileNo = model.getMobileNo();
                String optionalMobileNo = model.getOptionalobileNo();
                mobileNo = mobileNo == null ? "" : mobileNo;
                optionalMobileNo = optionalMobileNo == null ? "" : optionalMobileNo;
                if (mobileNo.equalsIgnoreCase("") || mobileNo.equalsIgnoreCase("null")) {
                    if (!optionalMobileNo.equalsIgnoreCase("") && !optionalMobileNo.equalsIgnoreCase("null")) {
                        mobileNo = optionalMobileNo;
                    } else {
                        mobileNo = "";
                    }
                }
                Utilities.getInstance(context).addPreferenceBoolean(context, Extras.IS_DONE.name(), true);
                // AUTH is stored as the Base64 of the trimmed mobile number and USER_ID as the
                // dealer id, replacing the values saved under the *_PREVIOUS keys.
                Utilities.getInstance(context).addPreference(context, Preferences.AUTH.name(), Utilities.getInstance(context).convertToBase64(mobileNo.toString().trim()));
                Utilities.getInstance(context).addPreference(context, Preferences.USER_ID.name(), Integer.toString(dealerId));
                // The callback runs before the new position is saved, so code inside it still sees
                // the old SELECTED_DEALERSHIP index.
                dealershipSelectionInterface.callbackDealerShipSelectionDone(model);
                Utilities.getInstance(context).addPreferenceInt(context, Extras.SELECTED_DEALERSHIP.name(), pos);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Restores AUTH, USER_ID and the selected position from the *_PREVIOUS keys written when the
     * dialog opened; model is not read.
     */
    public void dealershipDoneClicked(DealershipModel model, Context context) {
        String lastSelectedDealerAuth = Utilities.getInstance(context).getPreference(context, Preferences.AUTH_PREVIOUS.name(), "");
        String lastSelectedDealerUserId = Utilities.getInstance(context).getPreference(context, Preferences.USER_ID_PREVIOUS.name(), "");
        int lastSelectedItemPos = Utilities.getInstance(context).getPreferenceInt(context, Extras.SELECTED_DEALERSHIP_PREVIOUS.name(), 0);

        Utilities.getInstance(context).addPreference(context, Preferences.AUTH.name(), lastSelectedDealerAuth);
        Utilities.getInstance(context).addPreference(context, Preferences.USER_ID.name(), lastSelectedDealerUserId);
        Utilities.getInstance(context).addPreferenceInt(context, Extras.SELECTED_DEALERSHIP.name(), lastSelectedItemPos);
    }

    /**
     * Builds the login-info request for the stored USER_ID, defaulting to "0", with DurationType
     * fixed to "Dr" and IsOTPSend false.
     */
    public String getJSONRequestForDealerLoginInfo(Context ctx) {
        JSONObject jsonObject = new JSONObject();
        try {
            String dealerId = Utilities.getInstance(ctx).getPreference(ctx, Preferences.USER_ID.name(), "0");
            jsonObject.put(JsonTags.DealerId.name(), dealerId);
            jsonObject.put(JsonTags.DurationType.name(), "Dr");
            jsonObject.put(JsonTags.IsOTPSend.name(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /*
     * Returns saved dealership list from database
     * */
    ArrayList<DealershipModel> getDealershipList(Context context) {
        // Maps every TblDealership row to a DealershipModel in cursor order. A null cursor gives
        // an empty list.
        ArrayList<DealershipModel> dealershipList = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(TblDealership.BASE_CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    DealershipModel dealershipModel = new DealershipModel();
                    dealershipModel.setDealerId(cursor.getInt(cursor.getColumnIndex("DealerId")));
                    dealershipModel.setDealershipName(cursor.getString(cursor.getColumnIndex("DealerName")));
                    dealershipModel.setDealerCode(cursor.getString(cursor.getColumnIndex("DealerCode")));
                    dealershipModel.setMobileNo(cursor.getString(cursor.getColumnIndex("MobileNo")));
                    dealershipModel.setOptionalobileNo(cursor.getString(cursor.getColumnIndex("OptMobileNo")));
                    dealershipModel.setLocation(cursor.getString(cursor.getColumnIndex("Location")));

                    dealershipList.add(dealershipModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return dealershipList;
    }

    /*
     * Saves dealership list into the database
     * */
    public boolean insertDealerShipsToDB(Context context, JSONArray jsonArray, int selectedDealerId, boolean isFirst) {
        // Existing rows are deleted only when the new array has entries, so a null or empty array
        // keeps the previous dealership list.
        if (null != jsonArray && jsonArray.length() > 0) {
            context.getContentResolver().delete(TblDealership.BASE_CONTENT_URI, null, null);
        }
        // All inserts run in one transaction on a directly opened database: one failure anywhere
        // means setTransactionSuccessful is never reached, and endTransaction rolls back every
        // insert from this call.
        SQLiteDatabase mDb = new CDMSDealerAppDb(context).returnDB();
        mDb.beginTransaction();
        try {
            SQLiteStatement insert = mDb.compileStatement(
                    "Insert or Replace into TblDealership (DealerId, DealerCode, DealerName, MobileNo, OptMobileNo,Location,IsSubsidy) values( ?, ?, ?, ?, ?, ?, ?)");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int dealerId = jsonObject.getInt(JsonTags.DealerId.name());
                // On the first load, the JSON index of the dealer matching selectedDealerId is
                // saved as SELECTED_DEALERSHIP, and the dialog later uses it as the list position.
                if (isFirst) {
                    if (dealerId == selectedDealerId) {
                        Utilities.getInstance(context).addPreferenceInt(context, Extras.SELECTED_DEALERSHIP.name(), i);
                    }
                }

                insert.bindLong(1, dealerId);
                insert.bindString(2, jsonObject.getString(JsonTags.DealerCode.name()));
                insert.bindString(3, jsonObject.getString(JsonTags.DealerName.name()));
                insert.bindString(4, jsonObject.getString(JsonTags.MobileNo.name()));
                insert.bindString(5, jsonObject.getString(JsonTags.OptMobileNo.name()));
                insert.bindString(6,jsonObject.getString(JsonTags.Location.name()));
                // The boolean isSubsidy is stored as 1 or 0, which isDealerSubsidy compares
                // against 1.
                insert.bindLong(7, jsonObject.getBoolean(JsonTags.isSubsidy.name()) ? 1L : 0L);

                insert.execute();
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the loop failed, so the transaction is always ended and the
            // database closed; the method returns true in either case.
            mDb.endTransaction();
            mDb.close();
        }
        return true;
    }

    /**
     * Compares BASE_URL with a fixed set of server strings and returns the OTP flag tied to the
     * matched one; any other value gives false.
     */
    public boolean isOTPSend(Context ctx) {
        boolean isOtpSend = false;
        String url = ctx.getString(R.string.BASE_URL);
        if ("http://203.0.113.15:8081".equalsIgnoreCase(url)) {
            isOtpSend = false;
        } else if ("https://dealer-portal.example/MobileAPIDashTM".equalsIgnoreCase(url)) {
            isOtpSend = true;
        } else if ("https://dealer-portal.example/MobileAPIDashTM/MobileDashBoardTMVer01".equalsIgnoreCase(url)) {
            isOtpSend = true;
        } else if ("https://dealer-portal.example/MobileAPIDash".equalsIgnoreCase(url)) {
            isOtpSend = true;
        } else if ("http://203.0.113.16:8081".equalsIgnoreCase(url)) {
            isOtpSend = false;
        }

        return isOtpSend;
    }

    /*
     * Returns the ids of the selected items as a comma separated string
     * */
    public String getSelectionListIDs(int type, ArrayList arrayList) {
        // Appends the id of each selected item followed by a comma, so ids 3 and 7 give "3,7,",
        // with the trailing comma included. The type codes match those of getSelectionList; types
        // without a case, such as 6, give an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        switch (type) {
            case 0: // models
                for (int i = 0; i < arrayList.size(); i++) {
                    ModelModel modelModel = (ModelModel) arrayList.get(i);
                    if (modelModel.isSelected()) {
                        stringBuilder.append(modelModel.getModelId() + ",");
                    }
                }
                break;
            case 1: // dealers
                for (int i = 0; i < arrayList.size(); i++) {
                    DealerModel modelModel = (DealerModel) arrayList.get(i);
                    if (modelModel.isSelected()) {
                        stringBuilder.append(modelModel.getDealerID() + ",");
                    }
                }
                break;

            case 2: // branches
                for (int i = 0; i < arrayList.size(); i++) {
                    BranchModel modelModel = (BranchModel) arrayList.get(i);
                    if (modelModel.isSelected()) {
                        stringBuilder.append(modelModel.getBranchID() + ",");
                    }
                }
                break;
            case 3: // villages
                for (int i = 0; i < arrayList.size(); i++) {
                    VillageModel modelModel = (VillageModel) arrayList.get(i);
                    if (modelModel.isSelected()) {
                        stringBuilder.append(modelModel.getVillageId() + ",");
                    }
                }
                break;
            case 4: // sales men
                for (int i = 0; i < arrayList.size(); i++) {
                    EmployeeModel modelModel = (EmployeeModel) arrayList.get(i);
                    if (modelModel.isSelected()) {
                        stringBuilder.append(modelModel.getEmployeeId() + ",");
                    }
                }
                break;
            case 5: // parts and description
                for (int i = 0; i < arrayList.size(); i++) {
                    PartsAndDescriptionModel modelModel = (PartsAndDescriptionModel) arrayList.get(i);
                    if (modelModel.isSelected()) {
                        stringBuilder.append(modelModel.getPartNo() + ",");
                    }
                }
                break;
            case 7: // enquiries
                for (int i = 0; i < arrayList.size(); i++) {
                    StatusModel modelModel = (StatusModel) arrayList.get(i);
                    if (modelModel.isSelected()) {
                        stringBuilder.append(modelModel.getStatusCode() + ",");
                    }
                }
                break;
            case 8: // category
                for (int i = 0; i < arrayList.size(); i++) {
                    CategoryModel modelModel = (CategoryModel) arrayList.get(i);
                    if (modelModel.isSelected()) {
                        stringBuilder.append(modelModel.getCategoryId() + ",");
                    }
                }
                break;
            case 9: // GST
                for (int i = 0; i < arrayList.size(); i++) {
                    GSTModel modelModel = (GSTModel) arrayList.get(i);
                    if (modelModel.isSelected()) {
                        stringBuilder.append(modelModel.getGstId() + ",");
                    }
                }
                break;
            case 10: // HSN code
                for (int i = 0; i < arrayList.size(); i++) {
                    HSNCodeModel modelModel = (HSNCodeModel) arrayList.get(i);
                    if (modelModel.isSelected()) {
                        stringBuilder.append(modelModel.getHsnCodeId() + ",");
                    }
                }
                break;
            case 11: // tehsil
                for (int i = 0; i < arrayList.size(); i++) {
                    TehsilModel modelModel = (TehsilModel) arrayList.get(i);
                    if (modelModel.isSelected()) {
                        stringBuilder.append(modelModel.getTehsilId() + ",");
                    }
                }
                break;
            case 12: // dealer villages
                for (int i = 0; i < arrayList.size(); i++) {
                    VillageModel modelModel = (VillageModel) arrayList.get(i);
                    if (modelModel.isSelected()) {
                        stringBuilder.append(modelModel.getVillageId() + ",");
                    }
                }
                break;
            case 13: // complaint
                for (int i = 0; i < arrayList.size(); i++) {
                    ComplaintModel modelModel = (ComplaintModel) arrayList.get(i);
                    if (modelModel.isSelected()) {
                        stringBuilder.append(modelModel.getComplaintID() + ",");
                    }
                }
                break;
            case 14: // complaint group
                for (int i = 0; i < arrayList.size(); i++) {
                    ComplaintGroupModel modelModel = (ComplaintGroupModel) arrayList.get(i);
                    if (modelModel.isSelected()) {
                        stringBuilder.append(modelModel.getComplaintGroupID() + ",");
                    }
                }
                break;
        }
        return stringBuilder.toString();
    }

    /*
     * Returns particular list of values from database
     * */
    public ArrayList getSelectionList(int type, HashMap<String, String> hashMapSelection) {
        // Stays null when the type has no case or the query returns no rows or no cursor; types 4
        // and 7 always return a list, which may be empty.
        ArrayList selectionArraylist = null;
        switch (type) {
            case 0: // models
                // Reads through the static ctx set by the last getInstance call. An item is marked
                // selected when its id, as a string, is a key of hashMapSelection.
                Cursor models = ctx.getContentResolver().query(TblModelDetail.BASE_CONTENT_URI, null, null, null, null);
                if (models != null) {
                    if (models.getCount() > 0) {
                        selectionArraylist = new ArrayList();
                        for (int i = 0; i < models.getCount(); i++) {
                            models.moveToNext();
                            ModelModel modelModel = new ModelModel();
                            modelModel.setModelId(models.getInt(models.getColumnIndex("MODEL_ID")));
                            modelModel.setModelName(models.getString(models.getColumnIndex("MODEL_NAME")).toUpperCase());
                            if (hashMapSelection.containsKey(String.valueOf(modelModel.getModelId()))) {
                                modelModel.setSelected(true);
                            } else {
                                modelModel.setSelected(false);
                            }
                            selectionArraylist.add(modelModel);
                        }
                    }
                    models.close();
                }
                break;
            case 1: // dealers
                Cursor dealers = ctx.getContentResolver().query(TblVendorDealers.BASE_CONTENT_URI, null, null, null, null);
                if (dealers != null) {
                    if (dealers.getCount() > 0) {
                        selectionArraylist = new ArrayList();
                        for (int i = 0; i < dealers.getCount(); i++) {
                            dealers.moveToNext();
                            DealerModel dealerModel = new DealerModel();
                            dealerModel.setDealerID(dealers.getString(dealers.getColumnIndex("DealerId")));
                            dealerModel.setDealerCode(dealers.getString(dealers.getColumnIndex("DealerCode")));
                            dealerModel.setLocation(dealers.getString(dealers.getColumnIndex("Location")).toUpperCase());
                            dealerModel.setName(dealers.getString(dealers.getColumnIndex("Name")).toUpperCase());
                            if (hashMapSelection.containsKey(String.valueOf(dealerModel.getDealerID()))) {
                                dealerModel.setSelected(true);
                            } else {
                                dealerModel.setSelected(false);
                            }
                            selectionArraylist.add(dealerModel);
                        }
                    }
                    dealers.close();
                }
                break;

            case 2: // branches
                Cursor branches = null;
                // When the saved USER_ROLE equals the USER_ROLE resource value (also the default
                // when unset), all branches are listed; any other role sees only branches with
                // IsAssignedToGM = 1. Both are sorted by LOCATION.
                if (getPreference(ctx, Preferences.USER_ROLE.name(), ctx.getResources().getString(R.string.USER_ROLE)).equalsIgnoreCase(ctx.getResources().getString(R.string.USER_ROLE))) {
                    branches = ctx.getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, null, null, "LOCATION");
                } else {
                    String selection = "IsAssignedToGM = ? ";
                    String[] selectionArgs = new String[]{"1"};
                    branches = ctx.getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, selection, selectionArgs, "LOCATION");
                }
                if (branches != null) {
                    if (branches.getCount() > 0) {
                        selectionArraylist = new ArrayList();
                        for (int i = 0; i < branches.getCount(); i++) {
                            branches.moveToNext();
                            BranchModel branchModel = new BranchModel();
                            branchModel.setBranchLocation(branches.getString(branches.getColumnIndex("LOCATION")).toUpperCase());
                            branchModel.setBranchCode(branches.getString(branches.getColumnIndex("BRANCH_CODE")));
                            branchModel.setBranchID(branches.getInt(branches.getColumnIndex("BRANCH_ID")));
                            branchModel.setBranchName(branches.getString(branches.getColumnIndex("BRANCH_NAME")).toUpperCase());
                            if (hashMapSelection.containsKey(String.valueOf(branchModel.getBranchID()))) {
                                branchModel.setSelected(true);
                            } else {
                                branchModel.setSelected(false);
                            }
                            selectionArraylist.add(branchModel);
                        }
                    }
                    branches.close();
                }
                break;
            case 3: // villages
                Cursor villages = ctx.getContentResolver().query(TblVillages.BASE_CONTENT_URI, null, null, null, "VILLAGE_NAME");
                if (villages != null) {
                    if (villages.getCount() > 0) {
                        selectionArraylist = new ArrayList();
                        for (int i = 0; i < villages.getCount(); i++) {
                            villages.moveToNext();
                            VillageModel villageModel = new VillageModel();
                            villageModel.setVillageId(villages.getInt(villages.getColumnIndex("VILLAGE_ID")));
                            villageModel.setVillageName(villages.getString(villages.getColumnIndex("VILLAGE_NAME")).toUpperCase());
                            if (hashMapSelection.containsKey(String.valueOf(villageModel.getVillageId()))) {
                                villageModel.setSelected(true);
                            } else {
                                villageModel.setSelected(false);
                            }
                            selectionArraylist.add(villageModel);
                        }
                    }
                    villages.close();
                }
                break;
            // Salesmen come first, then sales managers, in one list, each group sorted by Name.
            // Salesman ids come from SALMAN_ID and manager ids from SALMGR_ID, and both are
            // matched against the same selection map.
            case 4: // sales men and sales managers
                String selection = "Role = ? ";
                String selectionAgs[] = new String[]{ctx.getResources().getString(R.string.KEY_ROLE_Salesman)};
                Cursor employees = ctx.getContentResolver().query(TblEmployees.BASE_CONTENT_URI, null, selection, selectionAgs, "Name");
                selectionArraylist = new ArrayList();
                if (employees != null) {
                    if (employees.getCount() > 0) {
                        for (int i = 0; i < employees.getCount(); i++) {
                            employees.moveToNext();
                            EmployeeModel employeeModel = new EmployeeModel();
                            employeeModel.setEmployeeId(employees.getInt(employees.getColumnIndex("SALMAN_ID")));
                            employeeModel.setNAME(employees.getString(employees.getColumnIndex("Name")).toUpperCase());
                            employeeModel.setSelected(false);
                            if (hashMapSelection.containsKey(String.valueOf(employeeModel.getEmployeeId()))) {
                                employeeModel.setSelected(true);
                            } else {
                                employeeModel.setSelected(false);
                            }
                            selectionArraylist.add(employeeModel);
                        }
                    }
                    employees.close();
                }

                String selectionMgr = "Role = ? ";
                String selectionAgsMgr[] = new String[]{ctx.getResources().getString(R.string.KEY_ROLE_Sales_Manager)};
                Cursor cursorMgr = ctx.getContentResolver().query(TblEmployees.BASE_CONTENT_URI, null, selectionMgr, selectionAgsMgr, "Name");
                if (cursorMgr != null) {
                    if (cursorMgr.getCount() > 0) {
                        for (int i = 0; i < cursorMgr.getCount(); i++) {
                            cursorMgr.moveToNext();
                            EmployeeModel employeeModel = new EmployeeModel();
                            employeeModel.setEmployeeId(cursorMgr.getInt(cursorMgr.getColumnIndex("SALMGR_ID")));
                            employeeModel.setNAME(cursorMgr.getString(cursorMgr.getColumnIndex("Name")).toUpperCase());
                            if (hashMapSelection.containsKey(String.valueOf(employeeModel.getEmployeeId()))) {
                                employeeModel.setSelected(true);
                            } else {
                                employeeModel.setSelected(false);
                            }
                            selectionArraylist.add(employeeModel);
                        }
                    }
                    cursorMgr.close();
                }
                break;
            case 5: // parts and description
                Cursor partsAndDescription = ctx.getContentResolver().query(TblPartsAndDetail.BASE_CONTENT_URI, null, null, null, null);
                if (partsAndDescription != null) {
                    if (partsAndDescription.getCount() > 0) {
                        selectionArraylist = new ArrayList();
                        for (int i = 0; i < partsAndDescription.getCount(); i++) {
                            partsAndDescription.moveToNext();
                            PartsAndDescriptionModel partsAndDescriptionModel = new PartsAndDescriptionModel();
                            partsAndDescriptionModel.setPartNo((partsAndDescription.getString(partsAndDescription.getColumnIndex("PartNumber"))));
                            partsAndDescriptionModel.setPartDescription(partsAndDescription.getString(partsAndDescription.getColumnIndex("PartDescription")));
                            partsAndDescriptionModel.setModelId(partsAndDescription.getString(partsAndDescription.getColumnIndex("ModelId")));
                            if (hashMapSelection.containsKey(String.valueOf(partsAndDescriptionModel.getPartNo()))) {
                                partsAndDescriptionModel.setSelected(true);
                            } else {
                                partsAndDescriptionModel.setSelected(false);
                            }
                            selectionArraylist.add(partsAndDescriptionModel);
                        }
                    }
                    partsAndDescription.close();
                }
                break;
            case 7: // enquiries
                // Names and codes are paired by index, so arrEnquiriesCodes must have at least as
                // many entries as arrEnquiries; the code is what gets matched against the
                // selection map.
                String[] enquiriesNames = ctx.getResources().getStringArray(R.array.arrEnquiries);
                String[] enquiriesCode = ctx.getResources().getStringArray(R.array.arrEnquiriesCodes);
                selectionArraylist = new ArrayList();
                int i = 0;
                for (String enquiry : enquiriesNames) {
                    StatusModel statusModel = new StatusModel();
                    statusModel.setStatusName(enquiriesNames[i]);
                    statusModel.setStatusCode(enquiriesCode[i]);
                    if (hashMapSelection.containsKey(String.valueOf(statusModel.getStatusCode()))) {
                        statusModel.setSelected(true);
                    } else {
                        statusModel.setSelected(false);
                    }
                    selectionArraylist.add(statusModel);
                    i = i + 1;
                }
                break;

            case 10: // HSN code
                Cursor hsnCodesCursor = ctx.getContentResolver().query(TblHSNCodeAndGst.BASE_CONTENT_URI, null, null, null, null);
                if (hsnCodesCursor != null) {
                    if (hsnCodesCursor.getCount() > 0) {
                        selectionArraylist = new ArrayList();
                        for (int j = 0; j < hsnCodesCursor.getCount(); j++) {
                            hsnCodesCursor.moveToNext();
                            HSNCodeModel hsnCodeModel = new HSNCodeModel();
                            hsnCodeModel.setHsnCode(hsnCodesCursor.getString(hsnCodesCursor.getColumnIndex("HSNCode")));
                            hsnCodeModel.setHsnGST(hsnCodesCursor.getInt(hsnCodesCursor.getColumnIndex("GST")));
                            hsnCodeModel.setHsnCodeId(hsnCodesCursor.getInt(hsnCodesCursor.getColumnIndex("_id")));
                            if (hashMapSelection.containsKey(String.valueOf(hsnCodeModel.getHsnCodeId()))) {
                                hsnCodeModel.setSelected(true);
                            } else {
                                hsnCodeModel.setSelected(false);
                            }
                            selectionArraylist.add(hsnCodeModel);
                        }
                    }
                    hsnCodesCursor.close();
                }
                break;
            case 11: // tehsil
                Cursor tehsils = ctx.getContentResolver().query(TblTehsils.BASE_CONTENT_URI, null, null, null, "TEHSIL_NAME");
                if (tehsils != null) {
                    if (tehsils.getCount() > 0) {
                        selectionArraylist = new ArrayList();
                        for (int k = 0; k < tehsils.getCount(); k++) {
                            tehsils.moveToNext();
                            TehsilModel tehsilModel = new TehsilModel();
                            tehsilModel.setTehsilId(tehsils.getInt(tehsils.getColumnIndex("TEHSIL_ID")));
                            tehsilModel.setTehsilName(tehsils.getString(tehsils.getColumnIndex("TEHSIL_NAME")).toUpperCase());
                            if (hashMapSelection.containsKey(String.valueOf(tehsilModel.getTehsilId()))) {
                                tehsilModel.setSelected(true);
                            } else {
                                tehsilModel.setSelected(false);
                            }
                            selectionArraylist.add(tehsilModel);
                        }
                    }
                    tehsils.close();
                }
                break;
            case 12: // dealer villages
                Cursor dealershipVillages = ctx.getContentResolver().query(TblDealerVillages.BASE_CONTENT_URI, null, null, null, "VILLAGE_NAME");
                if (dealershipVillages != null) {
                    if (dealershipVillages.getCount() > 0) {
                        selectionArraylist = new ArrayList();
                        for (int j = 0; j < dealershipVillages.getCount(); j++) {
                            dealershipVillages.moveToNext();
                            VillageModel villageModel = new VillageModel();
                            villageModel.setVillageId(dealershipVillages.getInt(dealershipVillages.getColumnIndex("VILLAGE_ID")));
                            villageModel.setVillageName(dealershipVillages.getString(dealershipVillages.getColumnIndex("VILLAGE_NAME")).toUpperCase());
                            if (hashMapSelection.containsKey(String.valueOf(villageModel.getVillageId()))) {
                                villageModel.setSelected(true);
                            } else {
                                villageModel.setSelected(false);
                            }
                            selectionArraylist.add(villageModel);
                        }
                    }
                    dealershipVillages.close();
                }
                break;
            case 13: // complaint
                Cursor complaints = ctx.getContentResolver().query(TblComplaints.BASE_CONTENT_URI, null, null, null, "COMPLAINT_NAME");
                if (complaints != null) {
                    if (complaints.getCount() > 0) {
                        selectionArraylist = new ArrayList();
                        for (int l = 0; l < complaints.getCount(); l++) {
                            complaints.moveToNext();
                            ComplaintModel complaintModel = new ComplaintModel();
                            complaintModel.setComplaintID(complaints.getInt(complaints.getColumnIndex("COMPLAINT_ID")));
                            complaintModel.setComplaintName(complaints.getString(complaints.getColumnIndex("COMPLAINT_NAME")).toUpperCase());
                            complaintModel.setComplaintGroupID(complaints.getInt(complaints.getColumnIndex("COMPLAINT_GROUP_ID")));
                            if (hashMapSelection.containsKey(String.valueOf(complaintModel.getComplaintID()))) {
                                complaintModel.setSelected(true);
                            } else {
                                complaintModel.setSelected(false);
                            }
                            selectionArraylist.add(complaintModel);
                        }
                    }
                    complaints.close();
                }
                break;
            case 14: // complaint group
                Cursor complaintGroup = ctx.getContentResolver().query(TblComplaintGroup.BASE_CONTENT_URI, null, null, null, "COMPLAINT_GROUP_NAME");
                if (complaintGroup != null) {
                    if (complaintGroup.getCount() > 0) {
                        selectionArraylist = new ArrayList();
                        for (int l = 0; l < complaintGroup.getCount(); l++) {
                            complaintGroup.moveToNext();
                            ComplaintGroupModel complaintGroupModel = new ComplaintGroupModel();
                            complaintGroupModel.setComplaintGroupID(complaintGroup.getInt(complaintGroup.getColumnIndex("COMPLAINT_GROUP_ID")));
                            complaintGroupModel.setComplainGroupName(complaintGroup.getString(complaintGroup.getColumnIndex("COMPLAINT_GROUP_NAME")).toUpperCase());
                            if (hashMapSelection.containsKey(String.valueOf(complaintGroupModel.getComplaintGroupID()))) {
                                complaintGroupModel.setSelected(true);
                            } else {
                                complaintGroupModel.setSelected(false);
                            }
                            selectionArraylist.add(complaintGroupModel);
                        }
                    }
                    complaintGroup.close();
                }
                break;
        }
        return selectionArraylist;
    }

    /*
     * Returns a copy of the given list with the selection state applied
     * */
    public ArrayList getSelectionList(int type, HashMap<String, String> hashMapSelection, ArrayList selectionList) {
        // Makes new model objects from the given list instead of changing it, so the caller's list
        // keeps its own selection flags. Only type 8 (category) and 9 (GST) are handled; other
        // types return null.
        ArrayList selectionArraylist = null;
        switch (type) {
            case 8: // category
                selectionArraylist = new ArrayList();
                for (int i = 0; i < selectionList.size(); i++) {
                    CategoryModel categoryModel = new CategoryModel();
                    // Only the sales code and id are copied for categories, and only the name and
                    // id for GST, so any other fields of the source models are not carried over.
                    categoryModel.setCustomerSalesCode(((CategoryModel) selectionList.get(i)).getCustomerSalesCode());
                    categoryModel.setCategoryId(((CategoryModel) selectionList.get(i)).getCategoryId());
                    if (hashMapSelection.containsKey(String.valueOf(categoryModel.getCategoryId()))) {
                        categoryModel.setSelected(true);
                    } else {
                        categoryModel.setSelected(false);
                    }
                    selectionArraylist.add(categoryModel);
                }
                break;
            case 9: // GST
                selectionArraylist = new ArrayList();
                for (int i = 0; i < selectionList.size(); i++) {
                    GSTModel gstModel = new GSTModel();
                    gstModel.setGstName(((GSTModel) selectionList.get(i)).getGstName());
                    gstModel.setGstId(((GSTModel) selectionList.get(i)).getGstId());
                    gstModel.setSelected(false);
                    if (hashMapSelection.containsKey(String.valueOf(gstModel.getGstId()))) {
                        gstModel.setSelected(true);
                    } else {
                        gstModel.setSelected(false);
                    }
                    selectionArraylist.add(gstModel);
                }
                break;
        }

        return selectionArraylist;
    }

    /*
     * Returns complaint according to selected complaint Group
     * */
    public ArrayList getSelectionList(int type, HashMap<String, String> hashMapSelection, String strIds) {
        // Loads complaints belonging to the given group ids, sorted by name, and marks those in
        // hashMapSelection; types other than 13, or no rows, return null.
        ArrayList selectionArraylist = null;
        switch (type) {
            case 13: // complaint
                // strIds is placed into the IN clause as it is, so "3,7" gives COMPLAINT_GROUP_ID
                // IN ( 3,7).
                String selection = "COMPLAINT_GROUP_ID IN ( " + strIds + ")";
                Cursor complaints = ctx.getContentResolver().query(TblComplaints.BASE_CONTENT_URI, null, selection, null, "COMPLAINT_NAME");
                if (complaints != null) {
                    if (complaints.getCount() > 0) {
                        selectionArraylist = new ArrayList();
                        for (int l = 0; l < complaints.getCount(); l++) {
                            complaints.moveToNext();
                            ComplaintModel complaintModel = new ComplaintModel();
                            complaintModel.setComplaintID(complaints.getInt(complaints.getColumnIndex("COMPLAINT_ID")));
                            complaintModel.setComplaintName(complaints.getString(complaints.getColumnIndex("COMPLAINT_NAME")).toUpperCase());
                            complaintModel.setComplaintGroupID(complaints.getInt(complaints.getColumnIndex("COMPLAINT_GROUP_ID")));
                            if (hashMapSelection.containsKey(String.valueOf(complaintModel.getComplaintID()))) {
                                complaintModel.setSelected(true);
                            } else {
                                complaintModel.setSelected(false);
                            }
                            selectionArraylist.add(complaintModel);
                        }
                    }
                    complaints.close();
                }

                break;
        }

        return selectionArraylist;

    }

    /**
     * Looks up the IsSubsidy column for the dealer in the stored USER_ID; a missing row or cursor
     * gives false.
     */
    public boolean isDealerSubsidy(Context context) {
        boolean isDealerSubsidy = false;
        String dealerId = Utilities.getInstance(context).getPreference(context, Preferences.USER_ID.name(), "0");
        String columnsName = "IsSubsidy";
        String selection = "DealerId = ? ";
        String selectionArgs[] = {dealerId};
        Cursor cursor = context.getContentResolver().query(TblDealership.BASE_CONTENT_URI, new String[]{columnsName}, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                isDealerSubsidy = cursor.getInt(0) == 1;
            }
            cursor.close();
        }
        return isDealerSubsidy;
    }

    /*
     * Returns sub childs in the expandable list view
     * */
    public List<ArrayList<String>> getChildArray(Context context) {
        List<ArrayList<String>> listArrayList = new ArrayList<>();
        // One list per drawer group (17), and only index 12 (claims) has children. The count and
        // position must match the group list they are paired with.
        for (int i = 0; i < 17; i++) {
            if (i == 12) {// only if has sub menu like warranty claims.
                // The two sub-items show in this order under group 12.
                ArrayList<String> subMenuList = new ArrayList<>();
                subMenuList.add(context.getResources().getString(R.string.sub_menu_cdms_claims));
                subMenuList.add(context.getResources().getString(R.string.sub_menu_warranty_doc_sign));
                listArrayList.add(subMenuList);
            } else {
                listArrayList.add(new ArrayList<String>());
            }
        }
        return listArrayList;


    }

    /**
     * The number must have exactly MAX_PH_LENGTH characters, start with 6, 7, 8 or 9, and contain
     * no run of more than 7 identical characters. An empty string of the right length cannot
     * occur, because the first-digit check reads charAt(0) only after the length test passes.
     */
    public boolean validatePhoneNumberNew(Context ctx, String phoneNumber) {
        int maxLength = (ctx.getResources().getInteger(R.integer.MAX_PH_LENGTH));
        int phLength = phoneNumber.length();
        if (phLength != maxLength) {
            return false;
        }
        if (!firstNumber(phoneNumber)) {
            return false;
        }
        if (!maxRepeating(phoneNumber)) {
            return false;
        }
        return true;
    }

    /**
     * Only the first character is checked, against the four accepted leading digits.
     */
    private boolean firstNumber(String phone) {
        String number = Character.toString(phone.charAt(0));
        if (number.equalsIgnoreCase("6") || number.equalsIgnoreCase("7") || number.equalsIgnoreCase("8") || number.equalsIgnoreCase("9")) {
            return true;
        } else {
            return false;
        }

    }

    // rejects numbers with more than 7 identical digits in a row
    private boolean maxRepeating(String phone) {
        // For each position, counts how long the run of the same character starting there is and
        // keeps the longest. "9999999912" has a run of eight 9s and fails; "9999999123" has seven
        // and passes.
        int length = phone.length();
        int maxCount = 0;
        for (int i = 0; i < length; i++) {
            int count = 1;
            for (int j = i + 1; j < length && phone.charAt(i) == phone.charAt(j); j++) {
                count++;
            }
            if (count > maxCount) {
                maxCount = count;
            }
        }
        return maxCount <= 7;
    }

    /**
     * A missing tag gives "". A JSON null comes back from getString as "null", which
     * validateStringValue also blanks, and "." becomes "0.0".
     */
    public String getStringFromJsonObject(JSONObject jsonObject, String tag) {
        String string = "";
        try {
            if (jsonObject.has(tag)) {
                string = validateStringValue(jsonObject.getString(tag));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Both values 0 give 0 rather than the NaN that 0/0 would produce. The result is rounded to
     * two decimals through text, so 1 of 3 gives 33.33.
     */
    public float getPercentageAsFloat(int actual, int target) {

        if (actual == target && actual == 0) {
            return 0;
        }

        float percentage = actual * 100.0f / target;

        try {
            // The value is rounded by formatting with Locale.US, so the decimal separator is
            // always a point that parseFloat accepts. If parsing still fails, the result becomes
            // 100 or 0 through isOverTarget.
            return Float.parseFloat(String.format(Locale.US, "%.2f", percentage));
        } catch (Exception e) {
            if (isOverTarget(actual, target)) {
                return 100;
            } else {
                return 0;
            }
        }

    }

    /**
     * Sends a screen_view analytics event with the screen name and class only when BASE_URL equals
     * one fixed server string; with any other value nothing is logged.
     */
    public void recordScreenViews(Context ctx, String screenName, String className) {
        String url = ctx.getString(R.string.BASE_URL);
        if ("https://dealer-portal.example/MobileAPIDash".equalsIgnoreCase(url)) {
            FirebaseAnalytics mFirebaseAnalytics;
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, className);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }

    }
    public void getHashes(){
    }

}
