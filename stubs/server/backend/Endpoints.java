/*
 * Endpoints of the backend stand-in (see BackendServer), written from the app's callers: each reads
 * the parameters the app sends and answers with the fields the app reads, from the stored rows.
 */
package backend;

import java.time.LocalDate;
import java.time.MonthDay;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Endpoints {
    private Endpoints() {}

    static Map<String, String> answer(boolean ok, Object... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("error", ok ? "false" : "true");
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), String.valueOf(kv[i + 1]));
        return m;
    }

    static List<Map<String, String>> where(List<Map<String, String>> rows, Predicate<Map<String, String>> p) {
        return rows.stream().filter(p).collect(Collectors.toList());
    }

    static Predicate<Map<String, String>> eq(String key, String value) {
        return r -> value.equals(r.getOrDefault(key, ""));
    }

    /** org_id is one organisation's id, or "all" with the ids in org_ids. */
    static Predicate<Map<String, String>> inOrg(BackendServer.Req q) {
        String org = q.get("org_id");
        if (org.isEmpty()) return r -> true;
        if (org.equals("all")) {
            List<String> ids = List.of(q.get("org_ids").split(","));
            return r -> ids.contains(r.getOrDefault("org_id", ""));
        }
        return eq("org_id", org);
    }

    static double num(Map<String, String> r, String key) {
        try { return Double.parseDouble(r.getOrDefault(key, "0")); } catch (NumberFormatException e) { return 0; }
    }

    static String amount(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.2f", d);
    }

    static String orgName(BackendServer s, String orgId) {
        List<Map<String, String>> o = where(s.table("orgs"), eq("id", orgId));
        return o.isEmpty() ? "" : o.get(0).get("name");
    }

    static LocalDate date(Map<String, String> r, String key) {
        String v = r.getOrDefault(key, "");
        return v.length() >= 10 ? LocalDate.parse(v.substring(0, 10)) : null;
    }

    static void register(BackendServer s) {
        Central.register(s);
        Gym.register(s);
        Shop.register(s);
        MemberEndpoints.register(s);
        BillingEndpoints.register(s);
        MasterEndpoints.register(s);
        ProgramEndpoints.register(s);
        ReportEndpoints.register(s);
        MessageEndpoints.register(s);
        WebsiteEndpoints.register(s);
        MemberSideEndpoints.register(s);
        ShopEndpoints.register(s);
    }

    /** userBaseUrl/cart: the shop. */
    static final class Shop {
        static void register(BackendServer s) {
            s.on("api/cart/popular_product.php", q -> {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> p : where(where(s.table("products"), eq("gym_id", q.get("gymid"))), eq("featured", "1"))) {
                    Map<String, String> r = new LinkedHashMap<>(p);
                    boolean listed = !where(where(s.table("shortlists"), eq("user_id", q.get("user_id"))), eq("product_id", p.get("id"))).isEmpty();
                    r.put("shorlist", listed ? "1" : "0");
                    rows.add(r);
                }
                return rows;
            });
        }
    }

    /** AppConfig.baseUrl: the central API. */
    static final class Central {
        static void register(BackendServer s) {
            s.on("central/version.php", q -> {
                List<Map<String, String>> apps = where(s.table("apps"), eq("appid", q.get("appid")));
                if (apps.isEmpty()) return answer(false, "msg", "Unknown app");
                Map<String, String> a = apps.get(0);
                return answer(true, "version", a.get("version"), "content", a.get("content"), "mandatory", a.get("mandatory"));
            });
            s.on("central/login.php", q -> {
                String gymId = q.get("appid");
                if (q.get("type").equals("enquiry") && !where(s.table("gyms"), eq("id", gymId)).isEmpty()) {
                    // a walk-in's enquiry: the gym's roots, no session
                    return answer(true, "api_url", s.url(""), "api_folder", "api", "gym_url", s.url("gym"), "gymid", gymId);
                }
                if (q.get("type").equals("member")) {
                    for (Map<String, String> m : where(s.table("members"), eq("gym_id", gymId))) {
                        if ((q.get("username").equals(m.get("cell_phone")) || q.get("username").equals(m.get("mem_id")))
                                && q.get("password").equals(m.get("password"))) {
                            Map<String, String> a = answer(true, "api_url", s.url(""), "api_folder", "api", "gym_url", s.url("gym"),
                                    "gymid", gymId, "org_name", orgName(s, m.get("org_id")));
                            m.forEach((k, v) -> { if (!k.equals("password")) a.putIfAbsent(k, v); });
                            return a;
                        }
                    }
                } else {
                    for (Map<String, String> u : where(s.table("users"), eq("gym_id", gymId))) {
                        if (q.get("username").equalsIgnoreCase(u.get("username")) && q.get("password").equals(u.get("password"))) {
                            Map<String, String> a = Gym.staffSession(s, u);
                            String org = u.getOrDefault("org_ids", "").split(",")[0];
                            a.put("gymid", gymId);
                            a.put("org_id", org);
                            a.put("org_name", orgName(s, org));
                            return a;
                        }
                    }
                }
                return answer(false, "msg", "Invalid username or password");
            });
        }
    }

    /** userBaseUrl: the admin and member API. */
    static final class Gym {
        static void register(BackendServer s) {
            s.on("api/user_permission.php", q -> {
                List<Map<String, String>> users = where(where(s.table("users"), eq("username", q.get("id"))), eq("gym_id", q.get("gymid")));
                if (users.isEmpty()) return answer(false, "msg", "User not found");
                return staffSession(s, users.get(0));
            });
            s.on("api/dashboard.php", q -> dashboard(s, q));
            member(s);
            // Newest first: the app shows the entries before the last four (the gym's defaults) as its own banners.
            s.on("api/view_slider.php", q -> {
                List<Map<String, String>> rows = where(s.table("sliders"), eq("gym_id", q.get("gymid")));
                rows.sort((a, b) -> Double.compare(num(b, "id"), num(a, "id")));
                return rows;
            });
            s.on("api/add_slider.php", q -> {
                Map<String, String> r = new LinkedHashMap<>();
                r.put("id", BillingEndpoints.nextId(s.table("sliders")));
                r.put("gym_id", q.get("gymid"));
                r.put("show", "1");
                slider(r, q);
                s.table("sliders").add(r);
                return answer(true, "msg", "Slider added");
            });
            s.on("api/update_slider.php", q -> {
                String id = q.get("edit").isEmpty() ? q.get("id") : q.get("edit");
                List<Map<String, String>> rows = where(where(s.table("sliders"), eq("id", id)), eq("gym_id", q.get("gymid")));
                if (rows.isEmpty()) return answer(false, "msg", "Slider not found", "error_msg", "Slider not found");
                if (!q.get("delete").isEmpty()) {
                    s.table("sliders").remove(rows.get(0));
                    return answer(true, "msg", "Slider deleted");
                }
                if (q.get("type").equals("show")) rows.get(0).put("show", q.get("show"));
                else slider(rows.get(0), q);
                return answer(true, "msg", q.get("type").equals("show") ? "Slider updated" : "Slider updated successfully");
            });
            s.on("api/view_org.php", q -> {
                List<Map<String, String>> orgs = where(s.table("orgs"), eq("gym_id", q.get("gymid")));
                orgs.sort((a, b) -> Double.compare(num(a, "id"), num(b, "id")));
                return q.get("id").isEmpty() ? orgs : where(orgs, eq("id", q.get("id")));
            });
        }

        /** A banner's fields from the form; a picked image (Base64) is stored by a file name. */
        static void slider(Map<String, String> r, BackendServer.Req q) {
            for (String k : new String[] {"name", "heading", "heading1", "p_banner"}) r.put(k, q.get(k));
            if (!q.get("image").isEmpty()) r.put("image", "slider" + r.get("id") + ".png");
            else r.putIfAbsent("image", "");
        }

        /** What the member home (UserHome and its fragments) reads on opening. */
        static void member(BackendServer s) {
            s.on("api/my_plan.php", q -> {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> p : where(where(where(s.table("member_plans"), eq("gym_id", q.get("gymid"))),
                        eq("member_id", q.get("member_id"))), eq("type", q.get("type")))) {
                    Map<String, String> r = new LinkedHashMap<>(p);
                    for (Map<String, String> v : where(where(s.table("reviews"), eq("member_id", p.get("member_id"))), eq("trainer_id", p.getOrDefault("trainer_id", "")))) {
                        r.put("rating", v.get("rating"));
                        r.put("review", v.get("review"));
                    }
                    rows.add(r);
                }
                return rows;
            });
            s.on("api/view_mem_invs.php", q -> {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> p : where(where(s.table("payments"), eq("gym_id", q.get("gymid"))), eq("member_id", q.get("id")))) {
                    if (!q.get("type").equals(p.getOrDefault("type", "gym"))) continue;
                    rows.add(Map.of("id", p.get("id"), "bill_date", p.get("bill_date"), "invoice_no", p.get("invoice_no"),
                            "paid_amount", p.get("paid_amount")));
                }
                return rows;
            });
            s.on("api/member_batch.php", q -> {
                List<Map<String, String>> members = where(s.table("members"), eq("id", q.get("id")));
                if (members.isEmpty()) return answer(false, "msg", "Member not found");
                Map<String, String> m = members.get(0);
                if (q.get("type").equals("batch_upd")) {
                    m.put("batch", q.get("batch"));
                    return answer(true, "msg", "Batch updated");
                }
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> b : where(s.table("batches"), eq("id", m.getOrDefault("batch", "")))) {
                    rows.add(Map.of("id", b.get("id"), "batch", b.get("batch"), "from_time", b.get("from_time"),
                            "to_time", b.get("to_time"), "batch_change", b.getOrDefault("batch_change", "0")));
                }
                return rows;
            });
            s.on("api/scheduling.php", q -> {
                List<Map<String, String>> asked = where(s.table("class_requests"), eq("member_id", q.get("m_id")));
                if (q.get("type").equals("req_subs")) {
                    if (where(where(s.table("classes"), eq("gym_id", q.get("gymid"))), eq("id", q.get("class_id"))).isEmpty())
                        return answer(false, "msg", "Class not found");
                    if (!where(asked, eq("class_id", q.get("class_id"))).isEmpty()) return answer(false, "msg", "You have already requested this class");
                    MemberSideEndpoints.add(s, "class_requests", "class_id", q.get("class_id"), "member_id", q.get("m_id"), "name", q.get("name"),
                            "gym_id", q.get("gymid"), "org_id", q.get("org_id"), "date", LocalDate.now().toString(), "status", "pending");
                    return answer(true, "msg", "Your request has been sent");
                }
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> c : where(where(s.table("classes"), eq("gym_id", q.get("gymid"))), inOrg(q))) {
                    Map<String, String> r = new LinkedHashMap<>(c);
                    if (!q.get("m_id").isEmpty()) r.put("action", where(asked, eq("class_id", c.get("id"))).isEmpty() ? "available" : "requested");
                    rows.add(r);
                }
                return rows;
            });
            s.on("api/my_diet.php", q -> where(where(s.table("assigned_diets"), eq("gym_id", q.get("gymid"))), eq("member_id", q.get("member_id"))));
            s.on("api/my_exersice.php", q -> where(where(s.table("assigned_workouts"), eq("gym_id", q.get("gymid"))), eq("member_id", q.get("member_id"))));
            s.on("api/my_measurement.php", q -> ProgramEndpoints.measureGroups(s, where(where(s.table("measurements"), eq("gym_id", q.get("gymid"))), eq("member_id", q.get("member_id")))));
            s.on("api/my_reminder.php", q -> {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> p : where(where(s.table("payments"), eq("gym_id", q.get("gymid"))), eq("member_id", q.get("member_id")))) {
                    if (num(p, "due_amount") > 0) rows.add(Map.of("reminder_date", p.get("reminder_date"), "due_amount", p.get("due_amount")));
                }
                return rows;
            });
        }

        /** The fields MainActivity stores from user_permission.php (and Login from the sign-in). */
        static Map<String, String> staffSession(BackendServer s, Map<String, String> u) {
            List<Map<String, String>> gyms = where(s.table("gyms"), eq("id", u.get("gym_id")));
            Map<String, String> gym = gyms.isEmpty() ? Map.of() : gyms.get(0);
            List<String> orgIds = List.of(u.getOrDefault("org_ids", "").split(","));
            List<String> names = new ArrayList<>();
            for (Map<String, String> o : s.table("orgs")) if (orgIds.contains(o.get("id"))) names.add(o.get("name"));
            return answer(true, "id", u.get("id"), "api_url", s.url(""), "api_folder", "api", "gym_url", s.url("gym"),
                    "web_url", s.url("web"), "name", u.get("name"), "phone_no", u.get("phone_no"), "email", u.get("email"),
                    "account_type", u.get("account_type"), "permission", "," + u.get("permission") + ",",
                    "end_date", gym.getOrDefault("end_date", ""), "username", u.get("username"),
                    "multi_gym", orgIds.size() > 1 ? "1" : "0", "org_count", orgIds.size(),
                    "gym_id", "," + String.join(",", orgIds) + ",", "gym_names", String.join(",", names),
                    "disc_per", u.getOrDefault("disc_per", "0"), "disc_amt", u.getOrDefault("disc_amt", "0"),
                    "op_type", u.getOrDefault("op_type", ""), "ukey", u.get("password"));
        }

        static Map<String, String> dashboard(BackendServer s, BackendServer.Req q) {
            String gymId = q.get("gymid");
            LocalDate today = LocalDate.now();
            List<Map<String, String>> members = where(where(s.table("members"), eq("gym_id", gymId)), inOrg(q));
            List<Map<String, String>> plans = where(s.table("member_plans"), eq("gym_id", gymId));
            int live = 0, expired = 0, e13 = 0, e47 = 0, e815 = 0, pt = 0, groupx = 0, ptExp = 0, groupExp = 0, birthdays = 0, annis = 0, vip = 0;
            for (Map<String, String> m : members) {
                LocalDate gymEnd = null;
                for (Map<String, String> p : where(plans, eq("member_id", m.get("id")))) {
                    LocalDate end = date(p, "end_date");
                    if (end == null) continue;
                    boolean active = !end.isBefore(today);
                    switch (p.getOrDefault("type", "gym")) {
                        case "pt": if (active) pt++; else ptExp++; break;
                        case "groupx": if (active) groupx++; else groupExp++; break;
                        default: if (gymEnd == null || end.isAfter(gymEnd)) gymEnd = end;
                    }
                }
                if (gymEnd != null) {
                    long left = ChronoUnit.DAYS.between(today, gymEnd);
                    if (left < 0) expired++; else live++;
                    if (left >= 1 && left <= 3) e13++; else if (left >= 4 && left <= 7) e47++; else if (left >= 8 && left <= 15) e815++;
                }
                if (sameDay(m, "dob", today)) birthdays++;
                if (sameDay(m, "marriage_anniversary", today)) annis++;
                if ("1".equals(m.get("vip"))) vip++;
            }
            List<Map<String, String>> payments = where(where(s.table("payments"), eq("gym_id", gymId)), inOrg(q));
            double total = 0, due = 0, d7 = 0, month = 0, year = 0;
            int dueReminder = 0;
            for (Map<String, String> p : payments) {
                double paid = num(p, "paid_amount");
                total += paid;
                due += num(p, "due_amount");
                LocalDate d = date(p, "bill_date");
                LocalDate reminder = date(p, "reminder_date");
                if (num(p, "due_amount") > 0 && reminder != null && !reminder.isAfter(today)) dueReminder++;
                if (d == null) continue;
                if (!d.isBefore(today.minusDays(6))) d7 += paid;
                if (d.getYear() == today.getYear() && d.getMonth() == today.getMonth()) month += paid;
                if (d.getYear() == today.getYear()) year += paid;
            }
            List<Map<String, String>> enquiries = where(where(s.table("enquiries"), eq("gym_id", gymId)), inOrg(q));
            long followup = enquiries.stream().filter(e -> today.equals(date(e, "ifollowup"))).count();
            long checkin = where(where(s.table("attendance"), eq("gym_id", gymId)), inOrg(q)).stream()
                    .filter(a -> today.equals(date(a, "date"))).count();
            long trainers = where(where(s.table("users"), eq("gym_id", gymId)), eq("account_type", "trainer")).size();
            double expense = where(where(s.table("expenses"), eq("gym_id", gymId)), inOrg(q)).stream().mapToDouble(e -> num(e, "amount")).sum();
            List<Map<String, String>> gyms = where(s.table("gyms"), eq("id", gymId));
            Map<String, String> gym = gyms.isEmpty() ? Map.of() : gyms.get(0);
            double credit = num(gym, "sms_credit"), used = num(gym, "sms_used");
            double wcredit = num(gym, "wsms_credit"), wused = num(gym, "wsms_used");
            long orgs = where(s.table("orgs"), eq("gym_id", gymId)).size();
            return answer(true, "live_member", live, "total_member", members.size(), "expired_member", expired,
                    "mem_exp_1_3", e13, "mem_exp_4_7", e47, "mem_exp_8_15", e815, "total_collection", amount(total),
                    "due_amount", amount(due), "due_amount_reminder", dueReminder, "birthdays", birthdays,
                    "anniversarys", annis, "followup", followup, "checkin", checkin, "member_vip", vip,
                    "member_pt", pt, "member_groupx", groupx, "pt_expired", ptExp, "group_expired", groupExp,
                    "trainer", trainers, "mem_col_7day", amount(d7), "mem_col_month", amount(month),
                    "mem_col_year", amount(year), "total_enquiry", enquiries.size(), "total_expense", amount(expense),
                    "Credit_Message", amount(credit), "Left_Message", amount(credit - used), "Used_Message", amount(used),
                    "WCredit_Message", amount(wcredit), "WLeft_Message", amount(wcredit - wused), "WUsed_Message", amount(wused),
                    "expiry_date", gym.getOrDefault("end_date", ""),
                    "Left_org", Math.max(0, (long) num(gym, "org_limit") - orgs));
        }

        static boolean sameDay(Map<String, String> r, String key, LocalDate today) {
            LocalDate d = date(r, key);
            return d != null && MonthDay.from(d).equals(MonthDay.from(today));
        }
    }
}
