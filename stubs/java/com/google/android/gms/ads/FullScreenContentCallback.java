// Stand-in for the Google ads SDK (can't be had here): what a full-screen ad reports back.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
