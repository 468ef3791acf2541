// Stand-in for the pinedittextfield library written for this project: LinePinField is a plain EditText whose
// listener hears the text once it fills the six fields of a verification code.
package com.poovam.pinedittextfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class LinePinField extends EditText {
    private static final int NUMBER_OF_FIELDS = 6;
    private OnTextCompleteListener onTextCompleteListener;

    public interface OnTextCompleteListener {
        // Returns whether the keyboard should close.
        boolean onTextComplete(String enteredText);
    }

    public LinePinField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextCompleteListener(OnTextCompleteListener listener) {
        onTextCompleteListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (onTextCompleteListener != null && text.length() == NUMBER_OF_FIELDS) {
            onTextCompleteListener.onTextComplete(text.toString());
        }
    }
}
