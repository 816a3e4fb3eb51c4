/*
 * Menu screen that lists five lasers, unlocks each one once the player's coin total reaches its
 * cost, and either starts the laser game or explains that a laser is locked. Unlock state is a bit
 * mask kept in default shared preferences under "laser_blocked". Both setupLayout and onResume
 * recompute it from the coin balance through unlockAffordableLasers before loadLaserIcon picks
 * each icon. A laser click records the choice in static fields, then opens the level screen or
 * shows the locked dialog. The screen also binds back, coin, coin-zone and mini-game buttons, and
 * onProgress toggles the visibility of the last two pairs.
 */
package elvelio.share.game;

import ads.AdsManager;

import elvelio.a.data.GameActivity;
import elvelio.a.util.BitmapLoader;
import elvelio.a.util.GameUtils;
import elvelio.a.util.PrefsManager;
import app.laser.level.LaserLevelActivity;
import app.laser.level.aaasokdfamp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import classic.bubbleshooter.R;

import telvavan.util.MiAnalyticsTracker;

public class LaserMenuActivity extends BaseMenuActivity{

	// A set bit per laser means it is unlocked; stored under "laser_blocked".
	private int unlockedMask;
	private LinearLayout mainLayout;
	private LinearLayout upperLayout;
	private LinearLayout buttonsLayout;
	/**
	 * These fields are static, so every instance shares them and they keep their values after this
	 * activity finishes. The double-height button for laser 4 sets currentLaser to 4 but sets
	 * selectedLaser and pendingLaser to 0.
	 */
	public static int pendingLaser;
	/**
	 * Holds the number of lasers affordable at the last unlocked click, as returned by
	 * unlockAffordableLasers; laser 0 is never counted.
	 */
	public static int unlockedCount;
	public static int selectedLaser;
	public static int currentLaser = 0;
	private boolean clickBlocked = false;
	private final int baseWidth = 210*3;
	private final int baseUnit = 50*3;
	private final int baseHeight2 = 210*3;
	private final int baseOffset = baseUnit*2;
	private int lastSelection = 10;
	/**
	 * LASER_FLAGS[i] is the bit for laser i in unlockedMask, and LASER_COSTS[i] is the coin
	 * threshold for that laser. Both arrays must stay the same length and be indexed the same way.
	 */
	private static final int[] LASER_FLAGS = {1, 2, 4, 8, 16};
	/**
	 * Laser 0 costs 0 and is never read by the unlock loops, which start at index 1.
	 */
	private static final int[] LASER_COSTS = {0, 150, 300, 750, 1500};
	private BitmapDrawable[] laserIcons = new BitmapDrawable[5];
	private ImageView[] laserButtons = new ImageView[4];
	private int minLevel = 1;
	private int maxLevel = 3;
	private ImageView laserFourButton;
	private int lastClicked = -1;
	private boolean skipNextResume = false;

	@Override
	protected int getLayoutType() {
		return 2;
	}

	/**
	 * Returns true and queues the unlock dialog when a coin change crosses at least one cost
	 * threshold. Example: coinsBefore 100 gives 0 affordable lasers and coinsAfter 320 gives 2
	 * (150 and 300), so the dialog is shown. A drop in coins never shows it.
	 */
	public static boolean promptIfLocked(final Activity activity, int coinsBefore, int coinsAfter) {
		int unlockedBefore = countAffordableLasers(coinsBefore);
		int unlockedAfter = countAffordableLasers(coinsAfter);
		if (unlockedAfter > unlockedBefore) {
			// The dialog must be created and shown on the UI thread, and posting through
			// runOnUiThread lets this method be called from any thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					buildUnlockDialog(activity).show();
				}
			});
			return true;
		}
		return false;
	}

	/**
	 * Builds a one-button dialog that needs only the Activity passed in, so it can be used from
	 * the static method above.
	 */
	public static AlertDialog buildUnlockDialog(Activity activity) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(telvavan.util.zlibutil.R.string.app_name);
		builder.setMessage(R.string.asokdf_news_lasers_unlocked);
		builder.setNegativeButton(R.string.asokdf_text_button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}

	private int[] laserCosts = new int[4];
	
	
	@Override
	protected void setupLayout() {
		// The stored mask is read before unlockAffordableLasers runs. That method ORs new bits
		// into the field and writes it back, so bits already stored are kept.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		unlockedMask = prefs.getInt("laser_blocked", 0);
		unlockAffordableLasers();
		setupViews();
		countdownMillis = 600;
		// With skipNextResume set, the next onResume does not repeat the reload and icon refresh
		// just done here.
		skipNextResume = true;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!skipNextResume) {
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Unlocking runs before the mask is read back, so the value read includes any bits
			// just committed. refreshState then swaps locked artwork for unlocked artwork.
			unlockAffordableLasers();
			unlockedMask = prefs.getInt("laser_blocked", 0);
			refreshState();
		} else {
			skipNextResume = false;
		}
		// This runs on every resume, including the first one that skips the refresh.
		AdsManager.showInterstitial(this, null);
	}
	
	
	@Override
	protected boolean hasCountdown() {
		return true;
	}
	
	
	@Override
	protected void onProgress(float progress) {
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// Each call flips both pairs. Because the second button of each pair starts GONE
				// and the first starts visible, every call swaps which button of the pair is on
				// screen.
				miniGameButtons[0].setVisibility(miniGameButtons[0].getVisibility()==View.GONE? View.VISIBLE: View.GONE);
				miniGameButtons[1].setVisibility(miniGameButtons[1].getVisibility()==View.GONE? View.VISIBLE: View.GONE);
				coinZoneButtons[0].setVisibility(coinZoneButtons[0].getVisibility()==View.GONE? View.VISIBLE: View.GONE);
				coinZoneButtons[1].setVisibility(coinZoneButtons[1].getVisibility()==View.GONE? View.VISIBLE: View.GONE);
			}});
	}

	private void setupViews(){
		setupExtras();
		bindViews();
	}
	
	
	
	private void setupExtras(){
	}
	
	
	private void bindViews(){
		mainLayout = findViewById(R.id.jl_ll_main);
		upperLayout = findViewById(R.id.jl_ll_upper);
		nativeAdLayout = findViewById(R.id.jl_ll_miniads);
		buttonsLayout = findViewById(R.id.jl_ll_buttons_1);
		bannerLayout = findViewById(R.id.jl_ll_banner);
		
		
		{
			Resources r = getResources();
			// Icons are squares one tenth of the screen height, and each drawable is added to
			// bitmaps as soon as it is created.
			backDrawable = new BitmapDrawable(r, BitmapLoader.loadAssetSized(r, "ori/nsxpm/fdcuqlemdl", screenHeight/10, screenHeight/10));
			bitmaps.add(backDrawable);
			backButton = findViewById(R.id.jl_iv_back);
			backButton.getLayoutParams().width = screenHeight/10;
			backButton.getLayoutParams().height = screenHeight/10;
			backButton.setImageDrawable(backDrawable);
			backButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			
			coinTextView = findViewById(R.id.jl_tv_ncoins);
			// The text is half of one seventh of the screen height; for example, a 1400 px screen
			// gives 100 px.
			coinTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight/7)/2);
			coinTextView.setText(""+aaasokdfamp.getCoins(this));
			coinDrawable = new BitmapDrawable(r, BitmapLoader.loadAssetSized(r, "ori/upuyzpj/kclr", screenHeight/10, screenHeight/10));
			bitmaps.add(coinDrawable);
			coinButton = findViewById(R.id.jl_iv_coin);
			coinButton.getLayoutParams().width = screenHeight/10;
			coinButton.getLayoutParams().height = screenHeight/10;
			coinButton.setImageDrawable(coinDrawable);
			
			for (int i=0; i<2; i++) {
				String id = "";
				if (i==0) id = "ori/vlrrosylc/lhbxbn";
				else if (i==1) id = "ori/vlrrosylc/bjwjgp";
				coinZoneDrawables[i] = new BitmapDrawable(r, BitmapLoader.loadAssetSized(r, id, screenHeight/10, screenHeight/10));
				bitmaps.add(coinZoneDrawables[i]);
				if (i==0) coinZoneButtons[i] = findViewById(R.id.jl_iv_store1);
				else coinZoneButtons[i] = findViewById(R.id.jl_iv_store2);
				coinZoneButtons[i].getLayoutParams().width = screenHeight/10;
				coinZoneButtons[i].getLayoutParams().height = screenHeight/10;
				coinZoneButtons[i].setImageDrawable(coinZoneDrawables[i]);
				coinZoneButtons[i].setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(getApplicationContext(), CoinZoneActivity.class));
					}
				});
				// Only the first coin-zone button is visible at the start, and onProgress later
				// toggles the pair.
				if (i==1) coinZoneButtons[i].setVisibility(View.GONE);
			}

			for (int i=0; i<2; i++) {
				String id = "";
				if (i==0) id = "ori/vmnqmoc/gzyq";
				else if (i==1) id = "ori/upuyzpj/vqvocjlrz";
				miniGameDrawables[i] = new BitmapDrawable(r, BitmapLoader.loadAssetSized(r, id, screenHeight/10, screenHeight/10));
				bitmaps.add(miniGameDrawables[i]);
				if (i==0) miniGameButtons[i] = findViewById(R.id.jl_iv_mgame1);
				else miniGameButtons[i] = findViewById(R.id.jl_iv_mgame2);
				miniGameButtons[i].getLayoutParams().width = screenHeight/10;
				miniGameButtons[i].getLayoutParams().height = screenHeight/10;
				miniGameButtons[i].setImageDrawable(miniGameDrawables[i]);
				miniGameButtons[i].setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(getApplicationContext(), GameActivity.class));
					}
				});
				if (i==1) miniGameButtons[i].setVisibility(View.GONE);
			}

		}
		
		
		setupLaserButtons();
	}
	
	
	private void setupLaserButtons() {
		int cellHeight = screenHeight/10;
		// A cell is 4.2 times as wide as it is tall (630/150). On a screen 1920 px high,
		// cellHeight is 192 and cellWidth is 192*630/150 = 806 after integer division.
		int cellWidth = cellHeight*baseWidth/baseUnit;
		for (int i=0; i<4; i++)
			setupLaserButton(cellWidth, cellHeight, "" + i, i);
		// Laser 4 gets its own double-height button, built outside the loop because laserButtons
		// has only four slots.
		laserFourButton = addImageView(0, 0, cellWidth, cellHeight*2, loadLaserIcon("4", cellWidth, cellHeight*2, 4), null);
		laserFourButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				if (!clickBlocked) {
					currentLaser = 4;
					selectedLaser = 0;
                    pendingLaser = selectedLaser;
					// This check uses LASER_FLAGS[4], so laser 4 opens only after bit 16 is set,
					// which takes 1500 coins.
					if (currentLaser > 0 && (unlockedMask & LASER_FLAGS[currentLaser]) == 0) {
						MiAnalyticsTracker.trackEvent(currentActivity, "click_btn", "sc_menu_lasers", "laser_locked" + currentLaser, 1);
						buildLockedDialog().show();
					} else {
						MiAnalyticsTracker.trackEvent(currentActivity, "click_btn", "sc_menu_lasers", "laser_unlocked" + currentLaser, 1);
						// The unlocks are recomputed just before the game opens, and the
						// affordable count is stored in unlockedCount.
						unlockedCount = unlockAffordableLasers();
						openLaserGame();
					}
				}
			}
		});
		buttonsLayout.addView(laserFourButton, cellWidth, cellHeight*2);
	}

	private void setupLaserButton(int cellWidth, int cellHeight, Object tag, int laserIndex) {
		laserButtons[laserIndex] = addImageView(0, 0, cellWidth, cellHeight, loadLaserIcon(tag.toString(), cellWidth, cellHeight, laserIndex), null);
		buttonsLayout.addView(laserButtons[laserIndex], cellWidth, cellHeight);
		laserButtons[laserIndex].setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				if (!clickBlocked) {
					// The index comes from the view's position in laserButtons, so it is 0 to 3
					// here.
					currentLaser = indexOfView(view, laserButtons);
					selectedLaser = currentLaser;
                    pendingLaser = selectedLaser;
					// Laser 0 skips the mask check and always opens the game.
					if (currentLaser > 0 && (unlockedMask & LASER_FLAGS[currentLaser]) == 0) {
						MiAnalyticsTracker.trackEvent(currentActivity, "click_btn", "sc_menu_lasers", "laser_locked" + currentLaser, 1);
						buildLockedDialog().show();
					} else {
						MiAnalyticsTracker.trackEvent(currentActivity, "click_btn", "sc_menu_lasers", "laser_unlocked" + currentLaser, 1);
						unlockedCount = unlockAffordableLasers();
						openLaserGame();
					}
				}
			}
		});
	}
	
	
	private void refreshState() {
		int cellHeight = screenHeight/10;
		int cellWidth = cellHeight*baseWidth/baseUnit;
		for (int i=0; i<4; i++)
			laserButtons[i].setImageDrawable(loadLaserIcon("" + i, cellWidth, cellHeight, i));
		laserFourButton.setImageDrawable(loadLaserIcon("4", cellWidth, cellHeight*2, 4));
	}
	
	
	private BitmapDrawable loadLaserIcon(String tag, int width, int height, int index) {
		String path = tag;
		Resources r = getResources();
		// Index 0 always gets the unlocked artwork. Other indices use the locked artwork until
		// their bit is set in unlockedMask. The icon is chosen when the buttons are built and again
		// by refreshState.
		if (index == 0 || isLaserUnlocked(index)) {
			if (tag.equals("0")) path = "ori/vlrrosylc/ftumewop";
			else if (tag.equals("1")) path = "ori/nsxpm/ykreicyd";
			else if (tag.equals("2")) path = "ori/vmnqmoc/hbwvtzkai";
			else if (tag.equals("3")) path = "ori/nsxpm/kamixcun";
			else if (tag.equals("4")) path = "ori/upuyzpj/qnywp";
		} else {
			if (tag.equals("1")) path = "ori/krrshtth/beiukpsl";
			else if (tag.equals("2")) path = "ori/vlrrosylc/rsqbo";
			else if (tag.equals("3")) path = "ori/vmnqmoc/chjztcfva";
			else if (tag.equals("4")) path = "ori/nsxpm/rjulomu";
		}
		// Each call replaces the laserIcons slot for this index, and the new drawable is also
		// added to bitmaps.
		laserIcons[index] = new BitmapDrawable(r, BitmapLoader.loadAssetSized(r, path, width, height));
		bitmaps.add(laserIcons[index]);
		return laserIcons[index];
	}


	private boolean isLaserUnlocked(int tier) {
		// tier must be 0 to 4, because any larger value throws ArrayIndexOutOfBoundsException.
		return (unlockedMask & LASER_FLAGS[tier]) != 0;
	}


	private void markLaserUnlocked(int tier) {
		unlockedMask |= LASER_FLAGS[tier];
		// commit writes synchronously once per unlocked laser, so the stored mask matches the
		// field after each call.
		prefs.edit().putInt("laser_blocked", unlockedMask).commit();
	}



	/**
	 * Sets the bits of every laser from 1 to 4 that the coin balance covers and returns how many
	 * that is. Bits are only ever added here, so a laser stays unlocked when coins later drop.
	 * Example: 300 coins sets bits 2 and 4 and returns 2.
	 */
	private int unlockAffordableLasers() {
		final int coins = aaasokdfamp.getCoins(this);
		int count = LASER_COSTS.length;
		int unlocked = 0;
		for (int i = 1; i < count; i++) {
			if (coins >= LASER_COSTS[i]) {
				unlocked++;
				markLaserUnlocked(i);
			}
		}
		return unlocked;
	}

	public static int countAffordableLasers(int coins) {
		// Uses the same thresholds as unlockAffordableLasers but leaves the mask alone, so it
		// works from a static context. The result is 0 to 4; for example, 750 coins gives 3.
		int count = LASER_COSTS.length-1;
		int unlocked = 0;
		for (int i = 1; i < count+1; i++) {
			if (coins >= LASER_COSTS[i]) {
				unlocked++;
			}
		}
		return unlocked;
	}
	
	private AlertDialog buildLockedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String title = getString(R.string.asokdf_unlock);
		// The placeholder "gemas1" in the message is replaced by the cost of currentLaser, for
		// example 750 for laser 3.
		String message = getString(R.string.asokdf_need_x_gems).replace("gemas1", ""+LASER_COSTS[currentLaser]);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.asokdf_text_button_video_not_complete, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				MiAnalyticsTracker.trackEvent(currentActivity, "dialog_share", LaserMenuActivity.currentLaser+"", "click_close", 1);
				arg0.dismiss();
			}
		});
		builder.setNeutralButton(R.string.asokdf_text_button_virtual_shop, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				MiAnalyticsTracker.trackEvent(currentActivity, "dialog_share", LaserMenuActivity.currentLaser+"", "click_coin_zone", 1);
				GameUtils.openActivity(LaserMenuActivity.this, CoinZoneActivity.class);
			}
		});
		builder.setNegativeButton(R.string.asokdf_text_button_birds_game, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				MiAnalyticsTracker.trackEvent(currentActivity, "dialog_share", LaserMenuActivity.currentLaser+"", "click_mini_games", 1);
				openMiniGames();
			}
		});
		// The session counter goes up each time the dialog is built, before it is shown, and the
		// new value is sent with the event.
		PrefsManager.incrementCounterKey("IMPRES_LASER_LOCKED_THIS_SS");
		MiAnalyticsTracker.trackEvent(currentActivity, "dialog_laser_locked", currentLaser+"", PrefsManager.getCounter("IMPRES_LASER_LOCKED_THIS_SS")+"", 1);
		return builder.create();
	}





	private void openLaserGame() {
		GameUtils.openActivity(this, LaserLevelActivity.class);
	}
	

	private void openMiniGames() {
		startActivity(new Intent(getApplicationContext(), GameActivity.class));
	}
	
	@Override
	public void onBackPressed() {
		// When AdsManager.onBackPressed returns true, the press stays on this screen and only the
		// ad event is tracked. Only when it returns false is the screen left through
		// GameUtils.goBack.
		if (!AdsManager.onBackPressed(this)) {
			MiAnalyticsTracker.trackEvent(currentActivity, "click_back_finish", "sc_menu_lasers", "sc_menu_lasers", 1);
			GameUtils.goBack(this);
		}
		else MiAnalyticsTracker.trackEvent(currentActivity, "click_back_publi", "sc_menu_lasers", "sc_menu_lasers", 1);
    }
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// coinTextView is null until bindViews has run, so this check avoids a crash before the
		// views are bound. After that, each start shows the current balance.
		if (coinTextView != null) coinTextView.setText(""+aaasokdfamp.getCoins(this));
	}
	
	
	@Override
	public void onResult(int requestCode, int resultCode) {
		
	}



}
