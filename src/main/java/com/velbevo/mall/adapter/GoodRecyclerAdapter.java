/*
 * RecyclerView adapter for goods cells. Each row inflates item_jp_shop, and its holder caches the
 * image, name and price views. Binding fills them from a JPGoodsEntity and loads the image from a
 * full URL built by ImageUrls. Clicks and long clicks go to an optional listener that receives the
 * cell's current position.
 */
package com.velbevo.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbevo.mall.R;
import com.velbevo.mall.entity.JPGoodsEntity;
import com.velbevo.mall.utils.ImageUrls;

import java.util.ArrayList;

/**
 * Goods cells for a two-column grid: image, name and price.
 */
public class GoodRecyclerAdapter extends RecyclerView.Adapter<GoodRecyclerAdapter.Holder> {
    private final Context context;
    private final ArrayList<JPGoodsEntity> list;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;
    /**
     * Optional; with none set, clicks and long clicks are simply ignored.
     */
    private OnItemClickLitener listener;

    /**
     * Receives the cell view and its layout position for both a tap and a long press.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public GoodRecyclerAdapter(Context context, ArrayList<JPGoodsEntity> list, ImageLoader imageLoader, DisplayImageOptions options) {
        this.context = context;
        this.list = list;
        this.imageLoader = imageLoader;
        this.options = options;
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the layout's own sizing without adding
        // the view twice.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_jp_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        JPGoodsEntity goods = list.get(position);
        holder.name.setText(goods.JPGoodsName);
        // The price is shown as stored, with a yuan sign in front, for example 12.5 becomes
        // "¥12.5".
        holder.price.setText("¥" + goods.JPGoodsPrice);
        // The entity holds a relative image path; ImageUrls turns it into the URL to load.
        imageLoader.displayImage(ImageUrls.getInstance().getFullUrl(goods.JPGoodsImage), holder.image, options);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still gets the
                // event.
                if (listener != null) {
                    // getLayoutPosition gives where the cell is now, which can differ from the
                    // bind-time position after items move.
                    listener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the three views once per inflated cell instead of on every bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView price;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_goods);
            name = itemView.findViewById(R.id.tv_shop_name1);
            price = itemView.findViewById(R.id.tv_activity_name);
        }
    }
}
