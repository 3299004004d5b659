/*
 * Fills hot-product grid cells from a list of ProductVO items, using the same hd_product_gv_item
 * layout but the medium-size product image. A recycled cell is rebound through the HolderView
 * stored in its tag; a new one is inflated and its views looked up once. Each cell shows the name,
 * price, promotion badge and either a cart button or a mall icon. An enabled cart button calls
 * MainActivity.addProduct and then sends an R.id.cart_updatecart message to the activity's
 * handler.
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

public class HDProductHotGridViewAdapter extends BaseAdapter {
	private MainActivity cxt;
	private List<ProductVO> list;
	/**
	 * Holds the item of the latest getView call, used only for the promotion badge test.
	 */
	private ProductVO vo;

	public HDProductHotGridViewAdapter(MainActivity context,
			List<ProductVO> list) {
		this.cxt = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// With no list the grid simply has no cells.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : 0;
	}

	@Override
	public long getItemId(int id) {
		// The position doubles as the id, so it does not identify a product.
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
			// Resetting to the placeholder keeps the old product's picture from showing in a
			// reused cell while the new one loads.
			holder.proImg.setImageResource(R.drawable.default_image_160x160);
		}
		if (list != null) {
			holder.explain.setText(list.get(position).getCnName());
			holder.price.setText(Util.getPriceString(list.get(position)));
			boolean canBuy = list.get(position).getCanBuy();
			Integer isPrinevo = list.get(position).getIsPrinevo();
			// A null isPrinevo counts as self-operated, the same as 1. It shows the cart button.
			// Other values show the mall icon instead.
			if(isPrinevo == null || 1 == isPrinevo){
				// 自营商品
				holder.addCartImg.setVisibility(View.VISIBLE);
				holder.mallIcon.setVisibility(View.GONE);
				if(canBuy){
					holder.addCartImg.setImageResource(R.drawable.proview_cart1);
					holder.addCartImg.setClickable(true);
					// The click reads list.get(position) only when tapped, so the product added is
					// whichever item holds that position then.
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
			// The badge shows only with a non-empty promotion id and a non-null promotion price;
			// an empty id string hides it even when a price is set.
			if(vo.getPromotionId()==null || vo.getPromotionId().equals("")||vo.getPromotionPrice()==null)
				holder.huasuanImageView.setVisibility( View.GONE);
			else
				holder.huasuanImageView.setVisibility( View.VISIBLE);
			// This adapter binds getMidleDefaultProductUrl, where the plain product grid uses the
			// mini URL.
			if (!TextUtils.isEmpty(list.get(position)
					.getMidleDefaultProductUrl())) {
				
					holder.proImg.setTag(list.get(position)
							.getMidleDefaultProductUrl());
					
					// Config.isDownloadImg chooses between the plain load and the variant given 3.
					if (com.mivilor.main.Config.isDownloadImg()) {
						cxt.imageLoaderUtil.loadImage(list.get(position)
								.getMidleDefaultProductUrl(),holder.proImg);
					} else {
						cxt.imageLoaderUtil.loadImage(list.get(position)
								.getMidleDefaultProductUrl(),holder.proImg,3);
					}
					
					
			} else {
				// With no URL the drawable is removed and the placeholder becomes the background.
				holder.proImg.setImageDrawable(null);
				holder.proImg
						.setBackgroundResource(R.drawable.default_image_160x160);
			}
		}
		return arg1;
	}

	/**
	 * Holds the views of one cell so they are looked up only at inflation.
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
