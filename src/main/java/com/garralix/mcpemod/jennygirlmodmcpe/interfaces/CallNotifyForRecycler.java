/*
 * Listener that AdmobProviderUtility notifies as native ads fill a content list.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.interfaces;

public interface CallNotifyForRecycler {

    void getDone();
}
