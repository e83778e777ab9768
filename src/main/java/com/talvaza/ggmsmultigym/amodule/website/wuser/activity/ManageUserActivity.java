/*
 * Shows the wa_manage_user layout under a "Manage User" title, with no views bound or data loaded.
 * Back and toolbar-up both return to WDashboard with a slide animation and finish this activity.
 */
package com.talvaza.ggmsmultigym.amodule.website.wuser.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.website.activity.WDashboard;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;

public class ManageUserActivity extends AppCompatActivity {

    /**
     * Starts WDashboard explicitly instead of relying on the back stack, and finish() drops this
     * screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ManageUserActivity.this, WDashboard.class);

        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityUtils.applyTheme(ManageUserActivity.this,"");

        setContentView(R.layout.wa_manage_user);

        getSupportActionBar().setTitle("Manage User");


    }
    /**
     * Mirrors onBackPressed, then returns the superclass result.
     */
    @Override
    public boolean onSupportNavigateUp() {
        Intent intent = new Intent(ManageUserActivity.this, WDashboard.class);

        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
        return super.onSupportNavigateUp();
    }
}
