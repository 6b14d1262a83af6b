/*
 * Runs an intro slider whose pages come from the server. onCreate binds the pager, indicator and
 * Next button and makes the status bar transparent. When online it starts Slidertext, which posts
 * action=slider on a background thread and turns each returned entry into a User. Back on the UI
 * thread, that list is handed to PhotoAdapter, which inflates one welcome_slide1 page per entry,
 * and the CircleIndicator is attached to the pager. The arrayList field is shared by the task, the
 * adapter and the Next button. Next walks the pages in order and opens Home after the last one.
 */
package com.app.rojgarresult.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.rojgarresult.R;
import com.app.rojgarresult.adapter.AppController;
import com.app.rojgarresult.adapter.Constants;
import com.app.rojgarresult.adapter.CustomProgressBar;
import com.app.rojgarresult.adapter.JSONParser;
import com.app.rojgarresult.adapter.ReplaceFont;
import com.app.rojgarresult.adapter.User;
import com.app.rojgarresult.adapter.UtilMethods;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppIntroActivity extends AppCompatActivity {

    CustomProgressBar mDilaog = new CustomProgressBar();
    ArrayList<User> arrayList = new ArrayList<>();
    private ViewPager viewPager;
    private PhotoAdapter myViewPagerAdapter;
    CircleIndicator indicater;
    TextView mGO;
    AppController appController;
    FloatingActionButton mNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ReplaceFont mReplaceFont = new ReplaceFont(getAssets(), "fonts/HKGrotesk-Regular.otf");
        ViewGroup root = findViewById(android.R.id.content);
        mReplaceFont.replaceFonts(root);

        // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets the content draw behind the status
        // bar, which changeStatusBarColor then makes transparent. Both steps are limited to API 21
        // and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // These views are found in activity_welcome before any layout swap. On the offline path,
        // mNext and the pager therefore still refer to the views of that first layout.
        viewPager = findViewById(R.id.view_pager);
        indicater = findViewById(R.id.indicater);
        mGO = findViewById(R.id.mGO);
        mNext = findViewById(R.id.mNext);
        // The cast throws ClassCastException unless the application object is an AppController.
        appController = (AppController) getApplicationContext();

        changeStatusBarColor();

        if (UtilMethods.isConnectedToInternet(getApplicationContext())) {
            new Slidertext().execute();
        } else {
            // Offline, Slidertext never starts, so no adapter is set and arrayList stays empty.
            // Retry launches a new instance of this activity, which repeats the connectivity
            // check.
            setContentView(R.layout.no_internet_connection);
            ViewGroup root3 = findViewById(android.R.id.content);
            mReplaceFont.replaceFonts(root3);

            TextView mRetry = findViewById(R.id.mRetry);
            mRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), AppIntroActivity.class));
                }
            });

        }

        // arrayList is filled only by a successful slider fetch. Before that, or after a failed
        // fetch, it is empty here.
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getItem(+1) is the index after the visible page. With three slides, index 1
                // gives 2, so the pager moves on. Index 2 gives 3, which is not below the size 3,
                // so Home opens.
                int current = getItem(+1);
                if (current < arrayList.size()) {
                    viewPager.setCurrentItem(current);
                } else {
                    startActivity(new Intent(getApplicationContext(), Home.class));
                }
            }
        });


    }



    /**
     * Pager adapter over the User list filled by Slidertext. In that list, date carries the image
     * URL, email the title and description the body text.
     */
    public class PhotoAdapter extends PagerAdapter {
        private List<User> imageList;
        private Context context;


        PhotoAdapter(Context context, List<User> imageList) {
            this.context = context;
            this.imageList = imageList;

        }

        @Override
        public int getCount() {
            // imageList is the arrayList passed in onPostExecute. It is empty if the fetch never
            // produced a list.
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {

            // This font pass runs on every identity check the pager makes, not once per page, so a
            // page is re-styled each time ViewPager queries it.
            ReplaceFont mReplaceFont = new ReplaceFont(context.getAssets(), "fonts/HKGrotesk-Bold.otf");
            ViewGroup root = (ViewGroup) view;
            mReplaceFont.replaceFonts(root);
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough to match a view to its page.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // attachToRoot is false because the page is added to the container explicitly below
            // and must itself be returned as the page key.
            ViewGroup layoutView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.welcome_slide1, container, false);
            ImageView imageView = layoutView.findViewById(R.id.imageView);
            TextView mText2 = layoutView.findViewById(R.id.textView2);
            TextView mText = layoutView.findViewById(R.id.textView);
            // The title's Typeface is built from the asset again each time a page is created.
            mText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/HKGrotesk-Bold.otf"));
            mText.setText(imageList.get(position).getEmail());
            mText2.setText(imageList.get(position).getDescription());


            // An empty image string skips Picasso and leaves the ImageView as its layout defines
            // it. fit() scales the download to the ImageView's measured size.
            if (!imageList.get(position).getDate().isEmpty()) {
                Picasso.with(this.context).load(imageList.get(position).getDate())
                        .fit().into(imageView);
            }


            container.addView(layoutView);
            return layoutView;
        }


        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key from instantiateItem is the page view, so removing it from the container is
            // all the cleanup a page needs.
            View view = (View) object;
            container.removeView(view);
        }
    }


    public void showDialog() {
        mDilaog.show(AppIntroActivity.this, "Please Wait...");
    }

    public void hideDialog() {
        mDilaog.dialog.dismiss();
    }

    /**
     * Loads the slider entries. onPreExecute shows the spinner, doInBackground performs the
     * blocking POST of action=slider, and onPostExecute installs the adapter and hides the
     * spinner.
     */
    public class Slidertext extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }


        @Override
        protected Void doInBackground(String... params) {
            // StrictMode is relaxed for this worker thread before JSONParser makes its blocking
            // network call.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            JSONParser autoJsonParser = new JSONParser();
            List<NameValuePair> param = new ArrayList<>();

            param.add(new BasicNameValuePair("action", "slider"));
            JSONObject jsonObject = autoJsonParser.getJSONFromUrl(Constants.BASE_URL, param);
            try {
                // A fresh list is created only when a reply came and its statuscode is "1".
                // Otherwise arrayList keeps its previous value, empty at first.
                if (jsonObject != null && jsonObject.getString("statuscode").equals("1")) {
                    JSONArray slider = jsonObject.getJSONArray("slider");
                    // Each entry must carry image, title, description and description2. A missing
                    // key throws JSONException, which ends the loop but keeps the entries already
                    // added to this new list. The exception is then printed below.
                    arrayList = new ArrayList<>();
                    for (int i = 0; i < slider.length(); i++) {
                        User user = new User();

                        user.setDate(slider.getJSONObject(i).getString("image"));
                        user.setEmail(slider.getJSONObject(i).getString("title"));
                        user.setDescription(slider.getJSONObject(i).getString("description"));
                        user.setDescription2(slider.getJSONObject(i).getString("description2"));
                        arrayList.add(user);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // This runs even if the fetch failed. The list is then empty, so no slide shows and
            // Next opens Home.
            myViewPagerAdapter = new PhotoAdapter(getApplicationContext(), arrayList);
            viewPager.setAdapter(myViewPagerAdapter);
            // The indicator reads from the pager's adapter, so it is attached only after
            // setAdapter.
            indicater.setViewPager(viewPager);
            hideDialog();

        }
    }

    /**
     * Returns an offset from the current page index. It is not clamped, so the caller compares the
     * result with the list size.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect. Together
     * with the fullscreen layout flags from onCreate, the slide shows through the transparent bar.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

}
