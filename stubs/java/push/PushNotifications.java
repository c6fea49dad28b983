// Stand-in for the push-notification service, which can't be had here: no notification ever
// arrives from outside; open(url) plays the part of a user tapping one.
package push;

public final class PushNotifications {
    public interface OpenedHandler {
        void onOpened(OpenedResult result);
    }

    public static final class OpenedResult {
        public final String launchUrl;

        public OpenedResult(String launchUrl) {
            this.launchUrl = launchUrl;
        }
    }

    private static OpenedHandler handler;

    public static void setOpenedHandler(OpenedHandler openedHandler) {
        handler = openedHandler;
    }

    public static void open(String launchUrl) {
        if (handler != null) {
            handler.onOpened(new OpenedResult(launchUrl));
        }
    }
}
