/*
 * Keeps game-wide state in one lazily created instance: a GameMode held only in memory, plus long,
 * int and sound values read from and written to the SharedPreferences that setActivity fetches.
 * Every read and write goes through prefs, which stays null until setActivity has run. Each put
 * commits synchronously, so a read made straight after it sees the new value.
 */
package elvelio.a.data;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Game-wide settings kept in the default SharedPreferences of the activity given by setActivity;
 * setActivity must run before any value is read or written.
 */
public class GameSettings {
	private static GameSettings instance = null;
	private SharedPreferences prefs;
	private GameMode gameMode = GameMode.PuzzleMode;

	public enum GameMode {
		PuzzleMode
	}

	public static GameSettings getInstance() {
		if (instance == null) {
			instance = new GameSettings();
		}
		return instance;
	}

	public void setActivity(Activity activity) {
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public boolean isSoundOn() {
		// Sound counts as on until the key has been written once.
		return prefs.getBoolean("game_sound_on", true);
	}

	public void setSoundOn(boolean on) {
		prefs.edit().putBoolean("game_sound_on", on).commit();
	}
}
