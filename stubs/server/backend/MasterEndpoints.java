/*
 * Backend stand-in (see BackendServer): plans, batches, classes, taxes, freebies, customer categories, staff, roles, organisations and the user log, written from the app's callers
 * (each reads the parameters the app sends and answers with the fields the app reads, from the stored rows).
 * Masters that are assigned to organisations keep the ids in "org_ids" (comma list); their lists answer it as "gym_id".
 */
package backend;

import static backend.Endpoints.answer;
import static backend.Endpoints.eq;
import static backend.Endpoints.where;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class MasterEndpoints {
    private MasterEndpoints() {}

    /** The staff fields the app reads from view_user.php (and AddUser posts). */
    static final String[] USER_FIELDS = {"name", "phone_no", "username", "address", "dob", "gender", "exprience", "description",
            "op_type", "permission", "email", "logo", "account_type", "id1", "id2", "id3"};

    static void register(BackendServer s) {
        s.on("api/view_plan.php", q -> assignedList(s, "plans", q));
        s.on("api/add_plan.php", q -> save(s, q, "plans", "Plan", PLAN_FIELDS));
        s.on("api/update_plan.php", q -> save(s, q, "plans", "Plan", PLAN_FIELDS));
        s.on("api/batch_list.php", q -> {
            List<Map<String, String>> rows = assignedList(s, "batches", q);
            for (Map<String, String> b : rows) {
                long used = where(s.table("members"), eq("batch", b.get("id"))).size();
                b.put("available", String.valueOf((long) Endpoints.num(b, "b_limit") - used));
            }
            return rows;
        });
        s.on("api/add_batch.php", q -> save(s, q, "batches", "Batch", "batch", "b_limit", "from_time", "to_time"));
        s.on("api/update_batch.php", q -> save(s, q, "batches", "Batch", "batch", "b_limit", "from_time", "to_time"));
        s.on("api/view_tax.php", q -> where(s.table("taxes"), eq("gym_id", q.get("gymid"))));
        s.on("api/add_tax.php", q -> save(s, q, "taxes", "Tax", "tax", "percentage"));
        s.on("api/update_tax.php", q -> save(s, q, "taxes", "Tax", "tax", "percentage"));
        s.on("api/view_custype.php", q -> assignedList(s, "cust_cats", q));
        s.on("api/add_custype.php", q -> save(s, q, "cust_cats", "Customer category", "cust_cat"));
        s.on("api/update_custype.php", q -> save(s, q, "cust_cats", "Customer category", "cust_cat"));
        s.on("api/allot_gymid.php", q -> {
            String table = ALLOT_TABLES.get(q.get("table_name"));
            List<Map<String, String>> rows = table == null ? List.of() : where(where(s.table(table), eq("id", q.get("id"))), eq("gym_id", q.get("gymid")));
            if (rows.isEmpty()) return error("Record not found");
            List<String> ids = new ArrayList<>();
            for (String id : q.get("gym_id").split(",")) if (!id.isEmpty() && !ids.contains(id)) ids.add(id);
            rows.get(0).put("org_ids", String.join(",", ids));
            log(s, q, q.get("table_name"), "Assign", "Assigned " + q.get("table_name") + " " + q.get("id") + " to " + String.join(",", ids));
            return answer(true, "msg", "Assigned successfully");
        });
        s.on("api/view_user.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> u : assignedList(s, "users", q)) {
                u.remove("password");
                for (String k : USER_FIELDS) u.putIfAbsent(k, "");
                rows.add(u);
            }
            return rows;
        });
        s.on("api/add_user.php", q -> saveUser(s, q));
        s.on("api/update_user.php", q -> q.p.containsKey("delete") ? save(s, q, "users", "User") : saveUser(s, q));
        s.on("api/role.php", q -> {
            List<Map<String, String>> roles = where(s.table("roles"), eq("gym_id", q.get("gymid")));
            switch (q.get("type")) {
                case "add":
                    if (!where(roles, r -> r.get("name").equalsIgnoreCase(q.get("name"))).isEmpty()) return error("Role already exists");
                    insert(s, "roles", "gym_id", q.get("gymid"), "name", q.get("name"), "permission", q.get("permission"));
                    log(s, q, "Role", "Add", q.get("name"));
                    return answer(true, "msg", "Role added successfully");
                case "edit":
                case "delete":
                    List<Map<String, String>> found = where(roles, eq("id", q.get("id")));
                    if (found.isEmpty()) return error("Role not found");
                    Map<String, String> role = found.get(0);
                    log(s, q, "Role", q.get("type").equals("edit") ? "Edit" : "Delete", role.get("name"));
                    if (q.get("type").equals("delete")) {
                        s.table("roles").remove(role);
                        return answer(true, "msg", "Role deleted successfully");
                    }
                    if (q.get("update_user").equals("1")) {
                        for (Map<String, String> u : where(s.table("users"), eq("gym_id", q.get("gymid"))))
                            if (u.get("account_type").equalsIgnoreCase(role.get("name"))) {
                                u.put("account_type", q.get("name").toLowerCase());
                                u.put("permission", q.get("permission"));
                            }
                    }
                    role.put("name", q.get("name"));
                    role.put("permission", q.get("permission"));
                    return answer(true, "msg", "Role updated successfully");
                default:
                    return roles;
            }
        });
        s.on("api/permission.php", q -> {
            List<Object> tree = new ArrayList<>();
            for (Map<String, String> p : where(s.table("permissions"), eq("parent", ""))) {
                List<Map<String, Object>> children = new ArrayList<>();
                for (Map<String, String> c : where(s.table("permissions"), eq("parent", p.get("per")))) {
                    List<Map<String, String>> subs = new ArrayList<>();
                    for (Map<String, String> sc : where(s.table("permissions"), eq("parent", c.get("per"))))
                        subs.add(Map.of("subchild", sc.get("name"), "s_per", sc.get("per")));
                    children.add(Map.of("child", c.get("name"), "c_per", c.get("per"), "subchild_permissions", subs.isEmpty() ? "" : subs));
                }
                Map<String, Object> m = new LinkedHashMap<>(Map.of("parent", p.get("name"), "p_per", p.get("per"), "count_c_per", String.valueOf(children.size())));
                m.put("child_permissions", children);
                tree.add(m);
            }
            return tree;
        });
        s.on("api/add_org.php", q -> saveOrg(s, q));
        s.on("api/edit_org.php", q -> saveOrg(s, q));
        s.on("api/view_currency.php", q -> q.get("type").equals("country") ? s.table("countries") : s.table("currencies"));
        s.on("api/user_log.php", q -> {
            List<Map<String, String>> rows = where(where(s.table("user_log"), eq("gym_id", q.get("gymid"))), eq("user_id", q.get("user_id")));
            if (!q.get("org_id").isEmpty()) rows = where(rows, assigned(q));
            Predicate<Map<String, String>> day = r -> {
                String d = r.get("log_time").substring(0, 10);
                if (!q.get("date").isEmpty()) return d.equals(q.get("date"));
                if (!q.get("date1").isEmpty()) return d.compareTo(q.get("date1")) >= 0 && d.compareTo(q.get("date2")) <= 0;
                return true;
            };
            rows = where(rows, day);
            rows.sort((a, b) -> a.get("log_time").equals(b.get("log_time")) ? Double.compare(Endpoints.num(b, "id"), Endpoints.num(a, "id"))
                    : b.get("log_time").compareTo(a.get("log_time")));
            int page = Math.max(1, (int) Endpoints.num(q.p, "page"));
            List<Map<String, String>> shown = rows.subList(Math.min(rows.size(), (page - 1) * LOG_PAGE), Math.min(rows.size(), page * LOG_PAGE));
            return shown.isEmpty() ? error("No log found") : new ArrayList<>(shown);
        });
        s.on("api/freebies.php", q -> {
            List<Map<String, String>> rows = where(s.table("freebies"), eq("gym_id", q.get("gymid")));
            switch (q.get("type")) {
                case "add":
                    if (where(s.table("plans"), eq("id", q.get("plan_id"))).isEmpty()) return error("Select Plan");
                    insert(s, "freebies", "gym_id", q.get("gymid"), "plan_id", q.get("plan_id"), "freebies_name", q.get("freebies_name"));
                    log(s, q, "Freebies", "Add", q.get("freebies_name"));
                    return answer(true, "msg", "Freebie added");
                case "delete":
                    return s.table("freebies").removeIf(eq("id", q.get("id")).and(eq("gym_id", q.get("gymid"))))
                            ? answer(true, "msg", "Freebie deleted") : error("Freebie not found");
                default:
                    return where(rows, eq("plan_id", q.get("plan_id")));
            }
        });
    }

    static final String[] PLAN_FIELDS = {"plan_name", "type", "duo", "pt_duo", "description", "price", "pass_allowns",
            "type_add", "classes", "add_bnfits", "ice_baths", "pt_sessions"};
    static final String[] ORG_FIELDS = {"name", "address", "phone", "gst_no", "owner_contact", "auto_msg", "enrollment", "transfer",
            "m_prefix", "terms", "address2", "state", "city", "email", "website", "country", "currency", "otp_verify", "tc_view"};
    /** allot_gymid.php's table_name and the table it names. */
    static final Map<String, String> ALLOT_TABLES = Map.of("batch", "batches", "plan", "plans", "admin", "users",
            "cust_cat", "cust_cats", "inq_type", "enquiry_types", "workout_cat", "workout_cats");
    static final int LOG_PAGE = 50;

    static Map<String, String> error(String msg) {
        return answer(false, "msg", msg, "error_msg", msg);
    }

    /** add_x / update_x.php: a new row, or with edit the row's fields, or with delete the row removed (of the gym in gymid). */
    static Map<String, String> save(BackendServer s, BackendServer.Req q, String table, String what, String... fields) {
        String id = q.get("edit").isEmpty() ? q.get("delete") : q.get("edit");
        Map<String, String> row;
        if (id.isEmpty()) {
            row = insert(s, table, "gym_id", q.get("gymid"), "org_ids", "", "date", LocalDate.now().toString());
        } else {
            List<Map<String, String>> found = where(where(s.table(table), eq("id", id)), eq("gym_id", q.get("gymid")));
            if (found.isEmpty()) return error(what + " not found");
            row = found.get(0);
        }
        String action = id.isEmpty() ? "Add" : q.get("delete").isEmpty() ? "Edit" : "Delete";
        log(s, q, what, action, what + " " + row.get("id") + (fields.length > 0 ? ": " + q.get(fields[0]) : ""));
        if (action.equals("Delete")) {
            s.table(table).remove(row);
            return answer(true, "msg", what + " deleted successfully");
        }
        for (String f : fields) if (q.p.containsKey(f)) row.put(f, q.get(f));
        return answer(true, "msg", what + (id.isEmpty() ? " added successfully" : " updated successfully"), "id", row.get("id"));
    }

    /** add_user.php / update_user.php?edit: the staff fields, the permission ("allpermissions": every permission), the photo's file name and the ID documents' flags ("1": stored). */
    static Map<String, String> saveUser(BackendServer s, BackendServer.Req q) {
        for (Map<String, String> u : where(s.table("users"), eq("gym_id", q.get("gymid"))))
            if (u.get("username").equalsIgnoreCase(q.get("username")) && !u.get("id").equals(q.get("edit"))) return error("Username already exists");
        if (q.get("permission").equals("allpermissions")) {
            StringBuilder all = new StringBuilder(",");
            for (Map<String, String> p : s.table("permissions")) all.append(p.get("per")).append(',');
            q.p.put("permission", all.toString());
        }
        Map<String, String> answer = save(s, q, "users", "User", USER_FIELDS);
        if (!answer.containsKey("id")) return answer;
        Map<String, String> u = where(s.table("users"), eq("id", answer.getOrDefault("id", ""))).get(0);
        if (!q.get("password").isEmpty()) u.put("password", q.get("password"));
        if (q.p.containsKey("logo")) u.put("logo", picture(q.get("logo"), "user" + u.get("id") + "_logo"));
        for (String k : new String[] {"id1", "id2", "id3"}) if (q.p.containsKey(k)) u.put(k, picture(q.get(k), "").isEmpty() ? "" : "1");
        return answer;
    }

    /** add_org.php / edit_org.php (edit, or delete): an organisation of the gym; a new one is opened to the user who adds it. */
    static Map<String, String> saveOrg(BackendServer s, BackendServer.Req q) {
        List<Map<String, String>> orgs = where(s.table("orgs"), eq("gym_id", q.get("gymid")));
        String id = q.get("edit").isEmpty() ? q.get("delete") : q.get("edit");
        Map<String, String> org;
        if (id.isEmpty()) {
            List<Map<String, String>> gyms = where(s.table("gyms"), eq("id", q.get("gymid")));
            if (gyms.isEmpty() || orgs.size() >= Endpoints.num(gyms.get(0), "org_limit")) return error("Organisation limit reached");
            org = insert(s, "orgs", "gym_id", q.get("gymid"));
            for (Map<String, String> u : where(s.table("users"), eq("id", q.get("log_by"))))
                u.put("org_ids", String.join(",", orgIds(u)) + (orgIds(u).isEmpty() ? "" : ",") + org.get("id"));
        } else {
            List<Map<String, String>> found = where(orgs, eq("id", id));
            if (found.isEmpty()) return error("Organisation not found");
            org = found.get(0);
        }
        log(s, q, "Organisation", id.isEmpty() ? "Add" : q.get("delete").isEmpty() ? "Edit" : "Delete", q.get("name"));
        if (!q.get("delete").isEmpty()) {
            s.table("orgs").remove(org);
            return answer(true, "msg", "Organisation deleted successfully");
        }
        for (String f : ORG_FIELDS) if (q.p.containsKey(f)) org.put(f, q.get(f));
        if (q.p.containsKey("logo")) org.put("logo", picture(q.get("logo"), "org" + org.get("id") + "_logo"));
        return answer(true, "msg", id.isEmpty() ? "Organisation added successfully" : "Organisation updated successfully");
    }

    /** A posted picture (Base64) is stored under a file name; "blank" removes it. */
    static String picture(String value, String name) {
        return value.isEmpty() || value.equals("blank") ? "" : name + ".png";
    }

    /** Adds an entry of the staff member log_by to the user log. */
    static void log(BackendServer s, BackendServer.Req q, String page, String action, String details) {
        List<Map<String, String>> users = where(s.table("users"), eq("id", q.get("log_by")));
        if (users.isEmpty()) return;
        String org = orgIds(users.get(0)).isEmpty() ? "" : orgIds(users.get(0)).get(0);
        insert(s, "user_log", "gym_id", users.get(0).get("gym_id"), "user_id", q.get("log_by"), "org_id", org,
                "page_name", page, "action_type", action, "log_time", LocalDateTime.now().withNano(0).toString().replace('T', ' '),
                "details", details, "gym_branch", Endpoints.orgName(s, org), "device", "App");
    }

    /** Rows of an assigned master, newest first: those of org_id (or "all" with org_ids), or with recent_added those assigned to none yet. */
    static List<Map<String, String>> assignedList(BackendServer s, String table, BackendServer.Req q) {
        Predicate<Map<String, String>> p = q.p.containsKey("recent_added") ? r -> orgIds(r).isEmpty() : assigned(q);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : where(where(s.table(table), eq("gym_id", q.get("gymid"))), p)) rows.add(shown(s, r));
        rows.sort((a, b) -> Double.compare(Endpoints.num(b, "id"), Endpoints.num(a, "id")));
        return rows;
    }

    static Predicate<Map<String, String>> assigned(BackendServer.Req q) {
        String org = q.get("org_id");
        List<String> ids = org.equals("all") ? List.of(q.get("org_ids").split(",")) : List.of(org);
        return r -> orgIds(r).stream().anyMatch(ids::contains);
    }

    static List<String> orgIds(Map<String, String> r) {
        List<String> ids = new ArrayList<>();
        for (String id : r.getOrDefault("org_ids", r.getOrDefault("org_id", "")).split(",")) if (!id.isEmpty()) ids.add(id);
        return ids;
    }

    /** A copy of the row as lists answer it: its organisations as gym_id (",1,2,") and their names. */
    static Map<String, String> shown(BackendServer s, Map<String, String> r) {
        Map<String, String> m = new LinkedHashMap<>(r);
        List<String> names = new ArrayList<>();
        for (String id : orgIds(r)) names.add(Endpoints.orgName(s, id));
        m.put("gym_id", "," + String.join(",", orgIds(r)) + (orgIds(r).isEmpty() ? "" : ","));
        m.put("gym_names", String.join(", ", names));
        return m;
    }

    /** Adds a row with the next id. */
    static Map<String, String> insert(BackendServer s, String table, String... kv) {
        long id = 0;
        for (Map<String, String> r : s.table(table)) id = Math.max(id, (long) Endpoints.num(r, "id"));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(id + 1));
        for (int i = 0; i + 1 < kv.length; i += 2) row.put(kv[i], kv[i + 1]);
        s.table(table).add(row);
        return row;
    }
}
