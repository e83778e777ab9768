/*
 * Checks punches made by scanning the gym's QR code, by manual entry and by a member's scan,
 * reading the newest row of the backend's attendance table after each one. Scans are fed to the
 * app as image files: one test renders the on-screen code to a PNG, another decodes a trainer's
 * code with ZXing, and the member test uses a stored image. The results are then checked on the
 * punch screens, on the dashboard's Checked In tile, in today's list and on the history screens.
 */
package com.talvaza.ggmsmultigym.amodule.attendance;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.ggmsmultigym.TestBackend;
import com.talvaza.ggmsmultigym.amodule.application.attandance.activity.AttandanceToday;
import com.talvaza.ggmsmultigym.member.MembersTest;
import com.talvaza.ggmsmultigym.amodule.application.addAttendance.AddAttendance;
import com.talvaza.ggmsmultigym.amodule.application.attandance.activity.AttandanceHistory;
import com.talvaza.ggmsmultigym.amodule.application.addAttendance.MyAttendance;
import com.talvaza.ggmsmultigym.amodule.application.qrCode.QRCodeActivity;
import com.talvaza.ggmsmultigym.amodule.application.qrCode.TrainerCodeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.talvaza.ggmsmultigym.umodule.activity.MemAttendenceHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AttendanceTest {
    /**
     * Returns the live attendance table; after an action, its last element is read as the punch
     * that action made.
     */
    private static List<Map<String, String>> punches() throws Exception {
        return TestBackend.get().table("attendance");
    }

    @Test
    public void theGymsQrCodeScannedFromMyAttendanceMarksTheStaffMembersAttendance() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("QR code");
        assertEquals(QRCodeActivity.class.getName(), app.screenName());
        // The code is drawn on a worker thread.
        for (int i = 0; i < 20 && app.current().findViewById(com.talvaza.benaras.R.id.mainrl).getVisibility() != android.view.View.VISIBLE; i++) app.settle(500);
        assertTrue(app.text(), app.text().contains("GYMX ID: 1"));
        app.menu("menu_printqr");
        // Printing writes a PDF and reports it with a toast.
        assertEquals("Pdf generated successfully", app.latestToast());
        // A picture of the screen's code, held up to the scanner.
        File picture = File.createTempFile("gym-qr", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            ((BitmapDrawable) ((ImageView) app.find("iv_qr")).getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Scanning from My attendance takes the saved picture as the scan result.
        app.back().drawer("My attendance").menu("menu_scan").file(picture.getPath());

        assertEquals(MyAttendance.class.getName(), app.screenName());
        Map<String, String> punch = punches().get(punches().size() - 1);
        // The four fields are joined with | and compared at once: punching code 101, type staff,
        // punch_by QRCode and today's date.
        assertEquals("101|staff|QRCode|" + LocalDate.now(), punch.get("punchingcode") + "|" + punch.get("type") + "|" + punch.get("punch_by") + "|" + punch.get("date"));
        // The confirmation shows the time the backend stored.
        assertTrue(app.text(), app.text().contains("Attendance Marked at " + punch.get("time")));
        assertTrue(app.rowText("rv_attandancelog", 1), app.rowText("rv_attandancelog", 1).contains(punch.get("time")));
        // Her own punches alone: the members' ids are not hers.
        assertEquals(1, ((RecyclerView) app.find("rv_attandancelog")).getAdapter().getItemCount());
    }

    @Test
    public void aTrainerShowsTheirOwnCodeFromTheDrawer() throws Exception {
        TestBackend.fresh();
        TestBackend.paid();
        AppDriver app = TestBackend.signIn("trainer", "trainer123", false).drawer("My QR code");
        assertEquals(TrainerCodeActivity.class.getName(), app.screenName());
        for (int i = 0; i < 20 && app.current().findViewById(com.talvaza.benaras.R.id.mainrl).getVisibility() != View.VISIBLE; i++) app.settle(500);
        // The screen text lists views as #id: text, so the trainer's name appears under the
        // gym_name view.
        assertTrue(app.text(), app.text().contains("#gym_name: Tarun Trainer"));
        Bitmap code = ((BitmapDrawable) ((ImageView) app.find("iv_qr")).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // The pixels are read into an ARGB array row by row, the layout RGBLuminanceSource
        // expects.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // ZXing decodes the code straight from the pixels, with no file in between.
        String read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        String trainerId = TestBackend.get().table("users").stream().filter(u -> u.get("username").equals("trainer")).findFirst().get().get("id");
        // The code text is 1-T followed by the trainer's id from the users table.
        assertEquals("1-T" + trainerId, read);
    }

    @Test
    public void aManualPunchOfAMemberIsStoredAndCountedAmongTodaysCheckIns() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Add attendance");
        assertEquals(AddAttendance.class.getName(), app.screenName());
        // tv_selectName opens a list whose entries read as name (code), and the member with code
        // 1001 is picked.
        app.click("tv_selectName").select("listivew", "Ravi Kumar (1001)").click("btn_submit");

        Map<String, String> punch = punches().get(punches().size() - 1);
        // A manual punch of a member stores punching code 1, type member and punch_by Application.
        assertEquals("1|member|Application|" + LocalDate.now(), punch.get("punchingcode") + "|" + punch.get("type") + "|" + punch.get("punch_by") + "|" + punch.get("date"));
        assertTrue(app.text(), app.text().contains("Attendance Marked at " + punch.get("time")));
        // Back on the dashboard, a refresh counts the punch among today's check-ins, and the tile lists who checked in.
        app.click("OKAY").back();
        MembersTest.pullToRefresh(app);
        // rowWith finds the dashboard tile by its text, so the test does not depend on where the
        // tile sits.
        int n = TestBackend.rowWith(app, "rv_dash", "#dash_text: Checked In\n");
        assertTrue(app.rowText("rv_dash", n), app.rowText("rv_dash", n).contains("#count: 1"));
        // Tapping the tile's card opens today's attendance list.
        app.row("rv_dash", n, "cv_item");
        assertEquals(AttandanceToday.class.getName(), app.screenName());
        assertTrue(app.text(), app.text().contains("Ravi Kumar"));
    }

    @Test
    public void attendanceHistoryShowsThePickedMembersLog() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Attendance");
        assertEquals(AttandanceHistory.class.getName(), app.screenName());
        app.select("sp_uName", "Ravi Kumar (1001)");
        // Yesterday's two seeded punches, newest first.
        String yesterday = LocalDate.now().minusDays(1).toString();
        // (?s) lets .* match across line breaks in the row text; the 07:45 OUT punch is listed
        // before the 06:10 IN one.
        assertTrue(app.rowText("rv_attandancelog", 1), app.rowText("rv_attandancelog", 1).matches("(?s).*07:45:00.*" + yesterday + ".*OUT.*"));
        assertTrue(app.rowText("rv_attandancelog", 2), app.rowText("rv_attandancelog", 2).matches("(?s).*06:10:00.*" + yesterday + ".*IN.*"));

        app.click("rb_staff");
        app.select("sp_uName", "Tarun Trainer (102)");
        // The staff member has no seeded punches, so the list is empty.
        assertEquals(0, ((RecyclerView) app.find("rv_attandancelog")).getAdapter().getItemCount());
    }

    @Test
    public void aManualPunchOfAStaffMemberIsListedOnTheStaffTabAndInHisHistory() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Add attendance").click("rb_staff");
        app.click("tv_selectName").select("listivew", "Tarun Trainer (102)").click("btn_submit");
        Map<String, String> punch = punches().get(punches().size() - 1);
        // A staff punch is stored with the staff code 102 as punching code and type staff.
        assertEquals("102|staff|" + LocalDate.now(), punch.get("punchingcode") + "|" + punch.get("type") + "|" + punch.get("date"));
        app.click("OKAY").back();
        MembersTest.pullToRefresh(app);
        // The Checked In tile opens today's list, where rb_staff switches to the staff tab.
        app.row("rv_dash", TestBackend.rowWith(app, "rv_dash", "#dash_text: Checked In\n"), "cv_item").click("rb_staff");
        assertEquals(AttandanceToday.class.getName(), app.screenName());
        assertTrue(app.text(), app.text().contains("Tarun Trainer"));
        app.back().drawer("Attendance").click("rb_staff").select("sp_uName", "Tarun Trainer (102)");
        // The staff history now holds one punch, the one just made.
        assertEquals(1, ((RecyclerView) app.find("rv_attandancelog")).getAdapter().getItemCount());
        assertTrue(app.rowText("rv_attandancelog", 1), app.rowText("rv_attandancelog", 1).contains(punch.get("time")));
    }

    @Test
    public void aMemberScansTheGymsQrCodeAndSeesTodaysPunchInTheLog() throws Exception {
        // The m_attendance menu item opens the member's scanner, which is given a stored image of
        // the gym's code.
        AppDriver app = TestBackend.member().menu("m_attendance").file("src/test/resources/gym-qr-1-1.png");

        assertEquals(MemAttendenceHistory.class.getName(), app.screenName());
        Map<String, String> punch = punches().get(punches().size() - 1);
        // The member's punch carries code 1, type member and today's date.
        assertEquals("1|member|" + LocalDate.now(), punch.get("punchingcode") + "|" + punch.get("type") + "|" + punch.get("date"));
        // Today's punch and the two seeded ones of yesterday, newest first.
        assertTrue(app.rowText("rv_attandancelog", 1), app.rowText("rv_attandancelog", 1).matches("(?s).*" + LocalDate.now() + ".*IN.*"));
        assertTrue(app.rowText("rv_attandancelog", 2), app.rowText("rv_attandancelog", 2).matches("(?s).*07:45:00.*OUT.*"));
    }
}
