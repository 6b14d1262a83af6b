/*
 * Shows an about text fetched from the app's server. onCreate styles the screen and, when a
 * connection is reported, calls GetCatData. That method posts action=about through Volley and
 * writes the returned HTML into the mAbount view. With no connection, the layout is swapped for a
 * retry screen that relaunches this activity. AbountUs is a second route to the same text: it uses
 * JSONParser on an AsyncTask thread. Both routes share the description field and the pDialog
 * spinner, showing it before the request and hiding it when the reply or error arrives.
 */
package com.app.rojgarresult.about;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.rojgarresult.R;
import com.app.rojgarresult.activity.Home;
import com.app.rojgarresult.adapter.Constants;
import com.app.rojgarresult.adapter.CustomProgressBar;
import com.app.rojgarresult.adapter.JSONParser;
import com.app.rojgarresult.adapter.ReplaceFont;
import com.app.rojgarresult.adapter.TypefaceSpan;
import com.app.rojgarresult.adapter.UtilMethods;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class About extends AppCompatActivity {
    TextView mAbount;
    CustomProgressBar pDialog = new CustomProgressBar();
    String description = "";
    AdView ad_view1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The font pass walks the whole content tree, so it must run after setContentView. The
        // action bar title is styled separately with a TypefaceSpan.
        ReplaceFont mReplaceFont = new ReplaceFont(getAssets(), "fonts/HKGrotesk-Regular.otf");
        ViewGroup root = findViewById(android.R.id.content);
        mReplaceFont.replaceFonts(root);
        SpannableString s = new SpannableString("About");
        s.setSpan(new TypefaceSpan(this, "HKGrotesk-SemiBold.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        if (UtilMethods.isConnectedToInternet(getApplicationContext())) {
            GetCatData();
        } else {
            // The no-internet layout replaces activity_about entirely, so nothing is fetched on
            // this path and mAbount is not shown. Retry starts a fresh About on top of this one
            // rather than rerunning the check in place.
            setContentView(R.layout.no_internet_connection);
            ViewGroup root3 = findViewById(android.R.id.content);
            mReplaceFont.replaceFonts(root3);

            TextView mRetry = findViewById(R.id.mRetry);
            mRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), About.class));
                }
            });

        }

        // The ad is requested on both branches, against whichever layout is current at this point.
        ad_view1 = findViewById(R.id.ad_view1);
        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        ad_view1.loadAd(adRequest1);



    }

    /**
     * Background route to the about text. onPreExecute shows the spinner on the UI thread,
     * doInBackground performs the blocking POST off it, and onPostExecute updates the view and
     * hides the spinner back on the UI thread.
     */
    public class AbountUs extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }


        @Override
        protected Void doInBackground(String... params) {
            // Relaxes StrictMode for the worker thread that runs this task, so the blocking
            // network call inside JSONParser is not flagged.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            JSONParser autoJsonParser = new JSONParser();
            List<NameValuePair> param = new ArrayList<>();

            param.add(new BasicNameValuePair("action", "about"));
            JSONObject jsonObject = autoJsonParser.getJSONFromUrl(Constants.BASE_URL, param);
            try {
                // Only a statuscode of "1" replaces description. A JSONException is printed and
                // the earlier value stays.
                if (jsonObject.getString("statuscode").equals("1")) {
                    description = jsonObject.getString("about");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mAbount = findViewById(R.id.mAbount);
            // description keeps its earlier value when statuscode is not "1" or parsing failed. On
            // the first fetch that value is empty.
            mAbount.setText(Html.fromHtml(description));
            hideDialog();

        }
    }

    /**
     * Creates a new Volley queue on each call, shows the spinner, then posts action=about as a
     * form body. The success listener hides the spinner and fills mAbount. The error listener only
     * hides the spinner, so the text stays as it was.
     */
    public void GetCatData() {
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        showDialog();

        StringRequest sr = new StringRequest(Request.Method.POST, Constants.BASE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s1) {

                hideDialog();

                // An empty body gets a toast and leaves the view untouched. A non-empty body that
                // is not valid JSON still falls through to setText below.
                if (s1.equals("")) {
                    Toast.makeText(getApplicationContext(), "No Response! try again", Toast.LENGTH_SHORT).show();

                } else {

                    try {
                        JSONObject jsonObject = new JSONObject(s1);
                        Log.e("gr8MSGlogin", jsonObject.getString("statuscode"));
                        // "1" is the success code. A parse failure is swallowed by the empty
                        // catch, so any failure here is silent and the code goes straight on to
                        // setText.
                        if (jsonObject.getString("statuscode").equals("1")){

                            description = jsonObject.getString("about");

                        }
                    } catch (JSONException e) {

                    }

                    mAbount = findViewById(R.id.mAbount);
                    mAbount.setText(Html.fromHtml(description));

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "about");


                Log.e("msg", String.valueOf(params));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }

        };
        // A 30000 ms timeout with zero retries gives one error callback after about 30 seconds
        // instead of repeated posts.
        sr.setRetryPolicy(
                new DefaultRetryPolicy(30000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.getCache().clear();
        queue.add(sr);

    }


    public void showDialog() {
        pDialog.show(About.this,"Please Wait...");
    }

    /**
     * Each request path in this file calls showDialog before it reaches hideDialog, so this
     * dismiss always follows a show.
     */
    public void hideDialog() {
       pDialog.dialog.dismiss();
    }

    /**
     * super.onBackPressed is not called, so this activity is not finished. After the ad call, a
     * new Home starts on top of it.
     */
    @Override
    public void onBackPressed() {
        UtilMethods.ShowFullscreenAd(About.this);
        Intent i = new Intent(getApplicationContext(), Home.class);
        startActivity(i);
    }


}
