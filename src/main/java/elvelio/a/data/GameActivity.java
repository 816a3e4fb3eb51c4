package elvelio.a.data;

import elvelio.share.game.ResourceReleaser;
import elvelio.share.game.BaseGameActivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import ads.AdsManager;

import classic.bubbleshooter.R;

import com.google.android.gms.ads.AdView;

import telvavan.util.MiAnalyticsTracker;

/**
 * Game screen for the bubble puzzle mode; it keeps progress in the "frozenbubble" preferences and
 * receives reward callbacks from AdsManager.
 */
public class GameActivity extends Activity implements AdsManager.AdRewardListener {
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // One item for each id that onOptionsItemSelected acts on.
        menu.add(0, 1, 0, R.string.game_menu_mode_on);
        menu.add(0, 2, 0, R.string.game_menu_mode_off);
        menu.add(0, 3, 0, R.string.game_menu_fullscreen_on);
        menu.add(0, 4, 0, R.string.game_menu_fullscreen_off);
        menu.add(0, 5, 0, R.string.game_menu_sound_on);
        menu.add(0, 6, 0, R.string.game_menu_sound_off);
        menu.add(0, 7, 0, R.string.game_menu_fast_on);
        menu.add(0, 8, 0, R.string.game_menu_fast_off);
        menu.add(0, 9, 0, R.string.game_menu_new_game);
        menu.add(0, 10, 0, R.string.game_menu_about);
        menu.add(0, 12, 0, R.string.game_menu_skip_level);
        menu.add(0, 13, 0, R.string.game_menu_select_level);

        return true;
    }

    private void applyFullscreen(boolean enabled) {
        getWindow().getDecorView().setSystemUiVisibility(enabled ? View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        applyFullscreen(true);
    }

    /**
     * Updates the sound entries and the skip chance counter before the menu is shown.
     *
     * @param menu the Menu to prepare
     * @return true
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Item 5 turns sound on, so it is shown only while sound is off; item 6 is the reverse.
        menu.findItem(5).setVisible(!isSoundOn());
        menu.findItem(6).setVisible(isSoundOn());
        // reaching 2000 shots grants a skip chance
        if(GameSettings.getInstance().getLong("shootNumberOfSkipChanceKey",0L)>=2000L) {
            // The shot counter goes back to 0 and skipChance is set to exactly 1, so chances never
            // stack past one.
            GameSettings.getInstance().putLong("shootNumberOfSkipChanceKey", 0L);
            GameSettings.getInstance().putInt("skipChance",1);
        }
        GameSettings.getInstance().getInt("skipChance",0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = true;
        switch (item.getItemId()) {
            case 1:
                setLevel(1);
                break;
            case 2:
                setLevel(0);
                break;
            case 3:
                layoutFlag = true;
                relayout();
                break;
            case 4:
                layoutFlag = false;
                relayout();
                break;
            case 5:
                GameActivity.setSoundOn(true);
                break;
            case 6:
                GameActivity.setSoundOn(false);
                break;
            case 7:
                GameActivity.setFastMode(true);
                break;
            case 8:
                GameActivity.setFastMode(false);
                break;
            case 9:
                gameThread.newGame();
                break;
            case 10:
                gameView.getThread().setState(4);
                break;
            case 11:
                break;
            case 12:
               // Both values come from the saved preferences, not from the running thread, so they
               // reflect the last pause rather than the level now on screen.
               int current_level=prefs.getInt("level",0);
               int unlock_level=prefs.getInt("Unlock_level",0);
                int skipChances=GameSettings.getInstance().getInt("skipChance",0);
                long shotsTowardSkip=GameSettings.getInstance().getLong("shootNumberOfSkipChanceKey",0L);
                // A skip costs a chance only on the highest unlocked level; on any earlier level
                // it is free.
                if(unlock_level<=current_level&&skipChances<=0) {
                        showMessageDialog(getResources().getString(R.string.app_point_dialog_lesspoint_msg_title),
                                String.format(getResources().getString(R.string.app_point_dialog_lesspoint_msg_content),2000,shotsTowardSkip));
                        break;
                }
                else if(skipChances>0&&unlock_level<=current_level)
                {
                    GameSettings.getInstance().putInt("skipChance",skipChances-1);
                    gameView.getThread().skipLevel();
                }
                else
                    gameView.getThread().skipLevel();
                break;
            case 13:
                Intent intent = new Intent(this, LevelSelectActivity.class);
                startActivity(intent);
                break;
            default:
                retval = false;
                break;
        }
        return retval;
    }

    private void relayout() {
        gameView.requestLayout();
    }

    /**
     * Holds the most recent instance, set in both onCreate and onResume.
     */
    public static Activity current;
    private GameView.GameThread gameThread;
    /**
     * Static state is shared by every instance, and each accessor is synchronized on the class.
     */
    private static int level = 0;
    private static boolean enabled = true;
    private static boolean fastMode = false;

    public static synchronized void setLevel(int level) {
        GameActivity.level = level;
    }

    public static synchronized int getLevel() {
        return level;
    }

    public static synchronized boolean isSoundOn() {
        return GameSettings.getInstance().isSoundOn();
    }

    public static synchronized void setSoundOn(boolean on) {
        GameSettings.getInstance().setSoundOn(on);
    }

    public static synchronized boolean isFastMode() {
        return fastMode;
    }

    public static synchronized void setFastMode(boolean mode) {
        GameActivity.fastMode = mode;
    }

    private AdView adView;
    private SharedPreferences prefs;
    private GameView gameView;
    public static RelativeLayout gameLayout = null;
    private boolean layoutFlag = true;
    private boolean customLevels = false;
    private static final String PREFS_NAME = "frozenbubble";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsManager.onCreate(this);

        GameActivity.current = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = this.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        Intent activityIntent = this.getIntent();
        // The "levels" extra carries the custom level data as a byte array; without it the classic
        // layout is inflated.
        if (activityIntent != null && activityIntent.getExtras() != null && activityIntent.getExtras().containsKey("levels")) {
            // custom levels
            int savedLevel = prefs.getInt("levelCustom", 0);
            // -2 marks "no level given", so 0 and any other real level number can still be passed
            // in.
            int startingLevel = activityIntent.getIntExtra("startingLevel", -2);
            if (startingLevel != -2) {
                // the level is specified in the intent
                savedLevel = startingLevel;
            }

            customLevels = true;
            gameView = new GameView(this, activityIntent.getExtras().getByteArray("levels"), savedLevel);
            // Custom levels build their layout in code, and gameLayout is exposed statically for
            // other classes.
            gameLayout = new RelativeLayout(this);
            gameLayout.addView(gameView);
            setContentView(gameLayout);
        } else {
            customLevels = false;
            setContentView(R.layout.asokdf_main);
            gameView = findViewById(R.id.game);
        }

        // This must come after gameView is assigned on either branch; the thread is taken from the
        // view.
        gameThread = gameView.getThread();
        if (savedInstanceState != null) {
            // We are being restored
            gameThread.restoreState(savedInstanceState);
        }

        gameView.requestFocus();

        relayout();
        // GameSettings keeps a reference to this activity and is put into puzzle mode on every
        // create.
        GameSettings.getInstance().setActivity(this);
        GameSettings.getInstance().setGameMode(GameSettings.GameMode.PuzzleMode);
    }
    @Override
    public void onStart() {
        super.onStart();
        MiAnalyticsTracker.reportStart(this);
        AdsManager.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameActivity.current = this;
        if(GameSettings.getInstance().getLong("shootNumberOfSkipChanceKey",0L)>=2000L) {
            GameSettings.getInstance().putLong("shootNumberOfSkipChanceKey", 0L);
            GameSettings.getInstance().putInt("skipChance",1);
        }
        AdsManager.setRewardListener(this);
        AdsManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The game is paused before its level is read, so the saved number matches the frozen
        // state.
        gameView.getThread().pause();

        // Custom and classic progress are stored under different keys, so neither overwrites the
        // other.
        if (getIntent() != null && customLevels) {
            SharedPreferences custom_settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = custom_settings.edit();
            editor.putInt("levelCustom", gameThread.getCurrentLevel());
            editor.commit();
        } else {
            SharedPreferences classic_settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            int unlock_level=classic_settings.getInt("Unlock_level",0);
            int current_level=gameThread.getCurrentLevel();
            SharedPreferences.Editor editor = classic_settings.edit();
            editor.putInt("level", gameThread.getCurrentLevel());
            // Unlock_level only ever grows; going back to an earlier level keeps the higher
            // unlock.
            if(current_level>unlock_level)
                editor.putInt("Unlock_level", current_level);

            // commit writes synchronously so the values are on disk before the activity may be
            // killed.
            editor.commit();
        }

        AdsManager.onPause(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        MiAnalyticsTracker.reportStop(this);
        AdsManager.onStop(this);
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        ResourceReleaser.release(this);

        super.onDestroy();

        AdsManager.onDestroy(this);
        // gameView is null-checked because it is also cleared below; the fields are nulled so
        // later callbacks see no stale thread.
        if(gameView != null)
            gameView.release();

        gameView = null;
        gameThread = null;
    }

    @Override
    public void onBackPressed() {
        if (!AdsManager.onBackPressed(this))
            this.finish();
    }

    /**
     * Saves the game state into the given bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // This needs gameThread, which is set in onCreate and replaced in onNewIntent.
        gameThread.saveState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the matching action is handled, and only once: after switching to custom levels,
        // later intents are ignored.
        if (intent != null && "com.likeapp.game.bubbleshooter.GAME".equals(intent.getAction())) {
            if (customLevels == false) {
                customLevels = true;
                int savedLevel = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("levelCustom", 0);
                int startingLevel = intent.getIntExtra("startingLevel", -2);
                if (startingLevel != -2) {
                    // the level is specified in the intent
                    savedLevel = startingLevel;
                }
                gameView = null;
                // This assumes the intent has extras with "levels"; getExtras() returns null when
                // there are none.
                gameView = new GameView(this, intent.getExtras().getByteArray("levels"), savedLevel);
                this.setContentView(gameView);
                gameThread = gameView.getThread();
                // The state is reset instead of restored, so the new level set starts fresh.
                gameThread.resetState();
                gameView.requestFocus();
                relayout();
            }
        }
    }

    private void showMessageDialog(String title, String content) {
        // Any failure while building or showing the dialog is swallowed, so the skip request
        // simply does nothing visible.
        try {
            final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).setTitle(title).setMessage(content).create();
            dialog.setButton(getResources().getString(R.string.app_point_dialog_continue), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onReward(int status, float amount, String coinOrigin) {

        BaseGameActivity.showCoinReward(this, amount);
    }
}
