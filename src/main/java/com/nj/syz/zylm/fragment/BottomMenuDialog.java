package com.nj.syz.zylm.fragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.nj.syz.zylm.adapter.MenuAdapter;
import com.nj.syz.zylm.view.HeaderState;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu at the bottom of the screen: one button for each item, each calling the item's
 * MenuItemClickListener.
 */
public class BottomMenuDialog extends DialogFragment {

    /**
     * Shows HeaderState items in a ListView through MenuAdapter, in a dialog with no title.
     * onStart makes the dialog the full width of the screen, puts it at the bottom and clears its
     * background. setMenuItems must be called before the view is built, because onCreateView reads
     * the list only once, when it makes the adapter.
     */
    private List<HeaderState> menuItems = new ArrayList<>();

    public void setMenuItems(List<HeaderState> menuItems) {
        // Keeps the caller's list itself, not a copy, so later changes to that list reach this
        // field.
        this.menuItems = menuItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be asked for before the dialog's content is set, so this comes
        // first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView listView = new ListView(getActivity());
        // A null divider removes the lines between the rows.
        listView.setDivider(null);
        listView.setAdapter(new MenuAdapter(getActivity(), menuItems));
        return listView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is changed in onStart, when the dialog and its window exist; getWindow can
        // return null, hence the check.
        Window window = getDialog().getWindow();
        if (window != null) {
            // With a transparent background, only the rows' own drawing shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // MATCH_PARENT width with BOTTOM gravity makes the dialog span the screen and sit on
            // its lower edge; setAttributes applies the changed params.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }
}
