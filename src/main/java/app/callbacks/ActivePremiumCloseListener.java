/*
 * Closes the premium status screen when its close control is tapped, by finishing the activity
 * passed in; no result is set before finishing.
 */
package app.callbacks;

import android.view.View;

import com.aldavik.pixelshot.activities.ActivePremiumActivity;

public final class ActivePremiumCloseListener implements View.OnClickListener {
    public final ActivePremiumActivity activity;

    public ActivePremiumCloseListener(ActivePremiumActivity activePremiumActivity) {
        this.activity = activePremiumActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

}
