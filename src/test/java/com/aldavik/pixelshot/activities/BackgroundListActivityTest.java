/*
 * Robolectric test of BackgroundListActivity against CatalogServer. It first adds a third category
 * folder on disk. It then checks that the screen builds one tab per category, named after the
 * folder without its numeric prefix, and shows red.jpg's thumbnail third in the Colors grid.
 * Finally it checks that tapping that thumbnail starts BackgroundSliderActivity with the banner
 * and category extras.
 */
package com.aldavik.pixelshot.activities;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pixelshot.photovideoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundListActivityTest {
    private CatalogServer api;

    @Before
    public void setUp() throws Exception {
        api = new CatalogServer();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void aTabPerCategoryAGridOfItsBackgroundsAndATapOpensTheSlider() throws Exception {
        // A third category folder on the server is a third tab.
        File pastel = new File(api.dir, "backgrounds/02_Pastel");
        File sky = new File(api.dir, "backgrounds/03_Sky");
        sky.mkdirs();
        // The copied file gives the new category one background.
        Files.copy(new File(pastel, "mint.jpg").toPath(), new File(sky, "cloud.jpg").toPath());

        BackgroundListActivity activity = Robolectric.buildActivity(BackgroundListActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager has a child only after the catalogue reply has arrived and its pages have been
        // built.
        CatalogServer.waitFor("the tabs", () -> tabs.getVisibility() == View.VISIBLE && pager.getChildCount() > 0);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Colors", tabs.getTabAt(0).getText().toString());
        assertEquals("Sky", tabs.getTabAt(2).getText().toString());
        RecyclerView grid = pager.getChildAt(0).findViewById(R.id.rvBackgroundSlider);
        // The third background's thumbnail (red.jpg, 0xFF4444) shows.
        CatalogServer.waitFor("the thumbnails", () -> grid.getChildCount() == 3
                && CatalogServer.near(0xFFFF4444, CatalogServer.colorAt(grid.getChildAt(2).findViewById(R.id.ivTemplateMain), 0.5f, 0.5f)));
        // Saved so the layout can be inspected by eye; it asserts nothing.
        CatalogServer.screenshot(activity.getWindow().getDecorView(), "background_list");

        grid.getChildAt(2).findViewById(R.id.ivTemplateMain).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackgroundSliderActivity.class.getName(), next.getComponent().getClassName());
        // The extras come from the tapped banner: its id, its category position and name, the
        // banners of Colors, and the whole category list, which now includes Sky.
        assertEquals(1003, next.getIntExtra("bannerId", 0));
        assertEquals(1, next.getIntExtra("templatePosition", 0));
        assertEquals("Colors", next.getStringExtra("templateName"));
        assertTrue(next.getStringExtra("bannerData").contains("red.jpg"));
        assertTrue(next.getStringExtra("templateData").contains("\"Sky\""));
    }
}
