/*
 * Order detail screen that loads one order by the ID from the intent and spreads it over a left
 * and a right fragment. onCreate requests the detail, and handleResult receives every reply by
 * message id. The detail reply goes to the right fragment, then either selects a package among the
 * child orders or tracks the order itself, and requests the bank list. Status-track replies fill
 * the left fragment, and a successful cancel decrements Cart.order_count and reloads the detail.
 * The order and its child list are saved to and restored from the instance state bundle.
 */
package com.mivilor.hd.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;

import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.mivilor.net.DBHelper;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.Cart;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.order.OrderStatusTrackVO;
import com.prinevo.mobile.vo.order.OrderV2;
import com.prinevo.mobile.vo.pay.BankVO;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @Description: 订单详情
 *
 */
public class HDOrderDetail extends MainActivity {
    /** 订单详情左侧fragment **/
    private OrderDetailLeftFragment fragmentLeft;
    /** 订单详情右侧fragment **/
    private OrderDetailRightFragment fragmentRight;
    /** 订单ID **/
    private long orderId;
    /** 订单详情 **/
    private OrderV2 orderDetailVO;
    /** 子订单列表 **/
    private List<OrderV2> childOrderV2List;
    /** 当前包裹 **/
    public int currentPackageIndex;
    /**
     * 银行列表
     */
    private List<BankVO> mBankVOList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_order_detail);
        initViews();
        Intent intent = getIntent();
        // A missing extra yields order ID 0, which is still sent in the detail request.
        orderId = intent.getLongExtra("orderID", 0);
        // Starting package index. updatePackageByIndex clamps it into range.
        currentPackageIndex = intent
                .getIntExtra("DETAIL_PACKAGE_INDEX", 0);
        getOrderDetail();
    }

    @Override
    public void initViews() {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction();
        // Both fragments are looked up from the content view set in onCreate just before initViews
        // runs.
        fragmentLeft = (OrderDetailLeftFragment) fm
                .findFragmentById(R.id.hd_order_detail_left);
        fragmentRight = (OrderDetailRightFragment) fm
                .findFragmentById(R.id.hd_order_detail_right);
    }

    /**
     * 保存对象到Bundle里
     * 
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the same keys that onRestoreInstanceState reads back.
        outState.putSerializable("OrderV2", orderDetailVO);
        outState.putSerializable("childOrderV2List",
                (Serializable) childOrderV2List);
        super.onSaveInstanceState(outState);
    }

    /**
     * 恢复取得对象
     * 
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, which has already started a fresh detail request whose reply
        // overwrites these values.
        orderDetailVO = (OrderV2) savedInstanceState
                .getSerializable("OrderV2");
        childOrderV2List = (List<OrderV2>) savedInstanceState
                .getSerializable("childOrderV2List");
        super.onRestoreInstanceState(savedInstanceState);
    }

    // ======================获取订单详情接口=============================
    /**
     * 获取订单详细信息接口
     */
    private void getOrderDetail() {
        // The progress is hidden when the detail reply arrives, whether or not it carries an
        // order.
        showProgress();
        MainAsyncTask mainAsyncTask = new MainAsyncTask(
                "getOrderDetailByOrderIdEx", handler,
                R.id.order_getorderdetailbyorderidex, false);
        // The reply reaches handleResult under order_getorderdetailbyorderidex.
        mainAsyncTask.execute(User.token, Long.valueOf(orderId));
    }

    // ======================获取订单跟踪接口=============================
    /**
     * 获取订单跟踪接口
     * 
     * @param orderId
     */
    private void getOrderStatusTrack(long orderId) {
        MainAsyncTask mainAsyncTask = new MainAsyncTask(
                "getOrderStatusTrack", handler,
                R.id.order_getorderstatustrack, false);
        // The reply reaches handleResult under order_getorderstatustrack.
        mainAsyncTask.execute(User.token, Long.valueOf(orderId), 1, 100);
    }

    // ======================取消订单=============================
    /**
     * 取消订单
     */
    public void cancelOrder() {
        MainAsyncTask mainAsyncTask = new MainAsyncTask(
                "cancelOrder", handler,
                R.id.order_cancelorder, false);
        // Needs orderDetailVO from a completed detail load. The reply arrives under
        // order_cancelorder.
        mainAsyncTask.execute(User.token, orderDetailVO.getOrderId());
    }

    /**
     * 根据当前包裹索引刷新数据
     */
    public void updatePackageByIndex() {
        // 总包裹数
        int child_order_list_num = 0;

        // A missing child list counts as zero packages.
        if (childOrderV2List == null) {
            child_order_list_num = 0;
        } else {
            child_order_list_num = childOrderV2List.size();
        }

        // 当前包裹索引号控制
        currentPackageIndex = Math.max(
                Math.min(currentPackageIndex, child_order_list_num - 1), 0);

        // Previous is enabled off the first package and Next off the last, and only when there are
        // several packages. With 3 packages, index 1 enables both and index 2 enables only
        // Previous.
        boolean isPreBtnEnable = child_order_list_num > 1
                && (currentPackageIndex + 1 > 1);
        boolean isNextBtnEnble = child_order_list_num > 1
                && (currentPackageIndex + 1 < child_order_list_num);
        // 刷新前一个和后一个按钮
        fragmentLeft.refreshPrevNextButton(isPreBtnEnable, isNextBtnEnble);

        // The package number appears only when there are several packages; for example, 包裹2状态：…
        // for index 1 of 3, and 包裹状态：… for a single package. handleResult calls this only with a
        // non-empty list.
        String packageState = "包裹"
                + (childOrderV2List.size() > 1 ? (currentPackageIndex + 1)
                        : "")
                + "状态：" + childOrderV2List.get(currentPackageIndex)
                        .getOrderStatusForString();
        // 根据当前包裹号刷新界面
        fragmentLeft.setPageageState(packageState);

        if (child_order_list_num > 0) {
            // 订单ID
            long packageOrderId = childOrderV2List.get(currentPackageIndex)
                    .getOrderId();
            // Tracks the selected package's own order ID rather than the parent order.
            getOrderStatusTrack(packageOrderId);
        }
    }

    @Override
    public void handleResult(Message msg) {
        switch (msg.what) {

        case R.id.order_cancelorder: {
            if (msg.obj != null) {
                // A result of 1 counts as success and anything else shows the failure toast. A
                // null reply does nothing.
                Integer result = (Integer) msg.obj;
                if (result == 1) {
                    // After a successful cancel, the detail is reloaded to show the new state.
                    Cart.order_count -= 1;
                    getOrderDetail();
                } else {
                    showToast("订单取消失败！");
                }
            }
            break;
        }

        case R.id.order_getorderdetailbyorderidex: {
            if (msg.obj != null) {
                orderDetailVO = (OrderV2) msg.obj;
                childOrderV2List = orderDetailVO.getChildOrderList();
                // 刷新界面
                if (childOrderV2List != null && childOrderV2List.size() > 0) {
                    updatePackageByIndex();
                } else {
                    // 根据订单号获取订单状态
                    getOrderStatusTrack(orderId);
                }
                // The right fragment is refreshed in both branches.
                fragmentRight.setReflushView(orderDetailVO);
                // 获取订单银行列表
                MainAsyncTask task = new MainAsyncTask(
                        "getBankVOList", handler,
                        R.id.pay_getbankvolist, false);
                // Requested after every detail load.
                task.execute(DBHelper.getTrader(), "", Long.valueOf(-1), 1,
                        100);
            }
            // Runs even when the reply is null, so the progress from getOrderDetail never stays
            // up.
            cancelProgress();

            break;
        }

        case R.id.order_getorderstatustrack: {
            if (msg.obj != null) {
                Page<OrderStatusTrackVO> page = (Page<OrderStatusTrackVO>) msg.obj;
                List<OrderStatusTrackVO> list = page.getObjList();
                // A missing or empty list leaves the left fragment unchanged.
                if (list != null && list.size() > 0) {
                    fragmentLeft.setReflushView(list);
                }
            }

            break;
        }
        case R.id.pay_getbankvolist: {

            // A null reply shows a toast and keeps any earlier bank list.
            if (msg.obj != null) {
                Page<BankVO> page = (Page<BankVO>) msg.obj;
                mBankVOList = page.getObjList();
            } else {
                showToast("获取银行信息失败,请重试");
            }
            break;
        }
        default: {
            break;
        }
        }
        // Every message, including unknown ids, is also passed on to the superclass after handling
        // here.
        super.handleResult(msg);
    }
}
