/*
 * Places image views laid out on a fixed design canvas onto a real screen. The constructor
 * computes one uniform scale that fits the whole design area and a margin that centres it on the
 * axis with spare room. The add and create methods multiply design coordinates by that scale and
 * add the margin. Images are decoded at their final pixel size, and every drawable is added to the
 * caller's recycle list when one is given, for GameUtils.recycleBitmaps.
 */
package elvelio.a.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.ArrayList;

public class ScaledLayout {

	private float designWidth;
	private float designHeight;
	private float screenWidth;
	private float screenHeight;
	private float designRatio;
	private float screenRatio;
	private float scale;
	private float offsetX = 0;
	private float offsetY = 0;
	private float scaledWidth;
	private float scaledHeight;

	public ScaledLayout(float designW, float designH, float screenW,
			float screenH) {
		designWidth = designW;
		designHeight = designH;
		screenWidth = screenW;
		screenHeight = screenH;
		// A 480x800 design on a 1080x1920 screen has a screen ratio of 0.5625, below 0.6, so scale
		// = 1080/480 = 2.25 and offsetY = (1920 - 1800)/2 = 60. With equal ratios, both offsets
		// stay 0.
		designRatio = designWidth / designHeight;
		screenRatio = screenWidth / screenHeight;
		// fit the design area into the screen and centre it on the spare axis
		if (screenRatio > designRatio) {
			scale = screenHeight / designHeight;
			offsetX = (screenW - designW * scale) / 2;
		} else if (screenRatio < designRatio) {
			scale = screenWidth / designWidth;
			offsetY = (screenH - designH * scale) / 2;
		} else {
			scale = screenW / designW;
		}
		scaledWidth = scale * designWidth;
		scaledHeight = scale * designHeight;
	}

	public ImageView addScaledImage(Activity activity, int left, int top,
			int width, int height, String asset, RelativeLayout rL,
			ArrayList<BitmapDrawable> recyList) {
		// Arguments are in design units and use this layout's scale and offsets; fractional
		// offsets are truncated.
		return addImage(activity, left, top, width, height, asset, rL,
				recyList, (int) offsetX, (int) offsetY, scale);
	}

	public ImageView addScaledImagePair(Activity activity, int left,
			int top, int width, int height, String asset, String asset2,
			RelativeLayout rL, ArrayList<BitmapDrawable> recyList) {
		return addImagePair(activity, left, top, width, height, asset, asset2,
				rL, recyList, (int) offsetX, (int) offsetY, scale);
	}

	public ImageView addCenteredImage(Activity activity, int maxW, int maxH,
			int W, int H, String asset, RelativeLayout rL,
			ArrayList<BitmapDrawable> recyList) {
		// shrink in steps of 16, then grow until the image covers maxW x maxH
		int w = W;
		// The image is 1000x500 and the box is 300x200. Shrinking stops at 392x196, the first
		// width where the height is no longer above 200. Growing then reaches 400x200, which is
		// placed at left -50, top 0. Scale 1 and zero offsets mean the arguments are screen
		// pixels.
		int h = H;
		int tW = w;
		int tH = h;
		while (tW > maxW && tH > maxH) {
			tW -= 16;
			tH = (tW * H) / W;
		}
		while (tW < maxW || tH < maxH) {
			tW += 1;
			tH = (tW * H) / W;
		}
		return addImage(activity, (maxW - tW) / 2, (maxH - tH) / 2, tW, tH,
				asset, rL, recyList, 0, 0, 1.0f);
	}

	public ImageView addImage(Activity activity, int left, int top,
			int width, int height, String asset, RelativeLayout rL,
			ArrayList<BitmapDrawable> recyList, int offsetX2, int offsetY2,
			float scale2) {
		// The bitmap is decoded at the same pixel size the view gets, so FIT_XY draws it 1:1; e.g.
		// 100x40 at scale 2.25 becomes 225x90.
		BitmapDrawable drawable = new BitmapDrawable(activity.getResources(),
				BitmapLoader.loadAssetSized(activity.getResources(), asset,
						(int) (width * scale2), (int) (height * scale2)));
		if (recyList != null)
			recyList.add(drawable);
		return createImageView(activity, left, top, width, height, drawable, rL,
				offsetX2, offsetY2, scale2);
	}

	public ImageView addImagePair(Activity activity, int left, int top,
			int width, int height, String asset, String asset2, RelativeLayout rL,
			ArrayList<BitmapDrawable> recyList, int offX, int offY,
			float scale2) {
		// Loads the normal and the pressed image at the same pixel size, and both go to the
		// recycle list.
		BitmapDrawable drawable = new BitmapDrawable(activity.getResources(),
				BitmapLoader.loadAssetSized(activity.getResources(), asset,
						(int) (width * scale2), (int) (height * scale2)));
		if (recyList != null)
			recyList.add(drawable);
		BitmapDrawable drawable2 = new BitmapDrawable(activity.getResources(),
				BitmapLoader.loadAssetSized(activity.getResources(), asset2,
						(int) (width * scale2), (int) (height * scale2)));
		if (recyList != null)
			recyList.add(drawable2);
		return createImageViewPair(activity, left, top, width, height,
				drawable, drawable2, rL, offX, offY, scale2);
	}

	public ImageView createImageView(Activity activity, int left, int top,
			int width, int height, BitmapDrawable asset, RelativeLayout rL,
			int offsetX2, int offsetY2, float scale2) {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ScaleType.FIT_XY);
		LayoutParams params = new LayoutParams(
				(int) (width * scale2), (int) (height * scale2));
		// Margins are the scaled design position plus the centring offset; left 100 at scale 2.25
		// with offset 0 gives 225 px.
		params.leftMargin = (int) (left * scale2) + offsetX2;
		params.topMargin = (int) (top * scale2) + offsetY2;
		if (asset != null)
			imageView.setImageDrawable(asset);
		if (rL != null)
			rL.addView(imageView, params);
		return imageView;
	}

	/**
	 * Same as addScaledImagePair, for images already in memory; the second may be null.
	 */
	public ImageView createImageView(Activity activity, int left, int top,
			int width, int height, byte[] data, byte[] data2, RelativeLayout rL,
			ArrayList<BitmapDrawable> recyList) {
		// Decodes the bytes directly with decodeScaled, without the XOR pass that loadAssetSized
		// applies, using this layout's scale and offsets.
		BitmapDrawable drawable = new BitmapDrawable(activity.getResources(),
				BitmapLoader.decodeScaled(data, (int) (width * scale), (int) (height * scale)));
		if (recyList != null)
			recyList.add(drawable);
		BitmapDrawable drawable2 = null;
		if (data2 != null) {
			drawable2 = new BitmapDrawable(activity.getResources(),
					BitmapLoader.decodeScaled(data2, (int) (width * scale), (int) (height * scale)));
			if (recyList != null)
				recyList.add(drawable2);
		}
		return createImageViewPair(activity, left, top, width, height,
				drawable, drawable2, rL, (int) offsetX, (int) offsetY, scale);
	}

	public ImageView createImageViewPair(Activity activity, int left,
			int top, int width, int height, BitmapDrawable drawable,
			BitmapDrawable drawable2, RelativeLayout rL, int offX, int offY,
			float scale2) {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ScaleType.FIT_XY);
		LayoutParams params = new LayoutParams(
				(int) (width * scale2), (int) (height * scale2));
		params.leftMargin = (int) (left * scale2) + offX;
		params.topMargin = (int) (top * scale2) + offY;
		// With both drawables, the first serves as the normal and disabled image and the second
		// shows while pressed; with only the first it is shown plainly, and with none the view
		// stays empty.
		if (drawable != null && drawable2 != null)
			GameUtils.setStateDrawable(imageView, drawable, drawable2, drawable);
		else if (drawable != null)
			imageView.setImageDrawable(drawable);
		if (rL != null)
			rL.addView(imageView, params);
		return imageView;
	}
}
