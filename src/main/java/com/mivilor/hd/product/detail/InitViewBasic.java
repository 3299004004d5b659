/*
 * Base class for one product detail panel inside HDProductDetailActivity. It binds the panel's
 * views, sizes them from the screen metrics, and coordinates touch handling so the inner
 * scrollers, the web view and the outer scroll view take turns scrolling. It also loads product
 * data through MainAsyncTask calls, each of which fills its own group of views in its callback.
 * The constructor runs initView, then initListener, then the subclass's initData.
 * asyncProductDetail chains into flushview and then asyncProductIntroduce. A polling thread
 * started after each touch release decides whether the compact name/price bar slides in or out.
 * Shared state lives in the activity, the HDProductModule singleton and the static User fields.
 */
package com.mivilor.hd.product.detail;

import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Quart;

import com.mivilor.hd.R;
import com.mivilor.hd.product.adapter.HDProductGridViewAdapter;
import com.mivilor.hd.product.detail.adapter.HDProductDetailPromotionGridViewAdapter;
import com.mivilor.hd.product.detail.adapter.SimilarRecommendAdapter;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.hd.util.Lg;
import com.mivilor.hd.util.RecentlyBrowseUtil;
import com.mivilor.main.Config;
import com.mivilor.net.DBHelper;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.tween.AEngine;
import com.mivilor.tween.AView;
import com.mivilor.util.User;
import com.mivilor.util.Util;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.product.MobilePromotionVO;
import com.prinevo.mobile.vo.product.ProductExperienceVO;
import com.prinevo.mobile.vo.product.ProductRatingVO;
import com.prinevo.mobile.vo.product.ProductVO;
import com.prinevo.mobile.vo.promotion.MobilePromotion;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Subclasses supply initData and flush. This class owns the view references, the animation
 * wrappers and the async tasks, and cancel stops those tasks when the panel is discarded.
 */
public abstract class InitViewBasic implements View.OnClickListener {
	protected static final String FLUSH_VIEW = "INITVIEWBASIC_FLUSH_VIEW";

	/**
	 * Loop flag for checkScrollViewRunnable. The UI thread sets it true on each touch release, and
	 * the polling thread clears it once scrolling has settled. It is volatile because both threads
	 * read and write it.
	 */
	protected volatile boolean isDone = true;
	/**
	 * True while the compact bar is shown or sliding in. The polling thread's posted check reads
	 * it so it does not re-run the same slide animation.
	 */
	protected boolean isShowSmallView = false;
	private LayoutInflater inflater = null;
	/**
	 * Thumbnail and big-image sizes in pixels. They are computed once in initView from the screen
	 * metrics and later used when thumbnails are built.
	 */
	protected int smallImgWidth = 0;
	protected int smallImgHeight = 0;
	protected int bigImgWidth = 0;
	protected int bigImgHeight = 0;
	protected int btnWidth = 0;
	/**
	 * Records whether the last promotion lookup found gifts or redemptions. The flag set depends
	 * on whether asyncProductSalesDetail was called with "InitView1" or with any other tag.
	 */
	protected boolean isHaveSaleView1 = false;
	protected boolean isHaveSaleView2 = false;
	/**
	 * Counts promotion callbacks for the "InitView1" tag. Only the first such callback (value 0)
	 * takes the summary-only path, and later ones build the full promotion panels.
	 */
	private int initNum = 0;
	protected View view;
	protected HDProductDetailActivity activity;
	/**
	 * Tween wrapper around view2. showOrHideView animates its X position.
	 */
	protected AView aView2;
	protected View view2;
	protected RelativeLayout detailLayout;
	protected ImageView detailBigImg;
	/**
	 * Holds the most recently created thumbnail. smallImgOnClick attaches a click handler only
	 * when it is passed this same instance.
	 */
	private ImageView detailSmallImg;
	protected LinearLayout detailSmallImgScroll;
	protected HorizontalScrollView detailSmallImgHScrollView;
	protected TextView productName;
	protected LinearLayout starsLayout;
	protected FrameLayout frameLayout;
	protected ImageView addToCart;
	protected Button addToCartNoBtn;
	protected ImageView addToFavorite;
	protected TextView price;
	protected ImageView productDetailImage1;
	protected ImageView productDetailImage2;
	protected ImageView productDetailImage3;
	protected ImageView productDetailImage4;
	protected LinearLayout productDetailLinear1;
	protected LinearLayout productDetailLinear2;
	protected LinearLayout productDetailLinear3;
	protected LinearLayout productDetailLinear4;
	protected TextView productDetailText1;
	protected TextView productDetailText2;
	protected TextView productDetailText3;
	protected TextView productDetailText4;
	protected TextView context;
	protected TextView review;
	protected LinearLayout sPinjia;
	protected ScrollView scrollView;
	protected RelativeLayout smallLayout;
	protected Button smallViewAddCart;
	protected Button smallViewCannotCart;
	protected TextView smallViewName;
	protected TextView smallViewPrice;
	protected WebView webView;
	protected ScrollView similarRecommendGridViewSC;
	protected GridView similarRecommendGridView;
	/**
	 * The recommendation list last handed to the grid adapter. It is replaced on each
	 * initInterestedViews call.
	 */
	protected List<ProductVO> similarList;
	protected ProgressBar progressBar;
	protected LinearLayout linearLayout;
	protected EditText countEdit;

	/**
	 * Scroll positions sampled by the polling thread 100 ms apart. Equal consecutive samples mean
	 * scrolling has stopped. They are volatile because the UI thread starts the thread that writes
	 * them.
	 */
	protected volatile int preY;
	protected volatile int nowY;
	protected Button addCountBtn;
	protected Button subCountBtn;
	protected ProgressBar raisalProgressBarA;
	protected ProgressBar raisalProgressBarB;
	protected ProgressBar raisalProgressBarC;
	protected TextView raisalTextViewA;
	protected TextView raisalTextViewB;
	protected TextView raisalTextViewC;
	protected TextView raisalTextView1;
	protected TextView raisalTextView2;
	protected LinearLayout raisalLayout;
	private HDProductGridViewAdapter gridViewAdapter;
	private SimilarRecommendAdapter similarAdater;
	protected ImageView salesTiltleImage;
	protected TextView salesContent;
	protected TextView salesDetailDescribe;
	protected ImageView giftTiltleImage;
	protected TextView giftContent;
	protected RelativeLayout salesLayout;
	protected RelativeLayout giftLayout;
	protected RelativeLayout relativelayout;
	protected ScrollView relativelayoutSC;
	protected ScrollView salesDetailGridViewSC;
	protected LinearLayout salesDetailContentIncludeLinear;
	/**
	 * Whether view2 is currently slid in. showOrHideView toggles it.
	 */
	protected boolean isShowV2 = false;
	/**
	 * Tween wrapper whose SCROLL_Y property drives the outer scroll view when a nested scroller
	 * returns it to the top.
	 */
	protected AView scrollAView;
	protected AView aViewSmall;
	protected AView btn4AView;
	/**
	 * Never assigned in this class, so it must be set before showOrHideView runs, because that
	 * method changes its visibility in both branches.
	 */
	public TextView closeBtn;

	/**
	 * Optional receiver for taps on products in the promotion grids. Clicks are ignored while it
	 * is null.
	 */
	protected SaleListener saleListener;
	protected RecentlyBrowseUtil recentlyBrowseUtil;

	private static int[] sIconArray = {
			R.drawable.cate_0_2x,
			R.drawable.cate_1_2x,
			R.drawable.cate_2_2x,
			R.drawable.cate_3_2x,
			R.drawable.cate_4_2x,
			R.drawable.cate_5_2x,
			R.drawable.cate_6_2x,
			R.drawable.cate_7_2x,
			R.drawable.cate_8_2x,
			R.drawable.cate_9_2x,
			R.drawable.cate_10_2x
	};

	/**
	 * The three init steps run in a fixed order: views must be bound before listeners attach to
	 * them, and initData may use both. initData runs inside this super constructor, so field
	 * initialisers declared in a subclass have not run yet when it is called.
	 */
	public InitViewBasic(View view, HDProductDetailActivity activity, View view2) {
		this.view = view;
		this.activity = activity;
		aView2 = new AView(view2);
		this.view2 = view2;
		recentlyBrowseUtil = new RecentlyBrowseUtil(activity);
		initView();
		initListener();
		initData();
	}

	/**
	 * Looks up every view from the panel layout and derives pixel sizes from activity.metrics and
	 * activity.dip2px. It also picks the buy or cannot-buy buttons from the product selected in
	 * HDProductModule.
	 */
	private void initView() {
		inflater = activity.getLayoutInflater();
		progressBar = (ProgressBar) view
				.findViewById(R.id.hd_product_detail_public_progress);
		productDetailLinear1 = (LinearLayout) view
				.findViewById(R.id.hd_product_detail_one_1inear);
		productDetailLinear2 = (LinearLayout) view
				.findViewById(R.id.hd_product_detail_two_1inear);
		productDetailLinear3 = (LinearLayout) view
				.findViewById(R.id.hd_product_detail_three_1inear);
		productDetailLinear4 = (LinearLayout) view
				.findViewById(R.id.hd_product_detail_four_1inear);
		productDetailText1 = (TextView) view
				.findViewById(R.id.hd_product_detail_one_tv);
		productDetailText2 = (TextView) view
				.findViewById(R.id.hd_product_detail_two_tv);
		productDetailText3 = (TextView) view
				.findViewById(R.id.hd_product_detail_three_tv);
		productDetailText4 = (TextView) view
				.findViewById(R.id.hd_product_detail_four_tv);
		productDetailImage1 = (ImageView) view
				.findViewById(R.id.hd_product_detail_one_iv);
		productDetailImage2 = (ImageView) view
				.findViewById(R.id.hd_product_detail_two_iv);
		productDetailImage3 = (ImageView) view
				.findViewById(R.id.hd_product_detail_three_iv);
		productDetailImage4 = (ImageView) view
				.findViewById(R.id.hd_product_detail_four_iv);
		addToCart = (ImageView) view
				.findViewById(R.id.hd_product_detail_public_detail_addtocart_btn);
		addToCartNoBtn = (Button) view
				.findViewById(R.id.hd_product_detail_public_detail_nocanbuy_btn);
		addToFavorite = (ImageView) view
				.findViewById(R.id.hd_product_detail_public_detail_addtofavrate_btn);
		salesLayout = (RelativeLayout) view
				.findViewById(R.id.hd_product_detail_huan_layout);
		salesTiltleImage = (ImageView) view
				.findViewById(R.id.hd_product_detail_sales_iv);
		salesContent = (TextView) view
				.findViewById(R.id.hd_product_detail_huan_content_tv);
		giftLayout = (RelativeLayout) view
				.findViewById(R.id.hd_product_detail_gift_relative);
		giftTiltleImage = (ImageView) view
				.findViewById(R.id.hd_product_detail_gift_iv);
		giftContent = (TextView) view
				.findViewById(R.id.hd_product_detail_gift_content_tv);
		sPinjia = (LinearLayout) view
				.findViewById(R.id.hd_product_detail_public_pinjia);
		price = (TextView) view.findViewById(R.id.hd_product_detail_public_price);
		review = (TextView) view.findViewById(R.id.hd_product_detail_public_review);
		context = (TextView) view.findViewById(R.id.hd_product_detail_public_content);
		linearLayout = (LinearLayout) view.findViewById(R.id.hd_product_detail_public_linearlayout);
		// Makes the content column roughly two screens tall. For example, with a height of 800 px
		// and dp values converting one-to-one, it is (800 - 95) * 2 - 120 = 1290. getScrollViewBar
		// uses this height as the base for its visible-area calculation.
		linearLayout.getLayoutParams().height = (activity.metrics.heightPixels - activity.dip2px(activity, 95)) * 2
				- activity.dip2px(activity, 120);
		frameLayout = (FrameLayout) view.findViewById(R.id.hd_product_detail_public_framelayout);
		// The frame sits 255 dp short of the screen height, so 800 px becomes 545 when dp converts
		// one-to-one.
		frameLayout.getLayoutParams().height = activity.metrics.heightPixels - activity.dip2px(activity, 255);
		webView = (WebView) view.findViewById(R.id.hd_product_detail_public_webview);
		relativelayoutSC = (ScrollView) view.findViewById(R.id.hd_product_detail_public_relativelayout_sc);
		relativelayout = (RelativeLayout) view.findViewById(R.id.hd_product_detail_public_relativelayout);
		salesDetailGridViewSC = (ScrollView) view.findViewById(R.id.hd_product_detail_sales_sc);
		similarRecommendGridViewSC = (ScrollView) view.findViewById(R.id.hd_pro_interested_gridView_sc);
		similarRecommendGridView = (GridView) view.findViewById(R.id.hd_pro_interested_gridView);

		scrollView = (ScrollView) view.findViewById(R.id.hd_product_detail_public_scrollview);
		smallLayout = (RelativeLayout) view.findViewById(R.id.hd_product_detail_public_effectview);
		aViewSmall = new AView(smallLayout);
		smallViewName = (TextView) view.findViewById(R.id.hd_product_detail_public_effectview_name);
		smallViewPrice = (TextView) view.findViewById(R.id.hd_product_detail_public_effectview_price);
		smallViewAddCart = (Button) view.findViewById(R.id.hd_product_detail_public_effectview_addcart);
		smallViewCannotCart = (Button) view.findViewById(R.id.hd_product_detail_public_effectview_cannotbuy_btn);
		detailLayout = (RelativeLayout) view.findViewById(R.id.hd_product_detail_public_detail_relativelayout);
		// The detail block fills the screen less 155 dp. getScrollViewBar subtracts this height
		// from the column height.
		detailLayout.getLayoutParams().height = activity.metrics.heightPixels - activity.dip2px(activity, 155);
		detailBigImg = (ImageView) view.findViewById(R.id.hd_product_detail_public_big_img);
		detailSmallImgScroll = (LinearLayout) view.findViewById(R.id.hd_product_detail_public_small_img_linear);
		detailSmallImgHScrollView = (HorizontalScrollView) view
				.findViewById(R.id.hd_product_detail_public_small_img);
		// The thumbnail strip takes a third of the width and each thumbnail a sixth, so a width of
		// 1280 gives 426 and 213.
		detailSmallImgHScrollView.getLayoutParams().width = activity.metrics.widthPixels / 3;
		smallImgWidth = activity.metrics.widthPixels / 6;
		// Shifting right by 2 divides by four and rounds down. A height of 800 less 135 gives 665
		// >> 2 = 166.
		smallImgHeight = (activity.metrics.heightPixels - activity.dip2px(activity, 135)) >> 2;
		detailSmallImgScroll.getLayoutParams().height = (activity.metrics.heightPixels - activity.dip2px(activity, 135)) >> 2;
		bigImgWidth = activity.metrics.widthPixels / 3;
		// The division happens before the doubling, so 665 / 3 = 221 (integer), then 221 * 2 - 40
		// = 402 when dp converts one-to-one.
		bigImgHeight = (activity.metrics.heightPixels - activity.dip2px(activity, 135)) / 3 * 2
				- activity.dip2px(activity, 40);
		detailBigImg.getLayoutParams().width = bigImgWidth;
		detailBigImg.getLayoutParams().height = bigImgHeight;
		productName = (TextView) view.findViewById(R.id.hd_product_detail_public_detail_name);
		starsLayout = (LinearLayout) view.findViewById(R.id.hd_product_detail_public_detail_star_layout);
		addCountBtn = (Button) view.findViewById(R.id.hd_product_detail_public_detail_addcart_btn);
		subCountBtn = (Button) view.findViewById(R.id.hd_product_detail_public_detail_subcart_btn);
		countEdit = (EditText) view.findViewById(R.id.hd_product_detail_public_detail_count_edit);
		raisalTextView1 = (TextView) view.findViewById(R.id.hd_product_detail_public_raisal_text1);
		raisalTextView2 = (TextView) view.findViewById(R.id.hd_product_detail_public_raisal_text3);
		raisalTextViewA = (TextView) view.findViewById(R.id.hd_product_detail_public_raisal_text7);
		raisalTextViewB = (TextView) view.findViewById(R.id.hd_product_detail_public_raisal_text8);
		raisalTextViewC = (TextView) view.findViewById(R.id.hd_product_detail_public_raisal_text9);
		raisalProgressBarA = (ProgressBar) view.findViewById(R.id.hd_product_detail_public_raisal_progress1);
		raisalProgressBarB = (ProgressBar) view.findViewById(R.id.hd_product_detail_public_raisal_progress2);
		raisalProgressBarC = (ProgressBar) view.findViewById(R.id.hd_product_detail_public_raisal_progress3);
		raisalLayout = (LinearLayout) view.findViewById(R.id.hd_product_detail_public_raisal_linearlayout);

		salesDetailContentIncludeLinear = (LinearLayout) view
				.findViewById(R.id.hd_product_detail_sales_contentInclude_linear);
		salesDetailDescribe = (TextView) view.findViewById(R.id.hd_product_detail_sales_describe);
		// A missing selected product counts as not buyable. Both the main and the compact bar then
		// show only the cannot-buy button.
		if (HDProductModule.getInstance().view1SelectProductVO != null
				&& HDProductModule.getInstance().view1SelectProductVO.getCanBuy()) {
			addToCart.setVisibility(View.VISIBLE);
			addToCartNoBtn.setVisibility(View.GONE);
			smallViewAddCart.setVisibility(View.VISIBLE);
			smallViewCannotCart.setVisibility(View.GONE);
		} else {
			addToCart.setVisibility(View.GONE);
			addToCartNoBtn.setVisibility(View.VISIBLE);
			smallViewAddCart.setVisibility(View.GONE);
			smallViewCannotCart.setVisibility(View.VISIBLE);
		}
		// Created after scrollView is bound, because the wrapper needs the live view.
		scrollAView = new AView(scrollView);

	}

	/**
	 * Attaches click handlers and the touch listeners that decide whether a touch scrolls an inner
	 * pane or the outer scroll view. It also configures how the web view scales its content.
	 */
	private void initListener() {
		productDetailLinear1.setOnClickListener(this);
		productDetailLinear2.setOnClickListener(this);
		productDetailLinear3.setOnClickListener(this);
		productDetailLinear4.setOnClickListener(this);
		// The tab rows start out unclickable. The promotion callback in asyncProductSalesDetail
		// enables them once a non-null result arrives.
		productDetailLinear1.setClickable(false);
		productDetailLinear2.setClickable(false);
		productDetailLinear3.setClickable(false);
		productDetailLinear4.setClickable(false);
		detailLayout.setOnClickListener(this);
		sPinjia.setOnClickListener(this);
		salesLayout.setOnClickListener(this);
		giftLayout.setOnClickListener(this);

		addToCart.setOnClickListener(this);
		addToFavorite.setOnClickListener(this);
		smallViewAddCart.setOnClickListener(this);

		// On each release, this re-arms the polling flag and starts a fresh thread that waits for
		// the scroll to settle. Any touch also closes the left navigation if it is open. Returning
		// false leaves the event to the scroll view's own handling.
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					isDone = true;
					new Thread(checkScrollViewRunnable).start();
				}
				if (activity.isLeftNavigationDisplay()) {
					activity.setLeftNavigationHiden();
				}
				return false;
			}
		});

		webView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// The web view's own vertical offset. It is read before the action is checked, so
				// the top test on release uses the position at that moment.
				int WebTop = webView.getScrollY();

				if (event.getAction() == MotionEvent.ACTION_UP) {

					scrollView.requestDisallowInterceptTouchEvent(false);

					if (WebTop == 0) {
						hideSmallView();

						// Sets the wrapper to the current scrollY first so the 0.7 s ease-out
						// starts from where the outer view really is, then animates it to 0, which
						// brings the panel back to the top.
						Timeline.createSequence()
								.push(Tween.set(
										scrollAView,
										AView.SCROLL_Y)
										.target(scrollView
												.getScrollY()))
								.beginParallel()
								.push(Tween.to(scrollAView,
										AView.SCROLL_Y, 0.7f)
										.ease(Quart.OUT).target(
												0))
								.end().start(AEngine.tweenManager);

					}
				} else {
					// While the finger is down or moving, the outer scroll view is told not to
					// intercept, so the web view receives the drag itself.
					scrollView.requestDisallowInterceptTouchEvent(true);
				}

				return false;
			}
		});

		relativelayoutSC.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				int ScrollTop = relativelayoutSC.getScrollY();

				// Only content taller than the visible area (see getScrollViewBar) gives the outer
				// view back control on release. For shorter content, even a release takes the else
				// branch and keeps interception disabled.
				if (event.getAction() == MotionEvent.ACTION_UP && getScrollViewBar(relativelayout)) {

					scrollView.requestDisallowInterceptTouchEvent(false);

					if (ScrollTop == 0) {
						hideSmallView();

						Timeline.createSequence()
								.push(Tween.set(
										scrollAView,
										AView.SCROLL_Y)
										.target(scrollView
												.getScrollY()))
								.beginParallel()
								.push(Tween.to(scrollAView,
										AView.SCROLL_Y, 0.7f)
										.ease(Quart.OUT).target(
												0)).end()
								.start(AEngine.tweenManager);

					}
				} else {
					scrollView.requestDisallowInterceptTouchEvent(true);
				}

				return false;
			}
		});

		// Same rule as the pane above, applied to the promotion panels. The height test uses their
		// container salesDetailContentIncludeLinear.
		salesDetailGridViewSC.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				int GridViewTop = salesDetailGridViewSC.getScrollY();

				if (event.getAction() == MotionEvent.ACTION_UP
						&& getScrollViewBar(salesDetailContentIncludeLinear)) {

					scrollView.requestDisallowInterceptTouchEvent(false);

					if (GridViewTop == 0) {
						hideSmallView();

						Timeline.createSequence()
								.push(Tween.set(
										scrollAView,
										AView.SCROLL_Y)
										.target(scrollView
												.getScrollY()))
								.beginParallel()
								.push(Tween.to(scrollAView,
										AView.SCROLL_Y, 0.7f)
										.ease(Quart.OUT).target(
												0)).end()
								.start(AEngine.tweenManager);

					}
				} else {
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

		// Same rule for the recommendation pane, measured against the grid inside it.
		similarRecommendGridViewSC.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				int GridViewTop = similarRecommendGridViewSC.getScrollY();

				if (event.getAction() == MotionEvent.ACTION_UP
						&& getScrollViewBar(similarRecommendGridView)) {

					scrollView.requestDisallowInterceptTouchEvent(false);

					if (GridViewTop == 0) {

						hideSmallView();
						Timeline.createSequence()
								.push(Tween.set(
										scrollAView,
										AView.SCROLL_Y)
										.target(scrollView
												.getScrollY()))
								.beginParallel()
								.push(Tween.to(scrollAView,
										AView.SCROLL_Y, 0.7f)
										.ease(Quart.OUT).target(
												0)).end()
								.start(AEngine.tweenManager);

					}
				} else {
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

		// The grid inside the recommendation pane holds off the outer scroll view until release,
		// like the promotion grids do.
		similarRecommendGridView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					scrollView.requestDisallowInterceptTouchEvent(false);
				} else {
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

		// Lays the page out at its own width and then zooms out to fit, so wide description HTML
		// is shown whole.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		addCountBtn.setOnClickListener(this);
		subCountBtn.setOnClickListener(this);
	}

	/**
	 * Returns true when the given view's measured height exceeds the space left below the detail
	 * block. When dp converts one-to-one, that space works out to screen height minus 195, so 605
	 * px on an 800 px screen. It depends on the heights set in initView.
	 */
	private boolean getScrollViewBar(View view) {
		int showHeight = linearLayout.getLayoutParams().height
				- detailLayout.getLayoutParams().height - activity.dip2px(activity, 40);
		if (view.getMeasuredHeight() > showHeight)
			return true;
		else
			return false;
	}

	/**
	 * Subclass hook called last from the constructor, after all views and listeners are ready.
	 */
	protected abstract void initData();

	/**
	 * Resets the tab area to the description tab: the three other panes are hidden, the web view
	 * is shown, and the first tab gets its selected background, red text and icon.
	 */
	protected void flushview() {
		relativelayoutSC.setVisibility(View.GONE);
		salesDetailGridViewSC.setVisibility(View.GONE);
		similarRecommendGridViewSC.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		productDetailLinear1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pdtabnormal_selected));
		productDetailText1.setTextColor(Color.parseColor("#cc0000"));
		productDetailImage1.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabprofileselected));
	}

	/**
	 * Subclass hook to refresh the panel's content.
	 */
	public abstract void flush();

	/**
	 * Runs on a worker thread. Every 100 ms it samples the outer scrollY until two samples match,
	 * then hands one visibility check to the UI thread and stops. For example, samples 300, 340,
	 * 340 trigger the check on the third sample.
	 */
	protected Runnable checkScrollViewRunnable = new Runnable() {
		public void run() {
			try {
				while (isDone) {
					Thread.sleep(100);
					nowY = scrollView.getScrollY();
					// preY starts at 0, so a view that is already at rest at the top matches on
					// the first sample.
					if (nowY == preY) {

						// The animation calls are posted to the scroll view so they run on the UI
						// thread, not on this worker.
						scrollView.post(new Runnable() {
							public void run() {
								// Once the page has scrolled at least the compact bar's height,
								// the bar slides in; above that it slides out. The isShowSmallView
								// checks stop a repeat of the same animation.
								if (scrollView.getScrollY() >= smallLayout
										.getMeasuredHeight()) {

									if (!isShowSmallView) {
										showSmallView();
									}

								} else {

									if (isShowSmallView) {
										hideSmallView();
									}
								}
							}
						});
						// Clearing the flag ends the loop after this sample. A new thread is
						// started on the next touch release.
						isDone = false;
					}
					// The current sample becomes the baseline for the next comparison 100 ms
					// later.
					preY = nowY;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 添加推荐列表
	 */
	private void initInterestedViews(Page<ProductVO> pageInterested) {

		// Fills the recommendation grid. The grid is given a fixed height of one 245 dp row per
		// four items, so the outer scroll view can hold it without the grid scrolling on its own.
		int num = 0;
		similarList = pageInterested.getObjList();

		if (similarList != null) {
			int listSize = similarList.size();

			if (listSize != 0) {
				// Row count rounded up: 8 items give 2 rows, 9 items give 3. A null or empty list
				// leaves 0, which collapses the grid.
				if (listSize % 4 == 0) {
					num = listSize / 4;
				} else {
					num = listSize / 4 + 1;
				}
			}
		}
		// The height is in pixels: 3 rows give 735 px when dp converts one-to-one.
		similarRecommendGridView.getLayoutParams().height = activity.dip2px(
				activity, 245)
				* num;
		gridViewAdapter = new HDProductGridViewAdapter(activity, similarList);
		similarRecommendGridView.setAdapter(gridViewAdapter);
	}

	/**
	 * Toggles view2 as a panel sliding in from the right edge. The activity's bg view and closeBtn
	 * are shown or hidden with it.
	 */
	public void showOrHideView() {
		if (!isShowV2) {
			view2.setVisibility(View.VISIBLE);

			// The panel starts just off-screen at x = width and slides in over 0.3 s to an eighth
			// of the width, so x = 160 on a 1280 px screen.
			Timeline.createSequence()
					.push(Tween.set(aView2, AView.X)
							.target(activity.metrics.widthPixels))
					.beginParallel()
					.push(Tween.to(aView2, AView.X, 0.3f)
							.target(activity.metrics.widthPixels / 8)).end().start(AEngine.tweenManager);
			isShowV2 = true;
			activity.bg.setVisibility(View.VISIBLE);
			closeBtn.setVisibility(View.VISIBLE);
			// Returns the outer scroll view to the top while the side panel covers it.
			scrollView.scrollTo(0, 0);
		} else {
			isShowV2 = false;

			// The reverse slide starts at the open position (an eighth of the width) and moves
			// back off-screen to x = width.
			Timeline.createSequence()
					.push(Tween.set(aView2, AView.X)
							.target(activity.metrics.widthPixels / 8)).beginParallel()
					.push(Tween.to(aView2, AView.X, 0.3f)
							.target(activity.metrics.widthPixels))
					.end().start(AEngine.tweenManager);
			activity.bg.setVisibility(View.GONE);
			closeBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Slides the compact bar from Y 0 up to -80 dp over 0.7 s.
	 */
	public void hideSmallView() {
		Timeline.createSequence().push(Tween.set(aViewSmall, AView.Y).target(0))
				.beginParallel()
				.push(Tween.to(aViewSmall, AView.Y, 0.7f)
						.ease(Quart.OUT).target(-activity.dip2px(activity, 80)))
				.end().setCallback(new TweenCallback() {

					public void onEvent(int arg0, BaseTween<?> arg1) {
						isShowSmallView = false;
					}
				}).start(AEngine.tweenManager);
		// The flag is cleared immediately and again when the tween finishes, so the polling check
		// sees the bar as hidden while it is still moving.
		isShowSmallView = false;
	}

	/**
	 * Starts the compact bar at -80 dp and eases it down to 0 over 0.7 s. The flag is set right
	 * away and again in the tween callback.
	 */
	public void showSmallView() {

		Timeline.createSequence()
				.push(Tween.set(aViewSmall, AView.Y)
						.target(-activity.dip2px(activity, 80))).beginParallel()
				.push(Tween.to(aViewSmall, AView.Y, 0.7f)
						.setCallback(new TweenCallback() {

							public void onEvent(int arg0, BaseTween<?> arg1) {
								isShowSmallView = true;
							}
						}).ease(Quart.OUT).target(0)).end().start(AEngine.tweenManager);
		isShowSmallView = true;
	}

	private MainAsyncTask taskGetProductDetailComment;

	/**
	 * Fetches rating data for the product and rebuilds the review section. It also stores the
	 * result in HDProductModule for other code to read.
	 */
	public void asyncProductDetailComment(ProductVO productVO) {
		progressBar.setVisibility(View.VISIBLE);
		taskGetProductDetailComment = new MainAsyncTask("getProductDetailComment"
				, new MainAsyncTask.AsyncTaskCallback() {
					public void callBack(Object result) {
						ProductVO productCommentVO = (ProductVO) result;
						// The result is stored even when it is null, replacing any previous
						// product's comments.
						HDProductModule.getInstance().productCommentVO = productCommentVO;
						// Old review rows are cleared before the null check, so a failed lookup
						// leaves the list empty.
						raisalLayout.removeAllViews();
						if (productCommentVO != null && productCommentVO.getRating() != null) {
							ProductRatingVO productRating = productCommentVO.getRating();

							if (productRating == null) {
								return;
							}

							double goodRate = 0;
							double middleRate = 0;
							double badRate = 0;

							if (productRating.getGoodRating() != null) {
								goodRate = productRating.getGoodRating().doubleValue();
							}

							if (productRating.getMiddleRating() != null) {
								middleRate = productRating.getMiddleRating().doubleValue();
							}

							if (productRating.getBadRating() != null) {
								badRate = productRating.getBadRating().doubleValue();
							}

							// Ratings arrive as fractions. A good rating of 0.925 gives progress
							// 92, because the cast truncates, and the text 92.5%.
							raisalProgressBarA.setProgress((int) (100 * goodRate));
							raisalProgressBarB.setProgress((int) (100 * middleRate));
							raisalProgressBarC.setProgress((int) (100 * badRate));

							// The pattern "#0.0" always prints one decimal and at least one
							// integer digit, so 0.0 shows as "0.0%".
							raisalTextViewA.setText(new DecimalFormat("#0.0").format(100 * goodRate) + "%");
							raisalTextViewB.setText(new DecimalFormat("#0.0").format(100 * middleRate) + "%");
							raisalTextViewC.setText(new DecimalFormat("#0.0").format(100 * badRate) + "%");

							raisalTextView1.setText(new DecimalFormat("#0.0").format(100 * goodRate) + "%");
							raisalTextView2.setText(productRating.getTotalExperiencesCount()
									+ "人参与评论");
							review.setText(" " + ""
									+ "(已有" + productRating.getTotalExperiencesCount() + "人评论)"
									+ "");

							List<ProductExperienceVO> experienceList = productRating.getTop5Experience();
							if (experienceList != null && experienceList.size() > 0) {
								// Rows are appended from the last experience back to the first, so
								// they appear in reverse of the server's list order.
								for (int i = experienceList.size() - 1; i >= 0; i--) {
									addUserAppraisal(experienceList.get(i));
								}
							} else {
								// With no experiences, a single row with only the default name is
								// added, so the section is not blank.
								addUserAppraisal(null);
							}
						}
						progressBar.setVisibility(View.GONE);
					}
				}
				, false);
		// The call arguments are the trader from DBHelper, the product id and the user's province
		// id.
		taskGetProductDetailComment.execute(DBHelper.getTrader(), productVO.getProductId()
				, Long.valueOf(User.provinceId));
	}

	/**
	 * Binds a click on a thumbnail that loads urls[count] into the big image. Nothing is bound
	 * unless view is the current detailSmallImg field, which asyncProductDetail assigns just
	 * before each call.
	 */
	public void smallImgOnClick(View view, final String[] urls, final int count) {
		if (view == detailSmallImg) {
			view.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					detailBigImg.clearAnimation();

					// count is the loop index captured when the thumbnail was built, so each
					// thumbnail shows its own URL.
					String url = urls[count];

					if (!TextUtils.isEmpty(url)) {
						detailBigImg.setTag(url);
						// Config.isDownloadImg decides which loadImage overload is used. The other
						// branch passes an extra argument of 1.
						if (Config.isDownloadImg()) {
							activity.imageLoaderUtil
									.loadImage(url, detailBigImg);
						} else {
							activity.imageLoaderUtil
									.loadImage(url, detailBigImg, 1);
						}
					} else {
						detailBigImg.setImageDrawable(null);
						detailBigImg.setBackgroundDrawable(activity.getResources()
								.getDrawable(R.drawable.default_image_160x160));
					}
				}
			});
		}
	}

	private MainAsyncTask taskGetProductDetail;

	/**
	 * Fetches the product itself, fills the name, prices, big image, thumbnail strip and star row,
	 * then starts the description fetch. A promotion id, when present, is sent as a fourth
	 * argument.
	 */
	public void asyncProductDetail(ProductVO productVO) {
		progressBar.setVisibility(View.VISIBLE);
		taskGetProductDetail = new MainAsyncTask("getProductDetail",
				new MainAsyncTask.AsyncTaskCallback() {

					private LinearLayout.LayoutParams smallLp;

					public void callBack(Object result) {
						if (result != null) {
							ProductVO productVO = (ProductVO) result;

							smallViewName.setText(productVO.getCnName());
							// The promotion price is shown only when the promotion id is non-empty
							// and a promotion price exists. Otherwise the regular price is shown.
							// The same rule feeds both the compact bar and the main price.
							if (productVO.getPromotionId() != null && !productVO.getPromotionId().equals("")
									&& productVO.getPromotionPrice() != null) {
								smallViewPrice.setText("￥" + productVO.getPromotionPrice());
							} else {
								smallViewPrice.setText("￥" + productVO.getPrice());
							}

							if (productVO.getPromotionId() != null && !productVO.getPromotionId().equals("")
									&& productVO.getPromotionPrice() != null) {
								price.setText("￥" + productVO.getPromotionPrice());
							} else {
								price.setText("￥" + productVO.getPrice());
							}

							context.setText(productVO.getStockDesc());

							detailBigImg.clearAnimation();

							String url = productVO.getMidleDefaultProductUrl();
							// With a URL, the image's tag is set to it before loading. Without
							// one, the image is cleared and a default picture is set as its
							// background.
							if (!TextUtils.isEmpty(url)) {
								detailBigImg.setBackgroundDrawable(null);
								detailBigImg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hd_product_gridview_bg));
								detailBigImg.setTag(url);
								if (Config.isDownloadImg()) {
									activity.imageLoaderUtil.loadImage(url, detailBigImg);
								} else {
									activity.imageLoaderUtil.loadImage(url, detailBigImg, 1);
								}
							} else {
								detailBigImg.setImageDrawable(null);
								detailBigImg.setBackgroundDrawable(activity.getResources()
										.getDrawable(R.drawable.default_image_160x160));
							}

							productName.setText(productVO.getCnName());

							final String[] urls = productVO.getMidleProductUrl();

							// Old thumbnails are removed so a reload does not stack a second set.
							detailSmallImgScroll.removeAllViews();
							if (urls != null && urls.length != 0) {
								for (int i = 0; i < urls.length; i++) {
									detailSmallImg = new ImageView(activity);
									detailSmallImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
									detailSmallImg.clearAnimation();

									// Each thumbnail is an 80 dp square with 5 dp margins on every
									// side. These layout params are the ones passed to addView.
									smallLp = new LinearLayout.LayoutParams(activity.dip2px(activity, 80),
											activity.dip2px(activity, 80));
									smallLp.setMargins(activity.dip2px(activity, 5), activity.dip2px(activity, 5),
											activity.dip2px(activity, 5), activity.dip2px(activity, 5));
									String _url = urls[i];
									if (!TextUtils.isEmpty(_url)) {
										detailSmallImg.setTag(_url);
										if (Config.isDownloadImg()) {
											activity.imageLoaderUtil.loadImage(_url, detailSmallImg);
										} else {
											activity.imageLoaderUtil.loadImage(_url, detailSmallImg, 1);
										}
									} else {
										detailSmallImg.setImageDrawable(null);
									}

									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(smallImgWidth, smallImgHeight);
									detailSmallImg.setPadding(0, activity.dip2px(activity, 2), 0, activity.dip2px(activity, 2));
									params.setMargins(0, activity.dip2px(activity, 2), activity.dip2px(activity, 10), 0);
									detailSmallImg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hd_product_gridview_bg));
									detailSmallImgScroll.addView(detailSmallImg, smallLp);

									// Must follow the assignment of detailSmallImg for this
									// instance, or smallImgOnClick's identity check skips it.
									smallImgOnClick(detailSmallImg, urls, i);
								}
							}

							// Stars are rebuilt from scratch on every load.
							starsLayout.removeAllViews();

							if (productVO.getScore() != null) {
								// One star per whole point of the score: a score of 4.7 gives
								// intValue 4, so 4 stars are shown.
								for (int i = 1; i <= productVO.getScore().intValue(); i++) {
									ImageView iView = new ImageView(activity);
									iView.setLayoutParams(new RelativeLayout.LayoutParams(
											activity.dip2px(activity, 20), activity.dip2px(activity, 20)));
									iView.setBackgroundResource(R.drawable.pdstar);
									starsLayout.addView(iView);
								}
							}
							progressBar.setVisibility(View.GONE);
						}
						// These run even when result is null. The description fetch uses this
						// panel's product and hides the progress bar when it finishes.
						flushview();
						asyncProductIntroduce(productVO);
					}
				}
				, false);
		// An empty-string promotion id is treated the same as a missing one.
		if (productVO.getPromotionId() != null && !productVO.getPromotionId().equals("")) {
			taskGetProductDetail.execute(DBHelper.getTrader(), productVO.getProductId(),
					Long.valueOf(User.provinceId), productVO.getPromotionId());
		} else {
			taskGetProductDetail.execute(DBHelper.getTrader(), productVO.getProductId(),
					Long.valueOf(User.provinceId));
		}
	}

	private MainAsyncTask taskGetProductDetailDescription;

	/**
	 * Fetches the product's HTML description and renders it in the web view. The progress bar is
	 * hidden whether or not a result arrives.
	 */
	public void asyncProductIntroduce(ProductVO productVO) {
		progressBar.setVisibility(View.VISIBLE);
		taskGetProductDetailDescription = new MainAsyncTask("getProductDetailDescription",
				new MainAsyncTask.AsyncTaskCallback() {
					public void callBack(Object result) {
						if (result != null) {
							ProductVO productVO = (ProductVO) result;
							// The description is loaded as an HTML string with an empty base URL,
							// UTF-8 encoding and an empty history URL.
							webView.loadDataWithBaseURL("", productVO.getDescription(), "text/html", "utf-8", "");
						}
						progressBar.setVisibility(View.GONE);
					}
				}
				, false);
		taskGetProductDetailDescription.execute(DBHelper.getTrader(), productVO.getProductId(),
				Long.valueOf(User.provinceId));
	}

	private MainAsyncTask taskGetMobilePromotion;

	/**
	 * Looks up gift and redemption promotions for the product and builds one panel per promotion.
	 * isView tells which panel asked: "InitView1" updates isHaveSaleView1 and gets a summary-only
	 * first pass, and any other value updates isHaveSaleView2.
	 */
	public void asyncProductSalesDetail(ProductVO productVO, final String isView) {
		try {
			ArrayList<Long> listProductIds = new ArrayList<Long>();
			listProductIds.add(productVO.getProductId());

			// Stays empty when the product has no merchant id, but is still sent.
			ArrayList<Long> listMerchantIds = new ArrayList<Long>();

			if (productVO.getMerchantId() != null) {
				listMerchantIds.add(productVO.getMerchantId());
			}
			taskGetMobilePromotion = new MainAsyncTask("getMobilePromotion",
					new MainAsyncTask.AsyncTaskCallback() {
						public void callBack(Object result) {
							// A null result changes nothing: the tabs stay unclickable and the
							// progress bar keeps its state.
							if (result != null) {
								// Any non-null reply enables all four tab rows, even when no
								// promotions were found.
								productDetailLinear1.setClickable(true);
								productDetailLinear2.setClickable(true);
								productDetailLinear3.setClickable(true);
								productDetailLinear4.setClickable(true);

								// Panels from a previous lookup are removed before new ones are
								// added.
								salesDetailContentIncludeLinear.removeAllViews();
								MobilePromotion mobilePt = (MobilePromotion) result;

								// Either list being non-empty counts as having promotions.
								if ((mobilePt.getPromotionGiftList() != null && mobilePt.getPromotionGiftList().size() > 0)
										|| (mobilePt.getRedemptionList() != null && mobilePt.getRedemptionList().size() > 0)) {
									if (isView.equals("InitView1")) {
										isHaveSaleView1 = true;

										// The first "InitView1" reply only fills the gift and
										// redemption summary rows with the first title of each
										// list, then returns without building panels. Later
										// replies fall through to the full build.
										if (initNum == 0) {
											if (mobilePt.getPromotionGiftList() != null
													&& mobilePt.getPromotionGiftList().size() > 0) {
												List<MobilePromotionVO> listMpVo = mobilePt.getPromotionGiftList();
												String title = listMpVo.get(0).getTitle().toString();
												giftLayout.setVisibility(View.VISIBLE);
												giftContent.setText(title);
											}

											if (mobilePt.getRedemptionList() != null && mobilePt.getRedemptionList().size() > 0) {

												MobilePromotionVO mpVO = mobilePt.getRedemptionList().get(0);
												String title = mpVO.getTitle().toString();

												salesLayout.setVisibility(View.VISIBLE);
												salesContent.setText(title);

											}
											initNum++;
											progressBar.setVisibility(View.GONE);
											return;
										}
									} else {
										isHaveSaleView2 = true;
									}

									// One panel per gift promotion, each with its own title, grid
									// and item click handler.
									if (mobilePt.getPromotionGiftList() != null
											&& mobilePt.getPromotionGiftList().size() > 0) {
										List<MobilePromotionVO> listMpVo = mobilePt.getPromotionGiftList();
										for (int i = 0; i < listMpVo.size(); i++) {

											final List<ProductVO> productVOList = listMpVo.get(i).getProductVOList();
											String title = listMpVo.get(i).getTitle().toString();

											View v = LayoutInflater.from(activity)
													.inflate(R.layout.hd_product_detail_promotion_content, null);
											LinearLayout salesDetailContentLinear = (LinearLayout) v
													.findViewById(R.id.hd_product_detail_sales_content_linear);
											LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.WRAP_CONTENT,
													LinearLayout.LayoutParams.WRAP_CONTENT);
											salesDetailContentLinear.setLayoutParams(params);

											LinearLayout salesDetailLinear = (LinearLayout) v
													.findViewById(R.id.hd_product_detail_sales_linear);

											ImageView salesDetailTitleImage = (ImageView) v
													.findViewById(R.id.hd_product_detail_sales_below_iv);
											TextView salesDetailTitleContent = (TextView) v
													.findViewById(R.id.sales_gridview_content_tv);
											GridView salesDetailGridView = (GridView) v
													.findViewById(R.id.hd_product_detail_promotion_gv);

											// The grid holds off the outer scroll view while
											// touched and releases it on ACTION_UP.
											salesDetailGridView
													.setOnTouchListener(new View.OnTouchListener() {
														public boolean onTouch(View v,
																MotionEvent event) {
															if (event.getAction() == MotionEvent.ACTION_UP) {
																scrollView.requestDisallowInterceptTouchEvent(false);
															} else {
																scrollView.requestDisallowInterceptTouchEvent(true);
															}
															return false;
														}
													});
											// arg2 is the tapped position, which indexes the same
											// productVOList given to the adapter.
											salesDetailGridView
													.setOnItemClickListener(new AdapterView.OnItemClickListener() {

														public void onItemClick(AdapterView<?> arg0,
																View arg1, int arg2, long arg3) {
															ProductVO productVO = productVOList.get(arg2);
															if (saleListener != null) {
																saleListener.itemClickListener(productVO);
															}
														}
													});

											salesDetailTitleImage
													.setImageDrawable(activity.getResources()
															.getDrawable(
																	R.drawable.sales_detail_gift));
											salesDetailTitleContent.setText(title);

											// Rows rounded up, four products per row, the same as
											// for the recommendation grid.
											int num = 0;
											if (productVOList != null) {
												int listSize = productVOList.size();

												if (listSize != 0) {
													if (listSize % 4 == 0) {
														num = listSize / 4;
													} else {
														num = listSize / 4 + 1;
													}
												}
											}

											// Each row gets 270 dp plus the header's measured
											// height. For 5 products that is 2 rows, so 2 * (270
											// dp + header height).
											salesDetailContentLinear.getLayoutParams().height =
													(activity.dip2px(activity,
															270) + salesDetailLinear
															.getMeasuredHeight())
															* num;
											HDProductDetailPromotionGridViewAdapter adapter =
													new HDProductDetailPromotionGridViewAdapter(
															activity, productVOList, "promotionGift");
											salesDetailGridView.setAdapter(adapter);
											salesDetailContentIncludeLinear.addView(v);

											// The summary row shows the first gift promotion's
											// title.
											if (i == 0) {
												giftLayout.setVisibility(View.VISIBLE);
												giftContent.setText(listMpVo.get(0).getTitle()
														.toString());
											}

										}
									}

									// Only the first redemption promotion is turned into a panel.
									// Its title also goes into the summary row.
									if (mobilePt.getRedemptionList() != null && mobilePt.getRedemptionList().size() > 0) {

										MobilePromotionVO mpVO = mobilePt.getRedemptionList().get(0);

										final List<ProductVO> productVOList = mpVO.getProductVOList();
										String title = mpVO.getTitle().toString();

										View v = LayoutInflater.from(activity)
												.inflate(R.layout.hd_product_detail_promotion_content, null);
										LinearLayout salesDetailContentLinear = (LinearLayout) v
												.findViewById(R.id.hd_product_detail_sales_content_linear);
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.WRAP_CONTENT,
												LinearLayout.LayoutParams.WRAP_CONTENT);
										salesDetailContentLinear.setLayoutParams(params);

										LinearLayout salesDetailLinear = (LinearLayout) v
												.findViewById(R.id.hd_product_detail_sales_linear);

										ImageView salesDetailTitleImage = (ImageView) v
												.findViewById(R.id.hd_product_detail_sales_below_iv);
										TextView salesDetailTitleContent = (TextView) v
												.findViewById(R.id.sales_gridview_content_tv);
										GridView salesDetailGridView = (GridView) v
												.findViewById(R.id.hd_product_detail_promotion_gv);

										salesDetailGridView
												.setOnTouchListener(new View.OnTouchListener() {
													public boolean onTouch(View v,
															MotionEvent event) {
														if (event.getAction() == MotionEvent.ACTION_UP) {
															scrollView.requestDisallowInterceptTouchEvent(false);
														} else {
															scrollView.requestDisallowInterceptTouchEvent(true);
														}
														return false;
													}
												});
										salesDetailGridView
												.setOnItemClickListener(new AdapterView.OnItemClickListener() {

													public void onItemClick(AdapterView<?> arg0,
															View arg1, int arg2, long arg3) {
														ProductVO productVO = productVOList.get(arg2);
														if (saleListener != null) {
															saleListener.itemClickListener(productVO);
														}
													}
												});

										salesDetailTitleImage.setImageDrawable(activity
												.getResources().getDrawable(
														R.drawable.sales_detail_exchange));
										salesDetailTitleContent.setText(title);

										int num = 0;
										if (productVOList != null) {
											int listSize = productVOList.size();

											if (listSize != 0) {
												if (listSize % 4 == 0) {
													num = listSize / 4;
												} else {
													num = listSize / 4 + 1;
												}
											}
										}

										salesDetailContentLinear.getLayoutParams().height =
												(activity.dip2px(activity,
														270) + salesDetailLinear
														.getMeasuredHeight())
														* num;
										HDProductDetailPromotionGridViewAdapter adapter =
												new HDProductDetailPromotionGridViewAdapter(
														activity, productVOList, "redemption");
										salesDetailGridView.setAdapter(adapter);
										salesDetailContentIncludeLinear.addView(v);

										salesLayout.setVisibility(View.VISIBLE);
										salesContent.setText(title);
									}
								} else {
									// No gifts and no redemptions: the third tab is hidden and the
									// flag for the calling panel is cleared.
									productDetailLinear3.setVisibility(View.GONE);

									if (isView.equals("InitView1")) {
										isHaveSaleView1 = false;
									} else {
										isHaveSaleView2 = false;
									}
									progressBar.setVisibility(View.GONE);
								}
							}
						}
					}
					, false);
			// The call arguments are the trader, province id, merchant ids and product ids.
			taskGetMobilePromotion.execute(DBHelper.getTrader(), Long.valueOf(User.provinceId), listMerchantIds
					, listProductIds);
		} catch (Exception e) {
			// A failure while building or starting the task is printed, and no promotion views
			// change.
			e.printStackTrace();
		}
	}

	private MainAsyncTask taskGetMoreInterestedProducts;
	private long productId;

	/**
	 * Fetches products related to this one and fills the recommendation grid. The product id is
	 * kept in a field before the call.
	 */
	public void asyncSimilarRecommend(ProductVO productVO) {
		progressBar.setVisibility(View.VISIBLE);
		productId = productVO.getProductId();
		taskGetMoreInterestedProducts = new MainAsyncTask("getMoreInterestedProducts",
				new MainAsyncTask.AsyncTaskCallback() {
					public void callBack(Object result) {
						Page<ProductVO> pageInterested = (Page<ProductVO>) result;
						// A null page, null list or empty list leaves the grid as it was. The
						// progress bar is hidden in every case.
						if (!(pageInterested == null
								|| pageInterested.getObjList() == null
								|| pageInterested.getObjList().size() <= 0))
							initInterestedViews(pageInterested);
						progressBar.setVisibility(View.GONE);
					}
				}
				, false);
		taskGetMoreInterestedProducts.execute(DBHelper.getTrader(), Long.valueOf(productId),
				Long.valueOf(User.provinceId), 1, 20);
	}

	/**
	 * Inflates one review row and appends it to raisalLayout. A null argument produces a row with
	 * only the default buyer name.
	 */
	private void addUserAppraisal(ProductExperienceVO productExperienceVO) {

		LinearLayout commetnItem = (LinearLayout) inflater.inflate(
				R.layout.hd_product_detail_public_raisal_item, null);
		TextView commenTextView = (TextView) commetnItem
				.findViewById(R.id.hd_product_detail_public_raisal_item_content);
		TextView userNameTextView = (TextView) commetnItem
				.findViewById(R.id.hd_product_detail_public_raisal_item_name);
		TextView createDateTextView = (TextView) commetnItem
				.findViewById(R.id.hd_product_detail_public_raisal_item_time);
		LinearLayout starsLayout = (LinearLayout) commetnItem
				.findViewById(R.id.hd_product_detail_public_raisal_item_layout);

		if (productExperienceVO != null) {

			String commentContents = productExperienceVO.getContent();
			String commentContentGood = productExperienceVO.getContentGood();
			String commentContentFail = productExperienceVO.getContentFail();

			String commentContent = "";
			// Text priority is the positive comment, then the general content, then the negative
			// comment, then a fixed placeholder. Null and empty strings are both skipped.
			if (commentContentGood != null && !commentContentGood.equals("")) {
				commentContent = commentContentGood;
			} else if (commentContents != null && !commentContents.equals("")) {
				commentContent = commentContents;
			} else if (commentContentFail != null && !commentContentFail.equals("")) {
				commentContent = commentContentFail;
			} else {
				commentContent = "暂无评价";
			}

			commenTextView.setText(commentContent);

			String userName = productExperienceVO.getUserName();

			// A missing name becomes a default label. Otherwise only the part before the first '@'
			// is kept: an '@' at index 4 keeps 4 characters, while an '@' at index 0 leaves the
			// name whole.
			if (userName == null) {
				userName = "买家";
			} else {
				int i = userName.indexOf("@");
				if (i > 0) {
					userName = userName.substring(0, i);
				}
			}

			userNameTextView.setText(userName);

			String createDate;
			// A missing creation time shows today's date, formatted as yyyy-MM-dd.
			if (productExperienceVO.getCreatetime() != null) {
				createDate = Util.getDateString(productExperienceVO.getCreatetime(), "yyyy-MM-dd");
			} else {
				createDate = Util.getDateString(new Date(), "yyyy-MM-dd");
			}
			createDateTextView.setText(createDate);

			// One star per whole rating point, followed by a text label with the same number.
			for (int j = 0; j < productExperienceVO.getRatingLog().intValue(); j++) {
				ImageView iView = new ImageView(activity);
				iView.setLayoutParams(new RelativeLayout.LayoutParams(activity.dip2px(activity, 20),
						activity.dip2px(activity, 20)));
				iView.setBackgroundResource(R.drawable.pdstar);
				starsLayout.addView(iView);
			}

			TextView scoreTextView = new TextView(activity);
			scoreTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			scoreTextView.setText(productExperienceVO.getRatingLog().intValue() + "分");
			starsLayout.addView(scoreTextView);
		} else {
			userNameTextView.setText("买家");
		}
		// Rows are appended in call order, so the caller's loop order decides the display order.
		raisalLayout.addView(commetnItem);
	}

	/**
	 * Adds the product to the cart through the activity and sends a cart_updatecart message to its
	 * handler. A null flag from getIsPrinevo counts as 1, and any other value adds nothing.
	 */
	protected void addCart(ProductVO productVO, int num) {

		Integer isPrinevo = productVO.getIsPrinevo();
		if (isPrinevo == null) {
			isPrinevo = 1;
		}

		if (isPrinevo == 1) {
			activity.addProduct(productVO, num);
			Message message = new Message();
			message.what = R.id.cart_updatecart;
			activity.handler.sendMessage(message);
		}
	}

	private MainAsyncTask taskAddFavorite;

	/**
	 * Requires a non-empty User.token. Without one, the handler is sent auto_login_fail and no
	 * request is made.
	 */
	protected void addFavorite(Long productId) {
		if (User.token != null && !"".equals(User.token)) {
			taskAddFavorite = new MainAsyncTask("addFavorite",
					new MainAsyncTask.AsyncTaskCallback() {
						public void callBack(Object result) {
							Lg.i(result);

							// Only an Integer result of 1 shows the success toast. Null or any
							// other value shows the second message.
							if (result != null && 1 == ((Integer) result).intValue()) {
								activity.showToast("收藏成功");
							} else {
								activity.showToast("该商品已经收藏");
							}
						}
					}
					, false);
			taskAddFavorite.execute(User.token, "", productId);
		} else {
			activity.handler.sendEmptyMessage(R.string.auto_login_fail);
		}
	}

	/**
	 * Asks the activity to cancel each of the six tasks this panel may have started.
	 */
	public void cancel() {
		activity.cancelAsyncTask(taskAddFavorite);
		activity.cancelAsyncTask(taskGetMobilePromotion);
		activity.cancelAsyncTask(taskGetMoreInterestedProducts);
		activity.cancelAsyncTask(taskGetProductDetail);
		activity.cancelAsyncTask(taskGetProductDetailComment);
		activity.cancelAsyncTask(taskGetProductDetailDescription);
	}

	/**
	 * Callback for a tap on a product inside a gift or redemption grid. It receives the product at
	 * the tapped position.
	 */
	public interface SaleListener {
		void itemClickListener(ProductVO productVO);
	}
}
