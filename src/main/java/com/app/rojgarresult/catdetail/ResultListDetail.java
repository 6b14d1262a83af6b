/*
 * Shows the detail page of one result. onCreate titles the action bar from the saved catogery_name
 * preference, sets up the WebView and, when online, calls GetCatData. GetCatData posts the saved
 * catogery_id and, on a status "1" reply, fills title, description and file. The description is
 * wrapped by changedHeaderHtml and loaded into the WebView, whose client recolours the body text
 * and hands link taps to other apps. Details performs the same fetch and render through JSONParser
 * on an AsyncTask, and both paths bracket their work with showDialog and hideDialog on the single
 * pDialog.
 */
package com.app.rojgarresult.catdetail;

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
import android.view.View;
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
import com.app.rojgarresult.activity.Home;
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

public class ResultListDetail extends AppCompatActivity {
    /**
     * One progress dialog shared by GetCatData and Details; both reach it only through showDialog
     * and hideDialog.
     */
    CustomProgressBar pDialog = new CustomProgressBar();
    FloatingActionButton fabShare;
    FloatingActionButton fabSave;
    WebView mWebview;
    TextView mDes;
    TextView mTitle;
    /**
     * title, description and file are written by whichever fetch path completes, and are read on
     * the main thread when rendering or sharing; androidId holds the device's
     * Settings.Secure.ANDROID_ID read in onCreate.
     */
    String androidId, title, description = "", file;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_list_detail);
        ReplaceFont mFont = new ReplaceFont(getAssets(), "fonts/HKGrotesk-SemiBold.otf");
        mFont.replaceFonts(this.findViewById(android.R.id.content));

        // The name comes from the catogery_name preference, which ResultAdapter saves just before
        // starting this activity; the span applies the typeface from index 0 to the string's full
        // length.
        SpannableString s = new SpannableString(UtilMethods.getPreferenceString(getApplicationContext(), "catogery_name"));
        s.setSpan(new TypefaceSpan(this, "HKGrotesk-SemiBold.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        mTitle = findViewById(R.id.mTitle);

        fabShare = findViewById(R.id.fabShare);
        fabSave = findViewById(R.id.fabSave);

        mDes = findViewById(R.id.mDes);
        mWebview = findViewById(R.id.mWebview);
        WebSettings settings = mWebview.getSettings();
        // Text is never drawn below size 50, whatever the page's own styles say; with wide
        // viewport and overview mode the page is laid out at its declared width and then zoomed
        // out to fit the screen.
        settings.setMinimumFontSize(50);
        // JavaScript has to be on for the javascript: URL that onPageFinished loads to run and set
        // the body text colour.
        mWebview.getSettings().setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        if (UtilMethods.isConnectedToInternet(getApplicationContext())) {
                      GetCatData();
        } else {
            // From here the screen shows the offline layout, so the WebView, title and buttons
            // found above belong to a layout that is no longer displayed.
            setContentView(R.layout.no_internet_connection);
            // For applying font for all views, call replaceFonts on the parent view
            mFont.replaceFonts(this.findViewById(android.R.id.content));

            TextView mRetry = findViewById(R.id.mRetry);
            mRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry opens CategotyListDetails instead of calling GetCatData again, and
                    // this activity is not finished.
                    startActivity(new Intent(getApplicationContext(), CategotyListDetails.class));
                }
            });
        }

        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Rojgar Result");
                // file is only set by a status "1" reply, so a share before that, or after a
                // failed fetch, puts a null extra text in the intent.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, file);
                startActivity(Intent.createChooser(sharingIntent, "Share app via"));
            }
        });

    }

    /**
     * Builds a new request queue on each call, opens the progress dialog and posts the form from
     * getParams to Constants.BASE_URL; the success and error listeners each close the dialog.
     */
    public void GetCatData() {
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        showDialog();
        StringRequest transactionReq = new StringRequest(Request.Method.POST, Constants.BASE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                hideDialog();
                // An empty body only shows a toast; the WebView is left as it was.
                if (response.equals("")) {
                    Toast.makeText(getApplicationContext(), "No Response! try again", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("gr8MSGlogin", jsonObject.getString("statuscode"));
                        // Any status other than "1", or a JSONException anywhere in the reply,
                        // leaves the three fields unchanged, and the page below is still rendered
                        // from the current description.
                        if (jsonObject.getString("statuscode").equals("1")) {
                            JSONObject mJsonObject = jsonObject.getJSONObject("result");
                            title = mJsonObject.getString("title");
                            description = mJsonObject.getString("description");
                            file = mJsonObject.getString("file");
                        }
                    } catch (JSONException e) {
                    }

                    mWebview.setWebChromeClient(new WebChromeClient());
                    // description starts empty, so a reply without one renders an empty page
                    // rather than the text "null".
                    final String changedHtml = changedHeaderHtml(description);
                    mWebview.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorWhite));
                    // A null base URL gives the page about:blank as its base, so relative links
                    // and image paths in the description have nothing to resolve against.
                    mWebview.loadDataWithBaseURL(null, changedHtml, "text/html", "UTF-8", null);
                    mWebview.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // Runs after each page load and forces the body text to black,
                            // matching the white background set before loading.
                            view.loadUrl( "javascript:document.body.style.setProperty(\"color\", \"black\");" );
                        }
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            // Every link tap is handed to an external ACTION_VIEW intent and true
                            // keeps the WebView from following it; a link that no app opens is
                            // ignored. This overload only exists from Lollipop on, which is the
                            // same version the check tests.
                            Intent mIntent = null;
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                                mIntent= new Intent(Intent.ACTION_VIEW,request.getUrl());
                            }

                            try {
                                view.getContext().startActivity(mIntent);
                            } catch (ActivityNotFoundException e) {
                            }
                            return true;
                        }
                    });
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
                // The id is read from the catogery_id preference when Volley builds the body,
                // which goes out form-encoded as action=sarkari_result_detail plus id with the
                // saved value.
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "sarkari_result_detail");
                params.put("id", UtilMethods.getPreferenceString(getApplicationContext(), "catogery_id"));
                Log.e("msg", String.valueOf(params));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // A 30000 ms timeout with 0 retries gives a single attempt; a timeout or network error
        // only closes the dialog, with no message shown.
        transactionReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Empties Volley's disk cache for this context before the request is queued.
        requestQueue.getCache().clear();
        requestQueue.add(transactionReq);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView's processing along with the activity; onResume below resumes it, so
        // the two stay paired.
        mWebview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebview.onResume();
    }

    public static String changedHeaderHtml(final String html) {
        // Only a head with a viewport meta tag is prepended and closing body and html tags
        // appended: "<p>Hi</p>" becomes the head, then "<p>Hi</p></body></html>". A null html
        // yields the text "null" followed by the closing tags.
        String start = "<head><meta name=\"viewport\" content=\"" +
                "width=device-width, user-scalable=yes" +
                "\" /></head>";
        String end = html + "</body></html>";
        return start + end;
    }

    /**
     * Runs the same fetch as GetCatData off the main thread: doInBackground writes the fields, and
     * onPostExecute renders them on the main thread after the worker finishes.
     */
    public class Details extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }
        @Override
        protected Void doInBackground(String... params) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                // Lifts all thread policy checks on the worker thread on API levels above
                // Gingerbread.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            // Creating service handler class instance
            JSONParser sh = new JSONParser();

            // Building parameters
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("action", "sarkari_result_detail"));
            param.add(new BasicNameValuePair("id", UtilMethods.getPreferenceString(getApplicationContext(), "catogery_id")));

            Log.e("Param", String.valueOf(param));
            // JSONParser receives the same action and id pairs as GetCatData's getParams, so both
            // paths ask for the same record.
            final JSONObject jsonObject = sh.getJSONFromUrl(Constants.BASE_URL, param);
            try {
                if (jsonObject.getString("statuscode").equals("1")) {
                    JSONObject mJsonObject = jsonObject.getJSONObject("result");
                    title = mJsonObject.getString("title");
                    description = mJsonObject.getString("description");
                    file = mJsonObject.getString("file");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mWebview.setWebChromeClient(new WebChromeClient());
            final String changedHtml = changedHeaderHtml(description);
            mWebview.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorWhite));
            mWebview.loadDataWithBaseURL(null, changedHtml, "text/html", "UTF-8", null);
            mWebview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    view.loadUrl( "javascript:document.body.style.setProperty(\"color\", \"black\");" );
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    Intent mIntent = null;
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                        mIntent= new Intent(Intent.ACTION_VIEW,request.getUrl());
                    }

                    view.getContext().startActivity(mIntent);
                    return true;
                }
            });
            // The dialog is closed only after the WebView has been given the page, whatever the
            // fetch returned.
            hideDialog();
        }
    }

    public void showDialog() {
        pDialog.show(this, "Please Wait...");
    }

    public void hideDialog() {
        // Dismisses the dialog held in pDialog's dialog field, which each flow here opens first
        // through showDialog.
        pDialog.dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back starts Home as a new activity and then asks UtilMethods for a fullscreen ad;
        // super.onBackPressed is not called, so this activity is not finished and stays beneath
        // Home.
        Intent intent = new Intent(getApplicationContext(), Home.class);
        startActivity(intent);
        UtilMethods.ShowFullscreenAd(this);
    }
}
