/*
 * Opens the template list against a local CatalogServer, whose folder api.dir holds one subfolder
 * per category with zip and png pairs. One test reads the categories and the template thumbnails
 * it serves, then checks the extras a tapped thumbnail passes to the slider. Another adds a
 * category folder and expects an extra row. A third puts a catalogue in
 * PixelShotApp.templateCategoryData beforehand and counts the ad rows inserted between categories,
 * both without and with premium.
 */
package com.aldavik.pixelshot.activities;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldavik.pixelshot.PixelShotApp;
import com.pixelshot.photovideoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.adapters.TemplateCategoryAdapter;
import com.aldavik.pixelshot.models.GetCatBackgroundResponse;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TemplateListActivityTest {
    private CatalogServer api;

    @Before
    public void setUp() throws Exception {
        // A new server per test, so files added to api.dir by one test do not reach the others.
        api = new CatalogServer();
    }

    @After
    public void tearDown() {
    }

    private TemplateListActivity open() throws Exception {
        TemplateListActivity activity = Robolectric.buildActivity(TemplateListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvTemplate);
        // The list fills after the catalogue arrives, so this waits for it to be visible with at
        // least one row.
        CatalogServer.waitFor("the template rows", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        return activity;
    }

    @Test
    public void listsTheServersCategoriesAndATapOpensTheSlider() throws Exception {
        TemplateListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rvTemplate);
        assertEquals(2, list.getAdapter().getItemCount());
        // The view holder at position 0 is the first category row, whose subList holds that
        // category's templates.
        TemplateCategoryAdapter.CategoryViewHolder love = (TemplateCategoryAdapter.CategoryViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Love", love.title.getText().toString());
        assertEquals(2, love.subList.getAdapter().getItemCount());
        // The second template's thumbnail (red, from the server) shows.
        CatalogServer.waitFor("the thumbnails", () -> love.subList.getChildCount() == 2
                && CatalogServer.near(Color.RED, CatalogServer.colorAt(love.subList.getChildAt(1).findViewById(R.id.ivTemplateMain), 0.5f, 0.5f)));
        CatalogServer.screenshot(activity.getWindow().getDecorView(), "template_list");

        // Tapping the second template of Love, which is expected to open the slider with that
        // template selected.
        love.subList.getChildAt(1).findViewById(R.id.ivTemplateMain).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemplateSliderActivity.class.getName(), next.getComponent().getClassName());
        // The extras carry the template's id, 1002, and its index within the category, 1.
        assertEquals(1002, next.getIntExtra("bannerId", 0));
        assertEquals(1, next.getIntExtra("templatePosition", 0));
        assertEquals("Love", next.getStringExtra("templateName"));
        assertTrue(next.getStringExtra("bannerData").contains("rose.zip"));
        // templateData holds the whole catalogue, so it also names the other category, Nature.
        assertTrue(next.getStringExtra("templateData").contains("\"Nature\""));
    }

    @Test
    public void aNewCategoryFolderAddsARow() throws Exception {
        File love = new File(api.dir, "templates/01_Love");
        File party = new File(api.dir, "templates/03_Party");
        party.mkdirs();
        // A zip and a png copied from Love make Party a complete category. The test expects it as
        // the third row, named Party after the folder 03_Party.
        Files.copy(new File(love, "heart.zip").toPath(), new File(party, "cake.zip").toPath());
        Files.copy(new File(love, "heart.png").toPath(), new File(party, "cake.png").toPath());

        RecyclerView list = open().findViewById(R.id.rvTemplate);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Party", ((TemplateCategoryAdapter) list.getAdapter()).categories.get(2).getName());
        // The catalogue is kept for the next opening.
        assertEquals(3, PixelShotApp.templateCategoryData.getCategory().size());
    }

    @Test
    public void aCachedCatalogueGetsAnAdRowAfterEveryThirdCategoryUnlessPremium() throws Exception {
        // The server's catalogue, read directly, supplies real categories for the cached list.
        GetCatBackgroundResponse.Data data = api.catalogue("2");
        ArrayList<GetCatBackgroundResponse.Category> seven = new ArrayList<>();
        // i % 2 alternates between the first two categories, giving seven categories in a row.
        for (int i = 0; i < 7; i++) seven.add(data.getCategory().get(i % 2));
        // Set before the activity opens, so it lists this cached catalogue.
        PixelShotApp.templateCategoryData = new GetCatBackgroundResponse.Data(seven);

        ArrayList<GetCatBackgroundResponse.Category> rows = ((TemplateCategoryAdapter) ((RecyclerView) open().findViewById(R.id.rvTemplate)).getAdapter()).categories;
        // An ad row follows every third category. Rows 0–2 are categories, row 3 is an ad, rows
        // 4–6 are categories, row 7 is an ad, and row 8 is the seventh category: 7 + 2 = 9. No ad
        // follows the last category.
        assertEquals(9, rows.size());
        String ad = PixelShotApp.getInstance().getString(R.string.check_type_ad);
        assertEquals(ad, rows.get(3).getType());
        assertEquals(ad, rows.get(7).getType());

        PixelShotApp.getInstance().preferenceStore.editor.putBoolean("isPremium", true).commit();
        // Reopened after premium is set, the same seven categories come back with no ad rows.
        rows = ((TemplateCategoryAdapter) ((RecyclerView) open().findViewById(R.id.rvTemplate)).getAdapter()).categories;
        assertEquals(7, rows.size());
    }
}
