/*
 * Runs searches against a chosen torrent site and fills in detail pages. search asks the site's
 * Parser for a results URL, fetches it through the shared PageFetcher and parses the list.
 * resolveMagnet fetches a torrent's own page only when its description is still empty. clearCache
 * evicts the fetcher's pooled connections.
 */
package com.zalvovio.torrentsearch.SearchTorrent.core.parser;

import com.zalvovio.torrentsearch.SearchTorrent.core.PageFetcher;
import com.zalvovio.torrentsearch.SearchTorrent.exception.SearchErrors.SearchException;
import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentInfo;

import java.io.IOException;
import java.util.List;

public class TorrentSearchService{

	private PageFetcher pageLoader = new PageFetcher();
	
	public TorrentSearchService() {
		
	}
	
	public List<TorrentInfo> search(String query, int page, Parser.TorrentSite website, Parser.TorrentOrder order) throws IOException, SearchException {
		
		Parser parser = website.getParser();
		String url = parser.buildUrl(query, page, order);
		// When buildUrl returns null, nothing is fetched and parseList receives null.
		String html = url != null ? pageLoader.fetch(url) : null;

		return parser.parseList(html);
	}
	
	public TorrentInfo resolveMagnet(TorrentInfo torrent) throws IOException {
		if(torrent.getDescription().equals("") && !torrent.getLink().equals("")) {
			Parser p = torrent.getSite().getParser();
			String html = pageLoader.fetch(torrent.getLink());
			return p.parseDetails(html, torrent);
		} else {
			return torrent;
		}
	}
	
	public void clearCache() {
		pageLoader.evictConnections();
	}
	
}
