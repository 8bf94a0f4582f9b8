/*
 * Shows a clear icon as the right compound drawable only while the field is focused and holds
 * text. This is re-checked on each focus change and each edit. Releasing a touch over the icon
 * empties the field, and that edit hides the icon again. The left, top and bottom drawables are
 * kept as they were set.
 */
package com.nj.syz.zylm.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A text field with a clear mark at its end while it has focus and text; tapping the mark
 * empties the field.
 */
public class ClearEditText extends EditText implements TextWatcher {

    private Drawable clearDrawable;
    private boolean focused;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The icon is a square as wide as the text size. Its bounds must be set by hand because
        // setCompoundDrawables uses the bounds as given.
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(this);
        updateClearMark();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        this.focused = focused;
        updateClearMark();
    }

    private void updateClearMark() {
        Drawable[] drawables = getCompoundDrawables();
        // focused is only updated in onFocusChanged and starts false, so a new field shows no icon
        // until it gains focus.
        boolean show = focused && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is checked, so down and move events keep their normal handling.
        // getTotalPaddingRight includes the icon and its padding. For example, with width 600 and
        // total right padding 60, a release at x ≥ 540 clears the field. Returning true keeps that
        // tap from also placing the cursor.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
    }

    /**
     * Runs after every edit, including the setText("") of an icon tap.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (clearDrawable != null) {
            updateClearMark();
        }
    }
}
