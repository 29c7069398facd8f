/*
 * Tests the home page, the default page of JPMainActivity, in Robolectric: header, icon pager and
 * dots, rankings carousel, profit text, feature channels and the paged shop list for the chosen
 * city and county. It also covers reloads on a new position, paging edge cases, the agent-status
 * broadcast and screen recreation. setUp selects city 101 and county 南山区 before each test, and
 * tearDown clears the mall.location property some tests set to move the position. The page loads
 * on its own threads, so settle alternates real sleeps with MallEnv.settle, and addShopsToTheCity
 * grows the server's merchants with copies of the first shop to drive paging.
 */
package com.velbevo.mall.ui.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velbevo.loginmodule.LeFenPhoneLoginActivity;
import com.velbevo.mall.MallEnv;
import com.velbevo.mall.R;
import com.velbevo.mall.ui.JPMainActivity;
import com.velbevo.mylibrary.SharedPreferencesUtils;
import com.velbevo.mylibrary.widget.BannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import mallserver.MallServer;

@RunWith(RobolectricTestRunner.class)
public class MTHomePageFragmentTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallEnv.server();
        // Without selectCityId no shops are requested, as noShopsAreAskedForWhileTheCityIsUnknown
        // shows, so each test starts with a city chosen.
        SharedPreferencesUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("selectCityId", "101")
                .putString("selectCountyName", "南山区").commit();
    }

    @After
    public void tearDown() {
        // Clearing it keeps a position set by one test from reaching the next.
        System.clearProperty("mall.location");
    }

    /** The home page is the default page; it loads on its own threads, which sleep up to half a second. */
    private static JPMainActivity open() throws Exception {
        JPMainActivity activity = Robolectric.buildActivity(JPMainActivity.class).setup().get();
        settle();
        return activity;
    }

    private static void settle() throws Exception {
        // Four rounds of 200 ms give 800 ms of wall time, more than the half second the loading
        // threads may sleep, with a settle after each so replies arriving in between are taken in.
        for (int i = 0; i < 4; i++) {
            Thread.sleep(200);
            MallEnv.settle();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int shops(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.no_scroll_list_view_shops)).getAdapter().getItemCount();
    }

    private static void pullUp(Activity activity) throws Exception {
        MallEnv.drag(activity.findViewById(R.id.swipe_refresh_layout), -300);
        settle();
    }

    private void addShopsToTheCity(int count) {
        for (int i = 0; i < count; i++) {
            // The deep copy keeps the first shop unchanged when the copy's id is set to extra0,
            // extra1 and so on; with the three shops the city starts with, 18 copies make 21, one
            // past a page of 20.
            JsonObject shop = server.data().getAsJsonArray("merchants").get(0).getAsJsonObject().deepCopy();
            shop.addProperty("id", "extra" + i);
            server.data().getAsJsonArray("merchants").add(shop);
        }
    }

    @Test
    public void showsTheHeaderAndTheRegionsShopsAndFollowsANewPosition() throws Exception {
        MallEnv.signIn("13800000001");
        JPMainActivity activity = open();
        assertEquals("南山区", text(activity, R.id.tv_address));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_jp_main_business).getVisibility());
        ViewPager icons = activity.findViewById(R.id.viewpager);
        assertEquals(2, icons.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.ll_dot)).getChildCount());
        // The first icon page holds ten icons; since removing two icons leaves a single page in
        // aRefreshToOneIconPageOpensTheTappedIcon, the home data carries twelve icons at ten per
        // page.
        assertEquals(10, ((GridView) icons.getChildAt(0)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_notice_news).getVisibility());
        BannerView rankings = activity.findViewById(R.id.bannerView);
        assertEquals(5, rankings.getViewPager().getAdapter().getCount());
        assertEquals(2, rankings.getViewPager().getCurrentItem());
        assertEquals("平台累计分红152340.50元", text(activity, R.id.tv_total_profit));
        assertEquals(2, ((GridView) activity.findViewById(R.id.grid_view_frature_channel)).getAdapter().getCount());
        assertEquals(3, shops(activity));
        assertEquals("已登录", text(activity, R.id.tv_discount_login_status));

        // A new mall.location plus two seconds of looper time lets the page take the new position;
        // the address becomes 越秀区 and the shop list reloads to one shop.
        System.setProperty("mall.location", "23.13,113.27");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals("越秀区", text(activity, R.id.tv_address));
        assertEquals(1, shops(activity));
    }

    @Test
    public void aReCreatedScreenReusesItsPages() throws Exception {
        // Showing the tab at index 1 adds its fragment, so after recreate the manager holds two
        // pages, the home page shown and the other hidden, rather than duplicates.
        ActivityController<JPMainActivity> controller = Robolectric.buildActivity(JPMainActivity.class).setup();
        ((ViewGroup) controller.get().findViewById(R.id.ll_main_tabs)).getChildAt(1).performClick();
        settle();
        List<Fragment> pages = controller.recreate().get().getFragmentManager().getFragments();
        assertEquals(2, pages.size());
        assertEquals(false, pages.get(0).isHidden());
        assertEquals(true, pages.get(1).isHidden());
    }

    @Test
    public void theScreenInFrontHearsThePositions() throws Exception {
        MallEnv.signIn("13800000001");
        ActivityController<JPMainActivity> first = Robolectric.buildActivity(JPMainActivity.class).setup();
        settle();
        first.pause().stop();
        // A second screen is created over the first, then the pair replay a back: first restarts
        // and resumes before second is stopped and destroyed, so the position change must reach
        // the screen now in front.
        ActivityController<JPMainActivity> second = Robolectric.buildActivity(JPMainActivity.class).setup();
        second.pause();
        first.restart().resume();
        second.stop().destroy();
        System.setProperty("mall.location", "23.13,113.27");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals("越秀区", text(first.get(), R.id.tv_address));
    }

    @Test
    public void noShopsAreAskedForWhileTheCityIsUnknown() throws Exception {
        // With selectCityId removed the list stays empty and the no-shops text stays hidden.
        SharedPreferencesUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().remove("selectCityId").commit();
        JPMainActivity activity = open();
        assertEquals(0, shops(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_shops).getVisibility());
    }

    @Test
    public void anEmptyLaterPageStepsThePageBack() throws Exception {
        JPMainActivity activity = open();
        // With three shops the first pull-up asks for page 1, which is empty, so the toast and
        // tv_no_more_shops appear and the page number steps back.
        pullUp(activity);
        assertEquals(activity.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_more_shops).getVisibility());
        addShopsToTheCity(18);
        // page 1 again, which now holds the 21st shop of the city
        pullUp(activity);
        assertEquals(4, shops(activity));
    }

    @Test
    public void aNewPositionReloadsFromTheFirstPage() throws Exception {
        // 21 shops fill page 0 and put one on page 1, so a single pull-up shows all 21; the new
        // position then replaces them with its own first page of one shop instead of adding to 21.
        addShopsToTheCity(18);
        JPMainActivity activity = open();
        pullUp(activity);
        assertEquals(21, shops(activity));
        System.setProperty("mall.location", "23.13,113.27");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals(1, shops(activity));
    }

    @Test
    public void theSamePositionKeepsThePagedShops() throws Exception {
        // With 25 shops and the position already at 22.54,113.95, a pull-up shows all 25; four
        // more seconds of updates at the same place must not reload page 0, which would drop the
        // list to 20.
        addShopsToTheCity(23);
        System.setProperty("mall.location", "22.54,113.95");
        JPMainActivity activity = open();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        pullUp(activity);
        assertEquals(25, shops(activity));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        settle();
        assertEquals(25, shops(activity));
    }

    @Test
    public void withoutRankingsTheCarouselHides() throws Exception {
        // Removing dataArr from the home data leaves no rankings, so the carousel view is gone.
        server.data().getAsJsonObject("home").remove("dataArr");
        JPMainActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.bannerView).getVisibility());
    }

    @Test
    public void scanningNeedsSignIn() throws Exception {
        JPMainActivity activity = open();
        // Clicked while signed out, the scan button opens the phone sign-in screen.
        activity.findViewById(R.id.iv_qrCode_scan).performClick();
        assertEquals(LeFenPhoneLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAgentBroadcastIsHeardAfterTheAgencyScreen() throws Exception {
        ActivityController<JPMainActivity> screen = Robolectric.buildActivity(JPMainActivity.class).setup();
        settle();
        // Clicking the agency entry and then pausing and resuming stands for a visit to the agency
        // screen and back; the broadcast sent afterwards must still change the text once the
        // looper is idle.
        screen.get().findViewById(R.id.ll_agency_enter_status).performClick();
        screen.pause().resume();
        screen.get().sendBroadcast(new Intent("com.yilianmall.merchant.changeAgentStatus").putExtra("changeAgentStatus", 1));
        shadowOf(getMainLooper()).idle();
        assertEquals("已申请", text(screen.get(), R.id.tv_agency_enter_status));
    }

    @Test
    public void anotherCountyOfTheCityLoadsFromItsFirstPage() throws Exception {
        addShopsToTheCity(18);
        ActivityController<JPMainActivity> screen = Robolectric.buildActivity(JPMainActivity.class).setup();
        settle();
        pullUp(screen.get());
        assertEquals(21, shops(screen.get()));
        // Choosing county 1011 and setting refresh_home_fragment makes the resume reload from page
        // 0, giving one full page of 20 instead of keeping 21.
        SharedPreferencesUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("selectCountyId", "1011")
                .putBoolean("refresh_home_fragment", true).commit();
        screen.pause().resume();
        settle();
        assertEquals(20, shops(screen.get()));
    }

    @Test
    public void aFailedPullUpAsksForTheSamePageAgain() throws Exception {
        JPMainActivity activity = open();
        String address = System.getProperty("mall.server");
        // The pull-up sent to the unreachable address fails; after the address is restored and 18
        // shops are added, the next pull-up must ask for page 1 again and add the 21st shop, 3 + 1
        // = 4.
        System.setProperty("mall.server", "http://127.0.0.1:1/");
        pullUp(activity);
        System.setProperty("mall.server", address);
        addShopsToTheCity(18);
        pullUp(activity);
        assertEquals(4, shops(activity));
    }

    @Test
    public void aRefreshToOneIconPageOpensTheTappedIcon() throws Exception {
        JPMainActivity activity = open();
        // Item 1 of the icon pager is current when the refresh drops icons 11 and 10, leaving one
        // page of ten; tapping its first icon must still open category c1 from the new data.
        activity.<ViewPager>findViewById(R.id.viewpager).setCurrentItem(1, false);
        JsonArray icons = server.data().getAsJsonObject("home").getAsJsonArray("iconClass");
        icons.remove(11);
        icons.remove(10);
        MallEnv.drag(activity.findViewById(R.id.swipe_refresh_layout), 300);
        settle();
        GridView page = (GridView) activity.<ViewPager>findViewById(R.id.viewpager).getChildAt(0);
        page.performItemClick(page.getAdapter().getView(0, null, page), 0, 0);
        assertEquals("c1", shadowOf(activity).getNextStartedActivity().getStringExtra("categoryId"));
    }

    @Test
    public void theAgentBroadcastMarksTheApplication() throws Exception {
        JPMainActivity activity = open();
        // The entry reads 去申请 before the broadcast with changeAgentStatus 1 arrives.
        assertEquals("去申请", text(activity, R.id.tv_agency_enter_status));
        activity.sendBroadcast(new Intent("com.yilianmall.merchant.changeAgentStatus").putExtra("changeAgentStatus", 1));
        shadowOf(getMainLooper()).idle();
        assertEquals("已申请", text(activity, R.id.tv_agency_enter_status));
    }
}
