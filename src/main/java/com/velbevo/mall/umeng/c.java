package com.velbevo.mall.umeng;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The share targets.
 */
public class c {

    public ArrayList<a> a() {
        return new ArrayList<>(Arrays.asList(new a("微信"), new a("朋友圈"), new a("QQ")));
    }
}
