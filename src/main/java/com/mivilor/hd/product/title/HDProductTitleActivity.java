/*
 * Base activity for product list screens, leaving the load-more views to subclasses.
 * setContentView puts the caller's layout into the body stub of a common frame with the product
 * title above it, then finds the title and sort views, builds the link menu component and shows
 * progress. initData fills the category buttons from HDHomeModule and starts a search with the
 * shared HDProductModule parameters. handleResult takes that search's result, appends its page to
 * listproductVO for the grid adapter, and updates the empty view, last-page flag and count text.
 * The static ProductDisplayParam flags decide which title parts show.
 */
package com.mivilor.hd.product.title;

import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivilor.hd.R;
import com.mivilor.hd.home.HDHomeBasicActivity;
import com.mivilor.hd.home.module.HDHomeModule;
import com.mivilor.hd.product.adapter.HDProductGridViewAdapter;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.main.view.PullToRefreshGridView;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.product.ProductVO;
import com.prinevo.mobile.vo.search.SearchResultVO;

import java.util.ArrayList;
import java.util.List;

public abstract class HDProductTitleActivity extends HDHomeBasicActivity {
	public TitleChooseComponent componentTitleChoose;
	public Button mHdProductChooseBtn;
	protected Button mHdProductOnecategoryBtn;
	protected Button mHdProductTwocategoryBtn;
	protected Button mHdProductThreecategoryBtn;
	protected PullToRefreshGridView mPullRefreshGridView;

	protected LinearLayout mHdProductTitleLeftLinear;

	private View threecategoryIcon;

	// 筛选列表
	protected TextView mHdProductSortMorenTv;
	protected TextView mHdProductSortSalesvolumeTv;
	protected ImageView mHdProductSortSalesvolumeIv;
	protected TextView mHdProductSortPriceTv;
	protected ImageView mHdProductSortPriceIv;
	protected TextView mHdProductSortAssesTv;
	protected ImageView mHdProductSortAssesIv;

	protected LinearLayout mHdProductTitleLinkMenuLinear;
	protected RelativeLayout mHdProductSortlist;
	protected TextView mHdProductSortbg;
	protected TextView mHdProductTitlenameTv;
	protected RelativeLayout mHdProductTitleRightLinear;
	protected LinearLayout salesvolumeLayout, priceLayout, assesLayout;

	protected TitleSortComponent componentTitleSort;
	protected TitleLinkMenuComponent componentTitleLink;
	protected RelativeLayout noProductLayout;

	private SearchResultVO searchResultVO;

	/**
	 * Layout placed in the product title stub; setContentView skips the title when this is -1.
	 */
	private int proTitleResId = R.layout.hd_product_title; // 默认使用标准商品标题

	protected HDProductGridViewAdapter gridViewAdapter;
	protected LinearLayout loadmore;

	private MainAsyncTask taskSearchProductsOnly;

	public HDProductTitleActivity titleActivity;

	public boolean hadChoose = false;

	// 获取商品列表的参数
	protected long brandId = 0;
	protected String attributes = "";
	protected String priceRange = "";
	protected String filter = "0";
	protected int sortType = 0;
	protected int merchantType = 0;
	protected long oneCategoryId;
	protected long threeCategoryId;
	protected long twoCategoryId;
	public int oneChoose = -1;
	protected Object chooseId;
	protected boolean isReset = false;
	/**
	 * Products collected across pages. The grid adapter is built on this list, and handleResult
	 * adds to it, first emptying it when ProductDisplayParam.clearProduct is set.
	 */
	protected List<ProductVO> listproductVO = new ArrayList<ProductVO>();

	private View body;

	/**
	 * isLodding is true while a search runs or its result is handled; isLastPage becomes true once
	 * the collected count reaches the server's total.
	 */
	protected boolean isLodding = false;
	protected boolean isLastPage = false;

	@Override
	public void setContentView(int layoutResID) {
		// The given layout id never becomes the content view itself: the frame is set first and
		// the id is inflated into its body stub. initView can only find its views after both stubs
		// are inflated, and the link component is created after initView.
		super.setContentView(R.layout.hd_common_frame);
		if (proTitleResId != -1) {
			ViewStub proTitle = (ViewStub) findViewById(R.id.product_title_stub);
			proTitle.setLayoutResource(proTitleResId);
			proTitle.inflate();
		}
		ViewStub bodyStub = (ViewStub) findViewById(R.id.body_stub);
		bodyStub.setLayoutResource(layoutResID);
		body = bodyStub.inflate();
		initView();
		componentTitleLink = new TitleLinkMenuComponent(this);
		componentTitleLink.init();
		activity.showProgress();
	}

	public void initView() {
		mHdProductTitleLeftLinear = (LinearLayout) findViewById(R.id.hd_product_title_left_linear);
		mHdProductTitleLinkMenuLinear = (LinearLayout) findViewById(R.id.hd_product_title_menu_linear);

		mHdProductSortlist = (RelativeLayout) findViewById(R.id.hd_product_sortlist_layout);
		mHdProductOnecategoryBtn = (Button) findViewById(R.id.hd_product_onecategory_btn);
		mHdProductTwocategoryBtn = (Button) findViewById(R.id.hd_product_twocategory_btn);
		mHdProductThreecategoryBtn = (Button) findViewById(R.id.hd_product_threecategory_btn);

		threecategoryIcon = findViewById(R.id.hd_product_threecategory_icon);

		mHdProductTitlenameTv = (TextView) findViewById(R.id.hd_product_titlename_tv);
		mHdProductTitleRightLinear = (RelativeLayout) findViewById(R.id.hd_product_title_right_linear);

		mHdProductSortbg = (TextView) findViewById(R.id.hd_product_sort_bg_btn);
		salesvolumeLayout = (LinearLayout) findViewById(R.id.hd_product_sort_salesvolume_layout);
		priceLayout = (LinearLayout) findViewById(R.id.hd_product_sort_price_layout);

		assesLayout = (LinearLayout) findViewById(R.id.hd_product_sort_asses_layout);
		mHdProductSortMorenTv = (TextView) findViewById(R.id.hd_product_sort_moren_tv);
		mHdProductSortMorenTv.setTextColor(Color.parseColor("#ff0000"));
		mHdProductSortSalesvolumeTv = (TextView) findViewById(R.id.hd_product_sort_salesvolume_tv);
		mHdProductSortSalesvolumeIv = (ImageView) findViewById(R.id.hd_product_sort_salesvolume_iv);
		mHdProductSortPriceTv = (TextView) findViewById(R.id.hd_product_sort_price_tv);
		mHdProductSortPriceIv = (ImageView) findViewById(R.id.hd_product_sort_price_iv);
		mHdProductSortAssesTv = (TextView) findViewById(R.id.hd_product_sort_asses_tv);
		mHdProductSortAssesIv = (ImageView) findViewById(R.id.hd_product_sort_asses_iv);

		mHdProductSortSalesvolumeIv.setImageResource(R.drawable.sort_icon_normal);
		mHdProductSortAssesIv.setImageResource(R.drawable.sort_icon_normal);
		mHdProductSortPriceIv.setImageResource(R.drawable.sort_price_normal);

		mHdProductChooseBtn = (Button) findViewById(R.id.hd_product_choose_btn);

		// The adapter gets listproductVO itself, the list handleResult fills before calling
		// notifyDataSetChanged.
		gridViewAdapter = new HDProductGridViewAdapter(this, listproductVO);

		// These static flags are read once here, so ProductDisplayParam.display must run before
		// setContentView for a screen to get its layout.
		if (ProductDisplayParam.isShowType) {
			mHdProductSortlist.setVisibility(View.VISIBLE);
		} else {
			mHdProductSortlist.setVisibility(View.GONE);
		}

		if (ProductDisplayParam.isShowMenu) {
			mHdProductTitleLinkMenuLinear.setVisibility(View.VISIBLE);
		} else {
			mHdProductTitleLinkMenuLinear.setVisibility(View.GONE);
		}

		if (ProductDisplayParam.isShowFilter) {
			mHdProductSortbg.setVisibility(View.VISIBLE);
			mHdProductTitleRightLinear.setVisibility(View.VISIBLE);
		} else {
			mHdProductSortbg.setVisibility(View.GONE);
			mHdProductTitleRightLinear.setVisibility(View.GONE);
		}
		// Name mode swaps the left category navigation for the title text that handleResult fills
		// with the result count.
		if (ProductDisplayParam.isShowName) {
			mHdProductTitleLeftLinear.setVisibility(View.GONE);
			mHdProductTitlenameTv.setVisibility(View.VISIBLE);
		} else {
			mHdProductTitleLeftLinear.setVisibility(View.VISIBLE);
			mHdProductTitlenameTv.setVisibility(View.GONE);
		}
	}

	public void initData() {
		String oneCategoryName = HDHomeModule.oneCategoryName;
		// Only the trimmed text before the first 、 is kept, so "A、B" shows as "A"; a name without
		// 、 is kept whole.
		oneCategoryName = oneCategoryName.split("、")[0].trim();
		oneCategoryId = HDHomeModule.oneCategoryID;

		String twoCategoryName = HDHomeModule.twoCategoryName;
		twoCategoryId = HDHomeModule.twoCategoryID;

		String threeCategoryName = HDHomeModule.threeCategoryName;
		threeCategoryId = HDHomeModule.threeCategoryID;

		mHdProductTwocategoryBtn.setText(twoCategoryName);
		mHdProductThreecategoryBtn.setText(threeCategoryName);

		// A third-level id of 0 hides the third button and its icon with INVISIBLE, which keeps
		// their space in the layout.
		if (threeCategoryId == 0) {
			mHdProductThreecategoryBtn.setVisibility(View.INVISIBLE);
			threecategoryIcon.setVisibility(View.INVISIBLE);
		} else {
			mHdProductThreecategoryBtn.setVisibility(View.VISIBLE);
			threecategoryIcon.setVisibility(View.VISIBLE);
		}

		mHdProductOnecategoryBtn.setText(oneCategoryName);
		componentTitleLink.getPopLevel2ListData(oneCategoryId);
		componentTitleLink.getPopLevel3ListData(twoCategoryId);

		// R.id.search_searchproduct_only is the case handleResult matches for this task's result.
		// isLodding is set before execute so the flag is already true while the request runs.
		taskSearchProductsOnly = new MainAsyncTask("searchProductsOnly", handler, R.id.search_searchproduct_only, false);
		ProductSearchParam sParam = HDProductModule.getInstance().searchParam;
		isLodding = true;
		// A null User.token is sent as an empty string.
		taskSearchProductsOnly.execute(sParam.trader, sParam.provinceId, sParam.unKnow, sParam.merchantType, sParam.vo,
				sParam.currentPage, sParam.pageSize, User.token == null ? "" : User.token);

	}

	/*
	 * 是否需要添加“显示加载更多”和“没有更多内容”布局
	 */
	public abstract void showLoadMoreView();

	public abstract void closeLoadMoreView();

	public void handleResult(Message msg) {
		switch (msg.what) {
		case R.id.search_searchproduct_only:
			cancelProgress();
			closeLoadMoreView();
			// isLodding stays true through the handling below and is cleared only at the end of
			// this case, on both success and failure.
			isLodding = true;
			if (msg.obj != null) {
				searchResultVO = (SearchResultVO) msg.obj;

				// clearProduct is a one-shot request: the list is emptied for this result only and
				// the flag is reset, so later pages append again.
				if (ProductDisplayParam.clearProduct) {
					listproductVO.clear();
					ProductDisplayParam.clearProduct = false;
				}
				if (null != searchResultVO && null != searchResultVO.getPage()) {
					totalSize = searchResultVO.getPage().getTotalSize();
					List<ProductVO> list = searchResultVO.getPage().getObjList();
					listproductVO.addAll(list);
					if (null != mPullRefreshGridView) {
						mPullRefreshGridView.setVisibility(View.VISIBLE);
						mPullRefreshGridView.onRefreshComplete();
					}
					if (noProductLayout != null) {
						noProductLayout.setVisibility(View.GONE);
					}

					// With a totalSize of 80 and 36 per page, the first page leaves 36 < 80, so
					// more pages follow. After the third page the list holds 80, the last-page
					// flag is set and the load-more view, if present, is hidden.
					if (listproductVO.size() < totalSize) {
						isLastPage = false;

					} else {
						isLastPage = true;
						if (loadmore != null) {
							loadmore.setVisibility(View.GONE);
						}

					}
				}
				// An empty list shows the no-product view and reports a total of 0. This includes
				// a result with no page when nothing was collected before.
				if (listproductVO.size() == 0) {
					if (null != mPullRefreshGridView) {
						mPullRefreshGridView.setVisibility(View.GONE);
					}
					if (noProductLayout != null) {
						noProductLayout.setVisibility(View.VISIBLE);
					}
					totalSize = 0;
				}
				// The count shown is the server total, not the number of items loaded so far.
				mHdProductTitlenameTv.setText("总共搜索到" + totalSize + "件商品");
				gridViewAdapter.notifyDataSetChanged();
			} else {
				// The page was not loaded, so the next load-more asks for it again.
				if (HDProductModule.getInstance().searchParam.currentPage > 1) {
					HDProductModule.getInstance().searchParam.currentPage--;
				}
				if (null != mPullRefreshGridView) {
					mPullRefreshGridView.onRefreshComplete();
				}
			}
			isLodding = false;
			break;
		default:
			break;
		}

		// Every message, this case included, is passed on to the parent handler afterwards.
		super.handleResult(msg);
	}

	@Override
	public void cancel() {
		// Cancels the search task and asks the link component to cancel as well.
		cancelAsyncTask(taskSearchProductsOnly);
		componentTitleLink.cancel();
	}

	@Override
	public void finish() {
		// The parent's finish runs first, then cancel stops outstanding work.
		super.finish();
		cancel();
	}

}
