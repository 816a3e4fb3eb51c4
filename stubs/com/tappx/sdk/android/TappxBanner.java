// Plain stand-in for the Tappx SDK: called members only; no network. Loaded at construction; a new listener hears onBannerLoaded at once.
package com.tappx.sdk.android;

import android.content.Context;
import android.widget.FrameLayout;

public class TappxBanner extends FrameLayout {
    public TappxBanner(Context context, String placementId) {
        super(context);
    }

    public void setListener(TappxBannerListener listener) {
        if (listener != null) {
            listener.onBannerLoaded(this);
        }
    }
}
