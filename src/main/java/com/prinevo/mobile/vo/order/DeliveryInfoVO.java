/*
 * Serializable holder for the delivery details shown with an order: the method description, area,
 * timing, fee rules, extra weight fee, discounts, a large appliance note and a remark. Every field
 * is a String initialised to null, so values arrive as ready-made text and nothing here parses or
 * checks them.
 */
package com.prinevo.mobile.vo.order;

import java.io.Serializable;

/**
 * 发货相关信息
 */

public class DeliveryInfoVO implements Serializable {

	/**
	 * A fixed value keeps serialized instances readable after recompiling, as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = -888826999457398009L;

	/**
	 * 物流类型描述
	 */
	private String deliveryMethodTypeString = null; 
	/**
	 * 配送区域
	 */
	private String areaString = null; 
	/**
	 * 配送时效
	 */
	private String deliveryDays = null;
	/**
	 * 收费标准
	 */
	private String deliveryFeeInfo = null;
	
	/**
	 * 增重费用
	 */
	private String extendWeightFee = null; 
	
	/**
	 * 配送折扣
	 */
	private String shippingOffers = null; 

	/**
	 * 大家电
	 */
	private String largeAppliances = null; 

	/**
	 * 发货说明
	 */
	private String remark = null;

	public String getDeliveryMethodTypeString() {
		return deliveryMethodTypeString;
	}
	public void setDeliveryMethodTypeString(String deliveryMethodTypeString) {
		this.deliveryMethodTypeString = deliveryMethodTypeString;
	}
	public String getAreaString() {
		return areaString;
	}
	public void setAreaString(String areaString) {
		this.areaString = areaString;
	}
	/**
	 * Delivery time is held as text, not as a number of days, so callers that need to compute with
	 * it must parse it themselves.
	 */
	public String getDeliveryDays() {
		return deliveryDays;
	}
	public void setDeliveryDays(String deliveryDays) {
		this.deliveryDays = deliveryDays;
	}
	public String getDeliveryFeeInfo() {
		return deliveryFeeInfo;
	}
	public void setDeliveryFeeInfo(String deliveryFeeInfo) {
		this.deliveryFeeInfo = deliveryFeeInfo;
	}
	/**
	 * Returned exactly as stored, because this class never rounds or formats a fee.
	 */
	public String getExtendWeightFee() {
		return extendWeightFee;
	}
	public void setExtendWeightFee(String extendWeightFee) {
		this.extendWeightFee = extendWeightFee;
	}
	public String getShippingOffers() {
		return shippingOffers;
	}
	public void setShippingOffers(String shippingOffers) {
		this.shippingOffers = shippingOffers;
	}
	public String getLargeAppliances() {
		return largeAppliances;
	}
	public void setLargeAppliances(String largeAppliances) {
		this.largeAppliances = largeAppliances;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

}
