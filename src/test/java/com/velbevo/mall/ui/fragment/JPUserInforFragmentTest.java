/*
 * Checks the person-center page of JPMainActivity in Robolectric for a signed-in member, a
 * signed-out start and an expired token, as well as the one-shot refresh flag, the sign-in guard
 * on the lebi entry and the merchant entry's routing. Member data lives in the MallServer kept
 * from setUp, and tests change it or the shared preferences before opening or between a pause and
 * a resume. open builds the screen through setup and then settles, which idles the main looper for
 * one second after MallEnv.settle.
 */
package com.velbevo.mall.ui.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velbevo.loginmodule.LeFenPhoneLoginActivity;
import com.velbevo.mall.MallEnv;
import com.velbevo.mall.R;
import com.velbevo.mall.ui.JPMainActivity;
import com.velbevo.mylibrary.JPConstants;
import com.velbevo.mylibrary.SharedPreferencesUtils;
import com.yilianmall.merchant.activity.MerchantCertificateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import mallserver.MallServer;

@RunWith(RobolectricTestRunner.class)
public class JPUserInforFragmentTest {
    /**
     * Kept so tests can change a member's fields on the server after the page has loaded.
     */
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallEnv.server();
    }

    private static ActivityController<JPMainActivity> open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JPMainActivity.class)
                .putExtra(JPConstants.EXTRA_FRAGMENT, "jpPersonCenterFragment");
        ActivityController<JPMainActivity> controller = Robolectric.buildActivity(JPMainActivity.class, intent).setup();
        settle();
        return controller;
    }

    private static void settle() throws Exception {
        MallEnv.settle();
        // The extra second of looper time lets delayed work posted on the main looper within that
        // second run before the asserts.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aSignedInMemberSeesTheirTotals() throws Exception {
        MallEnv.signIn("13800000001");
        JPMainActivity activity = open().get();
        // The tag jpPersonCenterFragment must map to a JPUserInforFragment instance.
        assertTrue(activity.getFragmentManager().findFragmentByTag("jpPersonCenterFragment") instanceof JPUserInforFragment);
        assertEquals("张三", text(activity, R.id.tv_user_name));
        assertEquals("12345.00", text(activity, R.id.wd_lebi));
        assertEquals("2500.00", text(activity, R.id.wd_score));
        assertEquals("300.00", text(activity, R.id.wd_shopQuan));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_wd_shopQuan).getVisibility());
        assertEquals("2", text(activity, R.id.count_daifukuan));
        // A count badge can be hidden instead of showing a number, as count_daipingjia is for this
        // member.
        assertEquals(View.GONE, activity.findViewById(R.id.count_daipingjia).getVisibility());
        assertEquals("5", text(activity, R.id.tv_my_collection));
        assertEquals("1", text(activity, R.id.tv_my_group));
        assertEquals("商家中心", text(activity, R.id.tv_merchant_type));
    }

    @Test
    public void aSignedOutStartShowsSignIn() throws Exception {
        JPMainActivity activity = open().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_login_register).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_user_info).getVisibility());
        // Signed out, the lebi total still reads 0.00 rather than empty text.
        assertEquals("0.00", text(activity, R.id.wd_lebi));
    }

    @Test
    public void anExpiredLoginSwitchesToSignedOut() throws Exception {
        MallEnv.signIn("13800000001");
        // Replacing the stored token with "expired" after sign-in means the load runs with a token
        // the server does not accept; the page must fall back to the signed-out view.
        SharedPreferencesUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("token", "expired").commit();
        JPMainActivity activity = open().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_login_register).getVisibility());
        // The default of true makes this fail if the key is missing, so it checks that state was
        // written as false.
        assertFalse(SharedPreferencesUtils.getPreferences(activity).getBoolean("state", true));
    }

    @Test
    public void theRefreshFlagReloadsOnce() throws Exception {
        MallEnv.signIn("13800000001");
        ActivityController<JPMainActivity> controller = open();
        // The name changes on the server after the first load, and setting refresh_user_fragment
        // makes the next resume reload it; the later change to 张无忌 stays unseen after another
        // resume, so one reload uses up the flag.
        server.member("13800000001").addProperty("name", "张三丰");
        SharedPreferencesUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("refresh_user_fragment", true).commit();
        controller.pause().resume();
        settle();
        assertEquals("张三丰", text(controller.get(), R.id.tv_user_name));
        server.member("13800000001").addProperty("name", "张无忌");
        controller.pause().resume();
        settle();
        assertEquals("张三丰", text(controller.get(), R.id.tv_user_name));
    }

    @Test
    public void aGuardedEntryOpensSignInWhenSignedOut() throws Exception {
        JPMainActivity activity = open().get();
        // Clicked while signed out, the lebi entry must open the phone sign-in screen.
        activity.findViewById(R.id.ll_wd_lebi).performClick();
        assertEquals(LeFenPhoneLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMerchantEntryRoutesByStatusAndLevel() throws Exception {
        // merStatus is set before sign-in so the member data loaded on open already carries it;
        // the entry then opens MerchantCertificateActivity with merchantId m501 and merchantType
        // 0.
        server.member("13800000001").addProperty("merStatus", "1");
        MallEnv.signIn("13800000001");
        JPMainActivity activity = open().get();
        activity.findViewById(R.id.iv_merchant_settled).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MerchantCertificateActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("m501", intent.getStringExtra("merchantId"));
        assertEquals("0", intent.getStringExtra("merchantType"));
    }
}
