/*
 * Pairs a keyword with its result count; the count is a boxed Long, so an unset count reads as
 * null rather than zero.
 */
package com.prinevo.mobile.vo.search;

import java.io.Serializable;

public class SearchKeywordVO implements Serializable {

	private static final long serialVersionUID = -3105114648952906267L;

	private String keyword;
	private Long resultCount;

	public String getKeyword() {
		return keyword;
	}

	public Long getResultCount() {
		return resultCount;
	}

}
