/*
 * Robolectric tests of the admin's dashboard tiles, gym switcher and member list. They cover
 * AddMember, the row actions (edit, profile, block, delete, SMS, WhatsApp), paging and image
 * upload. Static helpers read a tile's count from its row text, trigger pull-to-refresh, fetch
 * stored rows, find a member by name and open the live member list. Tests act through AppDriver
 * and then compare the screen with TestBackend's stored rows. The row maps the helpers return are
 * the stored ones, so a test can edit seed data before a screen loads it and sees the app's later
 * writes without fetching again.
 */
package com.talvaza.ggmsmultigym.member;

import com.talvaza.ggmsmultigym.TestBackend;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.FullScreenActivity;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.MemberInvoice;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.MemberManagment;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.ViewMemberProfile;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Area A1/A2: the dashboard's tiles and gym switcher, and the member list, its row actions and AddMember. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MembersTest {

    /** The count a dashboard tile shows (tiles from 1, in the order MainActivity builds them). */
    static String tile(AppDriver app, int n, String label) {
        String text = app.rowText("rv_dash", n);
        // The trailing newline makes the label match whole, so tile 12, "Due Amount", cannot pass
        // for tile 13, "Due Amount Reminder".
        assertTrue(text, text.contains("#dash_text: " + label + "\n"));
        // The greedy (?s).* keeps the value after the last "#count: " up to the next whitespace,
        // e.g. "6.5k". If there is no count, the whole text comes back unchanged and the caller's
        // assertEquals fails on it.
        return text.replaceAll("(?s).*#count: (\\S+).*", "$1");
    }

    /** Pull to refresh on the dashboard (its listener, as the swipe gesture calls it). */
    public static void pullToRefresh(AppDriver app) throws Exception {
        // The listener field is private in SwipeRefreshLayout, so it is read by reflection; if the
        // field were named differently, getDeclaredField would throw NoSuchFieldException. Calling
        // onRefresh directly runs what a finished swipe gesture triggers.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(app.find("swipeToRefresh"))).onRefresh();
        // Lets the reload started by the refresh finish before tiles are read.
        app.settle();
    }

    static List<Map<String, String>> rows(String table) throws Exception {
        // Returns the backend's own list, not a copy, so adding to it or editing it changes what
        // the app loads.
        return TestBackend.get().table(table);
    }

    static Map<String, String> member(String name) throws Exception {
        // Returns the first row whose name matches exactly, or null if none does; the delete test
        // relies on the null.
        for (Map<String, String> m : rows("members")) if (name.equals(m.get("member_name"))) return m;
        return null;
    }

    /** The admin on the member list of the seeded organisation's live members (through its tile). */
    static AppDriver liveList() throws Exception {
        AppDriver app = TestBackend.adminPaid();
        // Tile 1 is Live Members, and its card opens the member list.
        app.row("rv_dash", 1, "cv_item");
        assertEquals(MemberManagment.class.getName(), app.screenName());
        return app;
    }

    @Test
    public void tilesCountTheStoredMembersAndOpenTheListOfTheirType() throws Exception {
        AppDriver app = TestBackend.adminPaid();
        // Organisation 1: Ravi live (due later), Kavita expired with her birthday, anniversary and a due reminder today,
        // Priya with a PT plan alone and her anniversary today.
        assertEquals("1", tile(app, 1, "Live Members"));
        assertEquals("3", tile(app, 2, "Total Members"));
        assertEquals("1", tile(app, 3, "Expired Members"));
        assertEquals("0", tile(app, 4, "Expiring (1-3 Days)"));
        assertEquals("30k", tile(app, 10, "Total Collection"));
        // Worked: the dues add up to 2500 + 3000 + 1000 = 6500, which the tile shortens to 6.5k.
        assertEquals("6.5k", tile(app, 12, "Due Amount"));
        assertEquals("1", tile(app, 13, "Due Amount Reminder"));
        assertEquals("1", tile(app, 14, "Birthdays"));
        assertEquals("2", tile(app, 15, "Anniversary"));

        // Tile 14 lists only the members with a birthday today.
        app.row("rv_dash", 14, "cv_item");
        assertEquals(MemberManagment.class.getName(), app.screenName());
        String list = app.text();
        assertTrue(list, list.contains("(x) Birthday") && list.contains("#u_name: Kavita Rao"));
        assertFalse(list, list.contains("Ravi Kumar") || list.contains("Priya Sharma"));
    }

    @Test
    public void gymSwitcherListsBothOrganisationsAndAllGymsCountsBoth() throws Exception {
        AppDriver app = TestBackend.adminPaid();
        app.click("fabButton");
        // The sheet's first three rows are all gyms, then each organisation with its id in
        // brackets. The (?s) regex spans lines and fixes their order.
        String sheet = app.rowText("rv_library", 1) + app.rowText("rv_library", 2) + app.rowText("rv_library", 3);
        assertTrue(sheet, sheet.matches("(?s).*All Gyms.*Benaras Fitness Lanka \\(1\\).*Benaras Fitness Sigra \\(2\\).*"));
        // Selecting row 3 switches the dashboard to the second organisation and reloads its tiles.
        app.row("rv_library", 3, "rb_select");
        assertEquals(MainActivity.class.getName(), app.screenName());
        assertTrue(app.text(), app.text().contains("#toolbar_appname: Benaras Fitness Sigra"));
        // Sigra's one member (Arjun) ends in two days.
        assertEquals("1", tile(app, 2, "Total Members"));
        assertEquals("1", tile(app, 4, "Expiring (1-3 Days)"));
    }

    @Test
    public void addedMemberGetsItsInvoiceAndShowsInTheListAndTheTiles() throws Exception {
        AppDriver app = TestBackend.adminPaid();
        app.click("toolbar_addmember");
        assertEquals(AddMember.class.getName(), app.screenName());
        app.type("et_uName", "Neha Gupta").click("rb_female").type("et_uCellPhone", "9450000011");
        app.select("sp_uPlan", "Annual Gym (365 Days)");
        // The plan starts today, so the new member counts as live once the dashboard reloads.
        app.click("tv_ustartdate").pickDate(LocalDate.now().toString());
        app.select("sp_upaymentType", "Cash");
        app.type("et_uPaidAmount", "5000");
        app.click("btn_submit");

        assertEquals(MemberInvoice.class.getName(), app.screenName());
        String invoice = app.text();
        assertTrue(invoice, invoice.contains("Member: Neha Gupta Member Id: 1022"));
        // Worked: the annual plan costs 12000 and 5000 is paid in cash, so 7000 is due; the same
        // 7000 is stored on the payment row.
        assertTrue(invoice, invoice.contains("Total: 12000 Paid: 5000 Due: 7000"));
        Map<String, String> m = member("Neha Gupta");
        assertEquals("1022", m.get("mem_id"));
        // Age was never typed, so it is stored as an empty string.
        assertEquals("", m.get("age"));
        // The new invoice is the last payment row, and its member_id links it to the new member's
        // id.
        Map<String, String> inv = rows("payments").get(rows("payments").size() - 1);
        assertEquals(m.get("id"), inv.get("member_id"));
        assertEquals("7000", inv.get("due_amount"));

        app.back();
        assertEquals(MemberManagment.class.getName(), app.screenName());
        assertTrue(app.text(), app.text().contains("#u_name: Neha Gupta"));
        app.back();
        // The dashboard still shows the count it loaded before the member was added. Only the
        // refresh brings it to 2 live members and 4 in all.
        assertEquals("1", tile(app, 1, "Live Members"));
        pullToRefresh(app);
        assertEquals("2", tile(app, 1, "Live Members"));
        assertEquals("4", tile(app, 2, "Total Members"));
    }

    @Test
    public void addMemberRefusesAnEmptyName() throws Exception {
        AppDriver app = TestBackend.adminPaid();
        app.click("toolbar_addmember");
        // Snapshots the request log size and the member count, so the checks below look only at
        // what happens after submit.
        int sent = TestBackend.get().log.size(), members = rows("members").size();
        app.type("et_uCellPhone", "9450000011").click("btn_submit");
        assertEquals(AddMember.class.getName(), app.screenName());
        // Validation sets the error on the name field, and the screen stays on AddMember.
        assertEquals("Oops! Member's Name is empty", String.valueOf(((EditText) app.find("et_uName")).getError()));
        // No add_member request appears among the requests sent after the snapshot.
        assertFalse(TestBackend.get().log.subList(sent, TestBackend.get().log.size()).toString().contains("add_member"));
        assertEquals(members, rows("members").size());
    }

    @Test
    public void editedMemberIsStoredAndListed() throws Exception {
        AppDriver app = liveList();
        app.row("rv_member", 1, "ll_editmember");
        assertEquals(AddMember.class.getName(), app.screenName());
        // The edit form opens showing the member's current name.
        assertTrue(app.text(), app.text().contains("[Ravi Kumar]"));
        // type replaces the field's text, so the stored name becomes the new one rather than the
        // two joined.
        app.type("et_uName", "Ravi Kumar Singh").type("et_uAddress", "9 Assi Ghat, Varanasi").click("btn_submit");
        assertEquals(MemberManagment.class.getName(), app.screenName());
        assertTrue(app.text(), app.text().contains("#u_name: Ravi Kumar Singh"));
        // The address is read from the stored row found under the new name.
        assertEquals("9 Assi Ghat, Varanasi", member("Ravi Kumar Singh").get("member_address"));
    }

    @Test
    public void profileShowsTheMembersPlansInvoicesAndIdImage() throws Exception {
        AppDriver app = TestBackend.adminPaid();
        // Editing the stored row before the profile opens makes it show the first ID image with
        // its print button.
        member("Ravi Kumar").put("id1", "1"); // his ID image uploaded
        // Opens tile 1's live list, then the first member's profile.
        app.row("rv_dash", 1, "cv_item").row("rv_member", 1, "ll_viewprofile");
        assertEquals(ViewMemberProfile.class.getName(), app.screenName());
        assertTrue(app.text(), app.text().contains("#tw_uName: Ravi Kumar") && app.text().contains("#iv_printdoc1")
                && app.text().contains("#tv_planName: Annual Gym (INV-1)") && app.text().contains("#tv_dueAmt: 2500")
                && app.text().contains("#tv_invno: INV-1\n"));
        app.click("rb_pt");
        // The PT tab lists two personal training plans, INV-71 and then INV-72.
        assertTrue(app.text(), app.text().matches("(?s).*#tv_planName: Personal Training \\(INV-71\\).*#tv_planName: Personal Training \\(INV-72\\).*"));

        // The ID image printed to a PDF in the member's folder.
        app.click("iv_printdoc1");
        assertEquals("PDF Generated Successfully", app.latestToast());
        // Files.walk in try-with-resources closes the directory stream after searching the app's
        // external files directory.
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(app.current().getExternalFilesDir(null).toPath())) {
            // findFirst().get() throws NoSuchElementException, failing the test, if no such file
            // exists.
            java.nio.file.Path pdf = files.filter(f -> f.toString().endsWith("/Ravi Kumar(MId-1)/PDF/Doc1.pdf")).findFirst().get();
            // ISO-8859-1 maps each byte to one char, so the file's first bytes can be compared
            // with the "%PDF" header.
            assertTrue(new String(java.nio.file.Files.readAllBytes(pdf), java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        }

        // Its download asks for the file where the image loads from (upload/doc/); the stand-in keeps no pictures.
        // The dashboard's slider behind goes on fetching its slides meanwhile; those requests are not the download's.
        int sent = TestBackend.get().log.size();
        app.click("iv_download_doc_one");
        // Only requests logged after the click are counted.
        List<String> asked = TestBackend.get().log.subList(sent, TestBackend.get().log.size()).stream()
                .filter(l -> !l.startsWith("GET /gym/upload/slider/")).collect(java.util.stream.Collectors.toList());
        // At least one request is needed, and each must be for the doc path. The trailing space in
        // the prefix stops a longer file name from matching.
        assertTrue(asked.toString(), !asked.isEmpty() && asked.stream().allMatch(l -> l.startsWith("GET /gym/upload/doc/1-id1.jpg ")));
    }

    @Test
    public void blockedMemberOffersUnblock() throws Exception {
        AppDriver app = liveList();
        // The block icon on the first live row; Yes below confirms it.
        app.row("rv_member", 1, "ll_blockemember");
        assertTrue(app.text(), app.text().contains("Do you want to Block Ravi Kumar ?"));
        app.click("Yes");
        assertEquals("1", member("Ravi Kumar").get("block"));
        String row = app.rowText("rv_member", 1);
        // A blocked row shows unblock in place of block and hides edit.
        assertTrue(row, row.contains("#ll_unblockemember") && !row.contains("#ll_blockemember") && !row.contains("#ll_editmember"));

        app.row("rv_member", 1, "ll_unblockemember").click("Yes");
        // Unblocking stores an empty string, not "0".
        assertEquals("", member("Ravi Kumar").get("block"));
    }

    @Test
    public void deletedMemberLeavesTheList() throws Exception {
        AppDriver app = liveList();
        app.row("rv_member", 1, "ll_deletemember");
        assertTrue(app.text(), app.text().contains("Do you want to Delete Ravi Kumar ?"));
        app.click("Yes");
        // member returns null once the row has been removed from the table.
        assertEquals(null, member("Ravi Kumar"));
        assertFalse(app.text(), app.text().contains("Ravi Kumar"));
    }

    @Test
    public void smsWithATemplateIsSentAndLogged() throws Exception {
        AppDriver app = liveList();
        app.row("rv_member", 1, "ll_sendsms");
        app.select("sp_smstype", "Renewal");
        // The Renewal template fills the message box with text addressed to the member by name.
        String message = String.valueOf(((EditText) app.find("et_message")).getText());
        assertTrue(message, message.startsWith("Dear Ravi Kumar, Your membership expires soon."));
        app.click("btn_sendSms");
        // The last sms_log row is the message just sent, to the member's mobile, with the exact
        // text.
        Map<String, String> sms = rows("sms_log").get(rows("sms_log").size() - 1);
        assertEquals("9450000002", sms.get("mobile_no"));
        assertEquals(message, sms.get("message"));
        // The gym's used-SMS counter after this send.
        assertEquals("121", rows("gyms").get(0).get("sms_used"));
    }

    @Test
    public void whatsAppFromACdmaPhoneWithoutSimCountryKeepsANumberOfAnUnlistedCountryAsGiven() throws Exception {
        // Switches the resource qualifiers to the Italian language and region for this test.
        RuntimeEnvironment.setQualifiers("it-rIT");
        Application context = RuntimeEnvironment.getApplication();
        // Contact permissions are granted up front so no permission request comes in between.
        Shadows.shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Registers a package named com.whatsapp so the app finds it installed.
        Shadows.shadowOf(context.getPackageManager()).installPackage(whatsApp);
        ShadowTelephonyManager phone = Shadows.shadowOf(context.getSystemService(TelephonyManager.class));
        // A CDMA phone type with an empty SIM country ISO sets up the case the test name
        // describes.
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        phone.setSimCountryIso("");
        AppDriver app = liveList();
        // settle(4000) gives the WhatsApp dialog time to load.
        app.row("rv_member", 1, "ll_whatsapp").settle(4000);
        // The number is shown as given, with no country code added.
        assertTrue(app.text(), app.text().contains("#tv_mMobile: 9450000002"));
    }

    /** A WhatsApp message to the first live member; the package the share goes to. */
    static String whatsAppShareTarget(AppDriver app, String remembered) throws Exception {
        // commit writes synchronously, so the remembered value is stored before the row is tapped.
        app.current().getSharedPreferences("appSession", 0).edit().putString("waremember", remembered).commit();
        app.row("rv_member", 1, "ll_whatsapp").settle(4000);
        app.type("et_message", "Hello").click("btn_sendWhatsapp").settle(4000);
        // The result is the package of the last entry in app.asked.
        return app.asked.get(app.asked.size() - 1).getPackage();
    }

    @Test
    public void whatsAppSharesThroughTheRememberedAppOnlyWhileItIsInstalled() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        Shadows.shadowOf(context.getPackageManager()).installPackage(whatsApp);
        AppDriver app = liveList();
        // Worked: only com.whatsapp is installed, so even a remembered "wa4b" goes to it.
        assertEquals("com.whatsapp", whatsAppShareTarget(app, "wa4b"));
        PackageInfo business = new PackageInfo();
        business.packageName = "com.whatsapp.w4b";
        Shadows.shadowOf(context.getPackageManager()).installPackage(business);
        // With both packages installed, "wa" picks com.whatsapp.
        assertEquals("com.whatsapp", whatsAppShareTarget(app, "wa"));
        // With both packages installed, "wa4b" picks com.whatsapp.w4b.
        assertEquals("com.whatsapp.w4b", whatsAppShareTarget(app, "wa4b"));
    }

    @Test
    public void theListLoadsTenMembersAPageAndTheNextOnScrolling() throws Exception {
        TestBackend.fresh();
        TestBackend.paid();
        for (int i = 4; i <= 13; i++) {
            // A LinkedHashMap copy of the first member keeps the row's key order and leaves the
            // original unchanged. The ids 4 to 13 and mem_ids 1004 to 1013 keep the copies
            // distinct.
            Map<String, String> m = new java.util.LinkedHashMap<>(member("Ravi Kumar"));
            m.put("id", String.valueOf(i));
            m.put("mem_id", String.valueOf(1000 + i));
            m.put("member_name", "Member " + i);
            rows("members").add(m);
        }
        AppDriver app = TestBackend.signIn("admin", "admin123", false);
        // Tile 2, Total Members, lists every member: 3 seeded plus 10 added = 13.
        app.row("rv_dash", 2, "cv_item");
        RecyclerView list = (RecyclerView) app.find("rv_member");
        assertEquals(10, list.getAdapter().getItemCount());
        // Row 1 is Member 13, and a seeded member only appears after row 10, so the first page
        // holds the ten added members.
        assertTrue(app.rowText("rv_member", 1).contains("#u_name: Member 13"));
        // Reading row 10 brings the last row of the page into view, which asks for the next page;
        // the settle lets it arrive.
        app.rowText("rv_member", 10);
        app.settle();
        // The second page adds the 3 seeded members.
        assertEquals(13, list.getAdapter().getItemCount());
        assertTrue((app.rowText("rv_member", 11) + app.rowText("rv_member", 12) + app.rowText("rv_member", 13)).contains("#u_name: Kavita Rao"));
    }

    @Test
    public void vipMemberIsStoredWithBatchPhotoAndIdImage() throws Exception {
        AppDriver app = TestBackend.adminPaid();
        String picture = "src/main/res/drawable/upload_doc_sample.png";
        app.click("toolbar_addmember");
        app.click("tv_uBatch");
        // Picks the Morning batch in whichever of the first two rows it sits.
        app.row("rv_batchlist", app.rowText("rv_batchlist", 1).contains("Morning") ? 1 : 2, "llmain");
        assertTrue(app.text(), app.text().contains("#tv_uBatch: Morning"));
        // The first taps ask for the storage and camera permissions; once allowed, a tap offers the sources.
        app.click("add_image");
        // Taps up to two more times, stopping as soon as the source list appears.
        for (int i = 0; i < 2 && !app.text().contains("#select_dialog_listview"); i++) app.click("add_image");
        app.select("select_dialog_listview", "Gallery").file(picture);
        app.click("iv_upload_doc1");
        for (int i = 0; i < 2 && !app.text().contains("#select_dialog_listview"); i++) app.click("iv_upload_doc1");
        app.select("select_dialog_listview", "Gallery").file(picture);
        app.type("et_uName", "Neha Gupta").click("rb_female").type("et_uCellPhone", "9450000011").click("chk_vip");
        // The long settle lets the uploads and the add finish.
        app.click("btn_submit").settle(20000);
        assertEquals(MemberManagment.class.getName(), app.screenName());
        Map<String, String> m = member("Neha Gupta");
        assertEquals("VIP", m.get("vip"));
        // The Morning batch chosen above is stored by its id, 1.
        assertEquals("1", m.get("batch"));
        // The photo is stored under a name built from "image_" and the new member's id.
        assertEquals("image_" + m.get("id") + ".png", m.get("image"));
        // id1 "1" marks the ID image as uploaded, the same flag the profile test sets by hand.
        assertEquals("1", m.get("id1"));

        // Her photo, from her row, then full screen.
        app.row("rv_member", TestBackend.rowWith(app, "rv_member", "#u_name: Neha Gupta"), "user_img");
        assertTrue(app.text(), app.text().contains("#mName: Neha Gupta"));
        // Tapping the photo in the dialog opens it full screen.
        app.click("iv_dia_member");
        assertEquals(FullScreenActivity.class.getName(), app.screenName());
        assertTrue(app.text(), app.text().contains("Neha Gupta") && app.text().contains("#iv_full"));
        // The stand-in serves no pictures, so the load fails and the "no image" picture shows.
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) app.find("iv_full")).getDrawable();
        // The shadow bitmap's description names the drawable it was decoded from.
        assertTrue(Shadows.shadowOf(shown.getBitmap()).getDescription().contains("drawable/naimage"));
    }
}
