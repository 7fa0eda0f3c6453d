/*
 * Sends each navigation and loadUrl call through one host check, keeping the app's client behind
 * an inner client set at construction.
 */
package im.delight.android.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for im.delight's AdvancedWebView: a WebView that, once hostnames are permitted, loads and follows
 * links only to those hosts (javascript: URLs always run). The app's WebViewClient gets onPageStarted and
 * onPageFinished through the host check.
 */
public class AdvancedWebView extends WebView {

    private final List<String> permittedHostnames = new ArrayList<>();
    private WebViewClient client = new WebViewClient();

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Only these three callbacks reach the app's client here, whereas the library's inner
        // client passes the others on too.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return !isPermittedUrl(request.getUrl().toString()) || client.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(view, url);
            }
        });
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.client = client;
    }

    public void addPermittedHostname(String hostname) {
        permittedHostnames.add(hostname);
    }

    public boolean isPermittedUrl(String url) {
        if (permittedHostnames.isEmpty() || url.startsWith("javascript:")) return true;
        String host = Uri.parse(url).getHost();
        if (host == null) return false;
        for (String permitted : permittedHostnames) {
            if (host.equals(permitted) || host.endsWith("." + permitted)) return true;
        }
        return false;
    }

    @Override
    public void loadUrl(String url) {
        if (isPermittedUrl(url)) super.loadUrl(url);
    }
}
