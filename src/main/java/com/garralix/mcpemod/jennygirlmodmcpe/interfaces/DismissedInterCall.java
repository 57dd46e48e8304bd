/*
 * Listener that defaultShowInterNew calls when an interstitial closes or fails to load.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.interfaces;

public interface DismissedInterCall {

    void onDismissedInter();
}
