/*
 * Shows the page at the URL from the launching intent inside a WebView, under a toolbar titled
 * from the intent, and lets page script close the screen with a result. onCreate reads the extras
 * and inflates the layout before super.onCreate; the progress overlay, toolbar and WebView are set
 * up later in initCompleted, in that order. Before loading, the cache, cookies, history and form
 * data are cleared, and the progress overlay hides once a page finishes. Script calls
 * subscriptionCallback on the exposed object to set RESULT_OK or RESULT_CANCELED and close.
 */
package br.com.draroren.banca.authenticated.webview;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.baseui.BaseActivity;

public class WebViewActivity extends BaseActivity {

    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";

    protected static final String JAVASCRIPT_INTERFACE_NAME = "Android";

    protected AppCompatTextView toolbarTitle;
    private WebView webView;
    /**
     * Empty defaults remain when either extra is missing, so the WebView loads an empty URL.
     */
    private String title = "";
    private String url = "";
    private ProgressBar progressBar;
    private View progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getExtras();
        this.initViews();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initCompleted() {
        initProgressBar();
        initToolbar();
        initWebview();
    }

    private void getExtras() {
        // Both extras must be present; one alone leaves both title and url empty.
        if (this.getIntent() != null && this.getIntent().hasExtra(EXTRA_TITLE) && this.getIntent().hasExtra(EXTRA_URL)) {
            this.title = this.getIntent().getStringExtra(EXTRA_TITLE);
            this.url = this.getIntent().getStringExtra(EXTRA_URL);
        }
    }

    /**
     * Initializes the activity's Toolbar
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.webview_toolbar);
        // The built-in title is blanked so only the custom TextView shows the title.
        toolbar.setTitle("");
        toolbarTitle.setText(this.title);
        // navTintColor and navBgColor are inherited from BaseActivity, not set in this class.
        toolbarTitle.setTextColor(this.navTintColor);
        this.setSupportActionBar(toolbar);

        Drawable leftArrow = ContextCompat.getDrawable(this, R.drawable.icone_voltar);

        // Mutate so the tint does not affect other users of this drawable
        leftArrow.mutate();
        leftArrow.setColorFilter(this.navTintColor, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(leftArrow);
        toolbar.setBackgroundColor(this.navBgColor);
        toolbar.setNavigationOnClickListener(v -> {
            WebViewActivity.this.finish();
        });
    }

    /**
     * Initializes the activity's child views
     */
    private void initViews() {
        // Must come before the findViewById calls below, which return null without a layout.
        setContentView(R.layout.activity_webview);

        this.toolbarTitle = (AppCompatTextView) this.findViewById(R.id.webview_toolbar_title);
        this.webView = (WebView) this.findViewById(R.id.webview_webview);
        this.progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        this.progressLayout = findViewById(R.id.webview_relativelayout_progress_container);
    }

    /**
     * Initializes the activity's webview
     */
    private void initWebview() {

        //Enables debugging for the webview
        if (Build.VERSION.SDK_INT >= 19 && (this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Limited to API 19 and above, where this static method exists, and to debuggable
            // builds.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Force links to be opened inside WebView and not in Default browser
        this.webView.setWebChromeClient(new WebChromeClient());
        // onPageFinished fires for every load, including later navigations, but only
        // initProgressBar makes the overlay visible, so it shows just for the first load.
        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView page, String url) {
                WebViewActivity.this.progressLayout.setVisibility(View.GONE);
            }
        });
        this.webView.getSettings().setJavaScriptEnabled(true);
        // Together with clearCache(true) and LOAD_NO_CACHE, each page is fetched from the network
        // rather than any stored copy.
        this.webView.getSettings().setAppCacheEnabled(false);
        this.webView.clearCache(true);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Support Javascript
        this.addJavascriptInterface();

        // CookieManager is shared across the app, so removeAllCookie clears cookies for every
        // WebView, not just this one.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        this.webView.clearHistory();
        this.webView.clearFormData();

        // Load url
        this.webView.loadUrl(this.url);
    }

    /**
     * Initializes the ProgressBar.
     */
    private void initProgressBar() {
        // Only progressBar is null-checked; progressLayout is used as if it exists whenever the
        // bar does.
        if (this.progressBar != null) {
            this.progressLayout.setVisibility(View.VISIBLE);
            this.progressBar.getIndeterminateDrawable().setColorFilter(this.getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
            this.progressBar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Initializes the basic javascriptInterface.
     * If needed, override this method and use addJavascriptInterface for a custom object.
     */
    protected void addJavascriptInterface() {
        // The name becomes a global object in page script, so pages call
        // Android.subscriptionCallback(true or false).
        this.webView.addJavascriptInterface(new JavaScriptCallback(), JAVASCRIPT_INTERFACE_NAME);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the fade replaces the default exit animation.
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * JavaScript callback class
     */
    public class JavaScriptCallback {
        /**
         * The annotation is required on API 17 and above for script to see the method; calls
         * arrive on a WebView background thread, not the UI thread.
         */
        @JavascriptInterface
        public void subscriptionCallback(boolean data) {
            setResult(data ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            finish();
        }
    }
}
