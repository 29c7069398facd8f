/*
 * An AlertDialog that can be made only through Builder. Each builder call sets the message or a
 * button straight on the one dialog the builder made, and create hands that dialog back.
 */
package com.velbevo.mall.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with up to two buttons, made by its Builder.
 */
public class VersionDialog extends AlertDialog {

    /**
     * Private, so Builder is the only way to make one.
     */
    private VersionDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * Made in the Builder's constructor; every setter changes this same instance.
         */
        private final VersionDialog dialog;

        public Builder(Context context) {
            dialog = new VersionDialog(context);
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            // AlertDialog dismisses itself after the button's listener runs.
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public VersionDialog create() {
            // Returns the same dialog each time; it is not shown until the caller calls show.
            return dialog;
        }
    }
}
