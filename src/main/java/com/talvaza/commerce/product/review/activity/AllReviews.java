/*
 * Lists the reviews of one product. onCreate reads the server, gym and org ids from "appSession"
 * preferences and the product id from the intent, sets up a vertical RecyclerView and calls
 * loadReviews once. loadReviews fetches a JSON array from review.php with a GET query and turns
 * each element into a Review. It sets a new ReviewAdapter holding the whole list when the response
 * arrives. The Volley queue is created on first use and stopped in onDestroy.
 */
package com.talvaza.commerce.product.review.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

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
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.review.Review;
import com.talvaza.commerce.review.ReviewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllReviews extends AppCompatActivity {

    RecyclerView reviewList;
    ReviewAdapter reviewAdapter;
    /**
     * Rebuilt empty by each loadReviews call and then passed to the adapter once it is filled.
     */
    List<Review> reviews;

    String productId, baseUrl, gymSubsId, orgId;

    private RequestQueue requestQueue;

    private void loadReviews(String productId) {
        reviews = new ArrayList<>();
        // Ids are appended as given. For example, product "12", gym "7" and org "3" give
        // "…/cart/review.php?type=view&product_id=12&gymid=7&org_id=3".
        String url = baseUrl + "/cart/review.php?type=view&product_id=" + productId + "&gymid=" + gymSubsId + "&org_id=" + orgId;
        Log.e("ViewReview", url);
        Request<JSONArray> reviewRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonResponse) {
                Log.e("review_response", String.valueOf(jsonResponse));
                // Each array element becomes one row. When a key is missing, the JSONException is
                // caught and the Review is still added with the fields set before that key, so the
                // row count always equals the array length.
                for (int i = 0; i < jsonResponse.length(); i++) {
                    Review review = new Review();
                    try {
                        JSONObject object = jsonResponse.getJSONObject(i);
                        review.setId(object.getString("id"));
                        review.setUserName(object.getString("username"));
                        review.setRating(object.getString("rating"));
                        review.setHeading(object.getString("heading"));
                        review.setReview(object.getString("content"));
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    reviews.add(review);

                }
                // The adapter is built only after the whole array is parsed; an empty array gives
                // an empty list.
                reviewAdapter = new ReviewAdapter(AllReviews.this, reviews);
                reviewList.setAdapter(reviewAdapter);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        // The retry policy returns 500000 from both overridden getters, and the overridden retry
        // rethrows the error it is given, so a failed request is not attempted again.
        reviewRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public int getCurrentTimeout() {
                // Volley reads this timeout in milliseconds, so each attempt may wait about 500
                // seconds.
                return 500000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });
        // Created on first use and kept for the life of the activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AllReviews.this);
        }
        requestQueue.add(reviewRequest);
    }

    @Override
    protected void onDestroy() {
        // The queue is null if no request was ever made. Otherwise stop() halts dispatching of
        // waiting requests.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.a_all_reviews_c);

        getSupportActionBar().setTitle(getResources().getString(StringResourceIds.cust_review));

        SharedPreferences sharedPreferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = sharedPreferences.getString("userBaseUrl", "");
        gymSubsId = sharedPreferences.getString("gymSubsID", "");
        sharedPreferences.getString("userGymUrl", "");
        orgId = sharedPreferences.getString("org_id", "");

        reviewList = (RecyclerView) findViewById(ResourceIds2.rv_review_rating);
        // Vertical and not reversed, so reviews appear top to bottom in the server's array order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(),
                LinearLayoutManager.VERTICAL, false);
        reviewList.setLayoutManager(layoutManager);
        Intent intent = getIntent();
        // A missing extra leaves this null, and string concatenation then puts "null" into the
        // query.
        productId = intent.getStringExtra("productId");

        loadReviews(productId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up arrow closes the list. The method returns true for every item, handled or not.
        if (item.getItemId() == android.R.id.home) {

            finish();

        }

        return true;
    }


}
