package elvelio.share.game;

import android.content.Context;
import android.os.Vibrator;

/**
 * Class to provide cross-class/cross-game functionality to handle vibration.
 * Made static to easily be used anywhere anytime.
 */
public class VibrationHelper {

    /**
     * Entries alternate off and on times in milliseconds: wait 0, vibrate 100, pause 0, so a
     * repeating run feels continuous.
     */
    private static final long[] VIBRATION_PATTERN = {
        0,  // No delay before vibrating
        100,// Vibrate for 100 ms
        0,  // No pause
    };
    
    /**
     * Vibrate with the pattern, repeating from its start until cancelled.
     */
    public static void vibrate(Context context) {
        // Every failure, including a missing vibrator service, is swallowed, so callers get no
        // signal that nothing vibrated.
        try {
            // Get an instance of the Vibrator object
            Vibrator v = (Vibrator) context.getSystemService(
                    Context.VIBRATOR_SERVICE);
            // Vibrate according to vibration pattern, repeating from index 0
            v.vibrate(VIBRATION_PATTERN, 0);
        } catch (Exception e) {
            // Catch any exception that may arise. 
        }
    }
    
    /**
     * Call this method to stop any previous vibration.
     * 
     * @param context
     *            The context from which this method is called
     */
    public static void cancelVibration(Context context) {
        // Cancelling when nothing vibrates is harmless, and all errors are swallowed the same way
        // as in vibrate.
        try {
            // Get an instance of the Vibrator object
            Vibrator v = (Vibrator) context.getSystemService(
                    Context.VIBRATOR_SERVICE);
            // Stop vibration (if any)
            v.cancel();
        } catch (Exception e) {
            // Catch any exception that may arise. 
        }
    }
    
}
