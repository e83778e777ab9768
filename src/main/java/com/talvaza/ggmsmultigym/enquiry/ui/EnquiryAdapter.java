/*
 * Shows a paged list of gym enquiries in a RecyclerView and wires each row to follow-up, edit,
 * delete, convert-to-member and SMS actions. Session values are read from the "appSession"
 * preferences in onCreateViewHolder and then used by every dialog and request, so no action can
 * run before a row exists. The scroll listener asks an outside listener for more rows and stays
 * blocked until resetLoading is called. Row buttons open a bottom sheet (thread history, plus a
 * date-then-time picker chain for a new thread) or an SMS dialog whose message and counters are
 * rebuilt from spinner-chosen templates. Each network call posts form fields or reads a JSON array
 * and shows its result through AddMember.showMessage.
 */
package com.talvaza.ggmsmultigym.enquiry.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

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

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.enquiry.activity.AddEnquiry;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.DateFormat;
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
 * Rows come from enquiries, where a null entry stands for a loading row; listType picks between
 * the "today" follow-up layout and the full enquiry layout, and changes which buttons get
 * listeners.
 */
public class EnquiryAdapter extends RecyclerView.Adapter {

    /**
     * Only one thread sheet is tracked at a time; addThread dismisses whatever sheet this field
     * holds when its request finishes.
     */
    BottomSheetDialog threadSheet;

    private List<MemberDetail> enquiries;
    private Context context;
    private static RequestQueue requestQueue;

    private static RequestQueue queue(Context context) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }

    private String listType;

    //Used for Loading
    private int lastVisibleItem, firstVisibleItem, visibleThreshold = 1;
    /**
     * Set once a load-more request is made and cleared only by resetLoading, so the listener is
     * called at most once per load.
     */
    private boolean isLoading;

    private EnquiryAdapter.OnLoadMoreListener loadMoreListener;

    //Used while getting userdata for laoding values
    private String userId;
    private String selectedOrgId;
    private String userName;
    private String baseUrl;
    private String gymSubsId;
    /**
     * Comma-wrapped permission tokens are matched with contains(",name,"), so the stored string
     * must put a comma on both sides of every token, including the first and last, or that action
     * is refused.
     */
    private String permissions;

    //storing Sms details
    ArrayList<String> smsTypes;
    /**
     * smsTypes, smsContents and smsTemplateIds are parallel lists indexed by spinner position;
     * loadSmsTemplates puts a placeholder at index 0 in all three so the indexes stay aligned.
     */
    ArrayList<String> smsContents;
    ArrayList<String> smsTemplateIds;
    ArrayAdapter<String> smsTypeAdapter;
    /**
     * Holds the template id of the current spinner choice; it stays empty for the placeholder row,
     * and the send button uses that to refuse sending.
     */
    String selectedSmsTypeId="";
    /**
     * Shared by addThread and sendSms; each call replaces it with a new dialog, so a callback
     * dismisses whichever dialog was created last.
     */
    private ProgressDialog progressDialog;
    ThreadHistoryAdapter threadAdapter;
    List<ThreadEntry> threads;
    private OnEnquiryDeleteListener deleteListener;

    /**
     * The RecyclerView must already have a LinearLayoutManager, because the cast and the scroll
     * listener depend on it.
     */
    public EnquiryAdapter(Context context, List<MemberDetail> enquiries, String listType,
                          OnEnquiryDeleteListener deleteListener,
                          RecyclerView recyclerView) {
        this.context = context;
        this.enquiries = enquiries;
        this.listType = listType;
        this.deleteListener = deleteListener;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        //Asks the listener for more items once the end of the list comes near
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The two positions are read again on every scroll event and compared in the check
                // below.
                firstVisibleItem=linearLayoutManager.getItemCount();
                lastVisibleItem=linearLayoutManager.findLastVisibleItemPosition();

                // A request is made only while isLoading is false, then isLoading is set true even
                // when no listener is registered, so later scrolls do nothing until resetLoading
                // is called.
                if (!isLoading && firstVisibleItem <=lastVisibleItem + visibleThreshold) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    isLoading=true;
                }
            }
        });
    }

    /**
     * Posts a new follow-up thread for an enquiry; the userId parameter holds the caller's value,
     * which is why the logging fields name EnquiryAdapter.this.userId to reach the session user
     * instead.
     */
    private void addThread(final String id, final String userId, final String gymId, final String entry,
                           final String followupDate, final String followupTime) {

        // Must be created before the request is queued, because both callbacks dismiss this field.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();

        //url to post our data
        String url = baseUrl + "/add_thread.php".replaceAll(" ", "%20");

        //Creating the Volley string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The progress dialog and the thread sheet are closed before the response is
                // parsed, so the sheet closes whether the server reports success or an error.
                progressDialog.dismiss();
                threadSheet.dismiss();
                //Creating Json Parser and Calling ParseJson method
                JsonParser jsonParser = new JsonParser(response);
                JSONObject jsonObject = jsonParser.parseJson();
                //Parsing the response status

                try {
                    // The server reports status as the text "false" in "error"; a message comes
                    // from "msg" on success or "error_msg" otherwise, and a missing key ends in
                    // the catch with no message shown.
                    if (jsonObject.getString("error").equals("false")) {
                        String msg = jsonObject.getString("msg");

                        AddMember.showMessage(context,msg,"s");
                    } else {
                        String msg = jsonObject.getString("error_msg");
                        AddMember.showMessage(context,msg,"e");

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
                threadSheet.dismiss();
            }
        }) {
            // Supplies the form fields of the POST; gymid comes from the session while org_id
            // comes from the gymId argument, which showThreadSheet fills with getPlan().
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("f_id", id);
                params.put("u_id", userId);
                params.put("inq_thread", entry);
                params.put("ifollowup", followupDate);
                params.put("ifollowuptime", followupTime);
                params.put("gymid",gymSubsId);
                params.put("org_id",gymId);
                // EnquiryAdapter.this is needed here because the method parameter named userId
                // shadows the field.
                params.put("log_by", EnquiryAdapter.this.userId);
                params.put("log_name", EnquiryAdapter.this.userName);
                return params;
            }
        };

        queue(context).add(stringRequest);

    }

    /**
     * Starts the follow-up chain: the chosen date is reformatted and passed to showTimePicker,
     * which writes the final text into the given view.
     */
    private void showDatePicker(TextView button){
        DatePickerDialog datePickerDialog;
        final Calendar calendar = Calendar.getInstance();
        int cYear = calendar.get(Calendar.YEAR);
        int cMonth = calendar.get(Calendar.MONTH);
        int cDay = calendar.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(context,DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                // DatePicker months are zero-based, hence month+1; day 5 with month index 2 builds
                // "5-3-yyyy", and the lenient dd-MM-yyyy parse still accepts the single digits.
                String date=day+"-"+(month+1)+"-"+year;
                DateFormat inFormat = new SimpleDateFormat("dd-MM-yyyy");
                Date date1 = null;
                try {

                    date1 = inFormat.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Re-emits the parsed date as yyyy-MM-dd, so "5-3-yyyy" becomes "yyyy-03-05", the
                // form that showThreadSheet later splits off as the follow-up date.
                DateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd");
                String goal = outFormat.format(date1);
                showTimePicker(button,goal);



            }
        }, cYear, cMonth, cDay);

        datePickerDialog.show();

        // An "eday" list allows only dates up to now, and every other list allows only dates from
        // now on; the one-second offset keeps today selectable.
        if (listType.equals("eday")){
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        }else {
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
    }

    /**
     * Builds the SMS dialog for one enquiry; orgId is passed unchanged to sendSms, and dialogAnim
     * becomes the window animation style.
     */
    private void showSmsDialog(String eName, String eMobile,String orgId, int dialogAnim) {

        //Creating new view from dialog_sms
        View view = View.inflate(context, R.layout.dialog_sms, null);

        //creating new Dialog and setting the built view to the dialog
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        //Assign all the Views to the TextViews from dialog_sms
        TextView tvMemName,tvMemmobile,tvMsgCount,tvMsgChar;
        tvMemName = (TextView) dialog.findViewById(R.id.tv_mName);
        tvMemmobile = (TextView) dialog.findViewById(R.id.tv_mMobile);
        EditText etSmsText=(EditText) dialog.findViewById(R.id.et_message);
        // The message box is disabled, so its text is written only by the template, discount and
        // holiday handlers, and the counters below follow those writes.
        etSmsText.setEnabled(false);
        LinearLayout llSmsDis=(LinearLayout)dialog.findViewById(R.id.llsmsDis);
        LinearLayout llHoliday=(LinearLayout)dialog.findViewById(R.id.llholiday);
        EditText etSmsDis=(EditText)dialog.findViewById(R.id.et_smsDisc);
        EditText etHolidayRsn=(EditText)dialog.findViewById(R.id.et_holidayRsn);
        llSmsDis.setVisibility(View.GONE);
        llHoliday.setVisibility(View.GONE);
        // When the offers template is chosen, each edit of the discount field rebuilds the whole
        // message, keeping it in step with what is typed.
        etSmsDis.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String message = "Dear " + eName + ", " +
                        "Get " + etSmsDis.getText().toString().trim() + " off on joining our gym on this occasion. " +
                        "Regards "+context.getString(R.string.app_name)+". " +
                        "By GGMS";
                etSmsText.setText(message);
            }
        });


        // When the holiday template is chosen, each edit of the reason field rebuilds the holiday
        // message in the same way.
        etHolidayRsn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String message = "Dear " + eName + ", " +
                        "we would like to inform you that due to " + etHolidayRsn.getText().toString().trim() +
                        ", tomorrow is the holiday." +
                        " Regards "+context.getString(R.string.app_name)+".";
                etSmsText.setText(message);
            }
        });

        tvMsgChar=(TextView)dialog.findViewById(R.id.tv_msgchar);
        tvMsgCount=(TextView)dialog.findViewById(R.id.tv_msgct);
        Spinner spSmsType=(Spinner) dialog.findViewById(R.id.sp_smstype);
        // Stays disabled until loadSmsTemplates has filled and attached its adapter; if loading
        // fails it is never enabled.
        spSmsType.setEnabled(false);
        loadSmsTemplates(spSmsType,eName);
        //Listener of Spinner
        spSmsType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes all three parallel lists; position 0 is the placeholder
                // with an empty id and empty content.
                selectedSmsTypeId=smsTemplateIds.get(position);
                String smsType=smsTypes.get(position);
                String smscontent=smsContents.get(position);

                //If type is offer then display the amount
                //If Type is Holiday then display the holiday reason
                //If Type is from Server then display it"s message with gym
                if (smsType.equalsIgnoreCase("offers")){
                    // Offers shows only the discount field; the message takes whatever discount is
                    // already typed and is rebuilt by that field's watcher as it changes.
                    llSmsDis.setVisibility(View.VISIBLE);
                    llHoliday.setVisibility(View.GONE);
                    String message = "Dear " + eName + ", " +
                            "Get " + etSmsDis.getText().toString().trim() + " off on joining our gym on this occasion. " +
                            "Regards "+context.getString(R.string.app_name)+". " +
                            "By GGMS";
                    etSmsText.setText(message);
                }  else if (smsType.equalsIgnoreCase("holiday")){
                    llSmsDis.setVisibility(View.GONE);
                    llHoliday.setVisibility(View.VISIBLE);
                    String message = "Dear " + eName + ", " +
                            "we would like to inform you that due to " + etHolidayRsn.getText().toString().trim() +
                            ", tomorrow is the holiday." +
                            " Regards "+context.getString(R.string.app_name)+".";
                    etSmsText.setText(message);;
                } else {
                    llSmsDis.setVisibility(View.GONE);
                    llHoliday.setVisibility(View.GONE);
                    // Server templates are wrapped as "Dear <name>, <content> <app name>." and
                    // only the suffix differs by type: birthday adds "by GGMS", "pt renewal" adds
                    // "Sent By GGMS", others end with a period.
                    if (smsType.equalsIgnoreCase("birthday")) {
                        etSmsText.setText("Dear " + eName + ", " + smscontent + " " + context.getString(R.string.app_name) + ". by GGMS");
                    }
                    else if (smsType.equalsIgnoreCase("pt renewal")) {
                        etSmsText.setText("Dear " + eName + ", " + smscontent + " " + context.getString(R.string.app_name) + ". Sent By GGMS");
                    }
                    else {
                        etSmsText.setText("Dear " + eName + ", " + smscontent + " " + context.getString(R.string.app_name) + ".");
                    }

                }

                tvMsgChar.setText("Total Characters: " + etSmsText.length());
                // Each 160 characters begins a new message, so 0 to 159 characters count as 1, 160
                // as 2, and 320 as 3.
                int no_of_msg_count = (etSmsText.length() / 160) + 1;
                tvMsgCount.setText("Count: " + no_of_msg_count);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Receive the Sms Button and cloe button
        final Button btnSendSms = (Button) dialog.findViewById(R.id.btn_sendSms);
        ImageView closeBtn=(ImageView) dialog.findViewById(R.id.closeDialogImg);

        tvMemName.setText(eName);
        tvMemmobile.setText(eMobile);
        final TextView msgWordViewObj = tvMsgChar;
        String msgLen="Total Characters: "+String.valueOf(etSmsText.length());
        msgWordViewObj.setText(msgLen);
        final TextView msgCountViewObj = tvMsgCount;
        // Sets the counters for the starting state, before any template is chosen.
        int no_of_msg_count = (etSmsText.length() / 160) + 1;
        String messageLen=String.valueOf(no_of_msg_count);
        String msgCount="Count: "+messageLen;
        msgCountViewObj.setText(msgCount);
        final EditText msgVewObj = etSmsText;
        // Keeps both counters in step with every change to the message text, whether made by a
        // template or by a field watcher.
        etSmsText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String msgLen="Total Characters: "+String.valueOf(s.length());
                msgWordViewObj.setText(msgLen);

                // Same 160-character rule as above, for example 200 characters give Count: 2.
                int no_of_msg_count = (msgVewObj.length() / 160) + 1;
                String messageLen=String.valueOf(no_of_msg_count);
                String msgCount="Count: "+messageLen;
                msgCountViewObj.setText(msgCount);
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //send Sms button onclick
        btnSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message=msgVewObj.getText().toString();
                String mobile=tvMemmobile.getText().toString();
                // The counts are recovered by removing the label prefixes from the counter views,
                // so changing those label texts would change the values posted by sendSms.
                String count=msgCountViewObj.getText().toString().replaceAll("Count: ","");
                String msgWOrd=msgWordViewObj.getText().toString().replaceAll("Total Characters: ","");

                // An empty mobile is checked first; an empty message or the placeholder template,
                // whose id is empty, both report "Message is empty".
                if (mobile.equals("")){
                    AddMember.showMessage(context,"Mobile no. is not available","e");
                }else if (message.equals("")|| selectedSmsTypeId.isEmpty()){
                    AddMember.showMessage(context,"Message is empty","e");
                }
                else {
                    //sending the sms
                    sendSms(mobile,message,count,msgWOrd,orgId,dialog);
                }
            }
        });

        // Window settings are applied just before show so the chosen animation, centring,
        // background and full-width layout take effect on this dialog.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        wmlp.windowAnimations = dialogAnim;
        wmlp.gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cv_bg));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Builds the thread sheet for one enquiry: the header is filled from memberDetail, the history
     * loads into the inner list, and OK posts a new thread through addThread.
     */
    private void showThreadSheet(MemberDetail memberDetail) {
        View view =((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bottomsheet_thread, null);

        //find all the controls and assign them to a local textview
        TextView tvLogDate=(TextView)view.findViewById(R.id.tv_logDate);
        TextView tvName = (TextView)view.findViewById(R.id.tv_name);
        TextView tvMobile = (TextView)view.findViewById(R.id.tv_mobile);
        TextView tvAddress = (TextView)view.findViewById(R.id.tv_address);
        TextView tvFFollowup=(TextView)view.findViewById(R.id.tv_followup_date);
        EditText etEntry=(EditText) view.findViewById(R.id.et_followEntry);
        TextView tvFollowupDatetime=(TextView)view.findViewById(R.id.tv_selectfollowup_date);

        // set inflated values to view
        tvLogDate.setText(memberDetail.getState());
        // Values go in as stored: getEmail() fills the name view, getCity() the mobile view,
        // getState() the log date view and getPincode() the follow-up view, the same mapping that
        // onBindViewHolder uses.
        tvName.setText(memberDetail.getEmail());
        tvMobile.setText(memberDetail.getCity());
        tvAddress.setText(memberDetail.getAddress());
        tvFFollowup.setText(memberDetail.getPincode());

        RecyclerView rvThreadHistory = (RecyclerView) view.findViewById(R.id.rv_threadhistory);
        ProgressBar pbar = (ProgressBar) view.findViewById(R.id.pbar);

        // Hidden at first; loadThreadHistory shows it while its request is in flight.
        pbar.setVisibility(View.GONE);

        //Set Layoutmanager to the recycler
        rvThreadHistory.setNestedScrollingEnabled(false);
        // Nested scrolling is turned off so the history list scrolls with the sheet instead of on
        // its own.
        rvThreadHistory.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        //callign load threads method
        loadThreadHistory(memberDetail.getMemberId(),pbar,rvThreadHistory);

        //Listeners of Followups and buttons
        tvFollowupDatetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(tvFollowupDatetime);
            }
        });

        view.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                threadSheet.dismiss();
            }
        });
        view.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String threadMsg=etEntry.getText().toString();
                String followupDatetime=tvFollowupDatetime.getText().toString();
                // Expects text in the form written by showTimePicker, "date time": the part before
                // the first space is the date, and the part after the last space is the time, so
                // "yyyy-03-05 9:5" gives "yyyy-03-05" and "9:5".
                String followupDate=followupDatetime.substring(0, followupDatetime.indexOf(" "));
                String followupTime=followupDatetime.substring(followupDatetime.lastIndexOf(" ")+1);
                // getPhone() goes in the u_id field and getPlan() in org_id, and the message text
                // is sent even if empty.
                addThread(memberDetail.getMemberId(),memberDetail.getPhone(),
                        memberDetail.getPlan(),threadMsg,followupDate,followupTime);
            }
        });



        // A new sheet is built on every tap and stored in threadSheet, replacing any earlier one.
        threadSheet = new BottomSheetDialog(context);
        threadSheet.setContentView(view);
        threadSheet.show();
    }

    /**
     * Posts one SMS: noOfMsg and msgWord are the counter values taken from the dialog labels, and
     * memOrg is the org id passed in by the row.
     */
    private void sendSms(final String mob, final String msg, final String noOfMsg,
                         final String msgWord,
                         final String memOrg, final Dialog dialog) {
        // The SMS dialog is closed right after the request is queued, so the progress dialog is
        // the only sign of the request until a response arrives.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Sending message...");
        progressDialog.show();
        //url to post our data
        String url = baseUrl + "/send_sms.php".replaceAll(" ", "%20");

        //Creating the Volley string request
        Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();
                //Creating Json Parser and Calling ParseJson method
                JsonParser jsonParser = new JsonParser(response);
                JSONObject jsonObject = jsonParser.parseJson();
                //Parsing the response status

                try {
                    // On success a fixed "Message Sent" is shown rather than the server's msg; on
                    // failure the server's error_msg appears in a modal alert that only its Ok
                    // button closes.
                    if (jsonObject.getString("error").equals("false")) {
                        String msg = jsonObject.getString("msg");

                        AddMember.showMessage(context,"Message Sent","s");
                    } else {
                        String msg = jsonObject.getString("error_msg");

                        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context,R.style.MyDialogTheme);

                        alertDialog.setCancelable(false);
                        alertDialog.setMessage(msg);
                        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.create().show();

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
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("mobile_no",mob);
                params.put("message",msg);
                params.put("no_of_msg",noOfMsg);
                params.put("message_word",msgWord);
                params.put("gymid",gymSubsId);
                params.put("log_by",userId);
                params.put("org_id",memOrg);

                return params;
            }
        };

        // Both overrides return 50000, and the third does nothing with the error it receives.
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
        queue(context).add(stringRequest);
        dialog.dismiss();
    }

    /**
     * Starts each call with fresh lists, so templates loaded for an earlier dialog are dropped
     * before the new request runs.
     */
    private void loadSmsTemplates(Spinner spType,String eName) {
        smsTemplateIds =new ArrayList<>();
        smsTypes=new ArrayList<>();
        smsContents=new ArrayList<>();

        JsonArrayRequest jsonArrayRequest=new JsonArrayRequest(baseUrl+
                "/view_smstemplate.php?gymid="+gymSubsId,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The placeholder is added first so that index 0 always means "nothing
                        // chosen" and server templates start at index 1.
                        smsTypes.add("Select a Type");
                        smsTemplateIds.add("");
                        smsContents.add("");
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                // An item missing a key may have added to some lists but not
                                // others, which breaks the position alignment for later items.
                                JSONObject notifObject = response.getJSONObject(i);
                                smsTemplateIds.add(notifObject.getString("id"));
                                smsTypes.add(notifObject.getString("type"));
                                smsContents.add(notifObject.getString("content"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The adapter is attached and the spinner enabled only after every item
                        // has been read.
                        smsTypeAdapter=new ArrayAdapter<>(context,R.layout.spinner_item,smsTypes);
                        smsTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spType.setAdapter(smsTypeAdapter);
                        spType.setEnabled(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the lists get only the placeholder and no adapter is attached, so the
                // spinner stays disabled and nothing can be sent.
                smsTypes.add("Select a Type");
                smsTemplateIds.add("");
                smsContents.add("Dear "+eName);
                AddMember.showMessage(context,"SMS Type not available","e");
            }
        });

        queue(context).add(jsonArrayRequest);
    }

    /**
     * Loads the history for one enquiry into the given list view; threads is replaced on each
     * call, so the newest load decides what threadAdapter shows.
     */
    private void loadThreadHistory(String memberId, ProgressBar progressBar, RecyclerView recyclerView) {

        //Rcycler view contents
        threads=new ArrayList<>();

        // Stays visible until either callback hides it.
        progressBar.setVisibility(View.VISIBLE);

        JsonArrayRequest jsonArrayRequest=new JsonArrayRequest(baseUrl+
                "/view_thread.php?inq_id="+memberId+"&gymid="+gymSubsId,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);
                        for (int i = 0; i < response.length(); i++) {
                            ThreadEntry threadEntry=new ThreadEntry();
                            try {
                                JSONObject notifObject = response.getJSONObject(i);
                                // Fields are mapped as written: id to the log date, user_id and
                                // inq_id to the stub setters, ifollowup to the follow-up date, and
                                // inq_thread to the entry text.
                                threadEntry.setLogDate(notifObject.getString("id"));
                                threadEntry.setEntryStub(notifObject.getString("user_id"));
                                threadEntry.setFollowupDateStub(notifObject.getString("inq_id"));
                                threadEntry.setFollowupDate(notifObject.getString("ifollowup"));
                                threadEntry.setEntry(notifObject.getString("inq_thread"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The entry is added even after a parse error, so a bad item shows as
                            // a partly filled row instead of being skipped.
                            threads.add(threadEntry);
                        }
                        //Creating Adapter
                        threadAdapter = new ThreadHistoryAdapter(context,threads);
                        //Adding the adapter to recyclerview
                        recyclerView.setAdapter(threadAdapter);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }
        });

        queue(context).add(jsonArrayRequest);
    }

    /**
     * Ends the date-then-time chain by writing "date hour:minute" into the view that
     * showThreadSheet later splits on spaces.
     */
    private void showTimePicker(final TextView button,final String datee) {
        TimePickerDialog timePickerDialog;

            final Calendar calendar = Calendar.getInstance();
            int cHour = calendar.get(Calendar.HOUR_OF_DAY);
            int cMinute = calendar.get(Calendar.MINUTE);

        timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker mView, int hour, int minute) {
                        // The hour is not padded, so 9:05 is written as "9:05" and 14:30 as "14:30".
                        button.setText(datee+" "+hour + ":" + (minute < 10 ? "0" : "") + minute);
                    }
                }, cHour, cMinute, false);

        timePickerDialog.show();


    }

    /**
     * Delete goes through this callback with the enquiry id and the getEmail() value, so the
     * adapter itself sends no delete request.
     */
    public interface OnEnquiryDeleteListener {
        void onDelete(String enquiryId, String enquiryName);
    }

    /**
     * Both the today layout and the enquiry layout use this holder; a view missing from a layout
     * is left null, and onBindViewHolder only touches the views that its branch's layout has.
     */
    public class EnquiryViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText;
        public TextView contactText;
        public TextView logDateText;
        public TextView followupTimeText;
        public TextView addressText;

        ImageView  makeMemberButton ;
        ImageView  editButton ;
        ImageView  deleteButton;
        public TextView sendSmsButton;

        public TextView lastResponseText;
        public TextView threadButton;

        public EnquiryViewHolder(View v) {
            super(v);

            // Replaces the adapter's context with the row view's context, which later dialogs and
            // requests then use.
            context=v.getContext();

            nameText = (TextView) v.findViewById(R.id.e_name);
            contactText = (TextView) v.findViewById(R.id.e_contact_number);
            logDateText = (TextView) v.findViewById(R.id.e_logdate);
            followupTimeText = (TextView) v.findViewById(R.id.e_followup_time);
            addressText = (TextView) v.findViewById(R.id.e_address);
            makeMemberButton =  (ImageView) v.findViewById(R.id.iv_makemem);
            editButton =  (ImageView) v.findViewById(R.id.iv_editEnq);
            deleteButton = (ImageView) v.findViewById(R.id.iv_deleteEnq);
            sendSmsButton = (TextView) v.findViewById(R.id.tv_sendsms);

            lastResponseText = (TextView) v.findViewById(R.id.tv_lastresponse);
            threadButton =  (TextView) v.findViewById(R.id.tv_thread);
        }

    }
    /**
     * Row for a null entry; its spinner is set to indeterminate on bind.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

@Override
public int getItemCount() {
    // A null list counts as empty instead of failing.
    return enquiries == null ? 0 : enquiries.size();
}

    /**
     * Must be called once a load-more has finished, or the scroll listener will never call
     * onLoadMore again.
     */
    public void resetLoading() {
        isLoading = false;
    }

    public void setOnLoadMoreListener(EnquiryAdapter.OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener=onLoadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

@Override
public int getItemViewType(int position) {
    // Type 1 marks a null entry, the loading row, and type 0 a normal enquiry; onCreateViewHolder
    // picks the layout from this value.
    return enquiries.get(position) == null ? 1 : 0;
}

@Override
public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    // Listeners are set again on every bind, so a reused holder always acts on the enquiry at its
    // current position.
    if (holder instanceof EnquiryViewHolder) {

        final MemberDetail memberDetail = enquiries.get(position);
        EnquiryViewHolder enquiryHolder= (EnquiryViewHolder) holder;

        //Setting all values to the views
        enquiryHolder.nameText.setText(memberDetail.getEmail());
        enquiryHolder.contactText.setText(memberDetail.getCity());
        enquiryHolder.logDateText.setText(memberDetail.getState());
        enquiryHolder.followupTimeText.setText(memberDetail.getPincode());
        enquiryHolder.addressText.setText(memberDetail.getAddress());

        // The today layout only gets the last-response text and the thread button; edit, delete,
        // member and SMS listeners are attached only in the other branch.
        if (listType.equalsIgnoreCase("today")){
            enquiryHolder.lastResponseText.setText(memberDetail.getHeight());

            //through this listener when thread is tapped it opens the thread bottom sheet
            enquiryHolder.threadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every action below checks its own permission token at tap time, using the
                    // string loaded in onCreateViewHolder.
                    if (permissions.contains(",thread,")) {
                        showThreadSheet(memberDetail);
                    } else {
                        Toast.makeText(context,context.getString(R.string.perm_req),Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {
            //through this listener when the edit button is tapped it
            //calls add enquiry activity with the enquiry details
            enquiryHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (permissions.contains(",edit_enquiry,")) {
                        Intent intent = new Intent(context, AddEnquiry.class);
                        intent.putExtra("enquiryData", memberDetail);
                        context.startActivity(intent);
                    }else {
                        AddMember.showMessage(context,"Permission Required!","i");
                    }
                }
            });

            //through this listener when delete is tapped it notifies the delete listener
            enquiryHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (permissions.contains(",delete_enquiry,")){
                        if (deleteListener != null) {
                            deleteListener.onDelete(memberDetail.getMemberId(), memberDetail.getEmail());
                        }
                    }else {
                        AddMember.showMessage(context,"Permission Required!","i");
                    }
                }
            });

            //through this listener when the member button is tapped it
            //calls add member activity with the enquiry details
            enquiryHolder.makeMemberButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (permissions.contains(",add_member,")) {
                        // A selected org id that contains "all" blocks member creation, so a
                        // single organisation must be selected first.
                        if (selectedOrgId.contains("all")){
                            Toast.makeText(context,"Pleases select an organidation to add a member",Toast.LENGTH_SHORT).show();
                        }else {
                            Intent intent = new Intent(context, AddMember.class);
                            intent.putExtra("enquiryData", memberDetail);
                            context.startActivity(intent);
                        }
                    }else {
                        AddMember.showMessage(context,"Permission Required!","i");
                    }
                }
            });

            //through this listener when sendsms is tapped it opens the sms dialog
            enquiryHolder.sendSmsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (permissions.contains(",sms_enquiry,")) {
                        // The row's getCity() value is passed as the mobile number and getPlan()
                        // as the org id for the SMS.
                        showSmsDialog(memberDetail.getEmail(),memberDetail.getCity(),memberDetail.getPlan(),R.style.DialogAnimation_2);
                    }else {
                        AddMember.showMessage(context,"Permission Required!","i");
                    }
                }
            });
        }

    } else if (holder instanceof LoadingViewHolder) {
        EnquiryAdapter.LoadingViewHolder loadingViewHolder = (EnquiryAdapter.LoadingViewHolder) holder;
        loadingViewHolder.progressBar.setIndeterminate(true);
    }
}

@Override
public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    //Getting data from sharedPrefs
    SharedPreferences sharedPreferences = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);

    // Session values are reloaded every time a holder is created, so the last values read are the
    // ones later actions use; missing keys come back as empty strings.
    baseUrl = sharedPreferences.getString("userBaseUrl", "");
    permissions = sharedPreferences.getString("userPermission", "");
    sharedPreferences.getString("gymName","");
    gymSubsId=sharedPreferences.getString("gymSubsID","");
    userId=sharedPreferences.getString("userId","");
    userName=sharedPreferences.getString("userName","");
    selectedOrgId= sharedPreferences.getString("selectedorgId","");
    RecyclerView.ViewHolder enquiryHolder = null;

    // The today list always gets the follow-up layout whatever the view type, while other lists
    // choose the enquiry or loading layout by view type.
    if (listType.equalsIgnoreCase("today")){
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_todayfollowup, parent, false);

        enquiryHolder = new EnquiryViewHolder(v);
    }else {
        // Any view type other than 0 or 1 leaves the holder null.
        if (viewType == 0) {
            // inflate item_enquiry
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_enquiry, parent, false);

            enquiryHolder = new EnquiryViewHolder(v);
        } else if (viewType == 1) {
            // Loading item
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading, parent, false);

            enquiryHolder = new EnquiryAdapter.LoadingViewHolder(v);
        }
    }
    return enquiryHolder;
}
}
