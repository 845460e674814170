/*
 * Static helpers shared by the fragments: ad setup and display, two small SharedPreferences
 * stores, a storage-permission check, and a timestamp payload turned into JSON. loadAdsInt builds
 * the single interstitial kept in a static field, and its listener requests a new ad each time one
 * is closed. showAdsInt reads a stored value to choose between that interstitial and a StartApp
 * ad. setIsAd/getIsAd and setData/getData use two separate preference files, and dataSent builds
 * the map that dataSentToJson serializes.
 */
package banners.cool.abalabalwallpaper.com.SpiderWallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ClassFunction {
    public static String STARTAPP = "YOUR_STARTAPP_APP_ID";
    public static String INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static String BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";
    /**
     * Spacing of ad slots in the wallpaper list: FragmentMain copies it into its own
     * NUMBER_OF_ADS, and the adapter treats every position divisible by it as an ad.
     */
    public static int NUMBER_OF_ADS = 5;
    /**
     * One interstitial for the whole process, replaced on each loadAdsInt call and null until the
     * first call.
     */
    private static InterstitialAd interstitialAd;

    /*request the ADS*/
    public static AdRequest AdReq() {
        return new AdRequest.Builder().build();
    }

    /**
     * Makes a fresh interstitial on each call, so the one from an earlier call is dropped together
     * with any ad it had already loaded.
     */
    public static void loadAdsInt(final Context c){
        interstitialAd = new InterstitialAd(c);
        interstitialAd.setAdUnitId(INTERSTITIAL);
        interstitialAd.setAdListener(adListener);
        interstitialAd.loadAd(AdReq());
    }

    private static AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // Requests the next ad as soon as one is dismissed, so a later showAdsInt can find it
            // already loaded.
            interstitialAd.loadAd(AdReq());
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }
    };

    /**
     * A stored 1 (also the default when nothing is stored) tries the interstitial, 2 shows only a
     * StartApp ad, and any other value shows nothing. Both handled cases store 1 back.
     */
    public static void showAdsInt(Context c) {
        int isAd = getIsAd(c);
        if (isAd == 1) {
            setIsAd(c,1);
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                // The interstitial is not ready, so request another load (making one first if
                // loadAdsInt has never run) and show a StartApp ad in its place.
                if (interstitialAd == null) loadAdsInt(c); else interstitialAd.loadAd(AdReq());
                /*ADS KEDUA*/
                StartAppSDK.init(c, STARTAPP, true);
                StartAppAd.showAd(c);
            }
        } else if (isAd == 2) {
            setIsAd(c,1);
            /*START APP ADS*/
            StartAppSDK.init(c, STARTAPP, true);
            StartAppAd.showAd(c);
        }
    }

    /*using from save and get data from shared_preference*/
    public static void setIsAd(Context c, int dataSave) {
        try {
            SharedPreferences sp = c.getSharedPreferences("_data_ikln", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("_data_ikln_val", dataSave);
            // commit writes synchronously. Any exception is swallowed, so a failed save leaves the
            // previous value in place.
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    public static int getIsAd(Context c) {
        SharedPreferences sp = c.getSharedPreferences("_data_ikln", Context.MODE_PRIVATE);
        return sp.getInt("_data_ikln_val", 1);
    }
    public static String timeMils() {
        long now = System.currentTimeMillis();
        // Joins the same millisecond count twice; for example, 123 gives "123_123".
        return String.valueOf(now) + "_" + String.valueOf(now);
    }
    /*end save and get data from shared_preference*/

    public static boolean getPermissions(Activity activity){
        boolean permission = true;
        // When the permission is missing, asks the user with request code 1 and returns false at
        // once. The answer arrives later through the activity's permission callback, so false
        // means only "not granted yet".
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            permission = false;
        }
        return permission;
    }

    public static void setData(Context c, String unik, String dataSave) {
        try {
            SharedPreferences sp = c.getSharedPreferences("_data_saved", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(unik, dataSave);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    public static String getData(Context c, String unik, String defValue) {
        SharedPreferences sp = c.getSharedPreferences("_data_saved", Context.MODE_PRIVATE);
        return sp.getString(unik, defValue);
    }

    public static Map<String, String> dataSent() {
        Map<String, String> datapost = new HashMap<>();
        datapost.put("data_time", timeMils());
        return datapost;
    }

    public static String dataSentToJson(Map<String, String> dataPosted) {
        ObjectMapper mapper = new ObjectMapper();
        String jsonInString = null;
        try {
            // A map holding data_time "123_123" yields {"data_time":"123_123"}. If serialization
            // fails, the trace is printed and null is returned.
            jsonInString = mapper.writeValueAsString(dataPosted);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonInString;
    }

}
