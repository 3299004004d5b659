/*
 * Declares only public static final String constants and no methods, so each one is a compile-time
 * constant that Java copies into every class that reads it; after changing a value, those classes
 * must be recompiled too. Most values are key texts that two parts of the app must both use to
 * store or pass data under one name. A few are plain values instead: the pay codes "0", "1" and
 * "2", and fully qualified activity class names, which a class move or rename will not update.
 * Some constants share one text: ORDER_ORDER_ID and MYORDER_ORDER_ID both equal "ORDER_ID", so
 * writing both into one map keeps only the last.
 */
package com.mivilor.util;

/**
 * Every member is static, so callers read Const.NAME directly and need no instance.
 */
public class Const {
	
	/**
	 * Lookups compare the text on the right, never the constant's name, so changing this text
	 * hides any entry already saved under the old one.
	 */
	public static final String LOCAL_DATA_VER = "APP_LOCAL_DATA_VERSION";
	 
	/**
	 * 分享SharedPreferences文件名
	 */
	public static final String STORE_NAME = "com.mivilor.version_preferences";
	
	/**
	 * Note文件名
	 */
	public static final String STORE_NOTE_NAME = "thestore.properties";
	
	/**
	 * Keys compare case-sensitively, so this lower-case group, such as "store_area" and
	 * "province", never matches an upper-case spelling of the same word.
	 */
	public static final String STORE_AREA = "store_area";
	
	public static final String STORE_PROVINCE = "province";
	
	/**
	 * Differs from STORE_PROVINCE only by the "ID" suffix, so the two texts keep two separate
	 * entries.
	 */
	public static final String STORE_PROVINCEID = "provinceID";
	
	/**
	 * A value, not a key: it is a String, not an int, so it is compared with equals and can be
	 * placed where text is expected without conversion.
	 */
	public static final String DEFAULT_POST_CODE = "200333";
	
	public static final String STORE_CACHE_NAME = "theStore";
	
	/**
	 * Adds "HD" to the STORE_CACHE_NAME text, giving a second name that never equals the first.
	 */
	public static final String STORE_CACHE_NAME_HD = "theStoreHD";
	
	public static final String STORE_LOGIN_COCODE = "STORE_LOGIN_COCODE";
	
	public static final String STORE_LOGIN_ICON = "STORE_LOGIN_ICON";
	
	public static final String CACHE_ADVO_LIST = "CACHE_ADVO_LIST";
	
	public static final String STORE_IS_DOWNLOAD_IMG = "STORE_IS_DOWNLOAD_IMG";
	
	public static final String CART_PROMOTION_STATUS = "CART_PROMOTION_STATUS";
	
	/**
	 * In this STORE_LOGIN_ group, each key text repeats its constant name exactly, so text found
	 * in stored data can be traced straight back to the constant.
	 */
	public static final String STORE_LOGIN_REMEMBER = "STORE_LOGIN_REMEMBER";
	
	public static final String STORE_LOGIN_USERNAME = "STORE_LOGIN_USERNAME";
	
	public static final String STORE_LOGIN_PASSWORD = "STORE_LOGIN_PASSWORD";
	
	public static final String STORE_LOGIN_TOKEN = "STORE_LOGIN_TOKEN";
	
	/**
	 * 优惠券面值
	 */
	public static final String STORE_NOTE_COUNT = "note_count";
	
	/**
	 * 优惠券单位
	 */
	public static final String STORE_NOTE_UNIT = "note";
	
	/**
	 * Written in camel case, "cartTotal" matches only that exact spelling, not "CARTTOTAL" or
	 * "cart_total".
	 */
	public static final String STORE_CART_TOTAL = "cartTotal";
	
	public static final String USER_ACTION = "USER_ACTION";
	
	public static final String USER_NAME = "USER_NAME";
	
	/**
	 * The text "info_previous_url" is lower case, unlike most keys here, so reading it by a
	 * hand-typed upper-case name finds nothing.
	 */
	public static final String INFO_PREVIOUS_URL = "info_previous_url";   // 促销界面展示的URL
	
	/** 分享最新版本url	 */
	public static final String THESTORE_UPDATE_ACTIVITY_NAME_URL = "url";
	 
	 /** 分享更新标识	 */
	public static final String UPDATE_TAG = "update_tag";
	
	/**
	 * 更新省名称
	 */
	public static final String UPDATE_PROVINCE = "update_province";
	
	/**
	 * 优惠券ID
	 */
	public static final String COUPON_ID = "COUPON_ID";
	/**
	 * 优惠券规则详情
	 */
	public static final String COUPON_RULE_DES = "COUPON_RULE_DES";
	
	public static final String DETAIL_CREATE_TIME ="DETAIL_CREATE_TIME";
	
	/**
	 * "DETAIL_FROM_MYORDER" and the "DETAIL_FROM_MYSTORE" below are distinct texts, so comparing a
	 * stored value with equals tells the two apart.
	 */
	public static final String DETAIL_FROM_MYORDER = "DETAIL_FROM_MYORDER";
	
	public static final String DETAIL_FROM_MYSTORE = "DETAIL_FROM_MYSTORE";
	
	/** 详情页来源类型 */
	public static final String DETAIL_FROM_TYPE = "DETAIL_FROM_TYPE";
	
	/**
	 * Its text repeats the constant name and shares the DETAIL_ prefix with the keys above without
	 * equalling any of them.
	 */
	public static final String DETAIL_PACKAGE_INDEX = "DETAIL_PACKAGE_INDEX";
	
	/**
	 * 促销ID
	 */
	public static final String PROMOTION_ID = "PROMOTION_ID";
	
	/**
	 * 促销标题
	 */
	public static final String PROMOTION_TITLE = "promotion_title";
	
	/**
	 * 层级ID
	 */
	public static final String PROMOTION_LEVEL_ID = "promotion_level_id";
	
	/**
	 * 商品详情页Activity类名
	 */
	public static final String THESTORE_PRODUCTDETAIL_ACTIVITY_NAME =  "com.mivilor.main.ProductSummary";
	
	/**
	 * 品类商品列表页Activity类名
	 */
	public static final String THESTORE_TYPEPRODUCTS_ACTIVITY_NAME = "com.mivilor.main.activity.TypeProductsActivity";
	
	/**
	 * 年会互动页面路径
	 */
	public static final String THESTORE_ANNUAL_ACTIVITY_NAME = "com.mivilor.main.Annual";
	
	/** 扫描结果页Activity类名 */
	public static final String THESTORE_CAPTURE_RESULT_ACTIVITY_NAME = "com.mivilor.main.CaptureResultActivity";
	
	/** 商城扫描结果页Activity类名 */
	public static final String THEMALL_CAPTURE_RESULT_ACTIVITY_NAME = "com.themall.main.CaptureResultActivity";
	
	/**
	 * 年会互动抽奖规则页面标题key
	 */
	public static final String ANNUAL_TITLE = "ANNUAL_TITLE";
	/**
	 * 年会互动抽奖规则页面url
	 */
	public static final String ANNUAL_URL = "AUUUAL_URL";
	/**
	 * 年会互动抽奖规则按钮是否隐藏
	 */
	public static final String ANNUAL_HASRULE = "ANNUAL_HASRULE";
	/**
	 * 年会互动抽奖规则页面底部是否隐藏
	 */
	public static final String ANNUAL_HASBOTTOM = "ANNUAL_HASBOTTOM";
	/**
	 * 是否设置优惠券面值 1代表已设置，0代表未设置
	 */
	public static final String ENOUGH_FLG = "ENOUGH_FLG";
	
	/**
	 * 支付类型ID  普通产品明细界面跳转
	 */
	public static final String PAY_ID = "PAY_ID";
	
	/**
	 * 现金支付
	 */
	public static final String CASH_PAY_ID = "0";
	
	/**
	 * 在线支付
	 */
	public static final String ONLINE_PAY_ID = "1";
	/**
	 * 银行卡支付
	 */
	public static final String CARD_PAY_ID = "2";
	/**
	 * 扫描二维码界面跳转时传递条码
	 */
	public static final String SCAN_INTENT_BARCODE = "SCAN_INTENT_BARCODE";

	/**
	 * 产品类型
	 */
	public static final String PRODUCT_TYPE = "TYPE";
	
	/**
	 * 搜索关键词
	 */
	public static final String SEARCH_KEYWORD = "keyword";
	/**
	 * Session值
	 */
	public static final String SESSION_VALUE = "session_value";
	/**
	 * Session时间
	 */
	public static final String SESSION_TIME = "session_time";
	/**
	 * 是否已经显示过设置页面
	 */
	public static final String IS_SETTINGS_SHOWED = "IS_SETTINGS_SHOWED";
	/**
	 * 是否第一次进入
	 */
	public static final String LOADING_FIRST_IN = "FIRST_IN";
	/**
	 * 取消后记录时间
	 */
	public static final String LOADING_LAST_CANCEL_UPDATE_TIME = "LOADING_LAST_CANCEL_UPDATE_TIME";
	
	/**
	 * 是否需要发票
	 */
	public static final String IS_INVOICE = "IS_INVOICE";
	
	/**
	 * 发票抬头
	 */
	public static final String INVOICE_TITLE = "INVOICE_TITLE";
	
	/**
	 * 发票类型
	 */
	public static final String INVOICE_TYPE = "INVOICE_TYPE";
	
	/**
	 * 发票金额
	 */
	public static final String INVOICE_AMOUNT = "INVOICE_AMOUNT";
	
	/**
	 * 增票码
	 */
	public static final String INVOICE_NUMBER = "INVOICE_NUMBER";
	
	/**
	 * 购货单位
	 */
	public static final String INVOICE_NAMES = "INVOICE_NAMES";
	
	/**
	 * 发票内容
	 */
	public static final String INVOICE_CONTENT = "INVOICE_CONTENT";
	
	/**
	 * 发票是否是个人
	 */
	public static final String INVOICE_ISPERSONAL = "INVOICE_ISPERSONAL";
	
	/**
	 * 发票VO
	 */
	public static final String INVOICE_VO = "INVOICE_VO";
	
	/**
	 * 订单id
	 */
	public static final String ORDER_ORDER_ID = "ORDER_ID";
	
	/**
	 * gatewayid
	 */
	public static final String ORDER_GATEWAY_ID = "GATEWAY_ID";
	/**
	 * 优惠券号码
	 */
	public static final String ORDER_COUPON_NUM = "ORDER_COUPON_NUM";
	/**
	 * 优惠券绑定电话号码
	 */
	public static final String ORDER_COUPON_PHONE_NUM = "ORDER_COUPON_PHONE_NUM";
	/**
	 * 支付方式
	 */
	public static final String ORDER_PAY_TYPE = "ORDER_PAY_TYPE";
	
	/**
	 * 查询货到付款的参数  手机号
	 */
	public static final String ORDER_PHONE_NUM = "ORDER_PHONE_NUM";
	/**
	 * 余额
	 */
	public static final String ORDER_PAY_BY_ACCOUNT = "ORDER_PAY_BY_ACCOUNT";
	/**
	 * 订单金额
	 */
	public static final String ORDER_AMOUNT = "ORDER_AMOUNT";
	
	/** 商品订单详情的订单ID */
	public static final String ORDER_PRODUCT_DETAIL_INTENT_ORDERID = "ORDER_PRODUCT_DETAIL_INTENT_ORDERID";
	
	/**
	 * 拼团详情团购ID
	 */
	public static final String GROUPON_DETAIL_INTENT_GROUPONID = "GROUPON_DETAIL_INTENT_GROUPONID";
	
	/**
	 * 拼团详情活动ID
	 */
	public static final String GROUPON_DETAIL_INTENT_CATAGORYID = "GROUPON_DETAIL_INTENT_CATAGORYID";
	
	/**
	 * 拼团详情活动名
	 */
	public static final String GROUPON_DETAIL_INTENT_CATAGORYNAME = "GROUPON_DETAIL_INTENT_CATAGORYNAME";
	
	/**
	 * 拼团详情颜色
	 */
	public static final String GROUPON_DETAIL_INTENT_COLOR = "GROUPON_DETAIL_INTENT_COLOR";
	
	/**
	 * 拼团详情尺寸
	 */
	public static final String GROUPON_DETAIL_INTENT_SIZE = "GROUPON_DETAIL_INTENT_SIZE";
	
	/**
	 * 拼团详情产品ID
	 */
	public static final String GROUPON_DETAIL_INTENT_SERIALID = "GROUPON_DETAIL_INTENT_SERIALID";
	
	/**
	 * 拼团详情GrouponVO
	 */
	public static final String GROUPON_DETAIL_INTENT_GROUPONVO = "GROUPON_DETAIL_INTENT_GROUPONVO";
	
	/**
	 * 拼团Order生成页里，传递拼团详情GrouponVO
	 */
	public static final String ORDER_GROUPON_DETAIL_INTENT_GROUPONVO = "ORDER_GROUPON_DETAIL_INTENT_GROUPONVO";

	
	/**
	 * 拼团详情组别列表
	 */
	public static final String GROUPON_DETAIL_INTENT_GROUPONLIST = "GROUPON_DETAIL_INTENT_GROUPONLIST";
	
	/**
	 * 拼团支付网关ID
	 */
	public static final String GROUPON_BANK_INTENT_DEFAULT_GW = "GROUPON_BANK_DEFAULT_GW";
	
	/**
	 * 拼团支付来源
	 */
	public static final String GROUPON_BANK_INTENT_FROM = "GROUPON_BANK_INTENT_FROM";
	
	/**
	 * 拼团支付界面的Order ID
	 */
	public static final String GROUPON_BANK_INTENT_ORDERID = "GROUPON_BANK_INTENT_ORDERID";
	
	
	/**
	 * 拼团订单生成页关键字：个人信息
	 */
	public static final String GROUPON_CHECKORDER_INTENT_GOODRECEIVERVO = "GROUPON_CHECKORDER_INTENT_GOODRECEIVERVO";
	
	/**
	 * 拼团订单生成页关键字：个人信息的总数
	 */
	public static final String GROUPON_CHECKORDER_INTENT_GOODRECEIVERVO_SIZE = "GROUPON_CHECKORDER_INTENT_GOODRECEIVERVO_SIZE";
	
	/**
	 * 拼团订单生成页关键字：银行VO
	 */
	public static final String GROUPON_CHECKORDER_INTENT_BANKVO = "GROUPON_CHECKORDER_INTENT_BANKVO";
	
	/**
	 * 拼团订单生成页关键字：账户余额
	 */
	public static final String GROUPON_CHECKORDER_INTENT_ACCOUNTPAY = "GROUPON_CHECKORDER_INTENT_ACCOUNTPAY";
	
	
	/**
	 *拼团Shared Preferences  KEY
	 */
	public static final String GROUPON_SHAREDPREFERENCES = "GROUPON_SHAREDPREFERENCES";
	
	/**
	 * 拼团Shared Preferences  KEY for 城市ID
	 */
	public static final String GROUPON_SHAREDPREFERENCES_AREAID = "GROUPON_SHAREDPREFERENCES_AREAID";
	
	
	/**
	 * 拼团Shared Preferences  KEY for 城市名
	 */
	public static final String GROUPON_SHAREDPREFERENCES_AREANAME = "GROUPON_SHAREDPREFERENCES_AREANAME";
	
	/**
	 * 拼团Shared Preferences  KEY for 省ID
	 */
	public static final String GROUPON_SHAREDPREFERENCES_PROVINCEID = "GROUPON_SHAREDPREFERENCES_PROVINCEID";
	
	/**
	 * Like its neighbours, its text starts with "GROUPON_SHAREDPREFERENCES_", so it cannot equal
	 * any key in this class that lacks that prefix.
	 */
	public static final String GROUPON_SHAREDPREFERENCES_WEIBO_ACCOUNT = "GROUPON_SHAREDPREFERENCES_WEIBO_ACCOUNT";
	
	/**
	 * 拼团中预选城市列表的Intent关键字
	 */
	public static final String GROUPON_AREA_INTENT_AREALIST = "GROUPON_AREA_INTENT_AREALIST";
	
	/**
	 * 拼团订单详情关键字
	 */
	public static final String GROUPON_ORDERDETAIL_INTENT_ORDERID = "GROUPON_ORDERDETAIL_INTENT_ORDERID";
	
	/**
	 * 拼团街旁账号分享关键字
	 */
	public static final String GROUPON_SHAREDPREFERENCES_JIEPANG_ACCOUNT = "GROUPON_SHAREDPREFERENCES_JIEPANG_ACCOUNT";
	
	/** 拼团网页页面的HTML内容 */
	public static final String GROUPON_WEBVIEW_INTENT_HTML = "GROUPON_WEBVIEW_INTENT_HTML";
	
	/** 拼团网页页面的标题 */
	public static final String GROUPON_WEBVIEW_INTENT_TITLE = "GROUPON_WEBVIEW_INTENT_TITLE";
	
	/** 拼团网页页面的URL */
	public static final String GROUPON_WEBVIEW_INTENT_URL = "GROUPON_WEBVIEW_INTENT_URL";
	
	/**
	 * 分享
	 */
	public static final String PRODUCT_ID = "PRODUCT_ID";
	/**
	 * Distinct from the lower-case "promotion_title" and "promotion_level_id" keys, so all of them
	 * can sit in one map.
	 */
	public static final String PROMOTION_PRICE = "PROMOTION_PRICE";
	public static final String VIEW_ID = "VIEW_ID";

	/** 提醒列表	 */
	public static final String MESSAGE_LIST = "MESSAGE_LIST";
	
	/** 当前页数 */
	public static final String MESSAGE_CURRENTPAGE = "MESSAGE_CURRENTPAGE";
	
	/** 总页数 */
	public static final String MESSAGE_TOTALSIZE = "MESSAGE_TOTALSIZE";
	
	/** 卡片位置 */
	public static final String MESSAGE_POSITION = "MESSAGE_POSITION";
	
	/** 加入礼品	 */
	public static final String PORDUCT_DETAIL_INTENT_GIFT = "PORDUCT_DETAIL_INTENT_GIFT";
	
	/** 是否来自购物车	 */
	public static final String PORDUCT_DETAIL_INTENT_ISFROMCART = "PORDUCT_DETAIL_INTENT_ISFROMCART";
	
	/** 已选礼品列表	 */
	public static final String PORDUCT_DETAIL_INTENT_CHECKEDGIFTLIST = "PORDUCT_DETAIL_INTENT_CHECKEDGIFTLIST";
	
	/**
	 * 加入购物车再返回到详情页中设置的关键字
	 */
	public static final String CART_INTENT_PRODUCTIDLIST = "CART_INTENT_PRODUCTIDLIST";
	/**
	 * These three list keys share the CART_INTENT_ prefix with CART_INTENT_PRODUCTIDLIST, and each
	 * text equals its constant name, so four lists can travel together under separate keys.
	 */
	public static final String CART_INTENT_MERCHANTIDLIST = "CART_INTENT_MERCHANTIDLIST";
	public static final String CART_INTENT_GIFTITEMLIST = "CART_INTENT_GIFTITEMLIST";
	public static final String CART_INTENT_REDEMPTIONITEMLIST = "CART_INTENT_REDEMPTIONITEMLIST";
	
	/**
	 * 购物车半网络问题的关键字
	 */
	public static final String NULLRESULT_FROM_PRODUCT = "NULLRESULT_FROM_PRODUCT";
	
	/** 产品详情商家ID列表key	 */
	public static final String PORDUCT_DETAIL_INTENT_MERCHANTIDSLIST = "PORDUCT_DETAIL_INTENT_MERCHANTIDSLIST";
	
	/** 促销列表 产品ID值包装key	 */
	public static final String PORDUCT_DETAIL_INTENT_PRODUCTIDLIST = "PORDUCT_DETAIL_INTENT_PRODUCTIDLIST";
	
	

	/**
	 * "POSITION_LIST" differs from "MESSAGE_POSITION", so both can be held in one map without
	 * overwriting each other.
	 */
	public static final String POSITION_LIST = "POSITION_LIST";
	
	/** 我的订单 数据接入来源 */
	public static final String MYORDER_FROM_ID = "FROM_ID";
	
	/** 我的订单 订单ID */
	public static final String MYORDER_ORDER_ID = "ORDER_ID";
	
	/** 根据组来跳转	 */
	public static final String MYORDER_FOR_PACKAGE = "MYORDER_FOR_PACKAGE";
	
	/** 订单id	 */
	public static final String SHOWORDER_ID = "SHOWORDER_ID";
	
	/** 分类内文列表,品类选择，一级分类名称	 */
	public static final String TYPES_INTENT_FIRST_CATEGORYNAME = "TYPES_INTENT_FIRST_CATEGORYNAME";
	/** 分类内文列表,品类选择，二级分类名称	 */
	public static final String TYPES_INTENT_SECOND_CATEGORYNAME = "TYPES_INTENT_SECOND_CATEGORYNAME";
	/** 分类内文列表,品类选择，三级分类名称	 */
	public static final String TYPES_INTENT_THIRD_CATEGORYNAME = "TYPES_INTENT_THIRD_CATEGORYNAME";
	
	/** 分类内文列表,品类选择，分类ID	 */
	public static final String TYPES_INTENT_CATEGORYID = "TYPES_INTENT_CATEGORYID";
	/** 分类内文列表,品类选择，关键字	 */
	public static final String TYPES_INTENT_KEYWORD = "TYPES_INTENT_KEYWORD";
	/** 分类内文列表,品类选择，分类名称	 */
	public static final String TYPES_INTENT_CATEGORYNAME = "TYPES_INTENT_CATEGORYNAME";
	/** 分类内文列表,品类选择，一级分类ID	 */
	public static final String TYPES_INTENT_FIRST_CATEGORYID = "TYPES_INTENT_FIRST_CATEGORYID";
	/** 分类内文列表,品类选择，二级分类ID	 */
	public static final String TYPES_INTENT_SECOND_CATEGORYID = "TYPES_INTENT_SECOND_CATEGORYID";
	/** 分类内文列表,品类选择，三级分类ID	 */
	public static final String TYPES_INTENT_THIRD_CATEGORYID = "TYPES_INTENT_THIRD_CATEGORYID";
	
	/**
	 * The TYPES_INTENT_ keys, including the category name and ID keys above, all have distinct
	 * texts, so a full set can be written into one map at once.
	 */
	public static final String TYPES_INTENT_SEARCH_INDEX = "TYPES_INTENT_SEARCH_INDEX";
	
	public static final String TYPES_INTENT_PRODUCT_LIST = "TYPES_INTENT_PRODUCT_LIST";
	
	/** 设置收货人	 */
	public static final String SET_GOODRECEIVER = "SET_GOODRECEIVER";
	/**
	 * 换购
	 */
	public static final String PRODUCT_REDEMPTION_DETAIL_INTENT_ROW = "PORDUCT_REDEMPTION_DETAIL_INTENT_ROW";
	/**
	 * Like the ROW key above, this text starts with "PORDUCT_", not "PRODUCT_", so any code that
	 * builds or reads the key by hand must use that spelling or it will find nothing.
	 */
	public static final String PRODUCT_REDEMPTION_DETAIL_INTENT_CHECKED = "PORDUCT_REDEMPTION_DETAIL_INTENT_CHECKED";
	public static final String PRODUCT_REDEMPTION_DETAIL_INTENT_LIST = "PORDUCT_REDEMPTION_DETAIL_INTENT_LIST";
	/**
	 * "GOODRECEIVER_ID" differs from the GROUPON_CHECKORDER_INTENT_GOODRECEIVERVO text, so the two
	 * never collide.
	 */
	public static final String GOODRECEIVER_ID = "GOODRECEIVER_ID";
	/**
	 * The text is "reveiver_type", not the constant's name, so any reader must use this constant
	 * or that exact text.
	 */
	public static final String RECEIVER_TYPE = "reveiver_type";
	/**
	 * Same "reveiver_" spelling as RECEIVER_TYPE; a lookup by "receiver_count" finds nothing.
	 */
	public static final String RECEIVER_COUNT = "reveiver_count";
	
	public static final String PRODUCT_SCORE = "PRODUCT_SCORE";
	
	/**
	 * TYPE_PRODUCT_INTENT_ texts are unique within this class, so each entry in one map stays
	 * separate.
	 */
	public static final String TYPE_PRODUCT_INTENT_LISTNAME = "TYPE_PRODUCT_INTENT_LISTNAME";
	public static final String TYPE_PRODUCT_INTENT_BARCODE = "TYPE_PRODUCT_INTENT_BARCODE";
	/** 价格筛选	 */
	public static final String TYPE_PRODUCT_INTENT_PRICERANGE = "TYPE_PRODUCT_INTENT_PRICERANGE";
	/** 分类筛选	 */
	public static final String TYPE_PRODUCT_INTENT_CATEGORY = "TYPE_PRODUCT_INTENT_CATEGORY";
	
	/**
	 * "TYPE_PRODUCT_INTENT_FILTER" and "TYPE_SIFT_INTENT_FILTER" are different texts, so both can
	 * be present in one map at once.
	 */
	public static final String TYPE_PRODUCT_INTENT_FILTER = "TYPE_PRODUCT_INTENT_FILTER";
	
	/**
	 * 产品列表
	 */
	public static final String TYPE_PRODUCT_INTENT_TYPE = "TYPE_PRODUCT_INTENT_TYPE";
	/**
	 * 产品列表
	 */
	public static final String TYPE_PRODUCT_INTENT_MERCHANT_TYPE = "TYPE_PRODUCT_INTENT_MERCHANT_TYPE";
	public static final String TYPE_PRODUCT_INTENT_MAP = "TYPE_PRODUCT_INTENT_MAP";

	/**
	 * The TYPE_SIFT_INTENT_ group pairs single and LIST forms, such as PRICERANGE and
	 * LISTPRICERANGE; their texts differ, so a single value and a list can be stored side by side.
	 */
	public static final String TYPE_SIFT_INTENT_SEARCHRESULTVO = "TYPE_SIFT_INTENT_SEARCHRESULTVO";
	
	public static final String TYPE_SIFT_INTENT_PRICERANGE = "TYPE_SIFT_INTENT_PRICERANGE";
	
	public static final String TYPE_SIFT_INTENT_SEARCHCATEGORY = "TYPE_SIFT_INTENT_SEARCHCATEGORY";
	
	public static final String TYPE_SIFT_INTENT_LISTPRICERANGE = "TYPE_SIFT_INTENT_LISTPRICERANGE";
	
	public static final String TYPE_SIFT_INTENT_LISTSEARCHCATEGORY = "TYPE_SIFT_INTENT_LISTSEARCHCATEGORY";
	
	public static final String TYPE_SIFT_INTENT_CATEGORYTYPE = "TYPE_SIFT_INTENT_CATEGORYTYPE";
	
	public static final String TYPE_SIFT_INTENT_FACETVALUE = "TYPE_SIFT_INTENT_FACETVALUE";
	
	public static final String TYPE_SIFT_INTENT_LISTFACETVALUE = "TYPE_SIFT_INTENT_LISTFACETVALUE";
	
	/**
	 * Last of the TYPE_SIFT_INTENT_ group; its text differs from every other key here.
	 */
	public static final String TYPE_SIFT_INTENT_FILTER = "TYPE_SIFT_INTENT_FILTER";
	
	public static final String ALIPAY_USER = "ALIPAY_USER";

	/**
	 * The text drops the BROADCAST_ prefix and reads "CART_GETSESSIONCART_SUCCESS"; it differs
	 * from the HD text below only by the leading "HD", so an equals check tells the two apart.
	 */
	public static final String BROADCAST_GETSESSIONCART_SUCCESS = "CART_GETSESSIONCART_SUCCESS";
	/** HD版购物车获取成功广播 */
	public static final String BROADCAST_HDGETSESSIONCART_SUCCESS = "HDCART_GETSESSIONCART_SUCCESS";
}
