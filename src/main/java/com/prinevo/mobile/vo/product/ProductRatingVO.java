/*
 * Serializable rating summary with good, middle and bad rating values, a total review count and a
 * list of ProductExperienceVO entries. Nothing here limits that list to five entries or ties the
 * count to its length; ProductVO carries one as rating.
 */
package com.prinevo.mobile.vo.product;

import java.io.Serializable;
import java.util.List;

public class ProductRatingVO implements Serializable {

	private static final long serialVersionUID = 6073308456773360141L;

	private Double goodRating;
	private Double middleRating;
	private Double badRating;
	private Integer totalExperiencesCount;
	private List<ProductExperienceVO> top5Experience;

	public Double getGoodRating() {
		return goodRating;
	}

	public Double getMiddleRating() {
		return middleRating;
	}

	public Double getBadRating() {
		return badRating;
	}

	public Integer getTotalExperiencesCount() {
		return totalExperiencesCount;
	}

	public List<ProductExperienceVO> getTop5Experience() {
		return top5Experience;
	}

}
