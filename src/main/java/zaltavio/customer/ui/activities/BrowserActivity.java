/*
 * Shows the URL passed in the "pdf" extra, a working order's file, in a WebView.
 */
package zaltavio.customer.ui.activities;

import android.os.Bundle;
import android.webkit.WebView;

import zaltavio.customer.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class BrowserActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        ButterKnife.bind(this);
        webView.loadUrl(getIntent().getStringExtra("pdf"));
    }
}
