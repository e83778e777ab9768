/*
 * Robolectric tests of where a launch lands, sharing one TestBackend that is obtained once per
 * class and not reset between tests. A sign-in made on one driver carries over to a second launch,
 * which starts straight on MainActivity. The version tests change the first apps row's version and
 * set it back to "1" in finally.
 */
package com.talvaza.ggmsmultigym.window;

import com.talvaza.ggmsmultigym.TestBackend;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SplashTest {
    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.get();
    }

    @Test
    public void aSignedInAdminStartsStraightOnTheDashboard() {
        AppDriver app = new AppDriver().launch().settle();
        app.type("et_username", "admin").type("et_password", "admin123").click("btn_login");
        assertEquals(MainActivity.class.getName(), app.screenName());

        // A fresh driver with nothing typed shows that the sign-in from the first launch was kept.
        AppDriver again = new AppDriver().launch().settle();
        assertEquals(MainActivity.class.getName(), again.screenName());
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheUpdate() throws Exception {
        Map<String, String> app = TestBackend.get().table("apps").get(0);
        app.put("version", "2");
        try {
            AppDriver driver = new AppDriver().launch().settle();
            assertEquals(Splash.class.getName(), driver.screenName());
            assertTrue(driver.text(), driver.text().contains("Update Available"));
        } finally {
            app.put("version", "1");
        }
    }

    @Test
    public void anEmptyVersionOnTheServerGoesOnToSignIn() throws Exception {
        Map<String, String> app = TestBackend.get().table("apps").get(0);
        // An empty version must not hold the launch on Splash; it is expected to land on Login.
        app.put("version", "");
        try {
            assertEquals(Login.class.getName(), new AppDriver().launch().settle().screenName());
        } finally {
            app.put("version", "1");
        }
    }
}
