/*
 * Checks the article screen: given a news index and a title in the intent, it shows the title in
 * its header and loads the server's article body into its WebView. The second test destroys the
 * screen while its request is held back, then releases the request, to show that a late reply does
 * no harm.
 */
package com.velbevo.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.velbevo.mall.MallEnv;
import com.velbevo.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class LexinNewsActivityTest {

    @Test
    public void showsTheArticleFromTheServer() throws Exception {
        MallEnv.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LexinNewsActivity.class)
                .putExtra("news_index", "n7").putExtra("title_name", "积分规则调整");
        LexinNewsActivity activity = Robolectric.buildActivity(LexinNewsActivity.class, intent).setup().get();
        MallEnv.settle();
        // The header text comes from the title_name extra.
        assertEquals("积分规则调整", ((TextView) activity.findViewById(R.id.tv_back)).getText().toString());
        WebView webView = activity.findViewById(R.id.sender_list_webview);
        // The article body is loaded through loadDataWithBaseURL, so the shadow's last call holds
        // its HTML.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("自下月起生效"));
    }

    @Test
    public void aReplyAfterTheScreenClosedIsDropped() throws Exception {
        MallEnv.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LexinNewsActivity.class)
                .putExtra("news_index", "n7");
        // The returned latch holds requests back; counting it down in finally releases them even
        // if a lifecycle call throws.
        CountDownLatch held = MallEnv.holdRequests();
        try {
            Robolectric.buildActivity(LexinNewsActivity.class, intent).setup().pause().stop().destroy();
        } finally {
            held.countDown();
        }
        // The test passes when settling after destroy completes without an exception.
        MallEnv.settle();
    }
}
