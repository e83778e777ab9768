/*
 * Shows one product's details, prices, stock, images, reviews and similar products, and lets the
 * user change how many of it sit in a locally stored cart. onCreate reads session values, then
 * either renders a Product passed in the intent at once or fetches the product by id and renders
 * it in fetchProductDetails' callback; both paths lead to showProductDetails, which starts the
 * variant, review and similar-product requests. Cart lines live in the ManageCart preferences
 * through CartStorage, and findCartIndex runs before each update or removal so cartIndex and
 * cartQuantity refer to the current product and variant. All Volley requests go through one shared
 * queue.
 */
package com.talvaza.commerce.product.activity;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.talvaza.commerce.AnimRes;
import com.talvaza.commerce.ColorResources;
import com.talvaza.commerce.ResourceIds;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.MenuIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.activity.MainActivity;
import com.talvaza.commerce.activity.Pincode;
import com.talvaza.commerce.cart.activity.CartDetails;
import com.talvaza.commerce.cartstorage.CartStorage;
import com.talvaza.commerce.model.Product;
import com.talvaza.commerce.product.adapter.ProductAdapter;
import com.talvaza.commerce.review.Review;
import com.talvaza.commerce.review.ReviewAdapter;
import com.talvaza.commerce.other.CartUpdateListener;
import com.talvaza.commerce.other.ImageSlide;
import com.talvaza.commerce.other.JsonResponse;
import com.talvaza.commerce.other.TransitionHelper;
import com.talvaza.commerce.product.category.activity.AllCategories;
import com.talvaza.commerce.product.review.activity.AddReview;
import com.talvaza.commerce.product.review.activity.AllReviews;
import com.talvaza.commerce.product.search.activity.SearchProduct;
import com.talvaza.commerce.cart.adapter.CartItem;
import com.talvaza.ggmsmultigym.toast.CustomToast;
import com.talvaza.commerce.window.appLogin;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the slider click callback, which does nothing here, the activity implements
 * CartUpdateListener, whose two callbacks refresh the cart badge and the similar-products rows.
 */
public class DisplayProduct extends AppCompatActivity implements BaseSliderView.OnSliderClickListener, CartUpdateListener {

    RelativeLayout mainLayout;
    ProgressDialog progressDialog;
    RelativeLayout quantityLayout;
    /**
     * price and wholesalerPrice hold the current unit prices as strings; for a variable product
     * each spinner selection overwrites them, so every later price sum and cart write uses the
     * chosen variant. quantityInput is the quantity view's text, read again at each button press.
     */
    String price, wholesalerPrice, quantityInput;
    /**
     * setupImageSlider replaces this with a fresh one-entry map for each image, so it only ever
     * holds the image being added.
     */
    HashMap<String, String> sliderUrlMap;
    SliderLayout productSlider;
    ImageView productImageView;

    /**
     * Static, so the list from the most recent render is reachable through the class and not only
     * through this instance; each render replaces it.
     */
    public static List<String> productImages;
    /**
     * Static snapshot of the stored cart, rebuilt from CartStorage after every add, update or
     * removal and inside findCartIndex; cartCount is taken from its size.
     */
    public static List<CartItem> cartItems;
    CartStorage cartStore;
    /**
     * Number of lines in the stored cart; it drives the badge and the empty-cart check on the cart
     * button, and stays 0 until a cart read finds stored data.
     */
    int cartCount = 0;
    /**
     * Product data, filled either from the Product extra in onCreate or from the server in
     * fetchProductDetails. cartQuantity is the quantity string of the matching cart line and is
     * set only when findCartIndex finds one.
     */
    String productId, skuId, categoryId, subCategoryId, childCategoryId, brandId, productTitle, productType, categoryName, subCategoryName, childCategoryName, brandName, productImage1,
            productImage2, productImage3, productImage4, productImage5, stock, weight, description, healthBenefits, howToUse, specification, tax, special, featured, imageBaseUrl, cartQuantity;
    /**
     * Bottom-bar buttons, plus the containers for the see-all link, the stock notice, the variant
     * picker and the write-review link.
     */
    LinearLayout bottomHomeLayout, bottomSearchLayout, bottomCategoryLayout, bottomCartLayout, seeAllReviewLayout, stockHeaderLayout, variantLayout, writeReviewLayout;
    ProgressDialog loadingDialog;
    Product productItem;
    /**
     * Empty when nobody is logged in; the cart button then opens the login screen, and similar
     * products get a shortlist value of "0".
     */
    String userId = "";
    Spinner variantSpinner;
    /**
     * Parallel lists filled by loadVariants: index i in each list describes the same variant, and
     * the spinner position is used as that index.
     */
    private ArrayList<String> wholesalerPriceList, stockList, variantIds, attributeNames, priceList;
    RelativeLayout circleLayout;
    TextView moreText, lessText;
    RecyclerView reviewRecycler;
    List<Review> reviews;
    ReviewAdapter reviewAdapter;
    CardView reviewCard, seeReviewCard;
    View reviewLine;
    private ProductAdapter similarAdapter;
    private List<Product> similarProducts;
    String baseUrl, gymId, orgId;
    /**
     * The badge shows the cart line count; sizeTypeText shows the weight of a simple product or
     * the "Select ..." label of a variable one.
     */
    TextView cartBadgeText, sizeTypeText;
    RecyclerView.LayoutManager similarLayoutManager;
    RecyclerView similarRecycler;
    TextView discountPriceText, offPriceText;
    TextView increaseQuantityText, decreaseQuantityText, quantityDisplayText, finalPriceText;
    TextView descriptionText, stockStatusText, priceText, seeAllText;
    /**
     * Stays empty for a simple product; findCartIndex compares it with each stored line's id, so a
     * simple product matches only lines stored with an empty variant id.
     */
    String variantId = "";
    TextView productNameText, totalReviewsText, writeReviewText;
    /**
     * cartIndex is the position of this product and variant in the stored cart, or -1 when absent;
     * every update and removal passes it to CartStorage.
     */
    Double discountAmount; private int cartIndex;
    /**
     * The chained assignment sets discountAmount to 0.0 first and then finalPrice to that same
     * value.
     */
    Double finalPrice = discountAmount = 0.0;
    /**
     * Last quantity computed by a button press or by addToCart; each press reads the on-screen
     * text back, not this field.
     */
    Integer quantity = 0;

    /**
     * Static and built from the application context, so one queue serves every instance of this
     * screen and keeps no reference to an activity.
     */
    private static RequestQueue requestQueue;

    /**
     * Creates the queue on first use; later calls return the same one.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Called when cart contents change elsewhere. The count is refreshed only when the ManageCart
     * preferences file exists and its Add_to_Cart entry is non-empty; otherwise the previous count
     * stays and only the badge is redrawn.
     */
    @Override
    public void onCartChanged() {
        // The preferences file is looked up directly under the app's data directory before it is
        // read.
        if (new File(getApplicationInfo().dataDir + "/shared_prefs/ManageCart.xml").exists()) {
            if (!getSharedPreferences("ManageCart", MODE_PRIVATE).getString("Add_to_Cart", "").isEmpty()) {
                cartItems = new ArrayList<>(cartStore.getItems(DisplayProduct.this));
                Log.e("hfdvaisdhgv", "i m here");
                cartCount = cartItems.size();
            }
        }

        updateCartBadge();
    }

    /**
     * Returns to the screen named by the "ActivityName" extra, or to MainActivity when the extra
     * is absent or not recognised. The target is started as a new activity with the extras it
     * needs, and this one is finished. If the class name does not resolve, this screen is only
     * finished.
     */
    private void navigateBack() {

        // Starts empty so the comparisons below work without a null check when the extra is
        // absent.
        String activityName = "";
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("ActivityName")) {
                activityName = getIntent().getStringExtra("ActivityName");
            }
        }

        // Fallback target; each matching name below overrides it, and any other value keeps
        // MainActivity.
        String targetActivityClassName = "com.talvaza.commerce.activity.MainActivity";

        // The three names are compared without regard to case, so for example "catproduct" also
        // selects the category product screen.
        if (activityName.equalsIgnoreCase("CatProduct")) {
            targetActivityClassName = "com.talvaza.commerce.product.category.product.activity.CatProduct";
        }

        if (activityName.equalsIgnoreCase("BrnProduct")) {
            targetActivityClassName = "com.talvaza.commerce.brand.activity.BrandProduct";
        }

        if (activityName.equalsIgnoreCase("SubCatPrd")) {
            targetActivityClassName = "com.talvaza.commerce.product.activity.SubCategory";
        }

        // The target is loaded by name at run time, so a class name that does not resolve lands in
        // the catch branch, which only finishes this screen.
        try {
            Class<?> targetActivityClass = Class.forName(targetActivityClassName);

            Intent resultIntent = new Intent(this, targetActivityClass);
            // This test is case-sensitive while the one that chose the class is not, so the
            // category extra is added only for the exact spelling CatProduct.
            if (activityName.equals("CatProduct")) {
                resultIntent.putExtra("category", categoryId);
            }
            if (activityName.equalsIgnoreCase("SubCatPrd")) {
                resultIntent.putExtra("categoryId", categoryId);
                resultIntent.putExtra("categoryTitle", categoryName);
            }
            // A new instance of the target is started with the extras above, then this screen is
            // finished, with the slide-in-left animation.
            startActivity(resultIntent);
            overridePendingTransition(AnimRes.slide_in_left_1, AnimRes.slide_out_right_1);
            finish();
        } catch (ClassNotFoundException e) {
            finish();
        }
    }

    /**
     * Back presses take the same route as the toolbar home button in onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {
        navigateBack();
    }

    /*web api calling*/
    private void fetchProductDetails(String prdId) {
        // The product, gym and organisation ids are joined into the query string as they are,
        // without URL encoding.
        String prdUrl = baseUrl + "/cart/product.php?pro_id=" + prdId + "&gymid=" + gymId + "&org_id=" + orgId;
        Log.e("FetchData", prdUrl);
        // Each array element overwrites the product fields and triggers a full render, so with
        // more than one element the screen is rendered once per element and the last one wins; an
        // element that lacks a key throws JSONException and is skipped.
        Request<JSONArray> request = new JsonArrayRequest(prdUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The layout hidden in onCreate is shown before parsing, so it appears even when
                // the array is empty.
                progressDialog.dismiss();
                mainLayout.setVisibility(View.VISIBLE);
                // With an empty array nothing is rendered and the later steps of
                // showProductDetails never start.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject prdDetails = response.getJSONObject(i);
                        productId = prdDetails.getString("id");
                        skuId = prdDetails.getString("skuid");
                        categoryId = prdDetails.getString("category");
                        subCategoryId = prdDetails.getString("subcategory");
                        childCategoryId = prdDetails.getString("childcategory");
                        brandId = prdDetails.getString("brand_id");
                        productTitle = prdDetails.getString("title");
                        productType = prdDetails.getString("product_type");
                        categoryName = prdDetails.getString("category_name");
                        subCategoryName = prdDetails.getString("subcategory_name");
                        childCategoryName = prdDetails.getString("childcategory_name");
                        brandName = prdDetails.getString("brand_name");
                        productImage1 = prdDetails.getString("product_image");
                        productImage2 = prdDetails.getString("product_image2");
                        productImage3 = prdDetails.getString("product_image3");
                        productImage4 = prdDetails.getString("product_image4");
                        productImage5 = prdDetails.getString("product_image5");
                        stock = prdDetails.getString("stock");
                        weight = prdDetails.getString("weight");
                        description = prdDetails.getString("description");
                        healthBenefits = prdDetails.getString("healthbenefits");
                        howToUse = prdDetails.getString("howtouse");
                        specification = prdDetails.getString("specification");
                        // The price becomes "0" when it is missing, empty or the text "null", so
                        // the later Double.parseDouble calls on it get a number.
                        if (prdDetails.getString("price") != null && !prdDetails.getString("price").isEmpty() && !prdDetails.getString("price").equalsIgnoreCase("null")) {
                            price = prdDetails.getString("price");
                        } else {
                            price = "0";
                        }
                        // When there is no wholesaler price, it falls back to the cleaned price
                        // above.
                        if (prdDetails.getString("wholesaler_price") != null && !prdDetails.getString("wholesaler_price").isEmpty() && !prdDetails.getString("wholesaler_price").equalsIgnoreCase("null")) {
                            wholesalerPrice = prdDetails.getString("wholesaler_price");
                        } else {
                            wholesalerPrice = price;
                        }
                        tax = prdDetails.getString("tax");
                        special = prdDetails.getString("special");
                        featured = prdDetails.getString("featured");
                        /*show data to view*/
                        showProductDetails();
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog is closed; the main layout stays hidden.
                progressDialog.dismiss();

            }
        });
        // 500000 ms initial timeout and one retry; with a backoff multiplier of 1.0 Volley adds
        // the full timeout again for the retry, giving 1000000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        getRequestQueue().add(request);
    }

    /**
     * Asks the server whether this user may add the product and, depending on the answer, stores a
     * new cart line with quantity 1. It is called only when the quantity view shows the Add label.
     */
    private void addToCart(final String productId) {
        // This builder only serves to log the request as a URL; the request itself posts the same
        // four values as form parameters through getParams.
        Uri.Builder builder = Uri.parse(baseUrl + "/cart/check_user_porder.php").buildUpon();
        builder.appendQueryParameter("u_id", userId);
        builder.appendQueryParameter("p_id", productId);
        builder.appendQueryParameter("gymid", gymId);
        builder.appendQueryParameter("org_id", orgId);
        Log.e("PrdCheckOrder", builder.toString());
        StringRequest request = new StringRequest(Request.Method.POST, baseUrl + "/cart/check_user_porder.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw body is handed to JsonResponse, whose parsed object is read for the
                // error and msg keys.
                JsonResponse jsonResponse = new JsonResponse(response);
                JSONObject prdRegResponse = jsonResponse.parse();
                try {
                    // When the error field is the string "false", the server's msg is shown as a
                    // toast and nothing is added; any other value adds the line. A JSONException,
                    // such as a missing error key, adds nothing.
                    if (prdRegResponse.getString("error").equals("false")) {

                        String message = prdRegResponse.getString("msg");
                        CustomToast.makeText(DisplayProduct.this, message, CustomToast.LENGTH_SHORT, 3).show();
                    } else {
                        decreaseQuantityText.setVisibility(View.VISIBLE);
                        // The new line always starts at quantity 1, so the line total equals the
                        // unit price, for example 1 × 249.5 = 249.5.
                        quantity = Integer.valueOf(1);
                        quantityDisplayText.setText("1");
                        finalPrice = Double.parseDouble(String.valueOf(quantity)) * Double.parseDouble(price);
                        finalPriceText.setText("₹ " + roundDecimal(finalPrice, 2));
                        finalPriceText.setVisibility(View.VISIBLE);
                        // The outer productId field is used here, not the parameter; on the only
                        // call path both hold the same value.
                        cartStore.addItem(DisplayProduct.this, new CartItem(DisplayProduct.this.productId, variantId, productType, productTitle, productImage1, brandName, stock, weight, "1", price, wholesalerPrice, ""));
                        // The cart is read back after the write so the badge shows the stored
                        // count.
                        cartItems = new ArrayList<>(cartStore.getItems(DisplayProduct.this));
                        cartCount = cartItems.size();
                        updateCartBadge();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves the quantity view on the Add label.
                CustomToast.makeText(DisplayProduct.this, "Unable to add to cart. Please try again.", CustomToast.LENGTH_SHORT, 3).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("u_id", userId);
                params.put("p_id", productId);
                params.put("gymid", gymId);
                params.put("org_id", orgId);
                return params;

            }

        };
        getRequestQueue().add(request);
    }

    /**
     * Slides register this activity as their click listener in setupImageSlider, but a tap does
     * nothing.
     */
    @Override
    //For Slider
    public void onSliderClick(BaseSliderView slider) {

    }

    /*find the position of the product in the cart*/
    public int findCartIndex(String productID) {
        // -1 is returned when the ManageCart file is missing, its entry is empty or no line
        // matches. Besides the index, a non-empty cart refreshes the static cartItems, and a match
        // sets cartQuantity.
        int cartIndex = -1;
        // Both the file and a non-empty stored entry are required before CartStorage is asked for
        // items.
        boolean packageExist = new File(getApplicationInfo().dataDir + "/shared_prefs/ManageCart.xml").exists();
        if (packageExist) {
            String cartDetails = getSharedPreferences("ManageCart", MODE_PRIVATE).getString("Add_to_Cart", "");
            if (!cartDetails.isEmpty()) {
                cartItems = new ArrayList<>(cartStore.getItems(DisplayProduct.this));
                for (int i = 0; i < cartItems.size(); i++) {
                    CartItem item = cartItems.get(i);
                    // The product id and the chosen variant are compared, so each variant of one
                    // product has a cart line of its own.
                    if (productID.equals(item.getProductId()) && variantId.equals(item.getId())) {
                        // item is already in the cart
                        cartIndex = i;
                        // Set only on a match, so after a -1 result cartQuantity may still hold an
                        // earlier value; the callers read it only when the index is not -1.
                        cartQuantity = item.getQuantity();

                        // The first matching line wins; any later duplicate is never reached.
                        break;
                    }
                }
            }
        }
        return cartIndex;
    }

    /**
     * Hides the badge for an empty cart and otherwise shows the count capped at 99, so for example
     * 120 lines show "99". The null check lets this run even when the badge view was not found.
     */
    private void updateCartBadge() {
        if (cartBadgeText != null) {
            if (cartCount == 0) {
                if (cartBadgeText.getVisibility() != View.GONE) {
                    cartBadgeText.setVisibility(View.GONE);
                }
            } else {
                // The visibility checks avoid setting a state the view already has.
                cartBadgeText.setText(String.valueOf(Math.min(cartCount, 99)));
                if (cartBadgeText.getVisibility() != View.VISIBLE) {
                    cartBadgeText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Redraws the similar-products rows so their wishlist state is shown again.
     */
    @Override
    public void onWishlistChanged() {
        similarAdapter.notifyDataSetChanged();
    }


    /*show all details of product*/
    private void showProductDetails() {
        // The category name is the default title; a brand or subcategory source screen replaces it
        // below.
        getSupportActionBar().setTitle(categoryName);
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("ActivityName")) {
                String activityName = getIntent().getStringExtra("ActivityName");
                // Check the activity name and update the title accordingly
                if (activityName.equalsIgnoreCase("BrnProduct")) {
                    getSupportActionBar().setTitle(brandName);
                }
                if (activityName.equalsIgnoreCase("SubCatPrd")) {
                    getSupportActionBar().setTitle(subCategoryName);
                }
            }
        }

        // The weight is appended in brackets when present: title "Oats" with weight "500g" gives
        // "Oats (500g)".
        if (weight.isEmpty()) {
            productNameText.setText(productTitle);
        } else {
            productNameText.setText(productTitle + " (" + weight + ")");
        }
        // Because the branches are chained with else, only the first non-empty text among
        // description, health benefits, how-to-use and specification is used; with an empty
        // description and health benefits "Rich in fibre", only that text is shown.
        String fulDescription = "";
        if (!description.isEmpty()) {
            fulDescription = fulDescription + description + "\n\n";
        } else if (!healthBenefits.isEmpty()) {
            fulDescription = fulDescription + healthBenefits + "\n\n";
        } else if (!howToUse.isEmpty()) {
            fulDescription = fulDescription + howToUse + "\n\n";
        } else if (!specification.isEmpty()) {
            fulDescription = fulDescription + specification + "\n\n";
        }

        // The Html.fromHtml overload with a mode flag exists from API 24; older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            descriptionText.setText(Html.fromHtml(fulDescription.trim(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            descriptionText.setText(Html.fromHtml(fulDescription.trim()));
        }
        // A Variable product takes its stock, price and weight from the variant request instead,
        // and the simple-product stock checks below are skipped for it.
        if (productType.equals("Variable")) {
            variantLayout.setVisibility(View.VISIBLE);
            variantSpinner.setVisibility(View.VISIBLE);
            loadVariableProduct(productId);

        } else {
            // A stock of "0", or any text containing a minus sign, counts as out of stock and
            // hides the quantity controls.
            if (stock.equals("0") || stock.contains("-")) {
                stockHeaderLayout.setVisibility(View.VISIBLE);
                stockStatusText.setText(getResources().getString(StringResourceIds.out_of_stock));
                Animation shakeAnimation = AnimationUtils.loadAnimation(DisplayProduct.this, AnimRes.shake);
                // The shake runs again 100 times after the first run, which keeps the notice
                // moving.
                shakeAnimation.setRepeatCount(100);
                shakeAnimation.setRepeatMode(Animation.RESTART);
                stockStatusText.startAnimation(shakeAnimation);
                quantityLayout.setVisibility(View.GONE);
            } else {
                // Past the out-of-stock test the stock must parse as an integer; up to 5 shows the
                // hurry-up notice, so stock "3" gives the hurry-up text, "3" and the left text
                // joined by spaces.
                if (Integer.parseInt(stock) <= 5) {
                    stockHeaderLayout.setVisibility(View.VISIBLE);
                    stockStatusText.setText(getResources().getString(StringResourceIds.hurry_up) + " " + stock + " " + getResources().getString(StringResourceIds.left));
                    quantityLayout.setVisibility(View.VISIBLE);
                    Animation shakeAnimation = AnimationUtils.loadAnimation(DisplayProduct.this, AnimRes.shake);
                    shakeAnimation.setRepeatCount(100);
                    shakeAnimation.setRepeatMode(Animation.RESTART);
                    stockStatusText.startAnimation(shakeAnimation);
                } else {
                    quantityLayout.setVisibility(View.VISIBLE);
                }

            }
            if (!weight.isEmpty()) {
                sizeTypeText.setText(weight);
            }
        }

        // For a Variable product the variant request is still running, so this lookup uses the
        // variantId that is current now, empty on first display, until the spinner picks a
        // variant.
        cartIndex = findCartIndex(productId);

        if (cartIndex == -1) {
            decreaseQuantityText.setVisibility(View.GONE);
            quantityDisplayText.setText(getResources().getString(StringResourceIds.add));
        } else {
            decreaseQuantityText.setVisibility(View.VISIBLE);
            quantityDisplayText.setText(cartQuantity);

            try {
                // For example, a stored quantity "3" and price "40" give 120.0; a non-numeric
                // value leaves finalPrice at its previous value.
                finalPrice = Double.parseDouble(String.valueOf(cartQuantity)) * Double.parseDouble(price);
            } catch (NumberFormatException e) {

            }
            finalPriceText.setText("₹ " + roundDecimal(finalPrice, 2));
            finalPriceText.setVisibility(View.VISIBLE);
        }
        // This runs after the cart branch above. A cart item keeps its line total; otherwise
        // finalPriceText shows the unit price.
        if (!price.isEmpty()) {
            priceText.setVisibility(View.VISIBLE);
            priceText.setText("₹ " + roundDecimal(Double.parseDouble(price), 2));
            finalPriceText.setText("₹ " + roundDecimal(cartIndex == -1 ? Double.parseDouble(price) : finalPrice, 2));
        } else {
            priceText.setText("₹ " + roundDecimal(Double.parseDouble("0"), 2));
            finalPriceText.setText("₹ " + roundDecimal(Double.parseDouble("0"), 2));
        }
        // The wholesaler price is shown struck through and the difference as the saving.
        // Wholesaler "120" and price "100" give discountAmount 20.0 and the text "₹20.0" followed
        // by the off string; a wholesaler price below the price gives a negative amount.
        if (!wholesalerPrice.isEmpty()) {
            discountPriceText.setVisibility(View.VISIBLE);
            offPriceText.setVisibility(View.VISIBLE);
            circleLayout.setVisibility(View.VISIBLE);
            // OR-ing the strike-through flag keeps the view's other paint flags.
            discountPriceText.setPaintFlags(discountPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            discountAmount = (Double.valueOf(wholesalerPrice) - Double.valueOf(price));
            discountPriceText.setText("₹ " + roundDecimal(Double.parseDouble(wholesalerPrice), 2));
            offPriceText.setText("₹" + roundDecimal(discountAmount, 2) + getResources().getString(StringResourceIds.off));
        }

        //for slider show product images
        productImages = new ArrayList<>();
        Log.e("VarialbeProdImg", ",," + productImage1 + ",," + productImage2 + ",," + productImage3 + ",," + productImage4 + ",," + productImage5);
        Log.e("VarialbeProdImg", imageBaseUrl + "/private_admin/upload/product/");
        // Each of the five image names is kept only when it is non-null, non-empty and not the
        // text "null", and is prefixed with the product upload folder under imageBaseUrl.
        if (productImage1 != null && !productImage1.isEmpty() && !productImage1.equals("null"))
            productImages.add(imageBaseUrl + "/private_admin/upload/product/" + productImage1);
        if (productImage2 != null && !productImage2.isEmpty() && !productImage2.equals("null"))
            productImages.add(imageBaseUrl + "/private_admin/upload/product/" + productImage2);
        if (productImage3 != null && !productImage3.isEmpty() && !productImage3.equals("null"))
            productImages.add(imageBaseUrl + "/private_admin/upload/product/" + productImage3);
        if (productImage4 != null && !productImage4.isEmpty() && !productImage4.equals("null"))
            productImages.add(imageBaseUrl + "/private_admin/upload/product/" + productImage4);
        if (productImage5 != null && !productImage5.isEmpty() && !productImage5.equals("null"))
            productImages.add(imageBaseUrl + "/private_admin/upload/product/" + productImage5);
        // set up the image slider
        setupImageSlider(productImages);
        /*checkout item in cart*/
        boolean fileExist = new File(getApplicationInfo().dataDir + "/shared_prefs/ManageCart.xml").exists();
        if (fileExist) {
            String cartPref = getSharedPreferences("ManageCart", MODE_PRIVATE).getString("Add_to_Cart", "");
            if (!cartPref.isEmpty()) {
                cartItems = new ArrayList<>(cartStore.getItems(DisplayProduct.this));
                cartCount = cartItems.size();
            }
        }
        SharedPreferences wishList = getSharedPreferences("WishListPreference", MODE_PRIVATE);
        String wishListCounct = "";
        if (!wishList.getString("wishListCounct", "").isEmpty()) {
            wishListCounct = wishList.getString("wishListCounct", "");
            Integer.parseInt(wishListCounct);
        }
        // These run last because they use productId, categoryId and userId set before this method;
        // the review and similar-product requests finish later, on their own callbacks.
        loadReviews();
        updateCartBadge();
        loadSimilarProducts(categoryId);

    }

    /**
     * Fetches the variants of a Variable product and hands the array to loadVariants. This request
     * keeps Volley's default retry policy.
     */
    private void loadVariableProduct(final String id) {
        progressDialog.show();
        String productUrl = baseUrl + "/cart/variable_product.php?p_id=" + id + "&gymid=" + gymId + "&org_id=" + orgId;
        Log.e("VarialbeProd", productUrl);
        JsonArrayRequest request = new JsonArrayRequest(productUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The dialog is closed before parsing, so it goes away even if no variant can be
                // read.
                progressDialog.dismiss();
                loadVariants(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

            }
        });

        getRequestQueue().add(request);
    }

    /**
     * Appends one entry per element to the five parallel lists, then builds the spinner from them.
     * The lists are never cleared here, so a second call adds the variants again.
     */
    private void loadVariants(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject variantObject = jsonArray.getJSONObject(i);
                // Every element rewrites this label, so the last element's a_type is shown; a_type
                // "Size" gives "Select Size".
                sizeTypeText.setText("Select " + variantObject.getString("a_type"));
                variantIds.add(variantObject.getString("a_id"));
                attributeNames.add(variantObject.getString("attribute_name"));
                stockList.add(variantObject.getString("stk"));
                priceList.add(variantObject.getString("price"));
                wholesalerPriceList.add(variantObject.getString("wholesaler_price"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        setupVariantSpinner();
    }


    /**
     * Lists other products of the same category. The dialog cannot be cancelled and is closed when
     * the response, a parse error or a failure arrives.
     */
    private void loadSimilarProducts(String prmyCatID) {
        similarProducts = new ArrayList<>();
        loadingDialog = new ProgressDialog(DisplayProduct.this);
        loadingDialog.setMessage("Loading...");
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        // The user id is sent so the server can report each product's shortlist state for that
        // user.
        String url = baseUrl + "/cart/all_product.php?category_id=" + prmyCatID + "&user_id=" + userId + "&gymid=" + gymId + "&org_id=" + orgId;
        Log.e("SimilarProd", url);
        Request<JSONArray> request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    Product prdDetails = new Product();
                    try {
                        JSONObject similarProdDetails = response.getJSONObject(i);
                        //Show similar product except selected product
                        if (!productId.equals(similarProdDetails.getString("id"))) {
                            // The Product setters are used as slots whose names differ from the
                            // data, as the trailing comments show; onCreate reads the same slots
                            // back, with getBrand as the product id and getProductId as the
                            // category id, so any change here must keep that mapping.
                            prdDetails.setBrand(similarProdDetails.getString("id"));// productId
                            prdDetails.setCategory(similarProdDetails.getString("skuid"));// skuId
                            prdDetails.setProductId(similarProdDetails.getString("category")); // categoryId
                            prdDetails.setNote(similarProdDetails.getString("subcategory"));//SubCategoryId
                            prdDetails.setThumbnail(similarProdDetails.getString("childcategory"));//ChildCategoryId
                            prdDetails.setType(similarProdDetails.getString("brand_id")); // brandId
                            prdDetails.setSku(similarProdDetails.getString("title"));//productTitle
                            prdDetails.setVendor(similarProdDetails.getString("product_type"));//productType
                            prdDetails.setTitle(similarProdDetails.getString("category_name"));//categoryName
                            prdDetails.setStatus(similarProdDetails.getString("subcategory_name"));
                            prdDetails.setSummary(similarProdDetails.getString("childcategory_name"));//ChildCategoryName
                            prdDetails.setCreatedAt(similarProdDetails.getString("brand_name")); // brandName
                            prdDetails.setSize(similarProdDetails.getString("product_image"));//productImage1
                            prdDetails.setColor(similarProdDetails.getString("product_image2"));
                            prdDetails.setMaterial(similarProdDetails.getString("product_image3"));
                            prdDetails.setWeight(similarProdDetails.getString("product_image4"));
                            prdDetails.setQuantity(similarProdDetails.getString("product_image5"));
                            prdDetails.setUrl(similarProdDetails.getString("stock"));
                            prdDetails.setLabel(similarProdDetails.getString("weight"));
                            prdDetails.setDescription(similarProdDetails.getString("description"));
                            prdDetails.setImageUrl(similarProdDetails.getString("healthbenefits"));//healthBenefits
                            prdDetails.setDiscount(similarProdDetails.getString("howtouse"));
                            prdDetails.setTag(similarProdDetails.getString("specification"));
                            // Rating holds the cleaned price, "0" when missing; Price holds the
                            // wholesaler price and otherwise falls back to the raw price string.
                            if (similarProdDetails.getString("price") != null && !similarProdDetails.getString("price").isEmpty() && !similarProdDetails.getString("price").equalsIgnoreCase("null")) {
                                prdDetails.setRating(similarProdDetails.getString("price"));
                            } else {
                                prdDetails.setRating("0");
                            }
                            if (similarProdDetails.getString("wholesaler_price") != null && !similarProdDetails.getString("wholesaler_price").isEmpty() && !similarProdDetails.getString("wholesaler_price").equalsIgnoreCase("null")) {
                                prdDetails.setPrice(similarProdDetails.getString("wholesaler_price"));
                            } else {
                                prdDetails.setPrice(similarProdDetails.getString("price"));
                            }
                            prdDetails.setVariant(similarProdDetails.getString("tax"));//tax
                            prdDetails.setReview(similarProdDetails.getString("special"));//special
                            prdDetails.setStock(similarProdDetails.getString("featured"));//featured
                            // Without a logged-in user the shortlist value is fixed at "0" and the
                            // shorlist key is not read.
                            if (userId.isEmpty()) {
                                prdDetails.setShipping("0");
                            } else {
                                prdDetails.setShipping(similarProdDetails.getString("shorlist"));//shorlist
                            }
                            similarProducts.add(prdDetails);
                        }
                    } catch (JSONException e) {
                        // A parse error closes the dialog, but the loop goes on with the next
                        // element and the adapter is still built from what was collected.
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
                // A new adapter is built on every response, from the products collected in this
                // pass.
                similarAdapter = new ProductAdapter(DisplayProduct.this, similarProducts, similarProducts, "display", DisplayProduct.this, "");
                similarRecycler.setAdapter(similarAdapter);
                // The list is shown even when no other product was found.
                similarRecycler.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();

            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        getRequestQueue().add(request);
    }

    /**
     * Loads every review of the product, shows the total, and lists the first four; for example 7
     * reviews give "7 Customer Reviews", four rows and a visible see-all link, while 3 reviews
     * give three rows and no link.
     */
    private void loadReviews() {
        reviews = new ArrayList<>();
        String url = baseUrl + "/cart/review.php?type=view&product_id=" + this.productId + "&gymid=" + this.gymId + "&org_id=" + this.orgId;
        Log.e("ReviewRating", url);
        Request<JSONArray> request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e("address_response", String.valueOf(response));
                // Both counts use the full array length, not the number of rows listed.
                totalReviewsText.setText(response.length() + " Customer Reviews");
                seeAllText.setText("See all " + response.length() + " Customer Reviews");
                writeReviewText.setText("Write a Review");
                // at most four reviews are shown here
                if (response.length() > 4) {
                    for (int i = 0; i < 4; i++) {
                        Review review = new Review();
                        // A review whose keys cannot be read is still added, holding only the
                        // fields set before the error.
                        try {
                            JSONObject reviewDetails = response.getJSONObject(i);
                            review.setId(reviewDetails.getString("id"));
                            review.setUserName(reviewDetails.getString("username"));
                            review.setRating(reviewDetails.getString("rating"));
                            review.setHeading(reviewDetails.getString("heading"));
                            review.setReview(reviewDetails.getString("content"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        reviews.add(review);
                    }
                    seeAllReviewLayout.setVisibility(View.VISIBLE);
                } else {
                    for (int i = 0; i < response.length(); i++) {
                        Review review = new Review();
                        try {
                            JSONObject reviewDetails = response.getJSONObject(i);
                            review.setId(reviewDetails.getString("id"));
                            review.setUserName(reviewDetails.getString("username"));
                            review.setRating(reviewDetails.getString("rating"));
                            review.setHeading(reviewDetails.getString("heading"));
                            review.setReview(reviewDetails.getString("content"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        reviews.add(review);
                    }
                    seeAllReviewLayout.setVisibility(View.GONE);
                }
                // A fresh adapter replaces the previous one on each response.
                reviewAdapter = new ReviewAdapter(DisplayProduct.this, reviews);
                reviewRecycler.setAdapter(reviewAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the review cards are hidden and the write-review text invites the
                // first review.
                reviewCard.setVisibility(View.GONE);
                reviewLine.setVisibility(View.GONE);
                seeReviewCard.setVisibility(View.GONE);
                writeReviewText.setText(getResources().getString(StringResourceIds.frst_to_write_reviwe));
            }
        });
        // This custom policy reports a 500000 ms timeout and rethrows from retry, so a failed
        // request is not retried.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        getRequestQueue().add(request);
    }

    /**
     * The spinner shows the attribute names; the chosen position indexes all five parallel lists,
     * so they must be of equal length.
     */
    private void setupVariantSpinner() {
        // Set up the product spinner adapter and listener
        ArrayAdapter<String> variantSpinnerAdapter = new ArrayAdapter<>(this, LayoutIds.spinner_item_c, attributeNames);
        variantSpinnerAdapter.setDropDownViewResource(LayoutIds.spinner_item_c);
        variantSpinner.setAdapter(variantSpinnerAdapter);
        variantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a variant overwrites the product-level variantId, stock, weight, price
                // and wholesalerPrice, and every later cart write and price sum uses them.
                variantId = variantIds.get(position);
                stock = stockList.get(position);
                weight = attributeNames.get(position);
                price = priceList.get(position);
                wholesalerPrice = wholesalerPriceList.get(position);
                // Update the display on TextView
                productNameText.setText(productTitle);


                // The same stock rules as in showProductDetails, except that a stock above 5 also
                // hides the stock header, so a notice left by the previous variant goes away.
                if (stock.equals("0") || stock.contains("-")) {
                    stockHeaderLayout.setVisibility(View.VISIBLE);
                    stockStatusText.setText(getResources().getString(StringResourceIds.out_of_stock));
                    quantityLayout.setVisibility(View.GONE);
                    Animation shakeAnimation = AnimationUtils.loadAnimation(DisplayProduct.this, AnimRes.shake);
                    shakeAnimation.setRepeatCount(100);
                    shakeAnimation.setRepeatMode(Animation.RESTART);
                    stockStatusText.startAnimation(shakeAnimation);

                } else {

                    if (Integer.parseInt(stock) <= 5) {
                        stockHeaderLayout.setVisibility(View.VISIBLE);
                        quantityLayout.setVisibility(View.VISIBLE);
                        // In this path the hurry-up text, the stock and the left text are joined
                        // without spaces.
                        stockStatusText.setText(getResources().getString(StringResourceIds.hurry_up) + stock + getResources().getString(StringResourceIds.left));
                        Animation shakeAnimation = AnimationUtils.loadAnimation(DisplayProduct.this, AnimRes.shake);
                        shakeAnimation.setRepeatCount(100);
                        shakeAnimation.setRepeatMode(Animation.RESTART);
                        stockStatusText.startAnimation(shakeAnimation);
                    } else {

                        quantityLayout.setVisibility(View.VISIBLE);
                        stockHeaderLayout.setVisibility(View.GONE);
                    }
                }
                // Unlike showProductDetails, the final price here is always the unit price, even
                // when this variant already has a cart line.
                if (!price.isEmpty()) {
                    priceText.setVisibility(View.VISIBLE);
                    priceText.setText("₹ " + roundDecimal(Double.parseDouble(price), 2));
                    finalPriceText.setText("₹ " + roundDecimal(Double.parseDouble(price), 2));
                } else {
                    priceText.setText("₹ " + roundDecimal(Double.parseDouble("0"), 2));
                    finalPriceText.setText("₹ " + roundDecimal(Double.parseDouble("0"), 2));
                }
                if (!wholesalerPrice.isEmpty()) {
                    discountPriceText.setVisibility(View.VISIBLE);
                    offPriceText.setVisibility(View.VISIBLE);
                    circleLayout.setVisibility(View.VISIBLE);
                    discountPriceText.setPaintFlags(discountPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    discountAmount = (Double.valueOf(wholesalerPrice) - Double.valueOf(price));
                    discountPriceText.setText("₹ " + roundDecimal(Double.parseDouble(wholesalerPrice), 2));
                    offPriceText.setText("₹" + roundDecimal(discountAmount, 2) + getResources().getString(StringResourceIds.off));
                }
                // The quantity shown is the chosen variant's own line in the cart.
                cartIndex = findCartIndex(productId);
                // The minus button and the quantity text follow the chosen variant's cart line:
                // hidden minus and the Add label when it has none.
                decreaseQuantityText.setVisibility(cartIndex == -1 ? View.GONE : View.VISIBLE);
                quantityDisplayText.setText(cartIndex == -1 ? getResources().getString(StringResourceIds.add) : cartQuantity);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing here
            }
        });
    }

    /**
     * Rounds by scaling with 10 to the given power, rounding to a long and scaling back; 19.999
     * with 2 places gives 1999.9, then 2000, then 20.0. Math.round takes halves toward positive
     * infinity, and a negative place count throws IllegalArgumentException.
     */
    public static double roundDecimal(double d, int decimalPlace) {
        if (decimalPlace < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, decimalPlace);
        d = d * factor;
        long tmp = Math.round(d);
        return (double) tmp / factor;
    }

    /**
     * Downloads the image with Picasso and, once it has loaded, shares it with a caption through
     * the system chooser; when loading fails nothing is shared.
     */
    private void shareProductImage(String imageUrl) {
        Picasso.with(getBaseContext())
                .load(imageUrl)
                .into(new Target() {
                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        progressDialog.show();
                        String message = "";
                        // The caption carries the price only when it is set and not zero; title
                        // "Oats " with price "250" gives "Oats, ₹250", while price "0" gives just
                        // "Oats".
                        if (price != null && !price.equals("") && Double.parseDouble(price) != 0) {
                            message = productTitle.trim() + ", " + "₹" + price;

                        } else {
                            message = productTitle.trim();

                        }

                        String finalMessage = message;
                        // The share starts one second after the bitmap arrives, while the progress
                        // dialog is showing.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();

                                // Save the Bitmap as a temporary file
                                Uri tempUri = saveBitmapToUri(bitmap);

                                // Share the bitmap using an Intent
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.setType("image/*");
                                sendIntent.putExtra(Intent.EXTRA_STREAM, tempUri);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, finalMessage);
                                startActivity(Intent.createChooser(sendIntent, getResources().getString(StringResourceIds.share_image)));
                            }
                        }, 1000);

                    }
                });
    }

    /**
     * Writes the bitmap as a PNG named with the current time into the app's external Pictures
     * folder; PNG is lossless, so the quality value 90 has no effect. Returns null when the write
     * fails.
     */
    public Uri saveBitmapToUri(Bitmap bitmap) {
        Uri uri = null;
        try {
            // The time-based name gives each share its own file, so earlier images are not
            // overwritten.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
            stream.close();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file);
            } else {
                uri = Uri.parse(file.getPath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Exactly one image goes into the plain ImageView through Glide; any other count, zero
     * included, shows the slider, which stays empty when the list is empty.
     */
    public void setupImageSlider(List<String> product_images) {
        if (product_images.size() == 1) {
            productSlider.setVisibility(View.GONE);
            productImageView.setVisibility(View.VISIBLE);
            // Logo placeholder while loading, high priority, and disk caching of the decoded
            // resource.
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.placeholder(ResourceIds.logo);
            options.priority(Priority.HIGH);
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            RequestBuilder<Drawable> requestBuilder = Glide.with(DisplayProduct.this).load(product_images.get(0)).apply(options);

            // Requests a thumbnail at a tenth of the full size.
            requestBuilder.thumbnail(0.1f);

            requestBuilder.into(productImageView);
        } else {
            productSlider.setVisibility(View.VISIBLE);
            productImageView.setVisibility(View.GONE);
            // One slide is added per image, keyed by its index; the transformer, indicator,
            // animation and 2000 ms duration are set again on every pass.
            for (int i = 0; i < product_images.size(); i++) {
                String key = String.valueOf(i);
                String value = product_images.get(i);
                sliderUrlMap = new HashMap<String, String>();
                // Map each image URL to a unique identifier
                sliderUrlMap.put(key, value);
                for (String name : sliderUrlMap.keySet()) {
                    BaseSliderView textSliderView = new ImageSlide(DisplayProduct.this);

                    textSliderView.image(sliderUrlMap.get(name))
                            .empty(ResourceIds.logo)
                            .setOnSliderClickListener(this)
                            .setScaleType(BaseSliderView.ScaleType.CenterInside);

                    //add your extra information
                    textSliderView.bundle(new Bundle());
                    // The full URL is also stored in the slide's bundle under "extra".
                    textSliderView.getBundle().putString("extra", sliderUrlMap.get(name));

                    productSlider.addSlider(textSliderView);
                }
                productSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                productSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                productSlider.setCustomAnimation(new DescriptionAnimation());
                productSlider.setDuration(2000);
            }
        }
    }

    /**
     * Share sends the first product image with spaces encoded as %20; home goes through
     * navigateBack. Every item returns true, so each event counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == ResourceIds2.share) {
            shareProductImage(imageBaseUrl + "/private_admin/upload/product/" + productImage1.replace(" ", "%20").trim());
        } else {
            if (menuItem.getItemId() == android.R.id.home) {
                navigateBack();
            }
        }
        return true;
    }

    /**
     * Both the download and share items start hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu resource file.
        getMenuInflater().inflate(MenuIds.menu_dwnld_share, menu);
        MenuItem item = menu.findItem(ResourceIds2.download);
        MenuItem item1 = menu.findItem(ResourceIds2.share);
        item.setVisible(false);
        item1.setVisible(false);
        // Return true to display menu
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.a_display_product_c);
        mainLayout = findViewById(ResourceIds2.r_layout1);
        Toolbar toolbar = (Toolbar) findViewById(ResourceIds2.tool_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        //Get Session by Shared Preference
        SharedPreferences userSession = getSharedPreferences("appSession", MODE_PRIVATE);
        // appSession supplies the API base, the gym and organisation ids sent with every request,
        // and the base for image URLs; the user id comes from the separate App_Session file.
        baseUrl = userSession.getString("userBaseUrl", "");
        gymId = userSession.getString("gymSubsID", "");
        imageBaseUrl = userSession.getString("userGymUrl", "");
        orgId = userSession.getString("org_id", "");
        userId = getSharedPreferences("App_Session", MODE_PRIVATE).getString("user_Id", "");
        // One dialog instance is shared by the product, variant and share flows.
        progressDialog = new ProgressDialog(DisplayProduct.this);
        cartStore = new CartStorage();
        RelativeLayout mainPage = findViewById(ResourceIds2.r_main_page);
        quantityLayout = (RelativeLayout) findViewById(ResourceIds2.rel_quantityrl);
        productNameText = (TextView) findViewById(ResourceIds2.product_name);
        descriptionText = (TextView) findViewById(ResourceIds2.product_description);
        productSlider = (SliderLayout) findViewById(ResourceIds2.product_slider);
        productImageView = (ImageView) findViewById(ResourceIds2.iv_prd_img);
        moreText = (TextView) findViewById(ResourceIds2.tvmore);
        lessText = (TextView) findViewById(ResourceIds2.tvless);
        totalReviewsText = (TextView) findViewById(ResourceIds2.tv_total_review);
        seeAllText = (TextView) findViewById(ResourceIds2.tv_see_all);
        writeReviewText = (TextView) findViewById(ResourceIds2.tv_write_a_review);
        seeAllReviewLayout = (LinearLayout) findViewById(ResourceIds2.ll_see_all_review);
        reviewCard = (CardView) findViewById(ResourceIds2.cv_review);
        seeReviewCard = (CardView) findViewById(ResourceIds2.cv_see_review);
        reviewLine = findViewById(ResourceIds2.view_line);
        // Opens the full review list for the current product id.
        seeAllReviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DisplayProduct.this, AllReviews.class);
                intent.putExtra("productId", productId);
                startActivity(intent);
            }
        });
        stockHeaderLayout = (LinearLayout) findViewById(ResourceIds2.lin_select_one_header);
        stockStatusText = (TextView) findViewById(ResourceIds2.tsone_stock_status);
        priceText = (TextView) findViewById(ResourceIds2.tsone_price);
        discountPriceText = (TextView) findViewById(ResourceIds2.tsone_d_price);
        offPriceText = (TextView) findViewById(ResourceIds2.tsone_off_price);
        circleLayout = (RelativeLayout) findViewById(ResourceIds2.rl_circle);
        increaseQuantityText = (TextView) findViewById(ResourceIds2.tsone_increase_quantity);
        decreaseQuantityText = (TextView) findViewById(ResourceIds2.tsone_decrease_quantity);
        quantityDisplayText = (TextView) findViewById(ResourceIds2.tsone_display_quantity);
        finalPriceText = (TextView) findViewById(ResourceIds2.tsone_final_price);
        bottomSearchLayout = (LinearLayout) findViewById(ResourceIds2.lin_bttm_search);
        bottomCategoryLayout = (LinearLayout) findViewById(ResourceIds2.lin_bttm_category);
        bottomHomeLayout = (LinearLayout) findViewById(ResourceIds2.lin_bttm_home);
        bottomCartLayout = (LinearLayout) findViewById(ResourceIds2.lin_bttm_cart);
        cartBadgeText = (TextView) findViewById(ResourceIds2.tv_payment_badge);
        // Home opens MainActivity on top without finishing this screen.
        bottomHomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
            }
        });
        // The category and search buttons both run a TransitionHelper reveal in the primary colour
        // and start their screen from its callback.
        bottomCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransitionHelper.TransitionBuilder builder = TransitionHelper.create(DisplayProduct.this, v);
                builder.setColor(ColorResources.colorPrimary);
                builder.setCallback(new TransitionHelper.TransitionCallback() {
                    @Override
                    public void onTransition() {
                        Bundle options = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            options = ActivityOptions.makeSceneTransitionAnimation(DisplayProduct.this).toBundle();
                        }
                        Intent intent = new Intent(getBaseContext(), AllCategories.class);
                        startActivity(intent);

                    }
                });


            }
        });
        bottomSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransitionHelper.TransitionBuilder builder = TransitionHelper.create(DisplayProduct.this, v);
                builder.setColor(ColorResources.colorPrimary);
                builder.setCallback(new TransitionHelper.TransitionCallback() {
                    @Override
                    public void onTransition() {
                        Bundle options = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            options = ActivityOptions.makeSceneTransitionAnimation(DisplayProduct.this).toBundle();
                        }
                        Intent intent = new Intent(getBaseContext(), SearchProduct.class);
                        startActivity(intent);

                    }
                });


            }
        });
        variantLayout = (LinearLayout) findViewById(ResourceIds2.lin_select_one_2);
        sizeTypeText = (TextView) findViewById(ResourceIds2.txt_size_type);
        variantSpinner = (Spinner) findViewById(ResourceIds2.prd_variant_spinner);
        // The variant lists are created before any product is shown, because loadVariants appends
        // to them.
        variantIds = new ArrayList<>();
        attributeNames = new ArrayList<>();
        stockList = new ArrayList<>();
        priceList = new ArrayList<>();
        wholesalerPriceList = new ArrayList<>();
        writeReviewLayout = (LinearLayout) findViewById(ResourceIds2.ll_write_review);
        reviewRecycler = (RecyclerView) findViewById(ResourceIds2.rv_review_rating);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
        reviewRecycler.setLayoutManager(layoutManager);
        SharedPreferences myProductPref = getSharedPreferences("PrefProductsdetails", MODE_PRIVATE);
        // There are two ways in: a serialised Product in ProductDetails is shown at once;
        // otherwise the product extra is taken as an id and fetched. Without any extras nothing is
        // loaded.
        productItem = (Product) getIntent().getSerializableExtra("ProductDetails");
        if (productItem != null) {
            // The Product getters are read as slots under other names, as the trailing comments
            // show: getBrand holds the product id and getProductId the category id.
            SharedPreferences.Editor editor = myProductPref.edit();
            editor.putString("productItemId", productItem.getBrand()); // productId
            editor.putString("productItemSkuId", productItem.getCategory()); // skuId
            editor.putString("productItemCategoryId", productItem.getProductId()); // CategoryId
            editor.putString("productItemSubCategoryId", productItem.getSubCategoryId()); // SubCategoryId
            editor.putString("productItemChildCategoryId", productItem.getThumbnail()); // ChildCategoryId
            editor.putString("productItemBrandId", productItem.getType()); // brandId
            editor.putString("productItemName", productItem.getSku()); // productTitle
            editor.putString("productItemType", productItem.getVendor()); // productType
            editor.putString("productItemCategoryName", productItem.getTitle()); // categoryName
            editor.putString("productItemSubCategoryName", productItem.getStatus()); // subCategoryName
            editor.putString("productItemChildCategoryName", productItem.getSummary()); // ChildCategoryName
            editor.putString("productItemBrandName", productItem.getCreatedAt()); // brandName
            editor.putString("productItemIamge_1", productItem.getSize()); // productImage1
            editor.putString("productItemIamge_2", productItem.getColor()); // productImage2
            editor.putString("productItemIamge_3", productItem.getMaterial()); // productImage3
            editor.putString("productItemIamge_4", productItem.getWeight()); // productImage4
            editor.putString("productItemIamge_5", productItem.getQuantity()); // productImage5
            editor.putString("productItemStock", productItem.getUrl()); // stock
            editor.putString("productItemWeight", productItem.getLabel()); // weight
            editor.putString("productItemDescription", productItem.getDescription()); // description
            editor.putString("productItemHealthBenefits", productItem.getImageUrl()); // healthBenefits
            editor.putString("productItemHowtoUse", productItem.getDiscount()); // howtouse
            editor.putString("productItemSpecification", productItem.getTag()); // specification
            editor.putString("productItemPrice", productItem.getRating()); // price
            editor.putString("productItemDPrice", productItem.getWholesalerPrice()); // wholesalerPrice
            editor.putString("productItemTax", productItem.getVariant()); // tax
            editor.putString("productItemSpecial", productItem.getReview()); // special
            editor.putString("productItemFeatured", productItem.getFeatured()); // featured
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so the reads below already see these values.
            editor.apply();
            // Only some values are kept in fields; the reads whose result is not assigned change
            // nothing.
            productId = myProductPref.getString("productItemId", "");
            myProductPref.getString("productItemSkuId", "");
            categoryId = myProductPref.getString("productItemCategoryId", "");
            myProductPref.getString("productItemSubCategoryId", "");
            myProductPref.getString("productItemChildCategoryId", "");
            myProductPref.getString("productItemBrandId", "");
            productTitle = myProductPref.getString("productItemName", "");
            productType = myProductPref.getString("productItemType", "");
            categoryName = myProductPref.getString("productItemCategoryName", "");
            subCategoryName = myProductPref.getString("productItemSubCategoryName", "");
            myProductPref.getString("productItemChildCategoryName", "");
            brandName = myProductPref.getString("productItemBrandName", "");
            productImage1 = myProductPref.getString("productItemIamge_1", "");
            productImage2 = myProductPref.getString("productItemIamge_2", "");
            productImage3 = myProductPref.getString("productItemIamge_3", "");
            productImage4 = myProductPref.getString("productItemIamge_4", "");
            productImage5 = myProductPref.getString("productItemIamge_5", "");
            stock = myProductPref.getString("productItemStock", "");
            weight = myProductPref.getString("productItemWeight", "");
            description = myProductPref.getString("productItemDescription", "");
            healthBenefits = myProductPref.getString("productItemHealthBenefits", "");
            howToUse = myProductPref.getString("productItemHowtoUse", "");
            specification = myProductPref.getString("productItemSpecification", "");
            price = myProductPref.getString("productItemPrice", "");
            wholesalerPrice = myProductPref.getString("productItemDPrice", "");
            tax = myProductPref.getString("productItemTax", "");
            myProductPref.getString("stPrdSpecial", "");
            myProductPref.getString("stPrdFeatured", "");

            /*show product details*/
            showProductDetails();
        } else if (getIntent().getExtras() != null) {
            // The main layout stays hidden until the fetch callback shows it.
            productId = getIntent().getStringExtra("product");
            mainLayout.setVisibility(View.GONE);
            /*api calling*/
            fetchProductDetails(productId);
        }
        // More lifts the line limit and Less returns to three lines; each swaps which of the two
        // buttons is visible.
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreText.setVisibility(View.GONE);
                lessText.setVisibility(View.VISIBLE);
                descriptionText.setEllipsize(TextUtils.TruncateAt.END);
                descriptionText.setMaxLines(Integer.MAX_VALUE);
            }
        });
        lessText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreText.setVisibility(View.VISIBLE);
                lessText.setVisibility(View.GONE);
                descriptionText.setEllipsize(TextUtils.TruncateAt.END);
                descriptionText.setMaxLines(3);
            }
        });
        // The line total starts hidden and is shown when a quantity is set or a cart line is
        // found.
        finalPriceText.setVisibility(View.GONE);
        Log.e("kjdcvjdsh", tax + ",,,");


        // Each press first looks up the cart line so cartIndex is current. On the Add label the
        // press goes through the server check in addToCart; otherwise one is added while the shown
        // quantity is below stock. Shown "2", stock "5" and price "40" give quantity 3 and "₹
        // 120.0"; at "5" of "5" nothing changes.
        increaseQuantityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cartIndex = findCartIndex(productId);
                // The shown text is the source of truth for the current quantity.
                quantityInput = quantityDisplayText.getText().toString().trim();

                if (quantityInput.equals(getResources().getString(StringResourceIds.add))) {
                    addToCart(productId);
                } else {
                    decreaseQuantityText.setVisibility(View.VISIBLE);
                    // Both the shown quantity and the stock must parse as integers here.
                    if (Integer.parseInt(quantityInput) < Integer.parseInt(stock)) {

                        finalPriceText.setVisibility(View.VISIBLE);
                        //   increase one quantity on itemClick
                        quantity = Integer.valueOf(quantityInput) + 1;
                        quantityDisplayText.setText("" + quantity);
                        finalPrice = Double.parseDouble(String.valueOf(quantity)) * Double.parseDouble(price);
                        finalPriceText.setText("₹ " + roundDecimal(finalPrice, 2));

                        //After increase quantity update cart list with increase quantity
                        cartStore.updateItem(DisplayProduct.this, new CartItem(productId, variantId, productType, productTitle, productImage1, brandName, stock, weight, String.valueOf(quantity), price, wholesalerPrice, ""), cartIndex);
                        cartItems = new ArrayList<>(cartStore.getItems(DisplayProduct.this));
                        cartCount = cartItems.size();

                        updateCartBadge();

                    }
                }

            }
        });

        // At quantity 1 the cart line is removed and the Add label returns; above 1 one is
        // subtracted and the line rewritten, so "3" at price "40" gives 2 and "₹ 80.0".
        decreaseQuantityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantityInput = quantityDisplayText.getText().toString().trim();
                cartIndex = findCartIndex(productId);
                // The minus button is shown only for a product with a cart line, so the text here
                // is a number.
                if (!quantityInput.equals("1")) {
                    // Decrement the quantity by 1
                    finalPriceText.setVisibility(View.VISIBLE);
                    quantity = Integer.valueOf(quantityInput) - 1;
                    quantityDisplayText.setText("" + quantity);
                    finalPrice = Double.parseDouble(String.valueOf(quantity)) * Double.parseDouble(price);
                    finalPriceText.setText("₹ " + roundDecimal(finalPrice, 2));
                    cartStore.updateItem(DisplayProduct.this, new CartItem(productId, variantId, productType, productTitle, productImage1, brandName, stock, weight, String.valueOf(quantity), price, wholesalerPrice, ""), cartIndex);
                    cartItems = new ArrayList<>(cartStore.getItems(DisplayProduct.this));
                    cartCount = cartItems.size();

                    updateCartBadge();

                } else {
                    finalPriceText.setVisibility(View.GONE);
                    quantityDisplayText.setText(getResources().getString(StringResourceIds.add));
                    decreaseQuantityText.setVisibility(View.GONE);
                    // Removal uses the index found at the start of this click.
                    cartStore.removeItem(DisplayProduct.this, cartIndex);
                    cartItems = new ArrayList<>(cartStore.getItems(DisplayProduct.this));
                    cartCount = cartItems.size();

                    updateCartBadge();
                }

            }
        });
        // The review screen receives the Product extra exactly as it was passed to this screen.
        writeReviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DisplayProduct.this, AddReview.class);
                intent.putExtra("prdDetail", productItem);
                startActivity(intent);
            }
        });
        // The cart button checks in order: a logged-in user, a non-empty cart, then a saved
        // pincode; a pincode stored as empty or as the text "null" opens the pincode screen first.
        bottomCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login screen opens instead when no user id is stored.
                if (!userId.isEmpty()) {
                    String user_pincode = getSharedPreferences("App_Session", MODE_PRIVATE).getString("user_Pincode", "");
                    if (cartCount == 0) {
                        CustomToast.makeText(getBaseContext(), getResources().getString(StringResourceIds.empty_cart), CustomToast.LENGTH_SHORT, Toast.LENGTH_SHORT).show();

                    } else if (user_pincode.equalsIgnoreCase("null") || user_pincode.equals("null") || user_pincode.equals("")) {
                        Intent intent = new Intent(getBaseContext(), Pincode.class);
                        startActivity(intent);
                        overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                    } else {
                        Intent intent = new Intent(getBaseContext(), CartDetails.class);
                        startActivity(intent);
                        overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                    }
                } else {
                    Intent intent = new Intent(getBaseContext(), appLogin.class);
                    startActivity(intent);
                    overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                }
            }
        });
        // The similar list is filled only from a network callback, which runs after onCreate
        // returns, so setting up its recycler here is early enough even though showProductDetails
        // may already have run above.
        similarRecycler = (RecyclerView) findViewById(ResourceIds2.recy_similar_product);
        similarRecycler.setNestedScrollingEnabled(false);
        // Similar products scroll sideways in a single row.
        similarLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        similarRecycler.setLayoutManager(similarLayoutManager);
        ImageView showReview = (ImageView) findViewById(ResourceIds2.iv_show_review);
        ImageView hideReview = (ImageView) findViewById(ResourceIds2.iv_hide_review);
        LinearLayout showReviewLayout = (LinearLayout) findViewById(ResourceIds2.ll_see_review);
        // The visible arrow tells the current state: a tap while the show icon is visible expands
        // the review list, any other tap collapses it.
        showReviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showReview.getVisibility() == View.VISIBLE) {
                    reviewRecycler.setVisibility(View.VISIBLE);
                    hideReview.setVisibility(View.VISIBLE);
                    showReview.setVisibility(View.GONE);
                } else {
                    reviewRecycler.setVisibility(View.GONE);
                    hideReview.setVisibility(View.GONE);
                    showReview.setVisibility(View.VISIBLE);
                }
            }
        });
    }


}
