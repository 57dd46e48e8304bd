/*
 * A run to watch rather than an assertion test: it starts the settings server on the app's own
 * settings URL, launches with printing on and lets the clock go on once MainActivity is on top.
 */
package com.garralix.mcpemod.jennygirlmodmcpe;

import com.garralix.mcpemod.jennygirlmodmcpe.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import settingsserver.SettingsServer;

/**
 * The start (see README): the settings server from stubs/ serves stubs/settings.json at the URL
 * of R.string.linkJSON01, and the app starts from its launcher under Robolectric, printing each
 * screen it reaches until it rests on MainActivity's category list.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        SettingsServer.start(RuntimeEnvironment.getApplication().getString(R.string.linkJSON01),
                Paths.get("stubs").toAbsolutePath());
        AppRunner app = new AppRunner(true).launch();
        app.runUntil(MainActivity.class, 30_000);
        // Five more seconds so that late changes to the list still print.
        app.run(5_000);
    }
}
