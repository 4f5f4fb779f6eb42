/*
 * Feeds the menu grid with one row per ModelMenu, showing its label and an icon picked by drawable
 * level. The constructor sets each row's height to one third of the screen height left after the
 * status bar and action bar, so three rows fill the visible area. getView applies that height to
 * each newly inflated row.
 */
package com.fenvivio.pc.mspwh.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.models.ModelMenu;

import java.util.ArrayList;

public class MenuListAdapter extends BaseAdapter{

    private Context mContext;
    private ArrayList<ModelMenu> menuItems;
    /**
     * Default row height in pixels; the constructor always replaces it.
     */
    private int height = 200;

    public MenuListAdapter (Context applicationContext,ArrayList<ModelMenu> items){
        mContext = applicationContext;
        menuItems = items;
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the resource is missing, and the status bar height then
        // stays 0.
        int statusBarHeightId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) statusBarHeight = mContext.getResources().getDimensionPixelSize(statusBarHeightId);

        int actionBarSize = 0;
        TypedValue tv = new TypedValue();
        // If the theme has no action bar size, it counts as 0.
        if (this.mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data, this.mContext.getResources().getDisplayMetrics());
        // Example: 1920 screen pixels, a 72 pixel status bar and a 168 pixel action bar give (1920
        // - 72 - 168) / 3 = 560.
        height = (this.mContext.getResources().getDisplayMetrics().heightPixels-statusBarHeight-actionBarSize)/3;
    }
    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public ModelMenu getItem(int arg0) {
        return menuItems.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        ModelMenu menu = getItem(position);
        if(view == null) {
            holder = new ViewHolder();
            LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
            view = mLayoutInflater.inflate(R.layout.layout_menu_grid_list_item, null);
            holder.txtLabel = view.findViewById(R.id.layout_menu_gris_list_item_txt_label);
            holder.imgIcon = view.findViewById(R.id.layout_menu_gris_list_item_img_icon);

            // Only freshly inflated rows get the height; recycled rows already carry it.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
            view.setLayoutParams(layoutParams);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }

        holder.txtLabel.setText(menu.getLabel());
        // The serial number becomes the drawable level, so the image shown depends on the levels
        // the icon drawable defines.
        holder.imgIcon.setImageLevel(menu.getSerialNumber());

        return view;
    }

    private class ViewHolder {
        public TextView txtLabel;
        public ImageView imgIcon;
    }

}
