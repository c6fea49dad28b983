/*
 * Opens the template slider with the extras a template tap gives. Apply downloads and unpacks the
 * chosen template, then opens a photo picker. The picked photo is passed to the crop screen along
 * with the unpacked folder and the template data. Once unpacked, a template is reused on the next
 * Apply without a download, so the picker opens immediately.
 */
package com.aldavik.pixelshot.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.aldavik.pixelshot.PixelShotApp;
import com.aldavik.pixelshot.models.GetCatBackgroundResponse;
import com.google.gson.Gson;
import com.pixelshot.photovideoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.util.FileUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TemplateSliderActivityTest {
    private CatalogServer api;

    @Before
    public void setUp() throws Exception {
        // Serves the catalogue and template zips that Apply downloads.
        api = new CatalogServer();
    }

    @After
    public void tearDown() {
        // Stops the server after each test.
        api.stop();
    }

    @Test
    public void downloadsAndUnpacksTheTemplateThenSendsThePickedPhotoToTheCrop() throws Exception {
        GetCatBackgroundResponse.Data data = api.catalogue("2");
        // The extras TemplateClickListener gives for the second template of "Love".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateSliderActivity.class)
                .putExtra("bannerData", new Gson().toJson(data.getCategory().get(0).getBanners()))
                .putExtra("templateData", new Gson().toJson(data.getCategory()))
                .putExtra("bannerId", (Integer) 1002)
                .putExtra("templatePosition", (Integer) 1)
                .putExtra("templateName", "Love");
        // The extras are given as Integer objects. The pager is expected to open on the second
        // banner, matching templatePosition 1 and bannerId 1002.
        TemplateSliderActivity activity = Robolectric.buildActivity(TemplateSliderActivity.class, intent).setup().get();
        assertEquals(1, activity.viewPager.getCurrentItem());

        activity.findViewById(R.id.btnApply).performClick();
        // Download and unpacking finish off the main thread, so the test waits until the picker
        // has been requested.
        CatalogServer.waitFor("the photo picker", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        // The unpacked folder is named after the banner id, template_1002.
        File folder = new File(activity.getFilesDir(), "template_zip/template_1002");
        assertTrue(new File(folder, "bg.png").isFile());
        assertTrue(new File(folder, "layer.png").isFile());
        // Only the unpacked files remain; the downloaded zip is gone from the download directory.
        assertFalse("the zip is deleted", new File(FileUtils.getDownloadDirectory(activity) + "template_1002").exists());

        File photo = CatalogServer.cutOut(activity.getCacheDir());
        // Returns the photo from the picker as a file Uri, the way a picker result arrives.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoCropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen gets the photo's file path rather than its Uri, along with the folder
        // and position the editor needs later.
        assertEquals(photo.getAbsolutePath(), crop.getStringExtra("imagePathPassIntent"));
        assertEquals(folder.getAbsolutePath(), crop.getStringExtra("downloadedTempPath"));
        assertEquals(1, crop.getIntExtra("templatePosition", 0));
        assertTrue(crop.getStringExtra("templateData").contains("\"Nature\""));
        assertEquals(activity.getString(R.string.check_from_template), PixelShotApp.checkFrom);

        // A template already unpacked is used again without a download.
        activity.findViewById(R.id.btnApply).performClick();
        // This is checked straight after the click with no waiting, which passes only because no
        // download takes place.
        assertTrue(shadowOf(activity).getNextStartedActivityForResult() != null);
    }
}
