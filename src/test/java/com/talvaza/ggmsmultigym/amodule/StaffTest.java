/*
 * Drives the staff, role, organisation and user-log screens through AppDriver, and checks the rows
 * TestBackend stores and which drawer items each sign-in sees. Most tests start as the paid admin
 * and take one record through add, assign, edit and delete, fetching it once with row and reading
 * it again after each step. Tests that need their own data call TestBackend.fresh(), change
 * tables, then call paid() and signIn, so the extra rows exist before the app signs in. picture
 * writes an image to a temp file for the app's pickers, and inDrawer reads a menu item's
 * visibility from the current screen's navigation view.
 */
package com.talvaza.ggmsmultigym.amodule;

import com.talvaza.ggmsmultigym.TestBackend;
import com.google.android.material.navigation.NavigationView;
import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.gym.activity.ManageGym;
import com.talvaza.ggmsmultigym.amodule.application.role.activity.ManageRole;
import com.talvaza.ggmsmultigym.amodule.application.userLog.activity.ULogHistory;
import androidx.recyclerview.widget.RecyclerView;
import com.talvaza.ggmsmultigym.amodule.application.usermgt.activity.AddUser;
import com.talvaza.ggmsmultigym.amodule.application.usermgt.activity.UserManagment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Staff, roles, organisations and the user log, from the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StaffTest {

    /**
     * Returns the first row of the table whose key column equals value, or null if none does; the
     * map stays in the backend, so later reads see the app's updates.
     */
    private static Map<String, String> row(String table, String key, String value) throws Exception {
        for (Map<String, String> r : TestBackend.get().table(table)) if (value.equals(r.get(key))) return r;
        return null;
    }

    /** A small picture for the app's pick requests (an 1x1 PNG). */
    private static String picture() throws Exception {
        // A new temp file is made on each call, so every pick gets its own path, and the fixed
        // base64 bytes are written to it.
        File f = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
        }
        // This path is what AppDriver.file hands to the app as the picked file.
        return f.getPath();
    }

    @Test
    public void staffMemberIsAddedWithPhotoAndIdAssignedEditedAndDeleted() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Users").click("menu_adduser");
        assertEquals(AddUser.class.getName(), app.screenName());
        // The whole form is filled in one chain: Trainer from sp_uType, rb_alldata for the data
        // scope, and tv_DOB opens the date picker that pickDate answers with an ISO date.
        app.select("sp_uType", "Trainer").type("et_uName", "Neha Singh").type("et_uAddress", "5 Sigra").type("et_uPhone", "9450000011")
                .type("et_uEmail", "neha@benarasfitness.test").type("et_uUsername", "neha").type("et_experience", "3")
                .type("et_Desc", "Yoga coach").type("et_uPwd", "neha123").type("et_ucnfPwd", "neha123")
                .click("rb_female").click("rb_alldata").click("tv_DOB").pickDate("1996-04-12");
        // The photo: the app asks where the picture comes from (the camera).
        String pic = picture();
        // The first taps ask for the storage and camera permissions; once allowed, a tap offers the sources.
        for (int i = 0; i < 3 && !app.text().contains("#select_dialog_listview"); i++) app.click("add_image");
        // The first chooser entry is taken and the temp picture is returned as its result, which
        // sets the photo.
        app.row("select_dialog_listview", 1, null).file(pic);
        // The same picture goes in as the first ID document, so the backend records id1 as 1 while
        // id2 stays empty.
        app.click("iv_upload_doc1").row("select_dialog_listview", 1, null).file(pic);
        // The role's permissions are offered in the tree; "All permissions" gives every one.
        assertTrue(app.text(), app.text().contains("Plans") && app.text().contains("Reports"));
        // rb_giveall stores every permission in the tree; the submit should return to the user
        // list, and the latest toast is given as the failure message if it does not.
        app.click("rb_giveall").click("btn_submit");
        assertEquals(app.latestToast(), UserManagment.class.getName(), app.screenName());
        Map<String, String> neha = row("users", "username", "neha");
        assertEquals("trainer", neha.get("account_type"));
        assertEquals("1996-04-12", neha.get("dob"));
        assertEquals("female", neha.get("gender"));
        assertEquals("all_data", neha.get("op_type"));
        assertEquals("neha123", neha.get("password"));
        // Each code is checked with a comma on both sides, so a match is a whole entry of the
        // comma-separated string and not part of a longer code.
        assertTrue(neha.get("permission"), neha.get("permission").contains(",manage_plan,") && neha.get("permission").contains(",user_log,"));
        // The photo is saved under a name built from the new user's id, e.g. id 7 gives
        // user7_logo.png.
        assertEquals("user" + neha.get("id") + "_logo.png", neha.get("logo"));
        assertEquals("1", neha.get("id1"));
        assertEquals("", neha.getOrDefault("id2", ""));

        app.click("rb_unass");
        assertTrue(app.rowText("rv_manageUser", 1), app.rowText("rv_manageUser", 1).contains("Neha Singh"));
        app.row("rv_manageUser", 1, "iv_assign").row("rv_allorg", 1, "chk_select").click("tv_submit");
        assertEquals("1", neha.get("org_ids"));
        app.click("rb_ass");
        assertTrue(app.rowText("rv_manageUser", 1), app.rowText("rv_manageUser", 1).contains("Benaras Fitness Lanka"));
        app.row("rv_manageUser", 1, "iv_edit").type("et_uPhone", "9450000012").click("btn_submit");
        assertEquals("9450000012", neha.get("phone_no"));
        // An edit that does not type the password again leaves the stored one unchanged.
        assertEquals("neha123", neha.get("password"));
        app.row("rv_manageUser", 1, "iv_delete").click("Yes");
        assertEquals(null, row("users", "username", "neha"));
    }

    @Test
    public void ticksUnderAnEarlierRoleAreNotGivenWithTheRolePickedAfter() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Users").click("menu_adduser");
        // Trainer (its permissions ticked) with Plans ticked too, then Admin with Batches ticked.
        app.select("sp_uType", "Trainer").click("Plans").select("sp_uType", "Admin").row("rv_permission", 4, "all_mem");
        app.type("et_uName", "Amit Verma").type("et_uPhone", "9450000013").type("et_uEmail", "amit@benarasfitness.test")
                .type("et_uUsername", "amit").type("et_uPwd", "amit123").type("et_ucnfPwd", "amit123").click("btn_submit");
        assertEquals(app.latestToast(), UserManagment.class.getName(), app.screenName());
        String permission = row("users", "username", "amit").get("permission");
        // Only the ticks made under the last role are kept: the Batches codes are stored, while
        // the Plans codes, home and manage_scheduling are absent.
        assertTrue(permission, permission.contains(",manage_batch,") && permission.contains(",add_batch,"));
        assertFalse(permission, permission.contains(",manage_plan,") || permission.contains(",home,") || permission.contains(",manage_scheduling,"));
    }

    @Test
    public void roleIsAddedWithItsPermissionTreeEditedAndDeleted() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Roles");
        assertEquals(ManageRole.class.getName(), app.screenName());
        assertTrue(app.text(), app.text().contains("Trainer") && !app.text().contains("Admin"));
        app.click("menu_addItem").type("et_role", "Receptionist");
        // Ticking a head ticks the permissions under it.
        app.click("Plans");
        // Ticked entries appear in the screen text with an (x) prefix.
        assertTrue(app.text(), app.text().contains("(x) Add Plan") && app.text().contains("(x) Freebies"));
        app.click("btn_submit");
        Map<String, String> role = row("roles", "name", "Receptionist");
        // Each of the five Plans codes must be stored, with a comma on both sides.
        for (String p : new String[] {"manage_plan", "add_plan", "edit_plan", "delete_plan", "freebies"})
            assertTrue(role.get("permission"), role.get("permission").contains("," + p + ","));
        assertTrue(app.text(), app.text().contains("Receptionist"));
        // The newest role comes last; it opens with its permissions ticked.
        app.row("rv_batch", 2, "iv_edit");
        assertTrue(app.text(), app.text().contains("(x) Plans") && app.text().contains("(x) Edit Plan"));
        app.type("et_role", "Front Desk").row("rv_permission", 4, "all_mem").click("btn_submit");
        assertEquals("Front Desk", role.get("name"));
        // The edit keeps the Plans ticks the role opened with and adds Batches through the fourth
        // row's all_mem box.
        assertTrue(role.get("permission"), role.get("permission").contains(",manage_plan,") && role.get("permission").contains(",manage_batch,"));
        app.row("rv_batch", 2, "iv_delete").click("Yes");
        assertEquals(null, row("roles", "name", "Front Desk"));
    }

    private static boolean inDrawer(AppDriver app, int item) {
        // Reads whether the drawer item with the given id is visible on the current screen; the
        // item must be in the menu, since findItem returns null for a missing id and isVisible
        // would then throw.
        return ((NavigationView) app.current().findViewById(R.id.navigation_view)).getMenu().findItem(item).isVisible();
    }

    @Test
    public void aRolesPermissionsDecideWhatItsStaffSeeInTheDrawer() throws Exception {
        // Starts from fresh data with the paid state set, then signs the trainer in directly
        // rather than through adminPaid.
        TestBackend.fresh();
        TestBackend.paid();
        AppDriver trainer = TestBackend.signIn("trainer", "trainer123", false);
        // The trainer's role shows the classes item but none of the plan, batch, user or role
        // items.
        assertTrue(inDrawer(trainer, R.id.nav_sclass));
        assertFalse(inDrawer(trainer, R.id.nav_planmgt));
        assertFalse(inDrawer(trainer, R.id.nav_batchmgt));
        assertFalse(inDrawer(trainer, R.id.nav_usermgt));
        assertFalse(inDrawer(trainer, R.id.nav_role));
        // The admin's permissions show what the trainer's role lacks.
        trainer.click("toolbar_logout").click("Yes");
        AppDriver admin = TestBackend.signIn("admin", "admin123", false);
        assertTrue(inDrawer(admin, R.id.nav_planmgt) && inDrawer(admin, R.id.nav_batchmgt) && inDrawer(admin, R.id.nav_role));
    }

    @Test
    public void organisationIsAddedWithLogoListedInTheSwitcherEditedAndDeleted() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Organisation");
        assertEquals(ManageGym.class.getName(), app.screenName());
        // The seeded organisation's address is listed with its id in brackets.
        assertTrue(app.text(), app.text().contains("12 Lanka Road (1)"));
        app.click("menu_addItem").type("et_orgName", "Benaras Fitness Cantt").type("et_orgAddress", "3 Cantt Road")
                .type("et_orgAddress2", "Near Station").type("et_orgcity", "Varanasi").type("et_orgstate", "Uttar Pradesh")
                .type("et_orgPhone", "9450000010").type("et_orgOwnerNo", "9450000099").click("rb_yes").select("sp_ucurrency", "INR");
        // The logo comes from the first chooser entry with a new temp picture, and then the form
        // is submitted.
        app.click("upload_orgLogo").row("select_dialog_listview", 1, null).file(picture()).click("btn_submit");
        Map<String, String> org = row("orgs", "name", "Benaras Fitness Cantt");
        assertEquals("3 Cantt Road", org.get("address"));
        assertEquals("9450000099", org.get("owner_contact"));
        assertEquals("INR", org.get("currency"));
        // The logo is saved as org, the new id and _logo.png, e.g. id 3 gives org3_logo.png.
        assertEquals("org" + org.get("id") + "_logo.png", org.get("logo"));
        // The organisation is opened to the admin who added it: the gym switcher lists it.
        assertEquals("1,2," + org.get("id"), row("users", "username", "admin").get("org_ids"));
        // The Home screen's floating button opens the gym switcher, which lists each name with its
        // id in brackets.
        app.back().drawer("Home").click("fabButton");
        assertTrue(app.text(), app.text().contains("Benaras Fitness Lanka (1)") && app.text().contains("Benaras Fitness Cantt (" + org.get("id") + ")"));
        // The new organisation is the third row of rv_managegym; its action_address view leads to
        // rl_edit, which opens the form.
        app.click("button_cancel").drawer("Organisation").row("rv_managegym", 3, "action_address").click("rl_edit")
                .type("et_orgAddress", "5 Cantt Road").click("btn_submit");
        assertEquals("5 Cantt Road", org.get("address"));
        // An edit that picks no new logo keeps the stored logo name.
        assertEquals("org" + org.get("id") + "_logo.png", org.get("logo"));
        app.row("rv_managegym", 3, "action_address").click("rl_delete").click("Yes");
        assertEquals(null, row("orgs", "name", "Benaras Fitness Cantt"));
    }

    @Test
    public void userLogIsPagedAndFilteredByDates() throws Exception {
        TestBackend.fresh();
        // 48 older entries of the admin beside the 12 seeded: two pages of the app's 50.
        for (int i = 1; i <= 48; i++) {
            // Each extra entry copies the first seeded row, so it keeps that row's user, and gets
            // an id from 101 up and a date 21 to 68 days back (i = 1 gives 21, i = 48 gives 68).
            Map<String, String> r = new HashMap<>(TestBackend.get().table("user_log").get(0));
            r.put("id", String.valueOf(100 + i));
            r.put("log_time", LocalDate.now().minusDays(20 + i) + " 10:00:00");
            r.put("details", "Old entry " + i);
            TestBackend.get().table("user_log").add(r);
        }
        TestBackend.paid();
        AppDriver app = TestBackend.signIn("admin", "admin123", false).drawer("User log");
        assertEquals(ULogHistory.class.getName(), app.screenName());
        RecyclerView list = (RecyclerView) app.find("rv_userlog");
        // The first page holds 50 of the 60 entries.
        assertEquals(50, list.getAdapter().getItemCount());
        assertTrue(app.rowText("rv_userlog", 1), app.rowText("rv_userlog", 1).contains("Login (Benaras Fitness Lanka)"));
        // Scrolled to its end, the list asks for the next page.
        list.scrollToPosition(49);
        // settle lets the paging request finish, and the second page adds the other 10, giving 60.
        app.settle(5000);
        assertEquals(60, list.getAdapter().getItemCount());
        // The range runs from three days ago to yesterday, and three seeded entries fall in it.
        app.click("fabdate").click("rb_daterange").click("tv_fromdate").pickDate(LocalDate.now().minusDays(3).toString())
                .click("tv_todate").pickDate(LocalDate.now().minusDays(1).toString()).click("btn_ok");
        // The filter reloads the list, so the view is looked up again before counting.
        list = (RecyclerView) app.find("rv_userlog");
        assertEquals(3, list.getAdapter().getItemCount());
        // A range of more than a page (48 old entries and six seeded ones): the next page keeps the range.
        app.click("fabdate").click("rb_daterange").click("tv_fromdate").pickDate(LocalDate.now().minusDays(100).toString())
                .click("tv_todate").pickDate(LocalDate.now().minusDays(6).toString()).click("btn_ok");
        list = (RecyclerView) app.find("rv_userlog");
        // Days 6 to 100 back hold the 48 old entries and six seeded ones, 54 in all, and the first
        // page shows 50 of them.
        assertEquals(50, list.getAdapter().getItemCount());
        list.scrollToPosition(49);
        app.settle(5000);
        // The next page is asked for with the same range and adds the other 4.
        assertEquals(54, list.getAdapter().getItemCount());
    }
}
