/*
 * Drives the category screens from Home through CategoryList, CategotyListDetails and
 * ResultListDetail, checking the preferences that each hop writes, paging of the entry list, the
 * icon per saved position, and saving, sharing and back navigation. scrollToEnd and pagesAsked
 * serve the paging test, and link builds the request handed to a WebViewClient.
 */
package com.app.rojgarresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rojgarresult.activity.Home;
import com.app.rojgarresult.adapter.UtilMethods;
import com.app.rojgarresult.catdetail.CategoryList;
import com.app.rojgarresult.catdetail.CategotyListDetails;
import com.app.rojgarresult.catdetail.ResultListDetail;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class CategoryTest extends Screens {

    @Test
    public void categoryRowOpensItsListPageByPageUntilTheEnd() throws Exception {
        // Row 4 of the Home categories is Recruitment, the title checked on the list screen.
        tap(rows(launch(Home.class), R.id.mCategory), 4);
        CategoryList list = follow(CategoryList.class);
        assertEquals("Recruitment", text(list, R.id.mNavTitle));
        RecyclerView entries = rows(list, R.id.mResultDetail);
        assertEquals(10, entries.getAdapter().getItemCount());
        View spinner = list.findViewById(R.id.mProgressLay);
        // The first scroll to the end only shows the spinner; the second brings page 2, taking the
        // list from 10 to 12 rows and hiding the spinner, with pages "1" then "2" asked.
        scrollToEnd(list);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        scrollToEnd(list);
        await(() -> entries.getAdapter().getItemCount() == 12 && spinner.getVisibility() == View.GONE);
        assertEquals(List.of("1", "2"), pagesAsked());
        // A scroll past the last page must hide the spinner again, and a scroll back to the top
        // and down again must neither show it nor add rows.
        scrollToEnd(list);
        await(() -> spinner.getVisibility() == View.GONE);
        ((NestedScrollView) list.findViewById(R.id.mMainPage)).scrollTo(0, 0);
        scrollToEnd(list);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(12, entries.getAdapter().getItemCount());

        // Index 11 is the last of the 12 rows; its tap must save cat_id 612 and cat_type
        // "Anganwadi" before opening the detail.
        tap(entries, 11);
        started(CategotyListDetails.class);
        assertEquals("612", UtilMethods.getPreferenceString(app(), "cat_id"));
        assertEquals("Anganwadi", UtilMethods.getPreferenceString(app(), "cat_type"));
        list.findViewById(R.id.mClose).performClick();
        started(Home.class);
    }

    /**
     * Scrolls to the bottom and tells the scroll listeners, as the window's next draw does (under
     * Robolectric the window has no surface to draw on).
     */
    private static void scrollToEnd(CategoryList list) throws Exception {
        NestedScrollView page = list.findViewById(R.id.mMainPage);
        // The largest scroll offset is the content's bottom minus the viewport height: a bottom of
        // 3000 and a height of 800 scroll to 2200.
        page.scrollTo(0, page.getChildAt(0).getBottom() - page.getHeight());
        // dispatchOnScrollChanged is not public, so it is called through reflection.
        Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        dispatch.invoke(page.getViewTreeObserver());
    }

    /**
     * The pages that the list has asked the API for, in order, as its request log shows them.
     */
    private static List<String> pagesAsked() {
        List<String> pages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("msg")) {
            if (item.msg.contains("cat_list_data")) {
                // The regex keeps the digits after position= in the logged parameter map: a line
                // holding position=2 yields "2".
                pages.add(item.msg.replaceAll(".*position=(\\d+).*", "$1"));
            }
        }
        return pages;
    }

    @Test
    public void categoryIconFollowsTheSavedPosition() {
        // The arrays pair by index: positions 0 to 4 expect five icons, and position 7 expects the
        // same icon as 3.
        String[] positions = {"0", "1", "2", "3", "4", "7"};
        int[] icons = {R.drawable.ic_book, R.drawable.ic_book1, R.drawable.ic_book2, R.drawable.ic_book3, R.drawable.ic_book4, R.drawable.ic_book3};
        for (int i = 0; i < positions.length; i++) {
            UtilMethods.savePreference(app(), "position", positions[i]);
            ImageView icon = launch(CategoryList.class).findViewById(R.id.mBookIMIg);
            // The position is the assertion message, so a failure names the position that showed
            // the wrong icon.
            assertEquals(positions[i], icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void entryDetailShowsSavesAndShares() throws Exception {
        // The preferences that a list tap would write are set directly; from is not saved, so back
        // finishes the screen instead of starting Home.
        UtilMethods.savePreference(app(), "cat_id", "201");
        UtilMethods.savePreference(app(), "catogery_id", "2");
        UtilMethods.savePreference(app(), "cat_type", "UPSC");
        CategotyListDetails detail = launch(CategotyListDetails.class);
        assertEquals("UPSC", title(detail));
        assertTrue(page(detail).contains("Download with your registration number."));
        detail.findViewById(R.id.fabSave).performClick();
        await(() -> "Job saved".equals(ShadowToast.getTextOfLatestToast()));
        // The device's saved list is asked for with save_job_list and its first id must be the
        // saved entry, 201.
        assertEquals("201", post("action", "save_job_list", "imei_no", device).getJSONArray("save").getJSONObject(0).getString("id"));
        detail.findViewById(R.id.fabShare).performClick();
        // Share sends the title from the detail reply, not the cat_type shown as the screen title.
        assertEquals("UPSC Prelims Admit Card 2026", shared());
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void resultRowOpensItsDetailThatSharesTheFile() throws Exception {
        tap(rows(launch(Home.class), R.id.mLatest), 0);
        ResultListDetail detail = follow(ResultListDetail.class);
        assertEquals("SSC CGL Tier 1 Result 2026", title(detail));
        assertTrue(page(detail).contains("Marks and cut-off of the tier 1 exam."));
        detail.findViewById(R.id.fabShare).performClick();
        assertEquals("https://www.careerportal.example/files/101.pdf", shared());
        // With checkActivities on, startActivity with an intent that no activity resolves throws;
        // the next assertion needs the client to report the unknown link as handled without that
        // exception escaping.
        shadowOf(app()).checkActivities(true);
        WebView web = detail.findViewById(R.id.mWebview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link("unknown:101")));
        detail.onBackPressed();
        started(Home.class);
    }

    /**
     * A tap on a link to the url; the app asks the request for its url alone.
     */
    private static WebResourceRequest link(String url) {
        // Every method of the proxy returns the parsed Uri, so it answers getUrl and nothing else
        // usefully.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (request, method, args) -> Uri.parse(url));
    }
}
