package com.velbevo.mall.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with up to two buttons, made by its builder a.
 */
public class VersionDialog extends AlertDialog {

    private VersionDialog(Context context) {
        super(context);
    }

    public static class a {
        private final VersionDialog dialog;

        public a(Context context) {
            dialog = new VersionDialog(context);
        }

        public a a(String message) {
            dialog.setMessage(message);
            return this;
        }

        public a a(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public a b(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public VersionDialog a() {
            return dialog;
        }
    }
}
