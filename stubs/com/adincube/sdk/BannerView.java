// Plain stand-in for the AdinCube SDK: called members only; no network. a() loads at once; b() says whether loaded.
package com.adincube.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    private boolean loaded;

    public BannerView(Context context, a_2.a_3.a_4 size) {
        super(context);
    }

    public void setAutoDestroyOnDetach(boolean autoDestroy) {}

    public void a() {
        loaded = true;
    }

    public boolean b() {
        return loaded;
    }
}
