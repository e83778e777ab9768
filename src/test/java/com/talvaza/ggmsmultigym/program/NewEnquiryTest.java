/*
 * Tests the walk-in enquiry path from the login screen, where scanning a gym QR image opens the
 * enquiry form. Submitting the form either lands on the gym's plan list with the enquiry stored
 * or, when the backend refuses, stays on the form and shows the backend's message.
 */
package com.talvaza.ggmsmultigym.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvaza.ggmsmultigym.TestBackend;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.AppDriver;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NewEnquiryTest {

    @Test
    public void walkInScansTheGymsCodeAndLeavesAnEnquiry() throws Exception {
        // Only a fresh backend is needed, because nobody signs in on this path.
        TestBackend.fresh();
        AppDriver app = Staff.until(new AppDriver().launch(), "Login");
        Staff.until(app.click("btn_enquiry"), "MarkAttandance");
        assertTrue(app.screenName().endsWith("MarkAttandance"));
        // The QR picture is fed to the scanner as a file; Staff.until settles the app up to ten
        // times until the form opens.
        Staff.until(app.file("src/test/resources/gym-qr-1-1.png"), "NewEnquiry");
        assertTrue(app.screenName().endsWith("NewEnquiry"));
        Staff.until(app.type("et_name", "Rahul Das").type("et_mobile", "9450000021").click("btn_submit"), "GymPlan");
        assertTrue(app.screenName(), app.screenName().endsWith("GymPlan"));
        assertTrue(app.text(), app.text().contains("#tv_pNameType: ANNUAL GYM (gym)") && app.text().contains("#tv_pAmt: 12000"));
        List<Map<String, String>> rows = TestBackend.get().table("enquiries");
        Map<String, String> e = rows.get(rows.size() - 1);
        assertEquals("Rahul Das", e.get("name"));
        assertEquals("9450000021", e.get("number"));
        assertEquals("1", e.get("org_id"));
        // The enquiry is tied to the scanned gym, org 1, and to the test device's id.
        assertEquals("start-device-1", e.get("device_id"));
    }

    @Test
    public void aRejectedEnquiryStaysOnTheFormWithTheGymsAnswer() throws Exception {
        // Every call to the enquiry endpoint is answered with an error flag and this message.
        TestBackend.fresh().on("gym/new_enquiry.php", q -> Map.of("error", "true", "msg", "Enquiry already made"));
        try {
            AppDriver app = Staff.until(new AppDriver().launch(), "Login");
            Staff.until(app.click("btn_enquiry"), "MarkAttandance");
            Staff.until(app.file("src/test/resources/gym-qr-1-1.png"), "NewEnquiry");
            app.type("et_name", "Rahul Das").type("et_mobile", "9450000021").click("btn_submit");
            assertTrue(app.screenName(), app.screenName().endsWith("NewEnquiry"));
            assertEquals("Enquiry already made", app.latestToast());
        } finally {
            // The backend is reset afterwards even when an assertion above fails.
            TestBackend.fresh();
        }
    }
}
