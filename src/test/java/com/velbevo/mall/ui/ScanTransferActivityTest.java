/*
 * Tests the screen opened from a scanned code, which sends balance and lefen to the member given
 * by the userName and phone extras. open starts the screen with those extras and settles. Whether
 * a member is signed in decides whether the screen shows the sender's figures or sends the user to
 * log in. A transfer is confirmed with MallEnv.confirmTransfer and checked against the recipient's
 * stored lebi and lefen.
 */
package com.velbevo.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velbevo.loginmodule.LeFenPhoneLoginActivity;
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
public class ScanTransferActivityTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        // No member signs in here because one test needs the signed-out case; the other tests sign
        // in for themselves.
        server = MallEnv.server();
    }

    private ScanTransferActivity open(String phone) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanTransferActivity.class)
                .putExtra("userName", "李四").putExtra("phone", phone);
        ScanTransferActivity activity = Robolectric.buildActivity(ScanTransferActivity.class, intent).setup().get();
        MallEnv.settle();
        return activity;
    }

    private static String text(ScanTransferActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aScannedTransferGoesThroughAndCloses() throws Exception {
        MallEnv.signIn("13800000001");
        ScanTransferActivity activity = open("13800000002");
        // The sender's usable balance and usable lefen both show with two decimals.
        assertEquals("12345.00", text(activity, R.id.tv_usable_lexiang));
        assertEquals("800.00", text(activity, R.id.tv_usable_lefen));
        assertTrue(text(activity, R.id.level_up).contains("立即升级"));
        ((EditText) activity.findViewById(R.id.et_transfer_lexiang)).setText("10");
        ((EditText) activity.findViewById(R.id.et_transfer_lefen)).setText("5");
        activity.findViewById(R.id.btn_confirm_transfer).performClick();
        MallEnv.confirmTransfer("123456");
        assertTrue(activity.isFinishing());
        // 10 of balance is 1000 hundredths, so the recipient's lebi goes from 50000 to 51000; 5
        // lefen takes lefen from 100 to 105, so lefen counts whole units.
        assertEquals(51000, server.member("13800000002").get("lebi").getAsLong());
        assertEquals(105, server.member("13800000002").get("lefen").getAsLong());
    }

    @Test
    public void bothAmountsAreCappedAtTheUsableBalance() throws Exception {
        MallEnv.signIn("13800000001");
        ScanTransferActivity activity = open("13800000002");
        ((EditText) activity.findViewById(R.id.et_transfer_lexiang)).setText("20000");
        ((EditText) activity.findViewById(R.id.et_transfer_lefen)).setText("900");
        // Each field is cut down to its own usable figure: 20000 becomes 12345.00 and 900 becomes
        // 800.00.
        assertEquals("12345.00", text(activity, R.id.et_transfer_lexiang));
        assertEquals("800.00", text(activity, R.id.et_transfer_lefen));
    }

    @Test
    public void anExpiredLoginOpensSignInAndAnUnknownCodeCloses() throws Exception {
        // With no one signed in, the screen starts the phone login screen and finishes.
        ScanTransferActivity signedOut = open("13800000002");
        assertEquals(LeFenPhoneLoginActivity.class.getName(),
                shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signedOut.isFinishing());

        MallEnv.signIn("13800000001");
        ScanTransferActivity unknown = open("13900000000");
        // A number that is not a member ends in a toast that carries the server's code -16, and
        // the screen closes.
        assertEquals("请扫描正确的二维码：-16", ShadowToast.getTextOfLatestToast());
        assertTrue(unknown.isFinishing());
    }
}
