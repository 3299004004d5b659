/*
 * Serializable coupon record with a number, short and detailed descriptions, an amount, a
 * threshold, a validity window and a usable flag, all read-only, plus a checked flag that is the
 * only field with a setter. Pages of these come from OrderService.getCouponListForSessionOrder.
 */
package com.prinevo.mobile.vo.coupon;

import java.io.Serializable;
import java.util.Date;

public class CouponVO implements Serializable {

	private static final long serialVersionUID = 8930205465055622771L;

	private String number;
	private String description;
	private String detailDescription;
	private Double amount;
	private Double threshOld;
	private Date beginTime;
	private Date expiredTime;
	private Boolean canUse;
	/**
	 * checked is a primitive boolean, so it defaults to false and is never null, whereas canUse is
	 * a boxed Boolean that can be null.
	 */
	private boolean checked;

	public String getNumber() {
		return number;
	}

	public String getDescription() {
		return description;
	}

	public String getDetailDescription() {
		return detailDescription;
	}

	public Double getAmount() {
		return amount;
	}

	public Double getThreshOld() {
		return threshOld;
	}

	public Date getBeginTime() {
		return beginTime;
	}

	public Date getExpiredTime() {
		return expiredTime;
	}

	public Boolean getCanUse() {
		return canUse;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
