/*
 * Shows the user privacy page in a full-screen WebView, with a close button that finishes the
 * activity. onCreate inflates the layout by resource name, then sets up and loads the page before
 * wiring the button. onKeyDown lets the back key walk back through the page history first.
 */
package com.talvemex.fqgamesdk.login.first;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

public class UserPrivacy extends FragmentActivity {
    private Button closeButton;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.talvemex.fqgamesdk.utils.AppUtils.getResourceId("activity_user_privacy","layout"));
        setupWebView();
        // Found after setupWebView; both ids are resolved by name and must exist in the layout.
        closeButton = findViewById(com.talvemex.fqgamesdk.utils.AppUtils.getResourceId("user_close_ball_btn","id"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPrivacy.this.finish();
            }
        });
    }

    /**
     * Enables JavaScript, DOM storage and script-opened windows, with scroll bars in both
     * directions, and requests focus so the page can take key input.
     */
    private void setupWebView() {
        webView = findViewById(com.talvemex.fqgamesdk.utils.AppUtils.getResourceId("user_privacy_webview","id"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        // Any SSL certificate error cancels the load instead of proceeding, so such a page is not
        // shown.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        webView.loadUrl("https://privacy.example/userPrivacyProtocol.html");
    }

    /**
     * Back steps through WebView history unless the current URL contains the
     * float_ball_web_view_bottom string. With no history, or on that URL, back closes the activity
     * as usual. Before a page has committed there is no URL, and the history is checked.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Do not simply let the user exit.

        if (keyCode == KeyEvent.KEYCODE_BACK
                && (webView.getUrl() == null || !webView.getUrl().contains(com.talvemex.fqgamesdk.utils.AppUtils.getString
                (com.talvemex.fqgamesdk.utils.AppUtils.getResourceId
                        ("float_ball_web_view_bottom", "string"))))) {
            // Returning true consumes the key, so the activity's default back handling does not
            // run.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
