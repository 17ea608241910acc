/*
 * Start menu reached from the skip flow, with start, more-apps and rate buttons plus native and
 * banner ads. On Android 6.0 and later it asks for both external storage permissions together when
 * either is missing, using request code 10. The start button opens StartActivity through the
 * interstitial helper. Back works as in SkipActivity: a nonzero more-apps flag opens the more-apps
 * design screen with the exit action set, and otherwise the activity finishes.
 */
package com.zalvovio.torrentsearch.mainclass;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalvovio.torrentsearch.R;
import com.zalvovio.torrentsearch.ads.AdContext;
import com.zalvovio.torrentsearch.ads.AppConfig;
import com.zalvovio.torrentsearch.ads.BannerAds;
import com.zalvovio.torrentsearch.ads.InterstitialAds;
import com.jallevio.moreapp.SelectDesignActivity;
import com.jallevio.moreapp.adapter.AdProvider;
import com.jallevio.moreapp.utils.AppUtils;

public class StartMenu extends AppCompatActivity {

	public static AppCompatActivity instance;
	ImageView freeImage;
	RelativeLayout adContainer;
	FrameLayout mainContainer;
	AdContext helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startmenu);
		// Static reference to the current menu, replaced on each creation and not cleared here.
		instance = this;
		InterstitialAds.initAllAds(this, "Fail");
		helper = new AdContext(this);

		// Runtime permissions begin at API 23, so older versions skip the check. Both permissions
		// are requested even when only one is missing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& (ContextCompat.checkSelfPermission(getApplicationContext(),permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(getApplicationContext(),permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
				){
			ActivityCompat.requestPermissions(StartMenu.this,
					new String[]{permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE},
					10);
		}

		findViewById(R.id.imgmoreapps).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppConfig.openMoreApps(StartMenu.this);
			}
		});

		findViewById(R.id.imgstart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InterstitialAds.startActivityWithAd(StartMenu.this, StartActivity.class, "false");
			}
		});

		findViewById(R.id.imgrateus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppConfig.openStorePage(StartMenu.this);
			}
		});

		adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
		mainContainer = (FrameLayout) findViewById(R.id.MainContainer);
		freeImage = (ImageView) findViewById(R.id.imgFree);
		BannerAds.showNativeAd(this,mainContainer,freeImage);
		BannerAds.showBannerAd(this,adContainer);

	}

	@Override
	public void onBackPressed() {
		if (new AdProvider(this).getMoreAppsFlag() != 0) {
			Intent intent = new Intent(StartMenu.this, SelectDesignActivity.class);
			// The static AppUtils fields are written before the screen starts, and this menu is
			// not finished, so it stays beneath it.
			AppUtils.designId = AppConfig.moreAppDesignId;
			AppUtils.exitAction = "ExitApp";
			startActivity(intent);
		} else {
			finish();
		}
	}
}
