/*
 * Gives the manage screens one shared Volley queue and four helpers. load fetches a JSON array,
 * maps each object through a Row and passes the list to a Rows callback. url adds query pairs to a
 * URL, and post sends a form change, reads the JSON answer and runs a follow-up only on success.
 * confirm asks a yes or no question before an action. load and post both dismiss their progress
 * dialog before any message or callback, whether the request succeeds or fails.
 */
package com.talvaza.ggmsmultigym.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list load, the change POST and the confirm dialog that the added manage screens share.
 */
public class ManageRequests {

    /**
     * Created lazily on first use and then kept for as long as the process runs, so every screen
     * shares one queue.
     */
    private static RequestQueue queue;

    private static synchronized RequestQueue queue(Activity activity) {
        // Built on the application context so that the cached queue holds no reference to the
        // activity that first asked for it.
        if (queue == null) queue = Volley.newRequestQueue(activity.getApplicationContext());
        return queue;
    }

    public interface Row<T> {
        /**
         * May throw JSONException for a missing or wrongly typed field, and load then skips that
         * row.
         */
        T read(JSONObject o) throws JSONException;
    }

    public interface Rows<T> {
        void show(List<T> rows);
    }

    /** GETs a JSON array under a "Please wait..." dialog and shows its rows; on failure "No data Found". */
    public static <T> void load(final Activity activity, String url, final Row<T> row, final Rows<T> rows) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        queue(activity).add(new JsonArrayRequest(url, response -> {
            progressDialog.dismiss();
            List<T> list = new ArrayList<>();
            for (int i = 0; i < response.length(); i++) {
                try {
                    // A row that fails to read is dropped rather than added as null, so a
                    // 5-element array with one bad object shows 4 rows.
                    list.add(row.read(response.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Called with an empty list when the array is empty, and not called at all on a
            // network error.
            rows.show(list);
        }, error -> {
            progressDialog.dismiss();
            AddMember.showMessage(activity, "No data Found", "e");
        }));
    }

    /** The url with the name/value pairs appended to its query. */
    public static String url(String url, String... pairs) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Expects an even number of name and value arguments; an odd number throws
        // ArrayIndexOutOfBoundsException at the last name. Values are URL-encoded, so
        // ("id","7","type","trash") appends "?id=7&type=trash".
        for (int i = 0; i < pairs.length; i += 2) builder.appendQueryParameter(pairs[i], pairs[i + 1]);
        return builder.build().toString();
    }

    /**
     * POSTs a change (params as the body, or null) while progressDialog shows; on "error":"false"
     * shows done (null: the answer's "msg") and runs next, else shows the answer's errorKey text.
     */
    public static void post(final Activity activity, final ProgressDialog progressDialog, String url, final Map<String, String> params,
                            final String errorKey, final String done, final Runnable next) {
        progressDialog.show();
        queue(activity).add(new StringRequest(Request.Method.POST, url, response -> {
            progressDialog.dismiss();
            JSONObject obj = new JsonParser(response).parseJson();
            try {
                // Success means the exact string "false" under "error". A missing key throws and
                // is caught below, and then neither a message nor next runs.
                if (obj.getString("error").equals("false")) {
                    AddMember.showMessage(activity, done != null ? done : obj.getString("msg"), "s");
                    next.run();
                } else {
                    AddMember.showMessage(activity, obj.getString(errorKey), "e");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            progressDialog.dismiss();
            AddMember.showMessage(activity, "Could not save, please try again", "e");
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley builds the form body of the POST from this map.
                return params;
            }
        });
    }

    public static void confirm(Activity activity, String message, DialogInterface.OnClickListener yes) {
        // The No button only closes the dialog. setCancelable(false) stops the back key or a tap
        // outside from dismissing it, so the user must choose.
        new AlertDialog.Builder(activity, R.style.MyDialogTheme)
                .setTitle("Confirm?")
                .setMessage(message)
                .setPositiveButton("Yes", yes)
                .setNegativeButton(android.R.string.no, null)
                .setCancelable(false)
                .show();
    }
}
