/*
 * Stand-in for the Appodeal SDK (not served here; there is no ad network): see README. An app key
 * that is non-empty fills every request, an empty or missing one gets no fill; callbacks come
 * through the main looper.
 */
package com.appodeal.ads;

public interface InterstitialCallbacks {
    void onInterstitialLoaded(boolean isPrecache);

    void onInterstitialFailedToLoad();

    void onInterstitialShown();

    void onInterstitialShowFailed();

    void onInterstitialClicked();

    void onInterstitialClosed();

    void onInterstitialExpired();
}
