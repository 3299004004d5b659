/*
 * Declares the order operations a mobile client calls, each keyed by a token string passed first.
 * It covers reading an order with its sub-orders, its status track and the user's paged order
 * list, and cancelling or rebuying an order. It also covers building a pending order before
 * submission by attaching a receiver, a payment method and gateway, an invoice and a coupon, then
 * submitting it for a new order id. Methods that act on that pending order take no order id, so
 * the token alone selects it. Several calls report success through an Integer, documented as 1.
 */
package com.prinevo.mobile.service;

import java.util.List;

import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.coupon.CouponVO;
import com.prinevo.mobile.vo.order.CouponDeleteResult;
import com.prinevo.mobile.vo.order.CouponGetCheckCodeResult;
import com.prinevo.mobile.vo.order.CouponSaveResult;
import com.prinevo.mobile.vo.order.CouponVerifyCheckCodeResult;
import com.prinevo.mobile.vo.order.OrderStatusTrackVO;
import com.prinevo.mobile.vo.order.OrderV2;
import com.prinevo.mobile.vo.order.OrderVO;
import com.prinevo.mobile.vo.order.SaveGateWayToOrderResult;
import com.prinevo.mobile.vo.order.SaveGoodReceiverResult;
import com.prinevo.mobile.vo.pay.PaymentMethodVO;

/**
 * Paging methods take pageNo and pageSize as boxed Integers and return a Page. The two signature
 * methods take the order id as a String, while every other order call uses a Long, so a caller
 * holding a Long id must convert it for those two.
 */
public interface OrderService {
	/**
	 * 获取订单详情（含子订单）
	 */
	public OrderV2 getOrderDetailByOrderIdEx(String token, Long orderId);

	/**
	 * 获取订单跟踪记录
	 */
	public Page<OrderStatusTrackVO> getOrderStatusTrack(String token, Long orderId, Integer pageNo,
			Integer pageSize);

	/**
	 * 获取我的订单列表
	 */
	public Page<OrderV2> getMyOrderListByToken(String token, Integer type, Integer pageNo,
			Integer pageSize);

	/**
	 * 取消订单，成功返回1
	 */
	public Integer cancelOrder(String token, Long orderId);

	/**
	 * 重新购买订单中的商品，成功返回1
	 */
	public Integer rebuyOrder(String token, Long orderId);

	/**
	 * 获取确认订单
	 */
	public OrderVO getSessionOrder(String token);

	/**
	 * 保存收货地址到确认订单
	 */
	public Integer saveGoodReceiverToSessionOrder(String token, Long goodReceiverId);

	/**
	 * 保存收货地址到确认订单
	 */
	public SaveGoodReceiverResult saveGoodReceiverToSessionOrderV2(String token, Long goodReceiverId);

	/**
	 * 保存支付方式到确认订单，成功返回1
	 */
	public Integer savePaymentToSessionOrder(String token, Long methodId, Long gatewayId);

	/**
	 * 保存发票到确认订单，成功返回1
	 */
	public Integer saveInvoiceToSessionOrder(String token, String title, String content, Double amount);

	/**
	 * 提交订单，返回订单id
	 */
	public Long submitOrderEx(String token);

	/**
	 * 获取确认订单可用的优惠券
	 */
	public Page<CouponVO> getCouponListForSessionOrder(String token, Integer pageNo, Integer pageSize);

	/**
	 * 使用优惠券
	 */
	public CouponSaveResult saveCouponToSessionOrderV2(String token, String couponNumber);

	/**
	 * 取消使用优惠券
	 */
	public CouponDeleteResult deleteCouponFromSessionOrder(String token);

	/**
	 * 获取优惠券验证码
	 */
	public CouponGetCheckCodeResult getCouponCheckCode(String token, String mobile);

	/**
	 * 校验优惠券验证码
	 */
	public CouponVerifyCheckCodeResult verifyCouponCheckCode(String token, String mobile, String checkCode);

	/**
	 * 保存网关到订单
	 */
	public SaveGateWayToOrderResult saveGateWayToOrder(String token, Long orderId, Long gatewayId);

	/**
	 * 银联支付签名
	 */
	public String CUPSignature(String token, String orderId);

	/**
	 * 支付宝支付签名
	 */
	public String aliPaySignature(String token, String orderId);

	/**
	 * 获取确认订单的支付方式
	 */
	public List<PaymentMethodVO> getPaymentMethodsForSessionOrderV2(String token);
}
