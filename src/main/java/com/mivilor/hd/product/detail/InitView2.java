/*
 * Drives the product detail panel for the product held in HDProductModule's view2SelectProductVO
 * field, which this class and its base both read. The constructor sizes three layouts from the
 * screen height and registers the instance as the base's sale listener. Clicks switch among four
 * tabbed content panels and restyle the tab headers; each tab click also animates the scroll view
 * and shows the small view. Picking a new product, either from the similar-products grid or
 * through itemClickListener, first writes the shared field, then flush clears every view and calls
 * initData2 to reload. The quantity buttons edit a count field that add-to-cart later parses.
 */
package com.mivilor.hd.product.detail;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quart;

import com.mivilor.hd.R;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.hd.util.Lg;
import com.mivilor.tween.AEngine;
import com.mivilor.tween.AView;
import com.prinevo.mobile.vo.product.ProductVO;

public class InitView2 extends InitViewBasic implements InitViewBasic.SaleListener {
    public static String view2 = "InitView2";

    /**
     * initListeners runs right after the base constructor, so the grid listener exists before any
     * data arrives.
     */
    public InitView2(View layout, HDProductDetailActivity activity) {
        super(layout, activity, layout);
        initListeners();

        // Each height is the screen height minus a fixed dip margin converted by dip2px. For
        // example, if heightPixels is 1280 and dip2px(125) returns 250, detailLayout becomes 1030
        // px tall.
        detailLayout.getLayoutParams().height = activity.metrics.heightPixels - activity.dip2px(activity, 125);
        // This layout is roughly two screens tall: with heightPixels 1280, dip2px(55) = 110 and
        // dip2px(120) = 240, the result is (1280 - 110) * 2 - 240 = 2100 px.
        linearLayout.getLayoutParams().height = (activity.metrics.heightPixels - activity.dip2px(activity, 55)) * 2 - activity.dip2px(activity, 120);
        frameLayout.getLayoutParams().height = activity.metrics.heightPixels - activity.dip2px(activity, 205);

        // Sets the base class's sale listener field to this instance.
        saleListener = this;
    }

    /**
     * Left empty; loading happens in initData2, which flush calls.
     */
    @Override
    protected void initData() {

    }

    /**
     * Starts three asynchronous loads for the current selection. The module field is read on each
     * call, so it must be set before this runs. The sales request also carries this view's tag
     * name.
     */
    protected void initData2() {
        asyncProductDetail(HDProductModule.getInstance().view2SelectProductVO);
        asyncProductDetailComment(HDProductModule.getInstance().view2SelectProductVO);
        asyncProductSalesDetail(HDProductModule.getInstance().view2SelectProductVO, view2);
    }

    /**
     * The set step moves the tween target to the scroll view's current position, so the animation
     * starts from where the user is rather than from an older value. The animation then runs for
     * 1.7 s with quartic ease-out toward heightPixels minus dip2px(185). The parallel block holds
     * only that one tween.
     */
    public void scrollViewScroll() {
        Timeline.createSequence()
                .push(Tween.set(scrollAView, AView.SCROLL_Y).target(scrollView.getScrollY()))
                .beginParallel()
                .push(Tween.to(scrollAView, AView.SCROLL_Y, 1.7f).ease(Quart.OUT).target(activity.metrics.heightPixels - activity.dip2px(activity, 185)))
                .end()
                .start(AEngine.tweenManager);

        // The small view is shown only on the first call after it was hidden, so repeated tab
        // clicks do not show it twice.
        if (!isShowSmallView) {
            showSmallView();
        }
    }

    /**
     * Dispatches by view identity after closing the soft keyboard. In each tab branch exactly one
     * content group is made visible. The chosen tab gets the selected background, its selected
     * icon and #cc0000 text, while the other tabs get their normal drawables and #222222 text.
     */
    @Override
    public void onClick(View v) {
        activity.closeSoftInput();
        if (v == productDetailLinear1) {
            scrollViewScroll();
            webView.setVisibility(View.VISIBLE);
            relativelayoutSC.setVisibility(View.GONE);
            salesDetailGridViewSC.setVisibility(View.GONE);
            salesDetailDescribe.setVisibility(View.GONE);
            similarRecommendGridViewSC.setVisibility(View.GONE);
            similarRecommendGridView.setVisibility(View.GONE);
            productDetailLinear1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pdtabnormal_selected));
            productDetailLinear2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hd_product_detail_tab_bg));
            productDetailLinear4.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hd_product_detail_tab_bg));
            productDetailText1.setTextColor(Color.parseColor("#cc0000"));
            productDetailImage1.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabprofileselected));
            productDetailText2.setTextColor(Color.parseColor("#222222"));
            productDetailImage2.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabcommendnormal));
            // When isHaveSaleView2 is false, the third tab is hidden entirely, and the same check
            // repeats in the first, second and fourth tab branches.
            if (isHaveSaleView2) {
                productDetailLinear3.setVisibility(View.VISIBLE);
                productDetailLinear3.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hd_product_detail_tab_bg));
                productDetailText3.setTextColor(Color.parseColor("#222222"));
                productDetailImage3.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabpromitonnormal));
            } else {
                productDetailLinear3.setVisibility(View.GONE);
            }
            productDetailText4.setTextColor(Color.parseColor("#222222"));
            productDetailImage4.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabsamecatenormal));
        } else if (v == productDetailLinear2 || v == sPinjia) {
            scrollViewScroll();
            Lg.i("btn2 click");
            webView.setVisibility(View.GONE);
            relativelayoutSC.setVisibility(View.VISIBLE);
            salesDetailGridViewSC.setVisibility(View.GONE);
            salesDetailDescribe.setVisibility(View.GONE);
            similarRecommendGridViewSC.setVisibility(View.GONE);
            similarRecommendGridView.setVisibility(View.GONE);
            productDetailLinear1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hd_product_detail_tab_bg));
            productDetailLinear2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pdtabnormal_selected));
            productDetailLinear4.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hd_product_detail_tab_bg));
            productDetailText1.setTextColor(Color.parseColor("#222222"));
            productDetailImage1.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabprofilenoramal));
            productDetailText2.setTextColor(Color.parseColor("#cc0000"));
            productDetailImage2.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabcommendselected));
            if (isHaveSaleView2) {
                productDetailLinear3.setVisibility(View.VISIBLE);
                productDetailLinear3.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hd_product_detail_tab_bg));
                productDetailText3.setTextColor(Color.parseColor("#222222"));
                productDetailImage3.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabpromitonnormal));
            } else {
                productDetailLinear3.setVisibility(View.GONE);
            }
            productDetailText4.setTextColor(Color.parseColor("#222222"));
            productDetailImage4.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabsamecatenormal));
        } else if (v == productDetailLinear3 || v == salesLayout || v == giftLayout) {
            scrollViewScroll();
            Lg.i("btn3 click");
            webView.setVisibility(View.GONE);
            relativelayoutSC.setVisibility(View.GONE);
            salesDetailGridViewSC.setVisibility(View.VISIBLE);
            salesDetailDescribe.setVisibility(View.VISIBLE);
            similarRecommendGridViewSC.setVisibility(View.GONE);
            similarRecommendGridView.setVisibility(View.GONE);
            productDetailLinear1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hd_product_detail_tab_bg));
            productDetailLinear2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hd_product_detail_tab_bg));
            productDetailLinear3.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pdtabnormal_selected));
            productDetailLinear4.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hd_product_detail_tab_bg));
            productDetailText1.setTextColor(Color.parseColor("#222222"));
            productDetailImage1.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabprofilenoramal));
            productDetailText2.setTextColor(Color.parseColor("#222222"));
            productDetailImage2.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabcommendnormal));
            productDetailText3.setTextColor(Color.parseColor("#cc0000"));
            productDetailImage3.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabpromitonselected));
            productDetailText4.setTextColor(Color.parseColor("#222222"));
            productDetailImage4.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabsamecatenormal));
            asyncProductSalesDetail(HDProductModule.getInstance().view2SelectProductVO, view2);
        } else if (v == productDetailLinear4) {
            scrollViewScroll();
            webView.setVisibility(View.GONE);
            relativelayoutSC.setVisibility(View.GONE);
            salesDetailGridViewSC.setVisibility(View.GONE);
            salesDetailDescribe.setVisibility(View.GONE);
            similarRecommendGridViewSC.setVisibility(View.VISIBLE);
            similarRecommendGridView.setVisibility(View.VISIBLE);
            productDetailLinear1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hd_product_detail_tab_bg));
            productDetailLinear2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hd_product_detail_tab_bg));
            productDetailLinear4.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pdtabnormal_selected));
            productDetailText1.setTextColor(Color.parseColor("#222222"));
            productDetailImage1.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabprofilenoramal));
            productDetailText2.setTextColor(Color.parseColor("#222222"));
            productDetailImage2.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabcommendnormal));
            if (isHaveSaleView2) {
                productDetailLinear3.setVisibility(View.VISIBLE);
                productDetailLinear3.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hd_product_detail_tab_bg));
                productDetailText3.setTextColor(Color.parseColor("#222222"));
                productDetailImage3.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabpromitonnormal));
            } else {
                productDetailLinear3.setVisibility(View.GONE);
            }
            productDetailText4.setTextColor(Color.parseColor("#cc0000"));
            productDetailImage4.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabsamecateselected));
            asyncSimilarRecommend(HDProductModule.getInstance().view2SelectProductVO);
        } else if (v == addCountBtn) {
            // A field that is empty or not a number is ignored and the click does nothing. After
            // incrementing, count equals 1 only when the field held 0, so the minus button is
            // re-enabled only for values of 2 and above.
            int count;
            try {
                count = Integer.parseInt(countEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                return;
            }
            count++;
            if (count > 1) {
                countEdit.setText("" + count);

                // Because count is at least 2 here, the minus button's background is swapped back
                // from the drawable that the minus branch sets at 1.
                subCountBtn.setBackgroundResource(R.drawable.product_countajian12x);
            } else if (count == 1) {
                countEdit.setText("" + count);


            }
        } else if (v == subCountBtn) {

            // Mirrors the plus button. Worked cases: 3 becomes 2 and is written. 2 becomes 1, is
            // written, and the minus background changes. 1 becomes 0 and nothing is written, so
            // this button never lowers the shown count below 1.
            int count;
            try {
                count = Integer.parseInt(countEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                return;
            }
            count--;
            if (count > 1) {
                countEdit.setText("" + count);

            } else if (count == 1) {
                countEdit.setText("" + count);
                subCountBtn.setBackgroundResource(R.drawable.cart_num_reduce_disable);

            }
        } else if (v == addToCart || v == smallViewAddCart) {
            // Parses the count again, so an empty or non-numeric field is ignored, as for the plus
            // and minus buttons.
            int cartCount;
            try {
                cartCount = Integer.parseInt(countEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                return;
            }
            // The parsed count is passed as is; it is not range-checked here.
            addCart(HDProductModule.getInstance().view2SelectProductVO, cartCount);
        } else if (v == addToFavorite) {
            // Dereferences the current selection, so a product must already be selected when this
            // button is pressed.
            addFavorite(HDProductModule.getInstance().view2SelectProductVO.getProductId());
        }
    }

    /**
     * Tapping a similar-product cell makes that product the current selection before flush,
     * because flush ends in initData2, which reads the selection. The view then scrolls to the top
     * and hides the small view.
     */
    protected void initListeners() {
        similarRecommendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes similarList directly, so the list must match the grid's
                // current items.
                HDProductModule.getInstance().view2SelectProductVO = similarList.get(position);
                flush();
                scrollView.scrollTo(0, 0);
                hideSmallView();
            }
        });
    }

    /**
     * Returns the panel to its empty starting state: texts, stars, thumbnails and the big image
     * are cleared, with a placeholder background on the big image, and the web view panel is the
     * only visible content. It then reloads everything for the current selection.
     */
    @Override
    public void flush() {
        productName.setText("");
        price.setText("");
        review.setText("");
        context.setText("");
        smallViewName.setText("");
        smallViewPrice.setText("");
        salesLayout.setVisibility(View.GONE);
        giftLayout.setVisibility(View.GONE);
        starsLayout.removeAllViews();
        detailBigImg.setImageDrawable(null);
        detailBigImg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.default_image_160x160));
        detailSmallImgScroll.removeAllViews();
        webView.setVisibility(View.VISIBLE);
        relativelayoutSC.setVisibility(View.GONE);
        salesDetailGridViewSC.setVisibility(View.GONE);
        salesDetailDescribe.setVisibility(View.GONE);
        similarRecommendGridViewSC.setVisibility(View.GONE);
        similarRecommendGridView.setVisibility(View.GONE);

        productDetailText1.setTextColor(Color.parseColor("#222222"));
        // The first tab's icon uses its selected drawable, but every tab text stays #222222 and
        // every tab background is the unselected one.
        productDetailImage1.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabprofileselected));
        productDetailText2.setTextColor(Color.parseColor("#222222"));
        productDetailImage2.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabcommendnormal));
        productDetailText3.setTextColor(Color.parseColor("#222222"));
        productDetailImage3.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabpromitonnormal));
        productDetailText4.setTextColor(Color.parseColor("#222222"));
        productDetailImage4.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabsamecatenormal));
        productDetailLinear1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hd_product_detail_tab_bg));
        productDetailLinear2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hd_product_detail_tab_bg));
        // The third tab's background is reset, but its visibility is not changed here.
        productDetailLinear3.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hd_product_detail_tab_bg));
        productDetailLinear4.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hd_product_detail_tab_bg));
        initData2();
    }

    /**
     * Receives a product chosen elsewhere and reloads the panel for it, taking the same steps as
     * the similar-grid listener plus a recently-browsed save.
     */
    @Override
    public void itemClickListener(ProductVO productVO) {
        // Stores the selection before saving it as recently browsed and before flush, which reads
        // it. The third argument is true only when getIsPrinevo is non-null and not 1, so a null
        // value gives false.
        HDProductModule.getInstance().view2SelectProductVO = productVO;
        recentlyBrowseUtil.saveOrUpdateProduct(productVO, false,
                productVO.getIsPrinevo() != null && productVO.getIsPrinevo().intValue() != 1, false, 0, 0L, 0, 0L);
        flush();
        // Scrolls back to the top and hides the small view, so the new product is shown from its
        // start.
        scrollView.scrollTo(0, 0);
        hideSmallView();
    }
}
