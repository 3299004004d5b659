/*
 * Shows a product list in a pull-to-refresh grid, paging through HDProductModule's searchParam and
 * loading through the inherited initData. Static ProductDisplayParam flags carry state between
 * screens: onCreate sets them so that the first onResume loads page 1 and the filter data, and
 * finish resets them along with the search parameters. Pulling down reloads page 1, and scrolling
 * to the end fetches the next page. Tapping a product records it as recently browsed before
 * opening one of two detail screens.
 */
package com.mivilor.hd.product;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivilor.hd.R;
import com.mivilor.hd.groupon.AutoLoadListener;
import com.mivilor.hd.keyword.KeywordCompnent;
import com.mivilor.hd.product.detail.HDProductDetailActivity;
import com.mivilor.hd.product.detail.MallProductDetailActivity;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.hd.product.title.HDProductTitleActivity;
import com.mivilor.hd.product.title.ProductDisplayParam;
import com.mivilor.hd.product.title.TitleChooseComponent;
import com.mivilor.hd.product.title.TitleLinkMenuComponent;
import com.mivilor.hd.product.title.TitleSortComponent;
import com.mivilor.hd.util.RecentlyBrowseUtil;
import com.mivilor.main.view.PullToRefreshBase;
import com.mivilor.main.view.PullToRefreshGridView;
import com.prinevo.mobile.vo.product.ProductVO;

public class HDProductGridViewActivity extends HDProductTitleActivity {
	private GridView gridView;
	private RecentlyBrowseUtil recentlyBrowseUtil;
	public HDProductGridViewActivity productGridViewActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both flags must be true here because onResume runs right after onCreate, and only
		// onResume loads page 1 and the filter data.
		ProductDisplayParam.isLoadData = ProductDisplayParam.isLoadChooseData = true;
		setContentView(R.layout.hd_product_gridview);
		recentlyBrowseUtil = new RecentlyBrowseUtil(this);
		/* 初始化组件 */
		initViews();
		// Picking a title link entry shows progress and reloads the filter data.
		componentTitleLink.addClickListener(new TitleLinkMenuComponent.Listener() {
			@Override
			public void callback(long pickId) {
				activity.showProgress();
				componentTitleChoose.loadData();
			}
		});
		componentTitleSort = new TitleSortComponent(this);
		componentTitleChoose = new TitleChooseComponent(this);
		componentTitleChoose.addChooseListener(new TitleChooseComponent.IChoose() {
			public void click(Object obj) {
				activity.showProgress();
			}
		});
		componentTitleChoose.init();
		mHdProductChooseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				componentTitleChoose.display(v);
			}
		});
		componentTitleSort = new TitleSortComponent(this);
		componentTitleSort.init();
	}

	@Override
	public void initViews() {
		loadmore = (LinearLayout) findViewById(R.id.hd_product_gridview_loadmore);

		noProductLayout = (RelativeLayout)findViewById(R.id.no_product_layout);
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		gridView = mPullRefreshGridView.getRefreshableView();
		gridView.setCacheColorHint(0);
		gridView.setSelector(new ColorDrawable(0));
		gridView.setAdapter(gridViewAdapter);
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			public void onRefresh() {
				// Refresh repeats the reset that onResume does: it goes back to page 1 and sets
				// clearProduct before initData runs.
				HDProductModule.getInstance().searchParam.currentPage = 1;
				ProductDisplayParam.clearProduct = true;
				initData();
			}
		});
		mPullRefreshGridView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				ProductVO productVO = listproductVO.get(position);
				// The third argument is true only when isPrinevo is set and is not 1.
				recentlyBrowseUtil.saveOrUpdateProduct(productVO, false,
						 productVO.getIsPrinevo() != null && productVO.getIsPrinevo() != 1, false, 0, 0, 0,
						 0);
				HDProductModule.getInstance().view1SelectProductVO = productVO;
				// An isPrinevo of 0 opens MallProductDetailActivity, and null or any other value
				// opens HDProductDetailActivity. For example, 0 records true as the third argument
				// and opens the mall screen, while 1 records false and 2 records true, and both of
				// those open HDProductDetailActivity.
				if (productVO.getIsPrinevo() != null && productVO.getIsPrinevo() == 0) {
					Intent intent1 = new Intent(HDProductGridViewActivity.this, MallProductDetailActivity.class);
					startActivity(intent1);
				} else {
					// The detail screen's display mode is set first: none when arriving from
					// keyword display detail, and the menu type otherwise.
					if(ProductDisplayParam.isFromKeywordDisplayDetail) {
						ProductDisplayParam.display(ProductDisplayParam.DISPLAY_NONE);
					} else {
						ProductDisplayParam.display(ProductDisplayParam.DISPLAY_TYPE_MENU);
					}
					Intent i = new Intent(HDProductGridViewActivity.this, HDProductDetailActivity.class);
					startActivity(i);
				}
			}
		});
		/* 商品滚动监听 */
		AutoLoadListener autoLoadListener = new AutoLoadListener(new AutoLoadListener.AutoLoadCallBack() {
			@Override
			public void execute(int state) {
				//隐藏左边的菜单栏
				if (isLeftNavigationDisplay()) {
					setLeftNavigationHiden();
				}
			}

			@Override
			public void execute(String state) {
				// No page is requested while isLodding or isLastPage is set. currentPage is raised
				// before initData so the request reads the new number; for example, page 3 becomes
				// 4.
				if (isLodding == false && isLastPage == false) {
					loadmore.setVisibility(View.VISIBLE);
					HDProductModule.getInstance().searchParam.currentPage++;
					initData();
					gridView.scrollTo(0, activity.dip2px(activity, 50));
				}
			}
		});
		gridView.setOnScrollListener(autoLoadListener);
		KeywordCompnent.isSearching = false;
	}
	
	@Override
	public void closeLoadMoreView() {
		loadmore.setVisibility(View.GONE);
	}
	
	@Override
	public void showLoadMoreView() {
		loadmore.setVisibility(View.VISIBLE);
	}

	/**
	 * super.finish runs first. The rest resets static shared state, so the next reader of
	 * ProductDisplayParam sees the filter-menu display mode, no keyword-detail origin and no
	 * pending load; recoveryVo is then called on the search parameters and the choose component is
	 * cancelled.
	 */
	public void finish() {
		super.finish();
    	ProductDisplayParam.display(ProductDisplayParam.DISPLAY_TYPE_MENU_FILTER);
    	ProductDisplayParam.isFromKeywordDisplayDetail = false;
    	ProductDisplayParam.isLoadData = false;
    	HDProductModule.getInstance().searchParam.recoveryVo();
    	componentTitleChoose.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 on each resume while the static isLoadData flag is set; onCreate sets
		// that flag and finish clears it.
		if(ProductDisplayParam.isLoadData){
			HDProductModule.getInstance().searchParam.currentPage = 1;
			ProductDisplayParam.clearProduct = true;
			initData();
		}
		// Filter data loads at most once each time isLoadChooseData is set, because the flag is
		// cleared right after. hadChoose is reset first, so the button returns to the plain color.
		if(ProductDisplayParam.isLoadData && ProductDisplayParam.isLoadChooseData) {
			hadChoose = false;
			componentTitleChoose.loadData();
			ProductDisplayParam.isLoadChooseData = false;
		}
		if(hadChoose) {
			mHdProductChooseBtn.setTextColor(Color.parseColor("#FF2222"));
		} else {
			mHdProductChooseBtn.setTextColor(Color.parseColor("#222222"));
		}
	}
	
	@Override
	public void setNavigationBack() {
		if (mHdCommonTitleBackBtn != null) {
			mHdCommonTitleBackBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
        // Only the first back event is handled, so a held key does not call finish repeatedly;
        // repeats and other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	finish();
        	res = true;
        } else {
        	res = super.onKeyDown(keyCode, event);
        }
        return res;
    }
}
