/*
 * Checks BitmapLoader's sample-size rule on given source and target sizes. It also checks asset
 * loading, where a missing path yields null and a present image comes back at exactly the asked
 * size.
 */
package elvelio.a.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

    /**
     * Only outWidth and outHeight are set, as a bounds-only decode would fill them, so no image is
     * decoded.
     */
    private static int sampleSize(int width, int height, int targetWidth, int targetHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return BitmapLoader.calculateSampleSize(options, targetWidth, targetHeight);
    }

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoKeepingBothHalvesAboveTheTarget() {
        // A source smaller than the target on either side keeps 1. For 1000x800, the halves
        // 500x400 divided by 1 both exceed 200, giving 2, but divided by 2 the height is 200, not
        // above, so it stops. For 4000, 2000/2=1000 exceeds 500, giving 4, while 2000/4=500 does
        // not.
        assertEquals(1, sampleSize(100, 100, 200, 200));
        assertEquals(1, sampleSize(1000, 100, 200, 200));
        assertEquals(2, sampleSize(1000, 800, 200, 200));
        assertEquals(4, sampleSize(4000, 4000, 500, 500));
    }

    @Test
    public void missingAssetGivesNullAndAPresentOneTheAskedSize() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // A path with no asset behind it returns null instead of throwing.
        assertNull(BitmapLoader.loadAssetSized(resources, "igpezx/missing", 40, 30));
        Bitmap logo = BitmapLoader.loadAssetSized(resources, "igpezx/mjjkcvlgns", 40, 30);
        // The result is scaled to exactly 40x30 whatever the asset's own size.
        assertEquals(40, logo.getWidth());
        assertEquals(30, logo.getHeight());
    }
}
