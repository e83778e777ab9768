/*
 * Backend stand-in (see BackendServer): the gym's website manager (webBaseUrl/api), written from the app's callers
 * (each reads the parameters the app sends and answers with the fields the app reads, from the stored rows).
 * Pictures come as Base64; a row keeps the file name they are stored under (the lists build the upload URL from it).
 */
package backend;

import static backend.Endpoints.answer;
import static backend.Endpoints.eq;
import static backend.Endpoints.where;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WebsiteEndpoints {
    private WebsiteEndpoints() {}

    static void register(BackendServer s) {
        list(s, "category", "web_categories", "category", "icon", "category");
        list(s, "brand", "web_brands", "brand", "icon", "brand");
        list(s, "product", "web_products", "name", "image", "name", "category", "cat_name", "content");
        list(s, "plan", "web_plans", "pname", null, "pname", "amount", "duration", "content");
        list(s, "gallery", "web_gallery", "content", "image", "content");
        list(s, "team", "web_team", "name", "image", "name", "job", "content", "twitter", "facebook", "google", "linkedin");
        list(s, "slider", "web_sliders", "name", "image", "name", "heading", "heading1");
        s.on("web/api/view_header.php", q -> header(s, q, false));
        s.on("web/api/edit_header.php", q -> header(s, q, true));
        s.on("web/api/edit_about.php", q -> {
            Map<String, String> about = single(s, "web_about");
            if (!q.get("title").isEmpty() || !q.get("body").isEmpty()) {
                about.put("title", q.get("title"));
                about.put("body", q.get("body"));
                return answer(true, "title", about.get("title"), "body", about.get("body"), "msg", "About updated");
            }
            return answer(true, "title", about.get("title"), "body", about.get("body"), "msg", "");
        });
        s.on("web/api/edit_contactdetails.php", q -> {
            List<Map<String, String>> found = where(s.table("web_contact"), eq("block_name", q.get("block_name")));
            if (found.isEmpty()) return answer(false, "error_msg", "No such block");
            Map<String, String> c = found.get(0);
            boolean save = q.p.containsKey("title");
            if (save) {
                c.put("title", q.get("title"));
                c.put("content", q.get("content"));
            }
            return answer(true, "block_name", c.get("block_name"), "title", c.get("title"), "content", c.get("content"),
                    "msg", save ? "Contact details updated" : "");
        });
    }

    /** manage_X.php (the list, or trash / show by id), add_X.php and edit_X.php over one table. */
    static void list(BackendServer s, String name, String table, String required, String image, String... fields) {
        s.on("web/api/manage_" + name + ".php", q -> {
            List<Map<String, String>> rows = s.table(table);
            if (q.get("id").isEmpty()) return where(rows, r -> !"1".equals(r.get("trash")));
            List<Map<String, String>> found = where(rows, eq("id", q.get("id")));
            if (found.isEmpty()) return answer(false, "error_msg", "Not found");
            if (q.get("type").equals("trash")) found.get(0).put("trash", q.get("trash"));
            else if (q.get("type").equals("show")) found.get(0).put("show", q.get("show"));
            else return answer(false, "error_msg", "Unknown action");
            return answer(true, "error_msg", "");
        });
        s.on("web/api/add_" + name + ".php", q -> {
            List<Map<String, String>> rows = s.table(table);
            if (q.get(required).isBlank()) return answer(false, "error_msg", required + " is required");
            Map<String, String> r = new LinkedHashMap<>();
            r.put("id", MessageEndpoints.nextId(rows));
            r.put("show", "1");
            r.put("trash", "0");
            r.put("date", LocalDate.now().toString());
            if (image != null) r.put(image, "");
            save(r, q, name, image, fields);
            rows.add(r);
            return answer(true, "msg", "Added successfully", "id", r.get("id"));
        });
        s.on("web/api/edit_" + name + ".php", q -> {
            List<Map<String, String>> found = where(s.table(table), eq("id", q.get("id")));
            if (found.isEmpty()) return answer(false, "error_msg", "Not found");
            if (q.get(required).isBlank()) return answer(false, "error_msg", required + " is required");
            save(found.get(0), q, name, image, fields);
            return answer(true, "msg", "Updated successfully");
        });
    }

    static void save(Map<String, String> r, BackendServer.Req q, String name, String image, String... fields) {
        for (String f : fields) if (q.p.containsKey(f)) r.put(f, q.get(f));
        if (image != null && !q.get(image).isEmpty()) r.put(image, picture(q.get(image), name + "_" + r.get("id")));
    }

    /** The file name a Base64 picture is stored under (empty when it doesn't decode). */
    static String picture(String base64, String stem) {
        try {
            byte[] b = java.util.Base64.getMimeDecoder().decode(base64);
            return b.length == 0 ? "" : stem + ".png";
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    static Map<String, String> single(BackendServer s, String table) {
        List<Map<String, String>> rows = s.table(table);
        if (rows.isEmpty()) rows.add(new LinkedHashMap<>(Map.of("id", "1")));
        return rows.get(0);
    }

    static Object header(BackendServer s, BackendServer.Req q, boolean save) {
        Map<String, String> h = single(s, "web_header");
        if (save) {
            for (String f : new String[] {"title", "phone_no", "email", "facebook", "twitter", "google", "instagram"}) h.put(f, q.get(f));
            for (String f : new String[] {"logo", "title_icon"}) if (!q.get(f).isEmpty()) h.put(f, picture(q.get(f), "header_" + f));
        }
        Map<String, String> a = answer(true, "msg", save ? "Header updated" : "");
        for (String f : new String[] {"title", "phone_no", "email", "facebook", "twitter", "google", "instagram"}) a.put(f, h.getOrDefault(f, ""));
        for (String f : new String[] {"logo", "title_icon"}) {
            String file = h.getOrDefault(f, "");
            a.put(f, file.isEmpty() ? "" : s.url("web") + "/backend/upload/header/" + file);
        }
        return a;
    }
}
