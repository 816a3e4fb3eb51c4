/*
 * Runs one laser pointer screen. It sizes every element from the screen and banner heights, loads
 * laser and flash bitmaps at those sizes for the colour picked in the laser menu, and lays an
 * invisible touch area over the laser. Holding the area shows the flash and, depending on the
 * toggles, plays a sound, vibrates and starts the flashlight blinking; lifting undoes this. The
 * sound, vibration and brightness toggles are each a pair of stacked images with one visible, and
 * their state persists in default shared preferences. Static counters outlive each instance; they
 * throttle rate and share prompts and feed an analytics summary sent from onDestroy.
 */
package app.laser.level;

import ads.AdsManager;

import elvelio.a.util.BitmapLoader;
import elvelio.a.util.GameUtils;
import elvelio.a.util.PrefsManager;
import elvelio.a.util.PromoStats;
import elvelio.share.game.BaseMenuActivity;
import elvelio.share.game.LaserMenuActivity;
import elvelio.share.game.BaseGameActivity;
import elvelio.share.game.SoundManager;
import elvelio.share.game.VibrationHelper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Random;

import telvavan.util.MiAnalyticsTracker;

public class LaserLevelActivity extends BaseMenuActivity {
	/**
	 * Set true on a press and false on lift, pause or cancel, and only while brightness is on; it
	 * is package-visible and static, so other classes can read it.
	 */
	static boolean firing = false;
	/**
	 * Makes startCount grow once per summary cycle; sendSummary sets it back to true.
	 */
	private static boolean firstStart = true;

	/**
	 * shotCount is reset by setupLayout and sendSummary, while tapCount is only ever incremented
	 * here, so it keeps counting across screens in the same process.
	 */
	private static int shotCount = 0;
	private static int tapCount = 0;
	private static int startCount = 0;

	/**
	 * Process-wide caps on prompts: the rate dialog is used at most once and the share dialog at
	 * most three times, however many screens are opened.
	 */
	public static int rateDialogUses = 0;
	public static int shareDialogUses = 0;
	public static int summaryCounter = 0;

	/**
	 * Per-colour asset sizes indexed by levelColor (0 to 3); an index outside that range throws
	 * ArrayIndexOutOfBoundsException in computeLayout.
	 */
	private static final int[] baseHeights = {  390, 390, 390, 390  };
	private static final int[] baseWidths = {  93, 93, 93, 93  };

	/**
	 * Flash width in asset units, indexed [levelColor][levelIndex]; divided by the base width 93,
	 * it makes the flash about 2.4 times as wide as the laser.
	 */
	private static final int[][] laserWidthScales = {  { 223, 223, 223, 223 }, { 223, 223, 223, 223 }, { 223, 223, 223, 223 }, { 223, 223, 223, 223 }  };
	private static final int[][] laserHeightScales = {  { 1007, 1007, 1007, 1007 }, { 1007, 1007, 1007, 1007 }, { 1007, 1007, 1007, 1007 }, { 1007, 1007, 1007, 1007 }  };
	/**
	 * Flash width, horizontal centre within the laser asset, fixed-overlap flag and height, each
	 * in the same asset units as baseWidths and baseHeights.
	 */
	private static final int[] flashWidthBases = {  130, 130, 130, 130  };
	private static final int[] flashOffsetBases = {  48, 48, 48, 48  };
	private static final boolean[] flashFlags = {  false, false, false, false  };
	private static final int[] flashHeightBases = {  130, 130, 130, 130  };
	private static final String[] colorNames = {  "verde", "rojo", "lila", "azul"  };
	private FlashlightController flashlight;
	ImageView laserImage;
	ImageView flashImage;
	ImageView fireButton;
	int margin;
	int laserWidth;
	int flashWidth;
	int laserX;
	int laserHeight;
	int gapHeight;
	int flashX;
	int flashHeight;
	int flashY;
	int fireHeight;
	int fireWidth;
	int fireY;
	int fireX;
	int toggleWidth;
	int toggleHeight;
	int toggleX;
	int toggleY;
	int infoWidth;
	int infoHeight;
	int infoX;
	int infoY;
	int smallButtonWidth;
	int smallButtonHeight;
	int smallButtonX;
	int smallButtonY;
	int[] topOffsets = new int[4];
	int[] bottomOffsets = new int[4];
	int[] leftOffsets = new int[4];
	int[] rightOffsets = new int[4];
	int[] spanX = new int[4];
	int[] spanY = new int[4];
	int[] stepX = new int[4];
	int[] stepY = new int[4];
	int[] pulseDelays = new int[5];
	int[] pulseSpeeds = new int[5];
	int[] pulseWidths = new int[5];
	int[] pulseHeights = new int[5];
	int[] rotations = new int[4];
	private int levelColor;
	private int levelIndex;
	private Random random;
	/**
	 * Chosen at random in setupLayout and flipped after each prompt attempt, so the rate and share
	 * dialogs take turns being offered first.
	 */
	private boolean rateDialogFirst;
	private boolean vibraOn = true;
	private boolean brillaOn = true;
	/**
	 * True while the fire area is held; every toggle click handler returns early while it is set,
	 * so brightness, sound and vibration cannot change mid-press.
	 */
	private boolean pressed = false;
	private boolean locked = false;
	private BitmapDrawable laserDrawable;

	@Override
	protected void setupLayout() {
		random = new Random();
		rateDialogFirst = random.nextBoolean();
		// Resetting here makes the 5th, 10th and 17th shot triggers count again on each visit,
		// while the static dialog caps still apply.
		shotCount = 0;
		SoundManager.init(getApplicationContext());
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		soundOn = prefs.getBoolean("sound_on", true);
		vibraOn = prefs.getBoolean("vibra_on", true);
		brillaOn = prefs.getBoolean("brilla_on", true);

		// These flags make each share reward pay out only once across launches; onResult sets and
		// commits them.
		fbShared  = prefs.getBoolean("fb_shared", false);
		twShared  = prefs.getBoolean("tw_shared", false);
		gpShared  = prefs.getBoolean("gp_shared", false);
		waShared  = prefs.getBoolean("wa_shared", false);

		// Both values come from static fields of the menu; levelColor indexes every per-colour
		// table and levelIndex the second dimension of laserWidthScales and the sound table.
		levelColor = LaserMenuActivity.selectedLaser;
		levelIndex = LaserMenuActivity.pendingLaser;

		// Views must exist before the setters below, because each setter changes the visibility of
		// its button pair.
		setupViews();
		setSoundOn(soundOn);
		setVibraOn(vibraOn);
		setBrillaOn(brillaOn);
		// Runs after setBrillaOn, so with fewer than four lasers unlocked it forces brillaOn off
		// in memory only; the stored preference is left as it was.
		updateInfoButtons();

		// A failure here leaves flashlight null. The touch handler and onPause both check for
		// null, so firing still works without the blinking.
		try {
			flashlight = new FlashlightController();
		} catch (Exception e) {
			e.printStackTrace();
		}

		countdownMillis = 600;
	}

	@Override
	protected int getLayoutType() {
		return -1;
	}

	/**
	 * The order matters: the bitmaps are decoded at the sizes computeLayout produces, and
	 * createLaserViews needs both drawables to exist.
	 */
	private void setupViews() {
		computeLayout();
		loadLaserImage(levelColor);
		loadFlashImage(levelColor, levelIndex);
		createLaserViews(false);
		createMenuButtons();
		createInfoButtons();
		layoutCoinCounter();
		addMiniGameButtons(true, "sc_menu_lasers");
		addBackButton("sc_menu_lasers");
		addCoinZoneButtons(false, "sc_menu_lasers");
	}

	/**
	 * The info view and both brightness views share one rectangle. Below four unlocked lasers,
	 * only the info button is visible and presses never blink the flashlight.
	 */
	private void updateInfoButtons() {
		if (LaserMenuActivity.unlockedCount < 4) {
			brillaOn = false;
			infoView.setVisibility(View.VISIBLE);
			brillaOnView.setVisibility(View.GONE);
			brillaOffView.setVisibility(View.GONE);
		}
		else {
			infoView.setVisibility(View.VISIBLE);
			brillaOnView.setVisibility(brillaOn ? View.VISIBLE : View.GONE);
			brillaOffView.setVisibility(!brillaOn ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Integer pixel geometry, read from the inherited screen and banner sizes. The examples below
	 * assume a 1080 x 2100 screen with an 80 px banner.
	 */
	void computeLayout() {
		// For example, 2100 gives a margin of 21.
		margin = this.screenHeight * 1 / 100;
{
			// 2100 - 80 - 21 = 1999, so laserHeight = 1999 * 45 / 100 = 899.
			int usableHeight = (this.screenHeight - this.bannerHeight) - this.screenHeight / 100;
			this.laserHeight = usableHeight * 45 / 100;
			// The gap above the laser is what remains after the laser and a further 4% of its
			// height. For example, usableHeight 2000 gives laserHeight 900 and gapHeight 2000 -
			// 900 - 36 = 1064.
			this.gapHeight = usableHeight - laserHeight - laserHeight * 4 / 100;
			// Width keeps the asset's aspect ratio: the index-93 value over the index-390 value.
			// For example, laserHeight = 900 gives 93 * 900 / 390 = 214 in integer maths.
			this.laserWidth = baseWidths[levelColor] * this.laserHeight / baseHeights[levelColor];
			// Centres the laser horizontally: 540 - 214 / 2 = 433 for laserWidth 214.
			this.laserX = this.screenWidth / 2 - laserWidth / 2;
			// Every flashFlags entry is false, so the else branch runs. The flash then reaches
			// from the top of the screen down through the gap and a third of the laser (130 /
			// 390); with laserHeight 900 that is 300 px into the laser.
			if (flashFlags[levelColor]) {
				this.flashHeight = gapHeight + laserHeight * 10 / 100 + 1;
			}
			else {
				this.flashHeight = gapHeight + laserHeight * flashHeightBases[levelColor] / baseHeights[levelColor] + 1;
			}
		}
		// For example, 223 * 214 / 93 = 513.
		flashWidth = laserWidthScales[levelColor][levelIndex] * laserWidth / baseWidths[levelColor];
		// Centres the flash on a point 48 asset units into the laser: 433 + 48 * 214 / 93 - 513 /
		// 2 = 433 + 110 - 256 = 287.
		flashX = laserX + flashOffsetBases[levelColor] * laserWidth / baseWidths[levelColor] - flashWidth / 2;
		// -1 with the +1 added to flashHeight starts the flash one pixel above the screen top, so
		// no line shows at the edge.
		flashY = -1;

		// With laserHeight 900, the touch area is 720 tall and 360 wide, and starts at the laser's
		// top edge.
		this.fireHeight = laserHeight * 80 / 100;
		this.fireWidth = laserHeight * 40 / 100;
		this.fireY = this.gapHeight;
		// The fire area is centred on the laser horizontally. It is the invisible touch target,
		// because it has a null drawable.
		this.fireX = this.laserX - (this.fireWidth - this.laserWidth) / 2;

		// Side buttons scale from the free space left of the laser (laserX), not from the screen.
		// A narrow left margin therefore gives tiny buttons.
		smallButtonWidth = laserX * 20 / 100;
		// Keeps the button asset's 119:92 shape; for laserX 433 the width is 86 and the height 86
		// * 92 / 119 = 66.
		smallButtonHeight = smallButtonWidth * 92 / 119;
		// Puts the sound button five margins and its own height above the laser's bottom edge:
		// 1064 - 63 + 900 - 66 - 42 = 1793 with margin 21.
		smallButtonY = gapHeight - margin * 3 + laserHeight - smallButtonHeight - margin * 2;

		smallButtonX = laserX * 30 / 100;
		
		toggleWidth = smallButtonWidth;
		toggleHeight = toggleWidth * 108 / 112;
		// Stacks the vibration toggle above the sound button, leaving one button height of space:
		// 1793 - 66 - 82 = 1645.
		toggleY = smallButtonY - smallButtonHeight - toggleHeight;
		toggleX = smallButtonX;
		
		infoWidth = smallButtonWidth + smallButtonWidth / 2;
		infoHeight = infoWidth * 100 / 100;
		// The info button goes one more button height higher: 1793 - 66 - 82 - 66 - 129 = 1450,
		// shifted left by 16% of its width (129 - 20 = 109).
		infoY = smallButtonY - smallButtonHeight - toggleHeight - smallButtonHeight - infoHeight;
		infoX = smallButtonX - infoWidth * 16 / 100;
	}

	/**
	 * The z-order of the flash and laser depends on which view is added first. The flash starts
	 * hidden and is shown only while the fire area is held down.
	 */
	void createLaserViews(boolean flashFirst) {
		laserImage = null;
		flashImage = null;
		fireButton = null;
		if (flashFirst) {
			flashImage = this.addImageView(flashX, flashY, flashWidth, flashHeight, flashDrawable, layout);
			this.flashImage.setVisibility(View.GONE);
			laserImage = this.addImageView(laserX, gapHeight, laserWidth, laserHeight, laserDrawable, layout);
		}
		else {
			// Only the false branch runs here, so the flash is added after the laser and is drawn
			// over it.
			laserImage = this.addImageView(laserX, gapHeight, laserWidth, laserHeight, laserDrawable, layout);
			flashImage = this.addImageView(flashX, flashY, flashWidth, flashHeight, flashDrawable, layout);
			this.flashImage.setVisibility(View.GONE);
		}

		// Added last, so it lies above both images and receives touches over the laser.
		fireButton = this.addImageView(this.fireX, this.fireY, this.fireWidth, this.fireHeight, null, layout);
		this.fireButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				boolean handled = false;
				// Returning false when locked leaves the gesture unconsumed.
				if (locked) return false;
				// A cancelled press, as when the screen goes while fire is held, ends like a lift.
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

					// brillaOn cannot change while pressed, because the toggles ignore clicks, so
					// this matches the value seen on the press.
					if (brillaOn) firing = false;

					flashImage.setVisibility(View.GONE);
					if (vibraOn)
						VibrationHelper.cancelVibration(getApplicationContext());
					pressed = false;
					handled = true;
				}
				else if (event.getAction() == MotionEvent.ACTION_DOWN) {

					flashImage.setVisibility(View.VISIBLE);

					if (brillaOn) {
						firing = true;
						if (flashlight != null)
							flashlight.startBlinking(10);
					}

					if (soundOn) {
						// The sound is looked up by colour and level index, so both must stay
						// inside SoundManager's table.
						SoundManager.playSound(SoundManager.laserPatterns[levelColor][levelIndex], 0);
					}
					if (vibraOn)
						VibrationHelper.vibrate(getApplicationContext());

					// Both counters grow on each press; only shotCount drives the prompts below.
					tapCount++;
					shotCount++;
					// On the 5th, 10th and 17th shot try one of the two dialogs, alternating which goes first
					if ((shotCount == 5 || shotCount == 10 || shotCount == 17) && shotCount < 19) {

						if (rateDialogFirst) {
							boolean shown = false;
							if (rateDialogUses < 1 && BaseGameActivity.showRateDialog(false, LaserLevelActivity.this)) {
								shown = true;
								rateDialogUses++;
							}
							// This is the fallback when the rate dialog was not shown, either
							// because its one use is spent or because showRateDialog returned
							// false. Share prompts are capped at three per process, since
							// shareDialogUses is static.
							if (!shown && shareDialogUses < 3 && BaseGameActivity.showShareDialog(shareManager, false, LaserLevelActivity.this, false)) {
								shareDialogUses++;
							}
						} else {
							boolean shown = false;
							if (shareDialogUses < 3 && BaseGameActivity.showShareDialog(shareManager, false, LaserLevelActivity.this, false)) {
								shown = true;
								shareDialogUses++;
							}
							if (!shown && rateDialogUses < 1 && BaseGameActivity.showRateDialog(false, LaserLevelActivity.this)) {
								rateDialogUses++;
							}
						}
						// Flips on every trigger shot, even when neither dialog was shown.
						rateDialogFirst = !rateDialogFirst;
					}
					pressed = true;
					handled = true;
				}
				// Other actions, such as ACTION_MOVE, return false.
				return handled;
			}
		});

	}

	/**
	 * Recycles the previous bitmap before decoding the new one, so any view still showing the old
	 * drawable must be replaced. Needs laserWidth and laserHeight from computeLayout; an
	 * out-of-range colour falls back to colour 0's asset.
	 */
	void loadLaserImage(int nLaser) {
		BitmapDrawable oldLaser = this.laserDrawable;
		if (oldLaser != null) {
			if (oldLaser.getBitmap() != null && !oldLaser.getBitmap().isRecycled())
				oldLaser.getBitmap().recycle();
			this.laserDrawable = null;
		}
		Resources res = getResources();

		String ssname;
		if (nLaser == 0)
			ssname = "ori/upuyzpj/nzwgchbbvt";
		else if (nLaser == 1)
			ssname = "ori/nsxpm/jumw";
		else if (nLaser == 2)
			ssname = "ori/upuyzpj/dzxa";
		else if (nLaser == 3)
			ssname = "ori/vmnqmoc/ffmeelf";
		else
			ssname = "ori/upuyzpj/nzwgchbbvt";

		laserDrawable = new BitmapDrawable(res, BitmapLoader.loadAssetSized(res, ssname, this.laserWidth, this.laserHeight));
	}

private BitmapDrawable soundOnDrawable;
private BitmapDrawable soundOffDrawable;
private BitmapDrawable vibraOnDrawable;
private BitmapDrawable vibraOffDrawable;
private BitmapDrawable infoDrawable;
private BitmapDrawable brillaOnDrawable;
private BitmapDrawable brillaOffDrawable;
private boolean soundOn = true;
private ImageView soundOnView;
private ImageView soundOffView;
private ImageView vibraOnView;
private ImageView vibraOffView;
private ImageView infoView;
private ImageView brillaOnView;
private ImageView brillaOffView;
private boolean fbShared;
private boolean twShared;
private boolean gpShared;
private boolean waShared;

	/**
	 * Sound and vibration each get two views in the same rectangle. A click on the visible one
	 * sets the opposite state, and the setters then swap which view shows.
	 */
	private void createMenuButtons() {
		Resources res = getResources();

		soundOnDrawable = new BitmapDrawable(res, BitmapLoader.loadAssetSized(res, "ori/upuyzpj/vvkacfsmc", smallButtonWidth, smallButtonHeight));
		soundOnView = this.addImageView(this.smallButtonX, this.smallButtonY, this.smallButtonWidth, this.smallButtonHeight, soundOnDrawable, layout);
		soundOnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (locked) return;
				if (pressed) return;
				setSoundOn(false);
			}
		});

		soundOffDrawable = new BitmapDrawable(res, BitmapLoader.loadAssetSized(res, "ori/vlrrosylc/libenyzaz", smallButtonWidth, smallButtonHeight));
		soundOffView = this.addImageView(this.smallButtonX, this.smallButtonY, this.smallButtonWidth, this.smallButtonHeight, soundOffDrawable, layout);
		soundOffView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (locked) return;
				if (pressed) return;
				setSoundOn(true);
			}
		});

		vibraOnDrawable = new BitmapDrawable(res, BitmapLoader.loadAssetSized(res, "ori/vmnqmoc/yjbpdju", toggleWidth, toggleHeight));
		vibraOnView = this.addImageView(this.toggleX, this.toggleY, this.toggleWidth, this.toggleHeight, vibraOnDrawable, layout);
		vibraOnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (locked) return;
				if (pressed) return;
				setVibraOn(false);
			}
		});

		vibraOffDrawable = new BitmapDrawable(res, BitmapLoader.loadAssetSized(res, "ori/vmnqmoc/hkgke", toggleWidth, toggleHeight));
		vibraOffView = this.addImageView(this.toggleX, this.toggleY, this.toggleWidth, this.toggleHeight, vibraOffDrawable, layout);
		vibraOffView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (locked) return;
				if (pressed) return;
				setVibraOn(true);
			}
		});
	}

	/**
	 * The info button opens its dialog even while locked or pressed; the brightness pair follows
	 * the same swap pattern as the menu buttons.
	 */
	private void createInfoButtons() {
		Resources res = getResources();

		infoDrawable = new BitmapDrawable(res, BitmapLoader.loadAssetSized(res, "ori/upuyzpj/fotwqvj", infoWidth, infoHeight));
		infoView = this.addImageView(this.infoX, this.infoY, this.infoWidth, this.infoHeight, infoDrawable, layout);
		infoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createInfoDialog().show();
			}
		});

		brillaOnDrawable = new BitmapDrawable(res, BitmapLoader.loadAssetSized(res, "ori/krrshtth/qcfprlpuy", infoWidth, infoHeight));
		brillaOnView = this.addImageView(this.infoX, this.infoY, this.infoWidth, this.infoHeight, brillaOnDrawable, layout);
		brillaOnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (locked) return;
				if (pressed) return;
				setBrillaOn(false);
			}
		});

		brillaOffDrawable = new BitmapDrawable(res, BitmapLoader.loadAssetSized(res, "ori/vlrrosylc/bwdshfxs", infoWidth, infoHeight));
		brillaOffView = this.addImageView(this.infoX, this.infoY, this.infoWidth, this.infoHeight, brillaOffDrawable, layout);
		brillaOffView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (locked) return;
				if (pressed) return;
				setBrillaOn(true);
			}
		});
	}

	/**
	 * A new dialog is built on each click; OK only dismisses it.
	 */
	private AlertDialog createInfoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(telvavan.util.zlibutil.R.string.app_name);
		builder.setMessage(classic.bubbleshooter.R.string.asokdf_super_flash_msg);
		builder.setNegativeButton(classic.bubbleshooter.R.string.asokdf_text_button_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}

	/**
	 * All three setters update the visible image, the field and the stored preference together.
	 * commit() writes synchronously on the UI thread.
	 */
	private void setBrillaOn(boolean value) {
		brillaOnView.setVisibility(value ? View.VISIBLE : View.GONE);
		brillaOffView.setVisibility(!value ? View.VISIBLE : View.GONE);
		brillaOn = value;
		prefs.edit().putBoolean("brilla_on", value).commit();
	}

	private void setSoundOn(boolean value) {
		soundOnView.setVisibility(value ? View.VISIBLE : View.GONE);
		soundOffView.setVisibility(!value ? View.VISIBLE : View.GONE);
		soundOn = value;
		prefs.edit().putBoolean("sound_on", value).commit();
	}

	private void setVibraOn(boolean value) {
		vibraOnView.setVisibility(value ? View.VISIBLE : View.GONE);
		vibraOffView.setVisibility(!value ? View.VISIBLE : View.GONE);
		vibraOn = value;
		prefs.edit().putBoolean("vibra_on", value).commit();
	}

	private BitmapDrawable flashDrawable;

	/**
	 * Same recycle-then-decode order as loadLaserImage, sized by flashWidth and flashHeight.
	 */
	private void loadFlashImage(int color, int index) {
		BitmapDrawable oldFlash = this.flashDrawable;
		if (oldFlash != null) {
			if (oldFlash.getBitmap() != null && !oldFlash.getBitmap().isRecycled())
				oldFlash.getBitmap().recycle();
			this.flashDrawable = null;
		}
		Resources res = getResources();
		String path = this.flashImagePath(color, index);
		this.flashDrawable = new BitmapDrawable(res, BitmapLoader.loadAssetSized(res, path, this.flashWidth, this.flashHeight));
	}

	/**
	 * The path depends only on the colour; index does not change it, and colour 3 and any other
	 * value share one path.
	 */
	private String flashImagePath(int color, int index) {
		String path;
		if (color == 0)
			path = "ori/nsxpm/unhabjw";
		else if (color == 1)
			path = "ori/nsxpm/xgac";
		else if (color == 2)
			path = "ori/vmnqmoc/lbfjlnj";
		else if (color == 3)
			path = "ori/vlrrosylc/ooebealtay";
		else
			path = "ori/vlrrosylc/ooebealtay";
		return path;
	}

	@Override
	protected boolean hasCountdown() {
		return true;
	}

	@Override
	protected void onProgress(float progress) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				miniGameButtons[0].setVisibility(miniGameButtons[0].getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
				miniGameButtons[1].setVisibility(miniGameButtons[1].getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
				coinZoneButtons[0].setVisibility(coinZoneButtons[0].getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
				coinZoneButtons[1].setVisibility(coinZoneButtons[1].getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override protected void onStart() {
		// startCount rises only on the first start after each summary, not on every return from
		// the background.
		if (firstStart) {
			firstStart = false;
			startCount++;
		}
		super.onStart();
	}

	@Override protected void onResume() {
		super.onResume();
		AdsManager.refreshAds(this);
	}

	@Override protected void onPause() {
		// Clears firing and releases the flashlight when leaving the foreground; the controller
		// object itself is kept.
		super.onPause();
		if (flashlight != null) {
			firing = false;
			flashlight.release();
		}
	}

	@Override
	public void onBackPressed() {
		// When AdsManager.onBackPressed returns false, the screen navigates back; otherwise only
		// the ad-path event is logged.
		if (!AdsManager.onBackPressed(this)) {
			MiAnalyticsTracker.trackEvent(currentActivity, "click_back_finish", "sc_laser", "sc_laser", 1);
			GameUtils.goBack(this);
		} else {
			MiAnalyticsTracker.trackEvent(currentActivity, "click_back_publi", "sc_laser", "sc_laser", 1);
		}
	}

	@Override
	public void onDestroy() {
		sendSummary();
		super.onDestroy();
	}

	/**
	 * Static, and reports shotCount, tapCount, the session count and startCount in one event. It
	 * then resets firstStart and shotCount so the next cycle counts afresh.
	 */
	public static void sendSummary() {
		MiAnalyticsTracker.trackEvent(currentActivity, "summary_laser_" + LaserMenuActivity.currentLaser, PrefsManager.getSessionCount() + "_" + startCount, shotCount + "_" + tapCount, shotCount);
		firstStart = true;
		shotCount = 0;
	}

	@Override
	public void onResult(int resCode, int callerCode) {

		if (debugLogs) Toast.makeText(this, "AATienda - callBackSharer - resCode: " + resCode + ", callerCode:" + callerCode, Toast.LENGTH_SHORT).show();
		// Incremented for every result, including cancels and repeat shares.
		PrefsManager.incrementCounter(this, "SHARED_VIA_DIALOG");

		if (callerCode == 88402) {
			// Logged before the flag changes, so it reports the state prior to this share.
			MiAnalyticsTracker.trackEvent(currentActivity, "dialog_share", sharedVia == null ? "" : sharedVia, "share_result_fb" + PromoStats.shareStatsKey() + "_" + fbShared, 1);
			if (!fbShared)
			{
				aaasokdfamp.addCoins(this, 20);
				coinTextView.setText("" + aaasokdfamp.getCoins(this));
				fbShared = true;
				prefs.edit().putBoolean("fb_shared", true).commit();
				showCoinsDialog();
			}
			else
				Toast.makeText(this, getString(classic.bubbleshooter.R.string.asokdf_share_only_1_share), Toast.LENGTH_LONG).show();
		}
		else if (callerCode == 88401) {
			MiAnalyticsTracker.trackEvent(currentActivity, "dialog_share", sharedVia == null ? "" : sharedVia, "share_result_tw" + PromoStats.shareStatsKey() + "_" + twShared, 1);
			if (!twShared)
			{
				aaasokdfamp.addCoins(this, 20);
				coinTextView.setText("" + aaasokdfamp.getCoins(this));
				twShared = true;
				prefs.edit().putBoolean("tw_shared", true).commit();
				showCoinsDialog();
			}
			else
				Toast.makeText(this, getString(classic.bubbleshooter.R.string.asokdf_share_only_1_share), Toast.LENGTH_LONG).show();
		}
		else if (callerCode == 88403)
		{
			if (resCode == 2)
			{
				if (!gpShared)
				{
					aaasokdfamp.addCoins(this, 20);
					coinTextView.setText("" + aaasokdfamp.getCoins(this));
					gpShared = true;
					prefs.edit().putBoolean("gp_shared", true).commit();
					showCoinsDialog();
				}
				else
					Toast.makeText(this, getString(classic.bubbleshooter.R.string.asokdf_share_only_1_share), Toast.LENGTH_LONG).show();

				// Logged after the reward step, so it reports true whenever this share succeeded.
				MiAnalyticsTracker.trackEvent(currentActivity, "dialog_share", sharedVia == null ? "" : sharedVia, "share_result_gp_ok" + PromoStats.shareStatsKey() + "_" + gpShared, 1);
			}
			else if (resCode == 1)
				MiAnalyticsTracker.trackEvent(currentActivity, "dialog_share", sharedVia == null ? "" : sharedVia, "share_result_gp_cancel" + PromoStats.shareStatsKey() + "_" + gpShared, 1);
		}
		else if (callerCode == 88404) {
			MiAnalyticsTracker.trackEvent(currentActivity, "dialog_share", sharedVia == null ? "" : sharedVia, "share_result_wa" + PromoStats.shareStatsKey() + "_" + waShared, 1);
			if (!waShared)
			{
				aaasokdfamp.addCoins(this, 20);
				coinTextView.setText("" + aaasokdfamp.getCoins(this));
				waShared = true;
				prefs.edit().putBoolean("wa_shared", true).commit();
				showCoinsDialog();
			}
			else
				Toast.makeText(this, getString(classic.bubbleshooter.R.string.asokdf_share_only_1_share), Toast.LENGTH_LONG).show();
		}
	}
}
