/*
 * Stand-in for the Appodeal SDK (not served here; there is no ad network): see README. An app key
 * that is non-empty fills every request, an empty or missing one gets no fill; callbacks come
 * through the main looper.
 */
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The view a banner is shown in: it shows the word "Ad". */
public class BannerView extends TextView {

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void showAd() {
        setText("Ad");
        setVisibility(VISIBLE);
    }
}
