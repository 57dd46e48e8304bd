/*
 * Checks the plain start: from the launcher to MainActivity, then the titles its list shows.
 */
package com.garralix.mcpemod.jennygirlmodmcpe;

import static org.junit.Assert.assertEquals;

import com.garralix.mcpemod.jennygirlmodmcpe.activity.MainActivity;

import org.junit.Test;

import java.util.Arrays;

public class AppLaunchTest extends AppTestBase {

    @Test
    public void startsFromItsLauncherAndListsTheSampleCategoriesOfTheDeviceLanguage() {
        AppRunner app = startApp();
        MainActivity main = app.runUntil(MainActivity.class, 30_000);
        // One more second so the list has laid out its rows before they are read.
        app.run(1_000);

        // The device speaks English: the sample's English categories, not its German ones.
        assertEquals(Arrays.asList("Skins", "Maps", "Addons", "Seeds"), listedTitles(main));
    }
}
