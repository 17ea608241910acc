package com.zalvovio.torrentsearch.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Ad network ids (placeholders, no real keys), the exit design, and the store pages.
 */
public class AppConfig {

	public static String startAppId = "000000000";
	public static String facebookInterstitialId = "YOUR_PLACEMENT_ID";
	public static String facebookBannerId = "YOUR_PLACEMENT_ID";
	public static String facebookNativeId = "YOUR_PLACEMENT_ID";
	public static String facebookNativeBannerId = "YOUR_PLACEMENT_ID";
	public static String facebookTestDeviceId = "YOUR_TEST_DEVICE_HASH";
	// AdMob's public test ad unit
	public static String admobInterstitialId = "ca-app-pub-3940256099942544/1033173712";
	public static String admobTestDeviceId = "YOUR_TEST_DEVICE_ID";
	public static int moreAppDesignId = 2;
	private static String developerId = "YOUR_DEVELOPER_ID";

	/** Opens the developer's page in the app store. */
	public static void openMoreApps(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + developerId)));
	}

	/** Opens this app's page in the app store, for rating it. */
	public static void openStorePage(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
	}
}
