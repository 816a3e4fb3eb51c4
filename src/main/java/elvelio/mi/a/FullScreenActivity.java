/*
 * Base activity that makes the window fullscreen and keeps the screen on, and records the default
 * display's size in pixels. Its onCreate also prepares ads, a CameraHelper, preferences,
 * analytics, the smart-banner height and a black RelativeLayout root for subclasses to fill. Later
 * lifecycle callbacks pass events to AdsManager, start or stop the camera preview, and report
 * start and stop to analytics while analyticsEnabled is true. Bitmaps that layout code collects in
 * drawables are recycled in onDestroy.
 */
package elvelio.mi.a;

import ads.AdsManager;

import elvelio.share.game.RemoteConfig;
import elvelio.a.util.CameraHelper;
import elvelio.a.util.GameUtils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.HashSet;

import telvavan.util.MiAnalyticsTracker;

public abstract class FullScreenActivity extends Activity {
	/**
	 * Read in both onStart and onStop; a subclass that clears it before onStart skips both
	 * reports, so they stay paired.
	 */
	protected boolean analyticsEnabled = true;
	
	protected SharedPreferences prefs;
	protected Resources resources;
    protected MiAnalyticsTracker analytics;

    private static HashSet<String> loadedSounds = null;
    
    protected int screenWidth;
    protected int screenHeight; 
    protected int adHeight;
    
    
    protected RelativeLayout rootLayout;
    
    /**
     * Every drawable collected here is recycled in onDestroy, so none of them may be drawn after
     * the activity is destroyed.
     */
    protected ArrayList<BitmapDrawable> drawables = new ArrayList<BitmapDrawable>();

    protected CameraHelper cameraHelper = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Window features must be requested before any content is set, which is why this comes
    	// before everything else.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		AdsManager.setup(this, RemoteConfig.buildConfigTable());
		AdsManager.onCreate(this);
		
		cameraHelper = new CameraHelper();
		
        resources = getResources();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        analytics = MiAnalyticsTracker.getInstance(this);
        
        // Pixel height of a smart banner on this device; nothing in this class reads it, so it is
        // left for subclasses.
        adHeight = AdSize.SMART_BANNER.getHeightInPixels(this);
        
        rootLayout = new RelativeLayout(this);
        rootLayout.setBackgroundColor(Color.BLACK);
    }
    
    
    
    @Override
    protected void onStart() {	 	
        super.onStart();
        if (analyticsEnabled) {
            MiAnalyticsTracker.reportStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsManager.onResume(this);
        if (cameraHelper != null){
        	cameraHelper.startPreview();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        AdsManager.onPause(this);
        if (cameraHelper != null){
        	// The static inUse flag is cleared before the preview stops, and onResume restarts the
        	// preview without setting the flag again.
        	CameraHelper.inUse = false;
        	cameraHelper.stopPreview();
        }
    }    
    
    @Override
    protected void onStop() {
        super.onStop();
        if (analyticsEnabled) {
            MiAnalyticsTracker.reportStop(this);
        }
    }
    
    @Override
    protected void onDestroy() {
    	// Frees the bitmaps that layout code collected over this activity's life.
    	GameUtils.recycleBitmaps(drawables);
    	super.onDestroy();
    }
    
    
    
    private final static String[] actionNames = {"null","compartir","valorar","cerrar","intersticial","video","rvideo","moreapps"};
	
    
    

}
