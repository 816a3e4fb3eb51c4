/*
 * Shows a full-screen splash image for 3.5 s and then hands off to GameActivity. onCreate sets the
 * window flags, passes RemoteConfig's table to AdsManager.setup before AdsManager.onCreate, and
 * updates the session counters. It then lays out one image scaled from a 600x960 design canvas.
 * onResume schedules the hand-off on a Handler, onPause cancels it, and onDestroy recycles the
 * bitmaps the layout helper put in splashBitmaps.
 */
package app.laser.level;

import ads.AdsManager;

import elvelio.a.data.GameActivity;
import elvelio.a.util.GameUtils;
import elvelio.a.util.PrefsManager;
import elvelio.share.game.RemoteConfig;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import promo.ads.PromoAds;

import java.util.ArrayList;

import elvelio.a.util.ScaledLayout;
import telvavan.util.MiAnalyticsTracker;

import store.BasAct;

public class aaActSplash extends BasAct {

    /**
     * Filled by addScaledImagePair while the layout is built, and kept so onDestroy can recycle
     * those bitmaps once the screen is gone.
     */
    private ArrayList<BitmapDrawable> splashBitmaps = new ArrayList<BitmapDrawable>();
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The ad layer is set up with the config table first, and the cross-promo flag is read
        // back from it before AdsManager.onCreate runs.
        AdsManager.setup(this, RemoteConfig.buildConfigTable());
        PromoAds.setCrossPromoFlag(AdsManager.getCrossPromoFlag(this));

        AdsManager.onCreate(this);

        PrefsManager.getInstance(this);
        // N_SESSION rises by one each time the splash is created. The *_THIS_SS impression
        // counters and N_COINS_SESSION are set back to zero, so later screens count from the start
        // of this session.
        PrefsManager.incrementCounter(this, "N_SESSION");
        PrefsManager.resetCounter(this, "IMPRES_SHARE_THIS_SS");
        PrefsManager.resetCounter(this, "IMPRES_RATEUS_THIS_SS");
        PrefsManager.resetCounter(this, "IMPRES_END_THIS_SS");
        PrefsManager.resetCounter(this, "IMPRES_LASER_LOCKED_THIS_SS");
        PrefsManager.resetCounter(this, "N_COINS_SESSION");
        
        RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundColor(0x00000000);
        
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int sw = metrics.widthPixels;
        int sh = metrics.heightPixels;

        // Maps a 600x960 design canvas onto the real screen size, so the four numbers passed next
        // are design units that scale with the display.
        ScaledLayout renderer = new ScaledLayout(600f, 960f, sw, sh);
        renderer.addScaledImagePair(this, 51, 407, 498, 147, "nyett/spl", null, layout, splashBitmaps);
        
    setContentView(layout);
        
        
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After 3.5 s, opens the next screen and finishes the splash, so back cannot return here.
        // A pause cancels it, and the next resume waits the 3.5 s again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(aaActSplash.this, GameActivity.class);
                aaActSplash.this.startActivity(intent);
                aaActSplash.this.finish();
            }
        }, 3500);

    }

    @Override
    protected void onPause() {
        // The handler only ever holds the delayed hand-off posted in onResume, so clearing all of
        // its callbacks cancels exactly that.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy, once the views that showed these bitmaps are being torn
        // down.
        GameUtils.recycleBitmaps(splashBitmaps);
    }

    @Override
    public void onBackPressed() {
        // Back is consumed: it only logs the event and never calls super, so the splash can't be
        // left early this way.
        MiAnalyticsTracker.trackEvent(this, "click_back_finish", "sc_splash", "sc_splash", 1L);
    }
}
