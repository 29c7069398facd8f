package com.velbevo.mall.umeng;

import android.content.Context;
import android.content.Intent;

/**
 * Shares a text and a link through Android's share chooser; the share SDK is a service that is
 * not rebuilt.
 */
public class UmengShare {
    private final Context context;
    private final String platform;
    private final String content;
    private final String url;

    /**
     * image is accepted but not kept, so only text and link are shared.
     */
    public UmengShare(Context context, String platform, String content, Object image, String url) {
        this.context = context;
        this.platform = platform;
        this.content = content;
        this.url = url;
    }

    public void share() {
        // Joined by one space: content "Hi" and url "u" send "Hi u".
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content + " " + url);
        // platform only titles the chooser.
        context.startActivity(Intent.createChooser(send, platform));
    }
}
