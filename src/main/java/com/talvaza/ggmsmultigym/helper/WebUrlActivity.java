/*
 * An activity that shows the document whose URL arrives in the "pdf" intent extra in a WebView,
 * loaded through the Google Docs viewer prefix, with the "title" extra shown in the action bar.
 * Back and Up first step back through the WebView's history and close the activity only when there
 * is none. A progress dialog covers the first page load, and load errors appear as a toast.
 */
package com.talvaza.ggmsmultigym.helper;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talvaza.benaras.R;

public class WebUrlActivity extends AppCompatActivity {

    /**
     * The document URL is appended directly after this prefix as the viewer's url parameter.
     */
    String baseUrl = "https://docs.google.com/viewer?url=";
    WebView webView;

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the Up arrow through the same history-first back handling.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Requires onCreate to have assigned webView.
        if(webView.canGoBack())
            webView.goBack();
        else super.onBackPressed();
    }



    /**
     * This method used to view pdf file in web view.
     */
    private void loadPdf(String URL) {
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true); //Enable support for viewport
        // A wide viewport together with overview mode fits the page to the screen width when it
        // first loads.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Dismissed on the first onPageFinished; later finishes find it already gone.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are loaded inside this WebView instead of being handed to another app;
                // returning true stops the WebView from loading the same URL a second time.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description,
                                        String failingUrl) {
                // Shows the WebView's error description in a long toast.
                Toast.makeText(WebUrlActivity.this, "Error:" + description, Toast.LENGTH_LONG).show();
            }
        });

        webView.loadUrl(URL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_url_activity);
        // The caller must supply the "pdf" extra, since replaceAll is called on it. Only spaces
        // are escaped, so "a b.pdf" becomes "a%20b.pdf" and every other character reaches the
        // viewer's query as it is.
        String pdf = getIntent().getStringExtra("pdf");
        String title = getIntent().getStringExtra("title");
        // The activity's theme must provide an action bar for these calls.
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        String googleurl = baseUrl+pdf.replaceAll(" ", "%20");
        // webView must be found before loadPdf, which configures it and starts the load.
        webView = (WebView) findViewById(R.id.browser);
        loadPdf(googleurl);
    }


}
