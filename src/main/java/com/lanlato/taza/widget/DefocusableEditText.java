/*
 * An EditText subclass with no behaviour of its own: both constructors only hand the context, the
 * XML attributes and, in the second, the default style on to EditText.
 */
package com.lanlato.taza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of the registration forms.
 */
public class DefocusableEditText extends EditText {

    public DefocusableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefocusableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
