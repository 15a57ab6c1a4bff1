package com.galratia.mapcoc;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Loads one native ad into a screen's ad placeholder.
 */
public class UnifiedAdsManager {

    private static final String TAG = UnifiedAdsManager.class.getSimpleName();
    private final Context mContext;
    private final String mAdUnitId;
    private final UnifiedNativeAdView mAdView;

    public UnifiedAdsManager(Context context, String adUnitId, UnifiedNativeAdView adView) {
        mContext = context;
        mAdUnitId = adUnitId;
        mAdView = adView;
    }

    /**
     * Requests an ad; when one arrives it is bound into the ad view, which then replaces what the
     * placeholder holds. A failed request leaves the placeholder as it is.
     */
    public void refreshAd(final FrameLayout placeholder) {
        AdLoader adLoader = new AdLoader.Builder(mContext, mAdUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        mAdView.setHeadlineView(mAdView.findViewById(R.id.ad_headline));
                        ((TextView) mAdView.getHeadlineView()).setText(ad.getHeadline());
                        mAdView.setNativeAd(ad);
                        placeholder.removeAllViews();
                        placeholder.addView(mAdView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.d(TAG, "Native ad failed to load: " + errorCode);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
