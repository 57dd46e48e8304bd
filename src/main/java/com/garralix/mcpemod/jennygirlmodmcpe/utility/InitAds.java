/*
 * Picks which ad network shows interstitials, banners and in-list ads by walking a priority order
 * of provider configs held in the JsonUtility built from SplashActivity.mData. The constructor
 * creates an AdmobProviderUtility or AppodealProviderUtility only for networks present in that
 * data and registers this object as their failure callback. It then stores each utility on its
 * config object so that getProvider results can reach it. Interstitials and banners keep separate
 * priority counters: when a provider reports failure, the matching counter moves on and the
 * request is repeated with the next provider.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.appodeal.ads.BannerView;
import com.appodeal.ads.native_ad.views.NativeAdViewAppWall;
import com.garralix.mcpemod.jennygirlmodmcpe.R;
import com.garralix.mcpemod.jennygirlmodmcpe.activity.SplashActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.interfaces.BannerCallback;
import com.garralix.mcpemod.jennygirlmodmcpe.interfaces.InterstitialCallback;
import com.garralix.mcpemod.jennygirlmodmcpe.model.Admob;
import com.garralix.mcpemod.jennygirlmodmcpe.model.AppodealAds;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

public class InitAds implements InterstitialCallback, BannerCallback {
    private JsonUtility jsonUtility;
    private AdmobProviderUtility admobProvider;
    private AppodealProviderUtility appodealProvider;

    /**
     * Index into the provider priority order used for interstitials; in this class it only grows,
     * once per reported failure, and is never reset.
     */
    private int priorityNumerator = 0;
    /**
     * Separate index for banner and native placements, so a banner failure does not change which
     * provider serves interstitials.
     */
    private int bannerPriorityNumerator = 0;

    private Activity activity;
    private Context context;

    private LinearLayout layoutAdView;
    private TemplateView templateView;
    private BannerView appodealBannerView;
    private NativeAdViewAppWall nativeAdViewAppWall;


    /**
     * The view arguments are kept for later banner calls; construction starts provider setup at
     * once, so SplashActivity.mData must already hold the loaded ad configuration.
     */
    public InitAds(Activity activity, Context context, LinearLayout layoutAdView, TemplateView templateView, BannerView appodealBannerView, NativeAdViewAppWall nativeAdViewAppWall) {

        this.activity = activity;
        this.context = context;
        this.layoutAdView = layoutAdView;
        this.templateView = templateView;
        this.appodealBannerView = appodealBannerView;
        this.nativeAdViewAppWall = nativeAdViewAppWall;

        initAllAdsProcedure();

    }


    /**
     * A network whose config is missing in mData gets no utility and its field stays null;
     * actualizeProvidersList runs last so that both utilities exist before they are attached to
     * the configs.
     */
    private void initAllAdsProcedure(){
        jsonUtility = new JsonUtility(SplashActivity.mData);

        if (SplashActivity.mData.getAdmob() != null) {
            admobProvider = new AdmobProviderUtility(jsonUtility, context, activity);
            admobProvider.registerInterCallback(this);
            admobProvider.registerBannerCallback(this);

        }

        if (SplashActivity.mData.getAppodealAds() != null) {
            appodealProvider = new AppodealProviderUtility(jsonUtility, context, activity);
            appodealProvider.registerInterCallback(this);
            appodealProvider.registerBannerCallback(this);
        }
        actualizeProvidersList();

    }

    /**
     * Called by a provider utility when its interstitial fails; it steps to the next provider and
     * retries after 1500 ms through a Handler bound to the calling thread's looper, so a failure
     * at index 0 makes the retry use index 1.
     */
    @Override
    public void callingFailInter() {
        if (isStillProviders()) {
            priorityNumerator++;

            new Handler().postDelayed(this::showInter,1500);
        }
    }


    public Object getProvider(int numerator){
        return ChooseProviderWork.getProviderByPriority(jsonUtility, numerator);
    }
    public Object getProviderAdMob(){
        return admobProvider;
    }
    public Object getProviderAppodeal(){
        return appodealProvider;
    }



    /**
     * True while priorityNumerator has not reached the count reported by ChooseProviderWork; this
     * is what stops callingFailInter from advancing further.
     */
    public boolean isStillProviders() {
        return ChooseProviderWork.getProvidersLength(jsonUtility) != priorityNumerator;
    }

    /**
     * Config objects returned by getProvider reach their network only through the utility set
     * here, so the show, load and banner methods below depend on this step.
     */
    public void actualizeProvidersList() {
        if (admobProvider != null) {
            jsonUtility.getJsonData().getAdmob().setAdmobProviderUtility(admobProvider);
        }
        if (appodealProvider != null) {
            jsonUtility.getJsonData().getAppodealAds().setAppodealProviderUtility(appodealProvider);
        }

    }

    /**
     * Dispatches on the exact class of the current provider config; a config of any other class is
     * ignored.
     */
    public void showInterOld() {
        Object provider = getProvider(priorityNumerator);

        if (provider.getClass() == Admob.class) {
            ((Admob)provider).getAdmobProviderUtility().defaultShowInter(context, provider);
        }
        if (provider.getClass() == AppodealAds.class) {
            ((AppodealAds)provider).getAppodealProviderUtility().defaultShowInter(context, provider);
        }

    }

    /**
     * Only AdMob interstitials are preloaded; for any other provider this does nothing.
     */
    public void loadMyInter() {
        Object provider = getProvider(priorityNumerator);

        if (provider.getClass() == Admob.class) {
            ((Admob)provider).getAdmobProviderUtility().defaultLoadInter(context, provider);
        }
    }

    /**
     * Same dispatch as showInterOld, except that AdMob goes through defaultShowInterNew, which
     * also gets the activity; callingFailInter reposts this method.
     */
    public void showInter() {
        Object provider = getProvider(priorityNumerator);

        if (provider.getClass() == Admob.class) {
            ((Admob)provider).getAdmobProviderUtility().defaultShowInterNew(context, activity, provider);
        }
        if (provider.getClass() == AppodealAds.class) {
            ((AppodealAds)provider).getAppodealProviderUtility().defaultShowInter(context, provider);
        }


    }


    /**
     * Advances bannerPriorityNumerator and reruns setBanner with the next provider while the
     * counter differs from the provider count.
     */
    @Override
    public void callingFailBanner() {
        if (ChooseProviderWork.getProvidersLength(jsonUtility) != bannerPriorityNumerator) {
            bannerPriorityNumerator++;
            setBanner();
        }
    }


    /**
     * For each network the native setting wins over the banner setting; if both are off, that
     * provider shows nothing.
     */
    public void setBanner() {

        Object provider = getProvider(bannerPriorityNumerator);

        if (provider.getClass() == Admob.class) {
            if (SplashActivity.mData.getAdmob().getAdShowNative()){
                // Requests a native ad with the AdMob native unit from mData; templateView is made
                // visible and given a white background only once an ad arrives.
                AdLoader adLoader = new AdLoader.Builder(context, SplashActivity.mData.getAdmob().getAdmobNative())
                        .forNativeAd(nativeAd -> {
                            ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(activity, R.color.white));
                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build();

                            templateView.setVisibility(View.VISIBLE);
                            templateView.setStyles(styles);
                            templateView.setNativeAd(nativeAd);
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // A failed native load falls back to the next provider through the
                                // same banner chain.
                                callingFailBanner();
                            }
                        })
                        .build();

                adLoader.loadAd(new AdRequest.Builder().build());
            } else {
                if (SplashActivity.mData.getAdmob().getAdShowBanner()){
                    ((Admob)provider).getAdmobProviderUtility().showBanner(provider, layoutAdView);
                }
            }
        }
        if (provider.getClass() == AppodealAds.class) {
            if (SplashActivity.mData.getAppodealAds().getAdShowNative()) {
                ((AppodealAds)provider).getAppodealProviderUtility().showNative(provider, nativeAdViewAppWall);
            }
            else{
                if (SplashActivity.mData.getAppodealAds().getAdShowBanner()){
                    ((AppodealAds)provider).getAppodealProviderUtility().showBanner(provider, appodealBannerView);
                }
            }
        }

    }

    /**
     * Adds native or banner entries to listContent from the current banner provider; returns null
     * when AdMob or Appodeal handled it, or the provider object itself when its class matches
     * neither, leaving that case to the caller.
     */
    public Object setListingAllContentBanner(ArrayList<Object> listContent) {
        Object provider = getProvider(bannerPriorityNumerator);

        if (provider.getClass() == Admob.class) {
            if (SplashActivity.mData.getAdmob().getAdShowNative()){
                ((Admob)provider).getAdmobProviderUtility().addAdMobNativeAdsListing(provider, listContent);
            }
            else {
                if (SplashActivity.mData.getAdmob().getAdShowBanner()){
                    ((Admob)provider).getAdmobProviderUtility().addAdMobBannerAdsListing(provider, listContent);
                }
            }
            return null;
        } else if (provider.getClass() == AppodealAds.class) {
            if (SplashActivity.mData.getAppodealAds().getAdShowNative()) {
                ((AppodealAds)provider).getAppodealProviderUtility().addAppodealNativeAdsListing(provider, listContent);
            }
            else {
                if (SplashActivity.mData.getAppodealAds().getAdShowBanner()){
                    ((AppodealAds)provider).getAppodealProviderUtility().addAppodealBannerAdsListing(provider, listContent);
                }
            }
            return null;
        } else {
            return provider;
        }



    }

}
