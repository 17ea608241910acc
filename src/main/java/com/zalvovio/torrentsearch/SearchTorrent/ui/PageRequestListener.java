/*
 * Implemented by the host activity so that a site fragment can ask it for another page of results.
 */
package com.zalvovio.torrentsearch.SearchTorrent.ui;

import com.zalvovio.torrentsearch.SearchTorrent.core.parser.Parser;
import com.zalvovio.torrentsearch.SearchTorrent.ui.list.TorrentLoadListener;

public interface PageRequestListener {
	void requestPage(int page, Parser.TorrentSite site, TorrentLoadListener listener);
}
