/*
 * Checks the amount entry screen that hands a payment to a shop. setUp starts the screen with the
 * shop's type, name, id and phone, an image path, and an empty order. pay types an amount and taps
 * the pay button. One test follows the hand-off to PayLefenActivity and the result that closes
 * this screen; the other walks through the input checks.
 */
package com.velbevo.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velbevo.mall.MallEnv;
import com.velbevo.mall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LebiPaymentActivityTest {
    private LebiPaymentActivity activity;

    @Before
    public void setUp() throws Exception {
        MallEnv.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LebiPaymentActivity.class)
                .putExtra("type", "5").putExtra("name", "乐享小店").putExtra("id", "m501").putExtra("order", "")
                .putExtra("phone", "13512348888").putExtra("imgPath", "shop/m501.png");
        activity = Robolectric.buildActivity(LebiPaymentActivity.class, intent).setup().get();
    }

    private void pay(String sum) {
        ((EditText) activity.findViewById(R.id.et_sum)).setText(sum);
        activity.findViewById(R.id.btn_pay).performClick();
    }

    @Test
    public void payOpensTheConfirmScreenAndItsResultCloses() {
        // The phone extra 13512348888 shows with its middle four digits masked: the first three
        // digits, four stars, then the last four.
        assertEquals("135****8888", ((TextView) activity.findViewById(R.id.tv_merchant_tel)).getText().toString());
        pay("12.5");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayLefenActivity.class.getName(), next.getComponent().getClassName());
        // The amount is passed on exactly as typed, together with the shop's type, id and name.
        assertEquals("12.5", next.getStringExtra("sum"));
        assertEquals("5", next.getStringExtra("type"));
        assertEquals("m501", next.getStringExtra("id"));
        assertEquals("乐享小店", next.getStringExtra("name"));
        // Returning RESULT_OK as the confirm screen's result makes this screen finish.
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkInputRefusesEmptyMalformedAndSmallAmounts() {
        // Clicking with the field untouched hits the empty check.
        activity.findViewById(R.id.btn_pay).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // An amount with three decimal places counts as malformed; 0.5 is well formed but below
        // the minimum of 1.
        pay("12.345");
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        pay("0.5");
        assertEquals("支付金额必须大于¥1", ShadowToast.getTextOfLatestToast());
        // None of the three attempts started the confirm screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
