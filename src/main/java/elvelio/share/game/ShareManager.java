package elvelio.share.game;

import elvelio.a.util.GameUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import classic.bubbleshooter.R;

import com.google.android.gms.plus.PlusShare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Gestiona el lanzamiento de Intents de compartir y recibe callbacks de resultado.
 *
 * <p>Usa {@link GameUtils#buildUtmQuery} para construir los parametros UTM del enlace
 * compartido. Verifica la instalación de apps y muestra un aviso cuando una app no está
 * disponible.</p>
 *
 * @see GameUtils#buildUtmQuery
 */
public class ShareManager {

	/**
	 * resultCode is 0 for a launched share, 2 for a Google+ share confirmed with RESULT_OK, and 1
	 * for any other Google+ result.
	 */
	public interface ShareListener {
		public void onResult(int resultCode, int requestCode);
	}

	// Request codes: 88401 Twitter, 88402 Facebook, 88403 Google+, 88404 WhatsApp

	private Activity activity;
	private ShareListener listener;
	private static String appName;

	public ShareManager(Activity activity,String appName, ShareListener listener) {
		this.activity = activity;
		ShareManager.appName = appName;
		this.listener = listener;
	}

	/**
	 * Except for Google+, the platform's resultCode is ignored. Every request code reports 0 to
	 * the listener, and unknown codes are dropped.
	 */
	public void onShareResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 88401) {
				listener.onResult(0, 88401);
			} else if (requestCode == 88402) {
				listener.onResult(0, 88402);
			} else if (requestCode == 88403) {
				// Google+ reports twice: 0 first, then 2 or 1. Listeners must tolerate the first
				// call.
				listener.onResult(0, 88403);
				// 2 = compartido, 1 = cancelado
				if (resultCode == Activity.RESULT_OK) {
					listener.onResult(2, 88403);
				}
				else {
					listener.onResult(1, 88403);
				}
			} else if (requestCode == 88404) {
				listener.onResult(0, 88404);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The icon file is written only if it does not exist yet. An existing file with that name is
	 * returned as it is, without copying. Returns null on IOException, and removes a partly
	 * written file. The input is always closed.
	 */
	private static File copyToStorage(InputStream input) {
		File dst = null;
		OutputStream output = null;
		try {
			dst = new File(Environment.getExternalStorageDirectory(), appName + ".png");
			if (!dst.exists()) {
				dst.createNewFile();
				output = new FileOutputStream(dst);
				byte[] buf = new byte[1024];
				int len;
				while ((len = input.read(buf)) > 0) {
					output.write(buf, 0, len);
				}
				output.close();
				input.close();
			}
		} catch (IOException ex) {
			System.out.println(ex.getMessage());
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
				}
				dst.delete();
			}
			return null;
		} finally {
			try {
				input.close();
			} catch (IOException e) {
			}
		}
		return dst;
	}

	public static File getIconFile(Activity activity) {
		File f = null;
		try {
			f = copyToStorage(activity.getResources().getAssets().open("ic_launcher.png"));
		} catch (Exception e) {
		}
		return f;
	}

	/**
	 * Crea un Intent con los datos a compartir.
	 *
	 * <p>El texto compartido incluye: text + enlace a Google Play con la consulta UTM
	 * recibida. Adjunta el icono de la app (excepto para Facebook).</p>
	 *
	 * @param subject título de la compartición
	 * @param text descripción breve
	 * @param reqCode código de la plataforma (TW, FB, WA)
	 * @param caller consulta UTM que se añade al enlace
	 * @return Intent listo para {@link Activity#startActivityForResult}, o null si error
	 */
	private Intent buildIntent(String subject, String text, int reqCode, String caller) {
		try {
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

			String shareBody = "\n" + text + "\n\n";


			String shareBody_firstPart = shareBody + "https://play.google.com/store/apps/details?id=";

			// caller is appended directly after the package id, so it must already carry its own
			// query separator.
			shareBody = shareBody_firstPart + activity.getPackageName() + caller + " \n\n";

			shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

			// Facebook no recibe la imagen
			if (reqCode != 88402) {
				File fileWithinMyDir = getIconFile(activity);
				if (fileWithinMyDir != null) {
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileWithinMyDir));
				}

			}
			return shareIntent;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Lanza un Intent de compartir a una app específica (TW, FB o WA).
	 *
	 * @param subject título de la compartición
	 * @param text descripción breve
	 * @param reqCode código de la plataforma
	 * @param caller identificador del módulo que comparte
	 */
	public void shareVia(String subject, String text, int reqCode, String caller) {
		// The UTM query built here is passed on as launchShare's caller argument and ends up in
		// the Play link.
		String link = GameUtils.buildUtmQuery("L_1_16", caller, "SHARE");

		if (reqCode == 88401) {
			launchShare(subject, text, "com.twitter.android", reqCode, link);
		} else if (reqCode == 88402) {
			launchShare(subject, text, "com.facebook.katana", reqCode, link);
		} else if (reqCode == 88404) {
			launchShare(subject, text, "com.whatsapp", reqCode, link);
		}
	}

	/**
	 * Comparte por Google+ usando PlusShare.
	 *
	 * @param subject texto del post
	 * @param text etiqueta del call-to-action
	 * @param gamePackageName package de la app
	 * @param caller identificador del módulo
	 */
	public void shareGooglePlus(String subject, String text, String gamePackageName, String caller) {
		boolean instalado = isAppInstalled("com.google.android.apps.plus");
		if (!instalado) {
			Toast.makeText(activity, getInstallMessage("Google Plus"), Toast.LENGTH_LONG).show();
		} else {

			// The UTM query is glued straight onto the package name, as in buildIntent.
			String link = gamePackageName + GameUtils.buildUtmQuery("L_1_16", caller, "SHARE");
			// builds the share intent using GooglePlus API
			String current_url = "https://play.google.com/store/apps/details?id=" + link;
			String deeplinkId = "/store/apps/details?id=" + link;
			startPlusShare(subject, text,current_url,deeplinkId,current_url,deeplinkId);
		}
	}

	/**
	 * Comparte por Twitter. Verifica que Twitter esté instalado.
	 */
	public void shareTwitter(String subject, String text, String caller) {
		boolean instalado = isAppInstalled("com.twitter.android");
		if (!instalado) {
			Toast.makeText(activity, getInstallMessage("Twitter"), Toast.LENGTH_LONG).show();
		} else {
			shareVia(subject, text, 88401,caller);
		}
	}

	/** Comparte por WhatsApp. Verifica que WhatsApp esté instalado. */
	public void shareWhatsapp(String subject, String text, String caller) {
		boolean instalado = isAppInstalled("com.whatsapp");
		if (!instalado) {
			Toast.makeText(activity, getInstallMessage("Whatsapp"), Toast.LENGTH_LONG).show();
		} else {
			shareVia(subject, text, 88404,caller);
		}
	}

	/** Comparte por Facebook. Verifica que Facebook esté instalado. */
	public void shareFacebook(String subject, String text, String caller) {
		boolean instalado = isAppInstalled("com.facebook.katana");
		if (!instalado) {
			Toast.makeText(activity, getInstallMessage("Facebook"), Toast.LENGTH_LONG).show();
		} else {
			shareVia(subject, text, 88402,caller);
		}
	}

	public void startPlusShare(String text,
							   String callToActionLabel,
							   String callToActionUrl,
							   String callToActionDeepLink,
							   String contentUrl,
							   String contentDeepLink) {

		try {
			PlusShare.Builder builder = new PlusShare.Builder(this.activity);
			builder.addCallToAction(callToActionLabel, Uri.parse(callToActionUrl), callToActionDeepLink);
			builder.setContentUrl(Uri.parse(contentUrl));
			builder.setContentDeepLinkId(contentDeepLink,null,null,null);
			builder.setText(text);
			// 88403 is the request code that onShareResult treats as Google+.
			this.activity.startActivityForResult(builder.getIntent(), 88403);
		} catch (Exception e) {

			Toast.makeText(
					this.activity,
					"Please, make sure you have installed Google+ and your internet connection is working fine",
					Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * Lanza el Intent de compartir buscando la app por nombre de paquete.
	 * Filtra la lista de apps que respondan al Intent hasta encontrar la del
	 * package buscado, luego lanza startActivityForResult con ese ResolveInfo.
	 */
	private void launchShare(String subject, String text, String packageName, int reqCode, String caller) {
		try {
			Intent shareIntent = buildIntent(subject,text,reqCode, caller);
			if (shareIntent != null)
			{
				final PackageManager pm = activity.getPackageManager();
				List<ResolveInfo> matches = pm.queryIntentActivities(shareIntent, 0);
				for(ResolveInfo info : matches){
					// Matching uses a substring test on the lowercased package name, and the first
					// match wins. If no app matches, nothing is launched and no message is shown.
					if (info.activityInfo.applicationInfo.packageName.toLowerCase().contains(packageName)) {
						ActivityInfo ai = info.activityInfo;
						ComponentName componentName = new ComponentName(ai.applicationInfo.packageName,
								ai.name);
						shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
						shareIntent.setComponent(componentName);

						activity.startActivityForResult(shareIntent, reqCode);


						break;
					}
				}
			}

		} catch (Exception e) {
			// Only exceptions raise this dialog. A null intent or no matching app returns
			// silently.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			builder.setTitle(
					activity.getResources().getString(R.string.asokdf_share_manager_title_err));
			builder.setMessage(
					activity.getResources().getString(R.string.asokdf_share_manager_text_err));

			AlertDialog alertDialog = builder.create();

			alertDialog.show();

		}
	}

	String getInstallMessage(String appName) {
		return activity.getResources().getString(R.string.asokdf_must_install)
				+ " " + appName + " "
				+ activity.getResources().getString(R.string.asokdf_before_sharing) + " "
				+ appName;
	}

	public boolean isAppInstalled(String packageName) {
		PackageManager pm = activity.getPackageManager();
		boolean installed = false;
		try {
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			// A missing package throws NameNotFoundException and leaves installed false.
			if (!packageInfo.toString().equals(packageName)) {
				installed = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return installed;
	}
}
