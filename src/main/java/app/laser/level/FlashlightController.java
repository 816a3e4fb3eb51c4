package app.laser.level;

import android.hardware.Camera;

public class FlashlightController {
	private Camera camera;
	private Camera.Parameters cameraParams;
	private int blinkDelay = 25;
	private boolean torchOn = true;

	/**
	 * Opens the default camera and starts its preview, which the torch needs; throws when there
	 * is no camera.
	 */
	public FlashlightController() {
		camera = Camera.open();
		camera.startPreview();
	}

	public synchronized void release() {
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

	/**
	 * Starts a new thread that flips the torch every blinkDelay ms while LaserLevelActivity.firing is
	 * true. The delay argument is not read. After the loop the torch is switched off if it was
	 * left on. A camera released by release() is opened again first.
	 */
	public void startBlinking(int delay) {
		try {
			if (camera == null) {
				camera = Camera.open();
				camera.startPreview();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Thread t = new Thread() {
			public void run() {
				try {
					while (LaserLevelActivity.firing) {
						toggle();
						sleep(blinkDelay);
					}
					if (torchOn) {
						toggle();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	public synchronized void turnOn() {
		try {
			if (camera != null) {
				cameraParams = camera.getParameters();
				cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(cameraParams);
				torchOn = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * torchOn becomes false even with no camera, so the next toggle calls turnOn.
	 */
	public synchronized void turnOff() {
		try {
			if (camera != null) {
				cameraParams = camera.getParameters();
				// Parameters are written back only when the torch is lit.
				if (cameraParams.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
					cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(cameraParams);
				}
			}
			torchOn = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void toggle() {
		try {
			if (!torchOn) {
				turnOn();
			} else {
				turnOff();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
