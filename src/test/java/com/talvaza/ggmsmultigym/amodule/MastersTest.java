/*
 * Drives the admin screens for plans, batches, taxes, freebies, customer categories and classes
 * through AppDriver, then checks both the screen and the rows that TestBackend holds. Each test
 * starts from TestBackend.adminPaid(), opens a screen from the drawer, fills views by their id
 * names and submits, and the row helper looks up the stored record by one column. A record fetched
 * by row is read again after later steps, so these assertions see the app's edits only because the
 * backend changes that same map. Within a test, the add, assign, edit and delete steps must run in
 * order, since each step finds the record where the one before left it.
 */
package com.talvaza.ggmsmultigym.amodule;

import com.talvaza.ggmsmultigym.TestBackend;
import com.talvaza.ggmsmultigym.amodule.application.batch.activity.AddBatch;
import com.talvaza.ggmsmultigym.amodule.application.planmaster.activity.AddPlan;
import com.talvaza.ggmsmultigym.amodule.application.planmaster.activity.ManagePlan;
import com.talvaza.ggmsmultigym.amodule.application.scheduling.CalenderAct;
import com.talvaza.ggmsmultigym.amodule.application.scheduling.ManageClass;
import com.talvaza.ggmsmultigym.ui.adapter.classbooking.ClassBooking;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Map;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Plans, batches, classes, taxes, freebies and customer categories, from the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MastersTest {

    /**
     * Scans the named backend table for the first row whose key column equals value, and returns
     * null when none does; the delete checks rely on that null. A row without the key column never
     * matches, because value.equals(null) is false.
     */
    private static Map<String, String> row(String table, String key, String value) throws Exception {
        for (Map<String, String> r : TestBackend.get().table(table)) if (value.equals(r.get(key))) return r;
        return null;
    }

    @Test
    public void planIsAddedAssignedEditedAndDeleted() throws Exception {
        // drawer opens a screen by its menu title: the list screen comes first, and the add form
        // opens only from its toolbar item.
        AppDriver app = TestBackend.adminPaid().drawer("Plans");
        assertEquals(ManagePlan.class.getName(), app.screenName());
        app.click("menu_addItem");
        assertEquals(AddPlan.class.getName(), app.screenName());
        // The plan type is picked before the fields are filled; the 90-day duration is stored in
        // the column duo, which is checked below.
        app.select("sp_pType", "GYM").type("et_planName", "Quarterly").type("et_planAmount", "4000")
                .type("et_pDuration_gym", "90").type("et_pDesc", "Three months").click("btn_submit");
        Map<String, String> plan = row("plans", "plan_name", "Quarterly");
        assertEquals("4000", plan.get("price"));
        assertEquals("90", plan.get("duo"));
        // A new plan is in no organisation yet: it is listed under "Recently added", then assigned.
        app.click("rb_unass");
        // Row indexes given to rowText and row start at 1, so 1 is the first listed plan.
        assertTrue(app.rowText("rv_managePlan", 1), app.rowText("rv_managePlan", 1).contains("Quarterly"));
        // Assigning opens the organisation list rv_allorg; ticking its first entry and submitting
        // stores that organisation's id, 1, in org_ids.
        app.row("rv_managePlan", 1, "iv_assign").row("rv_allorg", 1, "chk_select").click("tv_submit");
        assertEquals("1", plan.get("org_ids"));
        app.click("rb_ass");
        assertTrue(app.rowText("rv_managePlan", 1), app.rowText("rv_managePlan", 1).contains("Benaras Fitness Lanka"));
        // Only the amount is typed again, and the same map's price moves from 4000 to 4500.
        app.row("rv_managePlan", 1, "iv_edit").type("et_planAmount", "4500").click("btn_submit");
        assertEquals("4500", plan.get("price"));
        app.row("rv_managePlan", 1, "iv_delete").click("Yes");
        // Once deleted, the lookup returns null and the screen text no longer shows the name.
        assertEquals(null, row("plans", "plan_name", "Quarterly"));
        assertTrue(app.text(), !app.text().contains("Quarterly"));
    }

    @Test
    public void batchIsAddedAssignedEditedAndDeleted() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Batches").click("menu_addItem");
        // pickDate takes a view id and a time as id=HH:mm; the backend stores the time with
        // seconds, so 12:00 becomes 12:00:00.
        app.type("et_batch", "Noon").type("et_limit", "15").pickDate("tp_open=12:00").pickDate("tp_close=13:30").click("btn_submit");
        Map<String, String> batch = row("batches", "batch", "Noon");
        assertEquals("15", batch.get("b_limit"));
        assertEquals("12:00:00", batch.get("from_time"));
        assertEquals("13:30:00", batch.get("to_time"));
        app.click("rb_unass").row("rv_batch", 1, "iv_assign").row("rv_allorg", 1, "chk_select").click("tv_submit");
        assertEquals("1", batch.get("org_ids"));
        app.click("rb_ass");
        String shown = app.rowText("rv_batch", 1);
        // The list shows the limit in brackets after the name and the times in 12-hour form, so
        // 13:30 is shown as 01:30 PM.
        assertTrue(shown, shown.contains("Noon (15)") && shown.contains("12:00 PM to 01:30 PM") && shown.contains("Benaras Fitness Lanka"));
        // Only the opening time is picked again, so from_time moves to 11:30:00 while to_time
        // keeps 13:30:00.
        app.row("rv_batch", 1, "iv_edit").type("et_batch", "Midday").type("et_limit", "20").pickDate("tp_open=11:30").click("btn_submit");
        assertEquals("Midday", batch.get("batch"));
        assertEquals("20", batch.get("b_limit"));
        assertEquals("11:30:00", batch.get("from_time"));
        assertEquals("13:30:00", batch.get("to_time"));
        assertTrue(app.text(), app.text().contains("Midday (20)"));
        app.row("rv_batch", 1, "iv_delete").click("Yes");
        assertEquals(null, row("batches", "batch", "Midday"));
    }

    @Test
    public void batchWithoutANameIsRefusedBeforeAnythingIsSent() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Batches").click("menu_addItem");
        // Size of the request log before the submit; only entries after this mark are checked, so
        // requests made while the screen opened do not count.
        int sent = TestBackend.get().log.size();
        app.type("et_limit", "15").click("btn_submit");
        assertEquals(AddBatch.class.getName(), app.screenName());
        // No request to a path containing _batch.php may follow the refused submit, and the add
        // form stays open.
        assertTrue(TestBackend.get().log.subList(sent, TestBackend.get().log.size()).stream().noneMatch(l -> l.contains("_batch.php")));
        // The batches table still holds only its two seeded rows.
        assertEquals(2, TestBackend.get().table("batches").size());
    }

    @Test
    public void taxIsAddedEditedAndDeleted() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Taxes");
        // The two seeded taxes are listed before any is added.
        assertTrue(app.text(), app.text().contains("GST") && app.text().contains("Service Tax"));
        app.click("menu_addItem").type("et_tName", "Cess").type("et_tPercetage", "2").click("btn_submit");
        Map<String, String> tax = row("taxes", "tax", "Cess");
        assertEquals("2", tax.get("percentage"));
        // After the two seeded taxes, the new one is the third row.
        assertTrue(app.rowText("rv_manageTax", 3), app.rowText("rv_manageTax", 3).contains("Cess"));
        // Edit and delete go to {B}//update_tax.php, as the code writes it.
        app.row("rv_manageTax", 3, "iv_edit").type("et_tPercetage", "2.5").click("btn_submit");
        assertEquals("2.5", tax.get("percentage"));
        app.row("rv_manageTax", 3, "iv_delete").click("Yes");
        assertEquals(null, row("taxes", "tax", "Cess"));
        // The table is back to its two seeded taxes.
        assertEquals(2, TestBackend.get().table("taxes").size());
    }

    @Test
    public void freebieOfAPlanIsAddedAndDeleted() throws Exception {
        // Freebies are listed per plan, so picking a plan from sp_plan shows that plan's freebies,
        // here two seeded ones.
        AppDriver app = TestBackend.adminPaid().drawer("Freebies").select("sp_plan", "Annual Gym");
        assertTrue(app.text(), app.text().contains("Gym T-shirt") && app.text().contains("Shaker Bottle"));
        app.type("et_freebie", "Towel").click("btn_add");
        Map<String, String> towel = row("freebies", "freebies_name", "Towel");
        // The freebie is stored with the picked plan's id, 1 for the seeded annual plan.
        assertEquals("1", towel.get("plan_id"));
        assertTrue(app.text(), app.text().contains("Towel"));
        // The third row, the new entry after the two seeded freebies, is tapped itself with no
        // child view named, and the confirmation is answered Yes.
        app.row("lv_freebies", 3, null).click("Yes");
        assertEquals(null, row("freebies", "freebies_name", "Towel"));
        assertTrue(app.text(), !app.text().contains("Towel"));
    }

    @Test
    public void customerCategoryIsAddedAssignedEditedAndDeleted() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Customer categories");
        app.click("menu_addItem").type("et_custcat", "VIP").click("btn_submit");
        // Nothing is asserted on the new row's fields here; the map is kept for the assignment and
        // rename checks that follow.
        Map<String, String> cat = row("cust_cats", "cust_cat", "VIP");
        app.click("rb_unass").row("rv_custcat", 1, "iv_assign").row("rv_allorg", 1, "chk_select").click("tv_submit");
        assertEquals("1", cat.get("org_ids"));
        app.click("rb_ass");
        assertTrue(app.rowText("rv_custcat", 1), app.rowText("rv_custcat", 1).contains("VIP"));
        app.row("rv_custcat", 1, "iv_edit").type("et_custcat", "Premium").click("btn_submit");
        assertEquals("Premium", cat.get("cust_cat"));
        app.row("rv_custcat", 1, "iv_delete").click("Yes");
        assertEquals(null, row("cust_cats", "cust_cat", "Premium"));
    }

    @Test
    public void scheduledClassesAreListed() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Classes");
        assertEquals(ManageClass.class.getName(), app.screenName());
        String shown = app.text();
        // Each seeded class is listed with its 12-hour time range, and the first with its
        // trainer's name.
        assertTrue(shown, shown.contains("Zumba") && shown.contains("07:00 AM to 08:00 AM") && shown.contains("Tarun Trainer"));
        assertTrue(shown, shown.contains("Yoga") && shown.contains("06:00 PM"));
    }

    @Test
    public void theMonthCalendarShowsTheClassesOnTheirDays() throws Exception {
        // In this build the calendar opens from the member's class list (the admin's calendar menu is another brand's).
        AppDriver app = TestBackend.member().click("rb_class").row("rv_myplan", 1, "iv_calenderView");
        assertEquals(CalenderAct.class.getName(), app.screenName());
        // The calendar opens on the current month, titled with the full month name and the year.
        assertTrue(app.text(), app.text().contains(new SimpleDateFormat("MMMM yyyy").format(new Date())));
        CompactCalendarView calendar = (CompactCalendarView) app.find("compactcalendar_view");
        // Today at local midnight: the ISO date from LocalDate is parsed back into a Date so that
        // getEvents can be asked for that day.
        Date today = new SimpleDateFormat("yyyy-MM-dd").parse(LocalDate.now().toString());
        List<Event> events = calendar.getEvents(today);
        // Exactly one class falls on today, and each event carries its ClassBooking as data.
        assertEquals(1, events.size());
        assertEquals("Zumba", ((ClassBooking) events.get(0).getData()).getPlanName());
        // Three days on, Yoga is the second event of that day, read at index 1.
        assertEquals("Yoga", ((ClassBooking) calendar.getEvents(new SimpleDateFormat("yyyy-MM-dd").parse(LocalDate.now().plusDays(3).toString())).get(1).getData()).getPlanName());
        // Zumba's range (today~today+30) takes in its last day.
        assertEquals("Zumba", ((ClassBooking) calendar.getEvents(new SimpleDateFormat("yyyy-MM-dd").parse(LocalDate.now().plusDays(30).toString())).get(0).getData()).getPlanName());
    }
}
