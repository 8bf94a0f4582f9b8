/*
 * Lists the user's bank cards for picking, with a hook for long-press actions. Each row shows a
 * map's bank name, type and number on a card whose background colour is drawn at random when its
 * holder is created. A tap returns the card's "id" to the caller through setResult and closes the
 * list, so the context must be a BankCardListActivity. A long press is handed to whatever listener
 * setOnItemLongClickListener registered.
 */
package com.nj.syz.zylm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nj.syz.zylm.R;
import com.nj.syz.zylm.activity.BankCardListActivity;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;
import java.util.Map;

public class BankCardAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Map<String, String>> bankList;
    /**
     * Stays null until setOnItemLongClickListener is called; until then long presses are consumed
     * without any effect.
     */
    private OnItemLongClickListener itemLongClickListener = null;

    public BankCardAdapter(Context context, List<Map<String, String>> bankList) {
        this.context = context;
        this.bankList = bankList;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return bankList == null ? 0 : bankList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BankCardViewHolder) {
            ((BankCardViewHolder) holder).bankNameView.setText(bankList.get(position).get("bankName"));
            ((BankCardViewHolder) holder).bankTypeView.setText(bankList.get(position).get("bankType"));
            ((BankCardViewHolder) holder).numberView.setText(bankList.get(position).get("number"));
            ((BankCardViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent only carries the result back to the caller, so it names no target
                    // class.
                    Intent intent = new Intent();
                    // The caller receives the card id under "getBankId" together with RESULT_OK.
                    intent.putExtra("getBankId", bankList.get(position).get("id"));
                    ((BankCardListActivity) context).setResult(Activity.RESULT_OK, intent);
                    ((BankCardListActivity) context).finish();
                }
            });
            ((BankCardViewHolder) holder).itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The field is read at press time, so a listener set after the row was bound
                    // still receives the press.
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(v, position);
                    }
                    // Returning true consumes the long press, so no click follows it and the card
                    // is not picked.
                    return true;
                }
            });
        }
    }

    /**
     * May be called at any time; passing null turns long presses back into no-ops.
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bank_list_item, parent, false);
        return new BankCardViewHolder(view);
    }

    /**
     * Implemented by the screen to act on a long-pressed card, given the row view and its adapter
     * position.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    private static class BankCardViewHolder extends RecyclerView.ViewHolder {
        private AutoLinearLayout itemLayout;
        private TextView bankNameView;
        private TextView bankTypeView;
        private TextView numberView;

        public BankCardViewHolder(View itemView) {
            super(itemView);
            itemLayout = (AutoLinearLayout) itemView.findViewById(R.id.bank_list_ll);
            bankNameView = (TextView) itemView.findViewById(R.id.bank_list_tv1);
            bankTypeView = (TextView) itemView.findViewById(R.id.bank_list_tv2);
            numberView = (TextView) itemView.findViewById(R.id.bank_list_tv4);

            // The colour is chosen per holder, not per card, so a recycled holder keeps its colour
            // when it later shows a different bank card.
            int[] colors = new int[]{
                    Color.parseColor("#21772c"),
                    Color.parseColor("#433b86"),
                    Color.parseColor("#296d56"),
                    Color.parseColor("#944e44"),
                    Color.parseColor("#f0ffff")
            };

            // The item background must be a GradientDrawable, or this cast throws. It is mutated
            // so that each card keeps its own colour.
            GradientDrawable background = (GradientDrawable) itemLayout.getBackground().mutate();
            // Math.random() * 4 gives 0 to 3.99, so the cast yields 0 to 3 and the last colour in
            // the array is never chosen.
            background.setColor(colors[(int) (Math.random() * 4)]);
        }
    }
}
