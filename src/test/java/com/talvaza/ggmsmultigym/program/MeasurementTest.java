/*
 * Tests the admin's measurement screens. One test records a measurement with a camera picture for
 * member 1, then follows it to the detail screen and to that member's own Measure tab. The other
 * submits an edit untouched and checks that the thigh values survive. The member list labels each
 * name with a bracketed count of that member's measurements, which the first test computes from
 * the backend before and after the save.
 */
package com.talvaza.ggmsmultigym.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.ggmsmultigym.TestBackend;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.AppDriver;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MeasurementTest {

    @Test
    public void measurementSavedWithAPhotoViewedAndShownOnTheMembersMeasureTab() throws Exception {
        // The picture is taken through the camera option, so both permissions are granted before
        // the app asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppDriver app = Staff.admin();
        List<Map<String, String>> rows = TestBackend.get().table("measurements");
        // Counts member 1's existing measurements; the list label is expected to carry this number
        // in brackets, and one more after the save.
        long his = rows.stream().filter(r -> "1".equals(r.get("member_id"))).count();
        app.drawer("Measurements");
        assertTrue(app.text(), app.text().contains("Ravi Kumar (" + his + ")"));
        app.click("fabadd_expense").click("tv_Date").select("listivew", "Ravi Kumar (1001)");
        // Yesterday's date in ISO form, the same form the backend stores in the date column.
        String day = LocalDate.now().minusDays(1).toString();
        app.click("tv_selectName").pickDate(day);
        app.type("et_uHeight", "175").type("et_uWeight", "77").type("et_UFatPer", "19").type("et_goal", "Lean");
        app.click("add_image").select("select_dialog_listview", "Camera").file(DietTest.PICTURE);
        app.click("btn_submit");
        assertTrue(app.screenName().endsWith("ManageMeasurement"));
        // The list fetched before the submit is read again, so the new record is expected as its
        // last element.
        Map<String, String> m = rows.get(rows.size() - 1);
        assertEquals("1", m.get("member_id"));
        assertEquals(day, m.get("date"));
        assertEquals("77", m.get("weight"));
        // Only the ending of the stored picture name is checked.
        assertTrue(m.get("current_pic"), m.get("current_pic").endsWith("0.png"));
        assertTrue(app.text(), app.text().contains("Ravi Kumar (" + (his + 1) + ")"));

        app.row("rv_manademeasuremet", 1, "tv_view").row("rvMeasurementMember", 1, "ivView");
        assertTrue(app.screenName().endsWith("ViewMeasurement"));
        assertTrue(app.text(), app.text().contains("77") && app.text().contains("Lean"));

        // The member's tab must show the same count, so the admin's stored data has to outlive the
        // sign-out.
        app = Staff.signOutAndInAsMember(app);
        app.click("Measure");
        assertTrue(app.text(), app.text().contains("Ravi Kumar (" + (his + 1) + ")"));
    }

    @Test
    public void anEditSubmittedUnchangedKeepsTheUpperThigh() throws Exception {
        AppDriver app = Staff.admin();
        List<Map<String, String>> rows = TestBackend.get().table("measurements");
        String before = rows.get(0).get("thighs") + "," + rows.get(1).get("thighs");
        app.drawer("Measurements");
        app.row("rv_manademeasuremet", 1, "tv_view").row("rvMeasurementMember", 1, "ivEdit");
        assertTrue(app.screenName().endsWith("AddMeasurement"));
        app.click("btn_submit");
        assertTrue(app.screenName().endsWith("ManageMeasurement"));
        // The seeded thighs values of the first two rows are 58 and 57.
        assertEquals("58,57", before);
        // At least one of those rows carries a separate thigh key alongside thighs.
        assertTrue(rows.toString(), rows.get(0).containsKey("thigh") || rows.get(1).containsKey("thigh"));
        assertEquals(before, rows.get(0).get("thighs") + "," + rows.get(1).get("thighs"));
    }
}
