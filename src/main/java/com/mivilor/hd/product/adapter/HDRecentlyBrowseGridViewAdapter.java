/*
 * Shows recently browsed products in a grid where each entry uses one of two layouts, a regular
 * product cell or a group-buy cell. For every position getView reads RecentlyBrowseVO.isGroupon: 0
 * takes the regular path, any other value the group-buy path, and each path keeps its own holder
 * class in the view tag. A recycled view whose tag holds the other holder class is discarded and a
 * new one inflated. Regular cells load images through the activity's imageLoaderUtil and add to
 * the cart through the activity; group-buy cells use the loader passed to the constructor.
 */
package com.mivilor.hd.product.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilor.hd.ImageLoaderUtil;
import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.mivilor.hd.util.RecentlyBrowseVO;
import com.mivilor.main.Config;
import com.mivilor.util.Util;
import com.prinevo.mobile.vo.product.ProductVO;

import java.util.List;

public class HDRecentlyBrowseGridViewAdapter extends BaseAdapter {

	/**
	 * Written on each group-buy bind and passed straight to setName, so it only reflects the cell
	 * bound most recently.
	 */
	private boolean isPhoneExclusive;
	// 保存最近浏览商品列表
	private List<RecentlyBrowseVO> listProductVO;
	private Context context;
	private MainActivity activity;

	private LayoutInflater layoutInflater;
	/**
	 * Used by the group-buy path only; the regular path goes through activity.imageLoaderUtil.
	 */
	private ImageLoaderUtil imageLoaderUtil;

	// 自定义构造方法
	public HDRecentlyBrowseGridViewAdapter(MainActivity activity,
			List<RecentlyBrowseVO> lpa, Handler handler, ImageLoaderUtil imageLoaderUtil) {
		this.activity = activity;
		// 获得Context 上下文对象
		this.context = activity.getApplicationContext();
		// 获取LayoutInflater对象
		layoutInflater = LayoutInflater.from(context);

		listProductVO = lpa;
		this.imageLoaderUtil = imageLoaderUtil;
	}

	@Override
	public int getCount() {
		return listProductVO.size();
	}

	@Override
	public Object getItem(int position) {
		return listProductVO.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the wrapped product's id rather than the position.
		return listProductVO.get(position).getProductVO().getProductId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecentlyBrowseVO rv = listProductVO.get(position);
		final ProductVO productVO = rv.getProductVO();
		// 0 正常商品，其他为团购
		int isGroupon = rv.isGroupon();
		if(isGroupon == 0){
			ViewHolder viewHolder;
			// The instanceof check also rejects views inflated by the group-buy branch, since both
			// layouts come back through the same recycler.
			if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.hd_recently_gv_item, parent, false);
				viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.product_gridview_imageview);
				
				viewHolder.huasuanImageView = (ImageView)convertView.findViewById(R.id.product_gridview_imageview_huasuan);
				
				viewHolder.priceTextView1 = (TextView) convertView.findViewById(R.id.product_gridview_tv_price);
				viewHolder.cartImg1 = (ImageView) convertView.findViewById(R.id.product_gridview_iv_addcart);
				viewHolder.mailIcon = (ImageView)convertView.findViewById(R.id.product_gridView_mallicon);
				viewHolder.mailShang = (TextView)convertView.findViewById(R.id.product_gridView_mallicon_shang);
				viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.product_gridview_tv_explain);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			viewHolder.nameTextView.setText(productVO.getCnName());
			
			// Stops any animation left on a reused image view before the new picture is set.
			viewHolder.imageView1.clearAnimation();
			if (!TextUtils.isEmpty(productVO.getMiniDefaultProductUrl())) {
				
					viewHolder.imageView1.setTag(productVO.getMiniDefaultProductUrl());
					
					if (com.mivilor.main.Config.isDownloadImg()) {
						activity.imageLoaderUtil.loadImage(productVO
								.getMiniDefaultProductUrl(),viewHolder.imageView1);
					} else {
						activity.imageLoaderUtil.loadImage(productVO
								.getMiniDefaultProductUrl(),viewHolder.imageView1,3);
					}
					
					
			} else {
				viewHolder.imageView1.setImageDrawable(null);
				viewHolder.imageView1.setBackgroundResource(R.drawable.default_image_160x160);
			}
			
			// The badge here depends on the promotion id alone: any non-empty id shows it,
			// whatever the promotion price.
			if (productVO.getPromotionId() != null
					&& !productVO.getPromotionId().equals("")) {
				viewHolder.huasuanImageView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.huasuanImageView.setVisibility(View.GONE);
			}
			
			
			
			// The null check is on getPrice while the amount shown comes from Util.getRealPrice;
			// with no price the field gets a single space.
			if(productVO.getPrice() != null){
				viewHolder.priceTextView1.setText("￥"+Util.getDecimalPoint(Util.getRealPrice(productVO).doubleValue()));
			}else{
				viewHolder.priceTextView1.setText(" ");
			}
			Integer isPrinevo = productVO.getIsPrinevo();
			// A null isPrinevo defaults to 1, which makes the product self-operated.
			if(isPrinevo == null){
				isPrinevo = 1;
			}
			if(isPrinevo == null || 1 == isPrinevo){
				viewHolder.cartImg1.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the icons' space in the layout, so swapping
				// cart and mall markers does not shift the cell.
				viewHolder.mailIcon.setVisibility(View.INVISIBLE);
				viewHolder.mailShang.setVisibility(View.INVISIBLE);
				if(productVO.getCanBuy()){
					viewHolder.cartImg1.setImageResource(R.drawable.proview_cart1);
					viewHolder.cartImg1.setClickable(true);
					viewHolder.cartImg1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// isPrinevo is read again at click time with the same null-to-1
							// default, and any value other than 1 makes the tap do nothing.
							Integer isPrinevo = productVO.getIsPrinevo();
							if(isPrinevo == null){
								isPrinevo = 1;
							}
							if(1 != isPrinevo){
								return;
							}
							activity.addProduct(productVO);
							Message msg = new Message();
							msg.what = R.id.cart_updatecart;
							activity.handler.sendMessage(msg);
						}
					});
				}else{
					viewHolder.cartImg1.setImageResource(R.drawable.proview_cart2);
					viewHolder.cartImg1.setClickable(false);
				}
			}else{
				viewHolder.cartImg1.setVisibility(View.INVISIBLE);
				viewHolder.mailIcon.setVisibility(View.VISIBLE);
				viewHolder.mailShang.setVisibility(View.VISIBLE);
			}
		}else {
			GrouponViewHolder viewHolder;
			// Reused only when the tag is a GrouponViewHolder; a view from a regular cell is
			// replaced.
			if (convertView != null && convertView.getTag() instanceof GrouponViewHolder) {
				viewHolder = (GrouponViewHolder) convertView.getTag();
			} else {
				viewHolder = new GrouponViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.groupon_home_content_list_item, null);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.groupon_home_content_list_imageview);
				viewHolder.nameTextView = (TextView) convertView
						.findViewById(R.id.groupon_home_content_list_name_textview);
				viewHolder.priceTextView = (TextView) convertView
						.findViewById(R.id.groupon_home_content_list_price_textview);
				viewHolder.marketPriceTextView = (TextView) convertView
						.findViewById(R.id.groupon_home_content_list_marketprice_textview);
				viewHolder.boughtNumTextView = (TextView) convertView
						.findViewById(R.id.groupon_home_content_list_bought_num_textview);

				convertView.setTag(viewHolder);
			}
			
			String url = productVO.getMiniDefaultProductUrl();

			if (!TextUtils.isEmpty(url)) {
				viewHolder.imageView.setTag(url);
				if (com.mivilor.main.Config.isDownloadImg()) {
					imageLoaderUtil.loadImage(url, viewHolder.imageView);
				} else {
					// The group-buy image passes the extra argument 2 where regular cells pass 3.
					imageLoaderUtil.loadImage(url, viewHolder.imageView, 2);
				}
			} else {
				viewHolder.imageView.setImageDrawable(null);
				// Group-buy cells fall back to the wider 180x120 placeholder.
				viewHolder.imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.default_image_180x120));
			}

			// Only a value of exactly 1 marks the entry as phone-exclusive.
			isPhoneExclusive = rv.getIsPhoneExclusive() == 1;
			viewHolder.nameTextView.setText(productVO.getCnName());
			setName(viewHolder.nameTextView,productVO.getCnName(),isPhoneExclusive);

			// Both price lines call getPrice().doubleValue(), so a group-buy item needs a non-null
			// price.
			viewHolder.priceTextView.setText("￥"
					+ Util.getDecimalPoint(productVO.getPrice().doubleValue()));
			// The market price view is hidden, yet it is still styled and filled below.
			viewHolder.marketPriceTextView.setVisibility(View.GONE);

			TextPaint tp = viewHolder.marketPriceTextView.getPaint();
			// setFlags replaces every paint flag with strike-through alone, which is why
			// anti-aliasing is switched back on next.
			tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			tp.setAntiAlias(true);
			viewHolder.marketPriceTextView.setText("￥"
					+ Util.getDecimalPoint(productVO.getPrice().doubleValue()));

			// The bought count is the entry's people number, shown as plain digits.
			viewHolder.boughtNumTextView.setText(String.valueOf(rv.getPeopleNumber()));
		}

		return convertView;
	}

	/**
	 * Plain names are set as given; phone-exclusive names get the groupon_home_exclusive string
	 * prepended and the first four characters of the joined text painted red. The joined text must
	 * be at least four characters long, or setSpan throws.
	 */
	private void setName(TextView textView, String name,boolean isPhoneExclusive) {
		if(!isPhoneExclusive) {
			textView.setText(name);
		}else {
			String pre = context.getResources().getString(R.string.groupon_home_exclusive);
			String con = pre+name;
			SpannableString name2 = new SpannableString(con);
			// 前四个字符标红
			name2.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(name2);
		}
	}

	// 看是不是属于已有的视图，利于重用。
	static class ViewHolder {
		// 商品图片 ,商品名称 ,商品单价，添加到购物车
		ImageView imageView1;
		ImageView huasuanImageView;
		TextView nameTextView;
		TextView priceTextView1;
		ImageView cartImg1;
		ImageView mailIcon;
		TextView mailShang;
	}

	////////////////////////////团购///////////////////
	public class GrouponViewHolder {
		public ImageView imageView;
		TextView nameTextView;
		public TextView priceTextView;
		TextView marketPriceTextView;
		TextView boughtNumTextView;

		public ImageView huasuanImageView;
	};
}
