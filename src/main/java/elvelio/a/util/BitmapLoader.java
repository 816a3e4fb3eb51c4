/*
 * Turns image bytes into Bitmaps, at native size or at an exact width and height. loadAssetSized
 * reads an asset through GameUtils.readXorBytes. decodeScaled first reads only the bounds, picks a
 * power-of-two subsample, decodes at that reduced size and then scales to the exact target. Any
 * failure while loading an asset returns null.
 */
package elvelio.a.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {
	public static int calculateSampleSize(BitmapFactory.Options options, int targetWidth,
			int targetHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > targetHeight || width > targetWidth) {

			// Example: a 2000x1000 image for 300x200 has halves of 1000 and 500; the size grows to
			// 2 and then 4, stops because 250 is not above 300, and the image decodes at 500x250.
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > targetHeight
					&& (halfWidth / inSampleSize) > targetWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	public static Bitmap decodeScaled(byte[] buffer, int rW, int rH) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // get only size
		Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length,
				options);
		options.inSampleSize = calculateSampleSize(options, rW, rH);
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length,
				options);
		// The subsampled bitmap is usually still larger than asked for, so it is scaled to exactly
		// rW x rH. The intermediate is recycled only when createScaledBitmap returned a different
		// object.
		Bitmap sv = Bitmap.createScaledBitmap(bitmap, rW, rH, false);
		if (bitmap != null && bitmap != sv && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return sv;
	}

	public static Bitmap decode(byte[] buffer) {
		return BitmapFactory.decodeByteArray(buffer, 0, buffer.length, null);
	}

	public static Bitmap loadAssetSized(Resources resources, String path, int rW, int rH) {
		byte[] data;
		Bitmap bitmap = null;
		try {
			data = GameUtils.readXorBytes(resources.getAssets().open(path));
			// A negative width selects native-size decoding, and rH is then ignored.
			if (rW < 0) {
				bitmap = decode(data);
			} else {
				bitmap = decodeScaled(data, rW, rH);
			}
		} catch (Exception e) {
		}
		return bitmap;
	}

	public static Bitmap loadAsset(Resources resources, String path) {
		return loadAssetSized(resources, path, -1, -1);
	}
}
