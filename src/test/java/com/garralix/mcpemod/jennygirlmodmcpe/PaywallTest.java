/*
 * Covers the paywall in three places: PayWallActivity after the splash, PayWallActivity between
 * the download dialog and the download, and PayWallFragment on a listed Next press inside
 * ContentActivity. paywallOnSplash drops the ad networks and turns the splash paywall on, and
 * contentFlow builds on it to reach the content with neither loader nor splash paywall. Billing is
 * driven through TestBilling and SubscriptionProvider's private purchase listener, and a
 * subscriber set by subscribe() must see none of the paywalls.
 */
package com.garralix.mcpemod.jennygirlmodmcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garralix.mcpemod.jennygirlmodmcpe.activity.ContentActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.activity.MainActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.activity.PayWallActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.fragments.ContentFragment;
import com.garralix.mcpemod.jennygirlmodmcpe.fragments.PayWallFragment;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.SubscriptionProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

/** Jobs 12, 13, 14 and the paywall of job 10. */
public class PaywallTest extends AppTestBase {

    /** The sample without ad networks, the paywall shown on leaving the splash. */
    private static JsonObject paywallOnSplash() throws IOException {
        JsonObject settings = sample();
        settings.remove("admob");
        settings.remove("appodeal");
        settings.addProperty("paywallShowSplash", true);
        return settings;
    }

    /** The sample without the loader and the interstitial, for the content flow. */
    private static JsonObject contentFlow() throws IOException {
        JsonObject settings = paywallOnSplash();
        settings.addProperty("paywallShowSplash", false);
        settings.addProperty("startInter", false);
        return settings;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int buttonColor(Activity screen) {
        // Casts the background to ColorDrawable, so it fails if the button has any other
        // background.
        return ((ColorDrawable) screen.findViewById(R.id.pay_wall_button_continue).getBackground()).getColor();
    }

    /** Whether the paywall's picture is the placeholder of the app's resources (solid grey). */
    private static boolean showsPlaceholder(Activity screen) {
        // Reads the top-left pixel only, which is enough for a solid fill; the cast expects a
        // BitmapDrawable.
        Drawable shown = ((ImageView) screen.findViewById(R.id.main_img)).getDrawable();
        return shown != null && ((BitmapDrawable) shown).getBitmap().getPixel(0, 0) == Color.rgb(0x90, 0xA4, 0xAE);
    }

    private static Drawable shownPicture(Activity screen) {
        return ((ImageView) screen.findViewById(R.id.main_img)).getDrawable();
    }

    @Test
    public void thePaywallOffersTheResourcePriceThenBillingsWithTheSettingsColourAndPicture() throws Exception {
        // With the splash paywall on, runUntil stops there instead of at MainActivity.
        serve(paywallOnSplash());
        AppRunner app = startApp();
        PayWallActivity paywall = app.runUntil(PayWallActivity.class, 30_000);
        // Two seconds for the screen to fill in from the settings.
        app.run(2_000);
        // Before billing answers, both texts carry the price from the app's resources.
        assertEquals("Unlimited access with no ads for $1.99 a week", text(paywall, R.id.pay_wall_text_big));
        assertEquals("Download every mod for $1.99 a week", text(paywall, R.id.pay_wall_text_download_all));
        assertEquals(Color.parseColor("#43A047"), buttonColor(paywall));
        // The picture from the settings loads on another thread; the wait ends once something
        // other than the placeholder shows.
        app.await(() -> shownPicture(paywall) != null && !showsPlaceholder(paywall));

        TestBilling billing = new TestBilling();
        billing.offered.add(TestBilling.subscription("weekly_subscription", "$4.99"));
        // Once billing connects and offers weekly_subscription at $4.99, the same texts carry the
        // billing price instead.
        billing.connect("weekly_subscription");
        app.run(500);
        assertEquals("Unlimited access with no ads for $4.99 a week", text(paywall, R.id.pay_wall_text_big));
        assertEquals("Download every mod for $4.99 a week", text(paywall, R.id.pay_wall_text_download_all));

        // Continue launches a billing flow whose first item is weekly_subscription.
        paywall.findViewById(R.id.pay_wall_button_continue).performClick();
        assertEquals("weekly_subscription", billing.launched.get(0).zzj().get(0).getSku());
    }

    @Test
    public void aBadColourAndAPictureThatFailsToLoadGiveTheFallbacks() throws IOException {
        JsonObject settings = paywallOnSplash();
        // A colour that does not parse, and a picture address where nothing is served.
        settings.addProperty("paywallColor", "not a colour");
        settings.addProperty("paywallImg", "http://127.0.0.1:8765/missing.png");
        serve(settings);
        AppRunner app = startApp();
        PayWallActivity paywall = app.runUntil(PayWallActivity.class, 30_000);
        app.run(2_000);

        // The button falls back to the activity's own colour.
        assertEquals(Color.parseColor("#30B92D"), buttonColor(paywall));
        // Glide clears the picture when it starts, and puts the placeholder back when it fails.
        app.await(() -> shownPicture(paywall) != null);
        assertTrue(showsPlaceholder(paywall));
    }

    @Test
    public void noOpensMainActivity() throws IOException {
        serve(paywallOnSplash());
        AppRunner app = startApp();
        app.runUntil(PayWallActivity.class, 30_000).findViewById(R.id.pay_wall_text_no).performClick();
        // MainActivity must be on top within one second of clock.
        app.runUntil(MainActivity.class, 1_000);
    }

    @Test
    public void termsAndPrivacyOpenAChooserOnTheirUrl() throws IOException {
        serve(paywallOnSplash());
        AppRunner app = startApp();
        PayWallActivity paywall = app.runUntil(PayWallActivity.class, 30_000);
        // Both taps come before the clock moves, so outside holds them in tap order, terms first.
        paywall.findViewById(R.id.pay_wall_text_terms).performClick();
        paywall.findViewById(R.id.pay_wall_text_privacy_policy).performClick();
        app.run(500);

        assertEquals(2, app.outside.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(Intent.ACTION_CHOOSER, app.outside.get(i).getAction());
        }
        // Each chooser wraps a view intent whose data is the URL from the settings.
        assertEquals("https://example.com/terms",
                app.outside.get(0).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());
        assertEquals("https://example.com/privacy",
                app.outside.get(1).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());
    }

    @Test
    public void withoutTermsOrPolicyTheirLabelsOpenNothing() throws IOException {
        JsonObject settings = paywallOnSplash();
        // With both URLs gone, the labels still take taps but start nothing.
        settings.remove("termsurl");
        settings.remove("policyurl");
        serve(settings);
        AppRunner app = startApp();
        PayWallActivity paywall = app.runUntil(PayWallActivity.class, 30_000);
        paywall.findViewById(R.id.pay_wall_text_terms).performClick();
        paywall.findViewById(R.id.pay_wall_text_privacy_policy).performClick();
        app.run(500);

        assertTrue(app.outside.isEmpty());
    }

    @Test
    public void backOnThePaywallOfTheSplashOpensMainActivity() throws IOException {
        serve(paywallOnSplash());
        AppRunner app = startApp();
        PayWallActivity paywall = app.runUntil(PayWallActivity.class, 30_000);
        app.run(1_000);
        // Back here goes on to MainActivity instead of leaving the app, and the paywall is
        // destroyed.
        paywall.onBackPressed();
        app.runUntil(MainActivity.class, 1_000);

        assertTrue(paywall.isDestroyed());
    }

    @Test
    public void theDownloadDialogSendsANonSubscriberToThePaywallWhoseNoOpensTheDownload() throws IOException {
        serve(contentFlow());
        AppRunner app = startApp();
        ContentActivity content = openCategory(app, "Maps");
        pressNext(app);
        pressNext(app);
        // For a non-subscriber buttonPopup1 opens PayWallActivity with the download URL as the
        // downloaderurl extra and finishes the content screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonPopup1).performClick();
        PayWallActivity paywall = app.runUntil(PayWallActivity.class, 1_000);
        assertEquals("https://example.com/download/island-map", paywall.getIntent().getStringExtra("downloaderurl"));
        assertTrue(content.isDestroyed());

        // No opens that URL for another app and closes the paywall.
        paywall.findViewById(R.id.pay_wall_text_no).performClick();
        app.run(500);
        assertEquals(Intent.ACTION_VIEW, app.outside.get(0).getAction());
        assertEquals("https://example.com/download/island-map", app.outside.get(0).getDataString());
        assertTrue(paywall.isDestroyed());
    }

    @Test
    public void backOnThePaywallOfTheDownloadOpensTheDownload() throws IOException {
        serve(contentFlow());
        AppRunner app = startApp();
        openCategory(app, "Skins");
        pressNext(app);
        pressNext(app);
        // This download belongs to the second skin, not a last item, and after Back the content
        // screen is on top again with the download opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonPopup1).performClick();
        PayWallActivity paywall = app.runUntil(PayWallActivity.class, 1_000);
        paywall.onBackPressed();
        app.run(500);

        assertEquals("https://example.com/download/knight-skin", app.outside.get(0).getDataString());
        assertTrue(app.top() instanceof ContentActivity);
    }

    @Test
    public void aListedPressShowsThePaywallFragmentWhoseNoAndBackReturnToTheContent() throws IOException {
        JsonObject settings = contentFlow();
        // paywallShowData lists "1" and "2", and on this walk both Next presses bring the
        // fragment; "#123" is not a form Color.parseColor accepts, and without policyurl the
        // privacy label opens nothing.
        settings.add("paywallShowData", new Gson().toJsonTree(Arrays.asList("1", "2")));
        settings.addProperty("paywallColor", "#123");
        settings.remove("policyurl");
        settings.getAsJsonObject("contentData").getAsJsonObject("skin2").addProperty("youtubeauto", "");
        serve(settings);
        AppRunner app = startApp();
        ContentActivity content = openCategory(app, "Skins");
        pressNext(app);
        assertEquals(PayWallFragment.class, shownFragment(content));
        assertEquals("Unlimited access with no ads for $1.99 a week", text(content, R.id.pay_wall_text_big));
        // The fragment's own fallback colour for an unparsable value, which differs from the
        // activity's.
        assertEquals(Color.parseColor("#056FDD"), buttonColor(content));
        content.findViewById(R.id.pay_wall_text_privacy_policy).performClick();
        assertTrue(app.outside.isEmpty());

        // No puts ContentFragment back, now on the second skin.
        content.findViewById(R.id.pay_wall_text_no).performClick();
        app.run(500);
        assertEquals(ContentFragment.class, shownFragment(content));
        assertEquals("Knight skin: shining armour for your character.", shownItem(content));

        pressNext(app);
        assertEquals(PayWallFragment.class, shownFragment(content));
        // The price that billing publishes now reaches the paywall on screen.
        SubscriptionProvider.INSTANCE.getSubPriceLiveData().setValue("$4.99");
        assertEquals("Unlimited access with no ads for $4.99 a week", text(content, R.id.pay_wall_text_big));
        View root = content.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        // Back arrives as a key-up on the fragment's own view rather than through the activity's
        // onBackPressed.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        app.run(500);
        assertEquals(ContentFragment.class, shownFragment(content));
    }

    @Test
    public void aPurchasedUpdateMakesASubscriberAndIsAcknowledged() throws Exception {
        AppRunner app = startApp();
        app.runUntil(MainActivity.class, 30_000);
        TestBilling billing = new TestBilling().connect("weekly_subscription");
        assertFalse(SubscriptionProvider.INSTANCE.checkHasSubscription());

        // The listener is a private field of SubscriptionProvider, reached by reflection and
        // called as billing would call it after a purchase.
        Object listener = ReflectionHelpers.getField(SubscriptionProvider.INSTANCE, "purchasesUpdatedListener");
        ((com.android.billingclient.api.PurchasesUpdatedListener) listener).onPurchasesUpdated(TestBilling.ok(),
                Collections.singletonList(TestBilling.purchase("weekly_subscription", 0, "token-1")));
        assertTrue(SubscriptionProvider.INSTANCE.checkHasSubscription());
        // The flag is now set and the purchase's token was acknowledged exactly once.
        assertEquals(Collections.singletonList("token-1"), billing.acknowledged);
    }

    @Test
    public void anExistingPurchaseOfTheSubscriptionSetsItAndNoneClearsIt() throws Exception {
        AppRunner app = startApp();
        app.runUntil(MainActivity.class, 30_000);
        TestBilling billing = new TestBilling();
        // A purchase of another SKU does not count.
        billing.owned.add(TestBilling.purchase("other_subscription", 0, "token-0"));
        billing.connect("weekly_subscription");
        assertFalse(SubscriptionProvider.INSTANCE.checkHasSubscription());

        billing.owned.add(TestBilling.purchase("weekly_subscription", 0, "token-1"));
        // Each connect checks the owned purchases again, so adding and clearing them sets and
        // clears the flag.
        billing.connect("weekly_subscription");
        assertTrue(SubscriptionProvider.INSTANCE.checkHasSubscription());

        billing.owned.clear();
        billing.connect("weekly_subscription");
        assertFalse(SubscriptionProvider.INSTANCE.checkHasSubscription());
    }

    @Test
    public void aSubscriberSeesNoPaywall() throws IOException {
        // The stored flag comes before launch, and the settings then turn on both the splash
        // paywall and a listed press.
        subscribe();
        JsonObject settings = contentFlow();
        settings.addProperty("paywallShowSplash", true);
        settings.add("paywallShowData", new Gson().toJsonTree(Arrays.asList("1")));
        serve(settings);
        AppRunner app = startApp();
        // The splash paywall is skipped: MainActivity comes straight after the splash.
        app.runUntil(MainActivity.class, 30_000);
        ContentActivity content = openCategory(app, "Maps");
        // The listed first press shows the content, not the paywall fragment.
        pressNext(app);
        assertEquals(ContentFragment.class, shownFragment(content));
        pressNext(app);
        // Download goes straight to the URL and closes the screen, with no PayWallActivity
        // between.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonPopup1).performClick();
        app.run(500);

        assertEquals("https://example.com/download/island-map", app.outside.get(0).getDataString());
        assertTrue(content.isDestroyed());
        assertNotEquals(PayWallActivity.class, app.top().getClass());
    }
}
