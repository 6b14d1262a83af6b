/*
 * Checks the saved-jobs list and the saved-job detail screen. Jobs are saved by posting straight
 * to the server under this test's device id, which Screens makes new for every test, so each test
 * starts with no saved jobs. The list rows are then read, tapped or removed, and the server's
 * save_job_list answer confirms what is left.
 */
package com.app.rojgarresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.rojgarresult.adapter.UtilMethods;
import com.app.rojgarresult.savejoblist.SaveJobs;
import com.app.rojgarresult.savejoblist.SavedJobDetail;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A tall screen lets all seven rows be laid out at once; row() can only find holders for rows that
 * are laid out.
 */
@Config(qualifiers = "h1000dp")
public class SavedJobsTest extends Screens {

    @Test
    public void savedJobsListPutsAnAdRowBeforeTheSixthAndRemovesOne() throws Exception {
        // Saves jobs 601 to 606 of category 6 for this device.
        for (int job = 601; job <= 606; job++) {
            post("action", "save_job", "id", String.valueOf(job), "cat_id", "6", "imei_no", device);
        }
        SaveJobs saved = launch(SaveJobs.class);
        RecyclerView list = rows(saved, R.id.mResultDetail);
        // Six saved jobs plus one ad row give seven rows, and only position 5 shows the ad layout.
        assertEquals(7, list.getAdapter().getItemCount());
        for (int position = 0; position < 7; position++) {
            assertEquals(position == 5 ? View.VISIBLE : View.GONE, row(list, position).findViewById(R.id.mAdlay).getVisibility());
        }
        // The sixth job is pushed to position 6 by the ad row.
        assertEquals("High Court Clerk Recruitment 2026", text(row(list, 6), R.id.mName));

        row(list, 0).findViewById(R.id.mRemove).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes).performClick();
        started(SaveJobs.class);
        // After yes in the confirm dialog, the server is expected to hold five of the six saved
        // jobs.
        assertEquals(5, post("action", "save_job_list", "imei_no", device).getJSONArray("save").length());

        // The list still shows the rows from before the removal, so row 1 is job 602.
        tap(list, 1);
        started(SavedJobDetail.class);
        assertEquals("602", UtilMethods.getPreferenceString(app(), "cat_id"));
        assertEquals("6", UtilMethods.getPreferenceString(app(), "saved_catogery_id"));
    }

    @Test
    public void savedJobsSaysWhenThereAreNone() throws Exception {
        // A new device has nothing saved, so the server answers statuscode "2" and the empty view
        // must appear.
        View empty = launch(SaveJobs.class).findViewById(R.id.mEMpty);
        await(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void savedJobDetailShowsSharesAndDeletesAfterYes() throws Exception {
        post("action", "save_job", "id", "801", "cat_id", "8", "imei_no", device);
        // These preferences give the detail screen the saved job it shows; the title is expected
        // to come from "cat_type".
        UtilMethods.savePreference(app(), "cat_id", "801");
        UtilMethods.savePreference(app(), "saved_catogery_id", "8");
        UtilMethods.savePreference(app(), "cat_type", "Exam");
        SavedJobDetail detail = launch(SavedJobDetail.class);
        assertEquals("Exam", title(detail));
        assertTrue(page(detail).contains("Dates of the coming exams."));
        detail.findViewById(R.id.fabShare).performClick();
        assertEquals("Share Job", shared());
        // On a saved job, the save button asks to delete it; after yes, the server has no saved
        // jobs left and answers statuscode "2".
        detail.findViewById(R.id.fabSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        started(SaveJobs.class);
        assertEquals("2", post("action", "save_job_list", "imei_no", device).getString("statuscode"));
    }
}
