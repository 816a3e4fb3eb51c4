/*
 * Wraps Google Analytics in two roles. As a broadcast receiver, it passes the install-referrer
 * broadcast on to CampaignTrackingReceiver. As a lazily built singleton, it owns one Tracker,
 * created from the first non-null Activity, through which trackEvent and sendEvent send event
 * hits. reportStart and reportStop forward the activity lifecycle to GoogleAnalytics and do not
 * touch the singleton.
 */
package telvavan.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import telvavan.util.zlibutil.R;

public class MiAnalyticsTracker extends BroadcastReceiver {

    /**
     * Set by getInstance; instances the system builds for the broadcast keep tracker null.
     */
    private static MiAnalyticsTracker instance; //unique Analytics object
    private Tracker tracker; //The tracker object takes the hits and forwards them to the collection endpoints from a single property ID

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent!=null){
            String action = intent.getAction();
            // Other broadcast actions are ignored; failures in the forwarded receiver are printed,
            // not rethrown.
            if (action.equals("com.android.vending.INSTALL_REFERRER") ) {
                try{
                    CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
                    receiver.onReceive(context, intent);
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public static MiAnalyticsTracker getInstance(Activity context){
        // Until an Activity has been passed once, a null argument yields null, so trackEvent
        // returns false and drops the event.
        if (instance==null && context!=null){
            instance = new MiAnalyticsTracker(context);
        }
        return instance;
    }

    public static boolean trackEvent(Activity context, String category, String action, String label, long value){
        if (getInstance(context)!=null){
            getInstance(context).sendEvent(category, action, label, value);
            return true;
        }
        return false;
    }

    public void sendEvent(String category, String action, String label, long value){
        // Null on receiver-created instances, so events sent through them do nothing.
        if (tracker!=null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());
        }
    }

    public static void reportStart(Activity a){
        GoogleAnalytics ga = GoogleAnalytics.getInstance(a);
        if (ga!=null) ga.reportActivityStart(a);
    }

    public static void reportStop(Activity a){
        GoogleAnalytics ga = GoogleAnalytics.getInstance(a);
        if (ga!=null) ga.reportActivityStop(a);
    }

    /**
     * Used by the system to create the install-referrer receiver; it has no tracker of its own.
     */
    public MiAnalyticsTracker() {
    }

    private MiAnalyticsTracker(Activity a) {
        initTracker(a);
    }

    private synchronized Tracker initTracker(Activity a) {
        if (tracker == null) {
            //create tracker
            tracker = GoogleAnalytics.getInstance(a).newTracker(a.getString(R.string.zga_trackingId)); //google analytics tracking ID
            // Activities are then tracked automatically, with no calls needed from this class.
            tracker.enableAutoActivityTracking(true);

            // Enable uncaught exception tracking
            tracker.enableExceptionReporting(true);

            tracker.setSessionTimeout(-1);
        }
        return tracker;
    }
}
