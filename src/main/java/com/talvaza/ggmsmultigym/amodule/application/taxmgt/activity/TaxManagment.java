/*
 * Shows a gym's taxes in a vertical list and lets the user delete one or open AddTax to create
 * one. onCreate reads the session values, sets up the RecyclerView and a single Volley queue, then
 * calls loadTaxes, which fetches a JSON array and rebuilds the adapter. The adapter reports row
 * deletes back through onDelete, which asks for confirmation before deleteTax posts the id and
 * reloads the list on success. The add menu item appears only when the session's permission string
 * contains add_tax, and it opens AddTax after a one-second wait dialog.
 */
package com.talvaza.ggmsmultigym.amodule.application.taxmgt.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.tax.adapter.Tax;
import com.talvaza.ggmsmultigym.tax.adapter.TaxAdapter;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaxManagment extends AppCompatActivity implements TaxAdapter.OnDeleteListener {

    RecyclerView taxRecycler;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    /**
     * Replaced by a new list on every load.
     */
    List<Tax> taxes;
    TaxAdapter taxAdapter;
    LinearLayout rootLayout;
    /**
     * permissions is a comma-delimited string read once in onCreate and checked only when the menu
     * is built.
     */
    String baseUrl, permissions, gymId, userId;
    private RequestQueue requestQueue;


    /**
     * Posts to the same script as tax updates but sends a "delete" parameter instead of "edit",
     * along with the gym and user ids.
     */
    private void deleteTax(final String taxId) {
        progressDialog = new ProgressDialog(TaxManagment.this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();
        Uri.Builder builder = Uri.parse(baseUrl + "//update_tax.php")
                .buildUpon();

        builder.appendQueryParameter("delete", taxId);

        builder.appendQueryParameter("gymid", gymId);

        builder.appendQueryParameter("log_by", userId);

        String url = builder.build().toString();

        StringRequest request = new StringRequest(Request.Method.POST, url.replaceAll(" ", "%20"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                JsonParser parser = new JsonParser(response);
                JSONObject finalResponse = parser.parseJson();
                try {
                    if (finalResponse.getString("error").equals("false")) {

                        AddMember.showMessage(TaxManagment.this, "Tax Deleted Successfully", "s");
                        // The list is reloaded from the server rather than edited locally, so it
                        // matches what the server kept.
                        loadTaxes();

                    } else {

                        String msg = finalResponse.getString("msg");
                        Snackbar.make(rootLayout, msg, Snackbar.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Snackbar.make(rootLayout, "Tax could not be deleted", Snackbar.LENGTH_LONG).show();
            }
        }) {

        };

        // Uses the queue created in onCreate, so it must not run before onCreate.
        requestQueue.add(request);

    }


    private void loadTaxes() {

        // The list stays hidden behind the progress bar until one of the callbacks below runs.
        taxRecycler.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // A fresh list on each call keeps repeated loads from doubling the rows.
        taxes = new ArrayList<>();
        // A GET whose gym id is concatenated into the URL as-is rather than passed through
        // Uri.Builder.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(baseUrl + "/view_tax.php?gymid=" + gymId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                taxRecycler.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                    for (int i=0; i<response.length(); i++){

                        Tax tax = new Tax();

                        // A row with a missing field is still added with whatever setters ran
                        // before the failure; for example, an object with "id" and "tax" but no
                        // "percentage" yields a Tax without its percentage set.
                        try {
                            JSONObject object = response.getJSONObject(i);
                            tax.setId(object.getString("id"));
                            tax.setName(object.getString("tax"));
                            tax.setPercentage(object.getString("percentage"));

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                        taxes.add(tax);
                    }

                    // A new adapter is built on each load, with this activity as its delete
                    // listener so row deletes come back to onDelete.
                    taxAdapter = new TaxAdapter(TaxManagment.this, taxes, TaxManagment.this);
                    taxRecycler.setAdapter(taxAdapter);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every request failure, network errors included, is reported as "No Tax Found".
                taxRecycler.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                AddMember.showMessage(TaxManagment.this, "No Tax Found", "e");
            }
        });

        requestQueue.add(jsonArrayRequest);

    }

    @Override
    public void onDelete(final String id, final String name) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);

        builder.setTitle("Confirm?");
        builder.setMessage("Do you want to Delete '" + name + "' ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteTax(id);
            }
        });

        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Back always opens the dashboard as a new activity and removes this screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_tax_managment);
        getSupportActionBar().setTitle("Manage Tax");

        SharedPreferences preferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = preferences.getString("userBaseUrl", "");
        permissions = preferences.getString("userPermission", "");
        gymId = preferences.getString("gymSubsID", "");
        userId = preferences.getString("userId", "");

        rootLayout = (LinearLayout) findViewById(R.id.mainll);

        progressBar = (ProgressBar) findViewById(R.id.pbar);
        taxRecycler = (RecyclerView) findViewById(R.id.rv_manageTax);
        taxRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        taxRecycler.setLayoutManager(manager);
        // Created before loadTaxes, which adds its request to this queue straight away.
        requestQueue = Volley.newRequestQueue(this);

        loadTaxes();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stopping the queue keeps pending requests from running their callbacks after the
            // screen is gone.
            requestQueue.stop();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The add action is shown only to users holding the add_tax permission
        if (permissions.contains(",add_tax,"))
            inflater.inflate(R.menu.menu_add_item, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Goes to the parent activity declared for this screen in the manifest.
                NavUtils.navigateUpFromSameTask(this);
                break;

            case R.id.menu_addItem:

                progressDialog = new ProgressDialog(TaxManagment.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();

                // AddTax opens after one second and this screen is not finished, so it stays in
                // the back stack behind the form.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Intent intent = new Intent(getBaseContext(), AddTax.class);
                        startActivity(intent);
                    }
                }, 1000);
        }

        // Returns true for every item, so all menu selections count as handled here.
        return true;
    }

}
