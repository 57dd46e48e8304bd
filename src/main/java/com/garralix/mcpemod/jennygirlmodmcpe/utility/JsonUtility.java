package com.garralix.mcpemod.jennygirlmodmcpe.utility;

import java.util.ArrayList;
import java.util.List;

public class JsonUtility {
    private List<Object> providersList;
    public DataLoader.JsonData mDataLoader;

    public JsonUtility(DataLoader.JsonData mDataLoader) {
        this.mDataLoader = mDataLoader;
        this.providersList = prepareProviders();
    }



    private List<Object> prepareProviders() {
        providersList = new ArrayList<>();
        if (mDataLoader.getAdmob() != null) {
            providersList.add(mDataLoader.getAdmob());
        }
        if (mDataLoader.getAppodealAds() != null) {
            providersList.add(mDataLoader.getAppodealAds());
        }
        return providersList;
    }



    public List<Object> getProvidersList() {
        return providersList;
    }

    public DataLoader.JsonData getmDataLoader() {
        return mDataLoader;
    }

}
