/*
 * Exercises the product detail screens against the test shop server. open sets HDHomeModule's
 * category statics and HDProductModule's search parameters as a home category label would, starts
 * the category grid, clicks the wanted product and follows the detail activity the grid launched.
 * Tests then check content the server sent, cart and favourite calls (logging in through the panel
 * the favourite button opens), and a second detail panel that slides in over a dimmed background
 * for promotions and similar products. The helpers write static and singleton state, so open runs
 * at the start of each test.
 */
package com.mivilor.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.mivilor.hd.home.module.HDHomeModule;
import com.mivilor.hd.product.HDProductGridViewActivity;
import com.mivilor.hd.product.detail.HDProductDetailActivity;
import com.mivilor.hd.product.detail.MallProductDetailActivity;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.hd.product.title.ProductDisplayParam;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.cart.CartVO;
import com.prinevo.mobile.vo.product.ProductVO;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The product detail opened from a category grid, and the mall product page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductDetailTest extends ShopTestCase {

    /** Opens the category grid as a home category label does and taps the product in it. */
    private static Activity open(long categoryId, long productId, Class<? extends Activity> detail) {
        // These statics are set before the grid is started so that the activity created next sees
        // a menu-filter display with loading turned on.
        ProductDisplayParam.display(ProductDisplayParam.DISPLAY_TYPE_MENU_FILTER);
        ProductDisplayParam.isLoadData = ProductDisplayParam.isLoadChooseData = true;
        HDHomeModule.oneCategoryName = "食品饮料";
        HDHomeModule.oneCategoryID = 1;
        HDHomeModule.twoCategoryName = "休闲零食";
        HDHomeModule.twoCategoryID = 11;
        HDHomeModule.threeCategoryName = "";
        // The first two levels are fixed; only the third-level id changes between tests, with an
        // empty name.
        HDHomeModule.threeCategoryID = categoryId;
        // The category id goes in first and everything else is then cleared, leaving a search by
        // category alone.
        HDProductModule.getInstance().searchParam.setSPCategoryId(categoryId);
        HDProductModule.getInstance().searchParam.clearParamsWithOutCategoryId();
        HDProductGridViewActivity grid = start(HDProductGridViewActivity.class);
        GridView gridView = grid(grid);
        // The first page of products must arrive before the adapter can be scanned for the
        // product.
        waitFor("the grid", () -> gridView.getAdapter().getCount() > 0);
        ListAdapter items = gridView.getAdapter();
        // Every item with the id is clicked; if none matches, nothing starts and follow fails the
        // test.
        for (int i = 0; i < items.getCount(); i++) {
            if (((ProductVO) items.getItem(i)).getProductId() == productId) {
                shadowOf(gridView).performItemClick(i);
            }
        }
        return follow(grid, detail);
    }

    /** Taps favourite while logged out and logs in as test through the login panel that opens. */
    private static void logIn(Activity detail) {
        // 123456 is the demo user's password, the same one serverToken uses; the wait is on
        // User.token, which is set once the server's login reply comes.
        loginWithPanel(detail, R.id.hd_product_detail_public_detail_addtofavrate_btn, "123456");
        waitFor("login", () -> User.token != null);
    }

    /** Taps the promotion row once shown and the first product of its grid; returns the second panel once it shows that product. */
    private static View promotionInPanel(HDProductDetailActivity detail, int row, String name) {
        // The second panel is the view right after the dimmed background bg in their shared
        // parent; it is taken before the click so its name can be watched.
        ViewGroup root = (ViewGroup) detail.bg.getParent();
        View panel = root.getChildAt(root.indexOfChild(detail.bg) + 1);
        // The promotion row is only shown once the promotions have loaded.
        waitFor("the promotion row", () -> detail.findViewById(row).isShown());
        click(detail, row);
        ViewGroup promotions = (ViewGroup) detail.findViewById(R.id.hd_product_detail_sales_contentInclude_linear);
        waitFor("the promotion grid", () -> promotions.getChildCount() > 0);
        // Only the grid inside the first promotion block is used.
        GridView offers = (GridView) promotions.getChildAt(0).findViewById(R.id.hd_product_detail_promotion_gv);
        // populateItems creates the grid's child views so that performItemClick at position 0 has
        // a view to act on.
        shadowOf(offers).populateItems();
        shadowOf(offers).performItemClick(0);
        waitFor(name + " in panel 2", () -> name.equals(text(panel, R.id.hd_product_detail_public_detail_name)));
        return panel;
    }

    @Test
    public void detailShowsServerProductReviewsAndPromotions() {
        Activity detail = open(111, 1001, HDProductDetailActivity.class);
        // Reviews arrive after the detail; the test waits until the review text counts 4 people.
        waitFor("the reviews", () -> text(detail, R.id.hd_product_detail_public_review).contains("4人"));
        assertEquals("禾沐 黄油曲奇 200g", text(detail, R.id.hd_product_detail_public_detail_name));
        assertEquals("￥9.9", text(detail, R.id.hd_product_detail_public_price));
        assertEquals("75.0%", text(detail, R.id.hd_product_detail_public_raisal_text7));
        assertEquals(4, ((ViewGroup) detail.findViewById(R.id.hd_product_detail_public_raisal_linearlayout)).getChildCount());
        waitFor("the gift row", () -> text(detail, R.id.hd_product_detail_gift_content_tv).equals("买曲奇送苏打饼干"));
        WebView description = (WebView) detail.findViewById(R.id.hd_product_detail_public_webview);
        // The description is loaded with loadDataWithBaseURL, so its data is checked once that
        // call has happened.
        waitFor("the description", () -> shadowOf(description).getLastLoadDataWithBaseURL() != null
                && shadowOf(description).getLastLoadDataWithBaseURL().data.contains("奶香浓郁"));
        ViewGroup thumbs = (ViewGroup) detail.findViewById(R.id.hd_product_detail_public_small_img_linear);
        // Tapping the second thumbnail swaps the big image; its tag holds the image URL, which
        // must end in the product's second picture.
        thumbs.getChildAt(1).performClick();
        assertTrue(detail.findViewById(R.id.hd_product_detail_public_big_img).getTag().toString().endsWith("/pic/p1001_2.png"));
        // Tweens run out first so the picture saved to target/screens/9-product-detail.png shows
        // the finished layout.
        settle(1000);
        snapshot(detail, "9-product-detail");
    }

    @Test
    public void addThreeGoesToServerCart() {
        Activity detail = open(111, 1001, HDProductDetailActivity.class);
        // Cart and favourite actions go to the server only after logging in through the panel.
        logIn(detail);
        click(detail, R.id.hd_product_detail_public_detail_subcart_btn);
        click(detail, R.id.hd_product_detail_public_detail_addcart_btn);
        click(detail, R.id.hd_product_detail_public_detail_addcart_btn);
        // Expecting 3 after one minus and two plus taps means the count stood at 1 after the minus
        // tap.
        assertEquals("3", text(detail, R.id.hd_product_detail_public_detail_count_edit));
        click(detail, R.id.hd_product_detail_public_detail_addtocart_btn);
        // The title's cart badge changes only after the server accepts the add, hence the wait.
        waitFor("the badge", () -> "3".equals(text(detail, R.id.hd_common_title_cart_count_textvie)));
        // The session cart on the server must hold one line: product 1001 with quantity 3.
        CartVO cart = sessionCart();
        assertEquals(1, cart.getCartItemList().size());
        assertEquals(Long.valueOf(1001), cart.getCartItemList().get(0).getProduct().getProductId());
        assertEquals(Integer.valueOf(3), cart.getCartItemList().get(0).getBuyQuantity());
    }

    /** An emptied quantity: minus and add to cart leave it empty, plus starts again at 1. */
    @Test
    public void emptiedQuantityStartsAgainAtOne() {
        Activity detail = open(111, 1001, HDProductDetailActivity.class);
        // An empty quantity is left empty by minus and by add to cart; only plus refills it.
        type(detail, R.id.hd_product_detail_public_detail_count_edit, "");
        click(detail, R.id.hd_product_detail_public_detail_subcart_btn);
        click(detail, R.id.hd_product_detail_public_detail_addtocart_btn);
        assertEquals("", text(detail, R.id.hd_product_detail_public_detail_count_edit));
        click(detail, R.id.hd_product_detail_public_detail_addcart_btn);
        assertEquals("1", text(detail, R.id.hd_product_detail_public_detail_count_edit));
    }

    /**
     * A gift of the promotions tab and a "you may like" product open the second panel (logged out, its cart button
     * fills the local cart); its cancel and the dimmed background close it.
     */
    @Test
    public void secondPanelShowsPromotionAndSimilarProducts() {
        HDProductDetailActivity detail = (HDProductDetailActivity) open(111, 1001, HDProductDetailActivity.class);
        View panel = promotionInPanel(detail, R.id.hd_product_detail_gift_relative, "澄川 苏打饼干 100g");
        // The dimmed background is visible while the second panel is open.
        assertTrue(detail.bg.isShown());
        detail.initView1.closeBtn.performClick();
        assertFalse(detail.bg.isShown());

        // Opens the "you may like" tab; its grid fills from the server.
        click(detail, R.id.hd_product_detail_four_1inear);
        GridView similar = (GridView) detail.findViewById(R.id.hd_pro_interested_gridView);
        // More than one item is needed because position 1 is clicked.
        waitFor("you may like", () -> similar.getAdapter() != null && similar.getAdapter().getCount() > 1);
        shadowOf(similar).populateItems();
        shadowOf(similar).performItemClick(1);
        waitFor("the product in panel 2", () -> "栖谷 每日坚果 25g×15袋".equals(text(panel, R.id.hd_product_detail_public_detail_name)));
        // This is the cart button of the second panel, not of the main detail; logged out, its add
        // still moves the title badge to 1.
        panel.findViewById(R.id.hd_product_detail_public_detail_addtocart_btn).performClick();
        assertEquals("1", text(detail, R.id.hd_common_title_cart_count_textvie));
        // Tapping the dimmed background closes the panel, like the cancel button above.
        detail.bg.performClick();
        assertFalse(detail.bg.isShown());
    }

    /** The redemption opens in the second panel at the promotion's price. */
    @Test
    public void redemptionShowsItsPriceInSecondPanel() {
        // Category 122 and product 1203 are the pair whose detail offers a redemption row.
        HDProductDetailActivity detail = (HDProductDetailActivity) open(122, 1203, HDProductDetailActivity.class);
        View panel = promotionInPanel(detail, R.id.hd_product_detail_huan_layout, "素年 陶瓷马克杯 350ml");
        // The price shown in the panel is the promotion's price.
        assertEquals("￥6.0", text(panel, R.id.hd_product_detail_public_price));
    }

    /** Two of a gift are refused with the server's message; badge and cart keep the one bought product. */
    @Test
    public void addingTwoOfGiftIsRefused() {
        HDProductDetailActivity detail = (HDProductDetailActivity) open(111, 1001, HDProductDetailActivity.class);
        logIn(detail);
        // One of 1001 goes into the cart first, so the later checks can show the refused gift left
        // the cart unchanged.
        click(detail, R.id.hd_product_detail_public_detail_addtocart_btn);
        waitFor("the badge", () -> "1".equals(text(detail, R.id.hd_common_title_cart_count_textvie)));
        View panel = promotionInPanel(detail, R.id.hd_product_detail_gift_relative, "澄川 苏打饼干 100g");
        // Plus raises the gift's count to 2 before adding, which the server refuses.
        panel.findViewById(R.id.hd_product_detail_public_detail_addcart_btn).performClick();
        panel.findViewById(R.id.hd_product_detail_public_detail_addtocart_btn).performClick();
        // The refusal text comes from the server and is shown as a toast.
        waitFor("the refusal", () -> "活动商品限购1件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(detail, R.id.hd_common_title_cart_count_textvie));
        assertEquals(1, sessionCart().getCartItemList().size());
    }

    @Test
    public void favouriteTwiceSaysAlready() {
        Activity detail = open(111, 1001, HDProductDetailActivity.class);
        logIn(detail);
        // The first favourite succeeds; the second, on the same product, gets the already-saved
        // message.
        click(detail, R.id.hd_product_detail_public_detail_addtofavrate_btn);
        waitFor("收藏成功", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        click(detail, R.id.hd_product_detail_public_detail_addtofavrate_btn);
        waitFor("已经收藏", () -> "该商品已经收藏".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mallProductOpensWapPage() {
        // Product 1006 in category 112 opens MallProductDetailActivity instead of the normal
        // detail.
        Activity page = open(112, 1006, MallProductDetailActivity.class);
        WebView web = (WebView) page.findViewById(R.id.hd_groupon_detail_webview);
        // Compared exactly, including the upper-case HTTP scheme; the path carries the product id
        // 1006.
        assertEquals("HTTP://127.0.0.1:" + server.port() + "/mw/productsquid/1006/1/10/", shadowOf(web).getLastLoadedUrl());
        // The left image in the title finishes the mall page.
        click(page, R.id.hd_groupon_detail_left_imageview);
        assertTrue(page.isFinishing());
    }
}
