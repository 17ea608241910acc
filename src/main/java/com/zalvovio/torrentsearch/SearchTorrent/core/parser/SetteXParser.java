/*
 * Turns a listing site's result tables and details pages into TorrentInfo entries. buildUrl
 * rejects queries shorter than three characters and chooses between a plain and a sorted search
 * path. parseList reads every table row after the header by named cell classes and derives a
 * category from the icon's class. parseDetails copies the old entry and adds the magnet link and a
 * torrent-file link from the details page. The inherited categorize matches the derived category
 * against the keyword lists in the enum.
 */
package com.zalvovio.torrentsearch.SearchTorrent.core.parser;

import java.util.LinkedList;
import java.util.List;

import com.zalvovio.torrentsearch.SearchTorrent.exception.SearchErrors.SearchException;
import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentInfo;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SetteXParser extends Parser {

  /**
   * Icon-class keywords for each category; for example an icon class "flaticon-mp3" reduces to
   * "mp3", which is in the music list.
   */
  private enum SetteXCategory{
    SOFTWARE_SETTEX("apps"),
    GAME_SETTEX("old-joystick", "xbox", "playstation"),
    MUSIC_SETTEX("mp3", "lossless", "album", "music-single", "discography", "audiobook"),
    BOOK_SETTEX("ebook", "tutorial"),
    MOVIE_SETTEX("hd", "h264", "video-dual-sound", "divx", "dvd", "music-video", "documentary");

    private String[] keywords;

    SetteXCategory(String... keywords) {
      this.keywords = keywords;
    }

    public String[] getKeywords() {
      return keywords;
    }
  }

  @Override
  public String[] getSoftwareKeywords() {
    return SetteXCategory.SOFTWARE_SETTEX.getKeywords();
  }

  @Override
  public String[] getGameKeywords() {
    return SetteXCategory.GAME_SETTEX.getKeywords();
  }

  @Override
  public String[] getMusicKeywords() {
    return SetteXCategory.MUSIC_SETTEX.getKeywords();
  }

  @Override
  public String[] getMovieKeywords() {
    return SetteXCategory.MOVIE_SETTEX.getKeywords();
  }

  @Override
  public String[] getBookKeywords() {
    return SetteXCategory.BOOK_SETTEX.getKeywords();
  }

  @Override
  public List<TorrentInfo> parseList(String html) {
    List<TorrentInfo> torrents = new LinkedList<>();
    // A page that contains this text gives an empty list.
    if (html.contains("No results were returned")) {
      return torrents;
    }
    Document doc = Jsoup.parse(html);
    Elements results = doc.select("table.table-list").first().select("tr");

    // Row 0 is the header, so reading starts at 1.
    for (int i = 1; i < results.size(); ++i) {
      Element result = results.get(i);
      Element name = result.select("td.name").first();
      Element nameLink = name.select("a:not(.icon)").first();
      // The icon class loses its "flaticon-" prefix and all spaces, then is lower-cased; for
      // example "flaticon-HD" gives "hd".
      String category = name.select("i").first().attr("class").replace("flaticon-", "").replaceAll(" ", "").toLowerCase();
      String relLink = "http://www.1337x.one" + nameLink.attr("href");
      String title = nameLink.html();
      String seeds = result.select("td.seeds").text();
      String leechers = result.select("td.leeches").text();
      String date = result.select("td.coll-date").text();
      // ownText keeps only the cell's direct text and leaves out text inside child elements.
      String sizeHtml = result.select("td.size").first().ownText();
      torrents.add(new TorrentInfo.Builder()
              .setTitle(title)
              .setLink(relLink)
              .setSite(TorrentSite.SETTEXP)
              .setCategory(categorize(category))
              .setSeeds(seeds)
              .setLeechs(leechers)
              .setDate(date)
              .setSize(sizeHtml)
              .build());
    }
    return torrents;
  }

  @Override
  public TorrentInfo parseDetails(String html, TorrentInfo old) {
    Document doc = Jsoup.parse(html);

    String magnet = extractMagnet(html);
    String torrentLink = "";
    try {
      // The first link in the first dropdown menu is taken as the torrent file. If the menu or the
      // link is absent, the caught exception leaves the empty string.
      torrentLink = doc.select("ul.dropdown-menu").first().select("a").first().attr("href");
    } catch (Exception e) {
    }

    return new TorrentInfo.Builder()
            .copyFrom(old)
            .setSource(torrentLink)
            .setDescription(magnet)
            .build();
  }


  @Override
  public String buildUrl(String query, int page,  TorrentOrder order) throws SearchException {
    // A query of zero to two characters throws a SearchException before any address is built.
    if (query.length() < 3) {
      throw new SearchException("short length query");
    }
    // The inherited encodeQuery result has its "-" characters turned into "%20".
    query = encodeQuery(query).replace("-", "%20");
    String orderType = "";
    String method = "/search/";
    // With an order, the sorted path is used and the sort key plus "desc/" go between query and
    // page; an encoded query q with SEEDS and page 1 gives "/sort-search/q/seeders/desc/1/".
    // Without an order the path is "/search/q/1/".
    if(order != null){
      orderType = sortParam(order) + "desc/";
      method = "/sort-search/";
    }
    return "http://www.1337x.one" + method + query + "/" + orderType + page + "/";
  }

  /**
   * Each key ends in "/" so it joins directly before "desc/". A null order throws in the switch,
   * so buildUrl calls this only with an order.
   */
  public String sortParam(TorrentOrder order) {
    switch (order) {
      case DATA:
        return "time/";
      case SIZE:
        return "size/";
      case SEEDS:
        return "seeders/";
      case LEECHS:
        return "leechers/";
      default:
        return "";
    }
  }
}
