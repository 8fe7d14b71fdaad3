/*
 * Downloads one file from a URL into the audioPath directory, naming it after the last path
 * segment of the URL, and reports the result to an InterfaceDownloader. If a file with that name
 * already exists it is returned without downloading, so earlier downloads act as a cache. A
 * horizontal progress dialog is shown when Flag is 0 and updated with a percentage while bytes are
 * copied. On an exception after the output file was opened, the partial file is deleted.
 * onPostExecute passes status, saved path, type and callback back to the listener.
 */
package com.beltatix.dealer.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.beltatix.dealer.interfaces.InterfaceDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URLConnection;

public class ImageDownloader extends AsyncTask<Void, String, String> {
    Context ctx;
    ProgressDialog bar;
    String URL = "";
    String barMessage = "";
    String audioPath = "";
    InterfaceDownloader listener;
    boolean status = false;
    boolean fileOpened = false;
    int Flag = 0;
    int type = 0, callback = 0;

    public ImageDownloader(Context ctx, String URL, String audioPath, String barMessage, InterfaceDownloader listener, int type, int Flag, int CallBack) {
        this.ctx                = ctx;
        this.URL                = URL;
        this.barMessage         = barMessage;
        this.listener           = listener;
        this.type               = type;
        this.audioPath          = audioPath;
        this.Flag               = Flag;
        this.callback           = CallBack;
    }

    @Override
    protected void onPreExecute() {

        bar = new ProgressDialog(ctx);
        bar.setMessage(barMessage);
        bar.setCancelable(false);
        bar.setIndeterminate(false);
        bar.setMax(100);
        bar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Any Flag other than 0 runs the download without showing the dialog; progress updates
        // still go to the hidden bar.
        if (Flag == 0)
            bar.show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... inData) {
        String path = "";
        try {
            // An empty URL skips the download, so the listener gets status false and an empty
            // path.
            if (!URL.equals("")) {
                java.net.URL url = new java.net.URL(URL);
                URLConnection conection = url.openConnection();

                // this will be useful so that you can show a typical 0-100%
                // progress bar
                URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                java.net.URL updatedURl = uri.toURL();

                // Taken from the first connection; it is -1 when the server sends no length, which
                // turns off progress reporting.
                int lenghtOfFile = conection.getContentLength();

                InputStream is = (InputStream) updatedURl.getContent();
                try {
                    path = checkAndSave(is, type, lenghtOfFile);
                } finally {
                    is.close();
                }
                status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // fileOpened becomes true only once an output stream is opened, so a cached file
            // returned early is never deleted here.
            if (fileOpened)
                deleteCurruptedFile();
            status = false;
        }
        return path;
    }

    private void deleteCurruptedFile() {
        File dir = new File(audioPath);
        if (!dir.exists())
            dir.mkdirs();

        // Uses the same naming rule as checkAndSave so it removes the same file:
        // ".../img/photo.jpg" gives "photo.jpg".
        String fileName = URL.split("/")[URL.split("/").length - 1];
        final File mp3file = new File(dir, fileName);

        if (mp3file.exists())
            mp3file.delete();
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        super.onProgressUpdate(progress);
        // Runs on the UI thread with the percentage string built in checkAndSave.
        bar.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(String result) {
        // Dismissed only if it was shown, since the dialog stays hidden when Flag is not 0.
        if (bar.isShowing()) {
            bar.dismiss();
        }
        listener.onDownloadComplete(status, result, type, callback);
        super.onPostExecute(result);
    }

    public String checkAndSave(InputStream is, int What, int lenght) throws Exception {
        File dir = new File(audioPath);
        if (!dir.exists())
            dir.mkdirs();

        String fileName = URL.split("/")[URL.split("/").length - 1];
        final File mp3file = new File(dir, fileName);

        if (mp3file.exists())
            return mp3file.getAbsolutePath()
                    .toString();

        fileOpened = true;
        FileOutputStream out = new FileOutputStream(mp3file);

        try {
            byte buf[] = new byte[5 * 1024];
            int len;
            long total = 0;
            while ((len = is.read(buf)) != -1) {
                // Cancellation is checked once per 5 KB chunk, and the streams are closed before
                // the partial file is deleted.
                if (isCancelled()) {
                    is.close();
                    // drop the partial file so it is not reused as a finished download
                    out.close();
                    mp3file.delete();
                    return null;
                }
                total += len;
                // publishing the progress....
                if (lenght > 0) // only if total length is known
                    publishProgress("" + (total * 100) / lenght);
                out.write(buf, 0, len);
            }
            out.flush();
        } finally {
            out.close();
        }
        return mp3file.getAbsolutePath()
                .toString();
    }
}
