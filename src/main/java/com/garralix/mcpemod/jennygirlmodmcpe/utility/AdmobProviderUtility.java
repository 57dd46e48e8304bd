/*
 * Runs AdMob ads for the app: single banners put into a container view, interstitials loaded and
 * shown in several ways, and banner or native ad slots placed into a content list. Each config
 * arrives as an Object and is cast to Admob. Banner failures, and the interstitial paths that
 * report through InterstitialCallback, also mark that config bad through createBadConnection.
 * Interstitial unit IDs come from jsonUtility, while banner and native unit IDs for list slots
 * come from SplashActivity.mData. List slots are filled one at a time: each slot's load result
 * starts the request for the next slot, Setting.ITEMS_PER_AD + 1 positions later.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garralix.mcpemod.jennygirlmodmcpe.activity.SplashActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.interfaces.BannerCallback;
import com.garralix.mcpemod.jennygirlmodmcpe.interfaces.CallNotifyForRecycler;
import com.garralix.mcpemod.jennygirlmodmcpe.interfaces.DismissedInterCall;
import com.garralix.mcpemod.jennygirlmodmcpe.interfaces.IProviderUtility;
import com.garralix.mcpemod.jennygirlmodmcpe.interfaces.InterstitialCallback;
import com.garralix.mcpemod.jennygirlmodmcpe.model.Admob;
import com.garralix.mcpemod.jennygirlmodmcpe.model.Setting;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.MuteThisAdListener;
import com.google.android.gms.ads.MuteThisAdReason;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is tied to one activity: showInter and the splash dismissal act on the activity
 * given to the constructor, not on the Context passed to each method.
 */
public class AdmobProviderUtility implements IProviderUtility {

    /**
     * Counts calls in the current native-ad chain; it is shared by every chain this instance
     * starts.
     */
    private int countLoadNativeAd = 0;

    public Context context;
    public Activity activity;
    public JsonUtility jsonUtility;
    /**
     * The most recently loaded interstitial. A successful load sets it and a failed load sets it
     * to null, so showInter does nothing until a load has succeeded.
     */
    public InterstitialAd mInterstitialAd;
    /**
     * Set through the register methods. The banner, interstitial and dismissed callbacks are
     * called without a null check, so any path that uses one needs it registered first.
     * callNotifyForRecycler is null-checked and may stay unset.
     */
    public InterstitialCallback interstitialCallback;
    public BannerCallback bannerCallback;
    public CallNotifyForRecycler callNotifyForRecycler;
    public DismissedInterCall dismissedInterCall;

    /**
     * initProvider does nothing here, so construction starts no SDK work; in this class only
     * showBanner calls MobileAds.initialize.
     */
    public AdmobProviderUtility(JsonUtility jsonUtility, Context context, Activity activity) {
        this.context = context;
        this.jsonUtility = jsonUtility;
        this.activity = activity;
        initProvider();
    }

    @Override
    public void initProvider() {
    }

    @Override
    public void setAds() {

    }

    @Override
    public void showBanner(Object objectBaseAdJson, Object object) {
        // objectBaseAdJson must be an Admob and object a ViewGroup. The banner is added, and the
        // container made visible, only once the ad loads, so on failure the container keeps its
        // earlier visibility.
        if (checkBannerAllow(objectBaseAdJson)) {
            // The initialization listener is empty, and the banner request goes out right after
            // without waiting for initialization to finish.
            MobileAds.initialize(context, initializationStatus -> {
            });

            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(((Admob) objectBaseAdJson).getAdmobBanner());
            adView.loadAd(new AdRequest.Builder().build());

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    ((ViewGroup) object).addView(adView);
                    ((ViewGroup) object).setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    createBadConnection(objectBaseAdJson);
                    bannerCallback.callingFailBanner();
                }


                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdClosed() {

                }
            });
        } else {
            // When banners are turned off, the code takes the same route as a failed load: the
            // config is marked bad and the banner callback is told.
            createBadConnection(objectBaseAdJson);
            bannerCallback.callingFailBanner();
        }
    }


    @Override
    public void showInter() {
        // Does nothing when no ad has loaded.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
        }
    }


    @Override
    public void showInterStartIntent(Context context, Class<?> calledActivity, Object objectBaseAdJson) {
        // Loads a new interstitial and shows it as soon as it arrives. No dismissal callback is
        // set here, so this method never opens an activity itself.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, this.jsonUtility.getJsonData().getAdmob().getAdmobInter(), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        showInter();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                        createBadConnection(objectBaseAdJson);
                        interstitialCallback.callingFailInter();
                    }
                });
    }

    @Override
    public void createBadConnection(Object objectBaseAdJson) {
        ((Admob) objectBaseAdJson).setBadConnection(true);
    }

    @Override
    public void registerInterCallback(InterstitialCallback interstitialCallback) {
        this.interstitialCallback = interstitialCallback;
    }


    @Override
    public void showSplashInterGoIntent(Context context, Class<?> calledActivity, Object objectBaseAdJson) {
        // Only the closing of a shown ad moves on: that starts calledActivity from context and
        // finishes the constructor's activity. If the splash interstitial is turned off or fails
        // to load, this method starts nothing and leaves moving on to
        // interstitialCallback.callingFailInter.
        if (checkSplashAllow(objectBaseAdJson)) {
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Intent intent = new Intent(context, calledActivity);
                    context.startActivity(intent);
                    activity.finish();
                }
            };

            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(context, this.jsonUtility.getJsonData().getAdmob().getAdmobInter(), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            showInter();
                            interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            mInterstitialAd = null;
                            createBadConnection(objectBaseAdJson);
                            interstitialCallback.callingFailInter();
                        }
                    });
        } else {
            createBadConnection(objectBaseAdJson);
            interstitialCallback.callingFailInter();
        }
    }

    @Override
    public boolean checkSplashAllow(Object objectBaseAdJson) {
        return ((Admob) objectBaseAdJson).getAdShowSplashInter();
    }


    @Override
    public void defaultShowInter(Context context, Object objectBaseAdJson) {
        // Loads and shows with no report back: a failure only clears mInterstitialAd, with no
        // bad-connection mark and no callback.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, this.jsonUtility.getJsonData().getAdmob().getAdmobInter(), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        showInter();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Preloads into mInterstitialAd without showing it, so a later showInter can display it. If
     * that showInter runs before this load succeeds, or after it fails, it does nothing.
     */
    public void defaultLoadInter(Context context, Object objectBaseAdJson) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, this.jsonUtility.getJsonData().getAdmob().getAdmobInter(), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }


    /**
     * dismissedInterCall fires in both outcomes: after a shown ad is closed, or at once when the
     * load fails. The caller can therefore continue either way, but it must register that callback
     * first.
     */
    public void defaultShowInterNew(Context context, Activity activity, Object objectBaseAdJson) {

        AdRequest adRequest = new AdRequest.Builder().build();
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                dismissedInterCall.onDismissedInter();
            }
        };
        InterstitialAd.load(context, this.jsonUtility.getJsonData().getAdmob().getAdmobInter(), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        showInter();
                        interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                        dismissedInterCall.onDismissedInter();
                    }
                });
    }


    @Override
    public boolean checkBannerAllow(Object objectBaseAdJson) {
        return ((Admob) objectBaseAdJson).getAdShowBanner();
    }

    @Override
    public void registerBannerCallback(BannerCallback bannerCallback) {
        this.bannerCallback = bannerCallback;
    }

    @Override
    public boolean checkCountInter() {
        if (SplashActivity.mData.getCountInter() <= 1) {

        }
        return true;
    }

    /**
     * The list grows as slots go in, so i is checked against the new size on every pass, and i <=
     * size lets a slot be added at the very end. For example, if ITEMS_PER_AD were 2 and the list
     * held 5 items, slots go in at index 2 (size becomes 6) and at index 5 (size becomes 7); then
     * i becomes 8 and the loop stops, leaving each slot after two content items.
     */
    public void addAdMobNativeAdsListing(Object objectBaseAdJson, ArrayList<Object> contentAdsList) {
        // Placeholder entries that loadNativeAd later replaces with loaded native ads
        for (int i = Setting.ITEMS_PER_AD; i <= contentAdsList.size(); i += Setting.ITEMS_PER_AD + 1) {
            // Its getters all return null and its actions do nothing. A slot keeps this object
            // until a native load for that index succeeds.
            NativeAd nativeAd = new NativeAd() {
                @Override
                public void performClick(@NonNull Bundle bundle) {

                }

                @Override
                public boolean recordImpression(@NonNull Bundle bundle) {
                    return false;
                }

                @Override
                public void recordCustomClickGesture() {

                }

                @Override
                public void setOnPaidEventListener(@Nullable OnPaidEventListener onPaidEventListener) {

                }

                @Override
                public void muteThisAd(@NonNull MuteThisAdReason muteThisAdReason) {

                }

                @Override
                public void reportTouchEvent(@NonNull Bundle bundle) {

                }

                @Override
                public boolean isCustomMuteThisAdEnabled() {
                    return false;
                }

                @Override
                public void setMuteThisAdListener(@Nullable MuteThisAdListener muteThisAdListener) {

                }

                @Override
                public boolean isCustomClickGestureEnabled() {
                    return false;
                }

                @Override
                public void enableCustomClickGesture() {

                }

                @Override
                public void cancelUnconfirmedClick() {

                }

                @Override
                public void destroy() {

                }

                @Nullable
                @Override
                public String getHeadline() {
                    return null;
                }

                @NonNull
                @Override
                public List<Image> getImages() {
                    return null;
                }

                @Nullable
                @Override
                public String getBody() {
                    return null;
                }

                @Nullable
                @Override
                public Image getIcon() {
                    return null;
                }

                @Nullable
                @Override
                public String getCallToAction() {
                    return null;
                }

                @Nullable
                @Override
                public String getAdvertiser() {
                    return null;
                }

                @Nullable
                @Override
                public Double getStarRating() {
                    return null;
                }

                @Nullable
                @Override
                public String getStore() {
                    return null;
                }

                @Nullable
                @Override
                public String getPrice() {
                    return null;
                }

                @Nullable
                @Override
                public AdChoicesInfo getAdChoicesInfo() {
                    return null;
                }

                @Nullable
                @Override
                public Bundle getExtras() {
                    return null;
                }

                @Nullable
                @Override
                public ResponseInfo getResponseInfo() {
                    return null;
                }

                @Override
                public void setUnconfirmedClickListener(@NonNull UnconfirmedClickListener unconfirmedClickListener) {

                }

                @Override
                protected Object zza() {
                    return null;
                }

                @Override
                public List<MuteThisAdReason> getMuteThisAdReasons() {
                    return null;
                }

                @Override
                public MediaContent getMediaContent() {
                    return null;
                }
            };

            // Inserting at i shifts the content after it down by one position, which is why the
            // step is ITEMS_PER_AD + 1 and not ITEMS_PER_AD.
            contentAdsList.add(i, nativeAd);
        }
        // The chain starts at ITEMS_PER_AD, the same index as the loop's first insert.
        loadNativeAds(objectBaseAdJson, contentAdsList);
    }


    public void addAdMobBannerAdsListing(Object objectBaseAdJson, ArrayList<Object> contentAdsList) {
        // Takes the failure branch when banners are off or CommonUtility.find reports an AdView
        // in the list already; otherwise slots are inserted.
        if (!checkBannerAllow(objectBaseAdJson) || (CommonUtility.find(contentAdsList, AdView.class) != null)) {
            createBadConnection(objectBaseAdJson);
            bannerCallback.callingFailBanner();
        } else {
            // Uses the same stride as the native listing. Each slot takes its unit ID from
            // SplashActivity.mData rather than from objectBaseAdJson, and nothing is requested
            // yet; loadBannerAds sends the requests in order.
            for (int i = Setting.ITEMS_PER_AD; i <= contentAdsList.size(); i += Setting.ITEMS_PER_AD + 1) {
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(SplashActivity.mData.getAdmob().getAdmobBanner());
                contentAdsList.add(i, adView);
            }
            loadBannerAds(objectBaseAdJson, contentAdsList);
        }
    }


    public void loadBannerAds(Object objectBaseAdJson, ArrayList<Object> contentAdsList) {
        loadBannerAd(objectBaseAdJson, Setting.ITEMS_PER_AD, contentAdsList);
    }


    /**
     * Works through the slots one callback at a time: a slot's success starts the next slot, so
     * banners arrive in list order. A failure ends the chain, so later slots are never requested,
     * and reports through bannerCallback. Once the index passes the end, the method returns
     * without telling anyone.
     */
    public void loadBannerAd(Object objectBaseAdJson, final int index, ArrayList<Object> contentAdsList) {
        if (index >= contentAdsList.size()) {
            return;
        }

        Object item = contentAdsList.get(index);
        // Slot positions are worked out from the stride alone. If the list has changed since the
        // slots went in and a non-banner now sits at this index, this throws.
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad.");
        }

        final AdView adView = (AdView) item;

        // The listener is attached before loadAd, so it is in place when the request's result
        // comes back.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner ad loaded successfully. Load the next ad in the items list.
                loadBannerAd(objectBaseAdJson, index + Setting.ITEMS_PER_AD + 1, contentAdsList);
            }

            // The banner ad failed to load. Mark the provider as failed and notify the callback.
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                createBadConnection(objectBaseAdJson);
                bannerCallback.callingFailBanner();
            }
        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }


    public void registerCallNotifyForRecycler(CallNotifyForRecycler callNotifyForRecycler) {
        this.callNotifyForRecycler = callNotifyForRecycler;
    }

    public void registerDismissedInterCall(DismissedInterCall dismissedInterCall) {
        this.dismissedInterCall = dismissedInterCall;
    }

    public void loadNativeAds(Object objectBaseAdJson, ArrayList<Object> contentAdsList) {
        loadNativeAd(objectBaseAdJson, Setting.ITEMS_PER_AD, contentAdsList);
    }

    /**
     * Unlike banners, both success and failure go on to the next slot, so the chain runs to the
     * end unless a slot check throws. At the end it calls getDone and resets the counter. A list
     * shorter than ITEMS_PER_AD returns before any counting or notice.
     */
    public void loadNativeAd(Object objectBaseAdJson, final int index, ArrayList<Object> contentAdsList) {
        if (contentAdsList.size() < Setting.ITEMS_PER_AD) {
            return;
        }
        // The count goes up before the end-of-list check. With exactly three slots, for example
        // indices 2, 5 and 8 in a list of 10, the fourth call is also the end call, so getDone
        // runs twice.
        countLoadNativeAd++;
        // The fourth call means three slots have had their request, so the recycler gets an early
        // refresh before the chain ends.
        if (countLoadNativeAd == 4) {
            if (callNotifyForRecycler != null) {
                callNotifyForRecycler.getDone();
            }
        }

        if (index >= contentAdsList.size()) {
            if (callNotifyForRecycler != null) {
                callNotifyForRecycler.getDone();
            }
            // This is the only reset, so a chain that stops by throwing leaves its count in place
            // for the next chain.
            countLoadNativeAd = 0;
            return;
        }

        Object item = contentAdsList.get(index);
        // Same check as for banners: an index found by stride that holds something other than a
        // native ad throws.
        if (!(item instanceof NativeAd)) {
            throw new ClassCastException("Expected item at index " + index + " to be a native ad.");
        }

        // The native unit ID is read from SplashActivity.mData, so that data must be loaded before
        // any native chain runs.
        AdLoader.Builder builder = new AdLoader.Builder(context, SplashActivity.mData.getAdmob().getAdmobNative());
        AdLoader adLoader = builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        // set replaces the item in place, so list size and later slot indices stay
                        // the same for the next step.
                        contentAdsList.set(index, nativeAd);
                        loadNativeAd(objectBaseAdJson, index + Setting.ITEMS_PER_AD + 1, contentAdsList);
                    }
                }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The slot keeps its placeholder and the chain goes on, so it still reaches the
                // end of the list.
                loadNativeAd(objectBaseAdJson, index + Setting.ITEMS_PER_AD + 1, contentAdsList);
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


}
