/*
 * Tests the gift screen that sends either balance ("vouchers") or lefen ("shopping") from
 * signed-in member 13800000001 to another member found by phone number. open passes the type extra
 * and settles. type sets a field's text and settles again, because typing a phone number looks up
 * the recipient. A gift goes through sureGift and then MallEnv.confirmTransfer with a pay
 * password, after which the server's stored balances are checked in hundredths.
 */
package com.velbevo.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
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

import mallserver.MallServer;

@RunWith(RobolectricTestRunner.class)
public class MemberGiftActivityTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallEnv.server();
        MallEnv.signIn("13800000001");
    }

    /**
     * The type extra picks which balance the screen shows and sends.
     */
    private MemberGiftActivity open(String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberGiftActivity.class).putExtra("type", type);
        MemberGiftActivity activity = Robolectric.buildActivity(MemberGiftActivity.class, intent).setup().get();
        MallEnv.settle();
        return activity;
    }

    private static void type(MemberGiftActivity activity, int id, String text) throws Exception {
        ((EditText) activity.findViewById(id)).setText(text);
        // Settling after each edit lets any work started by the text change finish before the test
        // reads the screen.
        MallEnv.settle();
    }

    private static String text(MemberGiftActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aBalanceGiftGoesThroughAndCloses() throws Exception {
        MemberGiftActivity activity = open("vouchers");
        // The displayed balance of 12345.00 matches a stored lebi of 1234500, that is, two decimal
        // places per unit.
        assertEquals("12345.00", text(activity, R.id.tv_user_money));
        type(activity, R.id.et_phone, "13800000002");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_hasUser).getVisibility());
        assertEquals("李四", text(activity, R.id.tv_name));
        type(activity, R.id.et_lebi, "100");
        activity.sureGift(null);
        MallEnv.confirmTransfer("123456");
        assertTrue(activity.isFinishing());
        // Sending 100 moves 10000 hundredths: the recipient goes from 50000 to 60000, and the
        // sender goes from 1234500 to 1224500.
        assertEquals(60000, server.member("13800000002").get("lebi").getAsLong());
        assertEquals(1224500, server.member("13800000001").get("lebi").getAsLong());
    }

    @Test
    public void aLefenGiftShowsWholeUnitsAndCapsAtTheBalance() throws Exception {
        MemberGiftActivity activity = open("shopping");
        // The lefen balance shows as 800.00.
        assertEquals("800.00", text(activity, R.id.tv_user_money));
        type(activity, R.id.et_lebi, "5000");
        // Typing 5000 is cut down to the balance, and for lefen the cap is written without
        // decimals, unlike the 12345.00 cap in theAmountIsCappedAtTheBalance.
        assertEquals("800", text(activity, R.id.et_lebi));
    }

    @Test
    public void aLefenAmountTakesDigitsFromTheFirstKey() throws Exception {
        MemberGiftActivity activity = open("shopping");
        EditText amount = activity.findViewById(R.id.et_lebi);
        // A period as the first key is refused, so only the 7 reaches the field.
        amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PERIOD));
        amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_7));
        assertEquals("7", text(activity, R.id.et_lebi));
    }

    @Test
    public void anUnknownRecipientShowsTheInvite() throws Exception {
        MemberGiftActivity activity = open("vouchers");
        // 13900000000 is not a member on the test server, so the invite shows and the recipient
        // row stays hidden.
        type(activity, R.id.et_phone, "13900000000");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_invate).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_hasUser).getVisibility());
        // With no recipient, the confirm control cannot be clicked.
        assertFalse(activity.findViewById(R.id.tv_sure).isClickable());
    }

    @Test
    public void aLookupForANumberSinceEditedIsDropped() throws Exception {
        lookUpAnEditedNumber(open("vouchers"));
    }

    /** Types a member's number, edits it before the lookup answers, and finds the answer dropped. */
    static void lookUpAnEditedNumber(Activity activity) throws Exception {
        // The method is static and takes an Activity so that V2_MemberGiftActivityTest can run the
        // same check on its own screen, which uses the same view ids.
        EditText phone = activity.findViewById(R.id.et_phone);
        phone.setText("13800000002");
        // The second setText drops the last digit before any settle happens, so the field no
        // longer holds the number from the first edit.
        phone.setText("1380000000");
        MallEnv.settle();
        // The first number belongs to a member, yet the recipient row stays hidden and confirm
        // stays unclickable, so no answer for it was applied.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_hasUser).getVisibility());
        assertFalse(activity.findViewById(R.id.tv_sure).isClickable());
    }

    @Test
    public void theAmountIsCappedAtTheBalance() throws Exception {
        MemberGiftActivity activity = open("vouchers");
        type(activity, R.id.et_lebi, "99999");
        // 99999 is more than the 12345.00 balance, so it is replaced by the balance, written with
        // two decimals.
        assertEquals("12345.00", text(activity, R.id.et_lebi));
    }

    @Test
    public void sureGiftRefusesEmptySmallAndOwnTransfers() throws Exception {
        MemberGiftActivity activity = open("vouchers");
        // The checks run in this order: empty amount, then 0.5 below the 1.00 minimum, then a
        // valid 5 sent to the member's own number. Each refusal shows its own toast.
        activity.sureGift(null);
        assertEquals("转赠金额，请输入大于0的有效数字", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_lebi, "0.5");
        activity.sureGift(null);
        assertEquals("至少转赠¥1.00", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_lebi, "5");
        type(activity, R.id.et_phone, "13800000001");
        activity.sureGift(null);
        assertEquals("请勿给自己转赠", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPayPasswordKeepsTheScreenOpen() throws Exception {
        MemberGiftActivity activity = open("vouchers");
        type(activity, R.id.et_phone, "13800000002");
        type(activity, R.id.et_lebi, "100");
        activity.sureGift(null);
        // The pay password 000000 is rejected, and the screen stays open.
        MallEnv.confirmTransfer("000000");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The recipient still holds 50000, the same amount it starts with in
        // aBalanceGiftGoesThroughAndCloses, so nothing moved.
        assertEquals(50000, server.member("13800000002").get("lebi").getAsLong());
    }
}
