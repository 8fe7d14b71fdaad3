/*
 * Downloads a file from a URL into the public Downloads directory, then offers to open it as an
 * Excel sheet or PDF. The constructor derives the file name and target path, then starts the
 * background task at once, so creating the object is the whole call. doInBackground streams the
 * response to disk and leaves outputFile null on failure. onPostExecute then either shows an alert
 * whose positive button launches an app chooser for the file, or logs the failure.
 */
package com.beltatix.dealer.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.beltatix.dealer.R;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.utils.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {

    static final String TAG = "Download Task";
    Context context;
    ProgressDialog progressDialog;
    String downloadUrl = "", downloadFileName = "";
    private String path = "";
    String from = "";

    /**
     * Because execute is called here, the object must be built on the main thread, as AsyncTask
     * requires.
     */
    public DownloadTask(Context context, String downloadUrl, String from) {
        this.context = context;
        this.from = from;
        this.downloadUrl = downloadUrl;

        downloadFileName = downloadUrl.substring(downloadUrl.lastIndexOf('/'), downloadUrl.length());
        path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        new DownloadingTask().execute();
    }

    private class DownloadingTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Set by doInBackground and reset to null in its catch; onPostExecute uses null to mean
         * the download failed.
         */
        File apkStorage = null;
        File outputFile = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the background work starts and dismissed in
            // onPostExecute.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (!result)
                    Toast.makeText(context, "Downloaded Failure", Toast.LENGTH_SHORT).show();

                progressDialog.dismiss();

                if (outputFile != null) {
                    Uri fileUri;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        File newFile = new File(path + downloadFileName);
                        fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", newFile);
                    } else {
                        fileUri = Uri.fromFile(new File(path + downloadFileName));
                    }

                    final Intent intent = new Intent(Intent.ACTION_VIEW);

                    // The MIME type comes from matching from against the Extras names.
                    // FLAG_GRANT_READ_URI_PERMISSION lets the viewer read the provider URI, and
                    // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context.
                    if (from.equalsIgnoreCase(Extras.EXCEL.name())) {
                        intent.setDataAndType(fileUri, "application/vnd.ms-excel");
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (from.equalsIgnoreCase(Extras.PDF.name())) {
                        intent.setDataAndType(fileUri, "application/pdf");
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    final Intent chooserIntent = Intent.createChooser(intent, "Select Application");

                    // Both overloads open the chooser only when the positive button was pressed.
                    InterfaceAlertDismiss listener = new InterfaceAlertDismiss() {
                        @Override
                        public void onButtonClick(boolean isNegetiveClick, int positiveId) {
                            if (!isNegetiveClick)
                                context.startActivity(chooserIntent);
                        }

                        @Override
                        public void onButtonClick(boolean isNegetiveClick, int positiveId, int negativeId) {
                            if (!isNegetiveClick)
                                context.startActivity(chooserIntent);
                        }
                    };
                    Utilities.getInstance(context).showAlert(context, listener,
                            context.getString(R.string.FILE_SAVED_MESSAGE), "",
                            context.getString(R.string.OPEN), context.getString(R.string.LATER), 1, 2);

                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                        }
                    }, 3000);

                    Log.e(TAG, "Download Failed");

                }
            } catch (Exception e) {
                e.printStackTrace();

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                    }
                }, 3000);
                Log.e(TAG, "Download Failed with Exception - " + e.getLocalizedMessage());
            }
            super.onPostExecute(result);
        }


        @Override
        protected Boolean doInBackground(Void... arg0) {
            Boolean flag = false;
            try {
                URL url = new URL(downloadUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // A non-OK status is only logged; for error statuses getInputStream then throws,
                // which lands in the catch and returns false.
                if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "Server returned HTTP " + urlConnection.getResponseCode()
                            + " " + urlConnection.getResponseMessage());
                }

                apkStorage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // An existing file of the same name is truncated and overwritten by
                // FileOutputStream.
                outputFile = new File(apkStorage, downloadFileName);
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                    Log.e(TAG, "File Created");
                }

                FileOutputStream fos = new FileOutputStream(outputFile);
                InputStream is = null;
                try {
                    is = urlConnection.getInputStream();

                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    while ((len1 = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len1);
                    }
                } finally {
                    // The nested finally makes sure disconnect runs even if closing a stream
                    // throws.
                    try {
                        fos.close();
                        if (is != null)
                            is.close();
                    } finally {
                        urlConnection.disconnect();
                    }
                }

                // Reached only after the whole body was written without an exception.
                flag = true;

            } catch (Exception e) {
                e.printStackTrace();
                outputFile = null;
                Log.e(TAG, "Download Error Exception " + e.getMessage());
            }
            return flag;
        }


        public class CheckForSDCard {
            //Check If SD Card is present or not method
            public boolean isSDCardPresent() {
                // True only when external storage reports MEDIA_MOUNTED; read-only or absent
                // storage gives false.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    return true;
                }
                return false;
            }
        }
    }
}
