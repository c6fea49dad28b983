/*
 * Shows a native ad over the intro layout. When the next label is tapped, it requests an
 * interstitial and opens FeatureThreeActivity from that ad's close callback.
 */
package com.aldavik.pixelshot.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.pixelshot.photovideoeditor.R;

import app.callback.AdClosedListener;
import ads.manager.AppManager;
import app.support.AppUtils;

/**
 * Second intro step: it leads to FeatureThreeActivity after an interstitial.
 */
public final class FeatureTwoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate once the layout is set.
     */
    public AppCompatTextView nextLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featuretwo);

        // The casts require these ids to be a LinearLayout and a TextView in the layout.
        AppUtils.showNativeAd(this, (LinearLayout) findViewById(R.id.llNativeContainer), (TextView) findViewById(R.id.txtNoSpace));

        nextLabel = findViewById(R.id.tvNext);
        // The activity itself receives the tap in onClick.
        nextLabel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A null view leaves num null, so the click is ignored.
        Integer num = null;
        if (view != null) {
            num = Integer.valueOf(view.getId());
        }
        // One check rejects both a null view and any other id.
        if (num != null && num.intValue() == R.id.tvNext) {
            AppUtils.showInterstitialAd(AppManager.interstitialPlacement, this, new AdClosedListener() {
                @Override
                public void onAdClosed() {
                    // Runs when onAdClosed is invoked, not straight after the click.
                    startActivity(new Intent(FeatureTwoActivity.this, FeatureThreeActivity.class));
                    // Finishing takes this step off the back stack.
                    finish();
                }
            });
        }
    }
}
