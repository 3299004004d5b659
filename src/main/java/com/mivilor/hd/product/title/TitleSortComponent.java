/*
 * Runs the product list's four sort tabs. Each tab's click resets paging to page 1 and writes a
 * sort code into the shared search parameters: 1, 2 and 5 for three of the tabs, and 3 or 4 for
 * price, which toggles. It then sets ProductDisplayParam.clearProduct and reloads through
 * activity.initData. The tapped tab's label turns red and the others black, their icons are reset,
 * and a highlight view is tweened toward the tapped tab. initComps must run before any tab is
 * tapped, because the tweens animate bgAView.
 */
package com.mivilor.hd.product.title;

import android.graphics.Color;
import android.view.View;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quart;

import com.mivilor.hd.BasicCompment;
import com.mivilor.hd.R;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.tween.AEngine;
import com.mivilor.tween.AView;

public class TitleSortComponent extends BasicCompment{
	
	protected HDProductTitleActivity activity;
	/**
	 * Tween wrapper around the activity's sort background, created once and reused by every tab's
	 * animation.
	 */
	private AView bgAView;
	public TitleSortComponent(HDProductTitleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void initComps() {
		bgAView = new AView(activity.mHdProductSortbg);
		
	}

	@Override
	protected void initListeners() {
		activity.mHdProductSortMorenTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				// The progress indicator is shown before the reload is started.
				activity.showProgress();
				HDProductModule.getInstance().searchParam.currentPage = 1;
				HDProductModule.getInstance().searchParam.vo.setSortType(1);
				ProductDisplayParam.clearProduct = true;
				activity.initData();
				activity.mHdProductSortMorenTv.setTextColor(Color.parseColor("#ff0000"));
				activity.mHdProductSortSalesvolumeTv.setTextColor(Color.parseColor("#000000"));
				activity.mHdProductSortPriceTv.setTextColor(Color.parseColor("#000000"));
				activity.mHdProductSortAssesTv.setTextColor(Color.parseColor("#000000"));
				activity.mHdProductSortSalesvolumeIv.setImageResource(R.drawable.sort_icon_normal);
				activity.mHdProductSortAssesIv.setImageResource(R.drawable.sort_icon_normal);
				activity.mHdProductSortPriceIv.setImageResource(R.drawable.sort_price_normal);
				// Screen position of the tapped tab; only the x coordinate, location[0], is used
				// below.
				int[] location = new int[2];
				activity.mHdProductSortMorenTv.getLocationOnScreen(location);
				
				// Slides the background over 0.7 with Quart.OUT easing to the tab's x minus half
				// the screen width. For example, a tab at x 810 on a 1080-pixel screen gives a
				// target of 810 − 540 = 270.
				Timeline.createSequence()
			      .beginParallel()
			        .push(Tween.to(bgAView, AView.X, 0.7f).ease(Quart.OUT).target(location[0]-activity.metrics.widthPixels/2))
			      .end()
			    .start(AEngine.tweenManager);	
			}
		});
		
		activity.mHdProductSortSalesvolumeTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.showProgress();
				HDProductModule.getInstance().searchParam.currentPage = 1;
				HDProductModule.getInstance().searchParam.vo.setSortType(2);
				ProductDisplayParam.clearProduct = true;
				activity.initData();
				activity.mHdProductSortMorenTv.setTextColor(Color.parseColor("#000000"));
				activity.mHdProductSortSalesvolumeTv.setTextColor(Color.parseColor("#ff0000"));
				activity.mHdProductSortPriceTv.setTextColor(Color.parseColor("#000000"));
				activity.mHdProductSortAssesTv.setTextColor(Color.parseColor("#000000"));
				activity.mHdProductSortSalesvolumeIv.setImageResource(R.drawable.sort_icon_pressed);
				activity.mHdProductSortAssesIv.setImageResource(R.drawable.sort_icon_normal);
				activity.mHdProductSortPriceIv.setImageResource(R.drawable.sort_price_normal);
				int[] location = new int[2];
				// The sales tab measures its surrounding layout rather than its label, as do the
				// price and asses tabs below.
				activity.salesvolumeLayout.getLocationOnScreen(location);
				
				Timeline.createSequence()
			      .beginParallel()
			        .push(Tween.to(bgAView, AView.X, 0.7f).ease(Quart.OUT).target(location[0]-activity.metrics.widthPixels/2))
			      .end()
			    .start(AEngine.tweenManager);	
			}
		});
		
		activity.mHdProductSortPriceTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.showProgress();
				HDProductModule.getInstance().searchParam.currentPage = 1;
				// Flips between the two price codes: the first tap from any other sort gives 3
				// with the up arrow, the next gives 4 with the down arrow, and a third gives 3
				// again.
				if (HDProductModule.getInstance().searchParam!=null&&HDProductModule.getInstance().searchParam.vo !=null
						&& HDProductModule.getInstance().searchParam.vo.getSortType() == 3) {
					HDProductModule.getInstance().searchParam.vo.setSortType(4);
					activity.mHdProductSortPriceIv.setImageResource(R.drawable.sort_price_down);
				} else {
					HDProductModule.getInstance().searchParam.vo.setSortType(3);
					activity.mHdProductSortPriceIv.setImageResource(R.drawable.sort_price_up);
				}
				// Set after the sort code so the reload started next picks up the new order.
				ProductDisplayParam.clearProduct = true;
				activity.initData();
				activity.mHdProductSortMorenTv.setTextColor(Color.parseColor("#000000"));
				activity.mHdProductSortSalesvolumeTv.setTextColor(Color.parseColor("#000000"));
				activity.mHdProductSortPriceTv.setTextColor(Color.parseColor("#ff0000"));
				activity.mHdProductSortAssesTv.setTextColor(Color.parseColor("#000000"));
				activity.mHdProductSortSalesvolumeIv.setImageResource(R.drawable.sort_icon_normal);
				activity.mHdProductSortAssesIv.setImageResource(R.drawable.sort_icon_normal);
				
				int[] location = new int[2];
				activity.priceLayout.getLocationOnScreen(location);
				
				Timeline.createSequence()
			      .beginParallel()
			        .push(Tween.to(bgAView, AView.X, 0.7f).ease(Quart.OUT).target(location[0]-activity.metrics.widthPixels/2))
			      .end()
			    .start(AEngine.tweenManager);
			}
		});
		
		activity.mHdProductSortAssesTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.showProgress();
				HDProductModule.getInstance().searchParam.currentPage = 1;
				// Code 5 selects the asses sort, and its icon switches to the pressed state.
				HDProductModule.getInstance().searchParam.vo.setSortType(5);
				ProductDisplayParam.clearProduct = true;
				activity.initData();
				activity.mHdProductSortMorenTv.setTextColor(Color.parseColor("#000000"));
				activity.mHdProductSortSalesvolumeTv.setTextColor(Color.parseColor("#000000"));
				activity.mHdProductSortPriceTv.setTextColor(Color.parseColor("#000000"));
				activity.mHdProductSortAssesTv.setTextColor(Color.parseColor("#ff0000"));
				activity.mHdProductSortSalesvolumeIv.setImageResource(R.drawable.sort_icon_normal);
				activity.mHdProductSortAssesIv.setImageResource(R.drawable.sort_icon_pressed);
				activity.mHdProductSortPriceIv.setImageResource(R.drawable.sort_price_normal);
				int[] location = new int[2];
				activity.assesLayout.getLocationOnScreen(location);
				
				Timeline.createSequence()
			      .beginParallel()
			        .push(Tween.to(bgAView, AView.X, 0.7f).ease(Quart.OUT).target(location[0]-activity.metrics.widthPixels/2))
			      .end()
			    .start(AEngine.tweenManager);
			}
		});
	}

	@Override
	protected void initData() {
		
	}

	/**
	 * Left empty because this component starts no requests of its own.
	 */
	@Override
	public void cancel() {
		
	}

}
