/*
 * Static state for the home screen, read and written directly by other classes. It holds the root
 * category page, a per-id cache of category pages, and the chosen category objects, ids and names
 * for three levels. It also holds the current province and the selected hot-point items.
 */
package com.mivilor.hd.home.module;

import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.product.CategoryVO;
import com.prinevo.mobile.vo.promotion.HotPointNewVO;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class HDHomeModule {
	public static Page<CategoryVO> rootPageList;
	/**
	 * Values are soft references, so the garbage collector may clear a cached page under memory
	 * pressure; a key that is present can still yield a null page from get().
	 */
	public static Map<Long, SoftReference<Page<CategoryVO>>> categoryCache = new HashMap<Long, SoftReference<Page<CategoryVO>>>();
	public static int chooseListViewOnePosition;
	public static CategoryVO firstVo;
	public static CategoryVO secondVo;
	public static CategoryVO threeVo;
	public static String FLUSH_HOT_IMG="home_modle_flush_hot_img";

	public static String provinceName = "上海";
	public static String provinceId = "1";
	//用于保存当前一级品类的id
	public static long oneCategoryID=0;
	public static long twoCategoryID=0;
	public static long threeCategoryID=0;
	//用于保存当前一级品类的名称
	public static String oneCategoryName="";
	public static String twoCategoryName="";
	public static String threeCategoryName="";
	

    public static HotPointNewVO selectHotPointNewVO1;
    public static HotPointNewVO selectHotPointNewVO2;
    public static HotPointNewVO selectedHotPointNewVO=null;
}
