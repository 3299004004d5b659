/*
 * Runs a product detail screen with two panels: the layout's first panel, and a second panel
 * inflated at runtime and layered over it with a dimming overlay. onCreate copies the module's
 * first selected product into the second-panel slot, then builds both panels and hands each to its
 * own controller. Every exit path (back key, title back button, title category link) goes through
 * finish, which cancels both controllers and clears the product and comment state in the shared
 * HDProductModule singleton.
 */
package com.mivilor.hd.product.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivilor.hd.R;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.hd.product.title.HDProductTitleActivity;
import com.mivilor.hd.product.title.ProductDisplayParam;
import com.mivilor.hd.product.title.TitleLinkMenuComponent;

public class HDProductDetailActivity extends HDProductTitleActivity {
    private View view1 = null;
    private View view2 = null;

    public View bg;

    public InitView1 initView1;
    public InitView2 initView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_product_detail);
        cancelProgress();
        // Both selection slots start with the same product; InitView1 later overwrites
        // view2SelectProductVO when a similar or sale item is picked.
        HDProductModule.getInstance().view2SelectProductVO = HDProductModule.getInstance().view1SelectProductVO;
        initCompss();
        initData();
    }

    @Override
    public void initViews() {
    }

    private void initCompss() {
        view1 = findViewById(R.id.hd_product_detail_1_include);
        view2 = getLayoutInflater().inflate(R.layout.hd_product_detail_public, null);
        RelativeLayout root = (RelativeLayout) getRootView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        int left = dip2px(this, 50);
        // The margins are converted from dp to pixels, so the second panel sits 50dp in from the
        // left and 55dp down from the top. The overlay uses only the top margin and spans the full
        // width.
        int top = dip2px(this, 55);
        lp.setMargins(left, top, 0, 0);

        // dimmed overlay shown behind the sliding second view
        RelativeLayout.LayoutParams lpbg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        lpbg.setMargins(0, top, 0, 0);
        bg = new View(this);
        bg.setLayoutParams(lpbg);
        bg.setBackgroundColor(Color.parseColor("#77000000"));
        bg.setVisibility(View.GONE);
        bg.setClickable(true);
        root.addView(bg, lpbg);

        view2.setVisibility(View.GONE);
        // The panel is added after the overlay, so it is drawn above it.
        root.addView(view2, lp);
        initView1 = new InitView1(view1, this, view2);
        initView2 = new InitView2(view2, this);
        componentTitleLink.addClickListener(new TitleLinkMenuComponent.Listener() {
            public void callback(long id) {
                // Picking a category resets the shared search parameters to only that category id
                // before closing.
                HDProductModule.getInstance().searchParam.clearParams();
                HDProductModule.getInstance().searchParam.vo.setCategoryId(id);
                finish();
            }
        });
    }

    @Override
    public void setNavigationBack() {
        if (mHdCommonTitleBackBtn != null) {
            mHdCommonTitleBackBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void showLoadMoreView() {
    }

    @Override
    public void closeLoadMoreView() {
    }

    @Override
    public void finish() {
        super.finish();
        // The controllers are nulled after cancel, so a repeated finish call skips both cancel
        // calls.
        if (initView1 != null) initView1.cancel();
        if (initView2 != null) initView2.cancel();
        initView1 = null;
        initView2 = null;
        HDProductModule.getInstance().view1SelectProductVO = null;
        HDProductModule.getInstance().view2SelectProductVO = null;
        HDProductModule.getInstance().productCommentVO = null;
        HDProductModule.getInstance().productCommentVO2 = null;
        ProductDisplayParam.isFromKeywordDisplayDetail = false;
        ProductDisplayParam.display(ProductDisplayParam.DISPLAY_TYPE_MENU_FILTER);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press finishes; repeat events from a held key go to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
