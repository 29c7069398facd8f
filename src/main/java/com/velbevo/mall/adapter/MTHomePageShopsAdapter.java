/*
 * RecyclerView adapter for a list of merchants. Each row inflates item_mt_home_shop, and its
 * holder caches the image, name, address and distance views. Binding fills them from a
 * MerchantListBean and loads the image through ImageLoadUtils from a full URL built by ImageUrls.
 */
package com.velbevo.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevo.mall.R;
import com.velbevo.mall.entity.ShopsEntity;
import com.velbevo.mall.utils.ImageLoadUtils;
import com.velbevo.mall.utils.ImageUrls;

import java.util.ArrayList;

/**
 * Nearby merchants: image, name, address and distance.
 */
public class MTHomePageShopsAdapter extends RecyclerView.Adapter<MTHomePageShopsAdapter.Holder> {
    private final Context context;
    private final ArrayList<ShopsEntity.MerchantListBean> list;

    public MTHomePageShopsAdapter(Context context, ArrayList<ShopsEntity.MerchantListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's layout parameters come from
        // the RecyclerView.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_mt_home_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ShopsEntity.MerchantListBean shop = list.get(position);
        holder.name.setText(shop.name);
        holder.address.setText(shop.address);
        // A missing distance leaves the field blank; otherwise the unit is appended, so "1.2"
        // becomes "1.2km".
        holder.distance.setText(shop.distance == null ? "" : shop.distance + "km");
        // The stored image path is turned into a full URL before it is loaded.
        ImageLoadUtils.loadImage(context, ImageUrls.getInstance().getFullUrl(shop.image), holder.image);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks the four views up once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView address;
        final TextView distance;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.filiale_iv_prize);
            name = itemView.findViewById(R.id.filiale_name);
            address = itemView.findViewById(R.id.filiale_address);
            distance = itemView.findViewById(R.id.filiale_distance);
        }
    }
}
