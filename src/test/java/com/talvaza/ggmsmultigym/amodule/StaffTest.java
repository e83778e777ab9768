package com.talvaza.ggmsmultigym.amodule;

import com.talvaza.ggmsmultigym.TestBackend;
import com.talvaza.ggmsmultigym.amodule.application.usermgt.activity.AddUser;
import com.talvaza.ggmsmultigym.amodule.application.usermgt.activity.UserManagment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.Map;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Staff, roles, organisations and the user log (issue 13, area A6), from the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StaffTest {

    private static Map<String, String> row(String table, String key, String value) throws Exception {
        for (Map<String, String> r : TestBackend.get().table(table)) if (value.equals(r.get(key))) return r;
        return null;
    }

    /** A small picture for the app's pick requests (an 1x1 PNG). */
    private static String picture() throws Exception {
        File f = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
        }
        return f.getPath();
    }

    @Test
    public void staffMemberIsAddedWithPhotoAndIdAssignedEditedAndDeleted() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Users").click("menu_adduser");
        assertEquals(AddUser.class.getName(), app.screenName());
        app.select("sp_uType", "Trainer").type("et_uName", "Neha Singh").type("et_uAddress", "5 Sigra").type("et_uPhone", "9450000011")
                .type("et_uEmail", "neha@benarasfitness.test").type("et_uUsername", "neha").type("et_experience", "3")
                .type("et_Desc", "Yoga coach").type("et_uPwd", "neha123").type("et_ucnfPwd", "neha123")
                .click("rb_female").click("rb_alldata").click("tv_DOB").pickDate("1996-04-12");
        // The photo: the app asks for storage, then camera permission, then where the picture comes from.
        String pic = picture();
        app.click("add_image").click("add_image").click("add_image").row("select_dialog_listview", 1, null).file(pic);
        app.click("iv_upload_doc1").row("select_dialog_listview", 1, null).file(pic);
        // The role's permissions are offered in the tree; "All permissions" gives every one.
        assertTrue(app.text(), app.text().contains("Plans") && app.text().contains("Reports"));
        app.click("rb_giveall").click("btn_submit");
        assertEquals(UserManagment.class.getName(), app.screenName());
        Map<String, String> neha = row("users", "username", "neha");
        assertEquals("trainer", neha.get("account_type"));
        assertEquals("1996-04-12", neha.get("dob"));
        assertEquals("female", neha.get("gender"));
        assertEquals("all_data", neha.get("op_type"));
        assertEquals("neha123", neha.get("password"));
        assertTrue(neha.get("permission"), neha.get("permission").contains(",manage_plan,") && neha.get("permission").contains(",user_log,"));
        assertEquals("user3_logo.png", neha.get("logo"));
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
        assertEquals("neha123", neha.get("password"));
        app.row("rv_manageUser", 1, "iv_delete").click("Yes");
        assertEquals(null, row("users", "username", "neha"));
    }
}
