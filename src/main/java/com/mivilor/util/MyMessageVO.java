/*
 * Static fields hold the latest-message state, so all code reading or writing them shares one set
 * of lists and one position.
 */
package com.mivilor.util;

import com.prinevo.mobile.vo.message.InnerMessageVO;

import java.util.List;

/**
 * 最新消息
 *
 */
public class MyMessageVO {
    // 这个存储数据库保存的数据
    public static List<InnerMessageVO> innerMessagelistVO;
    public static List<Integer> currentPositionList;// 这个数组放截取日期数据标签的位置的集合
     public static int currentPosition;// 用来存储上次跟本次的临时存储的值
}
