/*
 * Runs the app's start under Robolectric and prints what is on screen instead of asserting: it
 * starts ApiServer, fixes ANDROID_ID, builds AppIntroActivity through setup, waits for the pager
 * to fill and walks the window's views. Visible text and image sizes go to standard output.
 */
package com.app.rojgarresult;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.rojgarresult.activity.AppIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stub.ApiServer;

/**
 * The app's start under Robolectric, its host here (the README's start command); no test. It runs
 * the API stand-in, launches the launcher activity, lets the slides arrive and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        // ANDROID_ID is set before the activity starts, so any screen that reads it sees device-1.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        AppIntroActivity activity = Robolectric.buildActivity(AppIntroActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // At least 100 rounds, about 1 s, and at most 1000, about 10 s; after round 100 the loop
        // stops as soon as the pager has a child. The sleep lets replies arrive on other threads,
        // and idleFor runs the main-looper tasks they posted.
        for (int i = 0; i < 1000 && (i < 100 || pager.getChildCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view with no visible area is skipped together with all its children.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // A TextView or ImageView is printed as a leaf and never descended into; any other group
        // is walked child by child in layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println("[image " + view.getWidth() + "x" + view.getHeight() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
