package com.velbevo.mall;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import com.google.gson.JsonObject;
import com.velbevo.mall.widgets.GridPasswordView;
import com.velbevo.mylibrary.SharedPreferencesUtils;
import com.velbevo.networkingmodule.Http;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import mallserver.MallServer;

/** The server stand-in, the signed-in preferences, and waiting for requests. */
public final class MallEnv {
    /**
     * One server is shared by every test in the JVM.
     */
    private static MallServer server;

    /** Starts the shared server once, points the app at it and reloads its seed data. */
    public static MallServer server() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port.
            server = MallServer.start(0);
        }
        // This is set on every call so the app always targets this server. reset discards changes
        // earlier tests made to the seed data.
        System.setProperty("mall.server", server.address());
        server.reset();
        return server;
    }

    /** Seeds the preferences of the seed member with that phone, as sign-in leaves them. */
    public static void signIn(String phone) {
        JsonObject member = server.member(phone);
        SharedPreferencesUtils.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("state", true)
                .putString("phone", phone)
                .putString("token", member.get("token").getAsString())
                .putString("user_id", member.get("id").getAsString())
                .putBoolean("pay_password", member.has("payPassword"))
                .commit();
    }

    /** Drags a finger by dy pixels over the view: positive pulls down, negative scrolls to the end and pulls up. */
    public static void drag(View view, float dy) {
        ScrollView scroll = find(view, ScrollView.class);
        if (dy < 0 && scroll != null) {
            // Scroll to the end first so the upward pull starts at the bottom, where loading more
            // can begin.
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        }
        // For dy = -300, the finger goes down at y = 310 and ends at 10. For dy = 100, it goes
        // from 10 to 110.
        float y = dy > 0 ? 10 : 10 - dy;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    /** The first view of that class in the tree, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the pay password into the open transfer dialog and confirms it. */
    public static void confirmTransfer(String password) throws Exception {
        // This uses the latest dialog, and its first GridPasswordView and first Button in
        // depth-first order.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(dialog, GridPasswordView.class).setText(password);
        find(dialog, Button.class).performClick();
        settle();
    }

    /** Holds the requests sent from now on until the latch is counted down, as on a slow network. */
    public static CountDownLatch holdRequests() {
        CountDownLatch held = new CountDownLatch(1);
        // The blocker takes the only worker thread, so every later request waits until countDown.
        // Without countDown, settle never returns.
        Http.EXECUTOR.submit(() -> {
            held.await();
            return null;
        });
        return held;
    }

    /** Lets the requests in flight finish and runs what they hand to the main thread. */
    public static void settle() throws Exception {
        // Four rounds allow a reply handled on the main thread to send a follow-up request. Chains
        // longer than four steps are left unfinished.
        for (int i = 0; i < 4; i++) {
            Http.EXECUTOR.submit(() -> { }).get();
            shadowOf(getMainLooper()).idle();
        }
    }
}
