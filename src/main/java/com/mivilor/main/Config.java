/*
 * Process-wide static settings: server hosts and endpoint URLs for two storefronts, feature flags,
 * version and package name, and the application reference. MyApplication.initConfig fills these at
 * startup. setApplication must run first, since setIsDownloadImg, getUUid, getSessionValue and
 * getUserName dereference mApplication and throw NullPointerException while it is null. Those
 * helpers read and write the same preferences file that MyApplication uses for login data.
 */
package com.mivilor.main;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mivilor.net.DBHelper;
import com.mivilor.util.Util;

import java.text.MessageFormat;
import java.util.UUID;

public class Config {
	
	public static String THE_STORE_PACKAGE = "com.mivilor.main";
	public static String THE_STORE_SERVLET_IP = "interface.m.shop-a.example";
	public static String THE_STORE_WAPSERVLET_IP = "m.shop-a.example";
	public static final String THE_STORE_SERVLET_URL = 
		"http://interface.m.shop-a.example/centralmobile/servlet/CentralMobileFacadeServlet";
	
	
	//the Mall: MALL
	public static String THE_MALL_PACKAGE = "com.themall.main";
	public static String THE_MALL_SERVLET_IP = "interface.m.shop-b.example";
	public static String THE_MALL_WAPSERVLET_IP = "m.shop-b.example";
	public static final String THE_MALL_SERVLET_URL = 
		"http://interface.m.shop-b.example/centralmobile/servlet/CentralMobileFacadeServlet";
	
	/**
	 * Template for the host-based endpoint; MessageFormat replaces {0} with a host. With the
	 * default THE_MALL_SERVLET_IP it gives the same string as THE_MALL_SERVLET_URL, and it differs
	 * only if the public, non-final IP fields are reassigned.
	 */
	private static String SERVLET_CHOOSE_URL = "http://{0}/centralmobile/servlet/CentralMobileFacadeServlet";
	
	private static MyApplication mApplication = null;
	
	/**
	 * Fallback union key, used when setUnionKey receives null or an empty string.
	 */
	private static final String DEFAULT_UNION_KEY = "UNION_KEY_PLACEHOLDER";
	
	/** choose use interface server */
	private static boolean mIsChooseServer = false;
	
	/**
	 * Set from the NDUpload property in MyApplication.initConfig; defaults to false when the
	 * property is absent.
	 */
	private static boolean mNdUpload = false;
	
	/** Whether to support the update  */
	private static boolean mSupportUdate = true;
	
	/** forbid tel */
	private static boolean mBanTel = false;
	
	/** whether preInstall*/
	private static boolean mIsPreinstall = false;
	
	/** whether to download images */
	private static boolean mIsDownloadImg = true;
	
	/**  Union key  */
	private static String mUnionKey = DEFAULT_UNION_KEY;
	
	/**  Province names for server selection */
	private static String[] mProvinceArray = null;
	
	/**  App version  */
	private static String appVersion = "";
	
	/** App in the package name  */
	private static String packageName = "";
	
	//Cannot new
	private Config(){
		
	}
	
	//Select the interface server
	public static void setIsChooseServer(boolean isChooseServer){
		mIsChooseServer = isChooseServer;
	}
	
	public static boolean isChooseServer(){
		return mIsChooseServer;
	}
	
	public static void setNdUpload(boolean ndUpload){
		mNdUpload = ndUpload;
	}
	
	public static boolean ndUpload(){
		return mNdUpload;
	}
	
	public static void setSupportUpdate(boolean supportUpdate){
		mSupportUdate  = supportUpdate;
	}
	
	public static boolean supportUpdate(){
		return mSupportUdate;
	}
	
	public static void setBanTel(boolean banTel){
		mBanTel = banTel;
	}
	
	public static boolean banTel(){
		return mBanTel;
	}
	
	/** union key */
	public static void setUnionKey(String unionKey){
		// Both null and "" map to DEFAULT_UNION_KEY, so getUnionKey never returns an empty value.
		mUnionKey = TextUtils.isEmpty(unionKey) ? DEFAULT_UNION_KEY : unionKey;
	}
	
    /** union key */
	public static String getUnionKey(){
		return mUnionKey; 
	}
	
	public static void setIsPreinstall(boolean isPreinstall){
		mIsPreinstall = isPreinstall;
	}
	
	public static boolean isPreinstall(){
		return mIsPreinstall;
	}
	
	/** Set the province names used for server selection */
	public static void setProvinceNameArray(String[] provinceArray){
		mProvinceArray = provinceArray;
	}
	
	/** Get the province names used for server selection */
	public static String[] getProvinceNameArray(){
		// Returns the stored array reference itself; changes made by a caller are seen by every
		// later caller.
		return mProvinceArray;
	}
	
	/** global config Application */
	public static void setApplication(MyApplication application){
		mApplication = application;
	}
	
	public static MyApplication app(){
		return mApplication;
	}
	
	/** Set App version */
	public static void setAppVersion(String version){
		appVersion = version;
	}
	
	/** Get APP version */
	public static String getAppVersion(){
		return appVersion;
	}
	
	/** Set the APP package name */
	public static void setPackageName(String pName){
		packageName = pName;
	}
	
	/** Get package name APP */
	public static String getPackageName(){
		return packageName;
	}
	
	/** whether to download images */
	public static void setIsDownloadImg(boolean isDownloadImg){
		mIsDownloadImg = isDownloadImg;
		// Persists the flag under STORE_IS_DOWNLOAD_IMG with a synchronous commit, so the value
		// set here is what initConfig reads on the next launch.
		mApplication.getSharedPreferences("com.mivilor.version_preferences", Context.MODE_PRIVATE).edit()	
		.putBoolean("STORE_IS_DOWNLOAD_IMG", mIsDownloadImg)
		.commit();
	}
	
	public static boolean isDownloadImg(){
		// The flag only matters on 2G/3G. Example: on such a network with the flag false this
		// returns false; on any other network it returns true whatever the flag.
		return !DBHelper.is2G3G() || mIsDownloadImg;
	}
	
	public static String getServeltUrl(){
		// Defaults to the mall endpoint.
		return getServeltUrl(true);
	}
	
	public static String getServeltUrl(boolean isMall){
		// Without server choice the fixed URL constants are used. With it the URL is built from
		// the IP field. Example: mIsChooseServer true, isMall false gives the template filled with
		// THE_STORE_SERVLET_IP.
		return !mIsChooseServer ? (isMall ? THE_MALL_SERVLET_URL : THE_STORE_SERVLET_URL) : 
			(isMall ? MessageFormat.format(SERVLET_CHOOSE_URL, THE_MALL_SERVLET_IP) : 
				MessageFormat.format(SERVLET_CHOOSE_URL, THE_STORE_SERVLET_IP));
	}
	
	// The UUID
	public static String getUUid(){
		final TelephonyManager tm = (TelephonyManager) mApplication.getSystemService(Context.TELEPHONY_SERVICE);
		 String tmDevice, tmSerial, androidId;
		 // "" + value turns a null id into the text "null", so hashCode never sees null.
		 tmDevice = "" + tm.getDeviceId();
		 tmSerial = "" + tm.getSimSerialNumber();
		 androidId = "" + Settings.Secure.getString(mApplication.getContentResolver(), Settings.Secure.ANDROID_ID);

		 // Built only from hashes of the three ids, so the same device values give the same UUID
		 // on every call.
		 UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		 String uuid = deviceUuid.toString();
		 return uuid ;
	}
	
	//session value
	public static String getSessionValue(){
		long time = mApplication.getSharedPreferences("com.mivilor.version_preferences", Context.MODE_PRIVATE).getLong("session_time", 0);
		String s = "";
		// The session is renewed once the stored time is more than 86,400,000 ms (24 hours) old.
		// The default time of 0 makes the first call always generate a new value.
		if(time + 24 * 60 * 60 * 1000 < System.currentTimeMillis()){
			s = Util.generateMixed(32);
			// Time and value are written in two separate commits, time first.
			mApplication.getSharedPreferences("com.mivilor.version_preferences", Context.MODE_PRIVATE).edit().putLong("session_time", System.currentTimeMillis()).commit();
			mApplication.getSharedPreferences("com.mivilor.version_preferences", Context.MODE_PRIVATE).edit().putString("session_value", s).commit();
		} else {
			// The generateMixed fallback is evaluated on every call, even when a stored value
			// exists and is returned.
			s = mApplication.getSharedPreferences("com.mivilor.version_preferences", Context.MODE_PRIVATE).getString("session_value", Util.generateMixed(32));
		}
		return s;
	}
	
	public static String getUserName(){
		// Reads the username stored by MyApplication.saveToken; returns "" when none is saved or
		// after clearToken.
		return  mApplication.getSharedPreferences("com.mivilor.version_preferences", Context.MODE_PRIVATE).getString("STORE_LOGIN_USERNAME", "");
	}
	
	
}
