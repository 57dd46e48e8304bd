package com.garralix.mcpemod.jennygirlmodmcpe.interfaces;

public interface InterstitialCallback {

    /**
     * Called when the splash or start interstitial is disabled or fails to load.
     */
    void callingFailInter();
}
