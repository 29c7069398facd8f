package com.velbevo.mall.umeng;

/**
 * One share target; a() is its platform.
 */
public class a {
    private final String platform;

    public a(String platform) {
        this.platform = platform;
    }

    public String a() {
        return platform;
    }

    @Override
    public String toString() {
        return platform;
    }
}
