/*
 * Checks AdActivity, the full-screen promo ad. It is started with the image bytes in "image", a
 * package with its referrer in "gpurl" and optional search terms in "sterms". It shows the image,
 * and on a tap it finishes and opens the store with a market URI.
 */
package promo.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telvavan.graphics.BitmapUtil;
import testing.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    /**
     * Builds the ad with the given terms and checks that the shown bitmap matches the decoded PNG.
     * It then checks that a tap finishes the screen with an ACTION_VIEW intent, and returns that
     * intent's URI.
     */
    private String tap(String sterms) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdActivity.class)
                .putExtra("image", PromoServer.png()).putExtra("gpurl", "com.a&referrer=x");
        if (sterms != null) intent.putExtra("sterms", sterms);
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
        ImageView image = (ImageView) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapUtil.decode(PromoServer.png())));
        image.performClick();
        assertTrue(ad.isFinishing());
        Intent store = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        return store.getDataString();
    }

    @Test
    public void tapOnTheImageOpensTheStorePage() throws Exception {
        assertEquals("market://details?id=com.a&referrer=x", tap(null));
    }

    @Test
    public void withSearchTermsATapSearchesTheStore() throws Exception {
        // With terms, the store is searched instead, with the space encoded as a plus.
        assertEquals("market://search?q=puzzle+games", tap("puzzle games"));
    }
}
