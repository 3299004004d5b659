/*
 * Serializable product record shared by cart lines, favourites, group-buy entries and promotion
 * blocks. It holds ids, a name, a promotion id, image URLs, three prices, counts, flags, stock
 * details, a description and a nested ProductRatingVO. Identity, naming, the mini image URL,
 * prices, counts and the buy-related flags have setters. The midle image URL and array, the stock
 * fields, the sold-out flag, the quantity limit, the description and the rating are read-only
 * through this class.
 */
package com.prinevo.mobile.vo.product;

import java.io.Serializable;
import java.util.List;

public class ProductVO implements Serializable {

	private static final long serialVersionUID = 3584530499091499801L;

	private Long productId;
	private Long merchantId;
	private String cnName;
	/**
	 * promotionId is a String while productId and merchantId are Longs, so comparing them needs a
	 * conversion.
	 */
	private String promotionId;
	private String miniDefaultProductUrl;
	private String midleDefaultProductUrl;
	/**
	 * getMidleProductUrl returns this array itself rather than a copy, so a caller that writes
	 * into it changes this product's URLs.
	 */
	private String[] midleProductUrl;
	/**
	 * price, promotionPrice and maketPrice are independent boxed Doubles; nothing here keeps the
	 * promotion price below the others, and any of them may be null.
	 */
	private Double price;
	private Double promotionPrice;
	private Double maketPrice;
	private Integer shoppingCount;
	/**
	 * The flags use mixed types: canBuy is a Boolean, isPrinevo, hasGift, hasRedemption and
	 * isSoldOut are Integers, and hasCash is a String, so each must be tested by its own type.
	 */
	private Boolean canBuy;
	private Integer score;
	private Integer experienceCount;
	private Integer isPrinevo;
	private Integer hasGift;
	private Integer hasRedemption;
	private String hasCash;
	private Integer isSoldOut;
	private Integer stockNumber;
	private String stockDesc;
	/**
	 * totalQuantityLimit is a String, so it has to be parsed before any numeric comparison with a
	 * buy quantity.
	 */
	private String totalQuantityLimit;
	private String description;
	private ProductRatingVO rating;

	public Long getProductId() {
		return productId;
	}

	public void setProductId(Long productId) {
		this.productId = productId;
	}

	public Long getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}

	public String getMiniDefaultProductUrl() {
		return miniDefaultProductUrl;
	}

	public void setMiniDefaultProductUrl(String miniDefaultProductUrl) {
		this.miniDefaultProductUrl = miniDefaultProductUrl;
	}

	public String getMidleDefaultProductUrl() {
		return midleDefaultProductUrl;
	}

	public String[] getMidleProductUrl() {
		return midleProductUrl;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getPromotionPrice() {
		return promotionPrice;
	}

	public void setPromotionPrice(Double promotionPrice) {
		this.promotionPrice = promotionPrice;
	}

	public Double getMaketPrice() {
		return maketPrice;
	}

	public void setMaketPrice(Double maketPrice) {
		this.maketPrice = maketPrice;
	}

	public Integer getShoppingCount() {
		return shoppingCount;
	}

	public void setShoppingCount(Integer shoppingCount) {
		this.shoppingCount = shoppingCount;
	}

	public Boolean getCanBuy() {
		return canBuy;
	}

	public void setCanBuy(Boolean canBuy) {
		this.canBuy = canBuy;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public Integer getExperienceCount() {
		return experienceCount;
	}

	public void setExperienceCount(Integer experienceCount) {
		this.experienceCount = experienceCount;
	}

	public Integer getIsPrinevo() {
		return isPrinevo;
	}

	public void setIsPrinevo(Integer isPrinevo) {
		this.isPrinevo = isPrinevo;
	}

	public Integer getHasGift() {
		return hasGift;
	}

	public void setHasGift(Integer hasGift) {
		this.hasGift = hasGift;
	}

	public Integer getHasRedemption() {
		return hasRedemption;
	}

	public void setHasRedemption(Integer hasRedemption) {
		this.hasRedemption = hasRedemption;
	}

	public String getHasCash() {
		return hasCash;
	}

	public void setHasCash(String hasCash) {
		this.hasCash = hasCash;
	}

	public Integer getIsSoldOut() {
		return isSoldOut;
	}

	public Integer getStockNumber() {
		return stockNumber;
	}

	public String getStockDesc() {
		return stockDesc;
	}

	public String getTotalQuantityLimit() {
		return totalQuantityLimit;
	}

	public String getDescription() {
		return description;
	}

	public ProductRatingVO getRating() {
		return rating;
	}

}
