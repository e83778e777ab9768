/*
 * Backend stand-in (see BackendServer): the member side: home tabs, profile, trainers, buying a plan, written from the app's callers
 * (each reads the parameters the app sends and answers with the fields the app reads, from the stored rows).
 */
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Endpoints.amount;
import static backend.Endpoints.answer;
import static backend.Endpoints.eq;
import static backend.Endpoints.num;
import static backend.Endpoints.where;

final class MemberSideEndpoints {
    private MemberSideEndpoints() {}

    static void register(BackendServer s) {
        s.on("gym/api/review_rating.php", q -> {
            if (num(q.p, "t_rating") < 1) return answer(false, "error_msg", "Please rate the trainer");
            List<Map<String, String>> mine = where(where(s.table("reviews"), eq("trainer_id", q.get("t_id"))), eq("member_id", q.get("u_id")));
            Map<String, String> r = mine.isEmpty() ? add(s, "reviews", "trainer_id", q.get("t_id"), "member_id", q.get("u_id")) : mine.get(0);
            r.put("rating", q.get("t_rating"));
            r.put("review", q.get("t_review"));
            r.put("date", LocalDate.now().toString());
            return answer(true, "msg", "Thank you for rating your trainer");
        });
        s.on("api/view_trainer.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> t : trainers(s, q.get("gymid"))) {
                if (!q.get("org_id").isEmpty() && !List.of(t.getOrDefault("org_ids", "").split(",")).contains(q.get("org_id"))) continue;
                rows.add(Map.of("id", t.get("id"), "name", t.get("name"), "rating", rating(s, t.get("id")),
                        "logo", t.getOrDefault("image", ""), "gender", t.getOrDefault("gender", "")));
            }
            return rows;
        });
        s.on("gym/api/trainer_details.php", q -> {
            List<Map<String, String>> t = where(where(s.table("users"), eq("id", q.get("t_id"))), eq("account_type", "trainer"));
            if (t.isEmpty()) return answer(false, "error_msg", "Trainer not found");
            Map<String, String> u = t.get(0);
            Map<String, Object> a = new LinkedHashMap<>(answer(true, "name", u.get("name"), "coach_type", u.getOrDefault("coach_type", ""),
                    "phone_no", u.get("phone_no"), "email", u.get("email"), "gender", u.getOrDefault("gender", ""),
                    "rating", rating(s, u.get("id")), "description", u.getOrDefault("description", ""),
                    "exprience", u.getOrDefault("exprience", "")));
            for (String kind : List.of("achivements", "gallery")) {
                List<Map<String, String>> media = new ArrayList<>();
                for (Map<String, String> m : where(where(s.table("trainer_media"), eq("trainer_id", u.get("id"))), eq("kind", kind)))
                    media.add(Map.of("id", m.get("id"), "full_attach", m.get("full_attach")));
                a.put(kind, media);
            }
            List<Map<String, String>> plans = new ArrayList<>();
            for (Map<String, String> p : where(s.table("trainer_plans"), eq("trainer_id", u.get("id"))))
                plans.add(Map.of("id", p.get("id"), "plan_id", p.get("plan_id"), "plan_name", p.get("plan_name"), "duo", p.get("duo"),
                        "price", p.get("price"), "description", p.getOrDefault("description", "")));
            a.put("plans", plans);
            return a;
        });
        s.on("gym/api/book_trainer.php", q -> {
            List<Map<String, String>> tp = where(where(s.table("trainer_plans"), eq("id", q.get("tp_id"))), eq("trainer_id", q.get("t_id")));
            if (tp.isEmpty()) return answer(false, "error_msg", "Select a plan of this trainer");
            Map<String, String> b = add(s, "trainer_bookings", "org_id", q.get("gym_id"), "trainer_id", q.get("t_id"), "tp_id", q.get("tp_id"),
                    "member_id", q.get("m_id"), "amount", q.get("amount"), "pay_mode", q.get("pay_mode"), "status", "pending",
                    "date", LocalDate.now().toString());
            return answer(true, "id", b.get("id"));
        });
        s.on("gym/api/trainer_addon.php", q -> {
            List<Map<String, String>> b = where(where(s.table("trainer_bookings"), eq("id", q.get("o_id"))), eq("member_id", q.get("member_id")));
            if (b.isEmpty() || !q.get("status").equals("success")) return answer(false, "error_msg", "Booking not found");
            Map<String, String> inv = BillingEndpoints.createInvoice(s, q, q.get("member_id"), "pt");
            for (Map<String, String> p : where(s.table("member_plans"), eq("invoice_no", inv.get("invoice_no")))) {
                p.put("tp_id", b.get(0).get("tp_id"));
                p.put("booking", "1");
            }
            b.get(0).put("status", "paid");
            return answer(true, "msg", "Trainer booked");
        });
        s.on("api/pay_code.php", q -> {
            List<Map<String, String>> c = where(where(s.table("pay_codes"), eq("gym_id", q.get("gymid"))), eq("code", q.get("code")));
            if (c.isEmpty()) return answer(false, "msg", "Invalid coupon code");
            boolean used = !where(where(s.table("payments"), eq("member_id", q.get("member_id"))), eq("pay_code", q.get("code"))).isEmpty();
            return answer(true, "id", c.get(0).get("id"), "code", c.get(0).get("code"), "amount", c.get(0).get("amount"), "status", used ? "1" : "0");
        });
        s.on("gym/api/my_booking.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> p : where(where(s.table("member_plans"), eq("type", "pt")), eq("trainer_id", q.get("trainer_id")))) {
                List<Map<String, String>> m = where(s.table("members"), eq("id", p.get("member_id")));
                List<Map<String, String>> tp = where(s.table("trainer_plans"), eq("id", p.getOrDefault("tp_id", "")));
                double com = tp.isEmpty() ? 0 : num(p, "plan_amount") * num(tp.get(0), "com_per") / 100;
                rows.add(Map.of("id", p.get("id"), "plan_name", p.get("plan_name"), "plan_start_date", p.get("start_date"),
                        "plan_expiry_date", p.get("end_date"), "member_name", m.isEmpty() ? "" : m.get(0).get("member_name"),
                        "plan_amount", p.get("plan_amount"), "com_amt", amount(com)));
            }
            return rows;
        });
        s.on("api/update_password.php", q -> {
            List<Map<String, String>> m = where(where(s.table("members"), eq("id", q.get("edit"))), eq("gym_id", q.get("gymid")));
            if (!q.get("type").equals("member") || m.isEmpty()) return answer(false, "msg", "Member not found");
            m.get(0).put("password", q.get("password"));
            return answer(true, "msg", "Password changed");
        });
    }

    /** The gym's trainers (staff users of account type trainer). */
    static List<Map<String, String>> trainers(BackendServer s, String gymId) {
        return where(where(s.table("users"), eq("gym_id", gymId)), eq("account_type", "trainer"));
    }

    /** A trainer's mean rating over the members' reviews ("0" with none). */
    static String rating(BackendServer s, String trainerId) {
        List<Map<String, String>> r = where(s.table("reviews"), eq("trainer_id", trainerId));
        return amount(r.stream().mapToDouble(x -> num(x, "rating")).average().orElse(0));
    }

    /** Stores a new row with the next id. */
    static Map<String, String> add(BackendServer s, String table, String... kv) {
        List<Map<String, String>> rows = s.table(table);
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", String.valueOf(rows.stream().mapToLong(x -> (long) num(x, "id")).max().orElse(0) + 1));
        for (int i = 0; i + 1 < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        rows.add(r);
        return r;
    }
}
