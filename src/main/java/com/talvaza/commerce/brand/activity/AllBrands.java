/*
 * Loads the brand list from the server and shows it as a two-column grid. onCreate reads the
 * server and gym settings from preferences, shows a progress dialog and calls loadBrands.
 * loadBrands fetches a JSON array and turns each valid entry into a Brand. When the response
 * arrives, it attaches a new BrandAdapter to the RecyclerView.
 */
package com.talvaza.commerce.brand.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.category.brand.BrandAdapter;
import com.talvaza.commerce.category.brand.Brand;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.AppCompatActivity;

public class AllBrands extends AppCompatActivity {

    RecyclerView brandsRecycler;
    private BrandAdapter adapter;
    public List<Brand> brands;
    ProgressDialog progressDialog;
    String gymSubsId, orgId, baseUrl;
    private RequestQueue requestQueue;

    /**
     * Created on first use; onDestroy stops it only if a request was ever queued.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    /**
     * The brands field is replaced with a new empty list on every call. The adapter is rebuilt
     * from it once the response arrives.
     */
    private void loadBrands() {
        brands = new ArrayList<>();

        // The gym and org ids go in the query string. The toolbox request built with just a URL
        // issues a GET.
        final String brandURL = baseUrl + "/cart/view_brand.php?gymid=" + gymSubsId + "&org_id=" + orgId;
        Request<JSONArray> cMStatusReq = new JsonArrayRequest(brandURL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray brandsList) {

                        progressDialog.dismiss();

                        for (int i = 0; i < brandsList.length(); i++) {
                            Brand brand = new Brand();
                            try {
                                JSONObject res = brandsList.getJSONObject(i);
                                brand.setBrandId(res.getString("id"));
                                // Spaces in the icon path are escaped for use in a URL, for
                                // example "brand logo.png" becomes "brand%20logo.png".
                                brand.setBrandImage(res.getString("icon").replace(" ", "%20"));
                                brand.setBrandName(res.getString("name"));
                            } catch (JSONException e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                                // An entry missing id, icon or name is skipped. The brand is added
                                // only after all three fields are set, so the grid never shows a
                                // partly filled brand.
                                continue;
                            }
                            brands.add(brand);
                        }

                        adapter = new BrandAdapter(AllBrands.this, brands, "main");
                        brandsRecycler.setAdapter(adapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure no adapter is set, so the grid stays empty with no message to the
                // user.
                progressDialog.dismiss();
            }
        });
        // 500000 ms timeout. retry() rethrows, so a failed request goes straight to the error
        // listener with no second attempt.
        cMStatusReq.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        queue().add(cMStatusReq);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.a_all_brands_c);
        // noinspection ConstantConditions
        getSupportActionBar().setTitle(getResources().getString(StringResourceIds.all_brands));

        SharedPreferences sp_appSession = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = sp_appSession.getString("userBaseUrl", "");
        gymSubsId = sp_appSession.getString("gymSubsID", "");
        String gymUrl = sp_appSession.getString("userGymUrl", "");
        orgId = sp_appSession.getString("org_id", "");

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(StringResourceIds.pls_wait));
        // The dialog is shown before loadBrands and closed by whichever listener handles the
        // response.
        progressDialog.show();

        brandsRecycler = (RecyclerView) findViewById(ResourceIds2.category_recycler_view);
        // With nested scrolling off, the grid does not take part in a scrolling parent's nested
        // scroll.
        brandsRecycler.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        brandsRecycler.setLayoutManager(mLayoutManager);

        loadBrands();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }
}
