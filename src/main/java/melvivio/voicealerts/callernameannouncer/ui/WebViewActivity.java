/*
 * Displays the privacy policy page, whose address comes from the shared config, in a web view
 * under a back arrow. JavaScript is enabled, the page starts zoomed out to fit the width, and
 * pinch zoom works without on-screen buttons. http and https links load inside the view, while any
 * other scheme is handed to another app. Load errors are shown as a short toast.
 */
package melvivio.voicealerts.callernameannouncer.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import melvivio.voicealerts.callernameannouncer.R;

public class WebViewActivity extends Activity {

    public WebView privacyWebView;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbar, getTheme()));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbar));
        }

        backButton = findViewById(R.id.iv_back);
        // The back arrow finishes this activity and returns to the screen that opened it.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        privacyWebView = findViewById(R.id.wvPrivacyPolicy);
        privacyWebView.getSettings().setJavaScriptEnabled(true);
        privacyWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // A 1 percent initial scale, combined with overview mode and a wide viewport, starts the
        // page zoomed as far out as allowed, so it fits the screen width.
        privacyWebView.setInitialScale(1);
        privacyWebView.getSettings().setLoadWithOverviewMode(true);
        privacyWebView.getSettings().setUseWideViewPort(true);
        privacyWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        privacyWebView.setScrollbarFadingEnabled(true);
        privacyWebView.getSettings().setBuiltInZoomControls(true);
        // Hides the zoom buttons while keeping pinch zoom.
        privacyWebView.getSettings().setDisplayZoomControls(false);
        privacyWebView.setWebViewClient(new WebViewClient() {
            // Shows the error description text as-is in a short toast.
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                Toast.makeText(WebViewActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            // Non-web links are handed to other apps
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Returning false lets the web view load web links itself.
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // When no app handles the scheme, the error is only printed, and the method
                    // still returns true so the web view does not try to load the link.
                    e.printStackTrace();
                }
                return true;
            }
        });
        privacyWebView.loadUrl(LauncherActivity.config.getPrivacy());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes the screen, and the result is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

}
