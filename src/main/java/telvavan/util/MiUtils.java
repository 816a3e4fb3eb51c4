/*
 * Gathers helpers for streams, packages, the Play Store and toasts. One reads a stream into a byte
 * array with optional repeating-key XOR, and one checks whether a package is installed. Three open
 * store pages by app, developer or search query, and one shows a toast with a counted message and
 * an optional picture. Each store helper first tries a market: URI and, if no app handles it,
 * opens the same query on the play.google.com web address.
 */
package telvavan.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MiUtils {

	/**
	 * Shared listener that only dismisses its dialog.
	 */
	private static final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

	/**
	 * Read InputStream
	 * 
	 * @param is
	 * @return
	 */
	public static byte[] readStream(InputStream is, byte[] key) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			byte[] buff = new byte[1024];
			// k indexes the key and survives across reads, so the key stream runs on over buffer
			// boundaries: with a 3-byte key, byte 1024 of the stream is XORed with key[1], not
			// key[0].
			int i = 1024, k = 0;
			while ((i = is.read(buff)) != -1) {
				// A null key copies bytes unchanged, and an empty stream yields an empty array. A
				// read error closes both streams and yields null.
				if (key != null) {
					for (int ii = 0; ii < i; ii++) {
						if (k == key.length)
							k = 0;
						buff[ii] ^= key[k++];
					}
				}
				os.write(buff, 0, i);
			}
			os.flush();
			os.close();
			return os.toByteArray();
		} catch (IOException e) {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e1) {
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (Exception e1) {
				}
			}
			e.printStackTrace();
		}
		return null;
	}
	
	public static boolean isPackageInstalled(Context context, String packagename) {
	    PackageManager pm = context.getPackageManager();
	    try {
	        // Only NameNotFoundException counts as not installed; the activity list that is asked
	        // for is not used.
	        pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		   return true;
	    } catch (PackageManager.NameNotFoundException e) {
	       return false;
	    }
	}

	public static void openInPlayStore(Context context, String pkg) {
		Uri uri = Uri.parse("market://details?id=" + pkg);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			// Reached only when no app takes the market: URI; the same id is then opened as a web
			// page.
			context.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ pkg)));
		}
	}

	public static void openDeveloperPage(Context context, String dev) {
		Uri uri = Uri.parse("market://developer?id=" + dev);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(
					Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id="+dev)));
		}
	}

	//market://search?q=telugu%20tamil
	public static void searchPlayStore(Context context, String term) {
		String enc = "";
		try {
			// The term is URL-encoded, so spaces and symbols survive in the query; if UTF-8
			// encoding fails, nothing is opened.
			enc = URLEncoder.encode(term, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		Uri uri = Uri.parse("market://search?q=" + enc);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/search?q="
							+ enc)));
		}
	}

	public static void showMessageToast(final Activity activity, 
			final float val, final boolean isInt,
			final String message_single, final String message_multiple,
			final int colorText,
			final BitmapDrawable bd){

		//get window width and height
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		// All sizes derive from the width alone: a 1080-px-wide screen gives 864 here, a 540-px
		// square picture and a 10-px unit for text padding.
		final int w_l = 80*width/100; //width of the popup
		final int h_pic = 50*width/100;//height of picture
		final int h_text = width/100;//height of text
		final LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(LayoutParamsFactory.create());

        String message = "";
        // With isInt the value is truncated first, so 1.7 reads "1" and takes the singular.
        // Otherwise 1.0 prints as "1.0" with the singular, and any other value takes the plural.
        if(isInt){
            message = ((int)val)+" "+(((int)val==1)?message_single:message_multiple);
        }
        else{
            message = val+" "+((val==1)?message_single:message_multiple);
        }

		TextView text = new TextView(activity);
		text.setText(message);
		text.setTextColor(colorText);
		text.setTypeface(null, Typeface.BOLD);
		text.setPadding(3*h_text,h_text, 3*h_text, 0);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		text.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.addView(text);

		if (bd!=null) {
			ImageView iv = new ImageView(activity);
			iv.setImageDrawable(bd);
			iv.setLayoutParams(new LinearLayout.LayoutParams(h_pic, h_pic));
			layout.addView(iv);
		}

		// Only the toast itself is created and shown on the UI thread; any exception there is
		// ignored and no toast appears.
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				try{
					final Toast toast = new Toast(activity);
					toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setView(layout);
					toast.show();
				}
				catch (Exception e){
				}
			}
		});
	}
}
