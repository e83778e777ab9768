/*
 * Shows the user's own referral code, lets it be shared as plain text, and draws a one-level tree
 * of the users registered with that code. onCreate reads the user name and code from "App_Session"
 * and the server settings from "appSession". It then attaches a BaseTreeAdapter to the TreeView
 * and calls fetchReferrals. That call's JSON array response goes to buildTree, which sets the
 * adapter's root node. The Volley queue is created on the first fetch and is stopped and cleared
 * in onDestroy.
 */
package com.talvaza.commerce.user.referral;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.commerce.AnimRes;
import com.talvaza.commerce.activity.MainActivity;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.ResourceIds2;

import de.blox.treeview.BaseTreeAdapter;
import de.blox.treeview.TreeView;
import de.blox.treeview.TreeNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReferral extends AppCompatActivity {
    /**
     * Assigned in onCreate before fetchReferrals runs, so buildTree can call setRootNode on it.
     */
    BaseTreeAdapter treeViewAdapter;
    String userName="",referralCode="";
    String baseUrl,gymId,orgId;
    private RequestQueue requestQueue;
    /**
     * Each array element should be an object with "name" and "referral_code". An element that is
     * not, or lacks either key, is skipped with a stack trace, and an empty array gives a root
     * with no children. For example, user "Sam" with code "X1" and one element
     * {"name":"Lee","referral_code":"Y2"} gives root "Sam (X1)" with child "Lee (Y2)".
     */
    private void buildTree(JSONArray referrals) {
        // The user is the root; every referred user becomes a direct child.

        final TreeNode parent = new TreeNode(userName + " (" + referralCode+")");

        for (int i = 0; i < referrals.length(); i++ ) {
            try {
                JSONObject referral = referrals.getJSONObject(i);
                TreeNode child = new TreeNode(referral.getString("name") + " (" + referral.getString("referral_code")+")") ;
                parent.addChild(child);
            } catch (JSONException ignored) {
                ignored.printStackTrace();;
            }
        }
        treeViewAdapter.setRootNode(parent);
    }
    /**
     * Sends a GET to baseUrl + "/cart/tree.php" with referral_code, gymid and org_id as query
     * parameters and expects a top-level JSON array.
     */
    public void fetchReferrals(String referralCode)
    {

        // The dialog can be cancelled with back; the request keeps running and still builds the
        // tree when it answers.
        final ProgressDialog progressDialog = new ProgressDialog(MyReferral.this);

        progressDialog.show();
        String url = baseUrl+"/cart/tree.php?referral_code="+referralCode+"&gymid="+gymId+"&org_id="+orgId;
        Log.e("RefferalHis",url);
        JsonArrayRequest jsonRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.dismiss();
                buildTree(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(MyReferral.this, "Unable to load referrals. Please try again.", Toast.LENGTH_LONG).show();
            }
        });

        // 500000 ms initial timeout and one retry; with a backoff multiplier of 1, the retry's
        // timeout grows by 500000 × 1 to 1000000 ms.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1));
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(MyReferral.this);
        }
        requestQueue.add(jsonRequest);
    }
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            // Clearing the reference makes a later fetchReferrals on this instance create a new
            // queue rather than add to the stopped one.
            requestQueue = null;
        }
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // Back finishes this screen and explicitly starts MainActivity, with the slide transition
        // applied to that switch.
        finish();
        startActivity(new Intent(getBaseContext(), MainActivity.class));
        overridePendingTransition(AnimRes.slide_in_left_1, AnimRes.slide_out_right_1);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.a_my_referral_c);
        /*  ToolBar */
        getSupportActionBar().setTitle("My Referral");

        SharedPreferences sharedPref = getSharedPreferences("App_Session", MODE_PRIVATE);
        userName = sharedPref.getString("user_Name","");
        referralCode = sharedPref.getString("user_RCode","");

        SharedPreferences spref = this.getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = spref.getString("userBaseUrl","");
        gymId = spref.getString("gymSubsID","");
        spref.getString("userGymUrl","");
        orgId = spref.getString("org_id","");
        final TextView referralCodeView = findViewById(ResourceIds2.tv_selfcode);
        referralCodeView.setText(referralCode);
        ((TextView) findViewById(ResourceIds2.tv_share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The shared text embeds the code currently shown in the TextView, trimmed,
                // followed by a store link built from this app's package name.
                String shareBody = referralCodeView.getText().toString().trim();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,getString(StringResourceIds.app_name));
                String sAux = "\nHey install the Fresh Mart application and register with my,\n Referral Code : "+shareBody+"\n https://play.google.com/store/apps/details?id="+getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_TEXT, ""+sAux);

                // createChooser makes the system show an app picker on every share, titled with
                // the given text.
                startActivity(Intent.createChooser(sharingIntent, "Refer using"));
            }
        });


        // build your tree
        TreeView treeView = (TreeView) findViewById(ResourceIds2.treeview);
        // The adapter inflates LayoutIds.node_c for each node, NodeHolder keeps its TextView, and
        // onBindViewHolder shows the node data's toString, which is the "name (code)" string given
        // to each TreeNode.
        treeView.setAdapter(treeViewAdapter  = new BaseTreeAdapter<NodeHolder>(MyReferral.this, LayoutIds.node_c){

            @Override
            public  void onBindViewHolder(NodeHolder holder, Object data, int level) {
                holder.titleView.setText(data.toString());
            }

            @Override
            public NodeHolder onCreateViewHolder(View view) {
                return new NodeHolder(view);
            }


        });
        // Runs after the adapter exists, because the response path sets its root node; an empty
        // stored code is still sent as an empty referral_code.
        fetchReferrals(referralCode);

    }

    private class NodeHolder  {

        TextView titleView;

        NodeHolder(View view) {

            titleView = (TextView) view.findViewById(ResourceIds2.textView);

        }
    }
}
