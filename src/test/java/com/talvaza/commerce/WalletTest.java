package com.talvaza.commerce;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.commerce.cashback.CBHistory;
import com.talvaza.commerce.cashback.CBWallet;
import com.talvaza.commerce.user.earn.InviteEarn;
import com.talvaza.commerce.user.referral.MyReferral;
import com.talvaza.commerce.wallet.activity.MWallet;
import com.talvaza.commerce.wallet.activity.WHistory;
import com.talvaza.ggmsmultigym.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WalletTest {
    /** A day as the wallet's lines show it. */
    private static String day(int daysAgo) {
        // Today's date minus daysAgo, with US month names, so day(0) matches a line written today.
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US));
    }

    /** Adds n successful wallet credits of 10 for the seeded customer. */
    private static void credits(String type, int n) throws Exception {
        List<Map<String, String>> rows = TestBackend.get().table("shop_wallet");
        for (int i = 0; i < n; i++) {
            // Each credit copies seeded row 0, keeping its customer and other columns, then
            // overrides the fields that make it a successful credit of 10.
            Map<String, String> l = new LinkedHashMap<>(rows.get(0));
            // Ids start at 100, clear of the seeded ids, which stay below 8 since the next line
            // stored gets 8.
            l.put("id", String.valueOf(100 + i));
            l.put("type", type);
            l.put("t_type", "cr");
            l.put("amount", "10");
            l.put("status", "success");
            rows.add(l);
        }
    }

    /** Closes a paged history: while it shows its end it keeps asking for the next page, which would run on into later tests. */
    private static void leave(AppDriver app) {
        // The activity is finished and then settled so that it closes before the next test.
        app.current().finish();
        app.settle();
    }

    @Test
    public void theWalletShowsItsBalanceFromItsLinesAndATopUpIsRecordedAsFailed() throws Exception {
        AppDriver app = Shop.signedIn("221005").click("shop_wallet");
        assertEquals(MWallet.class.getName(), app.screenName());
        // 1000 + 300 + 50 credited, 450 paid; the failed 200 does not count.
        assertTrue(app.text(), app.text().contains("#wal_avl_price: ₹900.0"));
        app.click("lin_add_money").type("ed_amt", "500").click("btn_add_money");
        Map<String, String> line = Shop.rows("shop_wallet", "id", "8").get(0);
        assertEquals("500", line.get("amount"));
        assertEquals("failure", line.get("status"));
        assertEquals("cr", line.get("t_type"));
        app.back().click("shop_wallet");
        // The balance stays 900 because the failed 500 is not counted.
        assertTrue(app.text(), app.text().contains("#wal_avl_price: ₹900.0"));
        String first = app.rowText("wall_recent_rv", 1);
        // Row 1 is the newest line, the failed top-up dated today.
        assertTrue(first, first.contains("+ ₹500.0") && first.contains("Failure") && first.contains("#w_t_date: " + day(0)));
    }

    @Test
    public void theWalletHistoryLoadsItsNextPageAtTheEndOfTheList() throws Exception {
        AppDriver app = Shop.signedIn("221005");
        // Eight added credits bring the history to 13 lines.
        credits("WALLET", 8);
        app.click("shop_wallet").click("view_all");
        assertEquals(WHistory.class.getName(), app.screenName());
        RecyclerView list = (RecyclerView) app.find("t_rec_view");
        // The first page holds 10.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        // Scrolling to position 9, the tenth item, reaches the end; the longer settle lets the
        // next page bring the other 3.
        app.settle(5000);
        assertEquals(13, list.getAdapter().getItemCount());
        // leave stops the history from asking for further pages.
        leave(app);
    }

    @Test
    public void theCashbackWalletShowsItsBalanceAndLines() throws Exception {
        AppDriver app = Shop.signedIn("221005").click("shop_cashback");
        assertEquals(CBWallet.class.getName(), app.screenName());
        // The cashback balance shown is 95.
        assertTrue(app.text(), app.text().contains("#wal_avl_price: ₹95.0"));
        // Row 1 is the referral bonus dated 8 days ago and row 2 a cashback line.
        assertTrue(app.rowText("wall_recent_rv", 1), app.rowText("wall_recent_rv", 1).contains("Referral bonus") && app.rowText("wall_recent_rv", 1).contains("#w_t_date: " + day(8)));
        assertTrue(app.rowText("wall_recent_rv", 2), app.rowText("wall_recent_rv", 2).contains("Cashback on"));
    }

    @Test
    public void theCashbackHistoryShowsItsFirstPage() throws Exception {
        AppDriver app = Shop.signedIn("221005");
        // Ten cashback credits fill the first page exactly.
        credits("CBWALLET", 10);
        app.click("shop_cbhistory");
        assertEquals(CBHistory.class.getName(), app.screenName());
        RecyclerView list = (RecyclerView) app.find("t_rec_view");
        // Only 10 are shown at first.
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(app.rowText("t_rec_view", 1), app.rowText("t_rec_view", 1).contains("+ ₹10.0"));
        // Back from the cashback history leads to the shop home; leave then finishes that screen.
        app.back();
        assertEquals(com.talvaza.commerce.activity.MainActivity.class.getName(), app.screenName());
        leave(app);
    }

    @Test
    public void inviteAndEarnSharesTheReferralCode() throws Exception {
        AppDriver app = Shop.signedIn("221005").click("shop_invite");
        assertEquals(InviteEarn.class.getName(), app.screenName());
        assertTrue(app.text(), app.text().contains("RAVI1001"));
        app.find("tv_share").performClick();
        // The share button starts a chooser, and the application's shadow hands back the intent
        // that was started.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser wraps the actual send intent in EXTRA_INTENT, whose text must carry the
        // code.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("RAVI1001"));
    }

    @Test
    public void theReferralTreeShowsTheCustomersWhoUsedTheCode() throws Exception {
        AppDriver app = Shop.signedIn("221005").click("shop_referrals");
        assertEquals(MyReferral.class.getName(), app.screenName());
        String screen = app.text();
        // The tree lists the customer and the customers who used the code, each with a name and
        // their own code.
        assertTrue(screen, screen.contains("Ravi Kumar (RAVI1001)") && screen.contains("Asha Singh (ASHA1002)")
                && screen.contains("Vikram Rao (VIKR1003)"));
    }
}
