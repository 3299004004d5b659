/*
 * Base for slide-in keyword panels: a column holding a ListView and a 1px divider, placed just
 * past the right screen edge, with an optional full-screen shade behind it. initComps builds and
 * attaches the views, and initListeners makes a tap on the shade call hidden(). display and hidden
 * fade the shade in and out with Tween Engine timelines on AEngine.tweenManager. Subclasses supply
 * the list content and the slide motion. searchBefore resets the shared search parameters before a
 * new search.
 */
package com.mivilor.hd.keyword;

import android.graphics.Color;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Quart;

import com.mivilor.hd.BasicCompment;
import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.hd.util.LocalKeyWordUtil;
import com.mivilor.tween.AEngine;
import com.mivilor.tween.AView;

public abstract class DefaultKeywordCompnent extends BasicCompment{
	//--------------overall layout-----------
	protected RelativeLayout rootView;
	protected ImageView layout_bg;
	protected LinearLayout layout;
	protected int pWidth=0;
	protected RelativeLayout.LayoutParams lp,lp_bg;
	protected MainActivity activity;
	protected float animaTime;
	protected ListView keywordListView;
	protected KeywordCompnent.KeywordListener listener;
	protected AView aView,bgAView;
	protected boolean hasBg=false;
	protected BaseAdapter adapter;
	public LocalKeyWordUtil localKeyWordUtil;
	public boolean isHasBg() {
		return hasBg;
	}
	public void setHasBg(boolean hasBg) {
		this.hasBg = hasBg;
	}
	public DefaultKeywordCompnent(MainActivity activity,boolean hasBg) {
		this.activity = activity;
		// Panel width is 5/21 of the screen width, e.g. 1050px gives 250px; integer division drops
		// any remainder.
		pWidth=activity.metrics.widthPixels*5/21;
		localKeyWordUtil=new LocalKeyWordUtil(activity);
		this.hasBg=hasBg;
	}
	@Override
	protected void initComps() {
	
		keywordListView=new ListView(activity);
		// One pixel narrower than the panel so that the list and the 1px divider together fill
		// pWidth.
		keywordListView.setLayoutParams(new LinearLayout.LayoutParams(pWidth-1, LinearLayout.LayoutParams.MATCH_PARENT,1));
		animaTime=0.4f;
		rootView = (RelativeLayout) activity.getRootView(activity);
		layout_bg = new ImageView(activity);
		layout = new LinearLayout(activity);
		lp = new RelativeLayout.LayoutParams(pWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp_bg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		// The shade starts 53dp below the top, the same top margin the panel gets, so the strip
		// above both stays uncovered.
		lp_bg.setMargins(0, activity.dip2px(activity, 53f), 0, 0);
		// A left margin equal to the screen width puts the panel just off the right edge. The
		// tweens slide it into view. The right margin of minus its width keeps its width there.
		lp.setMargins(activity.metrics.widthPixels, activity.dip2px(activity, 53f), -pWidth, 0);
		layout.setLayoutParams(lp);
		layout_bg.setLayoutParams(lp_bg);
		
		layout.setBackgroundColor(Color.parseColor("#fcfcfc"));
		layout_bg.setImageResource(R.drawable.shade_bg);

		aView = new AView(layout);
		bgAView = new AView(layout_bg);

		layout.setOrientation(LinearLayout.HORIZONTAL);

		keywordListView.setPadding(5, 0, 5, 0);
		layout.addView(keywordListView);
		TextView line=new TextView(activity);
		line.setLayoutParams(new LinearLayout.LayoutParams(1,LinearLayout.LayoutParams.MATCH_PARENT,1));
		line.setBackgroundColor(Color.parseColor("#66999999"));
		layout.addView(line);
		// Without hasBg the shade is never attached, yet it is still created, made clickable and
		// animated by display and hidden.
		if(hasBg)
			rootView.addView(layout_bg);
		
		// A clickable shade consumes taps, so views beneath it do not receive them.
		layout_bg.setClickable(true);
		rootView.addView(layout);
		layout.setClickable(true);
		// The shade starts transparent and gone; display makes it visible before fading it in.
		layout_bg.setAlpha(0);
		layout_bg.setVisibility(View.GONE);

	}

	@Override
	protected void initListeners() {
		layout_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidden();
			}
		});

	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void cancel() {
		
	}

	public abstract void addHiddenListerner(KeywordCompnent.KeywordListener listener);

	/**
	 * The shade is made visible first so the alpha fade up to 255 can be seen; the panel itself is
	 * not moved here.
	 */
	public void display(){
		layout_bg.setVisibility(View.VISIBLE);
		// tween type 4 animates the background alpha
		Timeline.createSequence()
		.beginParallel()
		.push(Tween.to(bgAView, AView.ALPHA, animaTime).setCallback(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {

			}
		}).ease(Quart.OUT).target(255f))
		.end()
		.start(AEngine.tweenManager);
	}

	/**
	 * Fades the shade to 0 and sets it GONE only from the tween's completion callback, so it stays
	 * on screen, still taking taps, while the fade runs.
	 */
	public void hidden(){
		Timeline.createSequence()
		.beginParallel()
		.push(Tween.to(bgAView, AView.ALPHA, animaTime).setCallback(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				layout_bg.setVisibility(View.GONE);
			}
		}).ease(Quart.OUT).target(0f))
		.end()
		.start(AEngine.tweenManager);
	}
	/**
	 * backupVo runs before clearParamsAll so the previous parameters are saved before being wiped;
	 * callers set the new keyword afterwards.
	 */
	public void searchBefore(){
		HDProductModule.getInstance().searchParam.backupVo();
		HDProductModule.getInstance().searchParam.clearParamsAll();
	}
}
