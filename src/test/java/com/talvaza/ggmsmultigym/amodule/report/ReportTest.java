package com.talvaza.ggmsmultigym.amodule.report;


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
 * Member and operations reports, each against the seed of the first organisation: Ravi Kumar (live annual plan, 2500 due;
 * two personal training plans of 6000, 5000 and 6000 received, 1000 due),
 * Kavita Rao (plan ended 35 days ago, 3000 due; born and married on today's date) and Priya Sharma (joined today, no gym
 * plan, PT with Tarun Trainer, referred by Ravi, came through Facebook, married on today's date).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReportTest {
    /** Row n (from 1) of a list, scrolled to, holds each of the texts. */
    static void has(AppDriver app, String list, int row, String... texts) {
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
        has(app, "rv_stu_report", 1, "BF1001", "Ravi Kumar", "Annual Gym", "24500", "3500");
        has(app, "rv_stu_report", 2, "BF1002", "Kavita Rao", "Annual Gym", "12000", "3000");
        has(app, "rv_stu_report", 3, "BF1021", "Priya Sharma", "NA");

        app.select("mem_type", "Live");
        has(app, "rv_stu_report", 1, "Ravi Kumar");
        assertFalse(app.text(), app.text().contains("Kavita Rao") || app.text().contains("Priya Sharma"));

        app.select("mem_type", "Expired");
        has(app, "rv_stu_report", 1, "Kavita Rao");
        assertEquals(1, rows(app, "rv_stu_report"));
        assertFalse(app.text(), app.text().contains("Ravi Kumar"));
    }

    @Test
    public void joinedMembersShowThisMonthsJoining() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Joined members");
        has(app, "rv_report", 1, "BF1021", "Priya Sharma", "NA");
    }

    @Test
    public void batchReportListsTheMembersOfThePickedBatch() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Batch report").select("badge_type", "Morning");
        has(app, "rv_report", 1, "BF1001", "Ravi Kumar", "Annual Gym");
        has(app, "rv_report", 2, "BF1002", "Kavita Rao");
        has(app, "rv_report", 3, "BF1021", "Priya Sharma");
    }

    @Test
    public void planReportShowsEachPlansCollectionForAllDatesAndForADay() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Plan report");
        // Ravi's 10000 and Kavita's 9000, then Ravi's 5000 and 6000 (the second organisation's receipt is not counted).
        has(app, "rv_report", 1, "Annual Gym", "Price: 12000", "Collection: 19000");
        has(app, "rv_report", 2, "Personal Training", "Collection: 11000");

        // The seeded receipts were taken 10 days ago or earlier: a report for today collects nothing.
        app.click("rb_date").click("rel_date").pickDate(LocalDate.now().toString());
        has(app, "rv_report", 1, "Annual Gym", "Collection: 0");
    }

    @Test
    public void trainerPtReportListsTheTrainersPtMembers() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Trainer PT report").select("trainer_type", "Tarun Trainer");
        has(app, "rv_report", 1, "Priya Sharma", "Personal Training", LocalDate.now().plusDays(30).toString());
    }

    @Test
    public void promotionEventsReferralsAndTodaysEventsComeFromTheMembersDetails() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Promotion events");
        has(app, "rv_report", 1, "Priya Sharma", "Facebook");
        assertEquals(1, rows(app, "rv_report"));
        app.back().drawer("Referred report");
        has(app, "rv_report", 1, "Priya Sharma", "Ravi Kumar");
        app.back().drawer("Today events");
        has(app, "rv_report", 1, "BF1002", "Kavita Rao");
        has(app, "rv_report", 2, "BF1021", "Priya Sharma");
        assertEquals(2, rows(app, "rv_report"));
    }
}
