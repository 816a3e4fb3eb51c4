/*
 * Adds image views to a linear layout on the UI thread, optionally pulsing each image. Weight-1
 * spaces go before, between and after the images, so spare room is split evenly.
 */
package telvavan.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import java.util.ArrayList;

import telvavan.graphics.PulseAnimation;

public class LayoutUtil {

    public static void addImagesWithSpacing(final Activity activity, final LinearLayout layout, final ArrayList<ImageView> views, final boolean animate){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // add imageViews to the parent layout
                Space space_first = new Space(activity);
                space_first.setLayoutParams(LayoutParamsFactory.weighted(1.0f));
                layout.addView(space_first);
                // With n views this adds n+1 spaces, e.g. three images get four equal gaps,
                // counting both ends.
                for (int i=0; i<views.size(); i++){
                    View view = views.get(i);// add image
                    // Replaces any layout params the views already had.
                    view.setLayoutParams(LayoutParamsFactory.create());

                    if (animate) view.startAnimation(new PulseAnimation(1500f, 0.95f, 1f, 0.95f, 1f));

                    layout.addView(view);

                    // add space between
                    Space space_between = new Space(activity);
                    space_between.setLayoutParams(LayoutParamsFactory.weighted(1.0f));
                    layout.addView(space_between);
                }
                layout.invalidate();
            }
        });
    }
}
