/*
 * Backend stand-in (see BackendServer): invoices, payments, renewals, upgrades, add-ons, freeze requests and dues, written from the app's callers
 * (each reads the parameters the app sends and answers with the fields the app reads, from the stored rows).
 *
 * The invoice model: table "payments" holds one row per invoice (its plan, dates and the bill's parts: plan_amount,
 * enrollment_fee, surcharge, discount_amount, tax_amount, tax_include), table "receipts" each payment on an invoice.
 * An invoice's total, paid and due amounts are computed from these (settle keeps paid_amount and due_amount, which
 * other endpoints read, in step with the receipts).
 */
package backend;

import static backend.Endpoints.amount;
import static backend.Endpoints.answer;
import static backend.Endpoints.date;
import static backend.Endpoints.eq;
import static backend.Endpoints.inOrg;
import static backend.Endpoints.num;
import static backend.Endpoints.where;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BillingEndpoints {
    private BillingEndpoints() {}

    static final String[] PAY = {"payment_method", "cheque_no", "bank_name", "cheque_date", "card_no",
            "card_transaction_detail", "online_payment_method", "transaction_detail"};

    /** The first non-empty one of the parameters: callers send the same figure under different names. */
    static String param(BackendServer.Req q, String... keys) {
        for (String k : keys) if (!q.get(k).isEmpty()) return q.get(k);
        return "";
    }

    static double d(String v) {
        try { return Double.parseDouble(v); } catch (NumberFormatException e) { return 0; }
    }

    static String nextId(List<Map<String, String>> rows) {
        long max = 0;
        for (Map<String, String> r : rows) max = Math.max(max, (long) num(r, "id"));
        return String.valueOf(max + 1);
    }

    static Map<String, String> row(BackendServer s, String table, String id) {
        List<Map<String, String>> rows = where(s.table(table), eq("id", id));
        return rows.isEmpty() ? new LinkedHashMap<>() : rows.get(0);
    }

    static Map<String, String> invoice(BackendServer s, String gymId, String invoiceNo) {
        List<Map<String, String>> rows = where(where(s.table("payments"), eq("gym_id", gymId)), eq("invoice_no", invoiceNo));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** What the invoice bills: plan + enrollment fee + surcharge - discount, plus the tax unless the price includes it. */
    static double total(Map<String, String> inv) {
        if ("1".equals(inv.get("deleted"))) return 0;
        double net = num(inv, "plan_amount") + num(inv, "enrollment_fee") + num(inv, "surcharge") - num(inv, "discount_amount");
        return "1".equals(inv.get("tax_include")) ? net : net + num(inv, "tax_amount");
    }

    static double paid(BackendServer s, Map<String, String> inv) {
        return where(where(s.table("receipts"), eq("gym_id", inv.get("gym_id"))), eq("invoice_no", inv.get("invoice_no"))).stream()
                .filter(r -> !"1".equals(r.get("cancelled"))).mapToDouble(r -> num(r, "amount")).sum();
    }

    /** Puts the invoice's paid and due amounts (and its plan rows' paid amount) in step with its receipts. */
    static void settle(BackendServer s, Map<String, String> inv) {
        double paid = paid(s, inv);
        inv.put("paid_amount", amount(paid));
        inv.put("due_amount", amount(total(inv) - paid));
        for (Map<String, String> p : where(where(s.table("member_plans"), eq("gym_id", inv.get("gym_id"))), eq("invoice_no", inv.get("invoice_no")))) {
            p.put("paid_amount", amount(paid));
        }
    }

    /** A receipt (one payment on an invoice) from the PAY fields the app posts. */
    static Map<String, String> addReceipt(BackendServer s, BackendServer.Req q, Map<String, String> inv, double paid, String date) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", nextId(s.table("receipts")));
        r.put("gym_id", inv.get("gym_id"));
        r.put("org_id", inv.get("org_id"));
        r.put("member_id", inv.get("member_id"));
        r.put("invoice_no", inv.get("invoice_no"));
        r.put("entry_date", date);
        r.put("amount", amount(paid));
        for (String k : PAY) r.put(k, q.get(k));
        r.put("details", param(q, "details", "detail"));
        r.put("cancelled", "0");
        r.put("remark", "");
        r.put("log_by", q.get("log_by"));
        s.table("receipts").add(r);
        return r;
    }

    /**
     * Creates an invoice for a member's plan from the fields the app posts (add_member, member_renewal, upgrade_member,
     * add_addon, GymPlan), with its member_plans row and its first receipt (the paid amount). type: gym, pt or groupx.
     * The app posts the price it billed as amount (plan_amount from add-ons) and the bill's due as paid + due; with the
     * tax included (and a tax chosen) amount is the discounted price without its tax, so the plan price is worked back.
     */
    static Map<String, String> createInvoice(BackendServer s, BackendServer.Req q, String memberId, String type) {
        return createInvoice(s, q, memberId, type, null);
    }

    /**
     * The bill's parts from what the app posts: the price (amount; with the tax included and a tax chosen, the app posts
     * the discounted price without its tax unless amountIsPrice), enrollment fee, surcharge, discount and tax. The app's
     * own bill (paid + due) gives the discount where it is a percent (screens take it of different bases).
     */
    static void parts(Map<String, String> inv, BackendServer.Req q, double amt, boolean amountIsPrice) {
        boolean incl = "1".equals(q.get("tax_include"));
        double tax = d(q.get("tax_amount")), enroll = num(inv, "enrollment_fee"), surcharge = num(inv, "surcharge");
        double billed = d(q.get("paid_amount")) + d(q.get("due_amount"));
        amountIsPrice = amountIsPrice || !incl || tax == 0;
        double dv = d(q.get("discount"));
        double disc = !q.get("discount_amount").isEmpty() ? d(q.get("discount_amount"))
                : q.get("discount_type").equals("amount") ? dv
                : !q.get("discount_type").equals("percent") ? 0
                : !q.p.containsKey("due_amount") ? (amt + enroll) * dv / 100
                : amountIsPrice ? amt + enroll + surcharge + (incl ? 0 : tax) - billed
                : (billed - enroll - surcharge) * dv / (100 - dv);
        double price = amountIsPrice ? amt : billed - enroll - surcharge + disc;
        inv.put("plan_amount", amount(Math.round(price)));
        inv.put("discount_type", q.get("discount_type"));
        inv.put("discount", q.get("discount"));
        inv.put("discount_amount", amount(Math.round(disc)));
        inv.put("tax_id", param(q, "tax_string", "tax_id"));
        inv.put("tax_include", incl ? "1" : "0");
        inv.put("tax_amount", amount(tax));
    }

    /** As above; plan: the member's plan row an upgrade changes (null: a new plan row). */
    static Map<String, String> createInvoice(BackendServer s, BackendServer.Req q, String memberId, String type, Map<String, String> plan) {
        Map<String, String> member = row(s, "members", memberId);
        Map<String, String> master = row(s, "plans", q.get("plan_id"));
        String org = param(q, "org_id");
        if (org.isEmpty() || org.equals("all")) org = member.getOrDefault("org_id", "");
        String date = param(q, "date", "entry_date");
        if (date.isEmpty()) date = LocalDate.now().toString();

        Map<String, String> inv = new LinkedHashMap<>();
        String id = nextId(s.table("payments"));
        inv.put("id", id);
        inv.put("gym_id", q.get("gymid"));
        inv.put("org_id", org);
        inv.put("member_id", memberId);
        inv.put("invoice_no", "INV" + id);
        inv.put("bill_date", date);
        inv.put("type", type);
        inv.put("plan_id", q.get("plan_id"));
        inv.put("plan_name", master.getOrDefault("plan_name", ""));
        inv.put("start_date", param(q, "start_date", "plan_start_date"));
        inv.put("expiry_date", param(q, "expiry_date", "plan_expiry_date"));
        inv.put("trainer_id", param(q, "trainer_id", "trainer"));
        inv.put("trainer_shift", q.get("trainer_shift"));
        inv.put("enrollment_fee", amount(d(q.get("enrollment_fee"))));
        inv.put("surcharge", amount(d(param(q, "sir_charge_amt", "surcharge"))));
        parts(inv, q, d(param(q, "amount", "plan_amount")), false);
        inv.put("payment_method", q.get("payment_method"));
        inv.put("details", q.get("details"));
        inv.put("reminder_date", q.get("reminder_date"));
        inv.put("deleted", "0");
        inv.put("log_by", q.get("log_by"));
        s.table("payments").add(inv);

        if (plan == null) {
            plan = new LinkedHashMap<>();
            plan.put("id", nextId(s.table("member_plans")));
            for (String k : new String[] {"gym_id", "org_id", "member_id", "type", "start_date"}) plan.put(k, inv.get(k));
            for (String k : new String[] {"invoice_no", "tax_include", "plan_amount", "enrollment_fee", "tax_amount", "discount_amount"}) plan.put(k, inv.get(k));
            s.table("member_plans").add(plan);
        }
        for (String k : new String[] {"plan_id", "plan_name", "trainer_id"}) plan.put(k, inv.get(k));
        plan.put("end_date", inv.get("expiry_date"));

        double paid = d(q.get("paid_amount"));
        if (paid > 0) addReceipt(s, q, inv, paid, date);
        settle(s, inv);
        return inv;
    }

    /** The invoice print (BILL fields): the member, the organisation and the invoice's computed totals. */
    static Map<String, String> bill(BackendServer s, Map<String, String> inv) {
        Map<String, String> m = row(s, "members", inv.get("member_id"));
        Map<String, String> o = row(s, "orgs", inv.get("org_id"));
        double tax = num(inv, "tax_amount"), total = total(inv);
        double paid = paid(s, inv);
        return answer(true, "invoice_no", inv.get("invoice_no"), "member_name", m.getOrDefault("member_name", ""),
                "member_address", m.getOrDefault("member_address", ""), "cell_phone", m.getOrDefault("cell_phone", ""),
                "gmail", m.getOrDefault("gmail", ""), "comp_name", m.getOrDefault("company_name", ""),
                "comp_gst", m.getOrDefault("comp_gst", ""), "org_name", o.getOrDefault("name", ""),
                "org_logo", o.getOrDefault("logo", ""), "gst_no", o.getOrDefault("gst_no", ""),
                "address", o.getOrDefault("address", ""), "address2", o.getOrDefault("address2", ""),
                "city", o.getOrDefault("city", ""), "state", o.getOrDefault("state", ""), "email", o.getOrDefault("email", ""),
                "phone", o.getOrDefault("phone", ""), "website", o.getOrDefault("website", ""),
                "date", inv.get("bill_date"), "mem_id", m.getOrDefault("mem_id", ""), "program_name", inv.getOrDefault("plan_name", ""),
                "start_date", inv.getOrDefault("start_date", ""), "expiry_date", inv.getOrDefault("expiry_date", ""),
                "amount", amount(num(inv, "plan_amount")), "surcharge", amount(num(inv, "surcharge")),
                "enrollment_fee", amount(num(inv, "enrollment_fee")), "discount_amount", amount(num(inv, "discount_amount")),
                "taxable_amount", amount(total - tax),
                "plan_amt", amount(num(inv, "plan_amount")), "tax_id", inv.getOrDefault("tax_id", ""),
                "tax_include", inv.getOrDefault("tax_include", "0"), "tax_amount", amount(tax),
                "final_amount_debit", amount(total), "final_amount_credit", amount(paid), "due_amount", amount(total - paid),
                "tc_view", o.getOrDefault("tc_view", "0"), "terms", o.getOrDefault("terms", ""), "gym_id", inv.get("gym_id"),
                "freebies", String.join(", ", where(where(s.table("freebies"), eq("gym_id", inv.get("gym_id"))), eq("plan_id", inv.getOrDefault("plan_id", "")))
                        .stream().map(f -> f.get("freebies_name")).toArray(String[]::new)),
                "msg", "Invoice");
    }

    /** A member's invoice as member_invoice.php lists it. */
    static Map<String, String> invoiceRow(BackendServer s, Map<String, String> inv) {
        Map<String, String> m = row(s, "members", inv.get("member_id"));
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", inv.get("id"));
        r.put("mem_id", m.getOrDefault("mem_id", ""));
        r.put("gym_id", inv.get("gym_id"));
        r.put("entry_date", inv.get("bill_date"));
        r.put("invoice_no", inv.get("invoice_no"));
        r.put("plan_id", inv.getOrDefault("plan_id", ""));
        r.put("plan_name", inv.getOrDefault("plan_name", ""));
        r.put("plan_type", inv.getOrDefault("type", "gym"));
        r.put("plan_amt", amount(num(inv, "plan_amount")));
        r.put("enrollment_fee", amount(num(inv, "enrollment_fee")));
        r.put("tax_amount", amount(num(inv, "tax_amount")));
        r.put("tax_include", inv.getOrDefault("tax_include", "0"));
        r.put("tax_id", inv.getOrDefault("tax_id", ""));
        r.put("discount_type", inv.getOrDefault("discount_type", ""));
        r.put("discount", inv.getOrDefault("discount", ""));
        r.put("discount_amount", amount(num(inv, "discount_amount")));
        r.put("paid_amount", amount(paid(s, inv)));
        r.put("due_amount", amount(total(inv) - paid(s, inv)));
        r.put("payment_method", inv.getOrDefault("payment_method", ""));
        r.put("details", inv.getOrDefault("details", ""));
        r.put("start_datee", inv.getOrDefault("start_date", ""));
        r.put("expiry_date", inv.getOrDefault("expiry_date", ""));
        return r;
    }

    static void register(BackendServer s) {
        s.on("api/member_invoice.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> inv : where(where(s.table("payments"), eq("gym_id", q.get("gymid"))), eq("member_id", q.get("id")))) {
                if (!"1".equals(inv.get("deleted"))) rows.add(invoiceRow(s, inv));
            }
            return rows;
        });
        s.on("api/view_orderbill.php", q -> {
            Map<String, String> inv = invoice(s, q.get("gymid"), q.get("invoice_no"));
            return inv == null ? answer(false, "msg", "Invoice not found", "error_msg", "Invoice not found") : bill(s, inv);
        });
        s.on("api/view_payments.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> inv : where(where(s.table("payments"), eq("gym_id", q.get("gymid"))), eq("id", q.get("bill")))) {
                for (Map<String, String> r : receipts(s, inv)) rows.add(Map.of("id", r.get("id"), "entry_date", r.get("entry_date"),
                        "amount", r.get("amount"), "payment_method", r.getOrDefault("payment_method", ""), "invoice_no", r.get("invoice_no")));
            }
            return rows;
        });
        s.on("api/member_renewal.php", q -> {
            if (row(s, "members", q.get("member_id")).isEmpty()) return answer(false, "error_msg", "Member not found");
            Map<String, String> inv = createInvoice(s, q, q.get("member_id"), "gym");
            return answer(true, "msg", "Plan renewed", "error_msg", "", "invoice_no", inv.get("invoice_no"));
        });
        s.on("api/add_addon.php", q -> {
            if (row(s, "members", q.get("member_id")).isEmpty()) return answer(false, "msg", "Member not found", "error_msg", "Member not found");
            Map<String, String> inv = createInvoice(s, q, q.get("member_id"), q.get("plan_type").equalsIgnoreCase("pt") ? "pt" : "groupx");
            return answer(true, "msg", "Add-on saved", "invoice_no", inv.get("invoice_no"));
        });
        s.on("api/upgrade_member.php", q -> {
            String type = q.get("type").toLowerCase();
            Map<String, String> plan = type.equals("gym") ? gymPlan(s, q.get("member_id")) : null;
            for (Map<String, String> p : where(where(s.table("member_plans"), eq("member_id", q.get("member_id"))), eq("type", type))) {
                // Of the member's plans under that id, the latest (an ended one is not upgraded over a running one).
                if (!type.equals("gym") && p.get("plan_id").equals(q.get("old_plan"))
                        && (plan == null || p.getOrDefault("end_date", "").compareTo(plan.getOrDefault("end_date", "")) >= 0)) plan = p;
            }
            if (plan == null) return answer(false, "error_msg", "No plan to upgrade");
            createInvoice(s, q, q.get("member_id"), type, plan);
            return answer(true, "msg", "Plan upgraded", "error_msg", "");
        });
        s.on("api/mem_plan.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> p : where(where(s.table("member_plans"), eq("gym_id", q.get("gymid"))), eq("member_id", q.get("id")))) {
                if (p.get("type").equalsIgnoreCase(q.get("type"))) rows.add(Map.of("plan_name", p.get("plan_name"), "plan_id", p.get("plan_id")));
            }
            return rows;
        });
        s.on("api/add_partpayment.php", q -> {
            Map<String, String> inv = invoice(s, q.get("gymid"), q.get("invoice_no"));
            if (inv == null || "1".equals(inv.get("deleted"))) return answer(false, "error_msg", "Invoice not found");
            addReceipt(s, q, inv, d(q.get("amount")), q.get("entry_date"));
            if (!q.get("reminder_date").isEmpty()) inv.put("reminder_date", q.get("reminder_date"));
            settle(s, inv);
            return answer(true, "msg", "Payment added", "error_msg", "");
        });
        s.on("api/delete_payment.php", q -> {
            Map<String, String> inv = invoice(s, q.get("gymid"), q.get("invoice_no"));
            if (inv == null || !s.table("receipts").removeIf(eq("id", q.get("id")).and(eq("invoice_no", q.get("invoice_no")))))
                return answer(false, "error_msg", "Payment not found");
            settle(s, inv);
            return answer(true, "msg", "Payment deleted", "error_msg", "");
        });
        s.on("api/edit_invoice.php", q -> editInvoice(s, q));
        s.on("api/edit_bill.php", q -> editInvoice(s, q));
        s.on("api/edit_addon.php", q -> editInvoice(s, q));
        s.on("api/view_invoice.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> inv : newest(where(where(s.table("payments"), eq("gym_id", q.get("gymid"))), inOrg(q)), "bill_date")) {
                List<Map<String, String>> rs = receipts(s, inv);
                rows.add(Map.of("id", inv.get("id"), "invoice_no", inv.get("invoice_no"), "entry_date", inv.get("bill_date"),
                        "member_name", row(s, "members", inv.get("member_id")).getOrDefault("member_name", ""),
                        "reference", rs.isEmpty() ? "" : reference(rs.get(0)), "paid_amount", amount(paid(s, inv)),
                        "payment_method", inv.getOrDefault("payment_method", ""), "deleted", inv.getOrDefault("deleted", "0")));
            }
            return rows;
        });
        s.on("api/update_invoice.php", q -> {
            List<Map<String, String>> found = where(where(s.table("payments"), eq("gym_id", q.get("gymid"))), eq("id", q.get("delete")));
            if (found.isEmpty()) return answer(false, "error_msg", "Invoice not found");
            Map<String, String> inv = found.get(0);
            inv.put("deleted", "1");
            for (Map<String, String> r : receipts(s, inv)) {
                r.put("cancelled", "1");
                r.put("remark", "Invoice deleted");
            }
            settle(s, inv);
            return answer(true, "msg", "Invoice deleted", "error_msg", "");
        });
        s.on("api/view_receipt.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> r : newest(where(where(s.table("receipts"), eq("gym_id", q.get("gymid"))), inOrg(q)), "entry_date")) {
                rows.add(Map.of("id", r.get("id"), "invoice_no", r.get("invoice_no"), "entry_date", r.get("entry_date"),
                        "member_name", row(s, "members", r.get("member_id")).getOrDefault("member_name", ""), "reference", reference(r),
                        "amount", r.get("amount"), "payment_method", r.getOrDefault("payment_method", ""),
                        "cancelled", r.getOrDefault("cancelled", "0"), "remark", r.getOrDefault("remark", "")));
            }
            return rows;
        });
        s.on("api/update_receipt.php", q -> {
            List<Map<String, String>> found = where(where(s.table("receipts"), eq("gym_id", q.get("gymid"))), eq("id", q.get("delete")));
            if (found.isEmpty()) return answer(false, "error_msg", "Receipt not found");
            found.get(0).put("cancelled", "1");
            found.get(0).put("remark", q.get("remark"));
            Map<String, String> inv = invoice(s, q.get("gymid"), found.get(0).get("invoice_no"));
            if (inv != null) settle(s, inv);
            return answer(true, "msg", "Receipt cancelled", "error_msg", "");
        });
        s.on("api/due_report.php", q -> {
            List<Map<String, String>> dues = new ArrayList<>();
            for (Map<String, String> inv : newest(where(where(s.table("payments"), eq("gym_id", q.get("gymid"))), inOrg(q)), "bill_date")) {
                boolean gym = inv.getOrDefault("type", "gym").equals("gym");
                if (gym == q.get("type").equals("gym") && total(inv) - paid(s, inv) > 0) dues.add(inv);
            }
            int page = q.get("page").isEmpty() ? 1 : Integer.parseInt(q.get("page"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> inv : dues.subList(Math.min(dues.size(), (page - 1) * 50), Math.min(dues.size(), page * 50))) {
                Map<String, String> m = row(s, "members", inv.get("member_id"));
                Map<String, String> r = new LinkedHashMap<>();
                r.put("id", inv.get("member_id"));
                for (String k : new String[] {"image", "member_name", "member_address", "cell_phone"}) r.put(k, m.getOrDefault(k, ""));
                r.put("amount", amount(total(inv)));
                r.put("paid_amount", amount(paid(s, inv)));
                r.put(q.get("type").equals("gym") ? "tax" : "pt_tax", amount(num(inv, "tax_amount")));
                r.put(q.get("type").equals("gym") ? "start_date" : "addon_start_date", inv.get("start_date"));
                r.put(q.get("type").equals("gym") ? "expiry_date" : "addon_expiry_date", inv.get("expiry_date"));
                r.put("due_amount", amount(total(inv) - paid(s, inv)));
                rows.add(r);
            }
            return rows;
        });
        s.on("api/freeze_request.php", q -> freeze(s, q));
    }

    /** The rows, the latest (by the date key, then the id) first. */
    static List<Map<String, String>> newest(List<Map<String, String>> rows, String dateKey) {
        List<Map<String, String>> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((Map<String, String> r) -> r.getOrDefault(dateKey, "")).thenComparing(r -> num(r, "id")).reversed());
        return sorted;
    }

    static List<Map<String, String>> receipts(BackendServer s, Map<String, String> inv) {
        return where(where(where(s.table("receipts"), eq("gym_id", inv.get("gym_id"))), eq("invoice_no", inv.get("invoice_no"))), eq("cancelled", "0"));
    }

    /** A payment's reference: its cheque number or transaction detail. */
    static String reference(Map<String, String> r) {
        for (String k : new String[] {"cheque_no", "card_transaction_detail", "transaction_detail"}) {
            if (!r.getOrDefault(k, "").isEmpty()) return r.get(k);
        }
        return "";
    }

    /** edit_invoice, edit_bill and edit_addon: the invoice's plan, dates and bill again, and its paid amount as its one payment. */
    static Map<String, String> editInvoice(BackendServer s, BackendServer.Req q) {
        Map<String, String> inv = invoice(s, q.get("gymid"), q.get("invoice_no"));
        if (inv == null || "1".equals(inv.get("deleted"))) return answer(false, "error_msg", "Invoice not found");
        if (!q.get("plan_id").isEmpty()) {
            inv.put("plan_id", q.get("plan_id"));
            inv.put("plan_name", row(s, "plans", q.get("plan_id")).getOrDefault("plan_name", inv.get("plan_name")));
        }
        if (!param(q, "start_datee", "start_date").isEmpty()) inv.put("start_date", param(q, "start_datee", "start_date"));
        if (!q.get("expiry_date").isEmpty()) inv.put("expiry_date", q.get("expiry_date"));
        if (!q.get("entry_date").isEmpty()) inv.put("bill_date", q.get("entry_date"));
        if (!q.p.containsKey("tax_include")) q.p.put("tax_include", inv.get("tax_include"));
        parts(inv, q, d(q.get("plan_amount")), true);
        inv.put("payment_method", q.get("payment_method"));
        inv.put("details", q.get("details"));
        // An edit deletes the invoice's part payments and enters the paid amount as its one payment.
        s.table("receipts").removeAll(receipts(s, inv));
        if (d(q.get("paid_amount")) > 0) addReceipt(s, q, inv, d(q.get("paid_amount")), inv.get("bill_date"));
        for (Map<String, String> p : where(where(s.table("member_plans"), eq("gym_id", inv.get("gym_id"))), eq("invoice_no", inv.get("invoice_no")))) {
            for (String k : new String[] {"plan_id", "plan_name", "start_date", "tax_include", "plan_amount", "tax_amount", "discount_amount"}) p.put(k, inv.get(k));
            p.put("end_date", inv.get("expiry_date"));
        }
        settle(s, inv);
        return answer(true, "msg", "Invoice updated", "error_msg", "");
    }

    /** The requests' FRZ fields: the member, the member's gym plan and its invoice, and the freeze. */
    static Map<String, String> freezeRow(BackendServer s, Map<String, String> f) {
        Map<String, String> m = row(s, "members", f.get("member_id"));
        Map<String, String> plan = gymPlan(s, f.get("member_id"));
        Map<String, String> inv = plan == null ? null : invoice(s, f.get("gym_id"), plan.getOrDefault("invoice_no", ""));
        Map<String, String> r = new LinkedHashMap<>(f);
        r.put("gym_prefix", m.getOrDefault("m_prefix", ""));
        r.put("mem_id", m.getOrDefault("mem_id", ""));
        for (String k : new String[] {"member_name", "member_address", "cell_phone", "gender", "image"}) r.put(k, m.getOrDefault(k, ""));
        r.put("verify", m.getOrDefault("verify", "0"));
        r.put("start_date", plan == null ? "" : plan.get("start_date"));
        r.put("expiry_date", plan == null ? "" : plan.get("end_date"));
        r.put("plan_name", plan == null ? "" : plan.getOrDefault("plan_name", ""));
        r.put("amount", inv == null ? "0" : amount(total(inv)));
        r.put("paid_amount", inv == null ? "0" : amount(paid(s, inv)));
        r.put("due_amount", inv == null ? "0" : amount(total(inv) - paid(s, inv)));
        return r;
    }

    /** The member's gym plan that ends last. */
    static Map<String, String> gymPlan(BackendServer s, String memberId) {
        Map<String, String> last = null;
        for (Map<String, String> p : where(where(s.table("member_plans"), eq("member_id", memberId)), eq("type", "gym"))) {
            if (last == null || date(p, "end_date") != null && date(p, "end_date").isAfter(date(last, "end_date"))) last = p;
        }
        return last;
    }

    static Object freeze(BackendServer s, BackendServer.Req q) {
        List<Map<String, String>> all = s.table("freeze_requests");
        switch (q.get("type")) {
            case "view": {
                List<Map<String, String>> rows = where(all, eq("gym_id", q.get("gymid")));
                if (!q.get("member_id").isEmpty()) rows = where(rows, eq("member_id", q.get("member_id")));
                else rows = where(rows, inOrg(q));
                String status = q.get("status");
                if (status.equals("pending")) rows = where(rows, eq("status", "pending"));
                else if (status.equals("done")) rows = where(rows, eq("status", "pending").negate());
                List<Map<String, String>> newest = newest(rows, "date_time"), out = new ArrayList<>();
                int from = q.get("page").isEmpty() ? 0 : Math.min(newest.size(), (Integer.parseInt(q.get("page")) - 1) * 20);
                int to = q.get("page").isEmpty() ? newest.size() : Math.min(newest.size(), from + 20);
                for (Map<String, String> f : newest.subList(from, to)) out.add(freezeRow(s, f));
                return out;
            }
            case "add": {
                if (row(s, "members", q.get("member_id")).isEmpty()) return answer(false, "error_msg", "Member not found");
                Map<String, String> f = new LinkedHashMap<>();
                f.put("id", nextId(all));
                f.put("gym_id", q.get("gymid"));
                f.put("org_id", q.get("org_id"));
                f.put("member_id", q.get("member_id"));
                f.put("date_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                f.put("status", "pending");
                f.put("f_start_date", q.get("start_date"));
                f.put("f_end_date", q.get("end_date"));
                f.put("frozen_days", "0");
                all.add(f);
                return answer(true, "msg", "Freeze request sent");
            }
            case "delete": {
                boolean removed = all.removeIf(f -> f.get("id").equals(q.get("id")) && f.get("gym_id").equals(q.get("gymid")));
                return answer(removed, "msg", removed ? "Freeze request deleted" : "Request not found");
            }
            case "update_status": {
                List<Map<String, String>> found = where(where(all, eq("id", q.get("id"))), eq("gym_id", q.get("gymid")));
                if (found.isEmpty()) return answer(false, "msg", "Request not found");
                Map<String, String> f = found.get(0);
                boolean start = q.get("status").equals("success_start");
                f.put("status", q.get("status"));
                f.put(start ? "f_start_date" : "f_end_date", q.get("f_date"));
                // The gym plan's end moves by the frozen days (from the freeze start to its end, once the end is known).
                LocalDate from = date(f, "f_start_date"), to = date(f, "f_end_date");
                long days = from == null || to == null || to.getYear() >= 3000 ? 0 : Math.max(0, ChronoUnit.DAYS.between(from, to));
                Map<String, String> plan = gymPlan(s, f.get("member_id"));
                if (plan != null && date(plan, "end_date") != null) {
                    plan.put("end_date", date(plan, "end_date").plusDays(days - (long) num(f, "frozen_days")).toString());
                    f.put("frozen_days", String.valueOf(days));
                }
                return answer(true, "msg", start ? "Freeze started" : "Freeze ended");
            }
            default:
                return answer(false, "msg", "Unknown type", "error_msg", "Unknown type");
        }
    }
}
