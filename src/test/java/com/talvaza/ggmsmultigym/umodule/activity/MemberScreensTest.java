/*
 * Tests the screens a signed-in member reaches from the home options menu, plus one trainer
 * screen, checking both what is shown and what the backend stores. Most tests start from
 * TestBackend.member(). The plan-search and trainer tests sign in themselves through
 * TestBackend.signIn, with the last argument true for the member and false for the trainer. Stored
 * results are read back from named backend tables such as freeze_requests, trainer_bookings and
 * chats.
 */
package com.talvaza.ggmsmultigym.umodule.activity;

import com.talvaza.ggmsmultigym.TestBackend;
import com.talvaza.ggmsmultigym.amodule.application.booking.activity.TrainerBooking;
import com.talvaza.ggmsmultigym.umodule.gympack.activity.GymPlan;
import com.talvaza.ggmsmultigym.window.Login;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The member home's options menu: profile, trainers, buying a plan, logout; and a trainer's bookings. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MemberScreensTest {
    /**
     * Touches the backend once before any test of the class runs.
     */
    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.get();
    }

    @Test
    public void aFreezeRequestIsStoredAndListed() throws Exception {
        AppDriver app = TestBackend.member().menu("m_profile").menu("m_freezreq");
        // The seeded request is still pending, so a new one can be asked for only after it is cancelled.
        app.row("rv_freezhistory", 1, "tv_cancle").click("Yes");
        // Cancelling deletes the request rather than marking it, leaving the table empty.
        assertTrue(TestBackend.get().table("freeze_requests").isEmpty());
        // Both dates lie in the future, three and ten days ahead, in ISO form as the backend
        // stores them.
        String from = LocalDate.now().plusDays(3).toString(), to = LocalDate.now().plusDays(10).toString();
        app.menu("m_freezreq").click("tv_fromdate").pickDate(from).click("tv_todate").pickDate(to).click("button_ok");
        assertEquals("Freeze request sent", app.latestToast());
        List<Map<String, String>> stored = TestBackend.get().table("freeze_requests");
        assertEquals(1, stored.size());
        assertEquals(from, stored.get(0).get("f_start_date"));
        assertEquals("pending", stored.get(0).get("status"));
        app.menu("m_freezreq");
        // The list shows the end date as abbreviated month, two-digit day and four-digit year, so
        // the expected text is built from the same date with that pattern.
        assertTrue(app.text(), app.text().contains("#tv_freezEnd: " + java.time.format.DateTimeFormatter.ofPattern("MMM dd, yyyy").format(LocalDate.now().plusDays(10))));
    }

    @Test
    public void theIdCardShowsTheGymAndCurrentPlanAndThePasswordChangeIsStored() throws Exception {
        AppDriver app = TestBackend.member().menu("m_profile").click("tv_card");
        String card = app.text();
        assertTrue(card, card.contains("#tv_gymname: Benaras Fitness Lanka") && card.contains("#tv_mem_plan: Annual Gym"));
        app.click("button_close").type("et_newpwd", "fresh-pass").type("et_cnfpwd", "fresh-pass").click("btn_changepwd");
        assertEquals("Password changed", app.latestToast());
        // Reads back the password stored for the member with id 1.
        assertEquals("fresh-pass", TestBackend.get().table("members").stream().filter(m -> m.get("id").equals("1")).findFirst().get().get("password"));
    }

    @Test
    public void bookingATrainerThroughTheUnpaidPaymentLeavesNothingPaid() throws Exception {
        AppDriver app = TestBackend.member().menu("m_trainers");
        // Counts personal-training plans before booking, so the end can check that the failed
        // payment added none.
        long ptPlans = TestBackend.get().table("member_plans").stream().filter(p -> "pt".equals(p.get("type"))).count();
        assertTrue(app.text(), app.text().contains("#tv_name: Tarun Trainer"));
        app.row("rv_trainers", 1, "iv_img");
        assertEquals(TrainerDetails.class.getName(), app.screenName());
        app.click("tv_bookTrainer");
        assertTrue(app.text(), app.text().contains("Personal Training Quarterly"));
        // The second plan in the list is booked; its amount, 15000, is what the booking row must
        // carry.
        app.row("rv_planList", 2, "tv_book").click("btn_submit");
        assertEquals("Payment failed", app.latestToast());
        List<Map<String, String>> bookings = TestBackend.get().table("trainer_bookings");
        assertEquals(1, bookings.size());
        // The failed payment leaves the booking pending rather than removing it.
        assertEquals("pending", bookings.get(0).get("status"));
        assertEquals("15000", bookings.get(0).get("amount"));
        assertEquals(ptPlans, TestBackend.get().table("member_plans").stream().filter(p -> "pt".equals(p.get("type"))).count());
    }

    @Test
    public void thePlansForSaleAreSearchedAndThisBuildSellsNone() throws Exception {
        // fresh returns the backend, so the invoice count is taken from the reset data.
        int invoices = TestBackend.fresh().table("payments").size();
        AppDriver app = TestBackend.signIn("9450000002", "member123", true).menu("m_buyplan");
        assertEquals(GymPlan.class.getName(), app.screenName());
        app.type("search_src_text", "zumba").settle();
        String plans = app.text();
        assertTrue(plans, plans.contains("ZUMBA MONTHLY (groupx)"));
        assertFalse(plans, plans.contains("ANNUAL GYM"));
        // Buying is offered only in the builds with a payment gateway: no buy button, nothing stored.
        assertFalse(plans, plans.contains("#btn_buy"));
        assertEquals(invoices, TestBackend.get().table("payments").size());
    }

    @Test
    public void aTrainerSeesTheBookingsAndCommission() throws Exception {
        TestBackend.fresh();
        TestBackend.paid();
        AppDriver app = TestBackend.signIn("trainer", "trainer123", false).drawer("My bookings");
        assertEquals(TrainerBooking.class.getName(), app.screenName());
        String rows = app.text();
        assertTrue(rows, rows.contains("#tv_memName: Ravi Kumar"));
        // (?s) lets .* cross line breaks, so this needs two rows, each with a 6000 plan amount.
        assertTrue(rows, rows.matches("(?s).*#tv_planAmt: 6000.*#tv_planAmt: 6000.*"));
        // One commission of 1200 must be shown against those 6000 amounts.
        assertTrue(rows, rows.contains("#tv_commAmt: 1200"));
    }

    @Test
    public void aChatMessageToTheTrainerIsStoredAndShown() throws Exception {
        AppDriver app = TestBackend.member().menu("m_chat");
        assertTrue(app.text(), app.text().contains("#tv_name: Tarun Trainer"));
        app.row("rv_list", 1, "ll_data").type("et_message", "Can we move to 8?").click("iv_send");
        assertTrue(app.text(), app.text().contains("#c_content: Can we move to 8?"));
        List<Map<String, String>> chats = TestBackend.get().table("chats");
        // The newest chat row, the last in the table, holds the sent text.
        assertEquals("Can we move to 8?", chats.get(chats.size() - 1).get("chat_message"));
    }

    @Test
    public void logoutClearsTheMemberSessionAndReturnsToLogin() throws Exception {
        AppDriver app = TestBackend.member().menu("m_logout");
        assertEquals(Login.class.getName(), app.screenName());
        // getString falls back to an empty string, so the check passes whether userId was removed
        // or blanked.
        assertEquals("", app.current().getSharedPreferences("userappSession", 0).getString("userId", ""));
    }
}
