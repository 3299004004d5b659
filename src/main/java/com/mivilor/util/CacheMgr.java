/*
 * Caches service responses in two private SharedPreferences files: one for the getSessionCart
 * method and one for everything else. A static table of Rule objects, keyed by method name plus
 * interface domain, decides which calls are cached, for how long and with which serializer; calls
 * without a rule are neither stored nor read. saveCache wraps a result with its save time, query
 * condition and app version, serializes it and commits it. getCache reads it back and discards it
 * once its time window has passed or either stored value no longer matches. The removal methods
 * and setCacheDisabled delete stored entries.
 */
package com.mivilor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivilor.main.Config;
import com.mivilor.net.DBHelper;
import com.prinevo.mobile.vo.cart.CartVO;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.groupon.GrouponAreaVO;
import com.prinevo.mobile.vo.groupon.GrouponCategoryVO;
import com.prinevo.mobile.vo.groupon.GrouponVO;
import com.prinevo.mobile.vo.product.CategoryVO;
import com.prinevo.mobile.vo.promotion.AdvertisingPromotion;
import com.prinevo.mobile.vo.promotion.HotPointNewVO;
import com.prinevo.mobile.vo.user.UserVO;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CacheMgr {

	/**
	 * Holds every cached entry except those of getSessionCart; opened in the static block under
	 * the file name in CACHE_KEY_IFMODIFIEDSINCE.
	 */
	private static SharedPreferences CACHE_WILL_CLEAN;
	/**
	 * Holds only getSessionCart entries, so removing that cache can clear the whole file without
	 * touching any other entry.
	 */
	private static SharedPreferences CACHE_WILL_CLEAN_SESSION_CART;
	public static final String CACHE_KEY_IFMODIFIEDSINCE = "clean-when-update";
	public static final String CACHE_KEY_SESSION_CART = "session-cart";
	public static final String DOMAIN_1STORE = "interface.m.prinevo.com";
	/**
	 * Same string as DOMAIN_1STORE, so rules registered for DOMAIN_1STORE also match calls made
	 * with this domain.
	 */
	public static final String DOMAIN_1STORE_PAD = "interface.m.prinevo.com";
	public static final String DOMAIN_1MALL = "interface.m.1mall.com";
	/**
	 * When true, getCache returns null and saveCache stores nothing; it changes only through
	 * setCacheDisabled.
	 */
	private static boolean mDisabled;

	private static long CACHE_MAX_SIZE = 1024 * 1024 * 6;
	/**
	 * Maps method + "_" + domain to its Rule and is filled once in the static block; a method and
	 * domain pair with no entry is never cached.
	 */
	public static final HashMap<String, Rule> cacheRule;

	private static boolean mClearCacheOnInit = false;

	public static class Rule implements Serializable {
		private static final long serialVersionUID = 1298049666245022667L;
		public static final String MIME_XSTREAM = "text/xstream";
		public static final String MIME_GSON = "text/gson";

		String method; // service method.
		String interfaceDomain;
		ArrayList<String> childMethods; // 假如有几个接口会刷新同一个数据，调用了A方法就等于刷新了B方法的数据，就把B方法列入数组
		
		String encoding = "UTF-8";
		/**
		 * Validity window that getCache adds to the save time; with the default 0 an entry goes
		 * stale as soon as the clock passes its save time.
		 */
		long maxCacheduring = 0; // milliseconds
		boolean isExpires = false;// 是否闲置有效期内重新访问，个别功能对于个人状态数据的缓存，
		// 如购物车、用户信息等，缓存不要有效期
		boolean isRefreshUI = true;// 备用。业务层决定是否刷新界面
		/**
		 * Picks the serializer used by both saveCache and getCache: XStream from DBHelper, or Gson
		 * with typeToken. Set it through setTypeToken so the two fields stay consistent.
		 */
		String mimeType = MIME_XSTREAM;
		Type typeToken = null;
		boolean isCacheByCondition = false;// 根据查询条件口标志缓存内容的，如订单列表

		public Rule(String method, String interfaceDomain) {
			super();
			this.method = method;
			this.interfaceDomain = interfaceDomain;
		}

		public String getMethod() {
			return method;
		}

		public void setMethod(String method) {
			this.method = method;
		}

		public ArrayList<String> getChildMethods() {
			return childMethods;
		}

		public void setChildMethods(ArrayList<String> childMethods) {
			this.childMethods = childMethods;
		}

		public String getInterfaceDomain() {
			return interfaceDomain;
		}

		public void setInterfaceDomain(String interfaceDomain) {
			this.interfaceDomain = interfaceDomain;
		}

		public String getMimeType() {
			return mimeType;
		}

		public void setMimeType(String mimeType) {
			this.mimeType = mimeType;
		}

		public long getMaxCacheduring() {
			return maxCacheduring;
		}

		public void setMaxCacheduring(long maxCacheduring) {
			this.maxCacheduring = maxCacheduring;
		}

		public Type getTypeToken() {
			return typeToken;
		}

		// will set mimeType internally according to typeToken
		public void setTypeToken(Type typeToken) {

			// Gson needs the full generic type to rebuild the CacheResult content, so a missing
			// token falls back to XStream.
			if (typeToken != null) {
				this.mimeType = MIME_GSON;
			} else {
				this.mimeType = MIME_XSTREAM;
			}

			this.typeToken = typeToken;
		}

		public String getEncoding() {
			return encoding;
		}

		public void setEncoding(String encoding) {
			this.encoding = encoding;
		}

		/**
		 * 该取法和saveCache()内的取法要保持一致
		 */
		public String getKey() {
			// Gives, for example, "getGrouponAreaList_interface.m.1mall.com". getCache, saveCache
			// and both removeCache methods build the same string by hand, so changing the format
			// means changing them as well.
			return method + "_" + interfaceDomain;
		}

		public boolean isCacheByCondition() {
			return isCacheByCondition;
		}

		public void setCacheByCondition(boolean isCacheByCondition) {
			this.isCacheByCondition = isCacheByCondition;
		}

		public boolean isExpires() {
			return isExpires;
		}

		public void setExpires(boolean isExpired) {
			this.isExpires = isExpired;
		}

		public boolean isRefreshUI() {
			return isRefreshUI;
		}

		public void setIsRefreshUI(boolean isRefresh) {
			this.isRefreshUI = isRefresh;
		}

	}

	public static final Gson GSON = new Gson();

	/**
	 * Envelope written to storage: the content plus the save time, query condition and app version
	 * that getCache compares before handing the content back.
	 */
	public static class CacheResult<T> implements Serializable {

		private static final long serialVersionUID = -8449084221612560653L;

		private T content;
		private long lastModified;
		private String queryCondition;
		private String appVersion;

		public String getAppVersion() {
			return appVersion;
		}

		public void setAppVersion(String appVersion) {
			this.appVersion = appVersion;
		}

		public T getContent() {
			return content;
		}

		public void setContent(T content) {
			this.content = content;
		}

		/**
		 * 获取缓存时间
		 */
		public long getLastModified() {
			return lastModified;
		}

		public void setLastModified(long lastModified) {
			this.lastModified = lastModified;
		}

		public String getQueryCondition() {
			return queryCondition;
		}

		public void setQueryCondition(String queryCondition) {
			this.queryCondition = queryCondition;
		}
	}

	static {
		CACHE_WILL_CLEAN = Config.app().getSharedPreferences(
				CACHE_KEY_IFMODIFIEDSINCE, Context.MODE_PRIVATE);
		CACHE_WILL_CLEAN_SESSION_CART = Config.app().getSharedPreferences(
				CACHE_KEY_SESSION_CART, Context.MODE_PRIVATE);
		// Runs only when the flag is true as this block starts, and resets it so the clear happens
		// at most once.
		if (mClearCacheOnInit) {
			CACHE_WILL_CLEAN.edit().clear().commit();
			CACHE_WILL_CLEAN_SESSION_CART.edit().clear().commit();
			mClearCacheOnInit = false;
		}
		// 初始化cacheRule
		cacheRule = new HashMap<String, Rule>();
		Rule rule;

		////////////////////////// For 1mall.
		rule = new Rule("getGrouponCategoryList", DOMAIN_1MALL);
		// 1800000 ms is 30 minutes. The other windows below are 43200000 ms (12 hours), 3600000 ms
		// (1 hour) and, for the session user, 1 * 1000 ms (1 second).
		rule.setMaxCacheduring(1800000L);
		// Every rule in this table gets a type token, which also switches its mimeType to Gson.
		rule.setTypeToken(new TypeToken<CacheResult<List<GrouponCategoryVO>>>() {
		}.getType());
		rule.setCacheByCondition(true);
		cacheRule.put(rule.getKey(), rule);

		// This is the only rule here without setCacheByCondition, so it keeps one entry per method
		// and domain. Every other rule stores one entry per query condition.
		rule = new Rule("getGrouponAreaList", DOMAIN_1MALL);
		rule.setMaxCacheduring(43200000L);
		rule.setTypeToken(new TypeToken<CacheResult<List<GrouponAreaVO>>>() {
		}.getType());
		cacheRule.put(rule.getKey(), rule);

		rule = new Rule("getCategoryByRootCategoryId", DOMAIN_1MALL);
		rule.setMaxCacheduring(43200000L);
		rule.setTypeToken(new TypeToken<CacheResult<Page<CategoryVO>>>() {
		}.getType());
		rule.setCacheByCondition(true);
		cacheRule.put(rule.getKey(), rule);

		rule = new Rule("getMallCategoryByRootCategoryId", DOMAIN_1MALL);
		rule.setMaxCacheduring(43200000L);
		rule.setTypeToken(new TypeToken<CacheResult<Page<CategoryVO>>>() {
		}.getType());
		rule.setCacheByCondition(true);
		cacheRule.put(rule.getKey(), rule);

		rule = new Rule("getHomeHotPointListNew", DOMAIN_1MALL);
		rule.setMaxCacheduring(3600000L);
		rule.setTypeToken(new TypeToken<CacheResult<Page<HotPointNewVO>>>() {
		}.getType());
		rule.setCacheByCondition(true);
		cacheRule.put(rule.getKey(), rule);
		
		rule = new Rule("getCmsAdvertisingPromotion", DOMAIN_1MALL);		
		rule.setMaxCacheduring(3600000L);
		rule.setTypeToken(new TypeToken<CacheResult<AdvertisingPromotion>>() {
		}.getType());
		rule.setCacheByCondition(true);
		cacheRule.put(rule.getKey(), rule);
		
		// getSessionCart goes to the separate session-cart file because getCache, saveCache and
		// removeCache check the method name, not because of anything in this rule.
		rule = new Rule("getSessionCart", DOMAIN_1MALL);
		rule.setMaxCacheduring(3600000L);
		rule.setTypeToken(new TypeToken<CacheResult<CartVO>>() {}.getType());
		rule.setCacheByCondition(true);
		cacheRule.put(rule.getKey(), rule);
		
		//////////////////////////For 1store.
		rule = new Rule("getCategoryByRootCategoryId", DOMAIN_1STORE);
		rule.setMaxCacheduring(3600000L);
		rule.setTypeToken(new TypeToken<CacheResult<Page<CategoryVO>>>() {
		}.getType());
		rule.setCacheByCondition(true);
		cacheRule.put(rule.getKey(), rule);

		rule = new Rule("getHomeHotPointListNew", DOMAIN_1STORE);
		rule.setMaxCacheduring(3600000L);
		rule.setTypeToken(new TypeToken<CacheResult<Page<HotPointNewVO>>>() {
		}.getType());
		rule.setCacheByCondition(true);
		cacheRule.put(rule.getKey(), rule);

		rule = new Rule("getGrouponAreaIdByProvinceId", DOMAIN_1STORE);
		rule.setMaxCacheduring(3600000L);
		rule.setTypeToken(new TypeToken<CacheResult<Long>>() {
		}.getType());
		rule.setCacheByCondition(true);
		cacheRule.put(rule.getKey(), rule);

		rule = new Rule("getGrouponCategoryList", DOMAIN_1STORE);
		rule.setMaxCacheduring(3600000L);
		rule.setTypeToken(new TypeToken<CacheResult<List<GrouponCategoryVO>>>() {
		}.getType());
		rule.setCacheByCondition(true);
		cacheRule.put(rule.getKey(), rule);

		rule = new Rule("getCurrentGrouponList", DOMAIN_1STORE);
		rule.setMaxCacheduring(3600000L);
		rule.setTypeToken(new TypeToken<CacheResult<Page<GrouponVO>>>() {
		}.getType());
		rule.setCacheByCondition(true);
		cacheRule.put(rule.getKey(), rule);

		rule = new Rule("getMyPrinevoSessionUser", DOMAIN_1STORE);
		// With a one-second window, this entry is served only to calls made within a second of
		// saving it.
		rule.setMaxCacheduring(1 * 1000);
		rule.setTypeToken(new TypeToken<CacheResult<UserVO>>() {
		}.getType());
		rule.setCacheByCondition(true);
		rule.setExpires(true);
		cacheRule.put(rule.getKey(), rule);

	}

	/**
	 * CacheMgr has no instance fields and all its members are static, so the returned instance
	 * carries no state of its own.
	 */
	public static CacheMgr getinstance() {
		return sCacheMgr;
	}

	private static CacheMgr sCacheMgr = new CacheMgr();

	public static void setCacheDisabled(boolean disabled) {
		// Acts only when the state actually changes. Turning the cache off wipes both files, so
		// entries written before it was disabled cannot be served after it is turned back on.
		if (disabled != mDisabled) {
			mDisabled = disabled;
			if (mDisabled) {
				removeAllCache();
			}
		}
	}

	public static boolean cacheDisabled() {
		return mDisabled;
	}

	/**
	 * 获取缓存的对象
	 * 
	 * @param method
	 * @param queryCondition
	 * @param interfaceDomain
	 * @return cache object
	 */
	public static CacheResult<Object> getCache(String method,
			String queryCondition, String interfaceDomain) {

		CacheResult<Object> cacheResult = null;

		// Same shape as Rule.getKey, so the lookup finds the rule registered for this method and
		// domain.
		String key = method + "_" + interfaceDomain;

		Rule rule = cacheRule.get(key);
		if (mDisabled || rule == null) {
			return null;
		}

		// For condition "p1", this looks up "getCurrentGrouponList_interface.m.prinevo.com_p1".
		if (rule.isCacheByCondition)
			key += "_" + queryCondition;

		// Any exception from reading or parsing is logged below and leaves cacheResult null, so
		// the call counts as a miss.
		try {
			if (method.equals("getSessionCart")) {
				if (Rule.MIME_XSTREAM.equals(rule.mimeType)) {
					cacheResult = (CacheResult<Object>) DBHelper.getxStream()
							.fromXML(CACHE_WILL_CLEAN_SESSION_CART.getString(
									key, ""));
				} else if (Rule.MIME_GSON.equals(rule.mimeType)) {
					cacheResult = GSON.fromJson(
							CACHE_WILL_CLEAN_SESSION_CART.getString(key, ""),
							rule.typeToken);
				}
			} else {
				if (Rule.MIME_XSTREAM.equals(rule.mimeType)) {
					cacheResult = (CacheResult<Object>) DBHelper.getxStream()
							.fromXML(CACHE_WILL_CLEAN.getString(key, ""));
				} else if (Rule.MIME_GSON.equals(rule.mimeType)) {
					cacheResult = GSON.fromJson(
							CACHE_WILL_CLEAN.getString(key, ""), rule.typeToken);
				}
			}
		} catch (Exception e) {
			Log.w("Cache", e);
		}

		if (cacheResult != null) {
			// Example: saved at 1,000,000 ms with a 3,600,000 ms window, the entry is served until
			// 4,600,000 ms and dropped after that. It is also dropped when the stored condition or
			// app version differs from the current one, so an app update invalidates every entry.
			if (cacheResult.lastModified + rule.maxCacheduring < System
					.currentTimeMillis()
					|| !cacheResult.queryCondition.equals(queryCondition)
					|| !cacheResult.appVersion.equals(Config.getAppVersion())) {
				cacheResult = null;
				// Deletes the stale entry by the same key shape it was stored under; for
				// getSessionCart either branch clears the whole session-cart file.
				if (!rule.isCacheByCondition) {
					removeCache(method, interfaceDomain);
				} else {
					removeCache(method, interfaceDomain, queryCondition);

				}
			}
		}

		TheLogger.d("methodName", method, "key", key);
		return cacheResult;
	}

	/**
	 * 缓存对象
	 * 
	 * @param method
	 * @param queryCondition
	 * @param interfaceDomain
	 * @param obj
	 */
	public static void saveCache(String method, String queryCondition,
			String interfaceDomain, Object obj) {

		String key = method + "_" + interfaceDomain;

		Rule rule = cacheRule.get(key);
		if (rule != null && !mDisabled) {
			// Stamping the save time, condition and app version here is what lets getCache reject
			// the entry later.
			CacheResult<Object> cacheResult = new CacheResult<Object>();
			cacheResult.setContent(obj);
			cacheResult.setLastModified(System.currentTimeMillis());
			cacheResult.setQueryCondition(queryCondition);
			cacheResult.setAppVersion(Config.getAppVersion());
			String resultContent = "";
			if (Rule.MIME_XSTREAM.equals(rule.mimeType)) {
				resultContent = DBHelper.getxStream().toXML(cacheResult);
			} else if (Rule.MIME_GSON.equals(rule.mimeType)) {
				resultContent = GSON.toJson(cacheResult);
			}

			SharedPreferences.Editor editor;
			// Must pick the same file that getCache reads from for this method; otherwise saved
			// entries would never be found.
			if (method.equals("getSessionCart"))
				editor = CACHE_WILL_CLEAN_SESSION_CART.edit();
			else
				editor = CACHE_WILL_CLEAN.edit();
			// 存放缓存内容
			if (!rule.isCacheByCondition) {
				// Condition-keyed rules store under key + "_" + queryCondition, matching the key
				// that getCache builds.
				editor.putString(key, resultContent);
			} else {
				editor.putString(key + "_" + queryCondition, resultContent);
			}

			// 清除childMethods的缓存
			if (rule.childMethods != null) {
				// Child entries are removed only under their plain method_domain key, so
				// condition-keyed entries of a child method stay.
				for (String method2 : rule.childMethods) {
					editor.remove((method2 + "_" + interfaceDomain));
				}
			}
			TheLogger.d("methodName", method, "key", key);
			// commit writes synchronously, and the new entry and the child removals land in one
			// edit.
			editor.commit();
		}
	}

	/**
	 * 清空缓存数据
	 */
	public static void removeAllCache() {
		// Clears both files, dropping every cached entry regardless of rule or condition.
		CACHE_WILL_CLEAN.edit().clear().commit();
		CACHE_WILL_CLEAN_SESSION_CART.edit().clear().commit();
	}

	/**
	 * 移除缓存对象
	 * 
	 * @param method
	 */
	public static void removeCache(String method, String interfaceDomain) {
		// For getSessionCart the whole session-cart file is cleared, whatever conditions its
		// entries were saved under.
		if (method.equals("getSessionCart"))
			CACHE_WILL_CLEAN_SESSION_CART.edit().clear().commit();
		else {
			String key = method + "_" + interfaceDomain;
			SharedPreferences.Editor editor = CACHE_WILL_CLEAN.edit();
			editor.remove(key);
			Rule rule = cacheRule.get(key);
			// Child methods listed in the rule are removed along with the entry, so data that
			// depends on this call is refreshed too.
			if (rule != null) {
				if (rule.childMethods != null) {
					for (String method2 : rule.childMethods) {
						editor.remove((method2 + "_" + interfaceDomain));
					}
				}
			}
			editor.commit();
		}
	}

	/**
	 * 移除缓存对象
	 * 
	 * @param method
	 */
	public static void removeCache(String method, String interfaceDomain,
			String queryCondition) {
		if (method.equals("getSessionCart"))
			CACHE_WILL_CLEAN_SESSION_CART.edit().clear().commit();
		else {
			// Removes only the entry saved for this one condition; entries for other conditions of
			// the same method stay.
			String key = method + "_" + interfaceDomain + "_" + queryCondition;
			SharedPreferences.Editor editor = CACHE_WILL_CLEAN.edit();
			editor.remove(key);
			// rules are keyed by method and domain only
			Rule rule = cacheRule.get(method + "_" + interfaceDomain);
			if (rule != null) {
				if (rule.childMethods != null) {
					for (String method2 : rule.childMethods) {
						editor.remove((method2 + "_" + interfaceDomain));
					}
				}
			}
			editor.commit();
		}
	}

}
