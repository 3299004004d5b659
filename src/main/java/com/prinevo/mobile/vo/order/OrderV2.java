/*
 * Serializable view of one placed order holding its identifiers, type and creation time, its
 * status and payment method as display strings, and a gateway id. It also carries the money
 * amounts, the product count, the receiver, the invoices, the items and the child orders.
 * OrderService returns it for order detail and in paged order lists, and OrderVO lists it as child
 * orders. Only gateway has a setter; every other field is read-only here.
 */
package com.prinevo.mobile.vo.order;

import com.prinevo.mobile.vo.address.GoodReceiverVO;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class OrderV2 implements Serializable {

	private static final long serialVersionUID = 4524093341924049457L;

	private Long orderId;
	private String orderCode;
	private Integer orderType;
	private Date orderCreateTime;
	private String orderStatusForString;
	private String paymentMethodForString;
	/**
	 * gateway is the one writable field; as a boxed Long it may be null.
	 */
	private Long gateway;
	/**
	 * The amounts are separate boxed Doubles; nothing in this class derives orderAmount from the
	 * others, and any of them may be null.
	 */
	private Double orderAmount;
	private Double productAmount;
	private Double deliveryAmount;
	private Double couponAmount;
	private Double accountAmount;
	private Double cardAmount;
	private Double cashAmount;
	private Double paymentAccount;
	private Integer productCount;
	private GoodReceiverVO goodReceiver;
	private List<InvoiceVO> invoiceList;
	private List<OrderItemVO> orderItemList;
	/**
	 * childOrderList holds further OrderV2 instances, so orders can nest; code walking it should
	 * expect a null list or children that have children of their own.
	 */
	private List<OrderV2> childOrderList;

	public Long getOrderId() {
		return orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public Integer getOrderType() {
		return orderType;
	}

	public Date getOrderCreateTime() {
		return orderCreateTime;
	}

	public String getOrderStatusForString() {
		return orderStatusForString;
	}

	public String getPaymentMethodForString() {
		return paymentMethodForString;
	}

	public Long getGateway() {
		return gateway;
	}

	public void setGateway(Long gateway) {
		this.gateway = gateway;
	}

	public Double getOrderAmount() {
		return orderAmount;
	}

	public Double getProductAmount() {
		return productAmount;
	}

	public Double getDeliveryAmount() {
		return deliveryAmount;
	}

	public Double getCouponAmount() {
		return couponAmount;
	}

	public Double getAccountAmount() {
		return accountAmount;
	}

	public Double getCardAmount() {
		return cardAmount;
	}

	public Double getCashAmount() {
		return cashAmount;
	}

	public Double getPaymentAccount() {
		return paymentAccount;
	}

	public Integer getProductCount() {
		return productCount;
	}

	public GoodReceiverVO getGoodReceiver() {
		return goodReceiver;
	}

	public List<InvoiceVO> getInvoiceList() {
		return invoiceList;
	}

	public List<OrderItemVO> getOrderItemList() {
		return orderItemList;
	}

	public List<OrderV2> getChildOrderList() {
		return childOrderList;
	}

}
