/*
 * Opens a payment gateway page in a WebView by POSTing form data built from the intent extras and
 * the saved user session, then reports the outcome to the caller through the activity result.
 * onCreate fills the order ID, user fields, amount and gateway URL before calling loadPaymentPage.
 * The WebViewClient in loadPaymentPage watches each navigation for a success or failure page and
 * finishes with a result extra. Back and up navigation finish with RESULT_CANCELED instead.
 */
package com.talvaza.ggmsmultigym.umodule.gympack.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvaza.benaras.R;
import org.apache.http.util.EncodingUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PaymentWebview extends androidx.appcompat.app.AppCompatActivity {
    private ProgressDialog progressDialog;
    WebView webView;
    /**
     * Must run after webView and the order and user fields are set, as onCreate does. The dialog
     * shown here stays up until the first page finishes loading.
     */
    private void loadPaymentPage(String url, String amount, String sPkgName){
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        pd.show();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(PaymentWebview.this, "Error:" + description, Toast.LENGTH_LONG).show();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app handles this navigation, so the URL is
                // loaded here by hand. A URL containing fail.php or success.php also ends the
                // activity with RESULT_OK and a result extra of failed or success, so callers must
                // read that extra, not the result code, to tell the two apart.
                view.loadUrl(url);
                if(url.contains("fail.php")){
                    Intent intentResult = new Intent();
                    intentResult.putExtra("result", "failed");
                    setResult(RESULT_OK, intentResult);
                    finish();
                }else if(url.contains("success.php")){
                    Intent intentResult = new Intent();
                    intentResult.putExtra("result", "success");
                    setResult(RESULT_OK, intentResult);
                    finish();
                }
                return true;
            }
        });

        // The field layout depends on the package name. The first branch sends order, amount and
        // contact fields; the second packs the user name and package name into payername,
        // separated by a tilde. For any other package postData stays empty.
        String postData ="";
        if(getPackageName().contains("mightyfitness")){
            postData = "detail=" + enc(sPkgName) + "&amount=" + enc(amount) + "&order_id=" + enc(orderId)+"&name="+enc(userName)+"&email="+enc(userEmail)+"&phone="+enc(userPhone);
        } else if(getPackageName().contains("b2fitness")){
            postData = "payeramount=" + enc(amount) + "&payername=" + enc(userName)+"~"+enc(sPkgName)+"&payeremail="+enc(userEmail)+"&payerphone="+enc(userPhone);
        }
        webView.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
    }
    /**
     * Filled in onCreate before loadPaymentPage reads them; the user fields default to empty
     * strings when the session lacks them.
     */
    String orderId = "", userName="", userEmail="", userPhone="";
    /**
     * URL-encodes as UTF-8 form data, so a space becomes + and & becomes %26. String.valueOf turns
     * a null argument into the text null before encoding.
     */
    private static String enc(String s) {
        try {
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(s);
        }
    }
    @Override
    public void onBackPressed(){
        // Unlike the gateway outcomes, a cancel carries no result extra.
        Intent intentResult = new Intent();
        setResult(RESULT_CANCELED, intentResult);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_url_activity);
        getSupportActionBar().setTitle("Payment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        webView = (WebView) findViewById(R.id.browser);
        RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
        // Day-first timestamp to the second, giving a 14-digit order ID; two payments started in
        // the same second get the same ID.
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyHHmmss");
        orderId = sdf.format(new Date());
        SharedPreferences preferences = getSharedPreferences("userappSession",MODE_PRIVATE);
        userName = preferences.getString("userName","");
        userEmail = preferences.getString("userGmail","");
        userPhone = preferences.getString("userCellno","");
        String amount = getIntent().getStringExtra("amount");
        String pkdname = getIntent().getStringExtra("pName");
        String url = "";
        // The gateway URL is picked by the same package-name test as the POST fields, and other
        // packages keep an empty URL.
        if(getPackageName().contains("mightyfitness")){
            url ="https://payments.example/multi_api/senangpay.php";
        } else if(getPackageName().contains("b2fitness")){
            url ="https://payments.example/gym/eazypay.php";
        }
        loadPaymentPage(url, amount, pkdname);
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 0 builds a dialog: a cancelable horizontal bar from 0 to 100, shown at once. Any
        // other id yields null.
        switch (id) {
            case 0:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(true);
                progressDialog.show();
                return progressDialog;
            default:
                return null;
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
