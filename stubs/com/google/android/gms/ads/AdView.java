/*
 * Stand-in for Google Mobile Ads' AdView (an ad service, not rebuilt here): the app names the type
 * for fields it never fills, so nothing more is here.
 */
package com.google.android.gms.ads;

/**
 * Unlike the real AdView, this is not a view and cannot be constructed.
 */
public final class AdView {

    private AdView() {
    }
}
