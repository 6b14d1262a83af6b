/*
 * Checks the intro slider, the home screen's lists, list filtering, row taps and search against
 * the API server that Screens starts, using the server's answers as the expected text. Each test
 * launches a screen with launch(), waits for the server's reply with rows() or await(), then reads
 * rows or follows the started screen with started() and follow(). The slider tests that need a
 * failing server set ApiServer.replyWith and reset it to null in finally, so later tests again get
 * computed answers.
 */
package com.app.rojgarresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.rojgarresult.activity.AppIntroActivity;
import com.app.rojgarresult.activity.Home;
import com.app.rojgarresult.activity.HomeList;
import com.app.rojgarresult.activity.SliderDetail;
import com.app.rojgarresult.adapter.AllCatogeryAdapter;
import com.app.rojgarresult.adapter.Category;
import com.app.rojgarresult.adapter.User;
import com.app.rojgarresult.adapter.UtilMethods;
import com.app.rojgarresult.catdetail.CategotyListDetails;
import com.app.rojgarresult.mainadapter.CatogeryAdapter;
import com.app.rojgarresult.mainadapter.PopularJobAdapter;
import com.app.rojgarresult.mainadapter.ResultAdapter;
import com.app.rojgarresult.mainadapter.TextAdapter;
import com.app.rojgarresult.savejoblist.SaveJobs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import stub.ApiServer;

public class HomeTest extends Screens {
    /**
     * The order matters: index i pairs with the firsts and categories arrays below, and it follows
     * the server's section order, so SECTIONS[0] (admission) is answered from category "5".
     */
    private static final int[] SECTIONS = {R.id.mAdmissionList, R.id.mImpList, R.id.mAdmitList, R.id.mResultList,
            R.id.mRecruitmentList, R.id.mOnlineList};

    @Test
    public void sliderStepsThroughTheSlidesThenOpensHome() throws Exception {
        AppIntroActivity intro = launch(AppIntroActivity.class);
        ViewPager pager = intro.findViewById(R.id.view_pager);
        // The slides arrive from the server on another thread, so the test waits until the pager
        // has an adapter and has built at least one page.
        await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // The test expects three slides from the server's "slider" answer.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Welcome", text(pager.getChildAt(0), R.id.textView));
        assertEquals("Latest jobs and results every day", text(pager.getChildAt(0), R.id.textView2));
        View next = intro.findViewById(R.id.mNext);
        // Two clicks move from page 0 to page 2, the last one, and must not start any screen yet.
        next.performClick();
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertNull(shadowOf(app()).getNextStartedActivity());
        // A click on the last page is the one that must start Home.
        next.performClick();
        started(Home.class);
    }

    @Test
    public void sliderWithoutSlidesStillOpensHome() throws Exception {
        // Both an empty body and a statuscode "2" reply without a slider array must leave the
        // pager with zero pages and still let next open Home.
        for (String reply : new String[]{"", "{\"statuscode\":\"2\"}"}) {
            ApiServer.replyWith = reply;
            try {
                AppIntroActivity intro = launch(AppIntroActivity.class);
                ViewPager pager = intro.findViewById(R.id.view_pager);
                await(() -> pager.getAdapter() != null);
                assertEquals(0, pager.getAdapter().getCount());
                intro.findViewById(R.id.mNext).performClick();
                started(Home.class);
            } finally {
                ApiServer.replyWith = null;
            }
        }
    }

    @Test
    public void unreachableStatusServerOnlyLogs() throws Exception {
        AppIntroActivity intro = launch(AppIntroActivity.class);
        // The test waits until at least one line is logged under the tag "err", then checks that
        // the intro screen is not closing because of it.
        await(() -> !ShadowLog.getLogsForTag("err").isEmpty());
        assertFalse(intro.isFinishing());
    }

    @Test
    public void homeFillsEveryListAndOpensSavedJobsAndMore() throws Exception {
        Home home = launch(Home.class);
        RecyclerView categories = rows(home, R.id.mCategory);
        // The server's home answer builds one category row and one popular row per category, so
        // both lists are expected to hold six rows.
        assertEquals(6, categories.getAdapter().getItemCount());
        assertEquals("Admit Card", text(row(categories, 1), R.id.mName));
        // Row 2 is the third entry of category "1", which is what the server answers for the
        // latest list.
        assertEquals("Bank PO Mains Result 2026", text(row(rows(home, R.id.mLatest), 2), R.id.mName));
        assertEquals("SSC exam calendar 2026 published", text(row(rows(home, R.id.mNews), 0), R.id.mName));
        assertEquals(6, rows(home, R.id.mPopular).getAdapter().getItemCount());
        String[] firsts = {"Navodaya Class 6 Admission 2026", "Exam Calendar 2026", "UPSC Prelims Admit Card 2026",
                "SSC CGL Tier 1 Result 2026", "Railway Loco Pilot Recruitment 2026", "Post Office GDS Online Form 2026"};
        for (int i = 0; i < SECTIONS.length; i++) {
            assertEquals(firsts[i], text(row(rows(home, SECTIONS[i]), 0), R.id.mName));
        }
        // started() consumes the intent it checks, so each click is matched only against the
        // screen that this click opens.
        home.findViewById(R.id.mSaveJobs).performClick();
        started(SaveJobs.class);
        home.findViewById(R.id.mMore).performClick();
        started(HomeList.class);
    }

    @Test
    public void listFiltersReplaceTheRows() throws Exception {
        Home home = launch(Home.class);
        // One single-row list is handed to four adapters, and each must then show only that row in
        // place of the server's rows.
        Category row = new Category();
        row.setName("Only row");
        ArrayList<Category> one = new ArrayList<>(List.of(row));
        // The news adapter takes User objects, and the test expects the email field to be the text
        // shown in mName.
        User news = new User();
        news.setEmail("Only news");
        ((CatogeryAdapter) rows(home, R.id.mCategory).getAdapter()).filter(one);
        ((ResultAdapter) rows(home, R.id.mLatest).getAdapter()).filter(one);
        ((PopularJobAdapter) rows(home, R.id.mPopular).getAdapter()).filter(one);
        ((AllCatogeryAdapter) rows(home, R.id.mAdmitList).getAdapter()).filter(one);
        ((TextAdapter) rows(home, R.id.mNews).getAdapter()).filter(new ArrayList<>(List.of(news)));
        for (int id : new int[]{R.id.mCategory, R.id.mLatest, R.id.mAdmitList}) {
            assertEquals("Only row", text(row(rows(home, id), 0), R.id.mName));
        }
        assertEquals("Only news", text(row(rows(home, R.id.mNews), 0), R.id.mName));
        // The popular list is checked by its count only.
        assertEquals(1, rows(home, R.id.mPopular).getAdapter().getItemCount());
    }

    @Test
    public void newsRowOpensItsPage() throws Exception {
        // Row 1 is the second news item; follow() then builds SliderDetail from the intent the tap
        // started, so its extras reach the screen.
        tap(rows(launch(Home.class), R.id.mNews), 1);
        SliderDetail detail = follow(SliderDetail.class);
        assertEquals("Railway exam dates announced", title(detail));
        assertEquals("https://www.careerportal.example/news/2.html", shadowOf((WebView) detail.findViewById(R.id.mWebview)).getLastLoadedUrl());
    }

    @Test
    public void sectionRowsOpenTheirEntryInTheirCategoryAndBackReturnsHome() throws Exception {
        Home home = launch(Home.class);
        // categories[i] is the category id the server lists under SECTIONS[i], and a tap on that
        // section's first row must store it as "catogery_id".
        String[] categories = {"5", "8", "2", "1", "6", "3"};
        for (int i = 0; i < SECTIONS.length; i++) {
            tap(rows(home, SECTIONS[i]), 0);
            started(CategotyListDetails.class);
            assertEquals(categories[i], UtilMethods.getPreferenceString(app(), "catogery_id"));
        }
        // The second admit-card row is expected to save its entry id "202" as "cat_id" and to open
        // a page titled with its category name.
        tap(rows(home, R.id.mAdmitList), 1);
        CategotyListDetails detail = follow(CategotyListDetails.class);
        assertEquals("202", UtilMethods.getPreferenceString(app(), "cat_id"));
        assertEquals("Police", title(detail));
        assertTrue(page(detail).contains("Exam city and shift are printed on it."));
        // Back from the detail screen is expected to start Home again.
        detail.onBackPressed();
        started(Home.class);
    }

    @Test
    public void searchMatchesNamePrefixesAndPickOpensTheEntry() throws Exception {
        Home home = launch(Home.class);
        // Waits for the home reply to be shown before typing into the search box.
        rows(home, R.id.mCategory);
        AutoCompleteTextView search = home.findViewById(R.id.mSearch);
        // Upper-case "BANK" is expected to give two suggestions, so the match ignores case.
        search.setText("BANK");
        await(() -> search.getAdapter().getCount() == 2);
        boolean[] filtered = {false};
        ((Filterable) search.getAdapter()).getFilter().filter("clerk", count -> filtered[0] = true);
        await(() -> filtered[0]);
        assertEquals(2, search.getAdapter().getCount());
        // Adding " c" narrows the two bank suggestions to one.
        search.setText("bank c");
        await(() -> search.getAdapter().getCount() == 1);
        search.showDropDown();
        await(() -> search.isPopupShowing());
        // Each key gets both a down and an up event: DPAD_DOWN selects the only suggestion and
        // ENTER picks it.
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER}) {
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        CategotyListDetails detail = follow(CategotyListDetails.class);
        // The picked suggestion is expected to store category "6" and entry "603" before its
        // detail page opens.
        assertEquals("6", UtilMethods.getPreferenceString(app(), "catogery_id"));
        assertEquals("603", UtilMethods.getPreferenceString(app(), "cat_id"));
        assertEquals("Bank", title(detail));
        assertTrue(page(detail).contains("Vacancies"));
    }
}
