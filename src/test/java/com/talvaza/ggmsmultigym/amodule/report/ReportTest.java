package com.talvaza.ggmsmultigym.amodule.report;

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

/** Member and operations reports, each against the seed: Ravi Kumar (annual gym plan, 2500 due) and Priya Sharma (joined today, PT with Tarun, referred by Ravi). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReportTest {
    private static void has(AppDriver app, String list, int row, String... texts) {
        String t = app.rowText(list, row);
        for (String x : texts) assertTrue(t, t.contains(x));
    }

    @Test
    public void memberReportListsAllMembersThenTheLiveOnesAndTheExpiredOnes() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Member report");
        assertEquals(MemReport.class.getName(), app.screenName());
        has(app, "rv_stu_report", 1, "BF1001", "Ravi Kumar", "Annual Gym", "12500", "2500");
        has(app, "rv_stu_report", 2, "BF1021", "Priya Sharma", "NA");

        app.select("mem_type", "Live");
        has(app, "rv_stu_report", 1, "Ravi Kumar");
        assertEquals("", app.rowText("rv_stu_report", 2));

        app.select("mem_type", "Expired");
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
        has(app, "rv_report", 2, "BF1021", "Priya Sharma");
    }

    @Test
    public void planReportShowsEachPlansCollectionForAllDatesAndForADay() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Plan report");
        has(app, "rv_report", 1, "Annual Gym", "Price: 12000", "Collection: 10000");
        has(app, "rv_report", 2, "Personal Training", "Collection: 0");

        // The seeded receipt was taken 30 days ago: a report for today collects nothing.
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
        app.back().drawer("Referred report");
        has(app, "rv_report", 1, "Priya Sharma", "Ravi Kumar");
        app.back().drawer("Today events");
        // Priya's wedding anniversary is today.
        has(app, "rv_report", 1, "BF1021", "Priya Sharma", "9450000021");
        assertEquals("", app.rowText("rv_report", 2));
    }
}
