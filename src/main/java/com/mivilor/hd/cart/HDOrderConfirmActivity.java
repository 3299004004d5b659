/*
 * Shows a just-placed order's code and amount and lets the user pay it or leave. onCreate reads
 * the order id and any chosen bank from the CartModule singleton, then fetches the order detail in
 * the background. Every MainAsyncTask and payment helper reports back through the shared handler,
 * and handleResult dispatches on msg.what. Choosing a pay method saves its gateway on the server
 * first; the pay button then routes by the gateway stored in orderDetailVO. finish() is overridden
 * so that leaving the screen also cancels the pending tasks.
 */
package com.mivilor.hd.cart;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.mivilor.hd.UnionpayResultActivity;
import com.mivilor.hd.WapOnlinePayActivity;
import com.mivilor.hd.alipay.AlixId;
import com.mivilor.hd.alipay.BaseHelper;
import com.mivilor.hd.alipay.MobileSecurePayHelper;
import com.mivilor.hd.alipay.MobileSecurePayer;
import com.mivilor.hd.cart.module.CartModule;
import com.mivilor.hd.center.HDOrderDetail;
import com.mivilor.hd.center.HDPersonalCenterActivity;
import com.mivilor.hd.home.HDHomeActivity;
import com.mivilor.hd.util.Lg;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.order.OrderV2;
import com.prinevo.mobile.vo.order.SaveGateWayToOrderResult;
import com.prinevo.mobile.vo.pay.BankVO;

import java.text.DecimalFormat;

public class HDOrderConfirmActivity extends MainActivity {
	private LinearLayout mHdOrderconfirmTitleLinear;
	private TextView mHdOrderconfirmTitleTv;
	private LinearLayout mHdOrderconfirmParentLinear;
	private LinearLayout mHdOrderconfirmContentLinear;

	private TextView mHdOrderconfirmOrderCode;
	private TextView mHdOrderconfirmPriceTv;
	private LinearLayout mHdOrderconfirmBankLayout;
	private Button mHdOrderconfirmPayBtn;
	private Button mHdOrderconfirmChooseBankBtn;
	/**
	 * Shown instead of the bank layout when isNetPay is false.
	 */
	private TextView mHdOrderconfirmBePresentTv;// 等现金支付

	private LinearLayout mHdOrderConfirmViewDetailBtn;
	private LinearLayout mHdOrderConfirmLaterpayBtn;
	private LinearLayout mHdOrderConfirmGoonBtn;

	/**
	 * Pop-up list of pay methods; a pick saves that gateway to the order before it can be used for
	 * payment.
	 */
	private OrderConfirmPayMethodComponent mPayMethodComponent;

	private MainAsyncTask taskGetOrderDetailByOrderIdEx;
	private MainAsyncTask taskAliPaySignature;// aliPaySignature：获取支付宝交易信息
	private MainAsyncTask taskSaveGateWayToOrder;
	private MainAsyncTask taskSaveGateWayToGrouponOrder;

	/**
	 * Stays null until the detail fetch returns, yet the pick callback, the pay button and the
	 * install-check case all read it.
	 */
	private OrderV2 orderDetailVO;// 订单详情
	/**
	 * Bank name from CartModule, used as the pay button label until a new gateway is saved.
	 */
	private String gatewayName = "";

	/**
	 * Set true exactly when CartModule holds a bankVO; initOrderDetailView uses it to choose which
	 * buttons appear.
	 */
	private boolean isNetPay = false;// 标示是否是网上支付，默认为“否”

	/**
	 * Stays 0 when CartModule has no order id, which makes onCreate close the screen.
	 */
	private long orderId = 0;

	/**
	 * Replaced on each pick, so a save result relabels the button with the most recent pick.
	 */
	private BankVO mBankVO = new BankVO();
	
	/**
	 * Created only when paying with gateway 421; the install-check case calls it.
	 */
	private MobileSecurePayHelper mspHelper;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleView(-1);
		setContentView(R.layout.hd_activity_order_confirm);
		initViews();
		final CartModule cartModule = CartModule.getInstance();
		// The null check keeps orderId at 0 rather than unboxing a missing id.
		if (cartModule.orderId != null) {
			orderId = cartModule.orderId;
		}
		if (cartModule.bankVO != null) {
			BankVO bankVO = cartModule.bankVO;
			gatewayName = bankVO.getBankname();
			isNetPay = true;
		} else {
			isNetPay = false;
		}
		// Without a positive id there is nothing to load, so the screen closes; the overridden
		// finish also cancels tasks.
		if (orderId > 0)
			getOrderById(orderId);
		else
			finish();

	}

	/**
	 * Without a token no request is sent and the views stay empty apart from the toast.
	 */
	private void getOrderById(final long orderId) {
		if (!TextUtils.isEmpty(User.token)) {
			taskGetOrderDetailByOrderIdEx = new MainAsyncTask(
					"getOrderDetailByOrderIdEx", handler,
					R.id.order_getorderdetailbyorderidex, false);
			taskGetOrderDetailByOrderIdEx.execute(User.token, orderId);
		} else {
			showToast(R.string.net_null);
		}
	}

	/**
	 * Each case matches the id a MainAsyncTask was created with, or a code passed to a payment
	 * helper; anything else goes to the superclass.
	 */
	public void handleResult(Message msg) {
		switch (msg.what) {
		// The groupon save returns a Long where 1 means saved; only then do the label and the
		// stored gateway change, so the next pay click uses the new gateway.
		case R.id.groupon_savegatewaytogrouponorder:
			if (msg.obj != null) {
				Long savaGatawayResult = (Long) msg.obj;
				if (savaGatawayResult.longValue() == 1) {
					// 设置支付按钮显示为选中的支付方式
					mHdOrderconfirmPayBtn.setText(mBankVO.getBankname());
					orderDetailVO.setGateway(mBankVO.getGateway());
				} else {
					showToast("保存支付方式失败");
				}
			}

			break;

		case R.id.order_getorderdetailbyorderidex:
			if (msg.obj != null) {
				orderDetailVO = (OrderV2) msg.obj;
				initOrderDetailView(orderDetailVO);
			} else {
				showToast(R.string.net_null);
			}
			break;
		// The regular-order save returns a result object whose error text is shown when the code
		// is not 1.
		case R.id.order_savegatewaytoorder:
			if (msg.obj != null) {
				SaveGateWayToOrderResult savaGatawayResult = (SaveGateWayToOrderResult) msg.obj;
				if (savaGatawayResult.getResultCode() == 1) {
					if (mBankVO != null) {
						// 设置支付按钮显示为选中的支付方式
						mHdOrderconfirmPayBtn.setText(mBankVO.getBankname());
						orderDetailVO.setGateway(mBankVO.getGateway());
					}
				} else {
					String errorMsg = savaGatawayResult.getErrorInfo();
					showToast(errorMsg);
				}
			} else {
				showToast(R.string.net_null);
			}
			break;
		// The signature string goes to the payer together with this handler, so the outcome comes
		// back to this method.
		case R.id.aliPaySignature:
			String info = (String) msg.obj;
			if (info != null) {
				MobileSecurePayer msp = new MobileSecurePayer();
				msp.pay(info, handler, AlixId.RQF_PAY, this);
			}
			break;
		// The Alipay payer posts its result with what = RQF_PAY, the code passed to msp.pay in the
		// aliPaySignature case.
		case AlixId.RQF_PAY:
			// 支付宝支付结果
			String strRet = (String) msg.obj;
			BaseHelper.log("TAG", strRet);
			try {
				// Reads the text between "resultStatus={" and "};memo=". For
				// "resultStatus={9000};memo={}" the start is 0+14=14 and the end is 18, giving
				// "9000".
				String tradeStatus = "resultStatus={";
				int imemoStart = strRet.indexOf("resultStatus=");
				imemoStart += tradeStatus.length();
				int imemoEnd = strRet.indexOf("};memo=");
				tradeStatus = strRet.substring(imemoStart, imemoEnd);
				// Only the exact string "9000" counts as success and opens the personal center;
				// any other status shows the not-completed dialog.
				if (tradeStatus.equals("9000")) {
					showToast("支付成功");
					Intent it = new Intent(HDOrderConfirmActivity.this,
							HDPersonalCenterActivity.class);
					startActivity(it);
				} else {
					new AlertDialog.Builder(HDOrderConfirmActivity.this).setTitle("提示")
					.setMessage("未完成支付，用户中途停止。").setIcon(R.drawable.infoicon)
					.setPositiveButton("确定", null).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				BaseHelper.showDialog(HDOrderConfirmActivity.this, "提示", strRet,
						R.drawable.infoicon);
			}
			break;
		// The helper received this handler at creation; this case closes its progress and offers
		// the install dialog for the loaded order's gateway, id and type.
		case AlixId.RQF_INSTALL_CHECK:
			//安装支付宝wap插件
			try{
		    	mspHelper.closeProgress();
		    	String retStr = (String) msg.obj;
			    mspHelper.showInstallConfirmDialog(HDOrderConfirmActivity.this,retStr,orderDetailVO.getGateway(),orderDetailVO.getOrderId(), orderDetailVO.getOrderType(), false);
			} catch (Exception e) {
			    e.printStackTrace();
			}
			break;
		default:
			super.handleResult(msg);
			break;
		}
	}

	/**
	 * Formats the amount with two decimals, so 12.5 becomes "￥12.50"; a null amount leaves the
	 * price text unchanged.
	 */
	private void initOrderDetailView(OrderV2 orderDetailVO) {
		// 订单号
		mHdOrderconfirmOrderCode.setText("订单号："+orderDetailVO.getOrderCode());

		// 付款金额
		Double paymentAmount = orderDetailVO.getPaymentAccount();
		if (paymentAmount != null) {
			mHdOrderconfirmPriceTv.setText("￥"
					+ new DecimalFormat("0.00").format(paymentAmount));
		}

		mHdOrderconfirmPayBtn.setText(gatewayName);

		// Net pay shows the bank area and the pay-later button; otherwise the cash note and the
		// continue button appear.
		if (isNetPay) {
			mHdOrderconfirmBePresentTv.setVisibility(View.GONE);
			mHdOrderconfirmBankLayout.setVisibility(View.VISIBLE);
			mHdOrderConfirmLaterpayBtn.setVisibility(View.VISIBLE);
			mHdOrderConfirmGoonBtn.setVisibility(View.GONE);
		} else {
			mHdOrderconfirmBePresentTv.setVisibility(View.VISIBLE);
			mHdOrderconfirmBankLayout.setVisibility(View.GONE);
			mHdOrderConfirmLaterpayBtn.setVisibility(View.GONE);
			mHdOrderConfirmGoonBtn.setVisibility(View.VISIBLE);
		}
	}

	public void initViews() {
		mHdOrderconfirmTitleLinear = (LinearLayout) findViewById(R.id.hd_orderconfirm_title_linear);
		mHdOrderconfirmTitleTv = (TextView) findViewById(R.id.hd_orderconfirm_title_tv);
		mHdOrderconfirmParentLinear = (LinearLayout) findViewById(R.id.hd_orderconfirm_parent_linear);
		mHdOrderconfirmContentLinear = (LinearLayout) findViewById(R.id.hd_orderconfirm_content_linear);

		mHdOrderconfirmOrderCode = (TextView) findViewById(R.id.hd_orderconfirm_order_code);
		mHdOrderconfirmPriceTv = (TextView) findViewById(R.id.hd_orderconfirm_price_tv);
		mHdOrderconfirmBankLayout = (LinearLayout) findViewById(R.id.hd_orderconfirm_bank_layout);
		mHdOrderconfirmPayBtn = (Button) findViewById(R.id.hd_orderconfirm_pay_btn);
		mHdOrderconfirmChooseBankBtn = (Button) findViewById(R.id.hd_orderconfirm_choose_bank_btn);
		mHdOrderconfirmBePresentTv = (TextView) findViewById(R.id.hd_orderconfirm_be_present_tv);

		mHdOrderConfirmViewDetailBtn = (LinearLayout) findViewById(R.id.hd_order_confirm_view_detail_btn);
		mHdOrderConfirmLaterpayBtn = (LinearLayout) findViewById(R.id.hd_order_confirm_laterpay_btn);
		mHdOrderConfirmGoonBtn = (LinearLayout) findViewById(R.id.hd_order_confirm_goon_btn);

		mHdOrderconfirmPayBtn.setOnClickListener(this);
		mHdOrderconfirmChooseBankBtn.setOnClickListener(this);
		mHdOrderConfirmViewDetailBtn.setOnClickListener(this);
		mHdOrderConfirmLaterpayBtn.setOnClickListener(this);
		mHdOrderConfirmGoonBtn.setOnClickListener(this);

		// A pick stores the chosen bank and starts the save; the button label changes only when
		// the save result arrives.
		mPayMethodComponent = new OrderConfirmPayMethodComponent(this);
		mPayMethodComponent
				.addItemClickListener(new OrderConfirmPayMethodComponent.ItemClickListener() {

					@Override
					public void callback(BankVO vo) {
						mBankVO = vo;
						// Order type 2 is saved through the groupon endpoint; a null or other type
						// uses the regular one.
						if (orderDetailVO.getOrderType() != null
								&& orderDetailVO.getOrderType().intValue() == 2) {
							taskSaveGateWayToGrouponOrder = new MainAsyncTask(
									"saveGateWayToGrouponOrder", handler,
									R.id.groupon_savegatewaytogrouponorder,
									false);
							taskSaveGateWayToGrouponOrder.execute(User.token,
									orderId, vo.getGateway());
						} else {
							taskSaveGateWayToOrder = new MainAsyncTask(
									"saveGateWayToOrder", handler,
									R.id.order_savegatewaytoorder, false);
							taskSaveGateWayToOrder.execute(User.token, orderId,
									vo.getGateway());
						}
						// The list closes as soon as the request starts, before its result is
						// known.
						mPayMethodComponent.hidden();
					}

				});

		mPayMethodComponent.init();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hd_orderconfirm_pay_btn:
			OrderV2 orderVO = orderDetailVO;
			// Routes on the saved gateway: 203 or 403 open the result screen, 421 uses the
			// secure-pay helper, and any other value opens the web pay screen with the gateway,
			// the order id as a string and the order type.
			if (orderVO.getGateway() != 203 && orderVO.getGateway() != 403) {
				if(orderVO.getGateway() == 421){
					mspHelper = new MobileSecurePayHelper(HDOrderConfirmActivity.this,handler);
					// Lets the helper reopen the pay-method list so the user can choose another
					// gateway.
					mspHelper.addReelectListener(new MobileSecurePayHelper.IMobileSecurePayHelper() {
						
						@Override
						public void reelect() {
							mPayMethodComponent.display();
						}
					});
					
					// The signature is requested only when detectMobile_sp returns true; otherwise
					// this click does nothing further here.
					boolean isMobile_spExist = mspHelper.detectMobile_sp();
					if (isMobile_spExist) {
						taskAliPaySignature = new MainAsyncTask(
								"aliPaySignature", handler,
								R.id.aliPaySignature, false);
						taskAliPaySignature.execute(User.token,String.valueOf(orderVO.getOrderId()));
					}
					
				} else {
					Intent it = new Intent(this,WapOnlinePayActivity.class);
					it.putExtra("GATEWAY_ID", orderVO.getGateway());
					it.putExtra("ORDER_ID", String.valueOf(orderVO.getOrderId()));
					// 订单类型，2表示团购订单
					it.putExtra("orderType", orderVO.getOrderType());
					startActivity(it);
				}
			}else{
				Intent it = new Intent(this, UnionpayResultActivity.class);
				it.putExtra("orderId", "" + orderVO.getOrderId());
				// 订单类型，2表示团购订单
				it.putExtra("orderType", orderVO.getOrderType());
				startActivity(it);
			}
			
			break;
		case R.id.hd_orderconfirm_choose_bank_btn:
			mPayMethodComponent.display();
			break;
		// Passes the order id as a long under "orderID", then closes this screen so going back
		// does not return here.
		case R.id.hd_order_confirm_view_detail_btn:
			Intent intent = new Intent(this, HDOrderDetail.class);
			intent.putExtra("orderID", orderId);
			startActivity(intent);
			finish();
			break;
		// Shown only for net pay; the continue button below is its counterpart for the other case,
		// and both lead home.
		case R.id.hd_order_confirm_laterpay_btn:
			Intent intentHome = new Intent(this, HDHomeActivity.class);
			startActivity(intentHome);
			finish();
			break;
		case R.id.hd_order_confirm_goon_btn:
			Intent intentPaymentEnd = new Intent(this, HDHomeActivity.class);
			startActivity(intentPaymentEnd);
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * Every exit, including the one in onCreate, goes through here, so cancel runs however the
	 * screen closes.
	 */
	public void finish() {
		super.finish();
		cancel();
	}

	/**
	 * Asks for cancellation of all four tasks, including any that were never started.
	 */
	public void cancel() {
		Lg.i(this + "-cancel async task");
		cancelAsyncTask(taskGetOrderDetailByOrderIdEx);
		cancelAsyncTask(taskSaveGateWayToGrouponOrder);
		cancelAsyncTask(taskSaveGateWayToOrder);
		cancelAsyncTask(taskAliPaySignature);
	}
}
