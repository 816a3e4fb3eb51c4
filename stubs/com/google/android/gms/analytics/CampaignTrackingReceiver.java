// Plain stand-in for Google Analytics: called members only; no network. Keeps the install referrer in the default SharedPreferences under "referrer".
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("referrer", referrer).commit();
        }
    }
}
