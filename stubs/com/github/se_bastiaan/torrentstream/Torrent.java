package com.github.se_bastiaan.torrentstream;

import android.os.Handler;
import android.os.Looper;

import com.frostwire.jlibtorrent.TorrentHandle;
import com.frostwire.jlibtorrent.TorrentStatus;
import com.github.se_bastiaan.torrentstream.listeners.TorrentListener;

import java.io.File;
import java.util.List;

/**
 * Stand-in for TorrentStream-Android's Torrent (not served). It holds the file list the
 * TorrentStream stand-in read; with no peers to download from, selecting a file pre-buffers it in
 * five steps of 250 ms (0 to 100 %) and then reports it ready under the save location.
 */
public class Torrent {
    private final String[] fileNames;
    private final String[] filePaths;
    private final long[] lengths;
    private final File saveLocation;
    private final List<TorrentListener> listeners;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int selected;
    private long done;

    Torrent(String[] fileNames, String[] filePaths, long[] lengths, File saveLocation, List<TorrentListener> listeners) {
        this.fileNames = fileNames;
        this.filePaths = filePaths;
        this.lengths = lengths;
        this.saveLocation = saveLocation;
        this.listeners = listeners;
        selected = largestFile();
    }

    public String[] getFileNames() {
        return fileNames;
    }

    public File getVideoFile() {
        return new File(saveLocation, filePaths[selected]);
    }

    public TorrentHandle getTorrentHandle() {
        return new TorrentHandle(new TorrentStatus(done, lengths[selected]));
    }

    /** null or -1 selects the largest file, as the library does. */
    public void setSelectedFileIndex(Integer selectedFileIndex) {
        stop();
        selected = selectedFileIndex == null || selectedFileIndex < 0 ? largestFile() : selectedFileIndex;
        for (int step = 0; step <= 4; step++) {
            final int progress = step * 25;
            handler.postDelayed(() -> {
                done = lengths[selected] * progress / 100;
                for (TorrentListener listener : listeners) listener.onStreamProgress(this, new StreamStatus(progress));
                if (progress == 100) for (TorrentListener listener : listeners) listener.onStreamReady(this);
            }, 250L * (step + 1));
        }
    }

    public void startDownload() {
        for (TorrentListener listener : listeners) listener.onStreamStarted(this);
    }

    void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    private int largestFile() {
        int largest = 0;
        for (int i = 1; i < lengths.length; i++) if (lengths[i] > lengths[largest]) largest = i;
        return largest;
    }
}
