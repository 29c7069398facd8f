/*
 * Shows the first maxCount items of a list, each in a row of one layout. Each row keeps a
 * ViewHolder in its tag and is reused, and convert fills it for each position.
 */
package com.velbevo.mylibrary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Rows of one layout for at most maxCount items; the subclass fills each row.
 */
public abstract class DefaultAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> data;
    private final int layoutResId;
    /**
     * The cap on rows; a list of 3 with maxCount 8 shows 3, and a list of 10 with maxCount 4 shows
     * 4.
     */
    private final int maxCount;

    public DefaultAdapter(Context context, List<T> data, int layoutResId, int maxCount) {
        this.context = context;
        // Kept by reference, so the caller's changes show after notifyDataSetChanged.
        this.data = data;
        this.layoutResId = layoutResId;
        this.maxCount = maxCount;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    protected boolean isLastItem(int position) {
        // Compares with the capped count, so with 10 items and maxCount 4 the last row is at
        // position 3.
        return position == getCount() - 1;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return data == null ? 0 : Math.min(data.size(), maxCount);
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and given a ViewHolder only when nothing is recycled.
        if (convertView == null) {
            convertView = View.inflate(context, layoutResId, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        // Rows are reused, so convert must set every view it changes, or old values show through.
        convert((ViewHolder) convertView.getTag(), getItem(position), position);
        return convertView;
    }
}
