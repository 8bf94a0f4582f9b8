/*
 * Counts a view as a sticky header when its tag is Boolean true, and gives 11 as the view type for
 * the header holder.
 */
package com.nj.syz.zylm.view;

import android.view.View;

import com.nj.syz.zylm.callback.ViewChecker;

public class TagStickyChecker implements ViewChecker {

    @Override
    public boolean shouldHandle(View v) {
        Object tag = v.getTag();
        return (boolean) tag;
    }

    @Override
    public int getHeaderViewType() {
        return 11;
    }
}
