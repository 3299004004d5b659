/*
 * Shows the home screen: the group-buy and recently-browsed buttons plus a grid of hot-topic
 * images for the user's province. flushHotImg is called on resume and after a province switch. It
 * requests the hot-topic list only when the province differs from the last one requested. The
 * result arrives through the handler as promotion_gethomehotpointlistnew. handleResult lays the
 * images out two per row, each HotImageView carrying its HotPointNewVO. A tap passes that view to
 * HotImageCompnent.
 */
package com.mivilor.hd.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivilor.hd.R;
import com.mivilor.hd.center.HDRecentlyBrowseActivity;
import com.mivilor.hd.groupon.GroupOnActivity;
import com.mivilor.hd.home.async.HotImageCompnent;
import com.mivilor.net.DBHelper;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.promotion.HotPointNewVO;

/**
 * 首页：左侧一级分类滑块，右侧团购、最近浏览入口和当前省份的热点专题图片。
 */
public class HDHomeActivity extends HDHomeBasicActivity {
    private LinearLayout mHdHomeHotLinear;
    private MainAsyncTask taskGetHomeHotPointListNew;
    /** 当前热点图片所属的省份，切换省份后 flushHotImg 才重新加载 */
    private long hotProvinceId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_home);
        initViews();
        // 标题栏高 53dp，滑块从标题栏下方开始
        setLeftNavigationDisplay(53, 0);
    }

    @Override
    public void initViews() {
        mHdCommonTitleBackBtn.setVisibility(View.GONE);
        findViewById(R.id.hd_common_title_home_btn).setVisibility(View.GONE);
        mHdHomeHotLinear = (LinearLayout) findViewById(R.id.hd_home_hot_linear);
        findViewById(R.id.hd_home_groupon_btn).setOnClickListener(this);
        findViewById(R.id.hd_home_recently_btn).setOnClickListener(this);
    }

    /**
     * onResume 和切换省份（ProvinceWindow.backToHome）时调用。
     */
    @Override
    protected void flushHotImg() {
        if (hotProvinceId == User.provinceId) {
            return;
        }
        // The province is recorded before the request is sent, so repeated resumes while it is
        // loading send no duplicate requests.
        hotProvinceId = User.provinceId;
        cancelAsyncTask(taskGetHomeHotPointListNew);
        taskGetHomeHotPointListNew = new MainAsyncTask("getHomeHotPointListNew", handler,
                R.id.promotion_gethomehotpointlistnew, false);
        taskGetHomeHotPointListNew.execute(DBHelper.getTrader(), Long.valueOf(User.provinceId),
                Integer.valueOf(1), Integer.valueOf(20));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleResult(Message msg) {
        switch (msg.what) {
        case R.id.promotion_gethomehotpointlistnew:
            Page<HotPointNewVO> page = (Page<HotPointNewVO>) msg.obj;
            if (page == null || page.getObjList() == null) {
                // 下次 onResume 再取
                hotProvinceId = -1;
                break;
            }
            // 缓存结果和服务器结果可能先后各来一次，每次都重建
            mHdHomeHotLinear.removeAllViews();
            LinearLayout row = null;
            // Example with 5 images: rows hold indices 0–1, 2–3 and 4. Because each image has zero
            // width and weight 1, the lone image in the last row spans the full row.
            for (int i = 0; i < page.getObjList().size(); i++) {
                // 每行两张
                if (i % 2 == 0) {
                    row = new LinearLayout(this);
                    LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT, dip2px(this, 220));
                    rowLp.setMargins(0, 0, 0, dip2px(this, 12));
                    mHdHomeHotLinear.addView(row, rowLp);
                }
                HotPointNewVO vo = page.getObjList().get(i);
                HotImageView img = new HotImageView(this);
                // HotImageCompnent reads the VO from this field when the image is tapped.
                img.object = vo;
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setBackgroundColor(Color.parseColor("#e0e0e0"));
                img.setOnClickListener(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.FILL_PARENT, 1);
                // Only the right-hand image gets a 12dp left margin, which makes the gap between
                // the two images in a row.
                lp.setMargins(i % 2 == 0 ? 0 : dip2px(this, 12), 0, 0, 0);
                row.addView(img, lp);
                imageLoaderUtil.loadImage(vo.getPicUrl(), img);
            }
            break;
        default:
            super.handleResult(msg);
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.hd_home_groupon_btn:
            startActivity(new Intent(this, GroupOnActivity.class));
            break;
        case R.id.hd_home_recently_btn:
            startActivity(new Intent(this, HDRecentlyBrowseActivity.class));
            break;
        default:
            // Hot images have no fixed id, so they are recognized by type in the default branch.
            if (v instanceof HotImageView) {
                new HotImageCompnent(this, v).Click();
            } else {
                super.onClick(v);
            }
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking the repeat count stops a held key from reopening the dialog. Returning true
        // stops the base handling, so back never closes the home screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showDialog(R.id.exit_application_dialog);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Cancelling stops a late hot-topic result from rebuilding views on a finishing activity.
        cancelAsyncTask(taskGetHomeHotPointListNew);
        super.finish();
    }
}
