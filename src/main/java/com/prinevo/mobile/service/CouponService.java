package com.prinevo.mobile.service;

import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.coupon.CouponVO;
import com.prinevo.mobile.vo.coupon.CouponVerifyActiveCodeResult;

/**
 * The three-argument getMyCouponList omits couponStatus. pageNo and pageSize are boxed Integer, so
 * null compiles as an argument.
 */
public interface CouponService {
	/**
	 * 获取我的优化券列表
	 * @param sessionId
	 * @param couponStatus
	 * @param pageNo
	 * @param pageSize
	 * @return 优惠券列表
	 */
	public Page<CouponVO> getMyCouponList(String sessionId, Integer couponStatus, Integer pageNo,
										  Integer pageSize);

	/**
	 * 获取我的优化券列表
	 * @param sessionId sessionId
	 * @param pageNo 页面编号
	 * @param pageSize 页面大小
	 * @return 优惠券列表
	 */
	public Page<CouponVO> getMyCouponList(String sessionId, Integer pageNo, Integer pageSize);
	/**
	 * 验证优惠券激活码
	 * 
	 * @param sessionId
	 *            sessionId
	 * @param number
	 *            优惠券编码
	 * @param password
	 *            优惠券密码
	 * @return CouponVerifyActiveCodeResult 验证结果
	 */
	public CouponVerifyActiveCodeResult verifyCouponActiveCode(String sessionId,
			String number, String password);
	
}
