/*
 * Shows the splash layout with a progress bar for three seconds, then opens SplashActivity1 and
 * finishes. Before the delay it starts SDKInitForServerData with the package name and a fixed
 * identifier string.
 */
package com.zalvovio.torrentsearch.mainclass;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.zalvovio.torrentsearch.R;
import com.zalvovio.torrentsearch.ads.AdContext;
import com.jallevio.moreapp.utils.SDKInitForServerData;

public class SplashActivity extends AppCompatActivity {

	AdContext helper;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		new SDKInitForServerData(this, "com.zalvovio.torrentsearch", "66");
		helper = new AdContext(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The Handler is created on the main thread, so the delayed run executes there and may
		// touch views directly.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.GONE);
				startActivity(new Intent(SplashActivity.this, SplashActivity1.class));
				finish();
			}
		}, 3000);
	}
}
