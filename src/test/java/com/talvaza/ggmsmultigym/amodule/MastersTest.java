package com.talvaza.ggmsmultigym.amodule;

import com.talvaza.ggmsmultigym.TestBackend;
import com.talvaza.ggmsmultigym.amodule.application.batch.activity.AddBatch;
import com.talvaza.ggmsmultigym.amodule.application.planmaster.activity.AddPlan;
import com.talvaza.ggmsmultigym.amodule.application.planmaster.activity.ManagePlan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Plans, batches, classes, taxes, freebies and customer categories (issue 13, area A5), from the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MastersTest {

    private static Map<String, String> row(String table, String key, String value) throws Exception {
        for (Map<String, String> r : TestBackend.get().table(table)) if (value.equals(r.get(key))) return r;
        return null;
    }

    @Test
    public void planIsAddedAssignedEditedAndDeleted() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Plans");
        assertEquals(ManagePlan.class.getName(), app.screenName());
        app.click("menu_addItem");
        assertEquals(AddPlan.class.getName(), app.screenName());
        app.select("sp_pType", "GYM").type("et_planName", "Quarterly").type("et_planAmount", "4000")
                .type("et_pDuration_gym", "90").type("et_pDesc", "Three months").click("btn_submit");
        Map<String, String> plan = row("plans", "plan_name", "Quarterly");
        assertEquals("4000", plan.get("price"));
        assertEquals("90", plan.get("duo"));
        // A new plan is in no organisation yet: it is listed under "Recently added", then assigned.
        app.click("rb_unass");
        assertTrue(app.rowText("rv_managePlan", 1), app.rowText("rv_managePlan", 1).contains("Quarterly"));
        app.row("rv_managePlan", 1, "iv_assign").row("rv_allorg", 1, "chk_select").click("tv_submit");
        assertEquals("1", plan.get("org_ids"));
        app.click("rb_ass");
        assertTrue(app.rowText("rv_managePlan", 1), app.rowText("rv_managePlan", 1).contains("Benaras Fitness Lanka"));
        app.row("rv_managePlan", 1, "iv_edit").type("et_planAmount", "4500").click("btn_submit");
        assertEquals("4500", plan.get("price"));
        app.row("rv_managePlan", 1, "iv_delete").click("Yes");
        assertEquals(null, row("plans", "plan_name", "Quarterly"));
        assertTrue(app.text(), !app.text().contains("Quarterly"));
    }

    @Test
    public void batchIsAddedAssignedEditedAndDeleted() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Batches").click("menu_addItem");
        app.type("et_batch", "Noon").type("et_limit", "15").pickDate("tp_open=12:00").pickDate("tp_close=13:30").click("btn_submit");
        Map<String, String> batch = row("batches", "batch", "Noon");
        assertEquals("15", batch.get("b_limit"));
        assertEquals("12:00:00", batch.get("from_time"));
        assertEquals("13:30:00", batch.get("to_time"));
        app.click("rb_unass").row("rv_batch", 1, "iv_assign").row("rv_allorg", 1, "chk_select").click("tv_submit");
        assertEquals("1", batch.get("org_ids"));
        app.click("rb_ass");
        String shown = app.rowText("rv_batch", 1);
        assertTrue(shown, shown.contains("Noon (15)") && shown.contains("12:00 PM to 01:30 PM") && shown.contains("Benaras Fitness Lanka"));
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
        int sent = TestBackend.get().log.size();
        app.type("et_limit", "15").click("btn_submit");
        assertEquals(AddBatch.class.getName(), app.screenName());
        assertEquals(sent, TestBackend.get().log.size());
        assertEquals(2, TestBackend.get().table("batches").size());
    }
}
