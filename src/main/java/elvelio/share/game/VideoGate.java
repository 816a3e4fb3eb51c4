package elvelio.share.game;

import ads.AdsManager;

import android.app.Activity;
import android.content.DialogInterface;

import classic.bubbleshooter.R;

/**
 * Gate de acceso a video con reward. Si no hay video disponible, muestra
 * un dialogo informativo.
 */
public class VideoGate {

    /**
     * @return true si hay video disponible. false si el dialog informativo se mostro.
     */
    public static boolean checkVideoAccess(final Activity activity, String adType) {
        // A true result means a video was shown; adType goes to the network as the coin origin.
        if (AdsManager.showVideo(activity, adType, null)) {
            return true;
        }
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        // The second argument is passed as true. The dialog offers only an OK button, which just
        // dismisses it.
        DialogHelper.createSimpleDialog(
                activity,
                true,
                activity.getString(R.string.asokdf_go_to_shop),
                activity.getString(R.string.asokdf_text_no_video),
                activity.getString(R.string.asokdf_text_button_no_video),
                okListener).show();
        return false;
    }
}
