/*
 * Reads two extras once in onCreate: the title goes into the layout's back text and the address
 * into its web view. Nothing else in the class touches either view after that.
 */
package com.velbevo.mall.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.velbevo.mall.BaseActivity;
import com.velbevo.mall.R;
import com.velbevo.mylibrary.Constants;

/**
 * Shows the page of the Constants.EXTRA_URL extra under the title of title_name.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_senderlist);
        ((TextView) findViewById(R.id.tv_back)).setText(getIntent().getStringExtra("title_name"));
        ((WebView) findViewById(R.id.sender_list_webview)).loadUrl(getIntent().getStringExtra(Constants.EXTRA_URL));
    }
}
