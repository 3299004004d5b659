/*
 * Shows the user's favorite products in a list whose rows come from the shared favoriteList held
 * by the CenterModule singleton. Each row shows the product image, name and price, and binds two
 * buttons: add-to-cart passes the product to the owning activity, and remove starts a
 * "delFavorite" background task. When that task calls back, every favorite with the same product
 * id is removed from the shared list, the empty state is shown if nothing is left, and the list is
 * redrawn.
 */
package com.mivilor.hd.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivilor.hd.ImageLoaderUtil;
import com.mivilor.hd.R;
import com.mivilor.hd.center.HDPersonalCenterActivity;
import com.mivilor.hd.center.MyFavoriteCompnent;
import com.mivilor.hd.center.module.CenterModule;
import com.mivilor.hd.util.Lg;
import com.mivilor.main.Config;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.User;
import com.mivilor.util.Util;
import com.prinevo.mobile.vo.favorite.FavoriteVO;
import com.prinevo.mobile.vo.product.ProductVO;

public class FavoriteAdapter extends BaseAdapter {
	private HDPersonalCenterActivity cxt;
	private ProgressBar pb;
	private ImageLoaderUtil imageLoaderUtil;
	public FavoriteAdapter(Context context){
		// The cast means a Context that is not an HDPersonalCenterActivity makes construction
		// throw a ClassCastException; the activity is later used for addProduct and its favorite
		// component.
		this.cxt = (HDPersonalCenterActivity) context;
		Lg.println(context);
	}
	public FavoriteAdapter(Context context,ProgressBar pb,ImageLoaderUtil imageLoaderUtil){
		this.cxt = (HDPersonalCenterActivity) context;
		// The progress bar is shown and hidden by the remove click, so rows can only be removed
		// safely when this three-argument constructor was used.
		this.pb = pb;
		this.imageLoaderUtil = imageLoaderUtil;
		Lg.println(context);
	}

	@Override
	public int getCount() {
		// Count and items are read from the singleton's list on every call, so rows disappear by
		// removing from that list and then calling notifyDataSetChanged.
		return CenterModule.getInstance().favoriteList.size();
	}

	@Override
	public Object getItem(int position) {
		return CenterModule.getInstance().favoriteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		HolderView holder;
		// Rows are recycled: a new row is inflated only when there is no old view, and its widgets
		// are kept in a HolderView stored as the view's tag.
		if(v==null){
			 v = LayoutInflater.from(cxt).inflate(R.layout.hd_center_favorite_list_item, null);
			 holder = new HolderView();
			 holder.proImg = (ImageView) v.findViewById(R.id.hd_center_favorite_item_img);
			 holder.name = (TextView) v.findViewById(R.id.hd_center_favorite_item_name);
			 holder.removeBtn = (Button) v.findViewById(R.id.hd_center_favorite_item_remove_btn);
			 holder.addcart = (LinearLayout) v.findViewById(R.id.hd_center_favorite_item_addcart_btn);
			 holder.priceTip = (TextView) v.findViewById(R.id.hd_center_favorite_item_price);
			 holder.price = (TextView) v.findViewById(R.id.hd_center_favorite_item_price_tv);
			 v.setTag(holder);
		}else{
			holder = (HolderView) v.getTag();
		}
		
		FavoriteVO favoriteVO = CenterModule.getInstance().favoriteList.get(position);
		if(favoriteVO != null && favoriteVO.getProduct()!= null){
			final ProductVO productVO = favoriteVO.getProduct();
			String url = productVO.getMidleDefaultProductUrl();
			if(!TextUtils.isEmpty(url)){
				// The url is stored as the image view's tag before the load starts, so each
				// recycled view records which product image it was last asked to show.
				holder.proImg.setTag(url);
				if(Config.isDownloadImg()) {
					ImageLoader.getInstance().displayImage(url, holder.proImg);
				} else {
					ImageLoader.getInstance().displayImage(url, holder.proImg);
				}
			} else {
				// Passing a null url makes the loader reset the image view, so a recycled row does
				// not keep the previous product's picture.
				ImageLoader.getInstance().displayImage(null, holder.proImg);
			}
			holder.name.setText(productVO.getCnName());
			holder.price.setText(Util.getPriceString(productVO));
			// Both listeners are set again on every bind, so a recycled row acts on the favorite
			// at its current position.
			holder.removeBtn.setOnClickListener(new RemoveOnClick(favoriteVO));
			holder.addcart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cxt.addProduct(productVO);
				}
			});
			// INVISIBLE rather than GONE keeps the price area's space, so rows for products that
			// cannot be bought keep the same layout.
			if(productVO.getCanBuy()){
				holder.priceTip.setVisibility(View.VISIBLE);
				holder.price.setVisibility(View.VISIBLE);
				holder.addcart.setEnabled(true);
			}else{
				holder.priceTip.setVisibility(View.INVISIBLE);
				holder.price.setVisibility(View.INVISIBLE);
				holder.addcart.setEnabled(false);
			}
		}
		
		return v;
	}

	public class HolderView{
		private ImageView proImg;
		private  TextView name;
		private Button removeBtn;
		private LinearLayout addcart;
		private TextView priceTip;
		private TextView price;
	}
	
	/**
	 * Holds the favorite of the row that was clicked and deletes it on the server with a request
	 * built from the user token and the product id.
	 */
	class RemoveOnClick implements View.OnClickListener{
		private FavoriteVO vo;
		
		 public RemoveOnClick(FavoriteVO vo){
			 this.vo = vo;
		 }

		@Override
		public void onClick(View v) {
			pb.setVisibility(View.VISIBLE);
			Lg.i("删除收藏");
			Lg.i(vo.getId()+"-"+vo.getMcsiteid()+"-"+vo.getProduct().getProductId());
			MainAsyncTask task = new MainAsyncTask("delFavorite", new MainAsyncTask.AsyncTaskCallback() {
				@Override
				public void callBack(Object result) {
					Lg.i(result);
					Toast.makeText(cxt, "删除成功", Toast.LENGTH_SHORT).show();
					// The counter is moved back after each removal so the element that shifts into
					// the freed slot is checked too. For example, removing index 1 from [A, B, B']
					// makes i 0, and the loop then checks B' at index 1.
					for(int i = 0;i < CenterModule.getInstance().favoriteList.size();i++){
						FavoriteVO _vo = CenterModule.getInstance().favoriteList.get(i);
						if(_vo.getProduct().getProductId()==vo.getProduct().getProductId()){
							CenterModule.getInstance().favoriteList.remove(i);
							i--;
						}
					}
					// When the last favorite is gone, the favorite component switches to NO_DATA.
					if(CenterModule.getInstance().favoriteList.size()==0){
						cxt.componentMyFavoriteCompnent.displayView(MyFavoriteCompnent.NO_DATA);
					}
					// This runs after the list change and before the progress bar is hidden, so
					// the redraw uses the shortened list.
					notifyDataSetChanged();
					pb.setVisibility(View.GONE);
				}
			},false);
			task.execute(User.token,vo.getProduct().getProductId());
		}
	}
}
