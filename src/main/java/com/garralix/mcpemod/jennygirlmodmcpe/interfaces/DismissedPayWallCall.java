/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.interfaces;

public interface DismissedPayWallCall {

    void onDismissedPayWall();
}
