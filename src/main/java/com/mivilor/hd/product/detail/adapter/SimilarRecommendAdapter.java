/*
 * Fills a grid of similar products from a list that must be non-null, since getCount and getItem
 * use it directly. Cells are inflated once and their views are kept in a ViewHolder tag. Each bind
 * sets the image from getMidleDefaultProductUrl through an ImageLoaderUtil created per adapter,
 * along with the name and the price from Util.getPriceString. It also sets a struck-through second
 * price from Util.getyihaodianPrice, which is hidden when that value is 0.
 */
package com.mivilor.hd.product.detail.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilor.hd.R;
import com.mivilor.net.ImageLoaderUtil;
import com.mivilor.util.Util;
import com.prinevo.mobile.vo.product.ProductVO;

import java.util.List;

public class SimilarRecommendAdapter extends BaseAdapter {
	private List<ProductVO> list;
	private LayoutInflater inflater;
	private Context cxt;
	public ImageLoaderUtil imageLoaderUtil;

	public SimilarRecommendAdapter(Context context, List<ProductVO> mList) {
		this.list = mList;
		this.cxt = context;
		inflater = LayoutInflater.from(cxt);
		imageLoaderUtil = new ImageLoaderUtil();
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
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.hd_product_detail_public_similar_gridview2_item, null);
			holder.interestedImageView = (ImageView) convertView
					.findViewById(R.id.productdetail_interested_image);
			holder.pNameTextView = (TextView) convertView
					.findViewById(R.id.productdetail_interested_name);
			holder.pPriceTextView = (TextView) convertView
					.findViewById(R.id.productdetail_interested_price);
			holder.pMarketPriceTextView = (TextView) convertView
					.findViewById(R.id.productdetail_interested_marketprice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String url = list.get(position).getMidleDefaultProductUrl();
		// A null URL clears both the tag and the drawable so a recycled cell shows no image from
		// its earlier product; an empty but non-null URL still goes to the loader.
		if (url != null) {
			holder.interestedImageView.setTag(url);
			imageLoaderUtil.loadImage(url, holder.interestedImageView, Integer.valueOf(1));
		} else {
			holder.interestedImageView.setTag(null);
			holder.interestedImageView.setImageDrawable(null);
		}
		holder.pNameTextView.setText(list.get(position).getCnName());
		holder.pPriceTextView.setText(Util.getPriceString(list.get(position)));
		if (Util.getyihaodianPrice(list.get(position)) == 0) {
			holder.pMarketPriceTextView.setVisibility(View.GONE);
		} else {
			holder.pMarketPriceTextView.setVisibility(View.VISIBLE);
			TextPaint tp = holder.pMarketPriceTextView.getPaint();
			// setFlags replaces every paint flag with the strike-through flag, which drops
			// anti-aliasing, so setAntiAlias has to come after it to turn that back on.
			tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			tp.setAntiAlias(true);
			holder.pMarketPriceTextView.setText("￥" + Util.getyihaodianPrice(list.get(position)));
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView interestedImageView;
		TextView pNameTextView;
		TextView pPriceTextView;
		TextView pMarketPriceTextView;
	}
}
