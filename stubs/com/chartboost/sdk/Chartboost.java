// Plain stand-in for the Chartboost SDK: called members only; no network. A cache fills at once; a show runs the delegate's callbacks.
package com.chartboost.sdk;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final Set<String> interstitials = new HashSet<String>();
    private static final Set<String> moreApps = new HashSet<String>();
    private static final Set<String> videos = new HashSet<String>();
    private static ChartboostDelegate delegate = new ChartboostDelegate() {};

    private Chartboost() {}

    public static void startWithAppId(Activity activity, String appId, String appSignature) {}

    public static void setDelegate(ChartboostDelegate d) {
        delegate = d != null ? d : new ChartboostDelegate() {};
    }

    public static void onCreate(Activity activity) {}
    public static void onStart(Activity activity) {}
    public static void onResume(Activity activity) {}
    public static void onPause(Activity activity) {}
    public static void onStop(Activity activity) {}
    public static void onDestroy(Activity activity) {}
    public static boolean onBackPressed() { return false; }

    public static void cacheInterstitial(String location) {
        interstitials.add(location);
        delegate.didCacheInterstitial(location);
    }

    public static boolean hasInterstitial(String location) { return interstitials.contains(location); }

    // A show with nothing cached fills at once and shows anyway.
    public static void showInterstitial(String location) {
        if (!delegate.shouldDisplayInterstitial(location)) return;
        interstitials.remove(location);
        delegate.didDisplayInterstitial(location);
        delegate.didCloseInterstitial(location);
    }

    public static void cacheMoreApps(String location) {
        moreApps.add(location);
        delegate.didCacheMoreApps(location);
    }

    public static boolean hasMoreApps(String location) { return moreApps.contains(location); }

    public static void showMoreApps(String location) {
        if (!delegate.shouldDisplayMoreApps(location)) return;
        moreApps.remove(location);
        delegate.didDisplayMoreApps(location);
        delegate.didCloseMoreApps(location);
    }

    public static void cacheRewardedVideo(String location) {
        videos.add(location);
        delegate.didCacheRewardedVideo(location);
    }

    public static boolean hasRewardedVideo(String location) { return videos.contains(location); }

    // The video is watched to the end; the reward is 1.
    public static void showRewardedVideo(String location) {
        if (!delegate.shouldDisplayRewardedVideo(location)) return;
        videos.remove(location);
        delegate.didDisplayRewardedVideo(location);
        delegate.didCompleteRewardedVideo(location, 1);
        delegate.didCloseRewardedVideo(location);
    }
}
