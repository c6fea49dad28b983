// Part of the ad SDK stand-in: what the config request tells the splash screen.
package ads.manager;

public interface SplashCallback {
    void onContinue();

    void onUrlReceived(String url);

    void onSuccess();

    void onRedirect(String url);
}
