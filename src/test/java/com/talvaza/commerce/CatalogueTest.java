package com.talvaza.commerce;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CatalogueTest {
    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    @Test
    public void aCategoryRowExpandsToItsSubcategoriesAndASubcategoryOpensItsProducts() throws Exception {
        AppDriver app = Shop.open().click("lin_bttm_category");
        assertTrue(app.text(), app.text().contains("Supplements") && app.text().contains("Accessories"));
        app.row("category_recycler_view", 1, "ll_show_sub_cat");
        assertTrue(app.text(), app.text().contains("Protein") && app.text().contains("Creatine"));
        app.click("Protein");
        assertEquals(CatProduct.class.getName(), app.screenName());
        String screen = app.text();
        assertTrue(screen, screen.contains("Isolate Whey") && screen.contains("Protein Bar Box"));
        assertFalse(screen, screen.contains("Creatine 300g") || screen.contains("Gym Gloves"));
    }

    @Test
    public void aBrandOpensItsProducts() throws Exception {
        AppDriver app = Shop.open().click("shop_brands");
        assertTrue(app.text(), app.text().contains("MuscleCo") && app.text().contains("GripPro"));
        app.click("PowerLab");
        assertEquals(BrandProduct.class.getName(), app.screenName());
        String screen = app.text();
        assertTrue(screen, screen.contains("Creatine 300g") && screen.contains("Protein Bar Box"));
        assertFalse(screen, screen.contains("Whey"));
    }

    @Test
    public void aKeywordFindsTheProductsThatNameIt() throws Exception {
        AppDriver app = Shop.open().click("lin_bttm_search");
        assertEquals(SearchProduct.class.getName(), app.screenName());
        app.type("search_src_text", "whey").settle();
        String screen = app.text();
        assertTrue(screen, screen.contains("Isolate Whey") && screen.contains("Whey Protein 1kg"));
        assertFalse(screen, screen.contains("Gym Gloves"));
    }

    @Test
    public void aPriceRangeIsStoredAndHandedBackAsTheFilter() throws Exception {
        AppDriver app = Shop.open().click("shop_filter");
        assertEquals(FilterPage.class.getName(), app.screenName());
        Activity page = app.current();
        app.click("lin_price_header").row("price_recycler_view", 2, "cat_select");
        SharedPreferences price = page.getSharedPreferences("FilterPrice", 0);
        String low = price.getString("PValue_1", ""), high = price.getString("PValue_2", "");
        assertFalse(low.isEmpty() || high.isEmpty());
        app.click("btn_done");
        assertTrue(page.isFinishing());
        assertEquals("Filter", shadowOf(page).getResultIntent().getStringExtra("result"));
        assertEquals(high, shadowOf(page).getResultIntent().getStringExtra("PValue_2"));
    }

    @Test
    public void aSortOrderIsHandedBackAndNoneChosenIsRefused() throws Exception {
        AppDriver app = Shop.open().click("shop_filter");
        Activity page = app.current();
        View sortDone = app.find("rg_sort");
        while (sortDone.getId() != id(page, "rel_main")) sortDone = (View) sortDone.getParent();
        sortDone = sortDone.findViewById(id(page, "btn_done"));
        sortDone.performClick();
        app.settle();
        assertFalse(page.isFinishing());
        app.click("alphaZA");
        sortDone.performClick();
        app.settle();
        assertTrue(page.isFinishing());
        assertEquals("ZA", shadowOf(page).getResultIntent().getStringExtra("result"));
    }
}
