/*
 * DEFAULT is the category a TorrentInfo.Builder uses when none is set.
 */
package com.zalvovio.torrentsearch.SearchTorrent.model;

public enum TorrentCategory {
	SOFTWARE, GAME, MUSIC, MOVIE, BOOK, DEFAULT;
}
