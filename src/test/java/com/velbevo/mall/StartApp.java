/*
 * Launches the app once under Robolectric so it can be inspected from the command line. It reads
 * the screen, extras and member properties, builds the launch intent and starts the activity. It
 * then lets queued requests and main-looper tasks run twice, lays the window out at 480 by 800,
 * prints the visible texts and writes a PNG.
 */
package com.velbevo.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;

/**
 * Starts the app: mvn -q test -Dtest=StartApp [-Dscreen=activity class] [-Dextras=key=value,...]
 * [-Dmember=seed phone]. Starts the server stand-in, signs the member in, prints the visible texts
 * and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MallEnv.server();
        // member defaults to an empty string, which skips sign-in and leaves the preferences as
        // they are.
        String member = System.getProperty("member", "");
        if (!member.isEmpty()) {
            MallEnv.signIn(member);
        }
        String screen = System.getProperty("screen");
        // With no screen, the app's launcher activity starts; otherwise screen must be a fully
        // qualified activity class name.
        Intent intent = screen == null || screen.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent(context, Class.forName(screen));
        String extras = System.getProperty("extras", "");
        // Extras such as a=1,b=x=y are split on commas and then on the first =, giving a→1 and
        // b→x=y; entries with no key, such as =v or an empty string, are dropped.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the location client's first report
        // The class comes from the intent's component, so a launcher intent resolves to the
        // launcher activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // settle drains the request thread and the main looper; the second settle, after the
        // two-second idle, handles requests started by the work that ran during that idle.
        MallEnv.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a report the screen hears
        MallEnv.settle();

        View root = activity.getWindow().getDecorView();
        // The view is measured and laid out by hand at the same 480 by 800 as the bitmap, so the
        // printed texts and the image reflect that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("== " + cls.getName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with its whole subtree, so invisible and
        // gone children print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews, including buttons, are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
