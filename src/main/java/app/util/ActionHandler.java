/*
 * Handles taps on push notifications by starting an activity from the stored context.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.aldavik.pixelshot.activities.SplashScreenActivity;

import push.PushNotifications;

// Opens the notification's URL if it has one, else the splash screen.
public class ActionHandler implements PushNotifications.OpenedHandler {
    public Context context;

    public ActionHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onOpened(PushNotifications.OpenedResult result) {
        String url = result.launchUrl;
        // With no launch URL the app restarts at the splash screen, and if the context is null
        // nothing is opened.
        if (url == null || url.equalsIgnoreCase("")) {
            Context current = this.context;
            if (current != null) {
                Intent intent = new Intent(current, SplashScreenActivity.class);
                // NEW_TASK lets a non-activity context start the activity, and CLEAR_TASK removes
                // the existing task so the splash screen becomes its only activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.context.startActivity(intent);
                return;
            }
            return;
        }
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(viewIntent);
    }
}
