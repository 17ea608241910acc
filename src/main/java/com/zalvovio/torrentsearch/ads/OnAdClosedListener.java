package com.zalvovio.torrentsearch.ads;

/**
 * Called when an interstitial closes, or at once when none was shown.
 */
public interface OnAdClosedListener {
	void onClick();
}
