/*
 * Tests the integral gift screen, opened with type "integral" for signed-in member 13800000001.
 * type edits a field and settles so that a recipient lookup or the fee preview can finish. A gift
 * passes the checks in sureGift, then MallEnv.confirmTransfer with the pay password. The
 * recipient's stored integral, counted in hundredths, shows the result.
 */
package com.velbevo.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velbevo.mall.MallEnv;
import com.velbevo.mall.R;
import com.velbevo.mylibrary.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mallserver.MallServer;

@RunWith(RobolectricTestRunner.class)
public class V2_MemberGiftActivityTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallEnv.server();
        MallEnv.signIn("13800000001");
    }

    private V2_MemberGiftActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2_MemberGiftActivity.class)
                .putExtra("type", "integral");
        V2_MemberGiftActivity activity = Robolectric.buildActivity(V2_MemberGiftActivity.class, intent).setup().get();
        MallEnv.settle();
        return activity;
    }

    private static void type(Activity activity, int id, String text) throws Exception {
        ((EditText) activity.findViewById(id)).setText(text);
        MallEnv.settle();
    }

    @Test
    public void anIntegralGiftPreviewsTheFeeAndGoesThrough() throws Exception {
        V2_MemberGiftActivity activity = open();
        // 2500.00 is the sender's integral, the same figure V2_MyBalanceActivityTest shows for
        // type 1.
        assertEquals("2500.00", ((TextView) activity.findViewById(R.id.tv_user_money)).getText().toString());
        type(activity, R.id.et_phone, "13800000002");
        type(activity, R.id.et_lebi, "100");
        // Typing 100 previews 95.00 arriving, so the recipient receives the amount less five
        // percent.
        assertEquals("实际到账95.00积分",
                ((TextView) activity.findViewById(R.id.tv_practical_money)).getText().toString());
        activity.sureGift(null);
        // The result code is already RESULT_OK after sureGift and before the password is
        // confirmed.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MallEnv.confirmTransfer("123456");
        assertTrue(activity.isFinishing());
        // 95.00 is 9500 hundredths, added to the recipient's existing 1000.
        assertEquals(1000 + 9500, server.member("13800000002").get("integral").getAsLong());
    }

    @Test
    public void aLookupForANumberSinceEditedIsDropped() throws Exception {
        // Runs the same edited-number check as the balance gift screen, through the shared static
        // helper.
        MemberGiftActivityTest.lookUpAnEditedNumber(open());
    }

    @Test
    public void sureGiftRefusesSmallAmountsBadPhonesAndOwnPhone() throws Exception {
        V2_MemberGiftActivity activity = open();
        // The minimum is 10, so 5 is refused first. 12345 fails the phone format once the amount
        // is 20, and the member's own number is refused last.
        type(activity, R.id.et_lebi, "5");
        activity.sureGift(null);
        assertEquals("10积分以上才可以转赠", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_lebi, "20");
        type(activity, R.id.et_phone, "12345");
        activity.sureGift(null);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_phone, "13800000001");
        activity.sureGift(null);
        assertEquals("请勿转赠给自己", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAPayPasswordItLeadsToSettingOne() throws Exception {
        // With pay_password false, sureGift shows a dialog whose positive button leads to setting
        // a pay password.
        SharedPreferencesUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pay_password", false).commit();
        V2_MemberGiftActivity activity = open();
        type(activity, R.id.et_phone, "13800000002");
        type(activity, R.id.et_lebi, "20");
        activity.sureGift(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MallEnv.settle();
        assertEquals(InitialPayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
