package com.talvaza.ggmsmultigym;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Map;

import start.AppDriver;

/** One backend stand-in for the whole test run; AppConfig.baseUrl points at it. */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {}

    public static synchronized BackendServer get() throws IOException {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("app.baseUrl", server.url("central/"));
        }
        return server;
    }

    /** The stand-in with its data back to the seed (the gym's subscription ended, as seeded). */
    public static BackendServer fresh() throws IOException {
        get().reset();
        System.clearProperty("start.file"); // no picture left over from an earlier test
        return server;
    }

    /** Tests alone: moves the stored end date of the gym's subscription with the vendor a year ahead. */
    public static void paid() throws IOException {
        for (Map<String, String> gym : get().table("gyms")) gym.put("end_date", LocalDate.now().plusYears(1).toString());
    }

    /** The number (from 1) of the first row of a list that holds the text. */
    public static int rowWith(AppDriver app, String list, String text) {
        for (int n = 1; n <= ((RecyclerView) app.find(list)).getAdapter().getItemCount(); n++) if (app.rowText(list, n).contains(text)) return n;
        throw new AssertionError("No row of " + list + " holds " + text);
    }

    /** Starts the app and signs in through Login as a user would. */
    public static AppDriver signIn(String user, String password, boolean member) {
        AppDriver app = new AppDriver().launch().settle();
        // On a busy machine the version check may answer after the first settle: Splash is still up.
        for (int i = 0; i < 20 && app.screenName().endsWith(".Splash"); i++) app.settle();
        app.type("et_username", user).type("et_password", password);
        if (member) app.click("rb_member");
        return app.click("btn_login");
    }

    /** The seeded admin, signed in on the dashboard with the gym's subscription paid. */
    public static AppDriver adminPaid() throws IOException {
        fresh();
        paid();
        return signIn("admin", "admin123", false);
    }

    /** The seeded member, signed in on the member home. */
    public static AppDriver member() throws IOException {
        fresh();
        return signIn("9450000002", "member123", true);
    }
}
