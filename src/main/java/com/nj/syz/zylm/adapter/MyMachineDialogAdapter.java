/*
 * Shows a single-choice list of radio buttons for MyMachineActivity, each labelled with its row's
 * "name". The choice is kept in selectedPosition rather than in the buttons, and every change
 * triggers a full rebind so that only the row at that position is checked. Picking a row also
 * unchecks the activity's checkbox, so the two options exclude each other.
 */
package com.nj.syz.zylm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.nj.syz.zylm.R;
import com.nj.syz.zylm.activity.MyMachineActivity;

import java.util.List;
import java.util.Map;

public class MyMachineDialogAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Map<String, String>> data;
    /**
     * -1 means nothing is chosen; any other value is an index into data.
     */
    private int selectedPosition = -1;

    public MyMachineDialogAdapter(Context context, List<Map<String, String>> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RadioHolder) {
            ((RadioHolder) holder).radio.setText(data.get(position).get("name"));
            if (selectedPosition == -1) {
                ((RadioHolder) holder).radio.setChecked(false);
            }
            // Each bind sets the checked state explicitly, since a recycled button keeps whatever
            // state it showed last.
            if (position == selectedPosition) {
                ((RadioHolder) holder).radio.setChecked(true);
            } else {
                ((RadioHolder) holder).radio.setChecked(false);
            }
            ((RadioHolder) holder).radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the position captured when this row was bound.
                    selectedPosition = position;
                    // The context must be a MyMachineActivity. Its checkbox is cleared only while
                    // the checkbox is both visible and checked.
                    if (((MyMachineActivity) context).checkBox.getVisibility() ==View.VISIBLE && ((MyMachineActivity) context).checkBox.isChecked()) {
                        ((MyMachineActivity) context).checkBox.setChecked(false);
                    }
                    // Rebinding every row unchecks the previously selected button.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Callers read the current choice here, where -1 means none.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_machine_dialog_rv_item, parent, false);
        return new RadioHolder(view);
    }

    /**
     * Lets the host set a choice, or clear it with -1, and redraws all rows to match.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    private static class RadioHolder extends RecyclerView.ViewHolder {
        private final RadioButton radio;

        public RadioHolder(View itemView) {
            super(itemView);
            radio = itemView.findViewById(R.id.my_machine_dialog_rb);
        }
    }
}
