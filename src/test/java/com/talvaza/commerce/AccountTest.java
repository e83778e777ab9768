/*
 * Robolectric tests of the shop's account flows, driven through AppDriver. Each test starts from
 * Shop.open or Shop.signedIn and clicks and types by view id. It then checks the screen reached,
 * the latest toast, session preferences or rows held by the test backend. They cover registration
 * with a referral, a refused empty mobile, a failed sign-in, a password reset, address add,
 * lookup, edit, choice and delete, a password change and a profile edit.
 */
package com.talvaza.commerce;

import com.talvaza.commerce.activity.MainActivity;
import com.talvaza.commerce.user.profile.UserProfile;
import com.talvaza.commerce.window.appLogin;
import com.talvaza.commerce.window.appRegister;
import com.talvaza.ggmsmultigym.TestBackend;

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
public class AccountTest {
    /**
     * Fills every registration field with fixed values except the mobile and submits. It first
     * asserts that the registration screen opened, then returns the driver so callers can check
     * where submission leads.
     */
    private static AppDriver register(String mobile) throws Exception {
        AppDriver app = Shop.open().click("shop_account").click("login_register");
        assertEquals(appRegister.class.getName(), app.screenName());
        return app.type("reg_fname", "Neha Verma").type("reg_mobile", mobile).type("reg_email", "neha@example.test")
                .type("reg_pwd", "neha123").type("reg_cpwd", "neha123").type("et_referral_code", "RAVI1001").click("btnRegister");
    }

    @Test
    public void aNewCustomerRegistersWithAReferralAndIsSignedIn() throws Exception {
        // A successful registration lands on the shop's MainActivity. The session's user_Id
        // matching the new row's id shows the customer was signed in, not just stored.
        AppDriver app = register("9450000005");
        assertEquals(MainActivity.class.getName(), app.screenName());
        Map<String, String> c = Shop.rows("shop_customers", "mobile", "9450000005").get(0);
        assertEquals("Neha Verma", c.get("name"));
        assertEquals("RAVI1001", c.get("referral"));
        // The backend-generated referral code is then expected on the referrals screen beside the
        // customer's name.
        assertEquals("NEHA1004", c.get("referral_code"));
        assertEquals(c.get("id"), app.current().getSharedPreferences("App_Session", 0).getString("user_Id", ""));
        app.click("shop_referrals");
        assertTrue(app.text(), app.text().contains("Neha Verma (NEHA1004)"));
    }

    @Test
    public void registeringWithAnEmptyMobileIsRefusedBeforeAnythingIsSent() throws Exception {
        // Only log entries after this point count, so earlier register.php calls from other setup
        // cannot fail the check.
        int sent = TestBackend.get().log.size();
        AppDriver app = register("");
        assertEquals(appRegister.class.getName(), app.screenName());
        List<String> log = TestBackend.get().log;
        assertTrue(log.subList(sent, log.size()).stream().noneMatch(l -> l.contains("register.php")));
        // The customer table keeps its starting three rows, confirming nothing was inserted.
        assertEquals(3, TestBackend.get().table("shop_customers").size());
    }

    @Test
    public void aWrongPasswordDoesNotSignIn() throws Exception {
        AppDriver app = Shop.open().click("shop_account").type("login_username", "9450000002").type("login_password", "nope").click("login_submit");
        // A rejected sign-in stays on appLogin and reports the failure only through the toast.
        assertEquals(appLogin.class.getName(), app.screenName());
        assertEquals("Invalid mobile/e-mail or password", app.latestToast());
    }

    @Test
    public void aForgottenPasswordSendsAResetToTheStoredEmail() throws Exception {
        // The reset is requested with a mobile number, but it goes to the email stored for
        // customer 2, as the reset row's sent_to shows.
        AppDriver app = Shop.open().click("shop_account").click("login_forgot").type("frgt_emailid", "9450000003").click("frgtbutton");
        assertEquals(appLogin.class.getName(), app.screenName());
        assertEquals("A link to reset your password was sent to asha@example.test", app.latestToast());
        assertEquals("asha@example.test", Shop.rows("shop_password_resets", "customer_id", "2").get(0).get("sent_to"));
    }

    @Test
    public void anAddressIsAddedWithItsPincodeLookedUpAndThenEdited() throws Exception {
        AppDriver app = Shop.signedIn("221005").click("shop_account");
        assertEquals(UserProfile.class.getName(), app.screenName());
        app.click("lin_user_addresses").click("new_address").type("et_line_1", "22 Durgakund Road").type("et_line_2", "Flat 3")
                .type("et_locality", "Near the temple").type("et_pincode", "221010");
        // Gives the pincode lookup time to answer before settling, so the city field is filled
        // when asserted.
        Thread.sleep(2500);
        app.settle();
        assertEquals("Varanasi", String.valueOf(((android.widget.TextView) app.find("et_city")).getText()));
        app.type("et_name", "Ravi Kumar").type("et_comm_num", "9450000002").click("submit");
        Map<String, String> added = Shop.rows("shop_addresses", "address1", "22 Durgakund Road").get(0);
        assertEquals("1", added.get("customer_id"));
        // The state was never typed; it comes from the pincode lookup and reaches the saved row.
        assertEquals("Uttar Pradesh", added.get("state"));
        // The edit made at list row 1 is checked against the address whose id is 1.
        app.click("lin_user_addresses").row("addr_list_recycler_view", 1, "btnEditaddress").type("et_line_2", "Flat 4").click("submit");
        assertEquals("Flat 4", Shop.rows("shop_addresses", "id", "1").get(0).get("address2"));
    }

    @Test
    public void anAddressIsChosenForTheOrderAndAnotherDeleted() throws Exception {
        AppDriver app = Shop.signedIn("221005").click("shop_account").click("lin_user_addresses")
                .row("addr_list_recycler_view", 2, "rbaddress");
        // Choosing an address's radio button saves its id into the OrderAddress preferences used
        // for the order.
        assertEquals("2", app.current().getSharedPreferences("OrderAddress", 0).getString("Address_id", ""));
        app.click("lin_user_addresses").row("addr_list_recycler_view", 1, "btnDeleteaddress");
        assertTrue(Shop.rows("shop_addresses", "id", "1").isEmpty());
        // After the delete, customer 1 keeps exactly one address, the one chosen above.
        assertEquals(1, Shop.rows("shop_addresses", "customer_id", "1").size());
    }

    @Test
    public void thePasswordIsChanged() throws Exception {
        AppDriver app = Shop.signedIn("221005").click("shop_account").click("lin_user_change_password")
                .type("new_password", "ravi456").click("submit");
        assertEquals("Password changed", app.latestToast());
        // The backend row's password field holds the new value as typed.
        assertEquals("ravi456", Shop.customer("1").get("password"));
    }

    @Test
    public void theProfileIsEdited() throws Exception {
        AppDriver app = Shop.signedIn("221005").click("shop_account").click("ll_edit_profile")
                .type("et_email", "ravi.kumar@example.test").click("btn_submit");
        // Saving the profile returns to MainActivity and updates the email both in the backend and
        // in App_Session's user_Email.
        assertEquals(MainActivity.class.getName(), app.screenName());
        assertEquals("ravi.kumar@example.test", Shop.customer("1").get("email"));
        assertEquals("ravi.kumar@example.test", app.current().getSharedPreferences("App_Session", 0).getString("user_Email", ""));
    }
}
