/*
 * Declares a Button subclass whose only constructor is protected and takes no arguments.
 */
package com.nj.syz.zylm.utils;

import android.widget.Button;

public class CountDownTimerButton extends Button {

      protected CountDownTimerButton() {
            super(null);
      }

}
