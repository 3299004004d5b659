/*
 * Feeds a list view from the shared KeywordModule's historyKeywordArrayList, read afresh in every
 * method so the rows match what the module holds when the view asks.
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

public class HistoryListAdapter extends BaseAdapter {
	private MainActivity cxt;
	
	public HistoryListAdapter(MainActivity cxt) {
		this.cxt = cxt;
	}

	@Override
	public int getCount() {
		return KeywordModule.getInstance().historyKeywordArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return KeywordModule.getInstance().historyKeywordArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list passes one, taking its TextViews from the HolderView
		// tag instead of calling findViewById again.
		HolderView holder = null;
		if(null == convertView) {
			convertView = LayoutInflater.from(cxt).inflate(R.layout.hd_keyword_item, null);
			holder = new HolderView();
			holder.name = (TextView) convertView.findViewById(R.id.hd_keyword_name);
			holder.count = (TextView) convertView.findViewById(R.id.hd_keyword_count);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		holder.name.setText(KeywordModule.getInstance().historyKeywordArrayList.get(position));
		// History entries carry no count, so the count field of the shared row layout is hidden on
		// each bind.
		holder.count.setVisibility(View.GONE);
		return convertView;
	}
	public class HolderView {
		private TextView name;
		private TextView count;
	}
}
