/*
 * Lists the gym's organisations and deletes them on request. loadOrganizations hands the view_org
 * URL to ManageRequests.load with a mapper that turns each JSON object into a GymItem and a
 * callback that installs a GymListAdapter in "manage" mode. The adapter reports delete requests
 * through onGymSelected, which confirms, posts the delete and reloads. The add menu item, shown
 * only with the add-organisation permission token, opens OrganizationDetail; back and home return
 * to the dashboard.
 */
package com.talvaza.ggmsmultigym.amodule.application.gym.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.gymlist.GymItem;
import com.talvaza.ggmsmultigym.gymlist.GymListAdapter;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.ManageRequests;

/**
 * Lists the organisations of the gym in GymListAdapter's "manage" mode; the row popup edits one in
 * OrganizationDetail or asks here to delete it, and the menu adds one.
 */
public class ManageGym extends AppCompatActivity implements GymListAdapter.OnGymActionListener {

    RecyclerView gymList;
    /**
     * Read from "appSession" in onCreate and empty when absent; userPermission is the
     * comma-delimited list tested in onCreateOptionsMenu.
     */
    String baseUrl, gymSubsId, userId, userPermission;

    /**
     * Called from onCreate and again after each successful delete; each call installs a new
     * adapter over the old one.
     */
    private void loadOrganizations() {
        ManageRequests.load(this, baseUrl + "/view_org.php?gymid=" + gymSubsId, o -> {
            // Each GymItem slot is the one OrganizationDetail fills its form field from; the settings an
            // organisation may not have yet are read as empty.
            GymItem g = new GymItem();
            // Keys go into slots whose setter names differ from them, such as "address" into
            // setGymName and "phone" into setMobile, so changing a pairing changes which form
            // field shows that value.
            g.setOrgId(o.getString("id"));
            g.setSelectedGymName(o.getString("name"));
            g.setGymName(o.getString("address"));
            g.setGymCode(o.getString("address2"));
            g.setCity(o.getString("city"));
            g.setGymSubtitle(o.getString("state"));
            g.setGymPhone(o.getString("email"));
            g.setMobile(o.getString("phone"));
            g.setDescription(o.getString("website"));
            g.setWebsite(o.optString("owner_contact"));
            g.setEmail(o.getString("gst_no"));
            g.setFees(o.optString("enrollment"));
            g.setPincode(o.optString("transfer"));
            g.setState(o.optString("m_prefix"));
            g.setDistrict(o.optString("terms"));
            g.setTiming(o.optString("otp_verify"));
            g.setImageUrl(o.getString("auto_msg"));
            g.setGymAddress(o.optString("tc_view"));
            g.setOwnerName(o.getString("country"));
            g.setOwnerMobile(o.optString("currency"));
            g.setGymImage(o.getString("logo"));
            return g;
        }, gyms -> gymList.setAdapter(new GymListAdapter(ManageGym.this, gyms, ManageGym.this, "manage", "")));
    }

    @Override
    public void onGymSelected(final String orgId, String gymName, int position) {
        ManageRequests.confirm(this, "Do you want to Delete " + gymName + " ?", (dialog, which) -> {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Deleting...");
            // loadOrganizations is the completion callback, so the list refreshes once the delete
            // succeeds.
            ManageRequests.post(this, progressDialog, ManageRequests.url(baseUrl + "/edit_org.php", "delete", orgId, "gymid", gymSubsId,
                    "log_by", userId), null, "error_msg", "Organization Deleted Successfully", this::loadOrganizations);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_manage_gym);
        getSupportActionBar().setTitle("Manage Organization");
        SharedPreferences preferences = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = preferences.getString("userBaseUrl", "");
        gymSubsId = preferences.getString("gymSubsID", "");
        userId = preferences.getString("userId", "");
        userPermission = preferences.getString("userPermission", "");
        gymList = findViewById(R.id.rv_managegym);
        gymList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        loadOrganizations();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Matched with a comma on each side, so only a whole permission entry shows the add item.
        if (userPermission.contains(",add_org_details,"))
            getMenuInflater().inflate(R.menu.menu_add_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_addItem) {
            // OrganizationDetail is started without extras, and this screen is not finished, so
            // the list stays as last loaded behind it.
            startActivity(new Intent(this, OrganizationDetail.class));
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back starts a fresh dashboard and finishes, and the home arrow routes here as well.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
