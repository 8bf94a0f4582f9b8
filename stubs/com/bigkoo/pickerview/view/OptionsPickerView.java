/*
 * Stand-in for Android-PickerView 4.x (not served by the registry): a dialog with up to three
 * linked option columns (the second and third follow the column before them) and a confirm
 * button that reports the three chosen indexes.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {

    private final OptionsPickerBuilder options;
    private final NumberPicker[] columns = new NumberPicker[3];
    private List<T> items1 = Collections.emptyList();
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private Dialog dialog;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
    }

    /**
     * Lists given after show do not reach the wheels already on screen until show runs again,
     * whereas the real picker refreshes its wheels at once.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
    }

    /**
     * Each call builds a new dialog and new NumberPicker columns, unlike the real picker, which
     * builds its view once and reuses it.
     */
    public void show() {
        dialog = new Dialog(options.context);
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(options.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = button("取消", options.cancelColor);
        TextView title = new TextView(options.context);
        title.setText(options.title);
        title.setGravity(Gravity.CENTER);
        Button submit = button("确定", options.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(options.context);
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new NumberPicker(options.context);
            columns[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            final int column = i;
            columns[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(column + 1, 0);
                    if (options.changeListener != null) {
                        options.changeListener.onOptionsSelectChanged(value(0), value(1), value(2));
                    }
                }
            });
            wheels.addView(columns[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        fill(0, options.option1);
        fill(1, options.option2);
        fill(2, options.option3);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (options.selectListener != null) {
                    options.selectListener.onOptionsSelect(value(0), value(1), value(2), v);
                }
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    private Button button(String text, int color) {
        Button button = new Button(options.context);
        button.setText(text);
        button.setTextColor(color);
        return button;
    }

    private int value(int column) {
        return columns[column] == null ? 0 : columns[column].getValue();
    }

    /** Shows in the given column the items that the columns before it select. */
    private void fill(int column, int selected) {
        if (column >= columns.length || columns[column] == null) {
            return;
        }
        List<T> items = itemsOf(column);
        NumberPicker picker = columns[column];
        picker.setVisibility(items == null ? View.GONE : View.VISIBLE);
        String[] labels = new String[items == null || items.isEmpty() ? 1 : items.size()];
        labels[0] = "";
        for (int i = 0; items != null && i < items.size(); i++) {
            T item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(Math.min(Math.max(selected, 0), labels.length - 1));
        fill(column + 1, 0);
    }

    private List<T> itemsOf(int column) {
        if (column == 0) {
            return items1;
        }
        if (column == 1) {
            return items2 == null || value(0) >= items2.size() ? null : items2.get(value(0));
        }
        if (items3 == null || value(0) >= items3.size() || value(1) >= items3.get(value(0)).size()) {
            return null;
        }
        return items3.get(value(0)).get(value(1));
    }
}
