/*
 * Drives the coupon panel of the order confirmation screen. It inflates a coupon page and a
 * coupon-rule page, swaps one of them into the inherited layout on display, and loads the session
 * order's coupons into a usable list and an unusable list kept in CartModule. Typing a code or
 * tapping a usable coupon sends a save request with User.token. The result code then decides
 * whether the panel hides, the order is refreshed, an error shows, or the registered
 * ItemClickListener is asked to validate. Results are also shared through static fields: number
 * here, and mobile and couponVO on OrderConfirmValidateComponent.
 */
package com.mivilor.hd.cart;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import aurelienribon.tweenengine.Tween;

import com.mivilor.hd.R;
import com.mivilor.hd.cart.adapter.HDOrderConfirmCouponAdapter;
import com.mivilor.hd.cart.adapter.HDOrderConfirmCouponAdapter2;
import com.mivilor.hd.cart.module.CartModule;
import com.mivilor.hd.product.HDProductGridViewActivity;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.hd.product.title.ProductDisplayParam;
import com.mivilor.hd.util.Lg;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.tween.AEngine;
import com.mivilor.tween.AView;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.coupon.CouponVO;
import com.prinevo.mobile.vo.order.CouponDeleteResult;
import com.prinevo.mobile.vo.order.CouponSaveResult;

import java.util.HashMap;
import java.util.List;

public class OrderConfirmCouponComponent extends BasicSureOrderComponent {

	private View couponView;
	private View couponRuleView;
	private Button couponRuleBackBtn;
	private ListView couponListView;
	private SimpleAdapter couponRuleAdapter;
	private ListView couponRuleListView;
	private TextView titleTextView;
	private ListView couponListView2;
	private TextView noCouponTextView;
	private HDOrderConfirmCouponAdapter couponAdapter;
	private HDOrderConfirmCouponAdapter2 couponAdapter2;
	/**
	 * View ids passed to display and switched on in displayBefore: COUPON shows the coupon page
	 * and COUPON_RULE shows the rule page.
	 */
	public static final int COUPON = 1;
	public static final int COUPON_RULE = 2;
	/**
	 * Static, so it is shared by every instance. The add button sets it to the trimmed code once a
	 * non-null save result arrives. A list tap sets it to the tapped coupon's number right after
	 * the request starts.
	 */
	public static String number;
	
	private EditText couponEditText;
	private Button couponAddBtn;
	private Button couponClose;
	private TextView couponErrorInfo;
	private ScrollView couponScrollView;
	private AView couponScrollViewAView;
	/**
	 * Single listener slot written by both addItemClickListener and addValidateListener, so
	 * whichever is called last receives both callback and validate.
	 */
	private ItemClickListener callback;
	/**
	 * Kept so cancel() can stop them; each new request replaces the previous task reference.
	 */
	private MainAsyncTask taskGetCouponList;
	private MainAsyncTask taskSaveCouponToSessionOrderV2;
    private MainAsyncTask taskDeleteCouponFromOrder;

	public OrderConfirmCouponComponent(OrderConfirmActivity mainActivity) {
		super(mainActivity);
	}
    
    @Override
	protected void initComps() {
		super.initComps();
		// Both pages are inflated once here and reused; displayBefore only swaps which one sits in
		// layout.
		couponView= LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.hd_orderconfirm_coupon, null);
		couponScrollView = (ScrollView) couponView.findViewById(R.id.hd_sureorder_coupon_scrollview);
		noCouponTextView = (TextView) couponView.findViewById(R.id.hd_sureorder_nocoupon_textview);
		// Wraps the scroll view so the tween engine can animate its scroll position in
		// couponListViewScrollTop.
		couponScrollViewAView = new AView(couponScrollView);
		couponErrorInfo = (TextView) couponView.findViewById(R.id.hd_sureorder_coupon_errorinfo);		
		couponClose = (Button) couponView.findViewById(R.id.hd_sureorder_coupon_title_back_btn);
		couponEditText  = (EditText) couponView.findViewById(R.id.hd_sureorder_coupon_couponnum_et);
		couponAddBtn = (Button)couponView.findViewById(R.id.hd_sureorder_coupon_use_btn);
		couponListView = (ListView) couponView.findViewById(R.id.hd_sureorder_coupon_listView);
		couponListView2 = (ListView) couponView.findViewById(R.id.hd_sureorder_coupon_no_listView);
		couponRuleView= activity.getLayoutInflater().inflate(R.layout.hd_orderconfirm_couponrule, null);
		couponRuleListView = (ListView) couponRuleView.findViewById(R.id.hd_sureorder_couponrule_listView);
		couponRuleBackBtn = (Button) couponRuleView.findViewById(R.id.hd_sureorder_couponrule_title_back_btn);
		titleTextView = (TextView) couponRuleView.findViewById(R.id.hd_sureorder_couponrule_title);
	}

    @Override
	protected void initListeners() {
		super.initListeners();
		couponClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidden();
			}
		});
		couponRuleBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back from the rule page returns to the coupon page rather than hiding the panel.
				display(COUPON, false);
			}
		});
		
		
		couponAddBtn.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String cardnumber = couponEditText.getText().toString();
						// Only an exactly empty field is rejected here; whitespace is removed
						// afterwards, when the code is submitted.
						boolean is_empty =  cardnumber.equals("") ? true : false ;
						if (is_empty) {
							activity.showToast("请输入抵用卷编码");  
							closeSoftInput();
							return;
						} else {							
							// Asks the activity to cancel any earlier save request before the
							// field is pointed at the new one.
							activity.cancelAsyncTask(taskSaveCouponToSessionOrderV2);
							// Captured as final so the callback stores the code that was actually
							// sent, even if the field is edited before the reply.
							final String submittedNumber = couponEditText.getText().toString().trim();
							taskSaveCouponToSessionOrderV2 = new MainAsyncTask("saveCouponToSessionOrderV2",new MainAsyncTask.AsyncTaskCallback() {
								@Override
								public void callBack(final Object result) {
									if(null != result){
										// Holds the code that was submitted with this request.
										number =  submittedNumber;
										// Cleared on every result, so mobile is set only after a
										// -30 reply.
										OrderConfirmValidateComponent.mobile = null;
										CouponSaveResult couponSaveResult=(CouponSaveResult)result;
										int reCode=couponSaveResult.getResultCode();
										// Result codes: 1 saves the coupon, refreshes the order
										// and hides the panel; -27 and -30 hand off to validation;
										// -9 only hides; any other code shows the server's error
										// text.
										if(reCode==1){
											activity.showToast("保存抵用卷成功");
											((OrderConfirmActivity) activity).getOrderInfo();
											hidden();
										}else if(reCode==-27 || reCode == -30){
											// For -30 the phone fragment is cut from the error
											// text and BIND_VIEW is requested; for -27 mobile
											// stays null and UNBIND_VIEW is requested. A listener
											// must already be registered at this point.
											OrderConfirmValidateComponent.mobile = reCode == -30 ? getNumbers(couponSaveResult.getErrorInfo()) : null;
											OrderConfirmValidateComponent.couponVO = null;
											callback.validate(reCode == -30 ? OrderConfirmValidateComponent.BIND_VIEW : OrderConfirmValidateComponent.UNBIND_VIEW);
										}else if(reCode==-9){
											hidden();
										}else{
											activity.showToast(couponSaveResult.getErrorInfo());
										}
										// The keyboard is closed for null and non-null results
										// alike.
										closeSoftInput();
									}else{
										closeSoftInput();
									}
								}
							},false);
							// The code is read from the field again and trimmed, matching
							// submittedNumber as it stood at the click.
							taskSaveCouponToSessionOrderV2.execute(User.token,couponEditText.getText().toString().trim());
						}
					}
		});		
		
		couponRuleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					final int position, long arg3) {
				// Positions map straight into couponRuleArrayList, the same list behind
				// couponRuleAdapter; each entry's label becomes the product search keyword.
				HashMap<String, Object> item = CartModule.getInstance().couponRuleArrayList.get(position);
				HDProductModule.getInstance().searchParam.vo.setKeyword(item.get("label").toString());
				// Switches the product grid to name-filter display and flags that it came from a
				// keyword before HDProductGridViewActivity opens.
				ProductDisplayParam.display(ProductDisplayParam.DISPLAY_NAME_FILTER);                
                ProductDisplayParam.isFromKeywordDisplayDetail = true;
                activity.startActivity(new Intent(activity,HDProductGridViewActivity.class));
			}
		});

		couponListView.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,View view, final int position, long id) {
						couponErrorInfo.setText("");
						// Positions index couponArrayList, which getCouponList fills with usable
						// coupons only and which couponAdapter shows.
						CouponVO couponVO = CartModule.getInstance().couponArrayList.get(position);
						// Stored before the canUse check, so even a tap on an unusable coupon
						// replaces the static couponVO.
						OrderConfirmValidateComponent.couponVO = couponVO;
						if(!couponVO.getCanUse()){
							activity.showToast("当前抵用卷不可用");	
							return;
					    }
						titleTextView.setText(couponVO.getDescription());
						// Without a registered listener nothing is checked or saved, though the
						// rule title is still updated.
						if(callback!=null){
							// Only one coupon is checked at a time: all are cleared, then the
							// tapped one is set, before the server answers.
							for(CouponVO cvo : CartModule.getInstance().couponArrayList){
								cvo.setChecked(false);
							}
							CartModule.getInstance().couponArrayList.get(position).setChecked(true);
							activity.cancelAsyncTask(taskSaveCouponToSessionOrderV2);
							taskSaveCouponToSessionOrderV2 = new MainAsyncTask("saveCouponToSessionOrderV2",
							new MainAsyncTask.AsyncTaskCallback() {
								@Override
								public void callBack(final Object result) {
									if(null != result){
										CouponSaveResult couponSaveResult=(CouponSaveResult)result;
										// 1: report the coupon to the listener, hide, redraw
										// checkmarks. -9: send a delete request, uncheck
										// everything and report null. -28, -29, -31: show the
										// error inline and scroll up. -30: BIND_VIEW with the
										// phone fragment. Any other code: UNBIND_VIEW with mobile
										// cleared. A null result does nothing.
										if(couponSaveResult.getResultCode()==1){
											callback.callback(CartModule.getInstance().couponArrayList.get(position));
											hidden();
											couponAdapter.notifyDataSetChanged();	
										}  else  if(couponSaveResult.getResultCode()==-9){
											
								    		taskDeleteCouponFromOrder = new MainAsyncTask("deleteCouponFromSessionOrder", new MainAsyncTask.AsyncTaskCallback() {
								    			
								    			@Override
								    			public void callBack(Object obj) {
								    				
								    				if (null != obj) {
								    					CouponDeleteResult couponDeleteResult = (CouponDeleteResult) obj;
								    					int reCode= couponDeleteResult.getResultCode();
								    					if (reCode == 1) {
								    						
								    						activity.showToast("删除抵用券成功");
								    					} else {
								    						activity.showToast(couponDeleteResult.getErrorInfo());
								    					}
								    				}
								    			}
								    		},false);
								    		// The delete is not awaited: the list is unchecked,
								    		// the panel hidden and null reported right away, and
								    		// the delete reply only shows a toast.
								    		taskDeleteCouponFromOrder.execute(User.token);
											for(CouponVO cvo : CartModule.getInstance().couponArrayList){
												cvo.setChecked(false);
											}
											hidden();
											couponAdapter.notifyDataSetChanged();	
											callback.callback(null);
											}
										else if(couponSaveResult.getResultCode()==-28 || couponSaveResult.getResultCode()==-29 || couponSaveResult.getResultCode() == -31){
								    		couponErrorInfo.setText(couponSaveResult.getErrorInfo());
								    		couponListViewScrollTop();
										}
										else if (couponSaveResult.getResultCode()==-30){
											OrderConfirmValidateComponent.mobile = getNumbers(couponSaveResult.getErrorInfo());
								    		callback.validate(OrderConfirmValidateComponent.BIND_VIEW);
										}
										else{
											OrderConfirmValidateComponent.mobile = null;
											callback.validate(OrderConfirmValidateComponent.UNBIND_VIEW);
										}		
									}
								}
							},false);
							taskSaveCouponToSessionOrderV2.execute(User.token,CartModule.getInstance().couponArrayList.get(position).getNumber());
							// Set as soon as the request is sent, not when it succeeds, so it
							// holds this coupon even if the save is rejected.
							number = CartModule.getInstance().couponArrayList.get(position).getNumber();	
						}				
					}
					});
		}

    @Override
	protected void initData() {
		super.initData();
		couponAdapter = new HDOrderConfirmCouponAdapter(activity,this);
		couponAdapter2 = new HDOrderConfirmCouponAdapter2(activity,this);
		couponListView.setAdapter(couponAdapter);
		couponListView2.setAdapter(couponAdapter2);
		// The coupon request starts after both adapters are attached, so its callback can notify
		// them.
		getCouponList();

		// Backed directly by CartModule's shared couponRuleArrayList; each row binds that entry's
		// label key to the item's label view.
		couponRuleAdapter = new SimpleAdapter(activity,
				CartModule.getInstance().couponRuleArrayList,
				R.layout.hd_cart_order_coupon_item,
				new String[] {"label"},
				new int[] { R.id.hd_cart_order_coupon_item_label }
				);
		couponRuleListView.setAdapter(couponRuleAdapter);
	}
	
	@Override
	public void cancel() {
    	// Stops the list, save and delete requests this component may have started.
    	activity.cancelAsyncTask(taskGetCouponList);
		activity.cancelAsyncTask(taskSaveCouponToSessionOrderV2);
		activity.cancelAsyncTask(taskDeleteCouponFromOrder);
	}

	private void getCouponList(){		
			// Both lists are shared CartModule state and are emptied before the request, so the
			// old coupons are gone until the reply refills them.
			CartModule.getInstance().couponArrayList.clear();
			CartModule.getInstance().couponArrayList2.clear();
			taskGetCouponList = new MainAsyncTask("getCouponListForSessionOrder", new MainAsyncTask.AsyncTaskCallback() {
				
				@SuppressWarnings("unchecked")
				@Override
				public void callBack(Object result) {
					Lg.v("couponlist result:" + result);
					if (null != result) {
						
						Page page = (Page) result;
						List<CouponVO> couponVOs = page.getObjList();
						if (couponVOs.size() == 0) {
							noCouponTextView.setVisibility(View.GONE);
						} else {
							noCouponTextView.setVisibility(View.VISIBLE);
						}
						// Splits by canUse: usable coupons go to couponArrayList for
						// couponListView, the rest to couponArrayList2 for couponListView2.
						for (CouponVO couponVO : couponVOs) {
							if(couponVO.getCanUse()){
								CartModule.getInstance().couponArrayList.add(couponVO);
							}else{
								CartModule.getInstance().couponArrayList2.add(couponVO);
							}
						}
						// Each list is sized for all its rows: 164 dip per usable coupon and 170
						// dip per unusable one, so 3 usable coupons give 3 × dip2px(164) pixels.
						couponListView.getLayoutParams().height = activity.dip2px(activity, 164) * CartModule.getInstance().couponArrayList.size();
						couponListView2.getLayoutParams().height = activity.dip2px(activity, 170) * CartModule.getInstance().couponArrayList2.size();
						couponAdapter.notifyDataSetChanged();
						couponAdapter2.notifyDataSetChanged();
					}
				}
			},false);
			taskGetCouponList.execute(User.token,1,100);
	}

	@Override
	public void displayBefore(int viewid) {
		
		// Swaps the chosen page into the inherited layout; any other id leaves the layout
		// unchanged.
		switch (viewid) {
		case COUPON:
			layout.removeAllViews();
			layout.addView(couponView);			
			break;
		case COUPON_RULE:
			layout.removeAllViews();
			layout.addView(couponRuleView);
			// Refreshed on each switch, since couponRuleArrayList is shared and may change between
			// visits.
			couponRuleAdapter.notifyDataSetChanged();
			break;
		}
	}


	@Override
	public void hiddenBefore() {
		// Runs before every hide, so a typed code never carries over to the next display.
		couponEditText.setText("");
		closeSoftInput();
	}
    /**
     * id is a per-row height in dip, multiplied by the usable coupon count the same way
     * getCouponList sizes couponListView.
     */
    public void refreshListHeight(int id){
        couponListView.getLayoutParams().height = activity.dip2px(activity, id) * CartModule.getInstance().couponArrayList.size();
    }
    
	public void addItemClickListener(ItemClickListener listener) {
		callback = listener;
	}
	public void addValidateListener(ItemClickListener listener) {
		callback = listener;
	}
    
    /**
     * callback receives the chosen coupon, or null after a -9 reply; validate receives BIND_VIEW
     * or UNBIND_VIEW.
     */
    public interface ItemClickListener {
        public void callback(CouponVO couponVO);
        public void validate(int code);
    }
    public void couponListViewScrollTop(){
		// Animates the scroll view's Y position to 0 over a 0.7 duration, driven by the shared
		// AEngine tween manager.
		Tween.to(couponScrollViewAView, AView.SCROLL_Y, .7f).target(0).start(AEngine.tweenManager);
	}
	
	/**
	 * Returns the 11 characters from three before the first '*' to seven after it; with '*' at
	 * index 10 that is substring(7, 18). With no '*', a '*' before index 3, or one too near the
	 * end, the exception is caught and an empty string is returned.
	 */
	private String getNumbers(String content){
		String result = "";
		try{
			int index = content.indexOf("*");
			result = content.substring(index-3, index+8);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
}
