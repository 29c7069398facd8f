/*
 * Declares an activity that adds nothing to the platform Activity.
 */
package com.yilianmall.merchant.activity;

import android.app.Activity;

public class MerchantAuditActivity extends Activity {
}
