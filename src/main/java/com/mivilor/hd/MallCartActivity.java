/*
 * Shows one web page in a WebView with back, forward and reload buttons, starting from the url
 * extra of the launching Intent. onCreate finds the views in initComps, wires the buttons in
 * initListeners and starts loading in initData, so those last two steps need the views that
 * initComps sets. Network images stay blocked until MyWebViewClient sees the first page finish,
 * which also hides the progress bar and the mall icon.
 */
package com.mivilor.hd;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mivilor.hd.groupon.module.GroupOnModule;
import com.mivilor.hd.util.Lg;
import com.mivilor.util.User;

/**
 * Activity that shows the page passed in the "url" extra in a WebView
 */
public class MallCartActivity extends MainActivity {

	private ImageView backWap;

	private ImageView forwordWap;

	private ImageView refreshWap;

	private RelativeLayout mallIcon;

	private WebView webView;
	
	private ProgressBar progressBar;
	
	private String url;

	private Long m_AreaId = GroupOnModule.getInstance().grouponAreaId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("url");
		// The layout is set and the views are looked up only for a non-empty url; the two calls
		// that follow use those views.
		if(url != null && !url.equals("")){
			initComps(url);
		}
		initListeners();
		initData();
	}

	/**
	 * initial the components in layout and crate some widgets
	 */
	private void initComps(String tempUrl) {
		setContentView(R.layout.hd_groupon_detail);
		
		progressBar = (ProgressBar) findViewById(R.id.hd_groupon_detail_progressbar);
		progressBar.setVisibility(View.VISIBLE);
		
		webView = (WebView) findViewById(R.id.hd_groupon_detail_webview);
		
		backWap = (ImageView) findViewById(R.id.hd_groupon_detail_left_imageview);
		
		forwordWap = (ImageView) findViewById(R.id.hd_groupon_detail_right_imageview);
		
		refreshWap = (ImageView) findViewById(R.id.hd_groupon_detail_refresh_imageview);
		
		mallIcon = (RelativeLayout) findViewById(R.id.hd_groupon_detail_mallicon_layout);
		
		if(User.token != null){
			url = tempUrl;
		}
		
		Lg.i(url);
	}

	private void initListeners() {
		backWap.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				webView.goBack();
			}
			
		});
		
		forwordWap.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				webView.goForward();
			}
			
		});
		
		refreshWap.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The bar shown here is hidden again by onPageFinished once the reload ends.
				progressBar.setVisibility(View.VISIBLE);
				webView.reload();
			}
			
		});
		
		// The title back button walks back through the WebView history and closes the screen only
		// when there is nothing left to go back to.
		mHdCommonTitleBackBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(webView.canGoBack()){
					webView.goBack();
				}else{
					finish();
				}
			}
			
		});
		
	}

	/**
	 * set up the webview client and settings, then load the url
	 */
	private void initData() {
		webView.setWebViewClient(new MyWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		// Page text loads first; onPageFinished turns images back on.
		webView.getSettings().setBlockNetworkImage(true);
		webView.loadUrl(url);
	}

	class MyWebViewClient extends WebViewClient {
		private MainActivity activity;

		public MyWebViewClient(MainActivity activity) {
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
			// Returns the default, so links keep loading inside this WebView.
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	/**
	 * Left empty; the views are looked up in initComps instead.
	 */
	@Override
	public void initViews() {

	}

}
