/*
 * Stand-in for the Appodeal SDK (not served here; there is no ad network): see README. An app key
 * that is non-empty fills every request, an empty or missing one gets no fill; callbacks come
 * through the main looper.
 */
package com.appodeal.ads;

import android.content.Context;

/** A loaded native ad; its title is the word "Ad". */
public class NativeAd {
    NativeAd() {
    }

    public String getTitle() {
        return "Ad";
    }

    public boolean canShow(Context context, String placement) {
        // Always true, whereas the SDK checks the placement's settings first.
        return true;
    }
}
