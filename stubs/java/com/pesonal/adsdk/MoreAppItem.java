// Stand-in for the ad SDK's "more apps" entry (the SDK can't be had here).
package com.pesonal.adsdk;

public final class MoreAppItem {
    public String appName;
    public String iconUrl;
    public String packageName;

    public MoreAppItem(String appName, String iconUrl, String packageName) {
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.packageName = packageName;
    }
}
