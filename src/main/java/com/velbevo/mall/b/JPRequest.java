/*
 * Requests behind the mall pages. There is a header and a page of newest goods for the main page,
 * a page of shops, and a header and page of goods for a category. Each method posts to its own
 * path and hands the parsed entity to the caller's callback.
 */
package com.velbevo.mall.b;

import android.content.Context;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velbevo.mall.entity.JPCategoryHeaderEntity;
import com.velbevo.mall.entity.JPFragmentGoodEntity;
import com.velbevo.mall.entity.JPMainHeaderEntity;
import com.velbevo.mall.entity.JPShopEntity;
import com.velbevo.networkingmodule.Http;

/**
 * The mall pages: the main page's header, shops and newest goods, and a category's header and goods.
 */
public class JPRequest {
    private final Context context;

    public JPRequest(Context context) {
        this.context = context;
    }

    /** Shops, 30 a page. */
    public void getShops(int page, RequestCallBack<JPShopEntity> callBack) {
        // Only the page number is sent; the page size is not chosen by the client here.
        Http.post(context, "jp/shops", JPShopEntity.class, callBack, "page", String.valueOf(page));
    }

    /** Newest goods of a category ("0" all), pageSize a page, in an order. */
    public void getNewGoods(String categoryId, String pageSize, String order, int page, RequestCallBack<JPFragmentGoodEntity> callBack) {
        // Unlike getCategoryGoods, this call lets the caller choose the page size and sort order.
        Http.post(context, "jp/newGoods", JPFragmentGoodEntity.class, callBack, "categoryId", categoryId,
                "pageSize", pageSize, "order", order, "page", String.valueOf(page));
    }

    public void getMainHeader(RequestCallBack<JPMainHeaderEntity> callBack) {
        // The only request with no parameters.
        Http.post(context, "jp/header", JPMainHeaderEntity.class, callBack);
    }

    public void getCategoryGoods(String categoryId, int page, RequestCallBack<JPFragmentGoodEntity> callBack) {
        // Sends just the category and page, so any page size or order comes from outside this
        // call.
        Http.post(context, "jp/categoryGoods", JPFragmentGoodEntity.class, callBack, "categoryId", categoryId,
                "page", String.valueOf(page));
    }

    public void getCategoryHeader(String categoryId, RequestCallBack<JPCategoryHeaderEntity> callBack) {
        // Fetches the category's header, separate from its goods, so the two can be loaded side by
        // side.
        Http.post(context, "jp/categoryHeader", JPCategoryHeaderEntity.class, callBack, "categoryId", categoryId);
    }
}
