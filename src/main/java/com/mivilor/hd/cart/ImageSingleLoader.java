/*
 * Loads bitmaps for URLs on one background looper thread, checking a shared in-memory cache, then
 * a cache directory on external storage, then the network, and reports each result to a
 * caller-supplied Handler. Callers post request messages whose bundle holds a key made of the URL
 * plus a view tag; the worker handler strips the key back to the URL, decodes or downloads the
 * image, writes new downloads to disk, stores the bitmap in memory and sends back an InfoHolder
 * with the original key. The singleton, its worker thread and the static memory cache live until
 * destroy() quits the looper and clears the singleton.
 */
package com.mivilor.hd.cart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.mivilor.hd.util.Lg;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * 图片缓存加载器
 *
 */
public class ImageSingleLoader {

	// 图片解析间隔符@##@
	public static final String SPLIT = "@##@";
	/**
	 * Single shared instance created lazily by getInstance and reset to null by destroy, so the
	 * next getInstance starts a fresh worker thread.
	 */
	private static ImageSingleLoader loader = null;
	public static final int IO_BUFFER_SIZE_BYTES = 4 * 1024;

	/**
	 * 图片加载完成予以通知用
	 */
	public static final int MSG_LOADED = -3;
	/**
	 * 直接通过URL获取,通知主线程用(用户不加动画)
	 */
	public static final int MSG_LOADING_ALL = -1;

	/**
	 * Memory Cache 的大小，4M
	 */
	private final static UsingFreqLimitedMemoryCache imageMemCache = new UsingFreqLimitedMemoryCache(4 * 1024 * 1024);

	/**
	 * 缓存目录
	 */
	private File cacheRoorDir;

	/**
	 * 图片加载获取的handler
	 */
	private volatile ImageLoaderHandler mImageLoaderHandler;
	/**
	 * 图片加载获取线程的Looper
	 */
	private volatile Looper mImageLoaderLooper;

	/**
	 * 存储缓存文件夹类型。
	 */
	private static final String NO_MEDIA = ".nomedia";

	/**
	 * 缓存文件后缀
	 */
	private static final String EXT_FILE_NAME = ".cache";

	/**
	 * Private so instances come only from getInstance; the directory is relative to external
	 * storage.
	 */
	private ImageSingleLoader(String imgDiscCachRootDir) {
		init(imgDiscCachRootDir);
	}

	/**
	 * Unsynchronised lazy creation; the dir argument only matters on the call that creates the
	 * instance, later calls return the existing loader whatever dir they pass.
	 */
	public static ImageSingleLoader getInstance(String dir) {
		if (loader == null) {
			loader = new ImageSingleLoader(dir);
		}
		return loader;
	}

	private void init(String imgDiscCachRootDir) {
		cacheRoorDir = new File(Environment.getExternalStorageDirectory(), imgDiscCachRootDir);
		// getLooper blocks until the started thread has prepared its looper, so start must come
		// first; every request is then handled one at a time on this thread.
		HandlerThread mImageLoaderThread = new HandlerThread("#");
		mImageLoaderThread.start();
		mImageLoaderLooper = mImageLoaderThread.getLooper();
		mImageLoaderHandler = new ImageLoaderHandler(mImageLoaderLooper);
	}

	/**
	 * 从内存缓存中读取图片，没有则返回null
	 * 
	 * @param url
	 */
	public Bitmap loadFromMem(String url) {

		// Keyed by the plain URL, not by the URL-plus-view key, so all views showing one URL share
		// one cached bitmap.
		return imageMemCache.get(url);
	}

	/**
	 * load图片服务，先读sdcard，没有再从网络下载，结束后调用handler，
	 * handler的msg.obj是InfoHolder
	 * 
	 * @param isImageLoaderAll
	 *            是否需要显示图片，为false时只做下载
	 */
	public void loadImageSyncFromSdOrNet(String url, boolean isImageLoaderAll, final Handler handler) {
		if (mImageLoaderHandler != null) {
			Message msg = mImageLoaderHandler.obtainMessage();
			// Both branches give -1, so the worker relies on the notJustAdownloadTask flag in the
			// bundle to decide whether to try the disk cache first.
			msg.what = isImageLoaderAll ? MSG_LOADING_ALL : -1;
			msg.obj = handler;
			Bundle b = new Bundle();
			b.putString("imageUrl", url);
			b.putBoolean("notJustAdownloadTask", isImageLoaderAll);
			msg.setData(b);
			// Front of queue, so these requests run ahead of any pending current-screen requests.
			mImageLoaderHandler.sendMessageAtFrontOfQueue(msg);
		}
	}

	/**
	 * load当前屏幕的图片，先读sdcard，没有再从网络下载，结束后调用handler，
	 * handler的msg.obj是InfoHolder
	 * 
	 * @param toBeRemove
	 *            不再需要加载的图片key，其等待中的任务会被移除
	 */
	public void loadImageSyncFromSdOrNetCurrentScreen(String url,
			String toBeRemove, final Handler handler) {
		if (mImageLoaderHandler == null)
			return;
		Message msg = mImageLoaderHandler.obtainMessage();
		// The message code is the key's hash made non-negative, so a later removeMessages with the
		// same hash can cancel this request while it still waits in the queue.
		msg.what = Math.abs(url.hashCode());
		msg.obj = handler;
		Bundle b = new Bundle();
		b.putString("imageUrl", url);
		msg.setData(b);
		if(toBeRemove != null){
			// Drops the queued request for the key just evicted from the caller's recent list; a
			// request already running is not affected.
			mImageLoaderHandler.removeMessages(Math.abs(toBeRemove.hashCode()));	
		}
		mImageLoaderHandler.sendMessage(msg);
	}

	/**
	 * 由url和ImageView生成key
	 */
	public static String genneralKey(String url, ImageView imageIcon) {
		// Example: a URL plus a view gives "url@##@" followed by the view's toString, so the same
		// URL in two views yields two keys.
		return url + SPLIT + (imageIcon == null ? "null" : imageIcon.toString());
	}

	/**
	 * 结束加载线程并清空内存缓存
	 */
	public void destroy() {
		// Quitting stops the worker thread; messages still queued are discarded.
		if (mImageLoaderLooper != null)
			mImageLoaderLooper.quit();
		if (imageMemCache != null)
			imageMemCache.clear();

		cacheRoorDir = null;
		mImageLoaderHandler = null;
		mImageLoaderLooper = null;
		loader = null;

	}

	/**
	 * 运行在图片加载线程上的Handler
	 *
	 */
	private final class ImageLoaderHandler extends Handler {
		private ImageLoaderHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				Handler handlerCaller = (Handler) msg.obj;
				String keyWithPos = msg.getData().getString("imageUrl");
				// The separator has no regex metacharacters, so split treats it literally and
				// element 0 is the URL as it was before genneralKey.
				String imageUrl = keyWithPos.split(SPLIT)[0];

				Boolean isOut = msg.getData().getBoolean("notJustAdownloadTask");

				Bitmap bd = null;
				switch (msg.what) {
				case MSG_LOADING_ALL:
					if (isOut) {// 需要显示的才去sdcard读取
						bd = loadImageFromSDCard(imageUrl, null);
					}
					break;
				default: {// 当前屏幕的图片，先去sdcard读取
					bd =  loadImageFromSDCard(imageUrl, null);
				}
				break;
				}
				// A bitmap is downloaded when the disk read found nothing or was skipped, as for
				// download-only requests.
				if (bd == null) {

					// Slot 0 receives the count of header bytes read and slots 1 to 10 the first
					// ten bytes, which getRealExtName uses to choose the save format.
					byte[] formats = new byte[11];
					byte[] outputs = downloadBitmapToMemory(imageUrl, Integer.MAX_VALUE, formats);

					if (outputs != null) {
						bd = BitmapFactory.decodeByteArray(outputs, 0, outputs.length);
					}

					if (bd != null) {
						saveImageToSDCard(bd, formats, imageUrl);
					}
				}

				if (imageMemCache != null)
					imageMemCache.put(imageUrl, bd);
				// The reply carries the full key, not the URL, so the receiver can match it
				// against the tag on its view; bd may be null if every source failed.
				Message m = handlerCaller.obtainMessage(MSG_LOADED);

				InfoHolder iHolder = new InfoHolder(keyWithPos, bd);
				m.obj = iHolder;
				handlerCaller.sendMessage(m);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 从sdcard加载图片
	 * 
	 * @param imageUrl
	 * @param valuse
	 *            可选的目标高度和宽度(Float)，用于缩小解码
	 * @return
	 */
	private Bitmap loadImageFromSDCard(String imageUrl, Object[] valuse) {
		// The file name is the URL's hashCode plus the extension from getFileExtName, matching the
		// name saveImageToSDCard writes.
		File imageSdcard = new File(cacheRoorDir, String.valueOf(imageUrl.hashCode()) + getFileExtName(imageUrl));
		Bitmap bd = null;
		if (imageSdcard.exists()) {
			if (imageSdcard.isFile() && imageSdcard.canRead()) {
				if (valuse != null && valuse.length == 2 && valuse[0] != null && valuse[1] != null) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					bd = BitmapFactory.decodeFile(imageSdcard.getAbsolutePath(), options);
					// Example: a 450x300 image with target 100x100 gives height ratio 5 and width
					// ratio 3, so inSampleSize becomes 5; when both ratios are 2 or less it is
					// fixed at 2.
					int heightRatio = (int) Math.ceil(options.outHeight / (float)(valuse[0]));
					int widthRatio = (int) Math.ceil(options.outWidth / (float)(valuse[1]));
					if (heightRatio > 2 || widthRatio > 2) {
						if (heightRatio > widthRatio) {
							options.inSampleSize = heightRatio;
						} else {
							options.inSampleSize = widthRatio;
						}
					}else{
						options.inSampleSize = 2;
					}
					options.inJustDecodeBounds = false;
					bd = BitmapFactory.decodeFile(imageSdcard.getAbsolutePath(), options);
				} else {
					bd = BitmapFactory.decodeFile(imageSdcard.getAbsolutePath());
				}
			}
		}
		return bd;
	}

	/**
	 * <p>
	 * 直接用URL下载，不进行大小限制
	 * 
	 * @param imageUrl
	 * @return
	 */
	private Bitmap loadImageFromNet(String imageUrl, byte[] outArr) {

		Bitmap bd = null;
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(new java.net.URL(imageUrl).openStream());
			if (outArr != null && outArr.length == 11 && bis.markSupported()) {
				bis.mark(10);
				// mark and reset rewind the stream so the decoder still sees the bytes read for
				// the header.
				outArr[0] = (byte) bis.read(outArr, 1, 10);
				bis.reset();
			}
			bd = BitmapFactory.decodeStream(bis);
		} catch (Exception e) {
			bd = null;
			Lg.e("load image fail ", imageUrl);
		} finally {
			try {
				if (bis != null)
					bis.close();
			} catch (final IOException e) {
			}
		}
		return bd;
	}

	/**
	 * 获取远程图片
	 * 
	 * @param urlString
	 * @return
	 */
	private static byte[] downloadBitmapToMemory(String urlString, int maxSize, byte[] outArr) {
		HttpURLConnection conn = null;
		ByteArrayOutputStream out = null;
		InputStream in = null;
		try {
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// Connect and read each time out after 2.5 seconds; a timeout is an IOException and
			// yields null.
			conn.setConnectTimeout(2500);
			conn.setReadTimeout(2500);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

				in = new BufferedInputStream(conn.getInputStream(), IO_BUFFER_SIZE_BYTES);
				out = new ByteArrayOutputStream(IO_BUFFER_SIZE_BYTES);
				if (outArr != null && outArr.length == 11 && in.markSupported()) {
					in.mark(10);
					outArr[0] = (byte) in.read(outArr, 1, 10);
					in.reset();
				}
				byte[] buf = new byte[128];
				int len;
				int total = 0;
				while ((len = in.read(buf)) != -1) {
					total += len;
					// Stops reading once the running total passes maxSize and returns null instead
					// of partial data.
					if (total > maxSize) {// 文件太大，就直接中断
						return null;
					}
					out.write(buf, 0, len);
				}

				return out.toByteArray();
			}
		} catch (IOException e) {
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (final IOException e) {
			}
		}
		// Reached on a non-200 response or any IOException.
		return null;
	}

	private void saveImageToSDCard(Bitmap bitmap, byte[] formats, String imageUrl) {
		if (bitmap == null)
			return;
		if (imageUrl == null)
			return;

		// Nothing is written unless external storage is mounted.
		String state = Environment.getExternalStorageState(); // sdcard挂载时才保存
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			try {
				// 创建缓存文件夹
				if (!(cacheRoorDir.exists() && cacheRoorDir.isDirectory())) {
					cacheRoorDir.mkdirs();
				}
				// 创建无媒体文件，避免被扫到
				File nomediaFiel = new File(cacheRoorDir, NO_MEDIA);
				if (!nomediaFiel.exists()) {
					nomediaFiel.createNewFile();
				}
			} catch (final Exception e) {
			}
			FileOutputStream out = null;
			try {

				File imageSdcard = new File(cacheRoorDir, String.valueOf(imageUrl.hashCode()) + getFileExtName(imageUrl));
				out = new FileOutputStream(imageSdcard);
				// PNG is used when the header bytes identify PNG or the URL extension contains
				// .png; every other image, GIF included, is saved as JPEG at quality 100.
				if (".png".equalsIgnoreCase(getRealExtName(formats, ".jpg")) || getFileExtName(imageUrl).contains(".png"))
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				else
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				imageSdcard.setLastModified((new Date()).getTime());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
					}
				}
			}
		}

	}

	/**
	 * 根据文件头返回格式
	 * 
	 * @param value
	 *            第0位是读取的字节数，其后是文件头
	 * @return
	 */
	private String getRealExtName(byte[] value, String defaultName) {
		String extName = defaultName;
		// Slot 0 equal to 10 means the full ten header bytes were read; otherwise the default is
		// returned.
		if (value != null && value.length == 11 && value[0] == 0xa) {
			// GIF
			if (value[1] == 'G' && value[2] == 'I' && value[3] == 'F') {
				extName = ".gif";
			} else if (value[2] == 'P' && value[3] == 'N' && value[4] == 'G') {
				extName = ".png";
			} else if (value[7] == 'J' && value[8] == 'F' && value[9] == 'I' && value[10] == 'F') {
				extName = ".jpg";
			}

		}
		return extName;

	}

	/**
	 * 获取文件后缀名，带后缀名 默认.jpg
	 * 
	 * @return
	 */
	private String getFileExtName(String imageUrl) {
		int indexDot = imageUrl.lastIndexOf(".");
		int indexSeperate = Math.max(imageUrl.lastIndexOf("/"), imageUrl.lastIndexOf("\\"));
		if (indexDot != -1 && indexSeperate != -1 && indexDot > indexSeperate) {
			return imageUrl.substring(indexDot) + EXT_FILE_NAME;
		}
		return ".jpg" + EXT_FILE_NAME;
	}

	/**
	 * 
	 * 类功能: 加载结果，图片key及加载到的图片
	 *
	 */
	public final class InfoHolder {
		public String url;
		public Bitmap obj;

		/**
		 * constructor InfoHolder
		 * 
		 * @param url
		 * @param obj
		 */
		public InfoHolder(String url, Bitmap obj) {
			super();
			this.url = url;
			this.obj = obj;
		}
	}

}
