/*
 * Checks diet management as an admin in three tests. A diet with an attached image is added,
 * edited and deleted. A PDF attachment opens in a viewer. An assigned diet appears on the member's
 * own tab. Each test drives the screens through Staff and AppDriver, then looks the diet up by
 * name in TestBackend's diets table.
 */
package com.talvaza.ggmsmultigym.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvaza.ggmsmultigym.TestBackend;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import androidx.recyclerview.widget.RecyclerView;

import start.AppDriver;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DietTest {
    /**
     * Image attached to new diets here, and to new exercises in ExerciseTest.
     */
    static final String PICTURE = "src/test/resources/gym-qr-1-1.png";

    /**
     * Returns the first diets row whose diet_name matches the given name, or null when none does.
     */
    static Map<String, String> diet(String name) throws Exception {
        for (Map<String, String> r : TestBackend.get().table("diets")) if (name.equals(r.get("diet_name"))) return r;
        return null;
    }

    @Test
    public void dietWithAnAttachedFileAddedEditedAndDeleted() throws Exception {
        AppDriver app = Staff.admin();
        app.drawer("Diets");
        assertTrue(app.text(), app.text().contains("Weight loss"));
        // The time picker is given 08:30. That is stored as 08:30 and shown on the edit sheet as
        // 8:30 AM.
        app.menu("Add").type("et_dietcat", "Muscle gain").click("tv_time1").pickDate("08:30")
                .type("et_qty1", "4").type("et_food1", "Eggs").type("et_dietprescribed", "Asha Admin");
        app.click("add_image").file(PICTURE);
        app.click("btn_submit");
        assertTrue(app.screenName().endsWith("ManageDiet"));
        assertTrue(Staff.rows(app, "rv_manadeDiet").contains("Muscle gain"));
        Map<String, String> d = diet("Muscle gain");
        assertEquals("08:30", d.get("time"));
        assertEquals("Eggs", d.get("food"));
        // The stored attachment name ends in 0.png.
        assertTrue(d.get("diet_digital"), d.get("diet_digital").endsWith("0.png"));

        // The seed holds one diet, Weight loss, so the new diet is row 2.
        app.row("rv_manadeDiet", 2, "iv_edit");
        assertTrue(app.text(), app.text().contains("[Muscle gain]") && app.text().contains("8:30 AM"));
        // Only the food is retyped and no file is picked again, yet the saved time and attachment
        // stay as they were.
        app.type("et_food1", "Boiled eggs").click("btn_submit");
        assertEquals("Boiled eggs", diet("Muscle gain").get("food"));
        assertEquals("08:30", diet("Muscle gain").get("time"));
        assertTrue(diet("Muscle gain").get("diet_digital").endsWith("0.png"));

        app.row("rv_manadeDiet", 2, "iv_delete").click("Yes");
        assertFalse(Staff.rows(app, "rv_manadeDiet").contains("Muscle gain"));
        // Deleting leaves only the one seed diet.
        assertEquals(1, TestBackend.get().table("diets").size());
    }

    @Test
    public void attachedPdfOpensInTheViewer() throws Exception {
        AppDriver app = Staff.admin();
        app.drawer("Diets").menu("Add").type("et_dietcat", "Kids diet").click("add_image").file("src/test/resources/diet-chart.pdf");
        app.click("btn_submit");
        assertTrue(diet("Kids diet").get("diet_digital").endsWith("0.pdf"));
        // Tapping the diet icon on row 2 opens the attached PDF in WebUrlActivity.
        app.row("rv_manadeDiet", 2, "ivDiet");
        assertTrue(app.screen(), app.screenName().endsWith("WebUrlActivity"));
        assertTrue(app.text(), app.text().contains("Kids diet"));
    }

    @Test
    public void assignedDietShowsOnTheMembersDietTab() throws Exception {
        AppDriver app = Staff.admin();
        List<Map<String, String>> rows = TestBackend.get().table("assigned_diets");
        // The count before the add tells where the new row lands: at index before, with the table
        // growing by one.
        int before = rows.size();
        app.drawer("Assign diet").menu("Add").click("tv_selectName").select("listivew", "Ravi Kumar (1001)");
        app.select("sp_ucatName", "Weight loss").click("button_submit");
        assertEquals(before + 1, rows.size());
        Map<String, String> added = rows.get(before);
        assertEquals("1", added.get("member_id"));
        assertEquals("Weight loss", added.get("category"));
        // The assigned row carries Oats in its food2 field, which comes with the Weight loss
        // choice.
        assertEquals("Oats", added.get("food2"));
        assertTrue(Staff.rows(app, "rv_assignDiet").contains("Ravi Kumar"));
        // An add after an edit sheet starts with no member, as the first one did.
        app.row("rv_assignDiet", 1, "iv_edit").click("button_cancel");
        // This add picks no member, so submitting writes nothing and the count stays at before +
        // 1.
        app.menu("Add").select("sp_ucatName", "Weight loss").click("button_submit");
        assertEquals(before + 1, rows.size());

        app = Staff.signOutAndInAsMember(app);
        app.click("Diet");
        // The member's tab lists every assigned row with member_id 1, earlier rows included.
        long his = rows.stream().filter(r -> "1".equals(r.get("member_id"))).count();
        assertEquals(his, ((RecyclerView) app.find("rv_myDiet")).getAdapter().getItemCount());
        assertTrue(app.text(), app.text().contains("Weight loss") && app.text().contains("Oats"));
    }
}
