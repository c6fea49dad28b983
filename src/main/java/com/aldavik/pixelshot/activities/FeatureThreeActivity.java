/*
 * Last onboarding screen: it shows a native ad, and tapping tvNext shows an interstitial. After
 * that closes, it opens MainActivity, finishes this screen and records isIntroDone as true in the
 * app's PreferenceStore when one exists.
 */
package com.aldavik.pixelshot.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.aldavik.pixelshot.PixelShotApp;
import com.pixelshot.photovideoeditor.R;

import app.callback.AdClosedListener;
import ads.manager.AppManager;
import app.support.AppUtils;
import app.util.PreferenceStore;

public final class FeatureThreeActivity extends AppCompatActivity implements View.OnClickListener {
    public AppCompatTextView nextLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featurethree);
        AppUtils.showNativeAd(this, (LinearLayout) findViewById(R.id.llNativeContainer), (TextView) findViewById(R.id.txtNoSpace));

        nextLabel = findViewById(R.id.tvNext);
        nextLabel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A null view leaves num null and does nothing; only a tap on tvNext starts the
        // interstitial.
        Integer num = null;
        if (view != null) {
            num = Integer.valueOf(view.getId());
        }
        if (num != null && num.intValue() == R.id.tvNext) {
            AppUtils.showInterstitialAd(AppManager.interstitialPlacement, this, new AdClosedListener() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(FeatureThreeActivity.this, MainActivity.class));
                    // finish() only requests that the activity close, so the preference write
                    // below still runs in this callback.
                    finish();
                    PreferenceStore preferenceStore = PixelShotApp.Companion.getInstance().preferenceStore;
                    // With no PreferenceStore instance, the flag is not written at all.
                    if (preferenceStore != null) {
                        // The key is removed and then set to true in the same batch, which apply
                        // then writes.
                        preferenceStore.editor.remove("isIntroDone");
                        preferenceStore.editor.putBoolean("isIntroDone", true);
                        preferenceStore.editor.apply();
                    }
                }
            });
        }
    }
}
