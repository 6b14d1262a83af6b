/*
 * Shows a menu of tiles, most of which open pages of one website in an external browser. onCreate
 * styles the layout and title, looks up each tile by id and attaches click listeners. Eleven tiles
 * call OpenBrowser with a fixed address. The About tile starts the About activity, and the contact
 * tile's listener does nothing. Back shows a fullscreen ad and then starts Home.
 */
package com.app.rojgarresult.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.app.rojgarresult.R;
import com.app.rojgarresult.about.About;
import com.app.rojgarresult.adapter.ReplaceFont;
import com.app.rojgarresult.adapter.TypefaceSpan;
import com.app.rojgarresult.adapter.UtilMethods;

public class HomeList extends AppCompatActivity {
    LinearLayout mTwitter, mFb, mPolicy, mContact, mVerify, mAnswer,
            mSyllabus, mAdmission, mCard, mResult, mForm, mOnline, mAbout, mHomeList, mYoutube, mInsta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_list);
        // Here the SemiBold face is applied to the whole content tree, not only the title as in
        // About.
        ReplaceFont mReplaceFont = new ReplaceFont(getAssets(), "fonts/HKGrotesk-SemiBold.otf");
        ViewGroup root = findViewById(android.R.id.content);
        mReplaceFont.replaceFonts(root);
        SpannableString s = new SpannableString("Home");
        s.setSpan(new TypefaceSpan(this, "HKGrotesk-SemiBold.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        // Each tile that gets a listener below must exist in activity_home_list. Otherwise
        // findViewById returns null and setOnClickListener throws NullPointerException.
        mTwitter = findViewById(R.id.mTwitter);
        mFb = findViewById(R.id.mFb);
        mPolicy = findViewById(R.id.mPolicy);
        mContact = findViewById(R.id.mContact);
        mVerify = findViewById(R.id.mVerify);
        mAnswer = findViewById(R.id.mAnswer);
        mSyllabus = findViewById(R.id.mSyllabus);
        mAdmission = findViewById(R.id.mAdmission);
        mCard = findViewById(R.id.mCard);
        mResult = findViewById(R.id.mResult);
        mForm = findViewById(R.id.mForm);
        mOnline = findViewById(R.id.mOnline);
        mAbout = findViewById(R.id.mAbout);
        mHomeList = findViewById(R.id.mHomeList);
        mYoutube = findViewById(R.id.mYoutube);
        mInsta = findViewById(R.id.mInsta);

        // The first three tiles open the same site root. The tiles after them differ only in the
        // page path.
        mHomeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBrowser("https://www.careerportal.example");

            }
        });
        mTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               OpenBrowser("https://www.careerportal.example");

            }
        });
        mFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBrowser("https://www.careerportal.example");

            }
        });
        mOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBrowser("https://www.careerportal.example/onlineform.php");
            }
        });
        mForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBrowser("https://www.careerportal.example/recruitment.php");
            }
        });

        mResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBrowser("https://www.careerportal.example/result.php");
            }
        });

        mCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBrowser("https://www.careerportal.example/admitcard.php");

            }
        });

        mAdmission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBrowser("https://www.careerportal.example/admission.php");

            }
        });

        mSyllabus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBrowser("https://www.careerportal.example/syllabus.php");
            }
        });

        mAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBrowser("https://careerportal.example/answerkey.php");
            }
        });

        mVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBrowser("https://www.careerportal.example/verification.php");
            }
        });

        // With its empty body, this listener makes the contact tile consume taps without starting
        // anything.
        mContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without finishing this screen, so About opens on top of it. Back from
                // About then starts Home above both.
                startActivity(new Intent(getApplicationContext(), About.class));

            }
        });


    }

    /**
     * Hands the address to whichever app handles ACTION_VIEW for it. If no app can, startActivity
     * throws ActivityNotFoundException, and nothing here catches it.
     */
    private void OpenBrowser(String Link) {

        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(Link));
        startActivity(browserIntent);
    }

    /**
     * Without a call to super.onBackPressed this screen is not finished. It stays under the new
     * Home that starts after the ad call.
     */
    @Override
    public void onBackPressed() {
        UtilMethods.ShowFullscreenAd(HomeList.this);
        Intent i = new Intent(getApplicationContext(), Home.class);
        startActivity(i);
    }
}
