package com.talvaza.ggmsmultigym.billing;

import com.talvaza.ggmsmultigym.TestBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import start.AppDriver;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ScratchTest {
    @Test
    public void look() throws Exception {
        TestBackend.fresh();
        for (Map<String, String> u : TestBackend.get().table("users")) if (u.get("username").equals("admin")) u.put("permission", u.get("permission") + ",Print_member");
        TestBackend.paid();
        AppDriver app = TestBackend.signIn("admin", "admin123", false).row("rv_dash", 1, "cv_item");
        System.out.println(app.screen());
        app.row("rv_member", 1, "ll_renewmember");
        System.out.println(app.screen());
        app.menu("menu_oldplan");
        System.out.println(app.screen());
        app.back();
        app.select("sp_uPlan", "Annual Gym (365 Days)");
        app.click("tv_ustartdate");
        app.pickDate(java.time.LocalDate.now().plusDays(336).toString());
        app.select("sp_upaymentType", "Cash");
        app.row("rv_mtax", 1, "chk_tax");
        app.type("et_uPaidAmount", "5000");
        app.click("btn_submit");
        System.out.println(app.screen());
        app.row("rv_member", 1, "ll_print");
        System.out.println(app.screen());
        app.row("rv_printMember", 1, null);
        System.out.println(app.rowText("rv_printMember", 1));
        System.out.println(app.rowText("rv_printMember", 2));
    }
}
