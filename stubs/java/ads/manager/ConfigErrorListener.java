// Part of the ad SDK stand-in: when no ad config server answers, the splash goes on.
package ads.manager;

import android.app.Activity;
import android.app.Dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ConfigErrorListener implements Response.ErrorListener {
    private final SplashCallback callback;

    public ConfigErrorListener(Activity activity, Dialog retryDialog, SplashCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onContinue();
    }
}
