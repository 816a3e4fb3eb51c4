/*
 * Decodes image bytes into Bitmaps, either at full size or downsampled and then stretched to an
 * exact requested size. Sizing takes two passes: a bounds-only decode fills outWidth and
 * outHeight, computeSampleSize picks a power-of-two step from them, and the real decode uses that
 * step. The resource and asset helpers read their bytes through MiUtils.readStream, which can XOR
 * them with a key, before decoding.
 */
package telvavan.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import telvavan.util.MiUtils;

public class BitmapUtil {

	/**
	 * Сalculates scaling
	 * 
	 * @param o
	 * @param reqWidth
	 * @param reqHeight
	 */
	public static int computeSampleSize(BitmapFactory.Options o, int reqWidth,	int reqHeight) {
		int sampleSize = 1;
		final int height = o.outHeight;
		final int width = o.outWidth;

		// Example: for a 2000x1000 source and a 100x100 request, the halves are 1000 and 500. The
		// loop doubles 1→2→4→8 and stops when 500/8=62 is not above 100, so decoding yields
		// 250x125.
		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / sampleSize) > reqHeight
					&& (halfWidth / sampleSize) > reqWidth) {
				sampleSize *= 2;
			}
		}

		return sampleSize;
	}

	/**
	 * Decode + scale
	 * 
	 * @param data
	 * @param reqWidth
	 * @param reqHeight
	 */
	public static Bitmap decodeScaled(byte[] data, int reqWidth, int reqHeight) {
		final BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, o);
		o.inSampleSize = computeSampleSize(o, reqWidth, reqHeight);
		o.inJustDecodeBounds = false;
		Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length, o);
		// Stretches to exactly reqWidth by reqHeight without filtering, so the aspect ratio is not
		// kept; the downsampled bitmap is recycled when a new one was made.
		Bitmap r = Bitmap.createScaledBitmap(b, reqWidth, reqHeight, false);
		if (b != null && b != r && !b.isRecycled()) {
			b.recycle();
		}
		return r;
	}

	public static ImageSize getBounds(byte[] data){
		final BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, o);
		return new ImageSize(o.outWidth, o.outHeight);
	}

	public static Bitmap decode(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length, null);
	}

	public static Bitmap decodeResource(Resources resources, int resourceId, byte[] encrkey, int reqWidth, int reqHeight){
		Bitmap image = null;
		try {
			byte[] data = MiUtils.readStream(resources.openRawResource(resourceId), encrkey);
			// A negative reqWidth selects a full-size decode; any other value goes through
			// decodeScaled.
			if (reqWidth<0)
				image = BitmapUtil.decode(data);
			else 
				image = BitmapUtil.decodeScaled(data, reqWidth, reqHeight);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}
	
	public static Bitmap decodeAsset(Resources resources, String name, byte[] encrkey, int reqWidth, int reqHeight){
		Bitmap image = null;
		try {
			byte[] data = MiUtils.readStream(resources.getAssets().open(name), encrkey);
			if (reqWidth<0)
				image = BitmapUtil.decode(data);
			else 
				image = BitmapUtil.decodeScaled(data, reqWidth, reqHeight);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}
}
