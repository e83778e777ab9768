/*
 * Tests enquiry handling as an admin: adding, editing and deleting an enquiry, turning one into a
 * member, sending one an SMS, and refusing an add without a phone. It also records a follow-up
 * thread and searches and pages the list. Each test signs in through Staff, drives the screens by
 * view id, then reads TestBackend's tables, with enquiry() finding a row by name. The seed holds
 * two enquiries: Arjun Verma in list row 1 and Meera Singh in row 2.
 */
package com.talvaza.ggmsmultigym.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvaza.ggmsmultigym.TestBackend;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.os.SystemClock;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import start.AppDriver;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EnquiryTest {

    /**
     * Returns the first enquiries row whose name matches, or null. The delete test expects null
     * once the row is gone.
     */
    static Map<String, String> enquiry(String name) throws Exception {
        for (Map<String, String> e : TestBackend.get().table("enquiries")) if (name.equals(e.get("name"))) return e;
        return null;
    }

    @Test
    public void addEditAndDeleteAnEnquiry() throws Exception {
        AppDriver app = Staff.admin();
        app.drawer("Enquiries").menu("Add enquiry");
        assertTrue(app.screenName().endsWith("AddEnquiry"));
        app.type("et_uName", "Kavya Rao").type("et_eMobile", "9450000011").type("et_uAddress", "3 Godowlia")
                .type("et_enq_desc", "Evening batch").select("sp_etype", "Phone call")
                .select("sp_uPlan", "Annual Gym").select("sp_cust_cat", "Student");
        // Choosing Annual Gym fills in its price, 12000.
        assertTrue(app.text().contains("[12000]"));
        // The follow-up date is two days ahead in LocalDate's yyyy-MM-dd form, and ifollowup
        // stores that exact string.
        String follow = LocalDate.now().plusDays(2).toString();
        app.click("tv_followup_date").pickDate(follow).pickDate("18:30");
        app.click("btn_submit");
        assertTrue(app.screenName().endsWith("ManageEnquiry"));
        assertTrue(app.text(), app.text().contains("Kavya Rao"));
        Map<String, String> e = enquiry("Kavya Rao");
        assertEquals("9450000011", e.get("number"));
        // Spinner choices are stored as codes: Phone call as 2, Annual Gym as 1 and Student as 1.
        assertEquals("2", e.get("iinq_type"));
        assertEquals("1", e.get("package"));
        assertEquals("1", e.get("icust_type"));
        assertEquals(follow, e.get("ifollowup"));
        assertEquals("18:30", e.get("ifollowuptime"));

        app.row("rv_manageEnquiry", 1, "iv_editEnq");
        assertTrue(app.screenName().endsWith("AddEnquiry"));
        assertTrue(app.text().contains("[Kavya Rao]"));
        // The edit changes the name and adds a finalization note. The type and customer codes set
        // on the add must survive it.
        app.type("et_uName", "Kavya R. Rao").type("et_efinalization", "Joined").click("btn_submit");
        assertTrue(app.text(), app.text().contains("Kavya R. Rao"));
        assertEquals("Joined", enquiry("Kavya R. Rao").get("ifinalization"));
        assertEquals("2", enquiry("Kavya R. Rao").get("iinq_type"));
        assertEquals("1", enquiry("Kavya R. Rao").get("icust_type"));

        app.row("rv_manageEnquiry", 1, "iv_deleteEnq").click("Yes");
        assertFalse(app.text().contains("Kavya"));
        assertEquals(null, enquiry("Kavya R. Rao"));
        // Only the two seed enquiries remain.
        assertEquals(2, TestBackend.get().table("enquiries").size());
    }

    @Test
    public void enquiryBecomesAMember() throws Exception {
        AppDriver app = Staff.admin();
        // Meera's seed row is given package 1 in the backend before the make-member action on her
        // list row, row 2, is opened.
        enquiry("Meera Singh").put("package", "1");
        app.drawer("Enquiries").row("rv_manageEnquiry", 2, "iv_makemem");
        assertTrue(app.screenName().endsWith("AddMember"));
        assertTrue(app.text(), app.text().contains("[Meera Singh]") && app.text().contains("[9450000003]"));
        app.click("rb_female").select("sp_uPlan", "Annual Gym (365 Days)").click("tv_ustartdate").pickDate(LocalDate.now().toString());
        // The second row of the batch list is Morning, which is stored on the member as batch 1.
        app.click("tv_uBatch").row("rv_batchlist", 2, "llmain");
        assertTrue(app.text(), app.text().contains("#tv_uBatch: Morning"));
        app.select("sp_upaymentType", "Cash").type("et_uPaidAmount", ".").type("et_uPaidAmount", "12000").click("btn_submit");
        assertTrue(app.screenName(), app.screenName().endsWith("MemberInvoice"));
        Map<String, String> m = null;
        // The loop keeps the last members row named Meera Singh, not the first.
        for (Map<String, String> r : TestBackend.get().table("members")) if ("Meera Singh".equals(r.get("member_name"))) m = r;
        assertEquals("9450000003", m.get("cell_phone"));
        // The form never types an address, so this value comes with the enquiry, like the name and
        // phone it shows.
        assertEquals("22 Lanka, Varanasi", m.get("member_address"));
        assertEquals("1", m.get("batch"));
    }

    @Test
    public void enquiryGetsAnSms() throws Exception {
        AppDriver app = Staff.admin();
        app.drawer("Enquiries").row("rv_manageEnquiry", 1, "tv_sendsms");
        assertTrue(app.text().contains("9450000004"));
        app.select("sp_smstype", "Renewal");
        assertTrue(app.text(), app.text().contains("Dear Arjun Verma, Your membership expires soon."));
        app.click("btn_sendSms");
        // The newest log entry is the last element of sms_log.
        Map<String, String> sms = TestBackend.get().table("sms_log").get(TestBackend.get().table("sms_log").size() - 1);
        assertEquals("9450000004", sms.get("mobile_no"));
        assertTrue(sms.get("message").startsWith("Dear Arjun Verma, Your membership expires soon."));
        assertEquals("Message Sent", app.latestToast());
    }

    @Test
    public void addEnquiryWithoutMobileIsRefused() throws Exception {
        AppDriver app = Staff.admin();
        app.drawer("Enquiries").menu("Add enquiry");
        app.type("et_uName", "Kavya Rao").type("et_enq_desc", "Evening batch").click("btn_submit");
        assertTrue(app.screenName().endsWith("AddEnquiry"));
        // Without a phone the form stays open and sets this error on the phone field. Nothing is
        // written, so two enquiries remain.
        assertEquals("Enter Phone No.", String.valueOf(((EditText) app.find("et_eMobile")).getError()));
        assertEquals(2, TestBackend.get().table("enquiries").size());
    }

    @Test
    public void todaysFollowUpGetsAThread() throws Exception {
        AppDriver app = Staff.admin();
        // The Today Followup tile opens the enquiry list filtered so that Meera is shown and Arjun
        // is not.
        Staff.tile(app, "Today Followup");
        assertTrue(app.screenName().endsWith("ManageEnquiry"));
        assertTrue(app.text(), app.text().contains("Meera Singh"));
        assertFalse(app.text().contains("Arjun Verma"));
        String next = LocalDate.now().plusDays(7).toString();
        app.row("rv_manageEnquiry", 1, "tv_thread");
        // the picker's time of day comes from Robolectric's clock and its lower limit from the machine's:
        // put the first at the end of the machine's day, which a shift of minutes would pass near midnight
        SystemClock.setCurrentTimeMillis(LocalDate.now().atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        app.type("et_followEntry", "Will visit on Sunday").click("tv_selectfollowup_date").pickDate(next).pickDate("10:15");
        app.click("button_ok");
        List<Map<String, String>> threads = TestBackend.get().table("threads");
        // The threads table gains its only entry. Meera's follow-up date moves to the date picked,
        // seven days ahead.
        assertEquals(1, threads.size());
        assertEquals("Will visit on Sunday", threads.get(0).get("inq_thread"));
        assertEquals(next, enquiry("Meera Singh").get("ifollowup"));

        app.back();
        System.out.println(app.screen());
    }

    @Test
    public void searchAndPaging() throws Exception {
        AppDriver app = Staff.admin();
        app.drawer("Enquiries").menu("Search").type("etsearch", "meera").settle();
        RecyclerView list = (RecyclerView) app.find("rv_manageEnquiry");
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(app.rowText("rv_manageEnquiry", 1).contains("Meera Singh"));

        List<Map<String, String>> rows = TestBackend.get().table("enquiries");
        // Adds 60 copies of the first row with ids 3 to 62, for 62 enquiries in all. Each copy is
        // a new LinkedHashMap, so the seed row keeps its own id and name.
        for (int i = 3; i <= 62; i++) {
            Map<String, String> e = new LinkedHashMap<>(rows.get(0));
            e.put("id", String.valueOf(i));
            e.put("name", "Visitor " + i);
            rows.add(e);
        }
        // the first page holds 50; the list asks for the next page once its last rows are on screen
        app.menu("Cancel search");
        assertEquals(50, list.getAdapter().getItemCount());
        // The newest enquiry, Visitor 62, comes first.
        assertTrue(app.rowText("rv_manageEnquiry", 1).contains("Visitor 62"));
        // Scrolling to the end loads the second page, which holds the remaining 12: 50 + 12 = 62.
        Staff.scrollToEnd(app, "rv_manageEnquiry").settle(4000);
        assertEquals(62, list.getAdapter().getItemCount());
    }
}
