/*
 * Builds search addresses for a listing site and turns its result tables into TorrentInfo entries.
 * buildUrl joins the encoded query, an optional sort pair from sortParam and the page number.
 * parseList walks each row of the first table body and reads cells by position. It maps the row's
 * icon alt text through extractCategory and the inherited categorize against the keyword lists
 * here. parseDetails returns the entry unchanged, so all data comes from the list page.
 */
package com.zalvovio.torrentsearch.SearchTorrent.core.parser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import com.zalvovio.torrentsearch.SearchTorrent.exception.SearchErrors.SearchException;
import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentInfo;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NyaaParser extends Parser {

    /**
     * Prefix for both the search address and the relative result links read in parseList.
     */
    private static String BASE_URL = "https://nyaa.si";

    @Override
    public String[] getSoftwareKeywords() {
        return new String[]{"software"};
    }

    @Override
    public String[] getGameKeywords() {
        return new String[0];
    }

    @Override
    public String[] getMusicKeywords() {
        return new String[]{"audio"};
    }

    @Override
    public String[] getMovieKeywords() {
        return new String[]{"anime"};
    }

    @Override
    public String[] getBookKeywords() {
        return new String[]{"literature"};
    }

    @Override
    public List<TorrentInfo> parseList(String html) {
        List<TorrentInfo> torrents = new ArrayList<>();
        // A page that contains this text gives an empty list.
        if (html.contains("No results found")) {
            return torrents;
        }
        Document doc = Jsoup.parse(html);
        // Each child of the first table body is one result row.
        Elements rows = doc.select("table > tbody").first().children();

        for (Element row : rows) {
            String name = row.child(1).text();
            // the category is read from the "alt" text of the first cell's nested element
            String category = extractCategory(row.child(0).child(0).child(0));
            // The last link in the third cell is taken as the magnet link and stored as the
            // description.
            String magnet = row.child(2).children().last().attr("href");
            String url = BASE_URL + row.child(1).child(0).attr("href");
            String size = row.child(3).text();

            // Cells 3 to 6 hold size, date, seeds and leechers in that order.
            String date = row.child(4).text();
            String seeds = row.child(5).text();
            TorrentInfo torrent = new TorrentInfo.Builder()
                    .setTitle(name)
                    .setDescription(magnet)
                    .setSite(TorrentSite.NYAA)
                    .setSize(size)
                    .setDate(date)
                    .setLink(url)
                    .setSeeds(seeds)
                    .setLeechs(row.child(6).text())
                    .setCategory(categorize(category))
                    .build();
            torrents.add(torrent);
        }
        return torrents;
    }

    /**
     * Keeps the alt text up to the first "-" and trims it; for example "Anime - English" gives
     * "Anime". Any exception, such as one from a null element, leaves the empty string, which is
     * then passed to categorize.
     */
    private String extractCategory(Element category){
        String cat = "";
        try{
            cat = category.attr("alt").split("-")[0].trim();
        }
        catch (Exception e){
        }
        return cat;
    }

    @Override
    public TorrentInfo parseDetails(String html, TorrentInfo old) {
        return old;
    }

    @Override
    public String buildUrl(String query, int page, TorrentOrder order) throws SearchException {
        // sortParam gives "" for a null or unmapped order, and only a non-empty key adds the
        // descending sort pair.
        String sortParam = sortParam(order);
        if (!sortParam.isEmpty()) {
            sortParam = "&o=desc&s=" + sortParam;
        }
        // For example, query "one piece", order SEEDS and page 2 end the address with
        // "q=one+piece&o=desc&s=seeders&p=2".
        return BASE_URL + "/?f=0&c=0_0&q=" + URLEncoder.encode(query).replace("%20", "+") + sortParam + "&p=" + page;
    }

    /**
     * Maps the order to the site's sort key. Null and unlisted orders give "".
     */
    public String sortParam(TorrentOrder order) {

        if (order == null) {
            return "";
        }

        switch (order) {
            case DATA:
                return "id";
            case SIZE:
                return "size";
            case SEEDS:
                return "seeders";
            case LEECHS:
                return "leechers";
            default:
                return "";
        }
    }
}
