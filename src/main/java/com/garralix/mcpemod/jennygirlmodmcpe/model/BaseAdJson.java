/*
 * Ad flags shared by every provider config: banner, splash and start interstitial switches, a
 * priority, and a bad-connection mark.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.model;

public class BaseAdJson {

    private boolean adShowBanner;

    private int priority;

    private boolean adShowSplashInter;

    private boolean adShowStartInter;

    /**
     * Starts false; provider failure paths such as AdmobProviderUtility.createBadConnection set it
     * to true.
     */
    private boolean badConnection = false;


    public boolean getAdShowBanner() {
        return adShowBanner;
    }

    public int getPriority() {
        return priority;
    }

    public boolean getBadConnection() {
        return badConnection;
    }

    /**
     * The Boolean argument is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setBadConnection(Boolean badConnection) {
        this.badConnection = badConnection;
    }

    public boolean getAdShowSplashInter() {
        return adShowSplashInter;
    }

    public boolean isAdShowStartInter() {
        return adShowStartInter;
    }
}
