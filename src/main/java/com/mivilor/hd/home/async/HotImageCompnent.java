/*
 * Handles a tap on a hot-point image. It clears the shared product list and takes the
 * HotPointNewVO attached to the tapped HotImageView. It stores that object in
 * HDHomeModule.selectedHotPointNewVO and then starts HDProductHotActivity. The constructor's view
 * must be a HotImageView whose object field holds a HotPointNewVO, or the casts in Click throw.
 */
package com.mivilor.hd.home.async;

import android.content.Intent;
import android.view.View;

import com.mivilor.hd.MainActivity;
import com.mivilor.hd.home.HotImageView;
import com.mivilor.hd.home.module.HDHomeModule;
import com.mivilor.hd.product.HDProductHotActivity;
import com.mivilor.hd.product.module.HDProductModule;
import com.prinevo.mobile.vo.promotion.HotPointNewVO;

public class HotImageCompnent {
  private MainActivity activity;
  private View v;
  

  public HotImageCompnent(MainActivity activity,View v) {
    this.activity = activity;
    this.v=v;
  }

  public void Click(){
	  HDProductModule.getInstance().proList.clear();
	  HotImageView img=(HotImageView) v;
	  HotPointNewVO img_vo=(HotPointNewVO) img.object;
	  HDHomeModule.selectedHotPointNewVO=img_vo;
	  Intent i=new Intent(activity, HDProductHotActivity.class);
	  activity.startActivity(i);   
  }
  
 
}
