/*
 * Checks how MainActivity lays out the categories, as a one-column list by default or a two-column
 * grid when Setting.curSetValViewModCategory is "0", and that a tap opens ContentActivity with the
 * category's title and key and, after the loader, only that category's items.
 */
package com.garralix.mcpemod.jennygirlmodmcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garralix.mcpemod.jennygirlmodmcpe.activity.ContentActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.activity.MainActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.fragments.ContentFragment;
import com.garralix.mcpemod.jennygirlmodmcpe.fragments.LoaderFragment;
import com.garralix.mcpemod.jennygirlmodmcpe.model.Setting;

import org.junit.Test;

import java.util.Arrays;

/** Jobs 6 and 7: the category list, and a tap that opens the category's items. */
public class CategoryListTest extends AppTestBase {

    @Test
    public void theListIsOneColumnOfTitlesAndImagesAndBackKeepsIt() {
        AppRunner app = startApp();
        MainActivity main = app.runUntil(MainActivity.class, 30_000);
        // Two seconds of clock for the list to lay out its first rows.
        app.run(2_000);
        RecyclerView list = main.findViewById(R.id.rv);

        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertNotNull(list.getChildAt(0).findViewById(R.id.textButtonLine));
        ImageView image = list.getChildAt(0).findViewById(R.id.imageButtonLine);
        // The image loads on another thread, so the wait is in real time, failing after ten
        // seconds if it never arrives.
        app.await(() -> image.getDrawable() != null);

        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void settingZeroGivesTheTwoColumnGridWithAdCellsAcrossIt() {
        // Set before launch so MainActivity reads it while building the list; the @After sets it
        // back to "1".
        Setting.curSetValViewModCategory = "0";
        AppRunner app = startApp();
        MainActivity main = app.runUntil(MainActivity.class, 30_000);
        app.run(2_000);
        GridLayoutManager grid = (GridLayoutManager) ((RecyclerView) main.findViewById(R.id.rv)).getLayoutManager();

        assertEquals(2, grid.getSpanCount());
        assertEquals(Arrays.asList("Skins", "Maps", "Addons", "Seeds"), listedTitles(main));
        // Skins, Maps, then the AdMob native ad cell, which takes both columns.
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(2));
    }

    @Test
    public void aTapOpensTheCategoryAfterTheLoaderWithItsItemsOnly() {
        AppRunner app = startApp();
        ContentActivity content = openCategory(app, "Maps");

        // The intent carries the title as shown and the sample's lower-case key for the category.
        assertEquals("Maps", content.getIntent().getStringExtra("title"));
        assertEquals("maps", content.getIntent().getStringExtra("category"));
        // startInter is on and there is no subscription: the loader comes first.
        assertEquals(LoaderFragment.class,
                content.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        // Five seconds of clock take the loader away and put the content in its place.
        app.run(5_000);
        assertEquals(ContentFragment.class,
                content.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        assertEquals("Castle map: a fortress on a hill to explore.", shownItem(content));
        // Next moves to the second map, so only the Maps items are in the list.
        pressNext(app);
        assertEquals("Island map: survive on a small island.", shownItem(content));
    }
}
