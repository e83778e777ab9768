/*
 * Backend stand-in (see BackendServer): plans, batches, classes, taxes, freebies, customer categories, staff, roles, organisations and the user log, written from the app's callers
 * (each reads the parameters the app sends and answers with the fields the app reads, from the stored rows).
 * Masters that are assigned to organisations keep the ids in "org_ids" (comma list); their lists answer it as "gym_id".
 */
package backend;

import static backend.Endpoints.answer;
import static backend.Endpoints.eq;
import static backend.Endpoints.where;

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
        s.on("api/view_tax.php", q -> where(s.table("taxes"), eq("gym_id", q.get("gymid"))));
        s.on("api/view_user.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> u : assignedList(s, "users", q)) {
                u.remove("password");
                for (String k : USER_FIELDS) u.putIfAbsent(k, "");
                rows.add(u);
            }
            return rows;
        });
        s.on("api/freebies.php", q -> {
            List<Map<String, String>> rows = where(s.table("freebies"), eq("gym_id", q.get("gymid")));
            switch (q.get("type")) {
                case "add":
                    if (where(s.table("plans"), eq("id", q.get("plan_id"))).isEmpty()) return answer(false, "error_msg", "Select Plan");
                    insert(s, "freebies", "gym_id", q.get("gymid"), "plan_id", q.get("plan_id"), "freebies_name", q.get("freebies_name"));
                    return answer(true, "msg", "Freebie added");
                case "delete":
                    return s.table("freebies").removeIf(eq("id", q.get("id")).and(eq("gym_id", q.get("gymid"))))
                            ? answer(true, "msg", "Freebie deleted") : answer(false, "error_msg", "Freebie not found");
                default:
                    return where(rows, eq("plan_id", q.get("plan_id")));
            }
        });
    }

    /** Rows of an assigned master: those of org_id (or "all" with org_ids), or with recent_added those assigned to none yet. */
    static List<Map<String, String>> assignedList(BackendServer s, String table, BackendServer.Req q) {
        Predicate<Map<String, String>> p = q.p.containsKey("recent_added") ? r -> orgIds(r).isEmpty() : assigned(q);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : where(where(s.table(table), eq("gym_id", q.get("gymid"))), p)) rows.add(0, shown(s, r));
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
