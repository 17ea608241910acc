/*
 * Tool screen with six image buttons, each wired to this activity's onClick. Each button launches
 * its target screen (search, add link, add torrent, settings, history or downloads) through the
 * interstitial helper. Add link and add torrent open the same MainActivity and differ only in the
 * button name saved in Preferances first. onCreate makes the window fullscreen, publishes this
 * instance in a static field, prepares interstitials, and fills the native and banner ad slots.
 * Back is routed through the interstitial helper's finish.
 */
package com.zalvovio.torrentsearch.mainclass;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalvovio.torrentsearch.R;
import com.zalvovio.torrentsearch.SearchTorrent.ui.activities.SearchMainActivity;
import com.zalvovio.torrentsearch.ads.AdContext;
import com.zalvovio.torrentsearch.ads.BannerAds;
import com.zalvovio.torrentsearch.ads.InterstitialAds;

import org.pridevex.libretorrent.HistoryActivity;
import org.pridevex.libretorrent.MainActivity;
import org.pridevex.libretorrent.appusage.Preferances;
import org.pridevex.libretorrent.settings.SettingsActivity;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Assigned in onCreate and never cleared here, so it keeps pointing at this activity until
	 * another instance overwrites it.
	 */
	public static Activity activityInstance;
	public ImageView searchButton, addTorrentButton, addLinkButton, settingButton,historyButton, downloadButton,freeImage;

	 AdContext helper;
	 RelativeLayout adContainer;
	 FrameLayout mainContainer;

	Preferances preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// setupButtons calls findViewById, so it must follow setContentView. preferences is
		// assigned after it, which works because it is only read inside click handlers.
		setupButtons();
		preferences = new Preferances(this);
		activityInstance = this;
		InterstitialAds.initAllAds(this, "Fail");
		helper = new AdContext(this);
		adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
		mainContainer = (FrameLayout) findViewById(R.id.MainContainer);
		freeImage = (ImageView) findViewById(R.id.imgFree);
		BannerAds.showNativeAd(this,mainContainer,freeImage);
		BannerAds.showBannerAd(this,adContainer);
	}

	private void setupButtons(){

		searchButton = (ImageView) findViewById(R.id.btnsearch);
		searchButton.setOnClickListener(this);

		addTorrentButton = (ImageView) findViewById(R.id.btnaddtorrent);
		addTorrentButton.setOnClickListener(this);

		addLinkButton = (ImageView) findViewById(R.id.btnaddlink);
		addLinkButton.setOnClickListener(this);

		settingButton = (ImageView) findViewById(R.id.btnsetting);
		settingButton.setOnClickListener(this);

		historyButton = (ImageView) findViewById(R.id.btnhistory);
		historyButton.setOnClickListener(this);

		downloadButton = (ImageView) findViewById(R.id.btndownload);
		downloadButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {

		// Only the six buttons registered in setupButtons use this listener, so any other id is
		// ignored.
		switch(view.getId()){

			case R.id.btnsearch:

				InterstitialAds.startActivityWithAd(StartActivity.this, SearchMainActivity.class, "false");
				break;

			case R.id.btnaddlink:
				// The name is saved before MainActivity starts. The download button opens the same
				// activity without writing a name.
				preferences.setButtonName("addLink");
				InterstitialAds.startActivityWithAd(StartActivity.this, MainActivity.class, "false");
				break;

			case R.id.btnaddtorrent:
				preferences.setButtonName("addTorrent");
				InterstitialAds.startActivityWithAd(StartActivity.this, MainActivity.class, "false");
				break;

			case R.id.btnsetting:
				InterstitialAds.startActivityWithAd(StartActivity.this, SettingsActivity.class, "false");
				break;

			case R.id.btnhistory:
				InterstitialAds.startActivityWithAd(StartActivity.this, HistoryActivity.class, "false");
				break;

			case R.id.btndownload:
				InterstitialAds.startActivityWithAd(StartActivity.this, MainActivity.class, "false");
				break;
		}
	}

	@Override
	public void onBackPressed(){
		InterstitialAds.finishWithAd(this);
	}
}
