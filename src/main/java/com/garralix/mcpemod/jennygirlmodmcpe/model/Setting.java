/*
 * Holds app-wide settings as static fields, including the list spacing between ads. Each instance
 * is a simple pair of setting type ID and value.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.model;

import com.garralix.mcpemod.jennygirlmodmcpe.utility.CommonUtility;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.Languages;

public class Setting {

    public static final int ITEMS_PER_AD_ITERATION = 1;

    /**
     * Computed once, when the class loads, by CommonUtility from ITEMS_PER_AD_ITERATION. It is
     * public and not final, so any code can change the ad stride that AdmobProviderUtility uses.
     */
    public static int ITEMS_PER_AD = CommonUtility.repeatingNumItemFrom2RowList(ITEMS_PER_AD_ITERATION);

    public static int ITEMS_PER_AD_MOPUB = CommonUtility.repeatingNumItemFrom2RowListMopub(ITEMS_PER_AD_ITERATION);

    /**
     * Starts at "1" and is shared by every screen that reads it.
     */
    public static String curSetValViewModCategory = "1";

    public static String curDefaultLang = Languages.en;

    public String settingTypeId;

    public String setVal;


    public Setting(String settingTypeId, String setVal) {
        this.settingTypeId = settingTypeId;
        this.setVal = setVal;
    }

    public String getSettingType() {
        return settingTypeId;
    }

    /**
     * Writes settingTypeId; the getter and setter names drop the Id suffix.
     */
    public void setSettingType(String settingType) {
        this.settingTypeId = settingType;
    }

    public String getSetVal() {
        return setVal;
    }

    public void setSetVal(String setVal) {
        this.setVal = setVal;
    }

}
