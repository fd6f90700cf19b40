/*
 * Full-screen page that shows the address passed in the launching intent's "url" extra, keeps link
 * clicks inside its own WebView, and lets Back step through that view's history. onCreate sets the
 * layout and the status-bar color, then calls initView only when the extra is present.
 */
package com.dalbevex.xfbroker.xbui.util.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gyf.barlibrary.ImmersionBar;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.BaseActivity;

public class WebViewActivity extends BaseActivity {

    private PrgressWebView web_wv_;
    private String Url = "";
    private ImmersionBar mImmersionBar;

    /**
     * Adds no "url" extra, so a page opened this way skips initView and loads nothing; context
     * must be an Activity or the cast below throws.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.translate_to_left, R.anim.translate_to_left_hide);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ImmersionBar.with(this).statusBarColor(R.color.yellowffd124).init();
        if (getIntent().getStringExtra("url") != null) {
            Url = getIntent().getStringExtra("url");
            Log.e("URL","============="+ Url);
            initView();
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initView() {
        // BaseActivity.onCreate calls this before the page and its address are set
        if (Url == null || Url.length() == 0) return;
        web_wv_ = (PrgressWebView) getView(R.id.web_wv_);
        web_wv_.getSettings().setJavaScriptEnabled(true);
        web_wv_.getSettings().setSavePassword(false);
        // Pages loaded from file URLs may read neither other file URLs nor content from any other
        // origin.
        web_wv_.getSettings().setAllowFileAccessFromFileURLs(false);
        web_wv_.getSettings().setAllowUniversalAccessFromFileURLs(false);
        web_wv_.getSettings().setBuiltInZoomControls(true);
        // The check is strictly greater than 21, so on API 21 itself the default mixed-content
        // mode stays.
        if (Build.VERSION.SDK_INT > 21) {
            web_wv_.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        web_wv_.loadUrl(Url);
        // Attached after loadUrl; from then on every link click loads in this same view and
        // returns true, so the navigation never leaves the app.
        web_wv_.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) mImmersionBar.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // web_wv_ stays null when no address arrived, so in that case Back falls through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && web_wv_ != null && web_wv_.canGoBack()) {
            web_wv_.goBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
