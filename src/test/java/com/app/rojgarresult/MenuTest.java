/*
 * Checks the menu screen's rows and how screens behave offline or when the server sends an empty
 * or non-JSON body. Offline is set by clearing Robolectric's active network, and failing replies
 * by ApiServer.replyWith, which is reset in finally so later tests get computed answers. Screens
 * are launched and followed with the helpers from Screens.
 */
package com.app.rojgarresult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.app.rojgarresult.about.About;
import com.app.rojgarresult.activity.AppIntroActivity;
import com.app.rojgarresult.activity.Home;
import com.app.rojgarresult.activity.HomeList;
import com.app.rojgarresult.catdetail.CategoryList;
import com.app.rojgarresult.catdetail.CategotyListDetails;
import com.app.rojgarresult.catdetail.ResultListDetail;
import com.app.rojgarresult.savejoblist.SaveJobs;
import com.app.rojgarresult.savejoblist.SavedJobDetail;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.ApiServer;

public class MenuTest extends Screens {

    @Test
    public void aboutRowOpensTheAboutText() throws Exception {
        launch(HomeList.class).findViewById(R.id.mAbout).performClick();
        // About is built from the intent that the menu row started, and its text arrives from the
        // server's "about" answer later, hence the wait.
        TextView about = follow(About.class).findViewById(R.id.mAbount);
        await(() -> about.getText().toString().contains("Latest government jobs, results, admit cards and admissions in one place."));
    }

    @Test
    public void linkRowsOpenTheirPagesInTheBrowserAndBackOpensHome() throws Exception {
        HomeList menu = launch(HomeList.class);
        int[] rows = {R.id.mHomeList, R.id.mTwitter, R.id.mFb, R.id.mOnline, R.id.mForm, R.id.mResult, R.id.mCard,
                R.id.mAdmission, R.id.mSyllabus, R.id.mAnswer, R.id.mVerify};
        // pages[i] is appended to the site for rows[i]; the first three rows expect the bare site
        // with an empty path.
        String[] pages = {"", "", "", "/onlineform.php", "/recruitment.php", "/result.php", "/admitcard.php",
                "/admission.php", "/syllabus.php", "/answerkey.php", "/verification.php"};
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            // getNextStartedActivity consumes the intent, so each pass of the loop checks only the
            // intent from its own click.
            Intent browser = shadowOf(app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            // Only the answer-key row expects the site without the www prefix.
            String site = rows[i] == R.id.mAnswer ? "https://careerportal.example" : "https://www.careerportal.example";
            assertEquals(site + pages[i], browser.getDataString());
        }
        menu.onBackPressed();
        started(Home.class);
    }

    @Test
    public void offlineScreensShowNoConnectionWithTheirRetry() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, every screen below is expected to show its retry button.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Each pair is the screen to launch and the screen its retry click must start; for
        // example, retry on CategoryList opens Home and retry on ResultListDetail opens
        // CategotyListDetails.
        Class<?>[][] retries = {{AppIntroActivity.class, AppIntroActivity.class}, {Home.class, Home.class},
                {About.class, About.class}, {CategoryList.class, Home.class},
                {ResultListDetail.class, CategotyListDetails.class}, {CategotyListDetails.class, CategotyListDetails.class},
                {SaveJobs.class, SaveJobs.class}, {SavedJobDetail.class, SavedJobDetail.class}};
        for (Class<?>[] retry : retries) {
            Activity screen = launch(retry[0].asSubclass(Activity.class));
            screen.findViewById(R.id.mRetry).performClick();
            started(retry[1]);
        }
    }

    @Test
    public void emptyReplyShowsNoResponse() throws Exception {
        ApiServer.replyWith = "";
        try {
            for (Class<? extends Activity> screen : List.of(Home.class, About.class, ResultListDetail.class,
                    CategotyListDetails.class, SaveJobs.class, SavedJobDetail.class)) {
                // The count is taken before each launch, so the wait is for a new toast from this
                // screen and not one left by the previous screen.
                int toasts = ShadowToast.shownToastCount();
                launch(screen);
                await(() -> ShadowToast.shownToastCount() > toasts);
                // The screen's class name is the assertion message, so a failure names the screen
                // that showed no toast.
                assertEquals(screen.getName(), "No Response! try again", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            ApiServer.replyWith = null;
        }
    }

    @Test
    public void replyThatIsNotJsonClosesTheDialogWithoutACrash() throws Exception {
        ApiServer.replyWith = "<html>Service unavailable</html>";
        try {
            for (Class<? extends Activity> screen : List.of(About.class, CategoryList.class, SaveJobs.class)) {
                launch(screen);
                // The latest dialog right after launch is taken as the loading dialog for the
                // request, and the test waits until the bad reply closes it.
                Dialog dialog = ShadowDialog.getLatestDialog();
                await(() -> !dialog.isShowing());
            }
            // Only the last toast is checked, once all three screens have closed their dialogs.
            assertEquals("No Response! try again", ShadowToast.getTextOfLatestToast());
        } finally {
            ApiServer.replyWith = null;
        }
    }
}
