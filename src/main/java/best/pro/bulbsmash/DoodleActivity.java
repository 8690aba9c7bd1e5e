package best.pro.bulbsmash;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hosts a contest's web game: loads the "url" extra in a full-screen WebView. The extras
 * "isPractice" and "isContest" ("true"/"false") tell the page what kind of game it runs.
 */
public class DoodleActivity extends Activity {

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            String sep = url.contains("?") ? "&" : "?";
            webView.loadUrl(url + sep + "isPractice=" + getIntent().getStringExtra("isPractice")
                    + "&isContest=" + getIntent().getStringExtra("isContest"));
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) webView.goBack(); else super.onBackPressed();
    }
}
