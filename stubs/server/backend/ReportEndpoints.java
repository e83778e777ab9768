/*
 * Backend stand-in (see BackendServer): attendance, reports and expenses, written from the app's callers
 * (each reads the parameters the app sends and answers with the fields the app reads, from the stored rows).
 */
package backend;

import static backend.Endpoints.answer;
import static backend.Endpoints.date;
import static backend.Endpoints.eq;
import static backend.Endpoints.inOrg;
import static backend.Endpoints.where;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ReportEndpoints {
    private ReportEndpoints() {}

    static void register(BackendServer s) {
        attendance(s);
    }

    /**
     * Table attendance: one row a punch (punchingcode = a member's or a staff member's id, type member|staff,
     * date, time, punch_by, log_by). The app sends no type: a QR punch whose code is the signed-in user's own id
     * is a staff punch; otherwise the id is a member's when the gym has such a member, else a staff member's.
     */
    static void attendance(BackendServer s) {
        s.on("api/add_attendance.php", q -> {
            String code = q.get("punchingcode"), gymId = q.get("gymid");
            boolean self = q.get("punch_by").equals("QRCode") && code.equals(q.get("log_by"));
            boolean member = !self && !where(where(s.table("members"), eq("gym_id", gymId)), eq("id", code)).isEmpty();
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
