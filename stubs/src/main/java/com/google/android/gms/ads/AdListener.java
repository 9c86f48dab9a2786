// Stand-in for AdMob's AdListener (com.google.android.gms.ads), an ad service which no registry
// here serves.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
