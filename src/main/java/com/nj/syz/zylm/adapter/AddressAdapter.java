/*
 * Shows the user's shipping addresses in a RecyclerView and lets each row be made the default,
 * edited or deleted. Each row reads its text from one string map in the shared addresses list. The
 * radio button and the delete dialog send a request through HttpUtils and handle the reply in a
 * VolleyResponseHandler callback. A successful delete removes the row locally, while a successful
 * default change asks the host ShippingAddressActivity to reload the whole list. Editing opens
 * ReplaceAddrActivity for a result, so the host Context must be a ShippingAddressActivity for
 * these actions.
 */
package com.nj.syz.zylm.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.activity.ReplaceAddrActivity;
import com.nj.syz.zylm.activity.ShippingAddressActivity;
import com.nj.syz.zylm.bean.DeleteAddressBean;
import com.nj.syz.zylm.bean.ReplaceAddrBean;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * des:个人--地址管理
 */

public class AddressAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Each map holds one address under keys such as addressId, addresseeName, phone, the ids
     * province/city/area and the display names provinceName/cityName/areaName. The list is the
     * caller's own, and deleteAddress removes entries from it in place.
     */
    private List<Map<String, String>> addresses;
    private int selectedIndex = -1;

    public AddressAdapter(Context context, List<Map<String, String>> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    /**
     * Sends the stored sessionId and the row's addressId to the delete endpoint. The row is
     * removed locally only when the parsed reply has code "0"; any other code shows the server's
     * msg instead.
     */
    private void deleteAddress(final int position) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sessionId", SpUtils.getString(context, "sessionId"));
        map.put("addressId", addresses.get(position).get("addressId"));
        HttpUtils.sendRequest(context, "wx/deleteAddress.do", "deleteAddress", map,
                new VolleyResponseHandler(context,
                        VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
                    @Override
                    public void onSuccess(String response) {
                        DeleteAddressBean bean = new Gson().fromJson(response, DeleteAddressBean.class);
                        if ("0".equals(bean.getCode())) {
                            ToastUtils.showToast(context, "删除成功");
                            addresses.remove(position);
                            AddressAdapter.this.notifyItemRemoved(position);
                            // Rows below the removed one get new positions, and their click
                            // listeners captured the old position at bind time, so they are
                            // rebound. For example, deleting position 2 of 5 leaves a size of 4,
                            // so positions 2 and 3 are refreshed. Deleting the last row (position
                            // 4 of 5) leaves 4 == 4, so nothing needs refreshing.
                            if (position != addresses.size()) {
                                // refresh the items that moved up after the removal
                                AddressAdapter.this.notifyItemRangeChanged(position, addresses.size() - position);
                            }
                        } else {
                            ToastUtils.showToast(context, bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                });
    }

    /**
     * Resends every field of the chosen row to the update endpoint, including the region ids
     * rather than their display names, along with a fixed isChoice value. On code "0" it reloads
     * the whole list from the host activity instead of changing the local maps.
     */
    private void setDefaultAddress(final int position) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("sessionId", SpUtils.getString(context, "sessionId"));
        map.put("addresseeName", addresses.get(position).get("addresseeName"));
        map.put("phone", addresses.get(position).get("phone"));
        map.put("province", addresses.get(position).get("province"));
        map.put("city", addresses.get(position).get("city"));
        map.put("area", addresses.get(position).get("area"));
        map.put("detailedAddress", addresses.get(position).get("detailedAddress"));
        map.put("isChoice", "0");
        map.put("addressId", addresses.get(position).get("addressId"));
        HttpUtils.sendRequest(context, "wx/updateAddress.do", "updateAddress", map,
                new VolleyResponseHandler(context,
                        VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
                    @Override
                    public void onSuccess(String response) {
                        ReplaceAddrBean bean = new Gson().fromJson(response, ReplaceAddrBean.class);
                        if ("0".equals(bean.getCode())) {
                            ToastUtils.showToast(context, "默认地址修改成功");
                            ((ShippingAddressActivity) context).loadAddresses();
                        } else {
                            ToastUtils.showToast(context, bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return addresses != null ? addresses.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders are recycled, so the radio is cleared first and then checked only for the
        // default row. This stops a checked state carried over from an earlier row.
        if (holder instanceof AddressViewHolder) {
            ((AddressViewHolder) holder).defaultRadio.setChecked(false);
            ((AddressViewHolder) holder).nameView.setText("收货人: " + addresses.get(position).get("addresseeName"));
            ((AddressViewHolder) holder).phoneView.setText(addresses.get(position).get("phone"));
            ((AddressViewHolder) holder).addressView
                    .setText(addresses.get(position).get("provinceName") + " "
                            + addresses.get(position).get("cityName") + " "
                            + addresses.get(position).get("areaName") + " "
                            + addresses.get(position).get("detailedAddress"));
            // Only the exact string "true" marks the default; null or any other value leaves the
            // radio unchecked.
            if ("true".equals(addresses.get(position).get("defaults"))) {
                ((AddressViewHolder) holder).defaultRadio.setChecked(true);
            }

            ((AddressViewHolder) holder).defaultRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDefaultAddress(position);
                }
            });
            ((AddressViewHolder) holder).editorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extra keys do not match the map keys. "province", "city" and "area"
                    // carry the display names, while "provinceId", "cityId" and "areaId" carry the
                    // ids. The activity is started through the host with request code 102, so its
                    // result returns to ShippingAddressActivity.
                    Intent intent = new Intent(context, ReplaceAddrActivity.class);
                    intent.putExtra("addressName", addresses.get(position).get("addresseeName"));
                    intent.putExtra("addressPhone", addresses.get(position).get("phone"));
                    intent.putExtra("province", addresses.get(position).get("provinceName"));
                    intent.putExtra("city", addresses.get(position).get("cityName"));
                    intent.putExtra("area", addresses.get(position).get("areaName"));
                    intent.putExtra("provinceId", addresses.get(position).get("province"));
                    intent.putExtra("cityId", addresses.get(position).get("city"));
                    intent.putExtra("areaId", addresses.get(position).get("area"));
                    intent.putExtra("detail_address", addresses.get(position).get("detailedAddress"));
                    intent.putExtra("isDefault", addresses.get(position).get("defaults"));
                    intent.putExtra("address_no", addresses.get(position).get("addressId"));
                    ((ShippingAddressActivity) context).startActivityForResult(intent, 102);
                }
            });

            ((AddressViewHolder) holder).deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Deletion runs only from the positive button; the negative button just
                    // dismisses the dialog.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("温馨提示");
                    builder.setMessage("确定删除收货地址?");
                    builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteAddress(position);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row the parent's layout params and
        // leaves attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.address_manager_rv_item, parent, false);
        return new AddressViewHolder(view);
    }

    /**
     * Looks up the row's six child views once per inflated layout, so binding does no findViewById
     * calls.
     */
    private static class AddressViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView phoneView;
        private final TextView addressView;
        private final RadioButton defaultRadio;
        private final AutoLinearLayout editorLayout;
        private final AutoLinearLayout deleteLayout;

        public AddressViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.address_manager_name);
            phoneView = (TextView) view.findViewById(R.id.address_manager_phone);
            addressView = (TextView) view.findViewById(R.id.address_manager_addr);
            defaultRadio = (RadioButton) view.findViewById(R.id.address_manager_rb);
            editorLayout = (AutoLinearLayout) view.findViewById(R.id.address_manager_editor);
            deleteLayout = (AutoLinearLayout) view.findViewById(R.id.address_manager_delete);
        }
    }
}
