/*
 * Member home screen. Its title is the member name that Login stored in userappSession, and a
 * bottom bar swaps one of five member fragments into frame_container. The plan fragment loads at
 * creation only when a connected network is reported. Otherwise the no-internet panel shows, and
 * its retry button recreates the activity to repeat the check. The options menu opens other member
 * screens and the shop, and has a logout that returns to Login.
 */
package com.talvaza.ggmsmultigym.umodule.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.BottomNavigationViewBehavior;
import com.talvaza.ggmsmultigym.member.DietFragment;
import com.talvaza.ggmsmultigym.member.ExerciseFragment;
import com.talvaza.ggmsmultigym.member.MeasurementFragment;
import com.talvaza.ggmsmultigym.member.MemberPlanFragment;
import com.talvaza.ggmsmultigym.member.ReminderFragment;
import com.talvaza.ggmsmultigym.umodule.chat.activity.MChatHistory;
import com.talvaza.ggmsmultigym.umodule.gympack.activity.GymPlan;
import com.talvaza.ggmsmultigym.window.Login;

/**
 * Member home: hosts the member fragments behind a bottom bar, and its menu leads to the other
 * member screens and the shop.
 */
public class UserHome extends AppCompatActivity {

    /**
     * Panel shown in place of the first fragment when creation finds no connection.
     */
    LinearLayout internetNot;
    Button retryButton;

    private void loadFragment(Fragment fragment) {
        // Replace leaves one fragment in the container, and with no back-stack entry Back leaves
        // the activity rather than returning to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    private boolean isNetworkConnected() {
        // getActiveNetworkInfo is null when there is no default network; that counts as offline,
        // as does a network that is not connected.
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.ua_user_home);
        // Falls back to an empty title when no member name is stored.
        getSupportActionBar().setTitle(getSharedPreferences("userappSession", MODE_PRIVATE).getString("userName", ""));
        internetNot = findViewById(R.id.internet_not);
        retryButton = findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recreating reruns onCreate, so a successful retry hides the panel and loads the
                // plan fragment.
                recreate();
            }
        });
        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        ((CoordinatorLayout.LayoutParams) navigation.getLayoutParams()).setBehavior(new BottomNavigationViewBehavior());
        // Returning true marks the tapped item as selected; an unknown id returns false and leaves
        // the selection unchanged.
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_uplan:
                        loadFragment(new MemberPlanFragment());
                        return true;
                    case R.id.nav_udiet:
                        loadFragment(new DietFragment());
                        return true;
                    case R.id.nav_uexercise:
                        loadFragment(new ExerciseFragment());
                        return true;
                    case R.id.nav_umeasure:
                        loadFragment(new MeasurementFragment());
                        return true;
                    case R.id.nav_ureminder:
                        loadFragment(new ReminderFragment());
                        return true;
                }
                return false;
            }
        });
        // Checked once per creation. When offline the bottom bar is still live, and tapping it
        // loads fragments without a new check.
        if (isNetworkConnected()) {
            internetNot.setVisibility(View.GONE);
            loadFragment(new MemberPlanFragment());
        } else {
            internetNot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.m_trainers:
                startActivity(new Intent(this, AllTrainers.class));
                break;
            case R.id.m_profile:
                startActivity(new Intent(this, UserProfile.class));
                break;
            case R.id.m_attendance:
                startActivity(new Intent(this, MarkAttandance.class));
                break;
            case R.id.m_chat:
                startActivity(new Intent(this, MChatHistory.class));
                break;
            case R.id.m_buyplan:
                startActivity(new Intent(this, GymPlan.class));
                break;
            case R.id.m_shop:
                // This is the commerce module's MainActivity, not the staff dashboard MainActivity
                // that Login opens.
                startActivity(new Intent(this, com.talvaza.commerce.activity.MainActivity.class));
                break;
            case R.id.m_logout:
                // Same as MemberPlanFragment's expiry logout: only the member session is cleared.
                SharedPreferences.Editor editor = getSharedPreferences("userappSession", MODE_PRIVATE).edit();
                // Clearing removes every member key. appSession with the gym's API root and ids is
                // left for the next sign-in or enquiry to overwrite.
                editor.clear();
                editor.apply();
                Intent intent = new Intent(this, Login.class);
                intent.putExtra("show", "login");
                startActivity(intent);
                // Finishing removes the home screen, so Back from Login cannot return to a
                // signed-out home.
                finish();
                break;
        }
        // Every item, including ids not listed above, is reported as handled.
        return true;
    }
}
