/*
 * Tests the admin's website content screens. Gallery photos, team members and slider entries are
 * added, edited where the screen allows, hidden and trashed. The header, about and contact pages
 * are shown and then saved through their edit actions. Each list table holds two seeded rows, so
 * the first new entry is table index 2 and list row 3, and every check reads the backend table
 * back after the action.
 */
package com.talvaza.ggmsmultigym.website;

import com.talvaza.ggmsmultigym.TestBackend;
import com.talvaza.ggmsmultigym.amodule.website.activity.WDashboard;
import com.talvaza.ggmsmultigym.amodule.website.team.activity.ManageTeamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The website manager's content: gallery, team, slider, header, about and contact details. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebsiteContentTest {
    /**
     * Shares the catalogue test's picture file.
     */
    static final String PHOTO = WebsiteCatalogueTest.PHOTO;

    /**
     * Signs in as a paid admin and checks that the website dashboard opened, the same way
     * WebsiteCatalogueTest does.
     */
    static AppDriver website() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Website");
        assertEquals(WDashboard.class.getName(), app.screenName());
        return app;
    }

    @Test
    public void photoIsAddedToTheGalleryEditedHiddenAndTrashed() throws Exception {
        AppDriver app = website().click("Gallery").click("Add photo");
        app.type("etgallery_content", "Spin studio").click("add_image")
                .select("select_dialog_listview", "Choose from Library").file(PHOTO).click("btn_submit");
        List<Map<String, String>> rows = TestBackend.get().table("web_gallery");
        assertEquals("Spin studio", rows.get(2).get("content"));
        // The uploaded image is stored as gallery_3.png for the third gallery row.
        assertEquals("gallery_3.png", rows.get(2).get("image"));

        app.back().click("Gallery").click("Manage gallery");
        assertTrue(app.text(), app.rowText("rv_managegallery", 3).contains("Spin studio"));
        app.row("rv_managegallery", 3, "iv_web_edit").type("etgallery_content", "Spin studio, first floor").click("btn_update");
        assertEquals("Spin studio, first floor", rows.get(2).get("content"));

        app.row("rv_managegallery", 3, "iv_web_hide");
        // Hiding sets show to 0 without removing the row; trashing then sets trash to 1 and takes
        // it off the list.
        assertEquals("0", rows.get(2).get("show"));
        app.row("rv_managegallery", 3, "iv_web_delete");
        assertEquals("1", rows.get(2).get("trash"));
        assertFalse(app.text(), app.text().contains("Spin studio"));
    }

    @Test
    public void teamMemberIsAddedWithAPhotoEditedHiddenAndTrashed() throws Exception {
        AppDriver app = website().click("CMS").click("Our team").click("Add member");
        app.type("et_name", "Rohit Rower").type("et_job", "Cardio coach").type("et_content", "Rowing and cycling.")
                .type("et_facebook", "https://facebook.test/rohit").click("add_image")
                .select("select_dialog_listview", "Choose from Library").file(PHOTO).click("btn_submit");
        List<Map<String, String>> rows = TestBackend.get().table("web_team");
        assertEquals("Rohit Rower", rows.get(2).get("name"));
        assertEquals("Cardio coach", rows.get(2).get("job"));
        assertEquals("team_3.png", rows.get(2).get("image"));

        // A second member without a photo; the saved message leads to the team list.
        app.type("et_name", "Sara Spinner").type("et_job", "Spin coach").type("et_content", "Indoor cycling.").click("btn_submit");
        // Both values are joined in one string: nothing before the bar means an empty image was
        // stored, whereas a null image would read as null there.
        assertEquals("|Sara Spinner", rows.get(3).get("image") + "|" + rows.get(3).get("name"));
        app.click("Manage");
        assertEquals(ManageTeamActivity.class.getName(), app.screenName());
        // The two new members follow the seeded ones as rows 3 and 4.
        assertTrue(app.rowText("rv_manageteam", 3), app.rowText("rv_manageteam", 3).contains("Rohit Rower"));
        assertTrue(app.rowText("rv_manageteam", 4), app.rowText("rv_manageteam", 4).contains("Sara Spinner"));
        // The photo is asked for in the website's upload folder.
        assertTrue(TestBackend.get().log.stream().anyMatch(l -> l.startsWith("GET /web/backend/upload/team/team_3.png")));
        // Works from row 4 down to row 3, because trashing row 4 first leaves row 3 in place,
        // while trashing row 3 first would shift the other member up into it. The table index is n
        // - 1, since list rows count from 1.
        for (int n = 4; n >= 3; n--) {
            app.row("rv_manageteam", n, "iv_edit");
            // The edit form must show, in brackets, the name of the member at that row.
            assertTrue(app.text(), app.text().contains("[" + rows.get(n - 1).get("name") + "]"));
            app.type("et_job", "Head coach").click("btn_update");
            assertEquals("Head coach", rows.get(n - 1).get("job"));
            app.row("rv_manageteam", n, "iv_hide");
            assertEquals("0", rows.get(n - 1).get("show"));
            app.row("rv_manageteam", n, "iv_delete");
            assertEquals("1", rows.get(n - 1).get("trash"));
        }
        assertFalse(app.text(), app.text().contains("Rohit Rower") || app.text().contains("Sara Spinner"));
    }

    @Test
    public void sliderIsAddedWithItsPictureHiddenAndTrashed() throws Exception {
        AppDriver app = website().click("CMS").click("Slider").click("Add slider");
        app.type("et_name", "Monsoon").type("et_heading", "Monsoon offer").type("et_heading1", "20% off")
                .click("iv_upload").file(PHOTO).click("btn_submit");
        List<Map<String, String>> rows = TestBackend.get().table("web_sliders");
        assertEquals("Monsoon offer", rows.get(2).get("heading"));
        // The picture is stored as slider_3.png, matching the third slider row.
        assertEquals("slider_3.png", rows.get(2).get("image"));
        assertTrue(app.text(), app.rowText("rv_manageslider", 3).contains("Monsoon"));

        app.row("rv_manageslider", 3, "iv_web_hide");
        assertEquals("0", rows.get(2).get("show"));
        // A hidden slider stays listed with a Hidden label.
        assertTrue(app.text(), app.rowText("rv_manageslider", 3).contains("Hidden"));
        app.row("rv_manageslider", 3, "iv_web_delete");
        assertEquals("1", rows.get(2).get("trash"));
        assertFalse(app.text(), app.text().contains("Monsoon"));
    }

    @Test
    public void headerAndAboutAreShownAndSaved() throws Exception {
        AppDriver app = website().click("CMS").click("Header").click("Header details");
        assertTrue(app.text(), app.text().contains("info@benarasfitness.test"));
        // The header page is edited through the options menu: edit opens the fields and save sends
        // them.
        app.menu("menu_edit").type("et_title", "Benaras Fitness Club").type("et_mobile", "9450000009").menu("menu_save");
        // The header table has a single row, read at index 0.
        Map<String, String> header = TestBackend.get().table("web_header").get(0);
        assertEquals("Benaras Fitness Club", header.get("title"));
        assertEquals("9450000009", header.get("phone_no"));

        app.back().click("CMS").click("About").click("Manage about");
        assertTrue(app.text(), app.text().contains("A neighbourhood gym near BHU since 2015."));
        app.menu("menu_edit").type("et_title", "Our story").type("et_content", "Training Varanasi since 2015.").menu("menu_save");
        Map<String, String> about = TestBackend.get().table("web_about").get(0);
        assertEquals("Our story", about.get("title"));
        // The stored body is checked to contain the text, not to equal it.
        assertTrue(about.get("body"), about.get("body").contains("Training Varanasi since 2015."));
    }

    @Test
    public void contactDetailsAreShownAndSaved() throws Exception {
        AppDriver app = website().click("CMS").click("Contact").click("Manage contact");
        // The seeded address and the Call us entry must show before editing.
        assertTrue(app.text(), app.text().contains("12 Lanka Road, Varanasi") && app.text().contains("Call us"));
        app.click("iv_edit_phone").type("et_title", "Phone").type("et_detail", "9450000000, 9450000011").click("btn_update");
        // The phone entry is the second row of web_contact, at index 1.
        Map<String, String> phone = TestBackend.get().table("web_contact").get(1);
        assertEquals("Phone", phone.get("title"));
        assertEquals("9450000000, 9450000011", phone.get("content"));
        // The screen shows the new numbers after the update.
        assertTrue(app.text(), app.text().contains("9450000000, 9450000011"));
    }
}
