// Plain stand-in for the Google Mobile Ads SDK: called members only; no network. Smart-banner height from the display.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {}

    // 32dp up to 400dp of screen height, 50dp up to 720dp, else 90dp; returned in pixels.
    public int getHeightInPixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float screenDp = dm.heightPixels / dm.density;
        int dp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
        return Math.round(dp * dm.density);
    }
}
