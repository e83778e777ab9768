/*
 * Loads three contact blocks (address, phone numbers and email) from a web server, shows them in
 * cards and lets the user edit one at a time. onCreate reads the server base URL from the
 * "appSession" preferences, binds the views, then fires one POST per block through a single lazily
 * created Volley queue; each successful response fills that block's labels, and only the address
 * response makes mainLayout visible. Tapping a card's edit icon stores the block in editTarget,
 * hides the cards and copies that card's text into the form. The update button checks that both
 * fields are non-empty and hands editTarget to saveContact, which writes the server's echoed
 * values back into the card and restores the card view. A RecyclerView below is filled with fixed
 * entries, and the queue is stopped when the activity is destroyed.
 */
package com.talvaza.ggmsmultigym.amodule.website.contact.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.amodule.website.activity.WDashboard;
import com.talvaza.ggmsmultigym.manage.contact.Contact;
import com.talvaza.ggmsmultigym.manage.contact.ContactAdapter;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageContactActivity extends AppCompatActivity {
    /**
     * Read from preferences in onCreate before any request is built; every load and save URL is
     * this value followed by "/api/edit_contactdetails.php".
     */
    String webBaseUrl;

    /**
     * mainLayout is set GONE in onCreate and made visible only by a successful address load;
     * editLayout holds the edit form, shown by the edit icons and hidden again after a successful
     * save.
     */
    LinearLayout mainLayout, editLayout;
    TextView addressBlockName, addressTitle, addressContent, addressStatus;
    TextView phoneBlockName, phoneTitle, phoneContent, phoneStatus;
    TextView emailBlockName, emailTitle, emailContent, emailStatus;
    TextView fieldLabel;
    EditText titleInput, detailInput;
    ImageView addressEditButton, phoneEditButton, emailEditButton;
    CardView addressCard, phoneCard, emailCard;
    Button updateButton;
    /**
     * Trimmed form values written by the update button's click handler and read by saveContact
     * when it builds the query string; they are fields because both the anonymous listener and
     * saveContact use them.
     */
    String title, content;
    /**
     * Holds "address", "phone" or "email", set by the matching edit icon; saveContact picks its
     * branch by comparing against these exact strings.
     */
    String editTarget = "";

    RecyclerView contactList;
    ContactAdapter contactAdapter;
    /**
     * Backing list for contactAdapter, rebuilt from scratch each time populateContactList runs.
     */
    List<Contact> contacts;

    /**
     * Replaced with a new dialog by loadAddress and by saveContact; each callback dismisses
     * whatever dialog the field holds at the moment it runs.
     */
    ProgressDialog progressDialog;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    // Fills the list with fixed sample contact entries
    private void populateContactList() {
        contacts = new ArrayList<>();
        contacts.add(new Contact("1", "ADDRESS", "Main Office","Unit 1, Sample Plaza, Example City","Showing"));
        contacts.add(new Contact("2", "PHONE_NUMBERS", "Contact Number","5550100000","Showing"));
        contacts.add(new Contact("3", "EMAIL_ADDRESS", "Enquiry","info@company.example","Showing"));
        // The adapter is attached after the list is filled; contactList must already be bound,
        // which is why onCreate calls this last, after the layout manager is set.
        contactAdapter = new ContactAdapter(this, contacts);
        contactList.setAdapter(contactAdapter);
    }

    /**
     * Requests the ADDRESS block. It is the only load that shows a progress dialog and the only
     * one that reveals mainLayout, so the main content appears only once this response succeeds.
     */
    private void loadAddress() {
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        // The block is chosen through the block_name query parameter even though the method is
        // POST; the body is parsed by JsonParser and its string fields "error", "block_name",
        // "title", "content" and "msg" are read.
        StringRequest strRequest = new StringRequest(Request.Method.POST, webBaseUrl+"/api/edit_contactdetails.php?block_name=ADDRESS", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JsonParser jsonParser = new JsonParser(response);
                JSONObject jsonObject = jsonParser.parseJson();

                try {
                    String error = jsonObject.getString("error");
                    // Success means the "error" value reads as the text "false"; any other value
                    // takes the else branch, which shows the server's error_msg.
                    if (error.equals("false")) {
                            String rblock_name = jsonObject.getString("block_name");
                            String rtitle = jsonObject.getString("title");
                            String rcontent = jsonObject.getString("content");

                        // msg is read before any label is set, so a success response lacking it
                        // goes to the catch and leaves the address labels unchanged.
                        String msg = jsonObject.getString("msg");
                        addressBlockName.setText(rblock_name);
                        addressTitle.setText(rtitle);
                        addressContent.setText(rcontent);
                        // The status label gets fixed text rather than a value from the response.
                        addressStatus.setText("Showing");
                        mainLayout.setVisibility(View.VISIBLE);
                            // The dialog is dismissed only after every field has been read; if any
                            // getString throws, control jumps to the catch, which dismisses it.
                            progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        String errorMsg = jsonObject.getString("error_msg");
                        // Failures are reported through AddMember.showMessage with "e"; the save
                        // handlers pass "s" for success.
                        AddMember.showMessage(ManageContactActivity.this, errorMsg, "e");
                    }
                } catch (JSONException e) {
                    // A parse failure closes the dialog and reports an error; mainLayout stays
                    // hidden.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    AddMember.showMessage(ManageContactActivity.this, "Unable to load contact details", "e");
                }

            }
        }, new Response.ErrorListener() {
            // Network and HTTP failures close the "Loading..." dialog shown above and report an
            // error.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                AddMember.showMessage(ManageContactActivity.this, "Unable to load contact details", "e");
            }
        });
        // All requests share one queue; Volley delivers both listeners on the main thread, so the
        // view updates above are made there.
        getRequestQueue().add(strRequest);
    }

    /**
     * Same request and parsing as loadAddress but for EMAIL_ADDRESS, filling the email labels; it
     * shows no dialog and does not touch mainLayout, and parse failures are only logged.
     */
    private void loadEmail() {
        StringRequest strRequest = new StringRequest(Request.Method.POST, webBaseUrl+"/api/edit_contactdetails.php?block_name=EMAIL_ADDRESS", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JsonParser jsonParser = new JsonParser(response);
                JSONObject jsonObject = jsonParser.parseJson();

                try {
                    String error = jsonObject.getString("error");
                    if (error.equals("false")) {
                        String rblock_name = jsonObject.getString("block_name");
                        String rtitle = jsonObject.getString("title");
                        String rcontent = jsonObject.getString("content");

                        String msg = jsonObject.getString("msg");
                        emailBlockName.setText(rblock_name);
                        emailTitle.setText(rtitle);
                        emailContent.setText(rcontent);
                        emailStatus.setText("Showing");

                    } else {
                        String errorMsg = jsonObject.getString("error_msg");
                        AddMember.showMessage(ManageContactActivity.this, errorMsg, "e");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        getRequestQueue().add(strRequest);
    }

    /**
     * Same flow as loadEmail for PHONE_NUMBERS, filling the phone labels.
     */
    private void loadPhone() {
        StringRequest strRequest = new StringRequest(Request.Method.POST, webBaseUrl+"/api/edit_contactdetails.php?block_name=PHONE_NUMBERS", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JsonParser jsonParser = new JsonParser(response);
                JSONObject jsonObject = jsonParser.parseJson();

                try {
                    String error = jsonObject.getString("error");
                    if (error.equals("false")) {
                        String rblock_name = jsonObject.getString("block_name");
                        String rtitle = jsonObject.getString("title");
                        String rcontent = jsonObject.getString("content");

                        String msg = jsonObject.getString("msg");
                        phoneBlockName.setText(rblock_name);
                        phoneTitle.setText(rtitle);
                        phoneContent.setText(rcontent);
                        phoneStatus.setText("Showing");

                    } else {
                        String errorMsg = jsonObject.getString("error_msg");
                        AddMember.showMessage(ManageContactActivity.this, errorMsg, "e");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        getRequestQueue().add(strRequest);


    }

    // Sends the edited title and content of the selected block to the server
    private void saveContact(String block) {
        // The dialog is shown before branching, so each branch's callbacks are responsible for
        // dismissing it.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Updating...");
        progressDialog.show();

        if (block.equals("address")){
            // The block name is fixed in the base string; title and content are then appended
            // through Uri.Builder, which percent-encodes them, so a title of "Main Office" is sent
            // as title=Main%20Office.
            final Uri.Builder builder = Uri.parse(webBaseUrl+"/api/edit_contactdetails.php?block_name=ADDRESS&content=").buildUpon();

            String filterURL = null;
            builder.appendQueryParameter("title", title);
            builder.appendQueryParameter("content", content);
            filterURL = builder.build().toString();

            // The server is expected to echo back the stored title and content.
            StringRequest strRequest = new StringRequest(Request.Method.POST, filterURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JsonParser jsonParser = new JsonParser(response);
                    JSONObject jsonObject = jsonParser.parseJson();

                    try {
                        String error = jsonObject.getString("error");
                        if (error.equals("false")) {
                            // The card is updated from the echoed values rather than from the
                            // form, so it shows what the server stored.
                            String rtitle = jsonObject.getString("title");
                            // rcontent is read before msg, so a success response without a
                            // "content" key throws JSONException and the edit form stays up.
                            String rcontent = jsonObject.getString("content");
                            String msg = jsonObject.getString("msg");

                            // Hiding the form and showing all three cards undoes what the edit
                            // icon did.
                            editLayout.setVisibility(View.GONE);
                            addressCard.setVisibility(View.VISIBLE);
                            phoneCard.setVisibility(View.VISIBLE);
                            emailCard.setVisibility(View.VISIBLE);

                            addressTitle.setText(rtitle);
                            addressContent.setText(rcontent);

                            // The success text is the server's msg, shown before the dialog is
                            // dismissed.
                            AddMember.showMessage(ManageContactActivity.this, msg, "s");
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                            String errorMsg = jsonObject.getString("error_msg");
                            AddMember.showMessage(ManageContactActivity.this, errorMsg, "e");
                        }
                    } catch (JSONException e) {
                        // A malformed reply dismisses the dialog and reports an error; the form
                        // stays open with the user's input.
                        e.printStackTrace();
                        progressDialog.dismiss();
                        AddMember.showMessage(ManageContactActivity.this, "Unable to update contact details", "e");
                    }

                }
            }, new Response.ErrorListener() {
                // Save failures close the dialog and are reported; the edit form stays visible.
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    AddMember.showMessage(ManageContactActivity.this, "Unable to update contact details", "e");
                }
            });
            getRequestQueue().add(strRequest);

        }
        else if (block.equals("phone")){
            // Same flow as the address branch, with PHONE_NUMBERS as the block and the phone
            // labels as targets.
            final Uri.Builder builder = Uri.parse(webBaseUrl+"/api/edit_contactdetails.php?block_name=PHONE_NUMBERS&content=").buildUpon();

            String filterURL = null;
            builder.appendQueryParameter("title", title);
            builder.appendQueryParameter("content", content);
            filterURL = builder.build().toString();

            StringRequest strRequest = new StringRequest(Request.Method.POST, filterURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JsonParser jsonParser = new JsonParser(response);
                    JSONObject jsonObject = jsonParser.parseJson();

                    try {
                        String error = jsonObject.getString("error");
                        if (error.equals("false")) {
                            String rtitle = jsonObject.getString("title");
                            String rcontent = jsonObject.getString("content");
                            String msg = jsonObject.getString("msg");

                            editLayout.setVisibility(View.GONE);
                            addressCard.setVisibility(View.VISIBLE);
                            phoneCard.setVisibility(View.VISIBLE);
                            emailCard.setVisibility(View.VISIBLE);

                            // The phone card shows the echoed values only after the cards are made
                            // visible again above.
                            phoneTitle.setText(rtitle);
                            phoneContent.setText(rcontent);

                            AddMember.showMessage(ManageContactActivity.this, msg, "s");
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                            String errorMsg = jsonObject.getString("error_msg");
                            AddMember.showMessage(ManageContactActivity.this, errorMsg, "e");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    AddMember.showMessage(ManageContactActivity.this, "Unable to update contact details", "e");
                }
            });
            getRequestQueue().add(strRequest);

        }
        else if (block.equals("email")){
            // Same flow as the address branch, with EMAIL_ADDRESS as the block and the email
            // labels as targets.
            final Uri.Builder builder = Uri.parse(webBaseUrl+"/api/edit_contactdetails.php?block_name=EMAIL_ADDRESS&content=").buildUpon();

            String filterURL = null;
            builder.appendQueryParameter("title", title);
            builder.appendQueryParameter("content", content);
            filterURL = builder.build().toString();

            StringRequest strRequest = new StringRequest(Request.Method.POST, filterURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JsonParser jsonParser = new JsonParser(response);
                    JSONObject jsonObject = jsonParser.parseJson();

                    try {
                        String error = jsonObject.getString("error");
                        if (error.equals("false")) {
                            String rtitle = jsonObject.getString("title");
                            String rcontent = jsonObject.getString("content");
                            String msg = jsonObject.getString("msg");

                            editLayout.setVisibility(View.GONE);
                            addressCard.setVisibility(View.VISIBLE);
                            phoneCard.setVisibility(View.VISIBLE);
                            emailCard.setVisibility(View.VISIBLE);

                            // The email card's title and content take the server's echoed values.
                            emailTitle.setText(rtitle);
                            emailContent.setText(rcontent);

                            AddMember.showMessage(ManageContactActivity.this, msg, "s");
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                            String errorMsg = jsonObject.getString("error_msg");
                            AddMember.showMessage(ManageContactActivity.this, errorMsg, "e");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    AddMember.showMessage(ManageContactActivity.this, "Unable to update contact details", "e");
                }
            });
            getRequestQueue().add(strRequest);

        }


    }

    /**
     * Back opens WDashboard with a slide-in-from-left animation and finishes this activity, so it
     * is not left on the back stack; any edit still in the form is discarded.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, WDashboard.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the views are inflated with it.
        ActivityUtils.applyTheme(this,"");setContentView(R.layout.wa_manage_contact);
        getSupportActionBar().setTitle("Manage Contact Details");

        final SharedPreferences sharedPreferences =
                getSharedPreferences("appSession",MODE_PRIVATE);
        sharedPreferences.getString("userBaseUrl","");
        // webBaseUrl must be set here, before the load calls below build their URLs from it.
        webBaseUrl=sharedPreferences.getString("webBaseUrl","");

        // mainLayout stays hidden until loadAddress succeeds.
        mainLayout=(LinearLayout)findViewById(R.id.mainll);mainLayout.setVisibility(View.GONE);

        addressBlockName =(TextView) findViewById(R.id.tv_titleblock_address);
        addressTitle =(TextView) findViewById(R.id.tv_title_address);
        addressContent =(TextView) findViewById(R.id.tv_content_address);
        addressStatus =(TextView) findViewById(R.id.tv_status_address);

        phoneBlockName =(TextView) findViewById(R.id.tv_titleblock_phone);
        phoneTitle =(TextView) findViewById(R.id.tv_title_phone);
        phoneContent =(TextView) findViewById(R.id.tv_content_phone);
        phoneStatus =(TextView) findViewById(R.id.tv_status_phone);

        emailBlockName =(TextView) findViewById(R.id.tv_titleblock_email);
        emailTitle =(TextView) findViewById(R.id.tv_title_email);
        emailContent =(TextView) findViewById(R.id.tv_content_email);
        emailStatus =(TextView) findViewById(R.id.tv_status_email);

        addressEditButton =(ImageView)findViewById(R.id.iv_edit_address);
        phoneEditButton =(ImageView)findViewById(R.id.iv_edit_phone);
        emailEditButton =(ImageView)findViewById(R.id.iv_edit_email);

        addressCard=(CardView)findViewById(R.id.cv_address);
        phoneCard=(CardView)findViewById(R.id.cv_phone);
        emailCard=(CardView)findViewById(R.id.cv_email);

        // The three loads run in parallel on a shared request queue, so their responses can
        // arrive in any order.
        loadAddress();
        loadPhone();
        loadEmail();

        // The loads start before the form views are bound, but Volley posts responses to the main
        // thread, so no response can arrive before onCreate returns.
        editLayout=(LinearLayout)findViewById(R.id.editlayout);editLayout.setVisibility(View.GONE);
        fieldLabel =(TextView) findViewById(R.id.tv_field);
        titleInput =(EditText) findViewById(R.id.et_title);
        detailInput =(EditText) findViewById(R.id.et_detail);

        updateButton =(Button)findViewById(R.id.btn_update);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed before the checks, so a field of only spaces, for
                // example "   ", becomes "" and is rejected as empty.
                title = titleInput.getText().toString().trim();
                content = detailInput.getText().toString().trim();
                if (title.isEmpty()) {
                    AddMember.showMessage(ManageContactActivity.this, "Title is empty", "e");
                } else if (content.isEmpty()) {
                    AddMember.showMessage(ManageContactActivity.this, "Detail is empty", "e");
                } else {
                    // The block to save comes from the last edit icon tapped.
                    saveContact(editTarget);
                }
            }
        });

        addressEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each edit icon records its block, hides all three cards, shows the form and
                // pre-fills it from the card's current labels, so it shows whatever those labels
                // hold when tapped.
                editTarget = "address";
                addressCard.setVisibility(View.GONE);
                phoneCard.setVisibility(View.GONE);
                emailCard.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                fieldLabel.setText("Edit Address");
                titleInput.setText(addressTitle.getText().toString().trim());
                detailInput.setText(addressContent.getText().toString().trim());
            }
        });


        phoneEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the address icon, for the phone card.
                editTarget = "phone";
                addressCard.setVisibility(View.GONE);
                phoneCard.setVisibility(View.GONE);
                emailCard.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                fieldLabel.setText("Edit Phone Number");
                titleInput.setText(phoneTitle.getText().toString().trim());
                detailInput.setText(phoneContent.getText().toString().trim());
            }
        });

        emailEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the address icon, for the email card.
                editTarget = "email";
                addressCard.setVisibility(View.GONE);
                phoneCard.setVisibility(View.GONE);
                emailCard.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);fieldLabel.setText("Edit Email");
                titleInput.setText(emailTitle.getText().toString().trim());
                detailInput.setText(emailContent.getText().toString().trim());
            }
        });

        // Nested scrolling is disabled so the list scrolls with its parent; a vertical,
        // non-reversed layout manager is set before populateContactList attaches the adapter.
        contactList=(RecyclerView)findViewById(R.id.rv_managecontact);
        contactList.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL,false);
        contactList.setLayoutManager(linearLayoutManager);
        populateContactList();

    }

    /**
     * Up navigation does the same as back: it opens WDashboard, finishes this activity, then
     * returns the superclass result.
     */
    @Override
    public boolean onSupportNavigateUp() {
        Intent intent = new Intent(this, WDashboard.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
        this.finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Creates the queue on first call and reuses it, so every load and save goes through the same
     * queue.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Stopping the queue halts its dispatcher threads before the activity is torn down; the check
     * covers the case where no queue was ever created.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
