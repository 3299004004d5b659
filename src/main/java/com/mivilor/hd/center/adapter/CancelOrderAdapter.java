/*
 * Backs the personal-center order list with one row per entry in CenterModule's shared
 * cancelOrderList, binding date, receiver, amount, status and product thumbnails into recycled
 * rows held by HolderView. Each row's clickable views share one OrderListItemOnclickListener bound
 * to that row's order. That listener opens detail screens, confirms cancel or rebuy requests run
 * through MainAsyncTask, or starts payment by gateway. Bank choice goes through
 * OrderConfirmPayMethodComponent, whose callback writes the gateway into selectedOrderVO. The
 * Alipay path chains through orderHandler: a signature result is handed to MobileSecurePayer,
 * whose result returns to the same handler, and the install check that also arrives there relies
 * on selectedOrderVO and mspHelper set by the pay click.
 */
package com.mivilor.hd.center.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivilor.hd.R;
import com.mivilor.hd.UnionpayResultActivity;
import com.mivilor.hd.WapOnlinePayActivity;
import com.mivilor.hd.alipay.AlixId;
import com.mivilor.hd.alipay.BaseHelper;
import com.mivilor.hd.alipay.MobileSecurePayHelper;
import com.mivilor.hd.alipay.MobileSecurePayer;
import com.mivilor.hd.cart.OrderConfirmPayMethodComponent;
import com.mivilor.hd.center.CanceledOrdersCompnent;
import com.mivilor.hd.center.HDOrderDetail;
import com.mivilor.hd.center.HDOrderProductDetailActivity;
import com.mivilor.hd.center.HDPersonalCenterActivity;
import com.mivilor.hd.center.module.CenterModule;
import com.mivilor.hd.util.Lg;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.User;
import com.mivilor.util.Util;
import com.prinevo.mobile.vo.order.OrderItemVO;
import com.prinevo.mobile.vo.order.OrderV2;
import com.prinevo.mobile.vo.pay.BankVO;

import java.util.Iterator;
import java.util.List;

/**
 * 个人主页订单adapter
 */
public class CancelOrderAdapter extends BaseAdapter {
	/**
	 * Caches a row's child views so findViewById runs only when a row is inflated; getView stores
	 * it as the row's tag and reads it back for recycled rows.
	 */
	public class HolderView {
		private TextView orderItemOrderDateTv;
		private TextView orderItemReceiveNameTv;
		private TextView orderItemPaymentMethodTv;
		private TextView orderItemOrderAmountTv;
		private TextView orderItemOrderCodeTitleTv;
		private TextView orderItemOrderCodeTv;
		private Button orderItemChooseBankBtn;
		private TextView orderItemOrderDetailTv;
		private LinearLayout orderItemBankLayout;
		private Button orderItemPayBtn;
		private TextView orderItemOrderStatusTitleTv;
		private TextView orderItemOrderStatusTv;
		private LinearLayout orderItemProductsLayout;
		private LinearLayout orderItemToDetailLinear;
		private Button orderItemPackageDetailBtn;
		private Button hdOrderItemCancelOrderBtn;
		private Button orderItemRebuyBtn;

	}
     
	/**
	 * Host activity; besides inflating views and starting activities it supplies showToast,
	 * isConnectNet and setCartImage, which the click and task callbacks use.
	 */
	private HDPersonalCenterActivity cxt;
	private ProgressBar pb;
	/**
	 * May be null; getView then skips the bank-name lookup for the pay button.
	 */
	private List<BankVO> mBankVOList;
	
	private LayoutInflater mInflater;
	
	
	/**
	 * Receives the empty-state drawable and message once notifyChangeAfterCancel removes the last
	 * order.
	 */
	private CanceledOrdersCompnent canceledOrdersCompnent;
	/**
	 * Only the value 4 makes each row's cancel button visible.
	 */
	private int type;
	
	/**
	 * One bank picker shared by all rows; it does not know which order it serves, so callers set
	 * selectedOrderVO before displaying it.
	 */
	private OrderConfirmPayMethodComponent mPayMethodComponent;
	public CancelOrderAdapter(HDPersonalCenterActivity context,ProgressBar pb,CanceledOrdersCompnent canceledOrdersCompnent,int type,List<BankVO> bankVOList) {
		this.cxt = context;
		this.pb=pb;
		this.mInflater=LayoutInflater.from(this.cxt);
		this.canceledOrdersCompnent = canceledOrdersCompnent;
		this.type = type;
		this.mBankVOList = bankVOList;
		// Configured once here: the listener routes every bank selection to BankClickListemer,
		// then init prepares the component for later display and hidden calls.
		mPayMethodComponent = new OrderConfirmPayMethodComponent(this.cxt);
		mPayMethodComponent.addItemClickListener(new BankClickListemer());
		mPayMethodComponent.init();
		Lg.println(cxt);
	}

	@Override
	public int getCount() {
		// The row count comes straight from the CenterModule singleton's list, not from a copy, so
		// any change to that list must be followed by notifyDataSetChanged.
		return CenterModule.getInstance().cancelOrderList.size();
	}

	@Override
	public Object getItem(int position) {
		return CenterModule.getInstance().cancelOrderList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids shift when an earlier order is removed.
		return arg0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		HolderView holderView;
		// Only a fresh row pays for inflation and the view lookups; a recycled row gets its holder
		// back from its tag.
		if (v == null) {
			v=mInflater.inflate(R.layout.hd_order_item, null);
			holderView = new HolderView();
			holderView.orderItemOrderDateTv = (TextView)v.findViewById(R.id.hd_order_item_order_date_tv);
			holderView.orderItemReceiveNameTv = (TextView)v.findViewById(R.id.hd_order_item_receive_name_tv);
			holderView.orderItemPaymentMethodTv = (TextView)v.findViewById(R.id.hd_order_item_payment_method_tv);
			holderView.orderItemOrderAmountTv = (TextView)v.findViewById(R.id.hd_order_item_order_amount_tv);
			holderView.orderItemOrderCodeTitleTv = (TextView)v.findViewById(R.id.hd_order_item_order_code_title_tv);
			holderView.orderItemOrderCodeTv = (TextView)v.findViewById(R.id.hd_order_item_order_code_tv);
			holderView.orderItemOrderDetailTv = (TextView)v.findViewById(R.id.hd_order_item_order_detail_tv);
			holderView.orderItemBankLayout = (LinearLayout)v.findViewById(R.id.hd_order_item_bank_layout);
			holderView.orderItemPayBtn = (Button)v.findViewById(R.id.hd_order_item_pay_btn);
			holderView.orderItemChooseBankBtn = (Button)v.findViewById(R.id.hd_order_item_choose_bank_btn);
			holderView.orderItemOrderStatusTitleTv = (TextView)v.findViewById(R.id.hd_order_item_order_status_title_tv);
			holderView.orderItemOrderStatusTv = (TextView)v.findViewById(R.id.hd_order_item_order_status_tv);
			holderView.orderItemProductsLayout = (LinearLayout)v.findViewById(R.id.hd_order_item_products_layout);
			holderView.orderItemToDetailLinear = (LinearLayout)v.findViewById(R.id.hd_order_item_to_detail_linear);
			holderView.orderItemPackageDetailBtn = (Button)v.findViewById(R.id.hd_order_item_package_detail_btn);
			holderView.hdOrderItemCancelOrderBtn = (Button)v.findViewById(R.id.hd_order_item_cancel_order_btn);
			holderView.orderItemRebuyBtn = (Button)v.findViewById(R.id.hd_order_item_rebuy_btn);
			v.setTag(holderView);
		} else {
			holderView=(HolderView) v.getTag();
		}
		// order item data
		final OrderV2 vo = CenterModule.getInstance().cancelOrderList.get(position);
		// A new listener bound to this position's order is set on every clickable view below on
		// each call, so a recycled row never acts on the order it showed before.
		OrderListItemOnclickListener listener = new OrderListItemOnclickListener(vo);
		holderView.orderItemOrderDateTv.setText(Util.getDateString(vo.getOrderCreateTime(), "yyyy-MM-dd"));
		String name = vo.getGoodReceiver().getReceiveName();
		// Long receiver names are cut to four characters plus an ellipsis; for example, a
		// six-character name keeps its first four characters followed by "...".
		if (name.length() > 4) {
			name = name.substring(0, 4) + "...";
		}
		holderView.orderItemReceiveNameTv.setText(name);
		holderView.orderItemPaymentMethodTv.setText(vo.getPaymentMethodForString());
		holderView.orderItemOrderAmountTv.setText("￥" + vo.getOrderAmount().toString());
		holderView.orderItemOrderCodeTitleTv.setText("订单号：");
		holderView.orderItemOrderCodeTv.setText(vo.getOrderCode());
		holderView.orderItemOrderDetailTv.setText("详情");
		
		// 取消订单显示
		if(type == 4){
			holderView.hdOrderItemCancelOrderBtn.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the button's space, so the row layout is the same
			// whether or not cancelling is offered.
			holderView.hdOrderItemCancelOrderBtn.setVisibility(View.INVISIBLE);
		}
		
		// Only an order whose status text is the pending-settlement string and whose payment text
		// is the online-payment string shows the bank and pay buttons; every other order shows the
		// rebuy button instead.
		if ("待结算".equals(vo.getOrderStatusForString()) && "网上支付".equals(vo.getPaymentMethodForString())) {
			holderView.orderItemBankLayout.setVisibility(View.VISIBLE);
			holderView.orderItemRebuyBtn.setVisibility(View.GONE);
			if(mBankVOList!=null){
				// Labels the pay button with the name of the bank whose gateway equals the
				// order's; if several banks match, the last one in the list wins.
				for (BankVO bv : mBankVOList) {
					if(bv.getGateway().equals(vo.getGateway()))
						holderView.orderItemPayBtn.setText(bv.getBankname());
				}
			}
			
			holderView.orderItemPayBtn.setOnClickListener(listener);
			holderView.orderItemChooseBankBtn.setOnClickListener(listener);
		} else {
			holderView.orderItemBankLayout.setVisibility(View.GONE);
			holderView.orderItemRebuyBtn.setVisibility(View.VISIBLE);
		}
		// 购买的商品
		List<OrderItemVO> children = vo.getOrderItemList();
		// A recycled row still holds the previous order's thumbnails, so they are cleared before
		// this order's items are added.
		holderView.orderItemProductsLayout.removeAllViews();
		for (OrderItemVO orderItemVO : children) {
			String url = orderItemVO.getProduct().getMiniDefaultProductUrl();
			LinearLayout goodsImg=(LinearLayout) mInflater.inflate(R.layout.hd_package_tracks_item_goods_img, null);
			ImageView iv = (ImageView)goodsImg.findViewById(R.id.productdetail_interested_image);
			TextView tvPrice = (TextView)goodsImg.findViewById(R.id.product_price);
			TextView tvCount = (TextView)goodsImg.findViewById(R.id.product_count);
			tvPrice.setText("￥"+orderItemVO.getProduct().getPrice());
			tvCount.setText("x"+orderItemVO.getBuyQuantity());
			// With a URL, the image view is tagged with it and ImageLoader loads it; without one,
			// the image is cleared and the default picture is set as its background.
			if (!TextUtils.isEmpty(url)) {
			    iv.setTag(url);
				ImageLoader.getInstance().displayImage(url, iv);
				goodsImg.setPadding(0, 0, 15, 0);
			} else {
				iv.setImageDrawable(null);
				iv.setBackgroundDrawable(cxt.getResources().getDrawable(R.drawable.default_image_160x160));
			}
			holderView.orderItemProductsLayout.addView(goodsImg);
		}
		holderView.orderItemProductsLayout.setOnClickListener(listener);
		holderView.orderItemOrderStatusTitleTv.setText("订单状态");
		holderView.orderItemOrderStatusTv.setText(vo.getOrderStatusForString());
		holderView.orderItemPackageDetailBtn.setText("跟踪包裹");
		holderView.orderItemPackageDetailBtn.setOnClickListener(listener);
		holderView.orderItemRebuyBtn.setText("再次放入购物车");
		holderView.hdOrderItemCancelOrderBtn.setOnClickListener(listener);
		holderView.orderItemRebuyBtn.setOnClickListener(listener);
		holderView.orderItemToDetailLinear.setOnClickListener(listener);
		return v;
	}
	
	/**
	 * Removes the first order whose id matches by numeric value rather than by Long identity and
	 * refreshes the rows. When the list becomes empty, it hands the empty-state drawable and
	 * message to the component.
	 */
	private void notifyChangeAfterCancel(Long orderId) {
		Iterator<OrderV2> iterator = CenterModule.getInstance()
				.cancelOrderList.iterator();
		while (iterator.hasNext()) {
			OrderV2 vo = iterator.next();
			if (vo.getOrderId().longValue() == orderId.longValue()) {
				iterator.remove();
				break;
			}
		}
		notifyDataSetChanged();
		if(getCount()==0){
			Drawable d = cxt.getResources().getDrawable(R.drawable.hd_order_empty);
			canceledOrdersCompnent.getOrderCompnentNullLayout(d, "没有正在处理的订单");
		}
	}
	 
	/**
	 * Bank picker callback: a non-null choice overwrites the gateway of the order held in
	 * selectedOrderVO and refreshes the rows, so that order's pay button shows the new bank name.
	 * The picker is hidden whether or not a bank was chosen.
	 */
	private class BankClickListemer implements OrderConfirmPayMethodComponent.ItemClickListener {
		@Override
		public void callback(BankVO vo) {
			Log.d("OrderAdapter", String.valueOf(vo));
			if (vo != null) {
				selectedOrderVO.setGateway(vo.getGateway());
				notifyDataSetChanged();
			}
			mPayMethodComponent.hidden();
		}
	}

	/**
	 * Sums buy quantities over the order's items; for example, items bought 2 and 3 times give 5.
	 * The result feeds the cart badge after a rebuy.
	 */
	private int calcProductCount(OrderV2 vo) {
		List<OrderItemVO> items = vo.getOrderItemList();
		int count = 0;
		for (OrderItemVO item : items) {
			count += item.getBuyQuantity().intValue();
		}
		return count;
	}
      
	/**
	 * One instance per bound row; onClick dispatches on the clicked view's id, so the same object
	 * serves the detail area, products strip, package, cancel, rebuy, pay and choose-bank views.
	 */
	private class OrderListItemOnclickListener implements View.OnClickListener {
		private OrderV2 orderVO;

		OrderListItemOnclickListener(OrderV2 vo) {
			this.orderVO = vo;
		}

		@Override
		public void onClick(View view) {
			String alertTitle;
			String alertMsg;
			switch (view.getId()) {
			case R.id.hd_order_item_to_detail_linear:
			// Both the detail area and the package button open the order detail screen, passing
			// only the order id.
			case R.id.hd_order_item_package_detail_btn:
				Intent intent = new Intent(cxt, HDOrderDetail.class);
				intent.putExtra("orderID", orderVO.getOrderId());
				cxt.startActivity(intent);
				break;
			case R.id.hd_order_item_products_layout:
				Intent productsIntent = new Intent(cxt, HDOrderProductDetailActivity.class);
				// The products screen gets the whole order object as an extra rather than its id.
				productsIntent.putExtra("orderVO", orderVO);
				cxt.startActivity(productsIntent);
				break;
			case R.id.hd_order_item_cancel_order_btn:
				 alertTitle = "取消订单提示";
				 alertMsg = "您是要取消这个订单吗？";
				 AlertDialog alertDialog = new AlertDialog.Builder(cxt).setTitle(alertTitle).setMessage(alertMsg).
				   setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
				     @Override
				    public void onClick(DialogInterface dialog, int which) {
				    	 // The cancel request needs both a login token and a network connection;
				    	 // otherwise only a toast is shown.
				    	 if(User.token != null && cxt.isConnectNet()){
				    		 MainAsyncTask mainAsyncTask = new MainAsyncTask("cancelOrder", new MainAsyncTask.AsyncTaskCallback(){
				    			 @Override
				    			 public void callBack(Object result) {
				    				 Integer res = (Integer) result;
				    				 // Only an Integer result of 1 counts as success; null or any
				    				 // other value shows the failure toast and leaves the row in
				    				 // place.
				    				 if (res!=null &&  res == 1) {
				    					 cxt.showToast("取消订单成功");
				    					 notifyChangeAfterCancel(orderVO.getOrderId());
				    				 }else{
				    					 cxt.showToast("操作失败");
				    				 }
				    	    	 }
				    		 }, false);
				    		 // The cancelOrder task receives its arguments in the order token,
				    		 // then order id.
				    		 mainAsyncTask.execute(User.token, orderVO.getOrderId());
				    	 }else{
				    		 cxt.showToast("网络异常,请检查网络");
				    	 }
				    }}).
				   setNegativeButton("取消", null).create();
				 alertDialog.show();
				break;
			case R.id.hd_order_item_rebuy_btn:
				 alertTitle = "购买确认";
				 alertMsg = "是否要再次购买该订单中的商品";
				 AlertDialog dialog = new AlertDialog.Builder(cxt).setTitle(alertTitle).setMessage(alertMsg).setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Unlike cancel, rebuy checks only for a token before starting its task.
						if(User.token != null){
							MainAsyncTask mainAsyncTask = new MainAsyncTask("rebuyOrder", new MainAsyncTask.AsyncTaskCallback(){
								@Override
								public void callBack(Object result) {
									Integer res = (Integer) result;
									if (res!=null &&  res == 1) {
										cxt.showToast("加入成功");
										// On success, the cart badge is updated with the total
										// quantity of this order's items.
										int addedCount = calcProductCount(orderVO);
										cxt.setCartImage((long)addedCount, true);
									}else{
										cxt.showToast("操作失败");
									}
								}
							}, false);
							mainAsyncTask.execute(User.token, orderVO.getOrderId());
						}else{
							cxt.showToast("网络异常,请检查网络");
						}
					}
				 }).setNegativeButton("取消", null).create();
				 dialog.show();
				 break;
			case R.id.hd_order_item_pay_btn:
				// Stored before any payment step so that the handler's install prompt
				// (RQF_INSTALL_CHECK) knows which order is being paid.
				selectedOrderVO = orderVO;
				// The payment route follows the order's gateway. A gateway of 203 or 403 opens
				// UnionpayResultActivity, 421 takes the in-app Alipay path, and any other value
				// opens WapOnlinePayActivity with the gateway and order id.
				if(orderVO.getGateway() == 203L || orderVO.getGateway() == 403L){
					Intent it=new Intent(cxt, UnionpayResultActivity.class);
					it.putExtra("orderId", "" + orderVO.getOrderId());
					it.putExtra("orderType", orderVO.getOrderType());
					cxt.startActivity(it);
				}else if(orderVO.getGateway() == 421L){
				
					// A new helper is made for each pay click and kept in mspHelper, because the
					// RQF_INSTALL_CHECK case of orderHandler calls it later.
					mspHelper = new MobileSecurePayHelper(cxt, orderHandler);
					// Reelect lets the helper reopen the bank picker so the user can switch
					// payment method.
					mspHelper.addReelectListener(new MobileSecurePayHelper.IMobileSecurePayHelper() {
						@Override
						public void reelect() {
							mPayMethodComponent.display();
						}
					});
					// The signature is requested only when detectMobile_sp returns true; the
					// task's result reaches orderHandler with what set to R.id.aliPaySignature.
					boolean isMobile_spExist = mspHelper.detectMobile_sp();
					if(isMobile_spExist) {
						MainAsyncTask mainAsyncTask = new MainAsyncTask("aliPaySignature", orderHandler, R.id.aliPaySignature, false);
						mainAsyncTask.execute(User.token, String.valueOf(orderVO.getOrderId()));
					}
				}else{
					Intent it=new Intent(cxt, WapOnlinePayActivity.class);
					it.putExtra("GATEWAY_ID", orderVO.getGateway());
					it.putExtra("ORDER_ID", String.valueOf(orderVO.getOrderId()));
					it.putExtra("orderType", orderVO.getOrderType());
					cxt.startActivity(it);
				}
				break;
			case R.id.hd_order_item_choose_bank_btn:
				// Records the order before showing the picker, so BankClickListemer knows whose
				// gateway to change.
				selectedOrderVO = orderVO;
				mPayMethodComponent.display();
				break;
			}
		}
	}

	/**
	 * Order most recently targeted by a pay or choose-bank click; shared by the bank callback and
	 * the install-check case of orderHandler.
	 */
	private OrderV2 selectedOrderVO;
	
	private MobileSecurePayHelper mspHelper;
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * constructs the adapter. It receives messages from the signature task, the payer and the
	 * install check.
	 */
	private Handler orderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.aliPaySignature:
				String info = (String) msg.obj;
				// A null signature ends the flow without any message to the user.
				if (info != null) {
					MobileSecurePayer msp = new MobileSecurePayer();
					// The payment result is posted back to orderHandler with what = RQF_PAY and
					// handled by that case below.
					msp.pay(info, orderHandler, AlixId.RQF_PAY, cxt);
				}
				break;
			case AlixId.RQF_PAY: {
				String strRet = (String) msg.obj;
				BaseHelper.log("TAG", strRet);
				try {
					String tradeStatus = "resultStatus={";
					// The status is cut out between the marker and "};memo=". For
					// "resultStatus={9000};memo={}", the start is 0 plus the 14-character
					// "resultStatus={", giving 14; the end is 18, so the status is "9000".
					int imemoStart = strRet.indexOf("resultStatus=");
					imemoStart += tradeStatus.length();
					int imemoEnd = strRet.indexOf("};memo=");
					tradeStatus = strRet.substring(imemoStart, imemoEnd);
					// Only that exact status string shows the success toast and opens the personal
					// center; any other value shows the stopped-payment dialog.
					if (tradeStatus.equals("9000")) {
						cxt.showToast("支付成功");
						cxt.startActivity(new Intent(cxt, HDPersonalCenterActivity.class));
					} else {
						new AlertDialog.Builder(cxt)
								.setTitle("提示")
								.setMessage("未完成支付，用户中途停止。")
								.setIcon(R.drawable.infoicon)
								.setPositiveButton("确定", null)
								.show();
					}
				} catch (Exception e) {
					// Any parsing failure, including a null result, lands here and shows the raw
					// result string in a dialog.
					e.printStackTrace();
					BaseHelper.showDialog(cxt,"提示", strRet, R.drawable.infoicon);
				}
			}
			   break;
			case AlixId.RQF_INSTALL_CHECK:
				 try {
					 // The install prompt takes its gateway, order id and order type from
					 // selectedOrderVO; an exception thrown here is only printed.
					 mspHelper.closeProgress();
					 String cachePath = (String) msg.obj;
					 mspHelper.showInstallConfirmDialog(cxt, cachePath, selectedOrderVO.getGateway() , selectedOrderVO.getOrderId(), selectedOrderVO.getOrderType(), false);
				 } catch(Exception e) {
					e.printStackTrace();
				 }
				break;
			}
		}
	};
	

}
