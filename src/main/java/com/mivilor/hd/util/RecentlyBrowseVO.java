/*
 * Holds one recently viewed entry: the product itself and the group-buy fields that go with it.
 * The fields are plain ints and longs with no checks, so any value that was never set reads back
 * as 0.
 */
package com.mivilor.hd.util;

import com.prinevo.mobile.vo.product.ProductVO;

/**
 * A recently viewed product as RecentlyBrowseUtil reads it back; the group-buy fields are set
 * when it was a group-buy deal (groupon 1).
 */
public class RecentlyBrowseVO {
    private ProductVO productVO;
    /**
     * An int flag rather than a boolean, so isGroupon() returns the stored number and callers
     * compare it with 1.
     */
    private int groupon;
    private int isPhoneExclusive;
    private int peopleNumber;
    /**
     * Meaningful only when groupon is 1; it stays 0 if never set.
     */
    private long grouponId;
    private int categoryId;
    private long areaId;

    public ProductVO getProductVO() {
        return productVO;
    }

    public void setProductVO(ProductVO productVO) {
        this.productVO = productVO;
    }

    /** 0: a product, 1: a group-buy deal. */
    public int isGroupon() {
        return groupon;
    }

    public void setGroupon(int groupon) {
        this.groupon = groupon;
    }

    public int getIsPhoneExclusive() {
        return isPhoneExclusive;
    }

    public void setIsPhoneExclusive(int isPhoneExclusive) {
        this.isPhoneExclusive = isPhoneExclusive;
    }

    public int getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public long getGrouponId() {
        return grouponId;
    }

    public void setGrouponId(long grouponId) {
        this.grouponId = grouponId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }
}
