/*
 * Menu of gem calculators. Each of four buttons stores a mode key and calls showInterstitial,
 * which forwards to viewContent to start the matching calculator screen. The screen also fills a
 * native ad placeholder through UnifiedAdsManager, and the toolbar back arrow only finishes it.
 */
package com.galratia.mapcoc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class GemsCalculationModeActivity extends MasterActivity {
    private InterstitialAd mInterstitialAd;
    private TextView mTitleText;
    /**
     * Mode key set by the four click handlers just before showInterstitial; viewContent reads it.
     */
    private String mMode = "";
    private Button mGoldElixir, mTime, mDark, mUsd;
    /**
     * Native ad unit id passed to UnifiedAdsManager in onCreate; it is static, so every instance
     * uses the same value.
     */
    private static String ADMOB_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gems_calculation_mode);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        // Finishing returns to the screen that started this one, with no other cleanup.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // setStatusBarColor exists only from API 21, and it needs the window to draw system bar
        // backgrounds first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        // Clears the built-in title so the custom toolbar_title text is the only visible heading.
        getSupportActionBar().setTitle("");
        mTitleText = (TextView)toolbar.findViewById(R.id.toolbar_title);
        mTitleText.setText("Gems for Clash of Clans");
        mGoldElixir = (Button) findViewById(R.id.gold_elixir);
        mTime = (Button) findViewById(R.id.time);
        mDark = (Button) findViewById(R.id.dark);
        mUsd = (Button) findViewById(R.id.usd);

        mGoldElixir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "gold";
                showInterstitial();
            }
        });

        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "time";
                showInterstitial();
            }
        });

        mDark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "dark";
                showInterstitial();
            }
        });

        mUsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "usd";
                showInterstitial();
            }
        });
        // Any exception while inflating ad_unified or requesting the native ad is printed and
        // skipped, so the mode buttons keep working.
        try {
            FrameLayout frameLayout =
                    (FrameLayout) findViewById(R.id.fl_adplaceholder);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                    .inflate(R.layout.ad_unified, null);
            UnifiedAdsManager unifiedAdsManager = new UnifiedAdsManager(GemsCalculationModeActivity.this,
                    ADMOB_AD_UNIT_ID, adView);
            unifiedAdsManager.refreshAd(frameLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Matches mMode by exact string. "time", "gold" and "dark" each have their own screen, while
     * "usd" and any other value, including the initial "", open MoneyActivity.
     */
    private void viewContent() {
        if (mMode.equals("time")) {
            Intent intent = new Intent(GemsCalculationModeActivity.this, GemsActivity.class);
            startActivity(intent);
        } else if (mMode.equals("gold")) {
            Intent intent = new Intent(GemsCalculationModeActivity.this, GoldElixirActivity.class);
            startActivity(intent);
        } else if (mMode.equals("dark")) {
            Intent intent = new Intent(GemsCalculationModeActivity.this, DarkElixirActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(GemsCalculationModeActivity.this, MoneyActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Forwards straight to viewContent, so a mode tap opens its calculator at once.
     */
    private void showInterstitial() {
        viewContent();
    }

    /**
     * MultiDex.install runs when the base context attaches, before onCreate and the rest of the
     * activity's code.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
