/*
 * Looping banner pager. It shows one extra page at each end: page 0 repeats the last banner and
 * the last page repeats the first. This lets the surrounding screen wrap from one end to the
 * other. Each page is a centre-cropped ImageView loaded from the banner's full image URL, and a
 * tap passes that banner to the subclass's bannerClickJump.
 */
package com.velbevo.mall.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbevo.mall.entity.JPBannerEntity;
import com.velbevo.mall.utils.ImageUrls;

import java.util.ArrayList;

/**
 * Banners that wrap around: page 0 copies the last banner and the last page copies the first, so
 * the pages are the banners plus two. A click goes to bannerClickJump.
 */
public abstract class JPBannerViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<JPBannerEntity> list;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;

    public JPBannerViewPagerAdapter(Context context, ArrayList<JPBannerEntity> list, ImageLoader imageLoader,
                                    DisplayImageOptions options) {
        this.context = context;
        this.list = list;
        this.imageLoader = imageLoader;
        this.options = options;
    }

    /**
     * Called with the banner of the tapped page; the subclass decides where it leads.
     */
    protected abstract void bannerClickJump(JPBannerEntity jpBannerEntity);

    @Override
    public int getCount() {
        // An empty list gives no pages at all; this also avoids a modulo by zero in
        // instantiateItem.
        return list.isEmpty() ? 0 : list.size() + 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps a page to a banner by shifting back one and wrapping. With 3 banners there are
        // pages 0 to 4: page 0 gives (0-1+3)%3 = 2 (the last banner), page 1 gives 0, and page 4
        // gives (4-1+3)%3 = 0 (the first banner).
        final JPBannerEntity banner = list.get((position - 1 + list.size()) % list.size());
        // A fresh view is made for every page, so the two end copies are separate views from the
        // banners they repeat.
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLoader.displayImage(ImageUrls.getInstance().getFullUrl(banner.JPBannerImage), image, options);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is captured per page, so each view reports its own banner even after
                // others are recycled.
                bannerClickJump(banner);
            }
        });
        // The view must be added to the container and returned as the key, because
        // isViewFromObject matches pages by identity.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
