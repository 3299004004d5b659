/*
 * Fragment that shows an order's summary: receiver address, payment method, invoice, price
 * breakdown, amount due and one row per ordered product. setReflushView fills all of these from a
 * single OrderV2 and computes the amount due with BigDecimal arithmetic. The cancel-order text
 * opens a small popup, and tapping the popup leads to a confirmation dialog. Only the dialog's
 * positive button calls cancelOrder on the host activity, cast to HDOrderDetail. The host must be
 * a MainActivity, since onAttach casts it and the product rows use its imageLoaderUtil.
 */
package com.mivilor.hd.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.mivilor.util.Util;
import com.prinevo.mobile.vo.address.GoodReceiverVO;
import com.prinevo.mobile.vo.order.InvoiceVO;
import com.prinevo.mobile.vo.order.OrderItemVO;
import com.prinevo.mobile.vo.order.OrderV2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class OrderDetailRightFragment extends Fragment {

	private LayoutInflater inflater;

	private LinearLayout rightLayout;

	private MainActivity activity;

	private TextView addressTV;

	private TextView payInfoTV;

	private TextView invoiceInfoTV;

	private TextView proCountTV;

	private TextView proAmountTV;

	private TextView freightTV;

	private TextView cashTV;

	private TextView couponTV;

	private TextView accountTV;

	private TextView needPayTV;

	private LinearLayout productLinear;

	private TextView cancelOrderTV;

	private PopupWindow mPopupWindow;

	private Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		rightLayout = (LinearLayout) inflater.inflate(
				R.layout.hd_order_detail_right, container, false);

		addressTV = (TextView) rightLayout
				.findViewById(R.id.order_detail_address_tv);
		payInfoTV = (TextView) rightLayout.findViewById(R.id.order_detail_pay_tv);
		invoiceInfoTV = (TextView) rightLayout
				.findViewById(R.id.order_detail_invoice_tv);

		proCountTV = (TextView) rightLayout
				.findViewById(R.id.order_detail_product_count_tv);
		proAmountTV = (TextView) rightLayout
				.findViewById(R.id.order_detail_product_amount_tv);
		freightTV = (TextView) rightLayout.findViewById(R.id.order_detail_freight_tv);
		cashTV = (TextView) rightLayout.findViewById(R.id.order_detail_cash_tv);
		couponTV = (TextView) rightLayout.findViewById(R.id.order_detail_coupon_tv);
		accountTV = (TextView) rightLayout
				.findViewById(R.id.order_detail_account_tv);
		needPayTV = (TextView) rightLayout.findViewById(R.id.order_detail_need_pay_tv);

		cancelOrderTV = (TextView) rightLayout
				.findViewById(R.id.order_detail_cancel_order_tv);

		productLinear = (LinearLayout) rightLayout
				.findViewById(R.id.order_detail_product_linear);

		setCanCelOrderListener();
		return rightLayout;
	}

	/**
	 * The popup is built once per view creation and reused. Each tap on the cancel text toggles
	 * it: it shows the popup if hidden and dismisses it if showing.
	 */
	private void setCanCelOrderListener() {
		final View contentView = LayoutInflater.from(activity.getApplicationContext())
				.inflate(R.layout.cancel_order_pop_window, null);
		mPopupWindow = new PopupWindow(contentView,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		cancelOrderTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!mPopupWindow.isShowing()) {
					// Anchored to the window's top-right corner, with a y offset equal to the
					// bottom edge of cancelOrderTV within its parent.
					mPopupWindow.showAtLocation(arg0, Gravity.RIGHT
							| Gravity.TOP, 0, cancelOrderTV.getTop()+cancelOrderTV.getHeight());
					
					// The popup's click listener is set again on every show; each assignment
					// replaces the previous one.
					contentView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							mPopupWindow.dismiss();
							new AlertDialog.Builder(activity)
							.setTitle("提示")
							.setMessage("你确定要取消订单吗？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											((HDOrderDetail)activity).cancelOrder();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}).show();
						}
					});
				} else {
					mPopupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * 刷新界面
	 * 
	 * @param orderDetailVO
	 */
	public void setReflushView(OrderV2 orderDetailVO) {
		orderDetailVO.getGateway();
		GoodReceiverVO goodReceiverVO = orderDetailVO.getGoodReceiver();
		// Without a receiver, the address view keeps whatever text it already had.
		if (goodReceiverVO != null) {
			addressTV.setText(Util.getGoodReceiverString(goodReceiverVO));
		}
		String paymentMethod = orderDetailVO.getPaymentMethodForString();
		payInfoTV.setText(paymentMethod);
		List<InvoiceVO> invoiceVOs;
		InvoiceVO invoiceVO;
		String invoice;
		invoiceVOs = orderDetailVO.getInvoiceList();
		// Only the first invoice is shown. An empty list, or a null first element, shows the
		// no-invoice text instead.
		if (invoiceVOs.isEmpty() || invoiceVOs.get(0) == null) {
			invoiceInfoTV.setText("不开发票");
		} else {
			invoiceVO = invoiceVOs.get(0);
			invoice = invoiceVO.getTitle() + "\n" + invoiceVO.getContent();

			invoiceInfoTV.setText(invoice);
		}

		proCountTV.setText(orderDetailVO.getProductCount() + "件");
		proAmountTV.setText("￥" + orderDetailVO.getProductAmount());
		freightTV.setText("￥" + orderDetailVO.getDeliveryAmount());
		cashTV.setText("￥" + orderDetailVO.getCashAmount());

		// A null coupon amount is displayed as "￥ 0".
		if (orderDetailVO.getCouponAmount() != null) {
			couponTV.setText("￥" + orderDetailVO.getCouponAmount());
		} else {
			couponTV.setText("￥ 0");
		}
		accountTV.setText("￥" + orderDetailVO.getAccountAmount());
		// 无优惠券金额时按 0 计算
		double couponAmount = orderDetailVO.getCouponAmount() != null ? orderDetailVO
				.getCouponAmount().doubleValue() : 0;
		// Amount due = delivery + products − account − card − coupon. For example, 10 + 100 − 5 −
		// 0 − 20 = 85. Each value passes through double before entering BigDecimal.
		double needPay = new BigDecimal(orderDetailVO.getDeliveryAmount()
				.doubleValue())
				.add(new BigDecimal(orderDetailVO.getProductAmount()
						.doubleValue()))
				.subtract(
						new BigDecimal(orderDetailVO.getAccountAmount()
								.doubleValue()))
				.subtract(
						new BigDecimal(orderDetailVO.getCardAmount()
								.doubleValue()))
				.subtract(new BigDecimal(couponAmount)).doubleValue();
		// Rounded half-up to two places and then turned back into a double, so trailing zeros
		// drop: 85.00 displays as "￥85.0" and 12.345 as "￥12.35".
		needPayTV.setText("￥" + BigDecimal.valueOf(needPay).setScale(2, RoundingMode.HALF_UP).doubleValue());

		OrderItemVO orderItemVO;
		View itemView;
		ImageView productIV;
		TextView productTV;
		List<OrderItemVO> itemVOs = orderDetailVO.getOrderItemList();
		// Clearing the rows first keeps a repeated refresh from duplicating products.
		productLinear.removeAllViews();
		for (int i = 0; i < itemVOs.size(); i++) {
			orderItemVO = itemVOs.get(i);
			itemView = inflater.inflate(
					R.layout.order_detail_product_item, null);
			productIV = (ImageView) itemView.findViewById(R.id.product_img);
			productTV = (TextView) itemView.findViewById(R.id.product_name);

			productIV.setTag(orderItemVO.getProduct().getMiniDefaultProductUrl());
			activity.imageLoaderUtil.loadImage(orderItemVO.getProduct()
					.getMiniDefaultProductUrl(), productIV);
			// The name is followed directly by "x" and the quantity; a quantity of 2 gives
			// "<name>x2".
			productTV.setText(orderItemVO.getProduct().getCnName()
					+ "x"
					+ orderItemVO.getBuyQuantity());
			productLinear.addView(itemView);
		}
	}

}
