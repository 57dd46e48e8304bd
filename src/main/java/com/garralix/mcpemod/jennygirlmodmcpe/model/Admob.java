/*
 * Holds AdMob settings on top of the shared flags in BaseAdJson: switches for app-open and native
 * ads, a unit ID for each ad format, and a provider object attached at runtime.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.model;

import com.garralix.mcpemod.jennygirlmodmcpe.utility.AdmobProviderUtility;

/**
 * The config fields have getters only; nothing in this class assigns them, so any field that was
 * never filled reads as null.
 */
public class Admob extends BaseAdJson {

        /**
         * Boolean wrappers are null when unset, and unboxing one in a condition then throws
         * NullPointerException.
         */
        private Boolean adShowAppOpen;

        private String admobAppOpen;

        private Boolean adShowNative;

        private String admobNative;

        private String admobId;

        private String admobInter;

        private String admobBanner;

        private String admobReward;

        /**
         * Marked transient, so Java serialization skips it; it is attached through
         * setAdmobProviderUtility rather than stored with the config values.
         */
        private transient AdmobProviderUtility admobProviderUtility;


        public Boolean getAdShowAppOpen() {
            return adShowAppOpen;
        }

        public String getAdmobNative() {
            return admobNative;
        }

        public Boolean getAdShowNative() {
            return adShowNative;
        }

        public String getAdmobId() {
            return admobId;
        }

        public String getAdmobInter() {
            return admobInter;
        }

        public String getAdmobBanner() {
            return admobBanner;
        }

        public String getAdmobReward() {
            return admobReward;
        }

        public String getAdmobAppOpen() {
            return admobAppOpen;
        }

        public AdmobProviderUtility getAdmobProviderUtility() {
        return admobProviderUtility;
        }

        public void setAdmobProviderUtility(AdmobProviderUtility admobProviderUtility) {
            this.admobProviderUtility = admobProviderUtility;
        }

}
