/*
 * Reads a listing site's search result pages into TorrentInfo entries and, for one entry, adds its
 * magnet link from a details page. buildUrl gives the page address. parseList takes rows from the
 * last table container, reads six cells by position and strips HTML comments and line breaks from
 * four of them. parseDetails copies the old entry and adds the magnet link found by the inherited
 * extractMagnet. List entries get no category, and every keyword list is empty because the enum
 * constants are declared without keywords.
 */
package com.zalvovio.torrentsearch.SearchTorrent.core.parser;

import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentInfo;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SeedPeerParser extends Parser {

  /**
   * Each constant is built with no varargs, so its keywords array is empty, and the getters below
   * return empty arrays.
   */
  private enum SeedPeerCategory{
    SOFTWARE_SEED_PEER(),
    GAME_SEED_PEER(),
    MUSIC_SEED_PEER(),
    BOOK_SEED_PEER(),
    MOVIE_SEED_PEER();

    private String[] keywords;

    SeedPeerCategory(String... keywords) {
      this.keywords = keywords;
    }

    public String[] getKeywords() {
      return keywords;
    }
  }

  @Override
  public String[] getSoftwareKeywords() {
    return SeedPeerCategory.SOFTWARE_SEED_PEER.getKeywords();
  }

  @Override
  public String[] getGameKeywords() {
    return SeedPeerCategory.GAME_SEED_PEER.getKeywords();
  }

  @Override
  public String[] getMusicKeywords() {
    return SeedPeerCategory.MUSIC_SEED_PEER.getKeywords();
  }

  @Override
  public String[] getMovieKeywords() {
    return SeedPeerCategory.MOVIE_SEED_PEER.getKeywords();
  }

  @Override
  public String[] getBookKeywords() {
    return SeedPeerCategory.BOOK_SEED_PEER.getKeywords();
  }

  @Override
  public List<TorrentInfo> parseList(String html) {
    List<TorrentInfo> torrents = new LinkedList<>();
    // A page that contains this text gives an empty list.
    if (html.contains("No results")) {
      return torrents;
    }
    Document document = Jsoup.parse(html);
    Elements results = document.select("div.table-container")
            .last().select("tbody").select("tr");
    for (Element result : results) {
      Elements td = result.select("td");
      // Cell 0 gives the title from its title attribute and the relative link from its anchor.
      // Cell 5 gives leechers as the text of its progress element.
      String header = td.get(0).attr("title");
      String relLink = td.get(0).select("a").attr("href");
      String categoryHtml = td.get(1).html();
      String sizeHtml = td.get(2).html();
      String seedsHtml = td.get(3).html();
      String commentsHtml = td.get(4).html();
      String leechsHtml = td.get(5).select("progress").text();

      // Removes comments of the form "<!-- text -->" whose body has no "<"; for example "12<!-- x
      // -->" becomes "12".
      categoryHtml = categoryHtml.replaceAll("<!-- ([^<]*) -->", "");
      sizeHtml = sizeHtml.replaceAll("<!-- ([^<]*) -->", "");
      seedsHtml = seedsHtml.replaceAll("<!-- ([^<]*) -->", "");
      commentsHtml = commentsHtml.replaceAll("<!-- ([^<]*) -->", "");

      // Line feeds and then carriage returns are removed, so each cell's inner HTML ends up on one
      // line.
      categoryHtml = categoryHtml.replaceAll("\n", "");
      sizeHtml = sizeHtml.replaceAll("\n", "");
      seedsHtml = seedsHtml.replaceAll("\n", "");
      commentsHtml = commentsHtml.replaceAll("\n", "");

      categoryHtml = categoryHtml.replaceAll("\r", "");
      sizeHtml = sizeHtml.replaceAll("\r", "");
      seedsHtml = seedsHtml.replaceAll("\r", "");
      commentsHtml = commentsHtml.replaceAll("\r", "");

      // Values are stored as read: the cleaned second cell goes into the date field, and size,
      // seeds and comments come from cells 2, 3 and 4.
      torrents.add(new TorrentInfo.Builder()
              .setTitle(header)
              .setLink("https://www.seedpeer.me" + relLink)
              .setSite(TorrentSite.SEED_PEER)
              .setSeeds(seedsHtml)
              .setLeechs(leechsHtml)
              .setComments(commentsHtml)
              .setDate(categoryHtml)
              .setSize(sizeHtml)
              .build());
    }
    return torrents;
  }

  @Override
  public String buildUrl(String query, int page, TorrentOrder order) {
    // URL-encoded for the path, with spaces as %20. A null order adds nothing after the page number.
    return "https://www.seedpeer.me/search/" +
            URLEncoder.encode(query).replace("+", "%20") +
            "?page=" + page + (order != null ? sortParam(order) : "");
  }


  /**
   * The order must be non-null, because a switch on null throws NullPointerException; buildUrl
   * checks this before calling. LEECHS falls to the default and adds no sort pair.
   */
  public String sortParam(TorrentOrder order) {
    switch (order) {
      case DATA:
        return "&sort=createdAt";
      case SIZE:
        return "&sort=size";
      case SEEDS:
        return "&sort=seeds";
      default:
        return "";
    }
  }

  /**
   * Builds a new entry from old through copyFrom and replaces only the description, with the
   * magnet link taken from the details page.
   */
  @Override
  public TorrentInfo parseDetails(String html, TorrentInfo old) {
    return new TorrentInfo.Builder()
            .copyFrom(old)
            .setDescription(extractMagnet(html))
            .build();
  }
}
