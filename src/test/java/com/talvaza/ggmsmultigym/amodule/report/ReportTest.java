package com.talvaza.ggmsmultigym.amodule.report;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.ggmsmultigym.TestBackend;
import com.talvaza.ggmsmultigym.amodule.application.report.memberReport.activity.MemReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Member and operations reports, each against the seed of the first organisation: Ravi Kumar (live annual plan, 2500 due),
 * Priya Sharma (plan ended 35 days ago, 3000 due; born and married on today's date) and Neha Gupta (joined today, no gym
 * plan, PT with Tarun Trainer, referred by Ravi, came through Facebook).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReportTest {
    /** Row n (from 1) of a list, scrolled to, holds each of the texts. */
    static void has(AppDriver app, String list, int row, String... texts) {
        RecyclerView rv = (RecyclerView) app.find(list);
        rv.scrollToPosition(row - 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        String t = app.rowText(list, row);
        for (String x : texts) assertTrue(t, t.contains(x));
    }

    static int rows(AppDriver app, String list) {
        return ((RecyclerView) app.find(list)).getAdapter().getItemCount();
    }

    @Test
    public void memberReportListsAllMembersThenTheLiveOnesAndTheExpiredOnes() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Member report");
        assertEquals(MemReport.class.getName(), app.screenName());
        has(app, "rv_stu_report", 1, "BF1001", "Ravi Kumar", "Annual Gym", "12500", "2500");
        has(app, "rv_stu_report", 2, "BF1002", "Priya Sharma", "Annual Gym", "12000", "3000");
        has(app, "rv_stu_report", 3, "BF1021", "Neha Gupta", "NA");

        app.select("mem_type", "Live");
        has(app, "rv_stu_report", 1, "Ravi Kumar");
        assertEquals(1, rows(app, "rv_stu_report"));

        app.select("mem_type", "Expired");
        has(app, "rv_stu_report", 1, "Priya Sharma");
        assertFalse(app.text(), app.text().contains("Ravi Kumar"));
    }

    @Test
    public void joinedMembersShowThisMonthsJoining() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Joined members");
        has(app, "rv_report", 1, "BF1021", "Neha Gupta", "NA");
    }

    @Test
    public void batchReportListsTheMembersOfThePickedBatch() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Batch report").select("badge_type", "Morning");
        has(app, "rv_report", 1, "BF1001", "Ravi Kumar", "Annual Gym");
        has(app, "rv_report", 2, "BF1002", "Priya Sharma");
        has(app, "rv_report", 3, "BF1021", "Neha Gupta");
    }

    @Test
    public void planReportShowsEachPlansCollectionForAllDatesAndForADay() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Plan report");
        // Ravi's 10000 and Priya's 9000 (the second organisation's receipt is not counted).
        has(app, "rv_report", 1, "Annual Gym", "Price: 12000", "Collection: 19000");
        has(app, "rv_report", 2, "Personal Training", "Collection: 0");

        // The seeded receipts were taken 30 and 400 days ago: a report for today collects nothing.
        app.click("rb_date").click("rel_date").pickDate(LocalDate.now().toString());
        has(app, "rv_report", 1, "Annual Gym", "Collection: 0");
    }

    @Test
    public void trainerPtReportListsTheTrainersPtMembers() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Trainer PT report").select("trainer_type", "Tarun Trainer");
        has(app, "rv_report", 1, "Neha Gupta", "Personal Training", LocalDate.now().plusDays(30).toString());
    }

    @Test
    public void promotionEventsReferralsAndTodaysEventsComeFromTheMembersDetails() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Promotion events");
        has(app, "rv_report", 1, "Neha Gupta", "Facebook");
        assertEquals(1, rows(app, "rv_report"));
        app.back().drawer("Referred report");
        has(app, "rv_report", 1, "Neha Gupta", "Ravi Kumar");
        app.back().drawer("Today events");
        has(app, "rv_report", 1, "BF1002", "Priya Sharma");
        assertEquals(1, rows(app, "rv_report"));
    }
}
