/*
 * Runs three title-bar scenarios against the shop activities, using helpers inherited from
 * ShopTestCase. search types into the title field of the activity it is given, clicks the button
 * and follows to the product grid that opens. It then waits for a fixed result-count text, so it
 * only suits keywords that match two products. history finds the list whose text includes the 搜索历史
 * header. Each test starts its own HDHomeActivity and waits on conditions with waitFor rather than
 * assuming the UI updates at once.
 */
package com.mivilor.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivilor.hd.home.HDHomeActivity;
import com.mivilor.hd.product.HDProductGridViewActivity;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.cart.CartItemVO;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The title bar's keyword search, province switch and cart badge. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleBarTest extends ShopTestCase {

    /** Types the keyword into the title's field and taps 搜索; returns the product grid that opens. */
    private static HDProductGridViewActivity search(MainActivity from, String keyword) {
        from.mHdCommonTitleSearchEdittext.setText(keyword);
        from.mHdCommonTitleSearchBtn.performClick();
        HDProductGridViewActivity grid = follow(from, HDProductGridViewActivity.class);
        // The awaited text is an exact count of two results; both callers search for 朗途.
        waitFor("the results of " + keyword, () -> text(grid, "总共搜索到2件商品") != null);
        return grid;
    }

    /** The history panel: the list whose header reads 搜索历史. */
    private static ListView history(Activity a) {
        return (ListView) find(a.getWindow().getDecorView(), v -> v instanceof ListView && text(v, "搜索历史") != null);
    }

    @Test
    public void typedKeywordShowsSuggestionsAndSearchIsKeptInHistory() {
        HDHomeActivity home = start(HDHomeActivity.class);
        // Hot keywords are awaited only after focus is requested, so the panel is expected to open
        // on focus rather than on start.
        home.mHdCommonTitleSearchEdittext.requestFocus();
        waitFor("the hot keywords", () -> text(home, "电水壶") != null);
        home.mHdCommonTitleSearchEdittext.setText("朗途");
        waitFor("the suggestions", () -> text(home, "约2条商品") != null);
        // Finding the suggestion text does not mean it is visible, so the UI is given time to
        // settle before shown() is checked.
        settle(500);
        assertTrue(shown(text(home, "约2条商品")));
        HDProductGridViewActivity grid = search(home, "朗途");
        assertNotNull(text(grid, "朗途 冷萃咖啡 12杯"));

        // A fresh activity checks that the search history outlives the activity that made it; the
        // one search made is expected as the second of two rows.
        HDHomeActivity again = start(HDHomeActivity.class);
        again.mHdCommonTitleSearchEdittext.requestFocus();
        assertEquals(2, history(again).getCount());
        assertEquals("朗途", history(again).getItemAtPosition(1));
    }

    @Test
    public void provinceSwitchLoggedOutRepricesLocalCart() {
        HDHomeActivity home = start(HDHomeActivity.class);
        // Logged out, the item goes only into the device-side cart, priced locally at 1.0 with
        // quantity 2.
        CartItemVO item = new CartItemVO();
        item.setProduct(product(1003L, "澄川 苏打饼干 100g", 1.0));
        item.setBuyQuantity(2);
        home.localCartUtil.addLocalCart(item);

        home.mHdCommonTitleLocationText.performClick();
        text(popup().getContentView(), "北京").performClick();
        waitFor("the new province", () -> "北京".equals(home.mHdCommonTitleLocationText.getText().toString()));
        assertEquals(2, User.provinceId);
        assertEquals(2, home.sp.getLong("province", 0));
        // The 1.0 set above must be replaced by 4.5, so switching province refreshes the local
        // cart's product data.
        assertEquals(Double.valueOf(4.5), home.localCartUtil.getLocalCart().get(0).getProduct().getPrice());
        // The badge shows the summed quantity, 2, even though the cart holds one line.
        assertEquals("2", text(home, R.id.hd_common_title_cart_count_textvie));
    }

    @Test
    public void badgeFollowsAddToCart() {
        HDHomeActivity home = start(HDHomeActivity.class);
        HDProductGridViewActivity grid = search(home, "朗途");
        TextView badge = (TextView) grid.findViewById(R.id.hd_common_title_cart_count_textvie);
        // With an empty cart the badge starts hidden.
        assertEquals(View.GONE, badge.getVisibility());
        GridView products = grid(grid);
        products.getChildAt(0).findViewById(R.id.product_gridView_addcart_iv).performClick();
        // A logged-out add updates the badge at once, with no wait.
        assertEquals("1", badge.getText().toString());

        loginWithPanel(grid, R.id.hd_common_title_user_btn, "123456");
        // Logging in must move the local cart to the server; an empty local cart together with a
        // token marks that as done.
        waitFor("the local cart to move to the server", () -> User.token != null && grid.localCartUtil.getLocalCart().isEmpty());
        settle(500);
        products.getChildAt(0).findViewById(R.id.product_gridView_addcart_iv).performClick();
        waitFor("the badge", () -> "2".equals(badge.getText().toString()));
        // Server total 2 is the moved item plus the one added after login.
        assertEquals(Long.valueOf(2), sessionCart().getTotalquantity());
    }
}
