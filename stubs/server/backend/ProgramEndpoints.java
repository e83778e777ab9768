/*
 * Backend stand-in (see BackendServer): enquiries, diets, body measurements and exercise, written from the app's callers
 * (each reads the parameters the app sends and answers with the fields the app reads, from the stored rows).
 */
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Endpoints.answer;
import static backend.Endpoints.eq;
import static backend.Endpoints.inOrg;
import static backend.Endpoints.where;

final class ProgramEndpoints {
    private ProgramEndpoints() {}

    /** Lists page by page (the app asks for the next page when a page came back full). */
    static final int PAGE = 50;

    static final String[] ENQUIRY = {"name", "number", "address", "ientry", "iinq_type", "icust_type", "package", "ifollowup", "ifollowuptime"};
    static final String[] DIET = {"diet_name", "time", "qty", "food", "time2", "qty2", "food2", "time3", "qty3", "food3", "time4", "qty4", "food4",
            "time5", "qty5", "food5", "time6", "qty6", "food6", "time7", "qty7", "food7", "time8", "qty8", "food8", "comments", "prescribed"};
    static final String[] MEASURE = {"date", "member_id", "height", "weight", "neck", "shoulder", "chest", "waist", "hip", "thighs", "calves", "forearm",
            "midarm", "fat", "lean", "r_arm", "l_arm", "navel_point", "l_navel_point", "thing_r", "thing_l", "r_calves", "l_calves", "trainer", "bmi",
            "bmr", "notes", "age", "body_age", "goal", "rm_calories", "upper_abs", "visceral_fat", "next_measure", "duration", "thigh", "arms"};

    static void register(BackendServer s) {
        enquiries(s);
        masters(s, "enquiry_types", "inq_type", "api/view_inqtype.php", "api/add_inq_type.php", "api/update_inqtype.php", "Enquiry Type");
        masters(s, "workout_cats", "workout_cat", "api/view_exetcat.php", "api/add_exe_cat.php", "api/update_execat.php", "Exercise Category");
        diets(s);
        measurements(s);
        workouts(s);
    }

    static String nextId(List<Map<String, String>> rows) {
        return String.valueOf(rows.stream().mapToLong(r -> Long.parseLong(r.getOrDefault("id", "0"))).max().orElse(0) + 1);
    }

    static Map<String, String> byId(BackendServer s, String table, BackendServer.Req q, String id) {
        List<Map<String, String>> rows = where(where(s.table(table), eq("gym_id", q.get("gymid"))), eq("id", id));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A stored row as the app reads it: its "gym_id" is the organisation the row belongs to. */
    static Map<String, Object> out(Map<String, String> row) {
        Map<String, Object> r = new LinkedHashMap<>(row);
        if (row.containsKey("org_id")) r.put("gym_id", row.get("org_id"));
        return r;
    }

    static List<Map<String, Object>> page(List<Map<String, String>> rows, String page, java.util.function.Function<Map<String, String>, Map<String, Object>> f) {
        int p = page.isEmpty() ? 1 : Integer.parseInt(page);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (p - 1) * PAGE; i < Math.min(rows.size(), p * PAGE); i++) list.add(f.apply(rows.get(i)));
        return list;
    }

    static Map<String, String> member(BackendServer s, String id) {
        List<Map<String, String>> m = where(s.table("members"), eq("id", id));
        return m.isEmpty() ? Map.of() : m.get(0);
    }

    // ---- A7: enquiries and their follow-up threads

    static void enquiries(BackendServer s) {
        s.on("api/view_enquiry.php", q -> page(enquiryList(s, q), q.get("page"), e -> enquiry(s, e)));
        s.on("api/search_enquiry.php", q -> {
            String k = q.get("keyword").toLowerCase();
            List<Map<String, String>> found = where(enquiryList(s, q), e -> e.getOrDefault("name", "").toLowerCase().contains(k)
                    || e.getOrDefault("number", "").contains(k));
            return page(found, q.get("page"), e -> enquiry(s, e));
        });
        s.on("api/tfollow_up.php", q -> {
            String today = LocalDate.now().toString();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, String> e : where(enquiryList(s, q), eq("ifollowup", today))) list.add(enquiry(s, e));
            return list;
        });
        s.on("api/add_enquiry.php", q -> {
            List<Map<String, String>> rows = s.table("enquiries");
            Map<String, String> e = new LinkedHashMap<>();
            e.put("id", nextId(rows));
            e.put("gym_id", q.get("gymid"));
            e.put("org_id", q.get("org_id"));
            e.put("user_id", q.get("log_by"));
            e.put("enquiry_no", "ENQ" + e.get("id"));
            for (String k : ENQUIRY) e.put(k, q.get(k));
            e.put("date", LocalDate.now().toString());
            rows.add(e);
            return answer(true, "msg", "Enquiry Added Successfully");
        });
        s.on("api/update_enquiry.php", q -> {
            Map<String, String> e = byId(s, "enquiries", q, q.get(q.p.containsKey("delete") ? "delete" : "edit"));
            if (e == null) return answer(false, "error_msg", "Enquiry not found");
            if (q.p.containsKey("delete")) {
                s.table("enquiries").remove(e);
                s.table("threads").removeIf(eq("inq_id", e.get("id")));
                return answer(true, "msg", "Enquiry Deleted");
            }
            for (String k : ENQUIRY) e.put(k, q.get(k));
            e.put("ifinalization", q.get("ifinalization"));
            return answer(true, "msg", "Enquiry Updated");
        });
        s.on("api/add_thread.php", q -> {
            Map<String, String> e = byId(s, "enquiries", q, q.get("f_id"));
            if (e == null) return answer(false, "error_msg", "Enquiry not found");
            List<Map<String, String>> rows = s.table("threads");
            Map<String, String> t = new LinkedHashMap<>();
            t.put("id", nextId(rows));
            t.put("gym_id", q.get("gymid"));
            t.put("user_id", q.get("log_by"));
            t.put("inq_id", e.get("id"));
            t.put("ifollowup", q.get("ifollowup"));
            t.put("ifollowuptime", q.get("ifollowuptime"));
            t.put("inq_thread", q.get("inq_thread"));
            t.put("date", LocalDate.now().toString());
            rows.add(t);
            // the thread sets the enquiry's next follow-up
            e.put("ifollowup", q.get("ifollowup"));
            e.put("ifollowuptime", q.get("ifollowuptime"));
            return answer(true, "msg", "Follow-up added");
        });
        s.on("api/view_thread.php", q -> where(where(s.table("threads"), eq("gym_id", q.get("gymid"))), eq("inq_id", q.get("inq_id"))));
        s.on("gym/new_enquiry.php", q -> {
            List<Map<String, String>> rows = s.table("enquiries");
            Map<String, String> e = new LinkedHashMap<>();
            e.put("id", nextId(rows));
            e.put("gym_id", q.get("gymid"));
            e.put("org_id", q.get("org_id"));
            e.put("user_id", "");
            e.put("enquiry_no", "ENQ" + e.get("id"));
            for (String k : ENQUIRY) e.put(k, "");
            e.put("name", q.get("name"));
            e.put("number", q.get("number"));
            e.put("device_id", q.get("device_id"));
            e.put("date", LocalDate.now().toString());
            e.put("ifollowup", e.get("date"));
            rows.add(e);
            return answer(true, "msg", "Thank you, the gym will contact you");
        });
    }

    /** The gym's enquiries in the chosen organisation, newest first. */
    static List<Map<String, String>> enquiryList(BackendServer s, BackendServer.Req q) {
        List<Map<String, String>> rows = where(where(s.table("enquiries"), eq("gym_id", q.get("gymid"))), inOrg(q));
        rows.sort(Comparator.comparing((Map<String, String> e) -> Long.parseLong(e.get("id"))).reversed());
        return rows;
    }

    static Map<String, Object> enquiry(BackendServer s, Map<String, String> e) {
        Map<String, Object> r = out(e);
        String last = "";
        for (Map<String, String> t : where(s.table("threads"), eq("inq_id", e.get("id")))) last = t.get("inq_thread");
        r.put("last_inq_thread", last);
        return r;
    }

    // ---- Enquiry types and workout categories: masters assigned to organisations (org_ids "1,2", set by allot_gymid.php)

    static void masters(BackendServer s, String table, String field, String view, String add, String update, String what) {
        s.on(view, q -> MasterEndpoints.assignedList(s, table, q));
        s.on(add, q -> {
            if (q.get(field).isBlank()) return answer(false, "msg", what + " is empty");
            List<Map<String, String>> rows = s.table(table);
            Map<String, String> r = new LinkedHashMap<>();
            r.put("id", nextId(rows));
            r.put("gym_id", q.get("gymid"));
            r.put("org_ids", "");
            r.put(field, q.get(field));
            rows.add(r);
            return answer(true, "msg", what + " Added");
        });
        s.on(update, q -> {
            Map<String, String> r = byId(s, table, q, q.get(q.p.containsKey("delete") ? "delete" : "edit"));
            if (r == null) return answer(false, "msg", what + " not found", "error_msg", what + " not found");
            if (q.p.containsKey("delete")) {
                s.table(table).remove(r);
                return answer(true, "msg", what + " Deleted");
            }
            r.put(field, q.get(field));
            return answer(true, "msg", what + " Updated");
        });
    }

    // ---- A8: diets and their assignment to members

    static void diets(BackendServer s) {
        s.on("api/view_diet.php", q -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, String> d : where(where(s.table("diets"), eq("gym_id", q.get("gymid"))), inOrg(q))) list.add(out(d));
            return list;
        });
        s.on("api/add_diet.php", q -> {
            List<Map<String, String>> rows = s.table("diets");
            Map<String, String> d = new LinkedHashMap<>();
            d.put("id", nextId(rows));
            d.put("gym_id", q.get("gymid"));
            d.put("org_id", q.get("org_id"));
            d.put("date", LocalDate.now().toString());
            d.put("diet_digital", "");
            saveDiet(d, q);
            rows.add(d);
            return answer(true, "msg", "Diet Added Successfully");
        });
        s.on("api/update_diet.php", q -> {
            Map<String, String> d = byId(s, "diets", q, q.get(q.p.containsKey("delete") ? "delete" : "edit"));
            if (d == null) return answer(false, "msg", "Diet not found", "error_msg", "Diet not found");
            if (q.p.containsKey("delete")) {
                s.table("diets").remove(d);
                return answer(true, "msg", "Diet Deleted");
            }
            saveDiet(d, q);
            return answer(true, "msg", "Diet Updated Successfully");
        });
        s.on("api/view_assigndiet.php", q -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, String> a : where(where(s.table("assigned_diets"), eq("gym_id", q.get("gymid"))), inOrg(q))) list.add(out(a));
            return list;
        });
        s.on("api/add_assigndiet.php", q -> {
            List<Map<String, String>> rows = s.table("assigned_diets");
            Map<String, String> a = new LinkedHashMap<>();
            a.put("id", nextId(rows));
            a.put("gym_id", q.get("gymid"));
            String error = assignDiet(s, a, q);
            if (error != null) return answer(false, "msg", error, "error_msg", error);
            rows.add(a);
            return answer(true, "msg", "Diet Assigned Successfully");
        });
        s.on("api/update_assigndiet.php", q -> {
            Map<String, String> a = byId(s, "assigned_diets", q, q.get(q.p.containsKey("delete") ? "delete" : "edit"));
            if (a == null) return answer(false, "msg", "Assignment not found", "error_msg", "Assignment not found");
            if (q.p.containsKey("delete")) {
                s.table("assigned_diets").remove(a);
                return answer(true, "msg", "Assigned Diet Deleted");
            }
            String error = assignDiet(s, a, q);
            return error != null ? answer(false, "msg", error, "error_msg", error) : answer(true, "msg", "Assigned Diet Updated");
        });
    }

    static void saveDiet(Map<String, String> d, BackendServer.Req q) {
        for (String k : DIET) d.put(k, q.get(k));
        // a file part gives the attachment's stored name; the text "blank" removes it
        if (q.p.containsKey("diet_digital")) d.put("diet_digital", q.get("diet_digital").equals("blank") ? "" : q.get("diet_digital"));
    }

    /** The member's copy of the named diet (the member's Diet tab reads these rows). */
    static String assignDiet(BackendServer s, Map<String, String> a, BackendServer.Req q) {
        List<Map<String, String>> diets = where(where(s.table("diets"), eq("gym_id", q.get("gymid"))), eq("diet_name", q.get("category")));
        Map<String, String> m = member(s, q.get("member_id"));
        if (diets.isEmpty() || m.isEmpty()) return "Select a member and a diet";
        Map<String, String> d = diets.get(0);
        for (String k : DIET) a.put(k, d.get(k));
        a.put("diet_digital", d.get("diet_digital"));
        a.put("org_id", q.get("org_id"));
        a.put("member_id", m.get("id"));
        a.put("member_name", m.get("member_name"));
        a.put("category", d.get("diet_name"));
        a.put("date", LocalDate.now().toString());
        return null;
    }

    // ---- A8: body measurements

    static void measurements(BackendServer s) {
        s.on("api/view_measurement.php", q -> {
            List<Map<String, Object>> groups = measureGroups(s, where(where(s.table("measurements"), eq("gym_id", q.get("gymid"))), inOrg(q)));
            int p = q.get("page").isEmpty() ? 1 : Integer.parseInt(q.get("page"));
            return groups.subList(Math.min(groups.size(), (p - 1) * PAGE), Math.min(groups.size(), p * PAGE));
        });
        s.on("api/add_measurement.php", q -> {
            Map<String, String> m = member(s, q.get("member_id"));
            if (m.isEmpty()) return answer(false, "error_msg", "Select a member");
            List<Map<String, String>> rows = s.table("measurements");
            Map<String, String> r = new LinkedHashMap<>();
            r.put("id", nextId(rows));
            r.put("gym_id", q.get("gymid"));
            r.put("org_id", q.get("org_id"));
            r.put("current_pic", "");
            r.put("measure_pic", "");
            saveMeasurement(r, m, q);
            rows.add(r);
            return answer(true, "msg", "Measurement Added Successfully");
        });
        s.on("api/update_measurement.php", q -> {
            Map<String, String> r = byId(s, "measurements", q, q.get(q.p.containsKey("delete") ? "delete" : "edit"));
            if (r == null) return answer(false, "error_msg", "Measurement not found");
            if (q.p.containsKey("delete")) {
                s.table("measurements").remove(r);
                return answer(true, "msg", "Measurement Deleted");
            }
            Map<String, String> m = member(s, q.get("member_id"));
            if (m.isEmpty()) return answer(false, "error_msg", "Select a member");
            saveMeasurement(r, m, q);
            return answer(true, "msg", "Measurement Updated Successfully");
        });
    }

    static void saveMeasurement(Map<String, String> r, Map<String, String> m, BackendServer.Req q) {
        for (String k : MEASURE) r.put(k, q.get(k));
        r.put("member_name", m.get("member_name"));
        r.put("mem_id", m.get("mem_id"));
        for (String pic : new String[] {"current_pic", "measure_pic"}) {
            if (q.p.containsKey(pic)) r.put(pic, q.get(pic).equals("blank") ? "" : q.get(pic));
        }
    }

    /** Measurements grouped by member, as the lists read them: {mem_id, prefix, member_name, date, view_measure:[…]}, latest first. */
    static List<Map<String, Object>> measureGroups(BackendServer s, List<Map<String, String>> rows) {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        rows.sort(Comparator.comparing((Map<String, String> r) -> r.getOrDefault("date", "")).thenComparing(r -> Long.parseLong(r.get("id"))).reversed());
        for (Map<String, String> r : rows) {
            Map<String, Object> g = groups.computeIfAbsent(r.get("member_id"), id -> {
                Map<String, String> m = member(s, id);
                Map<String, Object> n = new LinkedHashMap<>();
                n.put("mem_id", m.getOrDefault("mem_id", r.get("mem_id")));
                n.put("prefix", m.getOrDefault("m_prefix", ""));
                n.put("member_name", m.getOrDefault("member_name", r.get("member_name")));
                n.put("date", r.get("date"));
                n.put("view_measure", new ArrayList<Map<String, String>>());
                return n;
            });
            @SuppressWarnings("unchecked") List<Map<String, String>> list = (List<Map<String, String>>) g.get("view_measure");
            list.add(r);
        }
        return new ArrayList<>(groups.values());
    }

    // ---- A9: exercise plans (workouts, with their videos) and their assignment to members

    static void workouts(BackendServer s) {
        s.on("api/view_exerciseplan.php", q -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, String> w : where(where(s.table("workouts"), eq("gym_id", q.get("gymid"))), inOrg(q))) {
                Map<String, Object> r = out(w);
                List<Map<String, String>> cats = where(s.table("workout_cats"), eq("id", w.get("workout_name")));
                r.put("workout_namee", cats.isEmpty() ? "" : cats.get(0).get("workout_cat"));
                r.remove("details");
                r.put("items", videos(w));
                list.add(r);
            }
            return list;
        });
        s.on("api/add_exercise.php", q -> {
            List<Map<String, String>> rows = s.table("workouts");
            Map<String, String> w = new LinkedHashMap<>();
            w.put("id", nextId(rows));
            w.put("gym_id", q.get("gymid"));
            w.put("org_id", q.get("org_id"));
            w.put("date", LocalDate.now().toString());
            w.put("workout_digital", "");
            w.put("details", "");
            saveWorkout(w, q);
            rows.add(w);
            return answer(true, "msg", "Exercise Added Successfully");
        });
        s.on("api/update_exercise.php", q -> {
            Map<String, String> w = byId(s, "workouts", q, q.get(q.p.containsKey("delete") ? "delete" : "edit"));
            if (w == null) return answer(false, "msg", "Exercise not found", "error_msg", "Exercise not found");
            if (q.p.containsKey("delete")) {
                s.table("workouts").remove(w);
                return answer(true, "msg", "Exercise Deleted");
            }
            saveWorkout(w, q);
            return answer(true, "msg", "Exercise Updated Successfully");
        });
        s.on("api/view_aexeplan.php", q -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, String> a : where(where(s.table("assigned_workouts"), eq("gym_id", q.get("gymid"))), inOrg(q))) list.add(out(a));
            return list;
        });
        s.on("api/addassign_exercise.php", q -> {
            List<Map<String, String>> rows = s.table("assigned_workouts");
            Map<String, String> a = new LinkedHashMap<>();
            a.put("id", nextId(rows));
            a.put("gym_id", q.get("gymid"));
            String error = assignWorkout(s, a, q);
            if (error != null) return answer(false, "error_msg", error);
            rows.add(a);
            return answer(true, "msg", "Exercise Assigned Successfully");
        });
        s.on("api/update_assignexe.php", q -> {
            Map<String, String> a = byId(s, "assigned_workouts", q, q.get(q.p.containsKey("delete") ? "delete" : "edit"));
            if (a == null) return answer(false, "error_msg", "Assignment not found");
            if (q.p.containsKey("delete")) {
                s.table("assigned_workouts").remove(a);
                return answer(true, "msg", "Assigned Exercise Deleted");
            }
            String error = assignWorkout(s, a, q);
            return error != null ? answer(false, "error_msg", error) : answer(true, "msg", "Assigned Exercise Updated");
        });
    }

    static void saveWorkout(Map<String, String> w, BackendServer.Req q) {
        w.put("workout_name", q.get("workout_name"));
        w.put("workout", q.get("workout"));
        if (q.p.containsKey("details")) w.put("details", q.get("details"));
        if (q.p.containsKey("workout_digital")) w.put("workout_digital", q.get("workout_digital").equals("blank") ? "" : q.get("workout_digital"));
    }

    /** The video rows sent as "title,url,description~title,url,description"; each gets the id "<workout id>_<n>". */
    static List<Map<String, String>> videos(Map<String, String> w) {
        List<Map<String, String>> items = new ArrayList<>();
        String details = w.getOrDefault("details", "");
        if (details.isEmpty()) return items;
        for (String row : details.split("~")) {
            String[] f = row.split(",", 3);
            Map<String, String> v = new LinkedHashMap<>();
            v.put("id", w.get("id") + "_" + (items.size() + 1));
            v.put("title", f[0]);
            v.put("url", f.length > 1 ? f[1] : "");
            v.put("discription", f.length > 2 ? f[2] : "");
            items.add(v);
        }
        return items;
    }

    /** The member's assignment of a workout category with the chosen videos (the member's Exercise tab reads these rows). */
    static String assignWorkout(BackendServer s, Map<String, String> a, BackendServer.Req q) {
        List<Map<String, String>> plans = where(where(s.table("workouts"), eq("gym_id", q.get("gymid"))), eq("workout_name", q.get("category")));
        List<Map<String, String>> cats = where(s.table("workout_cats"), eq("id", q.get("category")));
        Map<String, String> m = member(s, q.get("member_id"));
        if (plans.isEmpty() || cats.isEmpty() || m.isEmpty()) return "Select a member and an exercise";
        a.put("org_id", q.get("org_id"));
        a.put("member_id", m.get("id"));
        a.put("member_name", m.get("member_name"));
        a.put("category", q.get("category"));
        a.put("category_name", cats.get(0).get("workout_cat"));
        a.put("workout", q.get("workout"));
        a.put("workout_digital", plans.get(0).get("workout_digital"));
        a.put("date", LocalDate.now().toString());
        return null;
    }
}
