package com.aldavik.pixelshot.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.aldavik.pixelshot.PixelShotApp;
import com.aldavik.pixelshot.models.GetCatBackgroundResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pixelshot.photovideoeditor.R;

import java.util.ArrayList;
import java.util.Objects;

import app.adapters.BackgroundSliderAdapter2;
import app.util.FileUtils;

/**
 * Pages through the backgrounds of one category, starting at the tapped one (found by its id, as
 * the list handed over has no ad cells). "Use" opens the photo picker; the picked photo goes on to
 * PhotoCropActivity with the chosen background's URL.
 */
public final class BackgroundSliderActivity extends AppCompatActivity implements View.OnClickListener {
    public int pickRequestCode = 1102;
    public ArrayList<GetCatBackgroundResponse.Banner> banners = new ArrayList<>();
    public ArrayList<GetCatBackgroundResponse.Category> categories = new ArrayList<>();
    public int templatePosition;
    public ViewPager2 viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backgroundslider);
        ArrayList<GetCatBackgroundResponse.Banner> bannerList = new Gson().fromJson(getIntent().getStringExtra("bannerData"),
                new TypeToken<ArrayList<GetCatBackgroundResponse.Banner>>() {}.getType());
        if (bannerList != null) {
            banners = bannerList;
        }
        ArrayList<GetCatBackgroundResponse.Category> categoryList = new Gson().fromJson(getIntent().getStringExtra("templateData"),
                new CategoryListTypeToken().getType());
        if (categoryList != null) {
            categories = categoryList;
        }
        // A category id, not an index.
        templatePosition = getIntent().getIntExtra("templatePosition", 0);
        String templateName = getIntent().getStringExtra("templateName");
        if (templateName != null) {
            ((TextView) findViewById(R.id.tvTitle)).setText(templateName);
        }
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.btnApply).setOnClickListener(this);
        viewPager = findViewById(R.id.vpSlider);
        viewPager.setAdapter(new BackgroundSliderAdapter2(this, banners));
        int bannerId = getIntent().getIntExtra("bannerId", 0);
        for (int i = 0; i < banners.size(); i++) {
            if (Objects.equals(banners.get(i).getId(), bannerId)) {
                viewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.btnApply && !banners.isEmpty()) {
            Intent intent = new Intent(getString(R.string.action_pick));
            intent.setType(getString(R.string.for_image));
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), pickRequestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pickRequestCode && resultCode == RESULT_OK && data != null && data.getData() != null) {
            int bannerPosition = viewPager.getCurrentItem();
            Intent intent = new Intent(getApplicationContext(), PhotoCropActivity.class);
            intent.putExtra("imagePathPassIntent", FileUtils.getPath(this, data.getData()));
            intent.putExtra("templateData", new Gson().toJson(categories));
            intent.putExtra("templatePosition", templatePosition);
            intent.putExtra("bannerPosition", bannerPosition);
            intent.putExtra("bannerPhoto", banners.get(bannerPosition).getBanner());
            PixelShotApp.checkFrom = getString(R.string.check_from_background);
            startActivity(intent);
        }
    }
}
