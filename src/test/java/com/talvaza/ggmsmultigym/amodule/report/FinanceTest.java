/*
 * Checks the collection, tax and transaction reports against the seeded invoices and receipts,
 * opening each report from the navigation drawer after TestBackend.adminPaid(). The tax test first
 * appends a copied invoice to the payments table so that the report has a taxed bill dated today.
 * ReportTest.has and ReportTest.rows read the report lists row by row.
 */
package com.talvaza.ggmsmultigym.amodule.report;

import android.view.View;


import com.talvaza.ggmsmultigym.TestBackend;
import com.talvaza.ggmsmultigym.amodule.application.report.collection.activity.CollectionReport;
import com.talvaza.ggmsmultigym.amodule.application.report.transactionReport.activity.DetailsTransReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Collections, taxes and transactions against the seed of the first organisation: invoice INV-1 of Ravi Kumar bills 12500,
 * of which 10000 was received 30 days ago; his personal training, INV-71 and INV-72, bills 6000 each, of which 5000 was
 * received 10 days ago and 6000 70 days ago; INV-11 of Kavita Rao bills 12000, 9000 received 400 days ago.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FinanceTest {
    @Test
    public void collectionReportForAllDatesThenForARangeAndForToday() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Collection report");
        assertEquals(CollectionReport.class.getName(), app.screenName());
        // Receipts are listed newest first: the 5000 of 10 days ago, then the 10000 of 30 days
        // ago, with the 400-day-old 9000 fourth.
        ReportTest.has(app, "rv_collection", 1, "INV-71", "Ravi Kumar", "5000 ( Cash )");
        ReportTest.has(app, "rv_collection", 2, "INV-1", "Ravi Kumar", "10000 ( Cash )");
        ReportTest.has(app, "rv_collection", 4, "INV-11", "Kavita Rao", "9000");
        // 10000 + 5000 + 6000 + 9000 = 30000 in the header total.
        assertTrue(app.text(), app.text().contains("(30000)"));

        // A range from the day before to the day after this receipt holds only this receipt, since
        // the others are 10, 70 and 400 days old.
        LocalDate paid = LocalDate.now().minusDays(30);
        app.click("fabdate").click("rb_daterange")
                .click("tv_fromdate").pickDate(paid.minusDays(1).toString())
                .click("tv_todate").pickDate(paid.plusDays(1).toString())
                .click("btn_ok");
        ReportTest.has(app, "rv_collection", 1, "INV-1", "10000");
        assertTrue(app.text(), app.text().contains("(10000)") && !app.text().contains("INV-11"));

        app.menu("menu_today");
        // None of the receipts is dated today, so the total falls to 0.
        assertTrue(app.text(), app.text().contains("Today") && app.text().contains("(0)") && !app.text().contains("INV-1"));
    }

    @Test
    public void taxReportSplitsAnInvoicesTaxOverItsTaxHeads() throws Exception {
        AppDriver app = TestBackend.adminPaid();
        // An invoice billed today with GST (18%) and service tax (5%): 2300 of tax.
        Map<String, String> inv = new LinkedHashMap<>(TestBackend.get().table("payments").stream()
                .filter(p -> p.get("invoice_no").equals("INV-1")).findFirst().get());
        // A new id and invoice number keep the copy apart from INV-1; the bill date is set to
        // today.
        inv.putAll(Map.of("id", "2", "invoice_no", "INV2", "bill_date", LocalDate.now().toString(), "tax_id", "{,1,2", "tax_amount", "2300"));
        TestBackend.get().table("payments").add(inv);

        app.drawer("Tax report");
        assertTrue(app.text(), app.text().contains("GST(18%)") && app.text().contains("Service Tax(5%)"));
        // The 2300 is split in the ratio of the rates: 2300 × 18/23 = 1800 and 2300 × 5/23 = 500.
        ReportTest.has(app, "rv_report", 1, "BF1001", "INV2", "1800", "500", "2300.0");
        // Only the added invoice is listed.
        assertEquals(1, ReportTest.rows(app, "rv_report"));
    }

    @Test
    public void transactionReportRowOpensTheMembersTransactions() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Transactions");
        // Credit sums the first member's receipts (10000 + 5000 + 6000 = 21000), debit sums his
        // invoices (12500 + 6000 + 6000 = 24500), and due is their difference, 3500.
        ReportTest.has(app, "rv_report", 1, "Ravi Kumar", "BF1001", "Credit: 21000", "Debit: 24500", "Due: 3500");
        // 9000 received against 12000 billed leaves 3000 due.
        ReportTest.has(app, "rv_report", 2, "Kavita Rao", "BF1002", "Credit: 9000", "Debit: 12000", "Due: 3000");

        // Opens the first member's transactions from his row.
        app.row("rv_report", 1, null);
        assertEquals(DetailsTransReport.class.getName(), app.screenName());
        // Oldest first: INV-72 seventy days ago, then INV-1.
        ReportTest.has(app, "rv_report", 1, "INV-72 (Personal Training)", "Debit", "6000");
        ReportTest.has(app, "rv_report", 3, "INV-1 (Annual Gym)", "Debit", "12500");
        ReportTest.has(app, "rv_report", 4, "INV-1 (Annual Gym)", "Credit", "10000");
        // The closing due matches the 3500 of the list.
        assertTrue(app.text(), app.text().contains("3500.0"));
    }
}
