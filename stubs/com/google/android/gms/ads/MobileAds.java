/*
 * Stand-in for the Google Mobile Ads SDK (not served here; there is no ad network): see README.
 * A request with a non-empty ad unit id is filled, an empty or missing one gets no fill; callbacks
 * come through the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Completes on the next main-looper turn with no adapter setup at all.
        StubAds.post(() -> listener.onInitializationComplete(new InitializationStatus() { }));
    }
}
