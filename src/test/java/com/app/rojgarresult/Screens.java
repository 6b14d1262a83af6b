/*
 * Base class for the test classes, run under Robolectric. The API server is started before each
 * test class, but ApiServer.start() returns early once the api.url property is set, so one server
 * with one in-memory store of saved jobs serves the whole run. A new ANDROID_ID before each test
 * keeps one test's saved jobs out of another's view. The helpers wait by advancing the main looper
 * and sleeping, so replies from the server thread can reach the UI.
 */
package com.app.rojgarresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rojgarresult.adapter.Constants;
import com.app.rojgarresult.adapter.JSONParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.ApiServer;

/**
 * Shared steps of the tests: the API stand-in for the run, a new device id per test, launching
 * screens, following the screens they start, and waiting for the stand-in's replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
    /**
     * Tests send this as imei_no, which is the key the server stores saved jobs under.
     */
    protected String device;

    @BeforeClass
    public static void startApi() throws Exception {
        ApiServer.start();
    }

    @Before
    public void newDevice() {
        // nanoTime makes the id differ from earlier tests, whose saves stay in the server's memory
        // for the whole run.
        device = "device-" + System.nanoTime();
        // Tests post saves under this id and expect the app's screens to see them, so they rely on
        // the app reading this setting as its device id.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, device);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Polls up to 1000 rounds of 10 ms of looper time plus 10 ms of real sleep, about 10 s of wall
     * time, before failing.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            // Runs the main-thread tasks that are due, such as UI updates posted after a reply,
            // before the condition is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            // The real sleep gives the server and the app's background threads time to answer.
            Thread.sleep(10);
        }
        fail("timed out");
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        // setup() takes the activity through create, start, resume and becoming visible, so its
        // views and first requests exist on return.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * The intent of the next screen started, checked to be the given one.
     */
    protected static Intent started(Class<?> screen) throws InterruptedException {
        // peek waits without consuming, and get then removes the intent, so the next call checks
        // the screen started after this one.
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static <T extends Activity> T follow(Class<T> screen) throws InterruptedException {
        // The screen is built with the exact started intent, so any extras it carries reach the
        // new screen.
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /**
     * The text that the next started share chooser sends.
     */
    protected static String shared() {
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        // The chooser wraps the share intent in EXTRA_INTENT; this must be called right after the
        // share click so that the chooser is the next started intent.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    protected static String title(AppCompatActivity screen) {
        return screen.getSupportActionBar().getTitle().toString();
    }

    /**
     * Waits for the page that the screen's WebView is given and returns its markup.
     */
    protected static String page(Activity screen) throws InterruptedException {
        WebView web = screen.findViewById(R.id.mWebview);
        // The screen is expected to hand its page to loadDataWithBaseURL, which Robolectric
        // records, and this waits until it has.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Waits for the list to fill and be laid out.
     */
    protected static RecyclerView rows(Activity screen, int id) throws InterruptedException {
        RecyclerView list = screen.findViewById(id);
        // Needs an adapter, at least one item and at least one laid-out child, because row() only
        // finds holders that layout has made.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    protected static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this works only for rows on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void tap(RecyclerView list, int position) {
        // The click goes to the row's mMainlay rather than to the itemView.
        row(list, position).findViewById(R.id.mMainlay).performClick();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Posts one call to the API stand-in through the app's own parser.
     */
    protected static JSONObject post(String... pairs) {
        List<NameValuePair> params = new ArrayList<>();
        // pairs alternate name and value and must have an even count; for example, "action",
        // "save_job", "id", "601" gives action=save_job and id=601.
        for (int i = 0; i < pairs.length; i += 2) {
            params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        }
        return new JSONParser().getJSONFromUrl(Constants.BASE_URL, params);
    }
}
