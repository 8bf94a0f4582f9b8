/*
 * Stand-in for TopRightMenu (not served by the registry): a popup list of the given items below
 * an anchor view, telling its listener the position tapped.
 */
package com.zaaach.toprightmenu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class TopRightMenu {

    private final Activity activity;
    private final List<MenuItem> items = new ArrayList<>();
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int animationStyle = -1;
    private OnMenuItemClickListener listener;
    private PopupWindow popup;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    public TopRightMenu(Activity activity) {
        this.activity = activity;
    }

    public TopRightMenu setHeight(int height) {
        this.height = height;
        return this;
    }

    /** The width in dp, or a LayoutParams size. */
    public TopRightMenu setWidth(int width) {
        this.width = width > 0 ? (int) (width * activity.getResources().getDisplayMetrics().density) : width;
        return this;
    }

    /** The stand-in's items have no icons. */
    public TopRightMenu showIcon(boolean show) {
        return this;
    }

    public TopRightMenu setAnimationStyle(int style) {
        animationStyle = style;
        return this;
    }

    public TopRightMenu addMenuList(List<MenuItem> list) {
        items.addAll(list);
        return this;
    }

    public TopRightMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public TopRightMenu showAsDropDown(View anchor, int xoff, int yoff) {
        List<String> texts = new ArrayList<>();
        for (MenuItem item : items) {
            texts.add(item.getText());
        }
        ListView list = new ListView(activity);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, texts));
        popup = new PopupWindow(list, width, height, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        if (animationStyle != -1) {
            popup.setAnimationStyle(animationStyle);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                if (listener != null) {
                    listener.onMenuItemClick(position);
                }
            }
        });
        popup.showAsDropDown(anchor, xoff, yoff);
        return this;
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }
}
