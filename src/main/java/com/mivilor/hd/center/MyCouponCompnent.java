/*
 * Shows the user's coupons inside a personal-centre area, with three tab buttons for unused, used
 * and expired coupons. Choosing a tab stores its index (1 to 3) through activity.setTag, resets
 * paging and requests page 1. The callback appends each page to the matching list in the shared
 * CenterModule singleton, points couponList at that list, and either builds a new adapter or
 * refreshes the existing one. A scroll listener asks for the next page when the list rests on its
 * last row and fewer than totalSize coupons are loaded. Tapping a coupon opens a rule view with
 * its description.
 */
package com.mivilor.hd.center;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivilor.hd.R;
import com.mivilor.hd.center.adapter.MyCouponAdapter;
import com.mivilor.hd.center.module.CenterModule;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.core.Page;

import java.util.ArrayList;

/**
 * 个人中心--我的抵用券主页面的Compnent
 */
public class MyCouponCompnent extends DefaultContentComponent {

    /**
     * Only the latest request is kept; it is passed to activity.cancelAsyncTask before a new one
     * replaces it, and again in cancel().
     */
    private MainAsyncTask taskGetMyCouponList;
    private MyCouponAdapter myCouponadapter;
    private CenterModule centerModule;
    private ListView couponListLayout = null;
    private LinearLayout couponNullLayout = null;
    private LinearLayout couponInfoLayout = null;
    /**
     * Next page to request: reset to 1 on every tab change and raised by one after each non-empty
     * result.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Set by the scroll listener before it requests a page and cleared at the end of every
     * callback, so a second scroll cannot start a duplicate request.
     */
    private boolean isLoading;
    private RelativeLayout layout;
    /**
     * Array order matches the tab index minus one: unused, used, expired.
     */
    private Button[] btn;
    /**
     * 总条数
     */
    private int totalSize;
    /**
     * 我的抵用券列表 尾部View
     */
    private View loadingView;
    /**
     * 手机宽度
     */
    private int screenWidth;
    /**
     * 手机高度
     */
    private int screenHeight;
    /**
     * 活动规则页面
     */
    private SeeRuleCompnent seeRuleCompent;
  
    /**
     * Hidden when the used or expired tab turns out to be empty.
     */
    public ProgressBar pb;

    public MyCouponCompnent(HDPersonalCenterActivity activity, LinearLayout ly) {
        super(activity, ly);

         // The screen size is read once, when the component is built; it later sizes the
         // empty-state image.
         getScreenSize();
    }
    /**
     * 获取手机分辨率
     */
    private void getScreenSize(){

        DisplayMetrics dm = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        float density = dm.density;        // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
    @Override
    protected void init() {
        // Existing children are removed first, so calling init again replaces the coupon layout
        // instead of stacking a second copy.
        ly.removeAllViews();

        layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.hd_my_coupon, null);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        pb = (ProgressBar) layout.findViewById(R.id.hd_maillorder_progressbar);


        ly.addView(layout, lp);




        // Fresh lists are placed in the singleton on each init, dropping coupons left from an
        // earlier visit.
        centerModule = CenterModule.getInstance();
        centerModule.couponList = new ArrayList<>();
        centerModule.outOfDateCouponList = new ArrayList<>();
        centerModule.usedCouponList = new ArrayList<>();
        centerModule.untappenCouponList = new ArrayList<>();

        Button unUsed = (Button) layout.findViewById(R.id.my_coupon_unused_btn);
        Button used = (Button) layout.findViewById(R.id.my_coupon_used_btn);
        Button outOfData = (Button) layout.findViewById(R.id.my_coupon_outofdata_btn);

        couponInfoLayout = (LinearLayout) layout.findViewById(R.id.my_coupon_info_linear);
        couponNullLayout = (LinearLayout) layout.findViewById(R.id.my_coupon_all_null_linear);
        couponListLayout = (ListView) layout.findViewById(R.id.my_coupon_list);
        couponButtonClick btnClick = new couponButtonClick();
        btn = new Button[]{unUsed, used, outOfData};

        unUsed.setOnClickListener(btnClick);
        used.setOnClickListener(btnClick);
        outOfData.setOnClickListener(btnClick);

        // Selecting tab 1 here also starts the first request, so init both builds the screen and
        // begins loading.
        setMyCouponButtonStyle(1);
        
        // Inflated once and reused as the list footer; it is added while more pages remain and
        // removed when all are loaded.
        loadingView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.loading_progressbar, null);
       
        couponListLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes couponList, which at that moment is the list of the tab
				// shown.
				seeRuleCompent = new SeeRuleCompnent(activity, null, 
						centerModule.couponList.get(position).getDescription());
				seeRuleCompent.init();
			}
    
        });

        // The progress shown here is hidden again at the end of the request callback.
        activity.showProgress();
    }

    /**
     * 描述：设置按钮样式
     */

    private void setMyCouponButtonStyle(int index) {

        // Paging restarts at 1 so the callback clears the lists before adding the new tab's first
        // page.
        currentPage = 1;

        activity.setTag(index);

        for (int i = 0; i < btn.length; i++) {
            btn[i].setBackgroundResource(R.drawable.coupon_btn_bg1);
            btn[i].setTextColor(activity.getResources().getColor(R.color.black));
            // The tag runs 1 to 3 while the index runs 0 to 2; for example, tag 2 paints the used
            // button with the red text and highlighted background.
            if (i == activity.getTag() - 1) {
                btn[i].setBackgroundResource(R.drawable.coupon_btn_bg);
                btn[i].setTextColor(activity.getResources().getColor(R.color.red));
            }
        }

        // 网络请求
      startAsyncTask(index);
    }

    /**
     * 描述：启动异步任务
     *
     * @param type
     */
    private void startAsyncTask(int type) {
    	
        System.out.println("startAsyncTask");
        activity.cancelAsyncTask(taskGetMyCouponList);
        taskGetMyCouponList = new MainAsyncTask("getMyCouponList", new MainAsyncTask.AsyncTaskCallback() {

            @Override
            public void callBack(Object result) {
                if (result != null) {
                    centerModule.couponPage = (Page) result;
                    // Only page 1 clears all four lists; later pages are appended to what is
                    // already there.
                    if (currentPage == 1) {

                        centerModule.couponList.clear();
                        centerModule.untappenCouponList.clear();
                        centerModule.usedCouponList.clear();
                        centerModule.outOfDateCouponList.clear();
                    }

                    Log.i("tag", "" + activity.getTag());
                    // The target list is chosen by the tag read when the result arrives.
                    switch (activity.getTag()) {

                        case 1:
                            centerModule.untappenCouponList.addAll(centerModule.couponPage.getObjList());
                            // couponList becomes the same list object as the tab list, not a copy,
                            // so later pages added to that list also show up through couponList.
                            centerModule.couponList = centerModule.untappenCouponList;
                            break;
                        case 2:
                            centerModule.usedCouponList.addAll(centerModule.couponPage.getObjList());
                            centerModule.couponList = centerModule.usedCouponList;
                            break;
                        case 3:
                            centerModule.outOfDateCouponList.addAll(centerModule.couponPage.getObjList());
                            centerModule.couponList = centerModule.outOfDateCouponList;
                            break;
                        default:
                            break;
                    }

                    if (centerModule.couponPage != null || centerModule.couponPage.getObjList() != null) {

                        if (centerModule.couponList.size() > 0) {

                            currentPage++;
                            couponListLayout.setVisibility(View.VISIBLE);
                            couponNullLayout.setVisibility(View.GONE);
                             totalSize = centerModule.couponPage.getTotalSize();

                            // These two checks keep at most one footer. For example, with
                            // totalSize 25 and pageSize 10, the footer is added after page 1 (10
                            // loaded), stays after page 2 (20) and is removed after page 3 (25).
                            if (couponListLayout.getFooterViewsCount() > 0 && 
                            		centerModule.couponList.size() >= totalSize) {
                                couponListLayout.removeFooterView(loadingView);
                            }
                            
                            if (couponListLayout.getFooterViewsCount() == 0 && 
                            		centerModule.couponList.size() < totalSize) {
                            	  // Passing false makes the footer row non-selectable.
                            	  couponListLayout.addFooterView(loadingView, null, false);
                            }

                            // currentPage has already been raised, so a value above 2 means page 2
                            // or later arrived and the existing adapter is refreshed. On page 1 (1
                            // becomes 2), a new adapter is built over couponList and the scroll
                            // listener is installed.
                            if (currentPage > 2 && centerModule.couponList.size() > 0) {
                                myCouponadapter.notifyDataSetChanged();
                                activity.cancelProgress();
                            } else {
                                myCouponadapter = new MyCouponAdapter(centerModule.couponList,
                                        activity);
                                
                                couponListLayout.setAdapter(myCouponadapter);
                                
                                setOnScrollListener();
                                
                            }
                        } else {

                            couponListLayout.setVisibility(View.GONE);
                            couponNullLayout.setVisibility(View.VISIBLE);
                            // The empty-state text depends on the tab index: 1 is unused, 2 is
                            // used, anything else is expired.
                            String couponInfo = "";

                            if (activity.getTag() == 1) {
                                couponInfo = "暂时没有可以使用的抵用券";
                                activity.cancelProgress();

                            } else if (activity.getTag() == 2) {
                                couponInfo = "还没有使用过抵用券";
                                pb.setVisibility(View.GONE);
                                activity.cancelProgress();
                            } else {
                                couponInfo = "没有过期抵用券";
                                pb.setVisibility(View.GONE);
                                activity.cancelProgress();
                            }
                            ImageView nullCouponImage = (ImageView) couponNullLayout.findViewById(R.id.my_coupon_null_iv);
                            // The empty-state image gets one fifth of the screen height; for
                            // example, 1920 px gives 384 px.
                            nullCouponImage.getLayoutParams().height = screenHeight / 5;
                            TextView nullCouponInfo = (TextView) couponNullLayout.findViewById(R.id.my_coupon_null_tv);
                            nullCouponInfo.setText(couponInfo);
                        }
                    }
                }
                // These run for every callback, including a null result, so loading always ends
                // with the flag cleared and the progress hidden.
                isLoading = false;
                activity.cancelProgress();
            }
        }, false);

        // Arguments sent: user token, tab index, page number and page size.
        taskGetMyCouponList.execute(User.token, type, currentPage, pageSize);
    }

    /**
     * 我的抵用券点击列表设置滚动条件
     */
    private void setOnScrollListener() {

        // A new listener is installed each time page 1 loads, replacing the previous one.
        couponListLayout.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {

                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // A further page is requested only if fewer than totalSize coupons are
                        // loaded, the last row is visible and no request is in flight. With a
                        // footer attached, getCount includes the footer row, so reaching the
                        // footer is what triggers loading.
                        if (centerModule.couponList.size() < totalSize && view.getLastVisiblePosition() == view.getCount() - 1 &&
                                !isLoading) {
                            isLoading = true;
                            // The request reuses the current tab index and the currentPage already
                            // advanced by the last result.
                            startAsyncTask(activity.getTag());
                        }
                        break;

                    default:
                        break;
                }

            }
        });
    }


    @Override
    protected void cancel() {
        activity.cancelAsyncTask(taskGetMyCouponList);
    }

    /**
     * 我的抵用券内的三个按钮事件
     */
    private class couponButtonClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each button selects its tab, which restarts paging and sends the request, and then
            // shows progress until the callback hides it.
            switch (v.getId()) {
                case R.id.my_coupon_unused_btn:
                    setMyCouponButtonStyle(1);
                    activity.showProgress();
                    break;

                case R.id.my_coupon_used_btn:
                    setMyCouponButtonStyle(2);
                    activity.showProgress();
                    break;

                case R.id.my_coupon_outofdata_btn:
                    setMyCouponButtonStyle(3);
                    activity.showProgress();
                    break;

                default:
                    break;
            }
        }
    }
}
