package com.talvaza.commerce;

import com.talvaza.ggmsmultigym.TestBackend;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import start.AppDriver;

/** Test helpers for the shop: the seeded member opens the shop from the member home and signs in to it. */
final class Shop {
    private Shop() {}

    /** The seeded member on the shop home, not yet signed in to the shop. */
    static AppDriver open() throws IOException {
        return TestBackend.member().menu("m_shop");
    }

    /** The seeded member signed in to the shop (appLogin), on the shop home; pincode as stored for the customer. */
    static AppDriver signedIn(String pincode) throws IOException {
        AppDriver app = open();
        customer("1").put("pincode", pincode);
        return app.click("shop_account").type("login_username", "9450000002").type("login_password", "member123").click("login_submit");
    }

    static Map<String, String> customer(String id) throws IOException {
        return rows("shop_customers", "id", id).get(0);
    }

    static List<Map<String, String>> rows(String table, String key, String value) throws IOException {
        return TestBackend.get().table(table).stream().filter(r -> value.equals(r.get(key))).collect(Collectors.toList());
    }
}
