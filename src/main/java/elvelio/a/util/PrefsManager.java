/*
 * Wraps the default SharedPreferences in a lazily created single instance and offers static
 * integer counters on top of it. The methods that take a Context create the instance if needed.
 * Until some call has created it, the key-only methods return false, and reads return a negative
 * sentinel. Creating the instance also passes the application context to PromoStats.
 */
package elvelio.a.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsManager {
	private static PrefsManager instance = null;
	private Context context = null;
	private SharedPreferences prefs;

	/**
	 * Only the first call's context is used; later contexts are ignored.
	 */
	public static PrefsManager getInstance(Context context) {
		if (instance == null) {
			instance = new PrefsManager(context);
		}
		return instance;
	}

	private PrefsManager(Context context) {
		this.context = context;
		PromoStats.context = context.getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean resetCounter(Context context, String prefsName) {
		if (instance == null)
			getInstance(context);
		return resetCounterKey(prefsName);
	}

	public static boolean resetCounterKey(String prefsName) {
		if (instance == null || instance.prefs == null) {
			return false;
		}
		instance.prefs.edit().putInt(prefsName, 0).commit();
		return true;
	}

	public static boolean incrementCounter(Context context, String prefsName) {
		if (instance == null)
			getInstance(context);
		return incrementCounterKey(prefsName);
	}

	public static boolean incrementCounterKey(String prefsName) {
		return addToCounter(prefsName, 1);
	}

	public static boolean addToCounter(String key, int i) {
		if (instance == null || instance.prefs == null) {
			return false;
		}
		// Reads, adds and writes back, counting a missing key as 0, so adding 1 twice to a new key
		// leaves 2; commit writes synchronously.
		instance.prefs.edit()
				.putInt(key, instance.prefs.getInt(key, 0) + i).commit();
		return true;
	}

	public static int getCounter(String prefsName) {
		if (instance == null || instance.prefs == null) {
			return -9939849;
		}
		return instance.prefs.getInt(prefsName, -9939847);
	}

	public static int getSessionCount() {
		return getCounter("N_SESSION");
	}
}
