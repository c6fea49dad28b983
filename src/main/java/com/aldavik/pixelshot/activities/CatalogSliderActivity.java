/*
 * The base of the slider screens. onCreate reads everything from the intent, builds the pager with
 * the subclass's adapter and jumps to the tapped item. Subclasses supply layoutRes, createAdapter
 * and the click handling, and afterwards read banners, categories, templatePosition and the pager.
 * openPicker starts the system chooser with the subclass's request code, which the subclass
 * matches in its result handler.
 */
package com.aldavik.pixelshot.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.aldavik.pixelshot.models.GetCatBackgroundResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pixelshot.photovideoeditor.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * What the template and background slider screens share: the category's items and the catalogue
 * that the list screen hands over, paged from the tapped item (found by its id, as the list handed
 * over has no ad cells), and the photo picker that "Use" opens.
 */
public abstract class CatalogSliderActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Given by the subclass constructor and used by openPicker as the request code.
     */
    public int pickRequestCode;
    /**
     * Both lists start empty, so a missing extra leaves an empty list rather than null.
     */
    public ArrayList<GetCatBackgroundResponse.Banner> banners = new ArrayList<>();
    public ArrayList<GetCatBackgroundResponse.Category> categories = new ArrayList<>();
    public int templatePosition;
    public ViewPager2 viewPager;

    public CatalogSliderActivity(int pickRequestCode) {
        this.pickRequestCode = pickRequestCode;
    }

    protected abstract int layoutRes();

    protected abstract RecyclerView.Adapter<?> createAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes());
        // Gson returns null for a null JSON string; the check below then keeps the empty list.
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
        // The title is optional; without the extra, the layout's own text stays.
        if (templateName != null) {
            ((TextView) findViewById(R.id.tvTitle)).setText(templateName);
        }
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.btnApply).setOnClickListener(this);
        viewPager = findViewById(R.id.vpSlider);
        // createAdapter runs here, after banners and categories are filled, so subclasses can
        // build on them.
        viewPager.setAdapter(createAdapter());
        // A linear search for the tapped banner by id: the first match wins, and with no match the
        // pager stays on page 0. setCurrentItem without smooth scrolling opens directly on the
        // page.
        int bannerId = getIntent().getIntExtra("bannerId", 0);
        for (int i = 0; i < banners.size(); i++) {
            if (Objects.equals(banners.get(i).getId(), bannerId)) {
                viewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    public void openPicker() {
        // The action and the MIME type come from string resources; the chooser's result returns
        // with pickRequestCode.
        Intent intent = new Intent(getString(R.string.action_pick));
        intent.setType(getString(R.string.for_image));
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), pickRequestCode);
    }
}
