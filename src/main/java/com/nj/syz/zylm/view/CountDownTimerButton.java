package com.nj.syz.zylm.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "get code" button: once a code is sent, it stays disabled for sixty seconds, counting the
 * seconds down on its face, then shows its own text again and can be pressed.
 */
public class CountDownTimerButton extends Button {

      /**
       * Sixty seconds in milliseconds.
       */
      private static final long COUNT_DOWN_MILLIS = 60 * 1000L;

      private CharSequence idleText;
      private CountDownTimer timer;

      public CountDownTimerButton(Context context) {
            super(context);
      }

      public CountDownTimerButton(Context context, AttributeSet attrs) {
            super(context, attrs);
      }

      public void startCountDown() {
            // A second start restarts the full count instead of running two timers.
            if (timer != null) {
                  timer.cancel();
            } else {
                  // Saved only when no count is running, so the countdown text is never saved as
                  // the idle text.
                  idleText = getText();
            }
            setEnabled(false);
            timer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
                  @Override
                  public void onTick(long millisUntilFinished) {
                        // Rounds up: 59,400 ms left shows 60, so the face counts 60 down to 1.
                        setText((millisUntilFinished + 999) / 1000 + "秒后重发");
                  }

                  @Override
                  public void onFinish() {
                        setText(idleText);
                        setEnabled(true);
                        // Cleared so the next start saves the idle text again.
                        timer = null;
                  }
            }.start();
      }

      @Override
      protected void onDetachedFromWindow() {
            // Cancelled here so no tick updates a view that has left the window.
            if (timer != null) {
                  timer.cancel();
                  timer = null;
            }
            super.onDetachedFromWindow();
      }
}
