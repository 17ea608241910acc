/*
 * Initializes the ad SDKs and shows one launch interstitial, trying Facebook first, then AdMob,
 * then StartApp, before moving on to SkipActivity. A network's failure callback starts the next
 * network's load. Each loaded ad is shown immediately from its load callback. Closing or hiding
 * the shown ad, a StartApp display or load failure, and the end of the chain all call
 * openSkipActivity. The fields hold the current ad objects so their callbacks can show them.
 */
package com.zalvovio.torrentsearch.mainclass;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.zalvovio.torrentsearch.R;
import com.zalvovio.torrentsearch.ads.AppConfig;
import com.zalvovio.torrentsearch.ads.InterstitialAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class SplashActivity1 extends AppCompatActivity {

	private com.google.android.gms.ads.InterstitialAd mAdMobInterstitial;
	InterstitialAd interstitialAd;
	AppCompatActivity activity;
	private StartAppAd startAppAd;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InterstitialAds.initStartApp(this, AppConfig.startAppId);
		setContentView(R.layout.activity_splash);
		FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
		FacebookSdk.sdkInitialize(getApplicationContext());
		// Facebook Ad Code
		AppEventsLogger.activateApp(this);
		AdSettings.addTestDevice(AppConfig.facebookTestDeviceId);
		InterstitialAds.initAllAds(this, "Fail");
		activity = this;
		// An exception thrown while setting up the Facebook ad is printed and ends onCreate; the
		// fallback chain starts only from the listener's onError.
		try {
			loadFacebookAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Waits 100 ms on a main-thread Handler, then starts SkipActivity and finishes. It is called
	 * from the Facebook dismissal, AdMob close, StartApp hide, StartApp not-displayed, and
	 * StartApp load-failure callbacks.
	 */
	public void openSkipActivity() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(SplashActivity1.this, SkipActivity.class);
				startActivity(intent);
				finish();
			}
		}, 100);

	}

	// Facebook first; on error falls back to AdMob, then StartApp
	public void loadFacebookAd() {
		interstitialAd = new InterstitialAd(this, AppConfig.facebookInterstitialId);
		interstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onError(Ad ad, AdError adError) {
				// A Facebook load error moves the chain on to AdMob; no skip happens at this step.
				loadAdMobAd();
			}

			@Override
			public void onAdLoaded(Ad ad) {
				interstitialAd.show();
				Log.e("FB", "Add Loaded");
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Dismissing the shown Facebook ad is the normal exit from this step.
				openSkipActivity();
			}

			@Override
			public void onLoggingImpression(Ad ad) {}

			@Override
			public void onInterstitialDisplayed(Ad ad) {}
		});

		interstitialAd.loadAd();
	}

	private void loadAdMobAd() {
		try {
			mAdMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
			mAdMobInterstitial.setAdUnitId(AppConfig.admobInterstitialId);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The request registers the configured AdMob test device id.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AppConfig.admobTestDeviceId).build();

		try {
			mAdMobInterstitial.loadAd(adRequest);
			mAdMobInterstitial.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					openSkipActivity();
				}

				@Override
				public void onAdFailedToLoad(int i) {
					super.onAdFailedToLoad(i);
					Log.e("AM", "Add Error");
					// An AdMob load failure falls through to StartApp, the last network in the
					// chain.
					loadStartAppAd();
				}

				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					Log.e("AM", "Add Loaded");
					mAdMobInterstitial.show();
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadStartAppAd() {
		startAppAd = new StartAppAd(SplashActivity1.this);
		startAppAd.loadAd(new AdEventListener() {
			@Override
			public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
				showStartAppAd();
				Log.e("BStart", "onReceiveAd");
			}

			@Override
			public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
				Log.e("BStart", "onFailedToReceiveAd");
				// A StartApp load failure ends the chain, so the flow moves on without showing an
				// ad.
				openSkipActivity();
			}
		});

	}

	private void showStartAppAd() {
		// Only adHidden and adNotDisplayed advance to SkipActivity; displayed and clicked events
		// are only logged.
		startAppAd.showAd(new AdDisplayListener() {
			@Override
			public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
				Log.e("BStart", "adDisplayed");
			}

			@Override
			public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
				Log.e("BStart", "adHidden");
				openSkipActivity();
			}

			@Override
			public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
				Log.e("BStart", "adClicked");
			}

			@Override
			public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
				Log.e("BStart", "adNotDisplayed");
				openSkipActivity();
			}
		});
	}

}
