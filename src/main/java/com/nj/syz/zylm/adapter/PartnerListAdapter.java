/*
 * Shows partner rows from string maps and wires three actions on each row. Tapping the row opens a
 * detail screen and passes the partner's values as intent extras. The wake icon is active only
 * when "isTransaction" and "messageState" are both "0"; it opens a confirmation dialog that posts
 * the partner's phone number to the server and, on success, starts the list's refresh. The phone
 * icon opens a dialog showing the number and places a call once the CALL_PHONE permission is
 * granted. The context is cast to PartnerListActivity to reach its refresh layout and its
 * permission helper, so the adapter only works inside that activity.
 */
package com.nj.syz.zylm.adapter;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.activity.PartnerListActivity;
import com.nj.syz.zylm.activity.PartnerListDetailActivity;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.GetWeakStateBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.CardNumberFormatter;
import com.nj.syz.zylm.view.CircleImageView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Map<String, String>> partners;
    /**
     * Holds the most recent wake-up dialog. Each showWakeUpDialog call replaces it, and the
     * request's success callback dismisses whatever dialog is stored here at that moment.
     */
    private AlertDialog dialog;

    public PartnerListAdapter(Context context, List<Map<String, String>> partners) {
        this.context = context;
        this.partners = partners;
    }

    /**
     * The positive button captures position and reads partners at click time, so the request goes
     * out for whatever map sits at that index when the button is pressed.
     */
    private void showWakeUpDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("您的合伙人三个月没有业绩是否唤醒?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendWakeUpMessage(position);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    private void sendWakeUpMessage(int position) {
        Map<String, String> map = new HashMap<>();
        // The phone number is the only value sent to identify the partner; a map without "phone"
        // puts null into the request.
        map.put("phone", partners.get(position).get("phone"));
        HttpUtils.sendRequest(context, "wx/senTransactionMessage.do", "senTransactionMessage", map, new VolleyResponseHandler(context, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String response) {
                // The response is parsed into GetWeakStateBean, and only its code and message are
                // used.
                GetWeakStateBean state = new Gson().fromJson(response, GetWeakStateBean.class);
                // Code "0" counts as success: the dialog closes and the activity's refresh layout
                // starts a refresh. Any other code, or a missing one, shows the server's message
                // as a toast.
                if ("0".equals(state.getCode())) {
                    // The qualified this reaches the adapter's dialog field rather than anything
                    // on the anonymous handler.
                    PartnerListAdapter.this.dialog.dismiss();
                    ((PartnerListActivity) context).refreshLayout.autoRefresh();
                } else {
                    ToastUtils.showToast(context, state.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return partners == null ? 0 : partners.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PartnerViewHolder) {
            // ".png" is appended unless the URL already contains ".png" anywhere. For example,
            // "a/b" loads "a/b.png", while "a/b.png?x=1" loads unchanged. A map without "imgUrl"
            // throws a NullPointerException here.
            if (partners.get(position).get("imgUrl").contains(".png")) {
                // The same drawable serves as both placeholder and error image, so a recycled row
                // never keeps the previous partner's icon while loading or after a failure.
                Glide.with(context).load(partners.get(position).get("imgUrl")).dontAnimate().placeholder(R.drawable.glide_place_img).error(R.drawable.glide_place_img).into(((PartnerViewHolder) holder).iconView);
            } else {
                Glide.with(context).load(partners.get(position).get("imgUrl") + ".png").dontAnimate().placeholder(R.drawable.glide_place_img).error(R.drawable.glide_place_img).into(((PartnerViewHolder) holder).iconView);
            }
            ((PartnerViewHolder) holder).nameView.setText("姓名: " + partners.get(position).get("name"));
            ((PartnerViewHolder) holder).certificationView.setText("是否认证: " + partners.get(position).get("certification"));
            ((PartnerViewHolder) holder).countView.setText("合伙人: " + partners.get(position).get("nextAgentCounts") + "人");
            ((PartnerViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras repeat the same ".png" rule as the icon load, so the detail
                    // screen gets the URL the row displayed. "RecommendCode" carries the partner's
                    // "id" value.
                    Intent intent = new Intent(context, PartnerListDetailActivity.class);
                    if (partners.get(position).get("imgUrl").contains(".png")) {
                        intent.putExtra("PartnerListIconUrl", partners.get(position).get("imgUrl"));
                    } else {
                        intent.putExtra("PartnerListIconUrl", partners.get(position).get("imgUrl") + ".png");
                    }
                    intent.putExtra("PartnerListName", partners.get(position).get("name"));
                    intent.putExtra("PartnerListCertification", partners.get(position).get("certification"));
                    intent.putExtra("PartnerListPhone", partners.get(position).get("phone"));
                    intent.putExtra("RecommendCode", partners.get(position).get("id"));
                    context.startActivity(intent);
                }
            });
            // The else branch installs an empty listener so that a recycled holder drops the wake
            // handler it may have kept from an earlier active row.
            if ("0".equals(partners.get(position).get("isTransaction")) && "0".equals(partners.get(position).get("messageState"))) {
                ((PartnerViewHolder) holder).wakeView.setImageResource(R.drawable.img_wake_up_light);
                ((PartnerViewHolder) holder).wakeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showWakeUpDialog(position);
                    }
                });
            } else {
                ((PartnerViewHolder) holder).wakeView.setImageResource(R.drawable.img_wake_up_gray);
                ((PartnerViewHolder) holder).wakeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
            ((PartnerViewHolder) holder).phoneView.setOnClickListener(new View.OnClickListener() {
                // A new dialog and new view references are created on every tap and replace the
                // ones from the previous tap.
                private Dialog phoneDialog;
                private EditText phoneEdit;
                private TextView cancelButton, callButton;

                @Override
                public void onClick(View v) {
                    phoneDialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
                    phoneDialog.setContentView(R.layout.activity_partner_list_dialog);
                    // Clearing the window background leaves only the layout's own content visible.
                    phoneDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // Touching outside does not close the dialog; the cancel button does.
                    phoneDialog.setCanceledOnTouchOutside(false);
                    phoneEdit = (EditText) phoneDialog.findViewById(R.id.partner_dialog_phone);
                    cancelButton = (TextView) phoneDialog.findViewById(R.id.partner_dialog_cancel);
                    callButton = (TextView) phoneDialog.findViewById(R.id.partner_dialog_call);
                    phoneDialog.show();
                    new CardNumberFormatter(phoneEdit, 16).setFormatType(CardNumberFormatter.FormatType.mobilePhoneNumberType);
                    // The field shows the stored number, but the call below dials the map's
                    // "phone" value, not the field's text, so edits in the field do not change who
                    // is called.
                    phoneEdit.setText(partners.get(position).get("phone"));
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            phoneDialog.dismiss();
                        }
                    });
                    // ACTION_CALL places the call directly and needs CALL_PHONE, so it runs only
                    // in onGranted. On denial a toast is shown and the dialog stays open.
                    callButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((PartnerListActivity) context).requestRuntimePermissions(context, new String[]{Manifest.permission.CALL_PHONE}, new ActivitySupport.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + partners.get(position).get("phone")));
                                    context.startActivity(intent);
                                }
                                @Override
                                public void onDenied() {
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
        // Passing false for attachToRoot lets RecyclerView attach the row with the parent's layout
        // params.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_partner_list_recycle_item, parent, false);
        return new PartnerViewHolder(view);
    }

    private static class PartnerViewHolder extends RecyclerView.ViewHolder {
        private final AutoRelativeLayout itemLayout;
        private final TextView nameView;
        private final TextView certificationView;
        private final TextView countView;
        private final CircleImageView iconView;
        private final ImageView wakeView;
        private final ImageView phoneView;

        /**
         * Each view is looked up once per holder and reused on every bind. The casts assume the
         * item layout's widget types match.
         */
        public PartnerViewHolder(View itemView) {
            super(itemView);
            itemLayout = (AutoRelativeLayout) itemView.findViewById(R.id.partner_list_item);
            nameView = (TextView) itemView.findViewById(R.id.partner_list_item_name);
            certificationView = (TextView) itemView.findViewById(R.id.partner_list_item_certification);
            countView = (TextView) itemView.findViewById(R.id.partner_list_item_num);
            iconView = (CircleImageView) itemView.findViewById(R.id.partner_list_item_img_icon);
            wakeView = (ImageView) itemView.findViewById(R.id.partner_list_item_img_wake);
            phoneView = (ImageView) itemView.findViewById(R.id.partner_list_item_img_phone);
        }
    }
}
