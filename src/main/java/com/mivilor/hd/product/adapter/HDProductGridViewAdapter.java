/*
 * Binds a list of ProductVO items to grid cells built from hd_product_gv_item, each showing a
 * name, a price, a small thumbnail and either a cart button or a mall icon. getView reuses a
 * recycled cell through the HolderView kept in its tag, then fills it from the item at that
 * position. Tapping an enabled cart button passes the product to MainActivity.addProduct and then
 * posts an R.id.cart_updatecart message to the activity's handler. The adapter keeps the list
 * reference it was given, so later changes to that list appear at the next bind.
 */
package com.mivilor.hd.product.adapter;

import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.mivilor.main.Config;
import com.mivilor.util.Util;
import com.prinevo.mobile.vo.product.ProductVO;

import java.util.List;

public class HDProductGridViewAdapter extends BaseAdapter {
	private MainActivity cxt;
	private List<ProductVO> list;
	/**
	 * Set to the item being bound on each getView call and read only by the promotion check that
	 * follows.
	 */
	private ProductVO vo;

	public HDProductGridViewAdapter(MainActivity context,
			List<ProductVO> list) {
		this.cxt = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero cells instead of failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : 0;
	}

	@Override
	public long getItemId(int id) {
		// The id is simply the position, so it names a slot in the grid, not a product.
		return id;
	}

	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		HolderView holder = null;
		if (arg1 == null) {
			arg1 = LayoutInflater.from(cxt).inflate(R.layout.hd_product_gv_item,
					null);
			holder = new HolderView();
			holder.proImg = (ImageView) arg1
					.findViewById(R.id.product_gridView_imageView);
			holder.explain = (TextView) arg1
					.findViewById(R.id.product_gridView_tv_explain);
			holder.price = (TextView) arg1
					.findViewById(R.id.product_gridView_tv_price);
			holder.addCartImg = (ImageView) arg1
					.findViewById(R.id.product_gridView_addcart_iv);
			holder.mallIcon = (ImageView) arg1.findViewById(R.id.product_gridView_mallicon_iv);
			holder.huasuanImageView = (ImageView)arg1.findViewById(R.id.product_gridview_huasuan);
			arg1.setTag(holder);
		} else {
			holder = (HolderView) arg1.getTag();
			// A recycled cell still holds the previous product's picture, so the placeholder goes
			// in first while the new image loads.
			holder.proImg.setImageResource(R.drawable.default_image_160x160);
		}
		if (list != null) {
			holder.explain.setText(list.get(position).getCnName());
			holder.price.setText(Util.getPriceString(list.get(position)));
			boolean canBuy = list.get(position).getCanBuy();
			Integer isPrinevo = list.get(position).getIsPrinevo();
			// A null isPrinevo counts as self-operated, the same as 1. It shows the cart button.
			// Any other value hides the cart and shows the mall icon.
			if(isPrinevo == null || 1 == isPrinevo){
				// 自营商品
				holder.addCartImg.setVisibility(View.VISIBLE);
				holder.mallIcon.setVisibility(View.GONE);
				if(canBuy){
					holder.addCartImg.setImageResource(R.drawable.proview_cart1);
					holder.addCartImg.setClickable(true);
					// The listener captures the position, not the product, and reads the list when
					// tapped, so it adds whatever item sits at that position at click time.
					holder.addCartImg.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							cxt.addProduct(list.get(position));
							Message msg = new Message();
							msg.what = R.id.cart_updatecart;
							cxt.handler.sendMessage(msg);
						}
					});
					
				}else{
					holder.addCartImg.setImageResource(R.drawable.proview_cart2);
					holder.addCartImg.setClickable(false);
				}
			}else{
				// 商城品
				holder.addCartImg.setVisibility(View.GONE);
				holder.mallIcon.setVisibility(View.VISIBLE);
			}
			vo=list.get(position);
			// The promotion badge needs both a non-empty promotion id and a promotion price: an id
			// of "P1" with a null price still hides it.
			if(vo.getPromotionId()==null || vo.getPromotionId().equals("")||vo.getPromotionPrice()==null)
				holder.huasuanImageView.setVisibility( View.GONE);
			else
				holder.huasuanImageView.setVisibility( View.VISIBLE);
			if (!TextUtils.isEmpty(list.get(position)
					.getMiniDefaultProductUrl())) {
				
					// The tag records which URL this cell asked for in the current bind.
					holder.proImg.setTag(list.get(position)
							.getMiniDefaultProductUrl());
					
					// When Config.isDownloadImg is true the two-argument load is used; otherwise
					// the loader gets the extra argument 3.
					if (com.mivilor.main.Config.isDownloadImg()) {
						cxt.imageLoaderUtil.loadImage(list.get(position)
							.getMiniDefaultProductUrl(),holder.proImg);
					} else {
						cxt.imageLoaderUtil.loadImage(list.get(position)
								.getMiniDefaultProductUrl(),holder.proImg,3);
					}
					
					
			} else {
				// Without a URL the drawable is cleared and the placeholder is set as the
				// background instead.
				holder.proImg.setImageDrawable(null);
				holder.proImg
						.setBackgroundResource(R.drawable.default_image_160x160);
			}
		}
		return arg1;
	}

	/**
	 * Caches the six views found once per inflated cell, so rebinding a recycled cell skips
	 * findViewById.
	 */
	public class HolderView {
		private ImageView proImg;
		private TextView explain;
		private TextView price;
		private ImageView addCartImg;
		private ImageView mallIcon;
		private ImageView huasuanImageView;
	}
}
