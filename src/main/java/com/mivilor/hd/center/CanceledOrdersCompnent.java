/*
 * Shows a paged list of one type of order inside the activity's container layout, or an image and
 * message when the server reports no orders. init clears the shared cancelOrderList in
 * CenterModule and inflates the list layout. For type 4 it fetches a bank list first and then
 * calls getMyOrder; for other types it calls getMyOrder directly. Each getMyOrder reply appends
 * its page to the shared list, and the first page builds the adapter in setupListView. Scrolling
 * to the bottom while fewer than totalSize orders are held requests the next page, with isLoading
 * allowing one request at a time, and cancel stops both pending tasks.
 */
package com.mivilor.hd.center;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivilor.hd.R;
import com.mivilor.hd.center.adapter.CancelOrderAdapter;
import com.mivilor.hd.center.module.CenterModule;
import com.mivilor.net.DBHelper;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.order.OrderV2;
import com.prinevo.mobile.vo.pay.BankVO;

import java.util.List;

/**
 * 
 * @Description: 已取消订单组件
 * 
 */
public class CanceledOrdersCompnent extends DefaultContentComponent {
    /**
     * Set before a scroll-triggered page request and cleared in setupListView or when the request
     * returns no result, so only one page request runs at a time.
     */
    private boolean isLoading;
    /**
     * Number of the last page requested. getMyOrder increments it before sending, so the first
     * request after init asks for page 1, and a null reply rolls it back.
     */
    private int currentPage = 0;
    /**
     * Sent as the page size with every order request.
     */
    private int pageSize = 10;
    /**
     * Order list type sent to the server. It also picks the empty-state text: 3, 2 and 4 each have
     * a message. Type 4 also triggers the bank list request. The two-argument constructor leaves
     * it at 0.
     */
    private int type = 0;
    /**
     * Total order count from the latest page. It is compared with the shared list size to decide
     * whether more pages remain, and with the adapter count to decide when to drop the loading
     * footer.
     */
    private int totalSize;
    private int screenWidth;
    private int screenHeight;
    private CancelOrderAdapter adapter;
    private ListView listView;
    /**
     * Footer shown while more pages can be loaded. It is added at most once in the order callback
     * and removed when the adapter count reaches totalSize.
     */
    private View loadingView;
    private MainAsyncTask taskGetBankVOList;
    private MainAsyncTask taskGetMyOrderListByToken;
    /**
     * Assigned only for type 4, before the first order request. For other types it is still null
     * when passed to the adapter.
     */
    private List<BankVO> mBankVOList;
    private ProgressBar progressBar;
    private HDPersonalCenterActivity activity;

    public CanceledOrdersCompnent(HDPersonalCenterActivity iMainActivity,
            LinearLayout ll) {
        super(iMainActivity, ll);
        // This subclass field shadows the superclass field of the same name, and getScreenSize
        // reads it, so it must be assigned before that call.
        this.activity = iMainActivity;
        // 获取手机屏幕大小
        getScreenSize();
    }

    public CanceledOrdersCompnent(HDPersonalCenterActivity iMainActivity,
            LinearLayout ll, int orderListType) {
        super(iMainActivity, ll);
        this.type = orderListType;
        this.activity = iMainActivity;
        // 获取手机屏幕大小
        getScreenSize();
    }

    /**
     * 
     * @Description: 获取手机屏幕大小
     * @return void
     */
    private void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        float density = dm.density;
        // Screen size in pixels, as reported by the display metrics. Only
        // screenHeight is read, for the empty-state image.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public void init() {
        // The container and the shared list are cleared and currentPage is reset, so each init
        // starts again from page 1 with an empty list.
        ly.removeAllViews();

        CenterModule.getInstance().cancelOrderList.clear();
        currentPage = 0;

        RelativeLayout rl = (RelativeLayout) LayoutInflater.from(activity.getApplicationContext())
                .inflate(R.layout.accomplish_order, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        listView = (ListView) rl.findViewById(R.id.order_list_lv);

        ly.addView(rl, lp);

        // 初始化进度条
        progressBar = (ProgressBar) rl.findViewById(R.id.hd_maillorder_progressbar);
        // "加载中"布局文件
        loadingView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.loading_progressbar,
                null);

        // 正在处理中订单，需要请求银行列表
        if (type == 4) {
            // Any earlier bank-list task is handed to cancelAsyncTask before the field is
            // replaced, so repeated init calls do not leave an older reply racing the new one.
            activity.cancelAsyncTask(taskGetBankVOList);
            taskGetBankVOList = new MainAsyncTask("getBankVOList",
                    new MainAsyncTask.AsyncTaskCallback() {

                        @Override
                        public void callBack(Object result) {
                            if (result != null) {
                                Page<BankVO> page = (Page<BankVO>) result;
                                mBankVOList = page.getObjList();
                                // For type 4 the order request starts only after the bank list has
                                // arrived, so the adapter built on page 1 receives the filled
                                // list.
                                getMyOrder();
                            } else {
                                activity.showToast("获取银行列表失败, 请重试");
                                activity.cancelProgress();
                            }
                        }
                    }, false);
            taskGetBankVOList.execute(DBHelper.getTrader(), "",
                    Long.valueOf(-1), 1, 100);
        } else {
            // 获取订单列表
            getMyOrder();
        }

        // Hidden when an order result is not null or the bank list request fails.
        activity.showProgress();
    }

    private void getMyOrder() {
        // Incremented before the request. The first call after init sends page 1, and the next
        // scroll-triggered call sends page 2.
        currentPage++;
        activity.cancelAsyncTask(taskGetMyOrderListByToken);
        taskGetMyOrderListByToken = new MainAsyncTask("getMyOrderListByToken",
                new MainAsyncTask.AsyncTaskCallback() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void callBack(Object result) {
                        if (result != null) {
                            Page<OrderV2> page = (Page<OrderV2>) result;
                            List<OrderV2> list = page.getObjList();
                            // Each page is appended to the shared list that init cleared. The
                            // scroll listener compares that list's size with totalSize.
                            CenterModule.getInstance().cancelOrderList.addAll(list);
                            totalSize = page.getTotalSize();
                            // A total of 0 replaces the whole list layout with the empty-state
                            // view. For types other than 3, 2 and 4 no message is shown and the
                            // empty list stays.
                            if (totalSize == 0) {
                                // 暂无订单形式
                                Drawable img = activity
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.hd_order_empty);
                                // 已取消订单
                                if (type == 3) {
                                    getOrderCompnentNullLayout(img, "还没有已取消的订单");
                                }
                                // 已完成订单
                                if (type == 2) {
                                    getOrderCompnentNullLayout(img, "还没有已完成的订单");
                                }
                                // 正在处理订单
                                if (type == 4) {
                                    getOrderCompnentNullLayout(img, "还没有正在处理的订单");
                                }
                            } else {
                                // On later pages the adapter created for page 1 already exists, so
                                // it is only told that the data changed.
                                if (currentPage > 1
                                        && CenterModule.getInstance().cancelOrderList.size() > 0) {
                                    adapter.notifyDataSetChanged();
                                }
                                // The third argument, isSelectable false, keeps the footer from
                                // acting as a clickable item.
                                if (listView.getFooterViewsCount() == 0) {
                                    listView.addFooterView(loadingView, null, false);
                                }
                                setupListView();
                                // 全部数据已加载时移除"加载中"
                                if (listView.getFooterViewsCount() > 0
                                        && adapter != null
                                        && adapter.getCount() == totalSize) {
                                    listView.removeFooterView(loadingView);
                                }
                            }
                            // Hides the progress shown by init. This also runs after
                            // scroll-triggered pages, when the progress was not shown.
                            activity.cancelProgress();
                        } else {
                            // The page was not loaded, so a later scroll asks for it again.
                            currentPage--;
                            isLoading = false;
                            activity.cancelProgress();
                        }
                    }
                }, false);
        taskGetMyOrderListByToken.execute(User.token, type, currentPage,
                pageSize);
    }

    /**
     * 显示无订单时的图片和提示
     */
    public void getOrderCompnentNullLayout(Drawable map, String masg) {
        // Clearing the container also drops the list and its footer, so only a new init call
        // brings them back.
        ly.removeAllViews();
        LinearLayout fl = (LinearLayout) LayoutInflater.from(activity).inflate(
                R.layout.processing_order_null_bg, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ImageView iv = (ImageView) fl
                .findViewById(R.id.processing_order_null_imag_iv);
        // The image height is a quarter of the screen height; for example, 480 px on a screen 1920
        // px high.
        iv.getLayoutParams().height = screenHeight / 4;
        iv.setImageDrawable(map);
        TextView tv = (TextView) fl
                .findViewById(R.id.processing_order_null_masge_tv);
        tv.setText(masg);
        ly.addView(fl, lp);
    }

    /**
     * 设置列表适配器和滚动加载下一页
     */
    private void setupListView() {
        // 初始化适配器, 判断为第一页时，实例化适配器
        if (currentPage == 1) {
            adapter = new CancelOrderAdapter(activity,
                    progressBar, this, type, mBankVOList);
            listView.setAdapter(adapter);
        }
        // A new listener replaces the old one on every page load, so only the latest one is
        // active.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // 还有未加载的数据
                    if (CenterModule.getInstance().cancelOrderList.size() < totalSize
                            && listView.getFooterViewsCount() > 0) {
                        // 判断是否滚动到底部
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            if (!isLoading) {
                                isLoading = true;
                                getMyOrder(); // 获取下一页数据
                            }
                        }
                    }
                    break;
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            }
        });
        isLoading = false;
    }

    /**
     * 返回最内部Linearlayout
     * 
     * @return
     */
    public LinearLayout getLinearLayout() {
        // Returns the container given to the constructor, which init and the empty-state view
        // replace the contents of.
        return this.ly;
    }

    @Override
    protected void cancel() {
        // Either task may be null if its request never started.
        activity.cancelAsyncTask(taskGetBankVOList);
        activity.cancelAsyncTask(taskGetMyOrderListByToken);
    }
}
