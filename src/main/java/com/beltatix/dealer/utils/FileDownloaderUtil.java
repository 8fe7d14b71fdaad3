package com.beltatix.dealer.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloaderUtil {

	private static final int MEGABYTE = 1024 * 1024;

	/** downloads the content at the given url into the given file */
	public static boolean downloadFile(String url, File fileToSave) {

		try {

			URL url1 = new URL(url);
			HttpURLConnection urlConnection = (HttpURLConnection) url1.openConnection();

			urlConnection.connect();

			InputStream inputStream = null;
			FileOutputStream fileOutputStream = null;
			try {
				// this will be useful to save the file
				inputStream = urlConnection.getInputStream();
				// this will be used to write the downloaded data into the file we created
				fileOutputStream = new FileOutputStream(fileToSave);

				// this is the total size of the file (not used here)
				int totalSize = urlConnection.getContentLength();

				// read buffer
				byte[] buffer = new byte[MEGABYTE];
				int bufferLength = 0; // used to store a temporary size of the buffer

				// now, read through the input
				while ((bufferLength = inputStream.read(buffer)) > 0) {
					fileOutputStream.write(buffer, 0, bufferLength);
				}

				// close the output stream when done
				fileOutputStream.close();

				return true;
			} finally {
				try {
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} finally {
					try {
						if (inputStream != null) {
							inputStream.close();
						}
					} finally {
						urlConnection.disconnect();
					}
				}
			}
			
		} catch (final MalformedURLException e) {
			e.printStackTrace();
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return false;
	}

}
