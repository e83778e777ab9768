/*
 * Walks through the billing jobs on a member's row of the member list: renewal, plan upgrade,
 * add-ons, part payments, invoice edits, and invoice and receipt prints. Each test checks what the
 * app shows (toasts, screens, computed fields) and the rows it stores in the payments,
 * member_plans and receipts tables, read back through Rows.one and Rows.where. liveMembers reseeds
 * the backend, grants the admin the print permission and opens the list from the first dashboard
 * tile, and addPayment builds on it to reach the add-payment form of the first invoice. Before
 * selecting, the tests wait with Admin.until for spinners that fill asynchronously.
 */
package com.talvaza.ggmsmultigym.billing;

import com.talvaza.ggmsmultigym.TestBackend;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.MemberInvoice;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.MemberManagment;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.MemberReceipt;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddOn;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddPayment;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.RenewPlan;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.UpgradePlan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.Map;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A3: the billing jobs of a member's row in the member list (the dashboard's live members). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BillingJobsTest {
    /**
     * Fixed once at class load, so every expected date in a test derives from the same day.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /** The admin on the live members, Ravi Kumar's row first (the seeded admin lacks the print permission the row's print asks for). */
    static AppDriver liveMembers() throws Exception {
        // The reseed comes first: onDashboard only marks the subscription paid, so the permission
        // added next stays in place when the app signs in.
        TestBackend.fresh();
        Map<String, String> admin = Rows.one("users", "username", "admin");
        // Appends Print_member to the admin's comma-separated permission list.
        admin.put("permission", admin.get("permission") + ",Print_member");
        // The first dashboard tile opens the live members.
        AppDriver app = Admin.onDashboard().row("rv_dash", 1, "cv_item");
        assertEquals(MemberManagment.class.getName(), app.screenName());
        assertTrue(app.text(), app.text().contains("#u_name: Ravi Kumar"));
        return app;
    }

    @Test
    public void renewingBillsTheNewPlanWithItsTaxAndPrintsTheInvoice() throws Exception {
        AppDriver app = liveMembers().row("rv_member", 1, "ll_renewmember");
        assertEquals(RenewPlan.class.getName(), app.screenName());
        // Waits, up to 30 rounds of 500 ms, until the plan spinner is enabled.
        Admin.until(app, () -> app.find("sp_uPlan").isEnabled());
        // The old plan sheet.
        app.menu("menu_oldplan");
        // The current plan ends 335 days from today.
        assertTrue(app.text(), app.text().contains("#et_oldplanName: [Annual Gym]") && app.text().contains("#et_oldplanAmount: [12000]")
                && app.text().contains("#et_oldeDate: [" + TODAY.plusDays(335) + "]"));
        app.back();

        app.select("sp_uPlan", "Annual Gym (365 Days)");
        // The new plan starts on day 336, the day after that end.
        app.click("tv_ustartdate").pickDate(TODAY.plusDays(336).toString());
        // 365 days counted from day 336 give an expiry on day 701.
        assertTrue(app.text(), app.text().contains("#tv_uExpiryDate: " + TODAY.plusDays(701)));
        app.select("sp_upaymentType", "Cash").row("rv_mtax", 1, "chk_tax");
        app.type("et_uPaidAmount", "5000").click("btn_submit");

        assertEquals("Member Renewal successfully", app.latestToast());
        assertEquals(MemberManagment.class.getName(), app.screenName());
        // 12000 plus 18% tax is 14160; after the 5000 paid, 9160 stays due.
        Map<String, String> invoice = Rows.one("payments", "invoice_no", "INV73");
        assertEquals("12000", invoice.get("plan_amount"));
        assertEquals("2160", invoice.get("tax_amount"));
        assertEquals("5000", invoice.get("paid_amount"));
        assertEquals("9160", invoice.get("due_amount"));
        // The new plan row carries the same expiry as the form showed.
        assertEquals(TODAY.plusDays(701).toString(), Rows.one("member_plans", "invoice_no", "INV73").get("end_date"));
        assertTrue(app.text(), app.text().contains("#tv_finalAmt: 14160") && app.text().contains("#tv_dueAmt: 9160"));

        // The invoice print, from the row's print sheet.
        app.row("rv_member", 1, "ll_print");
        // rowWith finds the print-sheet row that holds the new invoice, instead of assuming its
        // position.
        app.row("rv_printMember", TestBackend.rowWith(app, "rv_printMember", "INV73"), "print");
        assertEquals(MemberInvoice.class.getName(), app.screenName());
        String bill = app.text();
        assertTrue(bill, bill.contains("Invoice No: INV73") && bill.contains("Plan: Annual Gym") && bill.contains("Expiry Date: " + TODAY.plusDays(701))
                && bill.contains("Plan Amount: 12000") && bill.contains("Tax: 2160") && bill.contains("Total: 14160")
                && bill.contains("Paid: 5000") && bill.contains("Due: 9160") && bill.contains("Benaras Fitness Lanka"));
    }

    @Test
    public void upgradingAPersonalTrainingPlanBillsTheDifferenceWithTheChosenTrainer() throws Exception {
        // Reseeds without liveMembers, since this test needs no print permission; the plan row
        // added next is a HashMap copy because Map.of gives an immutable map.
        TestBackend.fresh();
        // A second PT plan; Ravi's seeded PT plan (INV-71, 6000) is the one to upgrade from.
        TestBackend.get().table("plans").add(new java.util.HashMap<>(Map.of("id", "4", "gym_id", "1", "org_ids", "1", "plan_name", "PT Plus",
                "type", "PT", "duo", "60", "pt_duo", "24", "description", "24 sessions", "price", "10000", "pass_allowns", "0")));
        // Header row 10 filters the list to the Personal Training plan, as the next line checks.
        AppDriver app = Admin.onDashboard().drawer("Members").row("rv_header", 10, "rb_headname");
        assertTrue(app.text(), app.text().contains("#tv_planName: Personal Training"));
        // Priya Sharma (PT from today) first, then Ravi Kumar.
        app.row("rv_member", 2, "ll_upgrade");
        assertEquals(UpgradePlan.class.getName(), app.screenName());
        // Waits for the plan spinner to be enabled and for the type and trainer spinners to get
        // their adapters.
        Admin.until(app, () -> app.find("sp_uPlan").isEnabled() && ((android.widget.Spinner) app.find("sp_uType")).getAdapter() != null
                && ((android.widget.Spinner) app.find("sp_uaddTrainer")).getAdapter() != null);
        app.select("sp_uType", "Personal Training").select("sp_uPlan", "PT Plus").select("sp_uaddTrainer", "Tarun Trainer");
        // The upgrade bills the price difference: 10000 - 6000 = 4000.
        assertTrue(app.text(), app.text().contains("#et_uInvAmount: [4000]"));
        app.select("sp_upaymentType", "Cash").type("et_uPaidAmount", "4000").click("btn_submit");

        assertEquals("Plan Upgraded Successfully", app.latestToast());
        // The member's plan row 71 now points at the new plan 4 and at trainer 102.
        Map<String, String> plan = Rows.one("member_plans", "id", "71");
        assertEquals("4", plan.get("plan_id"));
        assertEquals("102", plan.get("trainer_id"));
        // The difference is billed on a new invoice of type pt, paid in full.
        Map<String, String> invoice = Rows.one("payments", "invoice_no", "INV73");
        assertEquals("pt", invoice.get("type"));
        assertEquals("4000", invoice.get("plan_amount"));
        assertEquals("0", invoice.get("due_amount"));
    }

    @Test
    public void anAddOnBillsAPersonalTrainingPlanWithItsTrainerShiftAndDates() throws Exception {
        AppDriver app = liveMembers();
        // Sets the second tax head to 2.5% before the add-on form is opened.
        Rows.one("taxes", "id", "2").put("percentage", "2.5");
        app.row("rv_member", 1, "ll_addon");
        assertEquals(AddOn.class.getName(), app.screenName());
        app.select("sp_uType", "PT");
        // Selecting PT loads the plans and trainers, so the test waits for both.
        Admin.until(app, () -> app.find("sp_uPlan").isEnabled() && ((android.widget.Spinner) app.find("sp_uaddTrainer")).getAdapter() != null);
        app.select("sp_uPlan", "Personal Training").select("sp_uaddTrainer", "Tarun Trainer");
        app.click("tv_ustartdate").pickDate(TODAY.plusDays(2).toString());
        // A 30-day plan starting on day 2 ends on day 32.
        assertTrue(app.text(), app.text().contains("#tv_uExpiryDate: " + TODAY.plusDays(32)));
        app.select("sp_upaymentType", "Cash").row("rv_mtax", 1, "chk_tax");
        app.click("chk_taxIncusive").type("et_uPaidAmount", "4000");
        // 6000 with 18% tax included: 5085 before a tax of 915.
        assertTrue(app.text(), app.text().contains("#et_uAmountBeforeTax: [5085]") && app.text().contains("#et_taxAmt: [915]")
                && app.text().contains("#et_dueAmt: [2000]"));
        // A 2.5% tax more and 6000 holds 4979 before 1021 of tax; taken off again, the 18% alone.
        app.row("rv_mtax", 2, "chk_tax");
        // Two ticked heads add their rates before the division: 6000 / 1.205 = 4979.25, rounded to
        // 4979, leaving 1021 of tax.
        assertTrue(app.text(), app.text().contains("#et_uAmountBeforeTax: [4979]") && app.text().contains("#et_taxAmt: [1021]"));
        app.row("rv_mtax", 2, "chk_tax");
        // Unticking restores the figures for 18% alone, so the amounts are worked out again from
        // the ticked heads on each change.
        assertTrue(app.text(), app.text().contains("#et_uAmountBeforeTax: [5085]") && app.text().contains("#et_taxAmt: [915]"));
        app.click("btn_submit");

        assertEquals(MemberManagment.class.getName(), app.screenName());
        Map<String, String> invoice = Rows.one("payments", "invoice_no", "INV73");
        assertEquals("pt", invoice.get("type"));
        assertEquals("6000", invoice.get("plan_amount"));
        // Only the 18% head is ticked at submit, so 915 is stored, and 6000 - 4000 leaves 2000
        // due.
        assertEquals("915", invoice.get("tax_amount"));
        assertEquals("2000", invoice.get("due_amount"));
        Map<String, String> plan = Rows.one("member_plans", "invoice_no", "INV73");
        // The plan row carries the picked trainer and the start and end dates of the form.
        assertEquals("102", plan.get("trainer_id"));
        assertEquals(TODAY.plusDays(2).toString(), plan.get("start_date"));
        assertEquals(TODAY.plusDays(32).toString(), plan.get("end_date"));
    }

    @Test
    public void aGroupXAddOnCarriesNoTrainerPickedUnderPt() throws Exception {
        AppDriver app = liveMembers().row("rv_member", 1, "ll_addon");
        app.select("sp_uType", "PT");
        Admin.until(app, () -> ((android.widget.Spinner) app.find("sp_uaddTrainer")).getAdapter() != null);
        // The trainer is picked while the type is PT, and the type is then switched to Group X.
        app.select("sp_uaddTrainer", "Tarun Trainer").select("sp_uType", "Group X");
        Admin.until(app, () -> app.find("sp_uPlan").isEnabled());
        app.select("sp_uPlan", "Zumba Monthly").click("tv_ustartdate").pickDate(TODAY.toString());
        app.select("sp_upaymentType", "Cash").type("et_uPaidAmount", "2000").click("btn_submit");
        assertEquals(MemberManagment.class.getName(), app.screenName());
        Map<String, String> plan = Rows.one("member_plans", "invoice_no", "INV73");
        assertEquals("groupx", plan.get("type"));
        // The stored Group X plan has an empty trainer id despite that earlier pick.
        assertEquals("", plan.get("trainer_id"));
    }

    /** The row's "Add money" sheet, then the add-payment form of its first invoice (INV-1: 12500, 10000 paid). */
    static AppDriver addPayment() throws Exception {
        // Row 1 of the Add money sheet is the first invoice, INV-1.
        AppDriver app = liveMembers().row("rv_member", 1, "ll_addmoney").row("rv_printMember", 1, "addpay");
        assertEquals(AddPayment.class.getName(), app.screenName());
        return app.select("sp_upaymentType", "Cash");
    }

    @Test
    public void aPartPaymentLowersTheInvoiceDue() throws Exception {
        AppDriver app = addPayment().type("et_uAmount", "1000").click("btn_submit");
        assertEquals("Payment added successfully", app.latestToast());
        Map<String, String> invoice = Rows.one("payments", "invoice_no", "INV-1");
        // 10000 + 1000 is now paid, and 12500 - 11000 = 1500 stays due.
        assertEquals("11000", invoice.get("paid_amount"));
        assertEquals("1500", invoice.get("due_amount"));
        // The seeded receipt and the new one.
        assertEquals(2, Rows.where("receipts", "invoice_no", "INV-1").size());
        app.back();
        assertEquals(MemberManagment.class.getName(), app.screenName());
        // Back on the list, the member's row shows the new totals.
        assertTrue(app.text(), app.text().contains("#tv_paidAmt: 11000") && app.text().contains("#tv_dueAmt: 1500"));
    }

    @Test
    public void aPaymentWithNoAmountIsRefused() throws Exception {
        AppDriver app = addPayment();
        // Log length before the click, so that only the entries written after it are searched.
        int sent = TestBackend.get().log.size();
        app.click("btn_submit");
        // The app's refusal is a Snackbar ("Enter Amount"), which does not show under Robolectric; the form stays and nothing is sent.
        assertEquals(AddPayment.class.getName(), app.screenName());
        assertTrue(TestBackend.get().log.subList(sent, TestBackend.get().log.size()).stream().noneMatch(l -> l.contains("add_partpayment")));
        // Still the single seeded receipt.
        assertEquals(1, Rows.where("receipts", "invoice_no", "INV-1").size());
    }

    @Test
    public void editingAnInvoiceEntersThePaidAmountAsItsOnePayment() throws Exception {
        AppDriver app = liveMembers().row("rv_member", 1, "ll_print").row("rv_printMember", 1, "edit");
        // A confirmation dialog names the invoice before the form opens.
        assertTrue(app.text(), app.text().contains("Edit Invoice INV-1 ?"));
        app.click("Okay");
        assertEquals(AddPayment.class.getName(), app.screenName());
        // The form loads the invoice as stored: 12000 + 500 - 10000 = 2500 due.
        assertTrue(app.text(), app.text().contains("#et_uAmount: [12000]") && app.text().contains("#et_enrollFee: [500]")
                && app.text().contains("#et_uPaidAmount: [10000]") && app.text().contains("#et_dueAmt: [2500]"));
        // Paying 12500 in full clears the due.
        app.type("et_uPaidAmount", "12500").click("btn_submit");
        assertEquals("Invoice Updated Successfully", app.latestToast());
        // The edit leaves one receipt, holding the new paid amount, instead of adding a second
        // one.
        assertEquals(1, Rows.where("receipts", "invoice_no", "INV-1").size());
        assertEquals("12500", Rows.one("receipts", "invoice_no", "INV-1").get("amount"));
        assertEquals("0", Rows.one("payments", "invoice_no", "INV-1").get("due_amount"));
    }

    @Test
    public void aPaymentsReceiptShowsThePaymentUnderTheOrganisation() throws Exception {
        // Row 1 of the payment history is the seeded receipt of 10000 for INV-1.
        AppDriver app = liveMembers().row("rv_member", 1, "ll_addmoney").row("rv_payhistory", 1, "iv_print");
        assertEquals(MemberReceipt.class.getName(), app.screenName());
        String receipt = app.text();
        // The receipt shows the invoice, the member and his number, the amount, the method and the
        // organisation's name.
        assertTrue(receipt, receipt.contains("Invoice #INV-1") && receipt.contains("for Ravi Kumar #1001") && receipt.contains("Payment Amount: Rs 10000")
                && receipt.contains("PAYMENT METHOD: Cash") && receipt.contains("#tw_companyName: Benaras Fitness"));
        // Generating the PDF reports success by a toast.
        app.click("btn_generate");
        assertEquals("PDF Generated Successfully", app.latestToast());

        // The same from the add-payment form's payment sheet.
        app.back().row("rv_printMember", 1, "addpay").menu("menu_oldplan").row("rv_payhistory", 1, "iv_print");
        assertEquals(MemberReceipt.class.getName(), app.screenName());
        assertTrue(app.text(), app.text().contains("for Ravi Kumar #1001"));
    }
}
