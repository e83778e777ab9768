/*
 * Drives the admin's master-data screens and checks each step against the backend's tables, for
 * enquiry types and exercise categories alike. Each test starts from Staff.admin, which resets and
 * pays the backend and signs in. It then adds an entry, assigns it to the first organisation from
 * the unassigned tab, and edits and deletes it from the assigned tab. The row helper reads every
 * stored value back.
 */
package com.talvaza.ggmsmultigym.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvaza.ggmsmultigym.TestBackend;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.AppDriver;

/** Enquiry types and exercise categories: added, assigned to the organisation, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MastersOfProgramTest {

    /**
     * Returns the first row of the table whose key column equals value, or null when none does. A
     * caller that chains get on the result fails with a NullPointerException, not an assertion
     * message, if the row is missing.
     */
    static Map<String, String> row(String table, String key, String value) throws Exception {
        for (Map<String, String> r : TestBackend.get().table(table)) if (value.equals(r.get(key))) return r;
        return null;
    }

    @Test
    public void enquiryTypeAddedAssignedEditedAndDeleted() throws Exception {
        AppDriver app = Staff.admin();
        app.drawer("Enquiry types");
        // The two seeded types must be listed; the final size check of two relies on them.
        assertTrue(app.text().contains("Walk-in") && app.text().contains("Phone call"));
        app.menu("Add").settle();
        app.type("et_enqtype", "Referral").click("btn_submit");
        assertTrue(app.screenName().endsWith("ManageEnquiryType"));
        // A new entry starts with an empty org_ids, which is why it shows on the unassigned tab.
        assertEquals("", row("enquiry_types", "inq_type", "Referral").get("org_ids"));
        app.click("rb_unass");
        assertTrue(app.text(), app.text().contains("Referral"));
        // Submit pressed before the picker lists the organisations, so none is ticked: nothing is assigned.
        app.find("iv_assign").performClick();
        app.click("tv_submit");
        assertEquals("", row("enquiry_types", "inq_type", "Referral").get("org_ids"));
        // Rows are numbered from 1, as Staff.rows counts them: the new type's assign icon, then
        // the first organisation's checkbox, then submit.
        app.row("rv_enqType", 1, "iv_assign").row("rv_allorg", 1, "chk_select").click("tv_submit");
        // Ticking the first organisation stores its id, 1.
        assertEquals("1", row("enquiry_types", "inq_type", "Referral").get("org_ids"));

        // Once assigned, the entry moves to the assigned tab and is its first row there, which the
        // edit and delete below rely on.
        app.click("rb_ass");
        assertTrue(app.text().contains("Referral"));
        app.row("rv_enqType", 1, "iv_edit").type("et_enqtype", "Friend referral").click("btn_submit");
        assertTrue(app.text(), app.text().contains("Friend referral"));
        app.row("rv_enqType", 1, "iv_delete").click("Yes");
        assertFalse(app.text().contains("Friend referral"));
        assertEquals(null, row("enquiry_types", "inq_type", "Friend referral"));
        // Deletion removes the row outright, leaving only the two seeded types.
        assertEquals(2, TestBackend.get().table("enquiry_types").size());
    }

    @Test
    public void exerciseCategoryAddedAssignedEditedAndDeleted() throws Exception {
        AppDriver app = Staff.admin();
        app.drawer("Exercise categories");
        assertTrue(app.text().contains("Chest day") && app.text().contains("Leg day"));
        app.menu("Add").settle();
        app.type("et_custcat", "Core").click("btn_submit");
        assertTrue(app.screenName().endsWith("ManageExerciseCat"));
        assertEquals("", row("workout_cats", "workout_cat", "Core").get("org_ids"));
        app.click("rb_unass");
        assertTrue(app.text(), app.text().contains("Core"));
        // Same assignment flow as for enquiry types, without the empty-submit check.
        app.row("rv_exercat", 1, "iv_assign").row("rv_allorg", 1, "chk_select").click("tv_submit");
        assertEquals("1", row("workout_cats", "workout_cat", "Core").get("org_ids"));

        app.click("rb_ass");
        assertTrue(app.text().contains("Core"));
        app.row("rv_exercat", 1, "iv_edit").type("et_custcat", "Core and abs").click("btn_submit");
        assertTrue(app.text(), app.text().contains("Core and abs"));
        app.row("rv_exercat", 1, "iv_delete").click("Yes");
        assertFalse(app.text().contains("Core and abs"));
        assertEquals(null, row("workout_cats", "workout_cat", "Core and abs"));
        assertEquals(2, TestBackend.get().table("workout_cats").size());
    }
}
