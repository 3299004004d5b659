/*
 * Sends one page-tracking hit to a statistics server, built from the arguments and from app-wide
 * state. On the calling thread it first settles the previous URL: an empty argument falls back to
 * the value saved in preferences. It then saves the current url so the next call can use it. A new
 * thread builds a GET URL of optional query parameters, attaches session and user-sign cookies and
 * fires the request, ignoring the response.
 */
package com.mivilor.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.mivilor.main.Config;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.bussiness.Trader;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecFactory;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 统计上报
 */
public class Tracker {

	// CLM tracker
	private static final String TRACK_IP = "http://192.168.131.181/tracker/info.do?1=1";
	private static final String TRACK_IP_CLM = "http://192.168.131.181/tracker/1.jsp?1=1";
	/**
	 * Ends with "?1=1" so every later parameter, including the first, can be appended with a
	 * leading "&".
	 */
	private static final String TRACK_COMMON = "http://tracker.shop.example/tracker/info.do?1=1";

	// 读取超时
	private static final int SO_TIMEOUT = 10000;
	// 连接超时
	private static final int REQUEST_TIMEOUT = 10000;

	/**
	 * metric：URL String类型 页面网址
	 * metric：infoPreviousUrl String类型 为空时读取上次存入的url，本次url存入供下次使用
	 * metric：infoTrackerSrc String类型 每个外部三方渠道的唯一名称，数据统计
	 * metric：endUserId String类型 用户ID，数据统计
	 * metric：extField6 产品编号，数据统计
	 * metric：fee 价格，数据统计，现金价格
	 * metric：cityId 1号店城市编号
	 * metric：infoPageId String类型 页面重写URL，数据统计
	 * metric：orderCode String类型 订单编号
	 * 统计内部搜索效果使用【internalKeyword】和【resultSum】
	 */
	public static void doTrack(String url, String infoPreviousUrl,
			String infoTrackerSrc, String endUserId, String extField6,
			String fee, String cityId, String infoPageId, String productId,
			String linkPosition, String buttonPosition, String attachedInfo, String jsoncallback, String orderCode,
			 String internalKeyword, String resultSum, String merchantId){
		// Must be read before the save below, or an empty argument would pick up this call's own
		// url. For example, a call with url "a" then a call with url "b" and no previous url gives
		// previous "a".
		final String infoPreviousUrl_temp = 
				TextUtils.isEmpty(infoPreviousUrl)?Config.app()
						.getSharedPreferences(
								"com.mivilor.version_preferences",
								Context.MODE_PRIVATE).getString(
								"info_previous_url", ""):infoPreviousUrl;
		// commit writes synchronously, and an empty url is saved too, which makes the next call's
		// fallback empty.
		Config.app()
				.getSharedPreferences(
						"com.mivilor.version_preferences",
						Context.MODE_PRIVATE).edit()
				.putString("info_previous_url", url).commit();
		// Only covers creating and starting the thread; network errors are caught inside run.
		try {
			// A final copy so the anonymous Runnable can capture it.
			final String previousUrl = infoPreviousUrl_temp;
			new Thread(new Runnable() {
				public void run() {
					// Trader data is read on the worker thread at send time, not when doTrack is
					// called.
					Trader trader = DBHelper.getTrader();
					String clientAppVersion = trader.getClientAppVersion();
					String unionKey = trader.getUnionKey();

					// The url parameter falls back to previousUrl when url is empty. Each optional
					// parameter is left out when empty and URL-encoded otherwise, while
					// clientAppVersion, unionKey and provinceId are appended as they are. The OS
					// release is appended right after "androidSystem" with no separator, for
					// example "&platform=androidSystem4.4".
					String uriAPI = TRACK_COMMON
							+ (TextUtils.isEmpty(url)?"&url="+ URLEncoder.encode(previousUrl):"&url="+ URLEncoder.encode(url))
							+ (TextUtils.isEmpty(clientAppVersion) ? ""
									: "&ieVersion=" + clientAppVersion)
							+ "&platform=androidSystem"
							+ URLEncoder.encode(Build.VERSION.RELEASE)
							+ (TextUtils.isEmpty(unionKey) ? ""
									: "&tracker_u=" + unionKey)
							+ "&province_id="
							+ User.provinceId
							+ (TextUtils.isEmpty(Config.getUUid()) ? ""
									: "&gu_id="
											+ URLEncoder.encode(Config
													.getUUid()))
							+ (TextUtils.isEmpty(previousUrl) ? ""
									: "&infoPreviousUrl="
											+ URLEncoder
													.encode(previousUrl))
							+ (TextUtils.isEmpty(infoTrackerSrc) ? ""
									: "&infoTrackerSrc="
											+ URLEncoder.encode(infoTrackerSrc))
							+ (TextUtils.isEmpty(endUserId) ? ""
									: "&endUserId="
											+ URLEncoder.encode(endUserId))
							+ (TextUtils.isEmpty(extField6) ? ""
									: "&extField6="
											+ URLEncoder.encode(extField6))
							+ (TextUtils.isEmpty(fee) ? ""
									: "&fee=" + URLEncoder.encode(fee))
							+ (TextUtils.isEmpty(cityId) ? ""
									: "&cityId=" + URLEncoder.encode(cityId))
							+ (TextUtils.isEmpty(infoPageId) ? ""
									: "&infoPageId="
											+ URLEncoder.encode(infoPageId))
							+ (TextUtils.isEmpty(productId) ? ""
									: "&productId="
										+ URLEncoder.encode(productId))
							+ (TextUtils.isEmpty(linkPosition) ? ""
									: "&linkPosition=" + URLEncoder.encode(linkPosition))
							+ (TextUtils.isEmpty(buttonPosition) ? ""
									: "&buttonPosition=" + URLEncoder.encode(buttonPosition))
							+ (TextUtils.isEmpty(attachedInfo) ? ""
									: "&attachedInfo=" + URLEncoder.encode(attachedInfo))
							+ (TextUtils.isEmpty(jsoncallback) ? ""
									: "&jsoncallback=" + URLEncoder.encode(jsoncallback))
							+ (TextUtils.isEmpty(orderCode) ? ""
									: "&orderCode=" + URLEncoder.encode(orderCode))
									+ (TextUtils.isEmpty(internalKeyword) ? ""
											: "&internalKeyword=" + URLEncoder.encode(internalKeyword))
									+ (TextUtils.isEmpty(resultSum) ? ""
											: "&resultSum=" + URLEncoder.encode(resultSum))
									+ (TextUtils.isEmpty(merchantId) ? ""
											: "&curMerchantId=" + URLEncoder.encode(merchantId))
									;
					HttpGet httpRequest = new HttpGet(uriAPI);
					// 设置http请求的参数
					HttpParams httpParameters = new BasicHttpParams();
					// Both the connect and read timeouts are 10000 ms, so a stalled tracker holds
					// this thread for about 10 s per stage at most.
					HttpConnectionParams.setConnectionTimeout(httpParameters,
							REQUEST_TIMEOUT);
					HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);
					DefaultHttpClient client = new DefaultHttpClient(
							httpParameters);

					// The domain and path match the tracker host, so the cookie store sends these
					// cookies with the request.
					BasicClientCookie msession = new BasicClientCookie(
							"tracker_msessionid", Config.getSessionValue());
					msession.setDomain("tracker.shop.example");
					msession.setPath("/");

					BasicClientCookie global_user_sign = new BasicClientCookie(
							"global_user_sign", Config.getUUid());
					global_user_sign.setDomain("tracker.shop.example");
					global_user_sign.setPath("/");

					client.getCookieStore().addCookie(msession);
					client.getCookieStore().addCookie(global_user_sign);
					// 不校验cookie的策略
					client.getCookieSpecs().register("easy",
							new CookieSpecFactory() {
								// Registers a browser-compatible spec whose validate does nothing,
								// so cookies the tracker sets are accepted without checks on
								// domain or path.
								@Override
								public CookieSpec newInstance(HttpParams params) {
									return new BrowserCompatSpec() {
										@Override
										public void validate(Cookie arg0,
												CookieOrigin arg1)
												throws MalformedCookieException {
										}
									};
								}
							});
					// Selects the lenient spec registered above for this client.
					client.getParams().setParameter(
							ClientPNames.COOKIE_POLICY, "easy");
					try {
						// The response is neither read nor checked; the hit is fire-and-forget.
						client.execute(httpRequest);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Each call creates its own client, so its connection manager is shut down
						// here whether the request succeeded or not.
						client.getConnectionManager().shutdown();
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
