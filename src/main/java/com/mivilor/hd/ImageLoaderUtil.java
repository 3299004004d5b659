/*
 * Thin wrapper that takes the shared ImageLoader instance when constructed and displays an image
 * URL into an ImageView; both overloads call displayImage with the url and view.
 */
package com.mivilor.hd;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderUtil{
	public static final int PIC_TYPE_160x160 = 1;
	public static final int PIC_TYPE_180x120 = 2;
	public static final int PIC_TYPE_90x90 = 3;
	public ImageLoaderUtil(){
		imageLoader = ImageLoader.getInstance();
	}
	public ImageLoader imageLoader;
	public void loadImage(String url,ImageView view){
		imageLoader.displayImage(url,view);
	}
	public void loadImage(String url,ImageView view,Integer type){
		imageLoader.displayImage(url,view);
	}
	
}
