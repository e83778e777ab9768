/*
 * Checks how products are found without signing in to the shop: by category and subcategory, by
 * brand, by keyword search, and through the filter page's price ranges and sort order. Each test
 * starts from Shop.open on the shop home and clicks views by id or by their shown text. It then
 * checks which product names appear on the next screen and which must not. The filter tests return
 * to MainActivity and read the shop_products list, its item count and its first rows.
 */
package com.talvaza.commerce;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.commerce.activity.MainActivity;

import com.talvaza.commerce.brand.activity.BrandProduct;
import com.talvaza.commerce.product.category.filter.activity.FilterPage;
import com.talvaza.commerce.product.category.product.activity.CatProduct;
import com.talvaza.commerce.product.search.activity.SearchProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CatalogueTest {
    @Test
    public void aCategoryRowExpandsToItsSubcategoriesAndASubcategoryOpensItsProducts() throws Exception {
        AppDriver app = Shop.open().click("lin_bttm_category");
        assertTrue(app.text(), app.text().contains("Supplements") && app.text().contains("Accessories"));
        // Expanding row 1 unfolds its subcategories on the same screen, so Protein and Creatine
        // become clickable by name.
        app.row("category_recycler_view", 1, "ll_show_sub_cat");
        assertTrue(app.text(), app.text().contains("Protein") && app.text().contains("Creatine"));
        app.click("Protein");
        assertEquals(CatProduct.class.getName(), app.screenName());
        String screen = app.text();
        assertTrue(screen, screen.contains("Isolate Whey") && screen.contains("Protein Bar Box"));
        // Products from another subcategory or category must not appear.
        assertFalse(screen, screen.contains("Creatine 300g") || screen.contains("Gym Gloves"));
    }

    @Test
    public void aBrandOpensItsProducts() throws Exception {
        AppDriver app = Shop.open().click("shop_brands");
        assertTrue(app.text(), app.text().contains("MuscleCo") && app.text().contains("GripPro"));
        // The brand is clicked by its shown name, PowerLab, from the same list as MuscleCo and
        // GripPro.
        app.click("PowerLab");
        assertEquals(BrandProduct.class.getName(), app.screenName());
        String screen = app.text();
        assertTrue(screen, screen.contains("Creatine 300g") && screen.contains("Protein Bar Box"));
        // No Whey product belongs to this brand, so none may be listed.
        assertFalse(screen, screen.contains("Whey"));
    }

    @Test
    public void aKeywordFindsTheProductsThatNameIt() throws Exception {
        AppDriver app = Shop.open().click("lin_bttm_search");
        assertEquals(SearchProduct.class.getName(), app.screenName());
        // The lowercase keyword still matches titles written with a capital, such as Isolate Whey.
        app.type("search_src_text", "whey").settle();
        String screen = app.text();
        assertTrue(screen, screen.contains("Isolate Whey") && screen.contains("Whey Protein 1kg"));
        assertFalse(screen, screen.contains("Gym Gloves"));
    }

    @Test
    public void aPriceRangeHidesTheProductsOutsideIt() throws Exception {
        AppDriver app = Shop.open();
        assertTrue(app.rowText("shop_products", 1), app.rowText("shop_products", 1).contains("Whey Protein 1kg"));
        // Price range row 3 is ticked and done returns to the home list.
        app.click("shop_filter").click("lin_price_header").row("price_recycler_view", 3, "cat_select").click("btn_done");
        assertEquals(MainActivity.class.getName(), app.screenName());
        // Counting the adapter's items proves that the other products are gone, not just moved
        // down.
        assertEquals(1, ((RecyclerView) app.find("shop_products")).getAdapter().getItemCount());
        assertTrue(app.rowText("shop_products", 1), app.rowText("shop_products", 1).contains("Gym Gloves"));
    }

    @Test
    public void priceLowToHighOrdersTheListAndNoOrderChosenIsRefused() throws Exception {
        AppDriver app = Shop.open();
        assertTrue(app.rowText("shop_products", 1), app.rowText("shop_products", 1).contains("Whey Protein 1kg"));
        // Done with the Sort by section open but no order chosen keeps FilterPage up.
        app.click("shop_filter").click("Sort by").click("btn_done");
        assertEquals(FilterPage.class.getName(), app.screenName());
        app.click("priceLH").click("btn_done");
        assertEquals(MainActivity.class.getName(), app.screenName());
        // After priceLH the cheapest, 450, is first and 2200 follows.
        assertTrue(app.rowText("shop_products", 1), app.rowText("shop_products", 1).contains("#product_price: ₹450.0"));
        assertTrue(app.rowText("shop_products", 2), app.rowText("shop_products", 2).contains("#product_price: ₹2200.0"));
    }
}
