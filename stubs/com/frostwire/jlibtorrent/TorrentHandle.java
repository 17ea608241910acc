package com.frostwire.jlibtorrent;

/**
 * Stand-in for jlibtorrent's TorrentHandle (not served), as the TorrentStream stand-in hands it
 * out: it only answers status().
 */
public final class TorrentHandle {
    private final TorrentStatus status;

    public TorrentHandle(TorrentStatus status) {
        this.status = status;
    }

    public TorrentStatus status() {
        return status;
    }
}
