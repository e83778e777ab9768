/*
 * Robolectric tests that drive the admin's freeze-request and dues screens through AppDriver, then
 * check both the screen text and the rows TestBackend keeps. The freeze tests follow one request
 * from pending through start and end, or to rejection, and compare the member plan's end date with
 * day offsets from today. The dues tests open the dashboard's twelfth tile and check the totals
 * and the split between gym and PT dues. They also check that the list loads further rows in pages
 * as it is scrolled.
 */
package com.talvaza.ggmsmultigym.billing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.ggmsmultigym.TestBackend;
import com.talvaza.ggmsmultigym.amodule.application.dueAmt.activity.ManageDueAmt;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.FreezeRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A4: the freeze requests (drawer) and the dues list (the dashboard's due tile). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FreezeAndDuesTest {
    /**
     * Every expected date in the assertions is written as an offset from this one day.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /**
     * The gym plan billed on invoice INV-1. Rows.one fails the test unless exactly one plan row
     * has that invoice number.
     */
    private static Map<String, String> gymPlan() throws Exception {
        return Rows.one("member_plans", "invoice_no", "INV-1");
    }

    @Test
    public void approvingAFreezeMovesThePlanEndByTheFrozenDays() throws Exception {
        AppDriver app = Admin.paid().drawer("Freeze requests");
        assertEquals(FreezeRequest.class.getName(), app.screenName());
        assertTrue(app.text(), app.text().contains("Ravi Kumar") && app.text().contains("#tv_status: Start"));

        // Start: the dialog offers the requested freeze start; the requested end (10 days on) moves the plan end.
        app.row("rv_managefRwq", 1, "tv_status");
        // The dialog fills in the requested freeze start, two days after today.
        assertTrue(app.text(), app.text().contains("#header: Start Freeze") && app.text().contains("#tv_fromdate: " + TODAY.plusDays(2)));
        app.click("btn_ok");
        Map<String, String> request = Rows.one("freeze_requests", "id", "1");
        assertEquals("success_start", request.get("status"));
        // Worked: before any freeze the plan ends 335 days from today, as the rejection test
        // shows. Starting the 10-day freeze adds those days, giving 345.
        assertEquals(TODAY.plusDays(345).toString(), gymPlan().get("end_date"));
        assertTrue(app.text(), app.text().contains("#tv_status: Freezed"));
        // The started request has left the pending ones.
        app.click("rb_pending");
        assertTrue(app.text(), !app.text().contains("Ravi Kumar"));
        app.click("rb_done");
        assertTrue(app.text(), app.text().contains("Ravi Kumar"));

        // End on the requested end date: the plan end stays moved by the same 10 days.
        app.row("rv_managefRwq", 1, "tv_cancle");
        assertTrue(app.text(), app.text().contains("#header: End Freeze"));
        app.click("btn_ok");
        // request is the stored row itself, not a copy, so reading it again shows the status the
        // end action wrote without a new lookup.
        assertEquals("success_end", request.get("status"));
        // The freeze ran from today+2 to today+12, the same 10 days already added, so ending on
        // the requested date leaves the plan end at 345.
        assertEquals(TODAY.plusDays(12).toString(), request.get("f_end_date"));
        assertEquals(TODAY.plusDays(345).toString(), gymPlan().get("end_date"));
        assertTrue(app.text(), app.text().contains("#tv_status: Done"));
    }

    @Test
    public void rejectingAPendingRequestDeletesIt() throws Exception {
        AppDriver app = Admin.paid().drawer("Freeze requests");
        app.row("rv_managefRwq", 1, "tv_cancle");
        app.click("Yes");
        assertEquals("Freeze request deleted", app.latestToast());
        assertTrue(Rows.where("freeze_requests", "id", "1").isEmpty());
        // Rejecting deletes the request without touching the plan, so its end stays at the
        // unfrozen 335 days.
        assertEquals(TODAY.plusDays(335).toString(), gymPlan().get("end_date"));
        assertTrue(app.text(), !app.text().contains("Ravi Kumar"));
    }

    @Test
    public void theDueTileListsTheUnpaidGymPlansAndAddOns() throws Exception {
        // Tile 12 of the dashboard is the due tile, and its card opens the dues screen.
        AppDriver app = Admin.paid().row("rv_dash", 12, "cv_item");
        assertEquals(ManageDueAmt.class.getName(), app.screenName());
        String gym = app.text();
        // Ravi's 2500 and Priya's 3000 (her plan has ended), and Ravi's PT due of 1000.
        assertTrue(gym, gym.contains("Total Due: 6500"));
        // Two rows under the gym filter, one for each member with a gym due. The PT due only shows
        // after switching to the PT radio button.
        assertEquals(2, ((RecyclerView) app.find("rv_dueAmtRv")).getAdapter().getItemCount());
        String ravi = app.rowText("rv_dueAmtRv", 1);
        // The due is the total less the amount paid: 12500 - 10000 = 2500.
        assertTrue(ravi, ravi.contains("#d_name: Ravi Kumar") && ravi.contains("#tv_total: 12500")
                && ravi.contains("#tv_paid: 10000") && ravi.contains("#tv_due: 2500"));
        app.click("rb_pt");
        // Under PT the 1000 due shows, and the member whose only due is a gym plan drops out of
        // the list.
        assertTrue(app.text(), app.text().contains("#tv_due: 1000") && !app.text().contains("Priya Sharma"));
    }

    @Test
    public void duesComeFiftyAPageAndTheNextPageLoadsAtTheEndOfTheList() throws Exception {
        TestBackend.fresh();
        // The list returned is the backend's own table, so rows added to it are seen by the app's
        // next request.
        List<Map<String, String>> invoices = TestBackend.get().table("payments");
        for (int i = 2; i <= 61; i++) {
            // Each copy is a new HashMap, so changing its id and invoice number leaves the INV-1
            // row intact. The numbers INV2 to INV61 have no hyphen, so Rows.one on "INV-1" still
            // finds only the original.
            Map<String, String> inv = new HashMap<>(Rows.one("payments", "invoice_no", "INV-1"));
            inv.put("id", String.valueOf(i));
            inv.put("invoice_no", "INV" + i);
            invoices.add(inv);
        }
        AppDriver app = Admin.onDashboard().row("rv_dash", 12, "cv_item");
        RecyclerView list = (RecyclerView) app.find("rv_dueAmtRv");
        // Only the first page of 50 out of the 62 dues is loaded at first.
        assertEquals(50, list.getAdapter().getItemCount());
        // 62 dues: the seeded two of this organisation and the 60 added.
        list.scrollToPosition(49);
        // A fixed 1080x1920 measure and layout gives the list a size, so the scroll to index 49
        // (the last row of the first page) is carried out and reaches the end of the loaded rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Waits up to 4000 ms for the second page to be fetched and appended: 50 + 12 = 62.
        app.settle(4000);
        assertEquals(62, list.getAdapter().getItemCount());
    }
}
