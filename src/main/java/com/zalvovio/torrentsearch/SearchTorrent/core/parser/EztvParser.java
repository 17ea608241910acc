/*
 * Turns a listing site's search results into TorrentInfo entries. buildUrl makes the address of
 * the only page it supports, parseList reads rows by cell position from the last table in the
 * returned HTML, and parseDetails returns the entry it is given unchanged. Only the movie keyword
 * list is non-empty, and parseList passes the fixed string "movie" to the inherited categorize for
 * every row.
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

public class EztvParser extends Parser {
    @Override
    public String[] getSoftwareKeywords() {
        return new String[0];
    }

    @Override
    public String[] getGameKeywords() {
        return new String[0];
    }

    @Override
    public String[] getMusicKeywords() {
        return new String[0];
    }

    @Override
    public String[] getMovieKeywords() {
        return new String[]{"movie"};
    }

    @Override
    public String[] getBookKeywords() {
        return new String[0];
    }

    @Override
    public List<TorrentInfo> parseList(String html) {

        List<TorrentInfo> torrents = new ArrayList<>();
        // A null page gives an empty list instead of a parse.
        if(html == null){
            return torrents;
        }
        Document doc = Jsoup.parse(html);
        // Rows are taken only from the last table in the page.
        Elements rows = doc.select("table").last().select("tbody > tr");

        // Starts at index 2, so the first two rows of that table body are skipped. Each kept row
        // is read by cell position: 1 link and title, 2 magnet, 3 size, 4 date, 5 seeds.
        for (Element row : rows.subList(2, rows.size())) {
            String url = "https://eztv.ag" + row.child(1).child(0)
                    .attr("href");
            String name = row.child(1).text();
            // The magnet link is stored as the description.
            String magnet = row.child(2).child(0).attr("href");
            String category = "movie";
            String size = row.child(3).text();

            String date = row.child(4).text();

            // This listing has no leech count, so leechs are set to "-".
            TorrentInfo torrent = new TorrentInfo.Builder()
                    .setSite(TorrentSite.EZTV)
                    .setLink(url)
                    .setTitle(name)
                    .setDescription(magnet)
                    .setSize(size)
                    .setCategory(categorize(category))
                    .setDate(date)
                    .setSeeds(row.child(5).text())
                    .setLeechs("-")
                    .build();
            torrents.add(torrent);
        }

        return torrents;
    }

    @Override
    public TorrentInfo parseDetails(String html, TorrentInfo old) {
        return old;
    }

    @Override
    public String buildUrl(String query, int page, TorrentOrder order) throws SearchException {
        // Any page past the first gives null, so the caller gets no address for later pages.
        if (page > 1) {
            return null;
        }
        // URLEncoder writes spaces as "+", and these become "-" here; for example "big show" ends
        // the path as "big-show". The order argument is not used.
        return "https://eztv.ag/search/" + URLEncoder.encode(query).replace("+", "-");
    }
}
