package com.talvaza.ggmsmultigym.amodule;

import com.talvaza.ggmsmultigym.TestBackend;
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
}
