/*
 * Downloads one URL into a file on an AsyncTask. download runs on the background thread and
 * records any IOException in error. onPostExecute runs on the main thread and passes the Boolean
 * outcome to notifyCallback, which calls onSuccess with the file or onFailure with the stored
 * error.
 */
package com.zalvovio.torrentsearch.SearchTorrent.ui;

import android.os.AsyncTask;

import com.zalvovio.torrentsearch.SearchTorrent.download.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

public class FileDownloadTask extends AsyncTask {

	private String url;
	private File file;
	private IOException error;
	private Callback callback;

	public FileDownloadTask(String url, File file, Callback callback) {
		this.url = url;
		this.file = file;
		this.callback = callback;
	}

	@Override
	public Object doInBackground(Object[] params) {
		return download(params);
	}

	@Override
	public void onPostExecute(Object result) {
		notifyCallback((Boolean) result);
	}

	public Boolean download(Object ...params) {
		if(url != null && !url.isEmpty()) {
			try {
				FileDownloader.downloadFile(url, file);
			} catch (IOException e) {
				error = e;
				return false;
			}
			return true;
		} else {
			// A null or empty url never reaches the downloader; onFailure gets a
			// MalformedURLException with a message such as "URL: null".
			error = new MalformedURLException("URL: " + this.url);
			return false;
		}
	}

	public void notifyCallback(Boolean result) {
		if(result) callback.onSuccess(file);
		else callback.onFailure(error);
	}

	public interface Callback {
		void onSuccess(File file);
		void onFailure(IOException e);
	}
}
