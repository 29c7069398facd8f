/*
 * Binds member rows of the item_member layout: each ad.a entry supplies a name, a timestamp shown
 * as whole days ago, and a photo loaded asynchronously through the Universal Image Loader
 * singleton. The constructor configures the loader and the display options, and convert then uses
 * them for every row. The url field is rewritten on each bind just before that row's load starts.
 */
package com.velbevo.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.velbevo.mall.R;
import com.velbevo.mylibrary.JPConstants;
import com.velbevo.networkingmodule.entity.ad;

import java.util.ArrayList;

public class MyGroupAdapter extends SimpleAdapter<ad.a> {
    private final Context mContext;
    private final ArrayList<ad.a> list;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private String url;

    public MyGroupAdapter(Context context, ArrayList<ad.a> list) {
        super(context, R.layout.item_member, list);
        mContext = context;
        this.list = list;
        // The default configuration is passed to init on every construction. The options built
        // below keep images in memory and on disk, scale them exactly to the view, and decode them
        // to RGB_565, which stores two bytes per pixel with no alpha.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(mContext);
        imageLoader.init(configuration);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }
    @Override
    protected void convert(final BaseViewHolder holder, ad.a shopGroupListEntity, int position) {
        holder.getTextView(R.id.tv_name).setText(shopGroupListEntity.name);

        // The current time in milliseconds is cut to its first ten digits, which gives epoch
        // seconds for present-day clocks. time must be epoch seconds as a decimal string, or
        // parseLong throws NumberFormatException. For example, 90,000 seconds apart becomes
        // 90,000,000 ms, which divides to 1 and is shown as "1天前". Anything under a day shows 0,
        // because integer division truncates.
        long startTime = Long.parseLong(("" + System.currentTimeMillis()).substring(0,10));
        long endTime = Long.parseLong(shopGroupListEntity.time);
        long time = (startTime - endTime)*1000;
        // whole days elapsed
        String format = String.valueOf(time / (24L * 60 * 60 * 1000));
        holder.getTextView(R.id.tv_time).setText(format+"天前");

        if (!TextUtils.isEmpty(shopGroupListEntity.photo)){
            // Absolute photo URLs are used as given; relative paths get the JPConstants.IMAGE_PREFIX prefix. Both get
            // the JPConstants.be suffix.
            if(shopGroupListEntity.photo.contains("http://")||shopGroupListEntity.photo.contains("https://")){
                url=shopGroupListEntity.photo+ JPConstants.be;
            }else {
                url= JPConstants.IMAGE_PREFIX + shopGroupListEntity.photo + JPConstants.be;
            }
            // A new listener is passed on each bind. On completion it sets the decoded bitmap
            // again on the row's img_photo view, and every failure type leads to no action.
            imageLoader.displayImage(url, holder.getImageView(R.id.img_photo), options, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                        FailReason failReason) {
                    switch (failReason.getType()){
                        case IO_ERROR:
                            break;
                        case DECODING_ERROR:
                            break;
                        case NETWORK_DENIED:
                            break;
                        case OUT_OF_MEMORY:
                            break;
                        case UNKNOWN:
                            break;
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                        Bitmap loadedImage) {
                    holder.getImageView(R.id.img_photo).setImageBitmap(loadedImage);
                }
            });
        } else {
            // A recycled row drops the previous member's photo and any load still running for it.
            imageLoader.cancelDisplayTask(holder.getImageView(R.id.img_photo));
            holder.getImageView(R.id.img_photo).setImageBitmap(null);
        }
    }
}
