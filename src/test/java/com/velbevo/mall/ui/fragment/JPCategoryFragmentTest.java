/*
 * Drives the category page of JPMainActivity in Robolectric against the mall server from MallEnv.
 * It checks the page's banner pager, icon grid and goods list, where their clicks lead, the toasts
 * shown for empty first and later pages, and how banner rotation behaves. Each test opens the page
 * through open, which reuses JPMainCategoryFragmentTest's shared opener and then advances the main
 * looper so the page's delayed load runs. aRefreshWithFewerBannersMovesTheDot edits the server
 * data in place before pulling down, so the reload sees the smaller banner list.
 */
package com.velbevo.mall.ui.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.velbevo.mall.MallEnv;
import com.velbevo.mall.R;
import com.velbevo.mall.ui.JPMainActivity;
import com.velbevo.mall.ui.JPNewCommDetailActivity;
import com.velbevo.mall.ui.JPSubClassfiyGoodsActivity;
import com.velbevo.mylibrary.JPConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JPCategoryFragmentTest {

    @Before
    public void setUp() throws Exception {
        MallEnv.server();
    }

    /** The page loads half a second after it is shown. */
    private static JPMainActivity open(String categoryId) throws Exception {
        JPMainActivity activity = JPMainCategoryFragmentTest.open(JPConstants.CATEGORY, categoryId);
        // Idling exactly 500 ms reaches the delayed load but stays well short of the three-second
        // rotation that theBannerRotatesEveryThreeSeconds measures from here.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        MallEnv.settle();
        return activity;
    }

    @Test
    public void showsTheCategoryAndRoutesItsIconsAndGoods() throws Exception {
        JPMainActivity activity = open("c1");
        // In these tests the pager holds two more pages than there are banners, so four pages for
        // c1 mean two banners.
        assertEquals(4, activity.<ViewPager>findViewById(R.id.vp_jp_local_fragment).getAdapter().getCount());
        GridView icons = activity.findViewById(R.id.gv_activity_5);
        assertEquals(2, icons.getAdapter().getCount());
        assertEquals(4, JPMainCategoryFragmentTest.list(activity, R.id.include_goods_category).getAdapter().getItemCount());

        // Building row 1 straight from the grid adapter and clicking its ll_category_icon fires
        // the icon's click without a layout pass; c1's second icon leads to the subcategory screen
        // for c12.
        icons.getAdapter().getView(1, null, icons).findViewById(R.id.ll_category_icon).performClick();
        Intent sub = shadowOf(activity).getNextStartedActivity();
        assertEquals(JPSubClassfiyGoodsActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("c12", sub.getStringExtra("class_id"));
        assertEquals("茶具", sub.getStringExtra("goods_classfiy"));

        // clickItem measures and lays out the list first, so a view holder exists for position 0
        // before it is clicked.
        Intent goods = JPMainCategoryFragmentTest.clickItem(activity,
                JPMainCategoryFragmentTest.list(activity, R.id.include_goods_category), 0);
        assertEquals(JPNewCommDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("g7", goods.getStringExtra("goods_id"));
    }

    @Test
    public void anEmptyCategorySaysNoData() throws Exception {
        // With category c3 the first page is empty, so the no_data toast appears and the whole
        // goods block is hidden.
        JPMainActivity activity = open("c3");
        assertEquals(activity.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.include_goods_category).getVisibility());
    }

    @Test
    public void anEmptyLaterPageSaysNoMore() throws Exception {
        JPMainActivity activity = open("c1");
        // A negative drag is a pull-up asking for the next page; that page is empty, so the toast
        // says no_more_data and the four goods of the first page stay.
        MallEnv.drag(activity.findViewById(R.id.swipe_refresh_layout), -300);
        MallEnv.settle();
        assertEquals(activity.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        assertEquals(4, JPMainCategoryFragmentTest.list(activity, R.id.include_goods_category).getAdapter().getItemCount());
    }

    @Test
    public void aRefreshWithFewerBannersMovesTheDot() throws Exception {
        JPMainActivity activity = open("c1");
        // Item 2 is chosen without animation before the data shrinks, so after the reload that old
        // position must not leave a second dot enabled.
        activity.<ViewPager>findViewById(R.id.vp_jp_local_fragment).setCurrentItem(2, false);
        // Removing the second banner of the first category leaves one banner; the positive drag
        // pulls down and reloads, giving 1 + 2 = 3 pages and a single enabled dot.
        MallEnv.server().data().getAsJsonObject("jp").getAsJsonArray("categories").get(0).getAsJsonObject()
                .getAsJsonArray("banners").remove(1);
        MallEnv.drag(activity.findViewById(R.id.swipe_refresh_layout), 300);
        MallEnv.settle();
        assertEquals(3, activity.<ViewPager>findViewById(R.id.vp_jp_local_fragment).getAdapter().getCount());
        assertEquals("[true]", Arrays.toString(JPMainCategoryFragmentTest.dots(activity)));
    }

    @Test
    public void theRotationEndsWithTheScreen() throws Exception {
        // The screen is built here with its own controller instead of open, so the test can pause,
        // stop and destroy it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JPMainActivity.class)
                .putExtra(JPConstants.EXTRA_FRAGMENT, JPConstants.CATEGORY).putExtra("categoryId", "c1");
        ActivityController<JPMainActivity> screen = Robolectric.buildActivity(JPMainActivity.class, intent).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        MallEnv.settle();
        ViewPager banner = screen.get().findViewById(R.id.vp_jp_local_fragment);
        screen.pause().stop().destroy();
        // Three seconds pass after destroy; the banner still on item 1 shows that no rotation step
        // ran once the screen was gone.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, banner.getCurrentItem());
    }

    @Test
    public void theBannerRotatesEveryThreeSeconds() throws Exception {
        JPMainActivity activity = open("c1");
        ViewPager banner = activity.findViewById(R.id.vp_jp_local_fragment);
        assertEquals(1, banner.getCurrentItem());
        // open already spent 500 ms, so this 3000 ms step crosses the rotation time and moves the
        // banner one page, from 1 to 2.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(2, banner.getCurrentItem());
    }
}
