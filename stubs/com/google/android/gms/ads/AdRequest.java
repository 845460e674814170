/*
 * Stand-in for Google Mobile Ads (not served here): a request carries nothing. Ad unit ids of the
 * form ca-app-pub-<digits>/<digits> load; any other id fails, as no ad network is reached.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    /*answers on the main thread after loadAd returns, as the callers set their listener after it*/
    void answer(final String adUnitId, final Runnable loaded, final Runnable failed) {
        new Handler(Looper.getMainLooper()).post(adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+") ? loaded : failed);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
