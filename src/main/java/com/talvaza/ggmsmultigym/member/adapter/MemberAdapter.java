/*
 * Shows a paged list of gym member records as RecyclerView rows and runs the actions each row
 * offers. Each row's action layouts are shown or hidden from the session's list type, the member's
 * VIP, block and freeze state, and each click first checks a comma-delimited permission string
 * before it opens a screen, a dialog or a bottom sheet. Freeze, unfreeze, gift days, sync, SMS,
 * invoice lookup and organisation lookups go through one static Volley queue, with URLs built from
 * session values that onCreateViewHolder loads. A scroll listener asks for more data once, until
 * clearLoading is called, and a null list entry is drawn as a loading row. Dialog, bottom-sheet
 * and print-sheet state lives in adapter fields that later callbacks such as refresh read again.
 */
package com.talvaza.ggmsmultigym.member.adapter;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddOn;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddPayment;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.FullScreenActivity;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.MemberInvoice;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.RenewPlan;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.UpgradePlan;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.ViewMemberProfile;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.WhatsAppShareHelper;
import com.talvaza.ggmsmultigym.helper.CircleTransformation;
import com.talvaza.ggmsmultigym.helper.ImagePicker;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.callback.PaymentRefreshListener;
import com.talvaza.ggmsmultigym.printhistory.PrintHistoryAdapter;
import com.talvaza.ggmsmultigym.printhistory.PrintHistoryItem;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the PaymentRefreshListener handed to PrintHistoryAdapter, so a payment made from
 * the invoice sheet calls refresh here, which reloads that sheet and passes the refresh on to the
 * outer listener.
 */
@SuppressWarnings("ALL")
public class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PaymentRefreshListener {

    /**
     * View type for a real member row, returned by getItemViewType when the list entry is not
     * null.
     */
    private final int VIEW_ITEM = 0;
    /**
     * View type for the loading row, used when the list entry at a position is null.
     */
    private final int VIEW_PROG = 1;
    /**
     * Three parallel lists filled by loadSmsTypes: one index means the same template in each list,
     * and index 0 is always the "Select a Type" placeholder, so a spinner position can be used
     * directly as the list index.
     */
    ArrayList<String> typeIds, typeNames, typeContents;
    /**
     * One progress dialog field shared by the freeze, unfreeze, gift-day, sync, SMS and invoice
     * requests; each call creates a new one and stores it here, and its callbacks dismiss whatever
     * this field holds when the response arrives.
     */
    ProgressDialog progressDialog;
    ArrayAdapter<String> typeAdapter;
    /**
     * Holds the bottom sheet last built by showIdCard or showPrintSheet; the close buttons of both
     * sheets dismiss the sheet held here.
     */
    BottomSheetDialog bottomSheet;
    List<PrintHistoryItem> invoices;
    PrintHistoryAdapter invoiceAdapter;
    /**
     * invoiceType is set by loadMemberInvoices to "PT", "groupx" or "Gym"; the other four are
     * saved by showPrintSheet so refresh can reload the same invoice list later.
     */
    String invoiceType = "", printType, invoiceNo, memberId, memberName;
    PaymentRefreshListener refreshListener;
    TextView noInvoiceText;
    ProgressBar printProgress;
    RecyclerView printList;
    DatePickerDialog datePicker;
    /**
     * Id of the SMS template picked in the spinner; it stays empty while the placeholder is
     * selected, and the send button refuses to send while it is empty.
     */
    String selectedTypeId = "";
    /**
     * The caller's list, read directly by reference, so entries the caller adds show up after the
     * caller notifies the adapter; a null entry means a loading row.
     */
    private List<MemberRecord> members;
    private Context context;
    private MemberActionListener memberActionListener;
    private ImagePicker memberActionHelper;
    /**
     * True from the moment the scroll listener fires onLoadMore until the owner calls
     * clearLoading; while it is true, further scrolling requests nothing more.
     */
    private boolean loading;
    private LoadMoreListener loadMoreListener;
    /**
     * Static, so every adapter instance in the process shares one Volley queue; it is created on
     * first use by getRequestQueue.
     */
    private static RequestQueue requestQueue;

    /**
     * lastVisible holds the index of the last visible row; firstVisible receives the total item
     * count from the layout manager, and both are refreshed on each scroll event.
     */
    private int lastVisible;
    /**
     * How many rows from the end the list may be before more are requested; with 1, loading starts
     * when the last or second-to-last row is on screen.
     */
    private int visibleThreshold = 1;
    private int firstVisible;
    /**
     * Session values copied from the appSession preferences each time onCreateViewHolder runs;
     * until the first holder is created they are null, so every URL and permission check depends
     * on that call having happened.
     */
    private String baseUrl, gymUrl, permissions, planType, gymId, userId;
    /**
     * Folder path and files of the last shared ID card image, written by shareIdCard.
     */
    private String cardFolderPath;
    private File cardFolder, cardFile;

    // Constructor of the class
    public MemberAdapter(RecyclerView recyclerView, Context context, List<MemberRecord> memberRecords,
                         MemberActionListener memberActionListener, PaymentRefreshListener refreshListener, ImagePicker memberActionHelper) {

        // Assigning the values
        this.context = context;
        // The list reference is kept, not copied, so the adapter and its caller see the same
        // entries.
        this.members = memberRecords;
        this.memberActionListener = memberActionListener;
        this.refreshListener = refreshListener;
        this.memberActionHelper = memberActionHelper;

        // Getting the layout manager
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // Adding pagination to it
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Worked example: with 20 items and the last visible index 19, the test below is
                // 20 <= 19 + 1, which is true, so one load is triggered; with the last visible
                // index 17 it is 20 <= 18, which is false.
                firstVisible = linearLayoutManager.getItemCount();
                lastVisible = linearLayoutManager.findLastVisibleItemPosition();

                // Fires at most once per loading cycle because loading is checked first and set
                // right after.
                if (!loading && firstVisible <= (lastVisible + visibleThreshold)) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    // Set even when no LoadMoreListener is registered, so without a later
                    // clearLoading call this condition never fires again.
                    loading = true;
                }
            }
        });
    }

    /**
     * Creates the shared queue lazily from the application context, so the static field does not
     * hold on to an activity context.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Fetches the gym's SMS templates and fills the spinner. On success the lists get the
     * placeholder and then one entry per JSON object, and the spinner is enabled. On failure only
     * the placeholder is added and no adapter is set, so the spinner stays disabled.
     */
    private void loadSmsTypes(Spinner spinner, String memberName) {
        // Initializing arraylist
        typeIds = new ArrayList<>();
        typeNames = new ArrayList<>();
        typeContents = new ArrayList<>();

        // SMS templates url
        String url = baseUrl + "/view_smstemplate.php?gymid=" + gymId;

        // Variables
        JsonArrayRequest arrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The placeholder goes in first so that spinner position i and list index i refer
                // to the same template.
                typeNames.add("Select a Type");
                typeIds.add("");
                typeContents.add("");
                // Parsing the fetched Json String to JSON Object
                for (int i = 0; i < response.length(); i++) {
                    // A JSON failure on one element is printed and the loop moves on to the next
                    // element.
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        //Adding the requested values to arraylist
                        typeIds.add(jsonObject.getString("id"));
                        typeNames.add(jsonObject.getString("type"));
                        typeContents.add(jsonObject.getString("content"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Creating new array adapter for the sms types
                typeAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, typeNames);
                typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Setting adapter to the sms type spinner.
                spinner.setAdapter(typeAdapter);
                // Enabled only here because showSmsDialog disables the spinner before starting
                // this request.
                spinner.setEnabled(true);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error path: the lists get only a placeholder whose content is a greeting with
                // the member name, and the spinner is left without an adapter and still disabled.
                typeNames.add("Select a Type");
                typeIds.add("");
                typeContents.add("Dear " + memberName);
                AddMember.showMessage(context, "SMS Type not available", "e");
            }
        });
        // Adding the requested data to the request queue
        getRequestQueue().add(arrayRequest);
    }

    /**
     * Ends a member's freeze. It posts the member id and the chosen end date to freeze_end.php and
     * shows the new expiry the server returns; pressing OK on that dialog is what tells the action
     * listener to refresh.
     */
    private void unfreezeMember(final String memberId, final String freezeDate) {
        // Creating a dialog box with loading baloon
        progressDialog = new ProgressDialog(context);
        // The title shows the same text as when freezing, although this request ends a freeze.
        progressDialog.setTitle("Freezing...");
        progressDialog.show();

        // Initiating Url
        String url = baseUrl + "/freeze_end.php".replaceAll(" ", "%20");

        // First parsing the values and then sending it to the server
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // The response text is turned into a JSONObject by JsonParser; success is
                        // signalled by the string "false" in the error field.
                        JSONObject obj = new JsonParser(response).parse();
                        try {
                            if (obj.getString("error").equals("false")) {
                                String msg = obj.getString("msg");
                                String newExpiry = obj.getString("new_exp");

                                // The result dialog cannot be cancelled, so the refresh call below
                                // is reached only by pressing OK.
                                new AlertDialog.Builder(context, R.style.MyDialogTheme)
                                        .setTitle("New Expiry Date- " + newExpiry)
                                        .setMessage(msg)
                                        .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Notifying the listener to refresh
                                                if (memberActionListener != null) {
                                                    // Empty id and name tell the listener only that the
                                                    // list should refresh, with no particular member or
                                                    // action.
                                                    memberActionListener.onMemberAction("", "");
                                                }
                                            }
                                        })
                                        .setCancelable(false).show();
                            } else {
                                // A failure reply carries its text under error_msg, which is shown
                                // as an error message.
                                String errorMsg = obj.getString("error_msg");
                                // Showing the error message
                                AddMember.showMessage(context, errorMsg, "e");
                            }
                        } catch (JSONException e) {
                            // A reply that lacks one of the expected keys ends here: the dialog is
                            // dismissed and the exception is only printed.
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the progress dialog; nothing is shown to the user.
                progressDialog.dismiss();
            }
        }) {
            // Passing the request parameters
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields: member id, freeze end date (yyyy-MM-dd from the picker),
                // gym id and the logged-in user id.
                Map<String, String> params = new HashMap<>();
                params.put("id", memberId);
                params.put("f_end", freezeDate);
                params.put("gymid", gymId);
                params.put("log_by", userId);
                return params;
            }
        };

        // Custom retry policy
        stringRequest.setRetryPolicy(new RetryPolicy() {
            // Rethrowing the error means Volley never retries: the first timeout or failure goes
            // straight to the error listener.
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                // Only reported to Volley as the retry count; no retry happens because retry
                // always throws.
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                // Timeout in milliseconds, so a request waits up to 50 seconds before it fails.
                return 50000;
            }
        });
        getRequestQueue().add(stringRequest);

    }

    /**
     * Renders the given card view to a bitmap, saves it as a JPEG in the app's external files
     * folder, and starts a send intent with that image. Any failure along the way is caught and
     * printed, so the user simply sees no share screen.
     */
    private void shareIdCard(final View view, final String memberName) {
        // The SDK level chooses both the URI scheme and whether a chooser is used.
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Making time format
        CharSequence d = DateFormat.format("yyyy-MM-dd_hh:mm:ss", new Date());
        // Everything below runs inside one catch-all, so a missing external files directory, an
        // empty drawing cache or an IO error stops the share quietly.
        try {
            // Converting the card view into an image file and sharing it
            cardFolderPath = context.getExternalFilesDir(null) + "/" + context.getString(R.string.hdr_folder) + "/ID Card/";
            // Creating file directory
            cardFolder = new File(cardFolderPath);
            // mkdirs creates missing parent folders too; its return value is not checked.
            if (!cardFolder.exists()) {
                // Because the file name below is built from the member name alone, sharing the
                // same member's card again overwrites the earlier image.
                cardFolder.mkdirs();
            }
            // Setting cache for view to get bitmap of it.
            view.setDrawingCacheEnabled(true);
            // Saving cache to bitmap
            Bitmap bm = Bitmap.createBitmap(view.getDrawingCache());
            // destroying the cache
            view.setDrawingCacheEnabled(false);

            // Creating image file from bitmap
            cardFile = new File(cardFolder, memberName + "_ID_Card.jpg");
            // Making output stream of the above file
            FileOutputStream out = new FileOutputStream(cardFile);
            // Saving the bitmap to the image file using output stream
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            //Closing the fileoutput stream
            out.flush();
            // Flushed and closed before the URI is handed out, so the receiving app reads a
            // complete file.
            out.close();

            // On API 24 and above, StrictMode's disableDeathOnFileUriExposure is looked up and
            // called through reflection as a static method (null receiver); any failure is printed
            // and ignored.
            if (currentapiVersion >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Relaxing the VM policy so that file uris can be shared
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // Installs a VM policy built from an empty builder, replacing any VM policy set
            // earlier in the process.
            StrictMode.setVmPolicy(builder.build());

            Intent share = new Intent(Intent.ACTION_SEND);
            // The receiving app is told the stream is a JPEG image, matching the compression
            // above.
            share.setType("image/jpeg");
            String filePath = cardFile.getPath();

            try {
                if (currentapiVersion >= Build.VERSION_CODES.N) {
                    // setFlags replaces any existing flags with the read grant, which lets the
                    // receiving app open the content URI.
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority comes from a string resource and has to match a FileProvider
                    // declared for the app, otherwise getUriForFile throws and the outer catch
                    // prints it.
                    Uri uri = FileProvider.getUriForFile(context,
                            context.getString(R.string.main_gym_fileprovider), cardFile);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    // Below API 24 a plain file URI built from the absolute path is shared
                    // instead.
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
                }
                // The subject text comes from a string resource.
                share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.main_gym_intentsubject));
                // Starting the share activity
                if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
                    // From KitKat on the send intent is started directly; only older levels wrap
                    // it in a chooser titled "Share File".
                    context.startActivity(share);
                } else {
                    // If no app can handle the intent, the ActivityNotFoundException is caught and
                    // ignored, so nothing is shown.
                    context.startActivity(Intent.createChooser(share, "Share File"));
                }
            } catch (ActivityNotFoundException ex) {
            }


        } catch (Throwable e) {
            // Catching Throwable also covers errors such as running out of memory while the bitmap
            // is created.
            e.printStackTrace();
        }
    }


    // Method to add gift days to the member
    private void addGiftDays(final MemberRecord member, final String days, final Dialog dialog, final int position) {
        // Creating a dialog box with loading baloon
        progressDialog = new ProgressDialog(context);
        // The progress dialog is created before the request so its callbacks can dismiss it.
        progressDialog.setTitle("Adding days...");
        progressDialog.show();

        // Initiating Url
        String url = baseUrl + "/extra_days.php".replaceAll(" ", "%20");

        // First parsing the values and then sending it to the server
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The gift-days input dialog stays open while the request runs and closes
                        // only when a reply or an error arrives.
                        dialog.dismiss();
                        progressDialog.dismiss();
                        JSONObject obj = new JsonParser(response).parse();
                        try {
                            if (obj.getString("error").equals("false")) {
                                String msg = obj.getString("msg");
                                // Showing the message
                                AddMember.showMessage(context, msg, "s");
                                if (memberActionListener != null) {
                                    // The listener gets the member id with the action tag
                                    // "giftdays", so it can tell this call apart from delete and
                                    // block calls.
                                    memberActionListener.onMemberAction(member.getId(), "giftdays");
                                }
                            } else {
                                // On a failed reply the server's error_msg is shown in a
                                // non-cancelable alert whose OK button only closes it.
                                String errorMsg = obj.getString("error_msg");
                                // Building the alert dialog
                                AlertDialog.Builder builder =
                                        new AlertDialog.Builder(context, R.style.MyDialogTheme);
                                builder.setCancelable(false);
                                builder.setMessage(errorMsg);
                                builder.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {

                                            }
                                        });
                                builder.create().show();
                            }
                        } catch (JSONException e) {
                            // Reached when the reply lacks msg or error_msg; both dialogs are
                            // already dismissed by then.
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // On a network error both the progress dialog and the input dialog close, with no
                // message shown.
                dialog.dismiss();
            }
        }) {
            // Passing the request parameters
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // com_day is the text typed into the days field, sent as is; the dialog only
                // checks that it is not empty.
                params.put("com_day", days);
                params.put("member_id", member.getId());
                params.put("gymid", gymId);
                // The member's organisation id goes along with the gym id, so the days are added
                // under the right organisation.
                params.put("org_id", member.getOrgId());
                params.put("log_by", userId);
                return params;
            }
        };

        // Custom retry policy
        stringRequest.setRetryPolicy(new RetryPolicy() {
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
        getRequestQueue().add(stringRequest);

    }

    // Method to sync the member
    private void syncMember(final String memberId, final String orgId) {
        // Creating a dialog box with loading baloon
        progressDialog = new ProgressDialog(context);
        // The progress dialog stays up until the sync reply or error arrives.
        progressDialog.setTitle("Syncing...");
        progressDialog.show();

        // Initiating Url
        String url = baseUrl + "/sync_member.php".replaceAll(" ", "%20");

        // First parsing the values and then sending it to the server
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JSONObject obj = new JsonParser(response).parse();
                        try {
                            if (obj.getString("error").equals("false")) {
                                String msg = obj.getString("msg");
                                // Showing the message
                                AddMember.showMessage(context, msg, "s");
                            } else {
                                // Unlike the other requests, a failed sync reply is read from the
                                // msg key, not from error_msg.
                                String errorMsg = obj.getString("msg");
                                // Building the alert dialog
                                AlertDialog.Builder builder =
                                        new AlertDialog.Builder(context, R.style.MyDialogTheme);
                                builder.setCancelable(false);
                                builder.setMessage(errorMsg);
                                builder.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {

                                            }
                                        });
                                builder.create().show();
                            }
                        } catch (JSONException e) {
                            // The progress dialog is already dismissed at this point, so a
                            // malformed reply just ends silently.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
            // Passing the request parameters
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("member_id", memberId);
                params.put("gymid", gymId);
                params.put("log_by", userId);
                params.put("org_id", orgId);
                return params;
            }
        };

        // Custom retry policy
        stringRequest.setRetryPolicy(new RetryPolicy() {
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
        getRequestQueue().add(stringRequest);

    }


    // Adding a separate method to open invoice of member in case of group x and pt
    private void openMemberInvoice(final String invoiceNo, final String org_id) {
        // Progress dialog
        progressDialog = new ProgressDialog(context);
        // Looks up one invoice by number for PT and Group X rows, copies every field into the
        // mbill preferences, then opens MemberInvoice.
        progressDialog.setTitle("Please Wait");
        progressDialog.show();

        // Initiating url
        Uri.Builder builder = Uri.parse(baseUrl + "/view_orderbill.php").buildUpon();
        // appendQueryParameter URL-encodes each value, so invoice numbers and ids with special
        // characters are passed through intact.
        builder.appendQueryParameter("invoice_no", invoiceNo);
        builder.appendQueryParameter("gymid", gymId);
        builder.appendQueryParameter("org_id", org_id);
        String url = builder.build().toString();

        url = url.replaceAll(" ", "%20");

        // Sent as POST with all values in the query string and no body fields; no custom retry
        // policy is set, so Volley's default retry policy applies.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JSONObject obj = new JsonParser(response).parse();
                        try {
                            if (obj.getString("error").equals("false")) {
                                // The invoice is handed to the next screen through the private
                                // "mbill" preferences file, each value under a key prefixed with
                                // m_.
                                SharedPreferences pref = context.getSharedPreferences("mbill", Context.MODE_PRIVATE);
                                SharedPreferences.Editor ed = pref.edit();

                                // Every getString below throws if its key is missing, so one
                                // missing field aborts before apply: nothing is saved and
                                // MemberInvoice is not started.
                                ed.putString("m_invoice_no", obj.getString("invoice_no"));
                                ed.putString("m_member_name", obj.getString("member_name"));
                                ed.putString("m_member_address", obj.getString("member_address"));
                                ed.putString("m_cell_phone", obj.getString("cell_phone"));
                                ed.putString("m_gmail", obj.getString("gmail"));
                                ed.putString("m_comp_name", obj.getString("comp_name"));
                                ed.putString("m_comp_gst", obj.getString("comp_gst"));
                                ed.putString("m_org_name", obj.getString("org_name"));
                                ed.putString("m_org_logo", obj.getString("org_logo"));
                                ed.putString("m_gst_no", obj.getString("gst_no"));
                                ed.putString("m_address", obj.getString("address"));
                                ed.putString("m_address2", obj.getString("address2"));
                                ed.putString("m_city", obj.getString("city"));
                                ed.putString("m_state", obj.getString("state"));
                                ed.putString("m_email", obj.getString("email"));
                                ed.putString("m_phone", obj.getString("phone"));
                                ed.putString("m_website", obj.getString("website"));
                                ed.putString("m_date", obj.getString("date"));
                                ed.putString("m_member_id", obj.getString("mem_id"));
                                ed.putString("m_program_name", obj.getString("program_name"));
                                ed.putString("m_start_date", obj.getString("start_date"));
                                ed.putString("m_expiry_date", obj.getString("expiry_date"));
                                ed.putString("m_amount", obj.getString("amount"));
                                ed.putString("m_surcharge", obj.getString("surcharge"));
                                ed.putString("m_enrollment_fee", obj.getString("enrollment_fee"));
                                ed.putString("m_discount_amount", obj.getString("discount_amount"));
                                ed.putString("m_taxable_amount", obj.getString("taxable_amount"));
                                ed.putString("m_plan_amt", obj.getString("plan_amt"));
                                ed.putString("m_tax_id", obj.getString("tax_id"));
                                ed.putString("m_tax_include", obj.getString("tax_include"));
                                ed.putString("m_tax_amount", obj.getString("tax_amount"));
                                ed.putString("m_final_amount_debit", obj.getString("final_amount_debit"));
                                ed.putString("m_final_amount_credit", obj.getString("final_amount_credit"));
                                ed.putString("m_due_amount", obj.getString("due_amount"));
                                ed.putString("m_tc_view", obj.getString("tc_view"));
                                ed.putString("m_terms", obj.getString("terms"));
                                ed.putString("m_gym_id", obj.getString("gym_id"));
                                // freebies is the only optional field; when it is absent an empty
                                // string is stored so the key always exists.
                                ed.putString("m_freebies", obj.has("freebies") ? obj.getString("freebies") : "");

                                // apply queues the write; the commit right after writes the same
                                // edits synchronously, so the values are on disk before
                                // MemberInvoice starts.
                                ed.apply();
                                ed.commit();

                                Intent intent = new Intent(context, MemberInvoice.class);
                                // Started with no extras; the invoice travels only through the
                                // preferences written above.
                                context.startActivity(intent);
                            } else {
                                // The server's msg is read but only a generic text is shown; if
                                // msg is missing, the JSONException is printed and no message
                                // appears.
                                String msg = obj.getString("msg");

                                // Showing the error message
                                AddMember.showMessage(context, "Something Went Wrong", "e");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the progress dialog.
                progressDialog.dismiss();
            }
        }) {
        };
        getRequestQueue().add(stringRequest);
    }


    /**
     * Builds an ID card in a bottom sheet from the member record: text fields, a round member
     * photo with gender fallbacks, and gym name, address and logo loaded from the organisation.
     * The share button turns the card layout into an image through shareIdCard.
     */
    private void showIdCard(final MemberRecord member) {

        // Inflating the view
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the view is placed into a BottomSheetDialog below.
        View parentView = layoutInflater.inflate(R.layout.idcard_view, null);

        // intializing the view
        final ImageView gymImage = (ImageView) parentView.findViewById(R.id.iv_gymlogo);
        final ImageView memberImage = (ImageView) parentView.findViewById(R.id.iv_mem_img);
        TextView gymName = (TextView) parentView.findViewById(R.id.tv_gymname);
        TextView gymAddress = (TextView) parentView.findViewById(R.id.gymAddress);
        TextView memName = (TextView) parentView.findViewById(R.id.tv_mem_name);
        TextView memMobile = (TextView) parentView.findViewById(R.id.tv_mem_mob);
        TextView memSDate = (TextView) parentView.findViewById(R.id.tv_mem_start_date);
        TextView memEDate = (TextView) parentView.findViewById(R.id.tv_mem_end_date);
        TextView memPlan = (TextView) parentView.findViewById(R.id.tv_mem_plan);

        // Only this card layout is rendered into the shared image, not the whole sheet view.
        final RelativeLayout cardLayout = (RelativeLayout) parentView.findViewById(R.id.rl_main);

        // Setting the values
        memName.setText(member.getName() + "(ID-" + member.getMemberNo() + ")");
        // Concatenating with an empty string turns the value into text before it is set.
        memMobile.setText("" + member.getMobile());
        // formatDate turns yyyy-MM-dd into MMM dd, yyyy and gives an empty string for an empty
        // date.
        memSDate.setText("" + formatDate(member.getStartDate()));
        memEDate.setText("" + formatDate(member.getExpiryDate()));
        memPlan.setText(member.getPlanName());

        // Getting values
        final String imageUrl = member.getImage();
        final String gender = member.getGender();

        // An empty image name skips the network load and goes straight to the gender placeholder.
        if (!imageUrl.equals("")) {
            // Member photos are stored under the gym URL's upload folder, addressed by the image
            // name from the record.
            String url = gymUrl + "/upload/" + imageUrl;
            RequestCreator requestCreator = Picasso.with(context).load(url);

            // Cropped to a circle; both caches are bypassed so a photo replaced on the server
            // shows at once instead of a stored copy.
            requestCreator.transform(new CircleTransformation());
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
            // Shown while the photo loads.
            requestCreator.placeholder(R.drawable.male_member);
            requestCreator.into(memberImage, new Callback() {
                @Override
                public void onError() {

                    // If the photo fails to load, only "female" (any case) gets the female
                    // drawable; male, empty or any other value gets the male drawable.
                    if (gender.equalsIgnoreCase("male")) {
                        RequestCreator requestCreator = Picasso.with(context).load(R.drawable.male_member);
                        requestCreator.transform(new CircleTransformation());
                        requestCreator.into(memberImage);
                    } else if (gender.equalsIgnoreCase("female")) {
                        RequestCreator requestCreator = Picasso.with(context).load(R.drawable.female_member);
                        requestCreator.transform(new CircleTransformation());
                        requestCreator.into(memberImage);
                    } else {
                        RequestCreator requestCreator = Picasso.with(context).load(R.drawable.male_member);
                        requestCreator.transform(new CircleTransformation());
                        requestCreator.into(memberImage);
                    }
                }

                @Override
                public void onSuccess() {
                }
            });
        } else {

            // If gender is male then load male placeholder
            if (gender.equalsIgnoreCase("male")) {
                RequestCreator requestCreator = Picasso.with(context).load(R.drawable.male_member);
                requestCreator.transform(new CircleTransformation());
                requestCreator.into(memberImage);
            } else if (gender.equalsIgnoreCase("female")) {
                RequestCreator requestCreator = Picasso.with(context).load(R.drawable.female_member);
                requestCreator.transform(new CircleTransformation());
                requestCreator.into(memberImage);
            } else {
                RequestCreator requestCreator = Picasso.with(context).load(R.drawable.male_member);
                requestCreator.transform(new CircleTransformation());
                requestCreator.into(memberImage);
            }
        }


        // Calling the method to load gym info
        loadGymInfo(gymName, gymAddress, gymImage, member.getOrgId());

        // Handling the event for close button
        parentView.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses whatever sheet the bottomSheet field holds, which is the one created
                // just below for this card.
                bottomSheet.dismiss();
            }
        });

        // Handling the event for share button
        parentView.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the card layout and member name; the saved file is named after the
                // member.
                shareIdCard(cardLayout, member.getName());
            }
        });

        // Binding the view to bottom sheet
        bottomSheet = new BottomSheetDialog(context);
        // The sheet is created after the listeners are set up, which still works because the
        // listeners read the field only when clicked.
        bottomSheet.setContentView(parentView);

        // Showing the bottomsheet
        bottomSheet.show();
    }

    /**
     * Shows a date picker that opens on today and writes the chosen date into the given TextView
     * as yyyy-MM-dd. When minDate is not empty, both bounds must be yyyy-MM-dd strings and the
     * picker is limited to that range; an empty minDate means no limits.
     */
    private void showDatePicker(final TextView date, String minDate, String maxDate) {

        // Creating min and max calendar
        Calendar minCalendar = null;
        Calendar maxCalendar = null;

        // Limiting the selectable range when min and max dates are given
        if (!minDate.equals("")) {
            // Getting date, month and year of both dates
            String[] minDateArrays = minDate.split("-");
            // maxDate is split only when minDate is present, so a caller giving a minimum must
            // also give a maximum, or the parse below throws.
            String[] maxDateArrays = maxDate.split("-");

            // Setting the values to calendars
            minCalendar = Calendar.getInstance();
            // Calendar months start at 0, so the month part has 1 taken off: "03" becomes index 2.
            minCalendar.set(Integer.parseInt(minDateArrays[0]), Integer.parseInt(minDateArrays[1]) - 1,
                    Integer.parseInt(minDateArrays[2]));

            // The time of day comes from now, since only year, month and day are set.
            maxCalendar = Calendar.getInstance();
            maxCalendar.set(Integer.parseInt(maxDateArrays[0]), Integer.parseInt(maxDateArrays[1]) - 1,
                    Integer.parseInt(maxDateArrays[2]));
        }


        // The picker opens on today's date whether or not a range is set.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // show dialog. Here 3 is used as the dialog theme
        datePicker = new DatePickerDialog(context, 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {

                // Builds day-month-year from the picker values, adding 1 to the zero-based month:
                // day 5 with month index 2 gives "5-3-<year>", parsed as dd-MM-yyyy and written
                // out as "<year>-03-05".
                String srtDate = i2 + "-" + (i1 + 1) + "-" + i;
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                // Stays null only if parsing fails, which should not happen for values the picker
                // produces.
                Date dt = null;
                try {
                    dt = sdf.parse(srtDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

                String separatedDate = sdf1.format(dt);
                date.setText(separatedDate);
            }
        }, year, month, day);

        // The limits are applied after show on the dialog's own DatePicker.
        datePicker.show();

        if (!minDate.equals("")) {
            // Limits the choosable days to the range from the start date to the expiry date passed
            // in.
            datePicker.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
            datePicker.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
        }
    }

    // This method is used to display freeze dialog
    private void showFreezeDialog(String memberName,
                                  final String memberId,
                                  final String startDate,
                                  final String endDate, final int animation, final String type) {
        // Inflating the view
        View view = View.inflate(context, R.layout.dialog_freeze_member, null);

        // Creating the dialog
        final Dialog dialog = new Dialog(context);
        // The window title is removed so only the inflated layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView tvHeader = (TextView) dialog.findViewById(R.id.tv_header);
        TextView mName = (TextView) dialog.findViewById(R.id.tv_mName);
        // The chosen date is kept only in this TextView; an empty text means no date was picked
        // yet.
        final TextView mDate = (TextView) dialog.findViewById(R.id.tv_freezeDate);
        Button btnFreeze = (Button) dialog.findViewById(R.id.btn_Freeze);

        // IF type is freeze then set the header and btn text according to the user
        if (type.equals("freeze")) {
            // Any type other than "freeze" gets the unfreeze header and button text.
            tvHeader.setText("Freeze Member");
            btnFreeze.setText("Freeze");
        } else {
            tvHeader.setText("UnFreeze Member");
            btnFreeze.setText("UnFreeze");
        }

        mName.setText(memberName);

        // Opening the date picker when the date is tapped
        mDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Calling date picker methods
                if (type.equals("freeze")) {
                    // Freezing may only pick a date inside the current membership period.
                    showDatePicker(mDate, startDate, endDate);
                } else {
                    // Unfreezing passes empty bounds, so any date can be picked.
                    showDatePicker(mDate, "", "");
                }
            }
        });

        // Getting the id of the imageview that holds cross button
        ImageView closeDialogButton = (ImageView) dialog.findViewById(R.id.closeDialogImg);

        // Assigning on click listener to close the dialog when he wants
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Onclick listener for freeze button
        btnFreeze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Getting freeze date
                String date = mDate.getText().toString();

                // Checking if the date is selected
                if (date.equals("")) {
                    // The dialog stays open so the user can pick a date.
                    AddMember.showMessage(context, "Enter Date", "e");
                } else {
                    // The dialog closes before the request starts; the progress dialog takes over
                    // from here.
                    dialog.dismiss();

                    // If user has selected freeze
                    if (type.equals("freeze")) {
                        // Sends the chosen yyyy-MM-dd date as the freeze date.
                        freezeMember(memberId, date);
                    } else {
                        // If user has selected unfreeze
                        unfreezeMember(memberId, date);
                    }
                }
            }
        });


        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The window attributes object is changed directly to set the open and close animation
        // style and to center the dialog.
        lp.windowAnimations = animation;
        lp.gravity = Gravity.CENTER;
        // A drawable background replaces the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cv_bg));
        dialog.getWindow();
        // Shown only after the window is set up, so the animation and background apply on first
        // display.
        dialog.show();
    }

    // Dialog for gift days
    private void showGiftDaysDialog(final MemberRecord member, final int animation, final int position) {
        // Inflating the view
        View view = View.inflate(context, R.layout.dialog_giftdays, null);

        // Creating the dialog
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView mName = (TextView) dialog.findViewById(R.id.tv_mName);
        TextView mDate = (TextView) dialog.findViewById(R.id.tv_expdate);
        final EditText mDays = (EditText) dialog.findViewById(R.id.et_days);
        Button btnaddDays = (Button) dialog.findViewById(R.id.btn_addDays);
        mName.setText(member.getName());
        // The expiry date is shown unformatted, as stored on the record.
        mDate.setText(member.getExpiryDate());


        // Getting the id of the imageview that holds cross button
        ImageView closeDialogButton = (ImageView) dialog.findViewById(R.id.closeDialogImg);

        // Assigning on click listener to close the dialog when he wants
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Onclick listener for add days button
        btnaddDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Getting number of days
                String giftDays = mDays.getText().toString();

                // Checking if days are entered
                if (giftDays.equals("")) {
                    // Only empty input is refused; the value is not otherwise checked here.
                    AddMember.showMessage(context, "Add Number of days", "e");
                } else {
                    // Calling the method to add gift days
                    addGiftDays(member, giftDays, dialog, position);
                }
            }
        });


        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = animation;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cv_bg));
        dialog.getWindow();

        dialog.show();
    }

    // Showing the image of the member
    private void showMemberImage(final String memberName, final String imageUrl) {

        // Inflating the view
        View view = View.inflate(context, R.layout.dialog_memimage, null);

        // Creating the dialog
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Cancelable, so back or an outside tap closes it.
        dialog.setCancelable(true);
        final TextView txt_imgname = (TextView) dialog.findViewById(R.id.mName);

        txt_imgname.setText(memberName);

        ImageView image = (ImageView) dialog.findViewById(R.id.iv_dia_member);

        // With no image name nothing is loaded and the image view keeps whatever its layout sets.
        if (!imageUrl.equals("")) {
            String url = gymUrl + "/upload/" + imageUrl;

            RequestCreator requestCreator = Picasso.with(context).load(url);
            // An animated placeholder shows while the photo downloads.
            requestCreator.placeholder(R.drawable.progress_animation);

            requestCreator.into(image, new Callback() {
                @Override
                public void onError() {

                    // On failure a "no image" drawable replaces the placeholder.
                    RequestCreator requestCreator = Picasso.with(context).load(R.drawable.naimage);
                    requestCreator.into(image);
                }

                @Override
                public void onSuccess() {
                }
            });
        }

        // Setting on click listener to the image
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing when there is no image, so the full-screen screen never gets an
                // empty URL.
                if (!imageUrl.equals("")) {
                    String url = gymUrl + "/upload/" + imageUrl;
                    // Close the dialog
                    dialog.dismiss();
                    // Navigate to the fullscreen activity
                    Intent i = new Intent(context, FullScreenActivity.class);
                    // The full URL and the member name are passed as extras "img" and "name".
                    i.putExtra("img", url);
                    i.putExtra("name", memberName);
                    context.startActivity(i);
                }
            }
        });

        // The current attributes are copied first so only width, height and gravity change when
        // the new ones are applied.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.show();


    }

    // Method to show the print sheet to the user
    private void showPrintSheet(MemberRecord member, String planType, String action) {

        // These four fields are what refresh later reads to reload the same list, so they must be
        // set before any payment callback can arrive.
        memberId = member.getId();
        memberName = member.getName();
        printType = planType;
        // The row's invoice number is used to filter PT and Group X invoices.
        invoiceNo = member.getInvoiceNo();

        View parentView = ((LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bottomsheet_print, null);

        TextView title = (TextView) parentView.findViewById(R.id.tv_title);
        noInvoiceText = (TextView) parentView.findViewById(R.id.tv_noinv);

        // Setting the list header
        // Setting text according to the plan type
        if (printType.equalsIgnoreCase("pt") || printType.equalsIgnoreCase("ptexp")) {
            // "pt" and "ptexp" get the PT title, "groupx" and "groupxexp" the Group X title, and
            // any other type a plain one; each shows name/member number.
            title.setText("PT Invoice for " + member.getName() + "/" + member.getMemberNo());
        } else if (printType.equalsIgnoreCase("groupx") || printType.equalsIgnoreCase("groupxexp")) {
            title.setText("Group X Invoice for " + member.getName() + "/" + member.getMemberNo());
        } else {
            title.setText("Invoice for " + member.getName() + "/" + member.getMemberNo());
        }

        // The list, progress bar and empty-state text are kept in fields so refresh can reuse the
        // same views.
        printList = (RecyclerView) parentView.findViewById(R.id.rv_printMember);
        printProgress = (ProgressBar) parentView.findViewById(R.id.pbar);

        // Hiding text view
        noInvoiceText.setVisibility(View.GONE);
        // Both start hidden; loadMemberInvoices shows the progress bar at once, and the empty text
        // only on a request error.
        printProgress.setVisibility(View.GONE);

        // The list does not take part in nested scrolling inside the sheet.
        printList.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        printList.setLayoutManager(llm);

        // Calling the method to fetch the invoices of member
        loadMemberInvoices(memberId, memberName, printProgress, printList, noInvoiceText, printType, invoiceNo, action);

        // Handling the event for close button
        parentView.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the sheet held in the bottomSheet field, which is the one created
                // below.
                bottomSheet.dismiss();
            }
        });

        // Ok button does nothing here
        parentView.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            // The OK button has an empty handler.
            @Override
            public void onClick(View view) {

            }
        });

        // Binding the view to bottom sheet
        bottomSheet = new BottomSheetDialog(context);
        // A new sheet is created each time and replaces the one held in the field.
        bottomSheet.setContentView(parentView);

        // Showing the bottomsheet
        bottomSheet.show();

    }

    // Method to show dialog for sms
    private void showSmsDialog(final String memberName, final String mobileNumber, final String orgId, final int animation) {

        // Inflating the view
        View view = View.inflate(context, R.layout.dialog_sms, null);

        // Creating the dialog
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView mName = (TextView) dialog.findViewById(R.id.tv_mName);
        TextView mMobile = (TextView) dialog.findViewById(R.id.tv_mMobile);
        final EditText mMessage = (EditText) dialog.findViewById(R.id.et_message);

        // Setting disabled to edittext
        mMessage.setEnabled(false);

        // Getting edittext for discount and reason
        final LinearLayout llsmsDisc = (LinearLayout) dialog.findViewById(R.id.llsmsDis);
        // These two rows hold the offer-discount and holiday-reason inputs; they are shown only
        // for the matching templates.
        final LinearLayout llholiday = (LinearLayout) dialog.findViewById(R.id.llholiday);

        final EditText etDisc = (EditText) dialog.findViewById(R.id.et_smsDisc);
        final EditText etReason = (EditText) dialog.findViewById(R.id.et_holidayRsn);

        // Making invisible of these edittext
        llsmsDisc.setVisibility(View.GONE);
        // Both inputs start hidden until a template that needs one is picked.
        llholiday.setVisibility(View.GONE);

        // Setting textwatcher for 2 text views
        etDisc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Rebuilds the whole offer message on every edit, so the discount text always sits
                // in the fixed sentence.
                String msg = "Dear " + memberName + ", Get " + etDisc.getText().toString().trim() +
                        " off on joining our gym on this occasion. Regards " + context.getString(com.razorpay.R.string.app_name) + ". By FitDesk";
                // Setting the text also runs the count watcher attached to the message box.
                mMessage.setText(msg);
            }
        });

        // Setting textwatcher for 2 text views
        etReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same for the holiday template: every edit of the reason rebuilds the full
                // sentence.
                String msg = "Dear " + memberName + ", we would like to inform you that due to " + etReason.getText().toString().trim() +
                        ", tomorrow is the holiday. Regards " + context.getString(com.razorpay.R.string.app_name) + ".";
                mMessage.setText(msg);
            }
        });

        final TextView tvct = (TextView) dialog.findViewById(R.id.tv_msgct);
        final TextView tvch = (TextView) dialog.findViewById(R.id.tv_msgchar);

        // Getting spinner
        Spinner sm_type = (Spinner) dialog.findViewById(R.id.sp_smstype);
        // Disabled until loadSmsTypes has an adapter to set; on a load failure it stays disabled.
        sm_type.setEnabled(false);
        // Calling the method to load sms types
        loadSmsTypes(sm_type, memberName);

        // Setting onitem selection listener to this spinner
        sm_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Getting selected item
                selectedTypeId = typeIds.get(i);
                String selectedType = typeNames.get(i);
                String content = typeContents.get(i);

                // Template names are compared case-insensitively: "offers" and "holiday" use the
                // built-in sentences and show their input rows.
                if (selectedType.equalsIgnoreCase("offers")) {
                    llsmsDisc.setVisibility(View.VISIBLE);
                    llholiday.setVisibility(View.GONE);
                    String msg = "Dear " + memberName + ", Get " + etDisc.getText().toString().trim() +
                            " off on joining our gym on this occasion. Regards " + context.getString(com.razorpay.R.string.app_name) + ". By FitDesk";
                    mMessage.setText(msg);
                } else if (selectedType.equalsIgnoreCase("holiday")) {
                    llsmsDisc.setVisibility(View.GONE);
                    llholiday.setVisibility(View.VISIBLE);
                    String msg2 = "Dear " + memberName + ", we would like to inform you that due to " + etReason.getText().toString().trim() +
                            ", tomorrow is the holiday. Regards " + context.getString(com.razorpay.R.string.app_name) + ".";
                    mMessage.setText(msg2);
                } else {
                    llsmsDisc.setVisibility(View.GONE);
                    llholiday.setVisibility(View.GONE);
                    // Other templates use the server content after a "Dear <name>," greeting;
                    // "birthday" and "pt renewal" each add a different closing suffix after the
                    // app name.
                    if (selectedType.equalsIgnoreCase("birthday")) {
                        // Setting content to message
                        mMessage.setText("Dear " + memberName + ", " + content + " " + context.getString(com.razorpay.R.string.app_name) + ". by FitDesk");
                    } else if (selectedType.equalsIgnoreCase("pt renewal")) {
                        // Setting content to message
                        mMessage.setText("Dear " + memberName + ", " + content + " " + context.getString(com.razorpay.R.string.app_name) +
                                ". Sent By FitDesk");
                    } else {
                        // Setting content to message
                        mMessage.setText("Dear " + memberName + ", " + content + " " + context.getString(com.razorpay.R.string.app_name) +
                                ".");
                    }
                }

                // Setting character count
                tvch.setText("Total Characters: " + mMessage.length());

                // One message per 160 characters
                int count = mMessage.length() / 160;
                // Setting message count
                tvct.setText("Count: " + (count + 1));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Getting button
        Button btnSend = (Button) dialog.findViewById(R.id.btn_sendSms);

        // Setting values accordingly
        mName.setText(memberName);
        // The number shown here is what the send button later reads back.
        mMobile.setText(mobileNumber);

        // Setting the character count when user has opened message sms
        String charr = "Total Characters: " + String.valueOf(mMessage.length());
        // The counts start at 0 characters and 1 message, as the message box is empty when the
        // dialog opens.
        tvch.setText(charr);
        int count = mMessage.length() / 160;
        String countt = "Count: " + String.valueOf(count + 1);
        tvct.setText(countt);

        final EditText finalMess = mMessage;
        final TextView finalCh = tvch;
        final TextView finalCt = tvct;
        // Also fires when a template or input sets the text, so the counts match the final text.
        mMessage.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Updating the character count
                String charr = "Total Characters: " + String.valueOf(s.length());
                // Uses the length of the new text passed to onTextChanged.
                finalCh.setText(charr);

                // Updating the message count
                int count1 = finalMess.length() / 160;
                String countt = "Count: " + String.valueOf(count1 + 1);
                // Same 160-character rule as above.
                finalCt.setText(countt);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        });


        // Getting the id of the imageview that holds cross button
        ImageView closeDialogButton = (ImageView) dialog.findViewById(R.id.closeDialogImg);

        // Assigning on click listener to close the dialog when he wants
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final EditText finalMess1 = mMessage;
        final TextView finalMobile = mMobile;
        final TextView finalCt1 = tvct;
        final TextView finalCh2 = tvch;
        // Reads everything from the views when tapped, so the latest template text and counts are
        // sent.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String message = finalMess1.getText().toString();
                String mobile = finalMobile.getText().toString();
                // The numbers are recovered by stripping the label text, so the labels set above
                // must keep their exact wording.
                String no_of_message = finalCt1.getText().toString().replaceAll("Count: ", "");
                String message_word = finalCh2.getText().toString().replaceAll("Total Characters: ", "");

                // Checking if number and message is not empty
                if (mobile.equals("")) {
                    AddMember.showMessage(context, "Mobile no. is not available", "e");
                } else if (message.equals("") || selectedTypeId.isEmpty()) {
                    // Also refused while the placeholder is selected, because selectedTypeId is
                    // then empty.
                    AddMember.showMessage(context, "Message is empty", "e");
                } else {
                    // Call the method to send sms
                    sendSms(mobile, message, no_of_message, message_word, orgId, dialog);
                }
            }
        });

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = animation;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cv_bg));
        // The dialog is widened to full screen width after the background is set.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }


    // Method to send sms
    private void sendSms(final String mobile,
                         final String message,
                         final String no_of_msg,
                         final String message_word,
                         final String orgId, final Dialog dialog) {
        // Creating a dialog box with loading baloon
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Sending message...");
        progressDialog.show();

        // Initiating Url
        String url = baseUrl + "/send_sms.php".replaceAll(" ", "%20");

        // First parsing the values and then sending it to the server
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JSONObject obj = new JsonParser(response).parse();
                        try {
                            if (obj.getString("error").equals("false")) {
                                String msg = obj.getString("msg");
                                // Showing the message
                                AddMember.showMessage(context, msg, "s");
                            } else {
                                String errorMsg = obj.getString("error_msg");
                                // Building the alert dialog
                                AlertDialog.Builder builder =
                                        new AlertDialog.Builder(context, R.style.MyDialogTheme);
                                builder.setCancelable(false);
                                builder.setMessage(errorMsg);
                                builder.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {

                                            }
                                        });
                                builder.create().show();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
            // Passing the request parameters
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Field names the server reads: mobile_no, message, no_of_msg, message_word,
                // gymid, log_by and org_id.
                params.put("mobile_no", mobile);
                params.put("message", message);
                params.put("no_of_msg", no_of_msg);
                params.put("message_word", message_word);
                params.put("gymid", gymId);
                params.put("log_by", userId);
                params.put("org_id", orgId);
                return params;
            }
        };
        // Custom retry policy
        stringRequest.setRetryPolicy(new RetryPolicy() {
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
        // The dialog closes right after the request is queued, so the reply shows over the list,
        // not over the dialog.
        getRequestQueue().add(stringRequest);

        // dismiss that dialog
        dialog.dismiss();

    }

    // Method to freeze the member
    private void freezeMember(final String memberId, final String freezeDate) {
        // Creating a dialog box with loading baloon
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Freezing...");
        progressDialog.show();

        // Initiating Url
        String url = baseUrl + "/freeze_member.php".replaceAll(" ", "%20");

        // First parsing the values and then sending it to the server
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JSONObject obj = new JsonParser(response).parse();
                        try {
                            if (obj.getString("error").equals("false")) {
                                String msg = obj.getString("msg");
                                // The number of membership days left, as returned by the server,
                                // shown as text.
                                String leftDays = obj.getString("left_days");

                                new AlertDialog.Builder(context, R.style.MyDialogTheme)
                                        .setTitle("Days Left- " + leftDays)
                                        .setMessage(msg)
                                        .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Notifying the listener to refresh
                                                if (memberActionListener != null) {
                                                    // As with unfreezing, empty arguments only ask the
                                                    // listener to reload the list.
                                                    memberActionListener.onMemberAction("", "");
                                                }
                                            }
                                        })
                                        .setCancelable(false).show();
                            } else {
                                String errorMsg = obj.getString("error_msg");
                                // Showing the error message
                                AddMember.showMessage(context, errorMsg, "e");
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
            // Passing the request parameters
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", memberId);
                // The freeze start date goes out under f_date, while unfreezing sends its date
                // under f_end.
                params.put("f_date", freezeDate);
                params.put("gymid", gymId);
                params.put("log_by", userId);
                return params;
            }
        };
        // Custom retry policy
        stringRequest.setRetryPolicy(new RetryPolicy() {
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
        getRequestQueue().add(stringRequest);

    }

    // This method is used to fetch member invoices and listing them to the list
    private void loadMemberInvoices(final String memberId, final String memberName,
                                    final ProgressBar progressBar, final RecyclerView list,
                                    final TextView noText, String planType,
                                    String invoiceNo, String action) {

        // Show the progressbar
        progressBar.setVisibility(View.VISIBLE);

        // Plan types map to three invoice types: pt/ptexp become "PT", groupx/groupxexp become
        // "groupx", anything else "Gym"; the result is stored in a field read by the response
        // callback.
        if (planType.equalsIgnoreCase("pt") || planType.equalsIgnoreCase("ptexp")) {
            invoiceType = "PT";
        } else if (planType.equalsIgnoreCase("groupx") || planType.equalsIgnoreCase("groupxexp")) {
            invoiceType = "groupx";
        } else {
            invoiceType = "Gym";
        }

        // Initializing list of print history
        invoices = new ArrayList<>();

        // The server returns all invoices for the member; narrowing by type and invoice number is
        // done in the loop below.
        String url = baseUrl + "/member_invoice.php?id=" + memberId + "&gymid=" + gymId;
        JsonArrayRequest arrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // Hiding the progress bar
                progressBar.setVisibility(View.GONE);

                // Parsing the fetched Json String to JSON Object
                for (int i = 0; i < response.length(); i++) {
                    //Creating the print history item object
                    PrintHistoryItem data = new PrintHistoryItem();
                    // A JSON failure on one invoice is printed and that invoice is left out.
                    try {
                        //Getting Parsing the item in the Json Array
                        JSONObject jsonObject = response.getJSONObject(i);
                        // Calculating amount according to the selected type of invoice
                        if (invoiceType.equalsIgnoreCase("Gym")) {
                            //Adding the values according to the requested value
                            data.setId(jsonObject.getString("id"));
                            data.setMemberId(jsonObject.getString("mem_id"));
                            data.setGymId(jsonObject.getString("gym_id"));
                            data.setEntryDate(jsonObject.getString("entry_date"));
                            data.setTaxInclude(jsonObject.getString("tax_include"));
                            // The label combines number and plan, for example "INV12 (Gold)".
                            data.setInvoiceNo(jsonObject.getString("invoice_no") + " (" + jsonObject.getString("plan_name") + ")");

                            // Rounded half up by adding 0.5 before the int cast: "1499.5" gives
                            // 1500, "1499.4" gives 1499; empty or "null" becomes 0.
                            String planAmount = jsonObject.getString("plan_amt");
                            if (planAmount.equals("") || planAmount.equalsIgnoreCase("null")) {
                                planAmount = "0";
                            } else {
                                planAmount = String.valueOf((int) (Double.parseDouble(planAmount) + 0.5));
                            }

                            String enrollmentFee = jsonObject.getString("enrollment_fee");
                            if (enrollmentFee.equals("") || enrollmentFee.equalsIgnoreCase("null")) {
                                enrollmentFee = "0";
                            } else {
                                // The enrollment fee is cut, not rounded: "499.9" gives 499.
                                enrollmentFee = String.valueOf((int) (Double.parseDouble(enrollmentFee)));
                            }

                            String taxAmount = jsonObject.getString("tax_amount");
                            if (taxAmount.equals("")) {
                                taxAmount = "0";
                            } else {
                                // Tax, discount and paid amounts use the same half-up rounding as
                                // the plan amount; only empty counts as 0 for them.
                                taxAmount = String.valueOf((int) (Double.parseDouble(taxAmount) + 0.5));
                            }

                            String discAmount = jsonObject.getString("discount_amount");
                            if (discAmount.equals("")) {
                                discAmount = "0";
                            } else {
                                discAmount = String.valueOf((int) (Double.parseDouble(discAmount) + 0.5));
                            }

                            String paidAmount = jsonObject.getString("paid_amount");
                            if (paidAmount.equals("")) {
                                paidAmount = "0";
                            } else {
                                paidAmount = String.valueOf((int) (Double.parseDouble(paidAmount) + 0.5));
                            }

                            data.setPlanAmount(planAmount);
                            data.setDiscountAmount(discAmount);
                            data.setTaxAmount(taxAmount);
                            data.setPaidAmount(paidAmount);
                            data.setEnrollmentFee(enrollmentFee);
                            data.setPlanType(jsonObject.getString("plan_type"));

                            // tax_include "1" means the tax is already in the plan amount, so it
                            // is not added again; otherwise it is added to the total.
                            if (jsonObject.getString("tax_include").equalsIgnoreCase("1")) {

                                // Worked example with tax included: plan 1000, enrollment 200,
                                // discount 100 gives a final 1100; paid 1100 gives a due of 0.
                                String finalAmount =
                                        String.valueOf(Math.round(Double.parseDouble(planAmount) + Double.parseDouble(enrollmentFee) - Double.parseDouble(discAmount)));
                                String dueAmount =
                                        String.valueOf(Math.round(Double.parseDouble(finalAmount) - Double.parseDouble(paidAmount)));

                                // A due between -2 and 0 is shown as 0; a due of -3 or less stays
                                // negative and a positive due is kept as is.
                                if (Integer.parseInt(dueAmount) <= 0 && Integer.parseInt(dueAmount) >= -2) {
                                    dueAmount = "0";
                                }

                                data.setFinalAmount(finalAmount);
                                data.setDueAmount(dueAmount);
                            } else {

                                // Worked example with tax added: plan 1000, tax 180, enrollment
                                // 200, discount 100 gives 1280; paid 1281 gives -1, which the next
                                // check turns into 0.
                                String finalAmount =
                                        String.valueOf(Math.round(Double.parseDouble(planAmount) + Double.parseDouble(taxAmount) + Double.parseDouble(enrollmentFee) - Double.parseDouble(discAmount)));
                                String dueAmount =
                                        String.valueOf(Math.round(Double.parseDouble(finalAmount) - Double.parseDouble(paidAmount)));

                                if (Integer.parseInt(dueAmount) <= 0 && Integer.parseInt(dueAmount) >= -2) {
                                    dueAmount = "0";
                                }

                                data.setFinalAmount(finalAmount);
                                data.setDueAmount(dueAmount);

                            }

                            // In the Gym view each returned invoice is listed, with no filter on
                            // invoice number or plan type.
                            invoices.add(data);
                        } else if (invoiceType.equalsIgnoreCase("groupx")) {
                            // Group X keeps only invoices whose number matches the row's invoice
                            // number and whose plan_type is "groupx".
                            if (jsonObject.getString("invoice_no").equalsIgnoreCase(invoiceNo)) {
                                if (jsonObject.getString("plan_type").equalsIgnoreCase("groupx")) {

                                    //Adding the values according to the requested value
                                    data.setId(jsonObject.getString("id"));
                                    data.setMemberId(jsonObject.getString("mem_id"));
                                    data.setGymId(jsonObject.getString("gym_id"));
                                    data.setEntryDate(jsonObject.getString("entry_date"));
                                    data.setTaxInclude(jsonObject.getString("tax_include"));
                                    data.setInvoiceNo(jsonObject.getString("invoice_no") + " (" + jsonObject.getString("plan_name") + ")");

                                    String planAmount = jsonObject.getString("plan_amt");
                                    // Here only an empty plan amount counts as 0; the literal
                                    // "null" is handled only in the Gym branch.
                                    if (planAmount.equals("")) {
                                        planAmount = "0";
                                    } else {
                                        planAmount = String.valueOf((int) (Double.parseDouble(planAmount) + 0.5));
                                    }

                                    String taxAmount = jsonObject.getString("tax_amount");
                                    if (taxAmount.equals("")) {
                                        taxAmount = "0";
                                    } else {
                                        taxAmount = String.valueOf((int) (Double.parseDouble(taxAmount) + 0.5));
                                    }

                                    String discAmount = jsonObject.getString("discount_amount");
                                    if (discAmount.equals("")) {
                                        discAmount = "0";
                                    } else {
                                        discAmount = String.valueOf((int) (Double.parseDouble(discAmount) + 0.5));
                                    }

                                    String paidAmount = jsonObject.getString("paid_amount");
                                    if (paidAmount.equals("")) {
                                        paidAmount = "0";
                                    } else {
                                        paidAmount = String.valueOf((int) (Double.parseDouble(paidAmount) + 0.5));
                                    }

                                    data.setPlanAmount(planAmount);
                                    data.setDiscountAmount(discAmount);
                                    data.setTaxAmount(taxAmount);
                                    data.setPaidAmount(paidAmount);
                                    // Enrollment fees do not apply here, so "NA" is stored and the
                                    // totals leave it out.
                                    data.setEnrollmentFee("NA");
                                    data.setPlanType(jsonObject.getString("plan_type"));

                                    if (jsonObject.getString("tax_include").equalsIgnoreCase("1")) {

                                        String finalAmount =
                                                String.valueOf(Math.round(Double.parseDouble(planAmount) - Double.parseDouble(discAmount)));
                                        String dueAmount =
                                                String.valueOf(Math.round(Double.parseDouble(finalAmount) - Double.parseDouble(paidAmount)));

                                        if (Integer.parseInt(dueAmount) <= 0 && Integer.parseInt(dueAmount) >= -2) {
                                            dueAmount = "0";
                                        }

                                        data.setFinalAmount(finalAmount);
                                        data.setDueAmount(dueAmount);
                                    } else {

                                        String finalAmount =
                                                String.valueOf(Math.round(Double.parseDouble(planAmount) + Double.parseDouble(taxAmount) - Double.parseDouble(discAmount)));
                                        String dueAmount =
                                                String.valueOf(Math.round(Double.parseDouble(finalAmount) - Double.parseDouble(paidAmount)));

                                        if (Integer.parseInt(dueAmount) <= 0 && Integer.parseInt(dueAmount) >= -2) {
                                            dueAmount = "0";
                                        }

                                        data.setFinalAmount(finalAmount);
                                        data.setDueAmount(dueAmount);

                                    }

                                    invoices.add(data);
                                }
                            }
                        } else if (invoiceType.equalsIgnoreCase("pt")) {
                            // PT keeps only invoices with the row's invoice number whose plan_type
                            // is "pt" or "combo".
                            if (jsonObject.getString("invoice_no").equalsIgnoreCase(invoiceNo)) {
                                if (jsonObject.getString("plan_type").equalsIgnoreCase("pt") ||
                                        jsonObject.getString("plan_type").equalsIgnoreCase("combo")) {

                                    //Adding the values according to the requested value
                                    data.setId(jsonObject.getString("id"));
                                    data.setMemberId(jsonObject.getString("mem_id"));
                                    data.setGymId(jsonObject.getString("gym_id"));
                                    data.setEntryDate(jsonObject.getString("entry_date"));
                                    data.setTaxInclude(jsonObject.getString("tax_include"));
                                    data.setInvoiceNo(jsonObject.getString("invoice_no") + " (" + jsonObject.getString("plan_name") + ")");

                                    String planAmount = jsonObject.getString("plan_amt");
                                    if (planAmount.equals("")) {
                                        planAmount = "0";
                                    } else {
                                        planAmount = String.valueOf((int) (Double.parseDouble(planAmount) + 0.5));
                                    }

                                    String taxAmount = jsonObject.getString("tax_amount");
                                    if (taxAmount.equals("")) {
                                        taxAmount = "0";
                                    } else {
                                        taxAmount = String.valueOf((int) (Double.parseDouble(taxAmount) + 0.5));
                                    }

                                    String discAmount = jsonObject.getString("discount_amount");
                                    if (discAmount.equals("")) {
                                        discAmount = "0";
                                    } else {
                                        discAmount = String.valueOf((int) (Double.parseDouble(discAmount) + 0.5));
                                    }

                                    String paidAmount = jsonObject.getString("paid_amount");
                                    if (paidAmount.equals("")) {
                                        paidAmount = "0";
                                    } else {
                                        paidAmount = String.valueOf((int) (Double.parseDouble(paidAmount) + 0.5));
                                    }

                                    data.setPlanAmount(planAmount);
                                    data.setDiscountAmount(discAmount);
                                    data.setTaxAmount(taxAmount);
                                    data.setPaidAmount(paidAmount);
                                    // As with Group X, the enrollment fee is "NA" and is left out
                                    // of the totals.
                                    data.setEnrollmentFee("NA");
                                    data.setPlanType(jsonObject.getString("plan_type"));

                                    if (jsonObject.getString("tax_include").equalsIgnoreCase("1")) {

                                        String finalAmount =
                                                String.valueOf(Math.round(Double.parseDouble(planAmount) - Double.parseDouble(discAmount)));
                                        String dueAmount =
                                                String.valueOf(Math.round(Double.parseDouble(finalAmount) - Double.parseDouble(paidAmount)));

                                        if (Integer.parseInt(dueAmount) <= 0 && Integer.parseInt(dueAmount) >= -2) {
                                            dueAmount = "0";
                                        }

                                        data.setFinalAmount(finalAmount);
                                        data.setDueAmount(dueAmount);
                                    } else {

                                        String finalAmount =
                                                String.valueOf(Math.round(Double.parseDouble(planAmount) + Double.parseDouble(taxAmount) - Double.parseDouble(discAmount)));
                                        String dueAmount =
                                                String.valueOf(Math.round(Double.parseDouble(finalAmount) - Double.parseDouble(paidAmount)));

                                        if (Integer.parseInt(dueAmount) <= 0 && Integer.parseInt(dueAmount) >= -2) {
                                            dueAmount = "0";
                                        }

                                        data.setFinalAmount(finalAmount);
                                        data.setDueAmount(dueAmount);

                                    }

                                    invoices.add(data);
                                }
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Setting the invoice adapter to the list
                invoiceAdapter = new PrintHistoryAdapter(context, invoices, memberId, memberName, MemberAdapter.this, action);
                list.setAdapter(invoiceAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a request error the progress bar hides and the no-invoice text shows; any
                // adapter set earlier stays on the list.
                progressBar.setVisibility(View.GONE);
                noText.setVisibility(View.VISIBLE);
            }
        });
        // Adding the requested data to the request queue
        getRequestQueue().add(arrayRequest);
    }


    @Override
    public void refresh() {
        // Calling refresh on activity view members
        if (refreshListener != null) {
            refreshListener.refresh();
        }

        // refresh list of invoice
        loadMemberInvoices(memberId, memberName, printProgress, printList, noInvoiceText, printType, invoiceNo, "addmoney");
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is drawn before data is supplied.
        return members == null ? 0 : members.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the place where the loading row should appear.
        return (members.get(position) == null) ? VIEW_PROG : VIEW_ITEM;
    }

    /**
     * Turns yyyy-MM-dd into MMM dd, yyyy. It returns an empty string for an empty input and null
     * when the text does not parse.
     */
    public String formatDate(String date) {

        // Date
        Date d = null;
        String separatedDate = "";
        // The formatters are created only for non-empty input.
        SimpleDateFormat sdf1 = null;
        // Checking if  is empty
        if (!date.equals("")) {
            sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("MMM dd, yyyy");
            try {
                d = sdf1.parse(date);
                separatedDate = sdf2.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
                // On a parse failure the result is null, not an empty string, so callers receive
                // null.
                separatedDate = null;
            }
        }

        return separatedDate;
    }

    /**
     * Loads one organisation's name, city, state and logo into the given views, used by the ID
     * card sheet.
     */
    public void loadGymInfo(final TextView gymName, final TextView gymAddress, final ImageView gymImage, final String orgId) {

        // Making a progress dialog for this task
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);
        progressDialog.show();

        // The organisation is picked by gym id and organisation id.
        String url = baseUrl + "/view_org.php?gymid=" + gymId + "&id=" + orgId;
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                progressDialog.dismiss();

                // Parsing the fetched Json String to JSON Object
                JSONObject object = null;
                try {
                    // Only the first element is used; an empty array throws here and the method
                    // returns, leaving the views unchanged.
                    object = response.getJSONObject(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                // Getting data from the object
                try {
                    gymName.setText("" + object.getString("name"));
                    // The address line is "city, state".
                    gymAddress.setText("" + object.getString("city") + ", " + object.getString("state"));
                    String logo = object.getString("logo");
                    // Logos live in a separate logo folder under upload; with no logo the image
                    // view is hidden.
                    if (!logo.equals("")) {
                        String imageUrl = gymUrl + "/upload/logo/" + logo;

                        // Getting the image from url and setting it to image view
                        RequestCreator requestCreator = Picasso.with(context).load(imageUrl);

                        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
                        requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
                        requestCreator.into(gymImage, new Callback() {
                            @Override
                            public void onError() {
                                // On a failed logo load a fallback image is set, but the view is
                                // then hidden, so nothing shows.
                                gymImage.setImageResource(R.drawable.naimage);
                                gymImage.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess() {
                            }
                        });
                    } else {
                        gymImage.setVisibility(View.GONE);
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
        });
        // Custom retry policy
        request.setRetryPolicy(new RetryPolicy() {
            // Same no-retry rule as the other requests, but with a 500000 ms timeout, about 8
            // minutes.
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public int getCurrentTimeout() {
                return 500000;
            }
        });
        // Adding the request to the volley request queue
        getRequestQueue().add(request);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MemberViewHolder) {

            // Only VIEW_ITEM positions get a MemberViewHolder, so this entry is not null here.
            final MemberRecord member = members.get(position);
            final MemberViewHolder viewHolder = (MemberViewHolder) holder;

            viewHolder.memberIdText.setText(member.getMemberNo());
            viewHolder.nameText.setText(member.getName());
            viewHolder.addressText.setText(member.getAddress());
            viewHolder.contactText.setText(member.getMobile());
            viewHolder.startDateText.setText(formatDate(member.getStartDate()));

            // The gym prefix is hidden when it is null, empty or the text "null".
            if (member.getGymPrefix() != null && !member.getGymPrefix().isEmpty() && !member.getGymPrefix().equals("null")) {
                viewHolder.gymPrefixText.setText(member.getGymPrefix());
                viewHolder.gymPrefixText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.gymPrefixText.setVisibility(View.GONE);
            }

            viewHolder.planNameText.setText(member.getPlanName());
            if (!member.getFinalAmount().equals("") && !member.getFinalAmount().equals("null")) {
                // The amount is cast to int without rounding, so the fraction is dropped. For
                // example, "1499.99" is shown as 1499. Empty or "null" amounts clear the text.
                viewHolder.finalAmountText.setText(String.valueOf((int) Double.parseDouble(member.getFinalAmount())));
            } else {
                viewHolder.finalAmountText.setText("");
            }
            // Same integer cast as the final amount; for example "-12.7" becomes -12, because the
            // cast drops the fraction toward zero.
            if (!member.getPaidAmount().equals("") && !member.getPaidAmount().equals("null")) {
                viewHolder.paidAmountText.setText(String.valueOf((int) Double.parseDouble(member.getPaidAmount())));
            } else {
                viewHolder.paidAmountText.setText("");
            }
            if (!member.getDueAmount().equals("") && !member.getDueAmount().equals("null")) {
                viewHolder.dueAmountText.setText(String.valueOf((int) Double.parseDouble(member.getDueAmount())));
            } else {
                viewHolder.dueAmountText.setText("");
            }

            // Showing the verified label only for verified members
            if (member.getVerified().equalsIgnoreCase("1")) {
                viewHolder.verifiedText.setVisibility(View.VISIBLE);
                viewHolder.verifiedText.setText("Verified");
            } else {
                viewHolder.verifiedText.setVisibility(View.GONE);
            }

            // Showing vip layout only when no vip status is set, else hiding the plan actions
            if (member.getVipStatus().equalsIgnoreCase("")) {
                viewHolder.vipLayout.setVisibility(View.VISIBLE);
                viewHolder.upgradeLayout.setVisibility(View.VISIBLE);
                viewHolder.addOnLayout.setVisibility(View.VISIBLE);
                viewHolder.renewLayout.setVisibility(View.VISIBLE);
                viewHolder.printLayout.setVisibility(View.VISIBLE);
                viewHolder.giftDaysLayout.setVisibility(View.VISIBLE);
                viewHolder.addMoneyLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vipLayout.setVisibility(View.GONE);
                viewHolder.upgradeLayout.setVisibility(View.GONE);
                viewHolder.addOnLayout.setVisibility(View.GONE);
                viewHolder.renewLayout.setVisibility(View.GONE);
                viewHolder.printLayout.setVisibility(View.GONE);
                viewHolder.giftDaysLayout.setVisibility(View.GONE);
                viewHolder.addMoneyLayout.setVisibility(View.GONE);
                // Freeze is hidden here as well, but the live-list step below can show it again
                // for a VIP member.
                viewHolder.freezeLayout.setVisibility(View.GONE);
            }

            // Hiding upgrade, freeze and renew for the total list
            if (planType.equalsIgnoreCase("total")) {
                viewHolder.upgradeLayout.setVisibility(View.GONE);
                viewHolder.freezeLayout.setVisibility(View.GONE);
                viewHolder.renewLayout.setVisibility(View.GONE);
            }

            if (planType.equalsIgnoreCase("live")) {
                // An expiry of "3000-01-01" is treated as a frozen member: the end date reads
                // "Freezed" and only the unfreeze action is offered.
                if (member.getExpiryDate().equals("3000-01-01")) {
                    viewHolder.endDateText.setText("Freezed");
                    viewHolder.freezeLayout.setVisibility(View.GONE);
                    viewHolder.unfreezeLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.endDateText.setText(formatDate(member.getExpiryDate()));
                    viewHolder.freezeLayout.setVisibility(View.VISIBLE);
                    viewHolder.unfreezeLayout.setVisibility(View.GONE);
                }
            } else {
                // Outside the live list neither freeze nor unfreeze is offered, though the frozen
                // text still shows.
                if (member.getExpiryDate().equals("3000-01-01")) {
                    viewHolder.endDateText.setText("Freezed");
                } else {
                    viewHolder.endDateText.setText(formatDate(member.getExpiryDate()));
                }
                viewHolder.freezeLayout.setVisibility(View.GONE);
                viewHolder.unfreezeLayout.setVisibility(View.GONE);
            }

            // If plantype is pt in case of gym then change labels and managements
            if (planType.equalsIgnoreCase("PT") || planType.equalsIgnoreCase("PTEXP")) {

                // For PT lists, upgrade shows only when the row has a final amount.
                if (member.getFinalAmount().equals("")) {
                    viewHolder.upgradeLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.upgradeLayout.setVisibility(View.VISIBLE);
                }
                viewHolder.viewProfileLayout.setVisibility(View.GONE);
                viewHolder.renewLayout.setVisibility(View.GONE);
                viewHolder.giftDaysLayout.setVisibility(View.GONE);
                viewHolder.blockLayout.setVisibility(View.GONE);
                viewHolder.unblockLayout.setVisibility(View.GONE);
                // PT and Group X rows get the add-payment action instead of profile, renew, gift
                // days and block.
                viewHolder.addPayLayout.setVisibility(View.VISIBLE);

            } else if (planType.equalsIgnoreCase("groupx") || planType.equalsIgnoreCase("groupxexp")) {
                viewHolder.viewProfileLayout.setVisibility(View.GONE);
                viewHolder.renewLayout.setVisibility(View.GONE);
                viewHolder.giftDaysLayout.setVisibility(View.GONE);
                viewHolder.blockLayout.setVisibility(View.GONE);
                viewHolder.unblockLayout.setVisibility(View.GONE);
                viewHolder.addPayLayout.setVisibility(View.VISIBLE);
            } else {
                // Other list types show profile and block; the block-state step below may switch
                // block to unblock.
                viewHolder.viewProfileLayout.setVisibility(View.VISIBLE);
                viewHolder.blockLayout.setVisibility(View.VISIBLE);
            }

            // If plantype is expired. Make add on and upgrade layout gone
            if (planType.equalsIgnoreCase("expired")) {
                // Expired lists hide add-on and upgrade even if earlier steps showed them.
                viewHolder.addOnLayout.setVisibility(View.GONE);
                viewHolder.upgradeLayout.setVisibility(View.GONE);
            }

            // Only the exact text "null" counts as not blocked; any other value, including an
            // empty string, is handled as blocked and most actions are hidden.
            if (!member.getBlockStatus().equals("null")) {
                viewHolder.unblockLayout.setVisibility(View.VISIBLE);
                viewHolder.blockLayout.setVisibility(View.GONE);
                viewHolder.editLayout.setVisibility(View.GONE);
                viewHolder.addOnLayout.setVisibility(View.GONE);
                viewHolder.upgradeLayout.setVisibility(View.GONE);
                viewHolder.sendSmsLayout.setVisibility(View.GONE);
                viewHolder.whatsappLayout.setVisibility(View.GONE);
                viewHolder.renewLayout.setVisibility(View.GONE);
                viewHolder.printLayout.setVisibility(View.GONE);
                viewHolder.giftDaysLayout.setVisibility(View.GONE);
                viewHolder.addMoneyLayout.setVisibility(View.GONE);
                viewHolder.deleteLayout.setVisibility(View.GONE);
            } else {
                // In the not-blocked case, add-on, upgrade, renew, print, gift days and add money
                // keep what the earlier steps chose.
                viewHolder.unblockLayout.setVisibility(View.GONE);
                viewHolder.editLayout.setVisibility(View.VISIBLE);
                viewHolder.sendSmsLayout.setVisibility(View.VISIBLE);
                viewHolder.whatsappLayout.setVisibility(View.VISIBLE);
                viewHolder.deleteLayout.setVisibility(View.VISIBLE);
            }

            // Check if image is empty or not!
            if (!member.getImage().equals("")) {
                // Getting the image from url and setting it to image view
                String url = gymUrl + "/upload/" + member.getImage();

                // The list photo is circle-cropped and bypasses both caches, like the ID card
                // photo.
                RequestCreator requestCreator = Picasso.with(context).load(url);
                requestCreator.transform(new CircleTransformation());
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
                requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
                // The animated placeholder shows while the photo downloads; a failure switches to
                // the gender drawable.
                requestCreator.placeholder(R.drawable.progress_animation);
                requestCreator.into(viewHolder.userImage, new Callback() {
                    @Override
                    public void onError() {

                        // If gender is male then load male placeholder
                        if (member.getGender().equalsIgnoreCase("male")) {
                            RequestCreator requestCreator = Picasso.with(context).load(R.drawable.male_member);
                            requestCreator.transform(new CircleTransformation());
                            requestCreator.into(viewHolder.userImage);
                        } else if (member.getGender().equalsIgnoreCase("female")) {
                            RequestCreator requestCreator = Picasso.with(context).load(R.drawable.female_member);
                            requestCreator.transform(new CircleTransformation());
                            requestCreator.into(viewHolder.userImage);
                        } else {
                            RequestCreator requestCreator = Picasso.with(context).load(R.drawable.male_member);
                            requestCreator.transform(new CircleTransformation());
                            requestCreator.into(viewHolder.userImage);
                        }
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            } else {

                // If gender is male then load male placeholder
                if (member.getGender().equalsIgnoreCase("male")) {
                    RequestCreator requestCreator = Picasso.with(context).load(R.drawable.male_member);
                    requestCreator.transform(new CircleTransformation());
                    requestCreator.into(viewHolder.userImage);
                } else if (member.getGender().equalsIgnoreCase("female")) {
                    RequestCreator requestCreator = Picasso.with(context).load(R.drawable.female_member);
                    requestCreator.transform(new CircleTransformation());
                    requestCreator.into(viewHolder.userImage);
                } else {
                    RequestCreator requestCreator = Picasso.with(context).load(R.drawable.male_member);
                    requestCreator.transform(new CircleTransformation());
                    requestCreator.into(viewHolder.userImage);
                }
            }

            // Tapping the photo opens the image dialog even without an image name; that dialog
            // handles the empty case.
            viewHolder.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Showing the member image dialog
                    showMemberImage(member.getName(), member.getImage());
                }
            });

            viewHolder.editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Permission names are matched with commas on both sides, so the session
                    // string must have a comma before and after each name, including the first and
                    // last.
                    if (permissions.contains(",edit_member,")) {

                        // Take here for edit according to plan type
                        if (planType.equalsIgnoreCase("PT") ||
                                planType.equalsIgnoreCase("PTEXP") ||
                                planType.equalsIgnoreCase("groupx") ||
                                planType.equalsIgnoreCase("groupxexp")) {

                            // Example: an invoice number "INV12" is sent as addPayInv "INV12" and
                            // addPayInvID "12".
                            String invNo = member.getInvoiceNo();

                            Intent intent = new Intent(context, AddPayment.class);
                            intent.putExtra("action", "edit");
                            intent.putExtra("addPayName", member.getName());
                            intent.putExtra("addPayId", member.getId());
                            intent.putExtra("addPayInv", invNo);
                            intent.putExtra("addPayDate", member.getPayDate());
                            intent.putExtra("addPayInvID", invNo.replaceAll("INV", ""));
                            intent.putExtra("addplanType", planType);
                            intent.putExtra("activity", "memAdapter");

                            // PT and Group X rows are edited on the payment screen; other types
                            // open AddMember with the whole record below.
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, AddMember.class);
                            intent.putExtra("memberData", member);
                            context.startActivity(intent);
                        }
                    } else {
                        AddMember.showMessage(context, "Permission Required!", "i");
                    }
                }
            });

            viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (permissions.contains(",delete_member,")) {
                        if (planType.equalsIgnoreCase("pt") || planType.equalsIgnoreCase("ptexp")) {
                            // PT and Group X deletes pass the invoice number with " addon" added
                            // to the name, and do nothing when the row has no invoice number.
                            if (memberActionListener != null && !member.getInvoiceNo().equalsIgnoreCase("")) {
                                memberActionListener.onMemberAction(member.getInvoiceNo(), member.getName() + " addon");
                            }
                        } else if (planType.equalsIgnoreCase("groupx") || planType.equalsIgnoreCase("groupxexp")) {
                            if (memberActionListener != null && !member.getInvoiceNo().equalsIgnoreCase("")) {
                                memberActionListener.onMemberAction(member.getInvoiceNo(), member.getName() + " addon");
                            }
                        } else {
                            // Call onDeleteMember callback
                            if (memberActionListener != null) {
                                // Other types pass the member id and plain name; the listener
                                // tells the actions apart by the suffix on the name argument.
                                memberActionListener.onMemberAction(member.getId(), member.getName());
                            }
                        }
                    } else {
                        AddMember.showMessage(context, "Permission Required!", "i");
                    }
                }
            });

            viewHolder.blockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (permissions.contains(",block_member,")) {
                        // Call onBlockMember callback
                        if (memberActionListener != null) {
                            // Blocking reuses the listener with " block" added to the name.
                            memberActionListener.onMemberAction(member.getId(), member.getName() + " block");
                        }

                    } else {
                        AddMember.showMessage(context, "Permission Required!", "i");
                    }
                }
            });


            viewHolder.issueCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The ID card needs no permission check.
                    showIdCard(member);
                }
            });

            viewHolder.syncLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sync needs no permission check; its layout is hidden unless the package-name
                    // test in the view holder shows it.
                    syncMember(member.getId(), member.getOrgId());
                }
            });

            viewHolder.unblockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (permissions.contains(",block_member,")) {
                        // Call onUnblockMember callback
                        if (memberActionListener != null) {
                            // Unblocking uses the same block_member permission as blocking, with "
                            // unblock" added to the name.
                            memberActionListener.onMemberAction(member.getId(), member.getName() + " unblock");
                        }

                    } else {
                        AddMember.showMessage(context, "Permission Required!", "i");
                    }
                }
            });


            // Setting onclick listener to add on layout
            viewHolder.addOnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (permissions.contains(",add_on,")) {
                        // The add-on screen gets the member's name, id and organisation id.
                        Intent intent = new Intent(context, AddOn.class);
                        intent.putExtra("mName", member.getName());
                        intent.putExtra("mId", member.getId());
                        intent.putExtra("mOrg", member.getOrgId());
                        context.startActivity(intent);
                    } else {
                        AddMember.showMessage(context, "Permission Required!", "i");
                    }
                }
            });

            // Setting onclick listener to callLayout
            viewHolder.callLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The number is read from the row's text view, not from the record.
                    String C_NUMBER = viewHolder.contactText.getText().toString().trim();
                    if (C_NUMBER.equalsIgnoreCase("")) {
                        AddMember.showMessage(context, "Mobile Number not available!", "e");
                    } else {
                        Intent callIntent = new Intent(Intent.ACTION_VIEW);
                        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in;
                        // it does not place the call.
                        callIntent.setData(Uri.parse("tel:" + viewHolder.contactText.getText().toString().trim()));
                        context.startActivity(callIntent);
                    }
                }
            });

            // Setting onclick listener to upgrade layout
            viewHolder.upgradeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For upgrading we need member object and plan type!
                    if (permissions.contains(",upgrade_members,")) {
                        // The upgrade screen gets the full record and the current list type.
                        Intent intent = new Intent(context, UpgradePlan.class);
                        intent.putExtra("memberData", member);
                        intent.putExtra("plantype", planType);
                        context.startActivity(intent);
                    } else {
                        AddMember.showMessage(context, "Permission Required!", "i");
                    }
                }
            });

            // Setting onclick listener to view member profile layout
            viewHolder.viewProfileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Viewing the profile needs its own permission.
                    if (permissions.contains(",mprofile_details,")) {
                        Intent intent = new Intent(context, ViewMemberProfile.class);
                        intent.putExtra("memberDataProfile", member);
                        context.startActivity(intent);
                    } else {
                        AddMember.showMessage(context, "Permission Required!", "i");
                    }
                }
            });

            // Setting onclick listener to send sms layout
            viewHolder.sendSmsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (permissions.contains(",mail_sms,")) {
                        // If mobile number is there then take it
                        if (member.getMobile() != null && !member.getMobile().isEmpty() && !member.getMobile().equals("null")) {

                            // Open the sms dialog
                            showSmsDialog(member.getName(), member.getMobile(), member.getOrgId(), R.style.DialogAnimation_2);
                        } else {
                            AddMember.showMessage(context, "Mobile number is empty!", "e");
                        }
                    } else {
                        AddMember.showMessage(context, "Permission Required!", "i");
                    }
                }
            });

            // Setting onclick listener to gift days layout
            viewHolder.giftDaysLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (permissions.contains(",comp_days,")) {
                        // Showing the gift days dialog
                        showGiftDaysDialog(member, R.style.DialogAnimation_2, position);
                    } else {
                        AddMember.showMessage(context, "Permission Required!", "i");
                    }
                }
            });

            // Setting onclick listener to whatsapp layout
            viewHolder.whatsappLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // WhatsApp uses the same mail_sms permission as SMS.
                    if (permissions.contains(",mail_sms,")) {
                        // If mobile number is there then take it
                        if (member.getMobile() != null && !member.getMobile().isEmpty() && !member.getMobile().equals("null")) {

                            // Calling the method to send message
                            new WhatsAppShareHelper(context).sendWhatsAppMessage("wsms", null,
                                    member.getMobile(), member.getName(), member.getOrgId(), memberActionHelper);
                        } else {
                            AddMember.showMessage(context, "Mobile Number Is Empty!", "e");
                        }
                    } else {
                        AddMember.showMessage(context, "Permission Required!", "i");
                    }
                }
            });

            // Setting onclick listener to addpay layout
            viewHolder.addPayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Adding a payment needs the updt_inv_dtl permission, the same as add money.
                    if (permissions.contains(",updt_inv_dtl,")) {

                        String invNo = member.getInvoiceNo();
                        Intent intent = new Intent(context, AddPayment.class);
                        // Opens the payment screen in "add" mode with the organisation id and list
                        // type, unlike the edit path which sends the pay date instead.
                        intent.putExtra("action", "add");
                        intent.putExtra("addPayName", member.getName());
                        intent.putExtra("addPayId", member.getId());
                        intent.putExtra("addPayInv", invNo);
                        intent.putExtra("orgId", member.getOrgId());
                        intent.putExtra("planType", planType);
                        intent.putExtra("activity", "memAdapter");
                        context.startActivity(intent);
                    } else {
                        AddMember.showMessage(context, "Permission Required!", "i");
                    }
                }
            });
            viewHolder.printLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The permission name is matched exactly, including its capital P.
                    if (permissions.contains(",Print_member,")) {
                        // Taking for pt or group x pt in case of gym and groupx combo
                        if (planType.equalsIgnoreCase("PT") ||
                                planType.equalsIgnoreCase("PTEXP") ||
                                planType.equalsIgnoreCase("groupx") ||
                                planType.equalsIgnoreCase("groupxexp")) {
                            String invoiceNo = member.getInvoiceNo();
                            if (!invoiceNo.equals("")) {
                                SharedPreferences pref = context.getSharedPreferences("mbill", Context.MODE_PRIVATE);
                                SharedPreferences.Editor ed = pref.edit();
                                // The mbill preferences are emptied before openMemberInvoice fills
                                // them with the new invoice.
                                ed.clear();
                                ed.apply();

                                openMemberInvoice(invoiceNo, member.getOrgId());
                            } else {
                                // PT and Group X invoices are looked up by number, so a row
                                // without one cannot be printed.
                                AddMember.showMessage(context, "Invoice Number not Found!", "i");
                            }
                        } else {
                            // Gym rows open the invoice sheet in "print" mode.
                            showPrintSheet(member, planType, "print");
                        }

                    } else {
                        AddMember.showMessage(context, "Permission Required!", "i");
                    }
                }
            });
            viewHolder.addMoneyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (permissions.contains(",updt_inv_dtl,")) {

                        // Taking for pt or group x pt in case of gym and groupx combo
                        if (planType.equalsIgnoreCase("PT") ||
                                planType.equalsIgnoreCase("PTEXP") ||
                                planType.equalsIgnoreCase("groupx") ||
                                planType.equalsIgnoreCase("groupxexp")) {
                            // Add money on PT and Group X rows opens the same single invoice as
                            // print.
                            String invoiceNo = member.getInvoiceNo();
                            if (!invoiceNo.equals("")) {
                                SharedPreferences pref = context.getSharedPreferences("mbill", Context.MODE_PRIVATE);
                                SharedPreferences.Editor ed = pref.edit();
                                ed.clear();
                                ed.apply();

                                openMemberInvoice(invoiceNo, member.getOrgId());
                            } else {
                                AddMember.showMessage(context, "Invoice Number not Found!", "i");
                            }
                        } else {
                            // Gym rows open the invoice sheet in "addmoney" mode.
                            showPrintSheet(member, planType, "addmoney");
                        }

                    } else {
                        AddMember.showMessage(context, "Permission Required!", "i");
                    }

                }
            });

            // Setting onclick listener to renew plan layout
            viewHolder.renewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Renewal opens RenewPlan with the full record.
                    if (permissions.contains(",mem_renewal,")) {
                        Intent intent = new Intent(context, RenewPlan.class);
                        intent.putExtra("memberData", member);
                        context.startActivity(intent);
                    } else {
                        AddMember.showMessage(context, "Permission Required!", "i");
                    }

                }
            });

            // Setting onclick listener to freeze layout
            viewHolder.freezeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Start and expiry dates become the date picker's limits for the freeze date.
                    if (permissions.contains(",freeze_member,")) {
                        // Showing dialog for freezing the member
                        showFreezeDialog(member.getName(), member.getId(), member.getStartDate(), member.getExpiryDate(),
                                R.style.DialogAnimation_2, "freeze");
                    } else {
                        AddMember.showMessage(context, "Permission Required!", "i");
                    }
                }
            });
            // Setting onclick listener to unfreeze layout
            viewHolder.unfreezeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The dates are passed as well, but the unfreeze type ignores them and opens
                    // an unlimited picker.
                    if (permissions.contains(",freeze_member,")) {
                        // Showing dialog for unfreezing the member
                        showFreezeDialog(member.getName(), member.getId(), member.getStartDate(), member.getExpiryDate(),
                                R.style.DialogAnimation_2, "unfreeze");
                    } else {
                        AddMember.showMessage(context, "Permission Required!", "i");
                    }

                }
            });

        } else if (holder instanceof LoadingViewHolder)
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Shared preferences
        SharedPreferences pref = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        // get user data from session
        baseUrl = pref.getString("userBaseUrl", "");
        gymUrl = pref.getString("userGymUrl", "");
        permissions = pref.getString("userPermission", "");
        // sType is the list type used by the binding and click logic, such as "live", "total",
        // "expired", "PT" or "groupx".
        planType = pref.getString("sType", "");
        gymId = pref.getString("gymSubsID", "");
        userId = pref.getString("userId", "");

        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_member, parent, false);
            return new MemberViewHolder(view);
        } else if (viewType == VIEW_PROG) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        // Any other view type gets no holder, which getItemViewType never produces.
        return null;
    }

    /**
     * Must be called by the owner after a page has loaded, or the scroll listener will never ask
     * for more.
     */
    public void clearLoading() {
        this.loading = false;
    }

    // Setter to set the loadmore listener
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        // Can be set at any time; a scroll that hits the end with no listener still marks loading
        // as true.
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * entityId is a member id or invoice number, and name may carry an action suffix such as "
     * block", " unblock" or " addon"; empty values ask only for a refresh.
     */
    public interface MemberActionListener {
        void onMemberAction(String entityId, String name);
    }

    // Listener to load more when user scrolls to its bottom
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Holder for the loading row; its progress bar is set to indeterminate on bind.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);

        }
    }

    // Creating a class that will hold list item view
    public class MemberViewHolder extends RecyclerView.ViewHolder {
        // Creating variables
        TextView memberIdText;
        TextView gymPrefixText;
        TextView nameText;
        TextView addressText;
        TextView contactText;
        TextView startDateText;
        TextView endDateText;
        TextView planNameText;
        TextView verifiedText;
        TextView finalAmountText;
        TextView paidAmountText;
        TextView dueAmountText;

        ImageView userImage;
        LinearLayout editLayout, addPayLayout, blockLayout, unblockLayout, upgradeLayout, deleteLayout, addOnLayout,
                sendSmsLayout, whatsappLayout, viewProfileLayout, renewLayout, printLayout, addMoneyLayout, giftDaysLayout,
                issueCardLayout, freezeLayout, unfreezeLayout, vipLayout, callLayout, syncLayout;

        // Declaring the constructor of this class
        public MemberViewHolder(View view) {
            // Looks up every row view once so binding does not search the layout again.
            super(view);

            // Replaces the adapter's context with the view's context each time a holder is made.
            context = view.getContext();

            // Initializing the variables
            memberIdText = (TextView) view.findViewById(R.id.tv_mid);
            gymPrefixText = (TextView) view.findViewById(R.id.tv_gymPrefix);
            nameText = (TextView) view.findViewById(R.id.u_name);
            addressText = (TextView) view.findViewById(R.id.u_address);
            contactText = (TextView) view.findViewById(R.id.u_contact_number);
            startDateText = (TextView) view.findViewById(R.id.start_date);
            endDateText = (TextView) view.findViewById(R.id.end_date);
            planNameText = (TextView) view.findViewById(R.id.tv_planName);
            verifiedText = (TextView) view.findViewById(R.id.tv_verify);
            finalAmountText = (TextView) view.findViewById(R.id.tv_finalAmt);
            paidAmountText = (TextView) view.findViewById(R.id.tv_paidAmt);
            dueAmountText = (TextView) view.findViewById(R.id.tv_dueAmt);

            userImage = (ImageView) view.findViewById(R.id.user_img);

            editLayout = (LinearLayout) view.findViewById(R.id.ll_editmember);
            addPayLayout = (LinearLayout) view.findViewById(R.id.ll_addPay);
            blockLayout = (LinearLayout) view.findViewById(R.id.ll_blockemember);
            unblockLayout = (LinearLayout) view.findViewById(R.id.ll_unblockemember);
            upgradeLayout = (LinearLayout) view.findViewById(R.id.ll_upgrade);
            deleteLayout = (LinearLayout) view.findViewById(R.id.ll_deletemember);
            addOnLayout = (LinearLayout) view.findViewById(R.id.ll_addon);
            sendSmsLayout = (LinearLayout) view.findViewById(R.id.ll_sendsms);
            whatsappLayout = (LinearLayout) view.findViewById(R.id.ll_whatsapp);
            viewProfileLayout = (LinearLayout) view.findViewById(R.id.ll_viewprofile);
            renewLayout = (LinearLayout) view.findViewById(R.id.ll_renewmember);
            printLayout = (LinearLayout) view.findViewById(R.id.ll_print);
            addMoneyLayout = (LinearLayout) view.findViewById(R.id.ll_addmoney);
            giftDaysLayout = (LinearLayout) view.findViewById(R.id.ll_giftdays);
            issueCardLayout = (LinearLayout) view.findViewById(R.id.ll_issue_card);
            freezeLayout = (LinearLayout) view.findViewById(R.id.ll_freeze);
            unfreezeLayout = (LinearLayout) view.findViewById(R.id.ll_unfreeze);
            vipLayout = (LinearLayout) view.findViewById(R.id.ll_vip);
            // VIP starts hidden here, but each bind sets it again from the member's VIP status.
            vipLayout.setVisibility(View.GONE);
            callLayout = (LinearLayout) view.findViewById(R.id.llcall);
            blockLayout.setVisibility(View.VISIBLE);
            unblockLayout.setVisibility(View.GONE);
            // Block, unblock and add payment get starting values here; onBindViewHolder sets them
            // again for each row.
            addPayLayout.setVisibility(View.GONE);
            syncLayout = (LinearLayout) view.findViewById(R.id.ll_syncMember);
            syncLayout.setVisibility(View.GONE);
            // Sync shows only when the app's package name contains a fixed substring; otherwise it
            // stays hidden.
            if (context.getPackageName().contains("solitaire")) {
                syncLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
