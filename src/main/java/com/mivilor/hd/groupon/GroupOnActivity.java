/*
 * Shows group-buy deals in a pull-to-refresh grid under a horizontally scrolling row of category
 * tabs. On create, a chain of async tasks runs: the province id resolves an area id, and that area
 * id loads the categories. The category callback builds one tab per category behind a leading
 * "all" entry with id -1, then requests page 1 of that entry. getCurrentGrouponList fills
 * GroupOnModule's shared grouponList, which item clicks index by position. Pull-to-refresh
 * restarts at page 1, the auto-load listener asks for the next page, and a tab click animates a
 * highlight before reloading for its category.
 */
package com.mivilor.hd.groupon;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Quart;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.mivilor.hd.groupon.adapter.GrouponAdapter;
import com.mivilor.hd.groupon.module.GroupOnModule;
import com.mivilor.hd.util.RecentlyBrowseUtil;
import com.mivilor.hd.util.Lg;
import com.mivilor.main.view.PullToRefreshBase;
import com.mivilor.main.view.PullToRefreshGridView;
import com.mivilor.net.DBHelper;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.tween.AEngine;
import com.mivilor.tween.AView;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.groupon.GrouponCategoryVO;
import com.prinevo.mobile.vo.groupon.GrouponVO;

import dalvik.system.VMRuntime;

import java.util.ArrayList;
import java.util.List;

public class GroupOnActivity extends MainActivity {
	private TextView bg;
	private AView bgAView;

	private LinearLayout titleLayout;
	protected PullToRefreshGridView pullToRefresh;

	public GroupOnActivity() {
	}

	private GrouponAdapter adapter;
	private GridView gridView;
	private MainActivity activity;
	private HorizontalScrollView hscrollView;
	private RelativeLayout animLayout;
	private AView hscrollAView;
	private ViewGroup.LayoutParams lp;
	private RelativeLayout titleBgRelative;
	private GroupOnSortComponent groupOnSortComponent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_groupon);
		activity = this;
		// initViews must run first, because initAsync hides loadmore, which initViews looks up.
		initViews();
		initAsync();

		// finish calls cancel on this component.
		groupOnSortComponent = new GroupOnSortComponent(this, mHdCommonTitleSort);

		groupOnSortComponent.init();
	}

	private LinearLayout loadmore;

	@Override
	public void initViews() {
		// Hides the shared title bar's search controls and shows its sort button instead.
		mHdCommonTitleSearchBtn.setVisibility(View.GONE);
		mHdCommonTitleSearchEdittext.setVisibility(View.GONE);
		mHdCommonTitleClearBtn.setVisibility(View.GONE);
		mHdCommonTitleSearchIconIv.setVisibility(View.GONE);
		mHdCommonTitleSort.setVisibility(View.VISIBLE);

		bg = (TextView) findViewById(R.id.hd_groupon_title_bg_textview);
		titleLayout = (LinearLayout) findViewById(R.id.hd_groupon_title_linear);
		titleLayout.setBackgroundColor(Color.parseColor("#00ffffff"));

		pullToRefresh = (PullToRefreshGridView) findViewById(R.id.hd_groupon_gridview);

		adapter = new GrouponAdapter(activity.getApplicationContext(), metrics);

		gridView = pullToRefresh.getRefreshableView();
		gridView.setAdapter(adapter);
		// A zero cache hint and a transparent selector remove the default scroll and press
		// highlight.
		gridView.setCacheColorHint(0);
		gridView.setSelector(new ColorDrawable(0));

		hscrollView = (HorizontalScrollView) findViewById(R.id.hd_groupon_hscrollview);
		animLayout = (RelativeLayout) findViewById(R.id.hd_groupon_anim_layout);
		loadmore = (LinearLayout) findViewById(R.id.hd_groupon_loadmore);

		pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Paging state is reset and the footer is turned off for the refresh; a successful
				// load turns the footer back on.
				isLodding = false;
				isLastPage = false;
				isCanShowLoadMoreView = false;
				pageNum = 1;

				// Stops any request still running before page 1 is asked for again.
				cancelTask();
				getCurrentGrouponList(currentTypeVoId, true, true, false);
			}
		});

		pullToRefresh.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is used directly as an index into the shared list that
				// getCurrentGrouponList fills.
				GrouponVO selected = GroupOnModule.getInstance().grouponList.get(position);
				GroupOnModule.getInstance().currentSelectGrouponVO = selected;
				// 打开的团购记入最近浏览
				new RecentlyBrowseUtil(activity).saveOrUpdateProduct(selected.getProductVO(), true, Integer.valueOf(2).equals(selected.getSiteType()),
						false, selected.getPeopleNumber(), selected.getId(), currentTypeVoId.intValue(), GroupOnModule.getInstance().grouponAreaId);
				activity.startActivity(new Intent(GroupOnActivity.this, GroupOnDetailActivity.class));
			}
		});

		// Fired when the grid comes to rest on its last item.
		AutoLoadListener autoLoadListener = new AutoLoadListener(new AutoLoadListener.AutoLoadCallBack() {

			@Override
			public void execute(int scrollY) {
				super.equals(scrollY);
			}

			@Override
			public void execute(String url) {
				super.equals(url);
				// While a page is in flight the trigger is only logged. Otherwise pageNum is
				// advanced before the request, so a grid on page 1 asks for page 2.
				if (!isLodding) {
					if (isCanShowLoadMoreView) {
						loadmore.setVisibility(View.VISIBLE);
					}
					pageNum++;
					// With clear false the results are appended, and isFirstLoad false lets
					// getCurrentGrouponList show the footer.
					getCurrentGrouponList(currentTypeVoId, false, false, false);
					Lg.i("加载下一页");
				} else {
					Lg.i("正在加载");
				}
			}
		});

		gridView.setOnScrollListener(autoLoadListener);

		// Wraps the scroll view so tweens can drive its scroll position.
		hscrollAView = new AView(hscrollView);
	}

	private Long grouponAreaId;
	private MainAsyncTask taskGetGrouponAreaIdByProvinceId;
	private MainAsyncTask taskGetGrouponCategoryList;
	private MainAsyncTask taskGetCurrentGrouponList;
	/**
	 * Pages are 1-based, and each page request asks for 21 items.
	 */
	private int pageNum = 1;
	private int pageSize = 21;
	/**
	 * Filled once by the category callback; index 0 is the synthetic "all" entry.
	 */
	private List<GrouponCategoryVO> list = new ArrayList<GrouponCategoryVO>();

	protected int sortType = 1;

	private void initAsync() {
		// Dismissed by the page callback in getCurrentGrouponList through cancelProgress.
		showProgress();
		loadmore.setVisibility(View.GONE);
		// Built first, but executed only from the area-id callback below, once the area id is
		// known.
		taskGetGrouponCategoryList = new MainAsyncTask("getGrouponCategoryList", new MainAsyncTask.AsyncTaskCallback() {

			@Override
			public void callBack(Object result) {
				if (result != null) {
					// The id -1 matches currentTypeVoId's starting value, so the first load and
					// later refreshes use the same id.
					GrouponCategoryVO allgrouponCategoryVO = new GrouponCategoryVO();
					allgrouponCategoryVO.setName("全部团购");
					allgrouponCategoryVO.setId(-1l);
					list.add(allgrouponCategoryVO);
					List<GrouponCategoryVO> mList = (List<GrouponCategoryVO>) result;
					for (GrouponCategoryVO vo : mList) {
						list.add(vo);
					}
					GroupOnModule.getInstance().titleSortId = list.get(0).getId();
					for (int i = 0; i < list.size(); i++) {
						GrouponCategoryVO grouponCategoryVO = list.get(i);
						TextView tv = new TextView(GroupOnActivity.this);
						// Each tab is 120dp wide; the highlight set up below is 100dp wide with a
						// 13dp left margin.
						ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(dip2px(activity, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
						tv.setLayoutParams(lp);
						tv.setPadding(dip2px(activity, 10), dip2px(activity, 5), dip2px(activity, 5), dip2px(activity, 5));
						tv.setGravity(Gravity.CENTER);
						tv.setBackgroundColor(Color.parseColor("#00000000"));
						tv.setText(grouponCategoryVO.getName());
						tv.setTextSize(18f);
						tv.setSingleLine();
						titleLayout.addView(tv);

						tv.setOnClickListener(new ItemOnClick(grouponCategoryVO));
					}

					RelativeLayout.LayoutParams bglp = new RelativeLayout.LayoutParams(dip2px(activity, 100), RelativeLayout.LayoutParams.MATCH_PARENT);
					bglp.setMargins(dip2px(activity, 13), dip2px(activity, 5), dip2px(activity, 5), dip2px(activity, 5));
					bg.setLayoutParams(bglp);
					bg.setVisibility(View.VISIBLE);
					// Tabs are created only in this callback, so any tab click that tweens bgAView
					// finds it already set.
					bgAView = new AView(bg);
					if(list!=null&&list.size()>0){
						getCurrentGrouponList(list.get(0).getId(), true, true, false);
					}

					// Colors the first tab white to mark it as selected, matching the load of list
					// index 0 above.
					if (titleLayout.getChildCount() > 0) {
						if (titleLayout.getChildAt(0) instanceof TextView) {
							TextView tv = (TextView) titleLayout.getChildAt(0);
							tv.setTextColor(Color.WHITE);
						}
					}
				}
			}

		}, false);


		taskGetGrouponAreaIdByProvinceId = new MainAsyncTask("getGrouponAreaIdByProvinceId", new MainAsyncTask.AsyncTaskCallback() {

			@Override
			public void callBack(Object result) {
				if (result != null) {
					// Kept here for page requests, and in GroupOnModule for recent-browse records.
					grouponAreaId = (Long) result;
					GroupOnModule.getInstance().grouponAreaId = grouponAreaId;
					// Second step of the chain: categories for the resolved area.
					taskGetGrouponCategoryList.execute(DBHelper.getTrader(), (Long) result);
				}
			}

		}, false);
		// First step of the chain, keyed by the user's province id.
		taskGetGrouponAreaIdByProvinceId.execute(DBHelper.getTrader(), Long.valueOf(User.provinceId));
	}

	/**
	 * Allows only one page request at a time; set when a request starts and cleared by its
	 * callback.
	 */
	private boolean isLodding = false;
	private boolean isCanShowLoadMoreView = true;

	private boolean isLastPage = false;
	/**
	 * Category id used by refresh and auto-load; it starts at the "all" entry's id.
	 */
	private Long currentTypeVoId = -1l;
	/**
	 * Key under which a tab click saves the current page number before switching.
	 */
	private Long selectedId = -1l;

	/**
	 * clear replaces the shared list from page 1, otherwise new results are appended. isFirstLoad
	 * keeps the load-more footer hidden, and useTemp is not read here. Without clear, nothing is
	 * requested while a page is in flight or after the last page.
	 */
	public void getCurrentGrouponList(final Long currentId, final boolean clear, final boolean isFirstLoad, final boolean useTemp) {
		// Resetting here lets a refresh or tab switch proceed even while a page was loading or
		// after the last page.
		if (clear) { pageNum = 1; isLastPage = false; isLodding = false; }
		if (isLodding || isLastPage) {
			loadmore.setVisibility(View.GONE);
		} else {
			isLodding = true;
			// Only one page request is kept, so a running one is cancelled before the field is
			// replaced.
			if (taskGetCurrentGrouponList != null && !taskGetCurrentGrouponList.isCancelled()) {
				loadmore.setVisibility(View.GONE);
				taskGetCurrentGrouponList.cancel(true);
			}

			// The footer appears only for follow-up pages, and the grid is then scrolled by 50dp.
			if (isCanShowLoadMoreView && !isFirstLoad) {
				loadmore.setVisibility(View.VISIBLE);
				gridView.scrollTo(0, activity.dip2px(activity, 50));
			}

			taskGetCurrentGrouponList = new MainAsyncTask("getCurrentGrouponList", new MainAsyncTask.AsyncTaskCallback() {

				@Override
				public void callBack(Object result) {
					// Progress is dismissed on every result, whether or not it failed.
					activity.cancelProgress();
					if (result == null) {
						loadmore.setVisibility(View.GONE);
						pullToRefresh.onRefreshComplete();
						isLodding = false;
						// A failed append gives back the page the auto-load callback added. For
						// example, if page 3 fails, pageNum returns to 2 and the next trigger asks
						// for page 3 again.
						if (!clear) {
							pageNum--;
						}
					} else {
						Page<GrouponVO> page = (Page<GrouponVO>) result;
						totalSize = page.getTotalSize();
						List<GrouponVO> list = page.getObjList();
						// clear swaps in the returned list object itself, and later appends add to
						// that same object.
						if (clear) {
							GroupOnModule.getInstance().grouponList = list;
						} else {
							GroupOnModule.getInstance().grouponList.addAll(list);
						}
						// Only an empty page marks the end. With 21 items in all, page 1 comes
						// back full, page 2 comes back empty, and paging stops.
						if (list.size() == 0) {
							isLastPage = true;
						}
						loadmore.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
						pullToRefresh.onRefreshComplete();
						isLodding = false;
						isCanShowLoadMoreView = true;

						// Stores the current list under its category id; a tab click checks this
						// map to decide whether to show progress.
						GroupOnModule.getInstance().tmpHashMap.put(currentId, GroupOnModule.getInstance().grouponList);
					}
				}
			}, false);
			// Arguments in order: trader, area id, category id, sort type, 0, page number and page
			// size.
			taskGetCurrentGrouponList.execute(DBHelper.getTrader(), grouponAreaId, currentId, sortType, 0, pageNum, pageSize);
		}
	}

	public void distroy() {
		activity = null;

	}

	@Override
	public void finish() {
		// bgAView exists only after the categories loaded, so both views are destroyed only when
		// both are set.
		if (hscrollAView != null && bgAView != null) {
			hscrollAView.distroy();
			bgAView.distroy();
		}
		adapter.distory();
		cancelTask();
		distroy();
		groupOnSortComponent.cancel();

		// Image memory is cleared before finishing; afterwards the VM is asked to collect garbage,
		// clear soft references and run finalizers.
		ImageLoader.getInstance().clearMemoryCache();

		super.finish();

		Runtime.getRuntime().gc();
		VMRuntime.getRuntime().gcSoftReferences();
		Runtime.getRuntime().runFinalization();

		Lg.println("GroupOnActivity finish()");
	}

	public void cancelTask() {
		cancelAsyncTask(taskGetGrouponAreaIdByProvinceId);
		cancelAsyncTask(taskGetGrouponCategoryList);
		cancelAsyncTask(taskGetCurrentGrouponList);
	}

	/**
	 * Click handler for one category tab, bound to that tab's category.
	 */
	class ItemOnClick implements View.OnClickListener {
		private GrouponCategoryVO vo;

		public ItemOnClick(GrouponCategoryVO vo) {
			this.vo = vo;
		}

		@Override
		public void onClick(final View v) {

			Lg.println("pageNum:" + pageNum + "  selectedID:" + vo.getId());

			// Saves the page count under the previously selected id, which is -1 on the first
			// click.
			GroupOnModule.getInstance().tmpPage.put(selectedId, pageNum);

			selectedId = vo.getId();

			// Progress is shown only for categories with no stored list in tmpHashMap.
			if (!GroupOnModule.getInstance().tmpHashMap.containsKey(vo.getId())) {
				showProgress();
			}

			// Stops pending loads and resets paging before the new category is requested.
			cancelTask();

			pageNum = 1;
			isLastPage = false;
			isLodding = false;

			// Every tab is turned black first, then the clicked tab is made white.
			defaultTextView();
			TextView tv = (TextView) v;
			tv.setTextColor(Color.parseColor("#ffffff"));
			final int[] a = new int[2];
			// Adding the row's current scroll to a[0] gives the tab's x position inside the row
			// content.
			tv.getLocationOnScreen(a);

			// The highlight slides for 0.7s to that x minus 15dp; the load for the new category
			// starts only when the slide ends.
			Timeline timeLine = Timeline.createSequence()
					.beginParallel()
					.push(Tween.to(bgAView, AView.X, 0.7f)
							.ease(Quart.OUT)
							.target(a[0] + hscrollView.getScrollX() - activity.dip2px(activity, 15)))
					.end().setCallback(new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							currentTypeVoId = vo.getId();
							getCurrentGrouponList(currentTypeVoId, true, true, true);
							GroupOnModule.getInstance().titleSortId = vo.getId();
							// The set pins the start at the current scroll, then the row scrolls
							// for 1.7s so the tab sits 20dp from the left edge.
							Timeline.createSequence()
									.push(Tween.set(hscrollAView, AView.SCROLL_XY).target(hscrollView.getScrollX(), 0))
									.beginParallel()

									.push(Tween.to(hscrollAView, AView.SCROLL_XY, 1.7f).target(a[0] + hscrollView.getScrollX() - dip2px(activity, 20), 0).ease(Quart.OUT)).end().start(AEngine.tweenManager);

						}
					});
			timeLine.start(AEngine.tweenManager);
			Lg.i(a[0] + "-" + a[1] + "-" + hscrollView.getScrollX());
		}
	}

	/**
	 * Gives every TextView tab a transparent background and black text.
	 */
	private void defaultTextView() {
		for (int i = 0; i < titleLayout.getChildCount(); i++) {
			if (titleLayout.getChildAt(i) instanceof TextView) {
				TextView tv = (TextView) titleLayout.getChildAt(i);
				tv.setBackgroundColor(Color.parseColor("#00ffffff"));
				tv.setTextColor(Color.parseColor("#000000"));
			}
		}
	}
}
