/*
 * Shows Appodeal interstitial, banner and native ads for the app's screens, behind
 * IProviderUtility. Each show method turns test mode off, initializes the SDK for one ad type with
 * the Appodeal id from jsonUtility's parsed settings, and sets SDK listeners that pass outcomes on
 * to the app's own callbacks. The obj argument is cast to AppodealAds. Its flags decide whether a
 * splash interstitial or a banner may show, and on refusal or a failed load it is marked as a bad
 * connection before the failure callback fires. The register methods must run before the show
 * methods that use their callbacks, since only callNotifyForRecycler is null-checked.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.BannerView;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.Native;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.NativeCallbacks;
import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.initializing.ApdInitializationError;
import com.appodeal.ads.native_ad.views.NativeAdViewAppWall;
import com.garralix.mcpemod.jennygirlmodmcpe.R;
import com.garralix.mcpemod.jennygirlmodmcpe.activity.SplashActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.interfaces.BannerCallback;
import com.garralix.mcpemod.jennygirlmodmcpe.interfaces.CallNotifyForRecycler;
import com.garralix.mcpemod.jennygirlmodmcpe.interfaces.DismissedInterCall;
import com.garralix.mcpemod.jennygirlmodmcpe.interfaces.IProviderUtility;
import com.garralix.mcpemod.jennygirlmodmcpe.interfaces.InterstitialCallback;
import com.garralix.mcpemod.jennygirlmodmcpe.model.AppodealAds;
import com.garralix.mcpemod.jennygirlmodmcpe.model.Setting;

import java.util.ArrayList;
import java.util.List;

public class AppodealProviderUtility implements IProviderUtility {

    /**
     * Used only to build banner views for listings; the show methods start screens with their own
     * context parameter instead.
     */
    public Context context;
    /**
     * The activity that every initialize, show and canShow call in this class is given.
     */
    public Activity activity;
    public InterstitialCallback interstitialCallback;
    public BannerCallback bannerCallback;
    public JsonUtility jsonUtility;
    /**
     * Kept false and passed to Appodeal.setTesting before every initialize call here, so the SDK
     * never runs in test mode.
     */
    private final boolean AppodealSetTesting = false;
    public AppodealProviderUtility(JsonUtility jsonUtility,Context context, Activity activity) {
        this.activity=activity;
        this.context=context;
        this.jsonUtility = jsonUtility;
        initProvider();
    }

    @Override
    public void initProvider() {

    }

    @Override
    public void showInterStartIntent(Context context, Class<?> cl,Object obj) {

    }

    @Override
    public void createBadConnection(Object obj) {
        // Throws ClassCastException if obj is not an AppodealAds. Setting this flag is how each
        // method here records a refused or failed ad before reporting it.
        AppodealAds appodeal = (AppodealAds)obj;
        appodeal.setBadConnection(true);
    }

    @Override
    public void showInter() {

    }

    @Override
    public void registerInterCallback(InterstitialCallback interstitialCallback) {
        this.interstitialCallback = interstitialCallback;
    }

    /**
     * Used from the splash. When the flag allows it, an interstitial is shown as soon as one loads
     * and cl is opened once it closes or fails. Otherwise a failed interstitial is reported and cl
     * is not opened.
     */
    @Override
    public void showSplashInterGoIntent(Context context, Class<?> cl,Object obj) {
        if(checkSplashAllow(obj)){
            Appodeal.setTesting(AppodealSetTesting);
            // jsonUtility must already hold parsed settings with an Appodeal block, since the id
            // is read from there rather than from obj.
            Appodeal.initialize(activity, jsonUtility.getJsonData().getAppodealAds().getAppodealId(), Appodeal.INTERSTITIAL,
                    new ApdInitializationCallback() {
                        @Override
                        public void onInitializationFinished(List<ApdInitializationError> list) {
                        }
                    });
            // Three events lead on to cl: a close, a failed show and a failed load; a shown,
            // clicked or expired ad does nothing here.
            Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
                @Override
                public void onInterstitialLoaded(boolean isPrecache) {
                    // Shown straight from the load event, so the first interstitial to arrive is
                    // shown, whether precached or not.
                    Appodeal.show(activity, Appodeal.INTERSTITIAL);
                }

                @Override
                public void onInterstitialFailedToLoad() {
                    // A failed load, like a failed show, still opens the target screen with the
                    // same extra as a closed ad, so the splash never stalls on an ad.
                    Intent intent = new Intent(context, cl);
                    intent.putExtra("fromSplashInter","fromSplashInter");
                    context.startActivity(intent);
                }

                @Override
                public void onInterstitialShown() {

                }

                @Override
                public void onInterstitialShowFailed() {
                    Intent intent = new Intent(context, cl);
                    intent.putExtra("fromSplashInter","fromSplashInter");
                    context.startActivity(intent);
                }

                @Override
                public void onInterstitialClicked() {

                }

                @Override
                public void onInterstitialClosed() {
                    // Closing the ad is the usual way on. Here context is the method's parameter,
                    // which hides the field of the same name.
                    Intent intent = new Intent(context, cl);
                    intent.putExtra("fromSplashInter","fromSplashInter");
                    context.startActivity(intent);
                }

                @Override
                public void onInterstitialExpired() {

                }
            });
        }else {

            // interstitialCallback is used without a null check, so registerInterCallback must
            // have run before a refused splash.
            createBadConnection(obj);
            interstitialCallback.callingFailInter();
        }
    }

    @Override
    public boolean checkSplashAllow(Object obj) {
        AppodealAds appodeal = (AppodealAds) obj;
        return appodeal.getAdShowSplashInter();
    }
    public DismissedInterCall dismissedInterCall;

    public void registerDismissedInterCall(DismissedInterCall dismissedInterCall) {
        this.dismissedInterCall = dismissedInterCall;
    }
    /**
     * Shows an interstitial with no allow check and never touches obj. The show call is posted 100
     * ms after initialization ends rather than waiting for onInterstitialLoaded, which stays empty
     * here.
     */
    @Override
    public void defaultShowInter(Context context,Object obj) {
        Appodeal.setTesting(AppodealSetTesting);
        Appodeal.initialize(activity, jsonUtility.getJsonData().getAppodealAds().getAppodealId(), Appodeal.INTERSTITIAL,
                new ApdInitializationCallback() {
                    @Override
                    public void onInitializationFinished(List<ApdInitializationError> list) {
                        // new Handler() binds to the looper of the thread running this
                        // initialization callback, so the delayed show runs on that thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Appodeal.show(activity, Appodeal.INTERSTITIAL);
                            }
                        },100);
                    }
                });
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {

            }

            @Override
            public void onInterstitialFailedToLoad() {
                // A failed load, a failed show and a close all end in onDismissedInter, so
                // registerDismissedInterCall must be called before this method.
                dismissedInterCall.onDismissedInter();
            }

            @Override
            public void onInterstitialShown() {

            }

            @Override
            public void onInterstitialShowFailed() {
                dismissedInterCall.onDismissedInter();
            }

            @Override
            public void onInterstitialClicked() {

            }

            @Override
            public void onInterstitialClosed() {
                dismissedInterCall.onDismissedInter();
            }

            @Override
            public void onInterstitialExpired() {

            }
        });
    }
    /**
     * Unlike the interstitials, the banner is shown 2 s after initialization ends. A refused
     * banner or a failed load marks obj and calls bannerCallback, which registerBannerCallback
     * must have set.
     */
    @Override
    public void showBanner(Object obj, Object container) {
        if(checkBannerAllow(obj)){
            Appodeal.setTesting(AppodealSetTesting);
            // Points the SDK at the view with id appodealBannerView, so the activity's layout is
            // expected to contain it.
            Appodeal.setBannerViewId(R.id.appodealBannerView);
            Appodeal.initialize(activity, jsonUtility.getJsonData().getAppodealAds().getAppodealId(), Appodeal.BANNER,
                    new ApdInitializationCallback() {
                        @Override
                        public void onInitializationFinished(List<ApdInitializationError> list) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Appodeal.show(activity, Appodeal.BANNER);
                                }
                            }, 2000);
                        }
                    });

            // Only a failed load is acted on; a banner whose show fails is not reported.
            Appodeal.setBannerCallbacks(new BannerCallbacks() {
                @Override
                public void onBannerLoaded(int height, boolean isPrecache) {

                }

                @Override
                public void onBannerFailedToLoad() {
                    createBadConnection(obj);
                    bannerCallback.callingFailBanner();
                }

                @Override
                public void onBannerShown() {

                }

                @Override
                public void onBannerShowFailed() {

                }

                @Override
                public void onBannerClicked() {

                }

                @Override
                public void onBannerExpired() {

                }
            });
        }else {
            createBadConnection(obj);
            bannerCallback.callingFailBanner();
        }
    }

    @Override
    public boolean checkBannerAllow(Object obj) {
        AppodealAds appodeal = (AppodealAds) obj;
        return appodeal.getAdShowBanner();
    }

    @Override
    public void registerBannerCallback(BannerCallback bannerCallback) {
        this.bannerCallback = bannerCallback;
    }

    @Override
    public void setAds() {

    }

    @Override
    public boolean checkCountInter() {
        if(SplashActivity.mData.getCountInter() <=1 ){
            return true;
        }
        return true;
    }

    /**
     * Binds one native ad into container, which must be a NativeAdViewAppWall or the cast throws,
     * 2 s after initialization. A load failure goes through bannerCallback, so
     * registerBannerCallback must run before this too.
     */
    public void showNative(Object obj, Object container){
        Appodeal.setTesting(AppodealSetTesting);
        // Only native ads with an icon asset are asked for.
        Appodeal.setRequiredNativeMediaAssetType(Native.MediaAssetType.ICON);
        Appodeal.initialize(activity, jsonUtility.getJsonData().getAppodealAds().getAppodealId(), Appodeal.NATIVE,
                new ApdInitializationCallback() {
                    @Override
                    public void onInitializationFinished(List<ApdInitializationError> list) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                List<NativeAd> nativeAd = Appodeal.getNativeAds(1);
                                // If no ad is ready after the 2 s wait, the container is left as
                                // it was and nothing is reported.
                                if (nativeAd.isEmpty()) {
                                    return;
                                }
                                NativeAd nativeAdObj = nativeAd.get(0);
                                nativeAdObj.canShow(activity, "default");
                                NativeAdViewAppWall ad = ((NativeAdViewAppWall) container);
                                ad.setNativeAd(nativeAdObj);
                                // The only place the container is made visible, after an ad has
                                // been bound to it.
                                ad.setVisibility(View.VISIBLE);
                            }
                        }, 2000);
                    }
                });
        // Of these native events only a failed load is acted on.
        Appodeal.setNativeCallbacks(new NativeCallbacks() {

            @Override
            public void onNativeShown(NativeAd ad) {

            }

            @Override
            public void onNativeClicked(NativeAd ad) {

            }

            @Override
            public void onNativeLoaded() {

            }

            @Override
            public void onNativeFailedToLoad() {
                createBadConnection(obj);
                bannerCallback.callingFailBanner();
            }

            @Override
            public void onNativeShowFailed(NativeAd ad) {

            }

            @Override
            public void onNativeExpired() {

            }
        });
    }

    /**
     * Optional listener whose getDone tells the list owner that a listing method has finished
     * inserting; both listing methods check it for null.
     */
    public CallNotifyForRecycler callNotifyForRecycler;
    public void registerCallNotifyForRecycler(CallNotifyForRecycler callNotifyForRecycler) {
        this.callNotifyForRecycler = callNotifyForRecycler;
    }

    /**
     * Inserts a new banner view after every ITEMS_PER_AD content items once the SDK is
     * initialized. When banners are not allowed, the list is left alone and getDone never fires.
     */
    public void addAppodealBannerAdsListing(Object obj, final ArrayList<Object> contentAdsList) {
        if(checkBannerAllow(obj)){
            Appodeal.setTesting(AppodealSetTesting);
            Appodeal.initialize(activity, jsonUtility.getJsonData().getAppodealAds().getAppodealId(), Appodeal.BANNER,
                    new ApdInitializationCallback() {
                        // The step is ITEMS_PER_AD + 1 because each insert shifts later items by
                        // one, and the bound re-reads the grown size. With ITEMS_PER_AD at 4 and
                        // 10 items, banners go in at 4 and 9, the list grows to 12, and the loop
                        // stops at 14.
                        @Override
                        public void onInitializationFinished(List<ApdInitializationError> list) {
                            // A view can sit in one row only, so each slot gets a banner view
                            // of its own.
                            for(int i = Setting.ITEMS_PER_AD; i <= contentAdsList.size(); i+= Setting.ITEMS_PER_AD + 1){
                                BannerView bannerView = Appodeal.getBannerView(context);
                                contentAdsList.add(i, bannerView);
                                // show is called once per inserted view, for BANNER_VIEW rather
                                // than BANNER.
                                Appodeal.show(activity, Appodeal.BANNER_VIEW);
                            }
                            if (callNotifyForRecycler != null)
                                callNotifyForRecycler.getDone();
                        }
                    });
        }
    }

    /**
     * Asks the SDK to cache four native ads, then waits 3 s after initialization. The ads ready by
     * then go in at the same positions the banner listing uses, and getDone is called on every
     * path once the wait ends.
     */
    public void addAppodealNativeAdsListing(Object obj, final ArrayList<Object> contentAdsList) {
        Appodeal.setTesting(AppodealSetTesting);
        Appodeal.cache(activity, Appodeal.NATIVE, 4);
        Appodeal.getAvailableNativeAdsCount();
        Appodeal.setRequiredNativeMediaAssetType(Native.MediaAssetType.ICON);
        Appodeal.initialize(activity, jsonUtility.getJsonData().getAppodealAds().getAppodealId(), Appodeal.NATIVE,
                new ApdInitializationCallback() {
                    @Override
                    public void onInitializationFinished(List<ApdInitializationError> list) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Insert up to 4 native ads into the list, one every ITEMS_PER_AD items
                                List<NativeAd> nativeAdList = Appodeal.getNativeAds(4);
                                int nativeAdsListSize = nativeAdList.size();
                                int count = 0;
                                // Once the ads run out, i still steps by ITEMS_PER_AD + 1 with
                                // nothing inserted. With ITEMS_PER_AD at 4, 20 items and 2 ads,
                                // ads land at 4 and 9, and the loop ends at i = 24 against size
                                // 22.
                                for (int i = Setting.ITEMS_PER_AD; i <= contentAdsList.size(); i += Setting.ITEMS_PER_AD + 1) {
                                    // Checked inside the loop, so with no ads and a list shorter
                                    // than ITEMS_PER_AD the getDone below runs instead; either way
                                    // getDone fires once.
                                    if (nativeAdList.isEmpty()) {
                                        if (callNotifyForRecycler != null)
                                            callNotifyForRecycler.getDone();
                                        return;
                                    }
                                    if (count < nativeAdsListSize) {
                                        contentAdsList.add(i, nativeAdList.get(count));
                                        count++;
                                    }
                                }
                                if (callNotifyForRecycler != null)
                                    callNotifyForRecycler.getDone();
                            }
                        }, 3000);
                    }
                });
        Appodeal.setNativeCallbacks(new NativeCallbacks() {
            @Override
            public void onNativeLoaded() {

            }

            @Override
            public void onNativeFailedToLoad() {

            }

            @Override
            public void onNativeShown(NativeAd ad) {

            }

            @Override
            public void onNativeShowFailed(NativeAd ad) {

            }

            @Override
            public void onNativeClicked(NativeAd ad) {

            }

            @Override
            public void onNativeExpired() {

            }
        });
    }

}
