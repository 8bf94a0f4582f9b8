/*
 * Checks the app's input widgets on a bare Activity: grouping phone and bank-card numbers and
 * reading them back as digits, a six-digit pay password fed by its keypad, and the
 * verification-code button's count-down.
 */
package com.nj.syz.zylm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.nj.syz.zylm.view.CardNumberFormatter;
import com.nj.syz.zylm.view.CountDownTimerButton;
import com.nj.syz.zylm.view.PayPwdView;
import com.nj.syz.zylm.view.PwdInputMethodView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own freshly
     * set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void phoneAndCardNumbersAreGroupedAndReadBackAsDigits() {
        EditText phone = new EditText(activity);
        // 13 fits 11 digits plus two spaces: the 15 typed digits are grouped 3-4-4 and cut to "138
        // 0013 8000", and getRawText drops the spaces.
        CardNumberFormatter phoneFormatter = new CardNumberFormatter(phone, 13);
        phoneFormatter.setFormatType(CardNumberFormatter.FormatType.mobilePhoneNumberType);
        phone.setText("138001380001234");
        assertEquals("138 0013 8000", phone.getText().toString());
        assertEquals("13800138000", phoneFormatter.getRawText());

        EditText card = new EditText(activity);
        // 23 fits 19 digits plus four spaces in groups of four, so the whole number is kept.
        CardNumberFormatter cardFormatter = new CardNumberFormatter(card, 23);
        cardFormatter.setFormatType(CardNumberFormatter.FormatType.bankCardNumberType);
        card.setText("6222021234567890123");
        assertEquals("6222 0212 3456 7890 123", card.getText().toString());
        assertEquals("6222021234567890123", cardFormatter.getRawText());
    }

    @Test
    public void payPasswordReachesItsCallbackOnTheSixthDigitOnly() {
        PayPwdView pwdView = new PayPwdView(activity);
        PwdInputMethodView keypad = new PwdInputMethodView(activity);
        pwdView.setInputMethodView(keypad);
        final String[] entered = new String[1];
        pwdView.setInputCallBack(pwd -> entered[0] = pwd);
        // The "-" key must remove the last digit; otherwise the second 5 would be a sixth digit
        // and fire the callback, which the next assertion forbids.
        for (String key : new String[]{"1", "2", "3", "4", "5", "-", "5"}) {
            keypad.findViewWithTag(key).performClick();
        }
        assertNull(entered[0]);
        keypad.findViewWithTag("6").performClick();
        // The seventh digit is ignored, so both the callback and getInputText keep "123456".
        keypad.findViewWithTag("7").performClick();
        assertEquals("123456", entered[0]);
        assertEquals("123456", pwdView.getInputText());
    }

    @Test
    public void codeButtonIsDisabledForTheCountDownThenEnabledAgain() {
        CountDownTimerButton button = new CountDownTimerButton(activity);
        button.setText("获取验证码");
        button.startCountDown();
        assertFalse(button.isEnabled());
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertFalse(button.isEnabled());
        // After 61 seconds in all, the button is enabled again with its label back, so the
        // count-down runs longer than 30 seconds and at most 61.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }
}
