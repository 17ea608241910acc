/*
 * Each public method creates one ad of its kind with its placement id from AppConfig, attaches a
 * Filler and starts loading. The Filler later replaces the container's contents: with the
 * network's ad when it loads, or with a view from the more-apps builders on error. The two hooks
 * are called only at that point, so the own ad is built only when the network fails. Only the
 * native ad passes an image to hide; the other two pass null.
 */
package com.zalvovio.torrentsearch.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.jallevio.moreapp.ads.BannerAdBuilder;
import com.jallevio.moreapp.ads.NativeAdBuilder;

/**
 * Facebook banner, native and native-banner ads; when the network sends none, the more-apps
 * library's own ad of the same kind goes into the container instead.
 */
public class BannerAds {

	public static void showBannerAd(final Activity activity, ViewGroup container) {
		final AdView adView = new AdView(activity, AppConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
		adView.setAdListener(new Filler(container, null) {
			@Override
			View networkView() {
				// The loading AdView itself becomes the container's child, but only after it has
				// loaded.
				return adView;
			}

			@Override
			View ownView() {
				return new BannerAdBuilder().createBannerView(activity);
			}
		});
		adView.loadAd();
	}

	/** freeImage (may be null) is hidden once an ad fills the container. */
	public static void showNativeAd(final Activity activity, ViewGroup container, ImageView freeImage) {
		final NativeAd nativeAd = new NativeAd(activity, AppConfig.facebookNativeId);
		nativeAd.setAdListener(new Filler(container, freeImage) {
			@Override
			View networkView() {
				return NativeAdView.render(activity, nativeAd);
			}

			@Override
			View ownView() {
				return new NativeAdBuilder().createNativeAdView(activity);
			}
		});
		nativeAd.loadAd();
	}

	public static void showNativeBannerAd(final Context context, ViewGroup container) {
		final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, AppConfig.facebookNativeBannerId);
		nativeBannerAd.setAdListener(new Filler(container, null) {
			@Override
			View networkView() {
				return NativeBannerAdView.render(context, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
			}

			@Override
			View ownView() {
				return new NativeAdBuilder().createNativeBannerView(context);
			}
		});
		nativeBannerAd.loadAd();
	}

	/** Puts the network's ad into the container when it loads, else the own ad. */
	private static abstract class Filler implements NativeAdListener {

		ViewGroup container;
		ImageView freeImage;

		Filler(ViewGroup container, ImageView freeImage) {
			this.container = container;
			this.freeImage = freeImage;
		}

		abstract View networkView();

		abstract View ownView();

		void fill(View ad) {
			// Clearing first leaves the container holding exactly one ad, whatever it showed
			// before.
			container.removeAllViews();
			container.addView(ad);
			if (freeImage != null)
				freeImage.setVisibility(View.GONE);
		}

		@Override
		public void onAdLoaded(Ad ad) {
			fill(networkView());
		}

		@Override
		public void onError(Ad ad, AdError adError) {
			// An error from the network is the only way to the own ad. While neither callback has
			// fired, the container keeps whatever it held.
			fill(ownView());
		}

		/**
		 * Media downloads, clicks and impressions need no action here; only load and error change
		 * the container.
		 */
		@Override
		public void onMediaDownloaded(Ad ad) {}

		@Override
		public void onAdClicked(Ad ad) {}

		@Override
		public void onLoggingImpression(Ad ad) {}
	}
}
