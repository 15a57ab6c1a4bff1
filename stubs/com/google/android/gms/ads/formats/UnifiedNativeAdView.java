/*
 * Stand-in for Google Mobile Ads' UnifiedNativeAdView (an ad service, not rebuilt here): a frame
 * that layouts can inflate, holding the views an ad is bound into. Called members only.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class UnifiedNativeAdView extends FrameLayout {

    private View mHeadlineView;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        mHeadlineView = view;
    }

    public View getHeadlineView() {
        return mHeadlineView;
    }

    /**
     * Ignores the ad; the real view binds it and tracks its clicks and impressions.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
    }
}
