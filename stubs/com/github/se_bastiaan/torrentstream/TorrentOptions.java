package com.github.se_bastiaan.torrentstream;

import java.io.File;

/**
 * Stand-in for TorrentStream-Android's TorrentOptions (the library is not served): the options
 * the app sets, for the TorrentStream stand-in.
 */
public class TorrentOptions {
    File saveLocation;
    boolean autoDownload = true;

    public static class Builder {
        private final TorrentOptions options = new TorrentOptions();

        public Builder saveLocation(File saveLocation) {
            options.saveLocation = saveLocation;
            return this;
        }

        public Builder autoDownload(boolean autoDownload) {
            options.autoDownload = autoDownload;
            return this;
        }

        /** The stand-in writes no files, so there is nothing to remove. */
        public Builder removeFilesAfterStop(boolean removeFilesAfterStop) {
            return this;
        }

        public TorrentOptions build() {
            return options;
        }
    }
}
