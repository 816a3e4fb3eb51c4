/*
 * Builds the fixed ad config table handed to AdsManager.setup. There is a PARAMS row holding a URL
 * and six integers, and two rows keyed wCp and wUa, each with a targeting object and a string. The
 * row lists are then copied into a jagged Object[][].
 */
package elvelio.share.game;

import ads.core.TargetingBuilder;

import java.util.ArrayList;

public class RemoteConfig {

	public static Object[][] buildConfigTable() {
		ArrayList<ArrayList<Object>> entries = new ArrayList<ArrayList<Object>>();
		ArrayList<Object> e = null;

		e = new ArrayList<Object>();
		entries.add(e);
		e.add("PARAMS");
		e.add("http://cdn.example/bsa2017/adv.txt");
		e.add(15);
		e.add(3);
		e.add(20);
		e.add(1);
		e.add(4);
		e.add(2);

		e = new ArrayList<Object>();
		entries.add(e);
		e.add("wCp");
		e.add(TargetingBuilder.create().add(0, 0).build());
		e.add("http://cdn.example/bsa2017/config_v2.txt");

		e = new ArrayList<Object>();
		entries.add(e);
		e.add("wUa");
		e.add(TargetingBuilder.create().add(3, 0).add(4, 0).build());
		e.add("YOUR_APP_ID");

		// Each row keeps its own length, so the result has rows of 8, 3 and 3 entries, in
		// insertion order.
		Object[][] result = new Object[entries.size()][];
		for (int i = 0; i < entries.size(); i++) {
			ArrayList<Object> row = entries.get(i);
			result[i] = new Object[row.size()];
			for (int j = 0; j < row.size(); j++) {
				result[i][j] = row.get(j);
			}
		}
		return result;
	}
}
