/*
 * Shows one group-buy deal's web page in a WebView. When onCreate gets no "url" extra, or an empty
 * one, initComps() builds the page address from the deal and area id held in the GroupOnModule
 * singleton, and adds the user token when one exists. initListeners then wires the back, forward
 * and refresh buttons to the WebView history. initData must run last because it loads whatever url
 * the earlier step left. MyWebViewClient hides the progress bar when a page finishes, and it
 * leaves this screen for a result or home activity when certain URLs appear.
 */
package com.mivilor.hd.groupon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mivilor.hd.R;
import com.mivilor.hd.UnionpayResultActivity;
import com.mivilor.hd.groupon.module.GroupOnModule;
import com.mivilor.hd.home.HDHomeActivity;
import com.mivilor.hd.util.Lg;
import com.mivilor.main.Config;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.groupon.GrouponVO;

/**
 * 团购详情
 */
public class GroupOnDetailActivity extends Activity {
	private  String URL_BASE_MALL_NO_ONE = "http://"+ Config.THE_MALL_WAPSERVLET_IP+"/mw/groupdetail/";
	private  String URL_BASE_STORE_NO_ONE = "http://"+Config.THE_STORE_WAPSERVLET_IP+"/mw/groupdetail/";
	private ProgressBar progressBar;
	/**
	 * Read once when the activity is constructed, so a selection changed later in the module is
	 * not seen here.
	 */
	private GrouponVO vo = GroupOnModule.getInstance().currentSelectGrouponVO;
	private RelativeLayout mallLableLayout;
	private ImageView backWap;
	private ImageView forwordWap;
	private ImageView refreshWap;
	private String url;
	private WebView webView;
	private Long m_AreaId = GroupOnModule.getInstance().grouponAreaId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any non-empty extra is loaded as given; otherwise the address is built from the selected
		// deal.
		url = getIntent().getStringExtra("url");
		if(null == url||url.equals("")) {
			initComps();
		} else {
			initComps(url);
		}
		initListeners();
		initData();
	}

	private void initComps() {
		this.setContentView(R.layout.hd_groupon_detail);
		progressBar = (ProgressBar) findViewById(R.id.hd_groupon_detail_progressbar);
		progressBar.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.hd_groupon_detail_webview);
		mallLableLayout = (RelativeLayout)findViewById(R.id.hd_groupon_detail_mallicon_layout);
		backWap = (ImageView) findViewById(R.id.hd_groupon_detail_left_imageview);
		forwordWap = (ImageView) findViewById(R.id.hd_groupon_detail_right_imageview);
		refreshWap = (ImageView) findViewById(R.id.hd_groupon_detail_refresh_imageview);
		Integer isPrinevo = null;
		GrouponVO grouponVO =GroupOnModule.getInstance().currentSelectGrouponVO;
		if(null!=grouponVO&&null!=grouponVO.getProductVO()){
			isPrinevo = grouponVO.getProductVO().getIsPrinevo();
		}
		// The mall label shows only when the product's isPrinevo value is exactly 0; a missing
		// deal, product or value hides it.
		if (isPrinevo!=null&&isPrinevo==0) {
			mallLableLayout.setVisibility(View.VISIBLE);
		}else{
			mallLableLayout.setVisibility(View.GONE);
		}
		// With no selected deal the activity closes before any URL is built.
		if(null == vo){
			finish();
			return;
		}
		// Without a token, deal 7 in area 3 gives ".../mw/groupdetail/7/3_40". A siteType of 2
		// picks the mall host, and any other value picks the store host.
		if(((null == User.token))){
			if(vo.getSiteType()==2){
				url = URL_BASE_MALL_NO_ONE+vo.getId()+"/"+m_AreaId+"_40";
			}else{
				url = URL_BASE_STORE_NO_ONE+vo.getId()+"/"+m_AreaId+"_40";
			}
		}else{
			// NO_WRAP keeps line breaks out of the encoded token, so it stays inside one path
			// segment between the area id and "_40".
			String b64Str = android.util.Base64.encodeToString(User.token.getBytes(), android.util.Base64.NO_WRAP);
			if(vo.getSiteType()==2) {
				url = URL_BASE_MALL_NO_ONE+vo.getId()+"/"+m_AreaId+"_"+b64Str+"_40";
			} else {
				url = URL_BASE_STORE_NO_ONE+vo.getId()+"/"+m_AreaId+"_"+b64Str+"_40";

			}
		}

	}

	private void initComps(String tempUrl){
        this.setContentView(R.layout.hd_groupon_detail);
        progressBar = (ProgressBar) findViewById(R.id.hd_groupon_detail_progressbar);
        progressBar.setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(R.id.hd_groupon_detail_webview);
        mallLableLayout = (RelativeLayout)findViewById(R.id.hd_groupon_detail_mallicon_layout);
        backWap = (ImageView) findViewById(R.id.hd_groupon_detail_left_imageview);
        forwordWap = (ImageView) findViewById(R.id.hd_groupon_detail_right_imageview);
        refreshWap = (ImageView) findViewById(R.id.hd_groupon_detail_refresh_imageview);
        // url already holds the intent extra from onCreate, so the loaded address is the same
        // whether or not a token exists.
        if(null != User.token) {
        	url = tempUrl;
        }
        Lg.i(url);
	}

	private void initListeners() {
		backWap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back walks the WebView history first and closes the screen only when there is
				// nothing left to go back to.
				if(webView.canGoBack()) {
					webView.goBack(); 
				} else {
					finish();
				}

			}
		});
		forwordWap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon changes only on tap: the normal icon when a forward step exists, and
				// the gray one when it does not.
				if(webView.canGoForward()) {
					forwordWap.setBackgroundResource(R.drawable.wap_foward2x);
					webView.goForward(); 
				} else {
					forwordWap.setBackgroundResource(R.drawable.wap_foward2x_gray);
				}

			}
		});
		refreshWap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressBar.setVisibility(View.VISIBLE);
				webView.reload();
			}
		});

	}

	private void initData() {
		webView.setWebViewClient(new MyWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		// Network images stay blocked during the load so text appears first; onPageFinished lifts
		// the block.
		webView.getSettings().setBlockNetworkImage(true);
		webView.loadUrl(url);
	}

	/**
	 * Opens the home activity and ignores its argument.
	 */
	public void toandroid(String date) {
		Intent intent = new Intent(this, HDHomeActivity.class);
		startActivity(intent);
	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.i("onPageFinished", url);
			progressBar.setVisibility(View.GONE);
			mallLableLayout.setVisibility(View.GONE);
			webView.getSettings().setBlockNetworkImage(false);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.i("onPageStarted", url);

			// A URL containing "bankunite" opens the result screen. The text after the last slash
			// becomes the order id, so ".../bankunite/12345" gives "12345", and the order type is
			// 2. super is skipped in this branch.
			if(url.contains("bankunite")){
	            String orderIdStr=url.substring(url.lastIndexOf("/")+1);
	            Intent intent = new Intent(GroupOnDetailActivity.this,UnionpayResultActivity.class);
	            intent.putExtra("orderId", orderIdStr);
	            intent.putExtra("orderType", 2);
	            startActivity(intent);
	        }else{
				super.onPageStarted(view, url, favicon);
	        }
		}
		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // On a "layerpay" URL the home activity starts and this one finishes; returning false
            // still lets the WebView load the URL itself.
            if (url.contains("layerpay")) {
            	//跳转到home并关闭当前页面
                startActivity(new Intent(GroupOnDetailActivity.this,HDHomeActivity.class));
                finish();
                return false;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
		
	}

}
