/*
 * Builds suffix strings from counters in the default SharedPreferences; the share method gives
 * "_2_7" when its first key holds 2 and its second holds 7. Both methods return an empty string
 * until PrefsManager has set the context.
 */
package elvelio.a.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PromoStats {
	/** Set by PrefsManager when it is first created. */
	static Context context = null;
	public static boolean[] shownFlags = { false, false, false, };

	public static String shareStatsKey() {
		if (context == null)
			return "";
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return "_" + prefs.getInt("IMPRES_SHARE_THIS_SS", 0)
				+ "_" + prefs.getInt("IMPRES_SHARE_TOTAL", 0);
	}

	public static String rateStatsKey() {
		if (context == null)
			return "";
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return "_" + prefs.getInt("IMPRES_RATEUS_THIS_SS", 0)
				+ "_" + prefs.getInt("IMPRES_RATEUS_TOTAL", 0);
	}
}
