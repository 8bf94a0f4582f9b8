/*
 * Keeps the typed digits in a buffer of at most six characters. The paired keypad calls onKey for
 * each press, which appends or deletes a digit and redraws. Filling the sixth box calls the
 * callback with all six digits. Further digits are ignored until one is deleted, and nothing here
 * clears the buffer.
 */
package com.nj.syz.zylm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The six boxes of the withdrawal password, filled with a dot for each digit typed on its
 * PwdInputMethodView; the sixth digit hands the password to the InputCallback.
 */
public class PayPwdView extends View {

    public static final int PASSWORD_LENGTH = 6;

    public interface InputCallback {
        void onPasswordEntered(String pwd);
    }

    private final StringBuilder input = new StringBuilder();
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputCallback inputCallback;

    public PayPwdView(Context context) {
        this(context, null);
    }

    public PayPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2);
        boxPaint.setColor(0xFF999999);
        dotPaint.setColor(0xFF333333);
    }

    /**
     * Pairs the keypad with this view; until this is called, key presses are dropped.
     */
    public void setInputMethodView(PwdInputMethodView inputMethodView) {
        inputMethodView.setPayPwdView(this);
    }

    public void setInputCallBack(InputCallback inputCallback) {
        this.inputCallback = inputCallback;
    }

    public String getInputText() {
        return input.toString();
    }

    /** Takes a digit from the keypad, or "-" to delete the last one. */
    void onKey(String key) {
        // "-" is the keypad's delete tag. Deleting from an empty buffer changes nothing but still
        // redraws.
        if ("-".equals(key)) {
            if (input.length() > 0) {
                input.deleteCharAt(input.length() - 1);
            }
        } else if (input.length() < PASSWORD_LENGTH) {
            input.append(key);
            // The callback fires only on the step from five digits to six, so deleting and
            // retyping the sixth digit fires it again.
            if (input.length() == PASSWORD_LENGTH && inputCallback != null) {
                inputCallback.onPasswordEntered(input.toString());
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is a sixth of the width, so each box is square. For example, 600 px wide
        // gives 100 px high and six 100-px boxes.
        setMeasuredDimension(width, width / PASSWORD_LENGTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float box = getWidth() / (float) PASSWORD_LENGTH;
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // The 1-px inset keeps the 2-px strokes of neighbouring boxes apart and inside the
            // view.
            canvas.drawRect(i * box + 1, 1, (i + 1) * box - 1, getHeight() - 1, boxPaint);
            if (i < input.length()) {
                // A dot is drawn for each typed digit, centred in its box with a radius of an
                // eighth of the box width. A 100-px box gets a 12.5-px dot.
                canvas.drawCircle(i * box + box / 2, getHeight() / 2f, box / 8, dotPaint);
            }
        }
    }
}
