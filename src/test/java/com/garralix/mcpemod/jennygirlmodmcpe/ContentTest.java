/*
 * Walks the content screen with the settings made plain: Next through a category's items, Back out
 * of it, and the dialog on Download with its two buttons. Each test serves its variant before
 * startApp, reads the shown item through shownItem, and uses app.outside to see whether a download
 * was opened.
 */
package com.garralix.mcpemod.jennygirlmodmcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.garralix.mcpemod.jennygirlmodmcpe.activity.ContentActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.fragments.ContentFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Jobs 8, 9 and 10: an item, Next, Back, and the download dialog. */
public class ContentTest extends AppTestBase {

    /** The sample without the loader, the interstitial and the paywall in the way. */
    private static JsonObject plainContent() throws IOException {
        // startInter off removes the loader, a countInter of 100 keeps the interstitial out of a
        // short walk, and no paywallShowData means no paywall fragment on Next.
        JsonObject settings = sample();
        settings.addProperty("startInter", false);
        settings.addProperty("countInter", 100);
        settings.remove("paywallShowData");
        return settings;
    }

    /**
     * Sets youtubeauto of one item of contentData, which must already hold key.
     */
    private static void item(JsonObject settings, String key, String youtubeauto) {
        settings.getAsJsonObject("contentData").getAsJsonObject(key).addProperty("youtubeauto", youtubeauto);
    }

    @Test
    public void nextStepsThroughTheItemsStaysOnTheLastAndBackResetsTheCounter() throws IOException {
        JsonObject settings = plainContent();
        // With these values all three skins step by on Next, with Download only on the last.
        item(settings, "skin2", "");
        item(settings, "skin3", "off");
        serve(settings);
        AppRunner app = startApp();
        ContentActivity content = openCategory(app, "Skins");

        assertEquals(ContentFragment.class,
                content.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        assertEquals("Jenny skin: a red dress and brown hair.", shownItem(content));
        assertEquals("Next", nextLabel(content));
        // The item's picture shows only once it has loaded on another thread.
        app.await(() -> content.findViewById(R.id.img).getVisibility() == View.VISIBLE);
        pressNext(app);
        assertEquals("Knight skin: shining armour for your character.", shownItem(content));
        pressNext(app);
        assertEquals("Robot skin: a steel body with blue eyes.", shownItem(content));
        assertEquals("Download", nextLabel(content));
        // Download on the last item leaves the item in place.
        pressNext(app);
        assertEquals("Robot skin: a steel body with blue eyes.", shownItem(content));

        // Back closes the screen and sets the static click counter back to zero.
        content.onBackPressed();
        app.run(500);
        assertTrue(content.isDestroyed());
        assertEquals(0, ContentActivity.mCounterClick);
    }

    @Test
    public void theDialogsOtherButtonShowsTheNextItem() throws IOException {
        serve(plainContent());
        AppRunner app = startApp();
        ContentActivity content = openCategory(app, "Skins");
        pressNext(app);
        assertEquals("Download", nextLabel(content));
        pressNext(app);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // buttonPopup2 closes the dialog and moves on to the next item, opening nothing.
        dialog.findViewById(R.id.buttonPopup2).performClick();
        app.run(500);
        assertFalse(dialog.isShowing());
        assertEquals("Robot skin: a steel body with blue eyes.", shownItem(content));
        assertTrue(app.outside.isEmpty());
    }

    @Test
    public void aDialogLeftWithBackOrADownloadWithoutAUrlKeepsItsItem() throws IOException {
        JsonObject settings = plainContent();
        // An empty youtubeurl on map2 gives its Download nothing to open.
        settings.getAsJsonObject("contentData").getAsJsonObject("map2").addProperty("youtubeurl", "");
        serve(settings);
        AppRunner app = startApp();
        ContentActivity content = openCategory(app, "Maps");
        pressNext(app);
        pressNext(app);
        // Back on the dialog first: the screen stays and Next opens the dialog again.
        ShadowDialog.getLatestDialog().onBackPressed();
        app.run(500);

        pressNext(app);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // buttonPopup1 with no URL only closes the dialog.
        dialog.findViewById(R.id.buttonPopup1).performClick();
        app.run(500);
        assertFalse(dialog.isShowing());

        pressNext(app);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Island map: survive on a small island.", shownItem(content));
        assertTrue(app.outside.isEmpty());
    }

    @Test
    public void downloadOnTheLastItemOpensItsUrlAndClosesTheScreen() throws IOException {
        serve(plainContent());
        AppRunner app = startApp();
        ContentActivity content = openCategory(app, "Maps");
        pressNext(app);
        pressNext(app);

        // On the last item buttonPopup1 opens the URL as ACTION_VIEW for another app and finishes
        // the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonPopup1).performClick();
        app.run(500);
        Intent opened = app.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/download/island-map", opened.getDataString());
        assertTrue(content.isDestroyed());
        assertEquals(0, ContentActivity.mCounterClick);
    }
}
