/*
 * Callback handed a single chosen TorrentInfo.
 */
package com.zalvovio.torrentsearch.SearchTorrent.ui.list;

import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentInfo;

public interface OnTorrentSelectedListener {
    void onTorrentSelected(TorrentInfo torrent);
}
