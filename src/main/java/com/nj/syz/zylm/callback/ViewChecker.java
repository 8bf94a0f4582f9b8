package com.nj.syz.zylm.callback;

import android.view.View;

public interface ViewChecker {
  /**
   * @param v view that need to handle
   * @return true if the view is acceptable and should be handled otherwise don't handle this view
   */
  public boolean shouldHandle(View v);

  /**
   * @return the adapter view type that the sticky header is created with
   */
  public int getHeaderViewType();
}
