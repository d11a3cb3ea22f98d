/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.InterstitialAd. The ad service is not
 * rebuilt: a load ends in "no fill" through AdListener.onAdFailedToLoad, so no interstitial is ever
 * loaded or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        AdRequest.answerNoFill(adUnitId, adListener, new Runnable() {
            @Override
            public void run() {
                loading = false;
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return loading;
    }

    public void show() {
        Log.w("InterstitialAd", "no ad loaded for " + adUnitId + ", nothing to show");
    }
}
