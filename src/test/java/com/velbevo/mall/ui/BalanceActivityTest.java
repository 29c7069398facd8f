/*
 * Robolectric tests for BalanceActivity against the mall server, signed in as the seed member with
 * phone 13800000001. Each test opens the screen with a type extra and waits for its requests with
 * MallEnv.settle and a two-second idle. It then checks the balance texts, the record list's
 * adapter, toasts and started intents. Tabs are switched by checking radio buttons, and more pages
 * load when the scroll view is dragged up. The asserted counts come from the server's seed data.
 */
package com.velbevo.mall.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velbevo.mall.MallEnv;
import com.velbevo.mall.R;
import com.velbevo.mall.entity.AssetsRecordList;
import com.velbevo.mylibrary.SharedPreferencesUtils;
import com.velbevo.networkingmodule.Http;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class BalanceActivityTest {

    @Before
    public void setUp() throws Exception {
        // server() reloads the seed data, so records and balances start the same in every test;
        // signIn then stores that member's token and id.
        MallEnv.server();
        MallEnv.signIn("13800000001");
    }

    /**
     * start returns the controller so a test can drive the lifecycle; the two-second idle runs
     * delayed main-thread work queued after the first replies.
     */
    private static ActivityController<BalanceActivity> start(String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BalanceActivity.class).putExtra("type", type);
        ActivityController<BalanceActivity> screen = Robolectric.buildActivity(BalanceActivity.class, intent).setup();
        MallEnv.settle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen;
    }

    private static BalanceActivity open(String type) throws Exception {
        return start(type).get();
    }

    private static ListView records(BalanceActivity activity) {
        return activity.findViewById(R.id.rv);
    }

    private static String text(BalanceActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBalanceAndTheRecordsOfEachTab() throws Exception {
        BalanceActivity activity = open("vouchers");
        assertEquals("12345.00", text(activity, R.id.tv_balance));
        assertEquals("可用余额：12345.00", text(activity, R.id.tv_available_lebi));
        // The first page of the default tab holds five records.
        assertEquals(5, records(activity).getAdapter().getCount());
        assertEquals("活动奖励", ((AssetsRecordList.AssetsRecord) records(activity).getAdapter().getItem(0)).title);

        ((RadioButton) activity.findViewById(R.id.rb_three)).setChecked(true);
        // Checking rb_three reloads the list for that tab, and settle waits for the reply.
        MallEnv.settle();
        assertEquals(3, records(activity).getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // All three records of that tab must have negative amounts.
            assertEquals(true, ((AssetsRecordList.AssetsRecord) records(activity).getAdapter().getItem(i)).amount < 0);
        }
    }

    @Test
    public void pullUpAppendsUntilAnEmptyPage() throws Exception {
        BalanceActivity activity = open("vouchers");
        // A drag of -300 scrolls sv to its end and pulls up, which asks for the next page; that
        // page adds two records, so 5 + 2 = 7.
        MallEnv.drag(activity.findViewById(R.id.sv), -300);
        MallEnv.settle();
        assertEquals(7, records(activity).getAdapter().getCount());
        // The next page is empty, so the list keeps its 7 rows and the expected toast is shown.
        MallEnv.drag(activity.findViewById(R.id.sv), -300);
        MallEnv.settle();
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(7, records(activity).getAdapter().getCount());
    }

    @Test
    public void aNewTabStartsAtItsFirstPage() throws Exception {
        BalanceActivity activity = open("vouchers");
        MallEnv.drag(activity.findViewById(R.id.sv), -300);
        MallEnv.settle();
        ((RadioButton) activity.findViewById(R.id.rb_two)).setChecked(true);
        // Switching to rb_two after paging must drop the appended page and show that tab's first
        // page of 4 records, not 4 added onto 7.
        MallEnv.settle();
        assertEquals(4, records(activity).getAdapter().getCount());
    }

    @Test
    public void comingBackReloadsTheFirstPageOnce() throws Exception {
        ActivityController<BalanceActivity> screen = start("vouchers");
        MallEnv.drag(screen.get().findViewById(R.id.sv), -300);
        MallEnv.settle();
        // Going through stop and restart must reload only the first page, so the count falls back
        // to 5 rather than the 7 rows shown before.
        screen.pause().stop().restart().start().resume();
        MallEnv.settle();
        assertEquals(5, records(screen.get()).getAdapter().getCount());
    }

    @Test
    public void aReplyLandsInTheTabItWasAskedFor() throws Exception {
        BalanceActivity activity = open("vouchers");
        MallEnv.drag(activity.findViewById(R.id.sv), -300);
        // Waiting on an empty task lets the page request from the drag finish on the request
        // thread, while its reply stays queued on the main looper.
        Http.EXECUTOR.submit(() -> { }).get();
        // Requests sent from here wait behind the latch, so the new tab's own request cannot
        // finish before the old page reply is delivered.
        CountDownLatch held = MallEnv.holdRequests();
        try {
            ((RadioButton) activity.findViewById(R.id.rb_two)).setChecked(true);
            // idle delivers the earlier page reply after the tab switch, and the list must stay
            // empty rather than take a reply meant for the old tab.
            shadowOf(getMainLooper()).idle();
            assertEquals(0, records(activity).getAdapter().getCount());
        } finally {
            // The latch is released in finally, so a failed assertion does not leave the request
            // thread blocked for later tests.
            held.countDown();
        }
        MallEnv.settle();
        // Only the reply for rb_two fills the list.
        assertEquals(4, records(activity).getAdapter().getCount());
    }

    @Test
    public void anExpiredLoginShowsTheToast() throws Exception {
        // Replacing the stored token after sign-in makes the screen's first request use this
        // value.
        SharedPreferencesUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("token", "expired").commit();
        open("vouchers");
        assertEquals("登录状态失效，请您尝试重新登录。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOtherTypesShowTheirOwnButtons() throws Exception {
        // shopping shows the shop button and hides gift and recharge; the balance is shown with
        // two decimals.
        BalanceActivity shopping = open("shopping");
        assertEquals("300.00", text(shopping, R.id.tv_balance));
        assertEquals(View.VISIBLE, shopping.findViewById(R.id.bt_lebishop).getVisibility());
        assertEquals("领购券商城", text(shopping, R.id.bt_lebishop));
        assertEquals(View.GONE, shopping.findViewById(R.id.bt_gift).getVisibility());
        assertEquals(View.GONE, shopping.findViewById(R.id.bt_recharge).getVisibility());

        // subsidies hides more, gift and the third tab, and has a single record.
        BalanceActivity subsidies = open("subsidies");
        assertEquals("50.00", text(subsidies, R.id.tv_balance));
        assertEquals(View.GONE, subsidies.findViewById(R.id.iv_more).getVisibility());
        assertEquals(View.GONE, subsidies.findViewById(R.id.bt_gift).getVisibility());
        assertEquals(View.GONE, subsidies.findViewById(R.id.rb_three).getVisibility());
        assertEquals(1, records(subsidies).getAdapter().getCount());
    }

    @Test
    public void giftPassesTheTypeOn() throws Exception {
        BalanceActivity activity = open("vouchers");
        // gift is called directly with a null view, so the test passes only if gift does not use
        // its argument.
        activity.gift(null);
        // getNextStartedActivity returns the intent the activity asked to start, without launching
        // it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberGiftActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("vouchers", intent.getStringExtra("type"));
    }
}
