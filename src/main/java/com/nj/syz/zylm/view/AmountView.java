/*
 * Builds its three children in code and treats the EditText as the source of the amount. The
 * buttons write a new number into the field. afterTextChanged parses that text, turns values below
 * 1 into "1", stores the result in amount and notifies the listener. The starting text is set
 * before the watcher is added, so the initial 10 is not reported.
 */
package com.nj.syz.zylm.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A quantity chooser: "-", the amount, "+". It starts at the order's default quantity of 10,
 * never goes below 1, and tells its listener each new amount.
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {

    public static final int DEFAULT_AMOUNT = 10;

    private int amount = DEFAULT_AMOUNT;
    private AmountChangeListener listener;
    private final EditText amountEdit;
    private final Button decreaseButton;
    private final Button increaseButton;

    public interface AmountChangeListener {
        void onAmountChange(View view, int amount);
    }

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        decreaseButton = new Button(context);
        decreaseButton.setText("-");
        amountEdit = new EditText(context);
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        amountEdit.setGravity(Gravity.CENTER);
        amountEdit.setMinEms(3);
        amountEdit.setText(String.valueOf(amount));
        increaseButton = new Button(context);
        increaseButton.setText("+");
        addView(decreaseButton);
        addView(amountEdit);
        addView(increaseButton);
        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        amountEdit.addTextChangedListener(this);
    }

    public void setOnAmountChangeListener(AmountChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // At 1 the minus press changes nothing but the cursor. The plus button has no upper limit
        // of its own.
        if (v == decreaseButton && amount > 1) {
            amountEdit.setText(String.valueOf(amount - 1));
        } else if (v == increaseButton) {
            amountEdit.setText(String.valueOf(amount + 1));
        }
        // Puts the cursor after the last digit, so typing after a press continues the number.
        amountEdit.setSelection(amountEdit.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text that is not an int, such as an emptied field, returns early. amount then keeps its
        // last value, so the next "+" builds on it.
        int value;
        try {
            value = Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
            return;
        }
        // Typing "0" is replaced by "1". That setText re-enters afterTextChanged, which stores and
        // reports 1, so the listener never hears 0.
        if (value < 1) {
            amountEdit.setText("1");
            return;
        }
        amount = value;
        if (listener != null) {
            listener.onAmountChange(this, amount);
        }
    }
}
