package com.talvaza.commerce;

import com.talvaza.commerce.cart.activity.CartDetails;
import com.talvaza.commerce.cart.activity.OrderPlaced;
import com.talvaza.commerce.user.history.invoice.activity.PrintInvoice;
import com.talvaza.commerce.user.history.order.activity.OrderDetails;
import com.talvaza.commerce.user.history.order.activity.OrderHistory;
import com.talvaza.ggmsmultigym.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OrderTest {
    @Test
    public void anOrderWithACouponIsPlacedAndShowsInTheHistoryWithItsTotal() throws Exception {
        // Browses to Isolate Whey, picks its 2kg size and adds one unit from the product page
        // before opening the cart.
        AppDriver app = Shop.signedIn("221005").click("lin_bttm_category")
                .row("category_recycler_view", 1, "ll_show_sub_cat").click("Protein").click("Isolate Whey")
                .select("prd_variant_spinner", "2kg").click("tsone_increase_quantity").click("lin_bttm_cart");
        assertEquals(CartDetails.class.getName(), app.screenName());
        // The line is raised to two and an address chosen before the coupon; FIT10 on 2 x 4900 =
        // 9800 is held at its cap of 200, leaving 9600.
        app.row("cart_list", 1, "cart_item_quan_plus").row("cart_addresses", 1, "rbaddress")
                .click("cart_coupon").row("rv_coupans", 1, "tv_apply");
        assertTrue(app.text(), app.text().contains("Coupon discount: ₹ 200.0") && app.text().contains("Total payable: ₹ 9600.0"));
        app.click("cart_place_order");
        assertEquals(OrderPlaced.class.getName(), app.screenName());
        // The new order is numbered 2 because order 1 is seeded.
        assertTrue(app.text(), app.text().contains("Order #2 has been placed"));
        Map<String, String> order = Shop.rows("shop_orders", "id", "2").get(0);
        assertEquals("9800", order.get("subtotal"));
        assertEquals("200", order.get("coupon_discount_amt"));
        assertEquals("9600", order.get("total"));
        assertEquals("FIT10", order.get("coupon_code"));
        // Placing the order lowers both the 2kg variant's stk and product 3's stock.
        assertEquals("4", Shop.rows("shop_variants", "a_id", "2").get(0).get("stk"));
        assertEquals("14", Shop.rows("products", "id", "3").get(0).get("stock"));
        app.back().click("shop_account").click("lin_user_orders");
        assertEquals(OrderHistory.class.getName(), app.screenName());
        // The history shows order 2 first, padded as 002, with its total and status.
        String row = app.rowText("ord_hist_r_view", 1);
        assertTrue(row, row.contains("002") && row.contains("₹ 9600.0") && row.contains("Placed"));
        // Opened from any screen but the profile, back leads to the shop's home.
        app.start(new Intent(app.current(), OrderHistory.class).putExtra("ActivityName", "OrderPlaced")).settle().back();
        // MainActivity is named in full because this file does not import it.
        assertEquals(com.talvaza.commerce.activity.MainActivity.class.getName(), app.screenName());
    }

    @Test
    public void aPlacedOrderIsCancelledAndItsStockGoesBack() throws Exception {
        AppDriver app = Shop.signedIn("221005");
        // Order 2 is a copy of seeded order 1 with status placed so that it can be cancelled.
        Map<String, String> order = new LinkedHashMap<>(Shop.rows("shop_orders", "id", "1").get(0));
        order.put("id", "2");
        order.put("status", "placed");
        TestBackend.get().table("shop_orders").add(order);
        // Its line is copied too, so the cancel has a quantity of product 2 to put back.
        Map<String, String> line = new LinkedHashMap<>(Shop.rows("shop_order_lines", "order_id", "1").get(0));
        line.put("order_id", "2");
        TestBackend.get().table("shop_order_lines").add(line);
        // History row 1 is the newer order 2; Yes confirms the cancel.
        app.click("shop_account").click("lin_user_orders").row("ord_hist_r_view", 1, "order_cancel").click("Yes");
        assertEquals("cancel", Shop.rows("shop_orders", "id", "2").get(0).get("status"));
        // Product 2's stock reads 26 once the line's quantity is returned.
        assertEquals("26", Shop.rows("products", "id", "2").get(0).get("stock"));
        assertTrue(app.rowText("ord_hist_r_view", 1), app.rowText("ord_hist_r_view", 1).contains("Cancel"));
    }

    @Test
    public void anOrdersDetailsAndItsInvoiceExportedAsPdf() throws Exception {
        AppDriver app = Shop.signedIn("221005");
        // A line without a quantity is left out of the sums.
        Map<String, String> line = new LinkedHashMap<>(Shop.rows("shop_order_lines", "order_id", "1").get(0));
        // The copy keeps order_id 1, so order 1 gains a second line with a blank quantity.
        line.put("product_quantity", "");
        TestBackend.get().table("shop_order_lines").add(line);
        // A null view id clicks the row itself, which opens the order's details.
        app.click("shop_account").click("lin_user_orders").row("ord_hist_r_view", 1, null);
        assertEquals(OrderDetails.class.getName(), app.screenName());
        String screen = app.text();
        // Only the counted line shows, as Qty : 1, next to the delivery address.
        assertTrue(screen, screen.contains("Gym Gloves") && screen.contains("Qty : 1") && screen.contains("4 Assi Ghat"));
        app.click("btn_print_invoice");
        assertEquals(PrintInvoice.class.getName(), app.screenName());
        assertTrue(app.text(), app.text().contains("Invoice#1") && app.text().contains("Total payable"));
        // The subtotal stays at one line's 450 because the blank-quantity line adds nothing.
        assertTrue(app.text(), app.text().contains("#subtotal_price: ₹ 450.0"));
        app.click("export_pdf").settle();
        assertEquals("Invoice saved", app.latestToast());
        // The PDF is written under Benaras Gym/Invoice in the app's external files folder, and
        // exactly one file is expected there.
        File[] pdfs = new File(app.current().getExternalFilesDir(null), "Benaras Gym/Invoice").listFiles();
        assertNotNull(pdfs);
        assertEquals(1, pdfs.length);
        // ISO-8859-1 maps each byte to one character, so the %PDF header can be compared as text.
        assertTrue(new String(Files.readAllBytes(pdfs[0].toPath()), "ISO-8859-1").startsWith("%PDF"));

        // Opened without the order, the invoice shows the one saved last.
        app.start(new Intent(app.current(), PrintInvoice.class)).settle();
        assertTrue(app.text(), app.text().contains("Invoice#1") && app.text().contains("#subtotal_price: ₹ 450.0"));
    }
}
