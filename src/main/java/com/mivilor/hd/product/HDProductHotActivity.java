/*
 * Lists the products of the topic in HDHomeModule.selectedHotPointNewVO. initData asks for that
 * topic's CMS pages, then getProductByCMS asks for each page's columns and appends their products
 * to HDProductModule's proList, which the grid adapter shows. The static requestCount holds the
 * number of column replies still due. At zero, the progress indicators go away, and the no-data
 * layout shows only if proList is empty. finish clears the image memory cache and cancels the
 * requests.
 */
package com.mivilor.hd.product;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.mivilor.hd.home.module.HDHomeModule;
import com.mivilor.hd.product.adapter.HDProductHotGridViewAdapter;
import com.mivilor.hd.product.detail.HDProductDetailActivity;
import com.mivilor.hd.product.detail.MallProductDetailActivity;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.hd.product.title.ProductDisplayParam;
import com.mivilor.hd.util.Lg;
import com.mivilor.hd.util.RecentlyBrowseUtil;
import com.mivilor.net.DBHelper;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.product.ProductVO;
import com.prinevo.mobile.vo.promotion.CmsColumnVO;
import com.prinevo.mobile.vo.promotion.CmsPageVO;

import java.util.ArrayList;
import java.util.List;

/***
 * 热点商品列表页面
 */
public class HDProductHotActivity extends MainActivity {
	private RelativeLayout noDateLayout;
	private GridView gridView; // 商品列表
	/**
	 * Refers to the module's proList object as it stands when the activity is constructed, so
	 * products added through the module appear in this grid.
	 */
	protected List<ProductVO> listproductVO = HDProductModule.getInstance().proList;// 商品列表Vo
	private HDProductHotGridViewAdapter adapter; // gridView 适配器
	private MainAsyncTask taskGetCmsColumnList;
	/**
	 * Keeps every column task so that cancel can reach all of them, since taskGetCmsColumnList
	 * only holds the latest one.
	 */
	private final List<MainAsyncTask> taskGetCmsColumnLists = new ArrayList<MainAsyncTask>();
	private MainAsyncTask taskGetCmsPageList;
	private RecentlyBrowseUtil mRecentlyBrowseUtil;
	private ProgressBar progressBar;
	private TextView secondTitleName;
	/**
	 * Static, so the count is shared by every instance of this activity.
	 */
	public static int requestCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.hd_product_hot);
		mRecentlyBrowseUtil = new RecentlyBrowseUtil(HDProductHotActivity.this);
		initViews();
		initData();
	}

	private void initData() {
		showProgress();
		taskGetCmsPageList = new MainAsyncTask("getCmsPageList", new MainAsyncTask.AsyncTaskCallback() {
			@SuppressWarnings("unchecked")
			public void callBack(Object obj) {
				Lg.i(obj);
				if (obj != null) {
					Page<CmsPageVO> page = (Page<CmsPageVO>) obj;
					List<CmsPageVO> list = page.getObjList();
					// An absent or empty page list hides both progress indicators, shows the
					// no-data layout and returns without making any column request.
					if (page.getObjList() == null || page.getObjList().size() == 0) {
						cancelProgress();
						progressBar.setVisibility(View.GONE);
						noDateLayout.setVisibility(View.VISIBLE);
						return;
					}
					String titleString = "";
					// The counter is set to the page count before any column request goes out, so
					// with 3 pages the third reply brings it to 0.
					requestCount = list.size();
					for(CmsPageVO cms : list) {
						getProductByCMS(cms.getId()); // 从CMS中获取数据
						// titleString is reassigned on each pass, so with pages named A then B the
						// title reads "B" followed by two spaces.
						titleString = cms.getName();
						titleString = titleString + "  ";
					}
					if(secondTitleName != null) {
						secondTitleName.setText(titleString);
					}
				}
			}
		}, true);
		// The topic id is parsed from a string, so a non-numeric value throws
		// NumberFormatException here.
		taskGetCmsPageList.execute(DBHelper.getTrader(), Long.valueOf(User.provinceId), Long.valueOf(Long.parseLong(HDHomeModule.selectedHotPointNewVO.getTopicId())), Integer.valueOf(1), Integer.valueOf(60));
	}

	@Override
	public void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.hd_product_hot_progressbar);

		secondTitleName = (TextView)findViewById(R.id.hd_product_hot_title);
		
		noDateLayout = (RelativeLayout)findViewById(R.id.hd_product_hot_nodate);
		gridView = (GridView) findViewById(R.id.hd_product_hot_gridview);
		gridView.setCacheColorHint(0);
		gridView.setSelector(new ColorDrawable(0));
		adapter = new HDProductHotGridViewAdapter(this, listproductVO);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				ProductVO productVO = listproductVO.get(position);
				mRecentlyBrowseUtil.saveOrUpdateProduct(productVO, false,
					 productVO.getIsPrinevo() != null && productVO.getIsPrinevo() != 1, false, 0, 0, 0,
					 0);
				HDProductModule.getInstance().view1SelectProductVO = productVO;
				// An isPrinevo of 0 opens MallProductDetailActivity. Anything else, null included,
				// opens HDProductDetailActivity, with DISPLAY_TYPE as the default display mode.
				if (productVO.getIsPrinevo() != null && productVO.getIsPrinevo() == 0) {
		    		Intent intent = new Intent(HDProductHotActivity.this, MallProductDetailActivity.class);
					startActivity(intent);
				} else {
					if(ProductDisplayParam.isFromKeywordDisplayDetail) {
						ProductDisplayParam.display(ProductDisplayParam.DISPLAY_NONE);
					} else {
						ProductDisplayParam.display(ProductDisplayParam.DISPLAY_TYPE);
					}
					Intent intent = new Intent(HDProductHotActivity.this, HDProductDetailActivity.class);
					startActivity(intent);
				}
			}
		});
		// Image loading is paused while the grid scrolls and while it flings.
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
	}
	
	@Override
	public void finish() {
		// The memory cache is cleared and pending requests are cancelled before the activity
		// closes.
		ImageLoader.getInstance().clearMemoryCache();
		cancel();
		super.finish();
	}

	/**
	 * 根据CMS中取商品数据
	 */
	private void getProductByCMS(long cmsId) {
		taskGetCmsColumnList = new MainAsyncTask("getCmsColumnList", new MainAsyncTask.AsyncTaskCallback() {
			@SuppressWarnings("unchecked")
			public void callBack(Object obj) {
				if (obj != null) {
					Page<CmsColumnVO> page = (Page<CmsColumnVO>) obj;
					List<CmsColumnVO> columnlist = page.getObjList();
					// Only a page with a non-empty column list appends products, notifies the
					// adapter and hides the inline progress bar.
					if (page.getObjList() != null && page.getObjList().size() > 0) {
						for (CmsColumnVO objtemp : columnlist) {
							Lg.i(objtemp.getName());
							// A column with an empty product list is skipped; the later columns
							// of that page are still read.
							if(objtemp.getProductList().size() == 0) {
								continue;
							}
							for (ProductVO productvo : objtemp.getProductList()) {
								HDProductModule.getInstance().proList.add(productvo);
							}
						}
						// 通知更新数据
						adapter.notifyDataSetChanged();
						progressBar.setVisibility(View.GONE);
					}
				}
				// The counter drops on every reply, null or empty ones included. Starting from 2,
				// the first reply leaves 1 and changes nothing; the second hides the progress and
				// shows the no-data layout only if proList is still empty.
				requestCount--;
				if(requestCount == 0) { 
					//隐藏 圈圈
					cancelProgress();
					progressBar.setVisibility(View.GONE);
					if(HDProductModule.getInstance().proList.size() == 0) {
						noDateLayout.setVisibility(View.VISIBLE);
					}else {
						noDateLayout.setVisibility(View.GONE);
					}
				}
			}
		}, true);
		// The task is recorded before it runs so that cancel can stop it.
		taskGetCmsColumnLists.add(taskGetCmsColumnList);
		taskGetCmsColumnList.execute(DBHelper.getTrader(), Long.valueOf(User.provinceId), Long.valueOf(cmsId), "1", Integer.valueOf(1), Integer.valueOf(60));
	}
	

	public void cancel() {
		for (MainAsyncTask task : taskGetCmsColumnLists) {
			cancelAsyncTask(task);
		}
		cancelAsyncTask(taskGetCmsPageList);
	}
}
