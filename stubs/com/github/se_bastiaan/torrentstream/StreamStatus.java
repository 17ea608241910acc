package com.github.se_bastiaan.torrentstream;

/**
 * Stand-in for TorrentStream-Android's StreamStatus (not served): the pre-buffer progress in
 * percent.
 */
public class StreamStatus {
    public final int bufferProgress;

    StreamStatus(int bufferProgress) {
        this.bufferProgress = bufferProgress;
    }
}
