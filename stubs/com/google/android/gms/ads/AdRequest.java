/*
 * Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt here): called members only.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    /** The stand-in service has no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        /**
         * The device id is dropped; the real builder records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
