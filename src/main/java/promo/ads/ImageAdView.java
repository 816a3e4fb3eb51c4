/*
 * Downloads one ad image from imageUrl and turns it into a small clickable square view that opens
 * the store. download must run first: it fills imageData and size, and sets loaded only when the
 * bytes report positive bounds. getView later hands those bytes to the ScaledLayout renderer and
 * caches the view it returns. All instances share one static drawable list, which is passed to the
 * renderer.
 */
package promo.ads;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import telvavan.graphics.BitmapUtil;
import elvelio.a.util.ScaledLayout;
import telvavan.graphics.ImageSize;
import telvavan.util.MiUtils;

public class ImageAdView extends AdBase {

    /**
     * Static, so every ImageAdView hands the same list to createImageView.
     */
    private static final ArrayList<BitmapDrawable> drawableCache = new ArrayList<BitmapDrawable>();

    private byte[] imageData; //картинка всплывашки
    private ImageSize size;
    private boolean loaded = false;

    private ScaledLayout renderer; //renderer for the generated image
    private ImageView view = null;

    public ImageAdView(Activity activity, int screenWidth, int screenHeight, String imageUrl, String packageName, String urlSuffix, String searchTerms) {
        super(activity, screenWidth, screenHeight, imageUrl, packageName, urlSuffix, searchTerms);

        renderer = new ScaledLayout(screenWidth, screenHeight, screenWidth, screenHeight);
    }
    
    public void download() {
        // Cleared first so that a failed download leaves isLoaded false, even after an earlier
        // success.
        loaded = false;
        InputStream is = null;
        try {
            is = new URL(imageUrl).openStream();
            imageData = MiUtils.readStream(is, null);
            if (imageData==null) return;
            size = BitmapUtil.getBounds(imageData);
            // A missing or zero-sized bound means the bytes did not decode as an image, so loaded
            // stays false.
            if (size==null || size.width<=0 || size.height<=0) return;

            loaded = true;
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (is!=null){
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public ImageView getView() {
        // Built once; later calls return the same view even if download runs again.
        if (view!=null) return view;

        //render the image
        int size = screenWidth/10;
        view = renderer.createImageView(activity, 0,0,size,size, imageData, null, null,drawableCache);
        // Search terms take precedence; only without them does a click open the package's own
        // store page.
        if (searchTerms!=null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiUtils.searchPlayStore(activity, searchTerms);
                }
            });
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiUtils.openInPlayStore(activity, packageName);
                }
            });
        }
        return view;
    }

}
