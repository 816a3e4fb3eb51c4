// Plain stand-in for the Tappx SDK: called members only; no network. A load is ready at once; a show uses it up.
package com.tappx.sdk.android;

import android.content.Context;

public class TappxInterstitial {
    private boolean ready;

    public TappxInterstitial(Context context, String placementId) {}

    public void setAutoShowWhenReady(boolean autoShow) {}

    public void loadAd() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
    }
}
