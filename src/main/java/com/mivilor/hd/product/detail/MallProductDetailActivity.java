/*
 * Shows the mall's product page for HDProductModule's view1SelectProductVO inside a WebView.
 * onCreate reads the display metrics, then initComps inflates the layout, finds the views and
 * builds the URL, initListeners wires the back, forward and refresh images, and initData
 * configures the WebView and loads the URL. Network images stay blocked until a page finishes
 * loading, and then the progress bar and mall icon are hidden.
 */
package com.mivilor.hd.product.detail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mivilor.hd.R;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.main.Config;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.product.ProductVO;

public class MallProductDetailActivity extends Activity {

    private WebView webView;
    private String url;
    /**
     * Read once when the object is created and read again in productURL, which is the value used
     * for the URL.
     */
    private ProductVO productVO = HDProductModule.getInstance().view1SelectProductVO;
    private ProgressBar progressBar;
    private ImageView backWap, forwordWap, refreshWap;
    private RelativeLayout mallIcon;
    /**
     * Concatenated when the instance is created, from the configured servlet host.
     */
    private String URL_MALL_PRODUCT_DETAIL = "HTTP://"
            + Config.THE_MALL_WAPSERVLET_IP + "/mw/productsquid/";

    public DisplayMetrics metrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        initComps();
        initListeners();
        initData();
    }

    private void initComps() {
        setContentView(R.layout.hd_groupon_detail);
        progressBar = (ProgressBar) findViewById(R.id.hd_groupon_detail_progressbar);
        progressBar.setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(R.id.hd_groupon_detail_webview);
        mallIcon = (RelativeLayout) findViewById(R.id.hd_groupon_detail_mallicon_layout);
        mallIcon.setVisibility(View.VISIBLE);
        backWap = (ImageView) findViewById(R.id.hd_groupon_detail_left_imageview);
        forwordWap = (ImageView) findViewById(R.id.hd_groupon_detail_right_imageview);
        refreshWap = (ImageView) findViewById(R.id.hd_groupon_detail_refresh_imageview);
        productURL();
    }

    /**
     * 处理参数
     */
    public void productURL() {
        // Builds the URL from the product id, User.provinceId, the constant 10 and a gift part. A
        // null or "0" hasGift gives an empty gift part; for example, product 123 in province 2
        // with hasGift 0 gives the base followed by "123/2/10/". With no selection, url stays null
        // and initData loads nothing.
        productVO = HDProductModule.getInstance().view1SelectProductVO;
        String hasGift = "";
        if (productVO != null && productVO.getHasGift() != null) {
            hasGift = productVO.getHasGift().toString();
            if ("".equals(hasGift) || "0".equals(hasGift)) {
                hasGift = "";
            } else {
                hasGift = productVO.getHasGift() + "";
            }
        }
        if (productVO != null) {
            url = URL_MALL_PRODUCT_DETAIL + productVO.getProductId() + "/"
                    + User.provinceId + "/" + 10 + "/" + hasGift;
        }
    }

    private void initListeners() {
        backWap.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Back moves through the WebView history and closes the activity only once no
                // history remains.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        forwordWap.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The forward background is chosen from canGoForward before navigating, and
                // goForward is called in both cases.
                if (webView.canGoForward()) {
                    forwordWap.setBackgroundResource(R.drawable.wap_foward2x);
                } else {
                    forwordWap
                            .setBackgroundResource(R.drawable.wap_foward2x_gray);
                }
                webView.goForward();
            }
        });
        refreshWap.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The progress bar shown here is hidden again by onPageFinished.
                progressBar.setVisibility(View.VISIBLE);
                webView.reload();
            }
        });
    }

    private void initData() {
        webView.setWebViewClient(new MyWebViewClient(this));

        webView.getSettings().setJavaScriptEnabled(true);
        // Images are fetched only after onPageFinished lifts this block.
        webView.getSettings().setBlockNetworkImage(true);
        if (url != null && !url.equals(""))
            webView.loadUrl(url);

    }

    /**
     * Only onPageFinished adds behavior; the other overrides just call the WebViewClient defaults.
     */
    class MyWebViewClient extends WebViewClient {
        private MallProductDetailActivity activity;

        public MyWebViewClient(MallProductDetailActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            mallIcon.setVisibility(View.GONE);
            webView.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

}
