// Part of the ad SDK stand-in: decodes nothing. The ad config URL is a setting that points at
// this machine (system property adsdk.config.url); with no config server there, the request fails
// and the splash goes on.
package ads.manager;

public final class UrlCipher {
    public static String decode(String encoded) {
        return System.getProperty("adsdk.config.url", "http://127.0.0.1:1/config");
    }
}
