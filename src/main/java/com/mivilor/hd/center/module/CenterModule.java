/*
 * Holds one lazily created instance whose public lists and page let screens share data through
 * getInstance. The lists cover favorites, orders split by state and coupons split by state. It
 * also carries preference key names and the view index used after opening orders.
 */
package com.mivilor.hd.center.module;

import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.coupon.CouponVO;
import com.prinevo.mobile.vo.favorite.FavoriteVO;
import com.prinevo.mobile.vo.order.OrderV2;

import java.util.ArrayList;
import java.util.List;

public class CenterModule {
	private static CenterModule centerMoudleInstance=null;
	
	private CenterModule(){
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static CenterModule getInstance(){
		if(centerMoudleInstance==null){
			centerMoudleInstance=new CenterModule();
		}
		return centerMoudleInstance;
	}
	
	public  List<FavoriteVO> favoriteList=new ArrayList<FavoriteVO>();
	//取消订单列表
	public  List<OrderV2> cancelOrderList=new ArrayList<OrderV2>();
	//完成订单列表
	public  List<OrderV2> finishOrderList=new ArrayList<OrderV2>();
	//进行中订单列表
	public  List<OrderV2> processOrderList=new ArrayList<OrderV2>();
	
	
	//所有优惠券
	public  List<CouponVO> couponList;
	//未激活
	public  List<CouponVO> untappenCouponList;
	//已经使用
	public  List<CouponVO> usedCouponList;
	//已经过期
	public  List<CouponVO> outOfDateCouponList;
	public  Page<CouponVO> couponPage=null;

	public static String IS_REMEMBER="isRemember";
	public static String IS_AUTO_LOGIN="is_auto_login";
	public static String USER_NAME="user_name";
	public static String USER_PASSWORD="user_password";

	//个人中心点击我的订单后
	public int defaultView=4;

}
