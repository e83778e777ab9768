/*
 * Sends a WhatsApp message or document to a member's phone number from an Activity. The public
 * sendWhatsAppMessage is the entry point: it checks contacts permissions and prefixes the number
 * with a dialing code taken from the SIM, network or locale country. It saves the number as a
 * contact when the contacts provider does not know it, then picks the regular or business app,
 * asking the user when both are installed and no choice is stored. shareToWhatsApp either sends a
 * given PDF for invoices and receipts or, for type "wsms", opens a template dialog; that text is
 * posted to the server and, on success, the dialog layout is rendered to a JPEG and shared.
 * Instance fields carry state between these steps, while the Volley queue and the Picasso target
 * are static and shared by all instances.
 */
package com.talvaza.ggmsmultigym.amodule.application.member.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.subscription.Subscription;
import com.talvaza.ggmsmultigym.helper.ImagePicker;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.toast.CustomToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one Activity; once whatsAppType holds a choice it stays in the instance, so
 * later sends through the same helper skip the app selector.
 */
public class WhatsAppShareHelper {

    /**
     * Parallel lists: the message text for the type at index i of templateTypes is at index i of
     * templateContents. loadMasterTemplates recreates both with a placeholder at index 0, and the
     * spinner position indexes both.
     */
    private ArrayList<String> templateTypes, templateContents;
    private ArrayAdapter<String> spinnerAdapter;
    private Context context;
    /**
     * Supplied on each sendWhatsAppMessage call and used only by the image-pick button of the
     * message dialog.
     */
    private ImagePicker callback;
    /**
     * selectedType holds the spinner's current template type and is read when the send button is
     * pressed. The other values come from the session preferences read in the constructor and go
     * into server URLs and request parameters.
     */
    private String userId, gymSubscriptionId, gymName, baseUrl,selectedType = "";
    private Activity activity;
    /**
     * Shared by sendSmsMessage and its response callbacks, which dismiss it both on a reply and on
     * a network error.
     */
    ProgressDialog progressDialog;
    /**
     * Empty means no app chosen yet; "wa4b" selects WhatsApp Business and any other value the
     * regular app when an intent is built. It is seeded from the stored "waremember" preference.
     */
    String whatsAppType = "";
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Set by captureAndShare and read again inside its Picasso and Handler callbacks to build the
     * share URI.
     */
    private File imageFile;
    /**
     * Filled by sendWhatsAppMessage and read again by its delayed runnable after a contact has
     * been saved.
     */
    private boolean waInstalled, waBusinessInstalled;
    /**
     * Static so every helper instance reuses one Volley queue, created lazily by getRequestQueue.
     */
    private static RequestQueue requestQueue;
    private static Target shareTarget;

    /**
     * The argument must be an Activity, since it is cast here and used for dialogs, preferences
     * and starting intents; a plain application context fails the cast. Reads the session values
     * from the "appSession" preferences, each defaulting to an empty string.
     */
    public WhatsAppShareHelper(Context applicationContext) {
        this.context = applicationContext;
        this.activity = (Activity) context;
        SharedPreferences sp = activity.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = sp.getString("userBaseUrl", "");
        gymName = sp.getString("gymName", "");
        gymSubscriptionId = sp.getString("gymSubsID", "");
        userId = sp.getString("userId", "");
        whatsAppType = sp.getString("waremember", "");

    }

    /**
     * Used only for CDMA phones. Reads the home operator numeric from a hidden system property
     * through reflection and maps its first three digits, the mobile country code, to an ISO
     * country code for a short list of codes. Any unlisted code, and any reflection or parse
     * failure, yields null, which getCountryCode treats as unknown.
     */
    private String getOperatorCountryCode() {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            String mcc = (String) systemProperties.getMethod("get", String.class).invoke(systemProperties, "ro.cdma.home.operator.numeric");
            // A value shorter than three characters or not numeric counts as unknown.
            int mccCode = Integer.parseInt(mcc.substring(0, 3));
            switch (mccCode) {
                case 204:
                    return "NL";
                case 255:
                    return "UA";
                case 310:
                case 311:
                case 312:
                case 316:
                    return "US";
                case 262:
                    return "DE";
                case 330:
                    return "PR";
                case 434:
                    return "UZ";
                case 283:
                    return "AM";
                case 232:
                    return "AT";
                case 619:
                    return "SL";
                case 634:
                    return "SD";
                case 414:
                    return "MM";
                case 247:
                    return "LV";
                case 455:
                    return "MO";
                case 450:
                    return "KR";
                case 460:
                    return "CN";
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | NullPointerException
                | StringIndexOutOfBoundsException | NumberFormatException e) {
            return null;
        }
        return null;
    }

    /**
     * Scans the DialingCountryCode string array, whose entries hold "dialing code,ISO code". The
     * first entry whose trimmed second field equals the trimmed argument supplies its first field,
     * so an entry "12,XY" returns "12" for "XY". Returns null when nothing matches. The comparison
     * is case-sensitive, so the argument must use the array's case; sendWhatsAppMessage passes it
     * upper-cased.
     */
    private String getDialingCode(String contryIso) {
        String[] iso = activity.getResources().getStringArray(R.array.DialingCountryCode);
        String dialCode = null;
        // Loop through all country code
        for (String anIso : iso) {
            String[] e = anIso.split(",");
            if (e[1].trim().equals(contryIso.trim())) {
                dialCode = e[0];
                break;
            }
        }
        return dialCode;
    }

    /**
     * Tries sources in order and returns the first two-letter code found, lower-cased: the SIM
     * country, then the CDMA operator country or the network country, then the first configured
     * locale's country, and finally "us" when none gives two letters. For example, with no SIM or
     * network country and a locale country of "GB", the result is "gb".
     */
    private String getCountryCode(Context context) {
        String countryCode;
        // first try to find the country from TelephonyManager
        TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        // if devices has not mobile network - use built-in Locale instead
        if (tm != null) {
            countryCode = tm.getSimCountryIso();
            if (countryCode != null && countryCode.length() == 2)
                return countryCode.toLowerCase();
            countryCode = (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) ?
                    getOperatorCountryCode() : tm.getNetworkCountryIso();
            if (countryCode != null && countryCode.length() == 2) return countryCode.toLowerCase();
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            //noinspection deprecation
            countryCode = context.getResources().getConfiguration().locale.getCountry();
        }
        return (countryCode != null && countryCode.length() == 2) ?
                countryCode.toLowerCase() : "us";
    }


    /**
     * Builds the template message dialog shown for type "wsms". The spinner stays disabled until
     * loadMasterTemplates and its chained loadSmsTemplates fill it. Choosing a type fills the
     * editor with the template text and shows a matching built-in picture. Send posts the text
     * through sendSmsMessage, which on success captures the rl_whatsapp layout as the shared
     * image.
     */
    private void showWhatsAppMessageDialog(String name, String mobile, String custid) {

        View view = View.inflate(activity, R.layout.whatsapp_image_message, null);
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView tv_name = (TextView) dialog.findViewById(R.id.tv_mName);
        TextView tv_mMobile = (TextView) dialog.findViewById(R.id.tv_mMobile);
        EditText sms_txt = (EditText) dialog.findViewById(R.id.et_message);
        TextView tv_nameHeader = (TextView) dialog.findViewById(R.id.tv_name);
        TextView tv_lib_name = (TextView) dialog.findViewById(R.id.tv_lib_name);
        ImageView iv_image = dialog.findViewById(R.id.iv_image);
        ImageView iv_pic = dialog.findViewById(R.id.iv_pic);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        // The pick and remove-picture buttons start hidden; the spinner listener reveals the pick
        // button for types without a built-in picture, and the picker callback is handed the
        // remove button and the image view.
        iv_pic.setVisibility(View.GONE);
        iv_close.setVisibility(View.GONE);
        RelativeLayout relativeLayout = dialog.findViewById(R.id.rl_whatsapp);

        Spinner sp_smstype = dialog.findViewById(R.id.sp_smstype);
        sp_smstype.setEnabled(false);
        loadMasterTemplates(sp_smstype);

        // The header mirrors the "Dear name," prefix that sendSmsMessage adds to the text posted
        // to the server.
        tv_nameHeader.setText("Dear " + name + ",");
        tv_lib_name.setText(context.getString(R.string.app_name));
        tv_mMobile.setText(mobile);
        tv_name.setText(name);
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callback is stored by sendWhatsAppMessage before this dialog can be opened.
                callback.pickImage(iv_close, iv_image);
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_image.setImageResource(R.drawable.w_default_bg);
                iv_close.setVisibility(View.GONE);
            }
        });
        sp_smstype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes both parallel lists; position 0 is the placeholder with empty
                // content.
                selectedType = templateTypes.get(position);
                String content = templateContents.get(position);
                iv_pic.setVisibility(View.GONE);
                iv_close.setVisibility(View.GONE);
                // Type matching ignores case except in the follow-up check, which is a
                // case-sensitive substring test. So "Followup Day 2" gets the follow-up picture,
                // but "followup" falls to the default branch.
                if (selectedType.equalsIgnoreCase("Select a Type")) {
                    iv_image.setImageResource(R.drawable.w_default_bg);
                } else if (selectedType.equalsIgnoreCase("Birthday")) {
                    iv_image.setImageResource(R.drawable.w_birthday);
                } else if (selectedType.equalsIgnoreCase("Renewal")) {
                    iv_image.setImageResource(R.drawable.w_renew);
                } else if (selectedType.equalsIgnoreCase("greeting")) {
                    iv_image.setImageResource(R.drawable.w_welcome);
                } else if (selectedType.equalsIgnoreCase("enquiry") || selectedType.equalsIgnoreCase("inquiry")) {
                    iv_image.setImageResource(R.drawable.w_enquiry);
                } else if (selectedType.equalsIgnoreCase("anniversary")) {
                    iv_image.setImageResource(R.drawable.w_anniversary);
                } else if (selectedType.equalsIgnoreCase("offers")) {
                    iv_image.setImageResource(R.drawable.w_offers);
                } else if (selectedType.equalsIgnoreCase("holiday")) {
                    iv_image.setImageResource(R.drawable.w_holiday);
                } else if (selectedType.contains("Followup")) {
                    iv_image.setImageResource(R.drawable.w_followup);
                } else {
                    iv_image.setImageResource(R.drawable.w_default_bg);
                    iv_pic.setVisibility(View.VISIBLE);
                }
                sms_txt.setText(content);
                // Places the cursor after the inserted template text.
                sms_txt.setSelection(sms_txt.getText().length());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button btn_sendWhatsapp = (Button) dialog.findViewById(R.id.btn_sendWhatsapp);
        btn_sendWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = sms_txt.getText().toString();
                // Only completely empty text is rejected; text made only of whitespace is still
                // sent.
                if (message.equals("")) {
                    AddMember.showMessage(activity, "Message is Empty", "e");
                } else {
                    iv_close.setVisibility(View.GONE);
                    iv_pic.setVisibility(View.GONE);
                    // selectedType is the spinner's current value, which is still the placeholder
                    // if the user typed text without choosing a type.
                    sendSmsMessage(mobile, message, dialog, relativeLayout, selectedType, name, custid);

                }
            }
        });

        ImageView ivclose = (ImageView) dialog.findViewById(R.id.closeDialogImg);
        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        // Window set-up: a custom enter and exit animation, centred, full width, with height
        // fitted to the content.
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        WindowManager.LayoutParams llwp = window.getAttributes();
        llwp.windowAnimations = R.style.DialogAnimation_2;
        llwp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cv_bg));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();
    }

    /**
     * Inserts, in one batch, a raw contact with no account, a structured name and, when mobile is
     * non-null, a mobile phone row. The data rows refer back to operation 0 for the raw contact
     * id. The display name is the upper-cased initials of the gym name, an underscore and the
     * second argument, so gym "Iron Core Fitness" and "42" give "ICF_42". Failures are only
     * logged, so the caller cannot tell whether the contact was stored.
     */
    private void saveContact(String mobile, String custid) {
        // Creates a new contact
        String DisplayName = getInitials(gymName).toUpperCase() + "_" + custid;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        // Add the name of the contact
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, DisplayName)
                .build());


        // Add the Number of the contact
        if (mobile != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobile)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }
        try {
            activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the message to the server's send_wsms.php as form fields and dismisses the dialog as
     * soon as the request is queued, without waiting for the reply. An "error" value of "false"
     * leads to captureAndShare of the rendered layout. Any other value shows error_msg with a
     * button that opens the Subscription screen. A network error only closes the progress dialog,
     * so nothing is shared and no message is shown.
     */
    private void sendSmsMessage(String mobile, String smstxt, Dialog dialog, RelativeLayout relativeLayout, String type, String name, String custId) {

        // only the path literal has its spaces encoded, the base url is used as stored
        String url = baseUrl + "/send_wsms.php".replaceAll(" ", "%20");
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("Please Wait...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JsonParser jsonParser = new JsonParser(response);
                        JSONObject jsonobj = jsonParser.parseJson();
                        try {
                            // A reply lacking "error" or "error_msg" throws JSONException, which
                            // is logged with no message to the user.
                            if (jsonobj.getString("error").equals("false")) {
                                captureAndShare(relativeLayout, mobile, type, name);
                            } else {
                                String message = jsonobj.getString("error_msg");
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
                                builder.setCancelable(false);
                                builder.setMessage(message);
                                builder.setPositiveButton("View Plan", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        Intent i = new Intent(activity, Subscription.class);
                                        activity.startActivity(i);
                                    }
                                });
                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile_no", mobile);
                // type is sent lower-cased, so sending with no template chosen posts "select a
                // type".
                params.put("message", "Dear " + name + "," + "\n" + smstxt);
                params.put("type", type.toLowerCase());
                params.put("gymid", gymSubscriptionId);
                params.put("org_id", custId);
                params.put("log_by", userId);
                return params;
            }
        };

        // Waits up to 50000 ms for a reply. retry rethrows the error, so a timed-out request is
        // not sent again and the error listener runs.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        getRequestQueue().add(stringRequest);
        dialog.dismiss();
    }

    /**
     * Second stage of template loading, called only from loadMasterTemplates. Appends the gym's
     * templates from view_smstemplate.php after the master ones, then installs the adapter and
     * enables the spinner. The error path installs the same adapter, so the spinner becomes usable
     * even when this request fails, holding whatever the lists already contain.
     */
    private void loadSmsTemplates(Spinner sp_smstype) {
        String url3 = baseUrl + "/view_smstemplate.php?gymid=" + gymSubscriptionId;
        JsonArrayRequest jsobj3 = new JsonArrayRequest(url3, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // A JSONException for one entry is logged, and the loop continues with the next
                // entry.
                for (int k = 0; k < response.length(); k++) {
                    try {
                        JSONObject predobj = response.getJSONObject(k);
                        templateTypes.add(predobj.getString("type"));
                        templateContents.add(predobj.getString("content"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The adapter wraps the templateTypes list itself, so its positions match
                // templateContents in the selection listener.
                spinnerAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, templateTypes);
                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_smstype.setAdapter(spinnerAdapter);
                sp_smstype.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spinnerAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, templateTypes);
                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_smstype.setAdapter(spinnerAdapter);
                sp_smstype.setEnabled(true);
            }
        });

        getRequestQueue().add(jsobj3);
    }

    /**
     * Starts template loading. Resets both lists to the single placeholder, requests the master
     * templates from wsms_master.php and appends them. It then calls loadSmsTemplates on both
     * success and failure, so the final order is placeholder, master templates, gym templates.
     * Opening a new dialog replaces the previous lists.
     */
    private void loadMasterTemplates(Spinner sp_smstype) {
        templateTypes = new ArrayList<>();
        templateContents = new ArrayList<>();
        templateTypes.add("Select a Type");
        templateContents.add("");
        String url3 = baseUrl + "/wsms_master.php?gymid=" + gymSubscriptionId + "&action=view";
        JsonArrayRequest jsobj3 = new JsonArrayRequest(url3, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                for (int k = 0; k < response.length(); k++) {
                    try {
                        JSONObject predobj = response.getJSONObject(k);
                        templateTypes.add(predobj.getString("type"));
                        templateContents.add(predobj.getString("content"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                loadSmsTemplates(sp_smstype);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadSmsTemplates(sp_smstype);
            }
        });

        getRequestQueue().add(jsobj3);
    }

    /**
     * Creates the shared queue on first use from the application context, so the queue is not tied
     * to the Activity that first asked for it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Returns true when the package manager knows the package and false on NameNotFoundException;
     * isAppInstalled below gives the same answers.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = activity.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean isAppInstalled(String packageName) {
        PackageManager pm = activity.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }


    /**
     * Dispatches on type. Exactly "wsms" (case-sensitive) opens the template dialog; "invoice" and
     * "receipt" in any case share the given PDF after a one-second delay; any other type does
     * nothing. file is used only by the PDF branches and, on Android N and later, must lie where
     * the FileProvider authority can serve it.
     */
    private void shareToWhatsApp(String type, String name, String custId, String mobile, File file) {
        if (type.equals("wsms")) {
            showWhatsAppMessageDialog(name, mobile, custId);
        } else if (type.equalsIgnoreCase("invoice")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Strips -, +, ., ^, : and commas, so "+12-345" becomes "12345"; spaces are
                    // kept.
                    String toNumber = mobile.replaceAll("[-+.^:,]", "");
                    File paths = new File(file.getPath());
                    Uri uri = Uri.fromFile(paths);
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(activity, activity.getString(R.string.main_gym_fileprovider), file);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    } else {
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    sendIntent.putExtra("jid", toNumber + "@s.whatsapp.net");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // Any value other than "wa4b", including an empty one, routes to the regular
                    // app.
                    if (whatsAppType.equals("wa4b")) {
                        sendIntent.setPackage("com.whatsapp.w4b");
                    } else sendIntent.setPackage("com.whatsapp");
                    sendIntent.setType("application/pdf");
                    try {
                        activity.startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        // If the chosen app can't take the intent, a toast shows the app choice
                        // and the error text.
                        Toast.makeText(context, "Error/invoice " + whatsAppType +" "+ e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }, 1000);
        } else if (type.equalsIgnoreCase("receipt")) {
            // Same steps as the invoice branch; only the toast text differs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String toNumber = mobile.replaceAll("[-+.^:,]", "");
                    File paths = new File(file.getPath());
                    Uri uri = Uri.fromFile(paths);
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(activity, activity.getString(R.string.main_gym_fileprovider), file);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    } else {
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    }

                    sendIntent.putExtra("jid", toNumber + "@s.whatsapp.net");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                    sendIntent.setAction(Intent.ACTION_SEND);
                    if (whatsAppType.equals("wa4b")) {
                        sendIntent.setPackage("com.whatsapp.w4b");
                    } else sendIntent.setPackage("com.whatsapp");
                    sendIntent.setType("application/pdf");
                    try {
                        activity.startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Error/receipt " + whatsAppType +" "+ e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }, 1000);

        }
    }

    /**
     * Renders the given view to a JPEG under the app's external files directory. It then loads
     * that file through Picasso and, once loaded, shares it as an image with the chosen app after
     * a one-second progress pause. The file name is title_type.jpg, so "Member" and "Birthday"
     * give Member_Birthday.jpg, and a later send with the same title and type overwrites it. Any
     * failure while writing is caught and logged, and then nothing is shared.
     */
    private void captureAndShare(View view, String mobile, String type, String title) {
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", new Date());

        String dpath;
        try {

            final String fileName = title + "_" + type + ".jpg";
            dpath = activity.getExternalFilesDir(null) + "/" + activity.getResources().getString(R.string.hdr_folder) + "/Message/";
            File dir = new File(dpath);

            // mkdirs creates every missing folder of the path; if the folder still can't be
            // written, FileOutputStream throws and the outer catch logs it.
            if (!dir.exists())
                dir.mkdirs();
            view.setDrawingCacheEnabled(true);
            // The bitmap is copied out of the drawing cache before caching is turned off, since
            // turning it off can release the cached bitmap.
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);

            imageFile = new File(dpath, fileName);

            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            // Picasso holds only a weak reference to a Target, so this one is kept in a static
            // field until Picasso calls it. The loaded bitmap itself is not used; the callback
            // only serves as a signal that the file can be read.
            Picasso.with(activity).load(imageFile).into(shareTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Releases the static reference once Picasso has delivered the result.
                    shareTarget = null;

                    final ProgressDialog progress_bar = new ProgressDialog(activity);
                    progress_bar.setMessage("opening...");
                    progress_bar.show();
                    // The one-second pause with a progress message runs before the share intent is
                    // built from imageFile.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progress_bar.dismiss();
                            File paths = new File(imageFile.getPath());
                            Uri uri = Uri.fromFile(paths);
                            String toNumber = mobile.replaceAll("[-+.^:,]", "");
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Uri contentUri = FileProvider.getUriForFile(activity, activity.getString(R.string.main_gym_fileprovider), imageFile);
                                sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            } else {
                                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            }
                            sendIntent.putExtra("jid", toNumber + "@s.whatsapp.net");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                            sendIntent.setAction(Intent.ACTION_SEND);
                            if (whatsAppType.equals("wa4b")) {
                                sendIntent.setPackage("com.whatsapp.w4b");
                            } else sendIntent.setPackage("com.whatsapp");
                            // Sent as a generic image type, with the same chat and app selection
                            // as the PDF shares.
                            sendIntent.setType("image/*");
                            try {
                                activity.startActivity(sendIntent);
                            } catch (android.content.ActivityNotFoundException e) {
                                Toast.makeText(context, "Error/img " + whatsAppType +" "+ e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }, 1000);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // On a failed load the reference is dropped and no share happens.
                    shareTarget = null;
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a non-cancelable bottom sheet for choosing the regular or business app. Either choice
     * sets whatsAppType for this helper and, when remember is checked, stores it under
     * "waremember"; later helpers read that value in the constructor and skip this sheet. The
     * choice then continues to shareToWhatsApp. Cancel only closes the sheet and shares nothing.
     */
    private void showShareSelector(String type, String title, String custid,String mobile, File file) {
        View popupView = activity.getLayoutInflater().inflate(R.layout.share_selector, null);
        Button cancelButton = popupView.findViewById(R.id.button_cancel);
        LinearLayout whatsapp_btn = popupView.findViewById(R.id.ll_whatsapp);
        LinearLayout whatsapp_business_btn = popupView.findViewById(R.id.ll_whatsapp_business);
        CheckBox rememberme = popupView.findViewById(R.id.chk_remember);

        whatsapp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                whatsAppType = "wa";
                if (rememberme.isChecked()) {
                    SharedPreferences sp = activity.getSharedPreferences("appSession", Context.MODE_PRIVATE);
                    SharedPreferences.Editor spe = sp.edit();
                    spe.putString("waremember", "wa");
                    spe.apply();
                }
                shareToWhatsApp(type, title, custid, mobile, file);
            }
        });
        whatsapp_business_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                whatsAppType = "wa4b";
                if (rememberme.isChecked()) {
                    SharedPreferences sp = activity.getSharedPreferences("appSession", Context.MODE_PRIVATE);
                    SharedPreferences.Editor spe = sp.edit();
                    spe.putString("waremember", "wa4b");
                    spe.apply();
                }
                shareToWhatsApp(type, title, custid, mobile, file);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        // The field is assigned before show, so it is set by the time any of the click handlers
        // above can dismiss it.
        bottomSheetDialog = new BottomSheetDialog(activity);
        bottomSheetDialog.setContentView(popupView);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();
    }

    /**
     * Asks the contacts provider's phone lookup for the number; any matching row counts as saved.
     * Any exception, including one from a null cursor, is logged and reported as not saved.
     */
    private boolean isContactSaved(Context context, String mobile) {
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(mobile));
        String[] mPhoneNumberProjection = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME};
        try {
            try (Cursor cur = context.getContentResolver().query(lookupUri, mPhoneNumberProjection, null, null, null)) {
                return cur.moveToFirst();
            }
        } catch (Exception e) {
            Log.e("kdiudyc", e.getMessage());
        }
        return false;

    }


    /**
     * Collects the first character of each run of non-space characters, so "Iron Core Fitness"
     * gives "ICF" and repeated spaces add nothing. An empty string gives an empty result. Only the
     * space character separates words; tabs do not.
     */
    private String getInitials(String p1) {
        boolean next = true;
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < p1.length(); i++) {

            if (p1.charAt(i) == ' ') {
                next = true;
            } else if (p1.charAt(i) != ' ' && next) {
                result.append(p1.charAt(i));
                next = false;
            }
        }
        return result.toString();
    }

    /**
     * Entry point. READ_CONTACTS and WRITE_CONTACTS must both be granted already; otherwise it
     * asks for them with request code 4 and returns without sharing, so the caller must call again
     * after the grant. When the system says a rationale is due, an explanation dialog comes first.
     * callback is stored for the image picker of the message dialog.
     */
    public void sendWhatsAppMessage(String type, File file, String phone, String name, String custid, ImagePicker callback) {
        String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        this.callback = callback;
        String prefix = "+";
        String phoNum = "";
        // A "+" anywhere in the number marks it as already international and turns off the
        // dialing-code prefix.
        if (phone.contains("+")) {
            prefix = "";
        } else {
            phoNum = getDialingCode(getCountryCode(activity).toUpperCase());
            if (phoNum == null) prefix = phoNum = "";
        }
        // The result is "+" plus dialing code plus the number as given, unless the number already
        // holds a "+" or no dialing code matches, in which case it is used unchanged.
        String mobile = prefix + phoNum + phone;


        if (ContextCompat.checkSelfPermission(activity, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED) {


            waInstalled = isAppInstalled("com.whatsapp");
            waBusinessInstalled = isPackageInstalled("com.whatsapp.w4b");

            // With neither app present, a message is shown and the store page of the regular app
            // is opened; nothing is shared.
            if (!waInstalled && !waBusinessInstalled) {
                AddMember.showMessage(context, "WhatsApp not Installed", "i");
                Uri uri = Uri.parse("market://details?id=com.whatsapp");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(it);
            } else {
                // The lookup uses the number with its prefix, as built above.
                if (isContactSaved(activity, mobile)) {
                    // The selector appears only when both apps are installed and no choice is
                    // stored or made earlier in this instance. Otherwise a chosen regular app is
                    // kept while it is installed, the business app is used when it is installed,
                    // and the regular app when it alone is installed.
                    if (waInstalled && waBusinessInstalled && whatsAppType.equals("")) {
                        showShareSelector(type, name, custid, mobile, file);
                    } else if (waBusinessInstalled && !(waInstalled && whatsAppType.equals("wa"))) {
                        whatsAppType = "wa4b";
                        shareToWhatsApp(type, name, custid, mobile, file);
                    } else {
                        whatsAppType = "wa";
                        shareToWhatsApp(type, name, custid, mobile, file);
                    }
                } else {
                    // An unknown number is first stored as a contact; the second argument supplies
                    // the suffix of the contact's display name.
                    saveContact(mobile, name);
                    CustomToast.makeText(context, "Please Wait...", CustomToast.LENGTH_LONG, 0).show();
                    // give the contacts provider time to store the new contact before sharing
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Repeats the app choice made in the branch above once the delay ends,
                            // using the install flags read before the delay.
                            if (waInstalled && waBusinessInstalled && whatsAppType.equals("")) {
                                showShareSelector(type, name, custid, mobile, file);
                            } else if (waBusinessInstalled && !(waInstalled && whatsAppType.equals("wa"))) {
                                whatsAppType = "wa4b";
                                shareToWhatsApp(type, name, custid, mobile, file);
                            } else {
                                whatsAppType = "wa";
                                shareToWhatsApp(type, name, custid, mobile, file);
                            }
                        }
                    }, 3000);
                }
            }


        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, PERMISSIONS[0])) {
            // No explanation dialog is shown when the activity is already finishing, and then no
            // permission request is made on this call.
            if (!activity.isFinishing()) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.MyDialogTheme);
                builder.setTitle("Permission Required!!");
                builder.setMessage("Contacts permission required to use feature of WhatsApp Message.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 4);
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        } else {
            // Also reached when the user has told the system not to ask again; the system may then
            // deny the request without showing a prompt.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 4);
        }
    }
}
