/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest. The ad service is not
 * rebuilt: every load made with a request ends in ERROR_CODE_NO_FILL.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Answers a load as the service does when it has no ad: later, on the main thread. */
    static void answerNoFill(final String adUnitId, final AdListener listener, final Runnable whenDone) {
        Log.i("Ads", "ad requested from " + adUnitId + ": no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                whenDone.run();
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
