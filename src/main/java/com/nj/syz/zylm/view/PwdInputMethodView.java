/*
 * Builds a four-by-three grid of buttons in code from KEYS and tags each button with its key
 * string. A press sends that tag to the PayPwdView that called setPayPwdView through its
 * setInputMethodView. Presses before that pairing are dropped.
 */
package com.nj.syz.zylm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The number pad under the password boxes: 1 to 9, 0 and a delete key, typed into its PayPwdView.
 */
public class PwdInputMethodView extends LinearLayout implements View.OnClickListener {

    /**
     * Keys are read row by row, three per row, at index row*3+column; row 3, column 1 is "0". The
     * empty entry becomes a disabled, blank bottom-left button. "-" gets its own label but is sent
     * to onKey as "-".
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "-"};

    private PayPwdView payPwdView;

    public PwdInputMethodView(Context context) {
        this(context, null);
    }

    public PwdInputMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < 3; column++) {
                String key = KEYS[row * 3 + column];
                Button button = new Button(context);
                button.setText("-".equals(key) ? "删除" : key);
                button.setTag(key);
                button.setEnabled(!key.isEmpty());
                button.setOnClickListener(this);
                // Width 0 with weight 1 splits each row into three equal columns.
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line);
        }
    }

    void setPayPwdView(PayPwdView payPwdView) {
        this.payPwdView = payPwdView;
    }

    @Override
    public void onClick(View v) {
        if (payPwdView != null) {
            payPwdView.onKey((String) v.getTag());
        }
    }
}
