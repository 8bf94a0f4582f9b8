/*
 * Lists merchants, each row showing a name, terminal code, monthly total and activation status,
 * with a phone button. Tapping the button opens a dialog that shows the merchant's phone number.
 * The dialog's call button asks the hosting MyMerchantActivity for the call permission and dials
 * that number once it is granted. All listeners read the row through the position captured when
 * the row was bound.
 */
package com.nj.syz.zylm.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.zylm.R;
import com.nj.syz.zylm.activity.MyMerchantActivity;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.CardNumberFormatter;

import java.util.List;
import java.util.Map;

public class MerchantAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Map<String, String>> data;

    public MerchantAdapter(Context context, List<Map<String, String>> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MerchantHolder) {
            ((MerchantHolder) holder).name.setText(data.get(position).get("merchantName"));
            ((MerchantHolder) holder).number.setText(data.get(position).get("terminalCode"));
            ((MerchantHolder) holder).monthAmount.setText("月累计: "+data.get(position).get("sameMonthMoney")+"元");
            // Status "0" and "1" map to the two labels, and any other value, null included, shows
            // the third. Because every case sets the text, a recycled row never keeps an old
            // status.
            if ("0".equals(data.get(position).get("status"))) {
                ((MerchantHolder) holder).state.setText("未激活");
            } else if ("1".equals(data.get(position).get("status"))) {
                ((MerchantHolder) holder).state.setText("已激活");
            }else {
                ((MerchantHolder) holder).state.setText("未知");
            }
            ((MerchantHolder) holder).phoneButton.setOnClickListener(new View.OnClickListener() {
                // These references live in the listener, so each tap builds a new dialog and
                // overwrites the ones from the previous tap.
                private TextView cancelButton;
                private TextView callButton;
                private EditText phoneField;
                private Dialog dialog;

                @Override
                public void onClick(View v) {
                    dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
                    dialog.setContentView(R.layout.activity_partner_list_dialog);
                    // A transparent window background means only the layout's own background is
                    // drawn.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // Touching outside does not close the dialog; the cancel button dismisses it.
                    dialog.setCanceledOnTouchOutside(false);
                    phoneField = dialog.findViewById(R.id.partner_dialog_phone);
                    cancelButton = dialog.findViewById(R.id.partner_dialog_cancel);
                    callButton = dialog.findViewById(R.id.partner_dialog_call);
                    dialog.show();
                    // The formatter is attached to the field before the number is written into it.
                    new CardNumberFormatter(phoneField, 16).setFormatType(CardNumberFormatter.FormatType.mobilePhoneNumberType);
                    phoneField.setText(data.get(position).get("phone"));
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // The context is cast to MyMerchantActivity to request CALL_PHONE at runtime,
                    // so this adapter works only inside that activity.
                    callButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MyMerchantActivity) context).requestRuntimePermissions(context, new String[]{Manifest.permission.CALL_PHONE}, new ActivitySupport.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    // ACTION_CALL dials directly, which is why the permission is
                                    // requested first. The number is read again from the row map
                                    // rather than from the edit field, so edits in the dialog do
                                    // not change the number dialled.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.get(position).get("phone")));
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onDenied() {
                                    // On denial only a toast is shown and nothing is dialled.
                                    ToastUtils.showToast(context, "权限获取失败");
                                }
                            });
                        }
                    });

                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every merchant row, so viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_my_merchant_item2, parent, false);
        return new MerchantHolder(view);
    }

    /**
     * Caches the row's text views and phone button once per holder.
     */
    private static class MerchantHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView number;
        private final TextView state;
        private final TextView monthAmount;
        private final ImageView phoneButton;

        public MerchantHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.my_merchant_name);
            state = itemView.findViewById(R.id.my_merchant_state);
            number = itemView.findViewById(R.id.my_merchant_no);
            monthAmount = itemView.findViewById(R.id.my_merchant_monkey);
            phoneButton = itemView.findViewById(R.id.my_merchant_img_phone);
        }
    }
}
