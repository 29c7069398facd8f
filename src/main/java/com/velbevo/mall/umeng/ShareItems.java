/*
 * Builds a new, modifiable list of three share targets on every call, in a fixed order.
 */
package com.velbevo.mall.umeng;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The share targets.
 */
public class ShareItems {

    public ArrayList<ShareItem> getItems() {
        return new ArrayList<>(Arrays.asList(new ShareItem("微信"), new ShareItem("朋友圈"), new ShareItem("QQ")));
    }
}
