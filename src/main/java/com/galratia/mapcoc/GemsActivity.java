/*
 * Time-to-gems calculator: the user enters days, hours and minutes, taps calculate, and the gem
 * cost from Gems.calcTimeToGems appears in the result text. A tap goes through showInterstitial.
 * If an interstitial is loaded, it is shown and onAdClosed calls showResult; otherwise showResult
 * runs at once, so the result never appears before an ad is dismissed. A native ad is also placed
 * into a placeholder frame through UnifiedAdsManager.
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

public class GemsActivity extends MasterActivity{
    private TextView mTitleText;
    private EditText mDaysText, mHoursText, mMinutesText;
    private String mDays, mHours, mMinutes;
    private Button mCalculateButton;
    private TextView mResultText;
    /**
     * Created and first loaded in onCreate, then reloaded after every close; showInterstitial and
     * the ad listener share it.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gems);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The back arrow only finishes this activity, returning to the screen that opened it.
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        mTitleText = (TextView)toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setTitle("");
        mDaysText = findViewById(R.id.days);
        mHoursText = findViewById(R.id.hours);
        mMinutesText = findViewById(R.id.minutes);
        mResultText = findViewById(R.id.result);
        mCalculateButton = findViewById(R.id.calculate);

        mDaysText.setFilters(new InputFilter[]{new InputFilterMinMax(1, 1000000000)});
        mHoursText.setFilters(new InputFilter[]{new InputFilterMinMax(1, 1000000000)});
        mMinutesText.setFilters(new InputFilter[]{new InputFilterMinMax(1, 1000000000)});

        mCalculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitial();
            }
        });
        hideKeyboard();
        // The native ad setup is wrapped so that any exception while inflating ad_unified or
        // requesting the ad is only printed, leaving the calculator usable.
        try {
            FrameLayout frameLayout =
                    (FrameLayout) findViewById(R.id.fl_adplaceholder);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                    .inflate(R.layout.ad_unified, null);
            UnifiedAdsManager unifiedAdsManager = new UnifiedAdsManager(GemsActivity.this,
                    getString(R.string.native_advanced_ad_gems_calculator_unit_id), adView);
            unifiedAdsManager.refreshAd(frameLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closing the ad requests the next one, so later results can show one too.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.popup_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device_id))
                .build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(adRequest);
                // The result is shown here, not in showInterstitial, so the answer appears only
                // after the ad is dismissed.
                showResult();
            }
        });

    }

    private void hideKeyboard() {
        // ALWAYS_HIDDEN keeps the soft keyboard closed when the window gains focus, so the
        // keyboard opens only when a field is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void showResult() {
        mDays = mDaysText.getText().toString();
        mHours = mHoursText.getText().toString();
        mMinutes = mMinutesText.getText().toString();

        // Empty fields count as 0, because Integer.parseInt throws on an empty string.
        mDays = mDays.equals("") ? "0" : mDays;
        mHours = mHours.equals("") ? "0" : mHours;
        mMinutes = mMinutes.equals("") ? "0" : mMinutes;

        // Seconds are always passed as 0. Example: 1 day, 0 hours and 0 minutes is 86400 s, which
        // falls in the hour-to-day segment. There the step is 82800/240=345, and 82800/345=240
        // plus 20 gives "260 Gems".
        long gems = Gems.calcTimeToGems(Integer.parseInt(mDays),Integer.parseInt(mHours),Integer.parseInt(mMinutes),0);

        mResultText.setText(gems + " Gems");
    }

    private void showInterstitial() {
        // Show an ad if it's ready, otherwise show the result directly.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            showResult();
        }
    }

    /**
     * MultiDex.install is called as soon as the base context is attached, before onCreate runs.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
