/*
 * Renders a stored invoice as plain text blocks: organisation, invoice number and date, bill-to
 * member, plan and amounts, with an optional logo and terms. Every value comes from the "mbill"
 * preferences and is read through line(), which drops fields that are empty or "null". Only the
 * logo's base URL comes from "appSession".
 */
package com.talvaza.ggmsmultigym.amodule.application.member.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;

/**
 * Shows the invoice its caller saved in the "mbill" preferences. Opened with isRefresh=1 after a
 * save, back leads to the member list.
 */
public class MemberInvoice extends AppCompatActivity {

    SharedPreferences bill;

    /**
     * Returns label, value and newline, or "" when the value is missing, empty or the text "null".
     * Absent fields therefore leave neither a label nor a blank line. For example, m_phone "12345"
     * gives "Phone: 12345\n", while "null" gives "".
     */
    private String line(String label, String key) {
        String value = bill.getString(key, "");
        return value.equals("") || value.equals("null") ? "" : label + value + "\n";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_member_invoice);
        getSupportActionBar().setTitle("Invoice");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bill = getSharedPreferences("mbill", MODE_PRIVATE);
        String gymUrl = getSharedPreferences("appSession", MODE_PRIVATE).getString("userGymUrl", "");

        String logo = bill.getString("m_org_logo", "");
        // With no logo file name, no load is attempted and the image view keeps its layout
        // default.
        if (!logo.equals("")) {
            // The image URL is the gym URL, then "/upload/logo/", then the stored file name.
            Picasso.with(this).load(gymUrl + "/upload/logo/" + logo).into((ImageView) findViewById(R.id.iv_logo));
        }
        ((TextView) findViewById(R.id.tv_org)).setText(line("", "m_org_name") + line("", "m_address") + line("", "m_address2")
                + line("", "m_city") + line("", "m_state") + line("Phone: ", "m_phone") + line("Email: ", "m_email")
                + line("Website: ", "m_website") + line("GST No: ", "m_gst_no"));
        ((TextView) findViewById(R.id.tv_invoice)).setText(line("Invoice No: ", "m_invoice_no") + line("Date: ", "m_date"));
        ((TextView) findViewById(R.id.tv_billto)).setText(line("Member: ", "m_member_name") + line("Member Id: ", "m_member_id")
                + line("Address: ", "m_member_address") + line("Mobile: ", "m_cell_phone") + line("Email: ", "m_gmail")
                + line("Company: ", "m_comp_name") + line("Company GST: ", "m_comp_gst"));
        ((TextView) findViewById(R.id.tv_plan)).setText(line("Plan: ", "m_program_name") + line("Start Date: ", "m_start_date")
                + line("Expiry Date: ", "m_expiry_date") + line("Freebies: ", "m_freebies"));
        ((TextView) findViewById(R.id.tv_amounts)).setText(line("Plan Amount: ", "m_plan_amt") + line("Enrollment Fee: ", "m_enrollment_fee")
                + line("Surcharge: ", "m_surcharge") + line("Discount: ", "m_discount_amount") + line("Taxable Amount: ", "m_taxable_amount")
                + line("Tax" + (bill.getString("m_tax_include", "").equals("1") ? " (included): " : ": "), "m_tax_amount")
                + line("Total: ", "m_final_amount_debit") + line("Paid: ", "m_final_amount_credit") + line("Due: ", "m_due_amount"));
        // Terms appear only when m_tc_view is "1", and they are parsed as HTML. Otherwise tv_terms
        // keeps its layout text.
        if (bill.getString("m_tc_view", "").equals("1")) {
            ((TextView) findViewById(R.id.tv_terms)).setText(Html.fromHtml(bill.getString("m_terms", "")));
        }
    }

    @Override
    public void onBackPressed() {
        // Comparing from the literal side copes with a missing extra, which is treated like any
        // value other than "1".
        if ("1".equals(getIntent().getStringExtra("isRefresh"))) {
            // After a save the member list is opened anew. In both cases this screen is finished.
            startActivity(new Intent(this, MemberManagment.class));
        }
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow follows the same path as back.
        onBackPressed();
        return true;
    }
}
