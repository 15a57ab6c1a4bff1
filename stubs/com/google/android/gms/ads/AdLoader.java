/*
 * Stand-in for Google Mobile Ads' AdLoader (an ad service, not rebuilt here): called members only.
 * Every native ad request fails with ERROR_CODE_NO_FILL.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {

    private final AdListener mListener;

    private AdLoader(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (mListener != null) {
            // Every request fails at once, inside loadAd, with no fill; the real loader fetches an
            // ad in the background and reports later.
            mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public static final class Builder {

        private AdListener mListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(mListener);
        }
    }
}
