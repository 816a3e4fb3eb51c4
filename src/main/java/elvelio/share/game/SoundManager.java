/*
 * Holds one shared SoundPool of short effects, filled once by init and played by pool id through
 * playSound. init maps small integer keys to the ids that SoundPool.load returns. playSound sets
 * its volume from the current music-stream level and does nothing while muted. init has to run
 * before playSound, because playSound reads appContext and soundPool.
 */
package elvelio.share.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import classic.bubbleshooter.R;

import java.util.HashMap;

public class SoundManager {
	public static Context appContext;
	public static SoundPool soundPool;
	public static HashMap<Integer, Integer> soundIds;
	private static boolean loaded = false;
    /**
     * Each row lists four keys taken from 1 to 6, the range of the laser entries in soundIds.
     */
    public static final int[][] laserPatterns = {
            { 1, 2, 3, 4 },
            { 4, 5, 6, 1 },
            { 2, 3, 4, 5 },
            { 6, 1, 2, 3 }};
    public static boolean muted = false;

	public static void init(Context context) {
		// Only the first call loads anything; later calls, and their contexts, are ignored.
		if (!loaded) {
			appContext = context;
			// At most four sounds play at once, on the music stream; the third argument is the
			// sample-rate quality.
			soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
			soundIds = new HashMap<Integer, Integer>();
            soundIds.put(1, soundPool.load(appContext, R.raw.asokdf_laser_0_0, 1));
            soundIds.put(2, soundPool.load(appContext, R.raw.asokdf_laser_0_1, 1));
            soundIds.put(3, soundPool.load(appContext, R.raw.asokdf_laser_0_2, 1));
            soundIds.put(4, soundPool.load(appContext, R.raw.asokdf_laser_1_0, 1));
            soundIds.put(5, soundPool.load(appContext, R.raw.asokdf_laser_1_1, 1));
            soundIds.put(6, soundPool.load(appContext, R.raw.asokdf_laser_1_2, 1));
            soundIds.put(4, soundPool.load(appContext, R.raw.asokdf_laser_0_0, 1));
            soundIds.put(5, soundPool.load(appContext, R.raw.asokdf_laser_0_1, 1));
            soundIds.put(6, soundPool.load(appContext, R.raw.asokdf_laser_0_2, 1));
            // Coin collection sound
            soundIds.put(10, soundPool.load(appContext, R.raw.asokdf_coin, 1));
			loaded = true;
		}
	}

	/**
	 * soundID goes straight to SoundPool.play, so it must be a value returned by load, such as a
	 * soundIds value. Passing a map key is not the same thing. loop is play's loop count.
	 */
	public static void playSound(int soundID, int loop) {
        // While muted, nothing plays and the audio service is not queried.
        if (!muted) {
            AudioManager mgr = (AudioManager) appContext
                    .getSystemService(Context.AUDIO_SERVICE);
            float streamVolumeCurrent = mgr
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            float streamVolumeMax = mgr
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Volume follows the music stream's current level as a fraction, e.g. 9 of 15 gives
            // 0.6 for both channels.
            float volume = streamVolumeCurrent / streamVolumeMax;
            // Priority is 1 and the rate 1f plays at normal speed.
            soundPool.play(soundID, volume, volume, 1, loop, 1f);
        }
	}
}
