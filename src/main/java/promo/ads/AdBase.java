package promo.ads;

import android.app.Activity;

/**
 * What every cross-promotion ad knows: the screen it shows on, its image and where a tap leads
 * (the store page of packageName plus urlSuffix, or a store search for searchTerms).
 */
public class AdBase {
    protected Activity activity;
    protected int screenWidth;
    protected int screenHeight;
    protected String imageUrl;
    protected String packageName;
    protected String urlSuffix;
    protected String searchTerms;

    /**
     * Values are stored as given. PromoAds passes an empty urlSuffix when the field is missing and
     * a null searchTerms when it is blank, and a null searchTerms means the tap goes to the store
     * page.
     */
    public AdBase(Activity activity, int screenWidth, int screenHeight, String imageUrl, String packageName, String urlSuffix, String searchTerms) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.imageUrl = imageUrl;
        this.packageName = packageName;
        this.urlSuffix = urlSuffix;
        this.searchTerms = searchTerms;
    }
}
