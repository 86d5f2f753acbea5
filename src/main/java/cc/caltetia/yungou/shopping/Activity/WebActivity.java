/*
 * Shows a web page inside the app. iniview reads the URL from the "weiuri" extra and the bar title
 * from the "title" extra, loads the page, and keeps later link taps in the same WebView. Load
 * errors show a toast, and the navigation bar's left button closes the screen.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

public class WebActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener {

    private NavigationBar navigationBar;
    private WebView web_view;
    private String weiuri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        iniview();
    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        web_view = (WebView) findViewById(R.id.web_view);
        Intent intent = getIntent();
        weiuri = intent.getStringExtra("weiuri");
        navigationBar.setNaviTitle(intent.getStringExtra("title"));
        web_view.loadUrl(weiuri);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the tapped URL here and returning true keeps navigation inside this
                // WebView instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the same toast whatever errorCode or failingUrl is reported.
                Toast.makeText(getApplicationContext(), "网络连接失败 ,请连接网络。", Toast.LENGTH_SHORT).show();
            }
        });
        WebSettings webSettings = web_view.getSettings();
        // JavaScript is off by default in a WebView, so pages that need scripts depend on this
        // line.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {

    }
}
