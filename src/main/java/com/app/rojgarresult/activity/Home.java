/*
 * Builds the main screen from one form POST with action=home. onCreate sets the font, wires the
 * saved-jobs and more buttons and the search field, then fetches only when online; offline it
 * swaps in a no-connection layout whose retry starts a new Home. GetCatData turns each JSON array
 * of the reply into rows with parseList and binds them through showList, and the six typed
 * sections are also joined into the search list. A picked search row hands its entry to
 * CategotyListDetails through preferences written just before startActivity.
 */
package com.app.rojgarresult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import com.app.rojgarresult.adapter.AllCatogeryAdapter;
import com.app.rojgarresult.adapter.Category;
import com.app.rojgarresult.adapter.Constants;
import com.app.rojgarresult.adapter.CustomProgressBar;
import com.app.rojgarresult.adapter.ProductSearchAdapter;
import com.app.rojgarresult.adapter.ReplaceFont;
import com.app.rojgarresult.adapter.User;
import com.app.rojgarresult.adapter.UtilMethods;
import com.app.rojgarresult.catdetail.CategotyListDetails;
import com.app.rojgarresult.mainadapter.CatogeryAdapter;
import com.app.rojgarresult.mainadapter.PopularJobAdapter;
import com.app.rojgarresult.mainadapter.ResultAdapter;
import com.app.rojgarresult.mainadapter.TextAdapter;
import com.app.rojgarresult.savejoblist.SaveJobs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen. It loads action=home and hands each list to its adapter: categories, latest
 * results, news, popular jobs, one section per AllCatogeryAdapter type, and the search field.
 */
public class Home extends AppCompatActivity {
    // The section types of AllCatogeryAdapter, the list each one fills, and the category id that
    // a tap on its rows saves.
    static final String[] TYPES = {"admission", "imp", "admit", "result", "recruitment", "online"};
    /**
     * TYPES, TYPE_LISTS and TYPE_CATEGORIES are read by the same index, so entry t of each must
     * describe one section: t=3 is "result", shown in mResultList, with category "1". The loop
     * runs to TYPES.length, so a type added to TYPES alone throws ArrayIndexOutOfBoundsException
     * on the other two arrays.
     */
    static final int[] TYPE_LISTS = {R.id.mAdmissionList, R.id.mImpList, R.id.mAdmitList,
            R.id.mResultList, R.id.mRecruitmentList, R.id.mOnlineList};
    static final String[] TYPE_CATEGORIES = {"5", "8", "2", "1", "6", "3"};
    /**
     * showDialog sets this object's dialog field and hideDialog dismisses it, so every hideDialog
     * must follow a showDialog on this screen.
     */
    CustomProgressBar pDialog = new CustomProgressBar();
    AutoCompleteTextView mSearch;
    TextView mSaveJobs, mMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Only the views in the layout at this moment get the font; rows that adapters create
        // later are not touched by this call.
        ReplaceFont mReplaceFont = new ReplaceFont(getAssets(), "fonts/HKGrotesk-Regular.otf");
        mReplaceFont.replaceFonts(findViewById(android.R.id.content));
        mSearch = findViewById(R.id.mSearch);
        mSaveJobs = findViewById(R.id.mSaveJobs);
        mMore = findViewById(R.id.mMore);

        mSaveJobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SaveJobs.class));
            }
        });
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), HomeList.class));
            }
        });
        // A picked suggestion saves what AllCatogeryAdapter's tap saves; the row's image holds
        // the category of the section it came from.
        mSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Category item = (Category) parent.getItemAtPosition(position);
                // The image field of a search row holds the category that parseList gave its
                // section, so a row from the "admit" section saves catogery_id "2". Every search
                // row comes from the typed sections, so this is never the null used for the other
                // lists.
                UtilMethods.savePreference(getApplicationContext(), "catogery_id", item.getImage());
                UtilMethods.savePreference(getApplicationContext(), "cat_id", item.getId());
                // cat_type is the first word of the name, which the detail screen shows as its
                // title: a name "SSC CGL Tier 1 Result" saves "SSC".
                UtilMethods.savePreference(getApplicationContext(), "cat_type", item.getName().split("\\s+")[0]);
                // With from set to "Home", back on the detail screen starts Home instead of
                // popping the stack.
                UtilMethods.savePreference(getApplicationContext(), "from", "Home");
                startActivity(new Intent(getApplicationContext(), CategotyListDetails.class));
            }
        });

        // Connectivity is checked once, before any request; in the offline branch the views looked
        // up above belong to the layout that gets replaced.
        if (UtilMethods.isConnectedToInternet(getApplicationContext())) {
            GetCatData();
        } else {
            setContentView(R.layout.no_internet_connection);
            mReplaceFont.replaceFonts(findViewById(android.R.id.content));
            TextView mRetry = findViewById(R.id.mRetry);
            mRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry starts a new Home on top of this one; this instance is not finished.
                    startActivity(new Intent(getApplicationContext(), Home.class));
                }
            });
        }
    }

    /**
     * Posts action=home and, on statuscode "1", fills every list from the reply.
     */
    public void GetCatData() {
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        showDialog();
        // Volley calls both listeners on the main thread, so they can touch the views directly.
        StringRequest sr = new StringRequest(Request.Method.POST, Constants.BASE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s1) {
                // The dialog is closed before any parsing, so a parse failure below does not leave
                // it on screen.
                hideDialog();
                if (s1.equals("")) {
                    Toast.makeText(getApplicationContext(), "No Response! try again", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(s1);
                        Log.e("gr8MSGlogin", jsonObject.getString("statuscode"));
                        // Any other statuscode leaves every list unbound and shows no message.
                        if (jsonObject.getString("statuscode").equals("1")) {
                            // Category, latest and popular rows are parsed with a null category,
                            // so their image field stays null.
                            showList(R.id.mCategory, new CatogeryAdapter(getApplicationContext(), parseList(jsonObject.getJSONArray("category"), null)));
                            showList(R.id.mLatest, new ResultAdapter(getApplicationContext(), parseList(jsonObject.getJSONArray("latest"), null)));
                            JSONArray newsArray = jsonObject.getJSONArray("news");
                            ArrayList<User> news = new ArrayList<>();
                            // Each news item keeps its title in email and its link in file, the
                            // fields that the news list reads.
                            for (int i = 0; i < newsArray.length(); i++) {
                                User user = new User();
                                user.setEmail(newsArray.getJSONObject(i).getString("title"));
                                user.setFile(newsArray.getJSONObject(i).getString("file"));
                                news.add(user);
                            }
                            showList(R.id.mNews, new TextAdapter(getApplicationContext(), news));
                            showList(R.id.mPopular, new PopularJobAdapter(getApplicationContext(), parseList(jsonObject.getJSONArray("popular"), null)));
                            ArrayList<Category> searchList = new ArrayList<>();
                            // A section whose key is missing throws JSONException; sections before
                            // it stay shown, while later sections and the search adapter are never
                            // set.
                            for (int t = 0; t < TYPES.length; t++) {
                                ArrayList<Category> section = parseList(jsonObject.getJSONArray(TYPES[t]), TYPE_CATEGORIES[t]);
                                showList(TYPE_LISTS[t], new AllCatogeryAdapter(getApplicationContext(), section, TYPES[t]));
                                searchList.addAll(section);
                            }
                            mSearch.setAdapter(new ProductSearchAdapter(Home.this, android.R.layout.simple_list_item_1, searchList));
                        }
                    } catch (JSONException e) {
                        // The exception is only printed; the lists already bound stay as they are.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error or timeout only closes the dialog; the lists stay empty with no
                // message.
                hideDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // StringRequest form-encodes this map into the POST body, so the body is just
                // action=home.
                Map<String, String> params = new HashMap<>();
                params.put("action", "home");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // A 30 s timeout with 0 retries, so the POST goes out once and a timeout reaches the error
        // listener.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each call makes its own queue; its cache is cleared before the request is added, so the
        // reply comes from the network.
        queue.getCache().clear();
        queue.add(sr);
    }

    /**
     * Reads [{id, name}] into rows; image keeps the category id the rows belong to, or null.
     */
    private ArrayList<Category> parseList(JSONArray jsonArray, String categoryId) throws JSONException {
        // A missing id or name throws JSONException and aborts the whole reply, not just this
        // list. The order of the JSON array is the order of the rows.
        ArrayList<Category> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Category item = new Category();
            item.setId(jsonArray.getJSONObject(i).getString("id"));
            item.setName(jsonArray.getJSONObject(i).getString("name"));
            item.setImage(categoryId);
            list.add(item);
        }
        return list;
    }

    /**
     * Each list gets its own new LinearLayoutManager, since one manager cannot serve two
     * RecyclerViews. Nested scrolling is turned off, so the list does not take part in nested
     * scrolling with the layout around it.
     */
    private void showList(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    public void showDialog() {
        pDialog.show(Home.this, "Please Wait...");
    }

    public void hideDialog() {
        // Dismisses the dialog made by the latest showDialog; with no earlier showDialog the field
        // is null and this call throws.
        pDialog.dialog.dismiss();
    }
}
