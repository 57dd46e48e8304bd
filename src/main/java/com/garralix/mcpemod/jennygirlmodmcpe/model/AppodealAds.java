/*
 * Holds Appodeal settings on top of BaseAdJson: an app ID, a native-ad switch and a provider
 * object attached at runtime.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.model;

import com.garralix.mcpemod.jennygirlmodmcpe.utility.AppodealProviderUtility;

public class AppodealAds  extends BaseAdJson {

    private String appodealId;

    /**
     * A Boolean wrapper: it reads null when unset, and unboxing it then throws.
     */
    private Boolean adShowNative;

    /**
     * Transient, so Java serialization leaves it out; it is set only through the setter.
     */
    private transient AppodealProviderUtility appodealProviderUtility;


    public String getAppodealId() {
        return appodealId;
    }

    public Boolean getAdShowNative() {
        return adShowNative;
    }

    public AppodealProviderUtility getAppodealProviderUtility() {
        return appodealProviderUtility;
    }

    public void setAppodealProviderUtility(AppodealProviderUtility appodealProviderUtility) {
        this.appodealProviderUtility = appodealProviderUtility;
    }
}
