/*
 * Sets up ad networks from a config table and stored settings, and forwards all ad calls to one
 * AdManager. Row 0 of the table holds the remote config URL and six integer defaults. Each later
 * row names a network code, its default weight string and its SDK ids. Defaults go into the
 * default SharedPreferences, and then a background thread overwrites them from a remote key:value
 * file. setup must run once to start that thread and again after the thread ends to build the
 * controller; until then every show, banner and lifecycle call does nothing or returns false or
 * null.
 */
package ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.HashSet;

import promo.ads.PromoAds;

public class AdsManager {
   private static final String[] networkCodes = { "wMc", "wSa", "wAp", "wLb", "wCb", "wUa", "wAl", "wAm", "wVu", "wAc",
                                                "wMm", "wMp", "wSs", "wTa", "wAo", "wIm", "wCp", "wHz", "wAd", "wAg" };
   /**
    * Keys stored as ints. Their defaults are configs[0][2] to configs[0][7] in this order, and
    * remote values for them go through Integer.parseInt.
    */
   private static final String[] intPrefKeys = { "p_ppv", "p_ct", "p_msib", "p_it", "p_nma", "p_nsli" };
   private static final HashMap<String,String> settingsCache = new HashMap<String,String>();
   private static Activity currentActivity = null;
   public static AdManager controller = null;
   private static SharedPreferences prefs = null;
   private static boolean initialized = false;
   private static boolean starting = false;
   private static boolean ready = false;
   public static int defaultTimeout = 15;
   private static Activity lastActivity = null;
   private static final HashSet<AdRewardListener> listeners = new HashSet<AdRewardListener>();
   private static AdRewardListener rewardListener = null;

   /**
    * The body runs at most once: starting is never cleared, so later calls return at once, even
    * while the thread is still running. Defaults are seeded before the thread starts, and
    * initialized turns true only after the fetch and cross-promo setup end; a setup call after
    * that point builds the adapters.
    */
   public static synchronized void initialize(final Activity activity, final String configUrl, final Object[][] configs) {
      if (starting) {
         return;
      }
      starting = true;
      if (initialized) {
         return;
      }
      initialized = false;
      seedDefaults(configs);
      (new Thread() {
         @Override
         public void run() {
            fetchRemoteConfig(configUrl);
            // Runs after the fetch, so a remote value for p_nma decides whether the cross-promo
            // list is loaded.
            loadCrossPromo(activity, configs);
            initialized = true;
         }
      }).start();
   }

   /**
    * Initializes PromoAds with column 2 of the first wCp row, and only when the int p_nma is
    * positive; with no such row nothing happens.
    */
   private static void loadCrossPromo(Activity activity, Object[][] configs) {
      if (prefs.getInt("p_nma", 0) > 0) {
         for (int i = 1; i < configs.length; i++) {
            if (((String)configs[i][0]).equals("wCp")) {
               PromoAds.init(activity, (String)configs[i][2]);
               return;
            }
         }
      }
   }

   /**
    * Writes defaults only for missing keys, so values kept from an earlier run or fetch survive.
    * Rows from index 1 on give a network code and its default weight string.
    */
   private static void seedDefaults(Object[][] configs) {
      SharedPreferences.Editor editor = prefs.edit();
      for (int i = 1; configs != null && i < configs.length; i++) {
         String key = (String)configs[i][0];
         String value = (String)configs[i][1];
         if (!prefs.contains(key)) {
            editor.putString(key, value).commit();
         }
      }
      // p_ppv stands for all six int keys: once it is stored, whether by seeding or by a fetch,
      // none of them are reseeded. A row 0 whose entries from index 2 are 1, 3, 20, 1, 0, 0 stores
      // p_ppv=1, p_ct=3, p_msib=20, p_it=1, p_nma=0 and p_nsli=0.
      if (!prefs.contains("p_ppv")) {
         for (int i = 0; i < intPrefKeys.length; i++) {
            editor.putInt(intPrefKeys[i], (Integer)configs[0][2 + i]);
         }
      }
      editor.commit();
   }

   private static boolean isIntegerKey(String key) {
      for (int i = 0; i < intPrefKeys.length; i++) {
         if (intPrefKeys[i].equalsIgnoreCase(key)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Reads the response line by line as key:value pairs and writes each pair over any stored
    * value. Blank lines and lines starting with # are skipped, and a line must split on ':' into
    * exactly two parts. So 'p_ct: 5' stores int 5 under p_ct, 'wAm: 1,0,0,0,0,0' stores that
    * string under wAm, and a value holding another colon is dropped. Any exception, including a
    * non-numeric value for an int key, ends the read, but pairs committed before it stay stored.
    */
   private static void fetchRemoteConfig(String url) {
      if (url == null) {
         return;
      }
      int timeout = 15000;
      SharedPreferences.Editor editor = prefs.edit();
      BufferedReader reader = null;
      try {
         URL endPointUrl = new URL(url);
         URLConnection urlConnection = endPointUrl.openConnection();
         urlConnection.setConnectTimeout(timeout);
         urlConnection.setReadTimeout(timeout + 10000); // 10 seconds more than the connect timeout
         reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
         String line;
         while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")){
               continue;
            }
            String[] keyValue = line.split(":");
            if (keyValue.length != 2) {
               continue;
            }
            String key = keyValue[0].trim();
            String value = keyValue[1].trim();
            if (isIntegerKey(key)) {
               editor.putInt(key, Integer.parseInt(value));
            } else {
               editor.putString(key, value);
            }
            editor.commit();
         }
      } catch (MalformedURLException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         try {
            if (reader != null) {
               reader.close();
            }
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
      editor.commit();
   }

   /**
    * Meant to be called more than once. Before initialization ends it calls initialize, which is a
    * no-op once started; after initialization ends it builds the controller a single time.
    * configs[0][1] is the remote config URL, and a null URL leaves only the seeded defaults.
    */
   public static void setup(Activity activity, Object[][] configs) {
      if (configs == null) {
         return;
      }
      if (prefs == null) {
         prefs = PreferenceManager.getDefaultSharedPreferences(activity);
      }
      if (!initialized) {
         initialize(activity, (String)configs[0][1], configs);
      } else if (controller == null) {
         ready = false;
         createAdapters(activity, configs);
         ready = true;
      }
   }
   
   /**
    * Reads the weight string stored under each row's code, defaulting to six zeros. A string of
    * exactly '0,0,0,0,0,0' skips the row, and so does a code not matched below. controller is
    * assigned only after every network has been added.
    */
   private static void createAdapters(Activity activity, Object[][] configs) {
      if (controller != null) {
         return;
      }
      currentActivity = activity;
      // The three int settings default to 3, 20 and 1 when absent and are passed to getInstance
      // unchanged.
      AdManager adController = AdManager.getInstance(activity, 
                                                     prefs.getInt("p_ct", 3), 
                                                     prefs.getInt("p_msib", 20), 
                                                     prefs.getInt("p_it", 1));
      for (int i = 1; i < configs.length; i++) {
         String networkCode = (String)configs[i][0];
         String weightParams = prefs.getString(networkCode, "0,0,0,0,0,0");
         if (weightParams.equals("0,0,0,0,0,0")) {
            continue;
         }
         if (networkCode.equals("wAm")) {
            // wAm rows hold comma-separated zone ids in column 2, a banner zone in column 3 and an
            // optional test device id in column 4; a row of length 4 passes null.
            String[] zoneIds = ((String)configs[i][2]).split(",");
            String bannerZone = (String)configs[i][3];
            String testDeviceId = configs[i].length > 4 ? (String)configs[i][4] : null;
            adController.addAdMobNetwork(activity, weightParams, zoneIds, bannerZone, testDeviceId);
         } else if (networkCode.equals("wTa")) {
            adController.addTappxNetwork(activity, weightParams, (String)configs[i][2]);
         } else if (networkCode.equals("wCb")) {
            adController.addChartboostNetwork(activity, weightParams, (String)configs[i][2], (String)configs[i][3]);
         } else if (networkCode.equals("wCp")) {
            adController.addCrossPromoNetwork(activity, weightParams, (String)configs[i][2]);
         } else if (networkCode.equals("wAd")) {
            adController.addAdinCubeNetwork(activity, weightParams, (String)configs[i][2]);
         } else if (networkCode.equals("wAg")) {
            adController.addDisabledNetwork(activity, weightParams, (String)configs[i][2]);
         } else if (networkCode.equals("wUa")) {
            adController.addRewardNetwork(activity, weightParams, (String)configs[i][2]);
         }
      }
      controller = adController;
   }
   
   public static int getCrossPromoFlag(Activity activity) {
      if (prefs == null) {
         prefs = PreferenceManager.getDefaultSharedPreferences(activity);
      }
      return prefs.getInt("p_nma", 0);
   }
   
   /**
    * Returns 1 both when there is no activity to load prefs from and when p_ppv is unset.
    * ChartboostAdapter adds this amount to its stored credits for each completed video.
    */
   public static int getPayPerView(Activity activity) {
      if (prefs == null) {
         if (activity == null) {
            return 1;
         }
         prefs = PreferenceManager.getDefaultSharedPreferences(activity);
      }
      return prefs.getInt("p_ppv", 1);
   }
   
   public static void refreshAds(Activity activity) {
      if (controller != null) {
         controller.incrementCounter();
      }
   }
   
   public static boolean showInterstitial(Activity activity, HashSet<Class> exclude) {
      return (controller != null) ? controller.showInterstitial(activity, exclude) : false;
   }
   
   public static boolean forceShowInterstitial(Activity activity, HashSet<Class> exclude) {
      return (controller != null) ? controller.forceShowInterstitial(activity, exclude) : false;
   }
   
   public static boolean showRewarded(Activity activity) {
      return (controller != null) ? controller.showRewarded(activity) : false;
   }
   
   public static View getBannerView(Activity activity) {
      return (controller != null) ? controller.getBannerView(activity) : null;
   }
   
   public static boolean showVideo(Activity activity, String coinOrigin, HashSet<Class> exclude) {
      return (controller != null) ? controller.showVideo(coinOrigin, exclude) : false;
   }
   
   /**
    * Only one listener is kept: a new call replaces the previous one, and null turns notifications
    * off.
    */
   public static void setRewardListener(AdRewardListener rewardListener) {
      AdsManager.rewardListener = rewardListener;
   }
   
   public static void notifyReward(int status, float amount, String coinOrigin) {
      if (rewardListener != null) {
         rewardListener.onReward(status, amount, coinOrigin);
      }
   }
   
   /**
    * Each lifecycle hook is called from the activity callback of the same name and forwards to the
    * controller method called here.
    */
   public static void onCreate(Activity activity) {
      if (controller != null) {
         controller.attachActivity(activity);
      }
   }
   
   public static void onStart(Activity activity) {
      if (controller != null) {
         controller.setActivity(activity);
      }
   }
   
   public static void onResume(Activity activity) {
      if (controller != null) {
         controller.resumeActivity(activity);
      }
   }
   
   public static void onPause(Activity activity) {
      if (controller != null) {
         controller.pauseActivity(activity);
      }
   }
   
   public static void onStop(Activity activity) {
      if (controller != null) {
         controller.stopActivity(activity);
      }
   }
   
   public static void onDestroy(Activity activity) {
      if (controller != null) {
         controller.destroyActivity(activity);
      }
   }
   
   public static boolean onBackPressed(Activity activity) {
      return (controller != null) ? controller.handleBackPressed(activity) : false;
   }

   public interface AdRewardListener {
      void onReward(int status, float amount, String coinOrigin);
   }
}
