/*
 * Replaces the host layout's content with an inflated view that fills it, whose WebView loads the
 * user-agreement page from the configured store server.
 */
package com.mivilor.hd.center;

import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivilor.hd.R;
import com.mivilor.main.Config;

/**
 * 展示用户条款页面
 */
public class UserAgreement extends DefaultContentComponent {
	private WebView web;
	
	public UserAgreement(HDPersonalCenterActivity activity,
			LinearLayout ly) {
		super(activity, ly);
	}

	@Override
	protected void init() {
		// Clearing first keeps the agreement view as the only child of the shared container.
		ly.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.FILL_PARENT);

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.hd_useragreement, null);
        layout.findViewById(R.id.hd_maillorder_progressbar);
        ly.addView(layout, lp);
        web = (WebView)layout.findViewById(R.id.hd_useragreement_wv);
        // The address is plain HTTP, built from the configured host plus a fixed path.
        web.loadUrl("http://"+Config.THE_STORE_WAPSERVLET_IP+"/helpmore/10");
	}

	@Override
	protected void cancel() {
		
	}	

}
