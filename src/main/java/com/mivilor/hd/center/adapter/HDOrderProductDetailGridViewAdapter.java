/*
 * Fills a grid with the products of an order from a list passed in by the caller. Each cell shows
 * an image, the Chinese name, the price and a cart icon. Images are loaded through the
 * MainActivity's imageLoaderUtil, and the cart icon calls the activity's addProduct.
 */
package com.mivilor.hd.center.adapter;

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

public class HDOrderProductDetailGridViewAdapter extends BaseAdapter {

	private MainActivity cxt;
	private List<ProductVO> list;
	private LayoutInflater mInflater;

	/**
	 * The list is kept as given, without a copy, so later changes to it appear after the grid is
	 * redrawn.
	 */
	public HDOrderProductDetailGridViewAdapter(MainActivity context,
			List<ProductVO> list) {
		this.cxt = context;
		this.list = list;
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
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		HolderView holder;
		final ProductVO productVO = list.get(position);
		// Cells are recycled: a layout is inflated only when there is no old view, and its widgets
		// are cached in a HolderView tag.
		if (v == null) {
			v = LayoutInflater.from(cxt).inflate(
					R.layout.hd_order_product_detail_gridview_item, null);
			holder = new HolderView();
			holder.proImg = (ImageView) v
					.findViewById(R.id.product_gridView_imageView);
			holder.explain = (TextView) v
					.findViewById(R.id.product_gridView_explain_tv);
			holder.price = (TextView) v
					.findViewById(R.id.product_gridView_price_tv);
			holder.addCartImg = (ImageView) v
					.findViewById(R.id.product_gridView_addcart_imageView);
			v.setTag(holder);
		} else {
			holder = (HolderView) v.getTag();
		}

		String url = productVO.getMiniDefaultProductUrl();
		if (!TextUtils.isEmpty(url)) {
			holder.proImg.setTag(url);
			// The Config flag chooses between the two-argument loadImage and the overload that
			// also takes the argument 1.
			if(Config.isDownloadImg()) {
				cxt.imageLoaderUtil.loadImage(url, holder.proImg);
			} else {
				cxt.imageLoaderUtil.loadImage(url, holder.proImg, 1);
			}
		} else {
			// When there is no mini image url, the old image is cleared and the default 160x160
			// drawable is shown as the background.
			holder.proImg.setImageDrawable(null);
			holder.proImg.setBackgroundResource(R.drawable.default_image_160x160);
		}

		holder.explain.setText(productVO.getCnName());
		// The price is formatted from its double value, so getPrice must not be null.
		holder.price.setText(Util.getPriceString(productVO.getPrice().doubleValue()));

		boolean canBuy = productVO.getCanBuy();
		// The cart icon's drawable and clickability follow getCanBuy, and a click listener is
		// added only when the product can be bought.
		if (canBuy) {
			holder.addCartImg.setImageResource(R.drawable.proview_cart1);
			holder.addCartImg.setClickable(true);
			holder.addCartImg.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					cxt.addProduct(productVO);
				}
			});
		} else {
			holder.addCartImg.setImageResource(R.drawable.proview_cart2);
			holder.addCartImg.setClickable(false);
		}
		return v;
	}

	public class HolderView {
		private ImageView proImg;
		private TextView explain;
		private TextView price;
		private ImageView addCartImg;
	}
}
