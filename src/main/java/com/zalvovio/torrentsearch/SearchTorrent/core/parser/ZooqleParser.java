/*
 * Turns a listing site's search results into TorrentInfo entries. buildUrl makes the address with
 * an optional sort pair. parseList walks the children of the first table body and reads cells by
 * position. It derives the category from an icon class for the inherited categorize, and reads
 * seeds and leechers from a progress bar that may show both, one or neither. parseDetails returns
 * the entry unchanged, so all stored data comes from the list page.
 */
package com.zalvovio.torrentsearch.SearchTorrent.core.parser;

import java.util.LinkedList;
import java.util.List;

import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentInfo;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ZooqleParser extends Parser {

    /**
     * Keywords matched against the icon-class suffix left after "zqf-" is removed; for example
     * "tv" falls in the movie list.
     */
    private enum ZooqleCategory{
        SOFTWARE_ZOOQLE("app"),
        GAME_ZOOQLE("game"),
        MUSIC_ZOOQLE("music"),
        BOOK_ZOOQLE("book"),
        MOVIE_ZOOQLE("movies", "tv", "anime");

        private String[] keywords;

        ZooqleCategory(String... keywords) {
            this.keywords = keywords;
        }

        public String[] getKeywords() {
            return keywords;
        }
    }

    @Override
    public String[] getSoftwareKeywords() {
        return ZooqleCategory.SOFTWARE_ZOOQLE.getKeywords();
    }

    @Override
    public String[] getGameKeywords() {
        return ZooqleCategory.GAME_ZOOQLE.getKeywords();
    }

    @Override
    public String[] getMusicKeywords() {
        return ZooqleCategory.MUSIC_ZOOQLE.getKeywords();
    }

    @Override
    public String[] getMovieKeywords() {
        return ZooqleCategory.MOVIE_ZOOQLE.getKeywords();
    }

    @Override
    public String[] getBookKeywords() {
        return ZooqleCategory.BOOK_ZOOQLE.getKeywords();
    }

    @Override
    public List<TorrentInfo> parseList(String html) {
        LinkedList<TorrentInfo> torrents = new LinkedList<>();
        // Either of the two no-result messages gives an empty list.
        if (html.contains("Sorry, no torrents match your query.") ||
                html.contains("No torrents found.")) {
            return torrents;
        }
        Document doc = Jsoup.parse(html);
        Elements results = doc.select("table > tbody").get(0).children();


        for (Element result : results) {
            Elements td = result.getElementsByTag("td");
            if (td != null) {
                // Cells by position: 1 title link, 2 magnet (its last link), 3 size, 4 date, 5
                // progress bar.
                Element nameLink = td.get(1);
                String sizeHtml = td.get(3).text();
                String date = td.get(4).text();
                String magnet = td.get(2).select("a").last().attr("href");
                // Takes the second word of the first icon's class list and drops "zqf-"; for
                // example class "zqf zqf-tv" gives "tv".
                String categoryHtml = td.select("i").first().attr("class").split(" ")[1].replace("zqf-", "").replaceAll(" ", "");

                String seedHtml;
                String leechsHtml;
                Elements progress = td.get(5).select("div");
                // If the sixth cell has no div, no counts are shown, and both become "N/A".
                if (progress.isEmpty()) {
                    leechsHtml = "N/A";
                    seedHtml = "N/A";
                } else {
                    Elements progs = progress.get(0).children();
                    // Two bars give seeds, then leechers. A single bar is a leecher count if its
                    // class contains "prog-r" and a seed count otherwise, and the other value is
                    // set to "N/A".
                    if (progs.size() > 1) {
                        seedHtml = progs.get(0).text();
                        leechsHtml = progs.get(1).text();

                    } else {
                        Element prog = progs.get(0);
                        if (prog.attr("class").contains("prog-r")) {
                            leechsHtml = prog.text();
                            seedHtml = "N/A";
                        } else {
                            leechsHtml = "N/A";
                            seedHtml = prog.text();
                        }
                    }
                }

                // The first anchor in cell 1 supplies the title and the relative link.
                nameLink = nameLink.getElementsByTag("a").get(0);
                String title = nameLink.text();
                String link = nameLink.attr("href");
                torrents.add(new TorrentInfo.Builder()
                        .setTitle(title)
                        .setLink("https://zooqle.com" + link)
                        .setDescription(magnet)
                        .setSite(TorrentSite.ZOOQLE)
                        .setCategory(categorize(categoryHtml))
                        .setSeeds(seedHtml)
                        .setLeechs(leechsHtml)
                        .setDate(date)
                        .setSize(sizeHtml)
                        .build());
            }
        }
        return torrents;
    }

    @Override
    public TorrentInfo parseDetails(String html, TorrentInfo old) {
        return old;
    }

    @Override
    public String buildUrl(String query, int page, TorrentOrder order) {
        return "https://zooqle.com/search?q=" +
                encodeQuery(query).replace("-", "+") +
                "&pg=" + page + (order != null ? sortParam(order) : "");
    }

    /**
     * DATA, SIZE and SEEDS map to "dt", "sz" and "ns", and LEECHS also maps to "ns". A null order
     * throws in the switch, so buildUrl checks it first.
     */
    public String sortParam(TorrentOrder order) {
        switch (order) {
            case DATA:
                return  "&s=dt";
            case SIZE:
                return  "&s=sz";
            case SEEDS:
                return "&s=ns";
            case LEECHS:
                return "&s=ns";
            default:
                return "";
        }
    }
}
