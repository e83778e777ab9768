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
    static final String PHOTO = "src/test/resources/website-photo.png";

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
        List<Map<String, String>> rows = TestBackend.get().table("web_categories");
        assertEquals("Equipment", rows.get(2).get("category"));
        assertEquals("category_3.png", rows.get(2).get("icon"));

        app.back().click("Master").click("Categories").click("Manage categories");
        assertEquals(ManageCatActivity.class.getName(), app.screenName());
        assertTrue(app.text(), app.rowText("rv_managecat", 3).contains("Equipment"));
        app.row("rv_managecat", 3, "iv_web_edit");
        assertEquals(AddCategoryActivity.class.getName(), app.screenName());
        app.type("etcat_name", "Gym equipment").click("btn_update");
        assertEquals(ManageCatActivity.class.getName(), app.screenName());
        assertEquals("Gym equipment", rows.get(2).get("category"));
        assertEquals("category_3.png", rows.get(2).get("icon"));

        app.row("rv_managecat", 3, "iv_web_delete");
        assertEquals("1", rows.get(2).get("trash"));
        assertFalse(app.text(), app.text().contains("Gym equipment"));
    }

    @Test
    public void aCategoryWithoutANameIsRefusedBeforeAnythingIsSent() throws Exception {
        AppDriver app = website().click("Master").click("Categories").click("Add category");
        int sent = TestBackend.get().log.size();
        app.type("etcat_name", "  ").click("btn_submit");
        assertEquals(AddCategoryActivity.class.getName(), app.screenName());
        assertEquals("Name is required", app.latestToast());
        assertEquals(2, TestBackend.get().table("web_categories").size());
        assertTrue(TestBackend.get().log.subList(sent, TestBackend.get().log.size()).stream().noneMatch(l -> l.contains("add_category")));
    }
}
