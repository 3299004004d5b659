package com.mivilor.hd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.hd.home.module.HDHomeModule;
import com.mivilor.hd.product.HDProductGridViewActivity;
import com.mivilor.hd.product.detail.HDProductDetailActivity;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.hd.product.title.ProductDisplayParam;
import com.mivilor.util.Cart;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductDetailExploreTest extends ShopTestCase {
    static String t(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    @Test
    public void explore() {
        ProductDisplayParam.display(262);
        HDHomeModule.oneCategoryName = "食品饮料"; HDHomeModule.oneCategoryID = 1;
        HDHomeModule.twoCategoryName = "休闲零食"; HDHomeModule.twoCategoryID = 11;
        HDHomeModule.threeCategoryName = "饼干糕点"; HDHomeModule.threeCategoryID = 111;
        com.prinevo.mobile.vo.product.ProductVO vo = new com.prinevo.mobile.vo.product.ProductVO();
        vo.setProductId(1001L); vo.setCanBuy(true); vo.setIsPrinevo(1); vo.setMerchantId(1L); vo.setPromotionId("landingpage_1001");
        HDProductModule.getInstance().view1SelectProductVO = vo;
        HDProductDetailActivity d = start(HDProductDetailActivity.class);
        View v1 = d.findViewById(R.id.hd_product_detail_1_include);
        ViewGroup root = (ViewGroup) d.bg.getParent();
        View v2 = root.getChildAt(root.indexOfChild(d.bg) + 1);
        waitFor("reviews", () -> t(v1, R.id.hd_product_detail_public_review).contains("4人"));
        settle(1000);
        WebView web = (WebView) v1.findViewById(R.id.hd_product_detail_public_webview);
        System.out.println("WEB " + shadowOf(web).getLastLoadDataWithBaseURL().data);
        LinearLayout thumbs = (LinearLayout) v1.findViewById(R.id.hd_product_detail_public_small_img_linear);
        System.out.println("THUMBS " + thumbs.getChildCount());
        ImageView big = (ImageView) v1.findViewById(R.id.hd_product_detail_public_big_img);
        System.out.println("BIG " + big.getTag());
        for (int i = 0; i < thumbs.getChildCount(); i++) {
            thumbs.getChildAt(i).performClick(); settle(200);
            System.out.println("BIG after " + i + " " + big.getTag());
        }
        // tab 2
        System.out.println("tab2 " + v1.findViewById(R.id.hd_product_detail_two_1inear).performClick());
        settle(2000);
        System.out.println("reviews shown " + v1.findViewById(R.id.hd_product_detail_public_relativelayout_sc).isShown());
        // tab 3
        System.out.println("tab3 " + v1.findViewById(R.id.hd_product_detail_three_1inear).performClick());
        settle(2500);
        ViewGroup promo = (ViewGroup) v1.findViewById(R.id.hd_product_detail_sales_contentInclude_linear);
        System.out.println("promo blocks " + promo.getChildCount());
        GridView pg = (GridView) promo.getChildAt(0).findViewById(R.id.hd_product_detail_promotion_gv);
        System.out.println("promo items " + pg.getAdapter().getCount());
        shadowOf(pg).populateItems();
        shadowOf(pg).performItemClick(0);
        settle(1500);
        waitFor("panel 2", () -> t(v2, R.id.hd_product_detail_public_detail_name).length() > 0);
        System.out.println("V2 " + v2.isShown() + " " + t(v2, R.id.hd_product_detail_public_detail_name) + " bg " + d.bg.isShown() + " x=" + v2.getX());
        snapshot(d, "x-panel2");
        d.initView1.closeBtn.performClick(); settle(800);
        System.out.println("after cancel bg " + d.bg.isShown() + " close " + d.initView1.closeBtn.isShown() + " x=" + v2.getX());
        // tab 4
        System.out.println("tab4 " + v1.findViewById(R.id.hd_product_detail_four_1inear).performClick());
        settle(2500);
        GridView sim = (GridView) v1.findViewById(R.id.hd_pro_interested_gridView);
        waitFor("similar", () -> sim.getAdapter() != null && sim.getAdapter().getCount() > 0);
        System.out.println("similar " + sim.getAdapter().getCount());
        shadowOf(sim).populateItems();
        shadowOf(sim).performItemClick(1);
        settle(1500);
        System.out.println("V2 " + t(v2, R.id.hd_product_detail_public_detail_name) + " bg " + d.bg.isShown());
        // panel 2 add to cart logged out
        v2.findViewById(R.id.hd_product_detail_public_detail_addcart_btn).performClick();
        v2.findViewById(R.id.hd_product_detail_public_detail_addtocart_btn).performClick();
        settle(500);
        System.out.println("cart " + Cart.cartTotal + " toast " + ShadowToast.getTextOfLatestToast() + " badge " + t(d.getWindow().getDecorView(), R.id.hd_common_title_cart_count_textvie));
        v2.findViewById(R.id.hd_product_detail_public_detail_addtofavrate_btn).performClick();
        settle(500);
        System.out.println("login shown " + d.findViewById(R.id.hd_user_login_name_et).isShown());
        d.bg.performClick(); settle(800);
        System.out.println("after bg bg " + d.bg.isShown() + " close " + d.initView1.closeBtn.isShown()+ " x=" + v2.getX());
        // panel 1 sub below 1
        v1.findViewById(R.id.hd_product_detail_public_detail_subcart_btn).performClick();
        System.out.println("count " + t(v1, R.id.hd_product_detail_public_detail_count_edit));
        d.finish();
        settle(500);
    }
}
