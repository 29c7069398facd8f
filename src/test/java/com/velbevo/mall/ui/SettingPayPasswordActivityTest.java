/*
 * Checks only that the pay password settings screen starts and puts a view into its content frame.
 */
package com.velbevo.mall.ui;

import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingPayPasswordActivityTest {

    @Test
    public void opensWithItsLayout() {
        SettingPayPasswordActivity activity = Robolectric.setupActivity(SettingPayPasswordActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A child in android.R.id.content shows that a layout was set.
        assertNotNull(content.getChildAt(0));
    }
}
