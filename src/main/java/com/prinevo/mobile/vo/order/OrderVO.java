/*
 * Serializable view of the pending order returned by OrderService.getSessionOrder. It holds the
 * receiver, the delivery method as text, an expected receive date, the total weight, the product
 * count and amounts, and a list of child orders as OrderV2 values. All fields are read-only here
 * and any may be null.
 */
package com.prinevo.mobile.vo.order;

import com.prinevo.mobile.vo.address.GoodReceiverVO;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class OrderVO implements Serializable {

	private static final long serialVersionUID = 8965649630288705581L;

	private GoodReceiverVO goodReceiver;
	private String deliveryMethodForString;
	private Date expectReceiveDateTo;
	private Double orderTotalWeight;
	private Integer productCount;
	private Double productAmount;
	private Double deliveryAmount;
	private Double couponAmount;
	private Double orderAmount;
	/**
	 * Child orders reuse OrderV2, so each may carry its own items, amounts and further children.
	 */
	private List<OrderV2> childOrderList;

	public GoodReceiverVO getGoodReceiver() {
		return goodReceiver;
	}

	public String getDeliveryMethodForString() {
		return deliveryMethodForString;
	}

	public Date getExpectReceiveDateTo() {
		return expectReceiveDateTo;
	}

	public Double getOrderTotalWeight() {
		return orderTotalWeight;
	}

	public Integer getProductCount() {
		return productCount;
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

	public Double getOrderAmount() {
		return orderAmount;
	}

	public List<OrderV2> getChildOrderList() {
		return childOrderList;
	}

}
