/*
 * Stand-in for Google Mobile Ads' MobileAds (an ad service, not rebuilt here): called members only.
 * The stand-in ad service never serves an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    /**
     * Does nothing; the real call initializes the SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
