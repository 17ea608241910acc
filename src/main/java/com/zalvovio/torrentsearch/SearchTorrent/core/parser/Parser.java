/*
 * Base class for the site scrapers. Each subclass supplies URL building, list and details parsing,
 * and five keyword lists. This class adds shared query encoding, magnet extraction and
 * keyword-based categorization. TorrentSite binds each site to one parser instance created when
 * the enum loads, plus a display name and an enabled flag. TorrentOrder names the sort choices
 * that each parser maps to its own URL syntax.
 */
package com.zalvovio.torrentsearch.SearchTorrent.core.parser;

import com.zalvovio.torrentsearch.SearchTorrent.exception.SearchErrors.SearchException;
import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentCategory;
import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentInfo;

import java.net.URLEncoder;
import java.util.List;

public abstract class Parser {

    public abstract List<TorrentInfo> parseList(String content);

    public abstract TorrentInfo parseDetails(String content, TorrentInfo src);

    public abstract String buildUrl(String query, int page, TorrentOrder order) throws SearchException;


    public abstract String[] getSoftwareKeywords();

    public abstract String[] getGameKeywords();

    public abstract String[] getMusicKeywords();

    public abstract String[] getMovieKeywords();

    public abstract String[] getBookKeywords();


    public String encodeQuery(String query) {
        // Spaces become '-' before URL-encoding, so "a b&c" yields "a-b%26c". The one-argument
        // URLEncoder.encode uses the platform default charset.
        query = URLEncoder.encode(query.replaceAll(" ", "-"));
        return query;
    }

    /**
     * Returns null when the page has no "magnet:?"; otherwise only the first occurrence is used.
     */
    public String extractMagnet(String html) {
        int idx = html.indexOf("magnet:?");
        if (idx == -1)
            return null;

        int endIndex = idx;
        // Scans forward to the first double quote, single quote or '>' that ends the link; if none
        // follows, charAt throws StringIndexOutOfBoundsException.
        while (true) {
            if (html.charAt(endIndex) != '\"' && html.charAt(endIndex) != '\'' && html.charAt(endIndex) != '>')
                ++endIndex;
            else
                break;
        }
        // HTML entities are unescaped, so an &amp; between link parameters becomes a plain '&'.
        return org.apache.commons.lang3.StringEscapeUtils.unescapeHtml4(html.substring(idx, endIndex));
    }

    /**
     * Lists are tried in the order software, game, music, movie, book, so a category found in two
     * lists gets the earlier one, and no match gives DEFAULT. src must be non-null.
     */
    public TorrentCategory categorize(String src) {
        src = src.trim();
        if (matchesAny(src, getSoftwareKeywords()))
            return TorrentCategory.SOFTWARE;
        if (matchesAny(src, getGameKeywords()))
            return TorrentCategory.GAME;
        if (matchesAny(src, getMusicKeywords()))
            return TorrentCategory.MUSIC;
        if (matchesAny(src, getMovieKeywords()))
            return TorrentCategory.MOVIE;
        if (matchesAny(src, getBookKeywords()))
            return TorrentCategory.BOOK;

        return TorrentCategory.DEFAULT;
    }

    private boolean matchesAny(String src, String[] keywords) {
        for (String keyword : keywords) {
            if (src.toLowerCase().equals(keyword.toLowerCase()))
                return true;
        }
        return false;
    }

    /**
     * Each constant holds one parser built during enum initialization and shared by every search
     * on that site; within this enum, enabled is set only by the constructor.
     */
    public enum TorrentSite {

        LIME_TORRENTS("LimeTorrents", new LimeTorrentsParser(), true),
        SKY_TORRENT("TorrentSky", new SkyTorrentParser(), false),
        SEED_PEER("SeedPeer", new SeedPeerParser(), true),
        ZOOQLE("Zooqle", new ZooqleParser(), true),
        PIRATE_BAY("PirateBay", new PirateBayParser(), true),
        SETTEXP("1337X", new SetteXParser(), true),
        EXTRA_TORRENT("ExtraTorrent", new ExtraTorrentParser(), true),
        TORRENT_FUNK("TorrentFunk", new TorrentFunkParser(), false),
        EZTV("EZTV", new EztvParser(), true),
        NYAA("Nyaa", new NyaaParser(), true);

        private final String displayName;
        private final Parser parser;
        private boolean enabled;

        TorrentSite(String displayName, Parser parser, boolean enabled) {
            this.displayName = displayName;
            this.parser = parser;
            this.enabled = enabled;
        }

        public Parser getParser() {
            return parser;
        }

        public String getDisplayName() {
            return displayName;
        }

        public boolean getEnabled() {
            return enabled;
        }

    }

    public enum TorrentOrder {
        DATA,
        SIZE,
        SEEDS,
        LEECHS
    }
}
