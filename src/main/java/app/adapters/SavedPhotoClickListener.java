/*
 * Opens one saved image in SavedPhotoActivity after an interstitial ad, taking the path from the
 * shared list at the stored position.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ads.manager.AppManager;
import app.callback.AdClosedListener;
import app.support.AppUtils;
import com.aldavik.pixelshot.activities.SavedPhotoActivity;

import java.util.ArrayList;

public final class SavedPhotoClickListener implements View.OnClickListener {
    public final Activity activity;
    public final ArrayList paths;
    public final int position;

    public SavedPhotoClickListener(Activity activity, ArrayList arrayList, int position) {
        this.activity = activity;
        this.paths = arrayList;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Navigation happens inside onAdClosed, so the activity starts only when AppUtils calls
        // back, and the path is read at that moment.
        AppUtils.showInterstitialAd(AppManager.interstitialPlacement, this.activity, new AdClosedListener() {

            @Override // app.callback.AdClosedListener
            public final void onAdClosed() {
                Intent intent = new Intent(SavedPhotoClickListener.this.activity, SavedPhotoActivity.class);
                // saveImagePath carries the file path from the list, and checkCreationRoot is set
                // to true for the opened screen.
                intent.putExtra("saveImagePath", (String) SavedPhotoClickListener.this.paths.get(SavedPhotoClickListener.this.position));
                intent.putExtra("checkCreationRoot", true);
                SavedPhotoClickListener.this.activity.startActivity(intent);
            }
        });
    }
}
