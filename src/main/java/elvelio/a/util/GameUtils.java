/*
 * Static helpers used across screens: reading asset streams through a repeating XOR key, moving
 * between activities with a stack of earlier activity classes, sharing text through a chooser,
 * building pressed and disabled image states, showing a coin toast with a sound, and recycling
 * bitmap lists. The activity stack is shared static state: openActivity pushes onto it and goBack
 * pops from it.
 */
package elvelio.a.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Stack;

public class GameUtils {
	/**
	 * Classes of activities left through openActivity, which goBack pops to restart the previous
	 * screen.
	 */
	private static final Stack<Class> activityStack = new Stack<Class>();
	// XOR key of the packed asset files
	public static final byte[] xorKey = { (byte) 0x00 };

	/**
	 * The key repeats across the whole stream, so keyIndex is kept between reads instead of reset on
	 * each buffer.
	 */
	public static byte[] readXorBytes(InputStream inputStream) {
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		try {

			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];

			int len = 0;
			int keyIndex = 0;
			// With a key of length 3 and a first read of 1024 bytes, the next read starts at key
			// index 1024 mod 3 = 1.
			while ((len = inputStream.read(buffer)) != -1) {
				if (xorKey != null) {
					for (int i = 0; i < len; i++) {
						// Wrapping before use keeps keyIndex within 0..length-1.
						if (keyIndex == xorKey.length) {
							keyIndex = 0;
						}
						buffer[i] = (byte) (buffer[i] ^ xorKey[keyIndex]);
						keyIndex++;
					}
				}
				byteBuffer.write(buffer, 0, len);
			}
			byteBuffer.flush();
			byteBuffer.close();
			return byteBuffer.toByteArray();
		} catch (IOException e) {
			// On a read error both streams are closed, the trace is printed and the method returns
			// null.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e1) {
				}
			}
			if (byteBuffer != null) {
				try {
					byteBuffer.close();
				} catch (Exception e1) {
				}
			}
			e.printStackTrace();
		}
		return null;
	}

	public static void openActivity(Activity activity, Class cl) {
		try {
			// The current class is pushed before starting the target, and this activity finishes,
			// so goBack can start it again later.
			activityStack.add(activity.getClass());
			activity.startActivity(new Intent(activity, cl));
			activity.finish();
		} catch (Exception ex) {
		}
	}

	public static void goBack(Activity activity) {
		try {
			// Popping an empty stack throws, and the exception is swallowed; the current activity
			// still finishes below.
			Class cl = activityStack.pop();
			activity.startActivity(new Intent(activity, cl));
		} catch (Exception e) {
		}
		activity.finish();
	}

	public static void shareText(Context context, String title, String subject,
			String text) {
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			shareIntent.putExtra(Intent.EXTRA_TEXT, text);
			context.startActivity(Intent
					.createChooser(shareIntent, title));
		} catch (Exception e) {
		}
	}

	public static String buildUtmQuery(String source, String medium,
			String campaign) {
		// Values are joined as given, without URL encoding; source a, medium b and campaign c give
		// &utm_source=a&utm_medium=b&utm_campaign=c, which can follow an existing query.
		return "&utm_source=" + source + "&utm_medium=" + medium
				+ "&utm_campaign=" + campaign;
	}

	public static void setStateDrawable(ImageView view, Drawable normal,
			Drawable pressed, Drawable disabled) {
		// States match in the order they are added, so pressed wins over disabled, and the empty
		// state set added last catches every other case as the normal image.
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				pressed);
		stateListDrawable
				.addState(new int[] { -android.R.attr.state_enabled }, disabled);
		stateListDrawable.addState(new int[] {}, normal);
		view.setImageDrawable(stateListDrawable);
	}

	private static final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	public static void showCoinToast(final Activity activity, final float coins,
			final boolean isRound) {
		// The views and the toast are built on the UI thread, so the game loop may call this too.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showCoinToast(activity, coins, isRound);
				}
			});
			return;
		}
		// msgtwidth > coinwidth
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		// The coin image is square at half the screen width; a 1080 px wide screen gives 540 x
		// 540.
		int textwidth = (screenWidth * 80) / 100;
		int coinwidth = (screenWidth * 50) / 100;
		int padding = screenWidth / 100; // 1% padding
		RelativeLayout toastLayout = new RelativeLayout(activity);
		toastLayout.setLayoutParams(LayoutUtil.wrapContentParams());
		String text = "0";
		// Round mode truncates, so 2.7 shows "2 coins"; otherwise the float prints as is, so 1.0
		// shows "1.0 coin".
		if (isRound) {
			text = (int) coins
					+ " "
					+ (((int) coins == 1) ? "coin"
							: "coins");
		} else {
			text = coins + " " + ((coins == 1.0f) ? "coin" : "coins");
		}
		BitmapDrawable coinD = new BitmapDrawable(activity.getResources(),
				BitmapLoader.loadAssetSized(activity.getResources(),
						"ori/upuyzpj/igiovd", coinwidth, coinwidth));
		ImageView coin = new ImageView(activity);
		coin.setImageDrawable(coinD);
		coin.setLayoutParams(new RelativeLayout.LayoutParams(coinwidth, coinwidth));
		toastLayout.addView(coin);
		TextView toastMsg = new TextView(activity);
		toastMsg.setText(text);
		toastMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		toastMsg.setTextColor(Color.GREEN);
		toastMsg.setTypeface(null, Typeface.BOLD);
		toastLayout.addView(toastMsg);
		RelativeLayout.LayoutParams lP = (RelativeLayout.LayoutParams) toastMsg
				.getLayoutParams();
		// Centres the text over the coin inside the layout.
		lP.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		final Toast toast = new Toast(activity);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(toastLayout);
		// Shown on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toast.show();
			}
		});
		// SoundManager builds its pool only on the first call, so repeated toasts reuse it; a loop
		// of 1 makes SoundPool play the coin sound one extra time.
		SoundManager.init(activity);
		SoundManager.playSound(activity, SoundManager.coinSoundId, 1, 100);

	}

	public static void recycleBitmaps(ArrayList<BitmapDrawable> ls) {
		// Each non-null bitmap is recycled, and a failure is logged for that item only so the rest
		// still run; the list is then emptied, and the drawables must not be drawn again.
		int s = ls.size();
		for (int i = 0; i < s; i++) {
			try {
				if (ls.get(i) != null && ls.get(i).getBitmap() != null)
					ls.get(i).getBitmap().recycle();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		ls.clear();
	}
}
