package promo.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Cross-promotion: reads the promo list from a URL, one ad a line
 * ("interstitial|imageUrl|package|urlSuffix|searchTerms" or "icon|..."; the last two may be
 * left out, '#' lines are comments), and downloads each ad's image in the background.
 */
public class PromoAds {
    private static Activity activity;
    private static String listUrl;
    /**
     * Icons are returned by getPromoAds only while this is above 0. It starts at 0, so icons stay
     * hidden until it is set.
     */
    private static int crossPromoFlag = 0;
    /**
     * Set under the lock in load and cleared by the worker thread, so a second load waits until
     * the first has finished.
     */
    private static boolean loading = false;
    private static ArrayList<InterstitialAd2> interstitials = new ArrayList<InterstitialAd2>();
    private static ArrayList<ImageAdView> icons = new ArrayList<ImageAdView>();

    /**
     * Keeps the activity and list URL, then starts the first load.
     */
    public static void init(Activity activity, String url) {
        PromoAds.activity = activity;
        PromoAds.listUrl = url;
        load();
    }

    /**
     * Reads the list and downloads every ad on a background thread; a call while a load runs does
     * nothing.
     */
    public static synchronized void load() {
        // listUrl is null until init, so a load before then does nothing.
        if (loading || listUrl == null) {
            return;
        }
        loading = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    readList();
                } finally {
                    // This is cleared in finally so that a read that throws still lets a later
                    // load run.
                    loading = false;
                }
            }
        }.start();
    }

    private static void readList() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ArrayList<InterstitialAd2> newInterstitials = new ArrayList<InterstitialAd2>();
        ArrayList<ImageAdView> newIcons = new ArrayList<ImageAdView>();
        try {
            URLConnection connection = new URL(listUrl).openConnection();
            // The connection may wait 15 s to connect and 25 s between reads before it fails into
            // the catch below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(25000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                // The -1 limit keeps trailing empty fields: "icon|a|b||" splits into 5 fields, so
                // an empty search field is still seen and turned into null.
                String[] f = line.split("\\|", -1);
                // A line needs at least a type, an image URL and a package; a shorter line is
                // skipped.
                if (f.length < 3) {
                    continue;
                }
                String suffix = f.length > 3 ? f[3].trim() : "";
                String terms = f.length > 4 && f[4].trim().length() > 0 ? f[4].trim() : null;
                // A line whose type is neither "interstitial" nor "icon" is ignored.
                if (f[0].equals("interstitial")) {
                    InterstitialAd2 ad = new InterstitialAd2(activity, metrics.widthPixels, metrics.heightPixels, f[1], f[2], suffix, terms);
                    ad.download();
                    newInterstitials.add(ad);
                } else if (f[0].equals("icon")) {
                    ImageAdView icon = new ImageAdView(activity, metrics.widthPixels, metrics.heightPixels, f[1], f[2], suffix, terms);
                    icon.download();
                    newIcons.add(icon);
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The lists are replaced even after a failure. A load that fails partway keeps only the
        // ads read before the failure, possibly none.
        interstitials = newInterstitials;
        icons = newIcons;
    }

    /**
     * True when at least one interstitial has finished loading.
     */
    public static boolean isReady() {
        for (InterstitialAd2 ad : interstitials) {
            if (ad.isLoaded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the first loaded interstitial, if any.
     */
    public static void show() {
        for (InterstitialAd2 ad : interstitials) {
            if (ad.isLoaded()) {
                ad.show();
                return;
            }
        }
    }

    public static void setCrossPromoFlag(int flag) {
        crossPromoFlag = flag;
    }

    /**
     * The views of the loaded icons while the flag is above 0; otherwise an empty list.
     */
    public static ArrayList<ImageView> getPromoAds() {
        ArrayList<ImageView> views = new ArrayList<ImageView>();
        if (crossPromoFlag > 0) {
            for (ImageAdView icon : icons) {
                if (icon.isLoaded()) {
                    views.add(icon.getView());
                }
            }
        }
        return views;
    }
}
