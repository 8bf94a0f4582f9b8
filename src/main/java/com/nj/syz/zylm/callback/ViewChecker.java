package com.nj.syz.zylm.callback;

import android.view.View;

public interface ViewChecker {
  /**
   * @param v view that need to handle
   * @return true if the view is acceptable and should be handled otherwise don't handle this view
   */
  public boolean shouldHandle(View v);

  /**
   * A count provided by the implementation.
   */
  public int getCount();
}
