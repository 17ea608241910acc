/*
 * Maps a listing site's result table into TorrentInfo entries. Each entry already carries the
 * title, torrent-file link, magnet link, category, seeds, leechers, date and size, so parseDetails
 * returns it unchanged. buildUrl builds the query address with an optional sort pair. parseList
 * reads each row of the last results table body by cell position. Categories come from the last
 * link text in the first cell, which the inherited categorize matches against the keyword lists in
 * the enum.
 */
package com.zalvovio.torrentsearch.SearchTorrent.core.parser;

import java.util.LinkedList;
import java.util.List;

import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentInfo;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SkyTorrentParser extends Parser {

  /**
   * Keywords for each category, matched against a row's lower-cased, space-free last link text.
   */
  private enum SkyTorrentCategory{
    SOFTWARE_SKY_TORRENT("software"),
    GAME_SKY_TORRENT("games"),
    MUSIC_SKY_TORRENT("album", "audio"),
    BOOK_SKY_TORRENT("doc", "ebook", "epub", "mobi", "kindle"),
    MOVIE_SKY_TORRENT("video", "show", "movie", "1080", "720", "hd", "sd", "bdrip", "dvdrip");

    private String[] keywords;

    SkyTorrentCategory(String... keywords) {
      this.keywords = keywords;
    }

    public String[] getKeywords() {
      return keywords;
    }
  }

  @Override
  public String[] getSoftwareKeywords() {
    return SkyTorrentCategory.SOFTWARE_SKY_TORRENT.getKeywords();
  }

  @Override
  public String[] getGameKeywords() {
    return SkyTorrentCategory.GAME_SKY_TORRENT.getKeywords();
  }

  @Override
  public String[] getMusicKeywords() {
    return SkyTorrentCategory.MUSIC_SKY_TORRENT.getKeywords();
  }

  @Override
  public String[] getMovieKeywords() {
    return SkyTorrentCategory.MOVIE_SKY_TORRENT.getKeywords();
  }

  @Override
  public String[] getBookKeywords() {
    return SkyTorrentCategory.BOOK_SKY_TORRENT.getKeywords();
  }

  @Override
  public List<TorrentInfo> parseList(String html) {
    List<TorrentInfo> torrents = new LinkedList<>();
    // A page that contains this text gives an empty list.
    if (html.contains("Found 0 results")) {
      return torrents;
    }

    Document doc = Jsoup.parse(html);
    Elements results = doc.select("tbody#results").last().select("tr");

    for (Element result : results) {
      Elements td = result.select("td");
      // The first cell's links are read in order: 0 is the title, 1 is the relative torrent file,
      // prefixed here with "https:", and 2 is the magnet link.
      Elements nameAndLink = td.get(0).select("a");
      String name = nameAndLink.get(0).html();
      String torrentFile = "https:" + nameAndLink.get(1).attr("href");
      String magnet = nameAndLink.get(2).attr("href");
      // For example, a last link "Video HD" becomes "videohd".
      String category = td.get(0).select("a").last().html().replaceAll(" ", "").toLowerCase();
      // The other cells are 1 size, 3 date, 4 seeds and 5 leechers, each read as inner HTML.
      String sizeHtml = td.get(1).html();
      String leechsHtml = td.get(5).html();
      String date = td.get(3).html();
      String seedsHtml =  td.get(4).html();
      torrents.add(new TorrentInfo.Builder()
              .setTitle(name)
              .setSource(torrentFile)
              .setDescription(magnet)
              .setSite(TorrentSite.SKY_TORRENT)
              .setCategory(categorize(category))
              .setSeeds(seedsHtml)
              .setLeechs(leechsHtml)
              .setDate(date)
              .setSize(sizeHtml)
              .build());
    }
    return torrents;
  }

  @Override
  public String buildUrl(String query, int page, TorrentOrder order) {
    // The "-" characters from encodeQuery become "+". A null order adds nothing after the page
    // number.
    return "https://www.skytorrents.lol/?query=" +
            encodeQuery(query).replace("-", "+") +
            "&page=" + page + (order != null ? sortParam(order) : "");
  }

  /**
   * SIZE and unlisted orders add no sort pair. A null order throws in the switch, so callers check
   * for null first.
   */
  public String sortParam(TorrentOrder order) {
    switch (order) {
      case DATA:
        return  "&sort=created";
      case SIZE:
        return  "";
      case SEEDS:
        return "&sort=seeds";
      case LEECHS:
        return "&sort=leechers";
      default:
        return "";
    }
  }

    @Override
    public TorrentInfo parseDetails(String html, TorrentInfo old) {
        return old;
    }
}
