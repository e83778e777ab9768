/*
 * Drives the expense screens under Robolectric: the list's total, adding an expense of several
 * line items, editing and deleting one from its row, refusing one without a title, and the profit
 * and loss report that counts expenses. Each test opens the Expenses screen through
 * TestBackend.adminPaid(), whose seed holds two expenses totalling 3650. The item helper fills one
 * line of the add form, and the expenses helper reads the stored rows back so each test can check
 * what the form sent.
 */
package com.talvaza.ggmsmultigym.amodule.expense;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.ggmsmultigym.TestBackend;
import com.talvaza.ggmsmultigym.amodule.application.expense.activity.AddExpense;
import com.talvaza.ggmsmultigym.amodule.application.expense.activity.ExpenseManager;
import com.talvaza.ggmsmultigym.amodule.application.report.balancesheet.PLReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ExpenseTest {
    /**
     * Reads the expense rows as the backend holds them at the moment of the call, so it is called
     * again after each action to see rows added or removed.
     */
    private static List<Map<String, String>> expenses() throws Exception {
        return TestBackend.get().table("expenses");
    }

    /** Fills line item n (from 1) of AddExpense: name, amount and the user it was paid to. */
    private static void item(AppDriver app, int n, String name, String amount, String user) {
        RecyclerView rv = (RecyclerView) app.find("rv_dynamic");
        app.rowText("rv_dynamic", n); // scrolled to and laid out
        // Adapter positions count from 0, hence n - 1; the holder is found only because rowText on
        // the line above scrolled to the row and laid it out.
        View row = rv.findViewHolderForAdapterPosition(n - 1).itemView;
        Spinner users = row.findViewById(com.talvaza.benaras.R.id.sp_users);
        // Selects the entry whose text equals the user. With no match the spinner keeps its
        // current choice; with duplicates the last match wins.
        for (int i = 0; i < users.getCount(); i++) if (users.getItemAtPosition(i).equals(user)) users.setSelection(i);
        // Lets the selection be handled on the main looper before the row's text fields are
        // filled.
        app.settle(200);
        ((EditText) row.findViewById(com.talvaza.benaras.R.id.et_product)).setText(name);
        ((EditText) row.findViewById(com.talvaza.benaras.R.id.et_expamt)).setText(amount);
    }

    @Test
    public void anExpenseWithTwoLineItemsIsListedAndCountsInTheProfitAndLoss() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Expenses");
        assertEquals(ExpenseManager.class.getName(), app.screenName());
        // The seeded 3000 and 650 give the opening total of 3650.0.
        assertTrue(app.text(), app.text().contains("3650.0"));

        app.click("fabadd_expense");
        assertEquals(AddExpense.class.getName(), app.screenName());
        app.type("et_title", "Drinking water");
        item(app, 1, "Water cans", "300", "Tarun Trainer");
        app.click("ll_addmore");
        item(app, 2, "Cups", "120.5", "Asha Admin");
        app.click("btn_submit");

        assertEquals(ExpenseManager.class.getName(), app.screenName());
        // The new expense is the last row of the table.
        Map<String, String> added = expenses().get(expenses().size() - 1);
        // Each item is stored as name,amount,user id, and items are joined by ~, so the two picked
        // users appear as 102 and 101; the sum 300 + 120.5 is kept with two decimals as 420.50.
        assertEquals("Drinking water|Water cans,300,102~Cups,120.5,101|420.50", added.get("title") + "|" + added.get("description") + "|" + added.get("amount"));
        // 3650 + 420.5 = 4070.5 on the list's total.
        assertTrue(app.text(), app.text().contains("4070.5"));
        assertTrue(app.rowText("rv_expenses", 1), app.rowText("rv_expenses", 1).contains("Drinking water"));
        // Today's expenses alone: the two seeded ones are older.
        app.menu("Today");
        assertTrue(app.text(), app.text().contains("#tv_date2: Today") && app.text().contains("#tv_expense2: 420.5"));

        // Back opens a fresh dashboard.
        app.back().drawer("Profit and loss");
        assertEquals(PLReport.class.getName(), app.screenName());
        // The seeded receipts of 10000, 9000, 5000 and 6000 against 3000 + 650 + 420.50 of expenses (whole rupees).
        assertTrue(app.text(), app.text().matches("(?s).*Expense : 4070.*Collection : 30000.*25930.*"));
    }

    @Test
    public void anExpenseIsEditedFromItsRowAndThenDeleted() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Expenses");
        // Newest first: the cleaning supplies of yesterday.
        app.row("rv_expenses", 1, "ll_edit");
        assertEquals(AddExpense.class.getName(), app.screenName());
        assertEquals("Cleaning supplies", ((EditText) app.find("et_title")).getText().toString());
        app.type("et_title", "Cleaning kit");
        item(app, 2, "Detergent", "300", "Tarun Trainer");
        app.click("btn_submit");

        // The edited expense stays the second row of the table.
        Map<String, String> edited = expenses().get(1);
        // Item 2 is a new line after the existing Mops line, so the amount becomes 400 + 300 =
        // 700, and the organisation stays 1.
        assertEquals("Cleaning kit|1|Mops,400,102~Detergent,300,102|700", edited.get("title") + "|" + edited.get("org_id") + "|" + edited.get("description") + "|" + edited.get("amount"));
        // 3000 + 700 replaces the old total of 3650.
        assertTrue(app.text(), app.text().contains("3700.0"));

        // Deleting asks for confirmation, and Yes removes the expense.
        app.row("rv_expenses", 1, "ll_delete").click("Yes");
        // Only the seeded 3000 expense is left.
        assertEquals(1, expenses().size());
        assertTrue(app.text(), app.text().contains("3000.0") && !app.text().contains("Cleaning kit"));
    }

    @Test
    public void anExpenseWithoutATitleIsRefusedBeforeAnythingIsSent() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Expenses").click("fabadd_expense");
        item(app, 1, "Water cans", "300", "Tarun Trainer");
        // performClick fires the submit handler at once, and settle(500) then lets any work it
        // started run before the checks.
        app.find("btn_submit").performClick();
        app.settle(500);

        assertEquals(AddExpense.class.getName(), app.screenName());
        assertTrue(app.text(), app.text().contains("insert title first"));
        // Still the two seeded expenses, so nothing was stored.
        assertEquals(2, expenses().size());
    }
}
