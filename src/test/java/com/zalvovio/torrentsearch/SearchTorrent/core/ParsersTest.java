/*
 * Feeds each site parser small hand-written HTML and compares the result, flattened by fields into
 * one pipe-joined string, so one assertion covers every TorrentInfo field. The helper one first
 * checks that the site's no-results page gives an empty list, then that the sample page gives
 * exactly one item tagged with that site. parseDetails is then run on a detail page, usually built
 * around MAGNET, to see which fields it overwrites, and urls checks buildUrl with no order and
 * with SEEDS. The last tests cover rejection of short queries and TorrentSearcher skipping fetches
 * it does not need.
 */
package com.zalvovio.torrentsearch.SearchTorrent.core;

import com.zalvovio.torrentsearch.SearchTorrent.core.parser.Parser;
import com.zalvovio.torrentsearch.SearchTorrent.core.parser.Parser.TorrentOrder;
import com.zalvovio.torrentsearch.SearchTorrent.core.parser.Parser.TorrentSite;
import com.zalvovio.torrentsearch.SearchTorrent.exception.SearchErrors.SearchException;
import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentInfo;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ParsersTest {

    /**
     * The href holds an escaped &amp;, so the expected descriptions with a plain & show that
     * parseDetails unescapes attribute values.
     */
    private static final String MAGNET = "<a href=\"magnet:?xt=urn:btih:AB&amp;dn=x\">m</a>";

    /** title|link|category|seeds|leechs|date|size|uploader|comments|description|source */
    private static String fields(TorrentInfo t) {
        // String concatenation turns a null field into the text null, so an empty slot between two
        // bars in an expected string means an empty value, not null.
        return t.getTitle() + "|" + t.getLink() + "|" + t.getCategory() + "|" + t.getSeeds() + "|" + t.getLeechs()
                + "|" + t.getDate() + "|" + t.getSize() + "|" + t.getUploader() + "|" + t.getComments()
                + "|" + t.getDescription() + "|" + t.getSource();
    }

    /** Parses a one-result page and checks the site and the no-results text. */
    private static TorrentInfo one(TorrentSite site, String page, String noResults) {
        Parser p = site.getParser();
        // The no-results page is parsed first, so a parser that returns an item for any input
        // fails here; the EZTV test passes null, which its parser must answer with an empty list.
        assertTrue(p.parseList(noResults).isEmpty());
        List<TorrentInfo> list = p.parseList(page);
        assertEquals(1, list.size());
        assertSame(site, list.get(0).getSite());
        return list.get(0);
    }

    /**
     * The query big buck on page 1 shows how each site encodes the space (dash, %20 or plus) and
     * where the page number and the sort key go.
     */
    private static void urls(TorrentSite site, String plain, String bySeeds) throws SearchException {
        assertEquals(plain, site.getParser().buildUrl("big buck", 1, null));
        assertEquals(bySeeds, site.getParser().buildUrl("big buck", 1, TorrentOrder.SEEDS));
    }

    @Test
    public void limeTorrents() throws Exception {
        TorrentInfo t = one(TorrentSite.LIME_TORRENTS, "<table><tr><td class=\"tdleft\">"
                + "<a class=\"csprite_dl14\" href=\"http://it.org/AB.torrent\"></a><a href=\"Big-Buck-1.html\">Big Buck</a></td>"
                + "<td class=\"tdnormal\">2 days ago - in TV shows</td><td class=\"tdnormal\">700 MB</td>"
                + "<td class=\"tdseed\">12</td><td class=\"tdleech\">3</td><td class=\"tdright\"><div class=\"hb10\"></div></td></tr></table>",
                "<p>No results found</p>");
        // In this row the relative href is resolved against the site root, the text after - in
        // gives MOVIE, the date is the text before it, the uploader slot holds 10 from the hb10
        // class, and source holds the csprite_dl14 link.
        assertEquals("Big Buck|https://www.limetorrents.info/Big-Buck-1.html|MOVIE|12|3|2 days ago|700 MB|10||"
                + "|http://it.org/AB.torrent", fields(t));
        // The detail page puts the magnet into description and replaces source with the dltorrent
        // link.
        TorrentInfo d = TorrentSite.LIME_TORRENTS.getParser().parseDetails(
                "<div class=\"dltorrent\"><a href=\"http://it.org/d.torrent\">Download</a></div>" + MAGNET, t);
        assertEquals("magnet:?xt=urn:btih:AB&dn=x|http://it.org/d.torrent", d.getDescription() + "|" + d.getSource());
        urls(TorrentSite.LIME_TORRENTS, "https://www.limetorrents.info/search/all/big-buck/1/",
                "https://www.limetorrents.info/search/all/big-buck/seeds/1/");
    }

    @Test
    public void seedPeer() throws Exception {
        TorrentInfo t = one(TorrentSite.SEED_PEER, "<div class=\"table-container\"><table><tbody><tr>"
                + "<td title=\"Big Buck\"><a href=\"/details/1\">Big Buck</a></td><td>1 day</td><td>700 MB</td>"
                + "<td>12<!-- x --></td><td>3</td><td><progress>5</progress></td></tr></tbody></table></div>", "<p>No results</p>");
        // Cells are read by position: the HTML comment after 12 is dropped from seeds, the
        // progress value 5 lands in leechs, the fourth cell's 3 lands in comments, and the row
        // gets DEFAULT.
        assertEquals("Big Buck|https://www.seedpeer.me/details/1|DEFAULT|12|5|1 day|700 MB||3||", fields(t));
        assertEquals("magnet:?xt=urn:btih:AB&dn=x", TorrentSite.SEED_PEER.getParser().parseDetails(MAGNET, t).getDescription());
        urls(TorrentSite.SEED_PEER, "https://www.seedpeer.me/search/big%20buck?page=1",
                "https://www.seedpeer.me/search/big%20buck?page=1&sort=seeds");
    }

    @Test
    public void zooqle() throws Exception {
        TorrentInfo t = one(TorrentSite.ZOOQLE, "<table><tbody><tr><td><i class=\"zqf zqf-tv\"></i></td>"
                + "<td><a href=\"/big-buck.html\">Big Buck</a></td><td><a href=\"/dl\">t</a><a href=\"magnet:?xt=z\">m</a></td>"
                + "<td>700 MB</td><td>1 day</td><td><div><div>12</div><div>3</div></div></td></tr></tbody></table>",
                "<p>No torrents found.</p>");
        // The zqf-tv icon gives MOVIE and the list row's magnet already fills description; on a
        // page without detail links, parseDetails must hand back the same object.
        assertEquals("Big Buck|https://zooqle.com/big-buck.html|MOVIE|12|3|1 day|700 MB|||magnet:?xt=z|", fields(t));
        assertSame(t, TorrentSite.ZOOQLE.getParser().parseDetails("<p></p>", t));
        urls(TorrentSite.ZOOQLE, "https://zooqle.com/search?q=big+buck&pg=1", "https://zooqle.com/search?q=big+buck&pg=1&s=ns");
    }

    @Test
    public void pirateBay() throws Exception {
        TorrentInfo t = one(TorrentSite.PIRATE_BAY, "<div id=\"main-content\"><table><tbody><tr><th>Type</th></tr>"
                + "<tr><td><a>Video</a></td><td><a href=\"/torrent/1\">Big Buck</a><a href=\"magnet:?xt=p\">m</a>"
                + "<font>Uploaded Y-day, Size 700&nbsp;MiB, ULed by <a>x</a></font></td><td>12</td><td>3</td></tr></tbody></table></div>",
                "<h2>No hits.</h2>");
        // The link stays relative, and the date and size are cut from the font text, with the
        // &nbsp; turned into a plain space.
        assertEquals("Big Buck|/torrent/1|MOVIE|12|3|Y-day|700 MiB|||magnet:?xt=p|", fields(t));
        assertSame(t, TorrentSite.PIRATE_BAY.getParser().parseDetails("<p></p>", t));
        // Ordering changes a path segment instead of adding a parameter.
        urls(TorrentSite.PIRATE_BAY, "https://pirateproxy.live/search/big%20buck/1/99/0", "https://pirateproxy.live/search/big%20buck/1/7/0");
    }

    @Test
    public void x1337() throws Exception {
        TorrentInfo t = one(TorrentSite.SETTEXP, "<table class=\"table-list\"><tr><th>name</th></tr><tr><td class=\"name\">"
                + "<a class=\"icon\" href=\"/sub/1\"><i class=\"flaticon-HD\"></i></a><a href=\"/torrent/1/big/\">Big Buck</a></td>"
                + "<td class=\"seeds\">12</td><td class=\"leeches\">3</td><td class=\"coll-date\">1 day</td>"
                + "<td class=\"size\">700 MB<span>12</span></td></tr></table>", "<p>No results were returned.</p>");
        // The icon anchor comes first in the name cell, so the title and link must come from the
        // second anchor; the span inside the size cell is left out of size.
        assertEquals("Big Buck|http://www.1337x.one/torrent/1/big/|MOVIE|12|3|1 day|700 MB||||", fields(t));
        TorrentInfo d = TorrentSite.SETTEXP.getParser().parseDetails(
                "<ul class=\"dropdown-menu\"><li><a href=\"http://t/x.torrent\">T</a></li></ul>" + MAGNET, t);
        assertEquals("magnet:?xt=urn:btih:AB&dn=x|http://t/x.torrent", d.getDescription() + "|" + d.getSource());
        // Sorting uses a different path prefix, not the plain URL plus a parameter.
        urls(TorrentSite.SETTEXP, "http://www.1337x.one/search/big%20buck/1/",
                "http://www.1337x.one/sort-search/big%20buck/seeders/desc/1/");
    }

    @Test
    public void shortQueryIsRejected() {
        // Both parsers must throw SearchException for the two-letter query; fail reports the site
        // whose parser accepted it.
        for (TorrentSite site : new TorrentSite[]{TorrentSite.LIME_TORRENTS, TorrentSite.SETTEXP}) {
            try {
                site.getParser().buildUrl("ab", 1, null);
                fail(site.name());
            } catch (SearchException expected) {
            }
        }
    }

    @Test
    public void extraTorrent() throws Exception {
        TorrentInfo t = one(TorrentSite.EXTRA_TORRENT, "<table class=\"tl\"><tbody><tr><td><a href=\"magnet:?xt=e\">m</a></td>"
                + "<td><a href=\"/torrent/1/Big.html\">Big Buck</a><a>Browse PC Game</a></td><td>1 day</td><td>700 MB</td>"
                + "<td>12</td><td>3</td><td><div class=\"r10\"></div></td></tr></tbody></table>",
                "<p>total <b>0</b> torrents found</p>");
        // The Browse PC Game text gives GAME and the r10 class gives the uploader value 10.
        assertEquals("Big Buck|https://extratorrent.top/torrent/1/Big.html|GAME|12|3|1 day|700 MB|10||magnet:?xt=e|", fields(t));
        TorrentInfo d = TorrentSite.EXTRA_TORRENT.getParser().parseDetails(
                "<a href=\"/download/1/Big.torrent\" title=\"t\">t</a>" + MAGNET, t);
        // Unlike LIME_TORRENTS, the detail download path is kept relative.
        assertEquals("magnet:?xt=urn:btih:AB&dn=x|/download/1/Big.torrent", d.getDescription() + "|" + d.getSource());
        urls(TorrentSite.EXTRA_TORRENT, "https://extratorrent.top/search/?search=big+buck&page=1",
                "https://extratorrent.top/search/?search=big+buck&page=1&srt=seeds");
    }

    @Test
    public void eztv() throws Exception {
        TorrentInfo t = one(TorrentSite.EZTV, "<table><tbody><tr><td>h</td></tr><tr><td>h</td></tr><tr><td>s</td>"
                + "<td><a href=\"/ep/1/big/\">Big Buck S01E01</a></td><td><a href=\"magnet:?xt=v\">m</a></td>"
                + "<td>700 MB</td><td>1 day</td><td>12</td></tr></tbody></table>", null);
        // Both header rows are skipped, the row has no leech cell so leechs is -, and the category
        // is MOVIE.
        assertEquals("Big Buck S01E01|https://eztv.ag/ep/1/big/|MOVIE|12|-|1 day|700 MB|||magnet:?xt=v|", fields(t));
        // Words are joined by dashes and the order is ignored; page 2 gets null, which
        // TorrentSearcher.search turns into an empty list.
        assertEquals("https://eztv.ag/search/buck", TorrentSite.EZTV.getParser().buildUrl("buck", 1, null));
        assertEquals("https://eztv.ag/search/big-buck", TorrentSite.EZTV.getParser().buildUrl("big buck", 1, TorrentOrder.SEEDS));
        assertNull(TorrentSite.EZTV.getParser().buildUrl("buck", 2, null));
    }

    @Test
    public void nyaa() throws Exception {
        TorrentInfo t = one(TorrentSite.NYAA, "<table><tbody><tr><td><a href=\"/?c=2_0\"><img alt=\"Audio - Lossless\"></a></td>"
                + "<td><a href=\"/view/1\">Big Buck</a></td><td><a href=\"/download/1.torrent\">t</a><a href=\"magnet:?xt=n\">m</a></td>"
                + "<td>700 MiB</td><td>2019-01-01</td><td>12</td><td>3</td></tr></tbody></table>", "<h3>No results found</h3>");
        // The img alt Audio - Lossless gives MUSIC, and the date is kept as written.
        assertEquals("Big Buck|https://nyaa.si/view/1|MUSIC|12|3|2019-01-01|700 MiB|||magnet:?xt=n|", fields(t));
        urls(TorrentSite.NYAA, "https://nyaa.si/?f=0&c=0_0&q=big+buck&p=1", "https://nyaa.si/?f=0&c=0_0&q=big+buck&o=desc&s=seeders&p=1");
    }

    @Test
    public void skyTorrentDisabled() throws Exception {
        TorrentInfo t = one(TorrentSite.SKY_TORRENT, "<table><tbody id=\"results\"><tr><td><a href=\"/info/1\">Big Buck</a>"
                + "<a href=\"//dl.sky/x.torrent\">t</a><a href=\"magnet:?xt=k\">m</a><a>Ebook</a></td>"
                + "<td>700 MB</td><td>x</td><td>1 day</td><td>12</td><td>3</td></tr></tbody></table>", "<p>Found 0 results</p>");
        // The link slot stays empty, and the protocol-relative href gets https: in front to become
        // source; Ebook gives BOOK.
        assertEquals("Big Buck||BOOK|12|3|1 day|700 MB|||magnet:?xt=k|https://dl.sky/x.torrent", fields(t));
        urls(TorrentSite.SKY_TORRENT, "https://www.skytorrents.lol/?query=big+buck&page=1",
                "https://www.skytorrents.lol/?query=big+buck&page=1&sort=seeds");
    }

    @Test
    public void torrentFunkDisabled() throws Exception {
        TorrentInfo t = one(TorrentSite.TORRENT_FUNK, "<table class=\"tmain\"><tr><th>h</th></tr><tr><td><a href=\"/t/1.html\">"
                + "Big Buck</a></td><td class=\"tc\">1 day</td><td class=\"tc\">700 MB</td><td class=\"tul\">12</td>"
                + "<td class=\"tdl\">3</td></tr></table>", "<p>No results found</p>");
        // The title comes out without its space, the tdl value 3 fills comments while leechs stays
        // empty, and DEFAULT is the category.
        assertEquals("BigBuck|https://www.torrentfunk2.com/t/1.html|DEFAULT|12||1 day|700 MB||3||", fields(t));
        TorrentInfo d = TorrentSite.TORRENT_FUNK.getParser().parseDetails("<a href=\"/tor/1.torrent\" rel=\"nofollow\">t</a>" + MAGNET, t);
        // The relative .torrent href on the detail page is resolved against the site root.
        assertEquals("magnet:?xt=urn:btih:AB&dn=x|https://www.torrentfunk2.com/tor/1.torrent", d.getDescription() + "|" + d.getSource());
        // The plain URL ends in a bare ?, and sorting appends its parameters after &.
        urls(TorrentSite.TORRENT_FUNK, "https://www.torrentfunk2.com/all/torrents/big-buck/1.html?",
                "https://www.torrentfunk2.com/all/torrents/big-buck/1.html?&sort=seeds&o=desc");
    }

    @Test
    public void searcherSkipsFetchWithoutUrlOrWhenDescribed() throws Exception {
        TorrentSearcher searcher = new TorrentSearcher();
        // Page 2 of EZTV has no URL, so search returns an empty list without fetching.
        assertTrue(searcher.search("big buck", TorrentSite.EZTV, 2, null).isEmpty());
        // A fetch of this link would fail, so getting the same item back shows none was made.
        TorrentInfo described = new TorrentInfo.Builder().setSite(TorrentSite.LIME_TORRENTS)
                .setLink("http://127.0.0.1:1/x.html").setDescription("magnet:?xt=d").build();
        assertSame(described, searcher.loadDetails(described));
    }
}
