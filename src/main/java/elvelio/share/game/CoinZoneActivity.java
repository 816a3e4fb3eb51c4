/*
 * Runs the coin screen: one button starts a rewarded video and four share buttons each pay 20
 * coins, once per channel. setupLayout reads each channel's shared flag from default preferences.
 * It then calls computeLayout, which derives margins and icon sizes from screen and banner height,
 * and buildViews, which loads the bitmaps and puts each button into its row layout. The share
 * buttons hand off to shareManager, whose results return through onResult; onResult grants the
 * coins, stores the flag and refreshes coinTextView. Video rewards arrive through onReward after
 * onResume has registered this screen with AdsManager.
 */
package elvelio.share.game;

import ads.AdsManager;

import app.laser.level.aaasokdfamp;
import elvelio.a.util.BitmapLoader;
import elvelio.a.util.GameUtils;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import classic.bubbleshooter.R;

import telvavan.util.MiAnalyticsTracker;

public class CoinZoneActivity extends BaseMenuActivity implements AdsManager.AdRewardListener {

    /**
     * Pixel sizes set by computeLayout; buildViews sets iconSize and iconWidth2 again from screen
     * height before it places the buttons.
     */
    private int iconSize;
    private int iconWidth2;
    private int bgWidth;
    private int bgHeight;
    private int checkWidth;
    private int topMargin2;
    private int rowGap;
    private int leftMargin;

    private LinearLayout mainLayout;
    private LinearLayout upperLayout;
    // zona de botones
    private LinearLayout buttonsLayout1;
    private LinearLayout buttonsLayout2;
    private LinearLayout buttonsLayout3;
    private LinearLayout buttonsLayout4;
    private LinearLayout buttonsLayoutWa;

    private BitmapDrawable videoIcon;
    private BitmapDrawable fbIcon;
    private BitmapDrawable twIcon;
    private BitmapDrawable gpIcon;
    private BitmapDrawable waIcon;

    private ImageView videoButton;
    private ImageView fbButton;
    private ImageView twButton;
    private ImageView gpButton;
    private ImageView waButton;

    // Google - if user has shared in google plus
    private boolean gpShared;
    // Facebook - if user has shared in facebook
    private boolean fbShared;
    // Twitter - if user has shared in twitter
    private boolean twShared;
    // Whatsapp - if user has share in whatsapp
    private boolean waShared;

    /**
     * Slices of the height left above the banner. computeLayout uses them only to choose iconSize
     * and to check that the widths fit.
     */
    private int gapB, gapC, gapD, gapE;
    /**
     * Aspect ratios for scaling: the button art is 630:150, so width = height * 630 / 150, and the
     * second ratio is 630:300.
     */
    private static final int refWidth = 630, refHeight = 150;
    private static final int refWidth2 = 630, refHeight2 = 300;

    /**
     * Size of the background art; its ratio decides which screen side the background covers
     * exactly.
     */
    private static final int designWidth = 1024, designHeight = 1980;

    private static SharedPreferences defaultPrefs;

    @Override
    protected int getLayoutType() {
        return 3;
    }

    /**
     * Percentages of the available height. The loop adds one to weightA, weightB and weightC
     * before it uses them, so the first pass runs with 11, 2 and 4. These are fields, so calling
     * computeLayout again on the same instance starts from where the last run stopped.
     */
    private int weightA = 10, weightB = 1, weightC = 3, weightD = -1;

    @Override
    protected boolean hasCountdown() {
        return false;
    }

    @Override
    protected void onProgress(float dt) {

    }

    @Override
    public void onResult(int iResCode, int iCallerCode) {
        if (debugLogs)
            Toast.makeText(this, "AATienda - callBackSharer - resCode: " + iResCode + ", callerCode:" + iCallerCode,
                    Toast.LENGTH_SHORT).show();
        // Facebook
        if (iCallerCode == 88402) {
            // The label carries the flag as it was before this result, e.g. share_result_fb_false
            // on the first share.
            MiAnalyticsTracker.trackEvent(currentActivity, "click_btn", "sc_coin_zone", "share_result_fb_" + fbShared, 1L);
            // Coins are paid once per channel. The flag is set in memory and committed to
            // preferences, so later results for this channel only show the toast, even after a
            // restart.
            if (!fbShared) {
                aaasokdfamp.addCoins(this, 20);
                coinTextView.setText("" + aaasokdfamp.getCoins(this));
                fbShared = true;
                prefs.edit().putBoolean("fb_shared", true).commit();
                showCoinsDialog();
            } else {
                Toast.makeText(this, getString(R.string.asokdf_share_only_1_share), Toast.LENGTH_LONG)
                        .show();
            }

        // Twitter
        } else if (iCallerCode == 88401) {
            MiAnalyticsTracker.trackEvent(currentActivity, "click_btn", "sc_coin_zone", "share_result_tw_" + twShared, 1L);
            if (!twShared) {
                aaasokdfamp.addCoins(this, 20);
                coinTextView.setText("" + aaasokdfamp.getCoins(this));
                twShared = true;
                prefs.edit().putBoolean("tw_shared", true).commit();

                showCoinsDialog();
            } else
                Toast.makeText(this, getString(R.string.asokdf_share_only_1_share), Toast.LENGTH_LONG)
                        .show();
        // Google+: result 1 = cancelled, 2 = ok
        } else if (iCallerCode == 88403) {
            // For this code ShareManager first reports 0, then 1 or 2. A result of 0 matches
            // neither branch and does nothing, so only 2 can pay coins.
            if (iResCode == 1) {
                MiAnalyticsTracker.trackEvent(currentActivity, "click_btn", "sc_coin_zone", "share_result_gp_cancel_" + gpShared, 1L);
            } else {
                if (iResCode == 2) {
                    if (!gpShared) {
                        aaasokdfamp.addCoins(this, 20);
                        coinTextView.setText("" + aaasokdfamp.getCoins(this));

                        gpShared = true;
                        prefs.edit().putBoolean("gp_shared", true).commit();
                        showCoinsDialog();
                    } else
                        Toast.makeText(this, getString(R.string.asokdf_share_only_1_share), Toast.LENGTH_LONG)
                                .show();
                    // This is logged after the flag update, so a first successful share logs
                    // share_result_gp_ok_true.
                    MiAnalyticsTracker.trackEvent(currentActivity, "click_btn", "sc_coin_zone", "share_result_gp_ok_" + gpShared, 1L);

                }
            }
        // Whatsapp
        } else if (iCallerCode == 88404) {
            MiAnalyticsTracker.trackEvent(currentActivity, "click_btn", "sc_coin_zone", "share_result_wa_" + waShared, 1L);
            if (!waShared) {
                aaasokdfamp.addCoins(this, 20);
                coinTextView.setText("" + aaasokdfamp.getCoins(this));
                waShared = true;
                prefs.edit().putBoolean("wa_shared", true).commit();
                showCoinsDialog();
            } else
                Toast.makeText(this, getString(R.string.asokdf_share_only_1_share), Toast.LENGTH_LONG)
                        .show();
        }
    }

    @Override
    protected void setupLayout() {

        // prefs has to be set before the four flags are read from it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        fbShared = prefs.getBoolean("fb_shared", false);
        twShared = prefs.getBoolean("tw_shared", false);
        gpShared = prefs.getBoolean("gp_shared", false);
        waShared = prefs.getBoolean("wa_shared", false);
        // computeLayout must run first, because buildViews reads leftMargin, topMargin2, bgWidth
        // and bgHeight.
        computeLayout();
        buildViews();
    }

    private void computeLayout() {
        int verticalOffset;
        boolean fits;
        // The width limit: 98% of the screen width.
        int maxWidth = (screenWidth * 98) / 100;
        // Height left above the banner, e.g. 1920 - 120 = 1800.
        int availableHeight = screenHeight - bannerHeight;
        // grow the margins until both button widths fit in 98% of the screen width
        do {
            weightA++;
            weightB++;
            weightC++;
            // The remaining percent is split into sevenths, five of which are kept, with integer
            // division done first. Example first pass: (100 - 11 - 2 - 4) / 7 = 11, times 5 gives
            // 55. For 1800 px that makes topMargin2 198, gapB 36, gapC 72, gapD 990 and gapE 1800
            // - 198 - 180 - 72 - 990 = 360.
            weightD = ((100 - weightA - weightB - weightC) / 7) * 5;
            topMargin2 = (availableHeight * weightA) / 100;
            gapB = (availableHeight * weightB) / 100;
            gapC = (availableHeight * weightC) / 100;
            gapD = (availableHeight * weightD) / 100;
            gapE = availableHeight - topMargin2 - (gapB * 5) - (gapC) - gapD;

            // Five icon rows share gapD, e.g. 990 / 5 = 198 px high, which gives iconWidth2 = 198
            // * 630 / 150 = 831. checkWidth = 360 * 630 / 300 = 756. On a 1080-wide screen
            // maxWidth is 1058, so the loop ends after one pass.
            iconSize = gapD / 5;
            iconWidth2 = iconSize * refWidth / refHeight;
            checkWidth = (gapE) * refWidth2 / refHeight2;

            // Each pass shrinks weightD and so iconSize. The loop repeats until both scaled widths
            // are at most maxWidth.
            fits = checkWidth <= maxWidth;
            fits &= iconWidth2 <= maxWidth;
        } while (!fits);
        // coinZoneTopMargin keeps the margin from before the centring offset is added below.
        coinZoneTopMargin = topMargin2;
        // The gap between rows is a quarter of the icon height, e.g. 198 gives 49.
        rowGap = (iconSize * 25) / 100;

        // Centres the five rows and four gaps in the space below topMargin2. Example: (1800 - 990
        // - 196 - 198) / 2 = 208, so topMargin2 becomes 406.
        verticalOffset = ((screenHeight - bannerHeight) - iconSize * 5 - rowGap * 4 - topMargin2) / 2;
        topMargin2 += verticalOffset;

        // Centres the button width horizontally, e.g. (1080 - 831) / 2 = 124.
        leftMargin = (screenWidth - iconWidth2) / 2;
        float ratio0 = (float) screenWidth / screenHeight;
        float ratio1 = (float) designWidth / designHeight;
        // Scales the background to cover the screen: the relatively longer screen side is matched
        // and the other side overflows. Example for 1080x1920: 0.5625 > 0.517, so bgWidth is 1080
        // and bgHeight is 1080 * 1980 / 1024 rounded, which is 2088.
        if (ratio0 < ratio1) {
            bgHeight = screenHeight;
            bgWidth = (int) ((float) bgHeight * designWidth / designHeight + 0.5f);
        } else if (ratio0 > ratio1) {
            bgWidth = screenWidth;
            bgHeight = (int) ((float) bgWidth * designHeight / designWidth + 0.5f);
        } else {
            bgWidth = screenWidth;
            bgHeight = screenHeight;
        }
    }

    private void buildViews() {
        mainLayout = findViewById(R.id.t_ll_main);
        upperLayout = findViewById(R.id.t_ll_upper);
        nativeAdLayout = findViewById(R.id.t_ll_miniads);
        // zona de botones
        buttonsLayout1 = findViewById(R.id.t_ll_buttons_1);
        buttonsLayoutWa = findViewById(R.id.t_ll_buttons_wa);
        buttonsLayout2 = findViewById(R.id.t_ll_buttons_2);
        buttonsLayout3 = findViewById(R.id.t_ll_buttons_3);
        buttonsLayout4 = findViewById(R.id.t_ll_buttons_4);

        bannerLayout = findViewById(R.id.t_ll_banner);

        // The background is decoded at half the computed size and stretched by its views. The same
        // drawable serves as the layout background and as the centred image view.
        BitmapDrawable bg = new BitmapDrawable(resources, BitmapLoader.loadAssetSized(resources, "ori/nsxpm/yooculi", bgWidth / 2, bgHeight / 2));
        bitmaps.add(bg);
        mainLayout.setBackgroundDrawable(bg);
        // These offsets are negative when the background is larger than the screen, e.g. (1920 -
        // 2088) / 2 = -84, so the overflow is split evenly between both edges.
        View backgroundView = addImageView(
                (screenWidth - bgWidth) / 2,
                (screenHeight - bgHeight) / 2,
                bgWidth,
                bgHeight,
                bg,
                null
        );
        views.add(backgroundView);
        // An empty listener makes the view clickable, so a tap on the background does nothing.
        backgroundView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }
        );

        Resources resources = getResources();

        backDrawable = new BitmapDrawable(
                resources,
                BitmapLoader.loadAssetSized(resources, "ori/nsxpm/fdcuqlemdl", screenHeight / 10, screenHeight / 10)
        );
        bitmaps.add(backDrawable);

        backButton = findViewById(R.id.t_iv_back);
        // The view size matches the size the bitmap was decoded at, a tenth of screen height.
        backButton.getLayoutParams().width = screenHeight / 10;
        backButton.getLayoutParams().height = screenHeight / 10;
        backButton.setImageDrawable(backDrawable);
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
        );
        coinTextView = findViewById(R.id.t_tv_ncoins);
        // Text size is set in raw pixels, with integer steps: 1920 / 7 = 274, then / 2 = 137 px.
        coinTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 7 / 2);

        coinTextView.setText("" + aaasokdfamp.getCoins(this));

        coinDrawable = new BitmapDrawable(
                resources,
                BitmapLoader.loadAssetSized(resources, "ori/upuyzpj/kclr", screenHeight / 10, screenHeight / 10)
        );
        bitmaps.add(coinDrawable);

        coinButton = findViewById(R.id.t_iv_coin);
        coinButton.getLayoutParams().width = screenHeight / 10;
        coinButton.getLayoutParams().height = screenHeight / 10;
        coinButton.setImageDrawable(coinDrawable);

        // From here each icon is a tenth of screen height and keeps the 630:150 ratio, e.g. 192
        // high and 806 wide. The positions still use leftMargin and topMargin2 from computeLayout.
        iconSize = screenHeight / 10;
        iconWidth2 = iconSize * refWidth / refHeight;

        videoIcon = new BitmapDrawable(
                resources,
                BitmapLoader.loadAssetSized(resources, "ori/vmnqmoc/pxyafq", iconWidth2, iconSize)
        );
        bitmaps.add(videoIcon);
        // The y argument steps by iconSize + rowGap for each row, and waButton and fbButton both
        // use the first step. Each button is then added to its own row layout.
        videoButton = addImageView(
                leftMargin,
                topMargin2,
                iconWidth2,
                iconSize,
                videoIcon,
                layout
        );
        views.add(videoButton);
        videoButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // checkVideoAccess returns true when a video was shown; otherwise it shows
                        // an information dialog. The analytics label records which of the two
                        // happened.
                        if (VideoGate.checkVideoAccess(CoinZoneActivity.this, "Tienda"))
                            MiAnalyticsTracker.trackEvent(currentActivity, "click_btn", "sc_coin_zone", "video_yes", 1L);
                        else
                            MiAnalyticsTracker.trackEvent(currentActivity, "click_btn", "sc_coin_zone", "video_no", 1L);
                    }
                }
        );
        buttonsLayout1.addView(videoButton);

        waIcon = new BitmapDrawable(
                resources,
                BitmapLoader.loadAssetSized(resources, "ori/upuyzpj/pwjazy", iconWidth2, iconSize)
        );
        bitmaps.add(waIcon);
        waButton = addImageView(
                leftMargin,
                topMargin2 + iconSize + rowGap,
                iconWidth2,
                iconSize,
                waIcon,
                layout
        );
        views.add(waButton);
        waButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MiAnalyticsTracker.trackEvent(currentActivity, "click_btn", "sc_coin_zone", "wa", 1L);
                        // ShareManager checks that the app is installed and shows a toast when it
                        // is not. A completed share returns to onResult with code 88404.
                        shareManager.shareWhatsapp(
                                CoinZoneActivity.this.getString(R.string.asokdf_subject_share_text),
                                CoinZoneActivity.this.getString(R.string.asokdf_share_text),
                                "sc_coin_zone"
                        );
                    }
                }
        );
        buttonsLayoutWa.addView(waButton);

        fbIcon = new BitmapDrawable(
                resources,
                BitmapLoader.loadAssetSized(resources, "ori/krrshtth/vztbgjle", iconWidth2, iconSize)
        );
        bitmaps.add(fbIcon);
        fbButton = addImageView(
                leftMargin,
                topMargin2 + iconSize + rowGap,
                iconWidth2,
                iconSize,
                fbIcon,
                layout
        );
        views.add(fbButton);
        fbButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MiAnalyticsTracker.trackEvent(currentActivity, "click_btn", "sc_coin_zone", "fb", 1L);
                        // With empty subject and text, the shared message is only the store link.
                        // ShareManager attaches no icon for this channel.
                        shareManager.shareFacebook("", "", "sc_coin_zone");
                    }
                }
        );
        buttonsLayout2.addView(fbButton);

        twIcon = new BitmapDrawable(
                resources,
                BitmapLoader.loadAssetSized(resources, "ori/krrshtth/ozcapzawq", iconWidth2, iconSize)
        );
        bitmaps.add(twIcon);
        twButton = addImageView(
                leftMargin,
                topMargin2 + (iconSize + rowGap) * 2,
                iconWidth2,
                iconSize,
                twIcon,
                layout
        );
        views.add(twButton);
        twButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MiAnalyticsTracker.trackEvent(currentActivity, "click_btn", "sc_coin_zone", "tw", 1L);
                        shareManager.shareTwitter(
                                CoinZoneActivity.this.getString(R.string.asokdf_subject_share_text),
                                CoinZoneActivity.this.getString(R.string.asokdf_share_text),
                                "sc_coin_zone"
                        );
                    }
                }
        );
        buttonsLayout3.addView(twButton);

        gpIcon = new BitmapDrawable(
                resources,
                BitmapLoader.loadAssetSized(resources, "ori/upuyzpj/tqxqv", iconWidth2, iconSize)
        );
        bitmaps.add(gpIcon);
        gpButton = addImageView(
                leftMargin,
                topMargin2 + (iconSize + rowGap) * 3,
                iconWidth2,
                iconSize,
                gpIcon,
                layout
        );
        views.add(gpButton);

        gpButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MiAnalyticsTracker.trackEvent(currentActivity, "click_btn", "sc_coin_zone", "gp", 1L);
                        // In ShareManager's parameter order, the share text becomes the post text
                        // and INSTALL_APP the call-to-action label.
                        shareManager.shareGooglePlus(
                                CoinZoneActivity.this.getString(R.string.asokdf_share_text),
                                "INSTALL_APP",
                                CoinZoneActivity.this.getPackageName(),
                                "sc_coin_zone"
                        );
                    }
                }
        );
        buttonsLayout4.addView(gpButton);
    }

    @Override
    public void onBackPressed() {
        // When AdsManager.onBackPressed returns true, the back press is left to it and only
        // logged. On false, the screen leaves through GameUtils.goBack.
        if (!AdsManager.onBackPressed(this)) {
            MiAnalyticsTracker.trackEvent(currentActivity, "click_back_finish", "sc_coin_zone", "sc_coin_zone", 1L);
            GameUtils.goBack(this);
        } else
            MiAnalyticsTracker.trackEvent(currentActivity, "click_back_publi", "sc_coin_zone", "sc_coin_zone", 1L);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering again on every resume makes this screen the reward listener each time it
        // comes back to the front.
        AdsManager.setRewardListener(this);
    }

    private boolean paused2 = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReward(int rewardCode, float rewardAmount, String coinOrigin) {
        // Shows the granted amount first, then updates the coin count on screen.
        showCoinReward(this, rewardAmount);
        refreshCoinCount();
    }
}
