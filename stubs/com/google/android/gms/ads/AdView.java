/*
 * Stand-in for the Google Mobile Ads SDK (not served here; there is no ad network): see README.
 * A request with a non-empty ad unit id is filled, an empty or missing one gets no fill; callbacks
 * come through the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

/** A banner: a real view that shows the word "Ad" once its request is filled. */
public class AdView extends TextView {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No check that size and unit id were set, which the SDK enforces with IllegalStateException;
     * a missing id here just gets no fill.
     */
    public void loadAd(AdRequest request) {
        boolean filled = StubAds.fills(adUnitId);
        StubAds.answer(() -> {
            if (filled) {
                setText("Ad");
            }
            if (adListener == null) {
                return;
            }
            if (filled) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(StubAds.noFill());
            }
        });
    }
}
