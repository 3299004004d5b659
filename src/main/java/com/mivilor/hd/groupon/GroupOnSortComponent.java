/*
 * Drives the sort popup for the group-buy list. initData fills the shared GroupOnModule.sortList
 * with four options (most popular, biggest discount, lowest price, newest) and flags the first one
 * "1". It also creates the PopupWindow, which the title sort view toggles, so initData must run
 * before the first tap. Picking an option moves the "1" flag, stores the 1-based choice in
 * activity.sortType, clears the shared deal list and asks the activity to fetch it again.
 */
package com.mivilor.hd.groupon;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mivilor.hd.BasicCompment;
import com.mivilor.hd.R;
import com.mivilor.hd.groupon.adapter.GrouponSortAdapter;
import com.mivilor.hd.groupon.module.GroupOnModule;

import java.util.HashMap;

public class GroupOnSortComponent extends BasicCompment {
	protected Button btn;
	protected GroupOnActivity activity;
	// 排序
	private GrouponSortAdapter adapter;
	private View sortPopView;
	private ListView sortListView;
	private PopupWindow sortPop;

	public GroupOnSortComponent(GroupOnActivity activity, Button btn) {
		this.activity = activity;
		this.btn = btn;
	}

	@Override
	protected void initComps() {
		sortPopView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.hd_groupon_sort_pop, null);
		sortListView = (ListView) sortPopView.findViewById(R.id.hd_groupon_sort_pop_lv);
		adapter = new GrouponSortAdapter(activity.getApplicationContext());
		sortListView.setAdapter(adapter);
		// The toggle listener goes on the activity's title sort view; btn only displays the chosen
		// short name.
		activity.mHdCommonTitleSort.setOnClickListener(new sortOnClick());
	}

	class sortOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (sortPop.isShowing())
				sortPop.dismiss();
			else
				sortPop.showAsDropDown(v, 30, 0);
		}

	}

	@Override
	protected void initListeners() {

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// position indexes sortList directly, so the list must keep the order set in
				// initData.
				HashMap<String, String> map = GroupOnModule.getInstance().sortList.get(position);
				btn.setText(map.get("shortName"));
				// Every flag is reset before the chosen one is set, so only one row shows the icon
				// after notifyDataSetChanged.
				for (HashMap<String, String> flagMap : GroupOnModule.getInstance().sortList) {
					flagMap.put("flag", "0");
				}
				map.put("flag", "1");
				adapter.notifyDataSetChanged();
				// Positions 0 to 3 become sort types 1 to 4; for example, "lowest price" at
				// position 2 gives 3.
				activity.sortType = position + 1;
				// Emptied first so the refetched results are not mixed with those from the
				// previous order.
				GroupOnModule.getInstance().grouponList.clear();
				activity.getCurrentGrouponList(GroupOnModule.getInstance().titleSortId, true, true, false);
				if (sortPop.isShowing())
					sortPop.dismiss();
				else
					sortPop.showAsDropDown(v, -40, 0);
			}

		});
	}

	@Override
	public void initData() {
		// Cleared so that repeated calls do not append a second set of four options.
		GroupOnModule.getInstance().sortList.clear();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("fullName", "人气最高");
		map.put("shortName", "人气");
		map.put("flag", "1");
		GroupOnModule.getInstance().sortList.add(map);
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("fullName", "折扣最多");
		map2.put("shortName", "折扣");
		map2.put("flag", "0");
		GroupOnModule.getInstance().sortList.add(map2);
		HashMap<String, String> map3 = new HashMap<String, String>();
		map3.put("fullName", "价格最低");
		map3.put("shortName", "价格");
		map3.put("flag", "0");
		GroupOnModule.getInstance().sortList.add(map3);
		HashMap<String, String> map4 = new HashMap<String, String>();
		map4.put("fullName", "最新发布");
		map4.put("shortName", "最新");
		map4.put("flag", "0");
		GroupOnModule.getInstance().sortList.add(map4);
		sortPop = new PopupWindow(sortPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// A non-null background together with setOutsideTouchable lets taps outside the popup
		// dismiss it.
		sortPop.setBackgroundDrawable(new BitmapDrawable());
		sortPop.setOutsideTouchable(true);
		sortPop.setFocusable(true);
	}

	@Override
	public void cancel() {
		// Drops references to the views and the activity; any later tap handled here would meet
		// nulls.
		this.sortPopView = null;
		this.sortPop = null;
		this.sortListView = null;
		this.adapter = null;
		this.activity = null;
		this.btn = null;
	}
}
