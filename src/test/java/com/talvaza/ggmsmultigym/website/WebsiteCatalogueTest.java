/*
 * Tests the admin's website catalogue screens: categories, brands, products and plans are each
 * added, edited and trashed, and plans are also hidden. Every test starts at the website dashboard
 * through website(). Each table starts with two seeded rows, so a new entry is table index 2 and
 * list row 3, with the list counting from 1. Trashing sets the trash flag to 1 and keeps the row
 * in the table while taking it off the list. Uploaded pictures are expected under names such as
 * category_3.png.
 */
package com.talvaza.ggmsmultigym.website;

import com.talvaza.ggmsmultigym.TestBackend;
import com.talvaza.ggmsmultigym.amodule.website.activity.WDashboard;
import com.talvaza.ggmsmultigym.amodule.website.category.activity.AddCategoryActivity;
import com.talvaza.ggmsmultigym.amodule.website.category.activity.ManageCatActivity;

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

/** The website manager's catalogue: categories, brands, products, plans (each: add, edit, trash). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebsiteCatalogueTest {
    /**
     * Image file fed to the picker by every upload in this class and in WebsiteContentTest.
     */
    static final String PHOTO = "src/test/resources/website-photo.png";

    /**
     * Signs in as a paid admin and opens the website dashboard, failing at once if another screen
     * shows.
     */
    static AppDriver website() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Website");
        assertEquals(WDashboard.class.getName(), app.screenName());
        return app;
    }

    @Test
    public void categoryIsAddedWithItsIconEditedAndTrashed() throws Exception {
        AppDriver app = website().click("Master").click("Categories").click("Add category");
        assertEquals(AddCategoryActivity.class.getName(), app.screenName());
        app.type("etcat_name", "Equipment").click("add_image")
                .select("select_dialog_listview", "Choose from Library").file(PHOTO).click("btn_submit");
        // The table is read once, and later asserts expect each update to show up in this same
        // list.
        List<Map<String, String>> rows = TestBackend.get().table("web_categories");
        assertEquals("Equipment", rows.get(2).get("category"));
        assertEquals("category_3.png", rows.get(2).get("icon"));

        // Goes back and reopens the categories menu to reach the manage list.
        app.back().click("Master").click("Categories").click("Manage categories");
        assertEquals(ManageCatActivity.class.getName(), app.screenName());
        assertTrue(app.text(), app.rowText("rv_managecat", 3).contains("Equipment"));
        app.row("rv_managecat", 3, "iv_web_edit");
        assertEquals(AddCategoryActivity.class.getName(), app.screenName());
        app.type("etcat_name", "Gym equipment").click("btn_update");
        assertEquals(ManageCatActivity.class.getName(), app.screenName());
        assertEquals("Gym equipment", rows.get(2).get("category"));
        // Updating without choosing a new picture keeps the stored icon.
        assertEquals("category_3.png", rows.get(2).get("icon"));

        app.row("rv_managecat", 3, "iv_web_delete");
        // The row stays in the table with its trash flag set; only the list drops it.
        assertEquals("1", rows.get(2).get("trash"));
        assertFalse(app.text(), app.text().contains("Gym equipment"));
    }

    @Test
    public void aCategoryWithoutANameIsRefusedBeforeAnythingIsSent() throws Exception {
        AppDriver app = website().click("Master").click("Categories").click("Add category");
        // Marks where the request log stands, so only requests made after this point are
        // inspected.
        int sent = TestBackend.get().log.size();
        // A name of spaces alone must count as empty.
        app.type("etcat_name", "  ").click("btn_submit");
        assertEquals(AddCategoryActivity.class.getName(), app.screenName());
        assertEquals("Name is required", app.latestToast());
        assertEquals(2, TestBackend.get().table("web_categories").size());
        // No add_category request may appear after the mark, because the form is refused before
        // anything is sent.
        assertTrue(TestBackend.get().log.subList(sent, TestBackend.get().log.size()).stream().noneMatch(l -> l.contains("add_category")));
    }

    @Test
    public void brandIsAddedWithItsIconEditedAndTrashed() throws Exception {
        AppDriver app = website().click("Master").click("Brands").click("Add brand");
        // The brand form's upload button takes the file directly, without the library or camera
        // chooser.
        app.type("et_name", "PowerGrip").click("iv_upload").file(PHOTO).click("btn_submit");
        List<Map<String, String>> rows = TestBackend.get().table("web_brands");
        assertEquals("PowerGrip", rows.get(2).get("brand"));
        assertEquals("brand_3.png", rows.get(2).get("icon"));
        assertTrue(app.text(), app.rowText("rv_manage", 3).contains("PowerGrip"));

        app.row("rv_manage", 3, "iv_edit").type("et_name", "PowerGrip Pro").click("btn_submit");
        assertEquals("PowerGrip Pro", rows.get(2).get("brand"));
        assertTrue(app.text(), app.rowText("rv_manage", 3).contains("PowerGrip Pro"));

        app.row("rv_manage", 3, "iv_delete");
        assertEquals("1", rows.get(2).get("trash"));
        assertFalse(app.text(), app.text().contains("PowerGrip"));
    }

    @Test
    public void productIsAddedInACategoryWithItsPictureEditedAndTrashed() throws Exception {
        AppDriver app = website().click("Products").click("Add product");
        app.select("sp_category", "Supplements").type("prd_name", "Creatine 250 g").type("et_content", "Unflavoured")
                .click("add_image").select("select_dialog_listview", "Choose from Library").file(PHOTO).click("btn_submit");
        List<Map<String, String>> rows = TestBackend.get().table("web_products");
        assertEquals("Creatine 250 g", rows.get(2).get("name"));
        // The chosen category is stored both as its id, 1, and as its name.
        assertEquals("1", rows.get(2).get("category"));
        assertEquals("Supplements", rows.get(2).get("cat_name"));
        assertEquals("product_3.png", rows.get(2).get("image"));

        app.back().click("Products").click("Manage products");
        assertTrue(app.text(), app.rowText("rv_manage", 3).contains("Creatine 250 g"));
        // Editing moves the product to another category; afterwards only name and cat_name are
        // checked.
        app.row("rv_manage", 3, "iv_edit").select("sp_category", "Apparel").type("prd_name", "Creatine 500 g").click("btn_update");
        assertEquals("Creatine 500 g", rows.get(2).get("name"));
        assertEquals("Apparel", rows.get(2).get("cat_name"));

        app.row("rv_manage", 3, "iv_delete");
        assertEquals("1", rows.get(2).get("trash"));
        assertFalse(app.text(), app.text().contains("Creatine"));
    }

    @Test
    public void planIsAddedEditedHiddenAndTrashed() throws Exception {
        AppDriver app = website().click("Master").click("Plans").click("Add plan");
        app.type("plan_name", "Quarterly").type("plan_duration", "3 Months").type("plan_amount", "4000")
                .type("plan_desc", "Gym floor and cardio").click("btn_submit");
        List<Map<String, String>> rows = TestBackend.get().table("web_plans");
        assertEquals("Quarterly", rows.get(2).get("pname"));
        assertEquals("4000", rows.get(2).get("amount"));

        app.back().click("Master").click("Plans").click("Manage plans");
        assertTrue(app.text(), app.rowText("rv_manageplan", 3).contains("Quarterly"));
        app.row("rv_manageplan", 3, "iv_web_edit").type("plan_amount", "4500").click("btn_update");
        assertEquals("4500", rows.get(2).get("amount"));

        app.row("rv_manageplan", 3, "iv_web_hide");
        // Hiding sets show to 0, and the row stays listed with a Hidden label until it is trashed.
        assertEquals("0", rows.get(2).get("show"));
        assertTrue(app.text(), app.rowText("rv_manageplan", 3).contains("Hidden"));
        app.row("rv_manageplan", 3, "iv_web_delete");
        assertEquals("1", rows.get(2).get("trash"));
        assertFalse(app.text(), app.text().contains("Quarterly"));
    }
}
