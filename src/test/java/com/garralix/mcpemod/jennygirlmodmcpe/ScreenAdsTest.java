/*
 * Drives the app against served settings and checks three ad placements: the ad cells mixed into
 * the category list, the ad below a content item, and the full-screen ad the loader shows before
 * content. Each test edits a copy of the sample settings, then serves it, starts the app and
 * advances the clock with run or runUntil. The usual edits blank an ad unit id to force no fill,
 * switch a format off or change a priority value. The test then asserts on view texts, view types
 * or the count of full-screen ads shown. The helpers share the common path of serving, starting,
 * opening Skins and waiting.
 */
package com.garralix.mcpemod.jennygirlmodmcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.BannerView;
import com.garralix.mcpemod.jennygirlmodmcpe.activity.ContentActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.activity.MainActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.fragments.ContentFragment;
import com.garralix.mcpemod.jennygirlmodmcpe.fragments.LoaderFragment;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** Jobs 6, 8 and 11: the ad cells of the list, the content's bottom ad, the loader's interstitial. */
public class ScreenAdsTest extends AppTestBase {

    /** Settings whose splash leaves through the AdMob interstitial, with the given changes. */
    private static JsonObject settings() throws IOException {
        // Only AdMob's app open ad is switched off here; each test makes its own further changes
        // to the returned object before serving it.
        JsonObject settings = sample();
        settings.getAsJsonObject("admob").addProperty("adShowAppOpen", false);
        return settings;
    }

    private static List<String> listed(AppRunner app) {
        // Waits up to 30 s of run time for MainActivity, then 5 s more so the ad cells can load
        // before the list is read; ad cells appear as "Ad" in the returned texts.
        MainActivity main = app.runUntil(MainActivity.class, 30_000);
        app.run(5_000);
        return texts(main.findViewById(R.id.rv));
    }

    private static List<String> bottomAd(Activity screen, int id) {
        // Fails the test unless the container is visible, so a hidden ad view cannot pass on its
        // texts alone.
        View ad = screen.findViewById(id);
        assertEquals(View.VISIBLE, ad.getVisibility());
        return texts(ad);
    }

    /** What the view id shows below the first item of Skins, on these settings. */
    private static List<String> contentBottomAd(JsonObject settings, int id) {
        serve(settings);
        AppRunner app = startApp();
        // Opening Skins shows its first item in ContentActivity; the 5 s that follow give the
        // bottom ad time to load before its view is read.
        ContentActivity content = openCategory(app, "Skins");
        app.run(5_000);
        return bottomAd(content, id);
    }

    @Test
    public void theListGetsAnAdMobNativeCellAfterEveryTwoCategories() throws IOException {
        serve(settings());
        // One "Ad" entry follows every two categories: four categories give Skins, Maps, Ad,
        // Addons, Seeds, Ad.
        assertEquals(Arrays.asList("Skins", "Maps", "Ad", "Addons", "Seeds", "Ad"), listed(startApp()));
    }

    @Test
    public void theListGetsAdMobBannerCells() throws IOException {
        JsonObject settings = settings();
        // With AdMob natives off, the same list layout is expected, filled with AdMob banners
        // instead.
        settings.getAsJsonObject("admob").addProperty("adShowNative", false);
        serve(settings);
        AppRunner app = startApp();
        assertEquals(Arrays.asList("Skins", "Maps", "Ad", "Addons", "Seeds", "Ad"), listed(app));
        RecyclerView list = app.top().findViewById(R.id.rv);
        // The third child of the list is the first ad cell; its first child must be an AdMob
        // AdView.
        assertTrue(((ViewGroup) list.getChildAt(2)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void whenTheListsAdMobNativesHaveNoFillTheListIsStillRefreshed() throws IOException {
        JsonObject settings = settings();
        // An empty native unit id makes AdMob's native loads get no fill.
        settings.getAsJsonObject("admob").addProperty("admobNative", "");
        serve(settings);
        AppRunner app = startApp();
        RecyclerView list = app.runUntil(MainActivity.class, 30_000).findViewById(R.id.rv);
        // A one-element array lets the anonymous observer set a flag the test reads later, since a
        // captured local must be effectively final.
        boolean[] refreshed = {false};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshed[0] = true;
            }
        });
        // The observer is registered before these 5 s, so the change notification sent after the
        // no-fill result is caught.
        app.run(5_000);

        assertTrue(refreshed[0]);
    }

    @Test
    public void theListGetsAppodealNativeCellsWhenAppodealComesFirst() throws IOException {
        JsonObject settings = settings();
        // With AdMob's priority set to 3, Appodeal serves the cells; the list layout is expected
        // to stay the same.
        settings.getAsJsonObject("admob").addProperty("priority", 3);
        serve(settings);
        assertEquals(Arrays.asList("Skins", "Maps", "Ad", "Addons", "Seeds", "Ad"), listed(startApp()));
    }

    @Test
    public void theListGetsAppodealBannerCellsWhenAppodealComesFirstWithoutNatives() throws IOException {
        JsonObject settings = settings();
        settings.getAsJsonObject("admob").addProperty("priority", 3);
        settings.getAsJsonObject("appodeal").addProperty("adShowNative", false);
        serve(settings);
        AppRunner app = startApp();
        assertEquals(Arrays.asList("Skins", "Maps", "Ad", "Addons", "Seeds", "Ad"), listed(app));
        RecyclerView list = app.top().findViewById(R.id.rv);
        // The first ad cell must hold an Appodeal BannerView rather than an AdMob AdView.
        assertTrue(((ViewGroup) list.getChildAt(2)).getChildAt(0) instanceof BannerView);
    }

    @Test
    public void whenTheListsAdMobBannersFailMainShowsAppodealsNativeAdBelow() throws IOException {
        JsonObject settings = settings();
        settings.getAsJsonObject("admob").addProperty("adShowNative", false);
        // A blank banner id makes AdMob banners fail. With natives also off the list gets no AdMob
        // cells, and MainActivity is expected to show Appodeal's native in native_ad_view_app_wall
        // instead.
        settings.getAsJsonObject("admob").addProperty("admobBanner", "");
        serve(settings);
        AppRunner app = startApp();
        // The returned texts are not checked; the call only waits for MainActivity and the ad
        // loads.
        listed(app);

        assertEquals(Arrays.asList("Ad"), bottomAd(app.top(), R.id.native_ad_view_app_wall));
    }

    @Test
    public void theContentShowsTheAdMobNativeTemplateBelow() throws IOException {
        assertEquals(Arrays.asList("Ad"), contentBottomAd(settings(), R.id.mynative));
    }

    @Test
    public void theContentShowsTheAdMobBannerBelow() throws IOException {
        JsonObject settings = settings();
        settings.getAsJsonObject("admob").addProperty("adShowNative", false);
        assertEquals(Arrays.asList("Ad"), contentBottomAd(settings, R.id.layoutAdView));
    }

    @Test
    public void whenTheAdMobNativeHasNoFillAppodealsNativeFollows() throws IOException {
        JsonObject settings = settings();
        settings.getAsJsonObject("admob").addProperty("admobNative", "");
        // With a blank AdMob native id, the fallback ad shows in native_ad_view_app_wall instead
        // of mynative.
        assertEquals(Arrays.asList("Ad"), contentBottomAd(settings, R.id.native_ad_view_app_wall));
    }

    @Test
    public void whenTheAdMobBannerHasNoFillAppodealsBannerFollows() throws IOException {
        JsonObject settings = settings();
        settings.getAsJsonObject("admob").addProperty("adShowNative", false);
        settings.getAsJsonObject("admob").addProperty("admobBanner", "");
        // AdMob's native is off, its banner has no fill and Appodeal's native is off, so only
        // Appodeal's banner is left for appodealBannerView.
        settings.getAsJsonObject("appodeal").addProperty("adShowNative", false);
        assertEquals(Arrays.asList("Ad"), contentBottomAd(settings, R.id.appodealBannerView));
    }

    @Test
    public void whenEveryBottomAdHasNoFillTheContentShowsNone() throws IOException {
        JsonObject settings = settings();
        settings.getAsJsonObject("admob").addProperty("admobNative", "");
        // A blank appodealId means Appodeal loads nothing either.
        settings.getAsJsonObject("appodeal").addProperty("appodealId", "");
        serve(settings);
        AppRunner app = startApp();
        ContentActivity content = openCategory(app, "Skins");
        app.run(5_000);

        // With no bottom ad, the container's only texts are the shown item and the Next label.
        assertEquals(Arrays.asList(shownItem(content), nextLabel(content)),
                texts(content.findViewById(R.id.fragment_container)));
    }

    @Test
    public void theLoaderShowsTheInterstitialAfterTwoSecondsThenTheContent() throws IOException {
        serve(settings());
        AppRunner app = startApp();
        app.runUntil(MainActivity.class, 30_000);
        // The count is taken after the splash, so only the loader's interstitial can move it.
        long shown = fullScreenAdsShown();
        ContentActivity content = openCategory(app, "Skins");
        assertEquals(LoaderFragment.class, shownFragment(content));
        // After 1 s the loader is still waiting and no new ad has been counted.
        app.run(1_000);
        assertEquals(shown, fullScreenAdsShown());

        // At 3 s in total the interstitial has been counted once and the content has replaced the
        // loader.
        app.run(2_000);
        assertEquals(shown + 1, fullScreenAdsShown());
        assertEquals(ContentFragment.class, shownFragment(content));
    }

    @Test
    public void leavingTheAppDuringTheLoadersWaitShowsTheInterstitialAfterComingBack() throws IOException {
        serve(settings());
        AppRunner app = startApp();
        ContentActivity content = openCategory(app, "Skins");
        long shown = fullScreenAdsShown();
        // The app spends 3 s in the background during the loader's wait; the ad is counted only
        // after it returns and runs 3 s more.
        app.background().run(3_000);
        app.foreground().run(3_000);

        assertEquals(shown + 1, fullScreenAdsShown());
        assertEquals(ContentFragment.class, shownFragment(content));
    }

    @Test
    public void whenTheLoadersInterstitialHasNoFillTheContentFollows() throws IOException {
        JsonObject settings = settings();
        settings.getAsJsonObject("admob").addProperty("admobInter", "");
        // With AdMob's interstitial unit blank and Appodeal's adShowSplashInter off, no
        // full-screen ad is expected at all, the splash's included.
        settings.getAsJsonObject("appodeal").addProperty("adShowSplashInter", false);
        serve(settings);
        AppRunner app = startApp();
        ContentActivity content = openCategory(app, "Skins");
        app.run(4_000);

        assertEquals(ContentFragment.class, shownFragment(content));
        assertEquals(0, fullScreenAdsShown());
    }

    @Test
    public void theLoaderShowsAppodealsInterstitialWhenAppodealComesFirst() throws IOException {
        JsonObject settings = settings();
        settings.getAsJsonObject("admob").addProperty("priority", 3);
        settings.getAsJsonObject("appodeal").addProperty("adShowSplashInter", false);
        // Both splash interstitials are off, so the single full-screen ad expected below comes
        // from the loader.
        settings.getAsJsonObject("admob").addProperty("adShowSplashInter", false);
        serve(settings);
        AppRunner app = startApp();
        ContentActivity content = openCategory(app, "Skins");
        app.run(4_000);

        assertEquals(ContentFragment.class, shownFragment(content));
        assertEquals(1, fullScreenAdsShown());
    }

    @Test
    public void everyCountInterThNextShowsTheLoader() throws IOException {
        JsonObject settings = settings();
        // With startInter false and countInter 2, the first Next goes straight to content and the
        // second opens the loader.
        settings.addProperty("startInter", false);
        settings.addProperty("countInter", 2);
        settings.remove("paywallShowData");
        settings.getAsJsonObject("contentData").getAsJsonObject("skin2").addProperty("youtubeauto", "");
        serve(settings);
        AppRunner app = startApp();
        ContentActivity content = openCategory(app, "Skins");
        pressNext(app);
        assertEquals(ContentFragment.class, shownFragment(content));

        pressNext(app);
        assertEquals(LoaderFragment.class, shownFragment(content));
        app.run(4_000);
        assertEquals(ContentFragment.class, shownFragment(content));
        // Two presses of Next from the first Skins item land on the third item, whose text is
        // checked.
        assertEquals("Robot skin: a steel body with blue eyes.", shownItem(content));
    }
}
