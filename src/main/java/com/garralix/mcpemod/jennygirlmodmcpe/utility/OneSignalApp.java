/*
 * Keeps a context and an app id until initOneSignal runs, which initialises the OneSignal SDK with
 * that context and then sets the id.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.utility;

import android.content.Context;

import com.onesignal.OneSignal;

public class OneSignalApp {
    private Context context;
    private String appId;

    public OneSignalApp(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void initOneSignal() {
        OneSignal.initWithContext(this.context);
        OneSignal.setAppId(this.appId);
    }
}
