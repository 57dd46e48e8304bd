/*
 * Checks how the app gets its settings and what it does with them. The served JSON is written to
 * settings.json in the app's files dir, parsed into static fields and the content list, and used
 * to pick which language's categories are listed. When no usable settings exist, ErrorActivity
 * opens instead. Tests serve an edited sample, write a kept copy themselves, or make the server
 * answer with HTML or a 404, then start the app and wait for MainActivity or ErrorActivity. Some
 * checks reach into OneSignal and the Application by reflection to confirm those SDKs were set up.
 */
package com.garralix.mcpemod.jennygirlmodmcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garralix.mcpemod.jennygirlmodmcpe.activity.ErrorActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.activity.MainActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.activity.SplashActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.model.Data;
import com.garralix.mcpemod.jennygirlmodmcpe.model.Setting;
import com.google.gson.JsonObject;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import settingsserver.SettingsServer;

/** Jobs 2, 3 and 15: the settings are downloaded, kept, parsed and prepared, or the error shows. */
public class SettingsTest extends AppTestBase {

    @Test
    public void theSettingsAreKeptAndPreparedBeforeTheCategoryList() throws Exception {
        JsonObject settings = sample();
        // Each of the three added values is read back below from where the app stored it.
        settings.addProperty("subscriptionId", "monthly");
        settings.addProperty("listingCommonBannerRow", 3);
        settings.addProperty("onesignal", "0a1b2c3d-0000-4000-8000-000000000002");
        serve(settings);
        startApp().runUntil(MainActivity.class, 30_000);

        File kept = new File(RuntimeEnvironment.getApplication().getFilesDir(), "settings.json");
        // The kept file must hold exactly the served JSON as Gson prints it.
        assertEquals(settings.toString(), new String(Files.readAllBytes(kept.toPath())));
        assertEquals("monthly", SplashActivity.SUBSCRIPTION_WEEK_ID);
        assertEquals("en", Setting.curDefaultLang);
        // A listingCommonBannerRow of 3 is expected to give ITEMS_PER_AD of 6.
        assertEquals(6, Setting.ITEMS_PER_AD);
        // Only the items of the listed (English) categories, in the order of the settings.
        assertEquals(Arrays.asList("skin1", "skin2", "skin3", "map1", "map2", "addon1", "seed1"),
                SplashActivity.dataList.stream().map(Data::getContentKey).collect(Collectors.toList()));
        // OneSignal keeps the app id while it waits for its own server's parameters.
        assertEquals("0a1b2c3d-0000-4000-8000-000000000002", ReflectionHelpers.getField(
                ReflectionHelpers.getStaticField(OneSignal.class, "delayedInitParams"), "appId"));
        // AppMetrica, once activated, tracks this application's activities.
        List<?> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        // Any registered callback whose class is in the com.yandex.metrica package shows
        // AppMetrica was activated.
        assertTrue(callbacks.stream().anyMatch(c -> c.getClass().getName().startsWith("com.yandex.metrica")));
    }

    @Test
    public void withoutADeviceLanguageCategoryTheDefaultLanguageIsListed() throws Exception {
        JsonObject settings = sample();
        settings.addProperty("defaultlang", "de");
        // Every English category is relabelled fr, so none matches the device's language and the
        // de categories are what the app falls back to.
        for (String key : new String[] {"skins", "maps", "addons", "seeds"}) {
            settings.getAsJsonObject("categoryData").getAsJsonObject(key).addProperty("textlang", "fr");
        }
        serve(settings);
        AppRunner app = startApp();
        MainActivity main = app.runUntil(MainActivity.class, 30_000);
        app.run(1_000);

        // Only the German categories and their items remain: Skins (DE) and Karten, with skin_de1
        // and map_de1.
        assertEquals(Arrays.asList("Skins (DE)", "Karten"), listedTitles(main));
        assertEquals(Arrays.asList("skin_de1", "map_de1"),
                SplashActivity.dataList.stream().map(Data::getContentKey).collect(Collectors.toList()));
    }

    @Test
    @Config(qualifiers = "fr")
    public void withoutADefaultLanguageInTheSettingsTheAppsEnglishIsListed() throws Exception {
        JsonObject settings = sample();
        // With the device in French and no defaultlang, the English categories are expected, not
        // an empty list.
        settings.remove("defaultlang");
        serve(settings);
        AppRunner app = startApp();
        MainActivity main = app.runUntil(MainActivity.class, 30_000);
        app.run(1_000);

        assertEquals(Arrays.asList("Skins", "Maps", "Addons", "Seeds"), listedTitles(main));
    }

    @Test
    public void aSecondStartInTheSameProcessReadsTheKeptSettings() {
        AppRunner first = startApp();
        first.runUntil(MainActivity.class, 30_000);
        // The first run's top screen is closed and the clock advanced, so the second startApp
        // begins anew in the same process.
        first.run(2_000).top().finish(); // the splash has finished itself
        first.run(1_000);
        AppRunner second = startApp();
        MainActivity main = second.runUntil(MainActivity.class, 30_000);
        second.run(1_000);

        assertEquals(Arrays.asList("Skins", "Maps", "Addons", "Seeds"), listedTitles(main));
    }

    @Test
    public void textThatIsNotJsonLeavesTheKeptCopyWhichIsListed() throws Exception {
        File kept = new File(RuntimeEnvironment.getApplication().getFilesDir(), "settings.json");
        // A valid copy is kept before the app starts, while the server answers with HTML.
        Files.write(kept.toPath(), sample().toString().getBytes(StandardCharsets.UTF_8));
        SettingsServer.serve("<html>Service unavailable</html>");
        AppRunner app = startApp();
        MainActivity main = app.runUntil(MainActivity.class, 30_000);
        app.run(1_000);

        assertEquals(Arrays.asList("Skins", "Maps", "Addons", "Seeds"), listedTitles(main));
        // The unparsable answer must leave the kept copy unchanged.
        assertEquals(sample().toString(), new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aFailedDownloadWithoutAKeptCopyOpensTheErrorScreen() throws Exception {
        // The server has no settings to serve: it answers 404.
        SettingsServer.start(RuntimeEnvironment.getApplication().getString(R.string.linkJSON01),
                Files.createTempDirectory("no-settings"));
        // With no kept copy, the 404 is expected to lead to ErrorActivity within 30 s.
        startApp().runUntil(ErrorActivity.class, 30_000);
    }

    @Test
    public void settingsWithoutContentOpenTheErrorScreen() throws Exception {
        JsonObject settings = sample();
        // Without contentData there is nothing to show, and the error screen is expected.
        settings.remove("contentData");
        serve(settings);
        AppRunner app = startApp();
        Activity error = app.runUntil(ErrorActivity.class, 30_000);

        assertEquals(Arrays.asList(error.getString(R.string.error_content)),
                texts(error.findViewById(android.R.id.content)));
        // ErrorActivity must be the only activity left on the stack.
        assertEquals(1, app.stack.size());
    }
}
