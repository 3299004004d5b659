/*
 * Static switches, shared across the process, that decide which parts of the product title screen
 * appear. display sets all five show flags from one of six preset codes, and any other code leaves
 * them unchanged.
 */
package com.mivilor.hd.product.title;

public class ProductDisplayParam {
	/**
	 * The codes are matched by equality in display's switch, not combined as bit masks.
	 */
	public static final int DISPLAY_NONE = 0x0101; //左侧导航、商品筛选、标题菜单、右侧筛选和标题都不显示
	public static final int DISPLAY_TYPE = 0x0102; // 显示左侧导航，商品筛选下拉框
	public static final int DISPLAY_TYPE_MENU = 0x0106; //显示左侧导航，商品筛选下拉框，标题菜单
	public static final int DISPLAY_NAME = 0x0104; //不显示左侧，商品筛选，显示搜索结果title
	public static final int DISPLAY_TYPE_MENU_FILTER = 0x0103; // 显示左侧导航，商品筛选下拉框，标题菜单，右侧筛选
	public static final int DISPLAY_NAME_FILTER = 0x0105; //不显示左侧，商品筛选，显示搜索结果title,右侧筛选
	
	public static boolean isFromKeywordDisplayDetail = false;
	public static boolean isLoadData = false;
	public static boolean isLoadChooseData = false;
	
	/**
	 * Set elsewhere to make the next search result replace the product list;
	 * HDProductTitleActivity.handleResult clears the list and resets this flag.
	 */
	public static boolean clearProduct = false;
	
	/**
	 * These defaults equal what DISPLAY_TYPE_MENU_FILTER sets.
	 */
	public static boolean isShowLeft = true;
	public static boolean isShowMenu = true;
	public static boolean isShowType = true;
	public static boolean isShowFilter = true;
	public static boolean isShowName = false;
	
	public static void display(int displayType){
		switch (displayType) {
		case DISPLAY_NONE:
			isShowLeft = false;
			isShowType = false;
			isShowMenu = false;
			isShowFilter = false;
			isShowName = false;
			break;
		case DISPLAY_TYPE:
			isShowLeft = true;
			isShowType = true;
			isShowMenu = false;
			isShowFilter = false;
			isShowName = false;
			break;
		case DISPLAY_TYPE_MENU:
			isShowLeft = true;
			isShowType = true;
			isShowMenu = true;
			isShowFilter = false;
			isShowName = false;
			break;
		case DISPLAY_TYPE_MENU_FILTER:
			isShowLeft = true;
			isShowType = true;
			isShowMenu = true;
			isShowFilter = true;
			isShowName = false;
			break;
		case DISPLAY_NAME:
			isShowLeft = false;
			isShowType = false;
			isShowMenu = false;
			isShowFilter = false;
			isShowName = true;
			break;
		case DISPLAY_NAME_FILTER:
			isShowLeft = false;
			isShowType = false;
			isShowMenu = false;
			isShowFilter = true;
			isShowName = true;
			break;
		}
	}

}
