/*
 * Defines the contract between the app and its local content provider: one authority and, for each
 * table, a nested class holding the table's content URI, default sort order and column names.
 * Every table class implements BaseColumns, so it also carries the standard _ID and _COUNT names.
 * LocalCartUtil and LocalKeyWordUtil build their selections, inserts and sort orders from these
 * constants. The string values must therefore match the paths and columns the provider serves;
 * changing one changes what callers send, not what the database holds.
 */
package com.mivilor.hd.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Table and column definitions for the local content provider
 */
public final class Thestoredb {
    public static final String AUTHORITY = "com.thestorehd.provider";

    /**
     * 搜索关键字历史
     */
    public static final class KeywordHistory implements BaseColumns {

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/keywordhistory");

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = "modified_date DESC";
        /**
         * LocalKeyWordUtil orders its history by this column, newest first, rather than by
         * DEFAULT_SORT_ORDER, and caps the result at 20 rows.
         */
        public static final String CREATED_DATE = "created_date";
        /**
         * DEFAULT_SORT_ORDER spells this column as a literal rather than using the constant, so
         * renaming one means editing the other too; the same holds in every table below.
         */
        public static final String MODIFIED_DATE = "modified_date";
        /**
         * 关键字
         */
        public static final String KEYWORDNAME = "keywordname";

    }

    /**
     * 本地购物车
     */
    public static final class LocalCart implements BaseColumns {

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/localcart");

        /**
         * LocalCartUtil.getLocalCart does not use this order; it passes CREATED_DATE descending,
         * so cart items list newest-added first.
         */
        public static final String DEFAULT_SORT_ORDER = "modified_date DESC";
        public static final String CREATED_DATE = "created_date";
        public static final String MODIFIED_DATE = "modified_date";
        /**
         * 商品Id
         */
        public static final String PRODUCTID = "productid";
        /**
         * 商家ID;
         */
        public static final String MERCHANTID = "merchantid";
        /**
         * 商品名称
         */
        public static final String CNNAME = "cnname";
        /**
         * 缩略图地址
         */
        public static final String MINIDEFAULTPRODUCTURL = "minidefaultproducturl";
        /**
         * 商品价格
         */
        public static final String PRICE = "price";
        /**
         * 商品销售量
         */
        public static final String SHOPPINGCOUNT = "shoppingcount";
        /**
         * 当前商品所对应的优惠ID
         */
        public static final String PROMOTIONID = "promotionid";
        /**
         * 优惠后的价格
         */
        public static final String PROMOTIONPRICE = "promotionprice";
        /**
         * 该商品是否具有赠品活动,1有赠品,0没赠品
         */
        public static final String HASGIFT = "hasgift";
        /**
         * 该商品是否具有赠品活动,1有订单赠券,0没有
         */
        public static final String HASREDEMPTION = "hasredemption";
        /**
         * 该商品是否具有返提满减
         */
        public static final String HASCASHPROMOTION = "hascashpromotion";
        /**
         * 当前商品的购物车数量
         */
        public static final String BUYQUANTITY = "buyquantity";
    }

    /**
     * 本地订单
     */
    public static final class LocalOrder implements BaseColumns {

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/localorder");

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = "modified_date DESC";
        public static final String CREATED_DATE = "created_date";
        public static final String MODIFIED_DATE = "modified_date";
        /**
         * 订单ID;
         */
        public static final String ORDERID = "orderid";
        /**
         * 订单类型
         */
        public static final String ORDERTYPE = "ordertype";
        /**
         * 订单的生成时间
         */
        public static final String ORDERCREATETIME = "ordercreatetime";
        /**
         * 已通知用户的次数
         */
        public static final String NOTIFTIMES = "notiftimes";

    }

    /**
     * 最近浏览
     */
    public static final class RecentlyBrowse implements BaseColumns {

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/recentlybrowse");

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = "modified_date DESC";
        public static final String CREATED_DATE = "created_date";
        public static final String MODIFIED_DATE = "modified_date";
        /**
         * 商品Id
         */
        public static final String PRODUCTID = "productid";
        /**
         * 商品名称
         */
        public static final String CNNAME = "cnname";
        /**
         * 商品价格
         */
        public static final String PRICE = "price";
        /**
         * 商品销售量
         */
        public static final String SHOPPINGCOUNT = "shoppingcount";
        /**
         * 缩略图地址
         */
        public static final String MINIDEFAULTPRODUCTURL = "minidefaultproducturl";
        /**
         * 是否团购商品
         */
        public static final String ISGROUPON = "isgroupon";
        /**
         * 团购商品所覆盖的区域ID
         */
        public static final String GROUPONAREAID = "grouponareaid";
        /**
         * 团购商品的团购等级
         */
        public static final String GROUPONCATEGORYID = "grouponcategoryid";
        /**
         * 团购活动的团购ID
         */
        public static final String GROUPONID = "grouponid";
        /**
         * 当前商品所对应的优惠ID
         */
        public static final String PROMOTIONID = "promotionid";
        /**
         * 优惠后的价格
         */
        public static final String PROMOTIONPRICE = "promotionprice";
        /**
         * 大图地址
         */
        public static final String MIDDLEDEFAULTPRODUCTURL = "middledefaultproducturl";
        /**
         * 商品的用户评分
         */
        public static final String SCORE = "score";
        /**
         * 商家ID;
         */
        public static final String MERCHANTID = "merchantid";
        /**
         * 是否可购买
         */
        public static final String CANBUY = "canbuy";
        /**
         * 是否显示体验标记
         */
        public static final String ISPHONEEXCLUSIVE = "isphoneexclusive";
        /**
         * 售价
         */
        public static final String MARKETPRICE = "marketprice";
        /**
         * 省ID
         */
        public static final String PROVINCEID = "provinceid";
        public static final String EXPERIENCECOUNT = "experiencecount";
        /**
         * 是否商城商品
         */
        public static final String ISMALL = "ismall";
        public static final String PEOPLENUMBER = "peoplenumber";
    }

    /**
     * 限时抢购
     */
    public static final class TimeBuy implements BaseColumns {

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/timebuy");

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = "modified_date DESC";
        public static final String CREATED_DATE = "created_date";
        public static final String MODIFIED_DATE = "modified_date";
        /**
         * value为1代表提醒
         */
        public static final String NOTIFYTIME = "notifytime";
        /**
         * 限时抢购信息
         */
        public static final String TIMEBUYMSG = "timebuymsg";
        /**
         * 限时抢购ID
         */
        public static final String TIMEBUYID = "timebuyid";
    }

    /**
     * 日志
     */
    public static final class InterfaceLog implements BaseColumns {

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/interfacelog");

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = "modified_date DESC";
        public static final String CREATED_DATE = "created_date";
        public static final String MODIFIED_DATE = "modified_date";
        /**
         * 函数名称
         */
        public static final String METHODNAME = "methodname";
        /**
         * 网络类型
         */
        public static final String NETTYPE = "nettype";
        /**
         * 请求次数
         */
        public static final String COUNT = "count";
        public static final String AVGLAG = "avglag";
        /**
         * 请求最小耗时
         */
        public static final String MINLAG = "minlag";
        /**
         * 请求最大耗时
         */
        public static final String MAXLAG = "maxlag";
        /**
         * 省份
         */
        public static final String PROVINCEID = "provinceid";
        /**
         * 超时总次数
         */
        public static final String TIMEOUTCOUNT = "timeoutcount";
    }

    /**
     * 摇一摇商品
     */
    public static final class ShakeProduct implements BaseColumns {

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/shakeproduct");

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = "modified_date DESC";
        public static final String CREATED_DATE = "created_date";
        public static final String MODIFIED_DATE = "modified_date";
        /**
         * 商品Id
         */
        public static final String PRODUCTID = "productid";
        /**
         * 优惠ID
         */
        public static final String PROMOTIONID = "promotionid";

    }
}
