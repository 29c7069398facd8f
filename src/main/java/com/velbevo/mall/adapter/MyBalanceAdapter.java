/*
 * RecyclerView adapter for balance or points records. Each row is the platform's two-line list
 * item, and it is filled by BalanceAdapter.bind: the title with a signed amount on the first line,
 * the formatted time on the second.
 */
package com.velbevo.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import com.velbevo.networkingmodule.entity.BalanceRecordsEntity.Record;

/**
 * Balance or integral records: title and signed amount, then the time.
 */
public class MyBalanceAdapter extends RecyclerView.Adapter<MyBalanceAdapter.Holder> {
    private final Context context;
    private final ArrayList<Record> list;

    public MyBalanceAdapter(Context context, ArrayList<Record> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // simple_list_item_2 provides the text1 and text2 views that BalanceAdapter.bind writes
        // to.
        return new Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Record record = list.get(position);
        // The amount is in hundredths and gets a plus sign only when positive: 1250 shows
        // "+12.50", -300 shows "-3.00", 0 shows "0.00". The time is epoch seconds shown as
        // yyyy-MM-dd HH:mm, and a non-numeric time throws.
        BalanceAdapter.bind(holder.itemView, record.title, record.amount, record.time);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * No view fields are cached; bind looks them up on the row each time.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
