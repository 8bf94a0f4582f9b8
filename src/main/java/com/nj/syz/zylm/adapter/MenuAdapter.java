/*
 * Builds the rows of a bottom menu from a list of HeaderState items, each row a single text view.
 * getView gives each row a background chosen by its place in the list, a text color chosen by the
 * item's style, and the item's click listener. Views are reused through convertView, so each call
 * resets every property it sets.
 */
package com.nj.syz.zylm.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nj.syz.zylm.R;
import com.nj.syz.zylm.callback.MenuItemClickListener;
import com.nj.syz.zylm.view.HeaderState;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<HeaderState> items;

    public MenuAdapter(Context context, List<HeaderState> items) {
        this.context = context;
        this.inflater=LayoutInflater.from(context);
        this.items=items;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A negative position or one past the end returns null instead of throwing.
        if(position<items.size()&&position>=0){
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view to reuse.
        if(convertView==null){
            //根据组件构件自定义的布局文件
            convertView=inflater.inflate(R.layout.menu_item,null);
        }
        HeaderState item=items.get(position);
        
        TextView textView=(TextView)convertView.findViewById(R.id.menu_item);
        textView.setText(item.getLabel());
        // Backgrounds follow the row's place. A lone item gets the single-button style; otherwise
        // the first row gets the top style, the last the bottom style and the rest the middle
        // style. For example, with 3 items, row 0 is top, row 1 middle and row 2 bottom.
        if(items.size()==1){
            //只有一个item
            textView.setBackgroundResource(R.drawable.bottom_menu_btn_selector);
        }else{
            //多个按钮处理
            if(position==0){
                textView.setBackgroundResource(R.drawable.bottom_menu_top_btn_selector);
            }else if(position<items.size()-1){
                textView.setBackgroundResource(R.drawable.bottom_menu_mid_btn_selector);
            }else{
                textView.setBackgroundResource(R.drawable.bottom_menu_bottom_btn_selector);
            }
        }
        
        //根据样式设置文字颜色
        if(item.getMode()== HeaderState.Style.COMMON){
            textView.setTextColor(ContextCompat.getColor(context, R.color.bottom_menu_btn_text_commom_color));
        }else{
            // Any style other than COMMON falls through to the stress color.
            textView.setTextColor(ContextCompat.getColor(context, R.color.bottom_menu_btn_text_stress_color));
        }
        
       //设置监听
        MenuItemClickListener clickListener= item.getClickListener();
        // With no listener, a recycled view drops the listener of the row it last showed.
        if(clickListener!=null){
            textView.setOnClickListener(clickListener);
        }else{
            textView.setOnClickListener(null);
        }
        return convertView;
    }
}
