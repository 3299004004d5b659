package com.prinevo.mobile.service;

import com.prinevo.mobile.vo.monkey.MonkeyExtratCouponResultVO;
import com.prinevo.mobile.vo.order.CouponGetCheckCodeResult;
import com.prinevo.mobile.vo.order.CouponVerifyCheckCodeResult;

/**
 * 
 * 功能：猴子项目相关
 * 
 */
public interface MonkeyService {
    
	/**
	 * 返回0的情况，手机号已经领取 返回1的情况，该手机号的领取名额已满 否则返回这个手机号的领取者
	 * 
	 * 调用该接口的时机 1.填写手机号键盘滑下时 2.调用立即领取接口之前
	 * 
	 * @param sessionId sessionId
	 * @param mobile 手机号
	 * @return 0/1
	 */
	public Integer monkeyCheckMobileNumber(String sessionId, String mobile);
	
	/**
	 * 该方法是保存手机号，姓名，地址
	 */
	public Integer monkeyInsertAddress(String sessionId, String address, String name, String mobile);
	
	/**
	 * 猴子访问优惠券
	 * @param sessionId sessionId
	 * @param mobile 手机号
	 */
	public CouponGetCheckCodeResult monkeyGetCouponCheckCode(String sessionId, String mobile);
	
	
	/**
	 * 猴子验证优惠券
	 * @param sessionId sessionId
	 * @param mobile 手机号
	 * @param checkCode 验证码
	 */
	public CouponVerifyCheckCodeResult monkeyVerifyCouponCheckCode(String sessionId, String mobile, String checkCode);

	/**
	 * 微信送券逻辑
	 * @param sessionId sessionId
	 * @param orig 源数值
	 * @param number 当前编号
	 * @return 猴子返回的优惠券
	 */
	
	public MonkeyExtratCouponResultVO monkeyGetExtratCouponResult(String sessionId, Double orig,
																  Double number);
}
