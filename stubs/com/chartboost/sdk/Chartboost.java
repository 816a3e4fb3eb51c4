// Plain stand-in for the Chartboost SDK: called members only; no network. Once started, a cache fills at once (before, it
// is ignored); a show runs the delegate's callbacks, and the ad stays on screen until Back closes it.
package com.chartboost.sdk;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final Set<String> interstitials = new HashSet<String>();
    private static final Set<String> moreApps = new HashSet<String>();
    private static final Set<String> videos = new HashSet<String>();
    private static ChartboostDelegate delegate = new ChartboostDelegate() {};
    // Closes the ad on screen, if any.
    private static Runnable onScreen;
    private static boolean started;

    private Chartboost() {}

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        started = true;
    }

    public static void setDelegate(ChartboostDelegate d) {
        delegate = d != null ? d : new ChartboostDelegate() {};
    }

    public static void onCreate(Activity activity) {}
    public static void onStart(Activity activity) {}
    public static void onResume(Activity activity) {}
    public static void onPause(Activity activity) {}
    public static void onStop(Activity activity) {}
    public static void onDestroy(Activity activity) {}
    // Back closes the ad on screen and is taken; with none it is left to the app.
    public static boolean onBackPressed() {
        Runnable close = onScreen;
        onScreen = null;
        if (close != null) {
            close.run();
        }
        return close != null;
    }

    /**
     * Caching never fails here; the real SDK calls didFailToLoadInterstitial when no ad is found.
     */
    public static void cacheInterstitial(String location) {
        if (!started) return;
        interstitials.add(location);
        delegate.didCacheInterstitial(location);
    }

    public static boolean hasInterstitial(String location) { return interstitials.contains(location); }

    // A show with nothing cached fills at once and shows anyway.
    public static void showInterstitial(String location) {
        if (!delegate.shouldDisplayInterstitial(location)) return;
        interstitials.remove(location);
        delegate.didDisplayInterstitial(location);
        onScreen = () -> delegate.didCloseInterstitial(location);
    }

    public static void cacheMoreApps(String location) {
        if (!started) return;
        moreApps.add(location);
        delegate.didCacheMoreApps(location);
    }

    public static boolean hasMoreApps(String location) { return moreApps.contains(location); }

    public static void showMoreApps(String location) {
        if (!delegate.shouldDisplayMoreApps(location)) return;
        moreApps.remove(location);
        delegate.didDisplayMoreApps(location);
        onScreen = () -> delegate.didCloseMoreApps(location);
    }

    public static void cacheRewardedVideo(String location) {
        if (!started) return;
        videos.add(location);
        delegate.didCacheRewardedVideo(location);
    }

    public static boolean hasRewardedVideo(String location) { return videos.contains(location); }

    // The video is watched to the end; the reward is 1.
    public static void showRewardedVideo(String location) {
        if (!delegate.shouldDisplayRewardedVideo(location)) return;
        videos.remove(location);
        delegate.didDisplayRewardedVideo(location);
        // Always 1 here; the real SDK passes the reward set for the app.
        delegate.didCompleteRewardedVideo(location, 1);
        onScreen = () -> delegate.didCloseRewardedVideo(location);
    }
}
