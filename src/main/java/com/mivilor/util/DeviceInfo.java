package com.mivilor.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

/**
 * Process-wide holder of device and app details, read once when the instance is built. Only isNet,
 * isWifi and ExistSDCard query live state on each call.
 */
public class DeviceInfo {

	private static DeviceInfo instance = null;
	
	/**
	 * 网络连接管理器
	 */
	private ConnectivityManager connectivityManager = null;
	
	private TelephonyManager telephonyManager = null;
	
	/**
	 * Sdk Version Number
     */
	private int sdk = 0;
	
	/**
	 * Sdk Release Number
	 * the user-visible version string.
     */
	private String release = "";
	
	/**
	 * the consumer-visible brand.
     */
	private String brand = "";
	
	/**
	 * the end-user-visible name for the end product.
     */
	private String model = "";
	/**
	 * Mac
     */
	private String mac = "";
	/**
	 * IMEI
     */
	private String imei = "";
	
	/**
	 * IMSI
     */
	private String imsi = "";
	
	/**
	 * Cellphone Num
     */
	private String cellphoneNum = "";
	
	/**
	 * Display Metrics 
     */
	private float scale = 0;
	
	/**
	 * Screen Height  
     */
	private int screenHeight = 0;
	
	/**
	 * Screen Width  
     */
	private int screenWidth = 0;
	
	/**
	 * App Version Name
     */
	private String versionName = "";
	
	/**
	 * App Version Code
     */
	private int versionCode = 0;

	/**
	 * The context is used only inside this constructor and is not kept. Every field is fixed here,
	 * apart from the screen size, which setScreen records later. Most strings start as "" and keep
	 * it when the platform returns nothing.
	 */
	private DeviceInfo(Context context){
		telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		sdk = android.os.Build.VERSION.SDK_INT;
		release = android.os.Build.VERSION.RELEASE;
		brand = android.os.Build.BRAND;
		model = android.os.Build.MODEL;
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// The empty check leaves mac as "" rather than null when no address is reported.
		if (!TextUtils.isEmpty(info.getMacAddress())) {
			mac = info.getMacAddress();
		}	
		// Assigned without the empty check used for imsi and cellphoneNum, so imei can hold null.
		imei=telephonyManager.getDeviceId();
		if (!TextUtils.isEmpty(telephonyManager.getSubscriberId())) {
			imsi = telephonyManager.getSubscriberId();
		}
		if (!TextUtils.isEmpty(telephonyManager.getLine1Number())) {
			cellphoneNum = telephonyManager.getLine1Number();
		}
		// Density factor of the display, for example 240 dpi / 160 = 1.5.
		scale = context.getResources().getDisplayMetrics().density;
		
		// On NameNotFoundException, versionName stays "" and versionCode stays 0.
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			if(!TextUtils.isEmpty(pi.versionName)){
				versionName = pi.versionName;
			}
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {		
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the first call builds the instance. Contexts passed to later calls are ignored.
	 */
	public static void setInstance(Context context){
		if(instance == null){
			instance = new DeviceInfo(context);
		}		
	}
	
	/**
	 * Returns null until setInstance has been called.
	 */
	public static DeviceInfo getInstance(){
		return instance;	
	}

	
	/**
	 * @return   true , false  
	 */
	public boolean isNet(){
		// With no active network, getActiveNetworkInfo returns null and this returns false.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isAvailable());
	}
	
	/**
	 * @return   true , false  
	 */
	public boolean isWifi(){
		// Reports whether Wi-Fi is available, which is not the same as whether it is the active
		// network.
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);	
		return (networkInfo != null && networkInfo.isAvailable());
	}
	

	/**
	 * @return   true , false  
	 */
	public boolean ExistSDCard() { 
		// Only MEDIA_MOUNTED counts. A card mounted read-only or removed returns false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {               
			return true;  
		} else {               
			return false;   
		} 
	}
	
	/**
	 * 记录屏幕宽高
	 */
	public void setScreen(Activity activity){
		// Width and height stay 0 until this is called. They are the display size at call time and
		// are not updated if the screen rotates later.
		WindowManager wm = activity.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth(); 
		screenHeight = wm.getDefaultDisplay().getHeight(); 
		
	}
	
	/**
	 * @return the sdk
	 */
	public int getSdk() {
		return sdk;
	}

	/**
	 * @param sdk the sdk to set
	 */
	public void setSdk(int sdk) {
		this.sdk = sdk;
	}

	/**
	 * @return the release
	 */
	public String getRelease() {
		return release;
	}

	/**
	 * @param release the release to set
	 */
	public void setRELEASE(String release) {
		this.release = release;
	}

	/**
	 * @return the brand
	 */
	public String getBrand() {
		return brand;
	}

	/**
	 * @param brand the brand to set
	 */
	public void setBrand(String brand) {
		this.brand = brand;
	}
	

	/**
	 * @return the model
	 */
	public String getModel() {
		return model;
	}

	/**
	 * @param model the model to set
	 */
	public void setModel(String model) {
		this.model = model;
	}
	
	/**
	 * @return the mac
	 */
	public String getMac() {
		return mac;
	}

	/**
	 * @param mac the mac to set
	 */
	public void setMac(String mac) {
		this.mac = mac;
	}
	
	/**
	 * @return the imei
	 */
	public String getImei() {
		return imei;
	}

	/**
	 * @param imei the imei to set
	 */
	public void setImei(String imei) {
		this.imei = imei;
	}
	
	/**
	 * @return the imsi
	 */
	public String getImsi() {
		return imsi;
	}
	

	/**
	 * @param imsi the imsi to set
	 */
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	/**
	 * @return the cellphoneNum
	 */
	public String getCellphoneNum() {
		return cellphoneNum;
	}

	/**
	 * @param cellphoneNum the cellphoneNum to set
	 */
	public void setCellphoneNum(String cellphoneNum) {
		this.cellphoneNum = cellphoneNum;
	}


	/**
	 * @return the screenHeight
	 */
	public int getScreenHeight() {
		return screenHeight;
	}


	/**
	 * @param screenHeight the screenHeight to set
	 */
	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}


	/**
	 * @return the screenWidth
	 */
	public int getScreenWidth() {
		return screenWidth;
	}


	/**
	 * @param screenWidth the screenWidth to set
	 */
	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}


	/**
	 * @return the versionName
	 */
	public String getVersionName() {
		return versionName;
	}


	/**
	 * @param versionName the versionName to set
	 */
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}


	/**
	 * @return the versionCode
	 */
	public int getVersionCode() {
		return versionCode;
	}


	/**
	 * @param versionCode the versionCode to set
	 */
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * Calls isNet, isWifi and ExistSDCard, so each call reads current network and storage state.
	 */
	public String toString(){
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("sdk = ");
		stringBuffer.append(sdk);
		stringBuffer.append(";release = ");
    	stringBuffer.append(release);
    	stringBuffer.append(";brand = ");
    	stringBuffer.append(brand);
    	stringBuffer.append(";model = ");
    	stringBuffer.append(model);
		stringBuffer.append(";mac = ");
    	stringBuffer.append(mac);
    	stringBuffer.append(";imei = ");
    	stringBuffer.append(imei);
    	stringBuffer.append(";imsi = ");
    	stringBuffer.append(imsi);
    	stringBuffer.append(";cellphoneNum = ");
    	stringBuffer.append(cellphoneNum);
		stringBuffer.append(";scale = ");
    	stringBuffer.append(scale);
		stringBuffer.append(";screenHeight = ");
    	stringBuffer.append(screenHeight);
    	stringBuffer.append(";screenWidth = ");
    	stringBuffer.append(screenWidth);
		stringBuffer.append(";versionName = ");
    	stringBuffer.append(versionName);
    	stringBuffer.append(";versionCode = ");
    	stringBuffer.append(versionCode);
    	stringBuffer.append(";isNet = ");
    	stringBuffer.append(isNet());
    	stringBuffer.append(";isWifi = ");
    	stringBuffer.append(isWifi());
    	stringBuffer.append(";ExistSDCard = ");
    	stringBuffer.append(ExistSDCard());
		return stringBuffer.toString();
	}

}
