/*
 * Backend stand-in (see BackendServer): the shop (userBaseUrl/cart), written from the app's callers
 * (each reads the parameters the app sends and answers with the fields the app reads, from the stored rows).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import static backend.Endpoints.amount;
import static backend.Endpoints.answer;
import static backend.Endpoints.eq;
import static backend.Endpoints.num;
import static backend.Endpoints.where;

/**
 * Installs handlers for the shop's paths on a BackendServer when register is called; each handler
 * answers from, and writes to, the server's row tables, which the handlers share and change in
 * place. Many lookups keep only rows whose gym_id equals the request's gymid. New rows take the
 * highest existing id plus one. Placing an order checks each line against product stock, prices it
 * from its variant or product, applies any coupon's capped discount, stores the order and its
 * lines, and takes their quantities out of stock. Cancelling an order that is not yet cancelled
 * puts them back.
 */
final class ShopEndpoints {
    private ShopEndpoints() {}

    static final int PAGE = 10;

    static String nextId(List<Map<String, String>> rows) {
        long max = 0;
        for (Map<String, String> r : rows) max = Math.max(max, (long) num(r, "id"));
        return String.valueOf(max + 1);
    }

    static List<Map<String, String>> gym(BackendServer s, String table, BackendServer.Req q) {
        return where(s.table(table), eq("gym_id", q.get("gymid")));
    }

    /** Newest (highest id) first. */
    static List<Map<String, String>> newest(List<Map<String, String>> rows) {
        rows.sort((a, b) -> Double.compare(num(b, "id"), num(a, "id")));
        return rows;
    }

    static Map<String, String> one(List<Map<String, String>> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Products (PROD fields) matching p, each with "shorlist" for the given customer. */
    static List<Map<String, String>> products(BackendServer s, BackendServer.Req q, String userId, Predicate<Map<String, String>> p) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> prod : where(gym(s, "products", q), p)) {
            Map<String, String> r = new LinkedHashMap<>(prod);
            r.put("shorlist", listed(s, userId, prod.get("id")) ? "1" : "0");
            rows.add(r);
        }
        return rows;
    }

    static boolean listed(BackendServer s, String userId, String productId) {
        return !where(where(s.table("shortlists"), eq("user_id", userId)), eq("product_id", productId)).isEmpty();
    }

    /** A customer's wallet lines of one type (WALLET or CBWALLET), newest first. */
    static List<Map<String, String>> lines(BackendServer s, BackendServer.Req q, String type) {
        List<Map<String, String>> rows = newest(where(where(gym(s, "shop_wallet", q), eq("user_id", q.get("user_id"))), eq("type", type)));
        if (q.get("page").isEmpty()) return rows;
        int from = (Math.max(1, (int) Double.parseDouble(q.get("page"))) - 1) * PAGE;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size()));
    }

    /** The balance: successful credits less successful debits. */
    static double balance(List<Map<String, String>> lines) {
        double sum = 0;
        for (Map<String, String> l : where(lines, eq("status", "success"))) sum += l.get("t_type").equals("cr") ? num(l, "amount") : -num(l, "amount");
        return sum;
    }

    /** A coupon's discount on an amount: a percentage (whole rupees) or a flat value, capped at get_upto. */
    static double discount(Map<String, String> c, double amount) {
        double d = c.get("type").equalsIgnoreCase("percentage") ? Math.floor(num(c, "value") * amount / 100) : num(c, "value");
        if (!c.getOrDefault("get_upto", "").isEmpty()) d = Math.min(d, num(c, "get_upto"));
        return d;
    }

    static Map<String, String> customer(BackendServer s, String id) {
        return one(where(s.table("shop_customers"), eq("id", id)));
    }

    static Map<String, String> address(BackendServer.Req q, Map<String, String> a) {
        for (String k : new String[] {"customer_id", "address1", "address2", "landmark", "city", "state", "country", "pincode", "contact_person", "contact_number"})
            if (q.p.containsKey(k)) a.put(k, q.get(k));
        return a;
    }

    static void register(BackendServer s) {
        catalogue(s);
        product(s);
        orders(s);
        wallet(s);
        account(s);
    }

    static void catalogue(BackendServer s) {
        s.on("api/cart/view_category.php", q -> {
            if (q.get("category_id").isEmpty()) return gym(s, "shop_categories", q);
            return where(gym(s, "shop_subcategories", q), eq("category_id", q.get("category_id")));
        });
        s.on("api/cart/view_brand.php", q -> gym(s, "shop_brands", q));
        s.on("api/cart/all_product.php", q -> {
            String by = !q.get("subcategory_id").isEmpty() ? "subcategory" : !q.get("brand_id").isEmpty() ? "brand_id" : "category";
            String id = q.get(by.equals("subcategory") ? "subcategory_id" : by.equals("brand_id") ? "brand_id" : "category_id");
            return products(s, q, q.get("user_id"), eq(by, id));
        });
        s.on("api/cart/all_product_new.php", q -> products(s, q, q.get("user_id"), r -> true));
        s.on("api/cart/prod_search.php", q -> {
            String k = q.get("keyword").toLowerCase(Locale.ROOT);
            return products(s, q, "", r -> (r.get("title") + " " + r.get("brand_name") + " " + r.get("category_name")).toLowerCase(Locale.ROOT).contains(k));
        });
        s.on("api/cart/view_shortlist.php", q -> products(s, q, q.get("customer_id"), r -> listed(s, q.get("customer_id"), r.get("id"))));
    }

    static void product(BackendServer s) {
        s.on("api/cart/product.php", q -> products(s, q, "", eq("id", q.get("pro_id"))));
        s.on("api/cart/variable_product.php", q -> where(gym(s, "shop_variants", q), eq("product_id", q.get("p_id"))));
        s.on("api/cart/review.php", q -> {
            if (q.get("type").equals("add")) {
                List<Map<String, String>> reviews = s.table("shop_reviews");
                Map<String, String> r = new LinkedHashMap<>();
                r.put("id", nextId(reviews));
                r.put("gym_id", q.get("gymid"));
                for (String k : new String[] {"product_id", "username", "rating", "heading", "content"}) r.put(k, q.get(k));
                reviews.add(r);
                return answer(true, "msg", "Review added");
            }
            return newest(where(gym(s, "shop_reviews", q), eq("product_id", q.get("product_id"))));
        });
        // The callers read error "false" as a refusal (with its msg) and any other value as leave to add it.
        s.on("api/cart/check_user_porder.php", q -> {
            Map<String, String> p = one(where(gym(s, "products", q), eq("id", q.get("p_id"))));
            if (p == null || num(p, "stock") < 1) return answer(true, "msg", "Out of stock");
            return answer(false, "msg", "In stock");
        });
        s.on("api/cart/add_shortlist.php", q -> {
            if (!listed(s, q.get("customer_id"), q.get("product_id"))) {
                Map<String, String> r = new LinkedHashMap<>();
                r.put("user_id", q.get("customer_id"));
                r.put("product_id", q.get("product_id"));
                s.table("shortlists").add(r);
            }
            return answer(true, "msg", "Added to your wishlist");
        });
        s.on("api/cart/remove_item_wishlist.php", q -> {
            s.table("shortlists").removeIf(r -> r.get("user_id").equals(q.get("c_id")) && r.get("product_id").equals(q.get("p_id")));
            return answer(true, "msg", "Removed from your wishlist");
        });
        s.on("api/cart/view_pincode.php", q -> {
            Map<String, String> p = one(where(gym(s, "shop_pincodes", q), eq("pincode", q.get("pincode"))));
            if (p == null) return List.of(Map.of("msg", "We do not deliver to this pincode"));
            return List.of(Map.of("pincode", p.get("pincode"), "city", p.get("city"), "state", p.get("state")));
        });
    }

    static void orders(BackendServer s) {
        s.on("api/cart/manage_coupon.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> c : gym(s, "shop_coupons", q)) {
                int used = where(where(where(s.table("shop_orders"), eq("customer_id", q.get("user_id"))), eq("coupon_id", c.get("id"))),
                        r -> !r.get("status").equals("cancel")).size();
                Map<String, String> r = answer(true);
                r.putAll(c);
                r.put("applied", String.valueOf(used));
                r.put("already", used >= num(c, "max_user") ? "1" : "0");
                rows.add(r);
            }
            return rows;
        });
        s.on("api/cart/add_order.php", q -> {
            List<Map<String, String>> lines = new ArrayList<>();
            double subtotal = 0, tax = 0;
            for (JsonElement e : JsonParser.parseString(q.get("products").isEmpty() ? "[]" : q.get("products")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Map<String, String> p = one(where(gym(s, "products", q), eq("id", o.get("product_id").getAsString())));
                double qty = Double.parseDouble(o.get("product_quantity").getAsString());
                if (p == null || qty > num(p, "stock")) return answer(false, "msg", (p == null ? "A product" : p.get("title")) + " is out of stock");
                Map<String, String> v = one(where(where(s.table("shop_variants"), eq("a_id", o.get("variant_id").getAsString())), eq("product_id", p.get("id"))));
                double price = num(v == null ? p : v, "price");
                subtotal += qty * price;
                tax += qty * price * num(p, "tax") / (100 + num(p, "tax"));
                Map<String, String> l = new LinkedHashMap<>();
                l.put("product_id", p.get("id"));
                l.put("variant_id", v == null ? "" : v.get("a_id"));
                l.put("product_name", p.get("title") + (v == null ? "" : " " + v.get("attribute_name")));
                l.put("product_quantity", amount(qty));
                l.put("product_price", amount(price));
                lines.add(l);
            }
            if (lines.isEmpty()) return answer(false, "msg", "Your cart is empty");
            Map<String, String> c = q.get("coupon_id").isEmpty() ? null : one(where(gym(s, "shop_coupons", q), eq("id", q.get("coupon_id"))));
            double off = c == null ? 0 : discount(c, subtotal);
            List<Map<String, String>> orders = s.table("shop_orders");
            Map<String, String> o = new LinkedHashMap<>();
            o.put("id", nextId(orders));
            o.put("gym_id", q.get("gymid"));
            o.put("org_id", q.get("org_id"));
            o.put("customer_id", q.get("customer_id"));
            o.put("shipping_id", q.get("shipping_id"));
            o.put("subtotal", amount(subtotal));
            o.put("total", amount(subtotal - off));
            o.put("total_tax", String.format(Locale.ROOT, "%.2f", tax));
            o.put("shipping", "0");
            o.put("cbwallet_loss", "0");
            o.put("get_upto", c == null ? "" : c.getOrDefault("get_upto", ""));
            o.put("order_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            o.put("status", "placed");
            o.put("coupon_id", c == null ? "" : c.get("id"));
            o.put("coupon_code", c == null ? "" : c.get("code"));
            o.put("coupon_value", c == null ? "" : c.get("value"));
            o.put("coupon_discount_amt", amount(off));
            o.put("coupon_plan", c == null ? "" : c.get("type"));
            orders.add(o);
            for (Map<String, String> l : lines) {
                l.put("order_id", o.get("id"));
                s.table("shop_order_lines").add(l);
                stock(s, l, -1);
            }
            return answer(true, "order_id", o.get("id"), "total", o.get("total"), "msg", "Order placed");
        });
        s.on("api/cart/view_c_all_order.php", q -> newest(where(gym(s, "shop_orders", q), eq("customer_id", q.get("customer_id")))));
        s.on("api/cart/view_last_order.php", q -> {
            List<Map<String, String>> rows = newest(where(gym(s, "shop_orders", q), eq("customer_id", q.get("customer_id"))));
            return rows.isEmpty() ? rows : List.of(Map.of("id", rows.get(0).get("id"), "status", rows.get(0).get("status")));
        });
        s.on("api/cart/order_status.php", q -> {
            Map<String, String> o = one(where(gym(s, "shop_orders", q), eq("id", q.get("order_id"))));
            if (o == null) return answer(false, "msg", "Order not found");
            if (q.get("status").equals("cancel") && !o.get("status").equals("cancel"))
                for (Map<String, String> l : where(s.table("shop_order_lines"), eq("order_id", o.get("id")))) stock(s, l, 1);
            o.put("status", q.get("status"));
            return answer(true, "msg", "Order " + q.get("status"));
        });
        s.on("api/cart/view_order_orderid.php", q -> where(s.table("shop_order_lines"), eq("order_id", q.get("order_id"))));
        s.on("api/cart/view_shipping_byid.php", q -> where(s.table("shop_addresses"), eq("id", q.get("id"))));
    }

    /** Moves an order line's quantity out of (-1) or back into (+1) the product's (or its variant's) stock. */
    static void stock(BackendServer s, Map<String, String> line, int sign) {
        double qty = num(line, "product_quantity") * sign;
        for (Map<String, String> p : where(s.table("products"), eq("id", line.get("product_id")))) p.put("stock", amount(num(p, "stock") + qty));
        for (Map<String, String> v : where(s.table("shop_variants"), eq("a_id", line.get("variant_id")))) v.put("stk", amount(num(v, "stk") + qty));
    }

    static void wallet(BackendServer s) {
        s.on("api/cart/check_avail_amount.php", q ->
                Map.of("avail_amount", amount(balance(lines(s, q, q.get("type").equals("cbwallet") ? "CBWALLET" : "WALLET")))));
        s.on("api/cart/manage_wallet.php", q -> lines(s, q, "WALLET"));
        s.on("api/cart/manage_cbwallet.php", q -> lines(s, q, "CBWALLET"));
        s.on("api/cart/add_wallet.php", q -> {
            List<Map<String, String>> rows = s.table("shop_wallet");
            Map<String, String> l = new LinkedHashMap<>();
            l.put("id", nextId(rows));
            l.put("gym_id", q.get("gymid"));
            l.put("user_id", q.get("f_uid"));
            l.put("trans_id", "TXN" + (100000 + Long.parseLong(l.get("id"))));
            for (String k : new String[] {"type", "title", "subject", "description", "t_type", "amount", "tax", "status"}) l.put(k, q.get(k));
            l.put("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            rows.add(l);
            return answer(true, "trans_id", l.get("trans_id"), "amount", l.get("amount"), "msg", "Payment " + l.get("status"));
        });
        s.on("api/cart/tree.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            if (q.get("referral_code").isEmpty()) return rows;
            for (Map<String, String> c : where(gym(s, "shop_customers", q), eq("referral", q.get("referral_code"))))
                rows.add(Map.of("id", c.get("id"), "name", c.get("name"), "referral_code", c.get("referral_code")));
            return rows;
        });
    }

    static void account(BackendServer s) {
        s.on("api/cart/login.php", q -> {
            for (Map<String, String> c : gym(s, "shop_customers", q)) {
                if ((q.get("username").equals(c.get("mobile")) || q.get("username").equalsIgnoreCase(c.get("email"))) && q.get("password").equals(c.get("password"))) {
                    Map<String, String> a = answer(true);
                    c.forEach((k, v) -> { if (!k.equals("password")) a.put(k, v); });
                    return a;
                }
            }
            return answer(false, "msg", "Invalid mobile/e-mail or password");
        });
        s.on("api/cart/register.php", q -> {
            List<Map<String, String>> all = gym(s, "shop_customers", q);
            if (!where(all, r -> r.get("mobile").equals(q.get("mobile")) || (!q.get("email").isEmpty() && r.get("email").equalsIgnoreCase(q.get("email")))).isEmpty())
                return answer(false, "msg", "This mobile number or e-mail is already registered");
            List<Map<String, String>> rows = s.table("shop_customers");
            Map<String, String> c = new LinkedHashMap<>();
            c.put("id", nextId(rows));
            c.put("gym_id", q.get("gymid"));
            c.put("org_id", q.get("org_id"));
            for (String k : new String[] {"name", "mobile", "email", "password", "referral"}) c.put(k, q.get(k));
            String first = q.get("name").replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ROOT);
            c.put("referral_code", first.substring(0, Math.min(4, first.length())) + (1000 + Long.parseLong(c.get("id"))));
            c.put("pincode", "");
            c.put("city", "");
            c.put("state", "");
            c.put("d_o_b", "");
            rows.add(c);
            return answer(true, "id", c.get("id"), "name", c.get("name"), "mobile", c.get("mobile"), "email", c.get("email"),
                    "referral_code", c.get("referral_code"), "msg", "Registered");
        });
        s.on("api/cart/forgotpass.php", q -> {
            for (Map<String, String> c : gym(s, "shop_customers", q)) {
                if (q.get("username").equals(c.get("mobile")) || q.get("username").equalsIgnoreCase(c.get("email"))) {
                    Map<String, String> r = new LinkedHashMap<>();
                    r.put("customer_id", c.get("id"));
                    r.put("sent_to", c.get("email"));
                    r.put("date", LocalDate.now().toString());
                    s.table("shop_password_resets").add(r);
                    return answer(true, "msg", "A link to reset your password was sent to " + c.get("email"));
                }
            }
            return answer(false, "error_msg", "No account with this e-mail or mobile number");
        });
        s.on("api/cart/update_user.php", q -> {
            Map<String, String> c = customer(s, q.get("id"));
            if (c == null) return answer(false, "error_msg", "Customer not found");
            if (q.p.containsKey("s_pincode")) {
                c.put("pincode", q.get("s_pincode"));
                c.put("city", q.get("s_city"));
                c.put("state", q.get("s_state"));
                return answer(true, "error_msg", "");
            }
            for (String k : new String[] {"name", "mobile", "email", "d_o_b"}) c.put(k, q.get(k));
            return answer(true, "error_msg", "");
        });
        s.on("api/cart/changepass.php", q -> {
            Map<String, String> c = customer(s, q.get("id"));
            if (c == null) return answer(false, "msg", "Customer not found");
            c.put("password", q.get("password"));
            return answer(true, "msg", "Password changed");
        });
        s.on("api/cart/view_shipping.php", q -> where(s.table("shop_addresses"), eq("customer_id", q.get("customer_id"))));
        s.on("api/cart/add_shipping.php", q -> {
            List<Map<String, String>> rows = s.table("shop_addresses");
            Map<String, String> a = new LinkedHashMap<>();
            a.put("id", nextId(rows));
            rows.add(address(q, a));
            return answer(true, "msg", "Address added");
        });
        s.on("api/cart/update_shipping.php", q -> {
            Map<String, String> a = one(where(s.table("shop_addresses"), eq("id", q.get("id"))));
            if (a == null) return answer(false, "msg", "Address not found");
            address(q, a);
            return answer(true, "msg", "Address updated");
        });
        s.on("api/cart/delete_address.php", q -> {
            boolean gone = s.table("shop_addresses").removeIf(eq("id", q.get("address_id")));
            return gone ? answer(true, "msg", "Address deleted") : answer(false, "msg", "Address not found");
        });
    }
}
