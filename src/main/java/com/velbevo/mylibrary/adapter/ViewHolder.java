/*
 * Finds a row's child views by id once and keeps them in a sparse array for later calls.
 */
package com.velbevo.mylibrary.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * A row's views by id.
 */
public class ViewHolder {
    private final View row;
    /**
     * Keyed by view id.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View row) {
        this.row = row;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        // A null result is not kept, so an id missing from the row is searched again on each call.
        if (view == null) {
            view = row.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
