// Part of the ad SDK stand-in: no native ad loads, so nothing arrives here.
package ads.manager;

import com.google.android.gms.ads.AdLoader;

public final class NativeContentAdListener implements AdLoader.NativeAdListener {
}
