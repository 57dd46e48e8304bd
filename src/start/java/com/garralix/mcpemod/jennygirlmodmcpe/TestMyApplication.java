/*
 * Extends the app's application class only to install the manifest's content providers first,
 * reading them from the package manager and creating each by reflection.
 */
package com.garralix.mcpemod.jennygirlmodmcpe;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * The host's part, not the app's: Robolectric (which picks this class up by its name) installs no
 * content provider of the manifest, so this creates and attaches each one before the app's
 * onCreate, as Android does when it starts the process.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name)
                        .getDeclaredConstructor().newInstance();
                // attachInfo gives the provider its context and info and runs its onCreate.
                provider.attachInfo(this, info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // A provider class that cannot be found or built stops the start at once rather than
            // leaving the app without it.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
