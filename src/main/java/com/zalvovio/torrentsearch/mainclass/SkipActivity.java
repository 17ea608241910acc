/*
 * Shows an intermediate skip screen between the launch ad flow and the start menu. When AdProvider
 * reports a nonzero more-apps flag, a full-size SkipView is embedded, and its skip callback opens
 * StartMenu through the interstitial helper and then finishes. When the flag is zero, StartMenu
 * opens straight away. The back key checks the same flag: nonzero opens the more-apps design
 * screen, zero finishes.
 */
package com.zalvovio.torrentsearch.mainclass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;

import com.zalvovio.torrentsearch.R;
import com.zalvovio.torrentsearch.ads.AdContext;
import com.zalvovio.torrentsearch.ads.AppConfig;
import com.zalvovio.torrentsearch.ads.InterstitialAds;
import com.jallevio.moreapp.SelectDesignActivity;
import com.jallevio.moreapp.skip.SkipCallbacks;
import com.jallevio.moreapp.skip.SkipView;
import com.jallevio.moreapp.adapter.AdProvider;
import com.jallevio.moreapp.utils.AppUtils;

public class SkipActivity extends AppCompatActivity {

	AdContext helper;
	RelativeLayout skipContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skip);
		helper = new AdContext(this);
		InterstitialAds.initAllAds(SkipActivity.this, "Fail");
		// initViews must run before the flag check, because the branch below adds the SkipView to
		// skipContainer.
		initViews();

		// Show the skip screen only when the more-apps data is available
		if (new AdProvider(this).getMoreAppsFlag() != 0) {
			SkipView skipView = new SkipView();
			skipContainer.addView(skipView.createView(this), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			skipView.setListener(new SkipCallbacks.OnSkipListener() {
				@Override
				public void onSkip() {
					InterstitialAds.startActivityWithAd(SkipActivity.this,StartMenu.class,"true");
					// Finishing here keeps the skip screen off the back stack once the user moves
					// on.
					SkipActivity.this.finish();
				}
			});
		} else {
			startActivity(new Intent(SkipActivity.this, StartMenu.class));
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (new AdProvider(this).getMoreAppsFlag() != 0) {
			Intent intent = new Intent(SkipActivity.this, SelectDesignActivity.class);
			// The static AppUtils fields are set before the launch, and this activity is not
			// finished, so it stays beneath the new screen.
			AppUtils.designId = AppConfig.moreAppDesignId;
			AppUtils.exitAction = "ExitApp";
			startActivity(intent);
		} else {
			finish();
		}
	}

	private void initViews(){
		skipContainer = (RelativeLayout) findViewById(R.id.skipContainer);

	}
}
