/*
 * Registers the screen with PalmApplication, loads WEB_URL followed by the intent's "type" extra
 * into a WebView, and copies each finished page's title into the header; the header's left area
 * closes the screen.
 */
package com.evtalia.android.wifi.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtalia.android.wifi.PalmApplication;
import com.evtalia.android.wifi.R;
import com.evtalia.android.wifi.base.BaseActivity;
import com.evtalia.android.wifi.config.ApiUrls;
import com.evtalia.android.wifi.util.FontUtil;

/**
 * Shows the server's page for the "type" extra, such as "use_terms".
 */
public class CommonWebActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout leftLayout;
    private TextView backIcon, titleText;
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_web;
    }

    @Override
    public void initViews() {
        leftLayout = (LinearLayout) findViewById(R.id.llayout_left);
        backIcon = (TextView) findViewById(R.id.font_head_back);
        titleText = (TextView) findViewById(R.id.txt_head_name);
        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    public void initData() {
        PalmApplication.getInstance().addActivity(this);
        backIcon.setTypeface(FontUtil.getTypeface(this));
        leftLayout.setOnClickListener(this);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser, and supplies the hook for page completion.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished load, including links followed inside the view, so the
                // header follows the current page.
                titleText.setText(view.getTitle());
            }
        });
        // With no "type" extra, the string concatenation appends the text null.
        webView.loadUrl(ApiUrls.WEB_URL + getIntent().getStringExtra("type"));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.llayout_left) {
            finish();
        }
    }
}
