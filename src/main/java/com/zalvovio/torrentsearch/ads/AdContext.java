package com.zalvovio.torrentsearch.ads;

import android.app.Activity;

/**
 * Created by every screen for its ads; it holds the screen and does nothing else.
 */
public class AdContext {

	Activity activity;

	public AdContext(Activity activity) {
		this.activity = activity;
	}
}
