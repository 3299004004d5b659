/*
 * Feeds a list view of past orders, where each row shows up to four product thumbnails taken from
 * an order's child orders, plus the order's creation date and amount. getView inflates a row or
 * reuses one, then walks the child orders and their items in order to collect thumbnail URLs. It
 * then shows and loads each of the four image slots that has a URL and hides the rest. Images load
 * through the loader held by the activity.
 */
package com.mivilor.hd.cart.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilor.hd.ImageLoaderUtil;
import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.mivilor.util.Util;
import com.prinevo.mobile.vo.order.OrderItemVO;
import com.prinevo.mobile.vo.order.OrderV2;
import com.prinevo.mobile.vo.product.ProductVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车——历史订单列表
 *
 */
public class HDCartBuyHisAdapter extends BaseAdapter {
	private MainActivity context;
	private LayoutInflater inflater;
	/**
	 * Orders backing the rows: a row position indexes straight into this list, and getItemId
	 * returns that order's id.
	 */
	private List<OrderV2> list;
	private ImageLoaderUtil imageLoaderUtil;

	public HDCartBuyHisAdapter(MainActivity context, List<OrderV2> list, ImageLoaderUtil loaderUtil) {
		this.context = context;
		this.list = list;
		this.imageLoaderUtil = context.imageLoaderUtil;
		inflater = LayoutInflater.from(context.getApplicationContext());
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return list.get(position).getOrderId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Rows are recycled through the ViewHolder tag, so every slot's visibility is set in both
		// branches below; otherwise a reused row could keep showing an earlier order's thumbnails.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hd_cart_buyhis_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView0 = (ImageView)convertView.findViewById(R.id.hd_cart_buyhis_item_iv0);
			viewHolder.imageView1 = (ImageView)convertView.findViewById(R.id.hd_cart_buyhis_item_iv1);
			viewHolder.imageView2 = (ImageView)convertView.findViewById(R.id.hd_cart_buyhis_item_iv2);
			viewHolder.imageView3 = (ImageView)convertView.findViewById(R.id.hd_cart_buyhis_item_iv3);
			viewHolder.mTimeTV = (TextView) convertView.findViewById(R.id.hd_cart_buyhis_item_time_tv);
			viewHolder.mMountTV = (TextView) convertView.findViewById(R.id.hd_cart_buyhis_item_count_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		List<OrderItemVO> itemlist = null;
		ProductVO pvo = null;
		String url0 = null;
		// Holds at most four URLs, in child-order then item order; items with no product add
		// nothing.
		List<String> imgList = new ArrayList<String>();

		//遍历得到4个图片url
			List<OrderV2> childs = list.get(position).getChildOrderList();	
			if(childs != null){
				for (OrderV2 orderV2 : childs) {
					itemlist = orderV2.getOrderItemList();
					if(itemlist != null){
						for (OrderItemVO itemVO : itemlist) {
							pvo = itemVO.getProduct();
							if (pvo != null) {
								url0 = pvo.getMiniDefaultProductUrl();
								// The walk goes on past four items but drops later URLs; e.g. two
								// child orders with three products each give the first child's
								// three URLs and the second child's first.
								if(imgList.size() < 4){
									imgList.add(Util.getNullString(url0));
								}
							}
						}
					}
				}
			}
		//icon
		if(!imgList.isEmpty() && imgList.get(0) != null){
			viewHolder.imageView0.setVisibility(View.VISIBLE);
			// The slot's URL is also stored as the view's tag while the load starts.
			viewHolder.imageView0.setTag(imgList.get(0));
			imageLoaderUtil.loadImage(imgList.get(0), viewHolder.imageView0);
		}
		else{
			// INVISIBLE rather than GONE keeps the slot's space in the layout, so the other
			// thumbnails keep their places.
			viewHolder.imageView0.setVisibility(View.INVISIBLE);
		}
		
		if((imgList.size()>=2) && (imgList.get(1) != null)){
			viewHolder.imageView1.setVisibility(View.VISIBLE);
			viewHolder.imageView1.setTag(imgList.get(1));
			imageLoaderUtil.loadImage(imgList.get(1), viewHolder.imageView1);
		}
		else{
			viewHolder.imageView1.setVisibility(View.INVISIBLE);
		}
		
		if((imgList.size()>=3) && (imgList.get(2) != null)){
			viewHolder.imageView2.setVisibility(View.VISIBLE);
			viewHolder.imageView2.setTag(imgList.get(2));
			imageLoaderUtil.loadImage(imgList.get(2), viewHolder.imageView2);
		}
		else{
			viewHolder.imageView2.setVisibility(View.INVISIBLE);
		}
		
		if((imgList.size()>=4) && (imgList.get(3) != null)){
			viewHolder.imageView3.setVisibility(View.VISIBLE);
			viewHolder.imageView3.setTag(imgList.get(3));
			imageLoaderUtil.loadImage(imgList.get(3), viewHolder.imageView3);
		}
		else{
			viewHolder.imageView3.setVisibility(View.INVISIBLE);
		}
		

		// Only the date part of the creation time is shown, formatted with the yyyy-MM-dd pattern.
		viewHolder.mTimeTV.setText("下单时间："	+ Util.getDateString(list.get(position).getOrderCreateTime(),"yyyy-MM-dd"));
		// The amount is a numeric object turned into a double before price formatting.
		viewHolder.mMountTV.setText("订单金额：" + Util.getPriceString(list.get(position).getOrderAmount().doubleValue()));
		return convertView;
	}

	/**
	 * Caches one row's four thumbnail views and two text views; it is stored as the row's tag so
	 * findViewById runs once per inflated row.
	 */
	public class ViewHolder {
		private ImageView imageView0;
		private ImageView imageView1;
		private ImageView imageView2;
		private ImageView imageView3;
		private TextView mTimeTV;
		private TextView mMountTV;
	}

}
