/*
 * Tests the screen that shows either the member's balance (type "0") or integral (type "1"), with
 * its headline figures and a paged list of records. open starts the screen and settles. This
 * file's settle also moves the main looper forward by two seconds so that delayed posts run before
 * the assertions. pullUp drags the swipe layout to load the next page. The withdraw button opens a
 * different screen for each type, and a RESULT_OK from the gift screen makes the integral view
 * reload.
 */
package com.velbevo.mall.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velbevo.mall.MallEnv;
import com.velbevo.mall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import mallserver.MallServer;

@RunWith(RobolectricTestRunner.class)
public class V2_MyBalanceActivityTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallEnv.server();
        MallEnv.signIn("13800000001");
    }

    private static V2_MyBalanceActivity open(String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2_MyBalanceActivity.class).putExtra("type", type);
        V2_MyBalanceActivity activity = Robolectric.buildActivity(V2_MyBalanceActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static void settle() throws Exception {
        MallEnv.settle();
        // Beyond MallEnv.settle, this moves the main looper's clock forward two seconds so that
        // work posted with a delay of up to that long runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int rows(Activity activity) {
        // Counts the items the RecyclerView's adapter holds, whether or not they are laid out.
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    private static void pullUp(Activity activity) throws Exception {
        // Dragging the swipe layout by minus 300 pixels asks for the next page.
        MallEnv.drag(activity.findViewById(R.id.my_swipe_refresh_layout), -300);
        settle();
    }

    @Test
    public void myBalanceShowsItsFiguresAndRecords() throws Exception {
        V2_MyBalanceActivity activity = open("0");
        assertEquals("我的余额", text(activity, R.id.v3Title));
        assertEquals("12345.00", text(activity, R.id.tv_balance));
        assertEquals("150.00", text(activity, R.id.rnt_Integral_left));
        assertEquals("200.00", text(activity, R.id.rnt_Integral_right));
        // The first page holds five records.
        assertEquals(5, rows(activity));
    }

    @Test
    public void myIntegralShowsItsFiguresAndRecords() throws Exception {
        V2_MyBalanceActivity activity = open("1");
        assertEquals("我的积分", text(activity, R.id.v3Title));
        assertEquals("2500.00", text(activity, R.id.tv_balance));
        // Type 1 adds a pending integral line and a bonus index line, each with two decimals.
        assertEquals("待结算积分: 12.00", text(activity, R.id.tv_settle_integral));
        assertEquals("3000.00", text(activity, R.id.rnt_Integral_left));
        assertEquals("分红指数 1.25", text(activity, R.id.tv_integral_right));
        assertEquals(2, rows(activity));
    }

    @Test
    public void anIntegralWithoutABonusIndexStillShows() throws Exception {
        // An empty bonusIndex string does not stop the screen: the integral still shows, and
        // rnt_Integral_right reads 0.00.
        server.member("13800000001").addProperty("bonusIndex", "");
        V2_MyBalanceActivity activity = open("1");
        assertEquals("2500.00", text(activity, R.id.tv_balance));
        assertEquals("0.00", text(activity, R.id.rnt_Integral_right));
    }

    @Test
    public void pullUpAppendsAndAnEmptyPageSaysSo() throws Exception {
        V2_MyBalanceActivity activity = open("0");
        pullUp(activity);
        // The second page adds two rows, taking the count from 5 to 7. The third page is empty, so
        // a toast shows and the count stays at 7.
        assertEquals(7, rows(activity));
        pullUp(activity);
        assertEquals("暂无更多", ShadowToast.getTextOfLatestToast());
        assertEquals(7, rows(activity));
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyView() throws Exception {
        // Member 13800000002 gets an empty first page, so the empty image replaces the list.
        MallEnv.signIn("13800000002");
        V2_MyBalanceActivity activity = open("0");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_nothing).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void aFailedPullUpStepsThePageBack() throws Exception {
        V2_MyBalanceActivity activity = open("0");
        // The address is saved so it can be restored after the failed pull-up.
        String address = System.getProperty("mall.server");
        System.setProperty("mall.server", "http://127.0.0.1:1/");
        // This pull-up fails against the unreachable address.
        pullUp(activity);
        System.setProperty("mall.server", address);
        // Reaching 7 rows shows that this retry asked for the second page again, not the empty
        // third page, so the failed attempt did not keep its page advance.
        pullUp(activity);
        assertEquals(7, rows(activity));
    }

    @Test
    public void theWithdrawButtonOpensTheScreenOfItsType() throws Exception {
        V2_MyBalanceActivity balance = open("0");
        balance.findViewById(R.id.tv_withdraw).performClick();
        // Type 0 opens the cash screen with request code 102; type 1 opens the integral gift
        // screen with type integral and request code 104.
        ShadowActivity.IntentForResult cash = shadowOf(balance).getNextStartedActivityForResult();
        assertEquals(JTakeCashActivity.class.getName(), cash.intent.getComponent().getClassName());
        assertEquals(102, cash.requestCode);

        V2_MyBalanceActivity integral = open("1");
        integral.findViewById(R.id.tv_withdraw).performClick();
        ShadowActivity.IntentForResult gift = shadowOf(integral).getNextStartedActivityForResult();
        assertEquals(V2_MemberGiftActivity.class.getName(), gift.intent.getComponent().getClassName());
        assertEquals("integral", gift.intent.getStringExtra("type"));
        assertEquals(104, gift.requestCode);
    }

    @Test
    public void aCompletedGiftReloads() throws Exception {
        V2_MyBalanceActivity activity = open("1");
        activity.findViewById(R.id.tv_withdraw).performClick();
        ShadowActivity.IntentForResult gift = shadowOf(activity).getNextStartedActivityForResult();
        // The stored integral is raised to 150000 before the result arrives, so the reload shows
        // 1500.00 in place of 2500.00.
        server.member("13800000001").addProperty("integral", 150000);
        shadowOf(activity).receiveResult(gift.intent, Activity.RESULT_OK, null);
        settle();
        assertEquals("1500.00", text(activity, R.id.tv_balance));
    }
}
