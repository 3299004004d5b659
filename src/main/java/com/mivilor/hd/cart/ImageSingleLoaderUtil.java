/*
 * Displays images in ImageViews on the thread that created this object, using ImageSingleLoader
 * for the work. Each load first tries the memory cache; on a miss it clears the view, tags it with
 * the URL-plus-view key, records the view in a map and queues a request, and handleMessage later
 * sets the bitmap only if the view still carries that key, so reused views keep their newer image.
 * Current-screen loads keep at most RECENT_SIZE keys in FIFO order, evicting the oldest and
 * cancelling its queued request.
 */
package com.mivilor.hd.cart;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 图片加载器工具，通过ImageSingleLoader加载图片并显示到ImageView
 */
public class ImageSingleLoaderUtil implements Handler.Callback {
	private ImageSingleLoader imgloader;
	private HashMap<String,ImageView> viewHashMap=new HashMap<String, ImageView>();
	private HashMap<String, ImageView> recentViewHashMap = new HashMap<String, ImageView>();
	private LinkedList<String> recentLyImages = new LinkedList<String>();
	private Handler handler;
	
	public ImageSingleLoaderUtil(String directory)
	{
		imgloader=ImageSingleLoader.getInstance(directory);
		// Handler(Callback) binds to the calling thread's looper, so the constructor must run on a
		// looper thread such as the main thread, where results arrive.
		handler=new Handler(this);
	}
	/**
	 * 加载图片。加载顺序：缓存-->磁盘-->网络
	 * @param url
	 */
	public void load(String url){
		load(url, null);
	}

	/**
	 * 只显示当前屏幕的图片,加载顺序：缓存-->磁盘-->网络
	 * @param url
	 * @param imageView
	 */
	public void loadCurrentScreen(String url,ImageView imageView){
		if(url == null || imageView == null)
			return;
		String key=imgloader.genneralKey(url, imageView);
		Bitmap cache=imgloader.loadFromMem(url);
		if(cache!=null){
			imageView.setImageBitmap(cache);
		} else {
			imageView.setImageBitmap(null);
			imageView.setTag(key);
			String toBeRemove = null;
			// At 15 entries the oldest key is evicted and passed on so its still-queued request is
			// cancelled.
			if(recentLyImages.size() >= RECENT_SIZE){
				toBeRemove = recentLyImages.poll();
				recentViewHashMap.remove(toBeRemove);
			}
			recentLyImages.add(key);
			recentViewHashMap.put(key, imageView);
			imgloader.loadImageSyncFromSdOrNetCurrentScreen(key,
					toBeRemove, handler);
		}
	}
	
	/**
	 * 加载图片。加载顺序：缓存-->磁盘-->网络
	 * @param url
	 * @param imageView
	 */
	public void load(String url,ImageView imageView)
	{
		if(url == null )
			return;
		String key=imgloader.genneralKey(url, imageView);
		// With no view the request is download-only: no memory check, no tag, and the worker skips
		// the disk read.
		boolean isOut= imageView != null;
		if(isOut)
		{
			Bitmap cache=imgloader.loadFromMem(url);
			if(cache!=null){
				imageView.setImageBitmap(cache);
				return;
			}else{
				imageView.setImageBitmap(null);
				imageView.setTag(key);
				viewHashMap.put(key, imageView);
			}
		}
		imgloader.loadImageSyncFromSdOrNet(key, isOut, handler);
	}
		
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case (ImageSingleLoader.MSG_LOADED):
			ImageSingleLoader.InfoHolder h = (ImageSingleLoader.InfoHolder) msg.obj;
			// Views from load are checked first; the tag comparison skips a view that has since
			// been given another key.
			ImageView view = viewHashMap.remove(h.url);
			if(view != null && h.url.equals(view.getTag())){
				view.setImageBitmap(h.obj);
				break;
			}
			// Finished keys leave the recent list so they do not count toward the 15-entry limit.
			recentLyImages.remove(h.url);
			view = recentViewHashMap.remove(h.url);
			if (view != null && h.url.equals(view.getTag()))
				view.setImageBitmap(h.obj);
			break;

		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
	public void stopThread(){
		imgloader.destroy();
	}
	public void onActivityDestroy(){
		viewHashMap.clear();
		recentLyImages.clear();
		recentViewHashMap.clear();
	}
	
	public static final int RECENT_SIZE = 15;
	
}
