package com.talvaza.ggmsmultigym.program;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.ggmsmultigym.TestBackend;

import start.AppDriver;

/** Signs in as the seeded admin with the gym's subscription paid, waiting for each screen (the machine may be slow). */
final class Staff {
    private Staff() {}

    static AppDriver admin() throws Exception {
        TestBackend.fresh();
        TestBackend.paid();
        AppDriver app = until(new AppDriver().launch(), "Login");
        app.type("et_username", "admin").type("et_password", "admin123").click("btn_login");
        return until(app, "MainActivity");
    }

    /** Leaves the staff session (as logout does) and signs the seeded member in, keeping the stored data. */
    static AppDriver signOutAndInAsMember(AppDriver staff) throws Exception {
        staff.current().getSharedPreferences("appSession", Context.MODE_PRIVATE).edit().clear().commit();
        AppDriver app = until(new AppDriver().launch(), "Login");
        app.type("et_username", "9450000002").type("et_password", "member123").click("rb_member").click("btn_login");
        return until(app, "UserHome");
    }

    static AppDriver until(AppDriver app, String screen) {
        for (int i = 0; i < 10 && !app.screenName().endsWith(screen); i++) app.settle();
        return app.settle();
    }

    /** Clicks a dashboard tile by its label. */
    static AppDriver tile(AppDriver app, String label) {
        return app.row("rv_dash", TestBackend.rowWith(app, "rv_dash", "#dash_text: " + label + "\n"), "cv_item");
    }

    /** Scrolls a list to its end, as a user reaching its last rows would. */
    static AppDriver scrollToEnd(AppDriver app, String list) {
        RecyclerView rv = (RecyclerView) app.find(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.scrollBy(0, 1000000);
        return app;
    }

    /** The text of every row of a list (each laid out in turn, as a user scrolling through it sees it). */
    static String rows(AppDriver app, String list) {
        RecyclerView rv = (RecyclerView) app.find(list);
        StringBuilder sb = new StringBuilder();
        for (int n = 1; n <= rv.getAdapter().getItemCount(); n++) {
            sb.append(app.rowText(list, n));
        }
        return sb.toString();
    }
}
