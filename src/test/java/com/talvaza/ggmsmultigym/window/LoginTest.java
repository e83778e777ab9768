/*
 * Robolectric tests that drive the app's sign-in screen against TestBackend, which is reset fresh
 * before each test. signIn launches the app, waits for Splash to give way, checks that Login is
 * shown, types the credentials, picks the member option for members and clicks sign in. Each test
 * then checks the screen it reached, the latest toast, or the backend's log or tables. The
 * expired-plan test edits a member_plans row in place and puts the old end date back in finally,
 * so the row is restored even when an assertion fails.
 */
package com.talvaza.ggmsmultigym.window;

import com.talvaza.ggmsmultigym.TestBackend;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.umodule.activity.UserHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.Map;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginTest {
    @Before
    public void backend() throws Exception {
        TestBackend.fresh();
    }

    private static AppDriver signIn(String user, String password, boolean member) {
        AppDriver app = new AppDriver().launch().settle();
        // Launch may show Splash first; up to ten more settles give it time to move on, and the
        // assertion below fails if Login still isn't on screen after that.
        for (int i = 0; i < 10 && app.screenName().equals(Splash.class.getName()); i++) app.settle();
        assertEquals(Login.class.getName(), app.screenName());
        app.type("et_username", user).type("et_password", password);
        if (member) app.click("rb_member");
        return app.click("btn_login");
    }

    @Test
    public void adminSignsInAndSeesTheDashboardCountsBehindTheExpiredSubscription() {
        AppDriver app = signIn("admin", "admin123", false);
        assertEquals(MainActivity.class.getName(), app.screenName());
        String screen = app.text();
        // (?s) lets .* span lines; the pattern wants the card title, whitespace, one non-space
        // token, then "#count: 1" followed by whitespace.
        assertTrue(screen, screen.matches("(?s).*Live Members\\s+\\S+ #count: 1\\s.*"));
        assertTrue(screen, screen.matches("(?s).*Expired Members\\s+\\S+ #count: 1\\s.*"));
        // The seeded gym's subscription has ended: the upgrade dialog stays in force.
        assertTrue(screen, screen.matches("(?s).*\\[dialog\\].*Subscription expired.*"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        AppDriver app = signIn("admin", "wrong", false);
        assertEquals(Login.class.getName(), app.screenName());
        assertEquals("Invalid username or password", app.latestToast());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnythingIsSent() throws Exception {
        // The log length is taken before signing in, so only requests made by this attempt are
        // searched for login.php.
        int sent = TestBackend.get().log.size();
        AppDriver app = signIn("admin", "", false);
        assertEquals(Login.class.getName(), app.screenName());
        assertEquals("Enter Password", app.latestToast());
        assertTrue(TestBackend.get().log.subList(sent, TestBackend.get().log.size()).stream().noneMatch(l -> l.contains("login.php")));
    }

    @Test
    public void memberSignsInToTheMemberHome() {
        AppDriver app = signIn("9450000002", "member123", true);
        assertEquals(UserHome.class.getName(), app.screenName());
    }

    @Test
    public void aMemberWhosePlanHasEndedIsSignedOut() throws Exception {
        Map<String, String> plan = TestBackend.get().table("member_plans").stream()
                .filter(p -> p.get("member_id").equals("1") && "gym".equals(p.get("type"))).findFirst().get();
        String end = plan.get("end_date");
        // Yesterday's date makes the plan end before today on whatever day the test runs.
        plan.put("end_date", LocalDate.now().minusDays(1).toString());
        try {
            AppDriver app = signIn("9450000002", "member123", true);
            assertEquals(Login.class.getName(), app.screenName());
            assertEquals("Your membership plan is expired!", app.latestToast());
        } finally {
            plan.put("end_date", end);
        }
    }
}
