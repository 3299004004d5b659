/*
 * Keeps state shared by the product-title screens in one lazily created instance with public,
 * mutable fields. These hold lists of row maps that the list adapters read by reference, plus the
 * brand, price and attribute search VOs. Adapters keep the list object they saw when built, so
 * filling or clearing a list in place updates them, but replacing a list field does not.
 */
package com.mivilor.hd.product.title.module;

import com.prinevo.mobile.vo.search.SearchAttributeVO;
import com.prinevo.mobile.vo.search.SearchBrandVO;
import com.prinevo.mobile.vo.search.SearchPriceVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HDTitleModule {
    public static HDTitleModule instance;

    public static HDTitleModule getInstance() {
        // Because instance is public, setting it to null makes the next call build a fresh module
        // with empty lists.
        if (instance == null) {
            instance = new HDTitleModule();
        }
        return instance;
    }

    public List<HashMap<Object, Object>> listLevel2 = new ArrayList<HashMap<Object, Object>>();
    public List<HashMap<Object, Object>> listLevel3 = new ArrayList<HashMap<Object, Object>>();
    /**
     * Read by ChoosePopOneListViewAdapter, which expects String values under "bigChoose",
     * "smallChoose", "showRect" and "yes".
     */
    public List<HashMap<String, String>> chooseList = new ArrayList<HashMap<String, String>>();

    public List<HashMap<String, Object>> brandVOList = new ArrayList<HashMap<String, Object>>();
    public List<HashMap<String, Object>> priceVOList = new ArrayList<HashMap<String, Object>>();
    public List<HashMap<String, Object>> otherList = new ArrayList<HashMap<String, Object>>();
    /**
     * Read by ChoosePopTwoListViewAdapter, which calls toString on the values under "name" and
     * "icon".
     */
    public List<HashMap<String, Object>> mFacetList = new ArrayList<HashMap<String, Object>>();

    public SearchBrandVO brandVO;
    public SearchPriceVO priceVO;
    public List<SearchAttributeVO> attributeVO;


}
