/*
 * Click handler that opens its url with an ACTION_VIEW intent, then dismisses the dialog and
 * finishes the splash activity.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.aldavik.pixelshot.activities.SplashScreenActivity;

public final class UrlOpenClickListener implements View.OnClickListener {
    public final SplashScreenActivity activity;
    public final String url;
    public final Dialog dialog;

    public UrlOpenClickListener(SplashScreenActivity activity, String url, Dialog dialog) {
        this.activity = activity;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // If no app handles the intent, startActivity throws before the dialog is dismissed or the
        // activity finishes.
        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        this.dialog.dismiss();
        this.activity.finish();
    }
}
