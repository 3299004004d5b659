/*
 * Supplies rows for a filter ListView from the chooseList of the shared HDTitleModule singleton.
 * The list reference is captured at construction, so changes made inside that list show on the
 * next redraw, but assigning a new list to the field does not. Each row map gives a heading under
 * "bigChoose" and a sub-label under "smallChoose". Its "showRect" flag picks a checkbox image or
 * an arrow image, and its "yes" value sets the checkbox state.
 */
package com.mivilor.hd.product.title.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilor.hd.R;
import com.mivilor.hd.product.title.module.HDTitleModule;

import java.util.HashMap;
import java.util.List;

public class ChoosePopOneListViewAdapter extends BaseAdapter {

    private Context cxt;
    private List<HashMap<String, String>> list;

    public ChoosePopOneListViewAdapter(Context cxt) {
        this.list = HDTitleModule.getInstance().chooseList;
        this.cxt = cxt;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position yields its row map.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView v = null;
        // With no recycled row on offer, a fresh one is inflated and its four child views are
        // looked up once and cached in the tag; later calls reuse them through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(cxt).inflate(
                    R.layout.hd_product_pop_choose_item1, null);
            v = new HolderView();
            v.choose1haodian_iv = (ImageView) convertView
                    .findViewById(R.id.pro_pop_item_choose_1haodian);
            v.bigChoose = (TextView) convertView
                    .findViewById(R.id.pro_pop_item_choose_bigChoose);
            v.hadChoose = (TextView) convertView
                    .findViewById(R.id.pro_pop_item_choose_hadChoose);
            v.iv = (ImageView) convertView
                    .findViewById(R.id.pro_pop_item_choose_arrow);
            convertView.setTag(v);
        } else {
            v = (HolderView) convertView.getTag();
        }

        if (list != null) {
            v.bigChoose.setText(list.get(position).get("bigChoose").toString());
            v.hadChoose.setText(list.get(position).get("smallChoose")
                    .toString());
            // A showRect of exactly "0" shows the checkbox and hides the arrow, and any other
            // string does the reverse. Both visibilities are set in each branch because a recycled
            // row may still carry the other state. The map must hold "showRect" and "yes", since
            // equals is called on what get returns.
            if (list.get(position).get("showRect").equals("0")) {
                v.choose1haodian_iv.setVisibility(View.VISIBLE);
                v.iv.setVisibility(View.GONE);

                // Only the exact string "yes" checks the box; "no" or "YES" leave it unchecked.
                if (list.get(position).get("yes").equals("yes")) {
                    v.choose1haodian_iv
                            .setImageResource(R.drawable.checkbox_checked);
                } else {
                    v.choose1haodian_iv
                            .setImageResource(R.drawable.checkbox_unchecked);
                }

            } else {
                v.choose1haodian_iv.setVisibility(View.GONE);
                v.iv.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    public class HolderView {
        private ImageView iv;
        private ImageView choose1haodian_iv;
        private TextView bigChoose;
        private TextView hadChoose;
    }

}
