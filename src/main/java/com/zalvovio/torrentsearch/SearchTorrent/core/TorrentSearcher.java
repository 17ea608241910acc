/*
 * Thin facade over one TorrentSearchService that it creates itself. search forwards a query for
 * one site, page and sort order. loadDetails passes a result to resolveMagnet, and reset calls the
 * service's clearCache.
 */
package com.zalvovio.torrentsearch.SearchTorrent.core;

import com.zalvovio.torrentsearch.SearchTorrent.core.parser.Parser;
import com.zalvovio.torrentsearch.SearchTorrent.core.parser.TorrentSearchService;
import com.zalvovio.torrentsearch.SearchTorrent.exception.SearchErrors.SearchException;
import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentInfo;

import java.io.IOException;
import java.util.List;

public class TorrentSearcher {

    private TorrentSearchService searchService;

    public TorrentSearcher() {
        searchService = new TorrentSearchService();
    }

    /**
     * The service takes page before site, so the arguments are reordered here.
     */
    public List<TorrentInfo> search(String query, Parser.TorrentSite site, int page, Parser.TorrentOrder order) throws IOException, SearchException {
        return searchService.search(query, page, site, order);
    }

    public TorrentInfo loadDetails(TorrentInfo info) throws IOException {
        return searchService.resolveMagnet(info);
    }

    public void reset() {
        searchService.clearCache();
    }
}
