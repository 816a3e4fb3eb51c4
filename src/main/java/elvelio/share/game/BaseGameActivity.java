/*
 * Gives every game screen a shared lifecycle: onCreate makes the window full screen, measures the
 * display, picks a resource layout or builds a RelativeLayout, sets up ads, lets the subclass fill
 * the screen through setupLayout and may start a countdown thread. onResume and onPause attach and
 * detach the ad banner and the cross promotion icons and wake or pause the countdown, while
 * onDestroy stops that thread and recycles the drawables collected in bitmaps. Static helpers show
 * the coin reward toast, the rate dialog and the share dialog, and record their impressions and
 * clicks in default SharedPreferences counters and analytics events. Subclasses supply the layout
 * type, the layout itself, progress handling and whether a countdown runs.
 */
package elvelio.share.game;

import ads.AdsManager;

import elvelio.a.util.BitmapLoader;
import elvelio.a.util.GameUtils;
import elvelio.a.util.PrefsManager;
import elvelio.a.util.PromoStats;

import app.laser.level.aaasokdfamp;
import app.laser.level.LaserLevelActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import classic.bubbleshooter.R;

import com.google.android.gms.ads.AdSize;

import promo.ads.PromoAds;

import java.util.ArrayList;
import java.util.Random;

import telvavan.graphics.BitmapUtil;
import telvavan.util.LayoutUtil;
import telvavan.util.MiAnalyticsTracker;
import telvavan.util.MiUtils;

import store.BasAct;

/**
 * Class to define the essential things that an activity in the game must do:
 * full screen, the banner, cross promotion icons, the rate and share dialogs
 * and recycling of bitmaps. It uses:
 * <ul>
 * <li>{@link AdsManager} to show ads</li>
 * <li>{@link MiAnalyticsTracker} to record events.</li>
 * </ul>
 */
public abstract class BaseGameActivity extends BasAct implements
        ShareManager.ShareListener {

    /**
     * Banner taken from AdsManager in onResume; being static, it is shared by every instance, and
     * onPause removes it from whichever container holds it so the next onResume can add it again.
     */
    protected static View bannerView;

    /**
     * For debugging purposes (print to logs)
     */
    protected static boolean debugLogs = false;

    protected static boolean dialogShown = false;

    /**
     * The current activity, set in onCreate and onResume.
     */
    public static Activity currentActivity;

    /**
     * Gem image for the coin toast, decoded by the first showCoinReward call and then reused by
     * every later call from any activity.
     */
    private static BitmapDrawable laserGem = null;

    /** Preference keys counting clicks on each share option. */
    private static String clicksFbKey = "N_CLICKS_FB";

    private static String clicksTwKey = "N_CLICKS_TW";

    private static String clicksGpKey = "N_CLICKS_GP";

    private static String clicksWaKey = "N_CLICKS_WA";

    /**
     * Option codes of the share dialog built last, in button order, such as "fbwa"; each
     * showShareDialog call rebuilds it, and the click listeners read it when they fire, so a click
     * reports the options of the newest dialog.
     */
    public static String sharedVia = null;

    /** Coordinates for laser button **/
    private int laserX;

    private int laserY;

    private int laserWidth;

    private int laserHeight;

    private int laserSize;

    /**
     * Square image centred by layoutLaser; it is created hidden.
     */
    private ImageView laserButton;

    private BitmapDrawable laserDrawable;

    /** Screen width and height (in pixels) */
    protected int screenWidth, screenHeight;

    /** App banner height in pixels */
    protected int bannerHeight;

    /** The object that helps log events */
    protected MiAnalyticsTracker analytics;

    /** Share helper, also handles {@link Activity#onActivityResult} */
    protected ShareManager shareManager;

    /** Global access to application and other resources */
    protected Resources resources;

    /** Cross promotion icons shown in the native ad layout. */
    protected ArrayList<ImageView> promoIcons;

    /**
     * Countdown loop, created in onCreate only when hasCountdown returns true; onResume and
     * onPause lock this object to change paused, and onDestroy asks it to stop.
     */
    private FrameLoopThread countdownThread;

    /**
     * Stays null when getLayoutType picks a resource layout (1, 2 or 3); otherwise onCreate
     * creates it and shows it after setupLayout and layoutLaser have filled it.
     */
    protected RelativeLayout layout = null;

    /**
     * Duration handed to the countdown thread; -1 until a subclass sets it, which has to happen in
     * setupLayout or earlier because the thread is built right after that call.
     */
    protected long countdownMillis = -1;

    /** To recycle them later */
    protected ArrayList<BitmapDrawable> bitmaps = new ArrayList<BitmapDrawable>();

    protected ArrayList<View> views = new ArrayList<View>();

    /**
     * Written while holding the countdownThread monitor in onResume and onPause.
     */
    protected boolean paused = false;

    protected boolean visible = false;

    /** To hold the banner/ad from the advertising company. */
    protected LinearLayout bannerLayout = null;

    /**
     * Receives the cross promotion icons in each onResume and is emptied in each onPause.
     */
    protected LinearLayout nativeAdLayout = null;

    /**
     * Coin reward
     */
    public static void showCoinReward(Activity activity, float coins) {
        // The gem is decoded once, as a square half the screen width wide, e.g. 540 by 540 on a
        // 1080 px wide screen; later calls skip this block even from another activity.
        if (laserGem == null) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int w = metrics.widthPixels;
            int h = metrics.heightPixels;

            laserGem = new BitmapDrawable(activity.getResources(),
                    BitmapUtil.decodeAsset(activity.getResources(),
                            "laser/green_gem.png", GameUtils.xorKey, w / 2,
                            w / 2));

        }
        // The fractional part of coins is dropped, so 20.9 adds 20 coins.
        aaasokdfamp.addCoins(activity, (int) coins);
        MiUtils.showMessageToast(activity, coins, true, "Coin", "Coins", -1,
                laserGem);
    }

    /**
     * Order matters here: screen size, banner height, resources and analytics are set before
     * setupLayout so subclasses can use them, and the fallback layout becomes the content view
     * only at the end, after setupLayout and layoutLaser have added their views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Entering full screen mode
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        currentActivity = this;
        // Get the device's screen dimension
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The current width and height of the screen
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        resources = getResources();
        analytics = MiAnalyticsTracker.getInstance(this);
        // Share helper that also handles activity results
        shareManager = new ShareManager(this, null, this);
        // Smart banner height in pixels, which subclasses read to keep views clear of the banner.
        bannerHeight = AdSize.SMART_BANNER.getHeightInPixels(this);
        // Types 1, 2 and 3 load a resource layout and leave layout null; any other value creates
        // an empty RelativeLayout for setupLayout to fill.
        if (this.getLayoutType() == 1) {
            setContentView(R.layout.aamp_layout);
        } else if (this.getLayoutType() == 3) {
            setContentView(R.layout.aat_layout);
        } else if (this.getLayoutType() == 2) {
            setContentView(R.layout.aajl_layout);
        } else {
            layout = new RelativeLayout(this);
        }
        // AdsManager is configured before its own onCreate and before setupLayout, and its cross
        // promotion flag is handed to PromoAds.
        AdsManager.setup(this, RemoteConfig.buildConfigTable());
        PromoAds.setCrossPromoFlag(AdsManager.getCrossPromoFlag(this));
        AdsManager.onCreate(this);
        this.setupLayout();
        // hasCountdown is asked after setupLayout, so the subclass has already had the chance to
        // set countdownMillis.
        if (hasCountdown()) {
            /* Start the timer for the countdown */
            countdownThread = new FrameLoopThread(this, countdownMillis);
            countdownThread.start();
        }
        // With a resource layout, layout is null here, so the laser image view is created but not
        // attached to any parent.
        layoutLaser();
        if (layout != null) {
            setContentView(layout);
        }
    }

    /**
     * Add a special imageview created at the given coordinates with the given
     * dimensions and with the given image.
     */
    protected ImageView addImageView(int x, int y, int width, int height,
            BitmapDrawable image, RelativeLayout layout) {
        // FIT_XY stretches the image to exactly width by height, and the margins put its top left
        // corner at (x, y) inside the RelativeLayout; a null image leaves the view empty and a
        // null layout leaves it detached, but the view is returned either way.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(
                width, height);
        rLayoutParams.leftMargin = x;
        rLayoutParams.topMargin = y;
        if (image != null) {
            imageView.setImageDrawable(image);
        }
        if (layout != null) {
            layout.addView(imageView, rLayoutParams);
        }
        return imageView;
    }

    /** Obtain the index of a given view in an array (or zero otherwise). */
    protected int indexOfView(View v, View[] array) {
        if (array == null || array.length == 0) {
            return 0;
        }
        // Views are compared by identity (==), not equals, and the first match wins.
        int answer = 0;
        int n = array.length;
        for (int i = 0; i < n; i++) {
            if (array[i] == v) {
                return i;
            }
        }
        return answer;
    }

    @Override
    protected void onStart() {
        super.onStart();
        MiAnalyticsTracker.reportStart(this);
        AdsManager.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MiAnalyticsTracker.reportStop(this);
        AdsManager.onStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        currentActivity = this;

        PromoAds.setCrossPromoFlag(AdsManager.getCrossPromoFlag(this));

        // A banner is only requested when there is a container that could hold it.
        if (bannerLayout != null || layout != null) {
            bannerView = AdsManager.getBannerView(this);
        }

        // Logs
        if (debugLogs) {
            System.out.println("BaseGameActivity - onResume - " + "ll_banner: "
                    + bannerLayout + ", layout: " + layout + ", banner: "
                    + bannerView + ", as?:"
                    + (this instanceof LaserLevelActivity));
        }
        // A banner layout takes priority; the relative layout receives the banner only in
        // LaserLevelActivity.
        if (bannerView != null && bannerLayout != null) {
            bannerLayout.addView(bannerView);
        } else if (this instanceof LaserLevelActivity && bannerView != null
                && layout != null) {
            if (debugLogs) {
                System.out.println("BaseGameActivity - onResume - Ponlo en layout");
            }
            // Without a banner layout, the laser activity puts the banner
            // into its relative layout.
            layout.addView(bannerView, ResourceReleaser.bannerParams());
            bannerView.invalidate();
            layout.invalidate();
        }

        // Cross promotion icons.
        if (nativeAdLayout != null && AdsManager.getCrossPromoFlag(this) > 0) {
            promoIcons = PromoAds.getPromoAds();
            LayoutUtil.addImagesWithSpacing(this, nativeAdLayout, promoIcons,
                    true);
        }

        // Wakes the countdown loop that waits while the screen is paused.
        if (countdownThread != null) {
            // The flag change and notify both happen while holding the thread object's monitor,
            // which notify requires; calling it outside the lock throws
            // IllegalMonitorStateException.
            synchronized (countdownThread) {
                paused = false;
                countdownThread.notify();
            }
        }
        AdsManager.onResume(this);
    }

    @Override
    protected void onPause() {
        // The banner is removed from the same container onResume put it in, leaving it without a
        // parent so the next onResume, possibly of another activity sharing the static view, can
        // add it.
        if (bannerView != null) {
            if (bannerLayout != null) {
                bannerLayout.removeView(bannerView);
            } else if (layout != null) {
                layout.removeView(bannerView);
            }
        }

        if (nativeAdLayout != null) {
            nativeAdLayout.removeAllViews();
        }

        // The countdown loop waits from its next pass until onResume.
        if (countdownThread != null) {
            // Setting the flag under the same lock as onResume keeps the pause and resume updates
            // from interleaving.
            synchronized (countdownThread) {
                paused = true;
            }
        }

        super.onPause();

        AdsManager.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // setRunning(false) only signals the loop; the thread is not joined before the bitmaps are
        // recycled.
        if (countdownThread != null) {
            countdownThread.setRunning(false);
        }
        recycleBitmaps();
        super.onDestroy();
        AdsManager.onDestroy(this);
    }

    /**
     * Recycled bitmaps must be re-loaded again before they are redrawn. This
     * method recycles all the bitmaps (useful to conserve memory).
     */
    protected void recycleBitmaps() {
        // Each drawable is handled in its own try block so one failure does not stop the rest; the
        // list is cleared afterwards, so a second call does nothing, and these drawables have to
        // be loaded again before they are drawn.
        int size = this.bitmaps.size();
        for (int i = 0; i < size; i++) {
            try {
                if (this.bitmaps.get(i) != null
                        && this.bitmaps.get(i).getBitmap() != null) {
                    this.bitmaps.get(i).getBitmap().recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.bitmaps.clear();
    }

    /**
     * Show the rate us dialog unless the rate button was already clicked twice.
     * 
     * @return Whether the dialog was shown
     */
    public static boolean showRateDialog(boolean finish, final Activity a) {

        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(a);

        boolean answer;
        // The counter is raised only by the rate button below, so the dialog keeps appearing until
        // that button has been pressed twice: counts 0 and 1 show it, 2 returns false.
        int clicks = prefs.getInt("click_rateus", 0);
        if (clicks>= 2) {
            // Rate button was already clicked twice
            answer = false;
        } else {
            // Show dialog box here ("Please rate us!"):
            final boolean finishOnClose = finish;
            DialogInterface.OnClickListener clickRate = new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface arg0, int arg1) {
                    // Opens the store page, counts the click, tracks it with the rates_5_stars
                    // value as label and shows a toast asking for five stars.
                    DialogHelper.openStoreListing(a, a.getPackageName());
                    PrefsManager.incrementCounter(a, "click_rateus");
                    MiAnalyticsTracker.trackEvent(BaseGameActivity.currentActivity,
                            "dialog_rateus", "" + prefs.getInt("rates_5_stars", 0),
                            "click_rateus" + PromoStats.rateStatsKey(), 1L);
                    Toast.makeText(a, R.string.asokdf_click_on_5_stars,
                                    Toast.LENGTH_LONG).show();
                }
            };
            DialogInterface.OnClickListener clickClose = new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface arg0, int arg1) {
                    // When finish was true, closing the dialog also finishes the calling activity.
                    if (finishOnClose) {
                        a.finish();
                    }
                    MiAnalyticsTracker.trackEvent(BaseGameActivity.currentActivity,
                            "dialog_rateus", "" + prefs.getInt("rates_5_stars", 0),
                            "click_close" + PromoStats.rateStatsKey(), 1L);
                }
            };
            String title = a.getString(R.string.asokdf_title_5_stars);
            String message = a.getString(R.string.asokdf_text_5_stars);
            String button1 = a.getString(R.string.asokdf_text_boton_5_stars_si);
            String button2 = a.getString(R.string.asokdf_text_boton_5_stars_no);
            boolean cancelable = false;
            AlertDialog dialog = DialogHelper.createTwoButtonDialog(a,
                    cancelable, title, message, button1, button2, clickRate,
                    clickClose);
            dialog.show();
            // Both impression counters are raised each time the dialog is shown, then the
            // impression is tracked.
            PrefsManager.incrementCounter(a, "IMPRES_RATEUS_THIS_SS");
            PrefsManager.incrementCounter(a, "IMPRES_RATEUS_TOTAL");

            MiAnalyticsTracker.trackEvent(BaseGameActivity.currentActivity, "dialog_rateus",
                    "" + prefs.getInt("rates_5_stars", 0),
                    "impres" + PromoStats.rateStatsKey(), 1L);

            answer = true;
        }
        return answer;
    }

    /**
     * Show a share dialog with a cancel button and up to two share options
     * (facebook, twitter, google+, whatsapp) among the installed apps. It is
     * not shown once the "SHARED_VIA_DIALOG" counter reaches 5.
     * 
     * @return Whether any dialog was shown
     */
    public static boolean showShareDialog(final ShareManager shareHelper,
            boolean finish, final Activity a, boolean cancelable) {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(a);
        boolean answer;
        // The dialog stops appearing once SHARED_VIA_DIALOG reaches 5; this method reads that
        // counter but never changes it.
        int clicks = prefs.getInt("SHARED_VIA_DIALOG", 0);
        boolean fb, tw, gp, wa;
        if (clicks >= 5) {
            // Dialog will not be shown on the future.
            answer = false;
        } else {
            // Check which share apps are installed:
            fb = shareHelper.isAppInstalled("com.facebook.katana");
            tw = shareHelper.isAppInstalled("com.twitter.android");
            gp = shareHelper.isAppInstalled("com.google.android.apps.plus");
            wa = shareHelper.isAppInstalled("com.whatsapp");
            if (!fb && !tw && !gp && !wa) {
                answer = false;
            } else {
                // Build dialog with up to three buttons and one message
                String title, message, sFb, sTw, sGp, sWa, sCancel;
                title = a.getString(R.string.asokdf_share_dialog_title);
                message = a.getString(R.string.asokdf_share_dialog_text);
                sFb = a.getString(R.string.asokdf_share_dialog_fb);
                sTw = a.getString(R.string.asokdf_share_dialog_tw);
                sGp = a.getString(R.string.asokdf_share_dialog_gp);
                sWa = a.getString(R.string.asokdf_share_dialog_wa);
                sCancel = a.getString(R.string.asokdf_text_boton_5_stars_no);
                // Share listener
                OnClickListener cancel, shareFb, shareTw, shareGp, shareWa;
                cancel = new OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                // Each listener raises its own click counter, records an event labelled with
                // sharedVia as it is at click time and starts the share through shareHelper; an
                // option whose app is missing gets a null listener and is never placed.
                if (wa) {
                    shareWa = new OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            prefs.edit()
                                    .putInt(
                                            clicksWaKey,
                                            prefs.getInt(clicksWaKey, 0)
                                                    + 1).commit();
                            MiAnalyticsTracker.trackEvent(a, "dialog_share",
                                    sharedVia == null ? "" : sharedVia,
                                    "click_wa" + PromoStats.shareStatsKey(), 1L);
                            shareHelper.shareWhatsapp("", "", "dialog_share");
                        }
                    };
                } else {
                    shareWa = null;
                }
                if (gp) {
                    shareGp = new OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            prefs.edit()
                                    .putInt(
                                            clicksGpKey,
                                            prefs.getInt(clicksGpKey, 0) + 1)
                                    .commit();
                            MiAnalyticsTracker.trackEvent(a, "dialog_share",
                                    sharedVia == null ? "" : sharedVia,
                                    "click_gp" + PromoStats.shareStatsKey(), 1L);
                            shareHelper.shareGooglePlus(a
                                    .getString(R.string.asokdf_share_text),
                                    "INSTALL_APP", a.getPackageName(),
                                    "dialog_share");
                        }
                    };
                } else {
                    shareGp = null;
                }
                if (fb) {
                    shareFb = new OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            prefs.edit()
                                    .putInt(
                                            clicksFbKey,
                                            prefs.getInt(clicksFbKey, 0) + 1)
                                    .commit();
                            MiAnalyticsTracker.trackEvent(a, "dialog_share",
                                    sharedVia == null ? "" : sharedVia,
                                    "click_fb" + PromoStats.shareStatsKey(), 1L);
                            shareHelper.shareFacebook("", "", "dialog_share");
                        }
                    };
                } else {
                    shareFb = null;
                }
                // The fourth option is placed only when a slot is still free after the others.
                if (tw) {
                    shareTw = new OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            prefs.edit()
                                    .putInt(
                                            clicksTwKey,
                                            prefs.getInt(clicksTwKey, 0) + 1)
                                    .commit();
                            MiAnalyticsTracker.trackEvent(a, "dialog_share",
                                    sharedVia == null ? "" : sharedVia,
                                    "click_tw", 1L);
                            shareHelper
                                    .shareTwitter(
                                            a.getString(R.string.asokdf_subject_share_text),
                                            a.getString(R.string.asokdf_share_text),
                                            "dialog_share");
                        }
                    };
                } else {
                    shareTw = null;
                }
                Random r = new Random();
                /*
                 * Decide whether facebook goes first: a random number below
                 * (whatsapp clicks + google+ clicks + 1) greater than 1.
                 */
                int first = 0;
                try {
                    // first is 1 when nextInt(wa clicks + gp clicks + 1) returns 2 or more: with
                    // no clicks the bound is 1, nextInt returns 0 and first is 0; with 3 wa and 1
                    // gp clicks the bound is 5 and 2, 3 or 4 give first 1, a 3 in 5 chance. A
                    // bound that is not positive, such as after overflow, makes nextInt throw and
                    // first stays 0.
                    first = r.nextInt(prefs.getInt(clicksWaKey, 0)
                            + prefs.getInt(clicksGpKey, 0) + 1) > 1 ? 1 : 0;
                } catch (Exception e) {
                    // Silence
                }
                // When gp_shared is true, gp skips its early slot but can still take a slot left
                // free after fb and tw.
                boolean gpShared = prefs.getBoolean("gp_shared", false);

                // Reset before placing, then one code is appended per placed option.
                sharedVia = "";
                // Slot 0 always holds the cancel button, so at most two share options fit; idxBot
                // is the next free slot and ends as the button count.
                String[] texts = new String[3];
                OnClickListener[] listeners = new OnClickListener[3];
                int idxBot = 0;
                texts[idxBot] = sCancel;
                listeners[idxBot] = cancel;
                int noMoreFb = 0;
                idxBot = 1;
                // fb leads only when the random draw chose it; clearing fb and setting noMoreFb
                // keeps it from being placed a second time.
                if (first == 1 && fb) {
                    texts[1] = sFb;
                    listeners[1] = shareFb;
                    fb = false;
                    noMoreFb = 1;
                    sharedVia += "fb";
                    idxBot++;
                }
                // wa needs no free-slot check because at most slot 1 is taken at this point, so it
                // lands in slot 1 or 2.
                if (wa) {
                    texts[idxBot] = sWa;
                    listeners[idxBot] = shareWa;
                    idxBot++;
                    sharedVia += "wa";
                }
                // A placed gp is cleared so the last block cannot add it twice. Example: fb, wa
                // and gp installed, gp_shared false, first 0: wa takes slot 1, gp slot 2, fb and
                // tw find no slot and sharedVia is "wagp"; with first 1 it is fb then wa, "fbwa".
                if (!gpShared && idxBot < 3 && gp) {
                    texts[idxBot] = sGp;
                    listeners[idxBot] = shareGp;
                    idxBot++;
                    gp = false;
                    sharedVia += "gp";
                }
                if (noMoreFb == 0 && idxBot < 3 && fb) {
                    texts[idxBot] = sFb;
                    listeners[idxBot] = shareFb;
                    idxBot++;
                    sharedVia += "fb";
                }
                if (idxBot < 3 && tw) {
                    texts[idxBot] = sTw;
                    listeners[idxBot] = shareTw;
                    idxBot++;
                    sharedVia += "tw";
                }
                if (idxBot < 3 && gp) {
                    texts[idxBot] = sGp;
                    listeners[idxBot] = shareGp;
                    idxBot++;
                    sharedVia += "gp";
                }

                AlertDialog dialog;
                // The dialog factory is chosen by how many buttons were filled; the else branch
                // returns false before anything is shown or counted.
                if (idxBot == 1) {
                    dialog = DialogHelper.createSimpleDialog(a, cancelable,
                            title, message, texts[0], listeners[0]);
                } else if (idxBot == 2) {
                    dialog = DialogHelper.createTwoButtonDialog(a, cancelable,
                            title, message, texts[0], texts[1], listeners[0],
                            listeners[1]);
                } else if (idxBot == 3) {
                    dialog = DialogHelper.createDialog(a, cancelable, title,
                            message, texts[0], texts[1], texts[2], listeners[0],
                            listeners[1], listeners[2]);
                } else {
                    // Cannot show the dialog.
                    return false;
                }

                // Impression counters and the event are recorded only after the dialog is shown,
                // with the placed option codes as label.
                dialog.show();

                PrefsManager.incrementCounter(a, "IMPRES_SHARE_THIS_SS");
                PrefsManager.incrementCounter(a, "IMPRES_SHARE_TOTAL");

                MiAnalyticsTracker.trackEvent(a, "dialog_share",
                        sharedVia == null ? "" : sharedVia,
                        		"impres" + PromoStats.shareStatsKey(), 1L);
                
                answer = true;
            }
        }
        return answer;
    }

    /**
     * Show a dialog about the coins for sharing; its button shows the coin
     * reward.
     */
    public void showCoinsDialog() {
        // Every "777" in the resource text is replaced by the coin count 20; pressing the button
        // shows the coin toast for those 20 coins, and this method itself does not call addCoins.
        String title, message, buttonText;
        title = getString(R.string.asokdf_coins);
        int coins = 20;
        message = getString(R.string.asokdf_text_shared).replace("777",
                String.valueOf(coins));
        buttonText = getString(R.string.asokdf_text_button_ok);
        AlertDialog dialogThanks = DialogHelper.createSimpleDialog(this, false,
                title, message, buttonText, new OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        GameUtils.showCoinToast(BaseGameActivity.this, coins, true);
                    }
                });
        dialogThanks.show();

    }

    /**
     * Fills the screen; onCreate calls it after screen size, banner height, resources, analytics
     * and ads are ready, and before hasCountdown and layoutLaser.
     */
    protected abstract void setupLayout();

    protected abstract void onProgress(float pro);

    /**
     * Read in onCreate: 1, 2 and 3 pick resource layouts, any other value a RelativeLayout built
     * in code.
     */
    protected abstract int getLayoutType();

    /**
     * Read once in onCreate, after setupLayout, to decide whether the countdown thread starts.
     */
    protected abstract boolean hasCountdown();

    protected void layoutLaser() {

        // The laser image is a square 80 % of the screen width, centred: on 1080 by 1920,
        // laserSize = 1080 - 216 = 864, laserX = 540 - 432 = 108 and laserY = 960 - 432 = 528.
        laserSize = screenWidth - screenWidth * 20 / 100;
        laserWidth = laserSize;
        laserHeight = laserSize;
        laserX = screenWidth / 2 - laserSize / 2;
        laserY = screenHeight / 2 - laserSize / 2;
        laserDrawable = new BitmapDrawable(getResources(),
                BitmapLoader.loadAssetSized(getResources(),
                        "ori/upuyzpj/kclr", laserWidth, laserHeight));
        laserButton = this.addImageView(laserX, laserY, laserWidth, laserHeight,
                laserDrawable, layout);
        // setAlpha(int) takes 0 to 255, so 128 draws the image about half transparent.
        laserButton.setAlpha(128);
        laserButton.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // shareManager sees every result first, then the framework handles it.
        this.shareManager.onShareResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
