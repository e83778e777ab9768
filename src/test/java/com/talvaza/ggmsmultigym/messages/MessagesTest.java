/*
 * Drives the app under Robolectric through AppDriver to check messaging: an SMS sent to a member,
 * the WhatsApp log, an SMS pack order that ends unpaid, and a chat between a member and a trainer.
 * Each test signs in through TestBackend and acts on views named by their ids. It then checks both
 * the screen text and the rows in TestBackend's tables. The tables are read after each action, so
 * the assertions see what the app wrote through the backend.
 */
package com.talvaza.ggmsmultigym.messages;

import com.talvaza.ggmsmultigym.TestBackend;
import com.talvaza.ggmsmultigym.amodule.application.chat.activity.ChatActivity;
import com.talvaza.ggmsmultigym.amodule.application.chat.activity.ChatHistory;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.sms.activity.SmsHistory;
import com.talvaza.ggmsmultigym.amodule.application.subscription.Subscription;
import com.talvaza.ggmsmultigym.amodule.application.whatsapp.WhatsAppLog;
import com.talvaza.ggmsmultigym.umodule.chat.activity.MChatActivity;
import com.talvaza.ggmsmultigym.umodule.chat.activity.MChatHistory;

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
public class MessagesTest {
    /**
     * Returns the first gyms row. The SMS tests call it after each action and read its credit and
     * used counters.
     */
    static Map<String, String> gym() throws Exception {
        return TestBackend.get().table("gyms").get(0);
    }

    @Test
    public void smsSentToAMemberIsTakenFromTheCreditAndListedInTheHistory() throws Exception {
        AppDriver app = TestBackend.adminPaid();
        // Opens the first dashboard card, then the send-SMS action on the first member row, the
        // member whose mobile 9450000002 is checked below.
        app.row("rv_dash", 1, "cv_item").row("rv_member", 1, "ll_sendsms");
        app.select("sp_smstype", "Renewal").click("btn_sendSms");
        List<Map<String, String>> log = TestBackend.get().table("sms_log");
        // The log held two rows before the send, so the new message is the third, at index 2.
        assertEquals(3, log.size());
        assertEquals("9450000002", log.get(2).get("mobile_no"));
        // The seed's text keeps its word "today": only values that name a day are dates.
        assertTrue(log.get(2).get("message"), log.get(2).get("message").startsWith("Dear Ravi Kumar, Your membership expires soon. Renew today to keep training."));
        assertEquals("121", gym().get("sms_used"));

        app.back().drawer("Home").click("toolbar_smsct");
        // The credit sheet agrees with the gym row: 500 credit minus 121 used leaves 379.
        assertTrue(app.text(), app.text().matches("(?s).*#tv_creditmsg: 500\\s.*#tv_leftmsg: 379\\s.*#tv_usedmsg: 121\\s.*"));
        app.click("button_viewLog");
        assertEquals(SmsHistory.class.getName(), app.screenName());
        // Row 1 of the history is the newest entry, and it carries both the message text and the
        // gym name.
        String newest = app.rowText("rv_smshistory", 1);
        assertTrue(newest, newest.contains("Your membership expires soon.") && newest.contains("Benaras Fitness Lanka"));
    }

    @Test
    public void whatsAppLogListsTheSentMessagesFromTheCreditSheet() throws Exception {
        AppDriver app = TestBackend.adminPaid().click("toolbar_whatsappct");
        // The WhatsApp credit sheet shows 260 left before its log is opened.
        assertTrue(app.text(), app.text().matches("(?s).*#tv_w_leftmsg: 260\\s.*"));
        app.click("button_viewLog");
        assertEquals(WhatsAppLog.class.getName(), app.screenName());
        assertTrue(app.text(), app.text().contains("This month: 20% off on annual plans.") && app.text().contains("Welcome to the gym!"));
        // Each message shows the icon of its type.
        assertTrue(app.text(), app.text().contains("#iv_bgtype"));
    }

    @Test
    public void smsPackBoughtUnpaidLeavesTheCreditsAsTheyWere() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("Subscription");
        assertEquals(Subscription.class.getName(), app.screenName());
        // Asking for 5000 messages writes an order row priced at 900.0 before any payment step.
        app.type("et_smscount", "5000").click("smschoose");
        List<Map<String, String>> orders = TestBackend.get().table("sms_subscriptions");
        assertEquals("5000", orders.get(0).get("n_sms"));
        assertEquals("900.0", orders.get(0).get("amount"));
        assertTrue(app.text(), app.text().contains("SMS"));
        app.type("mobile", "9450000001").click("submit");
        // The same orders list fetched before the payment form now shows this order as failed, and
        // the app returns to the main screen.
        assertEquals("failed", orders.get(0).get("status"));
        assertEquals(MainActivity.class.getName(), app.screenName());
        // Neither credit moves after the failed order: SMS stays at 500 and WhatsApp at 300.
        assertEquals("500", gym().get("sms_credit"));
        assertEquals("300", gym().get("wsms_credit"));
    }

    @Test
    public void chatMessagesGoBothWaysBetweenTrainerAndMember() throws Exception {
        AppDriver member = TestBackend.member().menu("m_chat");
        assertEquals(MChatHistory.class.getName(), member.screenName());
        assertTrue(member.text(), member.text().contains("Tarun Trainer") && member.text().contains("Sure, see you at 7."));
        // Opening the first conversation, the one with the trainer, leads to the member's chat
        // screen.
        member.row("rv_list", 1, "ll_data");
        assertEquals(MChatActivity.class.getName(), member.screenName());
        member.type("et_message", "Thanks, I will bring my own towel.").click("iv_send");
        // The seed has two chats, so the member's message lands at index 2, sent from user 1 to
        // user 102.
        Map<String, String> sent = TestBackend.get().table("chats").get(2);
        assertEquals("1", sent.get("from_user_id"));
        assertEquals("102", sent.get("to_user_id"));
        assertTrue(member.text(), member.text().contains("Thanks, I will bring my own towel."));

        // The member signs out; the trainer signs in and opens the staff inbox from the drawer.
        TestBackend.paid();
        // Three backs leave the chat screens, which makes the logout menu item reachable before
        // the trainer's sign-in.
        member.back().back().back().menu("m_logout").type("et_username", "trainer").type("et_password", "trainer123").click("btn_login");
        assertEquals(MainActivity.class.getName(), member.screenName());
        AppDriver trainer = member.drawer("Chats");
        assertEquals(ChatHistory.class.getName(), trainer.screenName());
        assertTrue(trainer.text(), trainer.text().contains("Ravi Kumar") && trainer.text().contains("Thanks, I will bring my own towel."));
        trainer.row("rv_list", 1, "ll_data");
        assertEquals(ChatActivity.class.getName(), trainer.screenName());
        // The map fetched earlier still holds the member's message. Opening the conversation as
        // the trainer sets its read flag to 1.
        assertEquals("1", sent.get("read"));
        trainer.type("et_message", "Great, see you.").click("iv_send");
        // The trainer's reply is the fourth chat and comes from user 102, the id the member wrote
        // to.
        assertEquals("102", TestBackend.get().table("chats").get(3).get("from_user_id"));
        assertTrue(trainer.text(), trainer.text().contains("Great, see you."));
    }
}
