package com.talvaza.commerce;

import android.content.Intent;
import android.content.SharedPreferences;

import com.talvaza.commerce.cart.activity.CartDetails;
import com.talvaza.commerce.coupon.CouponActivity;
import com.talvaza.ggmsmultigym.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cart's totals, a coupon's discount (CouponActivity, with the amount CartDetails hands it) and the stored order's figures. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CartArithmeticTest {
    /** CouponActivity as CartDetails opens it, for a cart of the given amount; applies coupon row n. */
    private static SharedPreferences apply(AppDriver app, String amount, int row) {
        // Starting the screen on its own skips the cart, so each call sets its own amount; settle
        // comes before the row click so the coupon rows exist to be clicked.
        app.start(new Intent(app.current(), CouponActivity.class).putExtra("finalAmt", amount)).settle();
        app.row("rv_coupans", row, "tv_apply");
        // Mode 0 is MODE_PRIVATE; the preferences come back whether or not the coupon was
        // accepted, and a refused one leaves couponAmt unset, so callers read it with an empty
        // default.
        return app.current().getSharedPreferences("CouponDiscount", 0);
    }

    @Test
    public void quantitiesMakeTheSubtotalAndTheOrderStoresTotalAndIncludedTax() throws Exception {
        AppDriver app = Shop.signedIn("221005");
        // One unit of home row 1 and one of row 2 go into the cart before it is opened.
        app.row("shop_products", 1, "tsone_increase_quantity").row("shop_products", 2, "tsone_increase_quantity").click("lin_bttm_cart");
        assertEquals(CartDetails.class.getName(), app.screenName());
        app.row("cart_list", 2, "cart_item_quan_plus");
        // With row 2 raised to two units, 2200 + 2 x 450 = 3100, and with no coupon the total
        // payable equals the subtotal.
        assertTrue(app.text(), app.text().contains("Subtotal: ₹ 3100.0") && app.text().contains("Total payable: ₹ 3100.0"));
        app.row("cart_addresses", 1, "rbaddress").click("cart_coupon").row("rv_coupans", 2, "tv_apply");
        // An address is picked before the coupon; coupon row 2 takes 100 off, so 3100 - 100 =
        // 3000.
        assertTrue(app.text(), app.text().contains("Total payable: ₹ 3000.0"));
        app.click("cart_place_order");
        Map<String, String> order = Shop.rows("shop_orders", "id", "2").get(0);
        // The stored tax is the share already inside each price, 18/118 of it: 2200 gives 335.59
        // and 900 gives 137.29, together 472.88.
        assertEquals("3000", order.get("total"));
        assertEquals("100", order.get("coupon_discount_amt"));
        // Prices include tax: 2200 at 18% and 2 x 450 at 18%.
        assertEquals("472.88", order.get("total_tax"));
    }

    @Test
    public void theSavingShownFollowsTheQuantity() throws Exception {
        AppDriver app = Shop.signedIn("221005");
        app.row("shop_products", 1, "tsone_increase_quantity").click("lin_bttm_cart");
        // One unit shows a saving of 200 and two units show 400, so the saving is per unit times
        // quantity.
        assertTrue(app.rowText("cart_list", 1), app.rowText("cart_list", 1).contains("₹200.0 OFF"));
        app.row("cart_list", 1, "cart_item_quan_plus");
        assertTrue(app.rowText("cart_list", 1), app.rowText("cart_list", 1).contains("₹400.0 OFF"));
    }

    @Test
    public void aPercentageCouponIsTruncatedToWholeRupees() throws Exception {
        // Ten percent of 905 is 90.5, stored as 90; couponId leads back to the FIT10 row in
        // shop_coupons.
        SharedPreferences coupon = apply(Shop.signedIn("221005"), "905", 1);
        assertEquals("90", coupon.getString("couponAmt", ""));
        assertEquals("FIT10", Shop.rows("shop_coupons", "id", coupon.getString("couponId", "")).get(0).get("code"));
    }

    @Test
    public void aPercentageCouponIsCappedAtItsLimit() throws Exception {
        // Ten percent of 9800 would be 980; the coupon stores only its cap of 200.
        assertEquals("200", apply(Shop.signedIn("221005"), "9800", 1).getString("couponAmt", ""));
    }

    @Test
    public void aCouponBelowItsMinimumOrderIsRefused() throws Exception {
        AppDriver app = Shop.signedIn("221005");
        SharedPreferences coupon = apply(app, "450", 1);
        // A cart of 450 is below the coupon's minimum: a toast refuses it, the coupon screen stays
        // open and no amount is written.
        assertEquals("Sorry! Coupon Not Applicable", app.latestToast());
        assertEquals(CouponActivity.class.getName(), app.screenName());
        assertEquals("", coupon.getString("couponAmt", ""));
    }

    @Test
    public void expiredAndUsedUpCouponsCannotBeApplied() throws Exception {
        AppDriver app = Shop.signedIn("221005");
        // A copy of order 1 saved as order 2 with coupon_id 1 counts as one more use of that
        // coupon by this customer.
        Map<String, String> used = new LinkedHashMap<>(Shop.rows("shop_orders", "id", "1").get(0));
        used.put("id", "2");
        used.put("coupon_id", "1");
        TestBackend.get().table("shop_orders").add(used);
        // The screen is opened only after the extra order exists, so its list reflects that use.
        app.start(new Intent(app.current(), CouponActivity.class).putExtra("finalAmt", "2000")).settle();
        assertTrue(app.rowText("rv_coupans", 1), app.rowText("rv_coupans", 1).contains("FIT10") && app.rowText("rv_coupans", 1).contains("Expired"));
        assertTrue(app.rowText("rv_coupans", 2), app.rowText("rv_coupans", 2).contains("Apply"));
        // Row 2 still offers Apply, while FIT10, now used, and RAIN50 both read Expired.
        assertTrue(app.rowText("rv_coupans", 3), app.rowText("rv_coupans", 3).contains("RAIN50") && app.rowText("rv_coupans", 3).contains("Expired"));
    }
}
