/*
 * Shows the signed-in user's favorite products inside a container layout that belongs to the
 * personal-center activity. init inflates the list layout, attaches a FavoriteAdapter and starts
 * an async "getMyFavoriteList" request for one page of results. The request's callback then does
 * one of two things: it swaps in an empty-state layout, or it stores the page's items in
 * CenterModule's shared favoriteList and refreshes the adapter. Tapping a row reads from that same
 * shared list, records the product as recently browsed and opens the product detail screen.
 * displayView rebuilds either layout on demand, and cancel stops the pending request.
 */
package com.mivilor.hd.center;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivilor.hd.R;
import com.mivilor.hd.center.adapter.FavoriteAdapter;
import com.mivilor.hd.center.module.CenterModule;
import com.mivilor.hd.product.detail.HDProductDetailActivity;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.hd.product.title.ProductDisplayParam;
import com.mivilor.hd.util.Lg;
import com.mivilor.hd.util.RecentlyBrowseUtil;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.DeviceInfo;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.favorite.FavoriteVO;
import com.prinevo.mobile.vo.product.ProductVO;

import java.util.List;

public class MyFavoriteCompnent extends DefaultContentComponent {

	private FavoriteAdapter adapter;

	private ListView listView;

	/**
	 * currentPage and pageSize go into the request unchanged, and nothing here alters them, so
	 * only the first page of 30 items is requested.
	 */
	private int currentPage = 1;

	private int pageSize = 30;

	private HDPersonalCenterActivity activity;

	private ProgressBar progressBar;

	/**
	 * Set in init and read by getFavoriteNullLayout; if the empty layout is shown before init has
	 * run, this is still 0 and the image gets a height of 0.
	 */
	private int screenHeight;

	/**
	 * Values for displayView. Any id other than LIST, not only NO_DATA, shows the empty-state
	 * layout.
	 */
	public static final int LIST = 1;

	public static final int NO_DATA = 2;

	private MainAsyncTask taskGetMyFavoriteList;

	private RecentlyBrowseUtil recentlyBrowseUtil;

	public MyFavoriteCompnent(HDPersonalCenterActivity activity,
			LinearLayout ly) {
		super(activity, ly);
		this.activity = activity;
		recentlyBrowseUtil = new RecentlyBrowseUtil(activity);
	}

	@Override
	public void init() {
		DeviceInfo deviceInfo = DeviceInfo.getInstance();
		screenHeight = deviceInfo.getScreenHeight();
		// Clearing first keeps a repeated init call from stacking a second layout under the first.
		ly.removeAllViews();
		RelativeLayout layout = (RelativeLayout) activity
				.getLayoutInflater().inflate(R.layout.collect, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ly.addView(layout, lp);
		progressBar = (ProgressBar) layout
				.findViewById(R.id.hd_collect_progressbar);
		listView = (ListView) layout.findViewById(R.id.collect_list_lv);
		adapter = new FavoriteAdapter(activity, progressBar, imageLoaderUtil);
		listView.setAdapter(adapter);
		activity.showProgress();
		// The row position indexes CenterModule's favoriteList directly, so that list must line up
		// with the adapter's rows.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ProductVO productVO = CenterModule.getInstance().favoriteList
						.get(arg2).getProduct();
				// The third flag is true only when getIsPrinevo is non-null and not 1; a null
				// value counts as false.
				recentlyBrowseUtil.saveOrUpdateProduct(productVO, false,
						productVO.getIsPrinevo() != null && productVO
								.getIsPrinevo() != 1, false, 0, 0l, 0, 0l);
				// The chosen product reaches the detail screen through this shared module field
				// rather than an intent extra, so it must be set before startActivity.
				HDProductModule.getInstance().view1SelectProductVO = productVO;
				ProductDisplayParam
						.display(ProductDisplayParam.DISPLAY_NONE);
				Intent i = new Intent(activity,
						HDProductDetailActivity.class);
				activity.startActivity(i);
			}
		});
		// Any earlier request is cancelled before a new one is made, so a stale callback cannot
		// overwrite the fresh result.
		activity.cancelAsyncTask(taskGetMyFavoriteList);
		// 获取列表数据
		taskGetMyFavoriteList = new MainAsyncTask(
				"getMyFavoriteList", new MainAsyncTask.AsyncTaskCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void callBack(Object result) {
						
						// cancelProgress runs for every result, including null, so the progress
						// shown above is always removed.
						if (result != null) {
							
							Page<FavoriteVO> page = (Page<FavoriteVO>) result;
							Integer size = page.getTotalSize();
							Drawable drawable = activity.getResources()
									.getDrawable(R.drawable.hd_order_empty);
							// A totalSize of null or 0 shows the empty message. In that case the
							// page's item list is never read and favoriteList keeps its old
							// contents.
							if (size == null || Integer.valueOf(0).equals(size)) {
								getFavoriteNullLayout(drawable, "您没有收藏商品");

							} else {
								List<FavoriteVO> list=page.getObjList();
								for(FavoriteVO favoriteVO:list){
									Lg.i(favoriteVO.getProduct().getCnName());
									Lg.i(favoriteVO.getProduct().getMiniDefaultProductUrl());
								}
								
								// The new page replaces the shared list outright; no paging merge
								// happens.
								CenterModule.getInstance().favoriteList = page
										.getObjList();

								adapter.notifyDataSetChanged();
							}
							
						}
						activity.cancelProgress();
					}
				}, false);
		// Arguments are the user token, a null slot, the page number (1) and the page size (30).
		taskGetMyFavoriteList.execute(User.token, null, currentPage, pageSize);
	}

	public void displayView(int id) {
		if (id == LIST) {
			ly.removeAllViews();
			RelativeLayout layout = (RelativeLayout) activity
					.getLayoutInflater().inflate(R.layout.collect, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			ly.addView(layout, lp);
			// The freshly inflated ListView has no click listener, so the old view's listener is
			// copied over. If init never ran, oldList is null and the new list gets no click
			// handling.
			ListView oldList = listView;
			listView = (ListView) layout.findViewById(R.id.collect_list_lv);
			listView.setAdapter(adapter);
			if (oldList != null) {
				listView.setOnItemClickListener(oldList.getOnItemClickListener());
			}
		} else {
			getFavoriteNullLayout(activity.getResources().getDrawable(
					R.drawable.hd_order_empty), "您没有收藏商品");
		}
	}

	/**
	 * Replaces everything in ly with a centered image and message. The image height is a quarter
	 * of the screen height, e.g. 1200 px gives 300 px.
	 */
	private void getFavoriteNullLayout(Drawable map, String masg) {
		ly.removeAllViews();
		LinearLayout layout = (LinearLayout) LayoutInflater.from(activity)
				.inflate(R.layout.processing_order_null_bg, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ImageView image = (ImageView) layout
				.findViewById(R.id.processing_order_null_imag_iv);
		image.getLayoutParams().height = screenHeight / 4;
		image.setImageDrawable(map);
		TextView tv = (TextView) layout
				.findViewById(R.id.processing_order_null_masge_tv);
		tv.setText(masg);
		ly.addView(layout, lp);
	}

	@Override
	protected void cancel() {
		activity.cancelAsyncTask(taskGetMyFavoriteList);
	}

}
