/*
 * Holds one search result, built through the nested Builder. The builder starts every text field
 * as an empty string and the category as DEFAULT, and setters overwrite them one by one. build
 * hands the builder to the private constructor, which decodes HTML entities in some fields.
 * copyFrom lets a parser start from an existing result and add fields taken from another page.
 * Empty strings mark fields that are not yet known, which is why copyFrom and resolveMagnet
 * compare against "".
 */
package com.zalvovio.torrentsearch.SearchTorrent.model;

import com.zalvovio.torrentsearch.SearchTorrent.core.parser.Parser;

import java.io.Serializable;

import org.apache.commons.lang3.StringEscapeUtils;

public class TorrentInfo implements Serializable {

	private Parser.TorrentSite site;
	private String title, seeds, leechs, date, size, uploader, comments, link;
	private String description = "", source = "", cover = "";
	private TorrentCategory category;

	public static class Builder {
		private String
				date = "", source = "", uploader = "",
				leechs = "", description = "", title = "";
		private Parser.TorrentSite site = null;
		private String
				comments = "", seeds = "", size = "",
				cover = "", link ="";
		/**
		 * Used when setCategory is never called, so built objects have DEFAULT rather than null
		 * unless null is set explicitly.
		 */
		private TorrentCategory category = TorrentCategory.DEFAULT;

		/**
		 * Copies only non-empty text fields and a non-null site and category, so a value already
		 * set on this builder survives wherever info has an empty or null value; for example, a
		 * builder with seeds "12" keeps it when info's seeds is "". Call it before the setters
		 * whose values should win, since later setters overwrite what it copied.
		 */
		public Builder copyFrom(TorrentInfo info) {
			String s;
			if(!(s = info.getTitle()).equals("")) setTitle(s);
			if(!(s = info.getLink()).equals("")) setLink(s);
			Parser.TorrentSite site;
			if((site = info.getSite()) != null) setSite(site);
			if(!(s = info.getSeeds()).equals("")) setSeeds(s);
			if(!(s = info.getLeechs()).equals("")) setLeechs(s);
			if(!(s = info.getDate()).equals("")) setDate(s);
			if(!(s = info.getSize()).equals("")) setSize(s);
			if(!(s = info.getUploader()).equals("")) setUploader(s);
			if(!(s = info.getComments()).equals("")) setComments(s);
			if(!(s = info.getDescription()).equals("")) setDescription(s);
			if(!(s = info.getSource()).equals("")) setSource(s);
			if(!(s = info.getCover()).equals("")) setCover(s);
			TorrentCategory category;
			if((category = info.getCategory()) != null) setCategory(category);
			return this;
		}

		public Builder setTitle(String t) {
			title = t;
			return this;
		}

		public Builder setLink(String l) {
			link = l;
			return this;
		}

		public Builder setSite(Parser.TorrentSite s) {
			site = s;
			return this;
		}

		public Builder setSeeds(String s) {
			seeds = s;
			return this;
		}

		public Builder setLeechs(String s) {
			leechs = s;
			return this;
		}

		public Builder setDate(String s) {
			date = s;
			return this;
		}

		public Builder setSize(String s) {
			size = s;
			return this;
		}

		public Builder setUploader(String u) {
			uploader = u;
			return this;
		}

		public Builder setComments(String c) {
			comments = c;
			return this;
		}

		public Builder setDescription(String d) {
			description = d;
			return this;
		}

		public Builder setSource(String s) {
			source = s;
			return this;
		}

		public Builder setCover(String c) {
			cover = c;
			return this;
		}

		public Builder setCategory(TorrentCategory c) {
			category = c;
			return this;
		}

		/**
		 * Each call creates a new TorrentInfo from the builder's current values, so one builder
		 * can produce several results.
		 */
		public TorrentInfo build() {
			return new TorrentInfo(this);
		}
	}

	/**
	 * Title, seeds, leechs, date, size and comments pass through StringEscapeUtils.unescapeHtml4; link, uploader, description,
	 * source and cover are stored as given.
	 */
	private TorrentInfo(Builder builder) {
		// unescapeHtml4 turns entities back into characters, so "Tom &amp; Jerry" becomes "Tom &
		// Jerry"; an empty string stays empty.
		title = StringEscapeUtils.unescapeHtml4(builder.title);
		link =  builder.link;
		seeds =  StringEscapeUtils.unescapeHtml4(builder.seeds);
		leechs = StringEscapeUtils.unescapeHtml4(builder.leechs);
		date =  StringEscapeUtils.unescapeHtml4(builder.date);
		size =  StringEscapeUtils.unescapeHtml4(builder.size);
		uploader =   builder.uploader;
		comments =  StringEscapeUtils.unescapeHtml4(builder.comments);
		description =  builder.description;
		source =   builder.source;
		cover =  builder.cover;
		category = builder.category;
		site = builder.site;
	}

	public String getTitle() {
		return title;
	}

	public Parser.TorrentSite getSite() {
		return site;
	}

	public String getLink() {
		return link;
	}

	public String getSeeds() {
		return seeds;
	}
	
	public String getLeechs() {
		return leechs;
	}
	
	public String getDate() {
		return date;
	}
	
	public String getSize() {
		return size;
	}
	
	public String getUploader() {
		return uploader;
	}
	
	public String getComments() {
		return comments;
	}
	
	public String getDescription() { return description; }
	
	public String getSource() { return source; }
	
	public String getCover() { return cover; }

	public TorrentCategory getCategory() { return category; }

}
