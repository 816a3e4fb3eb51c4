/*
 * Adds the controls that menu screens share: a coin counter at the top right, a back button, two
 * mini game buttons and two coin zone buttons, each sized from the screen and placed in layout.
 * layoutCoinCounter has to run first because it sets iconWidth, iconHeight, topMargin and
 * coinButtonX, which the other helpers read, and addCoinZoneButtons with left true also needs the
 * positions set by addMiniGameButtons and addBackButton. Every drawable loaded is added to bitmaps
 * so onDestroy recycles it, and the coin text is refreshed on each resume or through
 * refreshCoinCount.
 */
package elvelio.share.game;

import elvelio.a.data.GameActivity;
import elvelio.a.util.BitmapLoader;
import elvelio.a.util.GameUtils;

import app.laser.level.aaasokdfamp;
import app.laser.level.LaserLevelActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telvavan.util.MiAnalyticsTracker;

/**
 * Base for menu screens: coin counter, back, mini game and coin zone buttons.
 */
public abstract class BaseMenuActivity extends BaseGameActivity {

    /** Measures of the screen */
    protected int topMargin, iconWidth, iconHeight, coinTextX, coinTextY;

    /** Measures for mini game button */
    protected int miniGameX, miniGameY, miniGameWidth, miniGameHeight;

    protected BitmapDrawable backDrawable;

    protected ImageView backButton;

    protected int backX, backY, backWidth, backHeight;

    /** Base dimensions */
    protected final int baseWidth = 100, baseHeight = 100;

    protected int coinZoneX, coinZoneY, coinZoneWidth, coinZoneHeight;

    /**
     * Index 0 is shown and index 1 is created hidden; the mini game arrays follow the same rule.
     */
    protected BitmapDrawable coinZoneDrawables[] = new BitmapDrawable[2];

    protected ImageView coinZoneButtons[] = new ImageView[2];

    protected SharedPreferences prefs;

    protected BitmapDrawable coinDrawable;

    protected ImageView coinButton;

    protected int coinButtonX;

    protected TextView coinTextView = null;

    /**
     * Static and not set in this class; layoutCoinCounter uses 10 % of it as topMargin, so while
     * it is 0 the top row sits at the very top.
     */
    protected static int coinZoneTopMargin;

    protected BitmapDrawable[] miniGameDrawables = new BitmapDrawable[2];

    protected ImageView[] miniGameButtons = new ImageView[2];

    /**
     * Fill the layout with a coin counter.
     */
    protected void layoutCoinCounter() {

        // Icons are square and sized from the height: on a 1080 by 1920 screen iconWidth is 160
        // and coinButtonX is 1080 * 98 / 100 - 160 = 898, leaving 2 % of the width on the right.
        iconWidth = screenHeight / 12;
        iconHeight = iconWidth;
        coinButtonX = screenWidth * 98 / 100 - iconWidth;
        /*
         * Dimensions and coordinates for text field of coins
         */
        topMargin = coinZoneTopMargin * 10 / 100;
        coinTextX = coinButtonX - (iconWidth / 2) - (iconWidth / 4);
        coinTextY = topMargin + iconHeight / 3;
        Resources r = getResources();
        coinDrawable = new BitmapDrawable(r, BitmapLoader.loadAssetSized(r,
                "ori/upuyzpj/kclr", iconWidth, iconHeight));
        bitmaps.add(coinDrawable);
        /* Screen buttons */
        coinButton = addImageView(coinButtonX, topMargin, iconWidth,
                iconHeight, coinDrawable, layout);
        // The text view's ALIGN_RIGHT rule refers to this id, so both have to match.
        coinButton.setId(0xe7e4e);
        coinTextView = new TextView(this);
        coinTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconHeight / 2);
        coinTextView.setText("" + aaasokdfamp.getCoins(currentActivity));
        // The text view's right edge lines up with the coin icon's, and a right padding of 1.05
        // icon widths keeps the digits, sized at half the icon height, just left of the icon.
        coinTextView.setPadding(0, 0, (int) (iconWidth * 1.05f), 0);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvParams.addRule(RelativeLayout.ALIGN_RIGHT, 0xe7e4e);
        tvParams.topMargin = coinTextY;
        // Unlike addImageView, this call needs layout to be non-null.
        layout.addView(coinTextView, tvParams);
    }

    /**
     * Add the two mini game buttons to the layout (the second one hidden).
     * 
     * @param left
     *            Whether the buttons go on the left side, or if false in the
     *            center
     */
    protected void addMiniGameButtons(boolean left, final String miniIdForLog) {

        /*
         * Dimensions and coordinates for mini game button
         */
        miniGameHeight = iconHeight;
        miniGameWidth = iconWidth;
        miniGameY = topMargin;

        // Left puts the buttons one icon plus 1 % past the back button's 2 % margin, 21 + 10 + 160
        // = 191 on a 1080 wide screen with a 160 icon; centred gives 540 - 80 = 460.
        if (left) {
            miniGameX = screenWidth * 2 / 100 + screenWidth * 1 / 100
                    + iconWidth;
        } else {
            miniGameX = screenWidth / 2 - miniGameWidth / 2;
        }
        Resources r = getResources();

        // Both buttons share one spot and open GameActivity; only the first stays visible.
        for (int i = 0; i < 2; i++) {
            String btnYJ = "";
            if (i == 0) {
                btnYJ = "ori/vmnqmoc/gzyq";
            } else if (i == 1) {
                btnYJ = "ori/upuyzpj/vqvocjlrz";
            }
            miniGameDrawables[i] = new BitmapDrawable(r,
                    BitmapLoader.loadAssetSized(r, btnYJ, miniGameWidth,
                            miniGameHeight));
            bitmaps.add(miniGameDrawables[i]);
            miniGameButtons[i] = addImageView(miniGameX, miniGameY,
                    miniGameWidth, miniGameHeight, miniGameDrawables[i], layout);
            miniGameButtons[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    // For sc_laser the laser summary is sent before the mini game starts.
                    if (miniIdForLog.equals("sc_laser")) {
                        LaserLevelActivity.sendSummary();
                    }
                    MiAnalyticsTracker.trackEvent(currentActivity,
                            "click_btn", miniIdForLog, "mini_games", 1L);
                    Intent intent1 = new Intent(getApplicationContext(),
                            GameActivity.class);
                    startActivity(intent1);
                }

            });

            if (i == 1) {
                miniGameButtons[i].setVisibility(View.GONE);
            }
        }

    }

    /**
     * Add the back button.
     * 
     * @param currentScreen
     *            The screen name used for analytics
     */
    protected void addBackButton(final String currentScreen) {
        backWidth = iconWidth;
        backHeight = iconHeight;
        // The back button sits at 2 % of the width, 21 px on a 1080 wide screen, in the top row.
        backX = screenWidth * 2 / 100;
        backY = topMargin;
        Resources r = getResources();
        backDrawable = new BitmapDrawable(r, BitmapLoader.loadAssetSized(r,
                "ori/nsxpm/fdcuqlemdl", backWidth, backHeight));
        bitmaps.add(backDrawable);

        backButton = addImageView(backX, backY, backWidth, backHeight,
                backDrawable, layout);

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                MiAnalyticsTracker.trackEvent(currentActivity,
                        "click_btn", currentScreen, "back", 1L);
                GameUtils.goBack(BaseMenuActivity.this);
            }

        });

    }

    /**
     * Add the two coin zone buttons to the layout (the second one hidden).
     * 
     * @param left
     *            Whether the buttons go at the top between the back and mini
     *            game buttons, or if false at the bottom above the banner
     * @param labelForLogcat
     *            The screen name used for analytics
     */
    protected void addCoinZoneButtons(boolean left, final String labelForLogcat) {

        coinZoneHeight = iconHeight;
        coinZoneWidth = iconWidth;

        // Left centres the button between the back button's right edge and miniGameX, (191 + 181)
        // / 2 - 80 = 106 with the numbers above; otherwise it shares coinButtonX and sits 6 % of
        // the height above the banner, e.g. 1920 - 150 - 160 - 115 = 1495 with a 150 px banner.
        if (left) {
            coinZoneX = (miniGameX + (backX + backWidth)) / 2
                    - coinZoneWidth / 2;
            coinZoneY = topMargin;
        } else {
            coinZoneX = coinButtonX;
            coinZoneY = screenHeight - (bannerHeight) - coinZoneHeight
                    - (screenHeight * 6 / 100);
        }

        Resources r2 = getResources();

        for (int i = 0; i < 2; i++) {

            String yjCoinZone = "";

            if (i == 0) {
                yjCoinZone = "ori/vlrrosylc/lhbxbn";
            } else if (i == 1) {
                yjCoinZone = "ori/vlrrosylc/bjwjgp";
            }
            coinZoneDrawables[i] = new BitmapDrawable(r2,
                    BitmapLoader.loadAssetSized(r2, yjCoinZone, coinZoneWidth,
                            coinZoneHeight));
            bitmaps.add(coinZoneDrawables[i]);

            coinZoneButtons[i] = addImageView(coinZoneX, coinZoneY,
                    coinZoneWidth, coinZoneHeight, coinZoneDrawables[i], layout);

            coinZoneButtons[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    MiAnalyticsTracker.trackEvent(currentActivity,
                            "click_btn", labelForLogcat, "sc_coin_zone", 1L);
                    GameUtils.openActivity(BaseMenuActivity.this,
                            CoinZoneActivity.class);
                }
            });
            if (i == 1) {
                coinZoneButtons[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        // The count is read again after super.onResume, so returning from another screen shows the
        // current coin total.
        super.onResume();
        if (coinTextView != null) {
            coinTextView.setText("" + aaasokdfamp.getCoins(this));
        }
    }

    /** Refresh amount of coins shown in the menu */
    public void refreshCoinCount() {
        // Does nothing until layoutCoinCounter has created the text view.
        if (coinTextView != null) {
            coinTextView.setText("" + aaasokdfamp.getCoins(this));
        }
    }
}
