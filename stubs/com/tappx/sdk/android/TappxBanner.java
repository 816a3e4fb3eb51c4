// Plain stand-in for the Tappx SDK: called members only; no network. A load fills at once and its listener hears onBannerLoaded.
package com.tappx.sdk.android;

import android.content.Context;
import android.widget.FrameLayout;

public class TappxBanner extends FrameLayout {
    private TappxBannerListener listener;

    public TappxBanner(Context context, String placementId) {
        super(context);
    }

    public void setListener(TappxBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onBannerLoaded(this);
        }
    }
}
