/*
 * Shows a back button and a list of the ad SDK's more-apps entries, read once in onCreate from
 * AppManage's instance and handed to MoreAppsAdapter.
 */
package com.aldavik.pixelshot.activities;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.pesonal.adsdk.AppManage;
import com.pixelshot.photovideoeditor.R;

import app.adapters.MoreAppsAdapter;

/**
 * The ad SDK's more-apps list; a tap opens the app's store page.
 */
public final class TopAppsActivity extends AppCompatActivity {
    public ListView moreAppsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topapps);
        findViewById(R.id.ivBack).setOnClickListener(view -> finish());
        moreAppsList = findViewById(R.id.lvMoreApps);
        moreAppsList.setAdapter(new MoreAppsAdapter(this, AppManage.getInstance(this)._MoreAppData));
    }
}
