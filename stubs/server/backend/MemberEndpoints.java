/*
 * Backend stand-in (see BackendServer): members and the dashboard's lists (admin side), written from the app's callers
 * (each reads the parameters the app sends and answers with the fields the app reads, from the stored rows).
 */
package backend;

import static backend.BillingEndpoints.bill;
import static backend.BillingEndpoints.createInvoice;
import static backend.BillingEndpoints.gymPlan;
import static backend.BillingEndpoints.invoice;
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
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class MemberEndpoints {
    private MemberEndpoints() {}

    static final int PAGE = 10;
    /** The frozen mark the app reads in a plan's end date. */
    static final String FROZEN = "3000-01-01";
    static final String[] PERSONAL = {"member_name", "member_address", "age", "dob", "gender", "cell_phone", "home_phone",
            "gmail", "marriage_anniversary", "uid", "company_name", "comp_gst", "batch", "vip"};

    static void register(BackendServer s) {
        s.on("api/view_member.php", q -> page(q, list(s, q)));
        s.on("api/search_member.php", q -> {
            String k = q.get("keyword").toLowerCase();
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> r : list(s, q)) {
                if (r.get("member_name").toLowerCase().contains(k) || r.get("cell_phone").contains(k) || r.get("mem_id").contains(k)) rows.add(r);
            }
            return rows;
        });
        s.on("api/next_mem_id.php", q -> {
            long next = 0, gymNext = 0;
            for (Map<String, String> m : s.table("members")) {
                next = Math.max(next, (long) num(m, "id"));
                if (m.get("gym_id").equals(q.get("gymid"))) gymNext = Math.max(gymNext, (long) num(m, "mem_id"));
            }
            Map<String, String> org = row(s, "orgs", q.get("org_id"));
            return answer(true, "next_mem_id", next + 1, "next_gym_mem_id", gymNext + 1, "enrollment", org.getOrDefault("enrollment", "0"));
        });
        s.on("api/mid_verify.php", q -> {
            boolean taken = !where(where(s.table("members"), eq("gym_id", q.get("gymid"))), eq("mem_id", q.get("mem_id"))).isEmpty();
            return taken ? answer(false, "error_msg", "Member ID already exists") : answer(true, "msg", "Member ID available");
        });
        s.on("api/add_member.php", q -> addMember(s, q));
        s.on("api/edit_member.php", q -> {
            Map<String, String> m = member(s, q.get("edit"), q.get("gymid"));
            if (m == null) return answer(false, "error_msg", "Member not found");
            if (!q.get("newmemid").isEmpty() && !q.get("newmemid").equals(m.get("mem_id"))) {
                if (!where(where(s.table("members"), eq("gym_id", q.get("gymid"))), eq("mem_id", q.get("newmemid"))).isEmpty()) {
                    return answer(false, "error_msg", "Member ID already exists");
                }
                m.put("mem_id", q.get("newmemid"));
            }
            for (String k : PERSONAL) if (q.p.containsKey(k)) m.put(k, q.get(k));
            images(m, q);
            return answer(true, "msg", "Member updated successfully");
        });
        s.on("api/otp_verify.php", q -> {
            Map<String, String> m = member(s, q.get("member_id"), q.get("gymid"));
            if (m == null) return answer(false, "error_msg", "Member not found");
            if (q.get("type").equals("resend")) {
                m.put("otp", otp());
                return answer(true, "msg", "OTP sent", "otp", m.get("otp"));
            }
            if (!q.get("otp").equals(m.get("otp"))) return answer(false, "error_msg", "Invalid OTP");
            m.put("verify", "1");
            return answer(true, "msg", "Mobile number verified");
        });
        s.on("api/member_ledger.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            Map<String, String> inv = invoice(s, q.get("gymid"), q.get("receipt_no"));
            if (inv == null) return rows;
            Map<String, String> pt = invoice(s, q.get("gymid"), q.get("receipt_pt"));
            List<Map<String, String>> receipts = where(where(s.table("receipts"), eq("gym_id", q.get("gymid"))), eq("invoice_no", inv.get("invoice_no")));
            Map<String, String> r = new LinkedHashMap<>();
            r.put("id", inv.get("id"));
            r.put("member_id", inv.get("member_id"));
            r.put("invoice_no", inv.get("invoice_no"));
            r.put("entry_date", inv.get("bill_date"));
            for (String k : BillingEndpoints.PAY) r.put(k, receipts.isEmpty() ? "" : receipts.get(0).getOrDefault(k, ""));
            for (String k : new String[] {"tax_id", "tax_amount", "discount", "discount_type", "enrollment_fee", "expiry_date", "reminder_date", "tax_include"}) {
                r.put(k, inv.getOrDefault(k, ""));
            }
            r.put("expiry_date_pt", pt == null ? "" : pt.getOrDefault("expiry_date", ""));
            r.put("start_datee", inv.getOrDefault("start_date", ""));
            r.put("paid_amount", amount(paid(s, inv)));
            r.put("amount", amount(num(inv, "plan_amount")));
            rows.add(r);
            return rows;
        });
        s.on("api/update_member.php", q -> {
            if (!q.get("delete").isEmpty()) {
                boolean removed = s.table("members").removeIf(m -> m.get("id").equals(q.get("delete")) && m.get("gym_id").equals(q.get("gymid")));
                return removed ? answer(true, "msg", "Member deleted") : answer(false, "error_msg", "Member not found");
            }
            Map<String, String> m = member(s, q.get("id"), q.get("gymid"));
            if (m == null) return answer(false, "error_msg", "Member not found");
            m.put("block", q.get("block").equals("1") ? "1" : "");
            return answer(true, "msg", q.get("block").equals("1") ? "Member blocked" : "Member unblocked");
        });
        s.on("api/freeze_member.php", q -> {
            Map<String, String> p = gymPlan(s, q.get("id"));
            LocalDate from = LocalDate.parse(q.get("f_date"));
            if (p == null || FROZEN.equals(p.get("end_date"))) return answer(false, "error_msg", "No running plan to freeze");
            long left = ChronoUnit.DAYS.between(from, date(p, "end_date"));
            if (left < 0) return answer(false, "error_msg", "The plan ends before this date");
            p.put("left_days", String.valueOf(left));
            p.put("end_date", FROZEN);
            return answer(true, "msg", "Member freezed", "left_days", left);
        });
        s.on("api/freeze_end.php", q -> {
            Map<String, String> p = gymPlan(s, q.get("id"));
            if (p == null || !FROZEN.equals(p.get("end_date"))) return answer(false, "error_msg", "Member is not freezed");
            String end = LocalDate.parse(q.get("f_end")).plusDays((long) num(p, "left_days")).toString();
            p.put("end_date", end);
            return answer(true, "msg", "Freeze ended", "new_exp", end);
        });
        s.on("api/extra_days.php", q -> {
            Map<String, String> p = gymPlan(s, q.get("member_id"));
            if (p == null || FROZEN.equals(p.get("end_date"))) return answer(false, "error_msg", "No running plan");
            p.put("end_date", date(p, "end_date").plusDays((long) BillingEndpoints.d(q.get("com_day"))).toString());
            return answer(true, "msg", q.get("com_day") + " days added");
        });
        s.on("api/sync_member.php", q -> {
            Map<String, String> m = member(s, q.get("member_id"), q.get("gymid"));
            if (m == null) return answer(false, "msg", "Member not found");
            m.put("sync", LocalDate.now().toString());
            return answer(true, "msg", "Member synced");
        });
    }

    static Map<String, String> member(BackendServer s, String id, String gymId) {
        List<Map<String, String>> rows = where(where(s.table("members"), eq("id", id)), eq("gym_id", gymId));
        return rows.isEmpty() ? null : rows.get(0);
    }

    static String otp() {
        return String.valueOf(100000 + new Random().nextInt(900000));
    }

    /**
     * Base64 images are stored by a file name under the gym's upload folder (the picture itself is not kept); an ID image
     * only by the flag "1" the app reads (it loads upload/doc/{id}-idN.jpg).
     */
    static void images(Map<String, String> m, BackendServer.Req q) {
        for (String k : new String[] {"image", "id1", "id2", "id3"}) {
            // "blank": the app's removal of the picture
            if (!q.get(k).isEmpty()) m.put(k, q.get(k).equals("blank") ? "" : k.equals("image") ? k + "_" + m.get("id") + ".png" : "1");
        }
    }

    static Object addMember(BackendServer s, BackendServer.Req q) {
        String gymId = q.get("gymid");
        if (!where(where(s.table("members"), eq("gym_id", gymId)), eq("mem_id", q.get("mem_id"))).isEmpty()) {
            return answer(false, "error_msg", "Member ID already exists");
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", nextId(s.table("members")));
        m.put("gym_id", gymId);
        m.put("org_id", q.get("org_id"));
        m.put("mem_id", q.get("mem_id"));
        m.put("m_prefix", row(s, "orgs", q.get("org_id")).getOrDefault("m_prefix", ""));
        for (String k : PERSONAL) m.put(k, q.get(k));
        m.put("date", q.get("date").isEmpty() ? LocalDate.now().toString() : q.get("date"));
        m.put("password", q.get("cell_phone"));
        images(m, q);
        Map<String, String> org = row(s, "orgs", q.get("org_id"));
        if ("1".equals(org.get("otp_verify"))) m.put("otp", otp());
        s.table("members").add(m);
        if (!q.get("vip").isEmpty()) return answer(true, "msg", "Member added successfully", "member_id", m.get("id"));
        Map<String, String> a = bill(s, createInvoice(s, q, m.get("id"), "gym"));
        a.put("msg", "Member added successfully");
        a.put("member_id", m.get("id"));
        if (m.containsKey("otp")) a.put("otp", m.get("otp"));
        return a;
    }

    /** The members of one list type, each with its gym (or PT / group X) plan and that plan's invoice. */
    static List<Map<String, String>> list(BackendServer s, BackendServer.Req q) {
        LocalDate today = LocalDate.now();
        String type = q.get("type").toLowerCase();
        String planType = type.startsWith("pt") ? "pt" : type.startsWith("groupx") ? "groupx" : "gym";
        List<Map<String, String>> rows = new ArrayList<>();
        List<Map<String, String>> members = new ArrayList<>(where(where(s.table("members"), eq("gym_id", q.get("gymid"))), inOrg(q)));
        java.util.Collections.reverse(members);
        for (Map<String, String> m : members) {
            List<Map<String, String>> plans = new ArrayList<>();
            if (planType.equals("gym")) {
                Map<String, String> p = gymPlan(s, m.get("id"));
                plans.add(p);
            } else {
                plans.addAll(where(where(s.table("member_plans"), eq("member_id", m.get("id"))), eq("type", planType)));
            }
            for (Map<String, String> p : plans) {
                LocalDate end = p == null ? null : date(p, "end_date");
                long left = end == null ? -1 : ChronoUnit.DAYS.between(today, end);
                Map<String, String> inv = p == null ? null : invoice(s, m.get("gym_id"), p.getOrDefault("invoice_no", ""));
                boolean due = inv != null && total(inv) - paid(s, inv) > 0 && date(inv, "reminder_date") != null
                        && !date(inv, "reminder_date").isAfter(today);
                boolean keep;
                switch (type) {
                    case "live": case "pt": case "groupx": keep = end != null && left >= 0; break;
                    case "expired": case "ptexp": case "groupxexp": keep = end != null && left < 0; break;
                    case "expired13": keep = left >= 1 && left <= 3; break;
                    case "expired47": keep = left >= 4 && left <= 7; break;
                    case "expired815": keep = left >= 8 && left <= 15; break;
                    case "damtreminder": keep = due; break;
                    case "birthday": keep = Endpoints.Gym.sameDay(m, "dob", today); break;
                    case "anni": keep = Endpoints.Gym.sameDay(m, "marriage_anniversary", today); break;
                    default: keep = true;
                }
                if (keep) rows.add(memberRow(s, m, p, inv));
            }
        }
        return rows;
    }

    static List<Map<String, String>> page(BackendServer.Req q, List<Map<String, String>> rows) {
        int page = q.get("page").isEmpty() ? 1 : Integer.parseInt(q.get("page"));
        int from = Math.min(rows.size(), (page - 1) * PAGE);
        return rows.subList(from, Math.min(rows.size(), from + PAGE));
    }

    static Map<String, String> memberRow(BackendServer s, Map<String, String> m, Map<String, String> p, Map<String, String> inv) {
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : new String[] {"id", "mem_id", "m_prefix", "org_id", "member_name", "member_address", "cell_phone", "home_phone",
                "gmail", "dob", "gender", "marriage_anniversary", "uid", "company_name", "comp_gst", "designation", "place_of_work",
                "emergency_name", "emergency_number", "referred_by", "date", "image", "id1", "id2", "id3", "vip", "batch"}) {
            r.put(k, m.getOrDefault(k, ""));
        }
        r.put("verify", m.getOrDefault("verify", "0"));
        r.put("block", m.getOrDefault("block", "").isEmpty() ? "null" : m.get("block"));
        Map<String, String> pt = null;
        for (Map<String, String> x : where(where(s.table("member_plans"), eq("member_id", m.get("id"))), eq("type", "pt"))) pt = x;
        Map<String, String> plan = p == null ? Map.of() : p, bill = inv == null ? Map.of() : inv;
        r.put("plan_id", plan.getOrDefault("plan_id", ""));
        r.put("plan_name", plan.getOrDefault("plan_name", ""));
        r.put("plan_type", plan.getOrDefault("type", ""));
        r.put("trainer_id", plan.getOrDefault("trainer_id", ""));
        r.put("start_date", plan.getOrDefault("start_date", ""));
        r.put("expiry_date", plan.getOrDefault("end_date", ""));
        r.put("expiry_date_pt", pt == null ? "" : pt.getOrDefault("end_date", ""));
        r.put("invoice_no", plan.getOrDefault("invoice_no", ""));
        r.put("receipt_no", plan.getOrDefault("invoice_no", ""));
        r.put("receipt_pt", pt == null ? "" : pt.getOrDefault("invoice_no", ""));
        r.put("reminder_date", bill.getOrDefault("reminder_date", ""));
        r.put("plan_amt", amount(num(bill, "plan_amount")));
        r.put("amount", inv == null ? "" : amount(total(inv)));
        r.put("paid_amount", inv == null ? "" : amount(paid(s, inv)));
        r.put("due_amount", inv == null ? "" : amount(total(inv) - paid(s, inv)));
        for (String k : new String[] {"discount_type", "discount", "discount_amount", "tax_id", "details"}) r.put(k, bill.getOrDefault(k, ""));
        Map<String, String> receipt = Map.of();
        if (inv != null) {
            for (Map<String, String> x : where(where(s.table("receipts"), eq("gym_id", inv.get("gym_id"))), eq("invoice_no", inv.get("invoice_no")))) {
                receipt = x;
                break;
            }
        }
        for (String k : BillingEndpoints.PAY) r.put(k, receipt.getOrDefault(k, bill.getOrDefault(k, "")));
        return r;
    }
}
