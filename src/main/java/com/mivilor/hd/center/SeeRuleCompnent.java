/*
 * Shows a dialog listing the products a coupon rule applies to. The constructor only stores the
 * rule text, and init builds the dialog, titles it from the rule, splits the rule with
 * filterProducts into rows for SeeRuleAdapter, and shows it. dialogShow and dialogDismis use the
 * dialog that init creates, so init must run before either.
 */
package com.mivilor.hd.center;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivilor.hd.R;
import com.mivilor.hd.center.adapter.SeeRuleAdapter;
import com.mivilor.util.DeviceInfo;

import java.util.ArrayList;

/**
 * 查看不能使用的规则
 */
public class SeeRuleCompnent extends DefaultContentComponent {
	private Dialog dialog;// 抵用券不使用条件对话框
	private String rule;   //商品规则

	public SeeRuleCompnent(HDPersonalCenterActivity activity, LinearLayout ly,String rule) {
		super(activity, ly);
		this.rule=rule;
	}

	@Override
	protected void cancel() {

	}


	@Override
	public void init() {
		// 对话框显示
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.hd_my_coupon_dialog);

		LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		DeviceInfo deviceInfo = DeviceInfo.getInstance();
		// Height is 90% and width 60% of the screen, truncated to int; a screen 1000 pixels high
		// gives a dialog 900 pixels high.
		p.height = (int) (deviceInfo.getScreenHeight() * 0.9);
		p.width = (int) (deviceInfo.getScreenWidth() * 0.6);
		View dialogRootView = dialog.getWindow().getDecorView();
		dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) p);

		DialogClick click = new DialogClick();
		TextView title = (TextView) dialogRootView.findViewById(R.id.message_tip_tv);
		// Rules longer than five characters use their first four characters as the title prefix;
		// shorter rules get a fixed title.
		if(rule.length()>5){
			title.setText(rule.substring(0, 4)+"可以使用抵用券");
		}else{
			title.setText("不可以使用抵用券");
		}
		
		Button dialogClose = (Button) dialogRootView.findViewById(R.id.no_btn);
		dialogClose.setOnClickListener(click);
		ListView product_listview=(ListView)dialogRootView.findViewById(R.id.product_name_lv);
		SeeRuleAdapter adapter=new SeeRuleAdapter(activity, filterProducts(rule));
		product_listview.setAdapter(adapter);
		dialog.show();
	}
	
	public ArrayList<String> filterProducts(String products){
		ArrayList<String> list=new ArrayList<String>();
		// The first four characters are skipped. For "ABCDx；y", the semicolon at index 5 closes
		// "x", and the loop then adds the tail "y", giving [x, y].
		int start=4;
		for (int i = 0; i < products.length(); i++) {
			if(products.charAt(i)=='；'){
				list.add(products.substring(start, i));
				start=i+1;
			}
		}
		// Adds whatever follows the last full-width semicolon, so a trailing semicolon adds no
		// empty row.
		if(start<products.length()){
			list.add(products.substring(start));
		}
		return list;
	}

	public void dialogShow() {
		dialog.show();
	}

	public void dialogDismis() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private class DialogClick implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.no_btn:
				dialogDismis();
				break;
			}
		}
	}

}
