/*
 * Splash screen that fetches remote ad configuration, preloads ads and moves on after a fixed
 * delay. onCreate sets up the header, the connectivity retry dialog and a date code. It builds a
 * query URL from the package name, signing-certificate hash and that code, then POSTs it with
 * Volley. ConfigResponseListener and ConfigErrorListener report back through the SplashCallback;
 * its onContinue, onUrlReceived and onSuccess paths each schedule SplashNavigator, while
 * onRedirect shows an install dialog instead. onCreate also starts Checkout and loads the
 * inventory, whose callback persists "isPremium"; onResume reads that flag, which onSuccess then
 * checks before loading ads.
 */
package com.aldavik.pixelshot.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.aldavik.pixelshot.PixelShotApp;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdsManager;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.pesonal.adsdk.ADS_SplashActivity;
import com.pixelshot.photovideoeditor.R;

import ads.manager.AdmobErrorListener;
import ads.manager.AdmobInterstitialListener;
import ads.manager.AppManager;
import ads.manager.ConfigErrorListener;
import ads.manager.ConfigResponseListener;
import ads.manager.FbBannerAdListener;
import ads.manager.FbInterstitialListener;
import ads.manager.FbNativeAdsListener;
import ads.manager.NativeContentAdListener;
import ads.manager.RetryClickListener;
import ads.manager.RetryRunnable;
import ads.manager.SplashCallback;
import ads.manager.UrlCipher;

import app.callback.AdClosedListener;
import app.callbacks.SplashNavigator;
import app.callbacks.UrlOpenClickListener;
import app.support.AppUtils;
import app.util.PreferenceStore;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.UiCheckout;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public final class SplashScreenActivity extends ADS_SplashActivity {
    /**
     * Delay in milliseconds before SplashNavigator runs, used by scheduleSplashScreen.
     */
    public final int splashDelayMs = 3000;
    /**
     * Tri-state: null when the preference store is missing, otherwise the stored flag; ads load
     * only when it is exactly FALSE.
     */
    public Boolean isPremium;
    public Boolean isIntroDone = Boolean.FALSE;
    public AppCompatTextView nameTextView;
    public AppCompatTextView versionTextView;
    public ActivityCheckout checkout;
    public static final int DEFAULT_CODE = 0;

    /**
     * Posts SplashNavigator to the main looper after splashDelayMs (3000 ms). Each call posts its
     * own runnable.
     */
    public static final void scheduleSplashScreen(SplashScreenActivity activity) {
        new Handler(Looper.getMainLooper()).postDelayed(new SplashNavigator(activity), activity.splashDelayMs);
    }

    /**
     * The dialog cannot be cancelled, so one of the two buttons is the only way out. Both buttons
     * dismiss the dialog and start MainActivity from the AdClosedListener given to showInterstitialAd, not
     * directly.
     */
    public final void showWelcomeDialog() {
        final Dialog welcomeDialog = new Dialog(this, R.style.FullWidth_Dialog);
        welcomeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = welcomeDialog.getWindow();
        if (window != null) {
            // A transparent background lets the dialog layout's own shape show instead of the
            // default window frame.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        Window window2 = welcomeDialog.getWindow();
        if (window2 != null) {
            window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        welcomeDialog.setCanceledOnTouchOutside(false);
        welcomeDialog.setCancelable(false);
        welcomeDialog.setContentView(R.layout.dialog_welcome);
        // Fills llNativeContainer with a native ad and passes txtNoSpace so AppUtils can use it
        // for the no-ad case.
        AppUtils.showNativeAd(this, (LinearLayout) welcomeDialog.findViewById(R.id.llNativeContainer), (TextView) welcomeDialog.findViewById(R.id.txtNoSpace));
        ((AppCompatTextView) welcomeDialog.findViewById(R.id.tvOK)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                welcomeDialog.dismiss();
                AppUtils.showInterstitialAd(AppManager.interstitialPlacement, SplashScreenActivity.this, new AdClosedListener() {
                    @Override
                    public final void onAdClosed() {
                        Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                        SplashScreenActivity.this.startActivity(intent);
                    }
                });
            }
        });
        ((AppCompatTextView) welcomeDialog.findViewById(R.id.tvThanks)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                welcomeDialog.dismiss();
                AppUtils.showInterstitialAd(AppManager.interstitialPlacement, SplashScreenActivity.this, new AdClosedListener() {
                    @Override
                    public final void onAdClosed() {
                        Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                        SplashScreenActivity.this.startActivity(intent);
                    }
                });
            }
        });
        welcomeDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        // Lifts every thread-policy restriction, so disk or network work on the main thread is not
        // flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        nameTextView = findViewById(R.id.tvName);
        // Vertical gradient over the first 100 px, from white to cyan. CLAMP keeps the end colour
        // beyond 100 px.
        Shader gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 100.0f, Color.parseColor("#FFFFFF"), Color.parseColor("#2DFFFF"), Shader.TileMode.CLAMP);
        nameTextView.getPaint().setShader(gradient);
        versionTextView = findViewById(R.id.tvVersion);
        versionTextView.setText(getString(R.string.arg_version, "2.4"));
        // Passed to ConfigResponseListener along with the callback and dialogs.
        int requestNo = getRequestNo();
        SplashCallback splashCallback = new SplashCallback() {
            @Override
            public void onContinue() {
                SplashScreenActivity.scheduleSplashScreen(SplashScreenActivity.this);
            }

            @Override
            public void onUrlReceived(String url) {
                SplashScreenActivity.scheduleSplashScreen(SplashScreenActivity.this);
            }

            @Override
            public void onSuccess() {
                // Objects.equals against FALSE skips all ad work both for premium users and when
                // isPremium is null.
                if (Objects.equals(SplashScreenActivity.this.isPremium, Boolean.FALSE)) {
                    AppManager appManager = AppManager.getInstance(SplashScreenActivity.this);
                    String[] adNetworks;
                    // Provider 0 picks the primary comma-separated list. For example,
                    // "Admob,Facebookaudiencenetwork" yields two entries, each matched
                    // case-insensitively below. split does not trim, so " Admob" would match
                    // neither branch.
                    if (AppManager.adsProvider == 0) {
                        adNetworks = AppManager.adNetworksPrimary.split(",");
                    } else {
                        adNetworks = AppManager.adNetworksSecondary.split(",");
                    }
                    // Preload the interstitial ads before the native ads
                    AppManager contextManager = AppManager.getInstance(AppManager.appContext.getApplicationContext());
                    String admobInterstitialId = AppManager.admobInterstitialUnitId;
                    String fbInterstitialId = AppManager.fbInterstitialUnitId;
                    // adsEnabled is the master switch for interstitials. Each network also needs
                    // its own enabled flag equal to 1 and a non-empty unit ID. The ad object is
                    // created once on the shared AppManager and reused, and it is only reloaded
                    // when not already loaded.
                    if (AppManager.adsEnabled != 0) {
                        if (AppManager.admobInterstitialEnabled == 1 && !admobInterstitialId.isEmpty()) {
                            if (contextManager.admobInterstitial == null) {
                                (contextManager.admobInterstitial = new com.google.android.gms.ads.InterstitialAd(AppManager.appContext)).setAdUnitId(admobInterstitialId);
                            }
                            if (!contextManager.admobInterstitial.isLoaded()) {
                                com.google.android.gms.ads.InterstitialAd admobInterstitial = contextManager.admobInterstitial;
                                admobInterstitial.loadAd(new AdRequest.Builder().build());
                                contextManager.admobInterstitial.setAdListener(new AdmobInterstitialListener(contextManager));
                            }
                        }
                        if (AppManager.fbInterstitialEnabled == 1 && !fbInterstitialId.isEmpty()) {
                            if (contextManager.fbInterstitial == null) {
                                contextManager.fbInterstitial = new InterstitialAd(AppManager.appContext, fbInterstitialId);
                            }
                            if (!contextManager.fbInterstitial.isAdLoaded()) {
                                InterstitialAd fbInterstitial = contextManager.fbInterstitial;
                                fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(new FbInterstitialListener(contextManager)).build());
                            }
                        }
                    }
                    // Each listed network is initialised and preloaded in list order. Unknown
                    // names are ignored.
                    for (int i = 0; i < adNetworks.length; i++) {
                        if (adNetworks[i].equalsIgnoreCase("Admob")) {
                            appManager.initAdmob();
                            appManager.initAdmobNative();
                            appManager.loadAdmobNativeAds(false, null);
                            // Another AdMob native batch is requested only while fewer than 15 ads
                            // are held. The 5 passed to loadAds below is the batch count.
                            if (AppManager.admobNativeAds.size() < 15) {
                                Context context = AppManager.appContext;
                                String nativeUnitId = AppManager.admobNativeUnitId;
                                NativeContentAdListener nativeListener = new NativeContentAdListener();
                                AdmobErrorListener adListener = new AdmobErrorListener();
                                AdLoader adLoader = new AdLoader.Builder(context, nativeUnitId)
                                        .forNativeAd(nativeListener)
                                        .withAdListener(adListener)
                                        .withNativeAdOptions(null)
                                        .build();
                                adLoader.loadAds(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build(), 5);
                            }
                        } else if (adNetworks[i].equalsIgnoreCase("Facebookaudiencenetwork")) {
                            appManager.prepareFacebook();
                            appManager.prepareFacebookNative();
                            // A native banner is requested only if none has loaded yet.
                            // FbBannerAdListener receives the AppManager.
                            if (!appManager.fbBannerLoaded) {
                                NativeBannerAd bannerAd = new NativeBannerAd(AppManager.appContext, (String) null);
                                appManager.fbBannerAd = bannerAd;
                                bannerAd.loadAd(bannerAd.buildLoadAdConfig()
                                        .withAdListener(new FbBannerAdListener(appManager))
                                        .build());
                            }
                            // Same 15-ad cap as AdMob: NativeAdsManager is asked for 5 more ads
                            // only while fewer than 15 are held.
                            if (AppManager.fbNativeAds.size() < 15) {
                                NativeAdsManager nativeAdsManager = new NativeAdsManager(AppManager.appContext, AppManager.fbNativeUnitId, 5);
                                nativeAdsManager.setListener(new FbNativeAdsListener(appManager, nativeAdsManager));
                                nativeAdsManager.loadAds();
                            }
                        }
                    }
                    // Shuffles only the ads already in the lists. Ads from the requests just
                    // issued arrive later through their listeners.
                    Collections.shuffle(AppManager.fbNativeAds);
                    Collections.shuffle(AppManager.admobNativeAds);
                }
                // Navigation is scheduled whether or not ads were loaded, so premium users also
                // leave after the delay.
                SplashScreenActivity.scheduleSplashScreen(SplashScreenActivity.this);
                SharedPreferences sharedPreferences = ((PixelShotApp.AppAccessor) null).getInstance().preferenceStore.prefs;
                SharedPreferences.Editor prefsEditor = sharedPreferences != null ? sharedPreferences.edit() : null;
                if (prefsEditor != null) {
                    // Persists AppManager.appOpenUnitId under "app_openAd". apply() writes
                    // asynchronously.
                    prefsEditor.putString("app_openAd", AppManager.appOpenUnitId);
                }
                if (prefsEditor != null) {
                    prefsEditor.apply();
                }
            }

            @Override
            public void onRedirect(String url) {
                // Builds a non-cancellable install dialog. This path schedules no navigation, so
                // the splash stays until the user acts on it.
                int code = SplashScreenActivity.DEFAULT_CODE;
                Dialog updateDialog = new Dialog(SplashScreenActivity.this, R.style.FullWidth_Dialog);
                updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = updateDialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }
                Window window2 = updateDialog.getWindow();
                if (window2 != null) {
                    window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                updateDialog.setCanceledOnTouchOutside(false);
                updateDialog.setCancelable(false);
                updateDialog.setContentView(R.layout.dialog_update);
                ImageView img = (ImageView) updateDialog.findViewById(R.id.img);
                ImageView img2 = (ImageView) updateDialog.findViewById(R.id.img1);
                img.setVisibility(View.GONE);
                // Swaps the default image for the install icon by hiding img and showing img1.
                img2.setVisibility(View.VISIBLE);
                img2.setImageResource(R.drawable.ic_new_app_install);
                TextView txtUpdate = (TextView) updateDialog.findViewById(R.id.txtUpdate);
                TextView txtMessage = (TextView) updateDialog.findViewById(R.id.txtMsg);
                TextView txtTitle = (TextView) updateDialog.findViewById(R.id.txtTitle);
                txtTitle.setText(SplashScreenActivity.this.getString(R.string.install_title));
                txtMessage.setText(SplashScreenActivity.this.getString(R.string.install_message));
                txtUpdate.setText(SplashScreenActivity.this.getString(R.string.install_now));
                txtUpdate.getBackground().setTint(ContextCompat.getColor(SplashScreenActivity.this, R.color.redirectDialogText));
                // UrlOpenClickListener receives the redirect URL and the dialog to act on when
                // tapped.
                txtUpdate.setOnClickListener(new UrlOpenClickListener(SplashScreenActivity.this, url, updateDialog));
                updateDialog.show();
            }
        };
        // Retry dialog shown when the device is offline and the config says internet is required.
        // It cannot be cancelled, so the retry button is the only way out.
        Dialog retryDialog = new Dialog(this);
        retryDialog.setCancelable(false);
        View retryView = getLayoutInflater().inflate(R.layout.retry_layout, null);
        retryDialog.setContentView(retryView);
        retryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        retryDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView btnRetry = (TextView) retryView.findViewById(R.id.retry_buttton);
        SharedPreferences adPref = getSharedPreferences("ad_pref", 0);
        SharedPreferences.Editor adPrefEditor = adPref.edit();
        // The stored "need_internet" value wins. The current field value is only the default when
        // nothing is stored.
        this.needInternet = adPref.getBoolean("need_internet", this.needInternet);
        if (!isOnline() && this.needInternet) {
            this.isConnected = false;
            retryDialog.show();
        } else {
            retryDialog.dismiss();
        }
        Handler handler = new Handler();
        internetHandler = handler;
        // The runnable and its handler are kept in fields so the first connectivity re-check runs
        // after 1000 ms and can be managed later.
        RetryRunnable retryRunnable = new RetryRunnable(this, retryDialog);
        internetCheck = retryRunnable;
        handler.postDelayed(retryRunnable, 1000);
        // Retrying re-enters the config flow with the same splashCallback.
        btnRetry.setOnClickListener(new RetryClickListener(this, retryDialog, splashCallback));
        AppManager.appPrefs = getSharedPreferences(this.getPackageName(), 0);
        Calendar c = Calendar.getInstance();
        // Today's date, formatted in the Asia/Calcutta zone with US month abbreviations, decides
        // the date code.
        TimeZone tz = TimeZone.getTimeZone("Asia/Calcutta");
        c.setTimeZone(tz);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        String todate = sdf.format(c.getTime());
        String firstTime = AppManager.appPrefs.getString("firsttime", "true");
        SharedPreferences.Editor dEditor = AppManager.appPrefs.edit();
        int dateCode;
        // Three cases: first run stores today and clears "firsttime"; a new day stores today;
        // otherwise the stored date matches today. The resulting code is sent as a query
        // parameter.
        if (firstTime.equals("true")) {
            dEditor.putString("date", todate).apply();
            dateCode = 13421;
            dEditor.putString("firsttime", "false").apply();
        } else if (!todate.equals(AppManager.appPrefs.getString("date", ""))) {
            dEditor.putString("date", todate).apply();
            dateCode = 26894;
        } else {
            dateCode = 87332;
        }
        try {
            // If decoding throws, configUrl keeps its existing value and the query parameters are
            // still appended to it.
            configUrl = UrlCipher.decode("CFCB12C8C5BDA0BA370AAF248CD37493D2A80807D17BE7B42E64634DCEA292EC34E2522371F859641BD97EBF8BFC85CC1C55C4EF2A7EFC2653A7A4A914C1056AD97990719E6E5948F8F7F2FEF4C1BF08");
        } catch (Exception e) {
            e.printStackTrace();
        }
        configUrl += "?PHSUGSG6783019KG=" + getPackageName();
        configUrl += "&AFHJNTGDGD563200K=";
        String signatureHash = null;
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES. Only the first signature is hashed.
            Signature[] sigArr = getPackageManager().getPackageInfo(getPackageName(), 64).signatures;
            int length = sigArr.length;
            if (length > 0) {
                Signature signature = sigArr[0];
                // "SHA" selects SHA-1. Base64 flag 2 is NO_WRAP, so the hash has no line breaks.
                MessageDigest sha = MessageDigest.getInstance("SHA");
                sha.update(signature.toByteArray());
                signatureHash = Base64.encodeToString(sha.digest(), 2);
                // A '+' in a query string can be read as a space, so it is replaced with '*'
                // before the hash goes into the URL.
                signatureHash = signatureHash.replace("+", "*");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        // If there are no signatures or any exception occurs, signatureHash stays null and the literal text
        // "null" is appended.
        configUrl += signatureHash;
        configUrl += "&DTNHGNH7843DFGHBSA=" + dateCode;
        configUrl += "&DBMNBXRY4500991G=ACCESS_KEY_PLACEHOLDER";
        // Create and start the request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // A POST with no body; all data travels in the URL query. The response listener receives
        // the ad-preferences editor, both dialogs and the callback.
        JsonObjectRequest configRequest = new JsonObjectRequest(Request.Method.POST, configUrl, null,
                new ConfigResponseListener(this, adPrefEditor, retryDialog, splashCallback, this, requestNo),
                new ConfigErrorListener(this, retryDialog, splashCallback));
        // Caching is off, so every launch asks the server again instead of reusing an earlier
        // response.
        configRequest.setShouldCache(false);
        requestQueue.add(configRequest);
        Billing billing = ((PixelShotApp.AppAccessor) null).getInstance().getBilling();
        // Without a Billing instance there is no checkout, and the inventory load below is
        // skipped, so the stored "isPremium" stays as it was.
        checkout = billing != null ? Checkout.forActivity(this, billing) : null;
        if (checkout != null) {
            checkout.start();
        }
        // Requests purchases and SKU details for both product types.
        // InventoryLoadedCallback.INSTANCE reads the "subs" and "inapp" entries.
        Inventory.Request request = Inventory.Request.create();
        request.loadPurchases("subs");
        request.loadSkus("subs", PixelShotPremiumActivity.subscriptionSkus);
        request.loadPurchases("inapp");
        request.loadSkus("inapp", PixelShotPremiumActivity.inAppSkus);
        Checkout inventoryCheckout = this.checkout;
        if (inventoryCheckout != null) {
            inventoryCheckout.loadInventory(request, InventoryLoadedCallback.INSTANCE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UiCheckout uiCheckout = this.checkout;
        if (uiCheckout != null) {
            // Ends the purchase flow bound to this activity so it does not outlive the activity.
            uiCheckout.destroyPurchaseFlow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceStore preferenceStore = ((PixelShotApp.AppAccessor) null).getInstance().preferenceStore;
        // The inventory loads asynchronously, so this may read a value written on an earlier run.
        // A missing preference store leaves the flag null.
        this.isPremium = preferenceStore != null ? Boolean.valueOf(preferenceStore.prefs.getBoolean("isPremium", false)) : null;
        PreferenceStore preferenceStore2 = ((PixelShotApp.AppAccessor) null).getInstance().preferenceStore;
        this.isIntroDone = preferenceStore2 != null ? Boolean.valueOf(preferenceStore2.prefs.getBoolean("isIntroDone", false)) : null;
    }
}
