/*
 * Streams one torrent at a time for playback through a single shared TorrentStream, saving into a
 * TorrentSearch folder under the public Downloads directory. The expected order starts with
 * startStream. Once onStreamPrepared has set torrent and ready and passed the file names to the
 * FileListener, selectFile and showPreBufferDialog can be called. onStreamProgress sends buffer
 * percentages to the dialog and downloaded megabytes to the StreamListener. onStreamReady closes
 * the dialog and reports the video file, and closing the dialog stops the stream.
 */
package com.zalvovio.torrentsearch.SearchTorrent.ui;

import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.zalvovio.torrentsearch.SearchTorrent.ui.dialog.PreBufferDialogFragment;
import com.github.se_bastiaan.torrentstream.StreamStatus;
import com.github.se_bastiaan.torrentstream.Torrent;
import com.github.se_bastiaan.torrentstream.TorrentOptions;
import com.github.se_bastiaan.torrentstream.TorrentStream;
import com.github.se_bastiaan.torrentstream.listeners.TorrentListener;

import java.io.File;

public class PlayTorrentManager{

	private static PlayTorrentManager instance;

	public static PlayTorrentManager getInstance() {
		if(instance == null) {
			instance = new PlayTorrentManager();
		}
		return instance;
	}

	/**
	 * Replaces the shared manager with a new one that builds a fresh dialog and TorrentStream;
	 * getInstance returns the new one afterwards.
	 */
	public static PlayTorrentManager resetInstance() {
		instance = new PlayTorrentManager();
		return instance;
	}

	private Torrent torrent = null;
	private StreamListener streamListener;
	private FileListener fileListener;
	private boolean ready = false;

	private PreBufferDialogFragment dialog;
	private TorrentStream torrentStream;

	private PlayTorrentManager() {
		String downloads = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS ).getAbsolutePath();
		File videoDirectory = new File(downloads+"/TorrentSearch");
		// The return value is ignored, so a folder that already exists is used as it is.
		videoDirectory.mkdir();

		// ownerListener and torrentListener are field initializers, which Java runs before the
		// constructor body wherever they appear in the class, so both are already set when they
		// are passed here and to addListener.
		dialog = PreBufferDialogFragment.newInstance(ownerListener);

		torrentStream = TorrentStream.init(
				new TorrentOptions.Builder()
						.saveLocation(videoDirectory)
						.autoDownload(true)
						.removeFilesAfterStop(false)
						.build());
		torrentStream.addListener(torrentListener);
	}

	private final PreBufferDialogFragment.OnCloseListener ownerListener = new PreBufferDialogFragment.OnCloseListener() {
		@Override
		public void onClose() {
			torrentStream.stopStream();
			if(streamListener != null) streamListener.onStreamStopped();
		}
	};

	private final TorrentListener torrentListener = new TorrentListener() {

		// Holds the megabyte count last seen, so onProgress fires only when the whole-megabyte
		// figure changes.
		private long lastSizeMb = 0;
		@Override
		public void onStreamPrepared(Torrent t) {
			torrent = t;
			ready = true;
			if(fileListener != null) fileListener.onFilesFound(t.getFileNames());
		}

		@Override
		public void onStreamStarted(Torrent t) {}

		@Override
		public void onStreamError(Torrent t, Exception e) {
			if(streamListener != null) streamListener.onStreamError();
			if(fileListener != null) fileListener.onFilesCleared();
		}

		@Override
		public void onStreamReady(Torrent t) {
			if(dialog != null
					&& dialog.getDialog() != null
					&& dialog.getDialog().isShowing()
					&& !dialog.isRemoving()) {
				dialog.dismiss();
			}
			if(streamListener != null) streamListener.onReady(Uri.parse(t.getVideoFile().toString()).toString(), t.getVideoFile().getName());
		}

		@Override
		public void onStreamProgress(Torrent t, StreamStatus s) {
			// Integer division truncates: 5,767,168 bytes done gives 5 MB, and onProgress is not
			// called again until the figure reaches 6 MB.
			long doneMb = t.getTorrentHandle().status().totalDone()/1024/1024;

			if(doneMb != lastSizeMb) {
				if(streamListener != null) streamListener.onProgress(doneMb);

			}

			lastSizeMb = doneMb;

			// Updates the dialog only while its progress is below 100 and the new value differs,
			// so a second 40 after 40 is skipped.
			if (s.bufferProgress <= 100 && (dialog.getProgress() < 100 && dialog.getProgress() != s.bufferProgress)) {
				dialog.showProgress(s.bufferProgress);
			}
		}

		@Override
		public void onStreamStopped() {
			Log.e("PlayTorrentManager", "onStreamStopped");
		}
	};

	public void startStream(String torrentId) {
		if (torrentStream.isStreaming()) throw new IllegalStateException("Already streaming");
		// Cleared so that selectFile is refused until onStreamPrepared fires for this torrent.
		ready = false;
		torrentStream.startStream(torrentId);
	}
	public void stopStream() {
			if(!torrentStream.isStreaming()) throw new IllegalStateException("No torrent is streaming");
			torrentStream.stopStream();
	}

	public boolean isStreaming() {
		return torrentStream.isStreaming();
	}

	public void setStreamListener(StreamListener listener) {
		streamListener = listener;
	}

	public void selectFile(int fileIndex) {
		if(!ready) throw new IllegalStateException("No file available");
		torrent.setSelectedFileIndex(fileIndex);
	}

	/**
	 * Shows the pre-buffer progress until the selected file is ready.
	 */
	public void showPreBufferDialog(FragmentManager manager) {
		dialog.show(manager, "preBuffer");
	}

	public void setFileListener(FileListener fileListener) {
		this.fileListener = fileListener;
	}

	public interface StreamListener {
		void onStreamError();
		void onReady(String streamUrl, String fileName);
		void onProgress(long progress);
		void onStreamStopped();
	}

	public interface FileListener {
		void onFilesFound(String[] files);
		void onFilesCleared();
	}
}
