/*
 * Drives the first panel of the product detail screen and the sliding second panel that sits over
 * it. A tap on one of four tabs swaps which content views are visible, recolors the tab strip and
 * animates the scroll position down to the content; some tabs reload their data once that
 * animation ends. Picking a product from the similar grid, or through the sale listener callback,
 * does four things: it stores the product as view2SelectProductVO in HDProductModule, records it
 * as recently browsed, slides the second panel in, and calls the activity's InitView2.flush. Slide
 * state lives in isShowV2, which showOrHideView flips on every call, so showing and hiding must
 * alternate.
 */
package com.mivilor.hd.product.detail;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Quart;

import com.mivilor.hd.R;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.hd.util.Lg;
import com.mivilor.tween.AEngine;
import com.mivilor.tween.AView;
import com.prinevo.mobile.vo.product.ProductVO;

public class InitView1 extends InitViewBasic implements InitViewBasic.SaleListener {
    public static String view1 = "InitView1";
    protected View view2;
    /**
     * Tween target wrapping view2; showOrHideView animates its X position.
     */
    protected AView aView2;
    /**
     * True while the second panel is slid in; it decides which direction the next showOrHideView
     * call animates.
     */
    protected boolean isShowV2 = false;

    protected void initListener() {
        // The overlay is made visible only when the panel slides in, so tapping it normally slides
        // the panel back out.
        activity.bg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showOrHideView();
                closeBtn.setVisibility(View.VISIBLE);
            }
        });

        // The product is stored in the module before initView2.flush() is called. The third
        // saveOrUpdateProduct flag is true only when getIsPrinevo() is non-null and not 1.
        similarRecommendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductVO productVO = similarList.get(position);
                HDProductModule.getInstance().view2SelectProductVO = productVO;
                recentlyBrowseUtil.saveOrUpdateProduct(productVO, false, productVO.getIsPrinevo() != null && productVO.getIsPrinevo() != 1, false, 0, 0L, 0, 0L);
                showOrHideView();
                hideSmallView();
                activity.initView2.flush();
            }
        });
    }

    protected InitView1(View view1, HDProductDetailActivity activity, View view2) {
        super(view1, activity, view2);
        aView2 = new AView(view2);
        this.view2 = view2;
        // initListener runs before closeBtn is looked up. This works because closeBtn is only read
        // inside click handlers that run later.
        initListener();
        closeBtn = (TextView) this.view2.findViewById(R.id.hd_product_detail_public_cancel);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showOrHideView();
            }
        });
        closeBtn.setVisibility(View.GONE);
        // Registers this object as the base class's saleListener, whose itemClickListener below
        // opens the picked product in the second panel.
        saleListener = InitView1.this;
    }

    protected void initData() {
        // All three loads use view1SelectProductVO, so it must be set before this runs.
        asyncProductDetail(HDProductModule.getInstance().view1SelectProductVO);
        asyncProductDetailComment(HDProductModule.getInstance().view1SelectProductVO);
        asyncProductSalesDetail(HDProductModule.getInstance().view1SelectProductVO, view1);
    }

    public static interface ScrollListener {
        void callback();
    }

    // animates the scroll view down to the tab content, then runs the callback
    public void scrollViewsScroll(final ScrollListener sl) {
        Timeline.createSequence()
                .push(Tween.set(scrollAView, AView.SCROLL_Y).target(scrollView.getScrollY()))
                .beginParallel()
                .push(Tween.to(scrollAView, AView.SCROLL_Y, 1.7f).ease(Quart.OUT).target(detailLayout.getMeasuredHeight() - smallLayout.getMeasuredHeight()))
                .end().setCallback(new TweenCallback() {
            public void onEvent(int type, BaseTween<?> source) {
                sl.callback();
            }
        }).start(AEngine.tweenManager);
        // The small view is shown right away rather than after the scroll ends, and only if it is
        // not already showing.
        if (!isShowSmallView) showSmallView();
    }

    /**
     * Each tab branch shows only its own content views and hides the rest, then gives its tab the
     * selected background, red text and selected icon while resetting the others. The sale tab is
     * shown only when isHaveSaleView1 is set, except in the sale branch, which leaves its
     * visibility alone. The remaining branches handle the quantity stepper, cart and favorite.
     */
    public void onClick(View v) {
        activity.closeSoftInput();
        if (v == productDetailLinear1) {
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

            if (isHaveSaleView1) {
                productDetailLinear3.setVisibility(View.VISIBLE);
                productDetailLinear3.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hd_product_detail_tab_bg));
                productDetailText3.setTextColor(Color.parseColor("#222222"));
                productDetailImage3.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabpromitonnormal));
            } else productDetailLinear3.setVisibility(View.GONE);

            productDetailText4.setTextColor(Color.parseColor("#222222"));
            productDetailImage4.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabsamecatenormal));
            scrollViewsScroll(new ScrollListener() {
                public void callback() {
                }
            });

        } else if (v == productDetailLinear2 || v == sPinjia) {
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

            if (isHaveSaleView1) {
                productDetailLinear3.setVisibility(View.VISIBLE);
                productDetailLinear3.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hd_product_detail_tab_bg));
                productDetailText3.setTextColor(Color.parseColor("#222222"));
                productDetailImage3.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabpromitonnormal));
            } else productDetailLinear3.setVisibility(View.GONE);

            productDetailText4.setTextColor(Color.parseColor("#222222"));
            productDetailImage4.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabsamecatenormal));
            scrollViewsScroll(new ScrollListener() {
                public void callback() {
                }
            });
        } else if (v == productDetailLinear3 || v == salesLayout || v == giftLayout) {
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
            scrollViewsScroll(new ScrollListener() {
                // The sales detail is fetched again only after the scroll animation completes.
                public void callback() {
                    asyncProductSalesDetail(HDProductModule.getInstance().view1SelectProductVO, view1);
                }
            });

        } else if (v == productDetailLinear4) {
            webView.setVisibility(View.GONE);
            relativelayoutSC.setVisibility(View.GONE);
            salesDetailGridViewSC.setVisibility(View.GONE);
            salesDetailDescribe.setVisibility(View.GONE);
            similarRecommendGridView.setVisibility(View.VISIBLE);
            similarRecommendGridViewSC.setVisibility(View.VISIBLE);

            productDetailLinear1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hd_product_detail_tab_bg));
            productDetailLinear2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hd_product_detail_tab_bg));
            productDetailLinear4.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pdtabnormal_selected));

            productDetailText1.setTextColor(Color.parseColor("#222222"));
            productDetailImage1.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabprofilenoramal));

            productDetailText2.setTextColor(Color.parseColor("#222222"));
            productDetailImage2.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabcommendnormal));

            if (isHaveSaleView1) {
                productDetailLinear3.setVisibility(View.VISIBLE);
                productDetailLinear3.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hd_product_detail_tab_bg));
                productDetailText3.setTextColor(Color.parseColor("#222222"));
                productDetailImage3.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabpromitonnormal));
            } else productDetailLinear3.setVisibility(View.GONE);

            productDetailText4.setTextColor(Color.parseColor("#cc0000"));
            productDetailImage4.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdtabsamecateselected));
            scrollViewsScroll(new ScrollListener() {
                public void callback() {
                    // Similar recommendations are requested only after the scroll finishes.
                    asyncSimilarRecommend(HDProductModule.getInstance().view1SelectProductVO);
                }
            });
        } else if (v == addCountBtn) {
            // countEdit must hold an integer or be empty (read as 0); parseInt throws otherwise.
            String countText = countEdit.getText().toString().trim();
            // Adds one to the current count, with empty text read as 0. The first tap gives 1 and
            // leaves the minus button as it is, while 1 becomes 2 and switches the minus button to
            // its enabled image. A result below 1 changes nothing.
            int num = (countText.length() == 0 ? 0 : Integer.parseInt(countText)) + 1;
            if (num > 1) {
                countEdit.setText(num + "");
                subCountBtn.setBackgroundResource(R.drawable.product_countajian12x);
            } else if (num == 1) {
                countEdit.setText(num + "");
            }
        } else if (v == subCountBtn) {
            String subText = countEdit.getText().toString().trim();
            // Subtracts one but never writes a value below 1. For example, 3 becomes 2, and 2
            // becomes 1 and switches the minus button to its disabled image. A value of 1 or empty
            // text gives 0 or -1 and leaves the field unchanged.
            int num = (subText.length() == 0 ? 0 : Integer.parseInt(subText)) - 1;
            if (num > 1) {
                countEdit.setText(num + "");
            } else if (num == 1) {
                countEdit.setText(num + "");
                subCountBtn.setBackgroundResource(R.drawable.cart_num_reduce_disable);
            }
        } else if (v == addToCart || v == smallViewAddCart) {
            Lg.i("添加到购物车");
            String cartCountText = countEdit.getText().toString().trim();
            // Nothing is added to the cart when the count field is empty.
            if (cartCountText.length() > 0) {
                addCart(HDProductModule.getInstance().view1SelectProductVO, Integer.parseInt(cartCountText));
            }
        } else if (v == addToFavorite) {
            // view1SelectProductVO must be non-null here, since its product id is read directly.
            Lg.i("收藏 ：" + HDProductModule.getInstance().view1SelectProductVO.getProductId());
            addFavorite(HDProductModule.getInstance().view1SelectProductVO.getProductId());
            Lg.i("添加到收藏");
        }

    }

    @Override
    public void flush() {
    }

    public void showOrHideView() {
        if (!isShowV2) {
            view2.setVisibility(View.VISIBLE);
            Timeline
                    .createSequence()
                    .push(Tween.set(aView2, AView.X).target(activity.metrics.widthPixels))
                    .beginParallel()
                    .push(Tween.to(aView2, AView.X, .3f).target(activity.metrics.widthPixels / 8))
                    .end().start(AEngine.tweenManager);
            isShowV2 = true;
            activity.bg.setVisibility(View.VISIBLE);
            closeBtn.setVisibility(View.VISIBLE);
            // The scroll view is reset to its top each time the panel opens.
            scrollView.scrollTo(0, 0);
        } else {
            isShowV2 = false;
            Timeline
                    .createSequence()
                    .push(Tween.set(aView2, AView.X).target(activity.metrics.widthPixels / 8))
                    .beginParallel()
                    .push(Tween.to(aView2, AView.X, .3f).target(activity.metrics.widthPixels))
                    .end()
                    .start(AEngine.tweenManager);
            // Hiding the overlay also stops it catching taps meant for the first panel.
            activity.bg.setVisibility(View.GONE);
            closeBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void itemClickListener(ProductVO productVO) {
        // Mirrors the similar-grid click handler, so products picked through the base class open
        // the second panel the same way.
        HDProductModule.getInstance().view2SelectProductVO = productVO;
        recentlyBrowseUtil.saveOrUpdateProduct(productVO, false, productVO.getIsPrinevo() != null && productVO.getIsPrinevo() != 1, false, 0, 0L, 0, 0L);
        showOrHideView();
        hideSmallView();
        activity.initView2.flush();
    }


}
