/*
 * Shows a form for writing a review of one product and posts it to the server. onCreate reads
 * server, gym and org settings from the "appSession" preferences, takes the product from the
 * launching intent, fills the header with its name and image, and wires the tips link and the
 * submit button. The submit listener copies the form into fields and checks them in order. Only
 * when every check passes does submitReview send those fields as a POST form, and its response
 * handler returns to the product screen. One Volley queue is created on the first submit and
 * stopped in onDestroy.
 */
package com.talvaza.commerce.product.review.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.model.Product;
import com.talvaza.commerce.other.JsonResponse;
import com.talvaza.commerce.product.activity.DisplayProduct;
import com.talvaza.ggmsmultigym.toast.CustomToast;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddReview extends AppCompatActivity {

    /**
     * Loaded from preferences in onCreate; each is an empty string when its key was never stored.
     */
    String baseUrl, gymSubsId, gymUrl, orgId;

    ImageView productImageView;
    TextView productNameView;

    RatingBar ratingBar;
    TextView ratingTipsView;

    LinearLayout submitLayout;
    EditText reviewDetailEdit, headingEdit, nameEdit;
    BottomSheetDialog tipsDialog;

    /**
     * The four form values are set by the submit click listener just before submitReview runs, and
     * the three product values come from the intent; getParams reads all of them when Volley
     * builds the request body.
     */
    String reviewText, username, heading, rating, productId, productImage, productName;

    /**
     * Taken from the "prdDetail" extra and handed back to DisplayProduct under "ProductDetails";
     * when the extra is missing it stays null and so do productId, productImage and productName.
     */
    Product productDetails;

    /**
     * Created on the first submit and reused by later submits, so repeated taps share one queue.
     */
    private RequestQueue requestQueue;

    private void submitReview() {

        // The review data travel in the POST body, so the URL carries only the action type.
        String urlReview = baseUrl + "/cart/" + "review.php?type=add".replace(" ", "%20");

        StringRequest submitReviewRequest = new StringRequest(Request.Method.POST, urlReview, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                JsonResponse json = new JsonResponse(s);
                JSONObject jsonObject = json.toJsonObject();
                try {

                    // The "error" field is compared as the string "false". Both outcomes reopen
                    // DisplayProduct and finish this screen, so the form closes either way. Only a
                    // reply without an "error" key throws, prints the trace and leaves the form
                    // open.
                    if (jsonObject.getString("error").equals("false")) {
                        CustomToast.makeText(AddReview.this, "Please rate the product", CustomToast.LENGTH_SHORT, 1).show();
                        Intent intent = new Intent(AddReview.this, DisplayProduct.class);
                        intent.putExtra("ProductDetails", productDetails);
                        startActivity(intent);
                        finish();
                    } else {
                        CustomToast.makeText(AddReview.this, "Something Went Wrong", CustomToast.LENGTH_SHORT, 3).show();
                        Intent intent = new Intent(AddReview.this, DisplayProduct.class);
                        intent.putExtra("ProductDetails", productDetails);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Network and HTTP errors show a message and leave the form open.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CustomToast.makeText(AddReview.this, "Something Went Wrong", CustomToast.LENGTH_SHORT, 3).show();
            }
        }) {
            // form fields posted with the review
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it sends the POST and form-encodes the map as the body;
                // the keys are the names the server reads.
                Map<String, String> params = new HashMap<String, String>();
                params.put("product_id", productId);
                params.put("heading", heading);
                params.put("content", reviewText);
                params.put("rating", rating);
                params.put("username", username);
                params.put("gymid", gymSubsId);
                params.put("org_id", orgId);
                return params;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AddReview.this);
        }
        requestQueue.add(submitReviewRequest);
    }

    /**
     * Each tap inflates a fresh view and replaces tipsDialog with a new sheet.
     */
    private void showTipsDialog() {

        View view = getLayoutInflater().inflate(LayoutIds.btm_tips_for_review_c, null);
        tipsDialog = new BottomSheetDialog(AddReview.this);
        tipsDialog.setContentView(view);
        tipsDialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.a_add_review_c);


        // getString falls back to "" for a missing key, so an unset base URL makes the review URL
        // start at "/cart/...".
        SharedPreferences sharedPreferenceses = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = sharedPreferenceses.getString("userBaseUrl", "");
        gymSubsId = sharedPreferenceses.getString("gymSubsID", "");
        gymUrl = sharedPreferenceses.getString("userGymUrl", "");
        orgId = sharedPreferenceses.getString("org_id", "");

        ratingBar = (RatingBar) findViewById(ResourceIds2.ratingBar);

        ratingTipsView = (TextView) findViewById(ResourceIds2.tv_rating_tips);
        ratingTipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipsDialog();
            }
        });

        submitLayout = (LinearLayout) findViewById(ResourceIds2.ll_submit);

        // A separate preferences file, used only to prefill the reviewer name.
        SharedPreferences sharedPreferences = getSharedPreferences("App_Session", Context.MODE_PRIVATE);

        Intent intent = getIntent();

        // The header name comes from getSku, the image file name from getSize and the posted
        // product id from getBrand.
        productDetails = (Product) intent.getSerializableExtra("prdDetail");
        if (productDetails != null) {
            productName = productDetails.getSku();
            productImage = productDetails.getSize();
            productId = productDetails.getBrand();
        }
        productNameView = (TextView) findViewById(ResourceIds2.tv_prd_name);
        productImageView = (ImageView) findViewById(ResourceIds2.iv_prd);
        productNameView.setText(productName);

        Log.e("PrdImgeReview", gymUrl + "/private_admin/upload/product/" + productImage);
        // The logo shows while the image loads, and disk caching keeps the decoded resource.
        // thumbnail(0.1f) asks for a tenth-size preview first. For example, a gymUrl of "G" and an
        // image of "a.jpg" load "G/private_admin/upload/product/a.jpg".
        BaseRequestOptions mOptions = new RequestOptions();
        mOptions.placeholder(ResourceIds.logo);
        mOptions.priority(Priority.HIGH);
        mOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        RequestBuilder mRequestBuilder = Glide.with(AddReview.this).load(gymUrl + "/private_admin/upload/product/" + productImage).apply(mOptions);
        mRequestBuilder.thumbnail(0.1f);
        mRequestBuilder.into(productImageView);

        //edit texts
        reviewDetailEdit = (EditText) findViewById(ResourceIds2.et_review_detail);
        headingEdit = (EditText) findViewById(ResourceIds2.et_review_head);
        nameEdit = (EditText) findViewById(ResourceIds2.et_name);
        // The saved name is only a default the user can edit; it is empty when no "user_Name" is
        // stored.
        nameEdit.setText(sharedPreferences.getString("user_Name", ""));

        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read at click time, so whatever is in the form when the button is
                // pressed is what gets sent.
                reviewText = reviewDetailEdit.getText().toString();
                heading = headingEdit.getText().toString();
                username = nameEdit.getText().toString();
                rating = Float.toString(ratingBar.getRating());

                // Checks run in this order and the first failure shows its message and stops. For
                // example, a filled review with an empty heading shows the write_heading message,
                // and nothing is sent.
                if (reviewText.isEmpty()) {
                    CustomToast.makeText(AddReview.this, getResources().getString(StringResourceIds.enter_review),
                            CustomToast.LENGTH_SHORT, 3).show();
                } else if (heading.isEmpty()) {
                    CustomToast.makeText(AddReview.this, getResources().getString(StringResourceIds.write_heading),
                            CustomToast.LENGTH_SHORT, 3).show();
                } else if (username.isEmpty()) {
                    CustomToast.makeText(AddReview.this, getResources().getString(StringResourceIds.entr_name),
                            CustomToast.LENGTH_SHORT, 3).show();
                } else if (rating.equals("0.0")) {
                    CustomToast.makeText(AddReview.this, getResources().getString(StringResourceIds.pls_rate),
                            CustomToast.LENGTH_SHORT, 3).show();
                } else {
                    submitReview();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The queue is null when nothing was submitted. stop() halts its dispatchers, so requests
        // still waiting are not processed after the screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The Up arrow closes this screen. The method returns true for every item, so no item
        // reaches the superclass handler.
        if (item.getItemId() == android.R.id.home) {

            finish();
        }


        return true;
    }

}
