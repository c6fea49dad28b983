// Stand-in for the ad SDK's full-screen ad screen: it shows no ad and closes at once. Like the SDK's
// screen, it covers the app's screen for that moment, so that screen is paused and then resumed.
package com.pesonal.adsdk;

import android.app.Activity;
import android.os.Bundle;

public class AdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
