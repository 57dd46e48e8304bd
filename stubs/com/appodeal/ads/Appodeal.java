/*
 * Stand-in for the Appodeal SDK (not served here; there is no ad network): see README. An app key
 * that is non-empty fills every request, an empty or missing one gets no fill; callbacks come
 * through the main looper.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.initializing.ApdInitializationError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Appodeal {
    public static final int INTERSTITIAL = 1;
    public static final int BANNER = 2;
    public static final int BANNER_VIEW = 4;
    public static final int NATIVE = 8;

    private static boolean testing;
    private static InterstitialCallbacks interstitialCallbacks;
    private static BannerCallbacks bannerCallbacks;
    private static NativeCallbacks nativeCallbacks;
    private static int bannerViewId;
    private static BannerView bannerView;
    private static Native.MediaAssetType requiredNativeMediaAssetType;
    private static int nativeCacheCount = 1;
    private static boolean interstitialLoaded;
    private static boolean bannerLoaded;
    private static final List<NativeAd> nativeAds = new ArrayList<>();

    private Appodeal() {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static boolean has(int adTypes, int adType) {
        return (adTypes & adType) != 0;
    }

    /**
     * The flag is stored but nothing here reads it, so test mode changes no ad, unlike the SDK,
     * which then serves test ads.
     */
    public static void setTesting(boolean testing) {
        Appodeal.testing = testing;
    }

    /** Starts the SDK for adTypes and loads one ad of each (natives: as many as cache asked). */
    public static void initialize(Context context, String appKey, int adTypes,
                                  ApdInitializationCallback callback) {
        boolean filled = appKey != null && !appKey.isEmpty();
        post(() -> {
            if (has(adTypes, INTERSTITIAL)) {
                interstitialLoaded = filled;
            }
            if (has(adTypes, BANNER | BANNER_VIEW)) {
                bannerLoaded = filled;
            }
            if (has(adTypes, NATIVE) && filled) {
                while (nativeAds.size() < nativeCacheCount) {
                    nativeAds.add(new NativeAd());
                }
            }
            callback.onInitializationFinished(filled ? Collections.emptyList()
                    : Collections.singletonList(new ApdInitializationError("The app key is empty.")));
            if (has(adTypes, INTERSTITIAL) && interstitialCallbacks != null) {
                if (filled) {
                    interstitialCallbacks.onInterstitialLoaded(false);
                } else {
                    interstitialCallbacks.onInterstitialFailedToLoad();
                }
            }
            if (has(adTypes, BANNER | BANNER_VIEW) && bannerCallbacks != null) {
                if (filled) {
                    // The height is always 50 here, whereas the SDK reports the height of the
                    // banner it actually loaded.
                    bannerCallbacks.onBannerLoaded(50, false);
                } else {
                    bannerCallbacks.onBannerFailedToLoad();
                }
            }
            if (has(adTypes, NATIVE) && nativeCallbacks != null) {
                if (filled) {
                    nativeCallbacks.onNativeLoaded();
                } else {
                    nativeCallbacks.onNativeFailedToLoad();
                }
            }
        });
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static void setNativeCallbacks(NativeCallbacks callbacks) {
        nativeCallbacks = callbacks;
    }

    public static void setBannerViewId(int id) {
        bannerViewId = id;
    }

    public static BannerView getBannerView(Context context) {
        bannerView = new BannerView(context, null);
        return bannerView;
    }

    public static void setRequiredNativeMediaAssetType(Native.MediaAssetType type) {
        // Stored and never read, so natives are not filtered by media asset type as the SDK
        // filters them.
        requiredNativeMediaAssetType = type;
    }

    public static void cache(Activity activity, int adTypes, int count) {
        if (has(adTypes, NATIVE)) {
            nativeCacheCount = count;
        }
    }

    public static int getAvailableNativeAdsCount() {
        return nativeAds.size();
    }

    /** Takes up to count loaded native ads out of the cache. */
    public static List<NativeAd> getNativeAds(int count) {
        List<NativeAd> taken = new ArrayList<>(nativeAds.subList(0, Math.min(count, nativeAds.size())));
        nativeAds.removeAll(taken);
        return taken;
    }

    /**
     * Shows a loaded ad: an interstitial is a window with the word "Ad" over activity, reported
     * shown, then closed; a banner fills its view.
     */
    public static boolean show(Activity activity, int adTypes) {
        if (has(adTypes, INTERSTITIAL)) {
            if (!interstitialLoaded) {
                return false;
            }
            interstitialLoaded = false;
            post(() -> {
                Dialog ad = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                TextView word = new TextView(activity);
                word.setText("Ad");
                ad.setContentView(word);
                ad.show();
                if (interstitialCallbacks != null) {
                    interstitialCallbacks.onInterstitialShown();
                }
                // The window closes on the very next main-looper turn and onInterstitialClosed
                // follows, whereas the SDK keeps an interstitial up until the user closes it.
                post(() -> {
                    ad.dismiss();
                    if (interstitialCallbacks != null) {
                        interstitialCallbacks.onInterstitialClosed();
                    }
                });
            });
            return true;
        }
        BannerView view = null;
        if (has(adTypes, BANNER)) {
            View found = activity.findViewById(bannerViewId);
            view = found instanceof BannerView ? (BannerView) found : null;
        } else if (has(adTypes, BANNER_VIEW)) {
            view = bannerView;
        }
        if (!bannerLoaded || view == null) {
            return false;
        }
        view.showAd();
        post(() -> {
            if (bannerCallbacks != null) {
                bannerCallbacks.onBannerShown();
            }
        });
        return true;
    }

    public static void destroy(int adTypes) {
        if (has(adTypes, BANNER | BANNER_VIEW)) {
            bannerLoaded = false;
        }
        if (has(adTypes, NATIVE)) {
            nativeAds.clear();
        }
    }
}
