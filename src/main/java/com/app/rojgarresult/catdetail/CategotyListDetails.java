/*
 * Shows one entry fetched from the server and lets the user save or share it. onCreate sets the
 * fonts and the title from preferences, reads the device's ANDROID_ID and configures the WebView,
 * then calls GetCatData only when online. GetCatData and SaveJob both go through send, which posts
 * their action with the entry, category and device ids and passes any non-empty reply to the given
 * listener. The title that share sends is set only by a successful detail reply.
 */
package com.app.rojgarresult.catdetail;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.app.rojgarresult.adapter.ReplaceFont;
import com.app.rojgarresult.adapter.TypefaceSpan;
import com.app.rojgarresult.adapter.UtilMethods;
import com.github.clans.fab.FloatingActionButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail of one entry. Its input is in the preferences: cat_id (the entry), catogery_id (its
 * category), cat_type (the title) and from ("Home" when Home opened it). Save stores the entry in
 * this device's saved jobs on the server.
 */
public class CategotyListDetails extends AppCompatActivity {
    /**
     * showDialog sets this object's dialog field and hideDialog dismisses it, so the two must
     * alternate on this screen.
     */
    CustomProgressBar pDialog = new CustomProgressBar();
    WebView mWebview;
    FloatingActionButton fabShare, fabSave;
    TextView mTitle;
    TextView mDes;
    /**
     * title stays null until a detail reply with statuscode "1" arrives, so a share before that
     * sends null text; description keeps its earlier value when a reply fails.
     */
    String title, description = "", androidId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_job_detail);
        ReplaceFont face = new ReplaceFont(getAssets(), "fonts/HKGrotesk-SemiBold.otf");
        face.replaceFonts(findViewById(android.R.id.content));
        // getPreferenceString returns "" for a key never saved, so a missing cat_type gives a
        // blank title rather than a null SpannableString.
        SpannableString s = new SpannableString(UtilMethods.getPreferenceString(getApplicationContext(), "cat_type"));
        s.setSpan(new TypefaceSpan(this, "HKGrotesk-SemiBold.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        // ANDROID_ID is sent as imei_no and is the key under which the server stores this device's
        // saved jobs.
        androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        mTitle = findViewById(R.id.mTitle);
        fabShare = findViewById(R.id.fabShare);
        fabSave = findViewById(R.id.fabSave);
        mDes = findViewById(R.id.mDes);
        mWebview = findViewById(R.id.mWebview);
        WebSettings settings = mWebview.getSettings();
        // Overview mode with a wide viewport fits the page to the screen width; the large minimum
        // font size keeps the text readable at that zoom, and pinch zoom works with the on-screen
        // buttons hidden.
        settings.setMinimumFontSize(50);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        if (UtilMethods.isConnectedToInternet(getApplicationContext())) {
            GetCatData();
        } else {
            setContentView(R.layout.no_internet_connection);
            face.replaceFonts(findViewById(android.R.id.content));
            TextView mRetry = findViewById(R.id.mRetry);
            mRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry starts a new copy of this screen; it reads the same preferences, so it
                    // asks for the same entry.
                    startActivity(new Intent(getApplicationContext(), CategotyListDetails.class));
                }
            });
        }

        // Each tap sends its own save_job request behind the dialog.
        fabSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveJob();
            }
        });
        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Rojgar Result");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, title);
                startActivity(Intent.createChooser(sharingIntent, "Share app via"));
            }
        });
    }

    /**
     * Posts cat_list_detail for the entry and shows rdata's description in the WebView.
     */
    public void GetCatData() {
        send("cat_list_detail", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject nn = new JSONObject(response);
                    Log.e("gr8MSGlogin", nn.getString("statuscode"));
                    // Only statuscode "1" updates title and description; otherwise the page below
                    // is loaded from the earlier values.
                    if (nn.getString("statuscode").equals("1")) {
                        JSONObject ob = nn.getJSONObject("rdata");
                        title = ob.getString("title");
                        description = ob.getString("description");
                    }
                } catch (JSONException e) {
                }
                // The description is passed through ResultListDetail.changedHeaderHtml and loaded
                // as UTF-8 HTML with a null base URL, so relative links in it have no page address
                // to resolve against.
                mWebview.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorWhite));
                mWebview.loadDataWithBaseURL(null, ResultListDetail.changedHeaderHtml(description), "text/html", "UTF-8", null);
            }
        });
    }

    /**
     * Posts save_job for the entry and this device's ANDROID_ID, and shows the server's message.
     */
    private void SaveJob() {
        send("save_job", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject nn = new JSONObject(response);
                    // The server's statusmessage is shown whatever the statuscode, so a failed
                    // save shows the server's own reason.
                    Toast.makeText(getApplicationContext(), nn.getString("statusmessage"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Posts the action with the entry's id, its category's id and the device id, behind the
     * progress dialog. An empty reply shows a toast; any other reply goes to the listener.
     */
    private void send(final String action, final Response.Listener<String> listener) {
        // Each call makes its own queue and clears its cache, so every action reaches the network.
        RequestQueue rq = Volley.newRequestQueue(getApplicationContext());
        showDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, Constants.BASE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                // An empty reply shows a toast and the caller's listener is not called; a
                // non-empty reply that is not JSON reaches the listener and ends in its catch.
                if (response.equals("")) {
                    Toast.makeText(getApplicationContext(), "No Response! try again", Toast.LENGTH_SHORT).show();
                } else {
                    listener.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors and timeouts only close the dialog; neither caller's listener runs.
                hideDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", action);
                // getParams runs when Volley builds the body, so the ids are read from preferences
                // at send time, not when send was called. The preference cat_id (the entry) goes
                // out as id, and catogery_id (its category) as cat_id.
                params.put("id", UtilMethods.getPreferenceString(getApplicationContext(), "cat_id"));
                params.put("cat_id", UtilMethods.getPreferenceString(getApplicationContext(), "catogery_id"));
                params.put("imei_no", androidId);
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
        // A 30 s timeout and 0 retries, so save_job is never sent twice by Volley.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rq.getCache().clear();
        rq.add(sr);
    }

    public void showDialog() {
        pDialog.show(this, "Please Wait...");
    }

    public void hideDialog() {
        pDialog.dialog.dismiss();
    }

    /**
     * Back opens Home when Home opened this screen, and else goes back to the list.
     */
    @Override
    public void onBackPressed() {
        // from stays saved until something overwrites it, so a screen that opens this one without
        // writing it gets whatever value was saved last.
        if (UtilMethods.getPreferenceString(getApplicationContext(), "from").equals("Home")) {
            // Home is started on top; this screen is not finished.
            startActivity(new Intent(getApplicationContext(), Home.class));
        } else {
            super.onBackPressed();
        }
    }
}
