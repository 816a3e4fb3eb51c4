/*
 * Opens the default camera and starts a preview with no display surface, then stops and releases
 * it. Both methods check whether a camera is held, so repeated calls do nothing, and errors are
 * printed rather than thrown.
 */
package elvelio.a.util;

import android.hardware.Camera;

import java.io.IOException;

public class CameraHelper {
	private Camera camera;
	private int frameRate = 25;
	private boolean enabled = true;
	public static boolean inUse = false;

	public void startPreview() {
		try {
			if (camera == null) {
				camera = Camera.open();
				try {
					camera.setPreviewDisplay(null);
				} catch (IOException e) {
					e.printStackTrace();
				}
				camera.startPreview();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopPreview() {
		try {
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
