/*
 * Base activity that forwards each lifecycle callback from start to destroy to AdsManager, and
 * start and stop also to MiAnalyticsTracker, before the Activity superclass handles that step.
 */
package store;

import ads.AdsManager;

import android.app.Activity;

import telvavan.util.MiAnalyticsTracker;

/**
 * Subclasses that override these callbacks must call super, or the ad and analytics forwarding for
 * that step is skipped.
 */
public class BasAct extends Activity {
    @Override
    protected void onStart() {
        MiAnalyticsTracker.reportStart(this);
        AdsManager.onStart(this);
        super.onStart();
    }

    @Override
    protected void onResume() {
        AdsManager.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        AdsManager.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        MiAnalyticsTracker.reportStop(this);
        AdsManager.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AdsManager.onDestroy(this);
        super.onDestroy();
    }
}
