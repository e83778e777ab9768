/*
 * Robolectric tests of the drawer's invoice and receipt lists. Each test opens its list as a paid
 * admin and acts on the second row, which is INV-1 because newer entries come first. It then
 * checks the toast, the stored payment and receipt rows, and the refreshed row text. Deleting an
 * invoice and cancelling its receipt move the due in opposite directions, and the two tests pin
 * both down.
 */
package com.talvaza.ggmsmultigym.billing;

import com.talvaza.ggmsmultigym.TestBackend;
import com.talvaza.ggmsmultigym.amodule.application.invoiceMgmt.activity.InvoiceManagement;
import com.talvaza.ggmsmultigym.amodule.application.receiptMgmt.activity.ReceiptManagement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A3: the invoice and receipt lists of the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InvoiceReceiptManagementTest {
    /**
     * The row is looked up again on every call, so each assertion sees it as it is after the
     * action. Rows.one fails if INV-1 is missing or repeated.
     */
    private static Map<String, String> invoice() throws Exception {
        return Rows.one("payments", "invoice_no", "INV-1");
    }

    @Test
    public void deletingAnInvoiceCancelsItsPaymentsAndItsDue() throws Exception {
        AppDriver app = Admin.paid().drawer("Invoices");
        assertEquals(InvoiceManagement.class.getName(), app.screenName());
        // Newest first: INV-71 (ten days ago), then INV-1.
        assertTrue(app.rowText("rv_list", 2), app.rowText("rv_list", 2).contains("#c_invno: INV-1\n") && app.rowText("rv_list", 2).contains("#tv_paidamt: 10000 (Cash)"));
        app.row("rv_list", 2, "iv_delete_inv");
        assertTrue(app.text(), app.text().contains("Do you want to Delete the invoice of Ravi Kumar ?"));
        app.click("Yes");
        assertEquals("Invoice Deleted Successfully", app.latestToast());
        assertEquals("1", invoice().get("deleted"));
        // Deleting clears the due to 0 instead of leaving the 2500 unpaid, and also cancels the
        // invoice's receipt.
        assertEquals("0", invoice().get("due_amount"));
        assertEquals("1", Rows.one("receipts", "invoice_no", "INV-1").get("cancelled"));
        assertTrue(app.rowText("rv_list", 2), app.rowText("rv_list", 2).contains("#tv_paidamt: 0 (Cash)"));
        // A deleted invoice is not deleted again.
        app.row("rv_list", 2, "iv_delete_inv");
        // A second delete on the same row is refused with a toast instead of being carried out
        // again.
        assertEquals("Invoice already deleted", app.latestToast());
    }

    @Test
    public void cancellingAReceiptKeepsTheRemarkAndRaisesTheDue() throws Exception {
        AppDriver app = Admin.paid().drawer("Receipts");
        assertEquals(ReceiptManagement.class.getName(), app.screenName());
        // Newest first: INV-71 (ten days ago), then INV-1.
        assertTrue(app.rowText("rv_list", 2), app.rowText("rv_list", 2).contains("#c_invno: INV-1\n") && app.rowText("rv_list", 2).contains("#tv_paidamt: 10000 (Cash)"));
        app.row("rv_list", 2, "iv_delete_inv");
        // The remark typed in the cancel dialog is stored on the cancelled receipt.
        app.type("et_remark", "Cheque bounced").click("Yes");
        assertEquals("Receipt Cancelled Successfully", app.latestToast());
        Map<String, String> receipt = Rows.one("receipts", "invoice_no", "INV-1");
        assertEquals("1", receipt.get("cancelled"));
        assertEquals("Cheque bounced", receipt.get("remark"));
        assertEquals("0", invoice().get("paid_amount"));
        // Worked: with the 10000 receipt cancelled, paid falls to 0 and the due rises from 2500 to
        // the full 12500 total.
        assertEquals("12500", invoice().get("due_amount"));
    }
}
