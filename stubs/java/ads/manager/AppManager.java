// Stand-in for the ad SDK's ad manager (the SDK can't be had here): the settings it would get
// from the ad config server, all empty, so that nothing is loaded and no ad is ever shown.
package ads.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public final class AppManager {
    /** Ad placements: the app passes one to each ad call. */
    public static final Object interstitialPlacement = "interstitial";
    public static final Object COLLAGE_START = "collage_start";
    public static String termsUrl = "about:blank";

    public static int adsProvider = 0;
    public static String adNetworksPrimary = "";
    public static String adNetworksSecondary = "";
    public static Context appContext;
    public static String admobInterstitialUnitId = "";
    public static String fbInterstitialUnitId = "";
    public static String admobNativeUnitId = "";
    public static String fbNativeUnitId = "";
    public static String appOpenUnitId = "";
    public static int adsEnabled = 0;
    public static int admobInterstitialEnabled = 0;
    public static int fbInterstitialEnabled = 0;
    public static final List<Object> admobNativeAds = new ArrayList<>();
    public static final List<Object> fbNativeAds = new ArrayList<>();
    public static SharedPreferences appPrefs;
    private static AppManager manager;

    public com.google.android.gms.ads.InterstitialAd admobInterstitial;
    public InterstitialAd fbInterstitial;
    public boolean fbBannerLoaded;
    public NativeBannerAd fbBannerAd;

    public static AppManager getInstance(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        if (manager == null) {
            manager = new AppManager();
        }
        return manager;
    }

    public void initAdmob() {
    }

    public void initAdmobNative() {
    }

    public void loadAdmobNativeAds(boolean showNow, Object callback) {
    }

    public void prepareFacebook() {
    }

    public void prepareFacebookNative() {
    }

    /** No native ad: the ad space and its placeholder text are hidden. */
    public void showNativeAd(LinearLayout container, TextView placeholder) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        if (placeholder != null) {
            placeholder.setVisibility(View.GONE);
        }
    }
}
