/*
 * Shows a list of strings, one per row, by inflating see_rule_item for every position and setting
 * its name text view. The list is kept as passed in, so the count and texts follow later changes
 * to it once the adapter is notified.
 */
package com.mivilor.hd.center.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.hd.R;
import com.mivilor.hd.center.HDPersonalCenterActivity;

import java.util.ArrayList;

public class SeeRuleAdapter extends BaseAdapter {
	ArrayList<String> ruleProductList;
	private HDPersonalCenterActivity c;
	
	public SeeRuleAdapter(HDPersonalCenterActivity c,ArrayList<String> list) {
		this.ruleProductList = list;
		this.c = c;
	}

	@Override
	public int getCount() {
		return ruleProductList.size();
	}

	@Override
	public Object getItem(int position) {
		// The position itself is returned rather than the string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout relativeLayout = (LinearLayout) LayoutInflater
				.from(c.getApplicationContext()).inflate(
						R.layout.see_rule_item, null);
		TextView name = (TextView) relativeLayout
				.findViewById(R.id.rule_produce_name_tv);
		name.setText(ruleProductList.get(position));
		return relativeLayout;

	}

}
