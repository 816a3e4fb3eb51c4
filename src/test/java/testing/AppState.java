/*
 * reset walks the FIELDS table and writes each value into its static field by reflection. It then
 * empties the three Chartboost caches and the GameUtils activity stack. Tests call it first in
 * setUp, before any screen is built.
 */
package testing;

import ads.AdManager;
import ads.AdsManager;
import app.laser.level.LaserLevelActivity;
import app.laser.level.aaasokdfamp;
import com.chartboost.sdk.Chartboost;
import elvelio.a.data.GameSettings;
import elvelio.a.util.GameUtils;
import elvelio.a.util.PrefsManager;
import elvelio.a.util.PromoStats;
import elvelio.mi.a.SoundPadLayout;
import elvelio.share.game.LaserMenuActivity;
import elvelio.share.game.BaseGameActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Set;
import java.util.Stack;

import promo.ads.PromoAds;
import telvavan.util.MiAnalyticsTracker;

/**
 * Puts the app's process-wide statics back as a new process has them, so each test starts the
 * app afresh. The ad layer counts as set up already (no network is asked); an ad test undoes that.
 */
public final class AppState {
    /**
     * Each row holds an owner class, a static field name and the value to write. The two lists
     * here are built once when this class loads, so every reset writes those same instances.
     */
    private static final Object[][] FIELDS = {
            {AdsManager.class, "starting", true}, {AdsManager.class, "initialized", true},
            {AdsManager.class, "controller", null}, {AdsManager.class, "prefs", null},
            {AdsManager.class, "rewardListener", null}, {AdManager.class, "instance", null},
            {PrefsManager.class, "instance", null}, {aaasokdfamp.class, "prefs", null},
            {aaasokdfamp.class, "firstRun", true}, {BaseGameActivity.class, "laserGem", null},
            {BaseGameActivity.class, "bannerView", null}, {GameSettings.class, "instance", null},
            {MiAnalyticsTracker.class, "instance", null},
            {elvelio.a.util.SoundManager.class, "soundPool", null},
            {elvelio.share.game.SoundManager.class, "loaded", false},
            {LaserMenuActivity.class, "currentLaser", 0}, {LaserMenuActivity.class, "selectedLaser", 0},
            {LaserMenuActivity.class, "pendingLaser", 0}, {LaserMenuActivity.class, "unlockedCount", 0},
            {LaserLevelActivity.class, "firing", false}, {LaserLevelActivity.class, "shotCount", 0},
            {LaserLevelActivity.class, "shareDialogUses", 0}, {LaserLevelActivity.class, "rateDialogUses", 0},
            {PromoAds.class, "crossPromoFlag", 0}, {PromoAds.class, "loading", false},
            {PromoAds.class, "listUrl", null}, {PromoAds.class, "interstitials", new ArrayList<Object>()},
            {PromoAds.class, "icons", new ArrayList<Object>()}, {SoundPadLayout.class, "pressCount", 0},
            {Chartboost.class, "onScreen", null}, {Chartboost.class, "started", false},
            {PromoStats.class, "context", null},
    };

    public static void reset() throws Exception {
        for (Object[] entry : FIELDS) {
            set((Class<?>) entry[0], (String) entry[1], entry[2]);
        }
        // These Sets and the stack are cleared in place rather than replaced, so each field keeps
        // the object it already holds.
        for (String cache : new String[] {"interstitials", "moreApps", "videos"}) {
            ((Set<?>) get(Chartboost.class, cache)).clear();
        }
        ((Stack<?>) get(GameUtils.class, "activityStack")).clear();
    }

    /**
     * Works only on static fields declared by owner itself, since it passes null as the target and
     * getDeclaredField skips inherited fields. setAccessible lets it reach private fields.
     */
    public static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Reads a static field the same way, which tests use to check or wait on private state.
     */
    public static Object get(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
