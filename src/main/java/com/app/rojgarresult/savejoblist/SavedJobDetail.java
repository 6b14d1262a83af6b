/*
 * Shows one saved job's description in a WebView and lets the user delete the saved entry or share
 * a fixed text. On create, if the device is online, GetCatData posts action cat_list_detail with
 * two ids read from shared preferences, stores title and description from the rdata object, wraps
 * the description with changedHeaderHtml and loads it. The delete button opens a confirmation
 * dialog whose Yes button calls deleteSavedJob, which posts delete_save_job with the same ids plus
 * androidId and opens SaveJobs on statuscode "1". All three network paths (GetCatData,
 * deleteSavedJob and the Details task) share one progress dialog through showDialog and
 * hideDialog.
 */
package com.app.rojgarresult.savejoblist;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.app.rojgarresult.adapter.Constants;
import com.app.rojgarresult.adapter.CustomProgressBar;
import com.app.rojgarresult.adapter.JSONParser;
import com.app.rojgarresult.adapter.ReplaceFont;
import com.app.rojgarresult.adapter.TypefaceSpan;
import com.app.rojgarresult.adapter.UtilMethods;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The job and category ids come from shared preferences, not from the launching Intent, so
 * whichever ids were stored last decide what is shown and what gets deleted.
 */
public class SavedJobDetail extends AppCompatActivity {

    /**
     * One progress dialog is shared by the fetch, the delete and Details, and each showDialog is
     * matched by a hideDialog in that path's response or error handler.
     */
    CustomProgressBar pDialog = new CustomProgressBar();
    WebView mWebview;
    /**
     * Holds the confirmation dialog built on the latest fabSave tap so the Yes and No handlers can
     * dismiss it.
     */
    AlertDialog deleteDialog;
    FloatingActionButton fabShare,fabSave;
    TextView mTitle;
    TextView mDes;
    /**
     * description starts as "" so the page built from it has an empty body until a successful
     * fetch fills it; androidId is read in onCreate and only sent with the delete request.
     */
    String title,description = "",androidId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_job_detail);
        ReplaceFont face = new ReplaceFont(this.getAssets(), "fonts/HKGrotesk-SemiBold.otf");
        face.replaceFonts(this.findViewById(android.R.id.content));
        // The action bar title is the cat_type preference; the span covers 0 to length, so an
        // empty preference gives an empty title with a zero-width span.
        SpannableString s = new SpannableString(UtilMethods.getPreferenceString(getApplicationContext(),"cat_type"));

        s.setSpan(new TypefaceSpan(this, "HKGrotesk-SemiBold.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        androidId = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);



        mTitle = findViewById(R.id.mTitle);
        fabShare = findViewById(R.id.fabShare);
        fabSave = findViewById(R.id.fabSave);
        mDes = findViewById(R.id.mDes);
        // mWebview is looked up before the connectivity branch, so it stays non-null for onPause
        // and onResume even when the no-internet layout replaces the content.
        mWebview = findViewById(R.id.mWebview);
        WebSettings settings=mWebview.getSettings();
        settings.setMinimumFontSize(50);
        mWebview.getSettings().setJavaScriptEnabled(true);

        // Overview mode with a wide viewport lays the page out at the viewport width and starts
        // zoomed out to fit, while built-in zoom allows pinching with the on-screen zoom buttons
        // hidden.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        // Offline, the content view is swapped for the no-internet layout, while the fab listeners
        // below are still attached to the views from the first layout.
        if (UtilMethods.isConnectedToInternet(getApplicationContext())) {
            GetCatData();
        }
        else{
            setContentView(R.layout.no_internet_connection);
            ReplaceFont f= new ReplaceFont(this.getAssets(), "fonts/HKGrotesk-SemiBold.otf");
            f.replaceFonts(this.findViewById(android.R.id.content));
            TextView mRetry=findViewById(R.id.mRetry);
            mRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry starts a fresh instance of this activity, which runs the connectivity
                    // check again from onCreate.
                    startActivity(new Intent(getApplicationContext(), SavedJobDetail.class));
                }
            });
        }


        fabSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(SavedJobDetail.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                // Inflated with no parent because the builder's setView attaches it when the
                // dialog is created.
                View v2 = inflater.inflate(R.layout.delete_lay, null);
                ReplaceFont face = new ReplaceFont(getAssets(), "fonts/HKGrotesk-SemiBold.otf");
                face.replaceFonts((ViewGroup) v2);
                TextView mNo=v2.findViewById(R.id.no);
                TextView mYes=v2.findViewById(R.id.yes);
                mYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // deleteDialog is created on each tap of fabSave, so it is always set
                        // before these buttons can be pressed.
                        deleteDialog.dismiss();
                        deleteSavedJob();
                    }
                });
                mNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });

                builder.setView(v2);
                // With cancel turned off, back and outside touches leave the dialog open, so only
                // Yes or No closes it.
                builder.setCancelable(false);
                deleteDialog = builder.create();
                deleteDialog.show();
            }
        });

        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared subject and body are fixed strings; nothing from the loaded job is
                // included.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareSubText = "Career Board";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubText);
                String shareBodyText = "Share Job";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                startActivity(Intent.createChooser(sharingIntent, "Share app via"));
            }
        });

    }


    /**
     * The progress dialog is shown before the request and hidden first thing in both the success
     * and error listeners, so it closes whether the request succeeds or fails. Each call builds
     * its own RequestQueue, and the request carries its form fields through getParams with a
     * form-urlencoded Content-Type header.
     */
    public void GetCatData() {
        RequestQueue rq = Volley.newRequestQueue(getApplicationContext());
        SavedJobDetail.this.showDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, Constants.BASE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SavedJobDetail.this.hideDialog();
                // An empty body only shows a toast; the WebView keeps whatever it showed before.
                if (response.equals("")) {
                    Toast.makeText(getApplicationContext(), "No Response! try again", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject nn = new JSONObject(response);
                        Log.e("gr8MSGlogin", nn.getString("statuscode"));
                        // Only statuscode "1" updates title and description from rdata; a missing
                        // key or malformed JSON throws JSONException, which is caught here without
                        // any message.
                        if (nn.getString("statuscode").equals("1")) {
                            JSONObject ob = nn.getJSONObject("rdata");
                            title=ob.getString("title");
                            description=ob.getString("description");
                        }
                    } catch (JSONException e) {

                    }
                    // This runs whenever the response is non-empty, even when statuscode is not
                    // "1" or parsing threw, so description may still be empty or hold the value
                    // from an earlier load.
                    mWebview.setWebChromeClient(new WebChromeClient());
                    // For example, a description of "<p>Apply online</p>" becomes the viewport
                    // head followed by "<p>Apply online</p></body></html>".
                    String markUp=changedHeaderHtml(description);
                    mWebview.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorWhite));
                    // With a null base URL the markup is loaded as about:blank, so relative links
                    // inside it have no site to resolve against.
                    mWebview.loadDataWithBaseURL(null, markUp, "text/html", "UTF-8", null);
                    mWebview.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // force black body text once the page has loaded
                            view.loadUrl("javascript:document.body.style.setProperty(\"color\", \"black\");");
                        }

                        // Every link tapped in the description opens outside the app through
                        // ACTION_VIEW instead of inside this WebView; a link that no app opens is
                        // ignored.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                            Intent i = null;
                            // The ACTION_VIEW Intent is built only on Lollipop and later, where
                            // WebResourceRequest.getUrl is available.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                i = new Intent(Intent.ACTION_VIEW, request.getUrl());
                            }
                            try {
                                view.getContext().startActivity(i);
                            } catch (ActivityNotFoundException e) {
                            }
                            // Returning true tells the WebView not to load the tapped URL itself.
                            return true;
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SavedJobDetail.this.hideDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action" , "cat_list_detail");
                // The id field is taken from the cat_id preference and the cat_id field from the
                // saved_catogery_id preference; Details and deleteSavedJob read the same two keys
                // the same way.
                params.put("id" , UtilMethods.getPreferenceString(SavedJobDetail.this.getApplicationContext(),"cat_id"));
                params.put("cat_id" , UtilMethods.getPreferenceString(SavedJobDetail.this.getApplicationContext(),"saved_catogery_id"));
                Log.e("msg",String.valueOf(params));
                return params;
            }

        };
        // A 30-second timeout with zero retries means each request is sent once; the backoff
        // multiplier has no effect when there are no retries.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rq.getCache().clear();
        rq.add(sr);
    }


    /**
     * Runs only from the dialog's Yes button after the dialog is dismissed. It follows the same
     * show, post and hide pattern as GetCatData, adds androidId to the fields, and does not clear
     * the queue cache before adding the request.
     */
    private void deleteSavedJob() {

        RequestQueue rq = Volley.newRequestQueue(this);
        SavedJobDetail.this.showDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, Constants.BASE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SavedJobDetail.this.hideDialog();

                if (response.equals("")) {
                    Toast.makeText(getApplicationContext(), "No Response! try again", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject nn = new JSONObject(response);
                        Log.e("gr8MSG", nn.getString("statuscode"));
                        // Statuscode "1" returns to the SaveJobs list, "2" shows the server's
                        // statusmessage, a parse error shows a toast, and any other code does
                        // nothing visible after the dialog closes.
                        if (nn.getString("statuscode").equals("1")) {
                            // SaveJobs is started on top; this activity is not finished here, so
                            // it stays on the back stack.
                            startActivity(new Intent(getApplicationContext(), SaveJobs.class));

                        }

                       else if (nn.getString("statuscode").equals("2")) {
                            Toast.makeText(getApplicationContext(), nn.getString("statusmessage"), Toast.LENGTH_LONG).show();


                        }
                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(), "No Response! try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SavedJobDetail.this.hideDialog();
            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", UtilMethods.getPreferenceString(SavedJobDetail.this.getApplicationContext(),"cat_id"));
                params.put("cat_id", UtilMethods.getPreferenceString(SavedJobDetail.this.getApplicationContext(),"saved_catogery_id"));
                params.put("action", "delete_save_job");
                // The server takes the ANDROID_ID read in onCreate under the name imei_no.
                params.put("imei_no", androidId);
                Log.e("msg",params.toString());
                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        rq.add(sr);
    }


    /**
     * Fetches the same cat_list_detail data as GetCatData, but through JSONParser.getJSONFromUrl
     * on the AsyncTask worker thread. onPreExecute shows the shared progress dialog,
     * doInBackground fills title and description, and onPostExecute renders the page on the main
     * thread and hides the dialog.
     */
    public class Details extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SavedJobDetail.this.showDialog();

        }

        @Override
        protected Void doInBackground(String... params) {
            // Sets a permit-all StrictMode thread policy on the worker thread before the network
            // call is made.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            // Creating JSON Parser instance
            JSONParser jParser = new JSONParser();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("action", "cat_list_detail"));
            nameValuePairs.add(new BasicNameValuePair("id", UtilMethods.getPreferenceString(SavedJobDetail.this.getApplicationContext(),"cat_id")));
            nameValuePairs.add(new BasicNameValuePair("cat_id", UtilMethods.getPreferenceString(SavedJobDetail.this.getApplicationContext(),"saved_catogery_id")));
            Log.e("Param",String.valueOf(nameValuePairs));
            JSONObject json = jParser.getJSONFromUrl(Constants.BASE_URL, nameValuePairs);
            try {
                // The fields written here are read in onPostExecute, which AsyncTask runs on the
                // main thread only after doInBackground returns.
                if (json.getString("statuscode").equals("1")) {
                    JSONObject obj = json.getJSONObject("rdata");
                    title=obj.getString("title");
                    description=obj.getString("description");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Renders the page the same way as the success path in GetCatData.
            mWebview.setWebChromeClient(new WebChromeClient());
            String markUp=changedHeaderHtml(description);
            mWebview.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorWhite));
            mWebview.loadDataWithBaseURL(null, markUp, "text/html", "UTF-8", null);
            mWebview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // force black body text once the page has loaded
                    view.loadUrl("javascript:document.body.style.setProperty(\"color\", \"black\");");
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                    Intent i = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        i = new Intent(Intent.ACTION_VIEW, request.getUrl());
                    }
                    view.getContext().startActivity(i);
                    return true;
                }
            });
            // The dialog is dismissed once the WebView has been handed the markup, not when the
            // page finishes loading.
            SavedJobDetail.this.hideDialog();
        }
    }



    /**
     * Pause and resume are forwarded so the WebView suspends and restarts its processing together
     * with the activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        mWebview.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mWebview.onResume();
    }


    /**
     * Builds the page by putting a viewport meta head in front of the data and closing body and
     * html tags after it; no opening html or body tags are added. Empty data gives just the head
     * followed by "</body></html>", and a null argument would be concatenated as the text "null".
     * The method is static and keeps no state.
     */
    public static String changedHeaderHtml(String data) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /></head>";
        String text = data + "</body></html>";
        return head + text;
    }

    public void showDialog() {
        pDialog.show(this, "Please Wait...");
    }
    /**
     * Dismisses the dialog field of the same CustomProgressBar, so it relies on showDialog having
     * run first, which holds in each network path of this activity.
     */
    public void hideDialog() {
        pDialog.dialog.dismiss();
    }

    /**
     * super.onBackPressed is not called, so back does not finish this activity; it opens SaveJobs
     * and then asks UtilMethods to show a full-screen ad.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(getApplicationContext(), SaveJobs.class));
        UtilMethods.ShowFullscreenAd(SavedJobDetail.this);
    }
}
