/*
 * Runs the order confirmation screen. It loads the session order from the server, fills in the
 * receiver, delivery, price and payment views, and lets the user change the address, coupon,
 * payment method and invoice through panel components before submitting. getOrderInfo fetches the
 * order asynchronously; its callback stores orderVO and calls initData, which draws the order and
 * starts a second task that enables or disables each payment option and records its method id.
 * Submitting chains tasks: saving the receiver starts saving the payment, which either saves the
 * invoice and then submits, or submits directly. The chosen payment and gateway ids are fields
 * shared by onClick, the bank picker callback and that chain, and the chosen bank is also kept in
 * the CartModule singleton.
 */
package com.mivilor.hd.cart;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.mivilor.hd.cart.module.CartModule;
import com.mivilor.hd.home.module.HDHomeModule;
import com.mivilor.hd.util.Lg;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.address.GoodReceiverVO;
import com.prinevo.mobile.vo.coupon.CouponVO;
import com.prinevo.mobile.vo.order.InvoiceVO;
import com.prinevo.mobile.vo.order.OrderV2;
import com.prinevo.mobile.vo.order.OrderVO;
import com.prinevo.mobile.vo.pay.BankVO;
import com.prinevo.mobile.vo.pay.PaymentMethodVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderConfirmActivity extends MainActivity {
	private Button mHdConfirmTitleBackBtn;
	private Button mHdConfirmTitleSubmitorderBtn;// 提交订单按钮
	private LinearLayout mHdConfirmReceiveinfoLinear;// 选择地址
	public TextView mHdConfirmReceivenameTv;// 收货人姓名
	public TextView mHdConfirmReceiveaddressTv;// 收货人地址
	public TextView mHdConfirmPhoneTv;// 收货人电话
	private TextView mHdConfirmExpressfeeTv;// 配送方式金额
	private TextView mHdConfirmServicetimeTv;// 商品服务时间
	private TextView mHdConfirmDistributionFreightTv;// 运费
	public RelativeLayout mHdConfirmUsevouchersRelative;// 使用优惠券
	private TextView mHdConfirmUsevouchersMoneyTv;// 优惠券金额
	private RelativeLayout mHdConfirmPayonlineLinear;// 支付方式——网络支付
	public TextView mHdConfirmPayonLineTv;// 支付方式——网络支付
	private TextView mHdConfirmPayMethodCard;// 支付方式——刷卡
	private TextView mHdConfirmPayMethodMoney;// 支付方式——现金
	public RelativeLayout mHdConfirmNeedbillRelative;// 发票信息
	public TextView mHdConfirmBillTitleTv;// 发票抬头

	private TextView mHdConfirmProductnumberTv;// 商品数量
	private TextView mHdConfirmTotalpriceTv;// 商品总价
	private TextView mHdConfirmCouponTv;// 优惠券金额
	private TextView mHdConfirmFreightTv;// 运费
	private TextView mHdConfirmFreightKgTv;// 运费重量
	private TextView mHdConfirmStillneedpayTv;// 仍需支付
	private Button mHdConfirmSubmitorderBtn;// 提交订单

	protected RelativeLayout root;
	protected LinearLayout shadeLayout = null;
	protected LinearLayout layout = null;
	protected RelativeLayout.LayoutParams layoutParams = null;
	public int w, h;

	private OrderVO orderVO = null;
	private OrderV2 orderV2 = null;
	/** 收货人地址信息 */
	public GoodReceiverVO goodReceiver = null;
	/**
	 * 支付方式-保存支付方式
	 */
	private List<PaymentMethodVO> listPaymentMethodVO = new ArrayList<PaymentMethodVO>();
	public boolean isShow = false;
	/**
	 * Id of the selected payment method, copied from one of the three per-option ids below when
	 * the user taps an option; -1 means nothing is selected, and toSubmitOrder refuses to submit
	 * in that state.
	 */
	protected long paymethodId = -1;
	/** 网络支付 */
	protected long paymethodIdNet = -1;
	/** 刷卡支付 */
	protected long paymethodIdCard = -1;
	/** 现金支付 */
	protected long paymethodIdMoney = -1;
	/**
	 * Gateway of the bank picked for online payment, sent along with savePaymentToSessionOrder.
	 * Choosing card or cash sets it back to -1.
	 */
	protected long gatewayId = -1;
	protected InvoiceVO invoiceVO = new InvoiceVO();
	/**
	 * Amount sent to saveInvoiceToSessionOrder. getOrderInfo sets it from the order's product
	 * amount when the order has child orders.
	 */
	protected Double invoiceAmoun;
	/**
	 * When true, the submit chain saves the invoice after the payment and submits only if that
	 * save returns 1. When false, it submits right after the payment is saved.
	 */
	protected boolean isNeedBill = false;

	private OrderConfirmAdressComponent componentConfirmAdress;
	private OrderConfirmCouponComponent componentConfirmCoupon;
	private OrderConfirmPayMethodComponent componentConfirmPayMethod;
	private OrderConfirmNeedBillComponent componentConfirmNeedBill;
	private OrderConfirmValidateComponent componentValidateComponent;
	public ChangeProvinceComponent componentChangeProvince;

	/* 异步处理 */
	private MainAsyncTask taskGetOrderInfo;
	private MainAsyncTask taskGetPayMethods;
	private MainAsyncTask taskSubmitOrderEX;
	private MainAsyncTask taskSaveGoodReceiverToSessionOrder;
	private MainAsyncTask taskSavePaymentToSessionOrder;
	private MainAsyncTask taskNeedbill;

	public TextView changeContent;
	public Button changeProvinceBtn;
	public Button changeAddressBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before getOrderInfo and initListener, because the order callback and
		// the listener setup both use the view fields it fills.
		setTitleView(-1);
		setContentView(R.layout.hd_orderconfirm);
		Lg.i(metrics.widthPixels + "-" + metrics.heightPixels);

		initViews();
		getOrderInfo();
		initListener();

		componentConfirmCoupon = new OrderConfirmCouponComponent(this);
		componentConfirmCoupon.init();
		componentConfirmCoupon
				.addItemClickListener(new OrderConfirmCouponComponent.ItemClickListener() {
					@Override
					public void callback(CouponVO couponVO) {
						// A null coupon means no coupon is used: the discount shows zero and the
						// amount due is the full order amount. Otherwise the coupon amount is
						// subtracted as doubles, so an order of 100.0 with a coupon of 20 shows
						// "¥80.0".
						if (couponVO == null) {
							if (mHdConfirmUsevouchersMoneyTv != null) {
								mHdConfirmUsevouchersMoneyTv
										.setVisibility(View.GONE);
								mHdConfirmUsevouchersMoneyTv.setText("¥ 0");
							}
							if (mHdConfirmCouponTv != null) {
								mHdConfirmCouponTv.setText("- ¥ 0.0");
							}
							if (mHdConfirmStillneedpayTv != null) {
								mHdConfirmStillneedpayTv.setText("¥"
										+ orderVO.getOrderAmount());
							}
						} else {
							if (mHdConfirmUsevouchersMoneyTv != null) {
								mHdConfirmUsevouchersMoneyTv
										.setVisibility(View.VISIBLE);
								mHdConfirmUsevouchersMoneyTv
										.setText("¥"
												+ couponVO.getAmount());
							}
							if (mHdConfirmCouponTv != null) {
								mHdConfirmCouponTv.setText("- ¥"
										+ couponVO.getAmount());
							}
							if (mHdConfirmStillneedpayTv != null) {
								mHdConfirmStillneedpayTv.setText("¥"
										+ (orderVO.getOrderAmount()
												.doubleValue() - couponVO
												.getAmount().doubleValue()));
							}
						}
					}

					@Override
					public void validate(final int index) {
						componentConfirmCoupon.hidden();
						componentValidateComponent.display(index, true);
					}
				});
		componentConfirmPayMethod = new OrderConfirmPayMethodComponent(this);
		componentConfirmPayMethod.init();
		componentConfirmPayMethod
				.addItemClickListener(new OrderConfirmPayMethodComponent.ItemClickListener() {
					@Override
					public void callback(BankVO bankVO) {
						// Keeps the picked bank in the shared CartModule, shows its name, and
						// stores its gateway for the payment save. It then reloads the order,
						// which redraws every field through initData.
						CartModule.getInstance().bankVO = bankVO;
						mHdConfirmPayonLineTv.setText(bankVO.getBankname());
						gatewayId = bankVO.getGateway();
						getOrderInfo();
					}
				});
		componentConfirmAdress = new OrderConfirmAdressComponent(this);
		componentConfirmAdress.init();
		componentConfirmNeedBill = new OrderConfirmNeedBillComponent(this);
		componentConfirmNeedBill.init();
		componentValidateComponent = new OrderConfirmValidateComponent(this);
		componentValidateComponent.init();
		componentValidateComponent
				.addItemClickListener(new OrderConfirmValidateComponent.ItemClickListener() {
					@Override
					public void callback(CouponVO couponVO) {
						// Gives the same display result as the coupon list callback, for coupons
						// confirmed through the validation panel.
						if (couponVO == null) {
							// 你选择不使用优惠券,页面展示的信息
							if (mHdConfirmUsevouchersMoneyTv != null) {
								mHdConfirmUsevouchersMoneyTv
										.setVisibility(View.GONE);
								mHdConfirmUsevouchersMoneyTv.setText("¥ 0");
							}
							if (mHdConfirmCouponTv != null) {
								mHdConfirmCouponTv.setText("- ¥ 0.0");
							}
							if (mHdConfirmStillneedpayTv != null) {
								mHdConfirmStillneedpayTv.setText("¥"
										+ orderVO.getOrderAmount());
							}
						} else {
							// 你选择使用优惠券,页面展示的信息
							if (mHdConfirmUsevouchersMoneyTv != null) {
								mHdConfirmUsevouchersMoneyTv
										.setVisibility(View.VISIBLE);
								mHdConfirmUsevouchersMoneyTv
										.setText("¥"
												+ couponVO.getAmount());
							}
							if (mHdConfirmCouponTv != null) {
								mHdConfirmCouponTv.setText("- ¥"
										+ couponVO.getAmount());
							}
							if (mHdConfirmStillneedpayTv != null) {
								mHdConfirmStillneedpayTv.setText("¥"
										+ (orderVO.getOrderAmount()
												.doubleValue() - couponVO
												.getAmount().doubleValue()));
							}
						}
					}
				});

		componentChangeProvince = new ChangeProvinceComponent(this);
		componentChangeProvince.init();
	}

	@Override
	public void initViews() {
		// The root layout comes from the base class helper rather than from an id in the layout.
		root = (RelativeLayout) getRootView(this);
		mHdConfirmPayMethodCard = (TextView) findViewById(R.id.hd_confirm_paymethod_shuaka_tv);
		mHdConfirmPayMethodMoney = (TextView) findViewById(R.id.hd_confirm_paymethod_xianjin_tv);
		mHdConfirmTitleBackBtn = (Button) findViewById(R.id.hd_confirm_title_back_btn);// 返回按钮
		mHdConfirmTitleSubmitorderBtn = (Button) findViewById(R.id.hd_confirm_title_submitorder_btn);// 提交订单按钮
		mHdConfirmReceiveinfoLinear = (LinearLayout) findViewById(R.id.hd_confirm_receiveinfo_linear);
		mHdConfirmReceivenameTv = (TextView) findViewById(R.id.hd_confirm_receivename_tv);// 收货人姓名
		mHdConfirmReceiveaddressTv = (TextView) findViewById(R.id.hd_confirm_receiveaddress_tv); // 收货人地址
		mHdConfirmPhoneTv = (TextView) findViewById(R.id.hd_confirm_phone_tv);// 收货人电话
		mHdConfirmExpressfeeTv = (TextView) findViewById(R.id.hd_confirm_expressfee_tv);// 配送方式金额
		mHdConfirmServicetimeTv = (TextView) findViewById(R.id.hd_confirm_servicetime_tv);// 商品服务时间
		mHdConfirmDistributionFreightTv = (TextView) findViewById(R.id.hd_confirm_distributionfreight_tv);
		mHdConfirmUsevouchersRelative = (RelativeLayout) findViewById(R.id.hd_confirm_usevouchers_relative);
		mHdConfirmUsevouchersMoneyTv = (TextView) findViewById(R.id.hd_confirm_usevouchers_money_tv);
		mHdConfirmPayonlineLinear = (RelativeLayout) findViewById(R.id.hd_confirm_payonline_linear);
		mHdConfirmPayonLineTv = (TextView) findViewById(R.id.hd_confirm_payonline_tv);// 支付方式——网络支付
		mHdConfirmNeedbillRelative = (RelativeLayout) findViewById(R.id.hd_confirm_needbill_relative);
		mHdConfirmBillTitleTv = (TextView) findViewById(R.id.confirm_needbill_billtitle_tv);// 需要发票
		mHdConfirmProductnumberTv = (TextView) findViewById(R.id.hd_confirm_productnumber_tv);// 商品数量
		mHdConfirmTotalpriceTv = (TextView) findViewById(R.id.hd_confirm_totalprice_tv);// 商品总价
		mHdConfirmCouponTv = (TextView) findViewById(R.id.hd_confirm_coupon_tv);// 优惠券
		mHdConfirmFreightTv = (TextView) findViewById(R.id.hd_confirm_freight_tv);// 运费
		mHdConfirmFreightKgTv = (TextView) findViewById(R.id.hd_confirm_freight_kg_tv);// 运费重量
		mHdConfirmStillneedpayTv = (TextView) findViewById(R.id.ha_confirm_stillneedpay_tv);// 仍需支付
		mHdConfirmSubmitorderBtn = (Button) findViewById(R.id.hd_confirm_submitorder_btn);// 提交订单
	}

	/**
	 * Every clickable view routes to this activity's onClick, which picks the action by view id.
	 */
	private void initListener() {
		mHdConfirmTitleBackBtn.setOnClickListener(this);// 返回
		mHdConfirmTitleSubmitorderBtn.setOnClickListener(this);// 提交订单
		mHdConfirmSubmitorderBtn.setOnClickListener(this);// 提交订单
		mHdConfirmReceiveinfoLinear.setOnClickListener(this);// 选择地址
		mHdConfirmPayonlineLinear.setOnClickListener(this);// 网络支付
		mHdConfirmPayMethodCard.setOnClickListener(this);// 刷卡支付
		mHdConfirmPayMethodMoney.setOnClickListener(this);// 现金支付
		mHdConfirmNeedbillRelative.setOnClickListener(this);// 发票信息
		mHdConfirmSubmitorderBtn.setOnClickListener(this);// 提交订单
		mHdConfirmUsevouchersRelative.setOnClickListener(this);// 可用优惠券
		mHdConfirmUsevouchersMoneyTv.setOnClickListener(this);// 可用优惠券
	}

	/**
	 * Does nothing until orderVO has been loaded. It also saves the receiver into CartModule as
	 * the default, even when that receiver is null.
	 */
	private void initData() {
		if (orderVO != null) {
			// 收货人信息
			goodReceiver = orderVO.getGoodReceiver();
			CartModule.getInstance().defaultGoodReceiver = goodReceiver;
			if (goodReceiver != null) {
				// The saved receiver is shown only if its province id matches the province chosen
				// on the home screen, with HDHomeModule.provinceId parsed as a long. Otherwise the
				// address list opens so the user can pick an address in that province.
				if (goodReceiver.getProvinceId().longValue() == Long
						.parseLong(HDHomeModule.provinceId)) {
					mHdConfirmReceivenameTv.setText(goodReceiver
							.getReceiveName());
					String address = goodReceiver.getProvinceName() + " "
							+ goodReceiver.getCityName() + " "
							+ goodReceiver.getCountyName() + "\n"
							+ goodReceiver.getAddress1();
					if (goodReceiver.getProvinceName().equals("上海")) {
						mHdConfirmReceiveaddressTv.setText(address);
					} else {
						mHdConfirmReceiveaddressTv.setText(address);
					}

					mHdConfirmPhoneTv.setText(goodReceiver.getReceiverMobile());
				} else {
					componentConfirmAdress
							.display(OrderConfirmAdressComponent.ADDRESS_LIST,
									true);
				}
			} else {
				// With no receiver on the order, the address entry form opens, and its close
				// button ends this whole screen instead of only hiding the form.
				componentConfirmAdress
						.display(OrderConfirmAdressComponent.ADDRESS_DETAIL,
								true);
				componentConfirmAdress.addressDetailcloseBtn
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								finish();
							}
						});
			}

			// 配送方式
			SimpleDateFormat time = new SimpleDateFormat("MM月dd日");
			// The delivery fee shows in three places: the delivery method line, the freight line
			// with the total weight, and the price breakdown.
			mHdConfirmExpressfeeTv.setText(orderVO.getDeliveryMethodForString()
					+ ": " + orderVO.getDeliveryAmount() + "元");
			mHdConfirmServicetimeTv.setText("预计"
					+ time.format(orderVO.getExpectReceiveDateTo()) + "送达");
			mHdConfirmDistributionFreightTv.setText("运费（"
					+ orderVO.getOrderTotalWeight() + "kg): ￥"
					+ orderVO.getDeliveryAmount());

			// 商品总价
			mHdConfirmProductnumberTv.setText("商品数量：" + orderVO.getProductCount()
					+ "件");
			mHdConfirmTotalpriceTv.setText("  ￥" + orderVO.getProductAmount());
			mHdConfirmCouponTv.setText("- ￥" + orderVO.getCouponAmount());
			mHdConfirmFreightKgTv.setText("运费（" + orderVO.getOrderTotalWeight()
					+ "kg):");
			mHdConfirmFreightTv.setText("+ ￥" + orderVO.getDeliveryAmount());
			mHdConfirmStillneedpayTv.setText("￥" + orderVO.getOrderAmount());

			// 支付方式
			taskGetPayMethods = new MainAsyncTask("getPaymentMethodsForSessionOrderV2",
					new MainAsyncTask.AsyncTaskCallback() {
						@Override
						public void callBack(Object o) {
							if (o != null) {
								listPaymentMethodVO = (List<PaymentMethodVO>) o;
								// Each method is matched by its exact name against the three
								// payment labels. A supported match enables that view, turns its
								// text black and records its method id. An unsupported match
								// disables the view but keeps any id recorded earlier. Names
								// matching none of the labels are ignored.
								for (PaymentMethodVO pay : listPaymentMethodVO) {
									Lg.i(pay.getMethodName() + "-"
											+ pay.getMethodId() + "-"
											+ pay.getIsSupport());
									if (pay.getMethodName().toString()
											.equals("货到刷卡")
											&& pay.getIsSupport()) {
										mHdConfirmPayMethodCard
												.setEnabled(true);// 可用 支付方式
										paymethodIdCard = pay.getMethodId();
										mHdConfirmPayMethodCard
												.setTextColor(Color
														.parseColor("#000000"));
									} else if (pay.getMethodName().toString()
											.equals("货到刷卡")
											&& !pay.getIsSupport()) {
										mHdConfirmPayMethodCard
												.setEnabled(false);// 不可用 支付方式
										mHdConfirmPayMethodCard
												.setTextColor(Color
														.parseColor("#00666666"));
									} else if (pay.getMethodName().toString()
											.equals("货到付现金")
											&& pay.getIsSupport()) {
										mHdConfirmPayMethodMoney
												.setEnabled(true);// 可用 支付方式
										paymethodIdMoney = pay.getMethodId();
										mHdConfirmPayMethodMoney
												.setTextColor(Color
														.parseColor("#000000"));
									} else if (pay.getMethodName().toString()
											.equals("货到付现金")
											&& !pay.getIsSupport()) {
										mHdConfirmPayMethodMoney
												.setEnabled(false);// 不可用 支付方式
										mHdConfirmPayMethodMoney
												.setTextColor(Color
														.parseColor("#00666666"));
									} else if (pay.getMethodName().toString()
											.equals("网上支付")
											&& pay.getIsSupport()) {
										mHdConfirmPayonLineTv.setEnabled(true);// 可用 支付方式
										paymethodIdNet = pay.getMethodId();
										mHdConfirmPayonLineTv
												.setTextColor(Color
														.parseColor("#000000"));
									} else if (pay.getMethodName().toString()
											.equals("网上支付")
											&& !pay.getIsSupport()) {
										mHdConfirmPayonLineTv.setEnabled(false);// 不可用 支付方式
										mHdConfirmPayonLineTv
												.setTextColor(Color
														.parseColor("#00666666"));
									}

								}
							}
						}
					}, false);
			taskGetPayMethods.execute(User.token);
		}
	}

	/**
	 * The order is requested only when a token exists and the network is up. Otherwise a toast
	 * asks the user to log in again, and no data is drawn.
	 */
	public void getOrderInfo() {
		try {
			if(User.token!=null&&isConnectNet()){
				// 获取订单信息
				taskGetOrderInfo = new MainAsyncTask("getSessionOrder",
						new MainAsyncTask.AsyncTaskCallback() {
							@Override
							public void callBack(Object o) {
								if (o != null) {
									orderVO = (OrderVO) o;
									// orderV2 and invoiceAmoun are set only when the order has at
									// least one child order. initData still runs either way.
									if (orderVO.getChildOrderList() != null
											&& orderVO.getChildOrderList().size() > 0) {
										orderV2 = orderVO.getChildOrderList().get(0);
										invoiceAmoun = invoiceVO.getAmount();
										invoiceAmoun = orderVO.getProductAmount();
									}
									// initData runs on every successful load, so each reload (for
									// example after a bank is picked) redraws the views and
									// requests the payment methods again.
									initData();
								}
							}
						}, false);

				taskGetOrderInfo.execute(User.token);
			}else{
				Toast.makeText(OrderConfirmActivity.this, "登录时间过期，请重新登录~", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hd_confirm_title_back_btn:
			finish();
			break;
		case R.id.hd_confirm_title_submitorder_btn:
		// Both submit buttons, in the title bar and at the bottom, lead to the same submit chain.
		case R.id.hd_confirm_submitorder_btn:
			// 发送提交订单的请求
			toSubmitOrder();
			break;
		case R.id.hd_confirm_receiveinfo_linear:
			componentConfirmAdress.display(
					OrderConfirmAdressComponent.ADDRESS_LIST, true);
			break;
		case R.id.hd_confirm_usevouchers_money_tv:
		case R.id.hd_confirm_usevouchers_relative:
			componentConfirmCoupon.display(OrderConfirmCouponComponent.COUPON, true);
			break;
		// Online payment highlights its own row and opens the bank picker. gatewayId is not
		// changed here; it is set only when a bank is picked in that picker.
		case R.id.hd_confirm_payonline_linear:
			// 网络支付
			mHdConfirmPayonlineLinear
					.setBackgroundResource(R.drawable.sureorder_payonling_bg);
			mHdConfirmPayMethodCard
					.setBackgroundResource(R.drawable.hd_confirm_post_bg);
			mHdConfirmPayMethodMoney
					.setBackgroundResource(R.drawable.hd_confirm_post_bg);
			paymethodId = paymethodIdNet;
			componentConfirmPayMethod.display();
			break;
		case R.id.hd_confirm_paymethod_shuaka_tv:
			// 刷卡支付
			mHdConfirmPayonlineLinear
					.setBackgroundResource(R.drawable.hd_confirm_post_bg);
			mHdConfirmPayMethodCard
					.setBackgroundResource(R.drawable.sureorder_payonling_bg);
			mHdConfirmPayMethodMoney
					.setBackgroundResource(R.drawable.hd_confirm_post_bg);
			// Card and cash payments need no bank, so the gateway and the shared bank are cleared.
			// This keeps a bank picked earlier from being sent with them.
			paymethodId = paymethodIdCard;
			gatewayId = -1;
			CartModule.getInstance().bankVO = null;
			break;
		case R.id.hd_confirm_paymethod_xianjin_tv:
			// 现金支付
			mHdConfirmPayonlineLinear
					.setBackgroundResource(R.drawable.hd_confirm_post_bg);
			mHdConfirmPayMethodCard
					.setBackgroundResource(R.drawable.hd_confirm_post_bg);
			mHdConfirmPayMethodMoney
					.setBackgroundResource(R.drawable.sureorder_payonling_bg);
			paymethodId = paymethodIdMoney;
			gatewayId = -1;
			CartModule.getInstance().bankVO = null;
			break;
		case R.id.hd_confirm_needbill_relative:
			componentConfirmNeedBill.display(
					OrderConfirmNeedBillComponent.NEEDBILL_VIEW, true);
			break;
		default:
			break;
		}
		// The base class handler also runs after the screen's own handling, for every click.
		super.onClick(v);
	}

	/**
	 * 提交订单操作
	 */
	private void toSubmitOrder() {
			// Taps are ignored while any task in the submit chain is running, so one tap cannot
			// start a second chain on top of the first.
			if (isTaskRunning(taskSaveGoodReceiverToSessionOrder)
					|| isTaskRunning(taskSavePaymentToSessionOrder)
					|| isTaskRunning(taskNeedbill)
					|| isTaskRunning(taskSubmitOrderEX)) {
				return;
			}
			if (paymethodId == -1) {
				showToast("请选择支付方式");
			} else {
				// 提交订单
				taskSubmitOrderEX = new MainAsyncTask("submitOrderEx",
						new MainAsyncTask.AsyncTaskCallback() {
							@Override
							public void callBack(Object o) {
								if (o != null) {
									Lg.i("submitOrderEx result= " + o);
									Long orderId = (Long) o;
									// A result of zero or less is an error code. Its negation
									// selects an entry of submit_order_error_msg, and the first
									// entry is used when that index is out of range. For example,
									// -2 shows entry 2 if the array has at least three entries,
									// and 0 shows entry 0.
									if (orderId <= 0) {
										String[] messages = getResources().getStringArray(R.array.submit_order_error_msg);
										showToast(messages[-orderId < messages.length ? (int) -orderId : 0]);
										return;
									}
									setCartImage(0L);
									// The new order id is left in CartModule for the next screen,
									// which is started with no extras.
									CartModule.getInstance().orderId = orderId;

									// 跳转至订单确认页面
									Intent intent = new Intent(
											OrderConfirmActivity.this,
											HDOrderConfirmActivity.class);
									startActivity(intent);
									finish();
								}
							}
						}, false);
				// 保存支付方式到确认订单页面
				taskSavePaymentToSessionOrder = new MainAsyncTask(
						"savePaymentToSessionOrder", new MainAsyncTask.AsyncTaskCallback() {
							@Override
							public void callBack(Object o) {
								if (o != null) {
									// Only a result of 1 lets the chain continue. Any other
									// non-null result shows a failure toast and stops.
									if ((Integer) o == 1) {
										Lg.i("savePaymentToSessionOrder result="
												+ o);
										if (isNeedBill) {
											// The invoice is sent only when its title and content
											// are both non-null and non-empty. Otherwise the user
											// is asked to fill in the invoice, and the order is
											// not submitted.
											if (invoiceVO.getTitle() != null
													&& invoiceVO.getContent() != null
													&& !""
															.equals(invoiceVO
																	.getContent()
																	.toString())
													&& !"".equals(invoiceVO
															.getTitle())) {
												taskNeedbill.execute(User.token,
														invoiceVO.getTitle(),
														invoiceVO.getContent(),
														invoiceAmoun);
											} else {
												showToast("请填写发票~");
											}
										} else {
											taskSubmitOrderEX
													.execute(User.token);
										}
									} else {
										showToast("订单提交失败");
									}
								}
							}
						}, false);
				// 保存收货信息到确认订单
				taskSaveGoodReceiverToSessionOrder = new MainAsyncTask(
						"saveGoodReceiverToSessionOrder",
						new MainAsyncTask.AsyncTaskCallback() {
							@Override
							public void callBack(Object o) {
								if (o != null) {
									Lg.i("saveGoodReceiverToSessionOrder result="
											+ o);
									// If the payment task is still running when the receiver save
									// returns, it is cancelled before the payment save is started.
									if ((taskSavePaymentToSessionOrder != null)
											&& (taskSavePaymentToSessionOrder
													.getStatus() == AsyncTask.Status.RUNNING)) {
										taskSavePaymentToSessionOrder
												.cancel(true);
									}
									// 保存支付方式到确认订单页
									taskSavePaymentToSessionOrder
											.execute(User.token, paymethodId,
													gatewayId);
								}
							}
						}, false);
				// Saving the receiver is the first step of the chain, and it uses the receiver
				// loaded in initData.
				taskSaveGoodReceiverToSessionOrder.execute(User.token, goodReceiver.getId());

				// 保存发票信息
				taskNeedbill = new MainAsyncTask("saveInvoiceToSessionOrder",
						new MainAsyncTask.AsyncTaskCallback() {
							@Override
							public void callBack(Object o) {
							// 返回 1 代表保存成功, 0 代表发票出错, -1 代表金额大于商品总价, -2 代表未保存收货地址, -19 代表订单不存在
							if (o != null) {
								if (o != null) {
									if ((Integer) o == 1) {
										showToast("保存发票成功！");
										// Only code 1 goes on to submit the order. The other
										// listed codes show a toast and stop, and codes that are
										// not listed do nothing.
										taskSubmitOrderEX.execute(User.token);
									} else if ((Integer) o == 0) {
										showToast("发票出错");
									} else if ((Integer) o == -1) {
										showToast("发票金额大于商品总价");
									} else if ((Integer) o == -2) {
										showToast("请先保存收货地址");
									} else if ((Integer) o == -19) {
										showToast("订单不存在");
									}
								}
							}
						}
				}, false);
			}
		}
	

	/**
	 * Closing the screen also cancels the panel components and every request this activity
	 * started.
	 */
	@Override
	public void finish() {
		super.finish();
		componentConfirmAdress.cancel();
		componentConfirmCoupon.cancel();
		componentConfirmPayMethod.cancel();
		componentConfirmNeedBill.cancel();
		cancel();
	}

	/**
	 * cancelAsyncTask comes from the base class. It is applied to every task field, including ones
	 * that were never created.
	 */
	public void cancel() {
		cancelAsyncTask(taskGetPayMethods);
		cancelAsyncTask(taskSaveGoodReceiverToSessionOrder);
		cancelAsyncTask(taskGetOrderInfo);
		cancelAsyncTask(taskSubmitOrderEX);
		cancelAsyncTask(taskSavePaymentToSessionOrder);
		cancelAsyncTask(taskNeedbill);
	}

	private boolean isTaskRunning(MainAsyncTask task) {
		// A task counts as running only while its status is RUNNING. Pending and finished tasks do
		// not block a new submission.
		return task != null && task.getStatus() == AsyncTask.Status.RUNNING;
	}

	/**
	 * Shows the coupon amount as a bare number without the currency sign that the coupon callbacks
	 * add. The amount due is not recalculated.
	 */
	public void setCoupon(CouponVO coupon) {
		// 展示优惠券金额
		mHdConfirmUsevouchersMoneyTv.setVisibility(View.VISIBLE);
		mHdConfirmUsevouchersMoneyTv.setText(coupon.getAmount().toString());
	}

}
