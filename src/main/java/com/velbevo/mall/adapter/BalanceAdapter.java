package com.velbevo.mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevo.mall.entity.AssetsRecordList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The records of one asset and tab: title and signed amount, then the time.
 */
public class BalanceAdapter extends BaseListAdapter<AssetsRecordList.AssetsRecord> {

    public BalanceAdapter(Context context, String assetType, String tabType, ArrayList<AssetsRecordList.AssetsRecord> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated with the application context from BaseListAdapter, and convertView
            // is reused when given.
            convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
        }
        AssetsRecordList.AssetsRecord record = datas.get(position);
        // Example: amount 1250 shows +12.50, -300 shows -3.00, and 0 shows 0.00 with no sign. time
        // must be whole seconds written as digits; anything else makes parseLong throw.
        bind(convertView, record.title, record.amount, record.time);
        return convertView;
    }

    /** Fills a simple_list_item_2 row: title and signed amount in hundredths, then the time in epoch seconds. */
    static void bind(View row, String title, long amount, String time) {
        ((TextView) row.findViewById(android.R.id.text1)).setText(
                title + "  " + (amount > 0 ? "+" : "") + String.format("%.2f", amount / 100f));
        ((TextView) row.findViewById(android.R.id.text2)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(new Date(Long.parseLong(time) * 1000)));
    }
}
