// Plain stand-in for Google Analytics: called members only; no network. An event hit is a map with keys category, action, label, value.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<String, String>();

        private EventBuilder put(String key, String value) {
            hit.put(key, value);
            return this;
        }

        /**
         * Real builders use keys &ec, &ea, &el and &ev.
         */
        public EventBuilder setCategory(String category) { return put("category", category); }
        public EventBuilder setAction(String action) { return put("action", action); }
        public EventBuilder setLabel(String label) { return put("label", label); }
        public EventBuilder setValue(long value) { return put("value", Long.toString(value)); }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }
}
