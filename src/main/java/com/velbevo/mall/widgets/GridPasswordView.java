/*
 * A numeric field with masked digits that takes at most six characters and spreads the digits
 * apart.
 */
package com.velbevo.mall.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A six-digit pay-password field.
 */
public class GridPasswordView extends EditText {

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter drops any input past six characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // Letter spacing is in ems, so each digit is followed by one character-width of space.
        setLetterSpacing(1f);
    }

    public String getPassWord() {
        // Returns the text as typed, which may be empty.
        return getText().toString();
    }
}
