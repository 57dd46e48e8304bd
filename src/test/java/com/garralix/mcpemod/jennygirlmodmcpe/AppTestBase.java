/*
 * Gives the test classes one way to drive the app: a server restarted before each test with the
 * sample settings, serve() to swap in a variant before startApp(), and helpers that read screens
 * and press buttons through an AppRunner. The helpers find views by the ids of the app's layouts
 * and move the clock after each tap.
 */
package com.garralix.mcpemod.jennygirlmodmcpe;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import com.appodeal.ads.Appodeal;
import com.bumptech.glide.Glide;
import com.garralix.mcpemod.jennygirlmodmcpe.activity.ContentActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.activity.MainActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.activity.SplashActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.model.Setting;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.DataLoader;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.Languages;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.SubscriptionProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import settingsserver.SettingsServer;

/**
 * Runs each test on the app as it starts from its launcher, with the settings server from stubs/
 * serving the sample or a variant of it, and puts back after each test the static state that
 * would otherwise outlive it in the one Robolectric sandbox (a new process on Android).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final Path STUBS = Paths.get("stubs").toAbsolutePath();

    @Before
    public void startSettingsServer() throws IOException {
        // Runs ahead of every test body, so a test's own serve() call replaces the sample as long
        // as it comes before startApp().
        SettingsServer.start(RuntimeEnvironment.getApplication().getString(R.string.linkJSON01), STUBS);
    }

    /** The sample settings, stubs/settings.json, to change for a variant. */
    protected static JsonObject sample() throws IOException {
        // Reads the file anew on each call, so a test may change the object freely.
        return JsonParser.parseString(Files.readString(STUBS.resolve("settings.json"))).getAsJsonObject();
    }

    protected static void serve(JsonObject settings) {
        SettingsServer.serve(settings.toString());
    }

    protected static AppRunner startApp() {
        // Without printing, unlike the start run.
        return new AppRunner(false).launch();
    }

    /** The texts of the visible views under root, in order. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // isShown is false under a hidden ancestor, so a hidden subtree adds nothing even though
        // the walk goes through it.
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The category titles that MainActivity's list shows, in order. */
    protected static List<String> listedTitles(Activity main) {
        RecyclerView list = main.findViewById(R.id.rv);
        List<String> titles = new ArrayList<>();
        // Only rows the RecyclerView has laid out are its children, so titles scrolled off screen
        // are missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            // The two-column grid (setting "0") and the one-column list use rows with different
            // title ids.
            TextView title = list.getChildAt(i).findViewById(
                    Setting.curSetValViewModCategory.equals("0") ? R.id.textButton : R.id.textButtonLine);
            // Rows without that id, such as ad cells, add nothing.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** Taps the category with that title on MainActivity's list: ContentActivity opens. */
    protected static ContentActivity openCategory(AppRunner app, String title) {
        MainActivity main = app.runUntil(MainActivity.class, 30_000);
        // Half a second so the list's rows are laid out before they are searched.
        app.run(500);
        RecyclerView list = main.findViewById(R.id.rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks every row whose texts include title; when none does, runUntil below fails
            // after five seconds of clock.
            if (texts(list.getChildAt(i)).contains(title)) {
                list.getChildAt(i).performClick();
            }
        }
        ContentActivity content = app.runUntil(ContentActivity.class, 5_000);
        // Half a second for the first fragment to show.
        app.run(500);
        return content;
    }

    /** The text of the item that the content screen shows. */
    protected static String shownItem(Activity content) {
        return ((TextView) content.findViewById(R.id.tv)).getText().toString();
    }

    protected static String nextLabel(Activity content) {
        return ((TextView) content.findViewById(R.id.contentButtonNext)).getText().toString();
    }

    protected static void pressNext(AppRunner app) {
        // Acts on whichever screen is on top, then lets half a second pass for the change to show.
        app.top().findViewById(R.id.contentButtonNext).performClick();
        app.run(500);
    }

    /** How many full-screen ads (windows that show only the word "Ad") have been shown. */
    protected static long fullScreenAdsShown() {
        // Looks only at the first child of each shown dialog's content view; the cast expects that
        // view to be a ViewGroup.
        return ShadowDialog.getShownDialogs().stream()
                .map(dialog -> ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0))
                .filter(view -> view instanceof TextView && ((TextView) view).getText().toString().equals("Ad"))
                .count();
    }

    /** Makes the user a subscriber, as a purchase of an earlier session left it. */
    protected static void subscribe() {
        // commit() writes before returning, so the app sees the flag when it starts right after.
        RuntimeEnvironment.getApplication().getSharedPreferences("subscription", Context.MODE_PRIVATE)
                .edit().putBoolean("has_subscription", true).commit();
    }

    protected static Class<?> shownFragment(ContentActivity content) {
        return content.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass();
    }

    @After
    public void resetProcessState() {
        // The served text and the app's static fields are set back before the next test;
        // DataLoader's private update flag is reached by reflection.
        SettingsServer.serve(null);
        SplashActivity.mData = null;
        SplashActivity.SUBSCRIPTION_WEEK_ID = "";
        ContentActivity.mCounterClick = 0;
        Setting.curSetValViewModCategory = "1";
        Setting.curDefaultLang = Languages.en;
        ReflectionHelpers.setStaticField(DataLoader.class, "update", true);
        // ProcessLifecycleOwner is a process-wide singleton: a new registry, zeroed counters and
        // both sent flags set make the next test's first activity look like a fresh app start.
        Object owner = ProcessLifecycleOwner.get();
        ReflectionHelpers.setField(owner, "mRegistry", new LifecycleRegistry((ProcessLifecycleOwner) owner));
        ReflectionHelpers.setField(owner, "mStartedCounter", 0);
        ReflectionHelpers.setField(owner, "mResumedCounter", 0);
        ReflectionHelpers.setField(owner, "mPauseSent", true);
        ReflectionHelpers.setField(owner, "mStopSent", true);
        // Clearing these singletons makes androidx startup and WorkManager build new instances for
        // the next test's application.
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        // Glide and the subscription provider drop their cached state, and Appodeal its banner and
        // native ads.
        Glide.tearDown();
        ReflectionHelpers.setField(SubscriptionProvider.INSTANCE, "subPriceLiveData", null);
        ReflectionHelpers.setField(SubscriptionProvider.INSTANCE, "mySkuDetailsList", new ArrayList<>());
        ReflectionHelpers.setField(SubscriptionProvider.INSTANCE, "skuList", new ArrayList<>());
        Appodeal.destroy(Appodeal.BANNER | Appodeal.NATIVE);
    }
}
