/*
 * Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt here): called members
 * only. No ad ever loads, so isLoaded() is false and every screen takes its no-ad branch.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * The listener is dropped, so it never receives a callback.
     */
    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
