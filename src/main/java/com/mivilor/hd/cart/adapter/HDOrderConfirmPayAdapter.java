/*
 * Lists the banks available for online payment, one row per BankVO showing its bank name. getItem
 * returns the BankVO at a position so the caller's click handler can read the chosen bank. The
 * adapter keeps the caller's list, and a null list shows no rows.
 */
package com.mivilor.hd.cart.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.prinevo.mobile.vo.pay.BankVO;

import java.util.List;

/**
 * 在线支付银行列表的适配器：每行一个银行，选中哪一行由列表的点击事件按位置取 BankVO
 */
public class HDOrderConfirmPayAdapter extends BaseAdapter {

    private MainActivity context;
    private List<BankVO> list;

    public HDOrderConfirmPayAdapter(MainActivity context, List<BankVO> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View v, ViewGroup parent) {
        // A row is inflated only when there is no recycled view. The name is rewritten on every
        // call so a recycled row never shows another bank.
        if (v == null) {
            v = context.getLayoutInflater().inflate(R.layout.hd_orderconfirm_payonline_item, parent, false);
        }
        ((TextView) v.findViewById(R.id.hd_orderconfirm_payonline_item_name_tv)).setText(list.get(position).getBankname());
        return v;
    }
}
