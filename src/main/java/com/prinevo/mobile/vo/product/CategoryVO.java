/*
 * Serializable category node with an id, a name and a picture URL, plus a list of child CategoryVO
 * nodes, so categories form a tree; all fields are read-only here.
 */
package com.prinevo.mobile.vo.product;

import java.io.Serializable;
import java.util.List;

public class CategoryVO implements Serializable {

	private static final long serialVersionUID = -8216366888081188849L;

	private Long id;
	private String categoryName;
	private String categoryPicUrl;
	private List<CategoryVO> childCategoryVOList;

	public Long getId() {
		return id;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCategoryPicUrl() {
		return categoryPicUrl;
	}

	public List<CategoryVO> getChildCategoryVOList() {
		return childCategoryVOList;
	}

}
