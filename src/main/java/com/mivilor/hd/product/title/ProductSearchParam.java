/*
 * Collects the parameters of a product search request: trader, province, merchant type, a
 * SearchParameterVO of filters and sort, and the page position. The constructor reads the trader
 * from DBHelper and the province from User only once, so an existing instance does not pick up
 * later changes there. The clear methods reset different subsets before a new search. backupVo and
 * recoveryVo save and restore the filter object around a temporary change.
 */
package com.mivilor.hd.product.title;

import com.mivilor.net.DBHelper;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.bussiness.Trader;
import com.prinevo.mobile.vo.search.SearchParameterVO;

public class ProductSearchParam {
    public static final int MERCHANT_TYPE_ALL = 0;
    public static final int MERCHANT_TYPE_MALL = 1;
    public static final int MERCHANT_TYPE_STORE = 2;
    public Long provinceId;
    public Long unKnow = 1L;
    public int merchantType;
    public SearchParameterVO vo;
    public SearchParameterVO voBak;
    public int currentPage = 1;
    /**
     * 36 products per request; HDProductTitleActivity compares the collected count with the server
     * total to know when paging ends.
     */
    public int pageSize = 36;
    public Trader trader;

    public ProductSearchParam() {
        trader = DBHelper.getTrader();
        provinceId = User.provinceId;
        merchantType = MERCHANT_TYPE_ALL;
        vo = new SearchParameterVO();
        vo.setBrandId(0L);
        vo.setAttributes("");
        vo.setPriceRange("");
        vo.setFilter("0");
        vo.setSortType(0);
        vo.setCategoryId(0L);
    }

    /**
     * Keeps the category, filter and sort type, and resets the page to 1. Unlike
     * clearParamsWithOutCategoryId, the sort type stays.
     */
    public void clearParams() {
        merchantType = MERCHANT_TYPE_ALL;
        vo.setBrandId(0L);
        vo.setPriceRange("");
        vo.setAttributes("");
        vo.setKeyword("");
        currentPage = 1;
    }

    /**
     * 清空所有参数，包括一级分类的id
     */
    public void clearParamsAll() {
        // The filter value is not reset here, nor by the other two clear methods.
        merchantType = MERCHANT_TYPE_ALL;
        vo.setBrandId(0L);
        vo.setPriceRange("");
        vo.setAttributes("");
        vo.setKeyword("");
        vo.setCategoryId(0L);
        vo.setSortType(0);
        currentPage = 1;
    }

    /**
     * 清空分类id以外的参数，并重置页码
     */
    public void clearParamsWithOutCategoryId() {
        // Same as clearParamsAll except that the category id stays.
        merchantType = MERCHANT_TYPE_ALL;
        vo.setBrandId(0L);
        vo.setPriceRange("");
        vo.setAttributes("");
        vo.setKeyword("");
        vo.setSortType(0);
        currentPage = 1;
    }

    public void setSPKeyword(String keyword) {
        vo.setKeyword(keyword);
    }

    public void setSPCategoryId(long categoryId) {
        vo.setCategoryId(categoryId);
    }

    public void setSPBrandId(long brandId) {
        vo.setBrandId(brandId);
    }

    public void setSPAttributes(String attributes) {
        vo.setAttributes(attributes);
    }

    public void setSPPriceRange(String priceRange) {
        vo.setPriceRange(priceRange);
    }

    public void setSPFilter(String filter) {
        vo.setFilter(filter);
    }

    public void setSPSortType(int sortType) {
        vo.setSortType(sortType);
    }

    /*
     * 备份vo数据
     */
    public void backupVo(){
    	// A new SearchParameterVO receives each field of vo, so the backup is a separate object.
    	// merchantType and currentPage live outside vo and are not saved.
    	voBak = new SearchParameterVO();
    	voBak.setAttributes(vo.getAttributes());
    	voBak.setBrandId(vo.getBrandId());
    	voBak.setCategoryId(vo.getCategoryId());
    	voBak.setFilter(vo.getFilter());
    	voBak.setKeyword(vo.getKeyword());
    	voBak.setPriceRange(vo.getPriceRange());
    	voBak.setPromotionId(vo.getPromotionId());
    	voBak.setPromotionLevelId(vo.getPromotionLevelId());
    	voBak.setSortType(vo.getSortType());
    }
    
    /*
     * 恢复vo数据
     */
    public void recoveryVo(){
    	// Without a backup nothing changes. voBak is cleared after restoring, so each backup can
    	// be restored only once.
    	if (voBak == null) return;
    	vo.setAttributes(voBak.getAttributes());
    	vo.setBrandId(voBak.getBrandId());
    	vo.setCategoryId(voBak.getCategoryId());
    	vo.setFilter(voBak.getFilter());
    	vo.setKeyword(voBak.getKeyword());
    	vo.setPriceRange(voBak.getPriceRange());
    	vo.setPromotionId(voBak.getPromotionId());
    	vo.setPromotionLevelId(voBak.getPromotionLevelId());
    	vo.setSortType(voBak.getSortType());
    	voBak = null;
    }
}
