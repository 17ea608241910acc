package com.zalvovio.torrentsearch.ads;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * One interstitial at a time, loaded through Facebook, then AdMob, then StartApp (the order of
 * SplashActivity1), and shown before the next screen or before finishing.
 */
public class InterstitialAds {

	/** True until a network has an interstitial loaded, and again once it is shown. */
	public static boolean adNotReady = true;
	private static Runnable showLoadedAd;
	private static OnAdClosedListener onClosed;

	public static void initStartApp(Activity activity, String appId) {
		StartAppSDK.init(activity, appId, false);
	}

	/** Loads one interstitial; tag names the log line written when every network fails. */
	public static void initAllAds(final Activity activity, final String tag) {
		adNotReady = true;
		final com.facebook.ads.InterstitialAd facebookAd = new com.facebook.ads.InterstitialAd(activity, AppConfig.facebookInterstitialId);
		facebookAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				loadAdMob(activity, tag);
			}

			@Override
			public void onAdLoaded(Ad ad) {
				loaded(new Runnable() {
					@Override
					public void run() {
						facebookAd.show();
					}
				});
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				adClosed();
			}

			@Override
			public void onAdClicked(Ad ad) {}

			@Override
			public void onLoggingImpression(Ad ad) {}

			@Override
			public void onInterstitialDisplayed(Ad ad) {}
		});
		facebookAd.loadAd();
	}

	private static void loadAdMob(final Activity activity, final String tag) {
		final InterstitialAd adMobAd = new InterstitialAd(activity);
		adMobAd.setAdUnitId(AppConfig.admobInterstitialId);
		adMobAd.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				loadStartApp(activity, tag);
			}

			@Override
			public void onAdLoaded() {
				loaded(new Runnable() {
					@Override
					public void run() {
						adMobAd.show();
					}
				});
			}

			@Override
			public void onAdClosed() {
				adClosed();
			}
		});
		adMobAd.loadAd(new AdRequest.Builder().addTestDevice(AppConfig.admobTestDeviceId).build());
	}

	private static void loadStartApp(Activity activity, final String tag) {
		final StartAppAd startAppAd = new StartAppAd(activity);
		startAppAd.loadAd(new AdEventListener() {
			@Override
			public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
				loaded(new Runnable() {
					@Override
					public void run() {
						startAppAd.showAd(new AdDisplayListener() {
							@Override
							public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
								adClosed();
							}

							@Override
							public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
								adClosed();
							}

							@Override
							public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {}

							@Override
							public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {}
						});
					}
				});
			}

			@Override
			public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
				Log.e(tag, "no interstitial from any network");
			}
		});
	}

	private static void loaded(Runnable show) {
		showLoadedAd = show;
		adNotReady = false;
	}

	private static void adClosed() {
		OnAdClosedListener listener = onClosed;
		onClosed = null;
		if (listener != null)
			listener.onClick();
	}

	/**
	 * Shows the loaded interstitial and runs listener when it closes, or at once when none is
	 * loaded; flag "true" then finishes the activity too.
	 */
	public static void showInterstitial(final Activity activity, final String flag, final OnAdClosedListener listener) {
		onClosed = new OnAdClosedListener() {
			@Override
			public void onClick() {
				listener.onClick();
				if ("true".equals(flag))
					activity.finish();
			}
		};
		if (adNotReady) {
			adClosed();
		} else {
			adNotReady = true;
			showLoadedAd.run();
		}
	}

	/** Starts cls after the loaded interstitial closes, or at once; flag "true" finishes activity. */
	public static void startActivityWithAd(final Activity activity, final Class<?> cls, String flag) {
		showInterstitial(activity, flag, new OnAdClosedListener() {
			@Override
			public void onClick() {
				activity.startActivity(new Intent(activity, cls));
			}
		});
	}

	/** Finishes activity after the loaded interstitial closes, or at once. */
	public static void finishWithAd(Activity activity) {
		showInterstitial(activity, "true", new OnAdClosedListener() {
			@Override
			public void onClick() {}
		});
	}
}
