// Stand-in for the ad SDK's base activity (the SDK can't be had here): the connection state and
// config URL that the splash screen fills, and the app version.
package com.pesonal.adsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class ADS_SplashActivity extends AppCompatActivity {
    public boolean needInternet = false;
    public boolean isConnected = true;
    public Handler internetHandler;
    public Runnable internetCheck;
    public String configUrl = "";
    private static int requestNo;

    public boolean isOnline() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public int getRequestNo() {
        return ++requestNo;
    }

    public String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
