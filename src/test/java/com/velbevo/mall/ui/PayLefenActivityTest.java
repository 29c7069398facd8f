/*
 * Tests the pay password screen that debits the signed-in member for an order, a shop or a QR
 * payment. open passes type, order, sum, shop name and id. pay enters a six-digit password into
 * the GridPasswordView and calls payOk. dialogMessage and press read and answer the latest alert
 * dialog. The type extra decides how the sum is read: in these tests types 0 and 5 take yuan and
 * type 7 takes hundredths, while stored lebi counts hundredths throughout.
 */
package com.velbevo.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velbevo.mall.MallEnv;
import com.velbevo.mall.R;
import com.velbevo.mall.widgets.GridPasswordView;
import com.velbevo.mylibrary.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import mallserver.MallServer;

@RunWith(RobolectricTestRunner.class)
public class PayLefenActivityTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallEnv.server();
        MallEnv.signIn("13800000001");
    }

    private PayLefenActivity open(String type, String order, String sum) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayLefenActivity.class)
                .putExtra("type", type).putExtra("order", order).putExtra("sum", sum)
                .putExtra("name", "乐享小店").putExtra("id", "m501");
        PayLefenActivity activity = Robolectric.buildActivity(PayLefenActivity.class, intent).setup().get();
        MallEnv.settle();
        return activity;
    }

    private static void pay(PayLefenActivity activity, String password) throws Exception {
        ((GridPasswordView) activity.findViewById(R.id.gv)).setText(password);
        // payOk is called directly with a new TextView as its view argument, then settling lets
        // the payment request finish.
        activity.payOk(new TextView(activity));
        MallEnv.settle();
    }

    private static String dialogMessage() {
        // Reads the message of the most recent alert dialog only.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void press(int button) throws Exception {
        // Clicks a button on the latest dialog, then settles for any request or screen the click
        // starts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        MallEnv.settle();
    }

    @Test
    public void anOrderPaymentDebitsTheBalanceAndOpensTheReceipt() throws Exception {
        PayLefenActivity activity = open("0", "A1001", "25");
        String notice = ((TextView) activity.findViewById(R.id.pay_tishi)).getText().toString();
        // The notice text is passed as the assertion message so it prints on failure; it must name
        // the shop and contain both 25.00 and 30.00.
        assertTrue(notice, notice.contains("消费来源: 乐享小店") && notice.contains("25.00") && notice.contains("30.00"));
        pay(activity, "123456");
        Intent receipt = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayOKActivity.class.getName(), receipt.getComponent().getClassName());
        // The receipt carries the deal id the server gave this payment.
        assertEquals("D10001", receipt.getStringExtra("deal_id"));
        assertTrue(activity.isFinishing());
        // 25 yuan is 2500 hundredths, so the balance falls from 1234500 to 1232000, and the
        // integral preference holds the same new figure as a string.
        assertEquals(1234500 - 2500, server.member("13800000001").get("lebi").getAsLong());
        assertEquals(String.valueOf(1234500 - 2500), SharedPreferencesUtils.getPreferences(activity).getString("integral", ""));
    }

    @Test
    public void aWrongPasswordAsksAgain() throws Exception {
        PayLefenActivity activity = open("0", "A1001", "25");
        // A wrong password leaves the screen open behind a dialog, and the balance is untouched.
        pay(activity, "111111");
        assertTrue(dialogMessage().contains("密码错误"));
        assertFalse(activity.isFinishing());
        assertEquals(1234500, server.member("13800000001").get("lebi").getAsLong());
    }

    @Test
    public void aShortBalanceOffersATopUp() throws Exception {
        // 20000 yuan is 2000000 hundredths, more than the 1234500 balance, so the payment is
        // refused and the negative button leads to the top-up screen.
        PayLefenActivity activity = open("0", "A1002", "20000");
        pay(activity, "123456");
        assertTrue(dialogMessage().contains("余额不足"));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(NMemberChargeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aQrPaymentTakesHundredths() throws Exception {
        // Type 7 reads the sum 1234 as hundredths: it shows 12.34, passes 12.34 on to the next
        // screen and debits exactly 1234.
        PayLefenActivity activity = open("7", "", "1234");
        assertTrue(((TextView) activity.findViewById(R.id.pay_tishi)).getText().toString().contains("12.34"));
        pay(activity, "123456");
        assertEquals("12.34", shadowOf(activity).getNextStartedActivity().getStringExtra("sum"));
        assertEquals(1234500 - 1234, server.member("13800000001").get("lebi").getAsLong());
    }

    @Test
    public void aLebiPaymentRoundsYuanToTheNearestHundredth() throws Exception {
        // A sum of 2.10 yuan is debited as 210 hundredths.
        pay(open("5", "", "2.10"), "123456");
        assertEquals(1234500 - 210, server.member("13800000001").get("lebi").getAsLong());
    }

    @Test
    public void anExchangeTypeGivesTheConfirmButtonBack() throws Exception {
        PayLefenActivity activity = open("2", "", "300");
        ((GridPasswordView) activity.findViewById(R.id.gv)).setText("123456");
        TextView confirm = new TextView(activity);
        // For type 2, the view passed to payOk is left visible afterwards.
        activity.payOk(confirm);
        assertEquals(View.VISIBLE, confirm.getVisibility());
    }

    @Test
    public void withoutAPayPasswordItLeadsToSettingOne() throws Exception {
        // With pay_password false, the screen shows the no-password dialog as soon as it opens.
        SharedPreferencesUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pay_password", false).commit();
        PayLefenActivity activity = open("7", "", "1234");
        assertEquals("您未设置支付密码", dialogMessage());
        // The positive button starts InitialPayActivity and closes this screen.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(InitialPayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        PayLefenActivity activity = open("7", "", "1234");
        // Back does not finish the screen at once; it shows a dialog, and only the dialog's
        // positive button finishes the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("确定要放弃支付?", dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
