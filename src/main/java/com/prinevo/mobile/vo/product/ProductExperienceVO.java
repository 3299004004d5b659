/*
 * Serializable product review holding the author name, the content text, separate contentGood and
 * contentFail texts, a Double ratingLog value and a creation time. ProductRatingVO holds a list of
 * these, and all fields are getter-only and may be null.
 */
package com.prinevo.mobile.vo.product;

import java.io.Serializable;
import java.util.Date;

public class ProductExperienceVO implements Serializable {

	private static final long serialVersionUID = -3798441281528017844L;

	private String userName;
	private String content;
	private String contentGood;
	private String contentFail;
	private Double ratingLog;
	private Date createtime;

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	public String getContentGood() {
		return contentGood;
	}

	public String getContentFail() {
		return contentFail;
	}

	public Double getRatingLog() {
		return ratingLog;
	}

	public Date getCreatetime() {
		return createtime;
	}

}
