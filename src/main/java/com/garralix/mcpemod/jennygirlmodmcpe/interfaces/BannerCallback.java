/*
 * Listener called when a banner is turned off or fails to load.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.interfaces;

public interface BannerCallback {

    void callingFailBanner();
}
