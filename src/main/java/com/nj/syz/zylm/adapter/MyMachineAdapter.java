/*
 * Lists devices with the model, terminal code and status taken from each row map. When "salesMan"
 * is "2", the last character of the terminal code is shown in red; otherwise the code is shown
 * plain.
 */
package com.nj.syz.zylm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nj.syz.zylm.R;

import java.util.List;
import java.util.Map;

public class MyMachineAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Map<String, String>> data;

    public MyMachineAdapter(Context context,List<Map<String,String>> data){
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data==null?0:data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MachineHolder){
            ((MachineHolder) holder).model.setText(data.get(position).get("model"));
            // Both branches set the number text, so a recycled row never keeps an earlier red
            // span.
            if ("2".equals(data.get(position).get("salesMan"))){
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(data.get(position).get("terminalCode"));
                // The span covers only [length-1, length), so for "A1234" only "4" turns red. The
                // terminal code must be non-empty here, since an empty one would give a start of
                // -1.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")),spannableStringBuilder.length()-1,spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((MachineHolder) holder).number.setText(spannableStringBuilder);
            }else {
                ((MachineHolder) holder).number.setText(data.get(position).get("terminalCode"));
            }
            ((MachineHolder) holder).state.setText(data.get(position).get("status"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every device row, so viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.my_machine_rv_item,parent,false);
        return new MachineHolder(view);
    }

    /**
     * Caches the model, number and state views once per holder.
     */
    private static class MachineHolder extends RecyclerView.ViewHolder{
        TextView state;
        TextView number;
        TextView model;
        public MachineHolder(View itemView) {
            super(itemView);
            model = itemView.findViewById(R.id.my_machine_item_model);
            number = itemView.findViewById(R.id.my_machine_item_num);
            state = itemView.findViewById(R.id.my_machine_item_state);
        }
    }
}
