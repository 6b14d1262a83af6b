/*
 * The application object publishes itself as a static singleton in onCreate and then immediately
 * sends a remote status request that ends the process if the reply's status is 0. It owns one
 * lazily built Volley queue; requests are added with a tag, defaulting to the class name, and can
 * be cancelled by tag. isConnected reports the active network state and shows a toast when
 * offline. The rest are getter/setter pairs that each read or write one key in the private
 * preferences file "my_apml", with per-key defaults.
 */
package com.app.rojgarresult.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class AppController extends MultiDexApplication {

    /**
     * The default request tag, "AppController", used whenever no tag or an empty tag is given.
     */
    private static final String TAG = AppController.class
            .getSimpleName();

    private RequestQueue mRequestQueue;

    /**
     * Null until onCreate runs, so getInstance returns null if called before the application is
     * created.
     */
    private static AppController mInstance;
    private Typeface openSans;
    private Typeface arialFont;
    SharedPreferences language;
    SharedPreferences intro;
    SharedPreferences islocation;
    SharedPreferences latitude;
    SharedPreferences radius;
    SharedPreferences cityname;
    SharedPreferences unittype;
    SharedPreferences distancemode;
    SharedPreferences longitude;
    SharedPreferences langid;
    SharedPreferences priority;
    SharedPreferences isCurrentLoc;
    SharedPreferences clatitude;
    SharedPreferences clongitude;
    SharedPreferences ccityname;
    boolean gps_enabled = false;


    public static synchronized AppController getInstance() {

        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // The queue is built on first use from the application context, so it lives as long as the
        // process rather than any activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley
                    .newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // TextUtils.isEmpty is true for both null and "", so such requests share TAG and are
        // cancelled together by cancelPendingRequests(TAG).
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before getstatus, which enqueues through getInstance(); in the other
        // order it would call addToRequestQueue on null.
        mInstance = this;
        MultiDex.install(this);

        getstatus();

    }



    public Typeface getArialFont() {
        return arialFont;
    }

    public Typeface getOpenSans() {
        return openSans;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }


    public void cancelPendingRequests(Object tag) {
        // If no request was ever added the queue doesn't exist; this check avoids building one
        // just to cancel nothing.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    // Remote status check: the app quits when the server reports status 0
    public void getstatus() {
        // The reply must be a JSON object with an integer "status". Only 0 ends the app. Any other
        // value keeps it running. A missing key or non-JSON body is caught as JSONException. A
        // network failure is only logged.
        StringRequest postRequest = new StringRequest(Request.Method.GET, "http://reports.example/androidreports/api_og.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response != null) {
                            try {
                                JSONObject resp = new JSONObject(response);
                                if (resp.getInt("status") == 0) {
                                    quit();

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.e("dfsdf", "fsdf");
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("err", error.toString());
                    }
                }
        );
        AppController.getInstance().addToRequestQueue(postRequest);
    }


    public void quit() {
        // Killing the app's own process id ends every activity and service in it at once.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    public boolean isConnected() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which takes the
        // false branch.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Only the CONNECTED state counts. A network still CONNECTING gives false and shows the
        // toast.
        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        } else {
            Toast.makeText(this, "Check Your Network Connection", Toast.LENGTH_SHORT).show();

            return false;
        }

    }

    //Language
    public String getLanguage() {
        // Every accessor reopens the same private file "my_apml". The fields only keep
        // the last handle.
        language = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        return language.getString("language", "");
    }

    public void setLanguage(String lan) {
        language = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = language.edit();
        editor.putString("language", lan);
        // commit writes synchronously on the calling thread. Its boolean result is ignored, so a
        // failed write goes unnoticed.
        editor.commit();
    }

    //Intro
    public String getIntro() {
        intro = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        // The default is the string "false", not a boolean, so callers compare text.
        return intro.getString("intro", "false");
    }

    public void setIntro(String lan) {
        intro = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = intro.edit();
        editor.putString("intro", lan);
        editor.commit();
    }

    //location
    public Boolean getIsLocation() {
        islocation = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        return islocation.getBoolean("islocation", false);
    }

    public void setIsLocation(boolean b) {
        islocation = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = islocation.edit();
        editor.putBoolean("islocation", b);
        editor.commit();
    }

    //latitude
    public double getLat() {
        latitude = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        // Coordinates are stored as float, so a double loses precision on the way in. For example,
        // 28.6139391 reads back as about 28.613939.
        return latitude.getFloat("latitude", 0f);
    }

    public void setLat(double lat) {
        latitude = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = latitude.edit();
        editor.putFloat("latitude", (float) lat);
        editor.commit();
    }

    //longitude
    public double getLongi() {
        longitude = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        return longitude.getFloat("longitude", 0f);
    }

    public void setLongi(double longi) {
        longitude = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = longitude.edit();
        editor.putFloat("longitude", (float) longi);
        editor.commit();
    }

    //Radius
    public double getRadius() {
        radius = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        // With nothing saved, the radius is 3000.
        return radius.getFloat("radius", 3000f);
    }

    public void setRadius(double lat) {
        radius = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = radius.edit();
        editor.putFloat("radius", (float) lat);
        editor.commit();
    }

    //  cityname
    public String getCity() {
        cityname = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        return cityname.getString("cityname", "");
    }

    public void setCity(String city) {
        cityname = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = cityname.edit();
        editor.putString("cityname", city);
        editor.commit();
    }

    //unittype
    public String getUnittype() {
        unittype = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        // Defaults to "metric" until setUnittype stores another value.
        return unittype.getString("unittype", "metric");
    }

    public void setUnittype(String units) {
        unittype = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = unittype.edit();
        editor.putString("unittype", units);
        editor.commit();
    }

    //Distance mode
    public String getDistancemode() {
        distancemode = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        // Defaults to "driving" until setDistancemode stores another value.
        return distancemode.getString("distancemode", "driving");
    }

    public void setDistancemode(String units) {
        distancemode = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = distancemode.edit();
        editor.putString("distancemode", units);
        editor.commit();
    }

    //langid
    public String getLangId() {
        langid = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        return langid.getString("langid", "");
    }

    public void setLangId(String id) {
        langid = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = langid.edit();
        editor.putString("langid", id);
        editor.commit();
    }

    //priority
    public String getPriority() {
        priority = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        return priority.getString("priority", "");
    }

    public void setPriority(String prior) {
        priority = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = priority.edit();
        editor.putString("priority", prior);
        editor.commit();
    }

    //isCurrentLoc
    public Boolean getIsCurrentLoc() {
        isCurrentLoc = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        // The key is "iscloc", and an unset value reads as true.
        return isCurrentLoc.getBoolean("iscloc", true);
    }

    public void setIsCurrentLoc(boolean b) {
        isCurrentLoc = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = isCurrentLoc.edit();
        editor.putBoolean("iscloc", b);
        editor.commit();
    }

    //Current latitude
    public double getcLat() {
        clatitude = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        // These current-location keys (clatitude, clongitude, ccityname) are kept apart from
        // latitude, longitude and cityname, so each pair can hold a different place. They are
        // narrowed to float like the others.
        return clatitude.getFloat("clatitude", 0f);
    }

    public void setcLat(double lat) {
        clatitude = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = clatitude.edit();
        editor.putFloat("clatitude", (float) lat);
        editor.commit();
    }

    //Current longitude
    public double getcLongi() {
        clongitude = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        return clongitude.getFloat("clongitude", 0f);
    }

    public void setcLongi(double longi) {
        clongitude = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = clongitude.edit();
        editor.putFloat("clongitude", (float) longi);
        editor.commit();
    }

    //Current cityname
    public String getcCity() {
        ccityname = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        return ccityname.getString("ccityname", "");
    }

    public void setcCity(String city) {
        ccityname = getSharedPreferences("my_apml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ccityname.edit();
        editor.putString("ccityname", city);
        editor.commit();
    }

}
