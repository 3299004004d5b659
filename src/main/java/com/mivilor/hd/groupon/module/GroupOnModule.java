package com.mivilor.hd.groupon.module;

import com.prinevo.mobile.vo.groupon.GrouponVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide state the group-buy screens share, created on first use from the UI thread.
 */
public class GroupOnModule {
    private static GroupOnModule instance;

    /** The deals of the category shown, in grid order. */
    public List<GrouponVO> grouponList = new ArrayList<GrouponVO>();
    /** The deal tapped, read by the detail screen. */
    public GrouponVO currentSelectGrouponVO;
    /** The category tab selected (-1: all). */
    public Long titleSortId;
    /** The area of the user's province. */
    public Long grouponAreaId;
    /** Deals already loaded, per category id. */
    public Map<Long, List<GrouponVO>> tmpHashMap = new HashMap<Long, List<GrouponVO>>();
    /** Page reached, per category id. */
    public Map<Long, Integer> tmpPage = new HashMap<Long, Integer>();
    /** The sort choices of the sort popup: "fullName", "shortName" and "flag" ("1": chosen). */
    public List<HashMap<String, String>> sortList = new ArrayList<HashMap<String, String>>();

    private GroupOnModule() {
    }

    public static GroupOnModule getInstance() {
        if (instance == null) {
            instance = new GroupOnModule();
        }
        return instance;
    }
}
