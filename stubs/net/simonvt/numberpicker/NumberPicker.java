// Stand-in for the NumberPicker fork of net.simonvt's android-numberpicker, which is not served.
// The platform android.widget.NumberPicker does the work; this adds what the fork had beyond it:
// setInputAble(boolean), its text field reachable as R.id.np__numberpicker_input, and a value-change
// listener that is handed this class.
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.belvitra.agent.R;

public class NumberPicker extends android.widget.NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        super(context);
        nameInput();
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        nameInput();
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        nameInput();
    }

    /** Gives the platform picker's text field the id the fork's layout gave it. */
    private void nameInput() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                child.setId(R.id.np__numberpicker_input);
                return;
            }
        }
    }

    /** Whether the value may be typed into the text field; when not, it can only be scrolled. */
    public void setInputAble(boolean inputAble) {
        setDescendantFocusability(inputAble ? ViewGroup.FOCUS_AFTER_DESCENDANTS
                : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }
}
