/*
 * Shows the device's saved jobs and lets the user open or delete them. onCreate reads the device's
 * ANDROID_ID and, when online, GetCatData posts it to Constants.BASE_URL with Volley. The JSON
 * reply is turned into Category rows, with ad rows mixed in, and handed to the inner
 * SavedJobAdapter. Tapping a row stores its ids in preferences and opens SavedJobDetail. The
 * remove button asks for confirmation in a dialog and calls deleteSavedJob, which on success
 * restarts this activity to reload the list. MySaved is a worker-thread variant of the same load
 * that fills the same jsonObject and arrayList fields.
 */
package com.app.rojgarresult.savejoblist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.app.rojgarresult.adapter.Category;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveJobs extends AppCompatActivity {
    /**
     * Device key sent as imei_no in both the list and delete requests; it is set in onCreate
     * before any request is built, and getParams reads it when the request is sent.
     */
    String androidId;
    SavedJobAdapter catogeryAdapter;
    RecyclerView mResultDetail;
    /**
     * One progress dialog shared by every request: each request calls showDialog before it is
     * queued and hideDialog from both its success and error listener.
     */
    CustomProgressBar pDialog = new CustomProgressBar();
    /**
     * The last list reply is kept as a field so the steps after parsing, in GetCatData and in
     * MySaved.onPostExecute, can still read statuscode. It stays null until a reply parses.
     */
    JSONObject jsonObject;

    /**
     * Rows for the adapter. They are rebuilt only when statuscode is "1", so for any other status
     * the field stays null and the adapter reports zero rows.
     */
    ArrayList<Category> arrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_jobs);
        ReplaceFont mReplaceFont = new ReplaceFont(getAssets(), "fonts/HKGrotesk-SemiBold.otf");
        mReplaceFont.replaceFonts(findViewById(android.R.id.content));

        SpannableString s = new SpannableString("Save Jobs");
        s.setSpan(new TypefaceSpan(this, "HKGrotesk-SemiBold.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.e("IMEINumber", androidId);
        // When offline, the content view is swapped for the no-connection layout, and the font
        // pass runs again because those views are new. Retry starts a fresh SaveJobs, which
        // repeats this check.
        if (UtilMethods.isConnectedToInternet(getApplicationContext())) {

            GetCatData();
        } else {
            setContentView(R.layout.no_internet_connection);
            mReplaceFont.replaceFonts(findViewById(android.R.id.content));
            TextView mRetry = findViewById(R.id.mRetry);
            mRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), SaveJobs.class));

                }
            });
        }
    }

    /**
     * Loads the list by posting action=save_job_list with the device key, then parses the reply,
     * builds arrayList and binds a new adapter to mResultDetail. A status of "2" reveals the
     * mEMpty text. A network error only closes the progress dialog and leaves the list unbound.
     */
    public void GetCatData() {
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        showDialog();
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, Constants.BASE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String mResponse) {
                        hideDialog();
                        // An empty body gets a toast and nothing is bound, so the screen stays on
                        // its initial layout.
                        if (mResponse.equals("")) {
                            Toast.makeText(getApplicationContext(), "No Response! try again", Toast.LENGTH_SHORT).show();
                        } else {

                            try {
                                jsonObject = new JSONObject(mResponse);
                                Log.e("gr8MSGlogin", jsonObject.getString("statuscode"));
                                if (jsonObject.getString("statuscode").equals("1")) {

                                    JSONArray jsonArray = jsonObject.getJSONArray("save");
                                    arrayList=new ArrayList<>();
                                    // With 11 entries the loop adds ad rows before indices 5 and
                                    // 10, giving 13 rows. Each ad row copies the following entry's
                                    // id, cat_id and title with ad set to true, so the adapter
                                    // hides its text and shows the ad layout instead.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // every fifth entry is preceded by an ad row
                                        if(i>0 && i%5==0)
                                        {
                                            Category item = new Category();

                                            item.setId(jsonArray.getJSONObject(i).getString("id"));
                                            item.setImage(jsonArray.getJSONObject(i).getString("cat_id"));
                                            item.setName(jsonArray.getJSONObject(i).getString("title"));
                                            item.setAd(true);

                                            arrayList.add(item);

                                        }
                                            Category item = new Category();

                                            item.setId(jsonArray.getJSONObject(i).getString("id"));
                                            item.setImage(jsonArray.getJSONObject(i).getString("cat_id"));
                                            item.setName(jsonArray.getJSONObject(i).getString("title"));
                                            item.setAd(false);

                                            arrayList.add(item);
                                    }

                                }
                            } catch (JSONException e) {
                                // A reply that isn't JSON is reported like an empty one and skips
                                // the list setup, which needs jsonObject.
                                if (jsonObject == null) {
                                    Toast.makeText(getApplicationContext(), "No Response! try again", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            // If parsing fails after jsonObject was set, for example on a missing
                            // "title" key, execution still reaches here and binds whatever rows
                            // arrayList already holds, possibly none.
                            mResultDetail = findViewById(R.id.mResultDetail);
                            RecyclerView.LayoutManager layoutmanager = new LinearLayoutManager(SaveJobs.this, RecyclerView.VERTICAL, false);
                            try {
                                // The status is read again because the parse block only handles
                                // "1". A "2" reply still binds an adapter over a null list, so
                                // only the empty-state text is visible.
                                if (jsonObject.getString("statuscode").equals("2")) {
                                    TextView mEMpty = findViewById(R.id.mEMpty);
                                    mEMpty.setVisibility(View.VISIBLE);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mResultDetail.setLayoutManager(layoutmanager);
                            // The application context is passed in, so any activity the adapter
                            // starts from it needs FLAG_ACTIVITY_NEW_TASK, as the row click sets.
                            catogeryAdapter = new SavedJobAdapter(getApplicationContext(), arrayList);
                            mResultDetail.setAdapter(catogeryAdapter);
                            mResultDetail.setItemAnimator(new DefaultItemAnimator());
                            mResultDetail.setNestedScrollingEnabled(false);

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
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "save_job_list");
                params.put("imei_no", androidId);
                Log.e("msg", String.valueOf(params));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };

        // A 30-second timeout with zero retries, so Volley never sends the POST a second time on
        // its own.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Empties the cache of the freshly created queue before the request is added.
        queue.getCache().clear();

        queue.add(jsonObjectRequest);
    }
    /**
     * Back always opens Home instead of calling super, so the back press does not finish this
     * activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Home.class);
        startActivity(intent);

    }
    public void showDialog() {
        pDialog.show(this, "Please Wait...");
    }

    /**
     * Dismisses the dialog held by pDialog. Callers invoke it only from listeners of a request
     * that called showDialog first.
     */
    public void hideDialog() {

            pDialog.dialog.dismiss();

    }
    /**
     * Asks the server to drop one saved job, identified by the row's id and cat_id plus the device
     * key. Status "1" reloads the list by starting a new SaveJobs without a transition. Status "2"
     * shows the server's statusmessage. A reply that cannot be parsed shows the generic toast, and
     * a network error just closes the dialog.
     */
    private void deleteSavedJob(final String id, final String catId) {
        // Takes the activity as its context, unlike GetCatData, which uses the application
        // context. Both methods create a new queue on every call.
        RequestQueue queue = Volley.newRequestQueue(SaveJobs.this);

        showDialog();
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, Constants.BASE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String mResponse) {
                        hideDialog();
                        if (mResponse.equals("")) {
                            Toast.makeText(getApplicationContext(), "No Response! try again", Toast.LENGTH_SHORT).show();
                        } else {

                            try {
                                JSONObject jsonObject = new JSONObject(mResponse);
                                Log.e("gr8MSG", jsonObject.getString("statuscode"));
                                // On success the list is not edited in place; the new activity
                                // instance fetches it again from the server.
                                if (jsonObject.getString("statuscode").equals("1")) {
                                    Intent intent = new Intent(getApplicationContext(), SaveJobs.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    SaveJobs.this.startActivity(intent);


                                } else if (jsonObject.getString("statuscode").equals("2")) {
                                    Toast.makeText(getApplicationContext(), jsonObject.getString("statusmessage"), Toast.LENGTH_LONG).show();

                                }
                            } catch (JSONException e) {
                                Toast.makeText(getApplicationContext(), "No Response! try again", Toast.LENGTH_SHORT).show();
                            }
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", id);
                params.put("cat_id", catId);
                params.put("action", "delete_save_job");
                params.put("imei_no", androidId);
                Log.e("msg", params.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };


        // Same 30-second, no-retry policy as the list request, so each delete is sent at most
        // once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    /**
     * A non-static inner class, so row clicks can call the activity's deleteSavedJob and
     * getApplicationContext directly. Rows whose ad flag is set show only mAdlay; all other rows
     * show only mMainlay.
     */
    public class SavedJobAdapter extends RecyclerView.Adapter<SavedJobAdapter.MyViewHolder> {

        /**
         * Overwritten on every bind with the row being bound. Because it is shared across rows,
         * the click listeners read items.get(position) instead.
         */
        Category item;

        LinearLayout mNOMath;
        private ArrayList<Category> items;
        Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView item_name, mRemove, mLocation;
            public LinearLayout mMainlay,mDetail;
            public AdView adView ;
            public LinearLayout mAdlay;

            /**
             * Uses the adapter's context, which the constructor sets before any holder can be
             * created. The root of saved_list_view must be a ViewGroup, or the cast for the font
             * pass throws.
             */
            public MyViewHolder(View view) {
                super(view);
                ReplaceFont mReplaceFont = new ReplaceFont(context.getAssets(), "fonts/HKGrotesk-Regular.otf");
                mReplaceFont.replaceFonts((ViewGroup) view);
                item_name = view.findViewById(R.id.mName);
                mRemove = view.findViewById(R.id.mRemove);
                mLocation = view.findViewById(R.id.mLocation);
                mMainlay=view.findViewById(R.id.mMainlay);
                mDetail = view.findViewById(R.id.mDetail);
                mAdlay = view.findViewById(R.id.mAdlay);
                adView = view.findViewById(R.id.ad_view);

            }
        }


        /**
         * Stores the list without copying it; later changes to that list are seen by the adapter.
         */
        public SavedJobAdapter(Context context,ArrayList<Category> items) {
            this.context=context;

            this.items = items;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.saved_list_view, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // An ad request is built and loaded on every bind for every row, including rows whose
            // ad layout then gets hidden.
            AdRequest adRequest = new AdRequest.Builder().build();

            holder.adView.loadAd(adRequest);
            if(items.get(position).isAd())
            {
                holder.mAdlay.setVisibility(View.VISIBLE);
                holder.mMainlay.setVisibility(View.GONE);
            }
            else{
                holder.mAdlay.setVisibility(View.GONE);
                holder.mMainlay.setVisibility(View.VISIBLE);

            }
                // The title is rendered through Html.fromHtml, so markup in it shows as styled
                // text instead of raw tags.
                item = items.get(position);
            holder.item_name.setText(Html.fromHtml(item.getName()));

            // mLocation shows the first whitespace-separated word of the raw, unrendered title:
            // "Railway Group D" gives "Railway", but "<b>Bank PO" gives "<b>Bank", and a title
            // that starts with whitespace gives an empty first word.
            String [] list =  items.get(position).getName().split("\\s+");

            holder.mLocation.setText(list [0]);


           Typeface mType = Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Italic.otf");

            Typeface mBOLD = Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Bold.otf");

            holder.item_name.setTypeface(mBOLD);
  // Opening a row passes its data through preferences, not intent extras. cat_id holds the row id,
  // saved_catogery_id holds the cat_id value kept in the image field, and cat_type holds the word
  // shown in mLocation. NEW_TASK is required because context is the application context.
  holder.mMainlay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
          Intent intent = new Intent(getApplicationContext(), SavedJobDetail.class);
          UtilMethods.savePreference(getApplicationContext(), "cat_id", items.get(position).getId());
          UtilMethods.savePreference(getApplicationContext(), "saved_catogery_id", items.get(position).getImage());
          UtilMethods.savePreference(getApplicationContext(), "cat_type", holder.mLocation.getText().toString());
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
      }
  });

            holder.mRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The dialog is built from the clicked view's root context, which belongs to
                    // the activity window, while the layout inflater comes from the adapter's
                    // application context.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mView = inflater.inflate(R.layout.delete_lay, null);

                    ReplaceFont mReplaceFont = new ReplaceFont(context.getAssets(), "fonts/HKGrotesk-SemiBold.otf");
                    mReplaceFont.replaceFonts((ViewGroup) mView);
                    TextView no = mView.findViewById(R.id.no);
                    TextView yes = mView.findViewById(R.id.yes);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Uses the position captured when this row was bound, sending that
                            // row's id and cat_id. The list itself is reloaded by deleteSavedJob
                            // on success, not changed here.
                            String id =items.get(position).getId();
                            String catId =items.get(position).getImage();
                            deleteSavedJob(id,catId);
                            // deleteDialog is a single field read at click time. It refers to the
                            // dialog created just below, since the listeners only fire after
                            // create and show.
                            deleteDialog.dismiss();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteDialog.dismiss();
                        }
                    });
                    builder.setView(mView);
                    // The dialog cannot be dismissed by tapping outside or pressing back, so only
                    // yes or no closes it.
                    builder.setCancelable(false);
                    // Each remove tap replaces deleteDialog with a new dialog.
                    deleteDialog = builder.create();
                    deleteDialog.show();
                }
            });
        }
        /**
         * The list is replaced and the whole view is refreshed. mNOMath, when set, is shown only when
         * the new list is empty.
         */
        public void filter(ArrayList<Category> arr) {

            // The new list replaces the old one by reference; a null argument would fail at
            // items.size() when mNOMath is set.
            items = arr;

            if (mNOMath != null) {
                if (items.size() == 0) {
                    mNOMath.setVisibility(View.VISIBLE);
                } else {
                    mNOMath.setVisibility(View.GONE);
                }
            }
            notifyDataSetChanged();
        }
        /**
         * The currently open confirmation dialog, shared by all rows and read by the yes and no
         * listeners when they are clicked.
         */
        AlertDialog deleteDialog;
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public int getItemCount() {

            if (items == null) {
                return 0;
            }
            return items.size();
        }
    }
    /**
     * Loads the same list as GetCatData, but synchronously through JSONParser on the AsyncTask's
     * worker thread. The jsonObject and arrayList fields written there are read in onPostExecute
     * on the main thread, which binds the adapter and closes the dialog opened in onPreExecute.
     */
    public class MySaved extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Void doInBackground(String... voids) {
            // Relaxes every StrictMode thread check for the worker thread before the blocking
            // request runs.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().
                        permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }


            JSONParser jParser = new JSONParser();


            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("action", "save_job_list"));
            params1.add(new BasicNameValuePair("imei_no", androidId));
            Log.e("Param", String.valueOf(params1));
            // The reply is stored in the shared field so onPostExecute can check for statuscode
            // "2" after the worker finishes.
            jsonObject = jParser.getJSONFromUrl(Constants.BASE_URL, params1);
            {
                try {
                    if (jsonObject.getString("statuscode").equals("1")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("save");
                        arrayList=new ArrayList<>();
                        // Same ad-row interleaving as GetCatData: 6 entries become 7 rows, with an
                        // ad copy of entry 5 placed just before it.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // every fifth entry is preceded by an ad row
                            if(i>0 && i%5==0)
                            {
                                Category item = new Category();

                                item.setId(jsonArray.getJSONObject(i).getString("id"));
                                item.setImage(jsonArray.getJSONObject(i).getString("cat_id"));
                                item.setName(jsonArray.getJSONObject(i).getString("title"));
                                item.setAd(true);

                                arrayList.add(item);

                            }
                            Category item = new Category();

                            item.setId(jsonArray.getJSONObject(i).getString("id"));
                            item.setImage(jsonArray.getJSONObject(i).getString("cat_id"));
                            item.setName(jsonArray.getJSONObject(i).getString("title"));
                            item.setAd(false);

                            arrayList.add(item);
                        }

                    }
                } catch (JSONException e) {
                    // A parsing failure here is only logged. onPostExecute still runs and binds
                    // whatever arrayList holds, or an empty adapter if it is null.
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Unlike GetCatData, which hides the dialog first, this method hides it last, after
            // the adapter is bound.
            mResultDetail = findViewById(R.id.mResultDetail);
            RecyclerView.LayoutManager layoutmanager = new LinearLayoutManager(SaveJobs.this, RecyclerView.VERTICAL, false);
            try {
                if (jsonObject.getString("statuscode").equals("2")) {
                    TextView mEMpty = findViewById(R.id.mEMpty);
                    mEMpty.setVisibility(View.VISIBLE);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            mResultDetail.setLayoutManager(layoutmanager);
             catogeryAdapter = new SavedJobAdapter(getApplicationContext(), arrayList);
            mResultDetail.setAdapter(catogeryAdapter);
            mResultDetail.setItemAnimator(new DefaultItemAnimator());
            mResultDetail.setNestedScrollingEnabled(false);

            hideDialog();
        }
    }
}
