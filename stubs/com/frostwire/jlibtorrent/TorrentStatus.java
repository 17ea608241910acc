package com.frostwire.jlibtorrent;

/**
 * Stand-in for jlibtorrent's TorrentStatus (not served): the bytes done and wanted of the
 * selected file, as the TorrentStream stand-in counts them.
 */
public final class TorrentStatus {
    private final long totalDone;
    private final long totalWanted;

    public TorrentStatus(long totalDone, long totalWanted) {
        this.totalDone = totalDone;
        this.totalWanted = totalWanted;
    }

    public long totalDone() {
        return totalDone;
    }

    public long totalWanted() {
        return totalWanted;
    }
}
