/*
 * Shared base for the app's screens. onCreate must run first: it sets the context, the preference
 * store and the image options that subclasses use. The other helpers lean on that state or on the
 * activity itself: a reused progress dialog, short toasts, a sign-in flag read from preferences,
 * showing and hiding the soft keyboard, and a configurable alert dialog. The back and right-text
 * handlers can be bound from layouts as click targets.
 */
package com.velbevo.mall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.velbevo.mylibrary.SharedPreferencesUtils;

/**
 * Base of the screens: context, preferences, image options, the loading dialog, toasts, the
 * sign-in check, the keyboard, a message dialog and the title bar's click targets.
 */
public class BaseActivity extends Activity {
    /**
     * Set to this activity in onCreate, so subclasses can pass it where a Context is needed.
     */
    protected Context mContext;
    protected SharedPreferences sp;
    /**
     * Image options built in onCreate that cache in memory and on disc, for subclasses to pass to
     * the image loader.
     */
    protected DisplayImageOptions options;
    /**
     * Created on the first startMyDialog call and reused after that, so one activity never stacks
     * two progress dialogs.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        sp = SharedPreferencesUtils.getPreferences(this);
        // Built once per activity, so every image shown with these options shares the same caching
        // rules.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
    }

    public void startMyDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.show();
    }

    /**
     * Does nothing if the dialog was never created or is already hidden, so it can be called on
     * every response path.
     */
    public void stopMyDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public boolean isLogin() {
        // A missing "state" key reads as false, so a fresh install counts as signed out.
        return sp.getBoolean("state", false);
    }

    /**
     * SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
     */
    public void showInputMethod() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void dismissInputMethod() {
        View focus = getCurrentFocus();
        // With no focused view there is no window token to hide against, so the call is skipped.
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * The first button gives BUTTON_POSITIVE and the second BUTTON_NEGATIVE; a null second text
     * leaves one button, and icon 0 leaves no icon.
     */
    public void showDialog(String title, String message, String subMessage, int iconResId, int gravity,
                           String positiveText, String negativeText, boolean cancelable,
                           DialogInterface.OnClickListener listener, Context context) {
        // A sub-message goes on its own line under the message, for example "Paid" and "Balance
        // 3.00" become "Paid\nBalance 3.00". The same listener serves both buttons and tells them
        // apart by the button id.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(subMessage == null ? message : message + "\n" + subMessage)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, listener);
        if (iconResId != 0) {
            builder.setIcon(iconResId);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, listener);
        }
        // The message TextView only exists once the dialog is shown, so the gravity is set after
        // show().
        AlertDialog dialog = builder.show();
        ((TextView) dialog.findViewById(android.R.id.message)).setGravity(gravity);
    }

    /** The title bar's back view. */
    public void onBack(View v) {
        // Closes this screen, which returns to the one below it on the back stack.
        finish();
    }

    /** The title bar's right text view. */
    public void rightTextview(View v) {
    }
}
