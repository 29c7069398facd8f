/*
 * Shows share targets as text rows in a ListView that fills the whole dialog. A row click first
 * dismisses the dialog and then hands the listener the ShareItem at that row, taken from the
 * adapter. Every call to show plays the given animation on the list again. Until setItemLister has
 * been called, row clicks do nothing.
 */
package com.velbevo.mall.umeng;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The share dialog: a list of share targets that slides in.
 */
public class UmengDialog extends Dialog {
    private final ListView list;
    private final Animation animation;

    public interface OnListItemClickListener {
        void OnItemClick(AdapterView<?> parent, View view, int position, long id, Object object);
    }

    public UmengDialog(Context context, Animation animation, int theme, ArrayList<ShareItem> items) {
        super(context, theme);
        this.animation = animation;
        list = new ListView(context);
        // ArrayAdapter labels each row with the item's toString, which for ShareItem is its
        // platform name.
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        setContentView(list);
    }

    public void setItemLister(final OnListItemClickListener listener) {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                listener.OnItemClick(parent, view, position, id, parent.getItemAtPosition(position));
            }
        });
    }

    @Override
    public void show() {
        super.show();
        list.startAnimation(animation);
    }
}
