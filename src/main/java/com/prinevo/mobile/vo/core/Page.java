/*
 * Serializable generic page of results: the items for one page, a total size and the current page
 * number, all read-only here and possibly null.
 */
package com.prinevo.mobile.vo.core;

import java.io.Serializable;
import java.util.List;

public class Page<T> implements Serializable {

	private static final long serialVersionUID = 6240604909541861548L;

	private List<T> objList;
	private Integer totalSize;
	private Integer currentPage;

	public List<T> getObjList() {
		return objList;
	}

	public Integer getTotalSize() {
		return totalSize;
	}

	public Integer getCurrentPage() {
		return currentPage;
	}

}
