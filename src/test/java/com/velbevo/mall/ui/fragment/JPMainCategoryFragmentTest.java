/*
 * Exercises the main category page of JPMainActivity in Robolectric: its header banner, business
 * block, category icons, shop list and newest goods. It covers their click routing, paging by
 * pull-up and pull-down, banner dots and rotation, and lifecycle cases such as a page made visible
 * before it has a view, a detached and reattached view, a restart without the server, and a return
 * from a second screen. The static helpers open, list, clickItem and dots are shared with
 * JPCategoryFragmentTest, so their signatures serve both classes. open holds the server's requests
 * until setup has finished, and tests settle MallEnv before asserting.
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
import android.widget.ScrollView;

import com.google.gson.JsonArray;
import com.velbevo.mall.MallEnv;
import com.velbevo.mall.R;
import com.velbevo.mall.ui.JPFlagshipActivity;
import com.velbevo.mall.ui.JPMainActivity;
import com.velbevo.mall.ui.JPNewCommDetailActivity;
import com.velbevo.mylibrary.JPConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class JPMainCategoryFragmentTest {

    @Before
    public void setUp() throws Exception {
        MallEnv.server();
    }

    /**
     * The requests wait until the screen is set up, as on a network slower than the main thread;
     * otherwise a fast header reply can land before the first rotation and move the banner on.
     */
    static JPMainActivity open(String page, String categoryId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JPMainActivity.class)
                .putExtra(JPConstants.EXTRA_FRAGMENT, page).putExtra("categoryId", categoryId);
        // The latch is counted down in finally so the held requests are released even if building
        // the activity throws.
        CountDownLatch setUp = MallEnv.holdRequests();
        JPMainActivity activity;
        try {
            // setup() runs the activity through create, start and resume and makes it visible, all
            // before any held reply can arrive.
            activity = Robolectric.buildActivity(JPMainActivity.class, intent).setup().get();
        } finally {
            setUp.countDown();
        }
        MallEnv.settle();
        return activity;
    }

    /** The recycler inside the block of that id. */
    static RecyclerView list(Activity activity, int block) {
        // Several blocks (rl_shops, rl_newest_goods, include_goods_category) each contain an
        // rv_goods_list, so the search starts from the block's view.
        return activity.findViewById(block).findViewById(R.id.rv_goods_list);
    }

    static Intent clickItem(Activity activity, RecyclerView list, int position) {
        // A RecyclerView binds view holders only after measure and layout; a fixed 480 px width
        // with unspecified height lets it lay out its items, so the holder for the requested
        // position exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 480, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Returns the intent the click started, or null if the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    static boolean[] dots(Activity activity) {
        LinearLayout dots = activity.findViewById(R.id.ll_dot);
        // One entry per child of ll_dot, true where the dot is enabled; the tests read the enabled
        // dot as the one for the current banner.
        boolean[] enabled = new boolean[dots.getChildCount()];
        for (int i = 0; i < enabled.length; i++) {
            enabled[i] = dots.getChildAt(i).isEnabled();
        }
        return enabled;
    }

    @Test
    public void showsTheHeaderShopsAndNewestGoodsAndRoutesClicks() throws Exception {
        JPMainActivity activity = open("jpMainCategoryFragment", null);
        ViewPager banner = activity.findViewById(R.id.vp_jp_local_fragment);
        // Five pages for three banners: the pager carries one extra page before and one after
        // them, and the current item starts at 1, the first real banner.
        assertEquals(5, banner.getAdapter().getCount());
        assertEquals(1, banner.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_jp_main_business).getVisibility());
        assertEquals(3, ((GridView) activity.findViewById(R.id.gv_activity_5)).getAdapter().getCount());
        assertEquals(3, list(activity, R.id.rl_shops).getAdapter().getItemCount());
        // three shops are fewer than a page of 30, so the newest goods follow
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_newest_goods).getVisibility());
        assertEquals(6, list(activity, R.id.rl_newest_goods).getAdapter().getItemCount());

        // The first shop opens the flagship screen and passes the shop's id and title as index_id
        // and index_title.
        Intent shop = clickItem(activity, list(activity, R.id.rl_shops), 0);
        assertEquals(JPFlagshipActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("s1", shop.getStringExtra("index_id"));
        assertEquals("家居旗舰店", shop.getStringExtra("index_title"));

        Intent goods = clickItem(activity, list(activity, R.id.rl_newest_goods), 0);
        assertEquals(JPNewCommDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("g8", goods.getStringExtra("goods_id"));

        GridView icons = activity.findViewById(R.id.gv_activity_5);
        icons.getAdapter().getView(0, null, icons).findViewById(R.id.ll_category_icon).performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        // An icon on the main page reopens JPMainActivity on the CATEGORY fragment with the icon's
        // category id, the same intent JPCategoryFragmentTest's open builds.
        assertEquals(JPMainActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(JPConstants.CATEGORY, category.getStringExtra(JPConstants.EXTRA_FRAGMENT));
        assertEquals("c1", category.getStringExtra("categoryId"));
    }

    @Test
    public void pullDownResetsThePages() throws Exception {
        JPMainActivity activity = open("jpMainCategoryFragment", null);
        View swipe = activity.findViewById(R.id.swipe_refresh_layout);
        MallEnv.drag(swipe, -300);
        MallEnv.settle();
        // the short shop page already ended shop paging, so the pull-up loads goods page 2 alone
        assertEquals(8, list(activity, R.id.rl_newest_goods).getAdapter().getItemCount());
        // The scroll view goes back to the top before the pull-down so the drag starts from the
        // top of the content; the refresh then resets to the first page, so 8 goods drop back to
        // 6.
        activity.<ScrollView>findViewById(R.id.pull_to_refresh_jp_local_fragment).scrollTo(0, 0);
        MallEnv.drag(swipe, 300);
        MallEnv.settle();
        assertEquals(6, list(activity, R.id.rl_newest_goods).getAdapter().getItemCount());
    }

    @Test
    public void eachBannerPageEnablesItsDot() throws Exception {
        JPMainActivity activity = open("jpMainCategoryFragment", null);
        ViewPager banner = activity.findViewById(R.id.vp_jp_local_fragment);
        // Items 2 and 3 enable dots 1 and 2, and item 4, the copy of the first banner after the
        // last, enables dot 0, so the dot index is (item − 1) mod 3.
        banner.setCurrentItem(2, false);
        assertEquals("[false, true, false]", Arrays.toString(dots(activity)));
        banner.setCurrentItem(4, false);
        assertEquals("[true, false, false]", Arrays.toString(dots(activity)));
        banner.setCurrentItem(3, false);
        assertEquals("[false, false, true]", Arrays.toString(dots(activity)));
    }

    @Test
    public void theBannerRotatesEveryFourSeconds() throws Exception {
        JPMainActivity activity = open("jpMainCategoryFragment", null);
        ViewPager banner = activity.findViewById(R.id.vp_jp_local_fragment);
        // The two steps bracket four seconds: at 3900 ms the banner is still on item 1, and at
        // 4100 ms it has moved to 2.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(1, banner.getCurrentItem());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, banner.getCurrentItem());
    }

    @Test
    public void aHeaderWithoutActivityBannersStillShows() throws Exception {
        // An empty activityBanner array replaces the header's activity banners, yet the banner
        // pager must still show its five pages.
        MallEnv.server().data().getAsJsonObject("jp").add("activityBanner", new JsonArray());
        JPMainActivity activity = open("jpMainCategoryFragment", null);
        assertEquals(5, activity.<ViewPager>findViewById(R.id.vp_jp_local_fragment).getAdapter().getCount());
    }

    @Test
    public void aPageMarkedVisibleBeforeItHasAViewLoadsWhenShown() throws Exception {
        // The activity opens on another page so that the category page under test is a fresh
        // instance added by hand.
        JPMainActivity activity = open("jpPersonCenterFragment", null);
        JPMainCategoryFragment page = new JPMainCategoryFragment();
        // The visible hint is set before the fragment is added, so it learns it is visible before
        // it has a view; five banner pages after the commit show that the load still ran once the
        // view was made.
        page.setUserVisibleHint(true);
        activity.getFragmentManager().beginTransaction().add(R.id.fl_main_content, page).commit();
        activity.getFragmentManager().executePendingTransactions();
        MallEnv.settle();
        assertEquals(5, page.getView().<ViewPager>findViewById(R.id.vp_jp_local_fragment).getAdapter().getCount());
    }

    @Test
    public void aRecreatedViewReloadsItsBanner() throws Exception {
        JPMainActivity activity = open("jpMainCategoryFragment", null);
        Fragment page = activity.getFragmentManager().findFragmentByTag("jpMainCategoryFragment");
        // Detach destroys the fragment's view while the fragment lives on, and attach rebuilds it;
        // executePendingTransactions after each commit makes both steps run at once.
        activity.getFragmentManager().beginTransaction().detach(page).commit();
        activity.getFragmentManager().executePendingTransactions();
        activity.getFragmentManager().beginTransaction().attach(page).commit();
        activity.getFragmentManager().executePendingTransactions();
        MallEnv.settle();
        assertEquals(5, activity.<ViewPager>findViewById(R.id.vp_jp_local_fragment).getAdapter().getCount());
    }

    @Test
    public void withoutTheServerTheCachedHeaderIsRestored() throws Exception {
        // The first open reaches the server; pointing mall.server at port 1 on the loopback makes
        // the second open's requests fail, so its five banner pages must come from what the first
        // load stored.
        open("jpMainCategoryFragment", null);
        System.setProperty("mall.server", "http://127.0.0.1:1/");
        JPMainActivity offline = open("jpMainCategoryFragment", null);
        assertEquals(5, offline.<ViewPager>findViewById(R.id.vp_jp_local_fragment).getAdapter().getCount());
    }

    @Test
    public void backFromASecondScreenShowsTheSharedGoods() throws Exception {
        MallEnv.signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JPMainActivity.class).putExtra(JPConstants.EXTRA_FRAGMENT, "jpMainCategoryFragment");
        // The first screen loads and pulls up once, then its first icon starts a second screen
        // from the intent it sent.
        ActivityController<JPMainActivity> first = Robolectric.buildActivity(JPMainActivity.class, intent).setup();
        MallEnv.settle();
        MallEnv.drag(first.get().findViewById(R.id.swipe_refresh_layout), -300);
        MallEnv.settle();
        GridView icons = first.get().findViewById(R.id.gv_activity_5);
        icons.getAdapter().getView(0, null, icons).findViewById(R.id.ll_category_icon).performClick();
        first.pause().stop();
        // The second screen switches to the tab at index 1 and settles before the controllers
        // replay a back: second pauses, first restarts and resumes, then second stops and is
        // destroyed.
        ActivityController<JPMainActivity> second = Robolectric.buildActivity(JPMainActivity.class,
                shadowOf(first.get()).getNextStartedActivity()).setup();
        ((ViewGroup) second.get().findViewById(R.id.ll_main_tabs)).getChildAt(1).performClick();
        MallEnv.settle();
        second.pause();
        first.restart().resume();
        second.stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView goods = list(first.get(), R.id.rl_newest_goods);
        // getChildCount counts the child views the list holds, not adapter items, so six views
        // must be shown on return and the sixth must open the detail for g3.
        assertEquals(6, goods.getChildCount());
        goods.getChildAt(5).performClick();
        Intent detail = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(JPNewCommDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g3", detail.getStringExtra("goods_id"));
    }
}
