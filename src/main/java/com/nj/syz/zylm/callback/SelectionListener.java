/*
 * Callback that receives one selected int value.
 */
package com.nj.syz.zylm.callback;

public interface SelectionListener {
      public void onSelect(int selection);
}
