/*
 * Stand-in for the Appodeal SDK (not served here; there is no ad network): see README. An app key
 * that is non-empty fills every request, an empty or missing one gets no fill; callbacks come
 * through the main looper.
 */
package com.appodeal.ads;

public interface BannerCallbacks {
    void onBannerLoaded(int height, boolean isPrecache);

    void onBannerFailedToLoad();

    void onBannerShown();

    void onBannerShowFailed();

    void onBannerClicked();

    void onBannerExpired();
}
