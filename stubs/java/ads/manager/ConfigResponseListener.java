// Part of the ad SDK stand-in: a config answer from the ad config server (none runs here) keeps
// its need_internet flag and lets the splash go on.
package ads.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;

import com.android.volley.Response;

import org.json.JSONObject;

public final class ConfigResponseListener implements Response.Listener<JSONObject> {
    private final SharedPreferences.Editor editor;
    private final SplashCallback callback;

    public ConfigResponseListener(Activity activity, SharedPreferences.Editor editor, Dialog retryDialog, SplashCallback callback, Activity host, int requestNo) {
        this.editor = editor;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        editor.putBoolean("need_internet", response.optBoolean("need_internet", false)).apply();
        callback.onSuccess();
    }
}
