/*
 * Shows the website's About Us title and body from edit_about.php and lets the user edit and save
 * them. onCreate reads the web base URL from the "appSession" preferences, disables both fields
 * and calls loadAbout, which fills the title as plain text and the body as rendered HTML. The
 * options menu switches between an edit item and a save item. Edit enables the fields after a
 * one-second progress dialog. Save validates the input and calls saveAbout, which posts the title
 * and the body converted back to HTML, refreshes the fields from the server reply and leaves edit
 * mode.
 */
package com.talvaza.ggmsmultigym.amodule.website.wabout;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.amodule.website.activity.WDashboard;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;

import org.jsoup.Jsoup;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageAboutActivity extends AppCompatActivity {

    EditText titleEditText, contentEditText;

    ProgressDialog progressDialog;
    /**
     * title and content are set only by the save menu item; saveAbout sends title from this field.
     */
    String baseUrl,title,content;

    /**
     * Visible only while the fields are editable.
     */
    TextView editModeLabel;

    /**
     * Set in onCreateOptionsMenu. Exactly one of the two is visible at a time: the menu setup, the
     * edit action and a valid save each flip both.
     */
    MenuItem editMenuItem,saveMenuItem;

    private RequestQueue requestQueue;

    @SuppressLint("WrongConstant")

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate (savedInstanceState);
        ActivityUtils.applyTheme(this, "");

        setContentView (R.layout.wa_manage_about);

        getSupportActionBar().setTitle("Manage About Us");

        SharedPreferences sharedPreferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);

        String userbaseUrl = sharedPreferences.getString("userBaseUrl","");
        baseUrl = sharedPreferences.getString("webBaseUrl","");

        titleEditText = (EditText) findViewById(R.id.et_title);
        // Fields start read-only, and only the edit menu item enables them.
        titleEditText.setEnabled(false);
        contentEditText = (EditText) findViewById(R.id.et_content);
        contentEditText.setEnabled(false);
        editModeLabel = (TextView) findViewById(R.id.tv_editmode);
        editModeLabel.setVisibility(View.GONE);
        loadAbout();

    }

    /**
     * POSTs with no body. A reply whose error string is "false" supplies title and body; any other
     * reply, a parse failure or a network error shows "Something Went Wrong". The dialog is
     * dismissed on every path.
     */
    private void loadAbout() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage ("Loading...");
        progressDialog.show();

        JsonObjectRequest getTeamRequest = new JsonObjectRequest(Request.Method.POST,baseUrl+"/api/edit_about.php",null, new Response.Listener<org.json.JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if(response.getString("error").equals("false")){

                        String title = response.getString("title");
                        String msg = response.getString("body");
                        String message = response.getString("msg");

                        // The body arrives as HTML and is rendered into spans so its formatting
                        // stays editable. The title, by contrast, is stripped to plain text.
                        Spanned result = Html.fromHtml(msg);

                        titleEditText.setText(extractText(title).trim());
                        contentEditText.setText(result);

                        progressDialog.dismiss();

                    }
                    else {
                        AddMember.showMessage(ManageAboutActivity.this, "Something Went Wrong","e");
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AddMember.showMessage (ManageAboutActivity.this, "Something Went Wrong","e");
                    progressDialog.dismiss();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("ManageAbout","Error: " + error.getMessage());
                AddMember.showMessage (ManageAboutActivity.this, "Something Went Wrong","e");
                progressDialog.dismiss();

            }
        });
        getRequestQueue().add(getTeamRequest);

    }

    /**
     * Jsoup parses the fragment and returns its combined text with the tags removed, e.g.
     * "<b>About</b> us" gives "About us".
     */
    public static String extractText(String html){
        String text = Jsoup.parse(html).text();
        return text;
    }

    /**
     * Converts the edited body back to HTML, then POSTs title and body as form parameters through
     * getParams. On success the server's copy replaces the fields, editing is turned off and the
     * reply's msg is shown as a success message.
     */
    private void saveAbout() {

        // The body sent is the full edited text as HTML, not the trimmed content field, which only
        // serves the empty check.
        String msg = Html.toHtml((SpannableStringBuilder) contentEditText.getText());

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage ("Updating...");
        progressDialog.show();

        StringRequest updateAboutRequest = new StringRequest(Request.Method.POST, baseUrl+"/api/edit_about.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                JsonParser jsonParser = new JsonParser(response);
                JSONObject obj = jsonParser.parseJson();

                try {
                    if(obj.getString("error").equals("false")){

                        String title = obj.getString("title");
                        String msg = obj.getString("body");
                        String message = obj.getString("msg");

                        Spanned result = Html.fromHtml(msg);

                        titleEditText.setText(extractText(title).trim());
                        contentEditText.setText(result);
                        // Returning to read-only mode here matches the menu, which already
                        // switched back to the edit item before the request was sent.
                        editModeLabel.setVisibility(View.GONE);
                        titleEditText.setEnabled(false);
                        contentEditText.setEnabled(false);

                       AddMember.showMessage (ManageAboutActivity.this, message,"s");

                        progressDialog.dismiss();

                    }
                    else {

                        progressDialog.dismiss();
                        String errorMsg = obj.getString("error_msg");
                        AddMember.showMessage (ManageAboutActivity.this, errorMsg,"e");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AddMember.showMessage (ManageAboutActivity.this, "Something Went Wrong","e");
                    progressDialog.dismiss();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("ManageAbout","Error: " + error.getMessage());
                AddMember.showMessage (ManageAboutActivity.this, "Something Went Wrong","e");
                progressDialog.dismiss();
            }
        }) {
            // Volley calls getParams when it builds the POST body, so title is read at send time
            // from the field filled by the save menu item.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("title", title);
                params.put("body", msg);
                return params;
            }
        };
        getRequestQueue().add(updateAboutRequest);

    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Uses the activity as context. onDestroy stops the queue and clears the field, so a
            // later call would build a new one.
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back opens WDashboard with a slide-right transition and finishes this activity instead
        // of popping the back stack.
        Intent i = new Intent(ManageAboutActivity.this, WDashboard.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        Intent i = new Intent(ManageAboutActivity.this, WDashboard.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
        return super.onSupportNavigateUp();
    }

/**
 * The menu starts in view mode: the save item is hidden and the edit item shown.
 */
public boolean onCreateOptionsMenu(Menu paramMenu){
        getMenuInflater().inflate(R.menu.menu_edit, paramMenu);
        editMenuItem = paramMenu.findItem(R.id.menu_edit);
        saveMenuItem = paramMenu.findItem(R.id.menu_save);
        saveMenuItem.setVisible(false);
        editMenuItem.setVisible(true);
        return true;
        }

/**
 * Always returns true, so every item, including unhandled ones, is reported as consumed.
 */
public boolean onOptionsItemSelected(MenuItem paramMenuItem){
        switch (paramMenuItem.getItemId()){
default:
        break;
        case 16908332:
        NavUtils.navigateUpFromSameTask(this);
        break;
        case R.id.menu_edit:
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage ("Please wait...");
        progressDialog.show();

        // The Handler posts the Runnable after 1000 ms, so the fields become editable only after
        // the dialog has shown for a second.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
public void run() {
        progressDialog.dismiss();
        saveMenuItem.setVisible(true);
        editMenuItem.setVisible(false);
        editModeLabel.setVisibility(View.VISIBLE);
        titleEditText.setEnabled(true);
        contentEditText.setEnabled(true);

        }
        }, 1000);
        break;
        case R.id.menu_save:

            // Both values are trimmed, so input made only of whitespace counts as empty and is
            // rejected.
            title = titleEditText.getText().toString().trim();
            content = contentEditText.getText().toString().trim();

            if(title.equals("")){
                AddMember.showMessage (this, "Title must not be null","e");
            }
            else if (content.equals("")){
                AddMember.showMessage (this, "Content must not be null","e");
            }
            else {

                // The menu flips back to edit before the request finishes. The fields stay enabled
                // until a successful reply disables them.
                saveMenuItem.setVisible(false);
                editMenuItem.setVisible(true);

                saveAbout();
            }
        break;
        }
        return true;
        }
}
