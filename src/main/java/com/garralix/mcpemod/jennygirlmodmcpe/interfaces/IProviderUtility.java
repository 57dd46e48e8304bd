/*
 * Contract that an ad provider implements: setup, showing banners, several ways of showing
 * interstitials, a splash interstitial that leads to the next screen, and callback registration
 * for failures. Config and container arguments are typed Object, so each implementation casts them
 * to its own types, as AdmobProviderUtility casts them to Admob and ViewGroup.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.interfaces;

import android.content.Context;

public interface IProviderUtility {

    void initProvider();
    void setAds();

    //Banner
    void showBanner(Object objectBaseAdJson,Object object);
    /**
     * A false result sends implementations down the same failure route as a load error.
     */
    boolean checkBannerAllow(Object objectBaseAdJson);

    //Inter
    void showInter();


    void defaultShowInter(Context context,Object objectBaseAdJson);
    void showInterStartIntent(Context context, Class<?> calledActivity, Object objectBaseAdJson);
    void createBadConnection(Object objectBaseAdJson);
    void registerInterCallback(InterstitialCallback interstitialCallback);


    void showSplashInterGoIntent(Context context, Class<?> calledActivity, Object objectBaseAdJson);
    boolean checkSplashAllow(Object objectBaseAdJson);


    //Callback
    void registerBannerCallback(BannerCallback bannerCallback);
    boolean checkCountInter();
}
