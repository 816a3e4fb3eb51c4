// Plain stand-in for Google Analytics: called members only; no network. Sent hits are kept in a list that getHits() returns.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    public void enableAutoActivityTracking(boolean enabled) {}

    public void enableExceptionReporting(boolean enabled) {}

    public void setSessionTimeout(long seconds) {}

    public void send(Map<String, String> params) {
        hits.add(new HashMap<String, String>(params));
    }

    // For tests: the hits sent so far, oldest first.
    public List<Map<String, String>> getHits() {
        return hits;
    }
}
