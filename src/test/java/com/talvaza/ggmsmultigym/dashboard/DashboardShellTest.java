/*
 * Robolectric tests of the admin dashboard shell, each starting from TestBackend.adminPaid(). They
 * cover adding a banner through the slider manager and hiding it, hiding a default banner, the
 * reminder alarm and the notifications it posts, and logout. Steps run as AppDriver clicks and
 * typing. Results are checked in the screen text, the backend's sliders table, the shadow alarm
 * and notification managers, and the session preferences.
 */
package com.talvaza.ggmsmultigym.dashboard;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talvaza.ggmsmultigym.TestBackend;
import com.talvaza.ggmsmultigym.amodule.application.homeslider.activity.AAddSlider;
import com.talvaza.ggmsmultigym.amodule.application.homeslider.activity.AManageSlider;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.MemberManagment;
import com.talvaza.ggmsmultigym.window.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.Map;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area A1: the home slider, the daily reminder alarm and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DashboardShellTest {

    @Test
    public void addedBannerShowsOnTheDashboardAndCanBeHidden() throws Exception {
        AppDriver app = TestBackend.adminPaid();
        app.click("iv_slidersetting");
        assertEquals(AManageSlider.class.getName(), app.screenName());
        app.click("tv_addslider");
        assertEquals(AAddSlider.class.getName(), app.screenName());
        app.type("et_name", "Diwali offer").type("et_heading", "20% off annual plans").type("et_heading1", "This week only");
        // The user has let the app read pictures (its permission request is answered yes).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Choosing the library source hands the app a picture file from the project's drawable
        // resources.
        app.click("add_image").select("select_dialog_listview", "Choose from Library").file("src/main/res/drawable/upload_doc_sample.png");
        app.click("btn_submit");
        assertTrue(app.text(), app.text().contains("Well Done! Added Successfully."));
        app.click("Manage");
        assertEquals(AManageSlider.class.getName(), app.screenName());
        List<Map<String, String>> sliders = TestBackend.get().table("sliders");
        // The new banner is the last stored slider row. The map is the stored row, so it later
        // shows the change made by the hide action.
        Map<String, String> added = sliders.get(sliders.size() - 1);
        assertEquals("Diwali offer", added.get("name"));
        // The stored image name is not the picked file's name; the test pins the name given on
        // upload.
        assertEquals("slider5.png", added.get("image"));
        String row = app.rowText("rv_manageslider", 1);
        assertTrue(row, row.contains("#slider_name: Diwali offer") && row.contains("#tv_status: Showing"));

        // The dashboard shows the gym's own banners once they are chosen over the default ones.
        app.click("chk_manageslider").back();
        assertTrue(app.text(), app.text().contains("#title: Diwali offer"));

        // Reopening the manager and hiding the first own banner sets that stored row's show flag
        // to "0".
        app.click("iv_slidersetting").row("rv_manageslider", 1, "iv_hide");
        assertEquals("0", added.get("show"));
        row = app.rowText("rv_manageslider", 1);
        assertTrue(row, row.contains("#tv_status: Hidden"));
    }

    @Test
    public void aDefaultBannerIsHiddenWhileTheGymHasNoOwnBanners() throws Exception {
        AppDriver app = TestBackend.adminPaid();
        // With no banner of its own yet, the gym hides the first row of the default list.
        app.click("iv_slidersetting").row("rv_defaultslider", 1, "iv_hide");
        assertEquals(AManageSlider.class.getName(), app.screenName());
        // This only checks that some slider row now has show "0", not which one.
        assertTrue(TestBackend.get().table("sliders").toString(), TestBackend.get().table("sliders").stream().anyMatch(r -> "0".equals(r.get("show"))));
        assertTrue(app.rowText("rv_defaultslider", 1), app.rowText("rv_defaultslider", 1).contains("#tv_status: Hidden"));
    }

    @Test
    public void alarmPostsTodaysRemindersOnceAndOpensTheirList() throws Exception {
        AppDriver app = TestBackend.adminPaid();
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Fires the next scheduled alarm by sending its PendingIntent directly, without advancing
        // the clock.
        alarms.peekNextScheduledAlarm().operation.send();
        // Lets the work started by the alarm finish before the notifications are read.
        app.settle();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // One notification each for birthdays, anniversaries and due dates, looked up below by
        // their notification ids.
        assertEquals(3, posted.size());
        Notification birthday = shadowOf(nm).getNotification(5);
        assertEquals("Today 1 Member have Birthday", shadowOf(birthday).getContentTitle().toString());
        assertEquals("Today 2 Member have Anniversary", shadowOf(shadowOf(nm).getNotification(55)).getContentTitle().toString());
        assertEquals("Today 1 Member have Due Dates", shadowOf(shadowOf(nm).getNotification(555)).getContentTitle().toString());

        // Once a day: a second alarm the same day posts nothing new.
        nm.cancelAll();
        // After cancelAll the manager is empty, so a count of 0 after this second alarm shows it
        // posted nothing at all.
        alarms.peekNextScheduledAlarm().operation.send();
        app.settle();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // The birthday notification's tap intent. Index 1 is the second intent saved in its
        // PendingIntent, and it is the one started here to open the member list.
        Intent open = shadowOf(birthday.contentIntent).getSavedIntents()[1];
        app.start(open).settle();
        assertEquals(MemberManagment.class.getName(), app.screenName());
        // The list opened from the notification shows the member whose birthday is today.
        assertTrue(app.text(), app.text().contains("#u_name: Kavita Rao"));
    }

    @Test
    public void logoutReturnsToLoginAndClearsTheSession() throws Exception {
        AppDriver app = TestBackend.adminPaid();
        app.click("toolbar_logout");
        assertTrue(app.text(), app.text().contains("Are you sure you want to logout?"));
        app.click("Yes");
        assertEquals(Login.class.getName(), app.screenName());
        // Reads the same preferences file the session uses. With the default of "", a removed key
        // and a cleared value both pass.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("appSession", Context.MODE_PRIVATE).getString("userId", ""));
        // The dashboard's tile labels are no longer on screen.
        assertFalse(app.text().contains("Live Members"));
    }
}
