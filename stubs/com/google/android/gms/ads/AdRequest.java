/*
 * Stand-in for Google Mobile Ads' AdRequest (an ad service that can't be had here; not rebuilt).
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code a failed load reports: no ad was served. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
