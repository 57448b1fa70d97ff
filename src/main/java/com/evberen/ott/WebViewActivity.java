/*
 * Shows one web page in a WebView and reports how the visit ended back to the calling activity
 * through result codes and intent extras. The page can be a static or store page chosen by
 * resolveUrl from the "load_fragment" extra, or a URL passed in the WEB_URL extra, such as a
 * payment gateway page. onCreate reads the extras into the fields, and PageWebClient then watches
 * each navigation. PayPal redirects finish the activity at once with result 99. A "/status.html"
 * redirect or a load error changes redirectStatus, and onBackPressed turns that value into
 * RESULT_OK or -2. When the HAS_HEADERS extra is true, requests to the page's own host are fetched
 * through OkHttp with extra session headers.
 */
package com.evberen.ott;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.scope.R;

import base.BaseActivity;
import app.utils.AppKeys;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebViewActivity extends BaseActivity {
    private static final String logTag = "com.evberen.ott.WebViewActivity";
    WebView webView;
    /**
     * Order id taken from the ORDER_ID extra, or "" when it is absent; onBackPressed writes it
     * back into the result intent.
     */
    String statusParam;
    /**
     * Gateway name from the GATEWAY extra, or "" when absent. A case-insensitive match with
     * AppKeys.PAYPAL switches on the PayPal handling in onBackPressed and
     * shouldOverrideUrlLoading.
     */
    String sourceType;
    String url;
    /**
     * Cancel URL from the CANCEL_URL extra, read only for PayPal; shouldOverrideUrlLoading uses it
     * only when it is longer than 10 characters.
     */
    String failureMarker = "";
    String spareText = "";
    /**
     * Created by showProgress on the first page start and kept for the activity's life;
     * dismissProgress only hides it.
     */
    ProgressDialog progressDialog;
    RelativeLayout emptyPageLayout;

    /**
     * Holds "-1" until some status is known, "0" after a load error, "final" after the status
     * page, or the redirectstatus query value of the first URL. On back, "final" and "-1" give
     * RESULT_OK and any other value gives -2.
     */
    String redirectStatus = "-1";
    String extraText = "";
    String language = "pot";
    /**
     * Copied from the HAS_HEADERS extra; when true, shouldInterceptRequest adds headers to
     * requests for the page's own host.
     */
    boolean flagFromIntent = false;
    /**
     * Value of the "load_fragment" extra; it picks the page and title in resolveUrl and the empty
     * banner title in onCreate.
     */
    private String navSource;
    private String placeholderText = "";

    /**
     * Sets the action bar title and picks a URL for navSource. The help and FAQ entries read their
     * URLs from the app configurations and fall back to "" when the configurations or the URL are
     * missing, so onCreate then shows the empty page. Any other source falls through to the
     * WEB_URL extra or null. Whatever value is chosen, including "" or null, is passed through
     * OttSDK.staticPageUrl, and onCreate loads or rejects what that call returns.
     */
    private String resolveUrl() {
        String urlToLoad = "";
        // Configs may be null, so every branch that reads it checks for null first.
        Configs configs = OttSdkBridge.getSdk(this).getApplicationManager().getAppConfigurations();
        switch (navSource) {

            case "nav_from_hamburger_contactus":
            case "nav_contact_us":
                getSupportActionBar().setTitle(getString(R.string.contact_us));
                urlToLoad = "http://static-pages.example/contact.html";
                break;
            case "nav_aboutus":
                getSupportActionBar().setTitle(getString(R.string.about_us));
                urlToLoad = "http://static-pages.example/about.html";
                break;

            case "nav_privacy_terms":
                getSupportActionBar().setTitle(getString(R.string.privacyandterms));
                urlToLoad = "http://static-pages.example/terms.html";
                break;

            case "nav_help":
                getSupportActionBar().setTitle(getString(R.string.help));
                if (configs != null && configs.getHelpPageUrl() != null) {
                    urlToLoad = configs.getHelpPageUrl();
                } else {
                    urlToLoad = "";
                }

                break;


            case "nav_from_hamburger_faq":
                getSupportActionBar().setTitle(getString(R.string.faqs));
                if (configs != null && configs.getFaqPageUrl() != null) {
                    urlToLoad = configs.getFaqPageUrl();
                } else {
                    urlToLoad = "";
                }


                break;
            case "nav_from_hamburger_terms":
                getSupportActionBar().setTitle(getString(R.string.terms));
                // The terms entry ends on the help page.
                getSupportActionBar().setTitle(getString(R.string.help));
                if (configs != null && configs.getHelpPageUrl() != null) {
                    urlToLoad = configs.getHelpPageUrl();
                } else {
                    urlToLoad = "";
                }
                break;
            case "nav_from_hamburger_privacy":
                getSupportActionBar().setTitle(getString(R.string.privacypolicy));
                Logger2.log("Privacy Policy : ", configs != null ? configs.getPrivacyPolicyPageUrl() : "");
                // The privacy entry ends on the FAQ page.
                getSupportActionBar().setTitle(getString(R.string.faqs));
                if (configs != null && configs.getFaqPageUrl() != null) {
                    urlToLoad = configs.getFaqPageUrl();
                } else {
                    urlToLoad = "";
                }
                break;
            case "nav_amazon_store":
                getSupportActionBar().setTitle("Amazon");
                urlToLoad = "https://www.amazon.com/dp/B000000000";
                break;
            case "nav_roku_store":
                getSupportActionBar().setTitle("Roku");
                urlToLoad = "https://my.roku.com/account/add?channel=examplechannel";
                break;
            default:
                // onCreate calls this method only when WEB_URL is null, so on that path this
                // branch always yields null.
                if (getIntent().getExtras().getString(AppKeys.WEB_URL) != null) {
                    urlToLoad = getIntent().getExtras().getString(AppKeys.WEB_URL);

                } else {
                    urlToLoad = null;
                }
        }


        urlToLoad = com.evberen.ottsdk.OttSDK.staticPageUrl(urlToLoad);
        return urlToLoad;
    }

    /**
     * Does nothing once the activity is finishing. Otherwise it hides the dialog only if it exists
     * and is showing, so it is safe to call from every page-finished callback and from back
     * handling.
     */
    private void dismissProgress() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * The dialog is indeterminate and cancelable, so the user can dismiss it with back while a
     * page is still loading.
     */
    private void showProgress() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "",
                    getString(R.string.please_wait), true, true);
            progressDialog.show();

        }
    }

    /**
     * Keeps the WebView and the empty-page layout in opposite visibility: true shows the error
     * layout and false shows the page. The null checks matter because onDestroy clears webView
     * while client callbacks may still arrive.
     */
    public void setEmptyState(boolean showError) {
        if (webView != null && showError) {
            webView.setVisibility(View.GONE);
        } else if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        if (emptyPageLayout != null && showError) {
            emptyPageLayout.setVisibility(View.VISIBLE);
        } else if (emptyPageLayout != null) {
            emptyPageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * In the PayPal branch no result is set here, so the caller gets whatever PageWebClient set
     * before, or the default cancelled result. super.onBackPressed still runs after going back in
     * history. In all other cases the result is set before navigating, so it is in place whether
     * the WebView goes back or the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (isFinishing())
            return;
        dismissProgress();
        if (sourceType != null && sourceType.equalsIgnoreCase(AppKeys.PAYPAL)) {
            if (webView.canGoBack()) {
                webView.goBack();

            } else {
                finish();
            }
            super.onBackPressed();
            return;
        }
        // Puts the order id back into the launching intent, which is then returned as the result
        // data.
        getIntent().putExtra(AppKeys.ORDER_ID, statusParam);
        /*
         * Result code -1 when the flow reached its final status or never reported one,
         * -2 otherwise.
         */
        if (redirectStatus.equalsIgnoreCase("final") || redirectStatus.equalsIgnoreCase("-1"))
            setResult(RESULT_OK, getIntent());
        else
            setResult(-2, getIntent());

        // Page history is used first; the activity finishes only when there is nothing left to go
        // back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
            super.onBackPressed();
        }


    }
    /**
     * Static, so it is shared by every instance in the process. The locale is applied only by the
     * first onCreate that finds a stored language of "pot" or "eng"; later launches skip it.
     */
    static boolean initPending = true;
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_layout);
        emptyPageLayout = findViewById(R.id.rlWebEmptyPage);
        backHomeButton = findViewById(R.id.btBackToHome);

        // Phones are locked to portrait; tablets keep free rotation.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Apply the stored display language once per process.
        if (OttSdkBridge.getSdk(this) != null) {
            if (OttSdkBridge.getSdk(this).getPreferenceManager() != null) {
                if (OttSdkBridge.getSdk(this).getPreferenceManager().getDisplayLanguage() != null) {
                    // For example, a stored "POT" matches here, because the comparison ignores
                    // case.
                    if (OttSdkBridge.getSdk(this).getPreferenceManager().getDisplayLanguage().equalsIgnoreCase("pot")) {
                        language = "pot";
                        if (initPending) {
                            OTTApplication application = (OTTApplication) getApplication();
                            application.setPortugueseLocale(this);
                            initPending = false;
                        }
                    } else if (OttSdkBridge.getSdk(this).getPreferenceManager().getDisplayLanguage().equalsIgnoreCase("eng")) {
                        language = "eng";
                        if (initPending) {
                            OTTApplication application = (OTTApplication) getApplication();
                            application.setEnglishLocale(this);
                            initPending = false;
                        }
                    }

                }
            }
        }

        // Assumes the launching intent always carries extras; every read below depends on that.
        Bundle bundle = getIntent().getExtras();
        navSource = (String) getIntent().getSerializableExtra("load_fragment");
        if (getIntent().getExtras().containsKey(AppKeys.HAS_HEADERS)) {
            flagFromIntent = getIntent().getExtras().getBoolean(AppKeys.HAS_HEADERS);
        }
        // An explicit WEB_URL wins over resolveUrl. The title then comes from SCREEN_TITLE, or is
        // blank for banner launches, or falls back to the payment title.
        if (getIntent().getExtras().getString(AppKeys.WEB_URL) != null) {
            url = getIntent().getExtras().getString(AppKeys.WEB_URL);
            if (getIntent().getExtras().getString(AppKeys.SCREEN_TITLE) != null) {
                getSupportActionBar().setTitle(getIntent().getExtras().getString(AppKeys.SCREEN_TITLE));
            } else {

                getSupportActionBar().setTitle(navSource.equalsIgnoreCase("nav_from_banner") ? "" : getString(R.string.payment));
            }
        } else {
            url = resolveUrl();
        }
        if (getIntent().getExtras().getString(AppKeys.ORDER_ID) != null) {
            statusParam = getIntent().getExtras().getString(AppKeys.ORDER_ID);
        } else {
            statusParam = "";
        }

        if (getIntent().getExtras().getString(AppKeys.GATEWAY) != null) {
            sourceType = getIntent().getExtras().getString(AppKeys.GATEWAY);
        } else {
            sourceType = "";
        }


        // With no URL the activity shows a toast, returns -2 and stops before any WebView setup.
        if (url == null) {
            Toast.makeText(this, R.string.no_url, Toast.LENGTH_LONG).show();
            setResult(-2);
            finish();
            return;
        }
        if (sourceType.equalsIgnoreCase(AppKeys.PAYPAL)) {

            if (getIntent().getExtras().getString(AppKeys.CANCEL_URL) != null)
                failureMarker = getIntent().getExtras().getString(AppKeys.CANCEL_URL);
            else {
                failureMarker = "";
            }
        }

        Logger2.log(WebViewActivity.class.getSimpleName(), "url : " + url);


        // An initial URL such as ".../pay?redirectstatus=final" starts the flow in the "final"
        // state, so a plain back press then returns RESULT_OK.
        if (Uri.parse(url).getQueryParameter("redirectstatus") != null)
            redirectStatus = Uri.parse(url).getQueryParameter("redirectstatus");
        /*
         * A "/status.html" redirect marks the flow as final and goes back.
         * For PayPal, payment, token and cancel redirects finish with result 99
         * and a STATUS extra.
         */
        webView = findViewById(R.id.subscriptionWebView);
        // An empty URL shows the empty-page layout instead of the WebView.
        if (url == null || url.isEmpty()) {
            setEmptyState(true);
        } else {
            setEmptyState(false);
        }
        // JavaScript and DOM storage are turned on for the loaded pages, which may need them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new PageWebClient(this));
        // JavaScript alerts are shown as a native dialog that cannot be cancelled. The page stays
        // blocked until OK confirms the result, and returning true tells the WebView the alert was
        // handled.
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
                new AlertDialog.Builder(WebViewActivity.this)
                        .setTitle(R.string.alert)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                result.confirm();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            };
        });
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        if (url != null)
            webView.loadUrl(url);
        // The error layout's button leaves this flow by restarting the main activity.
        backHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.restartMainActivity(WebViewActivity.this);
            }
        });
    }

    /**
     * Only the reference is cleared; setEmptyState and the other handlers check for null because
     * of this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            webView = null;
        }
    }

    /**
     * The back key is consumed here. It walks the page history first and reaches onBackPressed,
     * with its result handling, only when the history is empty.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        onBackPressed();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    Button backHomeButton;

    /**
     * Reacts to navigation, load progress and errors for the activity's WebView, and can serve
     * same-host requests itself. It reads and writes the outer activity's fields directly.
     */
    private class PageWebClient extends WebViewClient {
        private Context context;

        public PageWebClient(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Logger2.log(logTag, "should override url loading  : url ");
            Logger2.log(logTag, url);
            if (url == null)
                return false;

            Uri uri = Uri.parse(url);
            if (sourceType != null && sourceType.equalsIgnoreCase(AppKeys.PAYPAL)) {
                if (uri.getQueryParameter("paymentId") != null) {
                    getIntent().putExtra(AppKeys.PAYMENT_ID, uri.getQueryParameter("paymentId"));
                    getIntent().putExtra(AppKeys.PAYER_ID, uri.getQueryParameter("PayerID"));
                    getIntent().putExtra(AppKeys.TOKEN, uri.getQueryParameter("token"));
                    getIntent().putExtra(AppKeys.STATUS, "VERIFIED");
                    setResult(99, getIntent());
                    finish();
                    return true;

                } else if (uri.getQueryParameter("token") != null) {
                    getIntent().putExtra(AppKeys.PAYMENT_ID, uri.getQueryParameter("token"));
                    getIntent().putExtra(AppKeys.TOKEN, uri.getQueryParameter("token"));
                    getIntent().putExtra(AppKeys.STATUS, "VERIFIED");
                    setResult(99, getIntent());
                    finish();
                    return true;
                } else if (failureMarker != null && failureMarker.length() > 10 && url.contains(failureMarker)) {
                    getIntent().putExtra(AppKeys.STATUS, "FAILED");
                    setResult(99, getIntent());
                    finish();
                    return true;
                }
            }


            // Dial and mail links go to another app. If no app can handle them, false lets the
            // WebView try the URL itself.
            if (url.startsWith("tel:")) {
                try {
                    Intent i = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    return false;
                }
                return true;
            } else if (url.startsWith("mailto:")) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    return false;
                }
                return true;
            }
            // Setting "final" before calling onBackPressed makes the back handling return
            // RESULT_OK; for PayPal the PayPal branch runs instead and sets no result.
            if (url.contains("/status.html")) {


                WebViewActivity.this.redirectStatus = "final";
                onBackPressed();
                return true;
            }


            return false;
        }

        /**
         * Each finished page hides the progress dialog that onPageStarted requested.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgress();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showProgress();
            super.onPageStarted(view, url, favicon);

        }

        /**
         * Only main-frame failures switch to the empty page; failed sub-resources such as images
         * are only logged. For main-frame requests the super call also forwards to the older
         * four-argument onReceivedError below.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger2.log(logTag, "onReceivedError" + error);
            if (request.isForMainFrame()) {
                setEmptyState(true);
            }

        }

        /**
         * HTTP error responses are only logged; the page stays visible.
         */
        @Override
        public void onReceivedHttpError(
                WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Logger2.log(logTag, "onReceivedHttpError" + errorResponse);

        }

        /**
         * Any error reported here ends the visit through onBackPressed. A status that is still
         * unknown becomes "0" so the caller gets -2, while "final" or a status from the query is
         * kept.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {


            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger2.log(logTag, "onReceived Error : code  " + errorCode + " description : " + description);
            Logger2.log(logTag, "onReceived Error : failedurl : " + failingUrl);

            if (WebViewActivity.this.redirectStatus.equalsIgnoreCase("-1"))
                WebViewActivity.this.redirectStatus = "0";
            onBackPressed();

        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            Logger2.log(logTag, "onReceivedSslError" + error);
            AlertDialog dialog = new AlertDialog.Builder(context).create();

            String message = "SSL Certificate error.";
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }
            message += " The page cannot be opened.";

            dialog.setTitle("SSL Certificate Error");
            dialog.setMessage(message);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });

            dialog.show();

        }

        /**
         * Gives fixed types for common web assets such as scripts, fonts and SVG, and asks
         * MimeTypeMap for everything else. The result can be null when the extension is unknown.
         */
        private String getMimeType(String url) {
            String type = null;
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            if (extension != null) {
                switch (extension) {
                    case "js":
                        return "text/javascript";
                    case "woff":
                        return "application/font-woff";
                    case "woff2":
                        return "application/font-woff2";
                    case "ttf":
                        return "application/x-font-ttf";
                    case "eot":
                        return "application/vnd.ms-fontobject";
                    case "svg":
                        return "image/svg+xml";
                    default:
                        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                }
            }
            return type;
        }

        /**
         * Compares the host of the activity's first URL with the request host, ignoring case. For
         * example, a request to "CDN.host" does not match a page on "host", so it is not given the
         * extra headers.
         */
        private boolean isPageHost(Uri requestUri) {
            String pageUrl = WebViewActivity.this.url;
            if (pageUrl == null || requestUri == null) {
                return false;
            }
            String pageHost = Uri.parse(pageUrl).getHost();
            return pageHost != null && pageHost.equalsIgnoreCase(requestUri.getHost());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Runs only when HAS_HEADERS was set and the request targets the page's own host. The
            // request is fetched synchronously with a new OkHttpClient, which WebView allows
            // because it calls this method off the UI thread. Any exception returns null, and the
            // WebView then loads the request itself without the extra headers.
            if (flagFromIntent && isPageHost(request.getUrl())) {
                Request okhttpRequest;
                OkHttpClient client;
                try {
                    client = new OkHttpClient.Builder().build();
                    okhttpRequest = new Request.Builder()
                            .url(request.getUrl().toString())
                            .addHeader("box-id", "BOX_ID_PLACEHOLDER")
                            .addHeader("tenant-code", OttSDK.getInstance().getPreferenceManager().getTenantCode())
                            .addHeader("session-id", OttSDK.getInstance().getPreferenceManager().getSessionId())
                            .addHeader("x-up-calling-line-id", "94700000000")
                            .build();
                    Response response = client.newCall(okhttpRequest).execute();
                    // The MIME type comes from the URL extension, not from the response. The
                    // encoding is the response's content-encoding header, defaulting to "utf-8",
                    // and the body is streamed straight to the WebView.
                    WebResourceResponse resourceResponse = new WebResourceResponse(getMimeType(request.getUrl().toString()), response.header("content-encoding", "utf-8"), response.body().byteStream());


                    return resourceResponse;
                } catch (Exception e) {
                    return null;
                }
            }
            return super.shouldInterceptRequest(view, request);
        }


    }
}
