/*
 * Wraps the loaded JsonData and builds, once in the constructor, the list of ad provider configs
 * present in it, with the AdMob config always ahead of the Appodeal one; a missing config is left
 * out, so the list holds zero, one or two entries.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.utility;

import java.util.ArrayList;
import java.util.List;

public class JsonUtility {
    private List<Object> providersList;
    public DataLoader.JsonData jsonData;

    public JsonUtility(DataLoader.JsonData jsonData) {
        this.jsonData = jsonData;
        this.providersList = prepareProviders();
    }



    private List<Object> prepareProviders() {
        providersList = new ArrayList<>();
        if (jsonData.getAdmob() != null) {
            providersList.add(jsonData.getAdmob());
        }
        if (jsonData.getAppodealAds() != null) {
            providersList.add(jsonData.getAppodealAds());
        }
        return providersList;
    }



    public List<Object> getProvidersList() {
        return providersList;
    }

    public DataLoader.JsonData getJsonData() {
        return jsonData;
    }

}
