/*
 * Renders the shared GroupOnModule.sortList as popup rows, each showing an option's full name,
 * with the icon visible only on the row flagged "1". The list is read live, so the sort component
 * calls notifyDataSetChanged after moving the flag.
 */
package com.mivilor.hd.groupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilor.hd.R;
import com.mivilor.hd.groupon.module.GroupOnModule;

import java.util.HashMap;

public class GrouponSortAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context cxt;

	public GrouponSortAdapter(Context cxt) {
		this.cxt = cxt;
	}

	@Override
	public int getCount() {
		return GroupOnModule.getInstance().sortList.size();
	}

	@Override
	public Object getItem(int position) {
		return GroupOnModule.getInstance().sortList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = LayoutInflater.from(cxt).inflate(R.layout.hd_groupon_sort_pop_item, null);
		}
		HashMap<String, String> map = GroupOnModule.getInstance().sortList.get(position);
		TextView sortName = (TextView) v.findViewById(R.id.hd_groupon_sort_pop_item_name_tv);
		ImageView icon = (ImageView) v.findViewById(R.id.hd_groupon_sort_pop_item_icon_iv);
		sortName.setText(map.get("fullName"));
		// INVISIBLE rather than GONE keeps the icon's space so names line up across rows; every
		// entry needs a "flag" key, which initData sets.
		if (map.get("flag").equals("1")) {
			icon.setVisibility(View.VISIBLE);
		} else {
			icon.setVisibility(View.INVISIBLE);
		}
		return v;
	}
}
