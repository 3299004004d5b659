/*
 * Backs a list view with KeywordModule's keywordArrayList, where each entry is a map holding a
 * keyword under "name" and its product count under "count". Rows show both values, read live from
 * the module.
 */
package com.mivilor.hd.keyword.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.mivilor.hd.keyword.module.KeywordModule;

import java.util.HashMap;

public class KeywordListAdapter extends BaseAdapter {
	private MainActivity cxt;
	
	public KeywordListAdapter(MainActivity cxt) {
		this.cxt = cxt;
	}
	
	@Override
	public int getCount() {
		return KeywordModule.getInstance().keywordArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return KeywordModule.getInstance().keywordArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		// A new row is inflated only when no recycled view is passed, and its views are cached in
		// a HolderView tag for reuse.
		if(null == convertView) {
			convertView = LayoutInflater.from(cxt).inflate(R.layout.hd_keyword_item, null);
			holder = new HolderView();
			holder.name = (TextView) convertView.findViewById(R.id.hd_keyword_name);
			holder.count = (TextView) convertView.findViewById(R.id.hd_keyword_count);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		HashMap<String, String> map = KeywordModule.getInstance().keywordArrayList.get(position);
		holder.name.setText(map.get("name"));
		// Builds the count line from the map: a "count" of "120" gives "约120条商品", and a missing
		// key concatenates as "null".
		holder.count.setText("约" + map.get("count") + "条商品");
		return convertView;
	}
	public class HolderView {
		private TextView name;
		private TextView count;
	}
}
