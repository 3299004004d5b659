/*
 * Opens the group-buy screen from the home screen's entry for a chosen province and checks what
 * its grid shows. openList is the required first step of every test: it stores the screen and its
 * inner grid in fields that names and the assertions then read. It waits for the first cells
 * before any test goes on. The tests cover the area's list, a category tab, price sorting, paging
 * on a fling and opening a detail, including a mall group-buy and the recently-browsed entry that
 * opening leaves behind.
 */
package com.mivilor.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivilor.hd.center.HDRecentlyBrowseActivity;
import com.mivilor.hd.groupon.GroupOnActivity;
import com.mivilor.hd.groupon.GroupOnDetailActivity;
import com.mivilor.hd.groupon.module.GroupOnModule;
import com.mivilor.hd.home.HDHomeActivity;
import com.mivilor.hd.product.detail.HDProductDetailActivity;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.main.Config;
import com.mivilor.main.view.PullToRefreshGridView;
import com.prinevo.mobile.vo.groupon.GrouponVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Group-buy list, tabs, sort and detail from the home screen's entry; 上海 (1) is area 1, 北京 (2) area 2 (data file). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupOnTest extends ShopTestCase {

    /**
     * Set by openList; null until a test calls it.
     */
    private GroupOnActivity list;
    /**
     * The GridView inside the pull-to-refresh wrapper; child and item counts are taken from it,
     * not from the wrapper.
     */
    private GridView grid;

    private void openList(long provinceId) {
        GroupOnModule.getInstance().grouponList = new ArrayList<GrouponVO>(); // it outlives screens: wait for this one's answer
        HDHomeActivity home = start(HDHomeActivity.class);
        // The province is saved before the entry is tapped, so the list is requested for that
        // area.
        home.saveNewProvice(provinceId);
        home.findViewById(R.id.hd_home_groupon_btn).performClick();
        list = follow(home, GroupOnActivity.class);
        grid = ((PullToRefreshGridView) list.findViewById(R.id.hd_groupon_gridview)).getRefreshableView();
        // Cells exist only after the reply is bound and laid out, so child counts are zero until
        // then.
        waitFor("the group-buys", () -> grid.getChildCount() > 0);
    }

    /** Names of the cells the grid shows, in order. */
    private List<String> names() {
        // The pause lets pending rebinding reach the views before they are read. Callers that poll
        // names inside waitFor rely on this.
        settle(200);
        List<String> names = new ArrayList<String>();
        // Only cells currently laid out are read, not every item in the adapter, so long lists
        // give just their visible part.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(text(grid.getChildAt(i), R.id.hd_groupon_item_name_tv));
        }
        return names;
    }

    @Test
    public void listShowsAreaGroupBuysAndTabShowsItsCategory() {
        openList(2);
        assertEquals(Arrays.asList("黄油曲奇团购", "洗衣液囤货团"), names());
        TextView price = (TextView) grid.getChildAt(0).findViewById(R.id.hd_groupon_item_price);
        assertEquals("￥7.9", price.getText().toString());
        snapshot(list, "groupon-list");

        ViewGroup tabs = (ViewGroup) list.findViewById(R.id.hd_groupon_title_linear);
        assertEquals("全部团购", ((TextView) tabs.getChildAt(0)).getText().toString());
        // Tab 0 is the all-group-buys tab; tab 2 is the 家居 category, which in area 2 holds one of
        // the two group-buys.
        assertEquals("家居", ((TextView) tabs.getChildAt(2)).getText().toString());
        tabs.getChildAt(2).performClick();
        waitFor("the tab's list", () -> grid.getChildCount() == 1);
        assertEquals(Arrays.asList("洗衣液囤货团"), names());
    }

    @Test
    public void priceSortOrdersList() {
        openList(1);
        list.mHdCommonTitleSort.performClick();
        ListView sorts = (ListView) popup().getContentView().findViewById(R.id.hd_groupon_sort_pop_lv);
        // Position 2 in the sort popup is the price sort, as the title label checked next
        // confirms.
        shadowOf(sorts).performItemClick(2);
        assertEquals("价格", list.mHdCommonTitleSort.getText().toString());
        // The sort takes a new server reply, so the wait polls until 苏打饼干早餐团 reaches index 1, and
        // only then compares the first three names.
        waitFor("the sorted list", () -> names().indexOf("苏打饼干早餐团") == 1);
        assertEquals(Arrays.asList("薄脆小份团", "苏打饼干早餐团", "茉莉绿茶尝鲜团"), names().subList(0, 3));
    }

    /** 上海 has more than a page (21); a fling to the end loads the rest. */
    @Test
    public void scrollingToEndLoadsNextPage() {
        openList(1);
        // getCount is the adapter's count, so 21 is the whole first page, not only the visible
        // cells.
        assertEquals(21, grid.getCount());
        grid.fling(50000);
        // The fling scrolls past the last row, and the second page adds two items: 21 + 2 = 23.
        waitFor("the second page", () -> grid.getCount() == 23);
    }

    /** A mall group-buy (site type 2) opens at the mall's address and shows the mall label. */
    @Test
    public void mallGroupBuyOpensMallAddress() {
        // The mall address is a static setting, so pointing it at the test server changes the host
        // for the rest of this test process.
        Config.THE_MALL_WAPSERVLET_IP = "localhost:" + server.port();
        openList(1);
        int i = names().indexOf("原味瓜子商城团");
        // Finds the mall group-buy by name and clicks it at that position, so the test does not
        // depend on its place in the grid.
        grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
        GroupOnDetailActivity detail = follow(list, GroupOnDetailActivity.class);
        WebView web = (WebView) detail.findViewById(R.id.hd_groupon_detail_webview);
        assertEquals("http://localhost:" + server.port() + "/mw/groupdetail/13/1_40", shadowOf(web).getLastLoadedUrl());
        assertTrue(detail.findViewById(R.id.hd_groupon_detail_mallicon_layout).isShown());
    }

    @Test
    public void tapOpensDetailOfThatGroupBuy() {
        openList(2);
        View cell = grid.getChildAt(1);
        grid.performItemClick(cell, 1, grid.getItemIdAtPosition(1));
        GroupOnDetailActivity detail = follow(list, GroupOnDetailActivity.class);
        WebView web = (WebView) detail.findViewById(R.id.hd_groupon_detail_webview);
        assertEquals("http://127.0.0.1:" + server.port() + "/mw/groupdetail/5/2_40", shadowOf(web).getLastLoadedUrl());

        // the opened group-buy is kept in recently browsed, and a tap there opens its product
        HDRecentlyBrowseActivity recent = start(HDRecentlyBrowseActivity.class);
        GridView browsed = (GridView) recent.findViewById(R.id.hd_recently_browse_gridview);
        settle(300);
        // The product id comes from the group-buy the module recorded as selected by the tap, and
        // the browsed grid's item id must match it.
        Long productId = GroupOnModule.getInstance().currentSelectGrouponVO.getProductVO().getProductId();
        assertEquals(productId, Long.valueOf(browsed.getItemIdAtPosition(0)));
        shadowOf(browsed).performItemClick(0);
        follow(recent, HDProductDetailActivity.class);
        assertEquals(productId, HDProductModule.getInstance().view1SelectProductVO.getProductId());
    }
}
