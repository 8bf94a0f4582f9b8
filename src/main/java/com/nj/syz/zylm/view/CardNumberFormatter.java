package com.nj.syz.zylm.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups the digits typed into a field as the user types: a mobile number as "138 0013 8000",
 * a bank card number in fours. getRawText gives the digits alone.
 */
public class CardNumberFormatter implements TextWatcher {

    public enum FormatType {
        mobilePhoneNumberType,
        bankCardNumberType
    }

    private final EditText editText;
    private final int maxLength;
    /**
     * Card grouping unless setFormatType says otherwise.
     */
    private FormatType formatType = FormatType.bankCardNumberType;
    /**
     * True while this class rewrites the text itself.
     */
    private boolean formatting;

    public CardNumberFormatter(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
        editText.addTextChangedListener(this);
    }

    public CardNumberFormatter setFormatType(FormatType formatType) {
        this.formatType = formatType;
        // Reformats text that is already in the field for the new grouping.
        format(editText.getText());
        return this;
    }

    /** The digits of the field without the separators. */
    public String getRawText() {
        // Strips every non-digit, the spaces included.
        return editText.getText().toString().replaceAll("\\D", "");
    }

    /** Puts a space after the 3rd and 7th digit of a mobile number, or after every 4th of a card. */
    public String format(String digits) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Mobile: "13800138000" becomes "138 0013 8000". Card: "6222021234567890" becomes
            // "6222 0212 3456 7890".
            boolean separator = formatType == FormatType.mobilePhoneNumberType
                    ? i == 3 || i == 7
                    : i > 0 && i % 4 == 0;
            if (separator) {
                out.append(' ');
            }
            out.append(digits.charAt(i));
        }
        // maxLength counts the spaces; trim drops a space left at the cut.
        return out.length() > maxLength ? out.substring(0, maxLength).trim() : out.toString();
    }

    private void format(Editable editable) {
        String formatted = format(editable.toString().replaceAll("\\D", ""));
        // Replacing only on a change avoids a needless rewrite on every keystroke.
        if (!formatted.equals(editable.toString())) {
            // replace calls afterTextChanged again at once; the flag stops that nested call from
            // formatting again.
            formatting = true;
            editable.replace(0, editable.length(), formatted);
            formatting = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!formatting) {
            format(s);
        }
    }
}
