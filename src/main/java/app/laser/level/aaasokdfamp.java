/*
 * Main menu screen. setupLayout, a hook of BaseGameActivity, scales the background and builds
 * three rows of large buttons (laser menu, game, piano) plus store and info icons, each opening
 * another screen or a dialog. Back presses go first to AdsManager and then to an exit dialog that
 * can finish, share or close. Static helpers keep the best levels and the coin total in the
 * default SharedPreferences through the shared static prefs. Each helper loads prefs itself when
 * it is null, so other screens can call them without this activity having run.
 */
package app.laser.level;

import ads.AdsManager;

import elvelio.a.data.GameActivity;
import elvelio.a.util.BitmapLoader;
import elvelio.a.util.GameUtils;
import elvelio.a.util.PrefsManager;
import elvelio.mi.piano.miapa;
import elvelio.share.game.BaseGameActivity;
import elvelio.share.game.CoinZoneActivity;
import elvelio.share.game.LaserMenuActivity;
import elvelio.share.game.SoundManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import classic.bubbleshooter.R;

import telvavan.util.MiAnalyticsTracker;

public class aaasokdfamp extends BaseGameActivity {

	/**
	 * Shared by this activity and the static helpers. Each static helper fills it from the
	 * activity it is given when it is still null.
	 */
	private static SharedPreferences prefs;
	/**
	 * Static, so the session block in setupLayout runs once per process, not once each time the
	 * menu is rebuilt.
	 */
	private static boolean firstRun = true;
	private static boolean firstResume = true;

	/**
	 * Coins granted for a new best ball level; a new best arcade level grants twice this, 30.
	 */
	public static int coinsPerLevel = 15;

	private static String maxBallsLevelKey = "max_nivel_bolas",
			maxArcadeLevelKey = "max_nivel_arcade";

	/**
	 * Preference key for the coin total, read by getCoins and written by saveCoins.
	 */
	public static String coinsKey = "monedas";

	private int ballButtonX, ballButtonY,
			paddingX, paddingY, iconWidth, iconHeight, pianoButtonX, pianoButtonY;

	private RelativeLayout storeLayout;

	private LinearLayout mainLayout, buttonsRow1, buttonsRow2, buttonsRow3;

	private ImageView storeIcon, infoIcon;

	private int buttonWidth, buttonHeight, laserX, laserY;

	private BitmapDrawable[] laserBitmaps = new BitmapDrawable[2],
			ballButtonBitmaps = new BitmapDrawable[2],
			storeBitmaps = new BitmapDrawable[2],
			infoBitmaps = new BitmapDrawable[2],
			settingsBitmaps = new BitmapDrawable[2],
			pianoBitmaps = new BitmapDrawable[2],
			helpBitmaps = new BitmapDrawable[2];
	private ImageView[] laserButtons = new ImageView[2],
			ballButtons = new ImageView[2],
			storeButtons = new ImageView[2],
			settingsButtons = new ImageView[2],
			infoButtons = new ImageView[2],
			pianoButtons = new ImageView[2],
			helpButtons = new ImageView[2];

	private Dialog infoDialog = null;

	private int unusedCounter = 0;

	/**
	 * True while the next back press may still show an interstitial; onBackPressed clears it and
	 * sets it again only when the exit dialog opens.
	 */
	private boolean exitPending = true;

	@Override
	protected int getLayoutType() {
		return 1;
	}

	@Override
	protected void setupLayout() {
		//---------------- analytics -------------------------
		if (firstRun) {
			firstRun = false;

			// Zeroes LaserLevelActivity's per-session dialog and summary counters. The session
			// event then logs the PrefsManager counter stored under coinsKey.
			LaserLevelActivity.shareDialogUses = 0;
			LaserLevelActivity.rateDialogUses = 0;
			LaserLevelActivity.summaryCounter = 0;

			MiAnalyticsTracker.trackEvent(currentActivity, "session", "" + PrefsManager.getCounter(coinsKey), "", 1L);

		}
		//-------------- init views --------------------------
		mainLayout = findViewById(R.id.mp_ll_main);
		storeLayout = findViewById(R.id.mp_ll_store);
		nativeAdLayout = findViewById(R.id.mp_ll_miniads);
		buttonsRow1 = findViewById(R.id.mp_ll_buttons_1);
		buttonsRow2 = findViewById(R.id.mp_ll_buttons_2);
		buttonsRow3 = findViewById(R.id.mp_ll_buttons_3);
		bannerLayout = findViewById(R.id.mp_ll_banner);
		storeIcon = findViewById(R.id.mp_iv_store);
		infoIcon = findViewById(R.id.mp_iv_info);

		SoundManager.init(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		//-------------- calculate screen arrangement -------------
		Resources res = getResources();

		int bgWidth = 1024;
		int bgHeight = 1980;

		// step the background size by 32 px, keeping its aspect ratio, until it just covers the screen
		while (bgWidth > screenWidth && bgHeight > screenHeight) {
			bgWidth -= 32;
			bgHeight = bgWidth * 1980 / 1024;
		}
		while (bgWidth < screenWidth || bgHeight < screenHeight) {
			bgWidth += 32;
			bgHeight = bgWidth * 1980 / 1024;
		}

		// Worked example for a 720x1280 screen: the first loop steps down to 704x1361, and the
		// second steps back up to 736x1423, the first size that covers both sides. The asset is
		// decoded at half that size, 368x711, and set as the background.
		BitmapDrawable background = new BitmapDrawable(res,
				BitmapLoader.loadAssetSized(res, "ori/nsxpm/pcjoucu", bgWidth/2, bgHeight/2));
		// Added to the base class's bitmaps list, as is every image this method loads.
		bitmaps.add(background);
		mainLayout.setBackgroundDrawable(background);

		//---------------- dialogs --------------------
		infoDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				infoDialog.dismiss();
				return false;
			}
		};
		infoDialog.setContentView(R.layout.dialog_info);
		infoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				dialog.dismiss();
				return true;
			}
		});

		// Sizes come from the screen height except the paddings. For a height of 1280, icons are
		// 116x116, buttonWidth is 243 and buttonHeight is 243*518/244 = 515.
		paddingX = screenWidth * 2 / 100;
		paddingY = screenWidth * 2 / 100;
		iconWidth = screenHeight/11;
		iconHeight = screenHeight/11;
		buttonWidth = screenHeight*19/100;
		buttonHeight = buttonWidth*518/244;

		// Two passes per button. Index 0 is added hidden (GONE) and index 1 visible, both with the
		// same asset. The row views get buttonHeight as width and buttonWidth as height, so a
		// 1280-high screen lays each button out 515 wide by 243 tall.
		for (int i = 0; i < 2; i++) {

			String assetName = "";
			if (i == 0) {
				assetName = "ori/vmnqmoc/crcztkvl";
			} else if (i == 1) {
				assetName = "ori/vmnqmoc/crcztkvl";
			}

			laserBitmaps[i] = new BitmapDrawable(res, BitmapLoader.loadAssetSized(res, assetName, buttonHeight, buttonWidth));
			bitmaps.add(laserBitmaps[i]);

			laserButtons[i] = addImageView(laserX, laserY, buttonHeight, buttonWidth, laserBitmaps[i], null);
			laserButtons[i].setVisibility(i == 0 ? View.GONE : View.VISIBLE);
			laserButtons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openLaserMenu();

				}
			});
			buttonsRow1.addView(laserButtons[i], buttonHeight, buttonWidth);

			if (i == 0) {
				assetName = "ori/nsxpm/uiwak";
			} else if (i == 1) {
				assetName = "ori/nsxpm/uiwak";
			}
			ballButtonBitmaps[i] = new BitmapDrawable(res, BitmapLoader.loadAssetSized(res, assetName, buttonHeight, buttonWidth));
			bitmaps.add(ballButtonBitmaps[i]);
			ballButtons[i] = addImageView(ballButtonX, ballButtonY, buttonHeight, buttonWidth, ballButtonBitmaps[i], null);
			ballButtons[i].setVisibility(i == 0 ? View.GONE : View.VISIBLE);
			ballButtons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openGameScreen();
				}
			});
			buttonsRow2.addView(ballButtons[i], buttonHeight, buttonWidth);

			if (i == 0) {
				assetName = "ori/vmnqmoc/gnsvi";
			} else if (i == 1) {
				assetName = "ori/vmnqmoc/gnsvi";
			}

			pianoBitmaps[i] = new BitmapDrawable(res, BitmapLoader.loadAssetSized(res, assetName, buttonHeight, buttonWidth));
			bitmaps.add(pianoBitmaps[i]);
			pianoButtons[i] = addImageView(pianoButtonX, pianoButtonY, buttonHeight, buttonWidth, pianoBitmaps[i], null);
			pianoButtons[i].setVisibility(i == 0 ? View.GONE : View.VISIBLE);
			pianoButtons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MiAnalyticsTracker.trackEvent(currentActivity, "click_btn", "sc_main_menu", "sc_piano", 1L);
					GameUtils.openActivity(aaasokdfamp.this, miapa.class);
				}
			});
			buttonsRow3.addView(pianoButtons[i], buttonHeight, buttonWidth);

			if (i == 0) {
				assetName ="ori/vlrrosylc/lhbxbn";
			} else if (i == 1) {
				assetName ="ori/vlrrosylc/bjwjgp";
			}

			storeBitmaps[i] = new BitmapDrawable(res, BitmapLoader.loadAssetSized(res, assetName, iconWidth, iconHeight));
			bitmaps.add(storeBitmaps[i]);
			// Both indices resolve the same mp_iv_store view, so the second pass's drawable and
			// click listener are the ones left on it. The help icon below works the same way with
			// mp_iv_info.
			storeButtons[i] = findViewById(R.id.mp_iv_store);
			storeButtons[i].getLayoutParams().width = iconWidth;
			storeButtons[i].getLayoutParams().height = iconHeight;
			storeButtons[i].setImageDrawable(storeBitmaps[i]);
			storeButtons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openCoinZone();
				}
			});

			if (i == 0) {
				assetName ="ori/nsxpm/wakf";
			} else if (i == 1) {
				assetName ="ori/nsxpm/wakf";
			}

			helpBitmaps[i] = new BitmapDrawable(res, BitmapLoader.loadAssetSized(res, assetName, iconWidth, iconHeight));
			bitmaps.add(helpBitmaps[i]);
			helpButtons[i] = findViewById(R.id.mp_iv_info);
			helpButtons[i].getLayoutParams().width = iconWidth;
			helpButtons[i].getLayoutParams().height = iconHeight;
			helpButtons[i].setImageDrawable(helpBitmaps[i]);
			helpButtons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MiAnalyticsTracker.trackEvent(currentActivity, "click_btn", "sc_main_menu", "info", 1L);
					showInfoDialog();
				}
			});

		}

		countdownMillis = 600;
	}

	private void showInfoDialog() {
		infoDialog.show();
	}

	private void openCoinZone() {
		GameUtils.openActivity(aaasokdfamp.this, CoinZoneActivity.class);
	}

	private void openLaserMenu() {
		GameUtils.openActivity(aaasokdfamp.this, LaserMenuActivity.class);
	}

	private void openGameScreen() {
		startActivity(new Intent(getApplicationContext(), GameActivity.class));
	}

	@Override
	protected boolean hasCountdown() {
		return true;
	}

	@Override
	protected void onProgress(float progress) {
		// Posted to the UI thread because view visibility may only be changed there.
		runOnUiThread(new Runnable() {
			public void run() {
				for (int i = 0; i < 2; i++) {
					storeButtons[i].setVisibility(storeButtons[i].getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		MiAnalyticsTracker.trackEvent(currentActivity, "click_back_finish", "sc_main_menu", "sc_main_menu", 1L);

		// The first back press, when an interstitial is shown, only clears the flag. A later press
		// goes to AdsManager. If AdsManager does not handle it, the exit dialog is shown and the
		// flag is set again.
		if (exitPending && AdsManager.forceShowInterstitial(this, null)) {
			exitPending = false;
		} else {
			exitPending = false;

			if (!AdsManager.onBackPressed(this)) {
				exitPending = true;
				showExitDialog();
			}
		}
	}

	private void showExitDialog() {
		// Strings for the exit dialog; the title comes from the app_name string of the shared
		// library's resources.
		String message = getResources().getString(R.string.asokdf_sure_exit);
		String positive = getResources().getString(R.string.asokdf_dialogYes);
		String negative = getResources().getString(R.string.asokdf_dialogNo);
		String neutral = getResources().getString(R.string.asokdf_share_app);

		AlertDialog d = buildExitDialog(getResources().getString(telvavan.util.zlibutil.R.string.app_name), message, positive, negative, neutral);
		d.show();

		// The showing is counted before the event is logged, so the logged impression number
		// includes it. Each button then logs the same count with its own label.
		PrefsManager.incrementCounter(this, "IMPRES_END_THIS_SS");
		MiAnalyticsTracker.trackEvent(currentActivity, "dialog_end",
				"" + PrefsManager.getCounter("IMPRES_END_THIS_SS"), "click_share", 1L);
	}

	private AlertDialog buildExitDialog(String title, String message, String positiveText, String negativeText, String neutralText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MiAnalyticsTracker.trackEvent(currentActivity, "dialog_end",
						"" + PrefsManager.getCounter("IMPRES_END_THIS_SS"), "click_end", 1L);

				// Finishes only this menu activity.
				finish();
			}
		});
		builder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MiAnalyticsTracker.trackEvent(currentActivity, "dialog_end",
						"" + PrefsManager.getCounter("IMPRES_END_THIS_SS"), "click_share", 1L);

				// The shared text ends with a store link built from getPackageName(), so it always
				// points at the running app.
				GameUtils.shareText(aaasokdfamp.this,
						aaasokdfamp.this.getString(R.string.asokdf_share_app),
						aaasokdfamp.this.getString(R.string.asokdf_subject_share_text),
						aaasokdfamp.this.getString(R.string.asokdf_share_text) +
								"\n\nhttps://play.google.com/store/apps/details?id=" + aaasokdfamp.this.getPackageName());
			}
		});
		builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MiAnalyticsTracker.trackEvent(currentActivity, "dialog_end",
						"" + PrefsManager.getCounter("IMPRES_END_THIS_SS"), "click_close", 1L);

				// Closing the dialog keeps the user on the menu; exitPending stays true, so the
				// next back press may show an interstitial again.
				dialog.dismiss();
			}
		});

		return builder.create();
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// A result for this request code only closes the menu when it comes back as RESULT_OK;
		// other codes and results are ignored.
		if (reqCode == 89547774 && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onResult(int reqCode, int resultCode) {

	}

	@Override
	public void onResume() {
		super.onResume();

		// Refreshed on every resume, so the static helpers use this activity's preferences once
		// the menu has been shown.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		if (firstResume) {
			firstResume = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Only a new best is saved and rewarded. With a stored best of 4, level 5 saves 5 and adds 15
	 * coins; calling again with 5, or with anything lower, does nothing.
	 */
	public static void saveBallScore(Activity activity, int level) {
		if (prefs==null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		}

		if (level > prefs.getInt(maxBallsLevelKey, 0)) {
			prefs.edit().putInt(maxBallsLevelKey, level).commit();
			addCoins(activity, coinsPerLevel);
		}
	}

	/**
	 * Same rule as saveBallScore with its own key, but a new best grants coinsPerLevel * 2 = 30
	 * coins.
	 */
	public static void saveArcadeScore(Activity activity, int level) {
		if (prefs==null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		}

		if (level > prefs.getInt(maxArcadeLevelKey, 0)) {
			prefs.edit().putInt(maxArcadeLevelKey, level).commit();
			addCoins(activity, coinsPerLevel * 2);
		}
	}

	/**
	 * Overwrites the total rather than adding to it. commit() writes synchronously before
	 * returning.
	 */
	public static void saveCoins(Activity activity, int i) {
		if (prefs==null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		}

		if (prefs!=null) {
			prefs.edit().putInt(coinsKey, i).commit();
		}
	}

	/**
	 * Reads the stored total, passes the old and new totals to promptIfLocked, saves the new
	 * total, adds the change to the session counter and returns the new total. For 40 coins plus
	 * 15 that is promptIfLocked(40, 55), then 55 is saved and returned. No floor is applied, so a
	 * negative amount lowers the total and can take it below zero.
	 */
	public static int addCoins(Activity activity, int coinsToAdd) {
		if (prefs==null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		}

		int coins = getCoins(activity);
		LaserMenuActivity.promptIfLocked(activity, coins, coins+coinsToAdd);
		coins += coinsToAdd;

		saveCoins(activity, coins);
		PrefsManager.addToCounter("N_COINS_SESSION", coinsToAdd);
		return coins;
	}

	public static int getCoins(Activity activity) {
		if (prefs==null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		}

		// Returns 0 when no total has been saved yet.
		return prefs.getInt(coinsKey, 0);
	}
}
