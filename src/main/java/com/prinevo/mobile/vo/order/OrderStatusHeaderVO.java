/*
 * Serializable header for an order's shipment: the record id, the order id, the waybill number,
 * and the carrier's name, contacts, address and tracking query URL. The two ids are primitive
 * long, so they read 0 until set, while distId and all the strings read null.
 */
package com.prinevo.mobile.vo.order;

import java.io.Serializable;

/**
 * 订单物流信息
 * 
 */

public class OrderStatusHeaderVO implements Serializable {
	
	/**
	 * A fixed version id keeps serialized headers readable across recompiles while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 3458982891649994215L;
	
	/**
	 * 物流表id
	 */
	private long id;
	/**
	 * 订单so
	 */
	private long soId;
	/**
	 * 运单号
	 */
	private String expressNbr;
    /**
     * 物流商id
     */
	private Long distId;
	/**
     * 物流商名称
     */
    private String distSuppCompName;
    /**
     * 物流商电话
     */
    private String distSuppPhone;
    /**
     * 物流商手机
     */
    private String distSuppMobile;
    /**
     * 物流商联系人
     */
    private String distSuppLinkMan;
    /**
     * 物流商地址
     */
    private String distSuppAddr;
    /**
     * 物流商查询网址url
     */
    private String queryUrl;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getSoId() {
		return soId;
	}
	/**
	 * Takes a primitive, so passing a null Long auto-unboxes and throws NullPointerException
	 * before the setter body runs.
	 */
	public void setSoId(long soId) {
		this.soId = soId;
	}
	public String getExpressNbr() {
		return expressNbr;
	}
	public void setExpressNbr(String expressNbr) {
		this.expressNbr = expressNbr;
	}
	/**
	 * Unlike id and soId, the carrier id is boxed, so it can be null, which getId and getSoId
	 * never return.
	 */
	public Long getDistId() {
		return distId;
	}
	public void setDistId(Long distId) {
		this.distId = distId;
	}
	public String getDistSuppCompName() {
		return distSuppCompName;
	}
	public void setDistSuppCompName(String distSuppCompName) {
		this.distSuppCompName = distSuppCompName;
	}
	public String getDistSuppLinkMan() {
		return distSuppLinkMan;
	}
	public void setDistSuppLinkMan(String distSuppLinkMan) {
		this.distSuppLinkMan = distSuppLinkMan;
	}
	public String getDistSuppPhone() {
		return distSuppPhone;
	}
	public void setDistSuppPhone(String distSuppPhone) {
		this.distSuppPhone = distSuppPhone;
	}
	public String getDistSuppMobile() {
		return distSuppMobile;
	}
	public void setDistSuppMobile(String distSuppMobile) {
		this.distSuppMobile = distSuppMobile;
	}
	public String getDistSuppAddr() {
		return distSuppAddr;
	}
	public void setDistSuppAddr(String distSuppAddr) {
		this.distSuppAddr = distSuppAddr;
	}
	public String getQueryUrl() {
		return queryUrl;
	}
	/**
	 * Stored verbatim, with no validation or encoding of the URL here.
	 */
	public void setQueryUrl(String queryUrl) {
		this.queryUrl = queryUrl;
	}
	
}
