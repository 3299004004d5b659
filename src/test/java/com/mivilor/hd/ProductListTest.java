/*
 * Checks the product list screens against the test shop server. openCategory starts home, waits
 * for the category slider to list the server's three first-level entries, taps 食品饮料 and then a
 * lower-level label, and follows the HDProductGridViewActivity that tap starts. ids reads the
 * product ids of an adapter view in adapter order, and most assertions compare those lists. The
 * tests drive price sort, the filter popup (its rows list and the value list filled from
 * HDTitleModule's mFacetList), the category popup, paging by scroll, and a hot topic opened from
 * home.
 */
package com.mivilor.hd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.mivilor.hd.home.HDHomeActivity;
import com.mivilor.hd.home.HotImageView;
import com.mivilor.hd.product.HDProductGridViewActivity;
import com.mivilor.hd.product.HDProductHotActivity;
import com.mivilor.hd.product.title.module.HDTitleModule;
import com.prinevo.mobile.vo.product.ProductVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Product lists: a category from home's slider, its sort, filter and paging, and a hot topic. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductListTest extends ShopTestCase {

    @Test
    public void categoryListsExactlyItsProducts() {
        HDProductGridViewActivity grid = openCategory("坚果炒货");
        // The list is compared in order, so both extra and missing products and a changed server
        // order fail it.
        assertEquals(Arrays.asList(1004L, 1005L, 1006L), ids(grid(grid)));
    }

    @Test
    public void priceSortOrdersThemAndALaterListIsUnsorted() {
        HDProductGridViewActivity grid = openCategory("坚果炒货");
        View price = grid.findViewById(R.id.hd_product_sort_price_tv);
        price.performClick();
        // The first tap orders by price one way and the second reverses it; each wait ends when
        // the grid shows the expected order.
        waitFor("price up", () -> ids(grid(grid)).equals(Arrays.asList(1006L, 1005L, 1004L)));
        price.performClick();
        waitFor("price down", () -> ids(grid(grid)).equals(Arrays.asList(1004L, 1005L, 1006L)));
        // The grid is finished before the next list is opened from home.
        grid.finish();
        // the next list shows 默认 again, so it comes in the server's order, not by price (1002 first)
        assertEquals(Long.valueOf(1001), ids(grid(openCategory("饼干糕点"))).get(0));
    }

    @Test
    public void brandFilterNarrowsThemAndResetClearsIt() {
        HDProductGridViewActivity grid = openCategory("坚果炒货");
        // The choose button opens the filter popup, which popup() returns as the latest one.
        grid.findViewById(R.id.hd_product_choose_btn).performClick();
        View pop = popup().getContentView();
        ListView rows = (ListView) pop.findViewById(R.id.hd_product_pop_chooseOne_listView);
        // More than one row must have loaded because row 1 is clicked.
        waitFor("the filter rows", () -> rows.getAdapter().getCount() > 1);
        // Clicking row 1 fills mFacetList with that row's values, which the second list shows.
        shadowOf(rows).performItemClick(1);
        List<HashMap<String, Object>> brands = HDTitleModule.getInstance().mFacetList;
        // Finds 栖谷's position by name; if no entry had that name, get would run past the end and
        // throw.
        int brand = 0;
        while (!"栖谷".equals(brands.get(brand).get("name"))) {
            brand++;
        }
        shadowOf((ListView) pop.findViewById(R.id.hd_product_pop_chooseTwo_listView)).performItemClick(brand);
        // The brand keeps 1004 and 1005; reset brings back all three.
        waitFor("the brand's products", () -> ids(grid(grid)).equals(Arrays.asList(1004L, 1005L)));
        pop.findViewById(R.id.hd_product_choosepop_reset).performClick();
        waitFor("all products again", () -> ids(grid(grid)).equals(Arrays.asList(1004L, 1005L, 1006L)));
    }

    /** 规格, then 口味, then 规格 again: the values and the choice are 规格's. */
    @Test
    public void attributeRowReopenedAfterAnotherShowsItsOwnValues() {
        HDProductGridViewActivity grid = openCategory("坚果炒货");
        grid.findViewById(R.id.hd_product_choose_btn).performClick();
        View pop = popup().getContentView();
        ListView rows = (ListView) pop.findViewById(R.id.hd_product_pop_chooseOne_listView);
        // More than four rows must have loaded because row 4 is clicked.
        waitFor("the filter rows", () -> rows.getAdapter().getCount() > 4);
        for (int row : new int[] {3, 4, 3}) {
            shadowOf(rows).performItemClick(row);
            if (row == 4) {
                // After row 4 the back button returns to the rows list, so row 3 can be clicked
                // again.
                pop.findViewById(R.id.hd_product_choosepop_back).performClick();
            }
        }
        // Position 1 showing 家庭装 proves mFacetList holds row 3's values again, not row 4's.
        assertEquals("家庭装", HDTitleModule.getInstance().mFacetList.get(1).get("name"));
        shadowOf((ListView) pop.findViewById(R.id.hd_product_pop_chooseTwo_listView)).performItemClick(0);
        // The first value leaves only product 1005.
        waitFor("the 小包装 products", () -> ids(grid(grid)).equals(Arrays.asList(1005L)));
    }

    /** A second-level category picked after another: its nested list is empty until its own children come. */
    @Test
    public void nestedCategoryListIsEmptiedUntilItsChildrenCome() {
        HDProductGridViewActivity grid = openCategory("坚果炒货");
        // The category button opens the popup with a second-level list and a nested list beside
        // it.
        grid.findViewById(R.id.hd_product_onecategory_btn).performClick();
        View pop = popup().getContentView();
        ListView level2 = (ListView) pop.findViewById(R.id.pro_pop_listView_level_2);
        ListView nested = (ListView) pop.findViewById(R.id.pro_pop_listView_level_2_3);
        waitFor("the second level", () -> level2.getAdapter() != null && level2.getAdapter().getCount() == 2);
        shadowOf(level2).performItemClick(0);
        // The first entry's two children must have arrived before switching to the second entry.
        waitFor("休闲零食's children", () -> nested.getAdapter() != null && nested.getAdapter().getCount() == 2);
        shadowOf(level2).performItemClick(1);
        // Checked right after the click, before any reply: the nested list is already empty
        // instead of still showing the first entry's children.
        assertEquals(0, nested.getAdapter().getCount());
        waitFor("饮料冲调's children", () -> nested.getAdapter().getCount() == 2);
        shadowOf(nested).performItemClick(1);
        // Picking the second child narrows the grid to 1203 and 1204.
        waitFor("咖啡's products", () -> ids(grid(grid)).equals(Arrays.asList(1203L, 1204L)));
    }

    @Test
    public void nextPageAppends() {
        HDProductGridViewActivity grid = openCategory("饼干糕点");
        GridView view = grid(grid);
        // The first page of 饼干糕点 holds 36 products.
        assertEquals(36, view.getAdapter().getCount());
        view.smoothScrollToPosition(35);
        // Scrolling to the last position loads the next page; 37 means one more product was added
        // to the 36.
        waitFor("the next page", () -> view.getAdapter().getCount() == 37);
        // 1001 is still first, so the page was appended rather than replacing the list.
        assertEquals(Long.valueOf(1001), ids(view).get(0));
    }

    @Test
    public void hotTopicListsItsColumnsProducts() {
        HDHomeActivity home = start(HDHomeActivity.class);
        View root = home.getWindow().getDecorView();
        // The first HotImageView in the tree is the topic opened; it appears once home's hot
        // topics load.
        waitFor("hot topics", () -> find(root, v -> v instanceof HotImageView) != null);
        find(root, v -> v instanceof HotImageView).performClick();
        HDProductHotActivity hot = follow(home, HDProductHotActivity.class);
        GridView view = (GridView) hot.findViewById(R.id.hd_product_hot_gridview);
        waitFor("the topic's products", () -> view.getAdapter().getCount() == 10);
        // The topic's ten products come in this order, across two categories.
        assertEquals(Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1201L, 1202L, 1203L, 1204L), ids(view));
    }

    /** From home's slider: 食品饮料, then the given second- or third-level label. */
    private HDProductGridViewActivity openCategory(String label) {
        HDHomeActivity home = start(HDHomeActivity.class);
        // Both are needed: the slider must exist and must already show the 食品饮料 label.
        waitFor("the categories", () -> slider(home) != null && text(home, "食品饮料") != null);
        // The click goes to the position of the label's view, not a fixed index.
        shadowOf(slider(home)).performItemClick(slider(home).getPositionForView(text(home, "食品饮料")));
        // The lower-level label appears only after the 食品饮料 click loads its children.
        waitFor(label, () -> text(home, label) != null);
        text(home, label).performClick();
        HDProductGridViewActivity grid = follow(home, HDProductGridViewActivity.class);
        waitFor("the products", () -> grid(grid).getAdapter().getCount() > 0);
        return grid;
    }

    private static List<Long> ids(AdapterView<?> view) {
        List<Long> ids = new ArrayList<Long>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Every item is cast to ProductVO; any other item type would throw ClassCastException.
            ids.add(((ProductVO) view.getAdapter().getItem(i)).getProductId());
        }
        return ids;
    }
}
