/*
 * Opens the WAP payment page of an order inside this screen's WebView. onCreate reads the gateway
 * id, order id and order type from the launching Intent, adds the user's token encoded in Base64,
 * builds a path on the store WAP host from them and loads it once initViews has found the WebView.
 */
package com.mivilor.hd;

import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivilor.main.Config;
import com.mivilor.util.User;

/**
 * 网上支付：在 WebView 中打开订单所选网关的 WAP 支付页。
 * Intent 带 GATEWAY_ID (Long)、ORDER_ID (String) 和 orderType (Integer，2 表示团购订单)。
 */
public class WapOnlinePayActivity extends MainActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_wap_online_pay);
        // initViews has to run before the WebView is configured below, or webView would still be
        // null.
        initViews();
        // A missing gateway extra becomes -1 and a missing order type becomes 1. A missing
        // ORDER_ID is concatenated as the text "null".
        long gatewayId = getIntent().getLongExtra("GATEWAY_ID", -1);
        String orderId = getIntent().getStringExtra("ORDER_ID");
        int orderType = getIntent().getIntExtra("orderType", 1);
        // NO_WRAP keeps the encoded token on one line so it stays a single path segment. With no
        // token that segment is empty, so the URL ends in a slash.
        String b64Token = User.token == null ? "" : Base64.encodeToString(User.token.getBytes(), Base64.NO_WRAP);
        // 路径：/mw/wappay/订单号/网关/订单类型/Base64(token)
        String url = "http://" + Config.THE_STORE_WAPSERVLET_IP + "/mw/wappay/" + orderId + "/"
                + gatewayId + "/" + orderType + "/" + b64Token;
        // A plain WebViewClient keeps page loads and redirects inside this WebView instead of
        // passing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public void initViews() {
        webView = (WebView) findViewById(R.id.hd_wap_online_pay_webview);
    }
}
