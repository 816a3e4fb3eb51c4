/*
 * Fetches an interstitial image and, once it is valid, launches AdActivity with the image bytes,
 * their dimensions and store details as intent extras. download must succeed before show does
 * anything. show clears the loaded flag, so each successful download leads to at most one display.
 */
package promo.ads;

import android.app.Activity;
import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import telvavan.graphics.BitmapUtil;
import telvavan.graphics.ImageSize;
import telvavan.util.MiUtils;

// imageUrl - адрес картинки, с которой будет всплывать рекламное окошко
public class InterstitialAd2 extends AdBase {

    private byte[] imageData; //картинка всплывашки
    private ImageSize size;
    private boolean loaded = false;

    public InterstitialAd2(Activity activity, int screenWidth, int screenHeight, String imageUrl, String packageName, String urlSuffix, String searchTerms){
        super(activity, screenWidth, screenHeight, imageUrl, packageName, urlSuffix, searchTerms);
    }

    public void download() {
        InputStream is=null;
        loaded = false;

        try {
            URLConnection connection = new URL(imageUrl).openConnection();
            // Allows 30 s to connect and 60 s to read; a timeout surfaces as an IOException and
            // leaves loaded false.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            is = connection.getInputStream();
            imageData = MiUtils.readStream(is, null);
            if (imageData==null) return;
            size = BitmapUtil.getBounds(imageData);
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

    public void show() {
        if (!loaded || activity==null) return;
        // Reset before launching, so a second show call without a new download does nothing.
        loaded = false;
        Intent intent = new Intent(activity, AdActivity.class);
        intent.putExtra("w", size.width);
        intent.putExtra("h", size.height);
        intent.putExtra("image", imageData);
        // The receiving activity gets packageName and urlSuffix joined into one string under this
        // key; sterms is added only when search terms exist.
        intent.putExtra("gpurl", packageName+urlSuffix);
        if (searchTerms!=null) intent.putExtra("sterms", searchTerms);
        activity.startActivity(intent);
    }
}
