/*
 * Opens the page from the "url" extra in a WebView that is added in code to the guide layout,
 * below its toolbar. The toolbar title is cleared first and then set to the title of each page
 * that loads.
 */
package com.syvolia.dotApp.view.settings;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nextouch.nextwatchapp.R;

/**
 * Shows the web page or asset page given in the "url" extra (policies, terms, user guide) under
 * the guide screen's toolbar, titled with the page's own title. Links open in the same view.
 */
public class DotWebViewActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guide layout is reused here. Its root must be a RelativeLayout, because the WebView
        // is added with RelativeLayout parameters.
        ViewDataBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_guide);

        final TextView title = findViewById(R.id.titleGuide);
        title.setText(null);
        webView = new WebView(this);
        // Setting any WebViewClient keeps clicked links inside this WebView instead of handing
        // them to a browser, and onPageFinished updates the title for each new page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                title.setText(view.getTitle());
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.toolbarDot);
        ((ViewGroup) binding.getRoot()).addView(webView, params);

        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
