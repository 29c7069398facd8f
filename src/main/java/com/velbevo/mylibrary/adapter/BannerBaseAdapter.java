/*
 * Keeps its own copy of the items and inflates each page from the layout that getLayoutResID
 * returns for its position. convert fills the page, and the page view itself is the key that
 * ViewPager uses.
 */
package com.velbevo.mylibrary.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a BannerView: each item gets the layout of its position, filled by convert.
 */
public abstract class BannerBaseAdapter<T> extends PagerAdapter {
    private final Context context;
    /**
     * The adapter's own list; a caller's list is copied in by setData.
     */
    private final List<T> data = new ArrayList<>();

    public BannerBaseAdapter(Context context) {
        this.context = context;
    }

    protected abstract int getLayoutResID(int position);

    protected abstract void convert(View view, T entity, int position);

    public void setData(List<T> data) {
        this.data.clear();
        // Copying means later changes to the caller's list show only after another setData; a null
        // list throws.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated unattached so its layout params come from the container, and it is
        // added on the next step.
        View view = LayoutInflater.from(context).inflate(getLayoutResID(position), container, false);
        convert(view, data.get(position), position);
        container.addView(view);
        // Returning the view makes it the key that isViewFromObject checks against.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Works because each key is the page view itself.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
