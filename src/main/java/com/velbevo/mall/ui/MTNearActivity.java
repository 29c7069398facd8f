package com.velbevo.mall.ui;

import android.app.Activity;

/**
 * No overrides, so it behaves exactly as a plain Activity.
 */
public class MTNearActivity extends Activity {
}
