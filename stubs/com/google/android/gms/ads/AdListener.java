/*
 * Stand-in for Google Mobile Ads' AdListener (an ad service that can't be had here; not rebuilt).
 * Every callback is empty by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
