package com.talvaza.ggmsmultigym.billing;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.ggmsmultigym.TestBackend;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.window.Login;

import java.util.function.BooleanSupplier;

import start.AppDriver;

/** The seeded admin signing in to the dashboard, waiting for the answers on a busy machine. */
final class Admin {
    private Admin() {}

    static AppDriver until(AppDriver app, BooleanSupplier done) {
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) app.settle(500);
        return app;
    }

    /** Signs in (the stand-in as the caller left it after TestBackend.fresh()) with the gym's subscription paid; on the dashboard's tiles. */
    static AppDriver onDashboard() throws Exception {
        TestBackend.paid();
        AppDriver app = new AppDriver().launch();
        until(app, () -> app.screenName().equals(Login.class.getName()));
        app.type("et_username", "admin").type("et_password", "admin123").click("btn_login");
        return until(app, () -> app.screenName().equals(MainActivity.class.getName())
                && ((RecyclerView) app.find("rv_dash")).getAdapter() != null && ((RecyclerView) app.find("rv_dash")).getAdapter().getItemCount() > 12);
    }

    /** As seeded, on the dashboard. */
    static AppDriver paid() throws Exception {
        TestBackend.fresh();
        return onDashboard();
    }
}
