/*
 * Mutable bag of search criteria that callers fill through setters and read back through getters;
 * no method checks or transforms a value. Every field is a reference type, so a criterion never
 * set reads as null, which keeps "not given" apart from a zero id or sort type. Category and brand
 * ids are Longs while both promotion ids are Strings, so callers must convert accordingly.
 */
package com.prinevo.mobile.vo.search;

import java.io.Serializable;

public class SearchParameterVO implements Serializable {

	private static final long serialVersionUID = 8648019870353833415L;

	private String keyword;
	private Long categoryId;
	private Long brandId;
	/**
	 * Attributes, price range and filter are held as raw strings; their format is whatever the
	 * caller writes, as nothing here parses them.
	 */
	private String attributes;
	private String priceRange;
	private String filter;
	/**
	 * Boxed Integer: an unset sort type is null, not 0.
	 */
	private Integer sortType;
	private String promotionId;
	private String promotionLevelId;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public Long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	public Long getBrandId() {
		return brandId;
	}

	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}

	public String getAttributes() {
		return attributes;
	}

	public void setAttributes(String attributes) {
		this.attributes = attributes;
	}

	public String getPriceRange() {
		return priceRange;
	}

	public void setPriceRange(String priceRange) {
		this.priceRange = priceRange;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public Integer getSortType() {
		return sortType;
	}

	public void setSortType(Integer sortType) {
		this.sortType = sortType;
	}

	public String getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}

	public String getPromotionLevelId() {
		return promotionLevelId;
	}

	public void setPromotionLevelId(String promotionLevelId) {
		this.promotionLevelId = promotionLevelId;
	}

}
