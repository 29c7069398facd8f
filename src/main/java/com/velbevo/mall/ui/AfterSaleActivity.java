/*
 * An empty Activity subclass that adds no behaviour of its own.
 */
package com.velbevo.mall.ui;

import android.app.Activity;

public class AfterSaleActivity extends Activity {
}
