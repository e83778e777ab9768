/*
 * Shows the app name, the installed version name and a tagline in one text view, with an up arrow
 * that closes the screen.
 */
package com.talvaza.ggmsmultigym.amodule.application.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;

/**
 * The app's name, version and tagline.
 */
public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_about_us);
        getSupportActionBar().setTitle("About Us");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Stays empty if the package lookup fails, so the text then reads "Version " with nothing
        // after it.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_about)).setText(getString(R.string.app_name) + "\nVersion " + version
                + "\n\n" + getString(R.string.perfect_gym_solution));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up just finishes, returning to whatever screen opened this one.
        finish();
        return true;
    }
}
