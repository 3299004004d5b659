package com.mivilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list the caller keeps (not copied): one item per row, each row view inflated
 * from itemLayoutRes and filled by bindView. data2 is the second item of a two-item row; rows
 * here hold one item, so it is null.
 */
public abstract class ListAdapterBase<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;
    protected int itemLayoutRes;

    public ListAdapterBase(Context context, List<T> data, int itemLayoutRes) {
        this.context = context;
        this.data = data;
        this.itemLayoutRes = itemLayoutRes;
    }

    /** Items per row (MainActivity's paging counts rows times this). */
    public int getListType() {
        return 1;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
        }
        bindView(position, parent, itemView, data.get(position), null);
        return itemView;
    }

    public abstract void bindView(int position, ViewGroup parent, View itemView, T data1, T data2);
}
