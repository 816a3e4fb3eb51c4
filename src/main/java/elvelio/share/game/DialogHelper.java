/*
 * Builds AlertDialogs from plain strings and opens an app's store page. createDialog is the
 * general builder: a button is added only when its text is non-null, and a button without a
 * listener just dismisses the dialog. The two shorter builders pass nulls to get one or two
 * buttons. openStoreListing tries the store app first and falls back to the web page.
 */
package elvelio.share.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class DialogHelper {
	/**
	 * One stateless listener shared by every default button; it only dismisses the dialog that was
	 * clicked.
	 */
	private static final DialogInterface.OnClickListener DISMISS_LISTENER = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	public static AlertDialog createDialog(Activity context, boolean cancelable, String title, String message,
			String positiveText, String negativeText, String neutralText,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener,
			DialogInterface.OnClickListener neutralListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(cancelable);
		// A null text leaves that button out entirely, whether or not a listener was given.
		if (positiveText != null) {
			builder.setPositiveButton(positiveText, positiveListener != null ? positiveListener : DISMISS_LISTENER);
		}
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, negativeListener != null ? negativeListener : DISMISS_LISTENER);
		}
		if (neutralText != null) {
			builder.setNeutralButton(neutralText, neutralListener != null ? neutralListener : DISMISS_LISTENER);
		}
		return builder.create();
	}

	public static AlertDialog createSimpleDialog(Activity context, boolean cancelable, String title, String message,
			String buttonText, DialogInterface.OnClickListener positiveListener) {
		// Only the positive button is shown; a null listener makes it a plain close button.
		return createDialog(context, cancelable, title, message, buttonText, null, null, positiveListener, null, null);
	}

	public static AlertDialog createTwoButtonDialog(Activity context, boolean cancelable, String title, String message,
			String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		return createDialog(context, cancelable, title, message, positiveText, negativeText, null, positiveListener, negativeListener, null);
	}

	public static void openStoreListing(Activity activity, String packageName) {
		// Tries the market: scheme first. When no app handles it, startActivity throws
		// ActivityNotFoundException, and the same package is opened as a web URL instead.
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
}
