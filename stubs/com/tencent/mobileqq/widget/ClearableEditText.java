/*
 * Stand-in for com.tencent.mobileqq.widget.ClearableEditText, a text field of the QQ libraries
 * that are not available. The SDK's Wi-Fi password screen uses it only as an EditText.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ClearableEditText extends EditText {

    public ClearableEditText(Context context) {
        super(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
