/*
 * Checks the tax, discount and enrollment-fee arithmetic of the renewal and invoice-edit forms by
 * reading the computed fields from the screen's text. Each test then submits and reads back the
 * invoice row the form stored. Both tests start on the first member's row from
 * BillingJobsTest.liveMembers().
 */
package com.talvaza.ggmsmultigym.billing;

import com.talvaza.ggmsmultigym.TestBackend;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddPayment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.Map;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The bill arithmetic the billing screens rest on: tax added or included, a percent or amount discount, the enrollment
 * fee; and the stand-in's invoice built from what they post. (No screen takes a surcharge: it is sent empty.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BillArithmeticTest {
    /**
     * Each fragment must appear in the screen's text; a failure reports the fragment together with
     * the whole text.
     */
    private static void shows(AppDriver app, String... fields) {
        for (String f : fields) assertTrue(f + " in " + app.text(), app.text().contains(f));
    }

    @Test
    public void aRenewalTaxIsAddedOrIncludedAfterAPercentDiscount() throws Exception {
        AppDriver app = BillingJobsTest.liveMembers().row("rv_member", 1, "ll_renewmember");
        // Waits, up to 30 rounds of 500 ms, for the plan spinner to be enabled before a plan is
        // chosen.
        Admin.until(app, () -> app.find("sp_uPlan").isEnabled());
        app.select("sp_uPlan", "Annual Gym (365 Days)");
        // The renewal starts the day after the current plan's end.
        app.click("tv_ustartdate").pickDate(LocalDate.now().plusDays(336).toString());
        app.select("sp_upaymentType", "Cash").row("rv_mtax", 1, "chk_tax");
        app.type("et_uPaidAmount", "800");
        // 12000 with 18% added: 2160 tax, 13360 due.
        shows(app, "#et_taxAmt: [2160]", "#et_dueAmt: [13360]");
        // Included: 12000 holds 10169 and a tax of 1831.
        app.click("chk_taxIncusive");
        // 10169 is 12000 / 1.18 = 10169.49 rounded, and the tax is the rest, 12000 - 10169. The
        // due drops to 12000 - 800 = 11200 because no tax is added on top.
        shows(app, "#et_uAmountBeforeTax: [10169]", "#et_taxAmt: [1831]", "#et_dueAmt: [11200]");
        // 10% off first: 10800 holds 9153 and 1647.
        app.select("sp_udiscType", "Percent").type("et_discountgiven", "10");
        // 10800 / 1.18 = 9152.54 rounds up to 9153, so the before-tax amount is rounded to the
        // nearest rupee; the due is 10800 - 800 = 10000.
        shows(app, "#et_uAmountBeforeTax: [9153]", "#et_taxAmt: [1647]", "#et_dueAmt: [10000]");
        app.click("btn_submit");

        // The stored invoice keeps the undiscounted plan price with the discount apart, and marks
        // the inclusive tax with tax_include 1.
        Map<String, String> invoice = Rows.one("payments", "invoice_no", "INV73");
        assertEquals("12000", invoice.get("plan_amount"));
        assertEquals("1200", invoice.get("discount_amount"));
        assertEquals("1647", invoice.get("tax_amount"));
        assertEquals("1", invoice.get("tax_include"));
        assertEquals("800", invoice.get("paid_amount"));
        assertEquals("10000", invoice.get("due_amount"));
    }

    @Test
    public void anInvoiceEditBillsTheEnrollmentFeeLessAnAmountDiscountPlusTax() throws Exception {
        AppDriver app = BillingJobsTest.liveMembers().row("rv_member", 1, "ll_print").row("rv_printMember", 1, "edit").click("Okay");
        assertEquals(AddPayment.class.getName(), app.screenName());
        // 12000 + 500 enrollment - 1000 = 11500, and 18% on it: 2070.
        app.select("sp_udiscType", "Amount").type("et_discountgiven", "1000");
        // Before tax, 11500 less the 10000 already paid leaves 1500.
        shows(app, "#et_dueAmt: [1500]");
        app.row("rv_mtax", 1, "chk_tax");
        // The tax is added on top: 1500 + 2070 = 3570.
        shows(app, "#et_taxAmt: [2070]", "#et_dueAmt: [3570]");
        app.click("btn_submit");

        assertEquals("Invoice Updated Successfully", app.latestToast());
        Map<String, String> invoice = Rows.one("payments", "invoice_no", "INV-1");
        assertEquals("12000", invoice.get("plan_amount"));
        assertEquals("500", invoice.get("enrollment_fee"));
        assertEquals("1000", invoice.get("discount_amount"));
        assertEquals("2070", invoice.get("tax_amount"));
        assertEquals("3570", invoice.get("due_amount"));
    }
}
