/*
 * Shows the carrier's external subscription page in a JavaScript-enabled WebView and returns the
 * outcome as an activity result. The page reports back through the "Android" bridge. userCallback
 * returns a token with RESULT_OK, or cancels when the token is empty; subscriptionCallback returns
 * OK or cancelled with no data. Before loading, the cache, cookies, history, form data and SSL
 * preferences are cleared so each visit starts without earlier state. The page URL and toolbar
 * title come from intent extras, and leaving through the up button finishes with no result set.
 */
package com.draroren.contextinapp.mobileoperatorbilling;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.ContextWrapper;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.contextinapp.R;

public class WebViewSubscribeActivity extends AppCompatActivity {

    private static final String JAVASCRIPT_INTERFACE_NAME = "Android";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_URL = "url";

    private String title;
    private String url;
    private WebView webView;
    private Toolbar toolbar;
    private AppCompatTextView toolbarTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The layout is set before super.onCreate, and views are looked up right after. Extras
        // must be read before initViews, because the toolbar title and loadUrl both use them.
        setContentView(R.layout.activity_web_view_subscribe);
        super.onCreate(savedInstanceState);

        injectViews();
        injectExtras();
        initViews();


    }

    protected void injectViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.title_text_view);
        webView = findViewById(R.id.web_view);
    }

    protected void initViews() {

        setupToolbar();

        setupWebview();

    }

    protected void injectExtras() {

        final Bundle extras = getIntent().getExtras();

        // When extras or keys are missing, title and url stay null, and null is what gets shown
        // and loaded.
        if (extras != null) {
            if (extras.containsKey(EXTRA_TITLE)) {
                title = extras.getString(EXTRA_TITLE);
            }

            if (extras.containsKey(EXTRA_URL)) {
                url = extras.getString(EXTRA_URL);
            }
        }
    }

    protected void setupToolbar() {
        // Toolbar styling is posted as a task through UiThreadExecutor with zero delay, so title
        // is read when the task runs, not when it is posted.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                toolbar.setBackgroundColor(ContextInfo.getInstance().getFlavorManager().getNavBgColor());
                final Drawable icon = ContextCompat.getDrawable(WebViewSubscribeActivity.this, R.drawable.icone_voltar);
                // mutate gives this icon its own state, so the tint does not spread to other users
                // of the same drawable resource.
                icon.mutate();
                icon.setColorFilter(ContextInfo.getInstance().getFlavorManager().getNavTintColor(), PorterDuff.Mode.SRC_ATOP);
                toolbar.setNavigationIcon(icon);
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);

                toolbarTitle.setText(title);
                toolbarTitle.setTextColor(ContextInfo.getInstance().getFlavorManager().getNavTintColor());

            }
        }, 0);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void setupWebview() {

        // setWebContentsDebuggingEnabled exists from API 19 on, and is enabled only when the app
        // is built debuggable.
        if (Build.VERSION.SDK_INT >= 19 && (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // JavaScript alerts are confirmed at once without a dialog, so a page alert never blocks
        // the flow.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }
        });

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        final JavaScriptCallback javaScriptCallback = new JavaScriptCallback();
        // Page scripts reach JavaScriptCallback as the global object named Android.
        webView.addJavascriptInterface(javaScriptCallback, JAVASCRIPT_INTERFACE_NAME);

        CookieSyncManager.createInstance(this);
        // Removes every stored cookie, so no earlier carrier session carries into this page.
        CookieManager.getInstance().removeAllCookie();

        webView.setSaveEnabled(false);
        webView.clearSslPreferences();
        webView.clearHistory();
        webView.clearFormData();

        webView.loadUrl(url);
    }

    @Override
    protected void attachBaseContext(final Context base) {
        // Wraps the context in the app's chosen locale, so strings such as the title follow the
        // in-app language.
        super.attachBaseContext(ContextWrapper.wrap(base, ContextInfo.getInstance().getAppLocale().getLocale()));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Closing with the up button sets no result, so the caller receives RESULT_CANCELED and
        // reports a subscription error.
        if (item.getItemId() == android.R.id.home) {
            close();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void close() {
        finish();
        // Passing zero for both animations closes the screen without a transition.
        overridePendingTransition(0, 0);
    }

    public class JavaScriptCallback {

        @JavascriptInterface
        public void userCallback(final String token, final String msisdn) {
            final Intent intent = new Intent();
            int result = Activity.RESULT_CANCELED;
            if (!token.isEmpty()) {
                intent.putExtra(WebViewSubscribeActivity.EXTRA_TOKEN, token);
                result = Activity.RESULT_OK;
            }
            setResult(result, intent);
            finish();
        }


        @JavascriptInterface
        public void subscriptionCallback(final boolean success) {
            // Sets no data, so on success the caller reports subscription success without updating
            // the token.
            setResult(success ? RESULT_OK : RESULT_CANCELED);
            finish();
        }
    }
}
