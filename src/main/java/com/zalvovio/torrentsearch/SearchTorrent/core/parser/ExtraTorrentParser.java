/*
 * Turns one torrent site's search-page HTML into TorrentInfo results and builds that site's search
 * URLs. parseList reads the rows of the last table with class tl. It turns each row into a
 * TorrentInfo whose category comes from the inherited categorize, using this class's keyword
 * lists. parseDetails adds the magnet and a .torrent URL scanned from a details page. buildUrl
 * appends a sort suffix chosen by sortParam.
 */
package com.zalvovio.torrentsearch.SearchTorrent.core.parser;

import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentInfo;

import java.util.LinkedList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ExtraTorrentParser extends Parser {

    public ExtraTorrentParser() {

    }

    @Override
    public List<TorrentInfo> parseList(String html) {
        LinkedList<TorrentInfo> result = new LinkedList<>();
        // Returns an empty list before any parsing when the page reports zero torrents.
        if (html.contains("total <b>0</b> torrents found"))
            return result;
        Elements tableElements = Jsoup.parse(html).select("table.tl");
        // last() returns null when the page has no table.tl, and the select on it then throws
        // NullPointerException.
        Elements trElements = tableElements.last().select("tbody");
        Elements trList = trElements.select("tr");
        // Assumed cell order per row: 0 a link kept as description, 1 title and category links, 2
        // date, 3 size, 4 seeds, 5 leechs, 6 uploader. A row with fewer cells
        // throws IndexOutOfBoundsException.
        for (Element trEl : trList) {
            Elements columns = trEl.select("td");
            Element titleEl = columns.get(1);
            Element desEl = columns.get(0);
            // Here description holds the href of the first link in cell 0; parseDetails later
            // replaces it with the magnet.
            String description = desEl.select("a").first().attr("href");
            String link = titleEl.select("a").first().attr("href");
            final String CLINK = "https://extratorrent.top";
            // The href is treated as site-relative, so the site origin is prepended to make an
            // absolute link.
            link = CLINK + link;
            // The second link in the title cell gives the category; for example, "Browse PC
            // Software" becomes "PC Software", then "PCSoftware", then "pcsoftware", which matches
            // the software keywords.
            String category = titleEl.select("a").get(1).text()
                    .replace("Browse ", "")
                    .replaceAll(" ", "")
                    .toLowerCase();
            String name = titleEl.select("a").first().html();
            String date = columns.get(2).text();
            String size = columns.get(3).text();
            String seeds = columns.get(4).text();
            String leechs = columns.get(5).text();
            // The uploader is the class attribute of the div in cell 6 with every 'r' removed, so
            // a class "r3" gives "3".
            String user = columns.get(6).select("div").attr("class").replace("r", "");

            TorrentInfo.Builder builder = new TorrentInfo.Builder()
                    .setTitle(name)
                    .setLink(link)
                    .setCategory(categorize(category))
                    .setSite(TorrentSite.EXTRA_TORRENT)
                    .setSeeds(seeds)
                    .setLeechs(leechs)
                    .setDate(date)
                    .setSize(size)
                    .setUploader(user)
                    .setDescription(description);
            TorrentInfo info = builder.build();
            result.add(info);
        }

        return result;
    }

    @Override
    public TorrentInfo parseDetails(String html, TorrentInfo src) {
        // extractMagnet returns null when the page holds no magnet, and that null becomes the
        // description.
        String magnet = extractMagnet(html);
        String torrent = "";
        try {
            // Finds the first occurrence of .torrent followed by a quote and space, then walks
            // backwards to the opening quote, collecting the URL in reverse. For
            // href="/dl/x.torrent" the chars x, /, l, d, / are collected, reversed to "/dl/x" and
            // ".torrent" is appended. If the marker is missing, tidx is -1, charAt throws, and the
            // catch leaves torrent empty.
            int tidx = html.indexOf(".torrent\" ");
            System.out.print(tidx);
            StringBuilder sb = new StringBuilder();
            do {
                char ch = html.charAt(--tidx);
                if (ch == '\"')
                    break;
                sb.append(ch);
            } while (true);
            torrent = sb.reverse().append(".torrent").toString();
        } catch (Exception ex) {

        }
        TorrentInfo.Builder builder = new TorrentInfo.Builder()
                .copyFrom(src)
                .setSource(torrent)
                .setDescription(magnet);
        return builder.build();
    }


    @Override
    public String buildUrl(String query, int page, Parser.TorrentOrder order) {
        final String DCLINK = "https://extratorrent.top";
        // encodeQuery turns spaces into '-', and each '-' then becomes '+'; "big buck" gives
        // "big+buck", and a hyphen typed in the query also becomes '+'.
        query = encodeQuery(query).replace("-", "+");

        String sortrule = "";
        if (order!=null)
            sortrule = sortParam(order);
        // For example, query "a b", page 2 and order SEEDS give the origin plus
        // /search/?search=a+b&page=2&srt=seeds; a null order adds nothing after the page.
        return DCLINK + "/search/?search=" + query + "&page=" + page + sortrule;
    }

    public String sortParam(Parser.TorrentOrder order) {
        switch (order) {
            case DATA:
                return "&srt=added";
            case SIZE:
                return "&srt=size";
            case SEEDS:
                return "&srt=seeds";
            case LEECHS:
                return "&srt=leechers";
            default:
                return "";
        }
    }

    @Override
    public String[] getSoftwareKeywords() {
        return ExtraTorrentCategory.SOFTWARE_EXTRA_TORRENT.getKeywords();
    }

    @Override
    public String[] getGameKeywords() {
        return ExtraTorrentCategory.GAME_EXTRA_TORRENT.getKeywords();

    }

    @Override
    public String[] getMusicKeywords() {
        return ExtraTorrentCategory.MUSIC_EXTRA_TORRENT.getKeywords();
    }

    @Override
    public String[] getMovieKeywords() {
        return ExtraTorrentCategory.MOVIE_EXTRA_TORRENT.getKeywords();
    }

    @Override
    public String[] getBookKeywords() {
        return ExtraTorrentCategory.BOOK_EXTRA_TORRENT.getKeywords();
    }

    /**
     * categorize compares exactly, ignoring case, against the category text after its spaces are
     * stripped, so "pcgame" is the form that matches a "PC Game" link.
     */
    private enum ExtraTorrentCategory {

        SOFTWARE_EXTRA_TORRENT(new String[]{"applications", "windows", "mac", "android", "pc software", "pcsoftware"}),
        GAME_EXTRA_TORRENT(new String[]{"pc game", "ps2", "ps 3", "xbox 360", "pcgame", "xbox360", "ps3"}),
        MUSIC_EXTRA_TORRENT(new String[]{"mp3", "album", "lossless", "aac", "discography", "single", "audiobook"}),
        BOOK_EXTRA_TORRENT(new String[]{"tutorials", "e-books"}),
        MOVIE_EXTRA_TORRENT(new String[]{"movies", "hd", "anime", "dvix/xvid", "dubs/dual audio", "dubs/dualaudio", "h.264/x264", "dvd", "hevc/x265", "documentary"});

        private String[] keywords;

        ExtraTorrentCategory(String[] keywords) {
            this.keywords = keywords;
        }

        public String[] getKeywords() {
            return keywords;
        }
    }

}
