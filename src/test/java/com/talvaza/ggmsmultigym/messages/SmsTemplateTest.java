/*
 * Walks the template manager through adding, editing and deleting a WhatsApp template. It checks
 * the wsms_templates table after each step. The WhatsApp radio button is pressed again after every
 * return to the list, before any rows are read.
 */
package com.talvaza.ggmsmultigym.messages;

import com.talvaza.ggmsmultigym.TestBackend;
import com.talvaza.ggmsmultigym.amodule.application.smstemplate.activity.AddSMSTemp;
import com.talvaza.ggmsmultigym.amodule.application.smstemplate.activity.ManageSMSTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SmsTemplateTest {
    @Test
    public void whatsAppTemplateIsAddedEditedAndDeleted() throws Exception {
        AppDriver app = TestBackend.adminPaid().drawer("SMS templates");
        assertEquals(ManageSMSTemplate.class.getName(), app.screenName());
        assertTrue(app.text(), app.text().contains("Renewal"));
        app.click("rb_whatsapp").click("fabadd_temp");
        assertEquals(AddSMSTemp.class.getName(), app.screenName());
        // Saving stores the template in wsms_templates. The table holds two seed rows, so the new
        // one becomes index 2 and list row 3.
        app.type("et_smstempHeader", "Holiday").type("et_smstempContent", "The gym is closed on Sunday.").click("btn_submit");
        assertEquals(ManageSMSTemplate.class.getName(), app.screenName());
        List<Map<String, String>> rows = TestBackend.get().table("wsms_templates");
        assertEquals("Holiday", rows.get(2).get("type"));

        app.click("rb_whatsapp");
        assertTrue(app.text(), app.rowText("rv_managesmsTemp", 3).contains("The gym is closed on Sunday."));
        app.row("rv_managesmsTemp", 3, "iv_edit");
        assertEquals(AddSMSTemp.class.getName(), app.screenName());
        // Only the content is retyped. The change shows in the same rows list fetched after the
        // add.
        app.type("et_smstempContent", "The gym is closed on Monday.").click("btn_submit");
        assertEquals("The gym is closed on Monday.", rows.get(2).get("content"));

        // Confirming the delete with Yes removes the row, which brings the table back to its two
        // seed templates.
        app.click("rb_whatsapp").row("rv_managesmsTemp", 3, "iv_delete").click("Yes");
        assertEquals(2, rows.size());
        assertFalse(app.text(), app.text().contains("Holiday"));
    }
}
