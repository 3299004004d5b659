/*
 * Lists plain entries in a popup, each row showing the item's trimmed toString text with an
 * optional arrow. getView reuses rows through the HolderView in the view tag, and the level flag
 * passed at construction decides for every row whether the arrow shows.
 */
package com.mivilor.hd.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilor.hd.R;

import java.util.List;

public class PopListAdapter extends BaseAdapter {
	
	 /**
	  * Public so callers can read or replace the entries; the adapter reads it on each call.
	  */
	 public List<Object> list;
	 private Context cxt;
	 private boolean flag=true;
	 public  PopListAdapter(Context context,  List<Object> list,boolean level) {
		 this.cxt=context;
		 this.list=list;
		 this.flag=level;
	 }
	 @Override
	 public int getCount() {
             return list.size();
	 }
	 @Override
	 public Object getItem(int position) {
            return list.get(position);
	 }
	 @Override
	 public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
	 }
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
		 HolderView holder=null;
		 if (convertView==null) {
		 convertView = LayoutInflater.from(cxt).inflate(R.layout.hd_product_linkpop_item_, null);
		holder=new HolderView();
		holder.sortName=(TextView)convertView.findViewById(R.id.pro_pop_item_oneSortName);
		holder.arrow=(ImageView)convertView.findViewById(R.id.pro_pop_item_oneSortIcon);
		convertView.setTag(holder);
		}else {
		holder=(HolderView)convertView.getTag();
		}
		holder.sortName.setText(list.get(position).toString().trim());
		if (flag) {
		// While the flag is true each bind sets the same unselected arrow on every row.
		holder.arrow.setBackgroundResource(R.drawable.arrowinusercenterunselected);
		holder.arrow.setVisibility(View.VISIBLE);
		}else {
		holder.arrow.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public class HolderView{
		private TextView sortName;
		private ImageView arrow;
	}		
 }
