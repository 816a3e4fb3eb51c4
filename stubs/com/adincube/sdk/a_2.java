// Plain stand-in for the AdinCube SDK (obfuscated names as called): no network. Loads are ready at once; a video show pays the reward listener.
package com.adincube.sdk;

import android.app.Activity;

public class a_2 {
    private a_2() {}

    // Init with the app key.
    public static void a(String appKey) {}

    // Interstitial: a = load, b = show, c = is ready.
    public static class b {
        private static boolean ready;

        public static void a(Activity activity) { ready = true; }
        public static void b(Activity activity) { ready = false; }
        public static boolean c(Activity activity) { return ready; }
    }

    // Rewarded video: a(Activity) = load, a(d_2) = set reward listener, b = is ready, c = show.
    public static class c {
        private static boolean ready;
        private static d_2 listener;

        public static void a(Activity activity) { ready = true; }
        public static void a(d_2 rewardListener) { listener = rewardListener; }
        public static boolean b(Activity activity) { return ready; }

        // Showing with nothing ready does nothing; a watched video pays the listener.
        public static void c(Activity activity) {
            if (!ready) return;
            ready = false;
            if (listener != null) listener.a();
        }
    }

    public static class a_3 {
        // Banner sizes.
        public enum a_4 { BANNER_AUTO }
    }
}
