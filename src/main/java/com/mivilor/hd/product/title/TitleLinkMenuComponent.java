/*
 * Drives the product title bar's category popups and the side-navigation toggle. One popup lists
 * level-2 categories from the shared HDTitleModule.listLevel2, and tapping one fetches its
 * children asynchronously into the shared listLevel3 and shows them in a nested list. A second
 * popup lists listLevel3 directly. Picking a child in either popup goes through flushProductList,
 * which resets the search, selects that category, reloads the activity and notifies the registered
 * Listener. initComps must run before initListeners, because the item listeners are attached to
 * list views that initComps inflates.
 */
package com.mivilor.hd.product.title;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mivilor.hd.BasicCompment;
import com.mivilor.hd.R;
import com.mivilor.hd.home.module.HDHomeModule;
import com.mivilor.hd.product.adapter.PopListAdapter;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.hd.product.title.module.HDTitleModule;
import com.mivilor.net.DBHelper;
import com.mivilor.net.MainAsyncTask;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.product.CategoryVO;
import com.prinevo.mobile.vo.search.SearchAttributeVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TitleLinkMenuComponent extends BasicCompment implements
		View.OnClickListener {

	/**
	 * Owner of every view this component touches outside its popups, and the target of reload,
	 * side-navigation and task-cancel calls.
	 */
	private HDProductTitleActivity activity;
	
	protected PopupWindow choosePop;
	/**
	 * Both popups are created again on every button tap by showOnePopupWindow or
	 * showTwoPopupWindow, so their adapters read the shared lists as they stand at that moment.
	 */
	protected PopupWindow popLevel2, popLevel3;
	private View popViewLevel2, popViewLevel3;
	/**
	 * listViewLevel2_3 sits inside the level-2 popup and holds the children of the tapped level-2
	 * row; listViewLevel3 fills the separate level-3 popup.
	 */
	public ListView listViewLevel2, listViewLevel2_3, listViewLevel3;
	private View line;
	
	/**
	 * Id of the last tapped level-2 row, used as the root id of the children request.
	 */
	private long level2Id;
	protected String level2Name;
	
	/**
	 * One task per request kind, so cancel can stop each of them.
	 */
	private MainAsyncTask taskGetCategoryByRootCategoryId, taskGetCategoryByRootCategoryId2, 
	taskGetCategoryByRootCategoryId3;
	
	/**
	 * Called by flushProductList without a null check, so addClickListener must run before any
	 * child row can be tapped.
	 */
	public Listener listener;
		
	public interface Listener {
		public void callback(long categoryId);
	}

	public void addClickListener(Listener listener) {
		this.listener = listener;
	}
	
	public TitleLinkMenuComponent(HDProductTitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hd_product_sortlist_layout: {
			if (activity.isLeftNavigationDisplay()) {
				activity.setLeftNavigationHiden();
			} else {
				// Opens the side navigation when it is hidden; the branch above hides it when it
				// is shown.
				activity.setLeftNavigationDisplay(92, 0);
			}
			break;
		}

		case R.id.hd_product_onecategory_btn: {
			// Rebuilds popLevel2 with a fresh adapter over listLevel2, with the nested list and
			// divider hidden, before it is shown under the button.
			showOnePopupWindow();
			if (popLevel2.isShowing()) {
				popLevel2.dismiss();
			} else {
				if (popLevel2 != null) {
					popLevel2.showAsDropDown(v, 0, 0);
				}
			}
			break;
		}

		case R.id.hd_product_twocategory_btn: {
			showTwoPopupWindow();
			if (popLevel3.isShowing()) {
				popLevel3.dismiss();
			} else {
				if (popLevel3 != null) {
					// Drops the level-3 popup below the button, shifted 50 pixels left of its left
					// edge.
					popLevel3.showAsDropDown(v, -50, 0);
				}
			}
			break;
		}

		}
	}
	
	private void mItemClickListener() {
		
		listViewLevel2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listViewLevel2_3.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				// Row maps hold "id" as a Long and "name", as filled by getPopLevel2ListData, so
				// the casts match.
				level2Id = (Long) HDTitleModule.getInstance().listLevel2.get(position).get("id");
				level2Name = (String) HDTitleModule.getInstance().listLevel2.get(position).get("name");
				// Also published through HDHomeModule statics, where other screens can read the
				// chosen level-2 category.
				HDHomeModule.twoCategoryID = level2Id;
				HDHomeModule.twoCategoryName = level2Name;
				// Cleared before the request so the children of the previously picked level-2
				// category are not mixed in. The nested list is emptied until the callback
				// rebuilds its adapter.
				HDTitleModule.getInstance().listLevel3.clear();
				listViewLevel2_3.setAdapter(new PopListAdapter(activity, put(HDTitleModule.getInstance().listLevel3), false));
				// The callback appends each child as a name/id map and swaps in a new adapter. A
				// null result or a null object list leaves the nested list empty.
				taskGetCategoryByRootCategoryId = new MainAsyncTask("getCategoryByRootCategoryId", new MainAsyncTask.AsyncTaskCallback() {
					@Override
					public void callBack(Object result) {
						if (result != null) {
							Page<CategoryVO> pageCategoryVO = (Page<CategoryVO>) result;
							List<CategoryVO> level3CHilds = pageCategoryVO.getObjList();
							if (level3CHilds != null) {
								for (CategoryVO categoryVOLevel3 : level3CHilds) {
									HashMap<Object, Object> map = new HashMap<Object, Object>();
									map.put("name", categoryVOLevel3.getCategoryName());
									map.put("id", categoryVOLevel3.getId());
									HDTitleModule.getInstance().listLevel3.add(map);
								}
								PopListAdapter adapter = new PopListAdapter(activity, put(HDTitleModule.getInstance().listLevel3), false);
								listViewLevel2_3.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
						}
					}
				},false);
				// Same argument shape as the other two category requests; only the root id
				// differs.
				taskGetCategoryByRootCategoryId.execute(DBHelper.getTrader(),
						1L, level2Id, 1, 50);
			}
		});

		listViewLevel2_3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popLevel2.dismiss();
				// The nested list's adapter was built from listLevel3, so a row position indexes
				// the same entry there.
				flushProductList(position);
			}
		});

		listViewLevel3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popLevel3.dismiss();

				// listViewLevel3 is also built from listLevel3, so both popups resolve a position
				// through the same list.
				flushProductList(position);
			}
		});
	}
	
	
	
	/**
	 * Resets paging, filters and display flags, then sets the search category to
	 * listLevel3[position] and reloads. Example: tapping the third child (position 2) with
	 * listLevel3 holding ids 11, 12, 13 sets categoryId and threeCategoryID to 13, then reports 13
	 * to the listener.
	 */
	public void flushProductList(int position) {
		// These flags and the search parameters are all set before activity.initData starts the
		// reload.
		ProductDisplayParam.clearProduct = true;
		ProductDisplayParam.isLoadData = true;
		ProductDisplayParam.isLoadChooseData = true;
		activity.hadChoose = false;
		// Marks that no filter is chosen and puts the filter button back to its dark text colour,
		// to match the cleared search parameters.
		activity.mHdProductChooseBtn.setTextColor(Color.parseColor("#222222"));

		HDProductModule.getInstance().searchParam.clearParams();
		HDProductModule.getInstance().searchParam.currentPage = 1;
		if (HDTitleModule.getInstance().listLevel3 != null) {
			HDHomeModule.threeCategoryName = HDTitleModule.getInstance().listLevel3.get(position).get("name").toString();
			HDHomeModule.threeCategoryID = (Long) HDTitleModule.getInstance().listLevel3.get(position).get("id");

			HDProductModule.getInstance().searchParam.vo.setCategoryId((Long) HDTitleModule.getInstance().listLevel3.get(position).get("id"));
		}
		// Static adapter owned by TitleChooseComponent, refreshed so the filter list follows the
		// cleared parameters.
		TitleChooseComponent.chooselistViewOneAdapter.notifyDataSetChanged();
		activity.initData();

		// If listLevel3 is null, the id passed on is whatever threeCategoryID already held.
		listener.callback(HDHomeModule.threeCategoryID);
	}

	/**
	 * Empties listLevel2 at once and refills it when the response arrives. No adapter is touched
	 * here, so the new rows appear only the next time showOnePopupWindow builds its adapter.
	 */
	protected void getPopLevel2ListData(long id){
		HDTitleModule.getInstance().listLevel2.clear();
		taskGetCategoryByRootCategoryId2 = new MainAsyncTask("getCategoryByRootCategoryId", new MainAsyncTask.AsyncTaskCallback() {
			@Override
			public void callBack(Object result) {
				if (result != null) {
					Page<CategoryVO> page = (Page<CategoryVO>) result;
					List<CategoryVO> cates = page.getObjList();
					if (cates != null) {
						for (CategoryVO categoryVO : cates) {
							HashMap<Object, Object> map = new HashMap<Object, Object>();
							map.put("name", categoryVO.getCategoryName());
							map.put("id", categoryVO.getId());
							HDTitleModule.getInstance().listLevel2.add(map);
						}
					}
				}
			}
		},false);
		taskGetCategoryByRootCategoryId2.execute(DBHelper.getTrader(),
				1L, id, 1, 50);
	}
	
	/**
	 * Unlike the level-2 loader, this one clears listLevel3 only once a response with a list
	 * arrives, so a null result keeps the previous entries.
	 */
	protected void getPopLevel3ListData(long id) {
		taskGetCategoryByRootCategoryId3 = new MainAsyncTask("getCategoryByRootCategoryId", new MainAsyncTask.AsyncTaskCallback() {
			@Override
			public void callBack(Object result) {
				if (result != null) {
					Page<CategoryVO> pageCategoryVO = (Page<CategoryVO>) result;
					List<CategoryVO> level3Childs = pageCategoryVO.getObjList();
					if (level3Childs != null) {
						HDTitleModule.getInstance().listLevel3.clear();
						for (CategoryVO categoryVOLevel3 : level3Childs) {
							HashMap<Object, Object> map = new HashMap<Object, Object>();
							map.put("name", categoryVOLevel3.getCategoryName());
							map.put("id", categoryVOLevel3.getId());
							HDTitleModule.getInstance().listLevel3.add(map);
						}
					}
				}
			}
		}, false);
		taskGetCategoryByRootCategoryId3.execute(DBHelper.getTrader(), 1L, id, 1, 50);
	}
	
	protected void showOnePopupWindow() {
		listViewLevel2.setAdapter(new PopListAdapter(activity, put(HDTitleModule
				.getInstance().listLevel2), true));
		listViewLevel2_3.setVisibility(View.GONE);
		popLevel2 = new PopupWindow(popViewLevel2,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, false);
		// A background drawable lets PopupWindow take outside touches and dismiss, which
		// setOutsideTouchable relies on.
		popLevel2.setBackgroundDrawable(new BitmapDrawable());
		popLevel2.setOutsideTouchable(true);
		popLevel2.setFocusable(true);
		// INVISIBLE rather than GONE keeps the divider's space while the nested list is hidden.
		line.setVisibility(View.INVISIBLE);
	}

	protected void showTwoPopupWindow() {
		listViewLevel3.setAdapter(new PopListAdapter(activity, put(HDTitleModule
				.getInstance().listLevel3), false));
		popLevel3 = new PopupWindow(popViewLevel3,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, false);
		popLevel3.setBackgroundDrawable(new BitmapDrawable());
		popLevel3.setOutsideTouchable(true);
		popLevel3.setFocusable(true);
	}
	
	/**
	 * Projects each row map onto its "name" string for the adapters, e.g. [{name:"Shoes", id:7}]
	 * becomes ["Shoes"]. A map without "name" throws on toString.
	 */
	public List<Object> put(List<HashMap<Object, Object>> mList) {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < mList.size(); i++) {
			String name = mList.get(i).get("name").toString();
			list.add(name);
		}
		return list;
	}

	/**
	 * Converts attribute objects into name/id/child maps. A null input gives an empty list.
	 */
	public List<HashMap<Object, Object>> getAttVO(
			List<SearchAttributeVO> mList) {

		List<HashMap<Object, Object>> list = new ArrayList<HashMap<Object, Object>>();
		if (mList != null) {
			for (int i = 0; i < mList.size(); i++) {
				HashMap<Object, Object> map = new HashMap<Object, Object>();
				map.put("name", mList.get(i).getAttrName());
				map.put("id", mList.get(i).getAttrId());
				map.put("child", mList.get(i).getAttrChilds());
				list.add(map);
			}
		}
		return list;
	}

	public List<Object> getAttVOName(List<HashMap<Object, Object>> mList) {

		List<Object> list = new ArrayList<Object>();

		for (int i = 0; i < mList.size(); i++) {
			list.add(mList.get(i).get("name").toString());
		}
		return list;
	}

	@Override
	public void cancel() {
		activity.cancelAsyncTask(taskGetCategoryByRootCategoryId);
		activity.cancelAsyncTask(taskGetCategoryByRootCategoryId2);
		activity.cancelAsyncTask(taskGetCategoryByRootCategoryId3);
	
	}

	@Override
	protected void initComps() {
		//popViewLevel2
		popViewLevel2 = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.hd_product_pop_level_2, null);
		listViewLevel2 = (ListView) popViewLevel2.findViewById(R.id.pro_pop_listView_level_2);
		listViewLevel2_3 = (ListView) popViewLevel2.findViewById(R.id.pro_pop_listView_level_2_3);

		//popViewLevel3
		popViewLevel3 = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.hd_product_pop_level_3, null);
		listViewLevel3 = (ListView) popViewLevel3.findViewById(R.id.pro_pop_listView_level_3);
		
		line = popViewLevel2.findViewById(R.id.pro_pop_listView_line);

	}

	@Override
	protected void initListeners() {
		// All three title buttons go to onClick, which tells them apart by view id.
		activity.mHdProductSortlist.setOnClickListener(this);
		activity.mHdProductOnecategoryBtn.setOnClickListener(this);
		activity.mHdProductTwocategoryBtn.setOnClickListener(this);
		mItemClickListener();
	}

	@Override
	protected void initData() {
		
	}

}
