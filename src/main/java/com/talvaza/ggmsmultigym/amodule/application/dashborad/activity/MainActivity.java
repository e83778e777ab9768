/*
 * Runs the app's home screen. It reads the login session from the "appSession" preferences and
 * shows the dashboard counters cached in "appDash" straight away, then refreshes both over the
 * network. onCreate binds the views and applies the stored permission string. fetchUserPermissions
 * may then rewrite the session and call applyPermissions(""), which calls loadDashboard to fetch
 * the counters, cache them and rebuild the tile grid. A comma-delimited permission string decides
 * which drawer entries, toolbar icons and tiles appear, and the subscriptionExpired flag sends
 * most actions to an upgrade dialog instead. Every request goes through one lazily created Volley
 * queue, which onDestroy stops.
 */
package com.talvaza.ggmsmultigym.amodule.application.dashborad.activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amulyakhare.textdrawable.TextDrawable;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.about.AboutUs;
import com.talvaza.ggmsmultigym.amodule.application.addAttendance.AddAttendance;
import com.talvaza.ggmsmultigym.amodule.application.addAttendance.MyAttendance;
import com.talvaza.ggmsmultigym.amodule.application.attandance.activity.AttandanceHistory;
import com.talvaza.ggmsmultigym.amodule.application.batch.activity.ManageBatch;
import com.talvaza.ggmsmultigym.amodule.application.customer.activity.ManageCustCat;
import com.talvaza.ggmsmultigym.amodule.application.dietmgt.activity.AssignDiet;
import com.talvaza.ggmsmultigym.amodule.application.dietmgt.activity.ManageDiet;
import com.talvaza.ggmsmultigym.amodule.application.enquiry.activity.ManageEnquiry;
import com.talvaza.ggmsmultigym.amodule.application.enquirytype.activity.ManageEnquiryType;
import com.talvaza.ggmsmultigym.amodule.application.exercise.activity.AssignExcersice;
import com.talvaza.ggmsmultigym.amodule.application.exercise.activity.ManageExcersice;
import com.talvaza.ggmsmultigym.amodule.application.exercisecat.activity.ManageExerciseCat;
import com.talvaza.ggmsmultigym.amodule.application.expense.activity.ExpenseManager;
import com.talvaza.ggmsmultigym.amodule.application.freebies.ManageFreebies;
import com.talvaza.ggmsmultigym.amodule.application.gym.activity.ManageGym;
import com.talvaza.ggmsmultigym.amodule.application.gym.activity.OrganizationLoader;
import com.talvaza.ggmsmultigym.amodule.application.homeslider.activity.AManageSlider;
import com.talvaza.ggmsmultigym.amodule.application.invoiceMgmt.activity.InvoiceManagement;
import com.talvaza.ggmsmultigym.amodule.application.measurement.activity.ManageMeasurement;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.FreezeRequest;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.MemberManagment;
import com.talvaza.ggmsmultigym.amodule.application.notify.AlarmReceiver;
import com.talvaza.ggmsmultigym.amodule.application.planmaster.activity.ManagePlan;
import com.talvaza.ggmsmultigym.amodule.application.profile.ProfileActivity;
import com.talvaza.ggmsmultigym.amodule.application.qrCode.QRCodeActivity;
import com.talvaza.ggmsmultigym.amodule.application.qrCode.TrainerCodeActivity;
import com.talvaza.ggmsmultigym.amodule.application.receiptMgmt.activity.ReceiptManagement;
import com.talvaza.ggmsmultigym.amodule.application.report.balancesheet.PLReport;
import com.talvaza.ggmsmultigym.amodule.application.report.batchReport.activity.BatchReport;
import com.talvaza.ggmsmultigym.amodule.application.report.collection.activity.CollectionReport;
import com.talvaza.ggmsmultigym.amodule.application.report.joinmemberReport.activity.JoinMember;
import com.talvaza.ggmsmultigym.amodule.application.report.memberReport.activity.MemReport;
import com.talvaza.ggmsmultigym.amodule.application.report.planReport.activity.PlanReport;
import com.talvaza.ggmsmultigym.amodule.application.report.promotioneventReport.activity.PromotionEvent;
import com.talvaza.ggmsmultigym.amodule.application.report.referralReport.activity.ReferredReport;
import com.talvaza.ggmsmultigym.amodule.application.report.taxReport.activity.TaxReport;
import com.talvaza.ggmsmultigym.amodule.application.report.todayeventReport.activity.TodayEvent;
import com.talvaza.ggmsmultigym.amodule.application.report.trainerptReport.activity.TrainerPtReport;
import com.talvaza.ggmsmultigym.amodule.application.report.transactionReport.activity.TransactionReport;
import com.talvaza.ggmsmultigym.amodule.application.role.activity.ManageRole;
import com.talvaza.ggmsmultigym.amodule.application.scheduling.ManageClass;
import com.talvaza.ggmsmultigym.amodule.application.sms.activity.SmsHistory;
import com.talvaza.ggmsmultigym.amodule.application.chat.activity.ChatHistory;
import com.talvaza.ggmsmultigym.amodule.application.booking.activity.TrainerBooking;
import com.talvaza.ggmsmultigym.amodule.application.smstemplate.activity.ManageSMSTemplate;
import com.talvaza.ggmsmultigym.amodule.application.subscription.Subscription;
import com.talvaza.ggmsmultigym.amodule.application.taxmgt.activity.TaxManagment;
import com.talvaza.ggmsmultigym.amodule.application.userLog.activity.ULogHistory;
import com.talvaza.ggmsmultigym.amodule.application.usermgt.activity.UserManagment;
import com.talvaza.ggmsmultigym.amodule.application.whatsapp.WhatsAppLog;
import com.talvaza.ggmsmultigym.amodule.website.activity.WDashboard;
import com.talvaza.ggmsmultigym.dashboard.DashboardAdapter;
import com.talvaza.ggmsmultigym.dashboard.DashboardItem;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.AnimatedTextSlider;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.helper.ZoomInLayoutManager;
import com.talvaza.ggmsmultigym.theme.ThemeItem;
import com.talvaza.ggmsmultigym.theme.ThemeSelectAdapter;
import com.talvaza.ggmsmultigym.window.ExitActivity;
import com.talvaza.ggmsmultigym.window.Login;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own drawer item listener and theme picker callback, so
 * onNavigationItemSelected and onThemeSelected are the entry points for those two widgets.
 * Deprecation warnings are suppressed for the whole class because it relies on older platform
 * calls such as NetworkInfo and getActiveNetworkInfo.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ThemeSelectAdapter.ThemeClickListener {
    Toolbar toolbar;
    ProgressBar progressBar;
    /**
     * applyPermissions shows and hides the items and groups of this drawer menu, so it must be
     * bound before that method first runs. onCreate assigns it before calling
     * applyPermissions("home").
     */
    Menu navMenu;
    /**
     * manageGymMenuItem carries the current gym name as its title. It gets the gym icon action
     * view only when more than one gym id is accessible. versionMenuItem shows the installed
     * version name in grey.
     */
    MenuItem manageGymMenuItem, versionMenuItem;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private View contentView;
    private TextView labelView;
    TextView appNameView;
    TextView usernameView, useremailView, gymIdView;
    RecyclerView dashboardRecycler;
    SwipeRefreshLayout swipeRefresh;
    SliderLayout topSlider;
    /**
     * Session values copied from "appSession". today holds the current date as yyyy-MM-dd and is
     * compared with gymExpiry by isDateBefore. baseUrl prefixes every API path, gymSubsId is sent
     * as gymid on each request, and permissions is the comma-delimited permission string that all
     * visibility checks search.
     */
    String baseUrl, gymUrl, username, versionName, today = "", gymSubsId, gymName, gymExpiry, multipleGym, selectedGymId, webBaseUrl, savedPassword, permissions;
    /**
     * bottomSheet is shared by the SMS and WhatsApp count sheets. Each show method assigns a new
     * dialog to it just before showing, so a button inside a sheet dismisses the dialog that was
     * assigned last, which is the sheet it belongs to.
     */
    BottomSheetDialog bottomSheet, gymSheet;
    ImageView userImageView, sliderSettingIcon, addMemberIcon, logoutIcon;
    RelativeLayout smsLayout, whatsappLayout, profileLayout;
    /**
     * Accessible organisation ids. The list is created only when gymMultiple is "1", so every
     * other read first checks that multipleGym equals "1".
     */
    ArrayList<String> gymIds;
    LinearLayout dashboardLayout, noInternetLayout;
    Button retryButton;
    RecyclerView gymRecycler;
    /**
     * Tile list that loadDashboard and buildDashboardItems each replace completely; both build the
     * same 18 tiles in the same order.
     */
    List<DashboardItem> dashboardItems;
    DashboardAdapter dashboardAdapter;
    String sliderType = "";
    /**
     * Counters read from the "appDash" cache in onCreate, each defaulting to "0", and used only by
     * buildDashboardItems. loadDashboard works from fresh local copies instead and writes them
     * back to the cache for the next launch.
     */
    String liveMemberCount, totalMemberCount, expiredMemberCount, expiring1To3, expiring4To7, expiring8To15, totalCollection, dueAmount, dueReminder, birthdays, anniversaries, followUp, checkIn, collection7Days, monthCollection, yearCollection, totalEnquiry, totalExpense;
    /**
     * SMS credit, remaining and used counts kept as strings, filled from the cache in onCreate and
     * again each time the SMS sheet opens.
     */
    String creditMsg, leftMsg, usedMsg;
    String whatsappCreditMsg, whatsappLeftMsg, whatsappUsedMsg;
    TextView smsCreditView, smsLeftView, smsUsedView;
    TextView whatsappCreditView, whatsappLeftView, whatsappUsedView;
    TextView smsBadge, whatsappBadge;
    FloatingActionButton fab;
    /**
     * Tracks whether the floating button is in its rotated (open) state. toggleFab flips it, and
     * both ways of closing the gym sheet reset it to false.
     */
    private Boolean fabOpen = false;
    /**
     * True when the stored subscription expiry is on or before today. Nearly every drawer entry
     * and toolbar action checks it and shows the upgrade dialog instead of opening a screen.
     */
    boolean subscriptionExpired;
    private Animation rotateForwardAnim, rotateBackwardAnim;
    /**
     * selectedOrgId holds either one organisation id or the text "all&org_ids=" followed by the
     * raw list of gym ids. loadDashboard appends it after org_id=, so the "all" form adds a second
     * query parameter. The contains("all") checks elsewhere treat that form as meaning no single
     * gym is chosen.
     */
    String accessGymId = "", accessGymName = "", selectedOrgId = "";
    int currentYear, currentMonth;
    /**
     * Every caller replaces this map with a new one-entry map just before calling addSliderItem,
     * so each call adds exactly one slide.
     */
    HashMap<String, String> sliderImages = new HashMap<>();
    /**
     * themeIndex is set by onThemeSelected and saved as "sTheme" when the theme dialog's OK button
     * is pressed. If nothing was picked since launch, it stays 0.
     */
    int themeIndex = 0, scrollCount = 0;
    List<ThemeItem> themeItems;
    ThemeSelectAdapter themeAdapter;
    ZoomInLayoutManager zoomLayoutManager;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy. Every request in this
     * activity goes through this single queue.
     */
    private RequestQueue requestQueue;


    /**
     * Flips the button between its open and closed rotations. Only the move to open also shows the
     * gym switcher sheet; the move to closed just plays the backward animation.
     */
    public void toggleFab() {
        if (fabOpen) {
            fab.startAnimation(rotateBackwardAnim);
            fabOpen = false;
        } else {
            fab.startAnimation(rotateForwardAnim);
            fabOpen = true;
            showGymSwitcher();
        }
    }

    /**
     * Looks the name up in the default locale's month list. For example, 0 returns the first
     * month's name and 11 the last. Any value outside 0 to 11 returns the literal "wrong", which
     * would then appear in the tile label. Calendar.MONTH already uses this 0-based range.
     */
    String getMonthName(int month) {
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        if (month >= 0 && month <= 11) {
            return months[month];
        } else {
            return "wrong";
        }
    }

    /**
     * Sets a repeating wake-up broadcast to AlarmReceiver. The first trigger is 02:00 today, with
     * the seconds and milliseconds of the current time kept, and it repeats every 4 hours.
     * onCreate calls this only when a base URL and permissions exist and both ",home," and
     * ",today_event," are granted.
     */
    private void scheduleAlarm() {
        Intent intent = new Intent(this, AlarmReceiver.class);
        // The request code is fixed, so each call builds the same PendingIntent and the cancel on
        // the next line removes the alarm set by an earlier call.
        final int id = 0;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this, id, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        Calendar calendar = Calendar.getInstance();
        // Only the hour and minute are changed, so the trigger date stays today even when 02:00
        // has already passed.
        calendar.set(Calendar.HOUR_OF_DAY, 2);
        calendar.set(Calendar.MINUTE, 0);
        // 4 × 60 × 60 × 1000 gives 14,400,000 ms. The product is computed in int arithmetic, well
        // below the int limit, before being stored as long.
        long interval = 4 * 60 * 60 * 1000;
        alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                interval,
                pendingIntent);
    }

    /**
     * Re-reads the session from preferences and sets the visibility of every permission-controlled
     * view and drawer entry. With act equal to "" it also reloads the dashboard and checks the
     * expiry again. The toolbar views, drawer menu and dashboard recycler must already be bound,
     * which onCreate ensures before its own call.
     */
    void applyPermissions(String act) {
        SharedPreferences preferences = getSharedPreferences("appSession", MODE_PRIVATE);
        String userId = preferences.getString("userId", "");
        username = preferences.getString("uniqe_username", "");
        String userNamee = preferences.getString("userName", "");
        String userEmail = preferences.getString("userEmail", "");
        String userAType = preferences.getString("userAType", "");
        // These fields are reloaded on every call, so values that fetchUserPermissions has just
        // stored take effect here. SharedPreferences.apply updates the in-memory copy at once, so
        // these reads see the new values before the disk write finishes.
        permissions = preferences.getString("userPermission", "");
        baseUrl = preferences.getString("userBaseUrl", "");
        gymUrl = preferences.getString("userGymUrl", "");
        gymSubsId = preferences.getString("gymSubsID", "");
        gymName = preferences.getString("gymName", "");
        webBaseUrl = preferences.getString("webBaseUrl", "");
        gymExpiry = preferences.getString("gymExpiry", "");
        multipleGym = preferences.getString("gymMultiple", "");
        String gymCount = preferences.getString("gymCount", "");
        accessGymId = preferences.getString("access_gymid", "");
        accessGymName = preferences.getString("access_gymName", "");
        selectedOrgId = preferences.getString("selectedorgId", "");
        String isMultipleAccess = preferences.getString("isMultipleAccess", "");
        // gymName may have just been changed to a single gym's name or to "All Gyms" by the
        // multi-gym handling, so the drawer entry and the toolbar title are updated together.
        manageGymMenuItem.setTitle(gymName);
        appNameView.setText(gymName);

        // A key matches only when commas sit on both sides of it. For example, ",home,live_mem,"
        // contains ",home," and ",live_mem,", but "home,live_mem," does not contain ",home,". With
        // the home permission the dashboard is a 3-column grid of 18 tiles; without it, it is one
        // column holding a single "No Access" tile.
        if (permissions.contains(",home,")) {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
            dashboardRecycler.setLayoutManager(mLayoutManager);
        } else {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
            dashboardRecycler.setLayoutManager(mLayoutManager);
        }

        // Each block below ties one permission key to one view or menu entry and sets visibility
        // in both branches. A permission removed on refresh therefore hides something that an
        // earlier call had shown.
        if (permissions.contains(",edit_slider,")) {
            sliderSettingIcon.setVisibility(View.VISIBLE);
        } else {
            sliderSettingIcon.setVisibility(View.GONE);
        }

        if (permissions.contains(",add_member,")) {
            addMemberIcon.setVisibility(View.VISIBLE);
        } else {
            addMemberIcon.setVisibility(View.GONE);
        }

        // One permission controls both the SMS and the WhatsApp toolbar counters. loadDashboard
        // may still hide them later when the server reports zero or missing credit.
        if (permissions.contains(",sms_master,")) {
            smsLayout.setVisibility(View.VISIBLE);
            whatsappLayout.setVisibility(View.VISIBLE);
        } else {
            smsLayout.setVisibility(View.GONE);
            whatsappLayout.setVisibility(View.GONE);
        }

        if (permissions.contains(",org_details,")) {
            navMenu.findItem(R.id.nav_orgDetails).setVisible(true);
        } else {
            navMenu.findItem(R.id.nav_orgDetails).setVisible(false);
        }

        if (permissions.contains(",subscription,")) {
            navMenu.findItem(R.id.nav_subscription).setVisible(true);
        } else {
            navMenu.findItem(R.id.nav_subscription).setVisible(false);
        }

        if (permissions.contains(",manage_user,")) {
            navMenu.findItem(R.id.nav_usermgt).setVisible(true);
        } else {
            navMenu.findItem(R.id.nav_usermgt).setVisible(false);
        }
        if (permissions.contains(",manage_plan,")) {
            navMenu.findItem(R.id.nav_planmgt).setVisible(true);
        } else {
            navMenu.findItem(R.id.nav_planmgt).setVisible(false);
        }

        if (permissions.contains(",user_log,")) {
            navMenu.findItem(R.id.nav_userlog).setVisible(true);
        } else {
            navMenu.findItem(R.id.nav_userlog).setVisible(false);
        }
        // The freebies entry can appear only when the package name contains a fixed substring. In
        // every other build it stays hidden whatever the permissions.
        if (getPackageName().contains("olympia")) {
            if (permissions.contains(",freebies,")) {
                navMenu.findItem(R.id.nav_freebies).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_freebies).setVisible(false);
            }
        } else {
            navMenu.findItem(R.id.nav_freebies).setVisible(false);
        }


        if (permissions.contains(",manage_role,")) {
            navMenu.findItem(R.id.nav_role).setVisible(true);
        } else {
            navMenu.findItem(R.id.nav_role).setVisible(false);
        }

        if (permissions.contains(",qr_code,")) {
            navMenu.findItem(R.id.nav_genQr).setVisible(true);
        } else {
            navMenu.findItem(R.id.nav_genQr).setVisible(false);
        }

        if (permissions.contains(",manage_tax,")) {
            navMenu.findItem(R.id.nav_taxmgt).setVisible(true);
        } else {
            navMenu.findItem(R.id.nav_taxmgt).setVisible(false);
        }

        if (permissions.contains(",manage_batch,")) {
            navMenu.findItem(R.id.nav_batchmgt).setVisible(true);
        } else {
            navMenu.findItem(R.id.nav_batchmgt).setVisible(false);
        }


        if (permissions.contains(",manage_customer_cate,")) {
            navMenu.findItem(R.id.nav_cust).setVisible(true);
        } else {
            navMenu.findItem(R.id.nav_cust).setVisible(false);
        }


        if (permissions.contains(",manage_workout_cate,")) {
            navMenu.findItem(R.id.nav_execat).setVisible(true);
        } else {
            navMenu.findItem(R.id.nav_execat).setVisible(false);
        }

        if (permissions.contains(",manage_inquiry_type,")) {
            navMenu.findItem(R.id.nav_enqtype).setVisible(true);
        } else {
            navMenu.findItem(R.id.nav_enqtype).setVisible(false);
        }

        // Enquiry, expense, scheduling and measurement entries are switched as whole menu groups,
        // so every item in each group shares the single key.
        if (permissions.contains(",manage_enquiry,")) {
            navMenu.setGroupVisible(R.id.group_enq, true);
        } else {
            navMenu.setGroupVisible(R.id.group_enq, false);
        }
        if (permissions.contains(",view_exp,")) {
            navMenu.setGroupVisible(R.id.gp_expense, true);
        } else {
            navMenu.setGroupVisible(R.id.gp_expense, false);
        }

        if (permissions.contains(",manage_scheduling,")) {
            navMenu.setGroupVisible(R.id.group_class, true);
        } else {
            navMenu.setGroupVisible(R.id.group_class, false);
        }

        if (permissions.contains(",manage_invoice,")) {
            navMenu.findItem(R.id.nav_mgmtinv).setVisible(true);

        } else {
            navMenu.findItem(R.id.nav_mgmtinv).setVisible(false);
        }
        if (permissions.contains(",manage_receipt,")) {
            navMenu.findItem(R.id.nav_mgmtrecpt).setVisible(true);

        } else {
            navMenu.findItem(R.id.nav_mgmtrecpt).setVisible(false);
        }

        if (permissions.contains(",view_managemeasur,")) {
            navMenu.setGroupVisible(R.id.group_measure, true);
        } else {
            navMenu.setGroupVisible(R.id.group_measure, false);
        }

        if (permissions.contains(",freez_req,")) {
            navMenu.findItem(R.id.nav_freezreq).setVisible(true);
        } else {
            navMenu.findItem(R.id.nav_freezreq).setVisible(false);
        }
        // The membership group is visible when either child key is present, and each child is then
        // checked on its own. For example, ",membership," alone shows the group with Member
        // Management visible and Add Member hidden.
        if (permissions.contains(",add_member,") || permissions.contains(",membership,")) {
            navMenu.setGroupVisible(R.id.group_membership, true);
            if (permissions.contains(",add_member,")) {
                navMenu.findItem(R.id.nav_memberadd).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_memberadd).setVisible(false);
            }

            if (permissions.contains(",membership,")) {
                navMenu.findItem(R.id.nav_membermgt).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_membermgt).setVisible(false);
            }


        } else {
            navMenu.setGroupVisible(R.id.group_membership, false);
        }

        // The same parent-and-children pattern as membership: the SMS group opens for either the
        // template key or the history key, and each entry follows its own key.
        if (permissions.contains(",sms_template,") || permissions.contains(",sms_history,")) {
            navMenu.setGroupVisible(R.id.group_sms, true);
            if (permissions.contains(",sms_template,")) {
                navMenu.findItem(R.id.nav_smstemplate).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_smstemplate).setVisible(false);
            }

            if (permissions.contains(",sms_history,")) {
                navMenu.findItem(R.id.nav_smshistory).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_smshistory).setVisible(false);
            }

        } else {
            navMenu.setGroupVisible(R.id.group_sms, false);
        }

        if (permissions.contains(",view_diet,") || (permissions.contains(",view_assdiet,"))) {
            navMenu.setGroupVisible(R.id.group_diet, true);
            if (permissions.contains(",view_diet,")) {
                navMenu.findItem(R.id.nav_dietmgt).setVisible(true);

            } else {
                navMenu.findItem(R.id.nav_dietmgt).setVisible(false);
            }

            if (permissions.contains(",view_assdiet,")) {
                navMenu.findItem(R.id.nav_assigndiet).setVisible(true);

            } else {
                navMenu.findItem(R.id.nav_assigndiet).setVisible(false);
            }
        } else {
            navMenu.setGroupVisible(R.id.group_diet, false);
        }

        if (permissions.contains(",view_workout,") || (permissions.contains(",view_assworkout,"))) {
            navMenu.setGroupVisible(R.id.group_exercise, true);
            if (permissions.contains(",view_workout,")) {
                navMenu.findItem(R.id.nav_excercisemgt).setVisible(true);

            } else {
                navMenu.findItem(R.id.nav_excercisemgt).setVisible(false);
            }

            if (permissions.contains(",view_assworkout,")) {
                navMenu.findItem(R.id.nav_assignexcersice).setVisible(true);

            } else {
                navMenu.findItem(R.id.nav_assignexcersice).setVisible(false);
            }
        } else {
            navMenu.setGroupVisible(R.id.group_exercise, false);
        }


        // The attendance group appears for any of three keys: view all, add manually, or self
        // attendance. Each of its three entries then follows its own key.
        if (permissions.contains(",view_allattendance,") || (permissions.contains(",add_mattendance,")
                || (permissions.contains(",self_attend,")))) {
            navMenu.setGroupVisible(R.id.group_attendance, true);
            if (permissions.contains(",view_allattendance,")) {
                navMenu.findItem(R.id.nav_viewAttandance).setVisible(true);

            } else {
                navMenu.findItem(R.id.nav_viewAttandance).setVisible(false);
            }
            if (permissions.contains(",add_mattendance,")) {
                navMenu.findItem(R.id.nav_addAttandance).setVisible(true);

            } else {
                navMenu.findItem(R.id.nav_addAttandance).setVisible(false);
            }

            if (permissions.contains(",self_attend,")) {
                navMenu.findItem(R.id.nav_selfAtt).setVisible(true);

            } else {
                navMenu.findItem(R.id.nav_selfAtt).setVisible(false);
            }
        } else {
            navMenu.setGroupVisible(R.id.group_attendance, false);
        }

        // Twelve keys open the report group. ",report," is one of them but controls no item of its
        // own, so a user holding only that key sees the group with every entry hidden.
        if (permissions.contains(",report,") || permissions.contains(",all_memberereport,")
                || permissions.contains(",mem_trans,") || permissions.contains(",today_event,")
                || permissions.contains(",collection_report,") || permissions.contains(",join_member,")
                || permissions.contains(",tax_report,") || permissions.contains(",referred_report,")
                || permissions.contains(",promo_events,") || permissions.contains(",trainer_ptreport,")
                || permissions.contains(",plan_report,") || permissions.contains(",batch_report,")) {
            navMenu.setGroupVisible(R.id.group_report, true);

            if (permissions.contains(",all_memberereport,")) {
                navMenu.findItem(R.id.nav_export_mem_data).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_export_mem_data).setVisible(false);
            }

            if (permissions.contains(",mem_trans,")) {
                navMenu.findItem(R.id.nav_mem_trans).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_mem_trans).setVisible(false);
            }
            if (permissions.contains(",today_event,")) {
                navMenu.findItem(R.id.nav_tdy_event).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_tdy_event).setVisible(false);
            }
            // The collection graph and the profit-and-loss entry both depend on
            // ",collection_report,", so they always appear or disappear together.
            if (permissions.contains(",collection_report,")) {
                navMenu.findItem(R.id.nav_graph).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_graph).setVisible(false);
            }
            if (permissions.contains(",collection_report,")) {
                navMenu.findItem(R.id.nav_pl).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_pl).setVisible(false);
            }
            if (permissions.contains(",join_member,")) {
                navMenu.findItem(R.id.nav_jn_member).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_jn_member).setVisible(false);
            }

            if (permissions.contains(",tax_report,")) {
                navMenu.findItem(R.id.nav_tax_report).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_tax_report).setVisible(false);
            }
            if (permissions.contains(",referred_report,")) {
                navMenu.findItem(R.id.nav_mem_referred).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_mem_referred).setVisible(false);
            }
            if (permissions.contains(",promo_events,")) {
                navMenu.findItem(R.id.nav_pro_event).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_pro_event).setVisible(false);
            }
            if (permissions.contains(",trainer_ptreport,")) {
                navMenu.findItem(R.id.nav_pt_trainer).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_pt_trainer).setVisible(false);
            }
            if (permissions.contains(",plan_report,")) {
                navMenu.findItem(R.id.nav_plan_report).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_plan_report).setVisible(false);
            }
            if (permissions.contains(",batch_report,")) {
                navMenu.findItem(R.id.nav_batch_report).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_batch_report).setVisible(false);
            }

        } else {
            navMenu.setGroupVisible(R.id.group_report, false);
        }
        // The website entry appears only when the session holds a non-empty web base URL.
        if (webBaseUrl.equals("")) {
            navMenu.findItem(R.id.nav_website).setVisible(false);
        } else {
            navMenu.findItem(R.id.nav_website).setVisible(true);
        }

        // fetchUserPermissions and its error path pass "" here, which triggers the dashboard
        // request and the expiry check. onCreate passes "home", so the first pass only sets
        // visibility, without network traffic or the upgrade dialog.
        if (act.equals("")) {
            loadDashboard();
            // gymExpiry was just re-read and may hold a newer end date stored by
            // fetchUserPermissions, so the flag is recomputed before the dialog decision.
            subscriptionExpired = isDateBefore(gymExpiry, today);
            if (subscriptionExpired) {
                showUpgradeDialog();
            }

        }
    }

    /**
     * Returns true when createDate is earlier than or equal to endDate, with both parsed as
     * yyyy-MM-dd. Called as isDateBefore(expiry, today), an expiry equal to today already counts
     * as expired.
     */
    private boolean isDateBefore(String createDate, String endDate) {
        // An empty end date returns false without parsing. onCreate always fills today before any
        // call.
        if (endDate.equals("")) {
            return false;
        }
        boolean isBefore = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(createDate);
            Date date1 = sdf.parse(endDate);
            if (date.before(date1) || date.equals(date1)) {
                isBefore = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isBefore;
    }


    /**
     * Shows a non-cancelable dialog about the expired subscription. Cancel only closes it; OK
     * closes it and opens a dialer entry for the first help number. Every gated action calls this,
     * and nothing stops it opening again on each tap.
     */
    private void showUpgradeDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_upgrade);
        dialog.setCancelable(false);
        TextView header = dialog.findViewById(R.id.header);
        TextView header1 = dialog.findViewById(R.id.header1);
        TextView header3 = dialog.findViewById(R.id.header3);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");
        header.setTypeface(tf);
        header1.setTypeface(tf);
        header3.setTypeface(tf);
        // Each fixed pattern is searched for in the help text, and every match is coloured blue so
        // the two numbers stand out from the rest of the line.
        final String text = "For Any Help Call Us on +91-5550100001, +91-5550100002";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        Pattern pattern = Pattern.compile("91-5550100001", Pattern.CASE_INSENSITIVE);
        Pattern pattern2 = Pattern.compile("91-5550100002", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(text);
        Matcher matcher2 = pattern2.matcher(text);
        while (matcher.find()) {
            spannableString.setSpan(new ForegroundColorSpan(Color.rgb(0, 0, 255)), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        while (matcher2.find()) {
            spannableString.setSpan(new ForegroundColorSpan(Color.rgb(0, 0, 255)), matcher2.start(), matcher2.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        header3.setText(spannableString);

        Button btncancle = (Button) dialog.findViewById(R.id.btn_cancle);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);


        btncancle.setTypeface(tf);
        btnOk.setTypeface(tf);

        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The tel: URI is handed to an ACTION_VIEW intent, so whichever app handles that scheme
        // opens with the first number filled in.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:+91-5550100001"));
                startActivity(intent);
            }
        });

        dialog.show();
        // The width is set after show(), so it applies to the window actually displayed, making
        // the dialog full width with content height.
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Opens a bottom sheet listing the organisations through OrganizationLoader, passing the
     * sheet's own progress bar, its list and the "main" context string. The sheet is rebuilt from
     * a fresh layout every time the floating button opens.
     */
    private void showGymSwitcher() {

        View view = getLayoutInflater().inflate(R.layout.btm_gym_switcher, null);
        gymRecycler = view.findViewById(R.id.rv_library);
        ProgressBar progressBar = view.findViewById(R.id.pbar);

        Button cancel = (Button) view.findViewById(R.id.button_cancel);
        TextView tv_header = view.findViewById(R.id.tv_header);
        Typeface montserratExtra = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");
        tv_header.setTypeface(montserratExtra);
        //loading gym
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        gymRecycler.setLayoutManager(mLayoutManager);

        OrganizationLoader organizationLoader = new OrganizationLoader(MainActivity.this);
        organizationLoader.loadOrganizations(progressBar, gymRecycler, "main", "", null);

        // dismiss() does not call the OnCancelListener, so the Cancel button resets the button
        // rotation and fabOpen itself. Otherwise the next press would act as a close.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gymSheet.dismiss();
                fab.startAnimation(rotateBackwardAnim);
                fabOpen = false;
            }
        });
        // The Cancel listener reads gymSheet only when clicked, and by then this assignment has
        // run.
        gymSheet = new BottomSheetDialog(MainActivity.this);
        gymSheet.setContentView(view);
        gymSheet.setCancelable(true);
        // Runs when the sheet is closed with back or an outside touch. It mirrors the Cancel
        // button so the button icon and fabOpen stay in step with the sheet.
        gymSheet.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                fab.startAnimation(rotateBackwardAnim);
                fabOpen = false;
            }
        });
        gymSheet.show();

    }

    /**
     * Creates the Volley queue on first use and returns the same instance afterwards, so every
     * request in this activity shares one queue and onDestroy has one queue to stop.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(MainActivity.this);
        }
        return requestQueue;
    }

    /**
     * Reports only whether an active network exists and is connected. The server may still be
     * unreachable, which is why the dashboard error path shows a message when this returns true.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Shows the SMS counts as cached by the last successful dashboard load. The sheet makes no
     * network call of its own, so the numbers can be older than the toolbar badge only if no load
     * has happened since.
     */
    private void showSmsSheet() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_smsct, null);
        smsCreditView = view.findViewById(R.id.tv_creditmsg);
        smsLeftView = view.findViewById(R.id.tv_leftmsg);
        smsUsedView = view.findViewById(R.id.tv_usedmsg);
        SharedPreferences dashPreference = getSharedPreferences("appDash", MODE_PRIVATE);
        // Each count defaults to "0" when the cache has no value, for example right after a
        // logout, which clears "appDash".
        creditMsg = dashPreference.getString("dcrd_msg", "0");
        leftMsg = dashPreference.getString("dlft_msg", "0");
        usedMsg = dashPreference.getString("dusd_msg", "0");
        smsCreditView.setText(creditMsg);
        smsLeftView.setText(leftMsg);
        smsUsedView.setText(usedMsg);
        view.findViewById(R.id.button_viewLog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the log needs ",sms_history," even though the sheet itself was reachable
                // through ",sms_master,". Without it, only a toast appears and the sheet stays
                // open.
                if (permissions.contains(",sms_history,")) {
                    bottomSheet.dismiss();
                    Intent intent = new Intent(getBaseContext(), SmsHistory.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(MainActivity.this, getString(R.string.perm_req), Toast.LENGTH_SHORT).show();
                }
            }
        });
        view.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
            }
        });
        // A new dialog is created on every call and replaces the shared field, so the listeners
        // above close this sheet.
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(view);
        bottomSheet.show();
    }

    /**
     * The same flow as showSmsSheet with the WhatsApp cache keys. Its log button also checks
     * ",sms_history," before opening the WhatsApp log screen.
     */
    private void showWhatsappSheet() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_whatsappct, null);
        whatsappCreditView = view.findViewById(R.id.tv_w_creditmsg);
        whatsappLeftView = view.findViewById(R.id.tv_w_leftmsg);
        whatsappUsedView = view.findViewById(R.id.tv_w_usedmsg);
        SharedPreferences dashPreference = getSharedPreferences("appDash", MODE_PRIVATE);
        whatsappCreditMsg = dashPreference.getString("dcrd_w_msg", "0");
        whatsappLeftMsg = dashPreference.getString("dlft_w_msg", "0");
        whatsappUsedMsg = dashPreference.getString("dusd_w_msg", "0");
        whatsappCreditView.setText(whatsappCreditMsg);
        whatsappLeftView.setText(whatsappLeftMsg);
        whatsappUsedView.setText(whatsappUsedMsg);
        view.findViewById(R.id.button_viewLog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WhatsApp log is controlled by the same SMS history key as the SMS log.
                if (permissions.contains(",sms_history,")) {
                    bottomSheet.dismiss();
                    Intent intent = new Intent(getBaseContext(), WhatsAppLog.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(MainActivity.this, getString(R.string.perm_req), Toast.LENGTH_SHORT).show();
                }
            }
        });
        view.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
            }
        });
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(view);
        bottomSheet.show();
    }

    /**
     * Requests the dashboard counters, caches them in "appDash", rebuilds the tiles and updates
     * the SMS and WhatsApp badges. Both dashboard and no-internet panels are hidden and the
     * spinner shown until a listener runs; exactly one of them then restores the layout.
     */
    private void loadDashboard() {

        noInternetLayout.setVisibility(View.GONE);
        dashboardLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // For example, with gymSubsId "G7" and the "all" form of the organisation id, the URL ends
        // in "dashboard.php?gymid=G7&org_id=all&org_ids=" followed by the gym id list. The server
        // therefore receives a separate org_ids parameter.
        String url = baseUrl + "/dashboard.php?gymid=" + gymSubsId + "&org_id=" + selectedOrgId;
        // The request is a POST whose parameters travel only in the URL. The empty anonymous body
        // adds no params or headers.
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                dashboardLayout.setVisibility(View.VISIBLE);

                JsonParser json = new JsonParser(response);
                JSONObject jsonObj = json.parseJson();
                try {
                    // getString throws JSONException when a key is absent, so one missing counter
                    // skips the whole block: nothing is cached and the tiles stay as they were.
                    // The spinner has already been hidden at that point.
                    if ((jsonObj.getString("error")).equals("false")) {
                        String liveMember = jsonObj.getString("live_member");
                        String totalMember = jsonObj.getString("total_member");
                        String expiredMember = jsonObj.getString("expired_member");
                        String mem_exp_1_3 = jsonObj.getString("mem_exp_1_3");
                        String mem_exp_4_7 = jsonObj.getString("mem_exp_4_7");
                        String mem_exp_8_15 = jsonObj.getString("mem_exp_8_15");
                        String total_collection = jsonObj.getString("total_collection");
                        String due_amount = jsonObj.getString("due_amount");
                        String due_amount_reminder = jsonObj.getString("due_amount_reminder");
                        String birthdays = jsonObj.getString("birthdays");
                        String anniversarys = jsonObj.getString("anniversarys");
                        String followup = jsonObj.getString("followup");
                        String checkin = jsonObj.getString("checkin");
                        String vip = jsonObj.getString("member_vip");
                        String pt_member = jsonObj.getString("member_pt");
                        String group_member = jsonObj.getString("member_groupx");
                        String pt_expired = jsonObj.getString("pt_expired");
                        String group_expired = jsonObj.getString("group_expired");
                        String total_trainer = jsonObj.getString("trainer");
                        String mem_col_7day = jsonObj.getString("mem_col_7day");
                        String mem_col_month = jsonObj.getString("mem_col_month");
                        String mem_col_year = jsonObj.getString("mem_col_year");
                        String total_enquiry = jsonObj.getString("total_enquiry");
                        String total_expense = jsonObj.getString("total_expense");

                        String Credit_Message = jsonObj.getString("Credit_Message");
                        String Left_Message = jsonObj.getString("Left_Message");
                        String Used_Message = jsonObj.getString("Used_Message");

                        String WCredit_Message = jsonObj.getString("WCredit_Message");
                        String WLeft_Message = jsonObj.getString("WLeft_Message");
                        String WUsed_Message = jsonObj.getString("WUsed_Message");

                        // The expiry is refreshed only while the subscription still counts as
                        // active. The server value must contain "-" to be accepted, and an expiry
                        // now on or before today shows the upgrade dialog at once.
                        if (!subscriptionExpired) {
                            if (jsonObj.has("expiry_date") && jsonObj.getString("expiry_date").contains("-")) {
                                SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
                                SharedPreferences.Editor editor1 = sharedPreferences.edit();
                                editor1.putString("gymExpiry", jsonObj.getString("expiry_date"));
                                editor1.apply();
                                subscriptionExpired = isDateBefore(jsonObj.getString("expiry_date"), today);
                                if (subscriptionExpired) {
                                    showUpgradeDialog();
                                }
                            }
                        }
                        // Every counter is cached so that onCreate can show the same tiles on the
                        // next launch before any network reply.
                        SharedPreferences sharedPreferences = getSharedPreferences("appDash", MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = sharedPreferences.edit();
                        editor1.putString("dlive_member", liveMember);
                        editor1.putString("dtotal_member", totalMember);
                        editor1.putString("dexpired_member", expiredMember);
                        editor1.putString("dmem_exp_1_3", mem_exp_1_3);
                        editor1.putString("dmem_exp_4_7", mem_exp_4_7);
                        editor1.putString("dmem_exp_8_15", mem_exp_8_15);
                        editor1.putString("dtotal_collection", total_collection);
                        editor1.putString("ddue_amount", due_amount);
                        editor1.putString("ddue_amount_reminder", due_amount_reminder);
                        editor1.putString("dbirthdays", birthdays);
                        editor1.putString("danniversarys", anniversarys);
                        editor1.putString("dtodayfollowup", followup);
                        editor1.putString("dcheckin", checkin);
                        editor1.putString("dtotal_trainer", total_trainer);
                        editor1.putString("d7d_collection", mem_col_7day);
                        editor1.putString("dMt_collection", mem_col_month);
                        editor1.putString("dYr_collection", mem_col_year);
                        editor1.putString("dtotalenq", total_enquiry);
                        editor1.putString("dtotalenxpense", total_expense);
                        // "Left_org" is read with getString and stored whatever its value, so a
                        // reply without it throws and aborts the caching of this response.
                        editor1.putString("left_org", jsonObj.getString("Left_org"));
                        // Message counts are cached only when the server sends real values. "" or
                        // the text "null" keeps whatever was cached before, instead of overwriting
                        // it.
                        if (!Credit_Message.equals("") && !Credit_Message.equals("null")) {
                            editor1.putString("dcrd_msg", Credit_Message);
                        }
                        if (!Left_Message.equals("") && !Left_Message.equals("null")) {
                            editor1.putString("dlft_msg", Left_Message);
                        }
                        if (!Used_Message.equals("") && !Used_Message.equals("null")) {
                            editor1.putString("dusd_msg", Used_Message);
                        }
                        if (!WCredit_Message.equals("") && !WCredit_Message.equals("null")) {
                            editor1.putString("dcrd_w_msg", WCredit_Message);
                        }
                        if (!WLeft_Message.equals("") && !WLeft_Message.equals("null")) {
                            editor1.putString("dlft_w_msg", WLeft_Message);
                        }
                        if (!WUsed_Message.equals("") && !WUsed_Message.equals("null")) {
                            editor1.putString("dusd_w_msg", WUsed_Message);
                        }
                        editor1.apply();
                        editor1.commit();

                        // The tiles are built in the same order and with the same permission keys
                        // as buildDashboardItems; a change to one list has to be made in the other
                        // too. A missing permission still produces a tile, with id "99" and value
                        // "NA", so the grid keeps its 18 positions.
                        dashboardItems = new ArrayList<>();
                        if (permissions.contains(",home,")) {
                            //1
                            if (permissions.contains(",live_mem,")) {
                                dashboardItems.add(new DashboardItem("1", R.drawable.users, "Live Members", liveMember));
                            } else {
                                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Live Members", "NA"));
                            }

                            //2
                            if (permissions.contains(",total_member,")) {
                                dashboardItems.add(new DashboardItem("2", R.drawable.dash_members, "Total Members", totalMember));
                            } else {
                                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Total Members", "NA"));
                            }

                            //3
                            if (permissions.contains(",t_expired,")) {
                                dashboardItems.add(new DashboardItem("3", R.drawable.dash_members, "Expired Members", expiredMember));
                            } else {
                                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Expired Members", "NA"));
                            }

                            //4
                            if (permissions.contains(",7day_expired,")) {
                                // The three expiring tiles (1 to 3, 4 to 7 and 8 to 15 days) all
                                // depend on the single ",7day_expired," key.
                                dashboardItems.add(new DashboardItem("4", R.drawable.users, "Expiring (1-3 Days)", mem_exp_1_3));
                            } else {
                                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Expiring (1-3 Days)", "NA"));
                            }

                            //5
                            if (permissions.contains(",7day_expired,")) {
                                dashboardItems.add(new DashboardItem("5", R.drawable.users, "Expiring (4-7 Days)", mem_exp_4_7));
                            } else {
                                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Expiring (4-7 Days)", "NA"));
                            }

                            //6
                            if (permissions.contains(",7day_expired,")) {
                                dashboardItems.add(new DashboardItem("6", R.drawable.users, "Expiring (8-15 Days)", mem_exp_8_15));
                            } else {
                                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Expiring (8-15 Days)", "NA"));
                            }
                            //7
                            if (permissions.contains(",7day_collection,")) {
                                dashboardItems.add(new DashboardItem("7", R.drawable.dash_totalcollection, "Collection (1-7 Days)", mem_col_7day));
                            } else {
                                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Collection (1-7 Days)", "NA"));
                            }
                            //8
                            if (permissions.contains(",mday_collection,")) {
                                // The label uses the month name of the default locale. For
                                // example, currentMonth 0 gives "Collection (" followed by the
                                // first month name and ")".
                                dashboardItems.add(new DashboardItem("8", R.drawable.dash_totalcollection, "Collection (" + getMonthName(currentMonth) + ")", mem_col_month));
                            } else {
                                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Collection (" + getMonthName(currentMonth) + ")", "NA"));
                            }
                            //9
                            if (permissions.contains(",yday_collection,")) {
                                dashboardItems.add(new DashboardItem("9", R.drawable.dash_totalcollection, "Collection (" + currentYear + ")", mem_col_year));
                            } else {
                                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Collection (" + currentYear + ")", "NA"));
                            }

                            //10
                            if (permissions.contains(",t_collection,")) {
                                dashboardItems.add(new DashboardItem("10", R.drawable.dash_totalcollection, "Total Collection", total_collection));
                            } else {
                                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Total Collection", "NA"));
                            }
                            //11
                            if (permissions.contains(",view_exp,")) {
                                // The expense tile is 11th in position but carries id "19". The
                                // tiles after it continue with ids "11" to "17", so tile ids do
                                // not follow the numbered positions.
                                dashboardItems.add(new DashboardItem("19", R.drawable.nav_expenses, "Total Expense", total_expense));
                            } else {
                                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Total Expense", "NA"));
                            }
                            //12
                            if (permissions.contains(",gym_dueamount,")) {
                                dashboardItems.add(new DashboardItem("11", R.drawable.dash_dueamt, "Due Amount", due_amount));
                            } else {
                                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Due Amount", "NA"));
                            }
                            //13
                            if (permissions.contains(",tday_reminder,")) {
                                dashboardItems.add(new DashboardItem("12", R.drawable.dash_dueamt, "Due Amount Reminder", due_amount_reminder));
                            } else {
                                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Due Amount Reminder", "NA"));
                            }
                            //14
                            if (permissions.contains(",today_event,")) {
                                // Birthdays and Anniversary both depend on ",today_event,", the
                                // same key that, with ",home,", allows the repeating alarm.
                                dashboardItems.add(new DashboardItem("13", R.drawable.dash_birthday, "Birthdays", birthdays));
                            } else {
                                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Birthdays", "NA"));
                            }
                            //15
                            if (permissions.contains(",today_event,")) {
                                dashboardItems.add(new DashboardItem("14", R.drawable.dash_anni, "Anniversary", anniversarys));
                            } else {
                                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Anniversary", "NA"));
                            }
                            //16
                            if (permissions.contains(",manage_enquiry,")) {
                                dashboardItems.add(new DashboardItem("15", R.drawable.dash_followup, "Total Enquiry", total_enquiry));
                            } else {
                                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Total Enquiry", "NA"));
                            }
                            //17
                            if (permissions.contains(",delayd_followup,")) {
                                dashboardItems.add(new DashboardItem("16", R.drawable.dash_followup, "Today Followup", followup));
                            } else {
                                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Today Followup", "NA"));
                            }
                            //18
                            if (permissions.contains(",tottday_checkin,")) {
                                dashboardItems.add(new DashboardItem("17", R.drawable.dash_checkedin, "Checked In", checkin));
                            } else {
                                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Checked In", "NA"));
                            }

                        } else {
                            // Without ",home," the list holds one tile with value "00".
                            // applyPermissions has already set the grid to one column for that
                            // case.
                            dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "No Access", "00"));
                        }

                        dashboardAdapter = new DashboardAdapter(MainActivity.this, dashboardItems);
                        dashboardRecycler.setAdapter(dashboardAdapter);


                        // The SMS counter is shown only when the credit is present and not zero,
                        // and only for users with ",sms_master,". Here the badge appears whenever
                        // a remaining count arrives, including "0", while onCreate hides it for
                        // zero.
                        if (!Credit_Message.equals("") && !Credit_Message.equals("null")) {
                            if (Double.parseDouble(Credit_Message) != 0) {
                                //sms
                                if (permissions.contains(",sms_master,")) {
                                    smsLayout.setVisibility(View.VISIBLE);
                                }
                                if (!Left_Message.equals("") && !Left_Message.equals("null")) {
                                    smsBadge.setVisibility(View.VISIBLE);
                                    // For example, "1500" exceeds 999, so the badge shows
                                    // DashboardAdapter.formatCompact(1500); "999" is shown as
                                    // sent.
                                    if (Double.parseDouble(Left_Message) > 999) {
                                        // The count is parsed as a double and truncated, so a
                                        // remaining count sent as "1500.0" is shown as well.
                                        String suffix = DashboardAdapter.formatCompact((long) Double.parseDouble(Left_Message));
                                        smsBadge.setText(suffix);
                                    } else {
                                        smsBadge.setText(Left_Message);
                                    }

                                }
                            } else {
                                // Zero credit hides both the counter and its badge even when the
                                // permission would allow them.
                                smsLayout.setVisibility(View.GONE);
                                smsBadge.setVisibility(View.GONE);
                            }
                        } else {
                            smsLayout.setVisibility(View.GONE);
                            smsBadge.setVisibility(View.GONE);
                        }

                        // The WhatsApp counter follows the same rules as the SMS counter and is
                        // also controlled by ",sms_master,".
                        if (!WCredit_Message.equals("") && !WCredit_Message.equals("null")) {
                            if (Double.parseDouble(WCredit_Message) != 0) {
                                //whatsapp
                                if (permissions.contains(",sms_master,")) {
                                    whatsappLayout.setVisibility(View.VISIBLE);
                                }
                                if (!WLeft_Message.equals("") && !WLeft_Message.equals("null")) {
                                    whatsappBadge.setVisibility(View.VISIBLE);
                                    if (Double.parseDouble(WLeft_Message) > 999) {
                                        String suffix = DashboardAdapter.formatCompact((long) Double.parseDouble(WLeft_Message));
                                        whatsappBadge.setText(suffix);
                                    } else {
                                        whatsappBadge.setText(WLeft_Message);
                                    }

                                }
                            } else {
                                whatsappLayout.setVisibility(View.GONE);
                                whatsappBadge.setVisibility(View.GONE);
                            }
                        } else {
                            whatsappLayout.setVisibility(View.GONE);
                            whatsappBadge.setVisibility(View.GONE);
                        }

                    } else {
                        // An "error" value other than "false" shows a message, but the dashboard
                        // stays visible with whatever tiles it already had.
                        AddMember.showMessage(MainActivity.this, "Something went wrong!", "e");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // When the device is offline, the no-internet panel with its retry button replaces the
            // spinner. When the device is online, the spinner is hidden, the dashboard is shown
            // and an error message is displayed.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                if (!isNetworkAvailable()) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    noInternetLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    dashboardLayout.setVisibility(View.VISIBLE);
                    AddMember.showMessage(MainActivity.this, "Something went wrong!", "e");
                }
            }
        }) {

        };
        getRequestQueue().add(jsonObjReq);
    }


    /**
     * Fallback slider used when the slider request fails. HashMap iteration order is not fixed, so
     * the order of the two built-in slides is not fixed either; each carries the gym name as title
     * and the default description.
     */
    private void setupDefaultSlider() {
        HashMap<String, Integer> file_maps = new HashMap<>();
        file_maps.put("Gym 1", R.drawable.slider1);
        file_maps.put("Gym 2", R.drawable.slider2);
        for (String name : file_maps.keySet()) {
            AnimatedTextSlider textSliderView = new AnimatedTextSlider(this);
            textSliderView.image(file_maps.get(name));
            textSliderView.setScaleType(BaseSliderView.ScaleType.CenterCrop);
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("title_extra", gymName);
            textSliderView.getBundle().putString("desc_extra", getString(R.string.perfect_gym_solution));
            topSlider.addSlider(textSliderView);
        }
        // These settings match those in addSliderItem; each slide stays for 6000 ms.
        topSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        topSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        topSlider.setCustomAnimation(new DescriptionAnimation());
        topSlider.setDuration(6000);
    }


    /**
     * Builds the tiles from the cached counters read in onCreate, with no network call. onCreate
     * uses it when the launch intent does not ask for a permission refresh, and when the intent
     * has no extras at all.
     */
    void buildDashboardItems() {

        dashboardItems = new ArrayList<>();
        if (permissions.contains(",home,")) {
            //1
            if (permissions.contains(",live_mem,")) {
                dashboardItems.add(new DashboardItem("1", R.drawable.users, "Live Members", liveMemberCount));
            } else {
                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Live Members", "NA"));
            }

            //2
            if (permissions.contains(",total_member,")) {
                dashboardItems.add(new DashboardItem("2", R.drawable.dash_members, "Total Members", totalMemberCount));
            } else {
                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Total Members", "NA"));
            }

            //3
            if (permissions.contains(",t_expired,")) {
                dashboardItems.add(new DashboardItem("3", R.drawable.dash_members, "Expired Members", expiredMemberCount));
            } else {
                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Expired Members", "NA"));
            }

            // 4
            if (permissions.contains(",7day_expired,")) {
                dashboardItems.add(new DashboardItem("4", R.drawable.users, "Expiring (1-3 Days)", expiring1To3));
            } else {
                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Expiring (1-3 Days)", "NA"));
            }

            // 5
            if (permissions.contains(",7day_expired,")) {
                dashboardItems.add(new DashboardItem("5", R.drawable.users, "Expiring (4-7 Days)", expiring4To7));
            } else {
                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Expiring (4-7 Days)", "NA"));
            }
            //6
            if (permissions.contains(",7day_expired,")) {
                dashboardItems.add(new DashboardItem("6", R.drawable.users, "Expiring (8-15 Days)", expiring8To15));
            } else {
                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Expiring (8-15 Days)", "NA"));
            }
            //7
            if (permissions.contains(",7day_collection,")) {
                dashboardItems.add(new DashboardItem("7", R.drawable.dash_totalcollection, "Collection (1-7 Days)", collection7Days));
            } else {
                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Collection (1-7 Days)", "NA"));
            }
            //8
            if (permissions.contains(",mday_collection,")) {
                dashboardItems.add(new DashboardItem("8", R.drawable.dash_totalcollection, "Collection (" + getMonthName(currentMonth) + ")", monthCollection));
            } else {
                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Collection (" + getMonthName(currentMonth) + ")", "NA"));
            }
            //9
            if (permissions.contains(",yday_collection,")) {
                dashboardItems.add(new DashboardItem("9", R.drawable.dash_totalcollection, "Collection (" + currentYear + ")", yearCollection));
            } else {
                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Collection (" + currentYear + ")", "NA"));
            }
            //10
            if (permissions.contains(",t_collection,")) {
                dashboardItems.add(new DashboardItem("10", R.drawable.dash_totalcollection, "Total Collection", totalCollection));
            } else {
                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Total Collection", "NA"));
            }
            //11
            if (permissions.contains(",view_exp,")) {
                dashboardItems.add(new DashboardItem("19", R.drawable.nav_expenses, "Total Expense", totalExpense));
            } else {
                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Total Expense", "NA"));
            }
            //12
            if (permissions.contains(",gym_dueamount,")) {
                dashboardItems.add(new DashboardItem("11", R.drawable.dash_dueamt, "Due Amount", dueAmount));
            } else {
                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Due Amount", "NA"));
            }
            //13
            if (permissions.contains(",tday_reminder,")) {
                dashboardItems.add(new DashboardItem("12", R.drawable.dash_dueamt, "Due Amount Reminder", dueReminder));
            } else {
                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Due Amount Reminder", "NA"));
            }
            //14
            if (permissions.contains(",today_event,")) {
                dashboardItems.add(new DashboardItem("13", R.drawable.dash_birthday, "Birthdays", birthdays));
            } else {
                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Birthdays", "NA"));
            }
            //15
            if (permissions.contains(",today_event,")) {
                dashboardItems.add(new DashboardItem("14", R.drawable.dash_anni, "Anniversary", anniversaries));
            } else {
                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Anniversary", "NA"));
            }
            //16
            if (permissions.contains(",manage_enquiry,")) {
                dashboardItems.add(new DashboardItem("15", R.drawable.dash_followup, "Total Enquiry", totalEnquiry));
            } else {
                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Total Enquiry", "NA"));
            }
            //17
            if (permissions.contains(",delayd_followup,")) {
                dashboardItems.add(new DashboardItem("16", R.drawable.dash_followup, "Today Followup", followUp));
            } else {
                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Today Followup", "NA"));
            }
            //18
            if (permissions.contains(",tottday_checkin,")) {
                dashboardItems.add(new DashboardItem("17", R.drawable.dash_checkedin, "Checked In", checkIn));
            } else {
                dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "Checked In", "NA"));
            }

        } else {
            dashboardItems.add(new DashboardItem("99", R.drawable.dash_noaccess, "No Access", "00"));
        }

        // The adapter receives the base context here, while loadDashboard passes the activity
        // itself.
        dashboardAdapter = new DashboardAdapter(getBaseContext(), dashboardItems);
        dashboardRecycler.setAdapter(dashboardAdapter);
    }

    /**
     * Adds one slide per entry of sliderImages; callers always pass a one-entry map, so each call
     * adds one slide. Titles come from the server name, and descriptions from the heading or the
     * default description string.
     */
    private void addSliderItem(String name, String tTile) {
        for (String key : sliderImages.keySet()) {
            AnimatedTextSlider textSliderView = new AnimatedTextSlider(this);
            textSliderView.image(sliderImages.get(key));
            textSliderView.empty(R.drawable.slider1);
            textSliderView.setScaleType(BaseSliderView.ScaleType.CenterCrop);
            textSliderView.bundle(new Bundle());
            String tit = "";
            // For example, name "Summer Offer" becomes the title as given, while "" or "Admin" in
            // any case falls back to the gym name.
            if (!name.isEmpty() && !name.equalsIgnoreCase("admin")) {
                tit = name;
            } else {
                tit = gymName;
            }
            textSliderView.getBundle().putString("title_extra", tit);
            String tTitle2 = tTile.isEmpty() ? getString(R.string.perfect_gym_solution) : tTile;
            textSliderView.getBundle().putString("desc_extra", tTitle2);
            topSlider.addSlider(textSliderView);

        }
        // These settings are applied again after every slide, so the final state is the same
        // however many slides were added.
        topSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        topSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        topSlider.setCustomAnimation(new DescriptionAnimation());
        topSlider.setDuration(6000);
    }

    /**
     * Registers the four fixed themes. Their ids "0" to "3" are the strings onThemeSelected parses
     * into themeIndex and the OK button stores as "sTheme".
     */
    private void setupThemeList(RecyclerView rvThemeList) {
        themeItems = new ArrayList<>();
        themeItems.add(new ThemeItem("0", "Default Theme", R.drawable.t_default_1));
        themeItems.add(new ThemeItem("1", "Black Theme", R.drawable.t_black_1));
        themeItems.add(new ThemeItem("2", "Red Theme", R.drawable.t_red_1));
        themeItems.add(new ThemeItem("3", "Green Theme", R.drawable.t_green_1));
        themeAdapter = new ThemeSelectAdapter(this, themeItems, this, rvThemeList);
        rvThemeList.setAdapter(themeAdapter);

    }

    /**
     * Fetches the slider list with a GET and chooses which entries to show, using the stored
     * "sliderType" and how many entries go past four. It may also store a new "sliderType" for the
     * next launch. A failed request shows the two built-in slides instead.
     */
    private void loadSliderImages(String type) {
        String url = baseUrl + "/view_slider.php?gymid=" + gymSubsId + "";
        JsonArrayRequest jsonReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // diff counts the entries beyond four. For example, 6 entries give diff 2,
                        // and 3 entries give diff 0.
                        int size = 4;
                        int count = 0, diff = 0;
                        if (response.length() > size) {
                            diff = response.length() - size;
                        } else {
                            diff = 0;
                        }

                        // With no stored type and more than four entries, "mng" is stored and only
                        // indices 0 to diff-1 are shown; 6 entries show indices 0 and 1. With four
                        // or fewer, "def" is stored and every entry is shown.
                        if (type.equalsIgnoreCase("")) {
                            if (diff > 0) {
                                SharedPreferences sharedPreferences = getSharedPreferences("appDash", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("sliderType", "mng");
                                editor.apply();
                                for (count = 0; count < diff; count++) {
                                    JSONObject res = null;
                                    try {
                                        res = response.getJSONObject(count);
                                        String sliderName = res.getString("name");
                                        String sliderTitle2 = res.getString("heading");
                                        // Spaces in the file name become %20 so the image URL
                                        // contains no literal spaces; the other characters pass
                                        // through as sent.
                                        String sliderImage = gymUrl + "/upload/slider/" + res.getString("image").replace(" ", "%20");
                                        sliderImages = new HashMap<>();
                                        sliderImages.put(sliderName, sliderImage);
                                        addSliderItem(sliderName, sliderTitle2);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            } else {
                                SharedPreferences sharedPreferences = getSharedPreferences("appDash", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("sliderType", "def");
                                editor.apply();
                                for (count = 0; count < response.length(); count++) {
                                    JSONObject res = null;
                                    try {
                                        res = response.getJSONObject(count);
                                        String sliderName = res.getString("name");
                                        String sliderTitle2 = res.getString("heading");
                                        String sliderImage = gymUrl + "/upload/slider/" + res.getString("image").replace(" ", "%20");
                                        sliderImages = new HashMap<>();
                                        sliderImages.put(sliderName, sliderImage);
                                        addSliderItem(sliderName, sliderTitle2);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                        } else if (type.equalsIgnoreCase("def")) {
                            for (count = diff; count < response.length(); count++) {
                                JSONObject res = null;
                                try {
                                    res = response.getJSONObject(count);
                                    String sliderName = res.getString("name");
                                    String sliderTitle2 = res.getString("heading");
                                    String sliderImage = gymUrl + "/upload/slider/" + res.getString("image").replace(" ", "%20");
                                    sliderImages = new HashMap<>();
                                    sliderImages.put(sliderName, sliderImage);
                                    addSliderItem(sliderName, sliderTitle2);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        } else {
                            if (diff > 0) {
                                for (count = 0; count < diff; count++) {
                                    JSONObject res = null;
                                    try {
                                        res = response.getJSONObject(count);
                                        String sliderName = res.getString("name");
                                        String sliderTitle2 = res.getString("heading");
                                        String sliderImage = gymUrl + "/upload/slider/" + res.getString("image").replace(" ", "%20");

                                        sliderImages = new HashMap<>();
                                        sliderImages.put(sliderName, sliderImage);
                                        addSliderItem(sliderName, sliderTitle2);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            } else {
                                SharedPreferences sharedPreferences = getSharedPreferences("appDash", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("sliderType", "def");
                                editor.apply();
                                for (count = 0; count < response.length(); count++) {
                                    JSONObject res = null;
                                    try {
                                        res = response.getJSONObject(count);
                                        String sliderName = res.getString("name");
                                        String sliderTitle2 = res.getString("heading");
                                        String sliderImage = gymUrl + "/upload/slider/" + res.getString("image").replace(" ", "%20");
                                        sliderImages = new HashMap<>();
                                        sliderImages.put(sliderName, sliderImage);
                                        addSliderItem(sliderName, sliderTitle2);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any request failure, including no network, falls back to the two
                        // built-in slides.
                        setupDefaultSlider();
                    }
                });
        getRequestQueue().add(jsonReq);

    }

    /**
     * Refreshes the session from the server, checks the stored key and works out which
     * organisations are accessible, then calls applyPermissions(""). Both success and network
     * failure reach applyPermissions, so a dashboard load follows either way, except after a
     * logout or an "error" reply.
     */
    private void fetchUserPermissions(String username) {

        // The Uri builder encodes the appended id and gymid values; the replaceAll below then
        // turns any remaining spaces, such as those in the base URL, into %20.
        Uri builtUri = Uri.parse(baseUrl + "/user_permission.php").buildUpon()
                .appendQueryParameter("id", username)
                .appendQueryParameter("gymid", gymSubsId)
                .build();

        String getUrl = builtUri.toString();

        Request<String> jsonObjReq = new StringRequest(Request.Method.POST, getUrl.replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JsonParser json = new JsonParser(response);
                JSONObject jsonObj = json.parseJson();
                try {
                    if ((jsonObj.getString("error")).equals("false")) {
                        String user_discPer = "";
                        String user_discAmt = "";
                        String user_opType = "";
                        // Discounts are stored only when both percentage and amount are present;
                        // otherwise both are stored as "".
                        if ((jsonObj.has("disc_per")) && (jsonObj.has("disc_amt"))) {
                            user_discPer = jsonObj.getString("disc_per");
                            user_discAmt = jsonObj.getString("disc_amt");
                        }
                        if ((jsonObj.has("op_type"))) {
                            user_opType = jsonObj.getString("op_type");
                        }

                        SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // The API base is built from two reply fields joined with nothing between
                        // them; later requests depend on the server supplying the separator.
                        editor.putString("userBaseUrl", jsonObj.getString("api_url") + jsonObj.getString("api_folder"));
                        editor.putString("userGymUrl", jsonObj.getString("gym_url"));
                        editor.putString("userName", jsonObj.getString("name"));
                        editor.putString("userMobile", jsonObj.getString("phone_no"));
                        editor.putString("userEmail", jsonObj.getString("email"));
                        editor.putString("userAType", jsonObj.getString("account_type"));
                        editor.putString("userPermission", jsonObj.getString("permission"));
                        editor.putString("gymExpiry", jsonObj.getString("end_date"));
                        editor.putString("uniqe_username", jsonObj.getString("username"));
                        editor.putString("gymMultiple", jsonObj.getString("multi_gym"));
                        editor.putString("gymCount", jsonObj.getString("org_count"));
                        editor.putString("access_gymid", jsonObj.getString("gym_id"));
                        editor.putString("access_gymName", jsonObj.getString("gym_names"));
                        editor.putString("user_discPer", user_discPer);
                        editor.putString("user_discAmt", user_discAmt);
                        editor.putString("user_opType", user_opType);
                        editor.apply();

                        // When the reply carries "ukey" and it differs from the saved "cPassword"
                        // (case ignored), the user is logged out. The session values just written
                        // are cleared by that logout.
                        if ((jsonObj.has("ukey"))) {
                            if (!savedPassword.equalsIgnoreCase(jsonObj.getString("ukey"))) {
                                logoutWithMessage("Session Expired, Please login again.");
                                return;
                            }
                        }

                        // Multi-gym users get their accessible organisation list from "gym_id";
                        // any other value clears the organisation fields.
                        if ((jsonObj.getString("multi_gym")).equalsIgnoreCase("1")) {
                            gymIds = new ArrayList<>();
                            // For example, ",12,15," splits into "", "12" and "15". The regex then
                            // drops the empty first token, leaving gymIds as 12 and 15.
                            String[] accessIds = (jsonObj.getString("gym_id")).split(",");
                            for (int i = 0; i < accessIds.length; i++) {
                                // Accepts an optional minus sign, digits and an optional decimal
                                // part, so "12", "-3" and "1.5" are kept while "", " 12" and "abc"
                                // are dropped.
                                if (accessIds[i].matches("-?\\d+(\\.\\d+)?")) {
                                    gymIds.add(accessIds[i]);
                                }
                            }
                            // A multi-gym account with no valid id cannot choose an organisation,
                            // so the session is cleared and the user sent to login.
                            if (gymIds.size() == 0) {
                                logoutWithMessage("No organisation assigned, contact to admin");
                                return;
                            } else if (gymIds.size() == 1) {
                                SharedPreferences sharedPreferences1 = getSharedPreferences("appSession", MODE_PRIVATE);
                                SharedPreferences.Editor multiGymEditor = sharedPreferences1.edit();
                                multiGymEditor.putString("gymName", (jsonObj.getString("gym_names")).replaceAll(",", "").trim());
                                multiGymEditor.putString("selectedorgId", gymIds.get(0));
                                multiGymEditor.putString("isMultipleAccess", "0");
                                multiGymEditor.apply();

                                fab.hide();
                            } else if (gymIds.size() > 1) {
                                SharedPreferences sharedPreferences1 = getSharedPreferences("appSession", MODE_PRIVATE);
                                SharedPreferences.Editor multiGymEditor = sharedPreferences1.edit();
                                if (!(jsonObj.getString("gym_id")).contains("," + selectedOrgId + ",")) {
                                    multiGymEditor.putString("gymName", "All Gyms");
                                    multiGymEditor.putString("selectedorgId", "all&org_ids=" + jsonObj.getString("gym_id"));
                                    multiGymEditor.putString("position", "0");
                                }
                                multiGymEditor.putString("isMultipleAccess", "1");
                                multiGymEditor.apply();

                                fab.show();
                                manageGymMenuItem.setActionView(R.layout.menu_icongym);
                            }
                        } else {
                            // applyPermissions, called next, rereads access_gymid, access_gymName
                            // and selectedorgId from preferences, so those three fields take the
                            // stored values again.
                            selectedGymId = "";
                            accessGymId = "";
                            accessGymName = "";
                            selectedOrgId = "";
                        }
                        applyPermissions("");
                    } else {
                        // An "error" reply only shows a message; the dashboard is not reloaded and
                        // the session is left as written before.
                        AddMember.showMessage(MainActivity.this, "Something Went Wrong! Please contact to your admin", "e");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the dashboard still loads using the session values already
                // stored.
                applyPermissions("");
            }
        }) {

        };

        // Timeout is 50,000 ms. retry() throws the error it is given, so Volley gives up after the
        // first timeout and the error listener runs.
        jsonObjReq.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }
        });
        getRequestQueue().add(jsonObjReq);
    }

    /**
     * Clears both the session and the dashboard cache so the next login starts with default
     * counters. It then opens Login with act "main" and closes this screen. The toast is shown
     * after finish().
     */
    private void logoutWithMessage(String message) {
        SharedPreferences sharedPreferences1 = getSharedPreferences("appSession", MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPreferences1.edit();
        editor1.clear();
        editor1.apply();
        SharedPreferences sharedPreferences = getSharedPreferences("appDash", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();

        Intent mainIntent = new Intent(MainActivity.this, Login.class);
        mainIntent.putExtra("act", "main");
        startActivity(mainIntent);
        finish();
        Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "tool");
        setContentView(R.layout.a_main);
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // today uses the same yyyy-MM-dd pattern that isDateBefore parses, so the two dates can be
        // compared.
        today = df.format(c);
        Calendar cal = Calendar.getInstance();
        currentYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, which matches the index range getMonthName accepts.
        currentMonth = cal.get(Calendar.MONTH);
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        username = sharedPreferences.getString("uniqe_username", "");
        String userNamee = sharedPreferences.getString("userName", "");
        String userEmail = sharedPreferences.getString("userEmail", "");
        String userAType = sharedPreferences.getString("userAType", "");
        permissions = sharedPreferences.getString("userPermission", "");
        baseUrl = sharedPreferences.getString("userBaseUrl", "");
        gymUrl = sharedPreferences.getString("userGymUrl", "");
        gymSubsId = sharedPreferences.getString("gymSubsID", "");
        gymName = sharedPreferences.getString("gymName", "");
        webBaseUrl = sharedPreferences.getString("webBaseUrl", "");
        gymExpiry = sharedPreferences.getString("gymExpiry", "");
        String isMultipleAccess = sharedPreferences.getString("isMultipleAccess", "");
        savedPassword = sharedPreferences.getString("cPassword", "");
        multipleGym = sharedPreferences.getString("gymMultiple", "");
        // The same one-or-many organisation handling as fetchUserPermissions, but it runs offline
        // on the stored ids. Any non-empty token is kept here, without the numeric check. For
        // example, ",12,15," gives 12 and 15.
        if (multipleGym.equalsIgnoreCase("1")) {
            String gymCount = sharedPreferences.getString("gymCount", "");
            accessGymId = sharedPreferences.getString("access_gymid", "");
            accessGymName = sharedPreferences.getString("access_gymName", "");
            selectedOrgId = sharedPreferences.getString("selectedorgId", "");
            gymIds = new ArrayList<>();
            String[] accessIds = accessGymId.split(",");
            for (int i = 0; i < accessIds.length; i++) {
                if (!accessIds[i].equals("")) {
                    gymIds.add(accessIds[i]);
                }
            }
            if (gymIds.size() == 1) {
                SharedPreferences sharedPreferences1 = getSharedPreferences("appSession", MODE_PRIVATE);
                SharedPreferences.Editor multiGymEditor = sharedPreferences1.edit();
                multiGymEditor.putString("gymName", accessGymName.replaceAll(",", "").trim());
                multiGymEditor.putString("selectedorgId", gymIds.get(0));
                multiGymEditor.putString("isMultipleAccess", "0");
                multiGymEditor.apply();
            } else if (gymIds.size() > 1) {
                SharedPreferences sharedPreferences1 = getSharedPreferences("appSession", MODE_PRIVATE);
                SharedPreferences.Editor multiGymEditor = sharedPreferences1.edit();
                // The test needs commas around each stored id. For example, ",12,15," contains
                // ",15," but not ",1,", so a stale selection switches to "All Gyms".
                if (!accessGymId.contains("," + selectedOrgId + ",")) {
                    multiGymEditor.putString("gymName", "All Gyms");
                    multiGymEditor.putString("selectedorgId", "all&org_ids=" + accessGymId);
                    multiGymEditor.putString("position", "0");
                }
                multiGymEditor.putString("isMultipleAccess", "1");
                multiGymEditor.apply();
            }
        } else {
            accessGymId = "";
            accessGymName = "";
            selectedOrgId = "";
        }

        String notifiedTo = sharedPreferences.getString("Notified", "");
        // Computed before any view is bound because the click listeners set up below read this
        // flag.
        subscriptionExpired = isDateBefore(gymExpiry, today);

        // On API 23 and later the storage permission is requested at runtime when not yet granted;
        // the result arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!checkStoragePermission()) {
                checkStoragePermission();
            }
        }
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = pInfo.versionName;
        noInternetLayout = findViewById(R.id.internet_not);
        retryButton = findViewById(R.id.btn_retry);
        // Retry refreshes the whole session and, through applyPermissions(""), the dashboard.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchUserPermissions(username);
            }
        });

        // Every cached value defaults to "0", so a first launch shows zero counters rather than
        // empty tiles.
        SharedPreferences dashPreference = getSharedPreferences("appDash", MODE_PRIVATE);
        liveMemberCount = dashPreference.getString("dlive_member", "0");
        totalMemberCount = dashPreference.getString("dtotal_member", "0");
        expiredMemberCount = dashPreference.getString("dexpired_member", "0");
        expiring1To3 = dashPreference.getString("dmem_exp_1_3", "0");
        expiring4To7 = dashPreference.getString("dmem_exp_4_7", "0");
        expiring8To15 = dashPreference.getString("dmem_exp_8_15", "0");
        totalCollection = dashPreference.getString("dtotal_collection", "0");
        dueAmount = dashPreference.getString("ddue_amount", "0");
        dueReminder = dashPreference.getString("ddue_amount_reminder", "0");
        birthdays = dashPreference.getString("dbirthdays", "0");
        anniversaries = dashPreference.getString("danniversarys", "0");
        followUp = dashPreference.getString("dtodayfollowup", "0");
        checkIn = dashPreference.getString("dcheckin", "0");
        String totalTrainer = dashPreference.getString("dtotal_trainer", "0");
        collection7Days = dashPreference.getString("d7d_collection", "0");
        monthCollection = dashPreference.getString("dMt_collection", "0");
        yearCollection = dashPreference.getString("dYr_collection", "0");
        totalEnquiry = dashPreference.getString("dtotalenq", "0");
        totalExpense = dashPreference.getString("dtotalenxpense", "0");
        creditMsg = dashPreference.getString("dcrd_msg", "0");
        leftMsg = dashPreference.getString("dlft_msg", "0");
        usedMsg = dashPreference.getString("dusd_msg", "0");
        whatsappCreditMsg = dashPreference.getString("dcrd_w_msg", "0");
        whatsappLeftMsg = dashPreference.getString("dlft_w_msg", "0");
        whatsappUsedMsg = dashPreference.getString("dusd_w_msg", "0");
        // An empty "sliderType" means no slider choice has been stored yet; loadSliderImages
        // treats that case separately.
        sliderType = dashPreference.getString("sliderType", "");

        CoordinatorLayout coordinatorLayout = findViewById(R.id.clayoutMain);
        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        appNameView = findViewById(R.id.toolbar_appname);
        Typeface montserratExtra = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");
        appNameView.setTypeface(montserratExtra);
        appNameView.setText(gymName);
        appNameView.setSelected(true);
        logoutIcon = findViewById(R.id.toolbar_logout);
        addMemberIcon = findViewById(R.id.toolbar_addmember);
        smsLayout = findViewById(R.id.toolbar_smsct);
        whatsappLayout = findViewById(R.id.toolbar_whatsappct);
        smsBadge = findViewById(R.id.cart_badgeno);
        whatsappBadge = findViewById(R.id.whatsapp_badgeno);
        // Both counters start hidden; the cached credit check further down, or a later dashboard
        // load, decides whether they appear.
        smsLayout.setVisibility(View.GONE);
        whatsappLayout.setVisibility(View.GONE);


        rotateForwardAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotateBackwardAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);

        // The switcher stays hidden until more than one accessible gym is known. Both the stored
        // check below and fetchUserPermissions can show it.
        fab = findViewById(R.id.fabButton);
        fab.hide();
        fab.bringToFront();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFab();
            }
        });

        // Logout asks for confirmation. Only Yes clears the session through logoutWithMessage;
        // Cancel leaves everything untouched.
        logoutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this, R.style.MyDialogTheme);
                alert.setTitle("Confirm?");
                alert.setMessage("Are you sure you want to logout?");
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logoutWithMessage("Logout successfully!");
                    }
                });
                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alert.setCancelable(false);
                alert.show();
            }
        });
        // Adding a member needs an active subscription and a single selected organisation. The
        // "all" form of selectedOrgId only shows a toast.
        addMemberIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subscriptionExpired) {
                    showUpgradeDialog();
                } else {
                    if (selectedOrgId.contains("all")) {
                        Toast.makeText(MainActivity.this, "Pleases select an organisation to add a member", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getBaseContext(), AddMember.class);
                        startActivity(intent);
                    }

                }

            }
        });

        smsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subscriptionExpired) {
                    showUpgradeDialog();
                } else {
                    showSmsSheet();
                }
            }
        });

        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subscriptionExpired) {
                    showUpgradeDialog();
                } else {
                    showWhatsappSheet();
                }

            }
        });


        // The toggle is registered for drawer events, but its own indicator is turned off; the
        // toolbar icon and click handler set further down open and close the drawer instead.
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.setDrawerIndicatorEnabled(false);
        toggle.syncState();

        navigationView = findViewById(R.id.navigation_view);
        navMenu = navigationView.getMenu();

        // hide the scrollbar of the menu list inside the navigation view
        // The first child of NavigationView is its menu list. Turning off its scrollbar and
        // overscroll only hides visual effects; scrolling itself is unchanged.
        if (navigationView != null) {
            NavigationMenuView navigationMenuView1 = (NavigationMenuView) navigationView.getChildAt(0);
            if (navigationMenuView1 != null)
                navigationMenuView1.setVerticalScrollBarEnabled(false);
        }

        // Overscroll glow is turned off on every direct child of the navigation view, not only the
        // menu list.
        for (int i = 0; i < navigationView.getChildCount(); i++)
            navigationView.getChildAt(i).setOverScrollMode(View.OVER_SCROLL_NEVER);


        versionMenuItem = navMenu.findItem(R.id.nav_vname);
        // The version entry is greyed through a span so it reads as a label; selecting it does
        // nothing.
        String vn = "GGMS Version (" + versionName + ")";
        SpannableString spanString = new SpannableString(vn);
        spanString.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spanString.length(), 0);
        versionMenuItem.setTitle(spanString);

        MenuItem manageSubMenuItem = navMenu.findItem(R.id.nav_subscription);
        manageSubMenuItem.setActionView(R.layout.menu_new_layout);

        manageGymMenuItem = navMenu.findItem(R.id.nav_managegym);
        manageGymMenuItem.setTitle(gymName);
        // gymIds exists only when multipleGym is "1", so that check guards the size check against
        // a null list.
        if (multipleGym.equals("1")) {
            if (gymIds.size() > 1) {
                manageGymMenuItem.setActionView(R.layout.menu_icongym);

                fab.show();

            }

        }


        View headerView = navigationView.getHeaderView(0);
        usernameView = headerView.findViewById(R.id.username_nav);
        useremailView = headerView.findViewById(R.id.useremil_nav);
        userImageView = headerView.findViewById(R.id.userimage_nav);
        gymIdView = headerView.findViewById(R.id.tv_gymID_nav);
        usernameView.setTypeface(montserratExtra);
        useremailView.setTypeface(montserratExtra);
        gymIdView.setTypeface(montserratExtra);
        profileLayout = headerView.findViewById(R.id.rluserProfile_nav);
        usernameView.setText(userNamee);
        useremailView.setText(userEmail);
        gymIdView.setText("GYM ID (" + gymSubsId + ")");

        LinearLayout llProfile = headerView.findViewById(R.id.ll_editprofile);

        llProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });

        // The avatar shows the first letter of the user's name, upper-cased; with no stored name
        // it uses the first letter of the gym name.
        if (!userNamee.equals("")){
            TextDrawable drawable = TextDrawable.builder().buildRect(String.valueOf(userNamee.charAt(0)).toUpperCase(), 0);
            userImageView.setImageDrawable(drawable);
        } else {
            TextDrawable drawable = TextDrawable.builder().buildRect(String.valueOf(gymName.charAt(0)).toUpperCase(), 0);
            userImageView.setImageDrawable(drawable);
        }


        // Tapping the profile area of the header only closes the drawer; the edit-profile row
        // above opens the profile screen.
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawerLayout1 = findViewById(R.id.drawer_layout);
                drawerLayout1.closeDrawer(GravityCompat.START);
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps each menu icon's own colours.
        navigationView.setItemIconTintList(null);

        navMenu = navigationView.getMenu();


        labelView = findViewById(R.id.label);
        contentView = findViewById(R.id.content);

        toolbar.setNavigationIcon(new DrawerArrowDrawable(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open/Close the drawer
                if (drawerLayout.isDrawerOpen(navigationView)) {
                    drawerLayout.closeDrawer(navigationView);
                } else {
                    drawerLayout.openDrawer(navigationView);
                }
            }
        });

        // With the scrim removed, the content view itself shrinks and slides, so the dashboard
        // stays fully visible beside the open drawer.
        drawerLayout.setScrimColor(Color.TRANSPARENT); // Remove dim effect
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                labelView.setVisibility(slideOffset > 0 ? View.VISIBLE : View.GONE);
                // content shrinks towards 90% of its size while the drawer opens
                final float diffScaledOffset = slideOffset * (1 - 0.9f);
                final float offsetScale = 1 - diffScaledOffset;
                contentView.setScaleX(offsetScale); // Apply scaling only
                contentView.setScaleY(offsetScale);
                // For example, with a 300 px drawer, a 1000 px content view and offset 0.5, the
                // scale is 0.95 and the shift is 150 − 25 = 125 px. Subtracting half the width
                // lost to shrinking keeps the content's left edge next to the drawer.
                final float xOffset = drawerView.getWidth() * slideOffset;
                final float xOffsetDiff = contentView.getWidth() * diffScaledOffset / 2;
                contentView.setTranslationX(xOffset - xOffsetDiff); // Slide with content
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                labelView.setVisibility(View.GONE);
            }
        });


        // The slider request starts before the dashboard views are bound; it only touches the
        // slider in its callbacks.
        topSlider = findViewById(R.id.top_slider);
        sliderSettingIcon = findViewById(R.id.iv_slidersetting);
        loadSliderImages(sliderType);
        sliderSettingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subscriptionExpired) {
                    showUpgradeDialog();
                } else {
                    Intent intent = new Intent(getBaseContext(), AManageSlider.class);
                    startActivity(intent);
                }

            }
        });

        dashboardLayout = findViewById(R.id.lldash);
        progressBar = findViewById(R.id.pbar);
        progressBar.setVisibility(View.GONE);
        dashboardRecycler = findViewById(R.id.rv_dash);

        // The layout manager is chosen before applyPermissions runs, which sets it again from the
        // same permission check.
        if (permissions.contains(",home,")) {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
            dashboardRecycler.setLayoutManager(mLayoutManager);
        } else {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
            dashboardRecycler.setLayoutManager(mLayoutManager);
        }
        applyPermissions("home");
        // The launch intent decides the first refresh. "splesh" fetches permissions;
        // "subscription" shows its message and fetches after OK; any other value, or no extras,
        // builds tiles from the cache. When offline, none of these run.
        if (isNetworkAvailable()) {
            if (getIntent().getExtras() != null) {
                Intent lunchIntent = getIntent();
                String act = lunchIntent.getStringExtra("act");
                if (act.equalsIgnoreCase("splesh")) {
                    fetchUserPermissions(username);
                } else if (act.equals("subscription")) {
                    String msg = lunchIntent.getStringExtra("msg");
                    AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this, R.style.MyDialogTheme);
                    alert.setCancelable(false);
                    alert.setMessage(msg);
                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            fetchUserPermissions(username);
                        }
                    });
                    AlertDialog dialog = alert.create();
                    dialog.show();
                } else {
                    buildDashboardItems();
                }

            } else {
                buildDashboardItems();
            }
        }

        // Cached counters default to "0", so a new session keeps both icons hidden. These are
        // plain Double parses, so a cached value that is not a number throws here.
        if (!creditMsg.equals("") && Double.parseDouble(creditMsg) != 0) {
            smsLayout.setVisibility(View.VISIBLE);
            // The badge stays hidden for a cached remaining count of zero, even though the counter
            // itself is shown.
            if (!leftMsg.equals("") && Double.parseDouble(leftMsg) != 0) {
                smsBadge.setVisibility(View.VISIBLE);
                if (Double.parseDouble(leftMsg) > 999) {
                    String suffix = DashboardAdapter.formatCompact((long) Double.parseDouble(leftMsg));
                    smsBadge.setText(suffix);
                } else {
                    smsBadge.setText(leftMsg);
                }

            }
        } else {
            smsLayout.setVisibility(View.GONE);
            smsBadge.setVisibility(View.GONE);
        }
        if (!whatsappCreditMsg.equals("") && Double.parseDouble(whatsappCreditMsg) != 0) {
            whatsappLayout.setVisibility(View.VISIBLE);
            if (!whatsappLeftMsg.equals("") && Double.parseDouble(whatsappLeftMsg) != 0) {
                whatsappBadge.setVisibility(View.VISIBLE);
                if (Double.parseDouble(whatsappLeftMsg) > 999) {
                    String suffix = DashboardAdapter.formatCompact((long) Double.parseDouble(whatsappLeftMsg));
                    whatsappBadge.setText(suffix);
                } else {
                    whatsappBadge.setText(whatsappLeftMsg);
                }

            }
        } else {
            whatsappLayout.setVisibility(View.GONE);
            whatsappBadge.setVisibility(View.GONE);
        }

        swipeRefresh = findViewById(R.id.swipeToRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        // The spinner is cleared immediately; the refresh keeps running in the background and its
        // results replace the tiles when they arrive.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchUserPermissions(username);
                swipeRefresh.setRefreshing(false);
            }

        });

        // The alarm is set only for a logged-in session whose permissions include both the home
        // dashboard and today's events.
        if (!baseUrl.equals("")) {
            if (!permissions.equals("")) {
                if ((permissions.contains(",home,") && permissions.contains(",today_event,"))) {
                    scheduleAlarm();
                }
            }
        }

        // Offline launches show the retry panel and hide the switcher even if the stored session
        // has several gyms; Retry is the way back to a refresh.
        if (!isNetworkAvailable()) {
            noInternetLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            fab.hide();
        } else {
            noInternetLayout.setVisibility(View.GONE);
        }

        NestedScrollView nestedScrollView = findViewById(R.id.nested_view);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int scrollY, int i2, int oldScrollY) {
                if (scrollCount > 1) {
                    if (scrollY > oldScrollY) {
                        fab.hide();
                    } else {
                        fab.show();
                    }
                }

            }
        });
    }


    /**
     * Routes each drawer selection. Almost every screen first checks subscriptionExpired and shows
     * the upgrade dialog instead. Screens that act on one gym also refuse the "all" selection with
     * a toast. About, share, rate, version and logout skip the expiry check.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            // Home does not switch screens; it refreshes the session and reloads the dashboard.
            fetchUserPermissions(username);
        } else if (id == R.id.nav_managegym) {
            // The gym manager opens only for multi-gym accounts with more than one accessible id;
            // otherwise the selection just closes the drawer.
            if (multipleGym.equals("1")) {
                if (gymIds.size() > 1) {
                    Intent intent = new Intent(getBaseContext(), ManageGym.class);
                    startActivity(intent);
                }
            }
        } else if (id == R.id.nav_website) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent websiteIntent = new Intent(getBaseContext(), WDashboard.class);
                startActivity(websiteIntent);
            }
        } else if (id == R.id.nav_role) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), ManageRole.class);
                startActivity(freezIntent);
            }
        } else if (id == R.id.nav_subscription) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                // Subscription details need one selected organisation, so the "all" form shows a
                // toast instead.
                if (selectedOrgId.contains("all")) {
                    Toast.makeText(this, "Pleases select an organisation", Toast.LENGTH_SHORT).show();
                } else {
                    Intent freezIntent = new Intent(getBaseContext(), Subscription.class);
                    startActivity(freezIntent);
                }

            }
        } else if (id == R.id.nav_orgDetails) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), ManageGym.class);
                startActivity(freezIntent);
            }
        } else if (id == R.id.nav_usermgt) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), UserManagment.class);
                startActivity(freezIntent);
            }
        } else if (id == R.id.nav_taxmgt) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), TaxManagment.class);
                startActivity(freezIntent);
            }
        } else if (id == R.id.nav_batchmgt) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), ManageBatch.class);
                startActivity(freezIntent);
            }
        } else if (id == R.id.nav_userlog) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), ULogHistory.class);
                startActivity(freezIntent);
            }
        } else if (id == R.id.nav_freebies) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), ManageFreebies.class);
                startActivity(freezIntent);
            }
        } else if (id == R.id.nav_planmgt) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent planIntent = new Intent(getBaseContext(), ManagePlan.class);
                startActivity(planIntent);
            }
        } else if (id == R.id.nav_membermgt) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent manageIntent = new Intent(getBaseContext(), MemberManagment.class);
                manageIntent.putExtra("type", "total");
                startActivity(manageIntent);
            }
        } else if (id == R.id.nav_freezreq) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), FreezeRequest.class);
                startActivity(freezIntent);
            }
        } else if (id == R.id.nav_enquirymgt) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent enquiryIntent = new Intent(getBaseContext(), ManageEnquiry.class);
                startActivity(enquiryIntent);
            }
        } else if (id == R.id.nav_smstemplate) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent smsIntent = new Intent(getBaseContext(), ManageSMSTemplate.class);
                startActivity(smsIntent);
            }
        } else if (id == R.id.nav_memberadd) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                if (selectedOrgId.contains("all")) {
                    Toast.makeText(this, "Pleases select an organisation to add a member", Toast.LENGTH_SHORT).show();
                } else {
                    Intent freezIntent = new Intent(getBaseContext(), AddMember.class);
                    startActivity(freezIntent);
                }
            }
        } else if (id == R.id.nav_cust) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent smsIntent = new Intent(getBaseContext(), ManageCustCat.class);
                startActivity(smsIntent);
            }
        } else if (id == R.id.nav_expense) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent smsIntent = new Intent(getBaseContext(), ExpenseManager.class);
                startActivity(smsIntent);
            }
        } else if (id == R.id.nav_mgmtinv) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                // Invoices and receipts act on one gym, so they are refused while "All Gyms" is
                // selected.
                if (selectedOrgId.contains("all")) {
                    Toast.makeText(this, "Please select a Gym", Toast.LENGTH_SHORT).show();
                } else {
                    Intent mInvoice = new Intent(getBaseContext(), InvoiceManagement.class);
                    startActivity(mInvoice);
                }
            }
        } else if (id == R.id.nav_mgmtrecpt) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                if (selectedOrgId.contains("all")) {
                    Toast.makeText(this, "Please select a Gym", Toast.LENGTH_SHORT).show();
                } else {
                    Intent mInvoice = new Intent(getBaseContext(), ReceiptManagement.class);
                    startActivity(mInvoice);
                }
            }
        } else if (id == R.id.nav_execat) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent exeCat = new Intent(getBaseContext(), ManageExerciseCat.class);
                startActivity(exeCat);
            }
        } else if (id == R.id.nav_enqtype) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent enqIntent = new Intent(getBaseContext(), ManageEnquiryType.class);
                startActivity(enqIntent);
            }
        } else if (id == R.id.nav_dietmgt) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent dietIntent = new Intent(getBaseContext(), ManageDiet.class);
                startActivity(dietIntent);
            }
        } else if (id == R.id.nav_assigndiet) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                if (selectedOrgId.contains("all")) {
                    Toast.makeText(this, "Select a Gym", Toast.LENGTH_SHORT).show();
                } else {
                    Intent assigndietIntent = new Intent(getBaseContext(), AssignDiet.class);
                    startActivity(assigndietIntent);
                }
            }
        } else if (id == R.id.nav_excercisemgt) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent enqIntent = new Intent(getBaseContext(), ManageExcersice.class);
                startActivity(enqIntent);
            }
        } else if (id == R.id.nav_assignexcersice) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                if (selectedOrgId.contains("all")) {
                    Toast.makeText(this, "Select a Gym", Toast.LENGTH_SHORT).show();
                } else {
                    Intent enqIntent = new Intent(getBaseContext(), AssignExcersice.class);
                    startActivity(enqIntent);
                }

            }
        } else if (id == R.id.nav_viewAttandance) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), AttandanceHistory.class);
                startActivity(freezIntent);
            }
        } else if (id == R.id.nav_addAttandance) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                if (selectedOrgId.contains("all")) {
                    Toast.makeText(this, "Select a Gym", Toast.LENGTH_SHORT).show();
                } else {
                    Intent freezIntent = new Intent(getBaseContext(), AddAttendance.class);
                    startActivity(freezIntent);
                }
            }
        } else if (id == R.id.nav_measurementmgt) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent measurementIntent = new Intent(getBaseContext(), ManageMeasurement.class);
                startActivity(measurementIntent);
            }
        } else if (id == R.id.nav_sclass) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent classIntent = new Intent(getBaseContext(), ManageClass.class);
                startActivity(classIntent);
            }
        } else if (id == R.id.nav_genQr) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                if (selectedOrgId.contains("all")) {
                    Toast.makeText(this, "Select a Gym", Toast.LENGTH_SHORT).show();
                } else {
                    Intent freezIntent = new Intent(getBaseContext(), QRCodeActivity.class);
                    startActivity(freezIntent);
                }

            }
        } else if (id == R.id.nav_selfAtt) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                if (selectedOrgId.contains("all")) {
                    Toast.makeText(this, "Select a Gym", Toast.LENGTH_SHORT).show();
                } else {
                    Intent checkinIntent = new Intent(MainActivity.this, MyAttendance.class);
                    startActivity(checkinIntent);
                }

            }
        } else if (id == R.id.nav_export_mem_data) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), MemReport.class);
                startActivity(freezIntent);
            }

        } else if (id == R.id.nav_batch_report) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), BatchReport.class);
                startActivity(freezIntent);
            }

        } else if (id == R.id.nav_plan_report) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), PlanReport.class);
                startActivity(freezIntent);
            }

        } else if (id == R.id.nav_pt_trainer) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), TrainerPtReport.class);
                startActivity(freezIntent);
            }

        } else if (id == R.id.nav_pro_event) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), PromotionEvent.class);
                startActivity(freezIntent);
            }

        } else if (id == R.id.nav_mem_referred) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), ReferredReport.class);
                startActivity(freezIntent);
            }

        } else if (id == R.id.nav_tax_report) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), TaxReport.class);
                startActivity(freezIntent);
            }

        } else if (id == R.id.nav_jn_member) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), JoinMember.class);
                startActivity(freezIntent);
            }

        } else if (id == R.id.nav_graph) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), CollectionReport.class);
                startActivity(freezIntent);
            }

        } else if (id == R.id.nav_pl) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), PLReport.class);
                startActivity(freezIntent);
            }

        } else if (id == R.id.nav_tdy_event) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), TodayEvent.class);
                startActivity(freezIntent);
            }

        } else if (id == R.id.nav_mem_trans) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), TransactionReport.class);
                startActivity(freezIntent);
            }

        } else if (id == R.id.nav_smshistory) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), SmsHistory.class);
                startActivity(freezIntent);
            }

        } else if (id == R.id.nav_chathistory) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), ChatHistory.class);
                startActivity(freezIntent);
            }

        } else if (id == R.id.nav_trainerbooking) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), TrainerBooking.class);
                startActivity(freezIntent);
            }

        } else if (id == R.id.nav_trainercode) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                Intent freezIntent = new Intent(getBaseContext(), TrainerCodeActivity.class);
                startActivity(freezIntent);
            }

        } else if (id == R.id.nav_vname) {

        } else if (id == R.id.nav_aboutus) {
            Intent csIntent = new Intent(getBaseContext(), AboutUs.class);
            startActivity(csIntent);
        } else if (id == R.id.nav_share) {
            // Shares a plain-text store link for this package through the system chooser.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String share = "\nLet me recommend you this application \n https://play.google.com/store/apps/details?id=" + getPackageName();
            sendIntent.putExtra(Intent.EXTRA_TEXT, share + "");
            startActivity(Intent.createChooser(sendIntent, "Share Using"));
        } else if (id == R.id.nav_rateus) {
            Intent ratingIntent = new Intent(Intent.ACTION_VIEW);
            ratingIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(ratingIntent);
        } else if (id == R.id.nav_selecttheme) {
            if (subscriptionExpired) {
                showUpgradeDialog();
            } else {
                showThemeDialog();
            }
        } else if (id == R.id.nav_logout) {
            // This logout clears the same two preference files as logoutWithMessage. It passes
            // "show" = "login" to the login screen instead of "act" = "main" and shows no toast.
            androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyDialogTheme);
            alert.setTitle("Confirm?");
            alert.setMessage("Are you sure you want to logout?");
            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences sharedPreferences1 = getSharedPreferences("appSession", MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sharedPreferences1.edit();
                    editor1.clear();
                    editor1.apply();

                    SharedPreferences sharedPreferences = getSharedPreferences("appDash", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.clear();
                    editor.apply();
                    Intent mainIntent = new Intent(MainActivity.this, Login.class);
                    mainIntent.putExtra("show", "login");
                    startActivity(mainIntent);
                    finish();
                }
            });
            alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            });
            alert.setCancelable(false);
            alert.show();
        }

        // The drawer is closed after every selection, and returning true marks the item as
        // handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shows a horizontal, zooming theme picker. Selecting a card updates themeIndex through
     * onThemeSelected; OK saves it and restarts the activity so the new theme is applied from
     * onCreate.
     */
    private void showThemeDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_selecttheme_screen);
        dialog.setCancelable(false);
        RecyclerView themeRecyclerView = dialog.findViewById(R.id.theme_rv);
        OverScrollDecoratorHelper.setUpOverScroll(themeRecyclerView, 1);
        zoomLayoutManager = new ZoomInLayoutManager(this, ZoomInLayoutManager.HORIZONTAL, false);
        themeRecyclerView.setLayoutManager(zoomLayoutManager);
        setupThemeList(themeRecyclerView);

        Button btncancle = (Button) dialog.findViewById(R.id.btn_cancle);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);

        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is saved as text under "sTheme" in the session preferences, then the
                // activity is restarted through ActivityUtils so the theme applies on recreate.
                SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("sTheme", String.valueOf(themeIndex));
                editor.apply();
                editor.commit();
                ActivityUtils.restartActivity(MainActivity.this);
                dialog.dismiss();
            }
        });

        dialog.show();
        Window window = dialog.getWindow();

        Objects.requireNonNull(window);
        window.setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Back first closes an open drawer. Otherwise it asks before exiting, and only Yes calls
     * ExitActivity.exitApplication.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            androidx.appcompat.app.AlertDialog.Builder alertss = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this, R.style.MyDialogTheme);
            alertss.setCancelable(false);
            alertss.setMessage("Do you want to Exit?");
            alertss.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ExitActivity.exitApplication(MainActivity.this);
                }
            });
            alertss.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            });
            androidx.appcompat.app.AlertDialog alert = alertss.create();
            alert.show();

        }
    }

    /**
     * The receiver component is set to enabled each time this screen is destroyed, and
     * DONT_KILL_APP keeps the process running while the setting changes.
     */
    @Override
    protected void onDestroy() {
        // Keep the alarm receiver enabled after the activity is gone
        ComponentName receiver = new ComponentName(MainActivity.this, AlarmReceiver.class);
        PackageManager pm = getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        // Stopping the shared queue halts its dispatchers, so requests still queued are not
        // processed once the screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * The permissions parameter here is the list of requested permission names and hides the
     * permission-string field inside this method. When storage is refused, a rationale dialog
     * appears if the platform allows one; otherwise the app settings screen opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_WRITE_STORAGE) {
            // The map starts with storage marked granted, so storage counts as refused only when
            // the results explicitly report it.
            Map<String, Integer> perms = new HashMap<>();
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // A refusal that the platform still allows to be explained gets the rationale
                    // dialog, whose OK asks again. After a permanent refusal, the app's settings
                    // screen opens instead.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showStoragePermissionDialog(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case Dialog.BUTTON_POSITIVE:
                                        checkStoragePermission();
                                        break;
                                    case Dialog.BUTTON_NEGATIVE:
                                        break;
                                }
                            }
                        });

                    } else {
                        AddMember.showMessage(MainActivity.this, "Enable permissions", "i");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_WRITE_STORAGE);
                    }
                }
            }
        }
    }

    /**
     * Requests write-storage access when it is not granted and returns false; returns true when it
     * is already granted. The answer to a request arrives later in onRequestPermissionsResult.
     */
    private boolean checkStoragePermission() {
        int permissionWriteStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionWriteStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_WRITE_STORAGE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only a positive button is attached, and its clicks go to the listener the caller passes in.
     */
    private void showStoragePermissionDialog(DialogInterface.OnClickListener listener) {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setMessage("Storage Permission required for this app");
        builder.setPositiveButton("OK", listener);
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Request code shared by the runtime permission request and the settings screen launch, so
     * both results can be matched to this flow.
     */
    private final static int REQUEST_WRITE_STORAGE = 30;


    /**
     * Theme ids are the strings "0" to "3" from setupThemeList, so parseInt always gets a valid
     * number. The choice is stored only when the dialog's OK is pressed.
     */
    @Override
    public void onThemeSelected(String themeId, String themeName) {
        themeIndex = Integer.parseInt(themeId);

    }

}
