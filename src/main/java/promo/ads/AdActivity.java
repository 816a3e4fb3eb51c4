/*
 * Builds its whole screen from the starting intent: one ImageView showing the bitmap decoded from
 * the "image" byte extra. A click sends the user to the store and then closes the screen. Both
 * extras are read once at creation, and search terms win over the page URL whenever both are
 * present.
 */
package promo.ads;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import telvavan.graphics.BitmapUtil;
import telvavan.util.MiUtils;

/**
 * Shows a cross-promotion interstitial; a tap opens the store page ("gpurl"), or the store search
 * when "sterms" is given, and closes the ad.
 */
public class AdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String gpurl = getIntent().getStringExtra("gpurl");
        final String sterms = getIntent().getStringExtra("sterms");
        ImageView image = new ImageView(this);
        image.setImageDrawable(new BitmapDrawable(getResources(), BitmapUtil.decode(getIntent().getByteArrayExtra("image"))));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sterms != null) {
                    MiUtils.searchPlayStore(AdActivity.this, sterms);
                } else {
                    MiUtils.openInPlayStore(AdActivity.this, gpurl);
                }
                // finish runs after either store call, so coming back from the store does not show
                // the ad again.
                finish();
            }
        });
        setContentView(image);
    }
}
