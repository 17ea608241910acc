/*
 * Scrapes one torrent site's search results, fetched through a proxy host, into TorrentInfo
 * entries that already carry their magnet links, so parseDetails returns its input unchanged.
 * parseList walks the rows of the first tbody inside div#main-content and skips rows with fewer
 * than four cells. Date and size are read from the description line under each title. buildUrl
 * puts the encoded query in the path and adds a sort segment from sortParam.
 */
package com.zalvovio.torrentsearch.SearchTorrent.core.parser;

import com.zalvovio.torrentsearch.SearchTorrent.exception.SearchErrors.SearchException;
import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PirateBayParser extends Parser {

    public PirateBayParser() {

    }

    @Override
    public List<TorrentInfo> parseList(String html) {
        ArrayList<TorrentInfo> result = new ArrayList<>();
        // A page reporting no hits yields an empty list. Otherwise, a missing div#main-content or
        // tbody makes first() null and throws NullPointerException.
        if (html.contains("No hits."))
            return result;

        Elements trList = Jsoup.parse(html).select("div#main-content")
                .first()
                .select("tbody").first()
                .select("tr");
        for (int i = 0; i < trList.size(); ++i) {
            Element trEl = trList.get(i);
            Elements tdList = trEl.select("td");
            // Rows with fewer than four cells are skipped, so the four get calls below stay in
            // range.
            if (tdList.size() < 4)
                continue;

            Element categoryElement = tdList.get(0);
            Element nameElement = tdList.get(1);
            Element seedsElement = tdList.get(2);
            Element leechsElement = tdList.get(3);
            // Only the first link of the category cell is used; for example, "Video" becomes
            // "video" and maps to MOVIE.
            String category = categoryElement.select("a")
                    .first().text()
                    .replaceAll(" ", "").toLowerCase();
            String name = nameElement.select("a").first().text();
            // The comma-split line yields date and size. For example, "Uploaded Y-day, Size 700
            // MiB, ULed by x" gives date "Y-day" and size "700 MiB". A line without a comma makes
            // [1] throw.
            String[] uploaded = nameElement.select("font").first().ownText().split(",");
            String date = uploaded[0].replace("Uploaded ", "");
            String size = uploaded[1].replace(" Size ", "");
            String link = nameElement.select("a").first().attr("href");
            // The second link in the name cell is taken as the magnet and stored in description,
            // the same field the other parsers fill with the magnet in parseDetails.
            String magnet = nameElement.select("a").get(1).attr("href");
            String seeds = seedsElement.text();

            String leechs = leechsElement.text();

            TorrentInfo.Builder builder = new TorrentInfo.Builder()
                    .setTitle(name)
                    .setLink(link)
                    .setDescription(magnet)
                    .setSite(TorrentSite.PIRATE_BAY)
                    .setCategory(categorize(category))
                    .setSeeds(seeds)
                    .setLeechs(leechs)
                    .setDate(date)
                    .setSize(size);
            TorrentInfo info = builder.build();
            result.add(info);

        }
        return result;
    }

    @Override
    public String buildUrl(String query, int page, Parser.TorrentOrder order) throws SearchException {
        final String PLINK = "https://pirateproxy.live";
        // URL-encoded for the path, with spaces as %20.
        query = URLEncoder.encode(query).replace("+", "%20");

        // With no order the suffix is /99/0, so query "a b" and page 0 give /search/a%20b/0/99/0,
        // and with SEEDS they give /search/a%20b/0/7/0. A '+' typed in the query is encoded as %2B
        // first, so the space replacement leaves it alone.
        String sortrule = "/99/0";
        if (order!=null)
            sortrule = sortParam(order);
        return PLINK + "/search/" + query + "/" + page + sortrule;
    }

    /**
     * Each order maps to a fixed path segment that follows the page number.
     */
    public String sortParam(Parser.TorrentOrder order) {
        switch (order) {
            case DATA:
                return "/3/0";
            case SIZE:
                return "/5/0";
            case SEEDS:
                return "/7/0";
            case LEECHS:
                return "/9/0";
            default:
                return "";
        }
    }

    @Override
    public String[] getSoftwareKeywords() {
        return PirateBayCategory.SOFTWARE_PIRATE_BAY.getKeywords();
    }

    @Override
    public String[] getGameKeywords() {
        return PirateBayCategory.GAME_PIRATE_BAY.getKeywords();
    }

    @Override
    public String[] getMusicKeywords() {
        return PirateBayCategory.MUSIC_PIRATE_BAY.getKeywords();
    }

    @Override
    public String[] getMovieKeywords() {
        return PirateBayCategory.MOVIE_PIRATE_BAY.getKeywords();
    }

    @Override
    public String[] getBookKeywords() {
        return PirateBayCategory.BOOK_PIRATE_BAY.getKeywords();
    }

    @Override
    public TorrentInfo parseDetails(String html, TorrentInfo src) {
        // the search results already carry the magnet link
        return src;
    }

    private enum PirateBayCategory {

        SOFTWARE_PIRATE_BAY(new String[]{"applications"}),
        GAME_PIRATE_BAY(new String[]{"games"}),
        MUSIC_PIRATE_BAY(new String[]{"audio"}),
        /**
         * BOOK is matched by the category text "other", so every result listed under it is classed
         * as a book.
         */
        BOOK_PIRATE_BAY(new String[]{"other"}),
        MOVIE_PIRATE_BAY(new String[]{"video"});

        private String[] keywords;

        PirateBayCategory(String[] keywords) {
            this.keywords = keywords;
        }

        public String[] getKeywords() {
            return keywords;
        }
    }

}
