/*
 * Backend stand-in (see BackendServer): SMS and WhatsApp, subscription packs and chat, written from the app's callers
 * (each reads the parameters the app sends and answers with the fields the app reads, from the stored rows).
 */
package backend;

import static backend.Endpoints.answer;
import static backend.Endpoints.eq;
import static backend.Endpoints.inOrg;
import static backend.Endpoints.num;
import static backend.Endpoints.amount;
import static backend.Endpoints.orgName;
import static backend.Endpoints.where;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MessageEndpoints {
    private MessageEndpoints() {}

    static String nextId(List<Map<String, String>> rows) {
        return String.valueOf(rows.stream().mapToLong(r -> (long) num(r, "id")).max().orElse(0) + 1);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static void register(BackendServer s) {
        s.on("api/view_smstemplate.php", q -> where(s.table("sms_templates"), eq("gym_id", q.get("gymid"))));
        s.on("api/wsms_master.php", q -> wsmsMaster(s, q));
        s.on("api/send_sms.php", q -> send(s, q, "sms_log", "sms_credit", "sms_used", (long) Math.max(1, num(q.p, "no_of_msg"))));
        s.on("api/send_wsms.php", q -> send(s, q, "wsms_log", "wsms_credit", "wsms_used", 1));
        s.on("api/sms_history.php", q -> history(s, q, "sms_log"));
        s.on("api/smsw_history.php", q -> history(s, q, "wsms_log"));
        s.on("gym/api/viewchats.php", q -> chats(s, q));
        s.on("api/sms_subscription.php", q -> subscription(s, q));
    }

    /** A pack ordered (pending) and its order status; a paid SMS ("sms") or WhatsApp ("mms") pack adds its count to the gym's credit. */
    static Object subscription(BackendServer s, BackendServer.Req q) {
        List<Map<String, String>> rows = s.table("sms_subscriptions");
        if (q.get("type").equals("add")) {
            Map<String, String> r = new LinkedHashMap<>();
            r.put("id", nextId(rows));
            r.put("order_id", "ORD" + q.get("gymid") + "-" + r.get("id"));
            for (String k : new String[] {"subs_id", "payment_mode", "subs_type", "cur_date", "exp_date", "n_sms", "amount", "status", "muid", "log_by"}) r.put(k, q.get(k));
            r.put("gym_id", q.get("gymid"));
            r.put("org_id", q.get("gym_id"));
            rows.add(r);
            return answer(true, "id", r.get("id"), "order_id", r.get("order_id"), "msg", "Order placed");
        }
        List<Map<String, String>> found = where(where(rows, eq("id", q.get("id"))), eq("gym_id", q.get("gymid")));
        if (found.isEmpty() || !found.get(0).get("order_id").equals(q.get("order_id"))) return answer(false, "msg", "Order not found");
        Map<String, String> r = found.get(0);
        if (!r.get("status").equals("pending")) return answer(false, "msg", "Order already " + r.get("status"));
        r.put("status", q.get("trans_status"));
        if (!r.get("status").equals("success")) return answer(true, "msg", "Payment failed, the order is cancelled");
        Map<String, String> gym = where(s.table("gyms"), eq("id", r.get("gym_id"))).get(0);
        String credit = r.get("subs_id").equals("mms") ? "wsms_credit" : "sms_credit";
        gym.put(credit, amount(num(gym, credit) + num(r, "n_sms")));
        return answer(true, "msg", "Payment received, " + r.get("n_sms") + " messages added");
    }

    static Object wsmsMaster(BackendServer s, BackendServer.Req q) {
        List<Map<String, String>> rows = s.table("wsms_templates");
        String action = q.get("action");
        if (action.equals("view")) return where(rows, eq("gym_id", q.get("gymid")));
        if (action.equals("add")) {
            if (q.get("type").isBlank() || q.get("content").isBlank()) return answer(false, "msg", "Header and content are required");
            Map<String, String> r = new LinkedHashMap<>();
            r.put("id", nextId(rows));
            r.put("gym_id", q.get("gymid"));
            r.put("type", q.get("type"));
            r.put("content", q.get("content"));
            r.put("log_by", q.get("log_by"));
            rows.add(r);
            return answer(true, "msg", "Template added");
        }
        String id = action.equals("edit") ? q.get("edit") : q.get("delete");
        List<Map<String, String>> found = where(where(rows, eq("gym_id", q.get("gymid"))), eq("id", id));
        if (found.isEmpty()) return answer(false, "msg", "Template not found", "error_msg", "Template not found");
        if (action.equals("delete")) {
            rows.remove(found.get(0));
            return answer(true, "msg", "Template deleted");
        }
        found.get(0).put("type", q.get("type"));
        found.get(0).put("content", q.get("content"));
        return answer(true, "msg", "Template updated");
    }

    /** Stores a sent message in its log, taking its count from the gym's credit that the dashboard shows. */
    static Object send(BackendServer s, BackendServer.Req q, String log, String credit, String used, long count) {
        List<Map<String, String>> gyms = where(s.table("gyms"), eq("id", q.get("gymid")));
        if (gyms.isEmpty()) return answer(false, "msg", "Gym not found", "error_msg", "Gym not found");
        Map<String, String> gym = gyms.get(0);
        if (num(gym, credit) - num(gym, used) < count) return answer(false, "msg", "Not enough message credit", "error_msg", "Not enough message credit, please buy a pack");
        gym.put(used, amount(num(gym, used) + count));
        List<Map<String, String>> rows = s.table(log);
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", nextId(rows));
        r.put("gym_id", q.get("gymid"));
        r.put("org_id", q.get("org_id"));
        r.put("date_time", now());
        r.put("mobile_no", q.get("mobile_no"));
        r.put("message", q.get("message"));
        r.put("no_of_msg", String.valueOf(count));
        r.put("type", q.get("type"));
        r.put("log_by", q.get("log_by"));
        rows.add(r);
        return answer(true, "msg", "Message sent");
    }

    static Object history(BackendServer s, BackendServer.Req q, String log) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : where(where(s.table(log), eq("gym_id", q.get("gymid"))), inOrg(q))) {
            Map<String, String> m = new LinkedHashMap<>(r);
            m.put("gym_branch", orgName(s, r.get("org_id")));
            rows.add(0, m);
        }
        return rows;
    }

    /**
     * Chat rows: from_user_id, to_user_id (empty for a member's "live" chat until a staff user takes it),
     * log_by ("member" or the staff user's type), read. Staff ids are users' ids, member ids members' ids.
     */
    static Object chats(BackendServer s, BackendServer.Req q) {
        List<Map<String, String>> rows = s.table("chats");
        String me = q.get("from_user_id");
        switch (q.get("type")) {
            case "send": {
                Map<String, String> r = new LinkedHashMap<>();
                r.put("id", nextId(rows));
                r.put("from_user_id", me);
                r.put("to_user_id", q.get("to_user_id"));
                r.put("chat_message", q.get("message"));
                r.put("timestamp", now());
                r.put("log_by", q.get("log_by"));
                r.put("chat_type", q.get("chat_type"));
                r.put("read", "0");
                rows.add(r);
                return answer(true, "msg", "Message sent", "id", r.get("id"));
            }
            case "update_to_user": {
                List<Map<String, String>> found = where(rows, eq("id", q.get("chat_id")));
                if (found.isEmpty()) return answer(false, "msg", "Chat not found");
                Map<String, String> c = found.get(0);
                if (c.get("to_user_id").isEmpty()) c.put("to_user_id", q.get("to_user_id"));
                for (Map<String, String> r : rows) {
                    if (r.get("from_user_id").equals(c.get("from_user_id")) && r.get("to_user_id").equals(c.get("to_user_id"))) r.put("read", "1");
                }
                return answer(true, "msg", "Chat updated");
            }
            case "view": {
                String other = q.get("to_user_id");
                List<Map<String, String>> out = new ArrayList<>();
                for (Map<String, String> r : rows) {
                    String f = r.get("from_user_id"), t = r.get("to_user_id");
                    if ((f.equals(me) && t.equals(other)) || (f.equals(other) && t.equals(me))) {
                        out.add(Map.of("id", r.get("id"), "chat_message", r.get("chat_message"), "timestamp", r.get("timestamp"),
                                "from_user_id", f));
                    }
                }
                return out;
            }
            default: {
                // view_users: one entry per partner, newest message first; chat_id is the partner's unread message to me, or "".
                Map<String, Map<String, String>> threads = new LinkedHashMap<>();
                for (int i = rows.size() - 1; i >= 0; i--) {
                    Map<String, String> r = rows.get(i);
                    boolean fromMember = "member".equals(r.get("log_by"));
                    String partner;
                    boolean partnerIsMember;
                    if (r.get("from_user_id").equals(me)) {
                        partner = r.get("to_user_id");
                        partnerIsMember = !fromMember;
                    } else if (r.get("to_user_id").equals(me) || (r.get("to_user_id").isEmpty() && fromMember)) {
                        partner = r.get("from_user_id");
                        partnerIsMember = fromMember;
                    } else continue;
                    if (partner.isEmpty()) continue;
                    String key = partner + (partnerIsMember ? "m" : "u");
                    Map<String, String> t = threads.get(key);
                    if (t == null) {
                        t = new LinkedHashMap<>();
                        t.put("user_id", partner);
                        t.put("log_name", name(s, partner, partnerIsMember));
                        t.put("chat_id", "");
                        t.put("chat_message", r.get("chat_message"));
                        t.put("timestamp", r.get("timestamp"));
                        threads.put(key, t);
                    }
                    if (!r.get("from_user_id").equals(me) && "0".equals(r.get("read")) && t.get("chat_id").isEmpty()) t.put("chat_id", r.get("id"));
                }
                return new ArrayList<>(threads.values());
            }
        }
    }

    static String name(BackendServer s, String id, boolean member) {
        List<Map<String, String>> found = where(s.table(member ? "members" : "users"), eq("id", id));
        return found.isEmpty() ? "" : found.get(0).getOrDefault(member ? "member_name" : "name", "");
    }
}
