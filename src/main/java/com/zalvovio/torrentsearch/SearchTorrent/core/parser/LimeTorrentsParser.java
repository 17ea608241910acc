/*
 * Parses a torrent site's search-result HTML into TorrentInfo entries, reads magnet and .torrent
 * links from a details page, and builds search URLs. parseList keeps only rows that have a
 * td.tdleft cell, a title link and an .html link. Date and category are read from one shared cell.
 * buildUrl throws SearchException for queries under three characters, so the caller gets the error
 * before any request is made.
 */
package com.zalvovio.torrentsearch.SearchTorrent.core.parser;

import com.zalvovio.torrentsearch.SearchTorrent.exception.SearchErrors.SearchException;
import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentInfo;

import java.util.LinkedList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LimeTorrentsParser extends Parser {

    public LimeTorrentsParser() {

    }

    @Override
    public List<TorrentInfo> parseList(String html) {

        LinkedList<TorrentInfo> result = new LinkedList<>();

        if (html.contains("No results found"))
            return result;

        // Rows are chosen by containing a td.tdleft cell, so rows without one, such as headers,
        // never reach the loop.
        Elements trList = Jsoup.parse(html).select("tr:has(td.tdleft)");

        for (Element trElement : trList) {
            // The title is the first link without the csprite_dl14 class; a row with no such link
            // is skipped.
            Element nameElement = trElement.select("a:not(.csprite_dl14)").first();
            if (nameElement == null)
                continue;

            // The href is appended to a base that ends in '/'; rows whose joined link lacks
            // ".html" are skipped.
            String link = "https://www.limetorrents.info/" + nameElement.attr("href");
            if (!link.contains(".html"))
                continue;


            Elements colList = trElement.select("td.tdnormal");
            String name = nameElement.text();
            // The row's first link of any class becomes the source, which may be the csprite_dl14
            // link passed over when picking the title.
            String torrent = trElement.select("a").first().attr("href");
            // The first normal cell joins date and category with " - ". For example, "2 days ago -
            // in Movies" gives date "2 days ago" and category "movies". Without that separator,
            // cat_date[1] throws ArrayIndexOutOfBoundsException.
            String[] cat_date = colList.get(0).text().split(" - ");
            String date = cat_date[0];
            String category = cat_date[1]
                    .replace("in ", "")
                    .replaceAll(" ", "")
                    .toLowerCase();
            String size = colList.get(1).text();
            String seeds = trElement.select("td.tdseed").text();
            String leeches = trElement.select("td.tdleech").text();
            // The uploader is the class name of the first div in td.tdright with "hb" removed; a
            // cell without a div makes first() null and throws.
            String user = trElement.select("td.tdright").select("div").first().className()
                    .replace("hb", "");

            TorrentInfo.Builder builder = new TorrentInfo.Builder()
                    .setTitle(name)
                    .setLink(link)
                    .setSite(TorrentSite.LIME_TORRENTS)
                    .setSource(torrent)
                    .setCategory(categorize(category))
                    .setSeeds(seeds)
                    .setLeechs(leeches)
                    .setDate(date)
                    .setSize(size)
                    .setUploader(user);
            result.add(builder.build());
        }

        return result;
    }

    @Override
    public TorrentInfo parseDetails(String html, TorrentInfo src) {
        String magnet = extractMagnet(html);
        String torrent = "";
        try {
            // Any failure, such as a missing div.dltorrent or one with no children, is swallowed.
            // The source is then set to an empty string, replacing the one copied from src.
            Element dltorrent = Jsoup.parse(html).select("div.dltorrent").first();
            torrent = dltorrent.child(0).attr("href");
        } catch (Exception ex) {

        }
        TorrentInfo.Builder builder = new TorrentInfo.Builder()
                .copyFrom(src)
                .setSource(torrent)
                .setDescription(magnet);

        return builder.build();
    }

    @Override
    public String buildUrl(String query, int page, Parser.TorrentOrder order) throws SearchException {

        // The length check counts raw characters, spaces included, and runs before encoding.
        if (query.length() < 3)
            throw new SearchException("short length query");
        query = encodeQuery(query);

        String sortrule = "";
        if (order!=null)
            sortrule = sortParam(order);
        // For example, "big buck", page 1 and order SEEDS give /search/all/big-buck/seeds/1/; with
        // a null order the page number follows the query directly.
        return "https://www.limetorrents.info/search/all/" + query + "/" + sortrule + page + "/";
    }

    public String sortParam(Parser.TorrentOrder order) {
        switch (order) {
            case DATA:
                return "date/";
            case SIZE:
                return "size/";
            case SEEDS:
                return "seeds/";
            case LEECHS:
                return "leechs/";
            default:
                return "";
        }
    }

    @Override
    public String[] getSoftwareKeywords() {
        return LimeTorrentsCategory.SOFTWARE_LIME_TORRENTS.getKeywords();
    }

    @Override
    public String[] getGameKeywords() {
        return LimeTorrentsCategory.GAME_LIME_TORRENTS.getKeywords();
    }

    @Override
    public String[] getMusicKeywords() {
        return LimeTorrentsCategory.MUSIC_LIME_TORRENTS.getKeywords();
    }

    @Override
    public String[] getMovieKeywords() {
        return LimeTorrentsCategory.MOVIE_LIME_TORRENTS.getKeywords();
    }

    @Override
    public String[] getBookKeywords() {
        return LimeTorrentsCategory.BOOK_LIME_TORRENTS.getKeywords();
    }

    /**
     * The book list is empty, so categorize never returns BOOK for this site.
     */
    private enum LimeTorrentsCategory {

        SOFTWARE_LIME_TORRENTS(new String[]{"applications"}),
        GAME_LIME_TORRENTS(new String[]{"games"}),
        MUSIC_LIME_TORRENTS(new String[]{"music"}),
        BOOK_LIME_TORRENTS(new String[]{}),
        MOVIE_LIME_TORRENTS(new String[]{"movies", "tvshows", "anime"});

        private String[] keywords;

        LimeTorrentsCategory(String[] keywords) {
            this.keywords = keywords;
        }

        public String[] getKeywords() {
            return keywords;
        }
    }
}
