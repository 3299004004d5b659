/*
 * Sends remote method calls as XML over HTTP POST and turns the replies back into objects.
 * callInterfaceObj serializes its arguments with the shared XStream instance and posts the method
 * name and XML body as form fields through execute. It then parses the response stream with the
 * same XStream and returns either the parsed object or an ErrorMsg describing what went wrong.
 * callInterfaceStrV2 returns the raw response text instead. A single static Trader, filled by
 * either setTrader overload, is kept for other callers to read, and the network-type helpers
 * classify the active connection; diagnostic logging runs only when Config.isChooseServer() is
 * true.
 */
package com.mivilor.net;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.mivilor.main.Config;
import com.mivilor.util.ErrorMsg;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.SingleValueConverter;
import com.thoughtworks.xstream.io.StreamException;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.mapper.CannotResolveClassException;
import com.prinevo.mobile.vo.bussiness.Trader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * Holds only static members, and the private constructor prevents instances, so all callers share
 * one XStream and one Trader.
 */
public class DBHelper {

	/**
	 * Built in the static block and used both to serialize request bodies and to parse replies, so
	 * its aliases and converters apply in both directions.
	 */
	private final static XStream xStream;
	/**
	 * Never replaced; both setTrader overloads copy values into this one object, so a reference
	 * obtained from getTrader sees later updates.
	 */
	private final static Trader trader;
	private static final String TAG = DBHelper.class.getSimpleName();
	
	public static XStream getxStream() {
		return xStream;
	}

	/**
	 * Copies fourteen fields one by one from t into the shared instance; t must be non-null, and
	 * later changes to t are not reflected here.
	 */
	public static void setTrader(Trader t) {
		trader.setLatitude(t.getLatitude());
		trader.setLongitude(t.getLongitude());
		trader.setUserToken(t.getUserToken());
		trader.setClientTelnetPhone(t.getClientTelnetPhone());
		trader.setProvinceId(t.getProvinceId());
		trader.setTraderName(t.getTraderName());
		trader.setTraderPassword(t.getTraderPassword());
		trader.setClientSystem(t.getClientSystem());
		trader.setClientVersion(t.getClientVersion());
		trader.setProtocol(t.getProtocol());
		trader.setInterfaceVersion(t.getInterfaceVersion());
		trader.setClientAppVersion(t.getClientAppVersion());
		trader.setDeviceCode(t.getDeviceCode());
		trader.setUnionKey(t.getUnionKey());
	}

	/**
	 * Clears location, token, phone and province, then picks name, password and interface version
	 * by package name. If the package matches none of the four platform constants, those three
	 * fields keep whatever values they already had.
	 */
	public static void setTrader(String systemVersion, String uuid) {
		trader.setLatitude(null);
		trader.setLongitude(null);
		trader.setUserToken(null);
		trader.setClientTelnetPhone(null);
		trader.setProvinceId(null);
		// 设置Trader中TraderName、TraderPassword、InterfaceVersion
		String packageName = Config.getPackageName();
		if (PLATFORM_THESTORE_PHONE.equals(packageName)) { // 1号店手机客户端
			trader.setTraderName(THESTORE_PHONE_TRADER_NAME);
			trader.setTraderPassword(THESTORE_PHONE_TRADER_PASSWORD);
			trader.setInterfaceVersion(THESTORE_PHONE_TRADER_API_VERSION);
		} else if (PLATFORM_THESTORE_PAD.equals(packageName)) { // 1号店Pad客户端
			trader.setTraderName(THESTORE_PAD_TRADER_NAME);
			trader.setTraderPassword(THESTORE_PAD_TRADER_PASSWORD);
			trader.setInterfaceVersion(THESTORE_PAD_TRADER_API_VERSION);
		} else if (PLATFORM_MALL_PHONE.equals(packageName)) { // 1号商城手机客户端
			trader.setTraderName(MALL_PHONE_TRADER_NAME);
			trader.setTraderPassword(MALL_PHONE_TRADER_PASSWORD);
			trader.setInterfaceVersion(MALL_PHONE_TRADER_API_VERSION);
		} else if (PLATFORM_MALL_PAD.equals(packageName)) { // 1号商城Pad客户端
			trader.setTraderName(MALL_PAD_TRADER_NAME);
			trader.setTraderPassword(MALL_PAD_TRADER_PASSWORD);
			trader.setInterfaceVersion(MALL_PAD_TRADER_API_VERSION);
		}
		// These five fields are set for every package, matched or not.
		trader.setClientSystem(TRADER_CLIENT_NAME);
		trader.setClientVersion(systemVersion);
		trader.setProtocol(TRADER_PROTOCOL);
		trader.setClientAppVersion(Config.getAppVersion());
		trader.setDeviceCode(uuid);
		trader.setUnionKey(Config.getUnionKey());
	}

	public static Trader getTrader() {
		return trader;
	}

	/**
	 * Both timeouts are 120000 ms, i.e. 120 seconds to connect and up to 120 seconds of silence
	 * while reading.
	 */
	private static HttpPost createHttpPost(String url) {
		HttpPost postMethod = new HttpPost(url);
		postMethod.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		HttpParams httpParams = postMethod.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 120000);
		HttpConnectionParams.setSoTimeout(httpParams, 120000);
		return postMethod;
	}

	public static HttpClient createHttpClient() {
		return new TheStoreHttpClient();
	}
	
	/**
	 * Wraps the call into a two-entry map keyed by METHODNAME and METHODBODY, which become the
	 * form field names the server receives.
	 */
	private static HttpResponse execute(String url, String methodName, String methodBody) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(METHODNAME, methodName);
		map.put(METHODBODY, methodBody);
		return execute(url, map);
	}

	/**
	 * Acts only when WiFi is reported unavailable: it reads the proxy column of the preferred APN
	 * row and routes the client through that host on port 80. Any exception is printed and leaves
	 * the client unchanged.
	 */
	private static void setProxy(Context context, HttpClient client) {
		try {
			ConnectivityManager mConnectivityManager =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (!netInfo.isAvailable())// 无WiFi时使用APN的网络
			{
				Uri uri = Uri.parse("content://telephony/carriers/preferapn");
				Cursor mCursor = context.getContentResolver().query(uri,
						null, null, null, null);
				if (mCursor != null && mCursor.moveToFirst()) {
					String proxyStr = mCursor.getString(mCursor
							.getColumnIndex("proxy"));
					if (proxyStr != null && proxyStr.trim().length() > 0) {
						// 设置http代理
						HttpHost proxy = new HttpHost(proxyStr, 80);
						client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
					}
					mCursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null map leaves the post without a body. Each entry becomes one UTF-8 form pair; if
	 * building the entity throws, the exception is printed and no entity is set.
	 */
	private static void setMethodParamMap(HttpPost postMethod,
			HashMap<String, String> map) {
		if (map != null) {
			try {
				List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();

				for (Iterator<Map.Entry<String,String>> iter = map.entrySet().iterator(); iter.hasNext();) {
					Map.Entry<String,String> entry = iter.next();
					BasicNameValuePair param = new BasicNameValuePair(entry.getKey(), entry.getValue());
					paramList.add(param);
				}

				postMethod.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * On a non-200 status the request is aborted but the response is still returned, so callers
	 * can read the status code. On protocol, timeout or I/O failure it returns null after shutting
	 * down that client's connection manager.
	 */
	public static HttpResponse execute(String url, HashMap<String, String> map) {
		HttpPost postMethod = createHttpPost(url);
		setMethodParamMap(postMethod, map);

		// A fresh client is created for every call, so shutting its connection manager down
		// affects only this request.
		HttpClient client = createHttpClient();
		HttpResponse httpResponse = null;
		try {
			httpResponse = client.execute(postMethod);
			if(httpResponse.getStatusLine().getStatusCode() != 200){
				postMethod.abort();
			}
		} catch (ClientProtocolException e1) {
			Log.w(TAG,"Send HttpRequest ClientProtocolException");
			postMethod.abort();
			client.getConnectionManager().shutdown();
		} catch (SocketTimeoutException e) {
			Log.w(TAG,"Send HttpRequest SocketTimeoutException");
			postMethod.abort();
			client.getConnectionManager().shutdown();
		} catch (IOException e1) {
			Log.w(TAG,"Send HttpRequest IOException");
			postMethod.abort();
			client.getConnectionManager().shutdown();
		}
		return httpResponse;
	}

	/**
	 * Reads the body line by line and appends "\n" after each line, so a body "a\r\nb" becomes
	 * "a\nb\n". If reading throws, result stays "" because it is assigned only after the loop
	 * finishes.
	 */
	public static String getResultString(HttpResponse httpResponse) {
		String result = "";
		InputStream is = null;
		try {
			is = httpResponse.getEntity().getContent();
			BufferedReader bfrReader = new BufferedReader(
					new InputStreamReader(is));
			StringBuffer sb = new StringBuffer();
			String tmp;
			while ((tmp = bfrReader.readLine()) != null) {
				sb.append(tmp).append("\n");
			}
			result = sb.toString();
		} catch (Exception e) {
			Log.w("getResultString", "HttpResponse Exception");
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		// Logcat truncates long messages, so the text is logged in 2000-character pieces: 4500
		// characters give pieces of 2000, 2000 and 500.
		if (Config.isChooseServer()) {
			String logString = result;
			while (logString.length() > 2000) {
				Log.i("getResultString", logString.substring(0, 2000));
				logString = logString.substring(2000);
			}
			Log.i("getResultString", logString);
		}
		return result;
	}
	
	private final static String METHODNAME = "methodName";
	private final static String METHODBODY = "methodBody";
	/**
	 * Compared against Config.getPackageName() in setTrader to choose the platform's Trader
	 * credentials and interface version.
	 */
	private final static String PLATFORM_THESTORE_PHONE = "com.mivilor.main"; // 手机1号店
	private final static String PLATFORM_THESTORE_PAD = "com.mivilor.hd"; //  Pad1号店
	private final static String PLATFORM_MALL_PHONE = "com.themall.main"; //  手机1号商城
	private final static String PLATFORM_MALL_PAD = "com.themall.hd"; //  Pad1号商城
	private final static String TRADER_CLIENT_NAME = "android";
	private final static String TRADER_PROTOCOL = "HTTPXML";
	/*
	 * 请确保以下产品的Trader信息的正确性。
	 * 1、手机1号店
	 * 2、Pad1号店
	 * 3、手机1号商城
	 * 4、Pad1号商城
	 */
	//手机1号店的Trader信息
	private final static String THESTORE_PHONE_TRADER_NAME = "androidSystem";
	private final static String THESTORE_PHONE_TRADER_PASSWORD = "YOUR_THESTORE_PHONE_TRADER_PASSWORD";
	private final static String THESTORE_PHONE_TRADER_API_VERSION = "1.2.9";
	//Pad1号店的Trader信息
	private final static String THESTORE_PAD_TRADER_NAME = "androidPadSystem";
	private final static String THESTORE_PAD_TRADER_PASSWORD = "YOUR_THESTORE_PAD_TRADER_PASSWORD";
	private final static String THESTORE_PAD_TRADER_API_VERSION = "1.2.4";
	//手机1号商城的Trader信息
	private final static String MALL_PHONE_TRADER_NAME = "android1MallSystem";
	private final static String MALL_PHONE_TRADER_PASSWORD = "YOUR_MALL_PHONE_TRADER_PASSWORD";
	private final static String MALL_PHONE_TRADER_API_VERSION = "1.2.4";
	//Pad1号商城的Trader信息
	private final static String MALL_PAD_TRADER_NAME = "NOT SET";
	private final static String MALL_PAD_TRADER_PASSWORD = "NOT SET";
	private final static String MALL_PAD_TRADER_API_VERSION = "NOT SET";

	// 响应时间采集的截止日期
	private final static String COLLECT_RESP_TIME = "2013-01-10";
	
	static {
		// setupDefaultSecurity restricts which types may be deserialized; the wildcard then
		// permits every class under the two package trees. A reply naming any other class throws,
		// and callInterfaceObj catches that as a parse failure.
		xStream = new XStream(new DomDriver()) ;
		XStream.setupDefaultSecurity(xStream);
		xStream.allowTypesByWildcard(new String[] { "com.prinevo.**", "com.mivilor.**" });
		// Maps an <error> element to ErrorMsg. The converter below treats the element text as the
		// message and sets an error code only when the text contains one of two known phrases;
		// other text leaves the code at ErrorMsg's default.
		xStream.alias("error", ErrorMsg.class) ;
		xStream.registerConverter(new SingleValueConverter() {
			public boolean canConvert(@SuppressWarnings("rawtypes") Class type) {
				return type == ErrorMsg.class ;
			}
			public String toString(Object obj) {
				return (obj instanceof ErrorMsg) ? obj.toString() : null ;
			}
			public Object fromString(String str) {
				ErrorMsg error = new ErrorMsg() ;
				error.setErrMsg(str);
				if (str != null && str.contains("用户Token过期")) {
					error.setErrCode(ErrorMsg.ERR_TOKEN_OVERDUE);
				} else if (str != null && str.contains("Trader出错或用户过期")) {
					error.setErrCode(ErrorMsg.ERR_TRADER);
				}
				return error ;
			}
		});
		// Created in the same static block, so the Trader exists before any setTrader call can
		// run.
		trader = new Trader(); 
	}

	private DBHelper() {
	}
	
	/**
	 * Serializes the varargs array as one XML body, posts it, and parses the reply. Returns
	 * ErrorMsg with ERR_RESPONSE when there is no response or no readable stream, ErrorMsg with
	 * ERR_XSTREAM_PARSE when parsing yields null, and otherwise the parsed object, which may
	 * itself be an ErrorMsg from an <error> reply.
	 */
	public static Object callInterfaceObj(final String methedName, final boolean isMall, final Object... objects) {
		long startAt = SystemClock.elapsedRealtime();
		String body = xStream.toXML(objects);
		HttpResponse response = execute(Config.getServeltUrl(isMall), methedName, body);
		Object result = null;
		if(response == null){//服务器没有返回或网络连接错误
			printInterfaceLog(isMall, methedName, body, "Server is no respond or Connection timeout");
			return new ErrorMsg(ErrorMsg.ERR_RESPONSE, "HttpRequest failed, method="+methedName);
		}else{
			// Status and headers are captured before the body is consumed so they remain available
			// for the failure report below.
			int statusCode = response.getStatusLine().getStatusCode();
			
			Long contentLength = null;
			String contentType = null;
			String contentError = null;
			Header[] headers = response.getAllHeaders();
			if (headers != null) {
				for (Header header : headers) {
					String name = header.getName();
					String value = header.getValue();
					// Content-Length is kept only when its value is all digits; otherwise
					// contentLength stays null and is later treated like a zero length.
					if (HTTP.CONTENT_LEN.equalsIgnoreCase(name)) {
						if (TextUtils.isDigitsOnly(value)) {
							contentLength = Long.valueOf(value);
						}
					} else if (HTTP.CONTENT_TYPE.equalsIgnoreCase(name)) {
						contentType = value;
					} else if ("error".equalsIgnoreCase(name)) {
						contentError = value;
					}
				}
			}
			
			HttpEntity httpEntity = response.getEntity();
			InputStream ins = null;
			if (httpEntity != null) {
				try {
					// Either exception leaves ins null, which is then handled the same as
					// receiving no response.
					ins = httpEntity.getContent();
				} catch (IllegalStateException e) {
				} catch (IOException e) {
				}
			}
			//获取网络流失败
			if (ins == null){ //服务器没有返回或网络连接错误
				printInterfaceLog(isMall, methedName, body, "Server is no respond or Connection timeout");
				return new ErrorMsg(ErrorMsg.ERR_RESPONSE, "HttpRequest failed, method="+methedName);
			}
			try {
				try {
					// Parse exceptions are logged only in choose-server mode and leave result
					// null. A reply that parses to null, such as <null/>, also ends up in the
					// failure branch.
					result = xStream.fromXML(ins);
				} catch(CannotResolveClassException e){
					if(Config.isChooseServer()){
						Log.e(TAG, "类型转换错误", e.getCause()) ;
					}
				} catch(StreamException e){
					if(Config.isChooseServer()){
						Log.e(TAG, "不是合法XML格式", e.getCause()) ;
					}
				} catch(Exception e){
					if(Config.isChooseServer()){
						Log.e(TAG, "其他异常", e.getCause()) ;
					}
				}
			} finally {
				// Runs whether or not parsing succeeded, so the entity is drained and the stream
				// closed in every case.
				if (httpEntity != null) {
					try {
						httpEntity.consumeContent();
					} catch (IOException e) {
					}
				}
				if (ins != null) {
					try {
						ins.close();
					} catch (IOException e) {
					}
				}
			}
			// 响应时间采集的代码
			try {
				// Timing runs only while isCollectResponeTime is true; responseTime is -1 when
				// parsing failed. The computed values are only logged, and any exception here is
				// swallowed so timing cannot change the result.
				if (isCollectResponeTime()) {
					String methodName = methedName;
					long responseTime = result == null ? -1 : SystemClock.elapsedRealtime() - startAt;
					String netType = getConnectionTypeName();
					if (Config.isChooseServer()) {
						Log.d(TAG, "methodName="+methodName + ", time=" + responseTime + ", netType=" + netType);
					}
				}
			} catch (Exception e) {
			}
			
			// Builds a diagnostic message. The likely cause is chosen in order: an HTML content
			// type first, then a missing or zero length, then the server's error header, and
			// otherwise a list of possible causes. For example, Content-Type "text/html" takes the
			// first branch even if the length is nonzero.
			if(result == null){
				StringBuilder logString = new StringBuilder();
				logString.append("Xsteam\u89e3\u6790http\u54cd\u5e94\u5931\u8d25\uff1a");
				logString.append("\n1\u3001Http-StatusCode=").append(statusCode).append(";");
				logString.append("\n2\u3001Content-Length=").append(contentLength == null ? "" : contentLength).append(";");
				logString.append("\n3\u3001Content-Type=").append(contentType == null ? "" : contentType).append(";");
				logString.append("\n4\u3001Header-error=").append(contentError == null ? "" : URLDecoder.decode(contentError)).append(";");
				if (!TextUtils.isEmpty(contentType) && contentType.contains("text/html")) {
					logString.append("\n5、服务器返回了HTML或纯字符串。");
				} else if (contentLength == null || contentLength == 0) {
					logString.append("\n5、服务器返回数据长度为0");
				} else {
					if (!TextUtils.isEmpty(contentError)) {
						logString.append("\n5、服务器返回的错误提示为【").append(URLDecoder.decode(contentError)).append("】");
					} else {
						logString.append("\n5、接口Jar与客户端Jar不一致.")
								 .append("\n6、返回了<null/>标签.")
								 .append("\n7、返回了<error/>标签, 但是客户端不关心此标签的内容(如<error>Trader出错或用户过期</error>).");
					}
				}
				String errStr = logString.toString();
				printInterfaceLog(isMall, methedName, body, errStr);
				return new ErrorMsg(ErrorMsg.ERR_XSTREAM_PARSE, errStr);
			}else{
				printInterfaceLog(isMall, methedName, body, result);
				return result;
			}
		}
	}
	
	/**
	 * Logs nothing unless Config.isChooseServer() is true. Non-string results are re-serialized to
	 * XML, and the report is emitted in 2000-character slices: 4100 characters log as 2000, 2000
	 * and 100.
	 */
	private static void printInterfaceLog(boolean isMall, String methedName, String methodBody, Object methodResult) {
		if (Config.isChooseServer()) {
			String result = (methodResult instanceof String) ? (String) methodResult : xStream.toXML(methodResult);
			
			StringBuilder logString = new StringBuilder();
			Log.w(TAG, " \n\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605 Begin " + methedName + (isMall ? "  1Mall" : "  1Store") + " \u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605");
			logString.append("\u2605Server Address\u2605\n").append(Config.getServeltUrl(isMall) + "\n");
			logString.append("\u2605METHODNAME\u2605\n").append(methedName + "\n");
			logString.append("\u2605METHODBODY\u2605\n").append(methodBody + "\n");
			logString.append("\u2605METHODRESULT\u2605\n").append(result);
			while (logString.length() > 0) {
				Log.i(TAG, logString.substring(0, Math.min(2000, logString.length())).toString());
				logString.delete(0, 2000);
			}
			Log.w(TAG, "\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605 End " + methedName + " \u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\n ");
		}
	}
	
	/**
	 * 是否采集接口响应时间
	 */
	public static boolean isCollectResponeTime() {
		// The deadline is COLLECT_RESP_TIME parsed as yyyy-MM-dd at local midnight. If parsing
		// fails it stays -1, so the method returns false; otherwise collection applies strictly
		// before that instant.
		long deadlineMillis = -1;
		try {
			deadlineMillis = new SimpleDateFormat("yyyy-MM-dd").parse(COLLECT_RESP_TIME).getTime();
		} catch (ParseException e) {
		}
		return deadlineMillis > System.currentTimeMillis();
	}
	
	/**
	 * Only 1xRTT, CDMA, EDGE and GPRS count as slow, so WiFi, unlisted mobile types and
	 * TYPE_UNKNOWN (including no network at all) all return true.
	 */
	public static boolean isConnectFast() {
		String connectionType = getConnectionTypeName();
		// 3G 网速分三六九等
		return !("TYPE_1xRTT".equals(connectionType) ||
				 "TYPE_CDMA".equals(connectionType) ||
				 "TYPE_EDGE".equals(connectionType) ||
				 "TYPE_GPRS".equals(connectionType));
	}
	
	/**
	 * Returns TYPE_UNKNOWN when there is no active or available network, when the type is neither
	 * WiFi nor mobile, or when the mobile subtype has no case below. Needs Config.app() for the
	 * system service.
	 */
	public static String getConnectionTypeName() {
		String netType = "TYPE_UNKNOWN";
		ConnectivityManager connectivityManager = (ConnectivityManager) Config.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo(); 
		if (networkInfo != null && networkInfo.isAvailable()) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				netType = "TYPE_WIFI";
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				switch (networkInfo.getSubtype()) {
					// A mobile network whose subtype is unknown is still reported as the generic
					// TYPE_MOBILE rather than TYPE_UNKNOWN.
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
						netType = "TYPE_MOBILE";
						break;
					case TelephonyManager.NETWORK_TYPE_GPRS:
						netType = "TYPE_GPRS";
						break;
					case TelephonyManager.NETWORK_TYPE_EDGE:
						netType = "TYPE_EDGE";
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
						netType = "TYPE_UMTS";
						break;
					case TelephonyManager.NETWORK_TYPE_CDMA:
						netType = "TYPE_CDMA";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
						netType = "TYPE_EVDO_0";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
						netType = "TYPE_EVDO_A";
						break;
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						netType = "TYPE_1xRTT";
						break;
					case TelephonyManager.NETWORK_TYPE_HSDPA:
						netType = "TYPE_HSDPA";
						break;
					case TelephonyManager.NETWORK_TYPE_HSUPA:
						netType = "TYPE_HSUPA";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPA:
						netType = "TYPE_HSPA";
						break;
					default:
						break;
				}
			}
		}
		return netType;
	}
	
	/**
	 * Anything other than TYPE_WIFI returns true, including TYPE_UNKNOWN when no network is
	 * available.
	 */
	public static boolean is2G3G() {
		String connectName = getConnectionTypeName();
		if ("TYPE_WIFI".equals(connectName)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Returns null when the request failed outright and otherwise the body text from
	 * getResultString, even for non-200 responses; no timing, logging or ErrorMsg wrapping is
	 * applied.
	 */
	public static String callInterfaceStrV2(final String methedName, final boolean isMall, final Object... objects) {
		String body = xStream.toXML(objects);
		HttpResponse response = execute(Config.getServeltUrl(isMall), methedName, body);
		return response == null ? null : getResultString(response);
	}

}
