/*
 * Serializable invoice with a title, content and amount. Title and content can be set, but amount
 * has only a getter, so it cannot be changed through this class.
 */
package com.prinevo.mobile.vo.order;

import java.io.Serializable;

public class InvoiceVO implements Serializable {

	private static final long serialVersionUID = 816219018207037413L;

	private String title;
	private String content;
	private Double amount;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Double getAmount() {
		return amount;
	}

}
