/*
 * Binds first-level category rows in a list, each showing an icon, the category name and a
 * slash-joined line of its child category names. The icon comes from the category's picture URL
 * through the image loader. When the URL is empty, it comes instead from a drawable looked up by
 * category id in a table that the constructor fills through initImage. findImgIdById reads that
 * table, so initImage has to run before any row is bound, which the constructor ensures. Row views
 * reuse a ViewHolder kept in the item view's tag.
 */
package com.mivilor.hd.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilor.adapter.ListAdapterBase;
import com.mivilor.hd.ImageLoaderUtil;
import com.mivilor.hd.R;
import com.mivilor.main.Config;
import com.prinevo.mobile.vo.product.CategoryVO;

import java.util.ArrayList;
import java.util.List;

public class FirstTypeListAdpater extends ListAdapterBase<CategoryVO>{
	private ImageLoaderUtil imgLoader;
	private Context context;
	public FirstTypeListAdpater(Context context,List<CategoryVO> data, int itemLayoutRes,ImageLoaderUtil imgLoader) {
		super(context, data, itemLayoutRes);
		this.imgLoader=imgLoader;
		this.context=context;
		initImage();
	
	}
	protected int[] typeImgIds={R.drawable.cate_0_2x,R.drawable.cate_1_2x,R.drawable.cate_2_2x,
			R.drawable.cate_3_2x,R.drawable.cate_4_2x,R.drawable.cate_5_2x,R.drawable.cate_6_2x,
			R.drawable.cate_7_2x,R.drawable.cate_8_2x,R.drawable.cate_9_2x,R.drawable.cate_10_2x,
			R.drawable.cate_11_2x};
	/**
	 * Category-id-to-drawable table; initImage clears it before refilling, so calling initImage
	 * again does not duplicate entries.
	 */
	private ArrayList<TypeImage> typeImages=new ArrayList<TypeImage>();
	/**
	 * Linear scan that returns the drawable of the first entry whose id matches; ids absent from
	 * the table get cate_7_2x, the same drawable used for ids 21266 and 23926.
	 */
	public int findImgIdById(Long id){
		for(TypeImage t:typeImages){
			// Comparing the string forms compares the numeric values, which == on two Long objects
			// would not do outside the small cached range.
			if(t.id.toString().equals(id.toString())){
				return t.urlId;
			}
		}
		return R.drawable.cate_7_2x;
	}
	public void initImage(){
		typeImages.clear();
		TypeImage tImage=new TypeImage();
		tImage.id=21306L;
		tImage.name="手机通讯、数码电器";
		tImage.urlId=R.drawable.cate_0_2x;
		typeImages.add(tImage);
		
		tImage=new TypeImage();
		tImage.id=5135L;
		tImage.name="食品饮料、酒水、生鲜";
		tImage.urlId=R.drawable.cate_1_2x;
		typeImages.add(tImage);
		
		tImage=new TypeImage();
		tImage.id=8644L;
		tImage.name="进口食品、进口牛奶";
		tImage.urlId=R.drawable.cate_2_2x;
		typeImages.add(tImage);
		
		tImage=new TypeImage();
		tImage.id=5009L;
		tImage.name="美容化妆、个人护理";
		tImage.urlId=R.drawable.cate_3_2x;
		typeImages.add(tImage);
		
		tImage=new TypeImage();
		tImage.id=5117L;
		tImage.name="母婴用品、玩具";
		tImage.urlId=R.drawable.cate_4_2x;
		typeImages.add(tImage);
		
		tImage=new TypeImage();
		tImage.id=5134L;
		tImage.name="厨卫清洁、纸、清洁剂";
		tImage.urlId=R.drawable.cate_5_2x;
		typeImages.add(tImage);
		
		tImage=new TypeImage();
		tImage.id=950340L;
		tImage.name="家居家纺、锅具餐具";
		tImage.urlId=R.drawable.cate_6_2x;
		typeImages.add(tImage);
		
		tImage=new TypeImage();
		tImage.id=21266L;
		tImage.name="生活电器、汽车生活";
		tImage.urlId=R.drawable.cate_7_2x;
		typeImages.add(tImage);
		
		// A second id with the same name and drawable as the entry above, so both ids resolve to
		// cate_7_2x.
		tImage=new TypeImage();
		tImage.id=23926L;
		tImage.name="生活电器、汽车生活";
		tImage.urlId=R.drawable.cate_7_2x;
		typeImages.add(tImage);
		
		tImage=new TypeImage();
		tImage.id=21392L;
		tImage.name="电脑、外设、办公用品";
		tImage.urlId=R.drawable.cate_8_2x;
		typeImages.add(tImage);
		
		tImage=new TypeImage();
		tImage.id=123L;
		tImage.name="服饰内衣、鞋靴运动";
		tImage.urlId=R.drawable.cate_9_2x;
		typeImages.add(tImage);
		
		tImage=new TypeImage();
		tImage.id=8704L;
		tImage.name="滋补养生、进口保健品";
		tImage.urlId=R.drawable.cate_10_2x;
		typeImages.add(tImage);
		
		tImage=new TypeImage();
		tImage.id=22906L;
		tImage.name="箱包皮具";
		tImage.urlId=R.drawable.cate_11_2x;
		typeImages.add(tImage);
	}
	
	@Override
	public void bindView(int position, ViewGroup parent, View itemView, CategoryVO data1, CategoryVO data2) {
		ViewHolder holder = (ViewHolder)itemView.getTag();
		// First bind of this item view: the child views are looked up once and cached in the tag,
		// and later binds reuse them.
		if (holder == null) {
			holder = new ViewHolder();
			holder.categoryIcon = (ImageView) itemView.findViewById(R.id.types_icon);
			// Hidden until one of the branches below picks its image source; both branches make it
			// visible again.
			holder.categoryIcon.setVisibility(View.GONE);
			holder.categoryName = (TextView)itemView.findViewById(R.id.types_name_textview);
			holder.categoryKeyTips=(TextView) itemView.findViewById(R.id.types_kewwords_textview);
			itemView.setTag(holder);
		}
		// Stops any animation still running on a reused icon before it gets new content.
		holder.categoryIcon.clearAnimation();
		String url = data1.getCategoryPicUrl();
		if(!TextUtils.isEmpty(url)){
			holder.categoryIcon.setVisibility(View.VISIBLE);
			holder.categoryIcon.setTag(url);
			// Config.isDownloadImg chooses between the two loadImage overloads; the else branch
			// passes an extra argument of 1.
			if(Config.isDownloadImg())
				imgLoader.loadImage(url, holder.categoryIcon);
			else
				imgLoader.loadImage(url, holder.categoryIcon,1);
		}else{
			// No URL, so the bundled drawable for this category id is used instead, e.g. id 5135
			// shows cate_1_2x.
			holder.categoryIcon.setImageResource(findImgIdById(data1.getId()));
			holder.categoryIcon.setVisibility(View.VISIBLE);
		}
		
		// Row backgrounds alternate by parity: rows 0, 2, 4 get the first colour and rows 1, 3 the
		// second.
		if(position%2==0){
			itemView.setBackgroundColor(Color.parseColor("#09ffffff"));
		}else{
			itemView.setBackgroundColor(Color.parseColor("#09000000"));
		}
		holder.categoryName.setText(data1.getCategoryName());
		List<CategoryVO> keytips=data1.getChildCategoryVOList();
		// Child names are joined with '/', e.g. A, B, C gives 'A/B/C'. An empty child list still
		// shows the tip view with empty text; only a null list hides it.
		if(keytips!=null){
			StringBuffer sb=new StringBuffer();
			for(CategoryVO categoryVO:keytips){
				sb.append(categoryVO.getCategoryName()).append("/");
			}
			// drop the trailing separator, if any
			if(sb.length()>0)
				sb.deleteCharAt(sb.length()-1);
			holder.categoryKeyTips.setVisibility(View.VISIBLE);
			holder.categoryKeyTips.setText(sb.toString());
		}else{
			holder.categoryKeyTips.setVisibility(View.GONE);
		}
	}
	private static class ViewHolder {
		ImageView categoryIcon;
		TextView categoryName;
		TextView categoryKeyTips;
	}

}
