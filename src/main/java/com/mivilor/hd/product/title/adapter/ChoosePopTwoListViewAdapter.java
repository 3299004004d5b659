/*
 * Supplies rows for a facet ListView from the mFacetList of the shared HDTitleModule singleton,
 * captured by reference at construction. Each row map gives a label under "name" and a flag under
 * "icon", and the selected-mark image shows only when the flag prints as "1". The activity serves
 * only as the Context for inflating rows, whose two child views are cached in a tag-held
 * HolderView.
 */
package com.mivilor.hd.product.title.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilor.hd.R;
import com.mivilor.hd.product.title.HDProductTitleActivity;
import com.mivilor.hd.product.title.module.HDTitleModule;

import java.util.HashMap;
import java.util.List;

public class ChoosePopTwoListViewAdapter extends BaseAdapter {

    private List<HashMap<String, Object>> list;
    private HDProductTitleActivity activity;

    public ChoosePopTwoListViewAdapter(HDProductTitleActivity activity) {
        this.activity = activity;
        this.list = HDTitleModule.getInstance().mFacetList;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position returns its map. getItemId below likewise maps 0 to 0 and n to n.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position > 0 ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView v = null;
        // Without a recycled row, one is inflated, and its label and image are looked up once and
        // kept in the tag for later calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.hd_product_pop_choose_item2, null);
            v = new HolderView();
            v.chooseSort = (TextView) convertView
                    .findViewById(R.id.pro_pop_item_chooseSortName);
            v.iv = (ImageView) convertView
                    .findViewById(R.id.pro_pop_item_isChoseIcon);
            convertView.setTag(v);
        } else {
            v = (HolderView) convertView.getTag();
        }

        if (list != null) {
            v.chooseSort.setText(list.get(position).get("name").toString());
            // Values are Objects, so toString is used: an Integer 1 and the String "1" both give
            // "1" and show the mark, while a missing "name" or "icon" entry makes toString throw.
            String flag = list.get(position).get("icon").toString();
            if ("1".equals(flag)) {
                // Both branches set visibility because a reused row may still show the mark from
                // an earlier position.
                v.iv.setVisibility(View.VISIBLE);
            } else {
                v.iv.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public class HolderView {
        private ImageView iv;
        private TextView chooseSort;
    }

}
