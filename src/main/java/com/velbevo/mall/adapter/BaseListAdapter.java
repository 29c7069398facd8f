/*
 * Base for ListView adapters backed by an ArrayList named datas. Count, item lookup and item ids
 * come straight from that list, and subclasses supply only getView.
 */
package com.velbevo.mall.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbevo.mall.MyApplication;

import java.util.ArrayList;

/**
 * A list adapter over datas; the subclass makes the rows.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected final ArrayList<T> datas;
    /**
     * The application object, not an activity, so rows built with it do not keep a screen alive.
     * It is read when the adapter is constructed, so MyApplication.onCreate must have run first.
     */
    protected final Context context = MyApplication.getInstance();
    protected final ImageLoader imageLoader = ImageLoader.getInstance();

    public BaseListAdapter(ArrayList<T> datas) {
        // The caller's list is kept, not copied, so changes to it show up after
        // notifyDataSetChanged.
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are inserted or removed.
        return position;
    }
}
