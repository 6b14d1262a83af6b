package com.app.rojgarresult.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Static helpers shared by the screens: the online check, the preference store that hands values
 * from one screen to the next, and the full-screen ad.
 */
public class UtilMethods {

    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // There is no active network at all, for example in airplane mode, when this is null.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void savePreference(Context context, String key, String value) {
        // commit writes before it returns, so the next screen reads the value at once. Every
        // screen shares the "my_apml" file, so a key saved anywhere overwrites the same key
        // everywhere.
        context.getSharedPreferences("my_apml", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * A key that was never saved reads as "".
     */
    public static String getPreferenceString(Context context, String key) {
        return context.getSharedPreferences("my_apml", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void ShowFullscreenAd(Activity activity) {
        // When SHOW_ADVERTISEMENT is false, this does nothing. Otherwise the ad shows only if it
        // is loaded when checked.
        if (Constants.SHOW_ADVERTISEMENT) {
            InterstitialAd interstitialAd = new InterstitialAd(activity);
            interstitialAd.loadAd(new AdRequest.Builder().build());
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
}
