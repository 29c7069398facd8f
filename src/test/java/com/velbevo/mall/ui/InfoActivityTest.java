/*
 * Drives the news list screen against a local mall server, with a signed-in member and a stored
 * city and county selection. Each test opens the screen through open, which runs MallEnv.settle so
 * that server-loaded rows are in place before any assertion. The tests cover the first page, a
 * pull-up page, the empty case and the failed case, and where a row tap leads. click builds a row
 * view, clicks it and returns the next activity the screen started.
 */
package com.velbevo.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.velbevo.mall.MallEnv;
import com.velbevo.mall.R;
import com.velbevo.mylibrary.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mallserver.MallServer;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    /**
     * Kept so a test can replace the server's news data before the screen opens, as
     * noNewsShowsTheEmptyView does.
     */
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallEnv.server();
        MallEnv.signIn("13800000001");
        // hasMessage is set to true here so the first test can show that opening the screen clears
        // it to false.
        SharedPreferencesUtils.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("selectCityId", "101").putString("selectCountyId", "1011")
                .putBoolean("hasMessage", true).commit();
    }

    private InfoActivity open() throws Exception {
        InfoActivity activity = Robolectric.setupActivity(InfoActivity.class);
        MallEnv.settle();
        return activity;
    }

    private static Intent click(InfoActivity activity, int position) {
        ListView list = activity.findViewById(R.id.listview_lexin);
        // The row view is built fresh from the adapter, and the item id passed equals the
        // position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Returns null when the click started nothing, so a caller that reads the component would
        // then throw.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheRegionsNewsAndOpensAnArticle() throws Exception {
        InfoActivity activity = open();
        ListView list = activity.findViewById(R.id.listview_lexin);
        // The first page holds five items, and pullUpAppendsTheNextPage expects six afterwards, so
        // the second page adds one.
        assertEquals(5, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("商城上线公告", ((TextView) row.findViewById(R.id.news_title)).getText().toString());
        assertEquals("系统", ((TextView) row.findViewById(R.id.news_owner_type)).getText().toString());
        // The default is true, so a false here can only come from the screen writing the flag.
        assertEquals(false, SharedPreferencesUtils.getPreferences(activity).getBoolean("hasMessage", true));

        Intent intent = click(activity, 0);
        assertEquals(LexinNewsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("n1", intent.getStringExtra("news_index"));
        assertEquals("商城上线公告", intent.getStringExtra("title_name"));
    }

    @Test
    public void pullUpAppendsTheNextPage() throws Exception {
        InfoActivity activity = open();
        // Dragging the scroll view by minus 300 pixels asks for the next page, and settling again
        // lets that page arrive.
        MallEnv.drag(activity.findViewById(R.id.refrescrollview), -300);
        MallEnv.settle();
        ListView list = activity.findViewById(R.id.listview_lexin);
        assertEquals(6, list.getAdapter().getCount());
        // Position 5 is the sixth row, the one the second page added.
        assertEquals("n7", ((com.velbevo.mall.entity.LexinNewsListBean.LexinNewsList) list.getAdapter().getItem(5)).news_data);
    }

    @Test
    public void noNewsShowsTheEmptyView() throws Exception {
        // Replacing news with an empty array before open makes the first page empty.
        server.data().add("news", new JsonArray());
        InfoActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_news_iv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.listview_lexin).getVisibility());
    }

    @Test
    public void aFailedRequestShowsTheToast() throws Exception {
        // Port 1 on the loopback address makes the request fail, and the property stays set for
        // the rest of this test.
        System.setProperty("mall.server", "http://127.0.0.1:1/");
        InfoActivity activity = open();
        assertEquals(activity.getString(R.string.net_work_not_available), ShadowToast.getTextOfLatestToast());
        // A null adapter shows that the failure path never built the list.
        assertNull(((ListView) activity.findViewById(R.id.listview_lexin)).getAdapter());
    }

    @Test
    public void anActivityNewsRoutesByItsPrefix() throws Exception {
        InfoActivity activity = open();
        // Row 3 opens a different screen from an article row and uses its own extra key,
        // activity_index.
        Intent intent = click(activity, 3);
        assertEquals(DaZhuanPanDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("88", intent.getStringExtra("activity_index"));
    }
}
