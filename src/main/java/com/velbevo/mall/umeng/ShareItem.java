package com.velbevo.mall.umeng;

/**
 * One share target; getPlatform() is its platform.
 */
public class ShareItem {
    private final String platform;

    public ShareItem(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    @Override
    public String toString() {
        return platform;
    }
}
