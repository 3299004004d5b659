/*
 * Keeps cart and checkout data in one lazily created shared object: a receiver, lists of
 * string-keyed maps, coupon lists, an order id and a bank value. Every field is public and
 * mutable, so all callers of getInstance read and write the same values.
 */
package com.mivilor.hd.cart.module;

import com.prinevo.mobile.vo.address.GoodReceiverVO;
import com.prinevo.mobile.vo.coupon.CouponVO;
import com.prinevo.mobile.vo.pay.BankVO;

import java.util.ArrayList;
import java.util.HashMap;

public class CartModule {
	private static CartModule instance = null;
	
	public GoodReceiverVO defaultGoodReceiver = null;					//常用地址
	public ArrayList<HashMap<String, Object>> addressArrayList = new ArrayList<HashMap<String, Object>>();
	
	public ArrayList<HashMap<String, Object>> popArrayList = new ArrayList<HashMap<String, Object>>();
	public ArrayList<HashMap<String, Object>> popProvinceArrayList = new ArrayList<HashMap<String, Object>>();
	public ArrayList<HashMap<String, Object>> popCityArrayList = new ArrayList<HashMap<String, Object>>();
	public ArrayList<HashMap<String, Object>> popCountyArrayList = new ArrayList<HashMap<String, Object>>();
	
	public ArrayList<CouponVO> couponArrayList = new ArrayList<CouponVO>();
	public ArrayList<CouponVO> couponArrayList2 = new ArrayList<CouponVO>();
	public ArrayList<HashMap<String, Object>> couponRuleArrayList = new ArrayList<HashMap<String, Object>>();
	
	public Long orderId = null;
	public BankVO bankVO = null;

	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private CartModule(){}
	public static CartModule getInstance() {
		// The first call creates the object; each later call returns that same one.
		if (instance == null) {
			instance = new CartModule();
		}
		return instance;
	}
}
