/*
 * The concrete slider for backgrounds. CatalogSliderActivity loads the lists and the pager, and
 * this class supplies the layout, the adapter and the clicks. onActivityResult finishes the flow
 * by forwarding the picked photo and the current page to the crop screen.
 */
package com.aldavik.pixelshot.activities;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldavik.pixelshot.PixelShotApp;
import com.google.gson.Gson;
import com.pixelshot.photovideoeditor.R;

import app.adapters.BackgroundSliderAdapter;
import app.util.FileUtils;

/**
 * Pages through the backgrounds of one category, starting at the tapped one (found by its id, as
 * the list handed over has no ad cells). "Use" opens the photo picker; the picked photo goes on to
 * PhotoCropActivity with the chosen background's URL.
 */
public final class BackgroundSliderActivity extends CatalogSliderActivity {
    public BackgroundSliderActivity() {
        // The request code that the base uses in openPicker and that onActivityResult checks.
        super(1102);
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_backgroundslider;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // Called from the base onCreate after banners is filled, so the adapter sees the loaded
        // list.
        return new BackgroundSliderAdapter(this, banners);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.btnApply && !banners.isEmpty()) {
            openPicker();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pickRequestCode && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The page showing when the result comes back is the background that goes with the
            // photo.
            int bannerPosition = viewPager.getCurrentItem();
            Intent intent = new Intent(getApplicationContext(), PhotoCropActivity.class);
            // The picked URI becomes a file path; FileUtils.getPath gives null when it finds none.
            intent.putExtra("imagePathPassIntent", FileUtils.getPath(this, data.getData()));
            // The whole catalogue is passed on again, with templatePosition holding the category
            // id read in the base.
            intent.putExtra("templateData", new Gson().toJson(categories));
            intent.putExtra("templatePosition", templatePosition);
            intent.putExtra("bannerPosition", bannerPosition);
            intent.putExtra("bannerPhoto", banners.get(bannerPosition).getBanner());
            // Marks this flow as the one that opened the crop screen, before it starts.
            PixelShotApp.checkFrom = getString(R.string.check_from_background);
            startActivity(intent);
        }
    }
}
