package com.talvaza.commerce;

import com.talvaza.commerce.activity.MainActivity;
import com.talvaza.commerce.activity.Pincode;
import com.talvaza.commerce.cart.adapter.CartItem;
import com.talvaza.commerce.cartstorage.CartStorage;
import com.talvaza.commerce.product.activity.DisplayProduct;
import com.talvaza.commerce.product.review.activity.AllReviews;
import com.talvaza.commerce.user.wishlist.activity.UserWishList;
import com.talvaza.ggmsmultigym.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ProductTest {
    @Test
    public void browseToAProductChooseAVariantAndAddItToTheCart() throws Exception {
        AppDriver app = Shop.signedIn("221005").click("lin_bttm_category")
                .row("category_recycler_view", 1, "ll_show_sub_cat").click("Protein").click("Isolate Whey");
        assertEquals(DisplayProduct.class.getName(), app.screenName());
        // Before a size is chosen the page shows 2600 and asks for a size.
        assertTrue(app.text(), app.text().contains("₹ 2600.0") && app.text().contains("Select Size"));
        app.select("prd_variant_spinner", "2kg").click("tsone_increase_quantity");
        // A new CartStorage reads the cart as currently saved in the app's context.
        List<CartItem> cart = new CartStorage().getItems(app.current());
        assertEquals(1, cart.size());
        assertEquals("3", cart.get(0).getProductId());
        assertEquals("1", cart.get(0).getQuantity());
        // Product 3 holds one unit at the 2kg rate of 4900, kept as text.
        assertEquals("4900", cart.get(0).getRate());
        assertTrue(TestBackend.get().log.stream().anyMatch(l -> l.contains("check_user_porder.php")));
        // The other size gets a line of its own.
        app.select("prd_variant_spinner", "1kg").click("tsone_increase_quantity");
        cart = new CartStorage().getItems(app.current());
        assertEquals(2, cart.size());
        // Each line is written as id:quantity:rate; the 2kg line, id 2 at 4900, stays first and
        // the 1kg line, id 1 at 2600, follows.
        assertEquals("2:1:4900 1:1:2600", cart.get(0).getId() + ":" + cart.get(0).getQuantity() + ":" + cart.get(0).getRate()
                + " " + cart.get(1).getId() + ":" + cart.get(1).getQuantity() + ":" + cart.get(1).getRate());
    }

    @Test
    public void plusOnAProductPageRaisesTheQuantityInTheCart() throws Exception {
        // lin_product_detail on home row 1 opens that product's page.
        AppDriver app = Shop.signedIn("221005").row("shop_products", 1, "lin_product_detail");
        assertEquals(DisplayProduct.class.getName(), app.screenName());
        app.click("tsone_increase_quantity").click("tsone_increase_quantity").click("tsone_increase_quantity");
        // Three clicks give a quantity of 3 and a final price of 3 x 2200 = 6600.
        assertTrue(app.text(), app.text().contains("#tsone_display_quantity: 3") && app.text().contains("#tsone_final_price: ₹ 6600.0"));
        String cart = app.click("lin_bttm_cart").text();
        // The cart shows the same quantity and subtotal, so the page's plus writes through to the
        // cart.
        assertTrue(cart, cart.contains("#cart_item_quan: 3") && cart.contains("Subtotal: ₹ 6600.0"));
    }

    @Test
    public void aProductOutOfStockIsNotAddedToTheCart() throws Exception {
        AppDriver app = Shop.signedIn("221005").click("shop_brands").click("PowerLab");
        // The brand's list reuses the id category_recycler_view; plus on its row 1 meets a product
        // without stock.
        app.row("category_recycler_view", 1, "tsone_increase_quantity");
        assertEquals("No Stock Available, Please wait for the next stock.", app.latestToast());
        // With nothing stored, the cart reads back as null rather than an empty list.
        assertNull(new CartStorage().getItems(app.current()));
    }

    @Test
    public void aNewReviewShowsAmongTheProductsReviews() throws Exception {
        AppDriver app = Shop.signedIn("221005").click("Whey Protein 1kg");
        // The page counts 4 reviews before the new one and 5 after it.
        assertTrue(app.text(), app.text().contains("4 Customer Reviews"));
        app.click("ll_write_review").type("et_review_detail", "Dissolves fast").type("et_review_head", "Good daily protein")
                .type("ratingBar", "4").click("ll_submit");
        assertEquals(DisplayProduct.class.getName(), app.screenName());
        assertTrue(app.text(), app.text().contains("5 Customer Reviews"));
        app.click("ll_see_all_review");
        assertEquals(AllReviews.class.getName(), app.screenName());
        // The new review is first on AllReviews.
        assertTrue(app.rowText("rv_review_rating", 1), app.rowText("rv_review_rating", 1).contains("Good daily protein"));
        Map<String, String> stored = Shop.rows("shop_reviews", "heading", "Good daily protein").get(0);
        assertEquals("1", stored.get("product_id"));
        // The review is stored against product 1 under the signed-in customer's name.
        assertEquals("Ravi Kumar", stored.get("username"));
        assertEquals("4.0", stored.get("rating"));
    }

    @Test
    public void aProductIsWishlistedShownInTheWishlistAndRemoved() throws Exception {
        AppDriver app = Shop.signedIn("221005");
        // The heart on home row 2 adds one shortlists row for user 1, the table behind the
        // wishlist.
        app.row("shop_products", 2, "lin_add_wishlist");
        assertEquals(1, Shop.rows("shortlists", "user_id", "1").size());
        app.click("shop_wishlist");
        assertEquals(UserWishList.class.getName(), app.screenName());
        assertTrue(app.text(), app.text().contains("Gym Gloves"));
        app.row("wishlist_r_view", 1, "remove_product");
        // Removing the only wishlist entry leaves the user with none.
        assertEquals(0, Shop.rows("shortlists", "user_id", "1").size());
    }

    @Test
    public void aSwipeOnTheStackShortlistsTheTopProduct() throws Exception {
        AppDriver app = Shop.signedIn("221005").click("shop_shortlist");
        String before = app.text();
        // Swiping right shortlists the top card; its title is then looked up from the stored
        // product id, since the test does not pick which product is on top.
        app.click("buttonSwipeRight");
        List<Map<String, String>> listed = Shop.rows("shortlists", "user_id", "1");
        assertEquals(1, listed.size());
        String title = Shop.rows("products", "id", listed.get(0).get("product_id")).get(0).get("title");
        assertTrue(before, before.contains(title));
        // The title shown before the swipe is gone after it.
        assertTrue(app.text(), !app.text().contains(title));
    }

    @Test
    public void aDeliveryPincodeIsCheckedAndSavedToTheProfile() throws Exception {
        // With an empty stored pincode, the product click opens Pincode instead.
        AppDriver app = Shop.signedIn("").click("Whey Protein 1kg");
        assertEquals(Pincode.class.getName(), app.screenName());
        // 110001 is not accepted: the screen stays and the stored pincode stays empty.
        app.type("lgn_pincode", "110001").click("cnow_btn");
        assertEquals(Pincode.class.getName(), app.screenName());
        assertEquals("", Shop.customer("1").get("pincode"));
        app.type("lgn_pincode", "221010").click("cnow_btn");
        assertEquals(MainActivity.class.getName(), app.screenName());
        // 221010 is accepted: customer 1 gets the pincode and the city Varanasi, and App_Session
        // keeps it as user_Pincode.
        assertEquals("221010", Shop.customer("1").get("pincode"));
        assertEquals("Varanasi", Shop.customer("1").get("city"));
        assertEquals("221010", app.current().getSharedPreferences("App_Session", 0).getString("user_Pincode", ""));
    }

    @Test
    public void aBrokenAnswerToThePincodeSaveLeavesThePincodeScreenOpen() throws Exception {
        AppDriver app = Shop.signedIn("").click("Whey Protein 1kg");
        TestBackend.get().on("api/cart/update_user.php", q -> "<b>Warning</b>: database busy");
        try {
            app.type("lgn_pincode", "221010").click("cnow_btn");
            assertEquals(Pincode.class.getName(), app.screenName());
        } finally {
            // fresh runs in finally so the reset happens even when the assertion fails.
            TestBackend.fresh();
        }
    }
}
