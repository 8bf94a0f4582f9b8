/*
 * Click listener that closes a bottom menu dialog, then hands the click and the menu state it was
 * built with to a subclass.
 */
package com.nj.syz.zylm.callback;

import android.util.Log;
import android.view.View;

import com.nj.syz.zylm.fragment.BottomMenuDialog;
import com.nj.syz.zylm.view.HeaderState;

public abstract class MenuItemClickListener implements View.OnClickListener {

      private final String TAG = "MenuItemOnClickListener";
      private BottomMenuDialog dialog;
      private HeaderState menu;

      public MenuItemClickListener(BottomMenuDialog dialog, HeaderState menu) {
            this.dialog = dialog;
            this.menu = menu;
      }

      public abstract void onMenuClick(View v, HeaderState menu);

      @Override public void onClick(View v) {
            Log.i(TAG, "onClick: ");
            // A null or hidden dialog is left alone, and onMenuClick still runs either way.
            if (dialog != null && dialog.isVisible()) {
                  dialog.dismiss();
            }
            onMenuClick(v, menu);
      }

}
