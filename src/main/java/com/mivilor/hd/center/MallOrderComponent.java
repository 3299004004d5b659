/*
 * Personal-centre content component whose init builds nothing and whose cancel hides the
 * LinearLayout it was given.
 */
package com.mivilor.hd.center;

import android.widget.LinearLayout;

/**
 * 个人中心--商城订单页面的component。
 */
public class MallOrderComponent extends DefaultContentComponent {
    private LinearLayout linearLayout;

    public MallOrderComponent(HDPersonalCenterActivity activity, LinearLayout ly) {
        super(activity, ly);
        linearLayout = ly;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void cancel() {
        linearLayout.setVisibility(LinearLayout.GONE);
    }
}
