package com.beltatix.dealer.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beltatix.dealer.R;
import com.beltatix.dealer.constants.Extras;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a report file in the foreground. Started by Utilities.downloadInForegroundService with
 * EXCEL_URL (the file's URL) and TYPE (Extras.EXCEL or Extras.PDF names). The file goes to the
 * public Download folder under the last segment of its URL; when it is saved, the local broadcast
 * "EXCEL_FILE_DOWNLOAD_RECEIVER" carries PATH, TYPE and IS_FROM_SERVICE=true to MainActivity, which
 * offers to open it. A failed download shows a toast. The service stops after each download.
 */
public class DownloadForegroundService extends Service {

    static final String TAG = "DownloadService";
    private static final String CHANNEL_ID = "DOWNLOAD_CHANNEL";
    private static final int NOTIFICATION_ID = 101;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        startForeground(NOTIFICATION_ID, buildNotification());

        final String url = intent.getStringExtra(Extras.EXCEL_URL.name());
        final String type = intent.getStringExtra(Extras.TYPE.name());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = download(url);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (file != null) {
                            Intent result = new Intent("EXCEL_FILE_DOWNLOAD_RECEIVER");
                            result.putExtra(Extras.PATH.name(), file.getAbsolutePath());
                            result.putExtra(Extras.TYPE.name(), type);
                            result.putExtra(Extras.IS_FROM_SERVICE.name(), true);
                            LocalBroadcastManager.getInstance(DownloadForegroundService.this).sendBroadcast(result);
                        } else {
                            Toast.makeText(DownloadForegroundService.this, getString(R.string.DOWNLOAD_FAILED), Toast.LENGTH_SHORT).show();
                        }
                        stopForeground(true);
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    private Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.download), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.DOWNLOADING))
                .setOngoing(true)
                .build();
    }

    /**
     * Saves the URL to the Download folder, overwriting a file of the same name. Returns the file,
     * or null when anything fails.
     */
    private File download(String downloadUrl) {
        try {
            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            directory.mkdirs();
            File outputFile = new File(directory, downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1));

            HttpURLConnection urlConnection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            try {
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                try (InputStream is = urlConnection.getInputStream();
                     FileOutputStream fos = new FileOutputStream(outputFile)) {
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                }
            } finally {
                urlConnection.disconnect();
            }
            return outputFile;
        } catch (Exception e) {
            Log.e(TAG, "Download failed: " + e.getMessage());
            return null;
        }
    }
}
