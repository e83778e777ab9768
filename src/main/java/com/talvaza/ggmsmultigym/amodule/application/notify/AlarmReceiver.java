/*
 * Shows up to three daily reminder notifications, for member birthdays, anniversaries and due
 * amounts, using counts fetched from a server. On each broadcast, onReceive loads session values
 * from the "appSession" preferences and checks that mobile or Wi-Fi is connected. It calls
 * checkReminders only when the stored "Notified" date differs from today and a permission value
 * and base URL are stored. checkReminders posts to the dashboard endpoint through a shared Volley
 * queue. Its response handler parses the counts, records today as "Notified", and calls one notify
 * method for each nonzero count. Each notify method vibrates, builds a notification that opens
 * MemberManagment with a type extra, and posts it under its own id.
 */
package com.talvaza.ggmsmultigym.amodule.application.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.MemberManagment;
import com.talvaza.ggmsmultigym.helper.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the connectivity and date checks run inside onReceive itself; the fetch and the
 * notifications happen later, in the Volley response handler.
 */
public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Session values read from preferences, each defaulting to an empty string when absent; today
     * holds the formatted current date, and the response handler writes it back as the Notified
     * marker.
     */
    String baseUrl, gymSubsId, userPermission, orgId, notifiedDate, today;
    boolean connected = false;
    /**
     * Counts parsed from the server response; a count whose field arrives as an empty string keeps
     * its previous value, which starts at zero, and a zero count posts no notification.
     */
    int dueAmountCount = 0, birthdayCount = 0, anniversaryCount = 0;
    /**
     * Static, so one queue outlives individual receiver instances and serves every later request
     * in the process.
     */
    private static RequestQueue requestQueue;


    @Override
    public void onReceive(final Context context, Intent intent) {
        // All values are re-read on every broadcast, so a changed login, organisation or base URL
        // takes effect on the next alarm.
        SharedPreferences sharedPreferences = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = sharedPreferences.getString("userBaseUrl", "");
        gymSubsId = sharedPreferences.getString("gymSubsID", "");
        userPermission = sharedPreferences.getString("userPermission", "");
        orgId = sharedPreferences.getString("selectedorgId", "");
        notifiedDate = sharedPreferences.getString("Notified", "");

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either mobile or Wi-Fi being connected is enough. If the device has no network of one of
        // these types, getNetworkInfo can return null, and that type counts as not connected.
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
            //we are connected to a network
            connected = true;
        } else
            connected = false;


        // With no connection the receiver does nothing and leaves Notified unchanged, so a later
        // broadcast on the same day tries again.
        if (connected) {
            Date date = new Date();
            // Formatted as year-month-day in the default time zone, the same form stored under
            // Notified, so a plain string comparison detects a new day.
            today = new SimpleDateFormat("yyyy-MM-dd").format(date);
            // only notify once per day
            if (!this.notifiedDate.equals(today) && !userPermission.equals("") && !baseUrl.equals("")) {
                checkReminders(context);

            }
        }
    }

    /**
     * Posts the anniversary reminder under notification id 55, which is also its PendingIntent
     * request code. The birthday and due-amount methods build the same notification apart from
     * their ids, 5 and 555. Separate request codes matter because the three intents differ only in
     * their type extra, and extras do not make PendingIntents distinct. With a shared code,
     * FLAG_UPDATE_CURRENT would overwrite the extra already held by the others.
     */
    private void notifyAnniversary(Context context, Class<?> cls, String title, String subject, String intent_type) {

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // Vibrates directly for 500 ms, separately from the sound and channel settings applied
        // below.
        v.vibrate(500);
        Intent intent = new Intent(context, cls);
        intent.putExtra("type", intent_type);
        // If MemberManagment is already in the task, CLEAR_TOP removes the activities above it
        // instead of stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the parent activities declared for cls in the manifest, so Back from the opened
        // screen walks up that chain instead of leaving the app.
        stackBuilder.addParentStack(cls);
        stackBuilder.addNextIntent(intent);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(55, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification must name a channel; older versions have no channels and
        // take their behaviour from the builder alone.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "my_channel_01");
            // With auto-cancel off, the notification stays in the shade after it is tapped.
            mBuilder.setAutoCancel(false);
            mBuilder.setDefaults(-1);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(subject);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setSmallIcon(R.drawable.logo);
            mBuilder.setPriority(2);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
            mBuilder.setTicker("GGMS");
            // This call replaces the defaults set by the earlier setDefaults call, so only these
            // flags apply.
            mBuilder.setDefaults(5);
            mBuilder.setSound(sound);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setContentInfo("Reminder");
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", "my_channel", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("This is my channel");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(false);
            // Creating a channel whose id already exists is accepted and adds no duplicate; all
            // three reminder kinds share this channel.
            mNotifyMgr.createNotificationChannel(notificationChannel);
            mNotifyMgr.notify(55, mBuilder.build());
        } else {
            // Builder without a channel id, used below Android O.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setAutoCancel(false);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(subject);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setSmallIcon(R.drawable.logo);
            mBuilder.setPriority(2);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
            mBuilder.setTicker("GGMS");
            mBuilder.setDefaults(5);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setSound(sound);
            mBuilder.setContentInfo("Reminder");
            mNotifyMgr.notify(55, mBuilder.build());
        }
    }

    /**
     * Same construction as notifyAnniversary but with id 5; the notes there explain why each kind
     * needs its own id.
     */
    private void notifyBirthday(Context context, Class<?> cls, String title, String subject, String intent_type) {

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        v.vibrate(500);
        Intent intent = new Intent(context, cls);
        intent.putExtra("type", intent_type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(cls);
        stackBuilder.addNextIntent(intent);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(5, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "my_channel_01");
            mBuilder.setAutoCancel(false);
            mBuilder.setDefaults(-1);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(subject);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setSmallIcon(R.drawable.logo);
            mBuilder.setPriority(2);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
            mBuilder.setTicker("GGMS");
            mBuilder.setDefaults(5);
            mBuilder.setSound(sound);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setContentInfo("Reminder");
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", "my_channel", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("This is my channel");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(false);
            mNotifyMgr.createNotificationChannel(notificationChannel);
            mNotifyMgr.notify(5, mBuilder.build());
        } else {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setAutoCancel(false);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(subject);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setSmallIcon(R.drawable.logo);
            mBuilder.setPriority(2);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
            mBuilder.setTicker("GGMS");
            mBuilder.setDefaults(5);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setSound(sound);
            mBuilder.setContentInfo("Reminder");
            mNotifyMgr.notify(5, mBuilder.build());
        }
    }

    /**
     * Same construction as notifyAnniversary but with id 555, so a due-amount reminder never
     * replaces a birthday or anniversary one.
     */
    private void notifyDueAmount(Context context, Class<?> cls, String title, String subject, String intent_type) {

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        v.vibrate(500);
        Intent intent = new Intent(context, cls);
        intent.putExtra("type", intent_type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(cls);
        stackBuilder.addNextIntent(intent);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(555, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "my_channel_01");
            mBuilder.setAutoCancel(false);
            mBuilder.setDefaults(-1);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(subject);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setSmallIcon(R.drawable.logo);
            mBuilder.setPriority(2);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
            mBuilder.setTicker("GGMS");
            mBuilder.setDefaults(5);
            mBuilder.setSound(sound);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setContentInfo("Reminder");
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", "my_channel", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("This is my channel");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(false);
            mNotifyMgr.createNotificationChannel(notificationChannel);
            mNotifyMgr.notify(555, mBuilder.build());
        } else {

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setAutoCancel(false);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(subject);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setSmallIcon(R.drawable.logo);
            mBuilder.setPriority(2);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
            mBuilder.setTicker("GGMS");
            mBuilder.setDefaults(5);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setSound(sound);
            mBuilder.setContentInfo("Reminder");
            mNotifyMgr.notify(555, mBuilder.build());
        }

    }

    private void checkReminders(final Context context) {

        // POST with gymid and org_id in the query string and no body. The listener runs on the
        // main thread after onReceive has returned, and it reads baseUrl and today from the
        // fields.
        StringRequest jsObj = new StringRequest(Request.Method.POST, baseUrl + "/dashboard.php?gymid=" + gymSubsId + "&org_id=" + orgId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JsonParser jsonParser = new JsonParser(response);
                JSONObject jsonObject = jsonParser.parseJson();
                try {
                    // Only an error value equal to the string "false" counts as success; any other
                    // value saves and shows nothing. A missing key makes getString throw
                    // JSONException, which is caught below.
                    if (jsonObject.getString("error").equals("false")) {

                        String birthday = jsonObject.getString("birthdays");
                        String anniversary = jsonObject.getString("anniversarys");
                        String dueAmountCountR = jsonObject.getString("due_amount_reminder");
                        // Example: birthdays "3", anniversarys "" and due_amount_reminder "0" set
                        // birthdayCount to 3 and dueAmountCount to 0, and leave anniversaryCount
                        // at its prior value, which is 0 on a fresh instance. Only the birthday
                        // notification is posted, titled "Today 3 Member have Birthday".
                        if (!anniversary.equals("")) {
                            anniversaryCount = Integer.parseInt(jsonObject.getString("anniversarys"));
                        }
                        if (!birthday.equals("")) {
                            birthdayCount = Integer.parseInt(jsonObject.getString("birthdays"));
                        }
                        if (!dueAmountCountR.equals("")) {
                            dueAmountCount = Integer.parseInt(jsonObject.getString("due_amount_reminder"));
                        }

                        // Today is recorded before any notification is posted, so a day with all
                        // counts zero is still marked done and later broadcasts that day send no
                        // request. commit writes synchronously, so the marker is stored before the
                        // notify calls run.
                        SharedPreferences.Editor editor = context.getSharedPreferences("appSession", Context.MODE_PRIVATE).edit();
                        editor.putString("Notified", today);
                        editor.commit();
                        if (!baseUrl.equals("")) {
                            // Each nonzero count posts its own notification; all of them open
                            // MemberManagment and differ only in the type extra they pass.
                            if (birthdayCount != 0) {
                                notifyBirthday(context, MemberManagment.class,
                                        "Today " + birthdayCount + " Member have Birthday", "Wish them now?", "birthday");
                            }
                            if (anniversaryCount != 0) {
                                notifyAnniversary(context, MemberManagment.class,
                                        "Today " + anniversaryCount + " Member have Anniversary", "Wish them now?", "anni");
                            }
                            if (dueAmountCount != 0) {
                                notifyDueAmount(context, MemberManagment.class,
                                        "Today " + dueAmountCount + " Member have Due Dates", "Remind them now?", "dAmtReminder");
                            }
                        }

                    } else {
                        String msg = jsonObject.getString("msg");

                    }

                } catch (JSONException e) {
                    // Every getString that can throw runs before Notified is written, so after
                    // this catch the marker is unchanged and the next broadcast retries.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
        };

        // One request queue is created on first use and shared by later calls.
        if (requestQueue == null) {
            // Uses the application context because the static queue lives longer than this
            // broadcast's context.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(jsObj);
    }
}
