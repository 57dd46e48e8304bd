/*
 * Callback interface with one method that passes a String when its work finishes.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.interfaces;

public interface AppOpenCallback {

    void onDoneAppOpen(String appopen);
}
