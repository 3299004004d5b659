/*
 * Shows the products of one order in a grid. handleIntent reads the serialized OrderV2 stored
 * under "orderVO" in the intent and collects each order item's product into listproductVO.
 * onResume builds a new adapter over that list each time. Tapping a product records it with
 * RecentlyBrowseUtil, makes it HDProductModule's selected product, sets display mode DISPLAY_NONE
 * and opens HDProductDetailActivity.
 */
package com.mivilor.hd.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mivilor.hd.R;
import com.mivilor.hd.center.adapter.HDOrderProductDetailGridViewAdapter;
import com.mivilor.hd.home.HDHomeBasicActivity;
import com.mivilor.hd.product.detail.HDProductDetailActivity;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.hd.product.title.ProductDisplayParam;
import com.mivilor.hd.util.RecentlyBrowseUtil;
import com.prinevo.mobile.vo.order.OrderItemVO;
import com.prinevo.mobile.vo.order.OrderV2;
import com.prinevo.mobile.vo.product.ProductVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含商品展示页
 * 
 * 
 */
public class HDOrderProductDetailActivity extends HDHomeBasicActivity {

    private GridView mOrderProductDetailGridView;
    private HDOrderProductDetailGridViewAdapter gridViewAdapter;
    protected List<ProductVO> listproductVO;
    private OrderV2 orderVO;
    private RecentlyBrowseUtil recentlyBrowseUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_order_product_detail_activity);
        recentlyBrowseUtil = new RecentlyBrowseUtil(this);
        // Created before handleIntent fills it and before onResume hands it to the adapter.
        listproductVO = new ArrayList<ProductVO>();
        initializeView();
        handleIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter is built on every resume over the same list, which handleIntent fills only
        // once, in onCreate.
        gridViewAdapter = new HDOrderProductDetailGridViewAdapter(this,
                listproductVO);
        mOrderProductDetailGridView.setAdapter(gridViewAdapter);
        mOrderProductDetailGridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            final int position, long id) {
                        // The position indexes listproductVO directly, the same list the adapter
                        // was given.
                        ProductVO productVO = listproductVO.get(position);
                        recentlyBrowseUtil.saveOrUpdateProduct(productVO, false,
                                false, false, 0, 0L, 0, 0L);
                        // The chosen product reaches the detail screen through this module field
                        // rather than the intent, so it is set before startActivity.
                        HDProductModule.getInstance().view1SelectProductVO = productVO;
                        ProductDisplayParam
                                .display(ProductDisplayParam.DISPLAY_NONE);
                        Intent i = new Intent(HDOrderProductDetailActivity.this,
                                HDProductDetailActivity.class);
                        startActivity(i);
                    }
                });
    }

    public void initializeView() {
        mOrderProductDetailGridView = (GridView) findViewById(R.id.hd_order_product_detail_gridview);
        mOrderProductDetailGridView.setVisibility(View.VISIBLE);
    }

    /**
     * Required override left empty; the view lookup is done in initializeView, which onCreate
     * calls.
     */
    @Override
    public void initViews() {

    }

    public void handleIntent() {
        orderVO = (OrderV2) getIntent().getSerializableExtra(
                "orderVO");

        // Each order item contributes one product, in item order, and repeated products are kept
        // as separate grid cells.
        List<OrderItemVO> children = orderVO.getOrderItemList();
        for (OrderItemVO orderItemVO : children) {
            listproductVO.add(orderItemVO.getProduct());
        }
    }
}
