// Stand-in for the pinedittextfield library written for this project: LinePinField is a plain EditText.
package com.poovam.pinedittextfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class LinePinField extends EditText {
    public LinePinField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
