/*
 * Builds a 21-pad sound board inside an activity's root layout. It preloads 21 ogg clips by asset
 * path, places a centred background, 12 wide pads, 9 narrow pads and a title image through a
 * ScaledLayout, and attaches a touch listener to each pad. The pad views are stored in a local map
 * by short key and read back from it when their listeners are attached. Each listener plays one
 * clip on ACTION_DOWN and adjusts the static pressCount, which all pads share. buildPad reads the
 * activity's screen size, rootLayout and drawables, so those must be set before it runs.
 */
package elvelio.mi.a;

import elvelio.a.util.ScaledLayout;
import elvelio.a.util.SoundManager;
import elvelio.mi.piano.miapa;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * Has no instance members; everything is static, so pressCount is a single counter for every pad
 * from every call to buildPad, and it is kept for the life of the process.
 */
public class SoundPadLayout {
	// Number of pads currently held down
	public static int pressCount = 0; 
	
	/**
	 * Reads activity.screenWidth, screenHeight, rootLayout and drawables directly, so all four
	 * must already be set; FullScreenActivity.onCreate is where they are assigned.
	 */
	public static void buildPad(final miapa activity) {
		// Each clip is loaded by its asset path, and the listeners below look it up again with
		// getSoundId using the same path string, so renaming a file means changing both places.
		// Clip numbers 1 to 21 follow the pads' left-to-right order on the board, not the i/n
		// grouping: i1, n1, i2, n2, i3, i4, n3 and so on.
		SoundManager.loadSound(activity, "sounds/sonio_1.ogg");
		SoundManager.loadSound(activity, "sounds/sonio_2.ogg");
		SoundManager.loadSound(activity, "sounds/sonio_3.ogg");
		SoundManager.loadSound(activity, "sounds/sonio_4.ogg");
		SoundManager.loadSound(activity, "sounds/sonio_5.ogg");
		SoundManager.loadSound(activity, "sounds/sonio_6.ogg");
		SoundManager.loadSound(activity, "sounds/sonio_7.ogg");
		SoundManager.loadSound(activity, "sounds/sonio_8.ogg");
		SoundManager.loadSound(activity, "sounds/sonio_9.ogg");
		SoundManager.loadSound(activity, "sounds/sonio_10.ogg");
		SoundManager.loadSound(activity, "sounds/sonio_11.ogg");
		SoundManager.loadSound(activity, "sounds/sonio_12.ogg");
		SoundManager.loadSound(activity, "sounds/sonio_13.ogg");
		SoundManager.loadSound(activity, "sounds/sonio_14.ogg");
		SoundManager.loadSound(activity, "sounds/sonio_15.ogg");
		SoundManager.loadSound(activity, "sounds/sonio_16.ogg");
		SoundManager.loadSound(activity, "sounds/sonio_17.ogg");
		SoundManager.loadSound(activity, "sounds/sonio_18.ogg");
		SoundManager.loadSound(activity, "sounds/sonio_19.ogg");
		SoundManager.loadSound(activity, "sounds/sonio_20.ogg");
		SoundManager.loadSound(activity, "sounds/sonio_21.ogg");
		
        // The 960 by 600 values are passed together with the real screen size. The pad coordinates
        // below fit that space: twelve pads 80 wide, starting at 0, 80 and so on up to 880, span
        // exactly 0 to 960.
        ScaledLayout scaledLayout = new ScaledLayout(960.0f, 600.0f, activity.screenWidth, activity.screenHeight);
        
    	
    	// Created before any pad; the same final reference is captured by all 21 listeners, which
    	// set it VISIBLE.
    	final ImageView backgroundView = scaledLayout.addCenteredImage(activity, activity.screenWidth, activity.screenHeight, 320, 200, "ori/krrshtth/yeybfnzohm", activity.rootLayout, activity.drawables);
    	
    	
    	backgroundView.setVisibility(View.VISIBLE);
    	// #FF000000 is opaque black, the same colour FullScreenActivity.onCreate already gives
    	// rootLayout.
    	activity.rootLayout.setBackgroundColor(Color.parseColor("#FF000000"));
    	// Holds keys i1 to i12, n1 to n9 and title. The listeners below fetch their views by key,
    	// so a key missing here returns null and setOnTouchListener then throws
    	// NullPointerException.
    	HashMap<String, ImageView> viewHash = new HashMap<String, ImageView>();    	
    	
    	// Wide pads share a top of 249 and a size of 80 by 351, so their bottom is 249 + 351 =
    	// 600, the bottom of the 960 by 600 space; each left edge is 80 more than the previous
    	// one.
    	ImageView i1 = scaledLayout.addScaledImagePair(activity, 0, 249, 80, 351, "ori/vmnqmoc/didwjb", "ori/vlrrosylc/nwvrkey", activity.rootLayout, activity.drawables);
    	
    	viewHash.put("i1", i1);
    	
    	// Turns off Android's own click sound for this view, so only the clip played in the
    	// listener is heard.
    	i1.setSoundEffectsEnabled(false);
    	// Starts at 80, where i1 ends; n1 and n2 overlap its left and right edges.
    	ImageView i2 = scaledLayout.addScaledImagePair(activity, 80, 249, 80, 351, "ori/vmnqmoc/didwjb", "ori/vlrrosylc/nwvrkey", activity.rootLayout, activity.drawables);
    	
    	viewHash.put("i2", i2);
    	
    	i2.setSoundEffectsEnabled(false);
    	ImageView i3 = scaledLayout.addScaledImagePair(activity, 160, 249, 80, 351, "ori/vmnqmoc/didwjb", "ori/vlrrosylc/nwvrkey", activity.rootLayout, activity.drawables);
    	
    	viewHash.put("i3", i3);
    	
    	i3.setSoundEffectsEnabled(false);
    	// Starts at 240; no narrow pad is placed on the 160/240 style boundary here, so i3 and i4
    	// meet directly at 240.
    	ImageView i4 = scaledLayout.addScaledImagePair(activity, 240, 249, 80, 351, "ori/vmnqmoc/didwjb", "ori/vlrrosylc/nwvrkey", activity.rootLayout, activity.drawables);
    	
    	viewHash.put("i4", i4);
    	
    	i4.setSoundEffectsEnabled(false);
    	ImageView i5 = scaledLayout.addScaledImagePair(activity, 320, 249, 80, 351, "ori/vmnqmoc/didwjb", "ori/vlrrosylc/nwvrkey", activity.rootLayout, activity.drawables);
    	
    	viewHash.put("i5", i5);
    	
    	i5.setSoundEffectsEnabled(false);
    	ImageView i6 = scaledLayout.addScaledImagePair(activity, 400, 249, 80, 351, "ori/vmnqmoc/didwjb", "ori/vlrrosylc/nwvrkey", activity.rootLayout, activity.drawables);
    	
    	viewHash.put("i6", i6);
    	
    	i6.setSoundEffectsEnabled(false);
    	ImageView i7 = scaledLayout.addScaledImagePair(activity, 480, 249, 80, 351, "ori/vmnqmoc/didwjb", "ori/vlrrosylc/nwvrkey", activity.rootLayout, activity.drawables);
    	
    	viewHash.put("i7", i7);
    	
    	i7.setSoundEffectsEnabled(false);
    	// Starts at 560, another boundary with no narrow pad over it, so i7 and i8 sit side by
    	// side.
    	ImageView i8 = scaledLayout.addScaledImagePair(activity, 560, 249, 80, 351, "ori/vmnqmoc/didwjb", "ori/vlrrosylc/nwvrkey", activity.rootLayout, activity.drawables);
    	
    	viewHash.put("i8", i8);
    	
    	i8.setSoundEffectsEnabled(false);
    	ImageView i9 = scaledLayout.addScaledImagePair(activity, 640, 249, 80, 351, "ori/vmnqmoc/didwjb", "ori/vlrrosylc/nwvrkey", activity.rootLayout, activity.drawables);
    	
    	viewHash.put("i9", i9);
    	
    	i9.setSoundEffectsEnabled(false);
    	ImageView i10 = scaledLayout.addScaledImagePair(activity, 720, 249, 80, 351, "ori/vmnqmoc/didwjb", "ori/vlrrosylc/nwvrkey", activity.rootLayout, activity.drawables);
    	
    	viewHash.put("i10", i10);
    	
    	i10.setSoundEffectsEnabled(false);
    	// Starts at 800, the third boundary left without a narrow pad.
    	ImageView i11 = scaledLayout.addScaledImagePair(activity, 800, 249, 80, 351, "ori/vmnqmoc/didwjb", "ori/vlrrosylc/nwvrkey", activity.rootLayout, activity.drawables);
    	
    	viewHash.put("i11", i11);
    	
    	i11.setSoundEffectsEnabled(false);
    	// The last wide pad, 880 to 960; n8 overlaps its left edge and n9 its right edge.
    	ImageView i12 = scaledLayout.addScaledImagePair(activity, 880, 249, 80, 351, "ori/vmnqmoc/didwjb", "ori/vlrrosylc/nwvrkey", activity.rootLayout, activity.drawables);
    	
    	viewHash.put("i12", i12);
    	
    	i12.setSoundEffectsEnabled(false);
    	// Narrow pads are 42 by 200 with the same top of 249. Each left edge is 21 less than a
    	// wide-pad boundary, so the pad is centred on it: 59 + 21 = 80, the i1/i2 edge. The
    	// boundaries at 240, 560 and 800 get no narrow pad. Where a narrow pad overlaps two wide
    	// ones, a touch there reaches whichever view is topmost in rootLayout.
    	ImageView n1 = scaledLayout.addScaledImagePair(activity, 59, 249, 42, 200, "ori/krrshtth/vhisojbe", "ori/upuyzpj/xnsenzwru", activity.rootLayout, activity.drawables);
    	
    	viewHash.put("n1", n1);
    	
    	n1.setSoundEffectsEnabled(false);
    	ImageView n2 = scaledLayout.addScaledImagePair(activity, 139, 249, 42, 200, "ori/krrshtth/vhisojbe", "ori/upuyzpj/xnsenzwru", activity.rootLayout, activity.drawables);
    	
    	viewHash.put("n2", n2);
    	
    	n2.setSoundEffectsEnabled(false);
    	// Centred on 320, the i4/i5 boundary (299 + 21); it follows the gap at 240.
    	ImageView n3 = scaledLayout.addScaledImagePair(activity, 299, 249, 42, 200, "ori/krrshtth/vhisojbe", "ori/upuyzpj/xnsenzwru", activity.rootLayout, activity.drawables);
    	
    	viewHash.put("n3", n3);
    	
    	n3.setSoundEffectsEnabled(false);
    	ImageView n4 = scaledLayout.addScaledImagePair(activity, 379, 249, 42, 200, "ori/krrshtth/vhisojbe", "ori/upuyzpj/xnsenzwru", activity.rootLayout, activity.drawables);
    	
    	viewHash.put("n4", n4);
    	
    	n4.setSoundEffectsEnabled(false);
    	ImageView n5 = scaledLayout.addScaledImagePair(activity, 459, 249, 42, 200, "ori/krrshtth/vhisojbe", "ori/upuyzpj/xnsenzwru", activity.rootLayout, activity.drawables);
    	
    	viewHash.put("n5", n5);
    	
    	n5.setSoundEffectsEnabled(false);
    	// Centred on 640, the i8/i9 boundary (619 + 21); it follows the gap at 560.
    	ImageView n6 = scaledLayout.addScaledImagePair(activity, 619, 249, 42, 200, "ori/krrshtth/vhisojbe", "ori/upuyzpj/xnsenzwru", activity.rootLayout, activity.drawables);
    	
    	viewHash.put("n6", n6);
    	
    	n6.setSoundEffectsEnabled(false);
    	ImageView n7 = scaledLayout.addScaledImagePair(activity, 699, 249, 42, 200, "ori/krrshtth/vhisojbe", "ori/upuyzpj/xnsenzwru", activity.rootLayout, activity.drawables);
    	
    	viewHash.put("n7", n7);
    	
    	n7.setSoundEffectsEnabled(false);
    	// Centred on 880, the i11/i12 boundary (859 + 21); it follows the gap at 800.
    	ImageView n8 = scaledLayout.addScaledImagePair(activity, 859, 249, 42, 200, "ori/krrshtth/vhisojbe", "ori/upuyzpj/xnsenzwru", activity.rootLayout, activity.drawables);
    	
    	viewHash.put("n8", n8);
    	
    	n8.setSoundEffectsEnabled(false);
    	// Centred on 960 (939 + 21), the right edge of i12, so it is the rightmost pad and plays
    	// the last clip.
    	ImageView n9 = scaledLayout.addScaledImagePair(activity, 939, 249, 42, 200, "ori/krrshtth/vhisojbe", "ori/upuyzpj/xnsenzwru", activity.rootLayout, activity.drawables);
    	
    	viewHash.put("n9", n9);
    	
    	n9.setSoundEffectsEnabled(false);
    	// Stored in viewHash like the pads, but no touch listener is attached to it.
    	ImageView title = scaledLayout.addScaledImage(activity, 242, 90, 486, 65, "ori/upuyzpj/nxaybl", activity.rootLayout, activity.drawables);
    	
    	viewHash.put("title", title);
    	
    	title.setSoundEffectsEnabled(false);
    	// Clip 1, the leftmost pad. Returning true consumes DOWN and UP, so the ImageView's own
    	// onTouchEvent does not run for them; the listeners for the other 20 pads follow the same
    	// pattern and differ only in the clip path.
    	viewHash.get("i1").setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			boolean handled = true;

    			if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            // Setting the pressed state by hand is what changes the view's state
                            // while a finger is down, because the view's own touch handling is
                            // bypassed.
                            v.setPressed(true);
                			// Counts this press in the total shared by all pads: holding i1 and n1
                			// together gives 2.
                			pressCount++;
                			backgroundView.setVisibility(View.VISIBLE);
              		
          		// The id is looked up by path on every press rather than stored once; the path
          		// must match the loadSound call above.
          		int soundId = SoundManager.getSoundId(activity, "sounds/sonio_1.ogg");
          		SoundManager.playSound(activity, soundId, 0, 100);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // The UP arrives on this same view because DOWN returned true.
                    v.setPressed(false);
                			pressCount--;
        			// Releasing both of two held pads goes 2 to 1 to 0. An UP with no counted DOWN
        			// would take 0 to -1, and this resets it to 0 so later presses start from a
        			// true zero.
        			if(pressCount <=0){
        				pressCount = 0;
        				backgroundView.setVisibility(View.VISIBLE);
        			}
                }
                else {
                    // MOVE, CANCEL and any other action return false and leave pressCount
                    // unchanged, so a cancelled gesture is never subtracted.
                    handled = false;
                }

                return handled;
    		}
    	});
    	// Clip 3, not 2: n1, centred on the i1/i2 edge, comes between them in left-to-right order
    	// and plays clip 2.
    	viewHash.get("i2").setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			boolean handled = true;

    			if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            v.setPressed(true);
                			pressCount++;
                			backgroundView.setVisibility(View.VISIBLE);
              		
          		int soundId = SoundManager.getSoundId(activity, "sounds/sonio_3.ogg");
          		SoundManager.playSound(activity, soundId, 0, 100);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setPressed(false);
                			pressCount--;
        			if(pressCount <=0){
        				pressCount = 0;
        				backgroundView.setVisibility(View.VISIBLE);
        			}
                }
                else {
                    handled = false;
                }

                return handled;
    		}
    	});
    	// Clip 5; n2, on the i2/i3 edge, takes clip 4 before it.
    	viewHash.get("i3").setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			boolean handled = true;

    			if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            v.setPressed(true);
                			pressCount++;
                			backgroundView.setVisibility(View.VISIBLE);
              		
          		int soundId = SoundManager.getSoundId(activity, "sounds/sonio_5.ogg");
          		SoundManager.playSound(activity, soundId, 0, 100);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setPressed(false);
                			pressCount--;
        			if(pressCount <=0){
        				pressCount = 0;
        				backgroundView.setVisibility(View.VISIBLE);
        			}
                }
                else {
                    handled = false;
                }

                return handled;
    		}
    	});
    	// Clip 6, directly after i3's clip 5, because no narrow pad sits on the 240 boundary
    	// between them.
    	viewHash.get("i4").setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			boolean handled = true;

    			if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            v.setPressed(true);
                			pressCount++;
                			backgroundView.setVisibility(View.VISIBLE);
              		
          		int soundId = SoundManager.getSoundId(activity, "sounds/sonio_6.ogg");
          		SoundManager.playSound(activity, soundId, 0, 100);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setPressed(false);
                			pressCount--;
        			if(pressCount <=0){
        				pressCount = 0;
        				backgroundView.setVisibility(View.VISIBLE);
        			}
                }
                else {
                    handled = false;
                }

                return handled;
    		}
    	});
    	// Clip 8; n3, on the i4/i5 edge at 320, plays clip 7 between i4 and i5.
    	viewHash.get("i5").setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			boolean handled = true;

    			if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            v.setPressed(true);
                			pressCount++;
                			backgroundView.setVisibility(View.VISIBLE);
              		
          		int soundId = SoundManager.getSoundId(activity, "sounds/sonio_8.ogg");
          		SoundManager.playSound(activity, soundId, 0, 100);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setPressed(false);
                			pressCount--;
        			if(pressCount <=0){
        				pressCount = 0;
        				backgroundView.setVisibility(View.VISIBLE);
        			}
                }
                else {
                    handled = false;
                }

                return handled;
    		}
    	});
    	// Clip 10; n4 on the 400 edge plays clip 9 just before it.
    	viewHash.get("i6").setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			boolean handled = true;

    			if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            v.setPressed(true);
                			pressCount++;
                			backgroundView.setVisibility(View.VISIBLE);
              		
          		int soundId = SoundManager.getSoundId(activity, "sounds/sonio_10.ogg");
          		SoundManager.playSound(activity, soundId, 0, 100);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setPressed(false);
                			pressCount--;
        			if(pressCount <=0){
        				pressCount = 0;
        				backgroundView.setVisibility(View.VISIBLE);
        			}
                }
                else {
                    handled = false;
                }

                return handled;
    		}
    	});
    	// Clip 12; n5 on the 480 edge plays clip 11.
    	viewHash.get("i7").setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			boolean handled = true;

    			if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            v.setPressed(true);
                			pressCount++;
                			backgroundView.setVisibility(View.VISIBLE);
              		
          		int soundId = SoundManager.getSoundId(activity, "sounds/sonio_12.ogg");
          		SoundManager.playSound(activity, soundId, 0, 100);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setPressed(false);
                			pressCount--;
        			if(pressCount <=0){
        				pressCount = 0;
        				backgroundView.setVisibility(View.VISIBLE);
        			}
                }
                else {
                    handled = false;
                }

                return handled;
    		}
    	});
    	// Clip 13, straight after i7's 12, since the 560 boundary has no narrow pad.
    	viewHash.get("i8").setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			boolean handled = true;

    			if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            v.setPressed(true);
                			pressCount++;
                			backgroundView.setVisibility(View.VISIBLE);
              		
          		int soundId = SoundManager.getSoundId(activity, "sounds/sonio_13.ogg");
          		SoundManager.playSound(activity, soundId, 0, 100);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setPressed(false);
                			pressCount--;
        			if(pressCount <=0){
        				pressCount = 0;
        				backgroundView.setVisibility(View.VISIBLE);
        			}
                }
                else {
                    handled = false;
                }

                return handled;
    		}
    	});
    	// Clip 15; n6 on the 640 edge plays 14 between i8 and i9.
    	viewHash.get("i9").setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			boolean handled = true;

    			if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            v.setPressed(true);
                			pressCount++;
                			backgroundView.setVisibility(View.VISIBLE);
              		
          		int soundId = SoundManager.getSoundId(activity, "sounds/sonio_15.ogg");
          		SoundManager.playSound(activity, soundId, 0, 100);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setPressed(false);
                			pressCount--;
        			if(pressCount <=0){
        				pressCount = 0;
        				backgroundView.setVisibility(View.VISIBLE);
        			}
                }
                else {
                    handled = false;
                }

                return handled;
    		}
    	});
    	// Clip 17; n7 on the 720 edge plays 16.
    	viewHash.get("i10").setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			boolean handled = true;

    			if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            v.setPressed(true);
                			pressCount++;
                			backgroundView.setVisibility(View.VISIBLE);
              		
          		int soundId = SoundManager.getSoundId(activity, "sounds/sonio_17.ogg");
          		SoundManager.playSound(activity, soundId, 0, 100);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setPressed(false);
                			pressCount--;
        			if(pressCount <=0){
        				pressCount = 0;
        				backgroundView.setVisibility(View.VISIBLE);
        			}
                }
                else {
                    handled = false;
                }

                return handled;
    		}
    	});
    	// Clip 18, straight after i10's 17, since the 800 boundary has no narrow pad.
    	viewHash.get("i11").setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			boolean handled = true;

    			if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            v.setPressed(true);
                			pressCount++;
                			backgroundView.setVisibility(View.VISIBLE);
              		
          		int soundId = SoundManager.getSoundId(activity, "sounds/sonio_18.ogg");
          		SoundManager.playSound(activity, soundId, 0, 100);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setPressed(false);
                			pressCount--;
        			if(pressCount <=0){
        				pressCount = 0;
        				backgroundView.setVisibility(View.VISIBLE);
        			}
                }
                else {
                    handled = false;
                }

                return handled;
    		}
    	});
    	// Clip 20; n8 on the 880 edge plays 19 before it, and only n9 with clip 21 lies further
    	// right.
    	viewHash.get("i12").setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			boolean handled = true;

    			if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            v.setPressed(true);
                			pressCount++;
                			backgroundView.setVisibility(View.VISIBLE);
              		
          		int soundId = SoundManager.getSoundId(activity, "sounds/sonio_20.ogg");
          		SoundManager.playSound(activity, soundId, 0, 100);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setPressed(false);
                			pressCount--;
        			if(pressCount <=0){
        				pressCount = 0;
        				backgroundView.setVisibility(View.VISIBLE);
        			}
                }
                else {
                    handled = false;
                }

                return handled;
    		}
    	});
    	// Clip 2, between i1's clip 1 and i2's clip 3. Pressing n1 while i1 is held raises the
    	// shared count from 1 to 2.
    	viewHash.get("n1").setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			boolean handled = true;

    			if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            v.setPressed(true);
                			pressCount++;
                			backgroundView.setVisibility(View.VISIBLE);
              		
          		int soundId = SoundManager.getSoundId(activity, "sounds/sonio_2.ogg");
          		SoundManager.playSound(activity, soundId, 0, 100);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setPressed(false);
                			pressCount--;
        			if(pressCount <=0){
        				pressCount = 0;
        				backgroundView.setVisibility(View.VISIBLE);
        			}
                }
                else {
                    handled = false;
                }

                return handled;
    		}
    	});
    	// Clip 4, between i2 and i3; its left edge of 139 is 160 - 21.
    	viewHash.get("n2").setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			boolean handled = true;

    			if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            v.setPressed(true);
                			pressCount++;
                			backgroundView.setVisibility(View.VISIBLE);
              		
          		int soundId = SoundManager.getSoundId(activity, "sounds/sonio_4.ogg");
          		SoundManager.playSound(activity, soundId, 0, 100);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setPressed(false);
                			pressCount--;
        			if(pressCount <=0){
        				pressCount = 0;
        				backgroundView.setVisibility(View.VISIBLE);
        			}
                }
                else {
                    handled = false;
                }

                return handled;
    		}
    	});
    	// Clip 7, between i4's 6 and i5's 8.
    	viewHash.get("n3").setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			boolean handled = true;

    			if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            v.setPressed(true);
                			pressCount++;
                			backgroundView.setVisibility(View.VISIBLE);
              		
          		int soundId = SoundManager.getSoundId(activity, "sounds/sonio_7.ogg");
          		SoundManager.playSound(activity, soundId, 0, 100);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setPressed(false);
                			pressCount--;
        			if(pressCount <=0){
        				pressCount = 0;
        				backgroundView.setVisibility(View.VISIBLE);
        			}
                }
                else {
                    handled = false;
                }

                return handled;
    		}
    	});
    	// Clip 9, between i5's 8 and i6's 10; its edge of 379 is 400 - 21.
    	viewHash.get("n4").setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			boolean handled = true;

    			if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            v.setPressed(true);
                			pressCount++;
                			backgroundView.setVisibility(View.VISIBLE);
              		
          		int soundId = SoundManager.getSoundId(activity, "sounds/sonio_9.ogg");
          		SoundManager.playSound(activity, soundId, 0, 100);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setPressed(false);
                			pressCount--;
        			if(pressCount <=0){
        				pressCount = 0;
        				backgroundView.setVisibility(View.VISIBLE);
        			}
                }
                else {
                    handled = false;
                }

                return handled;
    		}
    	});
    	// Clip 11, between i6's 10 and i7's 12.
    	viewHash.get("n5").setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			boolean handled = true;

    			if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            v.setPressed(true);
                			pressCount++;
                			backgroundView.setVisibility(View.VISIBLE);
              		
          		int soundId = SoundManager.getSoundId(activity, "sounds/sonio_11.ogg");
          		SoundManager.playSound(activity, soundId, 0, 100);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setPressed(false);
                			pressCount--;
        			if(pressCount <=0){
        				pressCount = 0;
        				backgroundView.setVisibility(View.VISIBLE);
        			}
                }
                else {
                    handled = false;
                }

                return handled;
    		}
    	});
    	// Clip 14, between i8's 13 and i9's 15; its edge of 619 is 640 - 21.
    	viewHash.get("n6").setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			boolean handled = true;

    			if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            v.setPressed(true);
                			pressCount++;
                			backgroundView.setVisibility(View.VISIBLE);
              		
          		int soundId = SoundManager.getSoundId(activity, "sounds/sonio_14.ogg");
          		SoundManager.playSound(activity, soundId, 0, 100);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setPressed(false);
                			pressCount--;
        			if(pressCount <=0){
        				pressCount = 0;
        				backgroundView.setVisibility(View.VISIBLE);
        			}
                }
                else {
                    handled = false;
                }

                return handled;
    		}
    	});
    	// Clip 16, between i9's 15 and i10's 17.
    	viewHash.get("n7").setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			boolean handled = true;

    			if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            v.setPressed(true);
                			pressCount++;
                			backgroundView.setVisibility(View.VISIBLE);
              		
          		int soundId = SoundManager.getSoundId(activity, "sounds/sonio_16.ogg");
          		SoundManager.playSound(activity, soundId, 0, 100);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setPressed(false);
                			pressCount--;
        			if(pressCount <=0){
        				pressCount = 0;
        				backgroundView.setVisibility(View.VISIBLE);
        			}
                }
                else {
                    handled = false;
                }

                return handled;
    		}
    	});
    	// Clip 19, between i11's 18 and i12's 20; its edge of 859 is 880 - 21.
    	viewHash.get("n8").setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			boolean handled = true;

    			if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            v.setPressed(true);
                			pressCount++;
                			backgroundView.setVisibility(View.VISIBLE);
              		
          		int soundId = SoundManager.getSoundId(activity, "sounds/sonio_19.ogg");
          		SoundManager.playSound(activity, soundId, 0, 100);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setPressed(false);
                			pressCount--;
        			if(pressCount <=0){
        				pressCount = 0;
        				backgroundView.setVisibility(View.VISIBLE);
        			}
                }
                else {
                    handled = false;
                }

                return handled;
    		}
    	});
    	// Clip 21, the highest number, matching its place as the rightmost pad at 939.
    	viewHash.get("n9").setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			boolean handled = true;

    			if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            v.setPressed(true);
                			pressCount++;
                			backgroundView.setVisibility(View.VISIBLE);
              		
          		int soundId = SoundManager.getSoundId(activity, "sounds/sonio_21.ogg");
          		SoundManager.playSound(activity, soundId, 0, 100);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setPressed(false);
                			pressCount--;
        			if(pressCount <=0){
        				pressCount = 0;
        				backgroundView.setVisibility(View.VISIBLE);
        			}
                }
                else {
                    handled = false;
                }

                return handled;
    		}
    	});
    }

}
