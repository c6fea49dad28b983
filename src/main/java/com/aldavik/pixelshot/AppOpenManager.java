/*
 * Keeps a process-wide showing flag and one ad slot; fetchAd loads nothing, so the slot holds
 * whatever callers put there.
 */
package com.aldavik.pixelshot;

/**
 * The app-open ad: the ad currently held and whether one is on screen. The ad SDK stand-in has no
 * app-open ad to fetch.
 */
public final class AppOpenManager {
    public static boolean isShowingAd = false;
    public Object appOpenAd;

    public void fetchAd() {
    }
}
