/*
 * Robolectric tests of the member side of the app, run after a seeded member signs in. They cover
 * the Plan tab's batch change, class booking, invoice print and trainer review, then the diet,
 * exercise, measurement and reminder tabs. Each action goes through AppDriver, and its effect is
 * read back from TestBackend's tables (batches, members, class_requests, reviews) as well as from
 * the screen text. Tests that edit seed rows do so before the member signs in, so the app loads
 * the edited rows.
 */
package com.talvaza.ggmsmultigym.member;

import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.TestBackend;
import com.talvaza.ggmsmultigym.amodule.application.exercise.activity.PlayVideo;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.MemberInvoice;
import com.talvaza.ggmsmultigym.umodule.activity.UserHome;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The member home's Plan tab and the other tabs, from the seeded member's sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MemberPlanFragmentTest {
    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.get();
    }

    @Test
    public void aBatchChangeIsStored() throws Exception {
        TestBackend.fresh();
        // The app compares times of day only: a batch starting at 23:59 can be asked for all day.
        Map<String, String> evening = TestBackend.get().table("batches").stream().filter(b -> b.get("batch").equals("Evening")).findFirst().get();
        // The map is the stored batch row, so these puts change what the app loads after sign-in.
        evening.put("from_time", "23:59");
        evening.put("batch_change", "0");
        AppDriver app = TestBackend.signIn("9450000002", "member123", true);
        app.click("tv_change");
        assertTrue(app.text(), app.text().contains("Evening ("));
        app.row("rv_batchlist", 1, "tv_reqnow");
        assertEquals("Batch updated", app.latestToast());
        assertEquals(UserHome.class.getName(), app.screenName());
        // The member row with id 1 now holds the evening batch's id in its batch column.
        assertEquals(evening.get("id"), TestBackend.get().table("members").stream().filter(m -> m.get("id").equals("1")).findFirst().get().get("batch"));
        assertTrue(app.text(), app.text().contains("#tv_name: Evening"));
    }

    @Test
    public void aClassBookingRequestIsStored() throws Exception {
        AppDriver app = TestBackend.member().click("rb_class");
        assertTrue(app.text(), app.text().contains("#tv_planName: Zumba"));
        // button1 is the positive button of the platform alert dialog, which confirms the request.
        app.row("rv_myplan", 1, "btn_req").click("button1");
        assertEquals("Your request has been sent", app.latestToast());
        List<Map<String, String>> asked = TestBackend.get().table("class_requests");
        // Exactly one request is stored: class 1 for member 1.
        assertEquals(1, asked.size());
        assertEquals("1", asked.get(0).get("class_id"));
        assertEquals("1", asked.get(0).get("member_id"));
        // After the request, the same row's button text turns to REQUESTED.
        assertTrue(app.rowText("rv_myplan", 1), app.rowText("rv_myplan", 1).contains("#btn_req: REQUESTED"));
    }

    @Test
    public void theInvoicePrintShowsTheStoredInvoice() throws Exception {
        AppDriver app = TestBackend.member();
        app.row("rv_invoice", 1, "tv_print");
        assertEquals(MemberInvoice.class.getName(), app.screenName());
        assertTrue(app.text(), app.text().contains("Invoice No: INV-1"));
        // The printed due matches the 2500 left on INV-1 (12500 total, 10000 paid).
        assertTrue(app.text(), app.text().contains("Due: 2500"));
    }

    /** The rating icon shows only in builds whose package names "solitaire"; here the test presses it where it hides. */
    private static AppDriver reviewSheetOfThePtPlan() throws Exception {
        AppDriver app = TestBackend.member();
        app.click("rb_pt");
        RecyclerView plans = (RecyclerView) app.find("rv_myplan");
        // findViewHolderForAdapterPosition(0) gets the first PT plan's bound row. performClick
        // then fires the rating view's click listener directly.
        plans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rate_this).performClick();
        // settle lets the review sheet open before the driver is returned.
        return app.settle();
    }

    @Test
    public void aTrainerRatingAndReviewAreStored() throws Exception {
        AppDriver app = reviewSheetOfThePtPlan();
        ((RatingBar) app.find("rating_bar")).setRating(4);
        // The rating of 4 is set directly on the RatingBar before the comment is typed and
        // submitted.
        app.type("ed_comment", "Patient and clear").click("bttn_submit");
        assertEquals("Thank you for rating your trainer", app.latestToast());
        List<Map<String, String>> reviews = TestBackend.get().table("reviews");
        assertEquals(1, reviews.size());
        assertEquals("4", reviews.get(0).get("rating"));
        // The stored review carries the PT plan's trainer id and the rating as the text "4".
        assertEquals("102", reviews.get(0).get("trainer_id"));
        assertEquals("Patient and clear", reviews.get(0).get("review"));
    }

    @Test
    public void aReviewWithNoRatingIsRefused() throws Exception {
        AppDriver app = reviewSheetOfThePtPlan();
        // Only a comment is typed, and the rating is left at none.
        app.type("ed_comment", "Good").click("bttn_submit");
        assertEquals("Please rate the trainer", app.latestToast());
        // Nothing is stored when the review is refused.
        assertTrue(TestBackend.get().table("reviews").isEmpty());
    }

    @Test
    public void theTabsShowTheStoredRows() throws Exception {
        AppDriver app = TestBackend.member().click("nav_udiet");
        assertTrue(app.rowText("rv_myDiet", 1), app.rowText("rv_myDiet", 1).contains("#tv_food1: Warm water with lemon"));
        assertTrue(app.rowText("rv_myDiet", 2), app.rowText("rv_myDiet", 2).contains("#tv_dietcat: Muscle gain"));
        app.click("nav_uexercise");
        // The (?s) flag lets .* span lines, so the pattern checks that both categories appear and
        // in this order.
        assertTrue(app.text(), app.text().matches("(?s).*#tv_excat: Chest day.*#tv_excat: Leg day.*"));
        app.click("iv_videoimg");
        assertEquals(PlayVideo.class.getName(), app.screenName());
        assertTrue(app.text(), app.text().contains("#tv_title: Bench press"));
        // back returns from the video player to the home tabs before the measurement tab is
        // opened.
        app.back().click("nav_umeasure");
        assertTrue(app.text(), app.text().contains("#tv_mName: Ravi Kumar (2)"));
        app.click("tv_view");
        // Splitting on the label and subtracting one counts how often it occurs: two measurement
        // dates.
        assertEquals(2, app.text().split("#tvDate: ").length - 1);
        app.back().click("nav_ureminder");
        String reminders = app.text();
        // Reminders for both of the member's dues: 2500 on the gym plan and 1000 on the PT plan.
        assertTrue(reminders, reminders.contains("#tv_remindAmt: 2500") && reminders.contains("#tv_remindAmt: 1000"));
    }

    @Test
    public void aMemberWithNoDietIsToldSo() throws Exception {
        TestBackend.fresh();
        // Priya has no diet assigned.
        AppDriver app = TestBackend.signIn("9450000021", "member123", true).click("nav_udiet");
        // For a member with no diet, the adapter is empty and the empty-state text shows.
        assertEquals(0, ((RecyclerView) app.find("rv_myDiet")).getAdapter().getItemCount());
        assertTrue(app.text(), app.text().contains("#tv_notfount: No data found"));
    }
}
