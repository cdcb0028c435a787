/*
 * Shows one of two fixed web pages inside the app, titled and chosen by
 * SimpleScannerActivity.TITLE, which is set just before this activity starts. onCreate sets up the
 * WebView with JavaScript and DOM storage, clears its cache and loads the page. myWebClient keeps
 * followed links inside the view and toggles the progress bar, while WebChromeClientCustomPoster
 * supplies the video poster image.
 */
package com.fensatec.cpcheck;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WebView extends AppCompatActivity {
    private ImageView back_arrow_play, full_view;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private ImageView ivPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        toolbar = (Toolbar) findViewById(R.id.toolbar);


        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(SimpleScannerActivity.TITLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        android.webkit.WebView wv = (android.webkit.WebView) findViewById(R.id.webview);
        wv.setScrollbarFadingEnabled(false);
        wv.setHorizontalScrollBarEnabled(false);

        android.webkit.WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Replaces the whole user-agent string, so pages see this fixed value instead of the
        // platform default.
        webSettings.setUserAgentString("AndroidWebView");
        // Passing true also removes disk cache files, so each visit fetches the page again.
        wv.clearCache(true);
        webSettings.setDomStorageEnabled(true);
        WebChromeClientCustomPoster webChromeClient = new WebChromeClientCustomPoster();
        wv.setWebViewClient(new myWebClient());
        wv.setWebChromeClient(webChromeClient);
        wv.setScrollBarStyle(android.webkit.WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The match ignores case, so "About Us" selects the first page, and every other title,
        // such as "Contact Us", selects the second.
        if (SimpleScannerActivity.TITLE.equalsIgnoreCase("About us")) {
            wv.loadUrl("https://www.vendor.example/about/");
        } else {
            wv.loadUrl("https://www.vendor.example/support/");
        }

    }

    /**
     * The toolbar's up arrow acts as the back button and closes this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Goes full screen; requestWindowFeature only takes effect if called before setContentView.
     */
    void hideStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public class myWebClient extends WebViewClient {

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Loading the URL here and returning true keeps each followed link in this view instead of
         * handing it to another app; onPageFinished hides the progress bar shown here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }

        public void onPageFinished(android.webkit.WebView views, String url) {
            super.onPageFinished(views, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, android.net.http.SslError error) {
            // The default implementation cancels the load on certificate errors
            super.onReceivedSslError(view, handler, error);
        }
    }

    public class WebChromeClientCustomPoster extends WebChromeClient {

        /**
         * Returns a blank 10 by 10 bitmap, used instead of the default poster for videos that lack
         * one.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }
    }
}
