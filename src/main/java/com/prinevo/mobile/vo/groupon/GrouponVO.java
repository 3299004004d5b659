/*
 * Serializable group-buy entry with an id, a name, an image URL, a price, a discount, a people
 * count and a site type, plus a nested ProductVO. All fields are read-only through getters and the
 * boxed numbers may be null; nothing here relates price to discount or to the nested product's
 * prices.
 */
package com.prinevo.mobile.vo.groupon;

import com.prinevo.mobile.vo.product.ProductVO;

import java.io.Serializable;

public class GrouponVO implements Serializable {

	private static final long serialVersionUID = 51256826478018376L;

	private Long id;
	private String name;
	private String middleImageUrl;
	private Double price;
	private Double discount;
	private Integer peopleNumber;
	private Integer siteType;
	private ProductVO productVO;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMiddleImageUrl() {
		return middleImageUrl;
	}

	public Double getPrice() {
		return price;
	}

	public Double getDiscount() {
		return discount;
	}

	public Integer getPeopleNumber() {
		return peopleNumber;
	}

	public Integer getSiteType() {
		return siteType;
	}

	public ProductVO getProductVO() {
		return productVO;
	}

}
