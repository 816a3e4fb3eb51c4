/*
 * Keeps one static SoundPool of up to four streams and a map from asset path to sound id, created
 * on first use with the coin sound preloaded. loadSound returns the cached id for a path or loads
 * it, while getSoundId only looks one up. playSound turns a 0-100 effect volume into channel
 * volumes relative to the current music volume.
 */
package elvelio.a.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

public class SoundManager {
	public static Context context;
	public static SoundPool soundPool;
	public static HashMap<String, Integer> soundIds;
	private static boolean disabled = false;
	public static int coinSoundId = -1;

	public static void init(Context context2) {
		// Only the first call sets the context and builds the pool; later contexts are ignored.
		if (soundPool == null) {
			context = context2;
			AssetManager assetManager = context
					.getAssets();
			soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
			soundIds = new HashMap<String, Integer>();
			try {
				AssetFileDescriptor fd = assetManager.openFd("sounds/coin.ogg");
				// If the file cannot be opened, coinSoundId stays -1, and playSound answers that
				// with -11.
				soundIds.put("sounds/coin.ogg", coinSoundId = soundPool.load(fd, 1));
				fd.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static int loadSound(Context context2, String fN) {
		if (soundPool == null) {
			init(context2);
		}
		int id = -1;
		if (SoundManager.soundIds.containsKey(fN)) {
			id = SoundManager.soundIds.get(fN);
		} else {
			try {
				AssetFileDescriptor fd = context2.getAssets().openFd(fN);
				id = soundPool.load(fd, 1);
				SoundManager.soundIds.put(fN, id);
				fd.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return id;
	}

	public static int getSoundId(Context context2, String fN) {
		if (soundPool == null) {
			init(context2);
		}
		if (SoundManager.soundIds.containsKey(fN)) {
			return SoundManager.soundIds.get(fN);
		} else {
			// -7 is negative, so passing it on to playSound returns -11.
			return -7;
		}
	}

	/**
	 * loop goes to SoundPool as the loop count. Returns the stream id, -11 for a negative sound
	 * id, -7 when disabled or on error.
	 */
	public static int playSound(Context context2, int soundId, int loop,
			int sfxVolume) {
		try {
			if (!disabled) {
				if (soundPool == null) {
					init(context2);
				}
				if (soundId < 0) {
					return -11;
				} else {

					AudioManager mgr = (AudioManager) context
							.getSystemService(Context.AUDIO_SERVICE);
					float l = 0;
					float r = 0;
					float streamVolumeCurrent = mgr
							.getStreamVolume(AudioManager.STREAM_MUSIC);
					float streamVolumeMax = mgr
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					float volumeleft = streamVolumeCurrent / streamVolumeMax;
					float volumeright = streamVolumeCurrent / streamVolumeMax;

					// An out-of-range volume plays at the music stream's current fraction, and 0
					// mutes; otherwise 50 with music at 10 of 15 gives 0.5 / 0.667 = 0.75, capped
					// at 1.
					if (sfxVolume < 0 || sfxVolume > 100) {
						l = volumeleft;
						r = volumeright;
					} else {
						if (sfxVolume == 0) {
							l = r = 0;
						} else {
							float x = sfxVolume / 100.0f;
							l = x / volumeleft;
							r = x / volumeright;
							if (l > 1)
								l = 1;
							if (r > 1)
								r = 1;
						}
					}
					// Uses priority 1 and rate 1.0; SoundPool returns 0 as the stream id when it
					// cannot play.
					return soundPool.play(soundId, l, r, 1, loop, 1f);
				}
			}
			return -7;
		} catch (Exception ex) {
			return -7;
		}

	}
}
