package com.app.rojgarresult.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.app.rojgarresult.R;
import com.app.rojgarresult.adapter.TypefaceSpan;
import com.app.rojgarresult.adapter.UtilMethods;

/**
 * A news item: its title as the screen title and its file link in a WebView. TextAdapter saves
 * both in the preferences before it opens this screen.
 */
public class SliderDetail extends AppCompatActivity {
    WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_detail);
        // The title is read once at creation. A title saved while this screen is open is not seen.
        SpannableString s = new SpannableString(UtilMethods.getPreferenceString(getApplicationContext(), "title"));
        s.setSpan(new TypefaceSpan(this, "HKGrotesk-SemiBold.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        mWebview = findViewById(R.id.mWebview);
        mWebview.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient, links open inside this WebView instead of handing off to a
        // browser.
        mWebview.setWebViewClient(new WebViewClient());
        mWebview.loadUrl(UtilMethods.getPreferenceString(getApplicationContext(), "file"));
    }
}
