/*
 * Full-screen splash that shows a logo centred on screen, waits three seconds, grows the logo from
 * zero to 80% of the screen width over four seconds, and then closes itself. onCreate measures the
 * display and places a 500 by 500 logo. onResume starts a background thread that works out each
 * size from elapsed time, posts each layout change to the UI thread, and ends by posting finish().
 */
package elvelio.share.game;

import elvelio.a.util.BitmapLoader;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

public class LaserSplashActivity extends Activity{
	
	private RelativeLayout layout;
	private int centerX;
	private int centerY;
	private int currentSize;
	private BitmapDrawable logoDrawable;
	private ImageView logoView;
	private int screenHeight;
	private int screenWidth;
	private int targetSize;
	private int baseSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels;
        
        centerX = screenWidth/2;
        centerY = screenHeight/2;
        currentSize = 500;
        baseSize = 500;
        // Example: a screen 1080 px wide gives 1080 - 216 = 864.
        targetSize = screenWidth-((screenWidth*20)/100);

        layout = new RelativeLayout(this);

        logoDrawable = new BitmapDrawable(getResources(), BitmapLoader.loadAssetSized(getResources(), "igpezx/mjjkcvlgns", currentSize, baseSize));
    	logoView = createImageView(centerX - currentSize/2, centerY - baseSize/2, currentSize, baseSize, logoDrawable, layout);
        
        setContentView(layout);
        
    }
    
    
    @Override
    public void onResume() {
    	super.onResume();
    	// The wait and the growth run on their own thread, so the UI thread stays free; each new
    	// size is laid out and drawn on the UI thread, centred on the screen.
    	new Thread() {
    		public void run() {
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		};
    	long start = System.currentTimeMillis();
    	while (currentSize<targetSize) {
    		// The size grows linearly from 0 with elapsed time, so the logo first drops below its
    		// 500 px starting size. Example: with a target of 864, 2000 ms elapsed gives 432, and
    		// the loop ends once about 4000 ms have passed.
    		currentSize = (int)(System.currentTimeMillis()-start)*targetSize/4000;
    		// The value is copied into a final local because the Runnable runs later, while
    		// currentSize keeps changing.
    		final int size = currentSize;
    		runOnUiThread(new Runnable() {
    			public void run() {
    				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
    				params.width = size;
    				params.height = size;
    				params.leftMargin = centerX - size/2;
    				params.topMargin = centerY - size/2;
    				logoView.setLayoutParams(params);
    			}
    		});
    		try {
    			// Each step waits about 16 ms, which is roughly one frame at 60 frames per second.
    			Thread.sleep(16);
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		};
    	}
    	// finish is posted only after the loop reaches the target size, so the screen closes once
    	// the growth is done.
    	runOnUiThread(new Runnable() {
    		public void run() {
    			finish();
    		}
    	});
    		}
    	}.start();
    }
    
    
    protected ImageView createImageView(int x, int y, int w, int h, BitmapDrawable d, RelativeLayout layout) {
        ImageView imageView = new ImageView(this);
        // FIT_XY stretches the drawable to fill the view, so changing the width and height in
        // onResume scales the logo. The margins inside the RelativeLayout set its position.
        imageView.setScaleType(ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        
        if (d != null) {
        	imageView.setImageDrawable(d);
        }
        if (layout != null) {
        	layout.addView(imageView, layoutParams);
        }
        return imageView;
    }
}
