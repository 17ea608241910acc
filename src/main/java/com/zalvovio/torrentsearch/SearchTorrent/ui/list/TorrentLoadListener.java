/*
 * Callback for a torrent load: the results on success, the exception on failure.
 */
package com.zalvovio.torrentsearch.SearchTorrent.ui.list;

import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentInfo;

import java.util.List;

public interface TorrentLoadListener {
    void onLoaded(List<TorrentInfo> torrents);

    void onError(Exception e);
}
