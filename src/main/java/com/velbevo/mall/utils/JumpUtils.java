/*
 * Turns a banner's or icon's type code and its content string into an Intent for the matching
 * screen, then starts it from the context given to from. Each case puts the content under the
 * extra key that its target screen reads.
 */
package com.velbevo.mall.utils;

import android.content.Context;
import android.content.Intent;

import com.velbevo.mall.ui.JPFlagshipActivity;
import com.velbevo.mall.ui.JPMainActivity;
import com.velbevo.mall.ui.JPNewCommDetailActivity;
import com.velbevo.mall.ui.WebViewActivity;
import com.velbevo.mylibrary.Constants;
import com.velbevo.mylibrary.JPConstants;

/**
 * Opens what a banner or an icon points at: type "1" a goods item, "2" a category page, "3" a web
 * page, "4" a shop. Other types open nothing.
 */
public class JumpUtils {
    /**
     * The context that builds and starts every Intent; it is kept for the helper's whole life.
     */
    private final Context context;

    private JumpUtils(Context context) {
        this.context = context;
    }

    public static JumpUtils from(Context context) {
        return new JumpUtils(context);
    }

    /**
     * content goes out unchanged as the id, category id, URL or index id, so it must already be in
     * the form the target screen expects.
     */
    public void jump(String type, String content) {
        Intent intent;
        // String.valueOf turns a null type into "null", which falls to default instead of
        // throwing.
        switch (String.valueOf(type)) {
            case "1":
                intent = new Intent(context, JPNewCommDetailActivity.class).putExtra("goods_id", content);
                break;
            case "2":
                intent = new Intent(context, JPMainActivity.class).putExtra(JPConstants.EXTRA_FRAGMENT, JPConstants.CATEGORY).putExtra("categoryId", content);
                break;
            case "3":
                intent = new Intent(context, WebViewActivity.class).putExtra(Constants.EXTRA_URL, content);
                break;
            case "4":
                intent = new Intent(context, JPFlagshipActivity.class).putExtra("index_id", content);
                break;
            default:
                // An unknown type returns here, so nothing is started and no Intent is left unset.
                return;
        }
        context.startActivity(intent);
    }
}
