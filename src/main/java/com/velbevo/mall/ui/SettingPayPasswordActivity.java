/*
 * Shows the pay-password setting layout when created and adds no input handling or navigation of
 * its own.
 */
package com.velbevo.mall.ui;

import android.app.Activity;
import android.os.Bundle;

import com.velbevo.mall.R;

public class SettingPayPasswordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pay_password);

    }

}
