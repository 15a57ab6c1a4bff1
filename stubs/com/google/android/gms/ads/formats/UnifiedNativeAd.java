/*
 * Stand-in for Google Mobile Ads' UnifiedNativeAd (an ad service, not rebuilt here): called members
 * only. The stand-in AdLoader never delivers one.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
