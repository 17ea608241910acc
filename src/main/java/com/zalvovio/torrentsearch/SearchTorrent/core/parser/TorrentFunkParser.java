/*
 * Reads a listing site's result table into TorrentInfo entries and adds torrent-file and magnet
 * links from a details page. parseList skips the header row of the last main table and reads each
 * row by its first link and by cell classes. parseDetails scans the raw HTML for the first
 * ".torrent\" rel" marker and rebuilds the href that ends there. buildUrl makes the page address.
 * Every enum constant is declared without keywords, so all keyword lists are empty, and list
 * entries get no category.
 */
package com.zalvovio.torrentsearch.SearchTorrent.core.parser;

import java.util.LinkedList;
import java.util.List;

import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentInfo;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TorrentFunkParser extends Parser {

  /**
   * Constants take no varargs, so each keywords array is empty.
   */
  private enum TorrentFunkCategory{
    SOFTWARE_TORRENT_FUNK(),
    GAME_TORRENT_FUNK(),
    MUSIC_TORRENT_FUNK(),
    BOOK_TORRENT_FUNK(),
    MOVIE_TORRENT_FUNK();

    private String[] keywords;

    TorrentFunkCategory(String... keywords) {
      this.keywords = keywords;
    }

    public String[] getKeywords() {
      return keywords;
    }
  }

  @Override
  public String[] getSoftwareKeywords() {
    return TorrentFunkCategory.SOFTWARE_TORRENT_FUNK.getKeywords();
  }

  @Override
  public String[] getGameKeywords() {
    return TorrentFunkCategory.GAME_TORRENT_FUNK.getKeywords();
  }

  @Override
  public String[] getMusicKeywords() {
    return TorrentFunkCategory.MUSIC_TORRENT_FUNK.getKeywords();
  }

  @Override
  public String[] getMovieKeywords() {
    return TorrentFunkCategory.MOVIE_TORRENT_FUNK.getKeywords();
  }

  @Override
  public String[] getBookKeywords() {
    return TorrentFunkCategory.BOOK_TORRENT_FUNK.getKeywords();
  }

  @Override
  public List<TorrentInfo> parseList(String html) {
    List<TorrentInfo> torrents = new LinkedList<>();
    // A page that contains this text gives an empty list.
    if (html.contains("No results found")) {
      return torrents;
    }

    Document doc = Jsoup.parse(html);
    Elements results = doc.select("table.tmain")
            .last().select("tr");

    // Row 0 of the table is skipped as the header.
    for (int i = 1; i < results.size(); ++i) {
      Element result = results.get(i);
      Element nameLink = result.select("a").first();
      String relLink = "https://www.torrentfunk2.com" + nameLink.attr("href");
      // Removes only plain spaces from the link text; for example "Some Show" becomes "SomeShow".
      String title = nameLink.text().replace(" ", "");
      // The first "td.tc" cell gives the date and the second gives the size, both as inner HTML.
      String date =  result.select("td.tc").first().html();
      String size = result.select("td.tc").get(1).html();
      String seeds = result.select("td.tul").text();
      String comments = result.select("td.tdl").text();
      torrents.add(new TorrentInfo.Builder()
              .setTitle(title)
              .setLink(relLink)
              .setSite(TorrentSite.TORRENT_FUNK)
              .setSeeds(seeds)
              .setDate(date)
              .setSize(size)
              .setComments(comments)
              .build());
    }
    return torrents;
  }

  @Override
  public TorrentInfo parseDetails(String html, TorrentInfo old) {

    String torrentHref = "";
    try {
      // indexOf finds the first marker. If there is none, it returns -1, the loop's first charAt
      // reads index -2 and throws, and the catch leaves the href empty.
      int inLink = html.indexOf(".torrent\" rel");
      System.out.print(inLink);
      // walk back from the ".torrent" suffix to the opening quote of the href
      StringBuilder sb = new StringBuilder();
      // Characters are collected backwards up to the quote and then reversed. For example, for
      // "/x/a.torrent" the loop collects "a/x/", which reverses to "/x/a" before ".torrent" is
      // appended.
      while (html.charAt(--inLink) != '"') {
        sb.append(html.charAt(inLink));
      }
      sb.reverse();
      sb.append(".torrent");
      torrentHref = "https://www.torrentfunk2.com" + sb.toString();
    } catch (Exception e) {
    }

    // Copy of old with the source set to the rebuilt href, or to empty, and the description set to
    // the magnet link.
    return new TorrentInfo.Builder()
            .copyFrom(old)
            .setSource(torrentHref)
            .setDescription(extractMagnet(html))
            .build();
  }
  @Override
  public String buildUrl(String query, int page, TorrentOrder order) {
    // A null order leaves the address ending in "?"; for page 3 it ends "/3.html?".
    return "https://www.torrentfunk2.com/all/torrents/" + encodeQuery(query) + "/" + page + ".html?" + (order != null ? sortParam(order) : "");
  }

  /**
   * A null order throws in the switch, so buildUrl checks it first. LEECHS is unmapped and gives
   * "".
   */
  public String sortParam(TorrentOrder order) {
    switch (order) {
      case DATA:
        return "&sort=added&o=desc";
      case SIZE:
        return "&sort=size&o=desc";
      case SEEDS:
        return "&sort=seeds&o=desc";
      default:
        return "";
    }
  }
}
