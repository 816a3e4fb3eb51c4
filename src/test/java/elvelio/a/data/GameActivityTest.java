/*
 * Drives GameActivity with level progress seeded in the frozenbubble preferences. It covers the
 * immersive flags set on focus, the sound items toggling GameSettings, the new-game and
 * level-select items, and the shot-earned skip chance. It also checks how pause saves level and
 * unlock level, custom level sets from an intent, and ad rewards becoming coins. The current level
 * is read through the thread of the GameView found in the view tree.
 */
package elvelio.a.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import ads.AdsManager;
import app.laser.level.aaasokdfamp;
import classic.bubbleshooter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private SharedPreferences progress;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        progress = RuntimeEnvironment.getApplication().getSharedPreferences("frozenbubble", Context.MODE_PRIVATE);
    }

    /**
     * Both values are written before setup so the activity reads them while starting; level 0 is
     * the first level.
     */
    private ActivityController<GameActivity> startAt(int level, int unlockLevel) {
        progress.edit().putInt("level", level).putInt("Unlock_level", unlockLevel).commit();
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    private static int level(GameActivity game) {
        return gameView(game.getWindow().getDecorView()).getThread().getCurrentLevel();
    }

    /**
     * Depth-first search that checks children before the view itself and returns the first
     * GameView found, or null when the tree holds none.
     */
    private static GameView gameView(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GameView found = gameView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof GameView ? (GameView) view : null;
    }

    @Test
    public void gainingWindowFocusHidesTheSystemBars() {
        GameActivity game = startAt(0, 0).windowFocusChanged(true).get();
        int fullscreen = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Masking with the three flags ignores any other bits the activity sets, so only these
        // three must be present.
        assertEquals(fullscreen, game.getWindow().getDecorView().getSystemUiVisibility() & fullscreen);
    }

    @Test
    public void soundItemsShowTheOtherStateAndKeepItInGameSettings() {
        GameActivity game = startAt(0, 0).get();
        game.openOptionsMenu();
        Menu menu = shadowOf(game).getOptionsMenu();
        // Item 5 turns sound on and item 6 turns it off, and only the one for the other state
        // shows. Clicking 6 sets sound off in GameSettings, and onPrepareOptionsMenu has to run
        // again before the visibility flips.
        assertFalse(menu.findItem(5).isVisible());
        assertTrue(menu.findItem(6).isVisible());
        shadowOf(game).clickMenuItem(6);
        assertFalse(GameSettings.getInstance().isSoundOn());
        game.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(5).isVisible());
        assertFalse(menu.findItem(6).isVisible());
    }

    @Test
    public void newGameAndLevelSelectItems() {
        GameActivity game = startAt(6, 6).get();
        // Item 9 restarts from level 0 although the seeded level is 6; item 13 opens level select.
        shadowOf(game).clickMenuItem(9);
        assertEquals(0, level(game));
        shadowOf(game).clickMenuItem(13);
        assertEquals(LevelSelectActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skippingTheHighestUnlockedLevelSpendsAChanceWhichEvery2000ShotsGive() {
        GameActivity game = startAt(3, 3).get();
        // With 1998 seeded, the next touch makes 1999, one short of 2000, so item 12 (skip) only
        // shows the message and the level stays 3.
        GameSettings.getInstance().putLong("shootNumberOfSkipChanceKey", 1998L);
        game.findViewById(R.id.game).dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(game).clickMenuItem(12);
        assertEquals("Every 2000 shots give one skip chance. Shots so far: 1999",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(3, level(game));

        // This touch is shot 2000; by the time the options menu opens it has become one skip
        // chance and the shot counter is back to 0. Item 12 then spends that chance to move from 3
        // to 4.
        game.findViewById(R.id.game).dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        game.openOptionsMenu();
        assertEquals(1, GameSettings.getInstance().getInt("skipChance", 0));
        assertEquals(0L, GameSettings.getInstance().getLong("shootNumberOfSkipChanceKey", -1L));
        shadowOf(game).clickMenuItem(12);
        assertEquals(0, GameSettings.getInstance().getInt("skipChance", -1));
        assertEquals(4, level(game));

        // Lowering the saved level to 1 means level 4 is no longer the highest reached, so
        // skipping needs no chance, though none is left, and moves to 5.
        progress.edit().putInt("level", 1).commit();
        shadowOf(game).clickMenuItem(12);
        assertEquals(5, level(game));
    }

    @Test
    public void pauseSavesTheLevelAndRaisesUnlockLevelOnlyUpward() {
        // From level 2 with unlock 5, one skip reaches 3. Pause saves 3 as the level but leaves
        // unlock at 5 because it is higher.
        ActivityController<GameActivity> game = startAt(2, 5);
        shadowOf(game.get()).clickMenuItem(12);
        game.pause();
        assertEquals(3, progress.getInt("level", -1));
        assertEquals(5, progress.getInt("Unlock_level", -1));
        // With the saved unlock level dropped to 1, pause raises it to the current 3, showing it
        // only ever moves up.
        progress.edit().putInt("Unlock_level", 1).commit();
        game.resume().pause();
        assertEquals(3, progress.getInt("Unlock_level", -1));
    }

    @Test
    public void customLevelsStartWhereAskedAndAreKeptUnderLevelCustom() {
        // The intent carries level data as a byte array. Its action must resolve to GameActivity
        // with singleTop launch, so a second such intent reaches a running game through
        // onNewIntent.
        Intent custom = new Intent("com.likeapp.game.bubbleshooter.GAME").putExtra("levels", new byte[] {1, 2, 3});
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(custom, 0).activityInfo;
        assertEquals(GameActivity.class.getName(), target.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, target.launchMode);

        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
                new Intent(custom).putExtra("startingLevel", 4)).setup();
        assertEquals(4, level(game.get()));
        game.pause();
        assertEquals(4, progress.getInt("levelCustom", -1));
        assertEquals(-1, progress.getInt("level", -1));

        ActivityController<GameActivity> classic = startAt(2, 2);
        // Without startingLevel this intent still opens level 4, the value the earlier pause saved
        // under levelCustom. Pausing afterwards leaves the classic level at 2.
        classic.newIntent(custom);
        assertEquals(4, level(classic.get()));
        classic.pause();
        assertEquals(2, progress.getInt("level", -1));
    }

    @Test
    public void anAdRewardWhileTheGameShowsAddsItsCoins() {
        GameActivity game = startAt(0, 0).get();
        // A 15-coin reward arriving while the game shows is added to the coin total read by
        // aaasokdfamp.getCoins.
        AdsManager.notifyReward(0, 15f, "video");
        assertEquals(15, aaasokdfamp.getCoins(game));
    }
}
