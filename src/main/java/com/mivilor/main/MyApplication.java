/*
 * Application entry point that prepares global state before any screen runs. onCreate registers
 * the context with DeviceInfo, loads Config from resources, preferences and a raw properties file,
 * and then sets up Universal Image Loader with a size-limited disc cache. saveToken and clearToken
 * keep login data in the same preferences file that Config reads.
 */
package com.mivilor.main;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.mivilor.util.DeviceInfo;
import com.mivilor.util.User;
import com.prinevo.thelib.R;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

public class MyApplication extends Application {
	/**
	 * Resolved once at class load, under the root of external storage.
	 */
	private final static File CACHE_ROOT_DIR = new File(
			Environment.getExternalStorageDirectory(), "theStoreHD");
	
	@Override
	public void onCreate() {
		super.onCreate();
		DeviceInfo.setInstance(getApplicationContext());
		// Runs before the image loader setup so Config.app() is non-null for anything that
		// follows.
		initConfig();
		
		// UIL
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
		// The disc cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes and the memory cache
		// at 5% of the app's memory. LIFO order serves the newest requests first, and worker
		// priority is NORM_PRIORITY - 2, i.e. 3.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.defaultDisplayImageOptions(options)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSizePercentage(5)
				.discCache(new TotalSizeLimitedDiscCache(CACHE_ROOT_DIR, 100 * 1024 * 1024))
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}
	
	public void saveToken() {
		// Null user fields are saved as "", and the current version name is recorded alongside
		// under APP_LOCAL_DATA_VERSION.
		getSharedPreferences("com.mivilor.version_preferences", MODE_PRIVATE).edit()
			.putString("STORE_LOGIN_TOKEN", User.token == null ? "" : User.token)
			.putString("STORE_LOGIN_USERNAME", User.username == null ? "" : User.username)
			.putString("STORE_LOGIN_PASSWORD", User.password == null ? "" : User.password)
			.putString("APP_LOCAL_DATA_VERSION", getAppVersionName())
			.commit();
	}
	
	public void clearToken() {
		// Removes the three login keys only; APP_LOCAL_DATA_VERSION stays.
		getSharedPreferences("com.mivilor.version_preferences", MODE_PRIVATE).edit()
			.remove("STORE_LOGIN_TOKEN")
			.remove("STORE_LOGIN_USERNAME")
			.remove("STORE_LOGIN_PASSWORD")
			.commit();
	}
	
	private void initConfig(){
		Config.setApplication(this);//The application must be set in front of the other
		String[] provinceArray = getResources().getStringArray(R.array.provinceServer);
		Config.setProvinceNameArray(provinceArray);
		Config.setAppVersion(getAppVersionName()); 
		//whether to download images
		Config.setIsDownloadImg(getSharedPreferences("com.mivilor.version_preferences", MODE_PRIVATE).getBoolean("STORE_IS_DOWNLOAD_IMG", true));  
		InputStream in = null;
		try{
			in = getResources().openRawResource(R.raw.db);
			Properties properties = new Properties();
			properties.load(in);
			String value = properties.getProperty("ChooseServer");
			Config.setIsChooseServer("true".equalsIgnoreCase(value));
			value = properties.getProperty("NDUpload");
			Config.setNdUpload("true".equalsIgnoreCase(value));
			value = properties.getProperty("SupportUpdate");
			// Unlike the other flags, update support stays on unless the value is "false" in any
			// letter case.
			Config.setSupportUpdate("false".equalsIgnoreCase(value) ? false : true);
			value = properties.getProperty("BanTel");
			Config.setBanTel("true".equalsIgnoreCase(value));
			String unionKey = properties.getProperty("UnionKey");
			// A null UnionKey falls back to the default key inside setUnionKey.
			Config.setUnionKey(unionKey);
			value = properties.getProperty("isPreinstall");
			Config.setIsPreinstall("true".equalsIgnoreCase(value));
		}catch(Exception e){
		}finally{
			if(in != null){
				try{
					in.close();
				}catch(Exception e){
				}
			}
		}
		// Outside the try, so the package name is recorded even when the properties fail to load.
		Config.setPackageName(getPackageName());
	}
	
	/**Get the local app version */
	private String getAppVersionName() {
		String appVerName = "";
		try {
			// Get the version of the current client
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			// A null or empty versionName leaves "", and so does any exception from the package
			// lookup.
			if(!TextUtils.isEmpty(pi.versionName))
				appVerName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appVerName;
	}

}
