/*
 * Screen with two level fields that turns each entered level into an XP figure through
 * Gems.doExperience or Gems.doExperience2, with a shared interstitial ad placed in front of each
 * result. Each Calculate button stores its mode in mMode and calls its own show-interstitial
 * method. If the ad is loaded, the result waits until onAdClosed, which reloads the ad and uses
 * mMode to pick the result; otherwise the result is shown at once. onCreate also fills a
 * placeholder with a native ad.
 */
package com.galratia.mapcoc;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class XPCalculatorActivity extends MasterActivity {
	private String mLevel;
	private String mLevel2;
	private EditText mLevelText;
	private EditText mLevel2Text;
	private TextView mResultText;
	private TextView mResult2Text;
	private TextView mTitleText;
	private Button mCalculateButton;
	private Button mCalculate2Button;
	/**
	 * Read by onAdClosed to pick which result to show, so each button must set it before the ad
	 * can close.
	 */
	private String mMode = "exp1";
	private InterstitialAd mInterstitialAd;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xp_calculator);
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// setStatusBarColor needs API 21, and the status bar colour only applies once the
		// bar-background flag is set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.BLACK);
		}
		mTitleText =(TextView)toolbar.findViewById(R.id.toolbar_title);
		// Blanks the default action bar title so it does not show alongside the toolbar's own
		// title view.
		getSupportActionBar().setTitle("");

		mLevelText = (EditText) findViewById(R.id.level);
		mLevel2Text = (EditText) findViewById(R.id.level2);
		mResultText = (TextView) findViewById(R.id.result);
		mResult2Text = (TextView) findViewById(R.id.result2);
		mCalculateButton = (Button) findViewById(R.id.calculate);
		mCalculate2Button = (Button) findViewById(R.id.calculate2);

        // Both filters get the bounds 1 and 1000000000, and the upper bound fits in an int, so
        // Integer.parseInt in the show methods does not overflow on it.
        mLevelText.setFilters(new InputFilter[] {new InputFilterMinMax(1, 1000000000)});
        mLevel2Text.setFilters(new InputFilter[] {new InputFilterMinMax(1, 1000000000)});

		mCalculateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mMode = "exp1";
				showInterstitial();
			}
		});

		mCalculate2Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mMode = "exp2";
				showInterstitial2();
			}
		});

		hideKeyboard();
		// A failure while building the native ad is caught and printed, so the calculator still
		// works without it.
		try {
			FrameLayout frameLayout =
					(FrameLayout) this.findViewById(R.id.fl_adplaceholder);
			UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
					.inflate(R.layout.ad_unified, null);
			UnifiedAdsManager admanager = new UnifiedAdsManager(XPCalculatorActivity.this, getString(R.string.native_advanced_ad_xp_unit_id),adView);
			admanager.refreshAd(frameLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both buttons share the interstitial; closing it requests the next one.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.popup_ad_unit_id));
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("78EE019728C368D672CA4891A24166D7")
				.build();
		mInterstitialAd.loadAd(adRequest);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdClosed() {
				// Reuses the captured request to preload the next interstitial, so a later tap can
				// show an ad again.
				mInterstitialAd.loadAd(adRequest);
				// Show the result for whichever calculation triggered the ad
				if (mMode.equals("exp1")) {
					showResult();
				}
				else{
					showResult2();
				}
			}
		});

	}


	private void showResult2() {
		
		mLevel2 = mLevel2Text.getText().toString();

		// An empty field becomes "0" so parseInt gets a number instead of throwing on an empty
		// string.
		mLevel2 = mLevel2.equals("") ? "0" : mLevel2;
		
		
		double exp = Gems.doExperience2(Integer.parseInt(mLevel2));
		
		// Math.round gives a long, so a result of 1234.6 is shown as "1235 XP".
		mResult2Text.setText(Math.round(exp) + " XP");	
	}


	private void showInterstitial2() {
		// With no ad ready the result is computed at once; otherwise it is deferred to onAdClosed.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
		else
			showResult2();
	}

	private void showResult() {
		mLevel = mLevelText.getText().toString();
		
		mLevel = mLevel.equals("") ? "0" : mLevel;
		
		double exp = Gems.doExperience(Integer.parseInt(mLevel));
		
		mResultText.setText(Math.round(exp) + " XP");
	}

	private void showInterstitial() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
		else
			showResult();
	}


	private void hideKeyboard() {
	// ALWAYS_HIDDEN keeps the soft keyboard closed when the window gains focus, not only on first
	// display.
	getWindow().setSoftInputMode(
			WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// Must run right after the base context is attached, before the app loads classes from
		// secondary dex files.
		MultiDex.install(this);
	}
}
