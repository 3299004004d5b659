/*
 * Holds two lists of the same element type, one of gift promotions and one of redemptions. The
 * getters return the held lists themselves, so a caller that changes a returned list changes this
 * object; both are null unless set from outside.
 */
package com.prinevo.mobile.vo.promotion;

import com.prinevo.mobile.vo.product.MobilePromotionVO;

import java.io.Serializable;
import java.util.List;

public class MobilePromotion implements Serializable {

	private static final long serialVersionUID = -9035192325366990048L;

	private List<MobilePromotionVO> promotionGiftList;
	private List<MobilePromotionVO> redemptionList;

	public List<MobilePromotionVO> getPromotionGiftList() {
		return promotionGiftList;
	}

	public List<MobilePromotionVO> getRedemptionList() {
		return redemptionList;
	}

}
