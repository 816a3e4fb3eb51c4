/*
 * Checks that MiAnalyticsTracker is the registered receiver for the install referrer broadcast. It
 * also checks that, on receipt, the tracker stores the broadcast's "referrer" extra in the default
 * shared preferences under "referrer".
 */
package telvavan.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class MiAnalyticsTrackerTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    public void installReferrerBroadcastIsKeptByTheCampaignReceiver() {
        Context app = RuntimeEnvironment.getApplication();
        Intent referral = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=store");
        // queryBroadcastReceivers lists the receivers that match the action; the first of them
        // must be MiAnalyticsTracker.
        assertEquals(MiAnalyticsTracker.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(referral, 0).get(0).activityInfo.name);
        app.sendBroadcast(referral);
        // Idles the main looper so the broadcast is delivered before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=store", PreferenceManager.getDefaultSharedPreferences(app).getString("referrer", null));
    }
}
