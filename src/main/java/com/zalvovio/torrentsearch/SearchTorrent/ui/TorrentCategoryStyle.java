/*
 * Pairs each TorrentCategory with a drawable icon and a normal and dark colour resource, looked up
 * through fromCategory.
 */
package com.zalvovio.torrentsearch.SearchTorrent.ui;

import com.zalvovio.torrentsearch.R;
import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentCategory;

public enum  TorrentCategoryStyle {
	MOVIE_STYLE(TorrentCategory.MOVIE, R.drawable.movie, R.color.red, R.color.redDark),
	GAME_STYLE(TorrentCategory.GAME, R.drawable.console, R.color.blue, R.color.blueDark),
	MUSIC_STYLE(TorrentCategory.MUSIC, R.drawable.headphones, R.color.orange, R.color.orangeDark),
	BOOK_STYLE(TorrentCategory.BOOK, R.drawable.book, R.color.teal, R.color.tealDark),
	SOFTWARE(TorrentCategory.SOFTWARE, R.drawable.software, R.color.yellow, R.color.yellowDark),
	DEFAULT(TorrentCategory.DEFAULT, R.drawable.box2, R.color.green,R.color.greenDark);

	private final TorrentCategory category;
	private final Integer icon;
	private final int color;
	private final int darkColor;

	/**
	 * Resource ids are stored as given; nothing checks that two styles use different categories,
	 * and fromCategory returns the first match.
	 */
	TorrentCategoryStyle(TorrentCategory category, Integer icon, int color, int darkColor) {
		this.category = category;
		this.icon = icon;
		this.darkColor = darkColor;
		this.color = color;
	}

	/**
	 * Scans the six styles in order; a category with no style, which with the current constants
	 * can only be null, gets DEFAULT's box icon and green colours.
	 */
	public static TorrentCategoryStyle fromCategory(TorrentCategory category) {
		for(TorrentCategoryStyle value : TorrentCategoryStyle.values()) {
			if(value.category == category) return value;
		}
		return DEFAULT;
	}


	public int getColor() {
		return this.color;
	}

	public Integer getIcon() {
		return icon;
	}

	public int getDarkColor() {
		return darkColor;
	}
}
