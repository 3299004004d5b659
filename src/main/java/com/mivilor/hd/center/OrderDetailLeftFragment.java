/*
 * Fragment that shows tracking for one package of an order. It has a three-step progress header
 * (order submitted, package shipped out, package delivered) and a list of track events drawn from
 * the last list element to the first. The host must be a MainActivity, and the prev/next buttons
 * also cast it to HDOrderDetail. Each button shifts that activity's currentPackageIndex by one and
 * calls updatePackageByIndex. setReflushView, refreshPrevNextButton and setPageageState are the
 * entry points that fill the views, and all three need onCreateView to have run first.
 */
package com.mivilor.hd.center;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.mivilor.util.Util;
import com.prinevo.mobile.vo.order.OrderStatusTrackVO;

import java.util.List;

public class OrderDetailLeftFragment extends Fragment {

	private LayoutInflater inflater;

	private LinearLayout leftLayout;

	private TextView flowTV1;

	private TextView flowTV2;

	private TextView flowTV3;
	
	private TextView packageStateTV;

	private ImageView flowIV1;

	private ImageView flowIV2;

	private ImageView flowIV3;

	private ImageView flowIV4;

	private ImageView flowIV5;

	private LinearLayout noteLayout;

	private MainActivity activity;

	private Button lastPackageBtn;

	private Button nextPackageBtn;

	private boolean isSubmit;

	private boolean isOut;

	private boolean isFinish;

	private String submitTime;

	private String outTime;

	private String finishTime;

	/**
	 * Day-of-month text of the last row that was printed with its full date. It survives between
	 * setReflushView calls, but the first row of each call always resets it.
	 */
	private String mDay;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so that setReflushView can inflate event rows later.
		this.inflater = inflater;
		leftLayout = (LinearLayout) inflater.inflate(
				R.layout.hd_order_detail_left, container, false);
		packageStateTV=(TextView) leftLayout.findViewById(R.id.package_state);
		flowTV1 = (TextView) leftLayout.findViewById(R.id.order_detail_flow1_tv);
		flowTV2 = (TextView) leftLayout.findViewById(R.id.order_detail_flow2_tv);
		flowTV3 = (TextView) leftLayout.findViewById(R.id.order_detail_flow3_tv);

		flowIV1 = (ImageView) leftLayout.findViewById(R.id.order_detail_flow1_iv);
		flowIV2 = (ImageView) leftLayout.findViewById(R.id.order_detail_flow2_iv);
		flowIV3 = (ImageView) leftLayout.findViewById(R.id.order_detail_flow3_iv);
		flowIV4 = (ImageView) leftLayout.findViewById(R.id.order_detail_flow4_iv);
		flowIV5 = (ImageView) leftLayout.findViewById(R.id.order_detail_flow5_iv);

		noteLayout = (LinearLayout) leftLayout
				.findViewById(R.id.order_detail_note_detail_linear);
		
		lastPackageBtn=(Button) leftLayout.findViewById(R.id.last_package_btn);
		nextPackageBtn=(Button) leftLayout.findViewById(R.id.next_package_btn);
		lastPackageBtn.setOnClickListener(new View.OnClickListener() {
			
			// No bounds check happens here; the index only stays in range if the buttons are
			// disabled through refreshPrevNextButton at the ends.
			@Override
			public void onClick(View arg0) {
				((HDOrderDetail)activity).currentPackageIndex--;
				((HDOrderDetail)activity).updatePackageByIndex();	
			}
		});
		nextPackageBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((HDOrderDetail)activity).currentPackageIndex++;
				((HDOrderDetail)activity).updatePackageByIndex();	
				
			}
		});
		return leftLayout;
	}

	/**
	 * 刷新界面
	 * 
	 * @param list
	 */
	public void setReflushView(List<OrderStatusTrackVO> list) {
		// Every refresh first resets the header to default labels and blue icons, so switching
		// packages cannot leave the previous package's green steps lit.
		noteLayout.removeAllViews();
		flowTV1.setText("提交订单");
		flowTV2.setText("包裹出库");
		flowTV3.setText("包裹送达");

		flowIV1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.track_diblue));
		flowIV2.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.track_diblue));
		flowIV3.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.track_diblue));

		flowIV4.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.track_jianblue));
		flowIV5.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.track_jianblue));
		TextView timeTV;
		TextView noteTV;
		TextView remarkTV;
		OrderStatusTrackVO orderStatusTrackVO;
		LinearLayout layout;
		String date;
		String day;
		String time;
		// Walks the list backwards, so its last element becomes the top row.
		for (int i = list.size()-1; i >=0; i--) {
			orderStatusTrackVO = list.get(i);
			layout = (LinearLayout) inflater.inflate(
					R.layout.order_detail_package_item, null);
			timeTV = (TextView) layout.findViewById(R.id.package_time_tv);
			noteTV = (TextView) layout.findViewById(R.id.package_note_tv);
			remarkTV = (TextView) layout.findViewById(R.id.package_remark_tv);
			
			// Only the top row, the list's last element, is drawn in red.
			if(i==list.size()-1) {
				timeTV.setTextColor(getResources().getColor(R.color.red));
				noteTV.setTextColor(getResources().getColor(R.color.red));
				remarkTV.setTextColor(getResources().getColor(R.color.red));
			}
			
			day = Util.getDateString(orderStatusTrackVO.getOprCreatetime(),
					"yyyy-MM-dd");
			time = Util.getDateString(orderStatusTrackVO.getOprCreatetime(),
					"HH:mm:ss");
			String preDay = day.substring(day.lastIndexOf("-"), day.length());
			// This keeps only the text after the last dash of the yyyy-MM-dd string, so "...-07"
			// gives "07".
			preDay = day.substring(day.lastIndexOf("-") + 1, day.length());
			// The top row, and any row whose day differs from the last full-date row, shows the
			// date plus time; other rows show the time alone. For example, three events on day 07
			// show "yyyy-MM-dd   HH:mm:ss" once, then two bare times.
			if (!preDay.equals(mDay)||i==list.size()-1) {
				date = day + "   " + time;
				mDay = day.substring(day.lastIndexOf("-") + 1, day.length());
			} else {
				date = time;
			}
			timeTV.setText(date);
			noteTV.setText(orderStatusTrackVO.getOprContent());
			// An empty or null remark leaves whatever text the row layout already has.
			if(!TextUtils.isEmpty(orderStatusTrackVO.getOprRemark()))
				remarkTV.setText(orderStatusTrackVO.getOprRemark());
			
			// The submit step is matched by the event's text. The shipped-out and delivered steps
			// are matched by oprNum 24 and 54 respectively.
			if ("提交订单".equals(orderStatusTrackVO.getOprEvent())) {
				isSubmit = true;
				submitTime = day + "\n" + time;
				flowTV1.setText("提交订单" + "\n" + submitTime);
				flowIV1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.track_direen));
			}
			if (orderStatusTrackVO.getOprNum() == 24) {
				isOut = true;
				outTime = day + "\n" + time;
				flowTV2.setText("包裹出库" + "\n" + outTime);
				flowIV2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.track_direen));
				// The connector toward the shipped-out step turns green along with that step's
				// icon.
				flowIV4.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.track_jiangreen));
			}
			if (orderStatusTrackVO.getOprNum() == 54) {
				isFinish = true;
				finishTime = day + "\n" + time;
				flowTV3.setText("包裹送达" + "\n" + finishTime);
				flowIV3.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.track_direen));
				flowIV5.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.track_jiangreen));
			}
			noteLayout.addView(layout);
		}
	}
	
	/**
	 * When a flag is true, that button gets the active image, is enabled, and both buttons are
	 * made visible. When a flag is false, the button only gets the dimmed image and is disabled,
	 * and visibility stays as it was. So passing false, false never hides the buttons.
	 */
	public void refreshPrevNextButton(boolean isPrevBtnEnable,boolean isNextBtnEnble){
		if (isPrevBtnEnable) {
			lastPackageBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.track_pre1));
			lastPackageBtn.setEnabled(true);
			nextPackageBtn.setVisibility(View.VISIBLE);
			lastPackageBtn.setVisibility(View.VISIBLE);
		}else {
			lastPackageBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.track_pre3));
			lastPackageBtn.setEnabled(false);
		}
		if (isNextBtnEnble) {
			nextPackageBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.track_next1));
			nextPackageBtn.setEnabled(true);
			nextPackageBtn.setVisibility(View.VISIBLE);
			lastPackageBtn.setVisibility(View.VISIBLE);
		}else {
			nextPackageBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.track_next3));
			nextPackageBtn.setEnabled(false);
		}
	}
	
	/**
	 * Writes the given text unchanged into the package-state label.
	 */
	public void setPageageState(String packageState){
		packageStateTV.setText(packageState);
	}

}
