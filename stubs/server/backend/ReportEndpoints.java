/*
 * Backend stand-in (see BackendServer): attendance, reports and expenses, written from the app's callers
 * (each reads the parameters the app sends and answers with the fields the app reads, from the stored rows).
 */
package backend;

import static backend.BillingEndpoints.gymPlan;
import static backend.BillingEndpoints.nextId;
import static backend.BillingEndpoints.paid;
import static backend.BillingEndpoints.row;
import static backend.BillingEndpoints.total;
import static backend.Endpoints.amount;
import static backend.Endpoints.answer;
import static backend.Endpoints.date;
import static backend.Endpoints.eq;
import static backend.Endpoints.inOrg;
import static backend.Endpoints.num;
import static backend.Endpoints.where;

import java.time.LocalDate;
import java.time.MonthDay;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class ReportEndpoints {
    private ReportEndpoints() {}

    static void register(BackendServer s) {
        attendance(s);
        reports(s);
        finance(s);
    }

    /** Page n (from 1) of the rows, size rows a page. */
    static <T> List<T> page(List<T> rows, BackendServer.Req q, int size) {
        int n = Math.max(1, (int) num(q.p, "page"));
        return rows.subList(Math.min(rows.size(), (n - 1) * size), Math.min(rows.size(), n * size));
    }

    /** The period a report asks for: collection=all|today|7days|month|year, date=d, or date1=d1&date2=d2 (the keys given). */
    static Predicate<LocalDate> period(BackendServer.Req q, String kind, String day, String from, String to) {
        LocalDate t = LocalDate.now();
        if (!q.get(day).isEmpty()) return d -> d.equals(LocalDate.parse(q.get(day)));
        if (!q.get(from).isEmpty()) return d -> !d.isBefore(LocalDate.parse(q.get(from))) && !d.isAfter(LocalDate.parse(q.get(to)));
        switch (q.get(kind)) {
            case "today": return t::equals;
            case "7days": return d -> !d.isBefore(t.minusDays(6)) && !d.isAfter(t);
            case "month": return d -> d.getYear() == t.getYear() && d.getMonth() == t.getMonth();
            case "year": return d -> d.getYear() == t.getYear();
            default: return d -> true;
        }
    }

    static List<Map<String, String>> members(BackendServer s, BackendServer.Req q) {
        List<Map<String, String>> rows = where(where(s.table("members"), eq("gym_id", q.get("gymid"))), inOrg(q));
        rows.sort(Comparator.comparingDouble(m -> num(m, "id")));
        return rows;
    }

    static List<Map<String, String>> invoices(BackendServer s, BackendServer.Req q) {
        return where(where(where(s.table("payments"), eq("gym_id", q.get("gymid"))), inOrg(q)), r -> !"1".equals(r.get("deleted")));
    }

    /** A member's RPT fields: the gym plan that ends last, what the member's invoices bill and what is still due. */
    static Map<String, String> rpt(BackendServer s, Map<String, String> m) {
        Map<String, String> plan = gymPlan(s, m.get("id"));
        double billed = 0, due = 0;
        for (Map<String, String> inv : where(where(s.table("payments"), eq("member_id", m.get("id"))), r -> !"1".equals(r.get("deleted")))) {
            billed += total(inv);
            due += total(inv) - paid(s, inv);
        }
        Map<String, String> r = person(m);
        r.put("plan_name", plan == null ? "" : plan.getOrDefault("plan_name", ""));
        r.put("expiry_date", plan == null ? "" : plan.get("end_date"));
        r.put("amount", amount(billed));
        r.put("due_amount", amount(due));
        return r;
    }

    static Map<String, String> person(Map<String, String> m) {
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : new String[] {"id", "mem_id", "m_prefix", "member_name", "cell_phone"}) r.put(k, m.getOrDefault(k, ""));
        return r;
    }

    /** reports.php: one endpoint, a report for each type. */
    static void reports(BackendServer s) {
        s.on("api/reports.php", q -> {
            LocalDate today = LocalDate.now();
            List<Map<String, String>> rows = new ArrayList<>();
            switch (q.get("type")) {
                case "":
                case "live":
                case "expired":
                    for (Map<String, String> m : members(s, q)) {
                        Map<String, String> plan = gymPlan(s, m.get("id"));
                        boolean live = plan != null && date(plan, "end_date") != null && !date(plan, "end_date").isBefore(today);
                        if (q.get("type").equals("live") && !live || q.get("type").equals("expired") && (plan == null || live)) continue;
                        rows.add(rpt(s, m));
                    }
                    return page(rows, q, 100);
                case "joining": {
                    List<Map<String, String>> joined = where(members(s, q), m -> date(m, "date") != null
                            && date(m, "date").getYear() == today.getYear() && date(m, "date").getMonth() == today.getMonth());
                    joined.sort(Comparator.comparing((Map<String, String> m) -> m.get("date")).reversed());
                    for (Map<String, String> m : joined) rows.add(rpt(s, m));
                    return page(rows, q, 100);
                }
                case "batch_report":
                    for (Map<String, String> m : where(members(s, q), eq("batch", q.get("batch")))) {
                        Map<String, String> plan = gymPlan(s, m.get("id")), r = person(m);
                        r.put("plan_name", plan == null ? "" : plan.getOrDefault("plan_name", ""));
                        r.put("start_date", plan == null ? "" : plan.get("start_date"));
                        r.put("expiry_date", plan == null ? "" : plan.get("end_date"));
                        rows.add(r);
                    }
                    return rows;
                case "plan_report": {
                    Predicate<LocalDate> in = period(q, "", "dd", "dd1", "dd2");
                    for (Map<String, String> p : where(s.table("plans"), eq("gym_id", q.get("gymid")))) {
                        double collected = 0;
                        for (Map<String, String> inv : where(invoices(s, q), eq("plan_id", p.get("id")))) {
                            for (Map<String, String> rc : BillingEndpoints.receipts(s, inv)) {
                                if (date(rc, "entry_date") != null && in.test(date(rc, "entry_date"))) collected += num(rc, "amount");
                            }
                        }
                        Map<String, String> r = new LinkedHashMap<>();
                        for (String k : new String[] {"plan_name", "price", "duo", "type"}) r.put(k, p.getOrDefault(k, ""));
                        r.put("collection", amount(collected));
                        rows.add(r);
                    }
                    return rows;
                }
                case "pt_report":
                    for (Map<String, String> p : where(where(where(s.table("member_plans"), eq("gym_id", q.get("gymid"))), inOrg(q)), eq("type", "pt"))) {
                        if (!q.get("trainer_id").equals(p.getOrDefault("trainer_id", ""))) continue;
                        Map<String, String> r = person(row(s, "members", p.get("member_id")));
                        r.put("plan_name", p.getOrDefault("plan_name", ""));
                        r.put("plan_start_date", p.get("start_date"));
                        r.put("plan_expiry_date", p.get("end_date"));
                        rows.add(r);
                    }
                    return rows;
                case "prom_event_report":
                    for (Map<String, String> m : where(members(s, q), m -> !m.getOrDefault("about_gym", "").isEmpty())) {
                        Map<String, String> r = person(m);
                        r.put("member_address", m.getOrDefault("member_address", ""));
                        r.put("about_gym", m.get("about_gym"));
                        rows.add(r);
                    }
                    return page(rows, q, 100);
                case "refer_report":
                    for (Map<String, String> m : where(members(s, q), m -> !m.getOrDefault("referred_by", "").isEmpty())) {
                        Map<String, String> r = person(m);
                        r.put("member_address", m.getOrDefault("member_address", ""));
                        r.put("referrer_name", row(s, "members", m.get("referred_by")).getOrDefault("member_name", ""));
                        rows.add(r);
                    }
                    return page(rows, q, 100);
                case "today_event":
                    for (Map<String, String> m : members(s, q)) {
                        if (!Endpoints.Gym.sameDay(m, "dob", today) && !Endpoints.Gym.sameDay(m, "marriage_anniversary", today)) continue;
                        Map<String, String> r = person(m);
                        for (String k : new String[] {"member_address", "dob", "marriage_anniversary"}) r.put(k, m.getOrDefault(k, ""));
                        rows.add(r);
                    }
                    return rows;
                case "tax_report": {
                    Predicate<LocalDate> in = period(q, "", "dd", "dd1", "dd2");
                    List<Map<String, String>> heads = where(s.table("taxes"), eq("gym_id", q.get("gymid")));
                    List<Map<String, Object>> taxed = new ArrayList<>();
                    for (Map<String, String> inv : invoices(s, q)) {
                        if (num(inv, "tax_amount") <= 0 || date(inv, "bill_date") == null || !in.test(date(inv, "bill_date"))) continue;
                        List<String> chosen = List.of(inv.getOrDefault("tax_id", "").replaceAll("[{}]", "").split(","));
                        double rates = heads.stream().filter(t -> chosen.contains(t.get("id"))).mapToDouble(t -> num(t, "percentage")).sum();
                        List<Map<String, String>> det = new ArrayList<>();
                        for (Map<String, String> t : heads) {
                            det.add(Map.of("tax_amt", chosen.contains(t.get("id")) && rates > 0
                                    ? amount(Math.round(num(inv, "tax_amount") * num(t, "percentage") / rates * 100) / 100.0) : ""));
                        }
                        Map<String, String> m = row(s, "members", inv.get("member_id"));
                        Map<String, Object> r = new LinkedHashMap<>();
                        r.put("entry_date", inv.get("bill_date"));
                        r.put("mem_id", m.getOrDefault("mem_id", ""));
                        r.put("m_prefix", m.getOrDefault("m_prefix", ""));
                        r.put("invoice_no", inv.get("invoice_no"));
                        r.put("taxDet", det);
                        taxed.add(r);
                    }
                    return page(taxed, q, 100);
                }
                case "transaction":
                    for (Map<String, String> m : members(s, q)) {
                        double debit = 0, credit = 0;
                        List<Map<String, String>> own = where(invoices(s, q), eq("member_id", m.get("id")));
                        if (own.isEmpty()) continue;
                        for (Map<String, String> inv : own) {
                            debit += total(inv);
                            credit += paid(s, inv);
                        }
                        Map<String, String> r = person(m);
                        r.put("debit", amount(debit));
                        r.put("credit", amount(credit));
                        r.put("due", amount(debit - credit));
                        rows.add(r);
                    }
                    return page(rows, q, 100);
                case "transact_data":
                    for (Map<String, String> inv : where(invoices(s, q), eq("member_id", q.get("member_id")))) {
                        rows.add(Map.of("entry_date", inv.get("bill_date"), "type", "Debit", "invoice_no", inv.get("invoice_no"),
                                "plan_name", inv.getOrDefault("plan_name", ""), "amount", amount(num(inv, "plan_amount")),
                                "total", amount(total(inv)), "tax_amount", amount(num(inv, "tax_amount"))));
                        for (Map<String, String> rc : BillingEndpoints.receipts(s, inv)) {
                            rows.add(Map.of("entry_date", rc.get("entry_date"), "type", "Credit", "invoice_no", inv.get("invoice_no"),
                                    "plan_name", inv.getOrDefault("plan_name", ""), "amount", rc.get("amount"),
                                    "total", rc.get("amount"), "tax_amount", ""));
                        }
                    }
                    rows.sort(Comparator.comparing(r -> r.get("entry_date")));
                    return page(rows, q, 100);
                default:
                    return rows;
            }
        });
    }

    /** Collections (receipts), expenses and their ranges. */
    static void finance(BackendServer s) {
        s.on("api/coll_range.php", q -> {
            Predicate<LocalDate> in = period(q, "collection", "date", "date1", "date2");
            List<Map<String, String>> rows = new ArrayList<>();
            double total = 0;
            for (Map<String, String> rc : where(where(where(s.table("receipts"), eq("gym_id", q.get("gymid"))), inOrg(q)), eq("cancelled", "0"))) {
                if (date(rc, "entry_date") == null || !in.test(date(rc, "entry_date"))) continue;
                Map<String, String> m = row(s, "members", rc.get("member_id"));
                Map<String, String> r = new LinkedHashMap<>();
                r.put("id", rc.get("id"));
                r.put("entry_date", rc.get("entry_date"));
                r.put("member_id", rc.get("member_id"));
                r.put("member_name", m.getOrDefault("member_name", ""));
                r.put("invoice_no", rc.get("invoice_no"));
                r.put("payment_method", rc.getOrDefault("payment_method", ""));
                r.put("amount", rc.get("amount"));
                rows.add(r);
                total += num(rc, "amount");
            }
            rows.sort(Comparator.comparing((Map<String, String> r) -> r.get("entry_date")).reversed());
            for (Map<String, String> r : rows) r.put("total", amount(total));
            return page(rows, q, 40);
        });
        s.on("api/exp_range.php", q -> {
            Predicate<LocalDate> in = period(q, "collection", "date", "date1", "date2");
            List<Map<String, String>> rows = new ArrayList<>();
            double total = 0;
            for (Map<String, String> e : expenses(s, q)) {
                if (date(e, "date") == null || !in.test(date(e, "date"))) continue;
                Map<String, String> r = new LinkedHashMap<>();
                r.put("exp_id", e.get("id"));
                r.put("gym_id", e.get("gym_id"));
                r.put("date", e.get("date"));
                r.put("description", e.get("title"));
                r.put("amount", amount(sum(e)));
                rows.add(r);
                total += sum(e);
            }
            for (Map<String, String> r : rows) r.put("total", amount(total));
            return page(rows, q, 40);
        });
        s.on("api/expenses.php", q -> {
            List<Map<String, String>> all = s.table("expenses");
            Map<String, String> e = where(where(all, eq("gym_id", q.get("gymid"))), eq("id", q.get("exp_id"))).stream().findFirst().orElse(null);
            switch (q.get("type")) {
                case "view": {
                    Predicate<LocalDate> in = period(q, "collection", "date", "date1", "date2");
                    List<Map<String, Object>> rows = new ArrayList<>();
                    for (Map<String, String> x : expenses(s, q)) {
                        if (date(x, "date") == null || !in.test(date(x, "date"))) continue;
                        Map<String, Object> r = new LinkedHashMap<>();
                        r.put("exp_id", x.get("id"));
                        r.put("gym_id", x.get("gym_id"));
                        r.put("org_id", x.get("org_id"));
                        r.put("date", x.get("date"));
                        r.put("title", x.get("title"));
                        r.put("sum_amount", amount(sum(x)));
                        List<Map<String, String>> items = new ArrayList<>();
                        for (String[] it : items(x)) {
                            items.add(Map.of("description", it[0], "amount", it[1], "user_id", it[2],
                                    "user_name", row(s, "users", it[2]).getOrDefault("name", "")));
                        }
                        r.put("items", items);
                        rows.add(r);
                    }
                    return rows;
                }
                case "add":
                case "edit":
                    if (q.get("title").isEmpty()) return answer(false, "msg", "Title is required");
                    if (q.get("type").equals("add")) {
                        e = new LinkedHashMap<>();
                        e.put("id", nextId(all));
                        e.put("gym_id", q.get("gymid"));
                        all.add(e);
                    } else if (e == null) {
                        return answer(false, "msg", "Expense not found");
                    }
                    e.put("org_id", q.get("org_id"));
                    e.put("date", q.get("date"));
                    e.put("title", q.get("title"));
                    e.put("description", q.get("description"));
                    e.put("log_by", q.get("log_by"));
                    e.put("amount", amount(sum(e)));
                    return answer(true, "msg", q.get("type").equals("add") ? "Expense added" : "Expense updated");
                case "delete":
                    if (e == null) return answer(false, "msg", "Expense not found", "error_msg", "Expense not found");
                    all.remove(e);
                    return answer(true, "msg", "Expense deleted");
                default:
                    return answer(false, "msg", "Unknown type", "error_msg", "Unknown type");
            }
        });
    }

    /** The gym's expenses, newest first. */
    static List<Map<String, String>> expenses(BackendServer s, BackendServer.Req q) {
        List<Map<String, String>> rows = where(where(s.table("expenses"), eq("gym_id", q.get("gymid"))), inOrg(q));
        rows.sort(Comparator.comparing((Map<String, String> e) -> e.get("date")).thenComparing(e -> num(e, "id")).reversed());
        return rows;
    }

    /** An expense's line items, stored as the app sends them: "name,amount,user id~…". */
    static List<String[]> items(Map<String, String> e) {
        List<String[]> items = new ArrayList<>();
        for (String it : e.getOrDefault("description", "").split("~")) {
            String[] f = (it + ",,").split(",", -1);
            if (!f[0].trim().isEmpty()) items.add(new String[] {f[0].trim(), f[1].trim(), f[2].trim()});
        }
        return items;
    }

    static double sum(Map<String, String> e) {
        return items(e).stream().mapToDouble(it -> num(Map.of("a", it[1]), "a")).sum();
    }

    /**
     * Table attendance: one row a punch (punchingcode = a member's or a staff member's id, type member|staff,
     * date, time, punch_by, log_by). The app sends no type: members' and staff members' ids are distinct, so the
     * id is a member's when the gym has such a member, else a staff member's.
     */
    static void attendance(BackendServer s) {
        s.on("api/add_attendance.php", q -> {
            String code = q.get("punchingcode"), gymId = q.get("gymid");
            boolean member = !where(where(s.table("members"), eq("gym_id", gymId)), eq("id", code)).isEmpty();
            boolean staff = !member && !where(where(s.table("users"), eq("gym_id", gymId)), eq("id", code)).isEmpty();
            if (!member && !staff) return answer(false, "msg", "Not found", "error_msg", "No member or staff with this code");
            List<Map<String, String>> rows = s.table("attendance");
            Map<String, String> r = new LinkedHashMap<>();
            r.put("id", String.valueOf(rows.stream().mapToLong(a -> (long) Endpoints.num(a, "id")).max().orElse(0) + 1));
            r.put("gym_id", gymId);
            r.put("org_id", q.get("org_id"));
            r.put("punchingcode", code);
            r.put("type", member ? "member" : "staff");
            r.put("date", q.get("date"));
            r.put("time", q.get("time"));
            r.put("punch_by", q.get("punch_by"));
            r.put("log_by", q.get("log_by"));
            rows.add(r);
            return answer(true, "msg", "Attendance marked");
        });
        // A person's punches, newest first; within a day they alternate IN, OUT.
        s.on("api/view_logs.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            List<Map<String, String>> all = punches(s, q.get("gymid"), q.get("id"));
            for (Map<String, String> a : all) {
                List<Map<String, String>> day = where(all, eq("date", a.get("date")));
                rows.add(0, Map.of("log_date", a.get("date"), "log_time", a.get("time"),
                        "status", day.indexOf(a) % 2 == 0 ? "IN" : "OUT"));
            }
            return rows;
        });
        s.on("api/today_logs.php", q -> {
            String today = LocalDate.now().toString(), type = q.get("type");
            List<Map<String, String>> todays = where(where(where(where(s.table("attendance"), eq("gym_id", q.get("gymid"))),
                    inOrg(q)), eq("date", today)), eq("type", type));
            List<Map<String, Object>> rows = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (Map<String, String> a : todays) {
                String id = a.get("punchingcode");
                if (seen.contains(id)) continue;
                seen.add(id);
                List<Map<String, String>> day = where(todays, eq("punchingcode", id));
                List<String> logs = new ArrayList<>();
                for (Map<String, String> d : day) logs.add(d.get("time"));
                Map<String, String> first = day.get(0), last = day.get(day.size() - 1);
                Map<String, Object> r = new LinkedHashMap<>();
                if (type.equals("member")) {
                    List<Map<String, String>> ms = where(s.table("members"), eq("id", id));
                    if (ms.isEmpty()) continue;
                    Map<String, String> m = ms.get(0);
                    LocalDate end = null;
                    for (Map<String, String> p : where(where(s.table("member_plans"), eq("member_id", id)), eq("type", "gym"))) {
                        LocalDate e = date(p, "end_date");
                        if (e != null && (end == null || e.isAfter(end))) end = e;
                    }
                    r.put("join_date", m.getOrDefault("date", ""));
                    r.put("expiry_date", end == null ? "" : end.toString());
                    r.put("mem_id", m.get("mem_id"));
                    r.put("image", m.getOrDefault("image", ""));
                    r.put("mem_name", m.get("member_name"));
                    r.put("contact", m.get("cell_phone"));
                    r.put("expired_in", end == null ? "" : String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), end)));
                    r.put("prefix_name", m.getOrDefault("m_prefix", ""));
                } else {
                    List<Map<String, String>> us = where(s.table("users"), eq("id", id));
                    if (us.isEmpty()) continue;
                    r.put("trainer_name", us.get(0).get("name"));
                    r.put("trainer_id", id);
                    r.put("contact", us.get(0).get("phone_no"));
                }
                r.put("in_time", today + " " + first.get("time"));
                r.put("out_time", day.size() > 1 ? today + " " + last.get("time") : "");
                r.put("all_logs", logs);
                rows.add(r);
            }
            return rows;
        });
    }

    /** A person's punches in the order they were made. */
    static List<Map<String, String>> punches(BackendServer s, String gymId, String id) {
        List<Map<String, String>> rows = new ArrayList<>(where(where(s.table("attendance"), eq("gym_id", gymId)), eq("punchingcode", id)));
        rows.sort((a, b) -> (a.get("date") + " " + a.get("time")).compareTo(b.get("date") + " " + b.get("time")));
        return rows;
    }
}
