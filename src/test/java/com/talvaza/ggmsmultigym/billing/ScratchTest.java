package com.talvaza.ggmsmultigym.billing;

import android.content.Intent;
import com.talvaza.ggmsmultigym.TestBackend;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.RenewPlan;
import com.talvaza.ggmsmultigym.member.adapter.MemberRecord;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import start.AppDriver;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ScratchTest {
    @Test
    public void look() throws Exception {
        AppDriver app = TestBackend.adminPaid();
        MemberRecord m = new MemberRecord();
        m.setId("1"); m.setMemberId("1"); m.setMemberName("Ravi Kumar"); m.setPlanId("1"); m.setGymId("1");
        m.setStartDate("2026-11-18"); m.setExpiryDate("2027-11-18"); m.setInvoiceNo("INV-1"); m.setPlanType("gym");
        app.start(new Intent(RuntimeEnvironment.getApplication(), RenewPlan.class).putExtra("memberData", m)).settle();
        System.out.println(app.screen());
        app.select("sp_uPlan", "Annual Gym (365 Days)");
        app.click("tv_ustartdate");
        app.pickDate("2027-11-19");
        app.select("sp_upaymentType", "Cash");
        app.row("rv_mtax", 1, "chk_tax");
        app.type("et_uPaidAmount", "5000");
        System.out.println(app.screen());
        app.click("btn_submit");
        System.out.println(app.screen());
        System.out.println(TestBackend.get().table("payments"));
        System.out.println(TestBackend.get().log);
    }
}
