/*
 * Checks how the splash hands over to MainActivity or PayWallActivity, through AdMob's app open ad
 * or through the AdMob and Appodeal interstitials. It also checks when the app open ad shows again
 * on a return to the foreground. Each test edits the sample settings, serves them and runs the
 * clock until the expected screen opens. The edits blank unit ids to force no fill, set priorities
 * or switch formats off. The test then checks the count of full-screen ads shown and the
 * fromSplashInter extra on the opened screen's intent. In these tests the extra is set whenever
 * the Appodeal interstitial was tried, whether it showed or not. It is absent when AdMob's
 * interstitial closed the splash or Appodeal's was switched off. Subscribers see none of these
 * ads.
 */
package com.garralix.mcpemod.jennygirlmodmcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.garralix.mcpemod.jennygirlmodmcpe.activity.ContentActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.activity.MainActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.activity.PayWallActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.activity.SplashActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.fragments.ContentFragment;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;

/** Jobs 4 and 5: leaving the splash through its ads, and the app open ad in the foreground. */
public class SplashAdsTest extends AppTestBase {

    private static JsonObject splashInterstitials() throws IOException {
        // Turning the app open ad off makes the splash leave through an interstitial instead.
        JsonObject settings = sample();
        settings.getAsJsonObject("admob").addProperty("adShowAppOpen", false);
        return settings;
    }

    @Test
    public void withoutAdNetworksTheSplashOpensMainActivity() throws IOException {
        JsonObject settings = sample();
        // Without either network's settings block, no full-screen ad is counted.
        settings.remove("admob");
        settings.remove("appodeal");
        serve(settings);
        startApp().runUntil(MainActivity.class, 30_000);

        assertEquals(0, fullScreenAdsShown());
    }

    @Test
    public void withoutAdNetworksTheSplashOpensThePaywallWhenItIsOnForTheSplash() throws IOException {
        JsonObject settings = sample();
        settings.remove("admob");
        settings.remove("appodeal");
        settings.addProperty("paywallShowSplash", true);
        serve(settings);
        startApp().runUntil(PayWallActivity.class, 30_000);
    }

    @Test
    public void theAppOpenAdIsShownOnTheSplashThenThePaywallOpens() throws IOException {
        JsonObject settings = sample();
        settings.addProperty("paywallShowSplash", true);
        serve(settings);
        startApp().runUntil(PayWallActivity.class, 30_000);

        // The app open ad is counted once before the paywall opens.
        assertEquals(1, fullScreenAdsShown());
    }

    @Test
    public void whenTheAppOpenAdFailsToLoadMainActivityOpensThreeSecondsLater() throws IOException {
        JsonObject settings = sample();
        settings.getAsJsonObject("admob").addProperty("admobAppOpen", "");
        serve(settings);
        // The clock is read before startApp, so the 3 s wait is measured from launch, settings
        // download included.
        long start = SystemClock.uptimeMillis();
        startApp().runUntil(MainActivity.class, 30_000);

        assertTrue(SystemClock.uptimeMillis() - start >= 3_000);
        assertEquals(0, fullScreenAdsShown());
    }

    @Test
    public void aScreenThatComesBeforeTheThreeSecondsAfterAFailedAppOpenAdStays() throws IOException {
        JsonObject settings = sample();
        settings.getAsJsonObject("admob").addProperty("admobAppOpen", "");
        serve(settings);
        AppRunner app = startApp();
        Activity splash = app.top();
        // Polls in 100 ms steps, at most 300 times (30 s), until SplashActivity.mData is set; the
        // following 1 s keeps the next screen within the 3 s after the failed app open ad.
        for (int i = 0; i < 300 && SplashActivity.mData == null; i++) {
            app.run(100);
        }
        app.run(1_000);
        splash.startActivity(new Intent(splash, PayWallActivity.class));
        // 4 s runs past the 3 s mark, and the paywall started meanwhile must still be on top
        // rather than replaced by MainActivity.
        app.run(4_000);

        assertEquals(PayWallActivity.class, app.top().getClass());
    }

    @Test
    public void theAdMobSplashInterstitialOpensMainActivityWhenDismissed() throws IOException {
        serve(splashInterstitials());
        AppRunner app = startApp();
        MainActivity main = app.runUntil(MainActivity.class, 30_000);

        assertEquals(1, fullScreenAdsShown());
        // AdMob's interstitial closed the splash, so there is no fromSplashInter extra and the
        // splash is gone from the stack.
        assertNull(main.getIntent().getStringExtra("fromSplashInter"));
        assertEquals(1, app.stack.size());
    }

    @Test
    public void whenAdMobHasNoFillAppodealsInterstitialFollowsAndOpensMainActivity() throws IOException {
        JsonObject settings = splashInterstitials();
        settings.getAsJsonObject("admob").addProperty("admobInter", "");
        serve(settings);
        MainActivity main = startApp().runUntil(MainActivity.class, 30_000);

        assertEquals(1, fullScreenAdsShown());
        // After AdMob's no fill, Appodeal's interstitial is shown and MainActivity carries the
        // extra.
        assertEquals("fromSplashInter", main.getIntent().getStringExtra("fromSplashInter"));
    }

    @Test
    public void appodealFirstByPriorityOpensThePaywallWhenClosed() throws IOException {
        JsonObject settings = splashInterstitials();
        // With AdMob at priority 2 and Appodeal at 1, Appodeal's interstitial is the one shown
        // before the paywall.
        settings.getAsJsonObject("admob").addProperty("priority", 2);
        settings.getAsJsonObject("appodeal").addProperty("priority", 1);
        settings.addProperty("paywallShowSplash", true);
        serve(settings);
        Activity paywall = startApp().runUntil(PayWallActivity.class, 30_000);

        assertEquals(1, fullScreenAdsShown());
        assertEquals("fromSplashInter", paywall.getIntent().getStringExtra("fromSplashInter"));
    }

    @Test
    public void whenAppodealFailsToLoadToo() throws IOException {
        JsonObject settings = splashInterstitials();
        settings.getAsJsonObject("admob").addProperty("admobInter", "");
        settings.getAsJsonObject("appodeal").addProperty("appodealId", "");
        serve(settings);
        MainActivity main = startApp().runUntil(MainActivity.class, 30_000);

        assertEquals(0, fullScreenAdsShown());
        // No ad is shown, yet the extra is still set because Appodeal's interstitial was tried.
        assertEquals("fromSplashInter", main.getIntent().getStringExtra("fromSplashInter"));
    }

    @Test
    public void afterTheLastProviderMainActivityOpens() throws IOException {
        JsonObject settings = splashInterstitials();
        settings.getAsJsonObject("admob").addProperty("admobInter", "");
        settings.getAsJsonObject("appodeal").addProperty("adShowSplashInter", false);
        serve(settings);
        MainActivity main = startApp().runUntil(MainActivity.class, 30_000);

        assertEquals(0, fullScreenAdsShown());
        // With Appodeal's splash interstitial off, the handover passes over it and no extra is
        // set.
        assertNull(main.getIntent().getStringExtra("fromSplashInter"));
    }

    @Test
    public void comingBackToTheForegroundShowsTheAppOpenAd() {
        AppRunner app = startApp();
        // One app open ad is expected on the way to MainActivity, counted after 2 s there.
        app.runUntil(MainActivity.class, 30_000);
        app.run(2_000);
        assertEquals(1, fullScreenAdsShown());

        app.background().run(2_000);
        app.foreground().run(2_000);
        // Two seconds in the background and a return bring a second app open ad.
        assertEquals(2, fullScreenAdsShown());
    }

    @Test
    public void theForegroundShowsNoAppOpenAdWhenTheSettingsDoNotAllowIt() throws IOException {
        serve(splashInterstitials());
        AppRunner app = startApp();
        app.runUntil(MainActivity.class, 30_000);
        app.run(2_000);
        long shown = fullScreenAdsShown();

        // Two round trips to the background must leave the count taken before unchanged.
        for (int i = 0; i < 2; i++) {
            app.background().run(2_000);
            app.foreground().run(2_000);
        }
        assertEquals(shown, fullScreenAdsShown());
    }

    @Test
    public void aSubscriberSeesNoAppOpenAd() {
        // The subscription is set before startApp, so it holds from launch.
        subscribe();
        AppRunner app = startApp();
        app.runUntil(MainActivity.class, 30_000);
        app.run(2_000);
        app.background().run(2_000);
        app.foreground().run(2_000);

        assertEquals(0, fullScreenAdsShown());
    }

    @Test
    public void aSubscriberSeesNoSplashInterstitialNorAnyAdOnTheScreens() throws IOException {
        subscribe();
        JsonObject settings = splashInterstitials();
        // countInter 1 gives Next a chance to open the loader; the subscription keeps the content
        // showing instead.
        settings.addProperty("countInter", 1);
        serve(settings);
        AppRunner app = startApp();
        MainActivity main = app.runUntil(MainActivity.class, 30_000);
        app.run(5_000);
        // The list holds only the category titles, with no Ad cells.
        assertEquals(listedTitles(main), texts(main.findViewById(R.id.rv)));

        ContentActivity content = openCategory(app, "Skins");
        assertEquals(ContentFragment.class, shownFragment(content));
        pressNext(app);
        app.run(3_000);
        // Next leads straight to content, with no loader in between.
        assertEquals(ContentFragment.class, shownFragment(content));
        assertEquals(Arrays.asList(shownItem(content), nextLabel(content)),
                texts(content.findViewById(R.id.fragment_container)));
        assertEquals(0, fullScreenAdsShown());
    }
}
