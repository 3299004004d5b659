/*
 * Serializable record of one step in an order's history: who did what and when, the event before
 * and after the step, and the order's status before and after it, plus the order's id, code and
 * creation time. Each field is boxed or a reference initialised to null, and the setters neither
 * copy nor check anything, so previous and current values are never compared here.
 */
package com.prinevo.mobile.vo.order;

import java.io.Serializable;
import java.util.Date;

public class OrderStatusTrackVO implements Serializable {

	/**
	 * A fixed version id keeps stored or transmitted track records readable across recompiles.
	 */
	private static final long serialVersionUID = -6663264264742251287L;

	/**
	 * ID
	 */
	private Long id = null;
	/**
	 * Operation Num
	 */
	private Long oprNum = null;

	/**
	 * Operation Attribute
	 */
	private Long oprAttr = null;

	/**
	 * Operation Create Time
	 */
	private Date oprCreatetime = null;

	/**
	 * Operation Last Update Time
	 */
	private Date oprUpdatetime = null;

	/**
	 * Operation Content
	 */
	private String oprContent = null;

	/**
	 * Operation Operator
	 */
	private String oprOperator = null;

	/**
	 * Operation Previous Event
	 */
	private String oprPreEvent = null;

	/**
	 * Operation Current Event
	 */
	private String oprEvent = null;

	/**
	 * Operation Remark
	 */
	private String oprRemark = null;

	/**
	 * Order id
	 */
	private Long orderId = null;

	/**
	 * Order code
	 */
	private String orderCode = null;
	/**
	 * Order create time
	 */
	private Date orderCreateTime = null;
	/**
	 * Order previous status
	 */
	private Long orderPreStatus = null;
	/**
	 * Order current status
	 */
	private Long orderCurrentStatus = null;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getOprNum() {
		return oprNum;
	}

	public void setOprNum(Long oprNum) {
		this.oprNum = oprNum;
	}

	public Long getOprAttr() {
		return oprAttr;
	}

	public void setOprAttr(Long oprAttr) {
		this.oprAttr = oprAttr;
	}

	/**
	 * Returns the stored Date object itself, so a caller that mutates it also changes this
	 * record's creation time.
	 */
	public Date getOprCreatetime() {
		return oprCreatetime;
	}

	/**
	 * Keeps the caller's Date reference, so later changes to that object show up in this record.
	 */
	public void setOprCreatetime(Date oprCreatetime) {
		this.oprCreatetime = oprCreatetime;
	}

	public Date getOprUpdatetime() {
		return oprUpdatetime;
	}

	public void setOprUpdatetime(Date oprUpdatetime) {
		this.oprUpdatetime = oprUpdatetime;
	}

	public String getOprContent() {
		return oprContent;
	}

	public void setOprContent(String oprContent) {
		this.oprContent = oprContent;
	}

	public String getOprOperator() {
		return oprOperator;
	}

	public void setOprOperator(String oprOperator) {
		this.oprOperator = oprOperator;
	}

	public String getOprPreEvent() {
		return oprPreEvent;
	}

	public void setOprPreEvent(String oprPreEvent) {
		this.oprPreEvent = oprPreEvent;
	}

	public String getOprEvent() {
		return oprEvent;
	}

	public void setOprEvent(String oprEvent) {
		this.oprEvent = oprEvent;
	}

	public String getOprRemark() {
		return oprRemark;
	}

	public void setOprRemark(String oprRemark) {
		this.oprRemark = oprRemark;
	}

	/**
	 * Order id and order code are set separately, and nothing keeps them pointing at the same
	 * order.
	 */
	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public Date getOrderCreateTime() {
		return orderCreateTime;
	}

	public void setOrderCreateTime(Date orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}

	/**
	 * The previous and current statuses are numeric codes while the events above are text, and
	 * this class gives no meaning to either.
	 */
	public Long getOrderPreStatus() {
		return orderPreStatus;
	}

	public void setOrderPreStatus(Long orderPreStatus) {
		this.orderPreStatus = orderPreStatus;
	}

	/**
	 * A null current status unboxed into a long comparison throws NullPointerException.
	 */
	public Long getOrderCurrentStatus() {
		return orderCurrentStatus;
	}

	public void setOrderCurrentStatus(Long orderCurrentStatus) {
		this.orderCurrentStatus = orderCurrentStatus;
	}

}
