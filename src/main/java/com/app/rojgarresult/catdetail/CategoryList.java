/*
 * Shows a paged list of categories fetched by form POST from the server, for the category id saved
 * in preferences. Pages are requested one at a time through a shared Volley queue: the first load
 * shows a modal dialog, while later pages, triggered by scrolling to the bottom, show a footer
 * spinner. The page counter, the loading flag and the list shared with the adapter carry state
 * between requests. Tapping a row saves its id and first word to preferences and opens the detail
 * screen.
 */
package com.app.rojgarresult.catdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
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
import com.app.rojgarresult.adapter.ReplaceFont;
import com.app.rojgarresult.adapter.UtilMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryList extends AppCompatActivity {
    RecyclerView cat_list;
    LinearLayoutManager mLayoutManager;
    NestedScrollView mMainPage;
    LinearLayout mProgressLay;
    TextView mNavTitle;
    RecyclerView.LayoutManager RecyclerViewLayoutManager;
    LinearLayoutManager HorizontalLayout;
    private RequestQueue requestQueue;
    CustomProgressBar pDialog = new CustomProgressBar();
    /**
     * Same list object the adapter reads; parseData appends to it and then notifies the adapter.
     */
    ArrayList<Category> arrayList;
    CatogeryAdapter catogeryAdapter;
    /**
     * Preference string that picks the icon both for the header and for every row.
     */
    String myposition;
    /**
     * Next page number to request; starts at 1 and is raised each time a request is queued.
     */
    int position = 1;
    /**
     * String flag compared with "true"; set to "false" only by a statuscode 2 reply, after which
     * scrolling queues nothing more.
     */
    String loading = "true";
    /**
     * Holds the most recently built request.
     */
    StringRequest stringRequest;
    ImageView mClose, mBookIMIg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        mProgressLay = findViewById(R.id.mProgressLay);
        cat_list = findViewById(R.id.mResultDetail);
        mMainPage = findViewById(R.id.mMainPage);
        mNavTitle = findViewById(R.id.mNavTitle);
        mBookIMIg = findViewById(R.id.mBookIMIg);
        mClose = findViewById(R.id.mClose);
        mNavTitle.setText(UtilMethods.getPreferenceString(getApplicationContext(), "catogery_name"));
        myposition = UtilMethods.getPreferenceString(getApplicationContext(), "position");
        // Values "0" to "4" each pick an icon; anything else falls back to ic_book3, the same as
        // "3".
        if (myposition.equals("0")) {
            mBookIMIg.setImageResource(R.drawable.ic_book);
        } else if (myposition.equals("1")) {
            mBookIMIg.setImageResource(R.drawable.ic_book1);
        } else if (myposition.equals("2")) {
            mBookIMIg.setImageResource(R.drawable.ic_book2);
        } else if (myposition.equals("3")) {
            mBookIMIg.setImageResource(R.drawable.ic_book3);
        } else if (myposition.equals("4")) {
            mBookIMIg.setImageResource(R.drawable.ic_book4);
        } else {
            mBookIMIg.setImageResource(R.drawable.ic_book3);
        }
        // Load the next page once the scroll view reaches its bottom
        mMainPage.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Distance between the bottom of the last child and the bottom of the visible
                // area; for example, a child bottom of 2400 with height 800 and scrollY 1600 gives
                // 0, meaning the end is reached.
                if (mMainPage.getChildAt(mMainPage.getChildCount() - 1).getBottom()
                        - (mMainPage.getHeight() + mMainPage.getScrollY()) == 0) {
                    // loading turns "false" once the server answers statuscode 2 (no more
                    // pages); until then a scroll event that lands on the bottom edge queues the
                    // next page, unless the footer spinner shows that a page is still loading.
                    if (loading.equals("true") && mProgressLay.getVisibility() != View.VISIBLE) {
                        getData();
                    }
                }
            }
        });
        mLayoutManager = new LinearLayoutManager(this);
        cat_list.setLayoutManager(mLayoutManager);
        arrayList = new ArrayList<>();
        // The queue must exist before getData runs, because getData adds to it.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        if (UtilMethods.isConnectedToInternet(getApplicationContext())) {
            getData();
        } else {
            // Without a connection the screen is replaced by a retry layout, no request is queued,
            // and retry opens Home.
            setContentView(R.layout.no_internet_connection);
            TextView mRetry = findViewById(R.id.mRetry);
            mRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), Home.class));
                }
            });
        }
        // Built after the first request is queued; Volley delivers responses later on the main
        // thread, so the adapter exists before parseData notifies it.
        catogeryAdapter = new CatogeryAdapter(getApplicationContext(), arrayList);
        cat_list.setAdapter(catogeryAdapter);
        cat_list.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off so the outer NestedScrollView does all the scrolling, which is
        // what fires the paging listener.
        cat_list.setNestedScrollingEnabled(false);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Queues the current page and then advances the counter, so the first call sends 1 and leaves
     * the field at 2.
     */
    private void getData() {
        requestQueue.add(getDataFromServer(position));
        position++;
    }

    /**
     * The page number is passed in and held as final, so the callbacks and getParams see the page
     * this request was built for, not the advancing field. Page 1 uses the modal dialog and later
     * pages the footer, and each outcome below hides whichever one was shown; the footer also
     * blocks new scroll loads while it is visible.
     */
    private StringRequest getDataFromServer(final int position) {
        if (position == 1) {
            showDialog();
        } else {
            mProgressLay.setVisibility(View.VISIBLE);
        }
        stringRequest = new StringRequest(Request.Method.POST, Constants.BASE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty body only hides the indicator; loading stays "true", so a later
                        // scroll asks for the following page number.
                        if (response.equals("")) {
                            if (position == 1) {
                                hideDialog();
                            } else {
                                mProgressLay.setVisibility(View.GONE);
                            }
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getString throws JSONException when statuscode is absent, which
                                // lands in the catch below.
                                Log.e("gr8MSG", jsonObject.getString("statuscode"));
                                // Status "1" carries a data array to append; status "2" is the
                                // no-more-results reply: it hides the spinner and ends paging.
                                if (jsonObject.getString("statuscode").equals("1")) {
                                    // parseData parses the response again to read its data array.
                                    parseData(response);
                                    if (position == 1) {
                                        hideDialog();
                                    } else {
                                        mProgressLay.setVisibility(View.GONE);
                                    }
                                } else if (jsonObject.getString("statuscode").equals("2")) {
                                    loading = "false";
                                    if (position == 1) {
                                        hideDialog();
                                    } else {
                                        mProgressLay.setVisibility(View.GONE);
                                    }
                                }
                            } catch (JSONException e) {
                                // A body that is not valid JSON just hides the indicator; the list
                                // and the paging flag are left unchanged.
                                if (position == 1) {
                                    hideDialog();
                                } else {
                                    mProgressLay.setVisibility(View.GONE);
                                }
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors hide the indicator the same way and leave
                        // loading "true".
                        if (position == 1) {
                            hideDialog();
                        } else {
                            mProgressLay.setVisibility(View.GONE);
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "cat_list_data");
                map.put("cat_id", UtilMethods.getPreferenceString(getApplicationContext(), "catogery_id"));
                map.put("position", String.valueOf(position));
                Log.e("msg", map.toString());
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        return stringRequest;
    }

    /**
     * Appends one Category per element of data, reading id and name. A JSONException stops at the
     * failing element and keeps the ones already added, and the adapter is notified in every case.
     */
    private void parseData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                Category category = new Category();
                category.setId(jsonArray.getJSONObject(i).getString("id"));
                category.setName(jsonArray.getJSONObject(i).getString("name"));
                arrayList.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        catogeryAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter over the list it is given; here that is the activity's own arrayList, so rows
     * appended by parseData appear after notify.
     */
    public class CatogeryAdapter extends RecyclerView.Adapter<CatogeryAdapter.MyViewHolder> {
        private ArrayList<Category> items;
        Category item;
        Context context;
        LinearLayout mNOMath;
        public CatogeryAdapter(Context context, ArrayList<Category> item) {
            this.context = context;
            this.items = item;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cat_deatil_list_view, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The item field is overwritten on every bind and only reflects the last row bound.
            item = items.get(position);
            holder.item_name.setText(Html.fromHtml(item.getName()));
            // Splits the name on runs of whitespace and shows the first token, so "Bank Clerk
            // Exam" shows "Bank"; a name that starts with whitespace yields an empty first token.
            String[] name = items.get(position).getName().split("\\s+");
            holder.mLocation.setText(name[0]);
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Italic.otf");
            Typeface typeface1 = Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Bold.otf");
            // Only the bold face is applied, to the name; the row's other text keeps the regular
            // font set by ReplaceFont.
            holder.item_name.setTypeface(typeface1);
            // Saves the row id as cat_id and the first word as cat_type for the detail screen
            // before starting it.
            holder.mMainlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), CategotyListDetails.class);
                    UtilMethods.savePreference(getApplicationContext(), "cat_id", items.get(position).getId());
                    UtilMethods.savePreference(getApplicationContext(), "cat_type", holder.mLocation.getText().toString());
                    // Required because context is the application context, which cannot start an
                    // activity without a new task flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            // Same value-to-icon mapping as the header, with ic_book3 as the fallback.
            if (myposition.equals("0")) {
                holder.mListImg.setImageResource(R.drawable.ic_book);
            } else if (myposition.equals("1")) {
                holder.mListImg.setImageResource(R.drawable.ic_book1);
            } else if (myposition.equals("2")) {
                holder.mListImg.setImageResource(R.drawable.ic_book2);
            } else if (myposition.equals("3")) {
                holder.mListImg.setImageResource(R.drawable.ic_book3);
            } else if (myposition.equals("4")) {
                holder.mListImg.setImageResource(R.drawable.ic_book4);
            } else {
                holder.mListImg.setImageResource(R.drawable.ic_book3);
            }
        }

        /**
         * Swaps in a new list reference and toggles the empty view only when mNOMath has been set.
         */
        public void filter(ArrayList<Category> list) {
            items = list;
            if (mNOMath != null) {
                if (list.size() == 0) {
                    mNOMath.setVisibility(View.VISIBLE);
                } else {
                    mNOMath.setVisibility(View.GONE);
                }
            }
            notifyDataSetChanged();
        }
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty, giving zero rows.
            if(items==null){
                return 0;
            }else{
                return items.size();
            }

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView item_name, mLocation;
            public LinearLayout mMainlay;
            public ImageView mListImg;

            /**
             * Applies the regular font to the whole inflated row before looking up its children;
             * the cast requires the row root to be a ViewGroup.
             */
            public MyViewHolder(View view) {
                super(view);
                new ReplaceFont(context.getAssets(), "fonts/HKGrotesk-Regular.otf").replaceFonts((ViewGroup) view);
                item_name = view.findViewById(R.id.mName);
                mLocation = view.findViewById(R.id.mLocation);
                mMainlay = view.findViewById(R.id.mMainlay);
                mListImg = view.findViewById(R.id.mListImg);

            }
        }
    }

    /**
     * Modal progress used only for the first page.
     */
    public void showDialog() {
        pDialog.show(this, "Please Wait...");
    }

    /**
     * Dismisses the dialog created by showDialog, so it assumes showDialog ran first, which holds
     * for page 1.
     */
    public void hideDialog() {
        pDialog.dialog.dismiss();
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), Home.class));
    }
}
