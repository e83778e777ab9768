/*
 * Builds a vertical list of categories from the JSONArray returned for a view_category.php URL.
 * onCreate reads the base URL, gym subscription id and org id from the "appSession" preferences,
 * prepares the RecyclerView, then calls loadCategories, which builds the URL from those values.
 * When the response arrives, each element becomes a CategoryItem, the whole list goes into a new
 * CategoryAdapter tagged "all_category", and the progress bar is hidden. An error only hides the
 * progress bar.
 */
package com.talvaza.commerce.product.category.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.talvaza.commerce.category.CategoryAdapter;
import com.talvaza.commerce.category.CategoryItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllCategories extends AppCompatActivity {

    private CategoryAdapter categoryAdapter;
    ProgressBar progressBar;
    /**
     * Public, and replaced with a fresh list at every loadCategories call; the adapter receives
     * this same list object, not a copy made here.
     */
    public List<CategoryItem> categories;
    RecyclerView recyclerView;
    String baseUrl, gymSubsId, orgId;
    private RequestQueue requestQueue;

    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.a_all_categories_c);
        getSupportActionBar().setTitle(getResources().getString(StringResourceIds.all_cat));

        SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);

        /* Access api based data using gym id and baseurl */
        baseUrl = sharedPreferences.getString("userBaseUrl", "");
        gymSubsId = sharedPreferences.getString("gymSubsID", "");
        sharedPreferences.getString("userGymUrl", "");
        orgId = sharedPreferences.getString("org_id", "");

        progressBar = findViewById(ResourceIds2.p_bar);

        recyclerView = (RecyclerView) findViewById(ResourceIds2.category_recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        loadCategories();
    }

    /**
     * The URL is built from the three preference values; with gymSubsId "7" and orgId "3" the path
     * ends in /cart/view_category.php?gymid=7&org_id=3, and empty preferences give empty
     * parameters.
     */
    private void loadCategories() {
        // Categories load
        categories = new ArrayList<>();
        String categoryUrl = baseUrl + "/cart/view_category.php?gymid=" + gymSubsId + "&org_id=" + orgId;
        Log.e("AllCate", categoryUrl);
        // m gets the URL and two callbacks: the first receives the JSONArray response, the second
        // a u error, and both hide the progress bar, so it does not stay visible after either one
        // has run.
        Request<JSONArray> request = new JsonArrayRequest(categoryUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e("api_response", String.valueOf(response));

                        // An empty array still reaches the adapter step below, leaving an empty
                        // list with the progress bar hidden.
                        for (int i = 0; i < response.length(); i++) {
                            CategoryItem categoryItem = new CategoryItem();
                            JSONObject jsonObjectCat;
                            try {
                                jsonObjectCat = response.getJSONObject(i);
                                categoryItem.setCategoryId(jsonObjectCat.getString("id"));
                                // Spaces in the icon path become %20 so the path can be used in a
                                // URL; no other characters are changed.
                                categoryItem.setImage(jsonObjectCat.getString("icon").replace(" ", "%20"));
                                categoryItem.setName(jsonObjectCat.getString("category"));
                            } catch (JSONException e) {
                                progressBar.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                            categories.add(categoryItem);
                        }
                        // A new adapter is created for each response with the tag "all_category",
                        // replacing whatever adapter the RecyclerView had.
                        categoryAdapter = new CategoryAdapter(AllCategories.this, categories, "all_category");
                        recyclerView.setAdapter(categoryAdapter);
                        progressBar.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
        );
        // setRetryPolicy gets a policy whose getCurrentTimeout() and getCurrentRetryCount() both
        // return 500000 and whose retry() rethrows the error passed to it, so a failed request is
        // not retried.
        request.setRetryPolicy(new RetryPolicy() {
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
        // The request is handed to this activity's one queue; the two
        // callbacks above are the only place its outcome is seen.
        queue().add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }



}
